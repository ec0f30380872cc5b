package org.galriro.cas.ticket;

import java.io.Serializable;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.galriro.cas.authentication.AuthenticationResult;
import org.galriro.cas.authentication.principal.Service;

/**
 * A ticket: its id starts with its kind (TGT, ST, PGT, PT); all but a TGT name the ticket-granting ticket they
 * belong to and the service they are for.
 */
@Getter
@RequiredArgsConstructor
public class Ticket implements Serializable {

    public static final String TICKET_GRANTING_TICKET_PREFIX = "TGT";

    public static final String SERVICE_TICKET_PREFIX = "ST";

    public static final String PROXY_GRANTING_TICKET_PREFIX = "PGT";

    public static final String PROXY_TICKET_PREFIX = "PT";

    private static final long serialVersionUID = -8087361564421318637L;

    private final String id;

    private final AuthenticationResult authentication;

    private final Service service;

    private final String grantingTicketId;

    private final ZonedDateTime creationTime = ZonedDateTime.now(ZoneOffset.UTC);

    private int countOfUses;

    public static String newId(final String prefix) {
        return prefix + '-' + UUID.randomUUID();
    }

    public boolean isOfKind(final String prefix) {
        return id.startsWith(prefix + '-');
    }

    public void update() {
        countOfUses++;
    }
}
