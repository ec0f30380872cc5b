/*
 * Unit-tests the ticket lifecycle of the authentication service against a plain in-memory registry
 * with no Spring context: granting, validating and proxying tickets, and destroying a session with
 * its tickets.
 */
package org.galriro.cas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.galriro.cas.authentication.AuthenticationResult;
import org.galriro.cas.authentication.principal.Service;
import org.galriro.cas.ticket.InvalidTicketException;
import org.galriro.cas.ticket.Ticket;
import org.galriro.cas.ticket.TicketRegistry;
import org.junit.jupiter.api.Test;

class CentralAuthenticationServiceImplTest {

    private final TicketRegistry registry = new TicketRegistry();

    private final CentralAuthenticationServiceImpl cas = new CentralAuthenticationServiceImpl(registry);

    private final Service app = new Service("https://app.example.org");

    /**
     * Built per test instance, which JUnit 5 creates for each test by default, so every test
     * starts with one fresh ticket-granting ticket in an empty registry.
     */
    private final Ticket tgt = cas.createTicketGrantingTicket(new AuthenticationResult("casuser"));

    @Test
    void createTicketGrantingTicketKeepsItInTheRegistry() {
        assertEquals(tgt, registry.getTicket(tgt.getId(), Ticket.TICKET_GRANTING_TICKET_PREFIX));
        assertTrue(tgt.getId().startsWith("TGT-"));
    }

    @Test
    void serviceTicketValidatesOnceForItsService() {
        Ticket st = cas.grantServiceTicket(tgt.getId(), app, null);
        assertEquals("casuser", cas.validateServiceTicket(st.getId(), app).getPrincipal());
        // A successful validation counts one use on the ticket-granting ticket, and a second
        // validation of the same service ticket fails.
        assertEquals(1, tgt.getCountOfUses());
        assertThrows(InvalidTicketException.class, () -> cas.validateServiceTicket(st.getId(), app));
    }

    @Test
    void serviceTicketPresentedByAnotherServiceFails() {
        Ticket st = cas.grantServiceTicket(tgt.getId(), app, null);
        assertThrows(InvalidTicketException.class, () -> cas.validateServiceTicket(st.getId(), new Service("https://other")));
    }

    @Test
    void serviceTicketForAnotherPrincipalIsRefused() {
        // Granting refuses an authentication for a different principal, and an id that names no
        // ticket.
        assertThrows(InvalidTicketException.class,
            () -> cas.grantServiceTicket(tgt.getId(), app, new AuthenticationResult("intruder")));
        assertThrows(InvalidTicketException.class, () -> cas.grantServiceTicket("TGT-unknown", app, null));
    }

    @Test
    void proxyTicketFromProxyGrantingTicketValidatesToTheUser() {
        Ticket st = cas.grantServiceTicket(tgt.getId(), app, null);
        Ticket pgt = cas.createProxyGrantingTicket(st.getId(), new AuthenticationResult("https://app.example.org/proxy"));
        Service backend = new Service("https://backend.example.org");
        Ticket pt = cas.grantProxyTicket(pgt.getId(), backend);
        assertEquals("casuser", cas.validateServiceTicket(pt.getId(), backend).getPrincipal());
        // A service ticket id cannot stand in for a proxy-granting ticket.
        assertThrows(InvalidTicketException.class, () -> cas.grantProxyTicket(st.getId(), backend));
    }

    @Test
    void destroyRemovesTheTicketGrantingTicketAndItsTickets() {
        Ticket st = cas.grantServiceTicket(tgt.getId(), app, null);
        // Two tickets are destroyed: the ticket-granting ticket and the service ticket granted
        // from it.
        assertEquals(2, cas.destroyTicketGrantingTicket(tgt.getId()).size());
        assertTrue(registry.getTickets().isEmpty());
        assertThrows(InvalidTicketException.class, () -> cas.validateServiceTicket(st.getId(), app));
    }
}
