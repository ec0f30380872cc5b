/*
 * Marker type for a service's authentication policy, declaring no members.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface AuthenticationPolicy extends Entity {

}
