package org.galriro.cas.web.flow.actions;

import org.springframework.webflow.action.AbstractAction;

/**
 * Base of the CAS webflow actions: a webflow action whose subclasses implement doExecute.
 */
public abstract class BaseCasWebflowAction extends AbstractAction {
}
