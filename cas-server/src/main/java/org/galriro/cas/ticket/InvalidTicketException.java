package org.galriro.cas.ticket;

/**
 * A ticket id that names no live ticket of the kind asked for, or a ticket used for another service.
 */
public class InvalidTicketException extends RuntimeException {

    private static final long serialVersionUID = 9141891414482490L;

    public InvalidTicketException(final String ticketId) {
        super("Invalid ticket " + ticketId);
    }
}
