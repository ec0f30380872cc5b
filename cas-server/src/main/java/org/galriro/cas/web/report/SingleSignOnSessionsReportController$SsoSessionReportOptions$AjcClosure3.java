/*
 * Defers toString_aroundBody2 of SsoSessionReportOptions so that around advice can start it
 * through run, with the instance and the JoinPoint captured ahead of time.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionReportOptions.toString.
 */
public class SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure3 extends AroundClosure {
    /**
     * AroundClosure keeps the array as state, and run reads it.
     */
    public SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure3(Object[] closureState) {
        super(closureState);
    }

    /**
     * Index 0 must be the SsoSessionReportOptions instance and index 1 the JoinPoint. The String
     * it produces is returned as an Object.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionReportOptions.toString_aroundBody2((SingleSignOnSessionsReportController.SsoSessionReportOptions) state[0], (JoinPoint) state[1]);
    }
}
