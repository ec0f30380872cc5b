package run.halo.app.extension.controller;

import java.time.Duration;

/**
 * Host stand-in: brings an extension to its wanted state; the controller calls it for each changed extension.
 */
public interface Reconciler<R> {

    Result reconcile(R request);

    Controller setupWith(ControllerBuilder builder);

    record Request(String name) {
    }

    record Result(boolean reEnqueue, Duration retryAfter) {

        public static Result doNotRetry() {
            return new Result(false, null);
        }

        public static Result requeue(Duration retryAfter) {
            return new Result(true, retryAfter);
        }
    }
}
