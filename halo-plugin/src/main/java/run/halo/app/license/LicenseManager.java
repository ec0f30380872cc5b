package run.halo.app.license;

import java.util.Optional;

/**
 * <p>License manager, used for looking up license codes of products.</p>
 */
public interface LicenseManager {

    /**
     * Gets license code by product name.
     *
     * @param productName product name
     * @return the license code if present
     */
    Optional<String> getLicenseCode(String productName);
}
