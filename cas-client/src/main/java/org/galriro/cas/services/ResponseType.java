/*
 * Ways a response is delivered: post, redirect or header.
 */
package org.galriro.cas.services;

public enum ResponseType {

	POST,

	REDIRECT,

	HEADER;

}
