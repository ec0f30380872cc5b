/*
 * Ways of combining attribute values; MULTIVALUED is the repository default.
 */
package org.galriro.cas.services;

public enum AttributeMergingStrategy {

	REPLACE,

	ADD,

	MULTIVALUED,

	NONE;

}
