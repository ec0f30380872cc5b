/*
 * Keeps a validateServiceTicket call as an AspectJ AroundClosure, letting around advice execute
 * the underlying validation body later.
 */
package org.galriro.cas;

import org.galriro.cas.authentication.principal.Service;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CentralAuthenticationServiceImpl$AjcClosure9 extends AroundClosure {

    public CentralAuthenticationServiceImpl$AjcClosure9(final Object[] args) {
        super(args);
    }

    public Object run(final Object[] args) {
        // Values are cast from the constructor's array in a fixed order: target, ticket string,
        // Service, join point; the args parameter is never read.
        return CentralAuthenticationServiceImpl.validateServiceTicket_aroundBody8((CentralAuthenticationServiceImpl) state[0],(String) state[1],
                (Service) state[2],
                (JoinPoint) state[3]);
    }
}
