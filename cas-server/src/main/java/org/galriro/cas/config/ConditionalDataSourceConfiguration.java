/*
 * Imports Spring Boot's DataSource auto-configuration only when a datasource URL property is set,
 * so no data source is created without one.
 */
package org.galriro.cas.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * With no havingValue, the condition matches whenever the property is present and not equal to
 * false.
 */
@ConditionalOnProperty(value = "spring.datasource.url")
@Configuration(value = "ConditionalDataSourceConfiguration", proxyBeanMethods = false)
@Import(DataSourceAutoConfiguration.class)
public class ConditionalDataSourceConfiguration {
}
