package run.halo.app.license;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.Base64;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import run.halo.app.extension.ExtensionClient;
import run.halo.app.extension.ExtensionUtil;
import run.halo.app.extension.controller.Controller;
import run.halo.app.extension.controller.ControllerBuilder;
import run.halo.app.extension.controller.Reconciler;
import run.halo.app.infra.utils.JsonUtils;

@Component
public class ActivationReconciler implements Reconciler<Reconciler.Request> {

    private static final Logger log = LoggerFactory.getLogger(ActivationReconciler.class);

    private final ExtensionClient client;

    private final LicenseService licenseService;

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
    public Result reconcile(Request request) {
        return client.fetch(Activation.class, request.name())
            .map(activation -> {
                var spec = activation.getSpec();
                var status = activation.getStatus();
                if (ExtensionUtil.isDeleted(activation)) {
                    var removed = ExtensionUtil.removeFinalizers(activation.getMetadata(),
                        Set.of("license.pro.halo.run/usage-deletion"));
                    if (removed
                        && status != null
                        && StringUtils.isNotBlank(status.getActivationCode())) {
                        var activationCode = status.getActivationCode();
                        licenseService.deleteCurrentLicenseUsage(activationCode)
                            .block(Duration.ofSeconds(10));
                    }
                    client.update(activation);
                    return Result.doNotRetry();
                }

                ExtensionUtil.addFinalizers(activation.getMetadata(),
                    Set.of("license.pro.halo.run/usage-deletion"));

                var source = spec.getSource();

                // do not retry by default
                var result = Result.doNotRetry();
                try {
                    if (source != null) {
                        if (source == Activation.Source.raw) {
                            var rawCode = spec.getRawCode();
                            if (StringUtils.isNotBlank(rawCode)) {
                                status.setActivationCode(rawCode);
                                status.setSynchronizesAt(clock.instant());
                                status.setFailureMessage(null);
                                status.setFailureReason(null);
                            }
                        } else if (source == Activation.Source.account) {
                            var licenseName = spec.getLicenseName();
                            if (StringUtils.isNotBlank(licenseName)) {
                                licenseService.generateLicenseCode(licenseName)
                                    .blockOptional(Duration.ofMinutes(1))
                                    .ifPresent(activationCode -> {
                                        status.setActivationCode(activationCode);
                                        status.setSynchronizesAt(clock.instant());
                                        status.setFailureReason(null);
                                        status.setFailureMessage(null);
                                    });
                            }
                        }
                    }
                    resolveState(activation);

                    if (status.getState() != null
                        && status.getState() == Activation.State.active) {
                        result = new Result(true, Duration.ofDays(1));
                    }
                } catch (Throwable t) {
                    status.setFailureReason("SystemError");
                    status.setFailureMessage(t.getMessage());
                    status.setState(Activation.State.unknown);
                    throw t;
                } finally {
                    client.update(activation);
                }
                return result;
            })
            .orElseGet(Result::doNotRetry);
    }

    private void resolveState(Activation activation) {
        var spec = activation.getSpec();

        var status = activation.getStatus();
        var activationCode = status.getActivationCode();
        if (StringUtils.isBlank(activationCode)) {
            status.setState(Activation.State.unknown);
            return;
        }

        try {
            // The activation code signature is not verified here

            var activationCodeFieldsSplit = activationCode.split("-");
            var licenseDataEncoded = activationCodeFieldsSplit[0];
            var licenseDataBytes = Base64.getDecoder().decode(licenseDataEncoded);

            var licenseData = JsonUtils.jsonToObject(new String(licenseDataBytes,
                StandardCharsets.UTF_8), LicenseData.class);

            // report license usage
            licenseService.reportLicense(activationCode).block(Duration.ofMinutes(1));

            var productName = spec.getProductName();
            licenseData.getProducts().stream()
                .filter(app -> Objects.equals(app.getName(), productName))
                .findFirst()
                .ifPresent(app -> {
                    var expiresAt = app.getExpiresAt();
                    status.setExpiresAt(expiresAt);
                    if (expiresAt == null) {
                        status.setState(Activation.State.active);
                        return;
                    }

                    var now = clock.instant();
                    if (expiresAt.isAfter(now)) {
                        status.setState(Activation.State.active);
                    } else {
                        status.setState(Activation.State.expired);
                    }
                });
        } catch (Throwable t) {
            status.setFailureReason("DecodeLicenseError");
            status.setFailureMessage(t.getMessage());
            status.setState(Activation.State.unknown);
        }
    }

    @Override
    public Controller setupWith(ControllerBuilder builder) {
        return builder
            .extension(new Activation())
            .build();
    }
}
