/*
 * Defers getType_aroundBody0 of SsoSessionReportOptions so that around advice can start it through
 * run, reusing the instance and the JoinPoint captured when the closure was built.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionReportOptions.getType.
 */
public class SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure1 extends AroundClosure {
    /**
     * The superclass stores this array as state, and run reads from it.
     */
    public SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure1(Object[] closureState) {
        super(closureState);
    }

    /**
     * The casts expect the SsoSessionReportOptions instance at index 0 and the JoinPoint at index
     * 1. Any other order throws ClassCastException.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionReportOptions.getType_aroundBody0((SingleSignOnSessionsReportController.SsoSessionReportOptions) state[0], (JoinPoint) state[1]);
    }
}
