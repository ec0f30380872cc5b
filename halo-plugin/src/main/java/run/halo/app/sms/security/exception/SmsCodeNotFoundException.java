/*
 * Authentication failure raised when no SMS code record exists for the phone.
 */
package run.halo.app.sms.security.exception;

import org.springframework.security.core.AuthenticationException;

public class SmsCodeNotFoundException extends AuthenticationException {
    public SmsCodeNotFoundException(String message) {
        super(message);
    }
}
