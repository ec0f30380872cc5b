package run.halo.app.core.extension;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import run.halo.app.extension.AbstractExtension;
import run.halo.app.extension.GVK;

/**
 * Host stand-in: binds subjects (users) to a role.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@GVK(group = "", version = "v1alpha1", kind = "RoleBinding", singular = "rolebinding", plural = "rolebindings")
public class RoleBinding extends AbstractExtension {

    private RoleRef roleRef;

    private List<Subject> subjects;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Subject {

        private String kind;

        private String name;

        private String apiGroup;
    }

    @Data
    public static class RoleRef {

        private String kind;

        private String name;

        private String apiGroup;
    }
}
