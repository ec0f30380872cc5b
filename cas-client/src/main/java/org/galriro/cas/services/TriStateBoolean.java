/*
 * Wraps a nullable Boolean so that true, false and undefined can be set and tested by name.
 */
package org.galriro.cas.services;

public enum TriStateBoolean {

	TRUE(Boolean.TRUE),

	FALSE(Boolean.FALSE),

	UNDEFINED(null);

	private final Boolean state;

	private TriStateBoolean(Boolean state) {
		this.state = state;
	}

	public Boolean getState() {
		return state;
	}

	public boolean isTrue() {
		// Comparing through Boolean.TRUE.equals keeps UNDEFINED safe: null gives false instead of
		// throwing on unboxing.
		return Boolean.TRUE.equals(state);
	}

	public boolean isFalse() {
		return Boolean.FALSE.equals(state);
	}

	public boolean isUndefined() {
		// Only UNDEFINED holds null, so only it returns true here.
		return (state == null);
	}

	public Boolean toBoolean() {
		return state;
	}

}
