package run.halo.app.license;

import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import run.halo.app.extension.AbstractExtension;
import run.halo.app.extension.GVK;

/**
 * <p>License extension.</p>
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
@GVK(kind = License.KIND,
    group = "enterprise.market.halo.run",
    version = "v1alpha1", singular = "license", plural = "licenses")
public class License extends AbstractExtension {

    /**
     * The annotation for license code.
     */
    public static final String LICENSE_CODE_ANNO = "store.halo.run/license-code";

    public static final String KIND = "License";

    @Schema(requiredMode = REQUIRED)
    private Spec spec;

    @Data
    @EqualsAndHashCode
    @ToString
    public static class Spec {
        // metadata name for product.
        private String productMetadataName;

        // name of product
        private String productName;

        // type of product
        private ProductType productType;

        private String productDesc;

        // metadata name of the user
        private String userMetadataName;

        // true if the license does not have a validity period
        private boolean infiniteDuration = true;

        // expire instant
        private Instant expireInstant;

        // quantity for product
        private int quantity;

        // raw for license
        private String raw;
    }
}
