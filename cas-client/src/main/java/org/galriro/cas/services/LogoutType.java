/*
 * How logout is sent: not at all, back channel or front channel.
 */
package org.galriro.cas.services;

public enum LogoutType {

	NONE,

	BACK_CHANNEL,

	FRONT_CHANNEL;

}
