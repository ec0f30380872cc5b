package run.halo.app.extension.controller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import run.halo.app.extension.ExtensionOperator;
import run.halo.app.extension.ReactiveExtensionClient;

/**
 * Host stand-in: once started, runs the reconciler on one thread for every change the client reports for its
 * extension type, and again after the delay of a result that asks to be queued again.
 */
@Slf4j
public class Controller implements AutoCloseable {

    private final Reconciler<Reconciler.Request> reconciler;

    private final ReactiveExtensionClient client;

    private final Class<? extends ExtensionOperator> extension;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    Controller(Reconciler<Reconciler.Request> reconciler, ReactiveExtensionClient client,
        Class<? extends ExtensionOperator> extension) {
        this.reconciler = reconciler;
        this.client = client;
        this.extension = extension;
    }

    public Controller start() {
        client.watch(extension, (type, name) -> executor.execute(() -> reconcile(new Reconciler.Request(name))));
        return this;
    }

    private void reconcile(Reconciler.Request request) {
        try {
            var result = reconciler.reconcile(request);
            if (result != null && result.reEnqueue()) {
                executor.schedule(() -> reconcile(request), result.retryAfter().toMillis(), TimeUnit.MILLISECONDS);
            }
        } catch (RuntimeException e) {
            log.error("Failed to reconcile {}", request, e);
        }
    }

    @Override
    public void close() {
        executor.shutdownNow();
    }
}
