/*
 * Matching strategy with no fields of its own; its string form comes from Object.
 */
package org.galriro.cas.services;

public class PartialRegexRegisteredServiceMatchingStrategy implements MatchingStrategy {

	private static final long serialVersionUID = -7128281837981882105L;

	@Override
	public String toString() {
		return super.toString();
	}

}
