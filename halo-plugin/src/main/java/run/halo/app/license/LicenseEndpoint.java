/*
 * Serves a read-only HTTP listing of active licenses under the license API group version and
 * attaches OpenAPI metadata for the docs. A GET on /licenses takes an optional productName query
 * parameter, hands it unchanged to LicenseService and streams the resulting License objects back
 * as the response body.
 */
package run.halo.app.license;

import static org.springdoc.core.fn.builders.apiresponse.Builder.responseBuilder;
import static org.springdoc.core.fn.builders.parameter.Builder.parameterBuilder;

import io.swagger.v3.oas.annotations.enums.ParameterIn;

import org.springdoc.webflux.core.fn.SpringdocRouteBuilder;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

import run.halo.app.core.extension.endpoint.CustomEndpoint;
import run.halo.app.extension.GroupVersion;

@Component
public class LicenseEndpoint implements CustomEndpoint {

    private final LicenseService licenseService;

    public LicenseEndpoint(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Override
    public RouterFunction<ServerResponse> endpoint() {
        // The tag files this operation in the API docs under the group-version text followed by
        // /License.
        final var tag = groupVersion() + "/License";
        return SpringdocRouteBuilder.route()
            .GET("/licenses", this::listLicenses,
                builder -> builder.tag(tag)
                    .operationId("ListMyHaloActiveLicenses")
                    .description("List my active licenses related with Halo from remote.")
                    .parameter(parameterBuilder()
                        .name("productName")
                        .in(ParameterIn.QUERY)
                        .description("Product name.")
                        .required(false)
                    )
                    .response(responseBuilder()
                        .implementationArray(License.class)
                    )
            )
            .build();
    }

    private Mono<ServerResponse> listLicenses(ServerRequest serverRequest) {
        // queryParam returns an Optional, so an absent parameter reaches the service as an empty
        // Optional rather than null; how it filters is left to the service.
        var productName = serverRequest.queryParam("productName");
        var activeLicenses = licenseService.listActiveLicenses(productName);
        return ServerResponse.ok()
            .body(activeLicenses, License.class);
    }

    @Override
    public GroupVersion groupVersion() {
        // Parses the group/version string into the group and version that this endpoint is
        // registered under and that the docs tag above reuses.
        return GroupVersion.parseAPIVersion("console.api.license.pro.halo.run/v1alpha1");
    }
}
