/*
 * Marker type for a service's acceptable usage policy, declaring no members.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface AcceptableUsagePolicy extends Entity {

}
