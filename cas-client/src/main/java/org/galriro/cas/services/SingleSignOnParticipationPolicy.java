/*
 * Interface for single sign-on participation policies with an abstract base that stores a duration
 * as a TimeUnit and a count. toString prints both through Entity.StringBuilder, giving for example
 * timeUnit=SECONDS, timeValue=30 inside the subclass name's braces.
 */
package org.galriro.cas.services;

import java.util.concurrent.TimeUnit;

import org.galriro.cas.entity.Entity;

public interface SingleSignOnParticipationPolicy extends Entity {

	/**
	 * Shared settings of the date-time policies: how long after a date a session may still take part.
	 */
	abstract class BaseDateTimeRegisteredServiceSingleSignOnParticipationPolicy
			implements SingleSignOnParticipationPolicy {

		private static final long serialVersionUID = 3190806520314716364L;

		private TimeUnit timeUnit;

		/**
		 * Read together with timeUnit: 30 with SECONDS means thirty seconds, while the defaults
		 * leave 0 and a null unit.
		 */
		private long timeValue;

		public TimeUnit getTimeUnit() {
			return timeUnit;
		}

		public void setTimeUnit(TimeUnit timeUnit) {
			this.timeUnit = timeUnit;
		}

		public long getTimeValue() {
			return timeValue;
		}

		public void setTimeValue(long timeValue) {
			this.timeValue = timeValue;
		}

		@Override
		public String toString() {
			return Entity.StringBuilder.getInstance(this).add("timeUnit", timeUnit).add("timeValue", timeValue)
					.asString();
		}

	}

}
