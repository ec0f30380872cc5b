/*
 * Defers a call to showSsoSessions_aroundBody6 so that around advice can start it through run. It
 * needs only the controller and the JoinPoint that were captured earlier.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of showSsoSessions.
 */
public class SingleSignOnSessionsReportController$AjcClosure7 extends AroundClosure {
    /**
     * AroundClosure keeps this two-element array as state.
     */
    public SingleSignOnSessionsReportController$AjcClosure7(Object[] closureState) {
        super(closureState);
    }

    /**
     * There is no String here, so index 0 holds the controller and index 1 holds the JoinPoint.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.showSsoSessions_aroundBody6((SingleSignOnSessionsReportController) state[0], (JoinPoint) state[1]);
    }
}
