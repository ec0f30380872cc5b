/*
 * Marker type for criteria inside an authentication policy, declaring no members.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface AuthenticationPolicyCriteria extends Entity {

}
