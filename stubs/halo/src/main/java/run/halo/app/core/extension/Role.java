package run.halo.app.core.extension;

import run.halo.app.extension.AbstractExtension;
import run.halo.app.extension.GVK;

/**
 * Host stand-in: a role that role bindings refer to.
 */
@GVK(group = "", version = "v1alpha1", kind = "Role", singular = "role", plural = "roles")
public class Role extends AbstractExtension {
}
