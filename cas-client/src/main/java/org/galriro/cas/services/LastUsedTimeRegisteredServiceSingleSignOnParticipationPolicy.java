/*
 * SSO participation policy based on last used time, adding nothing to the shared date-time base.
 */
package org.galriro.cas.services;

public class LastUsedTimeRegisteredServiceSingleSignOnParticipationPolicy
				extends SingleSignOnParticipationPolicy.BaseDateTimeRegisteredServiceSingleSignOnParticipationPolicy {

	private static final long serialVersionUID = -1700035502556676976L;

	@Override
	public String toString() {
		return super.toString();
	}

}
