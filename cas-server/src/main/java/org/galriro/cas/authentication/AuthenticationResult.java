/*
 * Immutable record of an authenticated principal, stamped with the current UTC time at
 * construction; the constructor takes only the principal, because the date field is already
 * initialized.
 */
package org.galriro.cas.authentication;

import java.io.Serializable;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Outcome of a successful authentication: who was authenticated, and when.
 */
@Getter
@RequiredArgsConstructor
public class AuthenticationResult implements Serializable {

    private static final long serialVersionUID = 3206127526058061391L;

    private final String principal;

    private final ZonedDateTime authenticationDate = ZonedDateTime.now(ZoneOffset.UTC);
}
