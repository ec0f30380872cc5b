/*
 * SSO participation policy based on authentication date, adding nothing to the shared date-time
 * base.
 */
package org.galriro.cas.services;

public class AuthenticationDateRegisteredServiceSingleSignOnParticipationPolicy
				extends SingleSignOnParticipationPolicy.BaseDateTimeRegisteredServiceSingleSignOnParticipationPolicy {

	private static final long serialVersionUID = -2234621198076472341L;

	@Override
	public String toString() {
		return super.toString();
	}

}
