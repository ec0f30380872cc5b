/*
 * Defers the static values_aroundBody2 of SsoSessionAttributeKeys so that around advice can start
 * it through run.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionAttributeKeys.values.
 */
public class SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure3 extends AroundClosure {
    /**
     * The array stored as state needs only one slot, for the JoinPoint.
     */
    public SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure3(Object[] closureState) {
        super(closureState);
    }

    /**
     * A static call has no receiver, so state holds just the JoinPoint at index 0.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionAttributeKeys.values_aroundBody2((JoinPoint) state[0]);
    }
}
