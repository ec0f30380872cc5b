/*
 * Defers a grantProxyTicket call inside an AspectJ AroundClosure so advice can execute the
 * underlying method body on demand.
 */
package org.galriro.cas;

import org.galriro.cas.authentication.principal.Service;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CentralAuthenticationServiceImpl$AjcClosure5 extends AroundClosure {

    public CentralAuthenticationServiceImpl$AjcClosure5(final Object[] args) {
        super(args);
    }

    public Object run(final Object[] args) {
        // Arguments come from the constructor's array, not args: target at 0, ticket string at 1,
        // Service at 2, join point at 3.
        return CentralAuthenticationServiceImpl.grantProxyTicket_aroundBody4((CentralAuthenticationServiceImpl) state[0],(String) state[1],
                (Service) state[2],
                (JoinPoint) state[3]);
    }
}
