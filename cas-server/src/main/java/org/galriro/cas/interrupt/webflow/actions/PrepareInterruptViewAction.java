/*
 * Defines a webflow action whose execution step does no work and returns a null event instead of a
 * named outcome.
 */
package org.galriro.cas.interrupt.webflow.actions;

import org.galriro.cas.web.flow.actions.BaseCasWebflowAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class PrepareInterruptViewAction extends BaseCasWebflowAction {
    @Override
    protected Event doExecute(final RequestContext requestContext) {
        // The request context is never read, so nothing is placed in any flow scope here.
        return null;
    }
}
