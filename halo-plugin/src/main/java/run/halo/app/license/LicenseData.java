package run.halo.app.license;

import java.time.Instant;
import java.util.List;

import lombok.Data;

/**
 * <p>The data part of an activation code: the licensed products and when they expire.</p>
 */
@Data
public class LicenseData {

    private List<Product> products = List.of();

    @Data
    public static class Product {

        private String name;

        // null if the product does not expire
        private Instant expiresAt;
    }
}
