/*
 * Username attribute provider that also holds a persistent id generator, an entity configured
 * through a plain getter and setter.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public class AnonymousRegisteredServiceUsernameAttributeProvider
				extends UsernameAttributeProvider.BaseRegisteredServiceUsernameAttributeProvider {

	private static final long serialVersionUID = 5691464891465482625L;

	/**
	 * Null until the setter is called, and then printed as null by the string form.
	 */
	private PersistentIdGenerator persistentIdGenerator;

	public PersistentIdGenerator getPersistentIdGenerator() {
		return persistentIdGenerator;
	}

	public void setPersistentIdGenerator(PersistentIdGenerator persistentIdGenerator) {
		this.persistentIdGenerator = persistentIdGenerator;
	}

	@Override
	public String toString() {
		// Uses the builder's of(...) form, which returns the finished string directly instead of
		// chaining add(...) and asString().
		return Entity.StringBuilder.getInstance(this).of("persistentIdGenerator", persistentIdGenerator);
	}

}
