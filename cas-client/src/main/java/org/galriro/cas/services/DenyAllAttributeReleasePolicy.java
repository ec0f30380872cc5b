/*
 * Attribute release policy with no fields of its own; it is told apart only by its type.
 */
package org.galriro.cas.services;

public class DenyAllAttributeReleasePolicy extends AttributeReleasePolicy.AbstractAttributeReleasePolicy {

	private static final long serialVersionUID = -982993369711200326L;

	@Override
	public String toString() {
		return super.toString();
	}

}
