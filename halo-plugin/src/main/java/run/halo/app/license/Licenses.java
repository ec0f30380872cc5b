package run.halo.app.license;

/**
 * <p>Holds the license manager that {@link CheckLicense} asks for license codes.</p>
 */
public final class Licenses {

    private static volatile LicenseManager licenseManager;

    private Licenses() {
    }

    public static LicenseManager getLicenseManager() {
        return licenseManager;
    }

    public static void setLicenseManager(LicenseManager licenseManager) {
        Licenses.licenseManager = licenseManager;
    }
}
