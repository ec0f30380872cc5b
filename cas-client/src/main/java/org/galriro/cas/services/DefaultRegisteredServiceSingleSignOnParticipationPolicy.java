/*
 * SSO participation policy with a tri-state setting for creating the cookie on renewed
 * authentication.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public class DefaultRegisteredServiceSingleSignOnParticipationPolicy
				implements SingleSignOnParticipationPolicy {

	private static final long serialVersionUID = 8434938077322638136L;

	/**
	 * A Java null here differs from TriStateBoolean.UNDEFINED, so a caller must check both before
	 * calling isTrue() on it.
	 */
	private TriStateBoolean createCookieOnRenewedAuthentication;

	public TriStateBoolean getCreateCookieOnRenewedAuthentication() {
		return createCookieOnRenewedAuthentication;
	}

	public void setCreateCookieOnRenewedAuthentication(TriStateBoolean createCookieOnRenewedAuthentication) {
		this.createCookieOnRenewedAuthentication = createCookieOnRenewedAuthentication;
	}

	@Override
	public String toString() {
		return Entity.StringBuilder.getInstance(this).of("createCookieOnRenewedAuthentication",
						createCookieOnRenewedAuthentication);
	}

}
