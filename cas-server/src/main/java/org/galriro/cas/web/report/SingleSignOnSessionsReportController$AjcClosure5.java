/*
 * Defers a call to destroySsoSessions_aroundBody4 so that around advice can start it by calling
 * run, passing on the values that were captured at construction.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of destroySsoSessions.
 */
public class SingleSignOnSessionsReportController$AjcClosure5 extends AroundClosure {
    /**
     * The array becomes state in AroundClosure and is read only by run.
     */
    public SingleSignOnSessionsReportController$AjcClosure5(Object[] closureState) {
        super(closureState);
    }

    /**
     * Every value comes from state, not from arguments. The casts take the controller, then the
     * String, then the JoinPoint.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.destroySsoSessions_aroundBody4((SingleSignOnSessionsReportController) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
