/*
 * Holds a deferred destroyTicketGrantingTicket call as an AspectJ AroundClosure, so around advice
 * can run the underlying method body.
 */
package org.galriro.cas;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CentralAuthenticationServiceImpl$AjcClosure1 extends AroundClosure {

    public CentralAuthenticationServiceImpl$AjcClosure1(final Object[] args) {
        super(args);
    }

    public Object run(final Object[] args) {
        // The args parameter is ignored; the constructor's array must hold the target, ticket
        // string and join point, in that order.
        return CentralAuthenticationServiceImpl.destroyTicketGrantingTicket_aroundBody0((CentralAuthenticationServiceImpl) state[0],(String) state[1],
                (JoinPoint) state[2]);
    }
}
