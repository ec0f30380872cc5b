package run.halo.app.license;

/**
 * <p>Type of a licensed product.</p>
 */
public enum ProductType {
    plugin,
    theme
}
