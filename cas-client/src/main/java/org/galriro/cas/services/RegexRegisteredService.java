/*
 * Registered service adding nothing to the abstract registered service base.
 */
package org.galriro.cas.services;

public class RegexRegisteredService extends AbstractRegisteredService {

	private static final long serialVersionUID = -3772873397258497043L;

	@Override
	public String toString() {
		return super.toString();
	}

}
