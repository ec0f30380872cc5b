package run.halo.app.extension;

/**
 * Host stand-in: group, version and kind of an extension.
 */
public record GroupVersionKind(String group, String version, String kind) {

    public GroupKind groupKind() {
        return new GroupKind(group, kind);
    }
}
