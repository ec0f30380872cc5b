package org.galriro.cas.core;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Core settings bound from properties under the {@code cas} prefix.
 */
@ConfigurationProperties(prefix = "cas")
@Getter
@Setter
public class CasCoreConfigurationProperties {

    private String clientRealIpHeaderName;
}
