/*
 * Username provider with no settings of its own beyond those of its base class.
 */
package org.galriro.cas.services;

public class DefaultRegisteredServiceUsernameProvider
				extends UsernameAttributeProvider.BaseRegisteredServiceUsernameAttributeProvider {

	private static final long serialVersionUID = 6259003239865782296L;

	@Override
	public String toString() {
		return super.toString();
	}

}
