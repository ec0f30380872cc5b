/*
 * Wraps a createProxyGrantingTicket call in an AspectJ AroundClosure, storing target and arguments
 * until around advice runs the body.
 */
package org.galriro.cas;

import org.galriro.cas.authentication.AuthenticationResult;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CentralAuthenticationServiceImpl$AjcClosure7 extends AroundClosure {

    public CentralAuthenticationServiceImpl$AjcClosure7(final Object[] args) {
        super(args);
    }

    public Object run(final Object[] args) {
        // The array handed to the constructor must list target, ticket string,
        // AuthenticationResult and join point in this order; run ignores its own args.
        return CentralAuthenticationServiceImpl.createProxyGrantingTicket_aroundBody6((CentralAuthenticationServiceImpl) state[0],(String) state[1],
                (AuthenticationResult) state[2], (JoinPoint) state[3]);
    }
}
