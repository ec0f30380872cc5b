/*
 * Defers the static values_aroundBody4 of SsoSessionReportOptions so that around advice can start
 * it through run.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionReportOptions.values.
 */
public class SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure5 extends AroundClosure {
    /**
     * The stored state needs only a single slot, for the JoinPoint.
     */
    public SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure5(Object[] closureState) {
        super(closureState);
    }

    /**
     * A static call has no receiver, so the JoinPoint alone sits at index 0.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionReportOptions.values_aroundBody4((JoinPoint) state[0]);
    }
}
