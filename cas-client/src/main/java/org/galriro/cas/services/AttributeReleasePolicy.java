/*
 * Marker interface for attribute release policies; its abstract base has no properties, so
 * toString yields only the class name and empty braces.
 */
package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

public interface AttributeReleasePolicy extends Entity {

	abstract class AbstractAttributeReleasePolicy implements AttributeReleasePolicy {

		private static final long serialVersionUID = -3430862591024212282L;

		@Override
		public String toString() {
			return Entity.StringBuilder.getInstance(this).asString();
		}

	}

}
