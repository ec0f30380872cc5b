/*
 * Defers the static valueOf_aroundBody6 of SsoSessionReportOptions so that around advice can start
 * it through run with the name it captured.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionReportOptions.valueOf.
 */
public class SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure7 extends AroundClosure {
    /**
     * AroundClosure holds this array as state for run.
     */
    public SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure7(Object[] closureState) {
        super(closureState);
    }

    /**
     * Index 0 is the String being looked up and index 1 is the JoinPoint. No instance is stored
     * because the call is static.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionReportOptions.valueOf_aroundBody6((String) state[0], (JoinPoint) state[1]);
    }
}
