/*
 * Boots the whole application on a random port against a local license server, then drives it over
 * HTTP with WebTestClient and checks results through the extension client. It covers the
 * activation create, list, read, update and delete endpoints, the reconciler's report to the
 * license server and the license check that follows it, the licenses listing, and SMS code sending
 * and login. The license server's URL reaches Spring through a dynamic property, so the server is
 * started in that static method before the context reads it, and it is stopped once after all
 * tests.
 */
package run.halo.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;

import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.reactive.function.BodyInserters;

import run.halo.app.extension.ReactiveExtensionClient;
import run.halo.app.license.Activation;
import run.halo.app.license.CheckLicense;
import run.halo.app.sms.extension.SmsCodeRecord;
import stubs.license.RefusingLicenseServer;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HaloPluginApplicationTest {

    private static final String APIS = "/apis/console.api.license.pro.halo.run/v1alpha1";

    private static HttpServer licenseServer;

    @Autowired
    private WebTestClient web;

    @Autowired
    private ReactiveExtensionClient client;

    @DynamicPropertySource
    static void licenseServer(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        licenseServer = RefusingLicenseServer.start(0);
        // The supplier is evaluated when the context reads license.server-url, after start has set
        // the field.
        registry.add("license.server-url", () -> "http://localhost:" + licenseServer.getAddress().getPort());
    }

    @AfterAll
    static void stopLicenseServer() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        licenseServer.stop(0);
    }

    /**
     * Posts an activation whose raw code is base64 JSON naming the product, followed by two fixed
     * dash-separated base64 parts, asserts 200 and returns the created activation.
     */
    private Activation create(String productName) {
        var code = Base64.getEncoder().encodeToString(("{\"products\":[{\"name\":\"" + productName + "\"}]}").getBytes())
            + "-c2lnbg==-Y2VydA==";
        return web.post().uri(APIS + "/activations").contentType(MediaType.APPLICATION_JSON)
            .bodyValue(Map.of("spec", Map.of("source", "raw", "rawCode", code, "productName", productName)))
            .exchange().expectStatus().isOk().expectBody(Activation.class).returnResult().getResponseBody();
    }

    @Test
    void activationsAreCreatedListedReadUpdatedAndDeleted() {
        var created = create("product-a");
        // A second product's activation makes the productName filter below have something to
        // exclude.
        create("product-b");
        var name = created.getMetadata().getName();
        // The server names the activation after its product plus a suffix.
        assertThat(name).startsWith("product-a-");
        // An activation with no source or raw code is refused as a bad request.
        web.post().uri(APIS + "/activations").contentType(MediaType.APPLICATION_JSON)
            .bodyValue(Map.of("spec", Map.of("productName", "product-a"))).exchange().expectStatus().isBadRequest();
        // Exactly one activation, the one created for product-a, matches the filter.
        web.get().uri(APIS + "/activations?productName=product-a").exchange()
            .expectBody().jsonPath("$.length()").isEqualTo(1).jsonPath("$[0].metadata.name").isEqualTo(name);
        var current = web.get().uri(APIS + "/activations/" + name).exchange().expectStatus().isOk()
            .expectBody(Activation.class).returnResult().getResponseBody();
        // The update asks for both fields to change, but the answer keeps productName product-a
        // and takes licenseName, so an update cannot change the product.
        current.getSpec().setProductName("renamed");
        current.getSpec().setLicenseName("license-1");
        web.put().uri(APIS + "/activations/" + name).contentType(MediaType.APPLICATION_JSON).bodyValue(current).exchange()
            .expectBody().jsonPath("$.spec.productName").isEqualTo("product-a").jsonPath("$.spec.licenseName").isEqualTo("license-1");
        web.delete().uri(APIS + "/activations/" + name).exchange().expectStatus().isOk();
        // An unknown name gives 404.
        web.get().uri(APIS + "/activations/unknown").exchange().expectStatus().isNotFound();
    }

    @Test
    void reconcilerReportsToTheRefusingLicenseServerAndTheLicenseCheckRefuses() throws Exception {
        var name = create("product-c").getMetadata().getName();
        Activation activation = null;
        // The reconciler runs on its own thread after create, so the store is polled up to 50
        // times every 100 ms, about 5 seconds, until a failure reason appears.
        for (int i = 0; i < 50 && (activation == null || activation.getStatus().getFailureReason() == null); i++) {
            Thread.sleep(100);
            activation = client.fetch(Activation.class, name).block();
        }
        // The refused report leaves state unknown with ReportLicenseError, the deletion finalizer
        // is still added, and CheckLicense then reports the product as not licensed.
        assertThat(activation.getStatus().getFailureReason()).isEqualTo("ReportLicenseError");
        assertThat(activation.getStatus().getState()).isEqualTo(Activation.State.unknown);
        assertThat(activation.getMetadata().getFinalizers()).contains(Activation.USAGE_DELETION_FINALIZER);
        assertThat(CheckLicense.hasLicensed("product-c")).isFalse();
    }

    @Test
    void licensesAreRefusedByTheLicenseServer() {
        // The listing turns the license server's refusal into a 5xx whose message contains 403.
        web.get().uri(APIS + "/licenses").exchange().expectStatus().is5xxServerError()
            .expectBody().jsonPath("$.message").value(message -> assertThat((String) message).contains("403"));
    }

    @Test
    void smsCodeLogsARegisteredUserIn() {
        web.post().uri("/sms/send").contentType(MediaType.APPLICATION_JSON)
            .bodyValue(Map.of("phoneNum", "13800138000", "sendType", "login")).exchange().expectStatus().isOk();
        // The sent code is read back from the SmsCodeRecord named by the phone number.
        var code = client.fetch(SmsCodeRecord.class, "13800138000").block().getSpec().getCode();
        // Picks a wrong code that surely differs from the real one: 111111 if the code is 000000,
        // else 000000.
        login("13800138000", code.equals("000000") ? "111111" : "000000").isUnauthorized()
            .expectBody(String.class).isEqualTo("Message Code Error");
        // The right code logs in and the answer is the user's name.
        login("13800138000", code).isOk().expectBody(String.class).isEqualTo("ana");
        // A second login with the same code finds no code, so a successful login uses the code up.
        login("13800138000", code).isUnauthorized().expectBody(String.class).isEqualTo("Message Code Not Found");
    }

    @Test
    void smsCodeErrors() {
        // 13900000000 is well formed but no user has it, so sending a login code is refused with
        // 401.
        web.post().uri("/sms/send").contentType(MediaType.APPLICATION_JSON)
            .bodyValue(Map.of("phoneNum", "13900000000", "sendType", "login")).exchange().expectStatus().isUnauthorized();
        // The format is checked for sign-up codes too.
        web.post().uri("/sms/send").contentType(MediaType.APPLICATION_JSON)
            .bodyValue(Map.of("phoneNum", "12345", "sendType", "sign")).exchange().expectStatus().isBadRequest()
            .expectBody().jsonPath("$.message").value(message -> assertThat((String) message).contains("Phone number format error!"));
        // An empty code is refused as invalid login parameters.
        login("13800138000", "").isUnauthorized().expectBody(String.class).isEqualTo("Login Parameters Invalid");
    }

    /**
     * Posts phone and code as form data to /login/sms and returns the status assertions, so
     * callers can chain status and body checks.
     */
    private org.springframework.test.web.reactive.server.StatusAssertions login(String phone, String code) {
        return web.post().uri("/login/sms").body(BodyInserters.fromFormData("phone", phone).with("code", code))
            .exchange().expectStatus();
    }
}
