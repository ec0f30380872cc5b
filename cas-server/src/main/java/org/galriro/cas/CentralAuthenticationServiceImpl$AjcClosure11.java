/*
 * Packages a pending createTicketGrantingTicket call as an AspectJ AroundClosure whose run method
 * executes the underlying body for an authentication result.
 */
package org.galriro.cas;

import org.galriro.cas.authentication.AuthenticationResult;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CentralAuthenticationServiceImpl$AjcClosure11 extends AroundClosure {

    public CentralAuthenticationServiceImpl$AjcClosure11(final Object[] args) {
        super(args);
    }

    public Object run(final Object[] args) {
        // Reads the constructor's array, not args: index 0 is the target, 1 the
        // AuthenticationResult, 2 the join point; a different order throws ClassCastException.
        return CentralAuthenticationServiceImpl.createTicketGrantingTicket_aroundBody10((CentralAuthenticationServiceImpl) state[0],(AuthenticationResult) state[1],
                (JoinPoint) state[2]);
    }
}
