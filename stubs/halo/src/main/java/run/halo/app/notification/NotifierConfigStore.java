/*
 * Binds the properties under notifier.{key} into a JSON tree; a key with no properties gives an
 * empty Mono.
 */
package run.halo.app.notification;

import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

import run.halo.app.infra.utils.JsonUtils;

/**
 * Host stand-in: the sender settings of a notifier, read from the configuration under notifier.{key}
 * (e.g. notifier.default-sms-notifier.enable=true).
 */
@Component
public class NotifierConfigStore {

    private final Environment environment;

    public NotifierConfigStore(Environment environment) {
        this.environment = environment;
    }

    public Mono<JsonNode> fetchSenderConfig(String key) {
        return Mono.justOrEmpty(Binder.get(environment).bind("notifier." + key, Bindable.mapOf(String.class, Object.class))
            .map(JsonUtils.DEFAULT_JSON_MAPPER::<JsonNode>valueToTree).orElse(null));
    }
}
