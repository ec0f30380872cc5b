/*
 * Matching strategy with no fields of its own; its string form comes from Object.
 */
package org.galriro.cas.services;

public class FullRegexRegisteredServiceMatchingStrategy implements MatchingStrategy {

	private static final long serialVersionUID = -5475249649783863764L;

	@Override
	public String toString() {
		// The class extends only Object, so this yields the class name followed by a hash code.
		return super.toString();
	}

}
