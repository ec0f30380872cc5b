/*
 * Keeps extensions only in memory for the life of this object, unlike Halo, whose extension client
 * persists them in its database.
 */
package run.halo.app.extension;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import com.fasterxml.jackson.databind.node.ObjectNode;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import run.halo.app.infra.utils.JsonUtils;

/**
 * Host stand-in: an in-memory extension store. It keeps copies (as JSON) by kind and name, gives names from
 * generateName, marks an extension with finalizers as deleted instead of removing it, and tells watchers the name
 * of an extension whose metadata or spec changed.
 */
@Component
public class ReactiveExtensionClient {

    private final Map<Class<?>, Map<String, ObjectNode>> store = new ConcurrentHashMap<>();

    private final List<Map.Entry<Class<?>, BiConsumer<Class<?>, String>>> watchers = new CopyOnWriteArrayList<>();

    public <E extends ExtensionOperator> Flux<E> list(Class<E> type, Predicate<E> predicate, Comparator<E> comparator) {
        var all = Flux.fromIterable(extensions(type).values()).map(node -> read(node, type))
            .filter(e -> predicate == null || predicate.test(e));
        return comparator == null ? all : all.sort(comparator);
    }

    public <E extends ExtensionOperator> Mono<E> fetch(Class<E> type, String name) {
        return Mono.justOrEmpty(extensions(type).get(name)).map(node -> read(node, type));
    }

    public <E extends ExtensionOperator> Mono<E> get(Class<E> type, String name) {
        return fetch(type, name).switchIfEmpty(Mono.error(() -> new ResponseStatusException(HttpStatus.NOT_FOUND,
            type.getSimpleName() + " " + name + " was not found")));
    }

    public <E extends ExtensionOperator> Mono<E> create(E extension) {
        return Mono.fromSupplier(() -> {
            var metadata = extension.getMetadata();
            if (metadata.getName() == null) {
                metadata.setName(metadata.getGenerateName() + UUID.randomUUID().toString().substring(0, 5));
            }
            if (extensions(extension.getClass()).containsKey(metadata.getName())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, metadata.getName() + " already exists");
            }
            metadata.setVersion(0L);
            return save(extension, null);
        });
    }

    public <E extends ExtensionOperator> Mono<E> update(E extension) {
        return Mono.fromSupplier(() -> {
            var old = extensions(extension.getClass()).get(extension.getMetadata().getName());
            if (old == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, extension.getMetadata().getName() + " was not found");
            }
            var metadata = extension.getMetadata();
            if (ExtensionUtil.isDeleted(extension) && (metadata.getFinalizers() == null || metadata.getFinalizers().isEmpty())) {
                extensions(extension.getClass()).remove(metadata.getName());
                return extension;
            }
            metadata.setVersion(old.path("metadata").path("version").asLong() + 1);
            return save(extension, old);
        });
    }

    public <E extends ExtensionOperator> Mono<E> delete(E extension) {
        return Mono.defer(() -> {
            var metadata = extension.getMetadata();
            if (metadata.getFinalizers() == null || metadata.getFinalizers().isEmpty()) {
                extensions(extension.getClass()).remove(metadata.getName());
                return Mono.just(extension);
            }
            metadata.setDeletionTimestamp(Instant.now());
            return update(extension);
        });
    }

    /**
     * Calls the watcher with the type and name of each extension of the type that is created or whose metadata or
     * spec changes.
     */
    public void watch(Class<?> type, BiConsumer<Class<?>, String> watcher) {
        watchers.add(Map.entry(type, watcher));
    }

    private <E extends ExtensionOperator> E save(E extension, ObjectNode old) {
        ObjectNode node = JsonUtils.DEFAULT_JSON_MAPPER.valueToTree(extension);
        extensions(extension.getClass()).put(extension.getMetadata().getName(), node);
        if (old == null || !Objects.equals(withoutStatus(old), withoutStatus(node))) {
            watchers.stream().filter(w -> w.getKey().equals(extension.getClass()))
                .forEach(w -> w.getValue().accept(extension.getClass(), extension.getMetadata().getName()));
        }
        return read(node, (Class<E>) extension.getClass());
    }

    private static ObjectNode withoutStatus(ObjectNode node) {
        ObjectNode copy = node.deepCopy();
        copy.remove("status");
        ((ObjectNode) copy.path("metadata")).remove("version");
        return copy;
    }

    private Map<String, ObjectNode> extensions(Class<?> type) {
        return store.computeIfAbsent(type, t -> new ConcurrentHashMap<>());
    }

    private static <E> E read(ObjectNode node, Class<E> type) {
        return JsonUtils.DEFAULT_JSON_MAPPER.convertValue(node, type);
    }
}
