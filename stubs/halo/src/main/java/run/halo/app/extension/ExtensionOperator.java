package run.halo.app.extension;

/**
 * Host stand-in: what every extension offers, its metadata and its group, version and kind.
 */
public interface ExtensionOperator {

    Metadata getMetadata();

    void setMetadata(Metadata metadata);

    default GroupVersionKind groupVersionKind() {
        GVK gvk = getClass().getAnnotation(GVK.class);
        return new GroupVersionKind(gvk.group(), gvk.version(), gvk.kind());
    }
}
