/*
 * Describes how principal attributes are fetched and combined, as a serializable entity with no
 * behaviour of its own. The nested abstract base holds three settings: a merging strategy, a set
 * of attribute repository ids and a flag for ignoring already resolved attributes. Subclasses
 * inherit these plain properties and the shared string form.
 */
package org.galriro.cas.authentication.principal;

import java.util.Set;

import org.galriro.cas.entity.Entity;
import org.galriro.cas.services.AttributeMergingStrategy;

public interface PrincipalAttributesRepository extends Entity {

	abstract class AbstractPrincipalAttributesRepository implements PrincipalAttributesRepository {

		private static final long serialVersionUID = -919901110966922094L;

		/**
		 * Starts as MULTIVALUED, so an instance that never calls the setter still reports a
		 * strategy; the setter accepts null.
		 */
		private AttributeMergingStrategy mergingStrategy = AttributeMergingStrategy.MULTIVALUED;

		/**
		 * Stays null until set; the setter keeps the caller's set by reference, so later changes
		 * to that set show here.
		 */
		private Set<String> attributeRepositoryIds;

		/**
		 * Defaults to false, as every Java boolean field does.
		 */
		private boolean ignoreResolvedAttributes;

		public AttributeMergingStrategy getMergingStrategy() {
			return mergingStrategy;
		}

		public void setMergingStrategy(AttributeMergingStrategy mergingStrategy) {
			this.mergingStrategy = mergingStrategy;
		}

		public Set<String> getAttributeRepositoryIds() {
			return attributeRepositoryIds;
		}

		public void setAttributeRepositoryIds(Set<String> attributeRepositoryIds) {
			this.attributeRepositoryIds = attributeRepositoryIds;
		}

		public boolean isIgnoreResolvedAttributes() {
			return ignoreResolvedAttributes;
		}

		public void setIgnoreResolvedAttributes(boolean ignoreResolvedAttributes) {
			this.ignoreResolvedAttributes = ignoreResolvedAttributes;
		}

		@Override
		public String toString() {
			// Prints all three settings through the shared entity string builder, so any field
			// added here should be added to this chain too.
			return Entity.StringBuilder.getInstance(this).add("mergingStrategy", mergingStrategy)
							.add("attributeRepositoryIds", attributeRepositoryIds)
							.add("ignoreResolvedAttributes", ignoreResolvedAttributes).asString();
		}

	}

}
