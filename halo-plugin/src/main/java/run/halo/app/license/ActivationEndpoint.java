/*
 * Exposes create, read, update, delete and list HTTP routes for Activation extensions, each
 * documented for springdoc and handled by a private method that delegates storage to the reactive
 * extension client. Handlers read the path, query or body values they need and hand the client's
 * Mono or Flux straight to a 200 response, so a lookup that emits nothing gives an empty body.
 * Creation allows at most one activation per product name by listing existing activations before
 * it creates. Updates keep the stored product name, so an activation stays bound to the product it
 * was created for.
 */
package run.halo.app.license;

import static org.springdoc.core.fn.builders.apiresponse.Builder.responseBuilder;
import static org.springdoc.core.fn.builders.requestbody.Builder.requestBodyBuilder;

import io.swagger.v3.oas.annotations.enums.ParameterIn;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.springdoc.core.fn.builders.parameter.Builder;
import org.springdoc.webflux.core.fn.SpringdocRouteBuilder;
import org.springframework.data.util.Predicates;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.server.ServerWebInputException;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import run.halo.app.core.extension.endpoint.CustomEndpoint;
import run.halo.app.extension.ExtensionOperator;
import run.halo.app.extension.GroupVersion;
import run.halo.app.extension.Metadata;
import run.halo.app.extension.ReactiveExtensionClient;

@Component
public class ActivationEndpoint implements CustomEndpoint {


    /**
     * Shared by every handler; all reads and writes of Activation objects go through it.
     */
    private final ReactiveExtensionClient client;

    private static <E extends ExtensionOperator> boolean paidPredicate(E e) {
        Map<String, String> annotations = e.getMetadata().getAnnotations();
        if (annotations == null) return false;
        if (!annotations.containsKey("store.halo.run/app-id")) return false;
        String paymentModel = annotations.getOrDefault("store.halo.run/payment-model", "free");
        return !paymentModel.equals("free");
    }

    @Override
    public RouterFunction<ServerResponse> endpoint() {
        // Used as the OpenAPI tag for all five operations so they are grouped together in the
        // generated docs.
        final var tag = groupVersion() + "/Activation";
        // Built once and reused by the get, update and delete routes, which all take the
        // activation name from the {name} path segment.
        var nameParameter = Builder.parameterBuilder()
            .name("name")
            .in(ParameterIn.PATH)
            .description("Activation name.")
            .required(true);
        return SpringdocRouteBuilder.route()
            .GET("/activations", this::listActivations,
                builder -> builder.operationId("ListActivations")
                    .tag(tag)
                    .description("List all activations.")
                    .parameter(Builder.parameterBuilder()
                        .in(ParameterIn.QUERY)
                        .name("productName")
                        .description("Product name in appstore.")
                        .required(false)
                    )
                    .response(responseBuilder()
                        .implementationArray(Activation.class)
                    )
            )
            .POST("/activations", this::createActivation,
                builder -> builder.operationId("CreateActivation")
                    .tag(tag)
                    .description("Create an activation. Please note that one product can only"
                        + " have one activation.")
                    .requestBody(requestBodyBuilder()
                        .implementation(Activation.class)
                    )
                    .response(responseBuilder()
                        .implementation(Activation.class)
                    )
            )
            .GET("/activations/{name}", this::getActivation,
                builder -> builder.operationId("GetActivation")
                    .tag(tag)
                    .description("Get activation.")
                    .parameter(nameParameter)
                    .response(responseBuilder()
                        .implementation(Activation.class)
                    )
            )
            .PUT("/activations/{name}", this::updateActivation,
                builder -> builder.operationId("UpdateActivation")
                    .tag(tag)
                    .description("Update an activation. Please note that the product name"
                        + " can not be updated.")
                    .parameter(nameParameter)
                    .requestBody(requestBodyBuilder()
                        .implementation(Activation.class)
                    )
                    .response(responseBuilder()
                        .implementation(Activation.class)
                    )
            )
            .DELETE("/activations/{name}", this::deleteActivation,
                builder -> builder.operationId("DeleteActivation")
                    .tag(tag)
                    .description("Delete activation.")
                    .parameter(nameParameter)
                    .response(responseBuilder()
                        .implementationArray(Activation.class)
                    )
            )
            .build();
    }

    public ActivationEndpoint(ReactiveExtensionClient client) {
        this.client = client;
    }

    /**
     * Deletes only what the lookup emits, so the response body is whatever the client's delete
     * call returns for that object.
     */
    private Mono<ServerResponse> deleteActivation(ServerRequest request) {
        var activationName = request.pathVariable("name");
        var deletedActivation = client.get(Activation.class, activationName)
            .flatMap(client::delete);
        return ServerResponse.ok().body(deletedActivation, Activation.class);
    }

    private Mono<ServerResponse> getActivation(ServerRequest request) {
        var activationName = request.pathVariable("name");
        var activation = client.get(Activation.class, activationName);
        return ServerResponse.ok().body(activation, Activation.class);
    }

    private Mono<ServerResponse> listActivations(ServerRequest request) {
        // Starts as accept-all so the optional filter can be chained with and; without productName
        // every activation is listed.
        Predicate<Activation> predicate = Predicates.isTrue();
        var productName = request.queryParam("productName");
        if (productName.isPresent()) {
            // Calling equals on the query value means an activation with a null product name never
            // matches; for example, ?productName=foo keeps only activations whose spec names foo.
            predicate = predicate.and(activation ->
                productName.get().equals(activation.getSpec().getProductName())
            );
        }

        Flux<Activation> activations = client.list(Activation.class, predicate, null);
        return ServerResponse.ok().body(activations, Activation.class);
    }

    private Mono<ServerResponse> updateActivation(ServerRequest request) {
        var activationName = request.pathVariable("name");
        // The path name overwrites any name in the body, so the update always targets the
        // activation addressed by the URL.
        var activationBody = request.bodyToMono(Activation.class)
            .doOnNext(activation -> activation.getMetadata().setName(activationName));
        // The body is read only after the stored activation is emitted, and the stored product
        // name is copied onto the incoming object, which is what keeps the product name
        // unchangeable.
        var updatedActivation = client.get(Activation.class, activationName)
            .flatMap(oldActivation -> {
                var productName = oldActivation.getSpec().getProductName();
                return activationBody
                    .doOnNext(activation -> activation.getSpec().setProductName(productName));
            })
            .flatMap(client::update);
        return ServerResponse.ok().body(updatedActivation, Activation.class);
    }

    private Mono<ServerResponse> createActivation(ServerRequest request) {
        // cache lets the request body, which can be read only once, feed both the duplicate check
        // and the create call.
        var activationBody = request.bodyToMono(Activation.class).cache();

        // This step reruns on each subscription to the cached body, which does no harm because it
        // sets the same values each time.
        activationBody = activationBody
            .doOnNext(activation -> {
                var spec = activation.getSpec();
                var productName2 = spec.getProductName();

                var metadata = activation.getMetadata();
                if (metadata == null) {
                    metadata = new Metadata();
                    activation.setMetadata(metadata);
                }

                // With the name cleared and generateName set to the product name plus a dash, such
                // as foo-, callers cannot choose the stored name; any caller-sent status is also
                // replaced with a fresh one.
                metadata.setGenerateName(productName2 + "-");
                metadata.setName(null);
                activation.setStatus(new Activation.Status());
            });

        // we only allow one activation per product
        var checkActivated = activationBody
            .flatMap(activation -> {
                // hasElement yields true when a matching activation exists; the filter then
                // empties the Mono and switchIfEmpty turns that into a 400 input error, while
                // false passes through.
                var productName2 = activation.getSpec().getProductName();
                return findByProductName(productName2);
            })
            .hasElement()
            .filter(has -> !has)
            .switchIfEmpty(Mono.error(() -> new ServerWebInputException("The product has"
                + " been activated before.")));
        // then waits for the check to finish without error before the cached body is subscribed
        // again and passed to create; an error from the check skips creation.
        var createdActivation = checkActivated.then(activationBody)
            .flatMap(client::create);
        return ServerResponse.ok().body(createdActivation, Activation.class);
    }

    /**
     * Emits the first activation whose product name equals the argument, or completes empty;
     * Objects.equals makes a null argument match activations with no product name.
     */
    private Mono<Activation> findByProductName(String productName) {
        return client.list(Activation.class,
                activation -> Objects.equals(activation.getSpec().getProductName(), productName),
                null)
            .take(1)
            .next();
    }

    @Override
    public GroupVersion groupVersion() {
        // Parsed from the group/version string, this names the API group the routes belong to and
        // is the prefix of the docs tag.
        return GroupVersion.parseAPIVersion("console.api.license.pro.halo.run/v1alpha1");
    }
}
