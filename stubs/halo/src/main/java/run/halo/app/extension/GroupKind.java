package run.halo.app.extension;

/**
 * Host stand-in: group and kind of an extension.
 */
public record GroupKind(String group, String kind) {
}
