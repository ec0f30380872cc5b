/*
 * Authentication policy holding two sets of handler names, the required ones and the excluded
 * ones, plus one criteria object. The criteria can be any implementation of the criteria type,
 * such as the all, allowed, excluded or not-prevented variants.
 */
package org.galriro.cas.services;

import java.util.Set;

import org.galriro.cas.entity.Entity;

public class DefaultRegisteredServiceAuthenticationPolicy implements AuthenticationPolicy {

	private static final long serialVersionUID = -4299141576921130940L;

	/**
	 * Null until set; the setter stores the caller's set as is, without copying it.
	 */
	private Set<String> requiredAuthenticationHandlers;

	/**
	 * Same handling as the required set: null by default and kept by reference.
	 */
	private Set<String> excludedAuthenticationHandlers;

	/**
	 * Null until set, and then printed as null by the string form.
	 */
	private AuthenticationPolicyCriteria criteria;

	public Set<String> getRequiredAuthenticationHandlers() {
		return requiredAuthenticationHandlers;
	}

	public void setRequiredAuthenticationHandlers(Set<String> requiredAuthenticationHandlers) {
		this.requiredAuthenticationHandlers = requiredAuthenticationHandlers;
	}

	public Set<String> getExcludedAuthenticationHandlers() {
		return excludedAuthenticationHandlers;
	}

	public void setExcludedAuthenticationHandlers(Set<String> excludedAuthenticationHandlers) {
		this.excludedAuthenticationHandlers = excludedAuthenticationHandlers;
	}

	public AuthenticationPolicyCriteria getCriteria() {
		return criteria;
	}

	public void setCriteria(AuthenticationPolicyCriteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public String toString() {
		// Joins both handler sets and the criteria into one string through the entity builder.
		return Entity.StringBuilder.getInstance(this).add("requiredAuthenticationHandlers", requiredAuthenticationHandlers)
						.add("excludedAuthenticationHandlers", excludedAuthenticationHandlers).add("criteria", criteria).asString();
	}

}
