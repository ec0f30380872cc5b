/*
 * Holds the reconciler, the client and the extension's class; build passes all three to a new
 * Controller.
 */
package run.halo.app.extension.controller;

import run.halo.app.extension.ExtensionOperator;
import run.halo.app.extension.ReactiveExtensionClient;

/**
 * Host stand-in: builds the controller that runs a reconciler for one extension type.
 */
public class ControllerBuilder {

    private final Reconciler<Reconciler.Request> reconciler;

    private final ReactiveExtensionClient client;

    private Class<? extends ExtensionOperator> extension;

    public ControllerBuilder(Reconciler<Reconciler.Request> reconciler, ReactiveExtensionClient client) {
        this.reconciler = reconciler;
        this.client = client;
    }

    public ControllerBuilder extension(ExtensionOperator extension) {
        this.extension = extension.getClass();
        return this;
    }

    public Controller build() {
        return new Controller(reconciler, client, extension);
    }
}
