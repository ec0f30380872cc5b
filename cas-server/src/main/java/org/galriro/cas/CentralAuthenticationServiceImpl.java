/*
 * Manages ticket lifecycles over a TicketRegistry. A ticket-granting ticket is created from an
 * authentication, and service tickets are granted from it. Proxy-granting tickets come from a
 * service or proxy ticket, and proxy tickets come from those. Validation consumes a service or
 * proxy ticket. Every ticket except a ticket-granting ticket records the id of the ticket-granting
 * ticket it descends from, which is how destroying that ticket finds the whole family. The public
 * methods only delegate; the ticket logic sits in the static methods taking the same arguments
 * plus a JoinPoint.
 */
package org.galriro.cas;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.aspectj.lang.JoinPoint;
import org.galriro.cas.authentication.AuthenticationResult;
import org.galriro.cas.authentication.principal.Service;
import org.galriro.cas.ticket.InvalidTicketException;
import org.galriro.cas.ticket.Ticket;
import org.galriro.cas.ticket.TicketRegistry;
import org.galriro.cas.util.JoinPoints;
import org.springframework.stereotype.Component;

/**
 * Creates, grants, validates and destroys tickets in the ticket registry. Each public call runs its body
 * through its around closure.
 */
@Component
@RequiredArgsConstructor
public class CentralAuthenticationServiceImpl {

    private final TicketRegistry ticketRegistry;

    public List<Ticket> destroyTicketGrantingTicket(final String ticketGrantingTicketId) {
        // The array holds this, the arguments in declaration order and a JoinPoint, the same order
        // as the static method's parameters; the result of run comes back untyped, hence the cast.
        return (List<Ticket>) new CentralAuthenticationServiceImpl$AjcClosure1(new Object[]{this, ticketGrantingTicketId,
            JoinPoints.of(getClass(), "destroyTicketGrantingTicket", this, ticketGrantingTicketId)}).run(null);
    }

    public Ticket grantServiceTicket(final String ticketGrantingTicketId, final Service service,
                                     final AuthenticationResult authenticationResult) {
        return (Ticket) new CentralAuthenticationServiceImpl$AjcClosure3(new Object[]{this, ticketGrantingTicketId, service,
            authenticationResult, JoinPoints.of(getClass(), "grantServiceTicket", this, ticketGrantingTicketId, service,
            authenticationResult)}).run(null);
    }

    public Ticket grantProxyTicket(final String proxyGrantingTicketId, final Service service) {
        return (Ticket) new CentralAuthenticationServiceImpl$AjcClosure5(new Object[]{this, proxyGrantingTicketId, service,
            JoinPoints.of(getClass(), "grantProxyTicket", this, proxyGrantingTicketId, service)}).run(null);
    }

    public Ticket createProxyGrantingTicket(final String serviceTicketId, final AuthenticationResult authenticationResult) {
        return (Ticket) new CentralAuthenticationServiceImpl$AjcClosure7(new Object[]{this, serviceTicketId, authenticationResult,
            JoinPoints.of(getClass(), "createProxyGrantingTicket", this, serviceTicketId, authenticationResult)}).run(null);
    }

    public AuthenticationResult validateServiceTicket(final String serviceTicketId, final Service service) {
        return (AuthenticationResult) new CentralAuthenticationServiceImpl$AjcClosure9(new Object[]{this, serviceTicketId, service,
            JoinPoints.of(getClass(), "validateServiceTicket", this, serviceTicketId, service)}).run(null);
    }

    public Ticket createTicketGrantingTicket(final AuthenticationResult authenticationResult) {
        return (Ticket) new CentralAuthenticationServiceImpl$AjcClosure11(new Object[]{this, authenticationResult,
            JoinPoints.of(getClass(), "createTicketGrantingTicket", this, authenticationResult)}).run(null);
    }

    /**
     * Removes the ticket-granting ticket and every ticket it granted.
     */
    static List<Ticket> destroyTicketGrantingTicket_aroundBody0(final CentralAuthenticationServiceImpl cas,
                                                               final String ticketGrantingTicketId, final JoinPoint joinPoint) {
        List<Ticket> destroyed = new ArrayList<>();
        // Fetched before the loop so its id is at hand for the final delete, which has to come
        // after its children.
        Ticket ticketGrantingTicket = cas.ticketRegistry.getTicket(ticketGrantingTicketId, Ticket.TICKET_GRANTING_TICKET_PREFIX);
        // Matches service, proxy and proxy-granting tickets alike, since each stores the id of its
        // ticket-granting ticket as its granting id.
        for (Ticket ticket : cas.ticketRegistry.getTickets()) {
            if (ticketGrantingTicketId.equals(ticket.getGrantingTicketId())) {
                destroyed.add(cas.ticketRegistry.deleteTicket(ticket.getId()));
            }
        }
        // The ticket-granting ticket is removed last, so the returned list holds its children in
        // registry order followed by the ticket-granting ticket itself.
        destroyed.add(cas.ticketRegistry.deleteTicket(ticketGrantingTicket.getId()));
        return destroyed;
    }

    /**
     * A service ticket for the principal of the ticket-granting ticket; a given authentication must be of that principal.
     */
    static Ticket grantServiceTicket_aroundBody2(final CentralAuthenticationServiceImpl cas, final String ticketGrantingTicketId,
                                                 final Service service, final AuthenticationResult authenticationResult,
                                                 final JoinPoint joinPoint) {
        Ticket ticketGrantingTicket = cas.ticketRegistry.getTicket(ticketGrantingTicketId, Ticket.TICKET_GRANTING_TICKET_PREFIX);
        // A null authentication skips the check; a different principal rejects the request before
        // any ticket is made.
        if (authenticationResult != null
            && !authenticationResult.getPrincipal().equals(ticketGrantingTicket.getAuthentication().getPrincipal())) {
            throw new InvalidTicketException(ticketGrantingTicketId);
        }
        // The ticket-granting ticket is updated only after the principal check passes, so a
        // rejected request leaves it untouched.
        ticketGrantingTicket.update();
        // The new ticket carries the ticket-granting ticket's authentication rather than the given
        // one and points back at it for later destruction.
        return cas.add(new Ticket(Ticket.newId(Ticket.SERVICE_TICKET_PREFIX), ticketGrantingTicket.getAuthentication(),
            service, ticketGrantingTicketId));
    }

    /**
     * A proxy ticket for the principal whose ticket-granting ticket the proxy-granting ticket belongs to.
     */
    static Ticket grantProxyTicket_aroundBody4(final CentralAuthenticationServiceImpl cas, final String proxyGrantingTicketId,
                                               final Service service, final JoinPoint joinPoint) {
        Ticket proxyGrantingTicket = cas.ticketRegistry.getTicket(proxyGrantingTicketId, Ticket.PROXY_GRANTING_TICKET_PREFIX);
        // A proxy-granting ticket stores the ticket-granting ticket's id, so this lookup reaches
        // the ticket-granting ticket and the proxy ticket is destroyed together with it.
        Ticket ticketGrantingTicket = cas.ticketRegistry.getTicket(proxyGrantingTicket.getGrantingTicketId(),
            Ticket.TICKET_GRANTING_TICKET_PREFIX);
        // The proxy-granting ticket is the one updated here, not the ticket-granting ticket.
        proxyGrantingTicket.update();
        // The authentication comes from the ticket-granting ticket, so the proxy ticket names the
        // original user rather than the proxy.
        return cas.add(new Ticket(Ticket.newId(Ticket.PROXY_TICKET_PREFIX), ticketGrantingTicket.getAuthentication(), service,
            ticketGrantingTicket.getId()));
    }

    /**
     * A proxy-granting ticket for the service of a live service or proxy ticket, held by the proxy's authentication.
     */
    static Ticket createProxyGrantingTicket_aroundBody6(final CentralAuthenticationServiceImpl cas, final String serviceTicketId,
                                                       final AuthenticationResult authenticationResult,
                                                       final JoinPoint joinPoint) {
        // The id's prefix picks the kind to look up: ids starting with the proxy-ticket prefix are
        // read as proxy tickets, and all others as service tickets.
        Ticket serviceTicket = cas.ticketRegistry.getTicket(serviceTicketId,
            serviceTicketId.startsWith(Ticket.PROXY_TICKET_PREFIX) ? Ticket.PROXY_TICKET_PREFIX : Ticket.SERVICE_TICKET_PREFIX);
        // Unlike the other tickets, this one holds the given authentication, the proxy's. Its
        // service and granting link are copied from the service ticket, which is neither updated
        // nor consumed here.
        return cas.add(new Ticket(Ticket.newId(Ticket.PROXY_GRANTING_TICKET_PREFIX), authenticationResult,
            serviceTicket.getService(), serviceTicket.getGrantingTicketId()));
    }

    /**
     * Consumes a service or proxy ticket and tells whom it was granted to; it must be presented by its own service.
     */
    static AuthenticationResult validateServiceTicket_aroundBody8(final CentralAuthenticationServiceImpl cas,
                                                                  final String serviceTicketId, final Service service,
                                                                  final JoinPoint joinPoint) {
        Ticket serviceTicket = cas.ticketRegistry.getTicket(serviceTicketId,
            serviceTicketId.startsWith(Ticket.PROXY_TICKET_PREFIX) ? Ticket.PROXY_TICKET_PREFIX : Ticket.SERVICE_TICKET_PREFIX);
        // Deleting before the service comparison means a ticket presented by the wrong service is
        // still used up and cannot be retried.
        cas.ticketRegistry.deleteTicket(serviceTicketId);
        if (!serviceTicket.getService().getId().equals(service.getId())) {
            throw new InvalidTicketException(serviceTicketId);
        }
        return serviceTicket.getAuthentication();
    }

    static Ticket createTicketGrantingTicket_aroundBody10(final CentralAuthenticationServiceImpl cas,
                                                          final AuthenticationResult authenticationResult,
                                                          final JoinPoint joinPoint) {
        // A ticket-granting ticket has no service and no granting id, so
        // destroyTicketGrantingTicket never matches it as the child of another.
        return cas.add(new Ticket(Ticket.newId(Ticket.TICKET_GRANTING_TICKET_PREFIX), authenticationResult, null, null));
    }

    /**
     * Registers and then returns the ticket, so each static method can create, store and return a
     * ticket in one expression.
     */
    private Ticket add(final Ticket ticket) {
        ticketRegistry.addTicket(ticket);
        return ticket;
    }
}
