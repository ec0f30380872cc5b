/*
 * Marker type for service ticket expiration, declaring no members.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface ServiceTicketExpirationPolicy extends Entity {

}
