/*
 * Authentication failure raised when a submitted SMS code differs from the stored one.
 */
package run.halo.app.sms.security.exception;

import org.springframework.security.core.AuthenticationException;

public class SmsCodeErrorException extends AuthenticationException {
    public SmsCodeErrorException(String message) {
        super(message);
    }
}
