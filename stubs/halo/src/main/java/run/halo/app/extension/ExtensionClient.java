package run.halo.app.extension;

import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Host stand-in: the blocking face of the in-memory {@link ReactiveExtensionClient}.
 */
@Component
public class ExtensionClient {

    private final ReactiveExtensionClient client;

    public ExtensionClient(ReactiveExtensionClient client) {
        this.client = client;
    }

    public <E extends ExtensionOperator> Optional<E> fetch(Class<E> type, String name) {
        return client.fetch(type, name).blockOptional();
    }

    public <E extends ExtensionOperator> void update(E extension) {
        client.update(extension).block();
    }
}
