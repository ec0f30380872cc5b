/*
 * Authentication failure for a phone number with no matching user; the message is the given text,
 * one space, then the phone.
 */
package run.halo.app.sms.security.exception;

import org.springframework.security.core.AuthenticationException;

public class UserNotFoundException extends AuthenticationException {
    public UserNotFoundException(String phone, String message) {
        super(message + " " + phone);
    }
}
