package run.halo.app.core.extension.service;

import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;

import run.halo.app.core.extension.RoleBinding;
import run.halo.app.extension.ReactiveExtensionClient;

/**
 * Host stand-in: the role references of the role bindings that name a subject.
 */
@Service
public class RoleService {

    private final ReactiveExtensionClient client;

    public RoleService(ReactiveExtensionClient client) {
        this.client = client;
    }

    public Flux<RoleBinding.RoleRef> listRoleRefs(RoleBinding.Subject subject) {
        return client.list(RoleBinding.class, binding -> binding.getSubjects() != null
                && binding.getSubjects().stream().anyMatch(s -> s.getKind().equals(subject.getKind())
                && s.getName().equals(subject.getName())), null)
            .map(RoleBinding::getRoleRef);
    }
}
