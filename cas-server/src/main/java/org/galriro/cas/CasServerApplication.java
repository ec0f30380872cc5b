/*
 * Spring Boot entry point: main starts the application context from this class. The class turns on
 * binding of CasCoreConfigurationProperties and declares the PrepareInterruptViewAction bean, so
 * other beans can receive both by injection.
 */
package org.galriro.cas;

import org.galriro.cas.core.CasCoreConfigurationProperties;
import org.galriro.cas.interrupt.webflow.actions.PrepareInterruptViewAction;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * Starts the CAS server; a data source comes only through ConditionalDataSourceConfiguration.
 */
@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
@EnableConfigurationProperties(CasCoreConfigurationProperties.class)
public class CasServerApplication {

    @Bean
    public PrepareInterruptViewAction prepareInterruptViewAction() {
        return new PrepareInterruptViewAction();
    }

    public static void main(final String[] args) {
        SpringApplication.run(CasServerApplication.class, args);
    }
}
