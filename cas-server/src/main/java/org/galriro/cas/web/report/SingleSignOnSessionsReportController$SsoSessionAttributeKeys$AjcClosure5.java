/*
 * Defers the static valueOf_aroundBody4 of SsoSessionAttributeKeys so that around advice can start
 * it through run with a captured name.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionAttributeKeys.valueOf.
 */
public class SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure5 extends AroundClosure {
    /**
     * AroundClosure keeps the array as state for run.
     */
    public SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure5(Object[] closureState) {
        super(closureState);
    }

    /**
     * Index 0 holds the String being looked up and index 1 holds the JoinPoint. There is no
     * receiver because the call is static.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionAttributeKeys.valueOf_aroundBody4((String) state[0], (JoinPoint) state[1]);
    }
}
