/*
 * Implements the lookups by listing Activation extensions through the reactive client with an
 * in-memory predicate. It then shapes the resulting Flux into the single value, stream or flag
 * each method returns.
 */
package run.halo.app.license;

import java.util.Objects;
import java.util.function.Predicate;

import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import run.halo.app.extension.ReactiveExtensionClient;

@Service
public class ActivationServiceImpl implements ActivationService {

    private final ReactiveExtensionClient client;

    public ActivationServiceImpl(ReactiveExtensionClient client) {
        this.client = client;
    }

    @Override
    public Mono<Activation> getByProductName(String productName) {
        Predicate<Activation> productNameEquals = activation ->
            Objects.equals(activation.getSpec().getProductName(), productName);
        // take(1).next() emits the first match, or completes empty when no activation has that
        // product name.
        return client.list(Activation.class, productNameEquals, null)
            .take(1)
            .next();
    }

    @Override
    public Flux<Activation> listActivations() {
        return client.list(Activation.class, null, null);
    }

    @Override
    public Mono<Boolean> hasActive() {
        // hasElements gives true as soon as one activation in state active is seen, and false when
        // none is.
        return client.list(Activation.class, ac -> {
            // 查找是否有激活，state为active的就是已经激活了
            if (ac.getStatus().getState().equals(Activation.State.active)) {
                return true;
            }
            return false;
        }, null).hasElements();
    }
}
