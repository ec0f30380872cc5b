package run.halo.app.extension;

/**
 * Host stand-in: an API group and version, written "group/version".
 */
public record GroupVersion(String group, String version) {

    public static GroupVersion parseAPIVersion(String apiVersion) {
        int slash = apiVersion.lastIndexOf('/');
        return slash < 0 ? new GroupVersion("", apiVersion)
            : new GroupVersion(apiVersion.substring(0, slash), apiVersion.substring(slash + 1));
    }

    @Override
    public String toString() {
        return group.isEmpty() ? version : group + "/" + version;
    }
}
