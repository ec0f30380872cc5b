/*
 * Interface for username attribute providers with an abstract base that keeps only a case
 * canonicalization mode, which starts as NONE rather than null.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface UsernameAttributeProvider extends Entity {

	/**
	 * Shared setting of the username providers: how the username's case is changed.
	 */
	abstract class BaseRegisteredServiceUsernameAttributeProvider implements UsernameAttributeProvider {

		private static final long serialVersionUID = -4190232217741429226L;

		private CaseCanonicalizationMode canonicalizationMode = CaseCanonicalizationMode.NONE;

		public CaseCanonicalizationMode getCanonicalizationMode() {
			return canonicalizationMode;
		}

		public void setCanonicalizationMode(CaseCanonicalizationMode canonicalizationMode) {
			this.canonicalizationMode = canonicalizationMode;
		}

		@Override
		public String toString() {
			// of adds the single property and closes the braces in one call, giving for example
			// Name{canonicalizationMode=NONE}.
			return Entity.StringBuilder.getInstance(this).of("canonicalizationMode", canonicalizationMode);
		}

	}

}
