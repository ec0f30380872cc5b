/*
 * Authentication failure raised when the stored SMS code has passed its lifetime.
 */
package run.halo.app.sms.security.exception;

import org.springframework.security.core.AuthenticationException;

public class SmsCodeInvalidException extends AuthenticationException {
    public SmsCodeInvalidException(String message) {
        super(message);
    }
}
