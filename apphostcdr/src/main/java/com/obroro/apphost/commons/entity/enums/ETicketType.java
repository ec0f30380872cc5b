package com.obroro.apphost.commons.entity.enums;

/**
 * Stored by ordinal in cdr_pbx, so ORIGINATED is 0 and RECEIVED is 1.
 */
public enum ETicketType {
	ORIGINATED,
	RECEIVED;
}
