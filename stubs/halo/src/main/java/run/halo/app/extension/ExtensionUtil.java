package run.halo.app.extension;

import java.util.HashSet;
import java.util.Set;

/**
 * Host stand-in: finalizer and deletion helpers.
 */
public final class ExtensionUtil {

    private ExtensionUtil() {
    }

    public static boolean isDeleted(ExtensionOperator extension) {
        return extension.getMetadata().getDeletionTimestamp() != null;
    }

    public static boolean addFinalizers(Metadata metadata, Set<String> finalizers) {
        Set<String> current = metadata.getFinalizers() == null ? new HashSet<>() : new HashSet<>(metadata.getFinalizers());
        boolean added = current.addAll(finalizers);
        metadata.setFinalizers(current);
        return added;
    }

    public static boolean removeFinalizers(Metadata metadata, Set<String> finalizers) {
        if (metadata.getFinalizers() == null) {
            return false;
        }
        Set<String> current = new HashSet<>(metadata.getFinalizers());
        boolean removed = current.removeAll(finalizers);
        metadata.setFinalizers(current);
        return removed;
    }
}
