/*
 * Defines the Activation extension resource: the spec says where an activation code comes from (a
 * raw code or a license name on an account) and which product it licenses, and the status records
 * the resolved code, its state, expiry and failure details. Spec and status start non-null, so
 * callers can read them without checks.
 */
package run.halo.app.license;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import run.halo.app.extension.AbstractExtension;
import run.halo.app.extension.GVK;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@GVK(kind = "Activation", group = "license.pro.halo.run", version = "v1alpha1",
    singular = "activation", plural = "activations")
public class Activation extends AbstractExtension {

    /**
     * This finalizer is kept on live resources so that, on deletion, license usage for the status
     * code is released before the resource goes away.
     */
    public static final String USAGE_DELETION_FINALIZER = "license.pro.halo.run/usage-deletion";

    private Spec spec = new Spec();

    private Status status = new Status();

    @Data
    public static class Spec {
        private Source source;

        private String rawCode;

        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        private String productName;

        private String licenseName;
    }

    @Data
    public static class Status {

        private State state = State.unknown;

        private String activationCode;

        private Instant synchronizesAt;

        private Instant expiresAt;

        private String failureReason;

        private String failureMessage;

        /**
         * This counts consecutive retryable report failures and drives the backoff delay; a
         * successful report resets it to zero.
         */
        private int retries;
    }

    public enum State {
        active,
        expired,
        unknown
    }

    public enum Source {
        account,
        raw
    }
}
