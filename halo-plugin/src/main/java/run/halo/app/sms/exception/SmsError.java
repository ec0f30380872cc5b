package run.halo.app.sms.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * An SMS error answered with its status and reason; bad request unless a status is given.
 */
public class SmsError extends ResponseStatusException {

    public SmsError(String reason, Throwable cause, String detailCode, Object[] detailArgs) {
        this(reason, HttpStatus.BAD_REQUEST, cause, detailCode, detailArgs);
    }

    public SmsError(String reason, HttpStatus status, Throwable cause, String detailCode,
        Object[] detailArgs) {
        super(status, reason, cause, detailCode, detailArgs);
    }
}
