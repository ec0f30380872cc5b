/*
 * Expiration policy for ticket granting tickets defined by a single maximum lifetime in seconds.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public class DefaultRegisteredServiceTicketGrantingTicketExpirationPolicy
				implements TicketGrantingTicketExpirationPolicy {

	private static final long serialVersionUID = -3404314009052754160L;

	/**
	 * Defaults to 0 when never set; the setter accepts any long, including negative values.
	 */
	private long maxTimeToLiveInSeconds;

	public long getMaxTimeToLiveInSeconds() {
		return maxTimeToLiveInSeconds;
	}

	public void setMaxTimeToLiveInSeconds(long maxTimeToLiveInSeconds) {
		this.maxTimeToLiveInSeconds = maxTimeToLiveInSeconds;
	}

	@Override
	public String toString() {
		return Entity.StringBuilder.getInstance(this)
						.of("maxTimeToLiveInSeconds", maxTimeToLiveInSeconds);
	}

}
