/*
 * Defers a call to getSsoSessions_aroundBody0 so that around advice can start it later through
 * run, using the values that were captured when the closure was built.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of getSsoSessions.
 */
public class SingleSignOnSessionsReportController$AjcClosure1 extends AroundClosure {
    /**
     * AroundClosure stores this array as state, and run reads from it.
     */
    public SingleSignOnSessionsReportController$AjcClosure1(Object[] closureState) {
        super(closureState);
    }

    /**
     * The casts fix the order: the controller at index 0, the String at index 1 and the JoinPoint
     * at index 2. An array built in another order throws ClassCastException.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.getSsoSessions_aroundBody0((SingleSignOnSessionsReportController) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
