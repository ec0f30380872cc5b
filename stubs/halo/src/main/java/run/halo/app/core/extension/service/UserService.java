package run.halo.app.core.extension.service;

import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

import run.halo.app.core.extension.User;
import run.halo.app.extension.ReactiveExtensionClient;
import run.halo.app.infra.exception.UserNotFoundException;

/**
 * Host stand-in: reads users from the extension store.
 */
@Service
public class UserService {

    private final ReactiveExtensionClient client;

    public UserService(ReactiveExtensionClient client) {
        this.client = client;
    }

    public Mono<User> getUser(String username) {
        return client.fetch(User.class, username)
            .switchIfEmpty(Mono.error(() -> new UserNotFoundException(username)));
    }
}
