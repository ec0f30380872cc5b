/*
 * Marker type for a service proxy policy, declaring no members.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface ProxyPolicy extends Entity {

}
