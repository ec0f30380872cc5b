/*
 * Reconciles Activation resources. Each pass fetches the resource, takes an activation code from
 * the spec or generates one from a license name through LicenseService, then decodes it, reports
 * its usage and sets the state from the matching product's expiry. A finalizer is added on every
 * live pass so that, once the resource is marked deleted, usage of the stored code is released
 * before the finalizer is dropped. Every pass over a fetched resource writes it back with
 * client.update. Retryable report failures are requeued with exponential backoff tracked in
 * status.retries, and active resources are rechecked daily.
 */
package run.halo.app.license;

import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClientRequestException;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import run.halo.app.extension.ExtensionClient;
import run.halo.app.extension.ExtensionUtil;
import run.halo.app.extension.controller.Controller;
import run.halo.app.extension.controller.ControllerBuilder;
import run.halo.app.extension.controller.Reconciler;
import run.halo.app.infra.utils.JsonUtils;
import run.halo.app.license.Activation.Source;
import run.halo.app.license.Activation.State;

@Component
public class ActivationReconciler implements Reconciler<Reconciler.Request> {

    private static final Logger log = LoggerFactory.getLogger(ActivationReconciler.class);

    /**
     * A retryable failure with status.retries at this value stops requeuing and sets the state to
     * unknown. The longest wait, at retries 12, is 5 s × 2^12 = 20480 s, about 5.7 hours.
     */
    private static final int MAX_RETRIES = 13;

    private static final Duration INIT_RETRY_DELAY = Duration.ofSeconds(5);

    private final ExtensionClient client;

    private final LicenseService licenseService;

    /**
     * The clock is not final so setClock can replace it. It supplies synchronizesAt, retry
     * timestamps and the expiry comparison.
     */
    private Clock clock;

    public ActivationReconciler(ExtensionClient client, LicenseService licenseService) {
        this.client = client;
        this.licenseService = licenseService;
        this.clock = Clock.systemDefaultZone();
    }

    void setClock(Clock clock) {
        this.clock = clock;
    }

    @Override
    public Reconciler.Result reconcile(Reconciler.Request request) {
        // If the resource is not found, the result is doNotRetry and nothing is updated.
        return client.fetch(Activation.class, request.name())
            .map(activation -> {
                var spec = activation.getSpec();
                var status = activation.getStatus();
                if (ExtensionUtil.isDeleted(activation)) {
                    var removed = ExtensionUtil.removeFinalizers(activation.getMetadata(),
                        Set.of(Activation.USAGE_DELETION_FINALIZER));
                    // Usage is released only when this pass actually removed the finalizer, so a
                    // repeated deletion pass does not call deleteCurrentLicenseUsage again. If
                    // that call fails or passes the 10 s block limit, it throws before
                    // client.update, which leaves the finalizer in place.
                    if (removed && status != null
                        && StringUtils.isNotBlank(status.getActivationCode())) {
                        var code = status.getActivationCode();
                        licenseService.deleteCurrentLicenseUsage(code)
                            .block(Duration.ofSeconds(10));
                    }
                    client.update(activation);
                    return Result.doNotRetry();
                }
                // Adding the finalizer here is persisted by the update in the finally block, even
                // when later steps throw.
                ExtensionUtil.addFinalizers(activation.getMetadata(),
                    Set.of(Activation.USAGE_DELETION_FINALIZER));
                var source = spec.getSource();
                // do not retry by default
                var result = Result.doNotRetry();
                try {
                    if (source != null) {
                        if (source == Source.raw) {
                            var rawCode = spec.getRawCode();
                            // A blank raw code leaves any earlier activationCode and failure
                            // fields untouched.
                            if (StringUtils.isNotBlank(rawCode)) {
                                status.setActivationCode(rawCode);
                                status.setSynchronizesAt(clock.instant());
                                status.setFailureMessage(null);
                                status.setFailureReason(null);
                            }
                        } else if (source == Source.account) {
                            var licenseName = spec.getLicenseName();
                            if (StringUtils.isNotBlank(licenseName)) {
                                // An empty result keeps the previous code. An error or a block
                                // past one minute propagates to the catch below, which records a
                                // SystemError.
                                licenseService.generateLicenseCode(licenseName)
                                    .blockOptional(Duration.ofMinutes(1))
                                    .ifPresent(generatedCode -> {
                                        status.setActivationCode(generatedCode);
                                        status.setSynchronizesAt(clock.instant());
                                        status.setFailureReason(null);
                                        status.setFailureMessage(null);
                                    });
                            }
                        }
                    }
                    // resolveState returns a non-null result only when it requeues a retryable
                    // report failure. The daily recheck is therefore set only when no requeue is
                    // pending and the state is active.
                    result = resolveState(activation);
                    if (result == null &&
                        status.getState() != null && status.getState() == State.active) {
                        // Ensure that the state is resolved periodically
                        result = new Result(true, Duration.ofDays(1));
                    }
                } catch (Throwable t) {
                    // ensure that the state is unknown when system error occurs
                    status.setFailureReason("SystemError");
                    // The status is changed and the error rethrown. The finally block still
                    // persists the SystemError fields and the unknown state.
                    status.setFailureMessage(t.getMessage());
                    status.setState(State.unknown);
                    throw t;
                } finally {
                    client.update(activation);
                }
                return result;
            })
            .orElseGet(Result::doNotRetry);
    }

    private Result resolveState(Activation activation) {
        var spec = activation.getSpec();
        var status = activation.getStatus();
        var activationCode = status.getActivationCode();
        if (StringUtils.isBlank(activationCode)) {
            status.setState(State.unknown);
            return null;
        }
        LicenseData licenseData;
        try {
            // The activation code signature is not verified here
            var licenseDataBytes = Base64.getDecoder().decode(activationCode.split("-")[0]);
            licenseData = JsonUtils.jsonToObject(
                new String(licenseDataBytes, StandardCharsets.UTF_8), LicenseData.class);
        } catch (Exception e) {
            status.setFailureReason("DecodeLicenseError");
            status.setFailureMessage(e.getMessage());
            status.setState(State.unknown);
            return null;
        }
        try {
            // report license usage
            licenseService.reportLicense(activationCode).block(Duration.ofMinutes(1));
            // A successful report resets the backoff counter, so the next outage starts again at 5
            // s.
            status.setRetries(0);
        } catch (Exception e) {
            if (shouldRetry(e)) {
                var retries = status.getRetries();
                if (retries >= MAX_RETRIES) {
                    status.setFailureReason("MaxRetryCountExceeded");
                    status.setFailureMessage("Failed to report license after " + MAX_RETRIES +
                        " retries");
                    status.setState(State.unknown);
                    return null;
                }

                // A negative stored count is clamped to zero, so the first delay is never below 5
                // s.
                if (retries < 0) {
                    retries = 0;
                }
                // The delay doubles with each attempt: retries 0 waits 5 s, 3 waits 40 s. Unlike
                // the other failure paths, this one leaves the state as it was.
                var retryAfter = INIT_RETRY_DELAY.multipliedBy((long) Math.pow(2, retries));
                status.setFailureReason("LicenseServerUnavailable");
                var retryAt = clock.instant().plus(retryAfter);
                status.setFailureMessage(e.getMessage() +
                    ". The next retry will be at " + retryAt);
                status.setRetries(retries + 1);
                return Result.requeue(retryAfter);
            }

            status.setFailureReason("ReportLicenseError");
            status.setFailureMessage(e.getMessage());
            status.setState(State.unknown);
            return null;
        }
        // If no product matches productName, the state and expiresAt keep their previous values.
        var productName = spec.getProductName();
        licenseData.getProducts().stream()
            .filter(app -> Objects.equals(app.getName(), productName))
            .findFirst()
            .ifPresent(app -> {
                var expiresAt = app.getExpiresAt();
                status.setExpiresAt(expiresAt);
                // A matching product without an expiry counts as active.
                if (expiresAt == null) {
                    status.setState(State.active);
                    return;
                }
                var now = clock.instant();
                // An expiry equal to the current instant is not after it, so it counts as expired.
                if (expiresAt.isAfter(now)) {
                    status.setState(State.active);
                } else {
                    status.setState(State.expired);
                }
            });
        return null;
    }

    @Override
    public Controller setupWith(ControllerBuilder controllerBuilder) {
        return controllerBuilder
            .extension(new Activation())
            .build();
    }

    /**
     * Timeouts, 5xx responses and request failures caused by a Netty timeout or a SocketException
     * are retryable. Any other exception, including 4xx responses, is final.
     */
    private static boolean shouldRetry(Exception ex) {
        if (ex instanceof TimeoutException) {
            return true;
        }
        if (ex instanceof WebClientResponseException respEx) {
            return respEx.getStatusCode().is5xxServerError();
        }
        if (ex instanceof WebClientRequestException reqEx) {
            var cause = reqEx.getCause();
            if (cause instanceof io.netty.handler.timeout.TimeoutException) {
                return true;
            }
            if (cause instanceof SocketException) {
                // Connection reset by peer or broken pipe
                return true;
            }
        }
        return false;
    }
}
