/*
 * Case conversion applied to values: lower, upper or left unchanged.
 */
package org.galriro.cas.services;

public enum CaseCanonicalizationMode {

	LOWER,

	UPPER,

	NONE;

}
