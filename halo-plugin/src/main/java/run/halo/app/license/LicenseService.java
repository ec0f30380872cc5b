/*
 * Wraps one WebClient bound to the license server address; each method builds a single request and
 * returns it as an unsent Mono or Flux, so nothing is sent until the caller subscribes.
 */
package run.halo.app.license;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * <p>Client of the license server: lists licenses, generates activation codes, reports and deletes
 * license usages. The server address is the setting {@code license.server-url}.</p>
 */
@Service
public class LicenseService {

    private final WebClient webClient;

    public LicenseService(WebClient.Builder webClientBuilder,
        @Value("${license.server-url:http://localhost:8093}") String serverUrl) {
        // Defaults to localhost port 8093 when license.server-url is unset.
        this.webClient = webClientBuilder.baseUrl(serverUrl).build();
    }

    public Flux<License> listActiveLicenses(Optional<String> productName) {
        return webClient.get()
            .uri(builder -> builder.path("/licenses")
                .queryParamIfPresent("productName", productName).build())
            .retrieve()
            .bodyToFlux(License.class);
    }

    public Mono<String> generateLicenseCode(String licenseName) {
        return webClient.post()
            .uri("/licenses/{name}/activation-code", licenseName)
            .retrieve()
            .bodyToMono(String.class);
    }

    public Mono<Void> reportLicense(String activationCode) {
        return webClient.post()
            .uri("/license-usages")
            .bodyValue(Map.of("activationCode", activationCode))
            .retrieve()
            .bodyToMono(Void.class);
    }

    public Mono<Void> deleteCurrentLicenseUsage(String activationCode) {
        // Same JSON body as reportLicense, sent with DELETE through method(), which accepts a
        // request body.
        return webClient.method(org.springframework.http.HttpMethod.DELETE)
            .uri("/license-usages")
            .bodyValue(Map.of("activationCode", activationCode))
            .retrieve()
            .bodyToMono(Void.class);
    }
}
