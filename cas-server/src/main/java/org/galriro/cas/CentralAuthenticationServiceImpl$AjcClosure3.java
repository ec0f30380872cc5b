/*
 * Captures a grantServiceTicket call as an AspectJ AroundClosure, keeping its target and arguments
 * until around advice asks it to proceed.
 */
package org.galriro.cas;

import org.galriro.cas.authentication.AuthenticationResult;
import org.galriro.cas.authentication.principal.Service;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CentralAuthenticationServiceImpl$AjcClosure3 extends AroundClosure {

    public CentralAuthenticationServiceImpl$AjcClosure3(final Object[] args) {
        super(args);
    }

    public Object run(final Object[] args) {
        // Five entries are expected in the constructor's array: target, ticket string, Service,
        // AuthenticationResult, then the join point; run's own args are not used.
        return CentralAuthenticationServiceImpl.grantServiceTicket_aroundBody2((CentralAuthenticationServiceImpl) state[0],(String) state[1],(Service) state[2],
                (AuthenticationResult) state[3], (JoinPoint) state[4]);
    }
}
