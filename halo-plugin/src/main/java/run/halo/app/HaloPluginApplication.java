/*
 * Wires the plug-in's web and startup pieces as Spring beans on a reactive stack. Custom endpoints
 * and the SMS send route become router functions; security adds one authentication filter for SMS
 * login that stores its result in the web session, and otherwise permits every request. The
 * activation controller starts when its bean is built and is closed at context shutdown, and at
 * startup a runner creates one user per configured host user entry.
 */
package run.halo.app;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.web.server.SecurityWebFiltersOrder;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;
import org.springframework.security.web.server.WebFilterExchange;
import org.springframework.security.web.server.authentication.AuthenticationWebFilter;
import org.springframework.security.web.server.context.WebSessionServerSecurityContextRepository;
import org.springframework.security.web.server.util.matcher.ServerWebExchangeMatchers;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

import run.halo.app.core.extension.User;
import run.halo.app.core.extension.endpoint.CustomEndpoint;
import run.halo.app.core.extension.service.RoleService;
import run.halo.app.core.extension.service.UserService;
import run.halo.app.extension.Metadata;
import run.halo.app.extension.ReactiveExtensionClient;
import run.halo.app.extension.controller.Controller;
import run.halo.app.extension.controller.ControllerBuilder;
import run.halo.app.license.ActivationReconciler;
import run.halo.app.sms.entity.SmsSendRequest;
import run.halo.app.sms.security.authentication.SmsAuthenticationManager;
import run.halo.app.sms.security.authentication.SmsLoginAuthenticationConverter;
import run.halo.app.sms.service.SmsService;

/**
 * The host's part for the plug-in: serves its custom endpoints under /apis/{group}/{version}, runs the activation
 * reconciler, exposes sending SMS codes (POST /sms/send) and SMS login (POST /login/sms, form phone + code), and
 * creates the host users set under host.users.{name}.
 */
@SpringBootApplication
public class HaloPluginApplication {

    @Bean
    public RouterFunction<ServerResponse> customEndpoints(List<CustomEndpoint> endpoints) {
        // Nests each endpoint's routes under /apis/ plus its group-version and chains them with
        // and; with no endpoints the reduce is empty and orElseThrow fails the bean, stopping
        // startup.
        return endpoints.stream()
            .map(endpoint -> RouterFunctions.nest(RequestPredicates.path("/apis/" + endpoint.groupVersion()),
                endpoint.endpoint()))
            .reduce(RouterFunction::and)
            .orElseThrow();
    }

    @Bean
    public RouterFunction<ServerResponse> smsEndpoint(SmsService smsService) {
        // Reads the JSON body as a send request, waits for the send to finish, then answers 200
        // with no body; an error from the service propagates instead of the 200.
        return RouterFunctions.route().POST("/sms/send", request -> request.bodyToMono(SmsSendRequest.class)
            .flatMap(smsService::sendSmsMessage)
            .then(ServerResponse.ok().build())).build();
    }

    @Bean(destroyMethod = "close")
    public Controller activationController(ActivationReconciler reconciler, ReactiveExtensionClient client) {
        // start is called here, so the reconciler runs as soon as the bean exists; Spring calls
        // close on shutdown.
        return reconciler.setupWith(new ControllerBuilder(reconciler, client)).start();
    }

    @Bean
    public SecurityWebFilterChain securityWebFilterChain(ServerHttpSecurity http, ReactiveExtensionClient client,
        UserService userService, RoleService roleService) {
        var smsLogin = new AuthenticationWebFilter(new SmsAuthenticationManager(client, userService, roleService));
        smsLogin.setServerAuthenticationConverter(new SmsLoginAuthenticationConverter());
        // Only POST /login/sms triggers this filter; other requests pass through it.
        smsLogin.setRequiresAuthenticationMatcher(ServerWebExchangeMatchers.pathMatchers(HttpMethod.POST, "/login/sms"));
        smsLogin.setSecurityContextRepository(new WebSessionServerSecurityContextRepository());
        // Success writes 200 with the authenticated name as plain text; failure writes 401 with
        // the exception's message.
        smsLogin.setAuthenticationSuccessHandler((exchange, authentication) ->
            write(exchange, HttpStatus.OK, authentication.getName()));
        smsLogin.setAuthenticationFailureHandler((exchange, e) -> write(exchange, HttpStatus.UNAUTHORIZED, e.getMessage()));
        // CSRF is off so the login form can post without a token, and since every exchange is
        // permitted the filter's outcome gates no route in this chain.
        return http.csrf(ServerHttpSecurity.CsrfSpec::disable)
            .authorizeExchange(exchanges -> exchanges.anyExchange().permitAll())
            .addFilterAt(smsLogin, SecurityWebFiltersOrder.AUTHENTICATION)
            .build();
    }

    @Bean
    public ApplicationRunner hostUsers(Environment environment, ReactiveExtensionClient client) {
        // Binds host.users.{name} to a map of user specs, or an empty map if none is set; each
        // entry becomes a user named by its key, and block waits for each create, so a failed
        // create fails the runner.
        return args -> Binder.get(environment).bind("host.users", Bindable.mapOf(String.class, User.Spec.class))
            .orElse(Map.of())
            .forEach((name, spec) -> {
                var user = new User();
                user.setMetadata(new Metadata());
                user.getMetadata().setName(name);
                user.setSpec(spec);
                client.create(user).block();
            });
    }

    /**
     * Sets the status, then writes the UTF-8 bytes of the text as the whole response body.
     */
    private static Mono<Void> write(WebFilterExchange exchange, HttpStatus status, String body) {
        var response = exchange.getExchange().getResponse();
        response.setStatusCode(status);
        return response.writeWith(Mono.just(response.bufferFactory().wrap(body.getBytes(StandardCharsets.UTF_8))));
    }

    public static void main(String[] args) {
        SpringApplication.run(HaloPluginApplication.class, args);
    }
}
