/*
 * Marker type for a service's access strategy, declaring no members.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface AccessStrategy extends Entity {

}
