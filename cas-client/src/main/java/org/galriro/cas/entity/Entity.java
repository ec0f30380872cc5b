package org.galriro.cas.entity;

import java.io.Serializable;

/**
 * Base type of the services model: serializable, with a builder for toString.
 */
public interface Entity extends Serializable {

	/**
	 * Writes an entity as its simple class name followed by the given properties, e.g. Name{a=1, b=2}.
	 */
	final class StringBuilder {

		private final java.lang.StringBuilder sb;

		private boolean first = true;

		private StringBuilder(Object entity) {
			sb = new java.lang.StringBuilder(entity.getClass().getSimpleName()).append('{');
		}

		public static StringBuilder getInstance(Object entity) {
			return new StringBuilder(entity);
		}

		public StringBuilder add(String name, Object value) {
			if(first == false){
				sb.append(", ");
			}
			sb.append(name).append('=').append(value);
			first = false;
			return this;
		}

		public String asString() {
			return sb.toString() + '}';
		}

		public String of(String name, Object value) {
			return add(name, value).asString();
		}

	}

}
