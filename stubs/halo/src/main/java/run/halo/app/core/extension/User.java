package run.halo.app.core.extension;

import lombok.Data;
import lombok.EqualsAndHashCode;

import run.halo.app.extension.AbstractExtension;
import run.halo.app.extension.GVK;

/**
 * Host stand-in: a user of the host, named by its metadata name.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@GVK(group = "", version = "v1alpha1", kind = "User", singular = "user", plural = "users")
public class User extends AbstractExtension {

    private Spec spec = new Spec();

    @Data
    public static class Spec {

        private String phone;

        private String password;
    }
}
