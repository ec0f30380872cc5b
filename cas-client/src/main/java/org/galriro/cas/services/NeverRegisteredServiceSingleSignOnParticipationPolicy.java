/*
 * SSO participation policy with no settings of its own.
 */
package org.galriro.cas.services;

public class NeverRegisteredServiceSingleSignOnParticipationPolicy
				implements SingleSignOnParticipationPolicy {

	private static final long serialVersionUID = 1993111264216653785L;

	@Override
	public String toString() {
		// The class extends only Object, so this returns the class name plus a hash code.
		return super.toString();
	}

}
