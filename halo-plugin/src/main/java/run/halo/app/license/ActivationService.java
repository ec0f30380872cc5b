/*
 * Read-only lookups over Activation objects, returned as reactive publishers.
 */
package run.halo.app.license;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ActivationService {
    Mono<Activation> getByProductName(String productName);

    Flux<Activation> listActivations();

    Mono<Boolean> hasActive();
}
