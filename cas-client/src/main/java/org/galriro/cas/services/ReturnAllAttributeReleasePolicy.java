/*
 * Attribute release policy with no fields of its own; it is told apart only by its type.
 */
package org.galriro.cas.services;

public class ReturnAllAttributeReleasePolicy extends AttributeReleasePolicy.AbstractAttributeReleasePolicy {

	private static final long serialVersionUID = 2726678359972184386L;

	@Override
	public String toString() {
		return super.toString();
	}

}
