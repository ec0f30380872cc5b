/*
 * Defers a call to destroySsoSession_aroundBody2 so that around advice can start it through run,
 * with the controller, the String and the JoinPoint captured beforehand.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of destroySsoSession.
 */
public class SingleSignOnSessionsReportController$AjcClosure3 extends AroundClosure {
    /**
     * The superclass keeps closureState as the state field, which run reads.
     */
    public SingleSignOnSessionsReportController$AjcClosure3(Object[] closureState) {
        super(closureState);
    }

    /**
     * Indexes 0 to 2 must hold the controller, the String and the JoinPoint, in that order. Any
     * other type in one of those slots throws ClassCastException.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.destroySsoSession_aroundBody2((SingleSignOnSessionsReportController) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
