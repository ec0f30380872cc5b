/*
 * Authentication failure for missing or blank login form fields, carrying a message.
 */
package run.halo.app.sms.security.exception;

import org.springframework.security.core.AuthenticationException;

public class ParameterInvalidException extends AuthenticationException {
    public ParameterInvalidException(String message) {
        super(message);
    }
}
