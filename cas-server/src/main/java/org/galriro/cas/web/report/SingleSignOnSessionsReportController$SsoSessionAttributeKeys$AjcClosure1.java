/*
 * Defers the toString_aroundBody0 body of SsoSessionAttributeKeys so that around advice can start
 * it through run. The instance and the JoinPoint are captured when the closure is created.
 */
package org.galriro.cas.web.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the original body of SsoSessionAttributeKeys.toString.
 */
public class SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure1 extends AroundClosure {
    /**
     * The array is kept as state in AroundClosure, and run reads it on each call.
     */
    public SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure1(Object[] closureState) {
        super(closureState);
    }

    /**
     * Index 0 must be the SsoSessionAttributeKeys instance and index 1 the JoinPoint. The String
     * it returns passes through run as an Object.
     */
    public Object run(Object[] arguments) {
        return SingleSignOnSessionsReportController.SsoSessionAttributeKeys.toString_aroundBody0((SingleSignOnSessionsReportController.SsoSessionAttributeKeys) state[0], (JoinPoint) state[1]);
    }
}
