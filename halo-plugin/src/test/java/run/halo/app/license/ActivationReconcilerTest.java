/*
 * Runs ActivationReconciler directly against an in-memory extension client and a license service
 * that cannot reach its server, then checks the status it writes back. The cases show a failed
 * report asking to be queued again with a longer delay and a higher retry count, retries ending at
 * the limit with state unknown, and an undecodable code failing without being queued again. Each
 * test first stores one activation named a with a chosen raw code and retry count.
 */
package run.halo.app.license;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.web.reactive.function.client.WebClient;

import run.halo.app.extension.ExtensionClient;
import run.halo.app.extension.Metadata;
import run.halo.app.extension.ReactiveExtensionClient;
import run.halo.app.extension.controller.Reconciler;

class ActivationReconcilerTest {

    private final ReactiveExtensionClient client = new ReactiveExtensionClient();

    // nothing listens on port 9: the license server is unavailable
    private final ActivationReconciler reconciler = new ActivationReconciler(new ExtensionClient(client),
        new LicenseService(WebClient.builder(), "http://localhost:9"));

    /**
     * Stored through the client because the reconciler reads the activation by name; create
     * returns the stored copy.
     */
    private Activation activation(String rawCode, int retries) {
        var activation = new Activation();
        activation.setMetadata(new Metadata());
        activation.getMetadata().setName("a");
        activation.getSpec().setSource(Activation.Source.raw);
        activation.getSpec().setRawCode(rawCode);
        activation.getSpec().setProductName("p");
        activation.getStatus().setRetries(retries);
        return client.create(activation).block();
    }

    /**
     * Asserts the reconciler's result for name a, then reads the status from the store, where
     * reconcile writes it.
     */
    private Activation.Status reconcile(Reconciler.Result expected) {
        assertThat(reconciler.reconcile(new Reconciler.Request("a"))).isEqualTo(expected);
        return client.fetch(Activation.class, "a").block().getStatus();
    }

    /**
     * First part is base64 JSON naming product p, followed by two more dash-separated parts.
     */
    private static String code() {
        return Base64.getEncoder().encodeToString("{\"products\":[{\"name\":\"p\"}]}".getBytes()) + "-s-c";
    }

    @Test
    void unavailableLicenseServerIsRetriedWithGrowingDelay() {
        // With 2 earlier retries the failed report raises the count to 3 and asks to be queued
        // again after 20 seconds.
        activation(code(), 2);
        var status = reconcile(Reconciler.Result.requeue(Duration.ofSeconds(20)));
        assertThat(status.getFailureReason()).isEqualTo("LicenseServerUnavailable");
        assertThat(status.getRetries()).isEqualTo(3);
    }

    @Test
    void retriesStopAtTheMaximum() {
        // 13 earlier retries reach the limit, so the reconciler stops retrying and sets the state
        // to unknown.
        activation(code(), 13);
        var status = reconcile(Reconciler.Result.doNotRetry());
        assertThat(status.getFailureReason()).isEqualTo("MaxRetryCountExceeded");
        assertThat(status.getState()).isEqualTo(Activation.State.unknown);
    }

    @Test
    void undecodableCodeIsNotReported() {
        // The text is not valid base64, so decoding fails and no retry is asked.
        activation("not base64!", 0);
        var status = reconcile(Reconciler.Result.doNotRetry());
        assertThat(status.getFailureReason()).isEqualTo("DecodeLicenseError");
    }
}
