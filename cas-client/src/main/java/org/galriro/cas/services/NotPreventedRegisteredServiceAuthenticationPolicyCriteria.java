/*
 * Authentication policy criteria carrying no settings, so its string form lists only the type
 * through the entity builder.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public class NotPreventedRegisteredServiceAuthenticationPolicyCriteria
				implements AuthenticationPolicyCriteria {

	private static final long serialVersionUID = 8849398585580233465L;

	@Override
	public String toString() {
		return Entity.StringBuilder.getInstance(this).asString();
	}

}
