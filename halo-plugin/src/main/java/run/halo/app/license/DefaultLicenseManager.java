/*
 * Supplies license codes to CheckLicense by reading a product's activation from ActivationService,
 * keeping it only when its state is active and returning its activation code. As a Spring bean it
 * publishes itself into the static Licenses holder after construction and clears it on
 * destruction, so lookups through Licenses work only while this bean is alive.
 */
package run.halo.app.license;

import java.time.Duration;
import java.util.Optional;
import java.util.function.Predicate;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * <p>A default implementation of {@link LicenseManager}.</p>
 * <p>It registers itself to {@link Licenses} once the bean is initialized and
 * unregisters itself when the bean is destroyed.</p>
 */
@Component
public class DefaultLicenseManager implements LicenseManager,
    InitializingBean, DisposableBean {

    private final ActivationService activationService;

    public DefaultLicenseManager(ActivationService activationService) {
        this.activationService = activationService;
    }

    @Override
    public Optional<String> getLicenseCode(String productName) {
        Predicate<Activation> ensureActive = activation -> {
            var status = activation.getStatus();
            return Activation.State.active.equals(status.getState());
        };
        // Blocks on the reactive lookup for at most one minute; a missing or inactive activation
        // gives an empty Optional, while exceeding the timeout throws instead of returning empty.
        return activationService.getByProductName(productName)
            .filter(ensureActive)
            .map(activation -> activation.getStatus().getActivationCode())
            .blockOptional(Duration.ofMinutes(1));
    }

    @Override
    public void afterPropertiesSet() {
        Licenses.setLicenseManager(this);
    }

    @Override
    public void destroy() {
        Licenses.setLicenseManager(null);
    }
}
