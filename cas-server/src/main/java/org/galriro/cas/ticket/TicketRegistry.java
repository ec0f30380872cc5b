/*
 * Holds live tickets in a concurrent map keyed by id; adding a ticket whose id is already present
 * replaces the earlier ticket.
 */
package org.galriro.cas.ticket;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Keeps the live tickets in memory, by id.
 */
@Component
public class TicketRegistry {

    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();

    public void addTicket(final Ticket ticket) {
        tickets.put(ticket.getId(), ticket);
    }

    public Ticket getTicket(final String ticketId, final String prefix) {
        Ticket ticket = ticketId == null ? null : tickets.get(ticketId);
        // A null id, an unknown id and a ticket of another kind all throw, e.g. an ST id asked for
        // with the TGT prefix.
        if (ticket == null || !ticket.isOfKind(prefix)) {
            throw new InvalidTicketException(ticketId);
        }
        return ticket;
    }

    public Ticket deleteTicket(final String ticketId) {
        return tickets.remove(ticketId);
    }

    public Collection<Ticket> getTickets() {
        // Live view of the map, not a copy.
        return tickets.values();
    }
}
