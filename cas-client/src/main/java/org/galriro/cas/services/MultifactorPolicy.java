/*
 * Multifactor policy marker that also lists the possible failure modes.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface MultifactorPolicy extends Entity {

	enum MultifactorPolicyFailureModes {

		OPEN,

		CLOSED,

		PHANTOM,

		NONE,

		UNDEFINED;

	}

}
