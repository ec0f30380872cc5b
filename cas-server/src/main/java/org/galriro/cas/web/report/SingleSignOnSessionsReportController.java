/*
 * Serves a monitoring page and JSON endpoints under /status/ssosessions that read live tickets
 * straight from the registry and destroy sessions through the authentication service. Each public
 * method packs itself, its arguments and a join point from JoinPoints.of into an around-closure
 * object and casts the result of run; the static aroundBody methods beside them hold the bodies,
 * taking the controller as an explicit first argument. Reports are LinkedHashMaps, so JSON keys
 * keep insertion order.
 */
package org.galriro.cas.web.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import org.aspectj.lang.JoinPoint;
import org.galriro.cas.CentralAuthenticationServiceImpl;
import org.galriro.cas.ticket.Ticket;
import org.galriro.cas.ticket.TicketRegistry;
import org.galriro.cas.util.JoinPoints;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Reports the single sign-on sessions (live ticket-granting and proxy-granting tickets) and destroys them.
 * Each public call runs its body through its around closure.
 */
@Controller("singleSignOnSessionsReportController")
@RequestMapping("/status/ssosessions")
@RequiredArgsConstructor
public class SingleSignOnSessionsReportController {

    /**
     * Both destroy endpoints go through this service rather than deleting from the registry
     * directly.
     */
    private final CentralAuthenticationServiceImpl centralAuthenticationService;

    /**
     * Read only here: the report and the per-user destroy scan its live tickets.
     */
    private final TicketRegistry ticketRegistry;

    /**
     * Keys of one session in the report.
     */
    public enum SsoSessionAttributeKeys {
        AUTHENTICATED_PRINCIPAL("authenticated_principal"),
        AUTHENTICATION_DATE("authentication_date"),
        TICKET_GRANTING_TICKET("ticket_granting_ticket"),
        NUMBER_OF_USES("number_of_uses"),
        IS_PROXIED("is_proxied");

        /**
         * Key text for each session map; toString returns it, so JSON keys come out as e.g.
         * authenticated_principal.
         */
        private final String attributeKey;

        SsoSessionAttributeKeys(final String attributeKey) {
            this.attributeKey = attributeKey;
        }

        @Override
        public String toString() {
            // Goes through an around closure like the controller's public methods, and the Object
            // result is cast to String.
            return (String) new SingleSignOnSessionsReportController$SsoSessionAttributeKeys$AjcClosure1(new Object[]{this,
                JoinPoints.of(SsoSessionAttributeKeys.class, "toString", this)}).run(null);
        }

        static String toString_aroundBody0(final SsoSessionAttributeKeys keys, final JoinPoint joinPoint) {
            return keys.attributeKey;
        }

        /**
         * Bodies for values and valueOf; they only delegate to the built-in enum methods.
         */
        static SsoSessionAttributeKeys[] values_aroundBody2(final JoinPoint joinPoint) {
            return values();
        }

        static SsoSessionAttributeKeys valueOf_aroundBody4(final String name, final JoinPoint joinPoint) {
            return valueOf(name);
        }
    }

    /**
     * Which sessions a report or a destroy covers: all, those of proxies, or those of users signed on directly.
     */
    public enum SsoSessionReportOptions {
        ALL("all"),
        PROXIED("proxied"),
        DIRECT("direct");

        /**
         * Lower-case option name returned by both getType and toString.
         */
        private final String type;

        SsoSessionReportOptions(final String type) {
            this.type = type;
        }

        public String getType() {
            return (String) new SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure1(new Object[]{this,
                JoinPoints.of(SsoSessionReportOptions.class, "getType", this)}).run(null);
        }

        @Override
        public String toString() {
            return (String) new SingleSignOnSessionsReportController$SsoSessionReportOptions$AjcClosure3(new Object[]{this,
                JoinPoints.of(SsoSessionReportOptions.class, "toString", this)}).run(null);
        }

        static String getType_aroundBody0(final SsoSessionReportOptions options, final JoinPoint joinPoint) {
            return options.type;
        }

        static String toString_aroundBody2(final SsoSessionReportOptions options, final JoinPoint joinPoint) {
            return options.type;
        }

        static SsoSessionReportOptions[] values_aroundBody4(final JoinPoint joinPoint) {
            return values();
        }

        static SsoSessionReportOptions valueOf_aroundBody6(final String name, final JoinPoint joinPoint) {
            return valueOf(name);
        }
    }

    /**
     * Returned as JSON because of ResponseBody; type defaults to all when absent.
     */
    @GetMapping("/getSsoSessions")
    @ResponseBody
    public Map<String, Object> getSsoSessions(@RequestParam(defaultValue = "all") final String type) {
        return (Map<String, Object>) new SingleSignOnSessionsReportController$AjcClosure1(new Object[]{this, type,
            JoinPoints.of(getClass(), "getSsoSessions", this, type)}).run(null);
    }

    @DeleteMapping("/destroySsoSession")
    @ResponseBody
    public Map<String, Object> destroySsoSession(@RequestParam final String ticketGrantingTicket) {
        return (Map<String, Object>) new SingleSignOnSessionsReportController$AjcClosure3(new Object[]{this, ticketGrantingTicket,
            JoinPoints.of(getClass(), "destroySsoSession", this, ticketGrantingTicket)}).run(null);
    }

    @DeleteMapping("/destroySsoSessions")
    @ResponseBody
    public Map<String, Object> destroySsoSessions(@RequestParam final String username) {
        return (Map<String, Object>) new SingleSignOnSessionsReportController$AjcClosure5(new Object[]{this, username,
            JoinPoints.of(getClass(), "destroySsoSessions", this, username)}).run(null);
    }

    /**
     * A bare GET of the base path renders the monitoring/viewSsoSessions view with every session
     * as its model.
     */
    @GetMapping
    public ModelAndView showSsoSessions() {
        return (ModelAndView) new SingleSignOnSessionsReportController$AjcClosure7(new Object[]{this,
            JoinPoints.of(getClass(), "showSsoSessions", this)}).run(null);
    }

    /**
     * The sessions of the given type (all, proxied, direct) under "activeSsoSessions".
     */
    static Map<String, Object> getSsoSessions_aroundBody0(final SingleSignOnSessionsReportController controller,
                                                          final String type, final JoinPoint joinPoint) {
        // Upper-cases the request value to find the constant, so 'direct' or 'Direct' gives
        // DIRECT; a value naming no constant makes valueOf throw IllegalArgumentException and no
        // report is built.
        SsoSessionReportOptions option = SsoSessionReportOptions.valueOf(type.toUpperCase());
        List<Map<String, Object>> sessions = new ArrayList<>();
        // Iterates the registry's live values view, so tickets added or removed during the scan
        // may or may not appear.
        for (Ticket ticket : controller.ticketRegistry.getTickets()) {
            boolean proxied = ticket.isOfKind(Ticket.PROXY_GRANTING_TICKET_PREFIX);
            // Keeps ticket-granting tickets unless PROXIED was asked and proxy-granting tickets
            // unless DIRECT was asked; service and proxy tickets never match. Example: with
            // DIRECT, a PGT has proxied true but fails the second clause and is not a TGT, so it
            // is skipped.
            if (ticket.isOfKind(Ticket.TICKET_GRANTING_TICKET_PREFIX) && option != SsoSessionReportOptions.PROXIED
                || proxied && option != SsoSessionReportOptions.DIRECT) {
                Map<String, Object> session = new LinkedHashMap<>();
                session.put(SsoSessionAttributeKeys.AUTHENTICATED_PRINCIPAL.toString(), ticket.getAuthentication().getPrincipal());
                session.put(SsoSessionAttributeKeys.AUTHENTICATION_DATE.toString(),
                    ticket.getAuthentication().getAuthenticationDate().toString());
                // Holds the ticket's own id, which for a proxied session is the proxy-granting
                // ticket's id.
                session.put(SsoSessionAttributeKeys.TICKET_GRANTING_TICKET.toString(), ticket.getId());
                session.put(SsoSessionAttributeKeys.NUMBER_OF_USES.toString(), ticket.getCountOfUses());
                session.put(SsoSessionAttributeKeys.IS_PROXIED.toString(), proxied);
                sessions.add(session);
            }
        }
        // Wrapping the list under one key keeps an empty result an object holding an empty array.
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("activeSsoSessions", sessions);
        return report;
    }

    static Map<String, Object> destroySsoSession_aroundBody2(final SingleSignOnSessionsReportController controller,
                                                             final String ticketGrantingTicket, final JoinPoint joinPoint) {
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            // A RuntimeException from the service, as for an id already destroyed, becomes status
            // 500 with its message in the body; the HTTP response itself is not changed here.
            controller.centralAuthenticationService.destroyTicketGrantingTicket(ticketGrantingTicket);
            result.put("status", HttpServletResponse.SC_OK);
        } catch (final RuntimeException e) {
            result.put("status", HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            result.put("message", e.getMessage());
        }
        result.put("ticketGrantingTicket", ticketGrantingTicket);
        return result;
    }

    /**
     * Destroys every ticket-granting ticket of the user.
     */
    static Map<String, Object> destroySsoSessions_aroundBody4(final SingleSignOnSessionsReportController controller,
                                                              final String username, final JoinPoint joinPoint) {
        // Collects the ids actually passed to the service, in registry iteration order.
        List<String> destroyed = new ArrayList<>();
        for (Ticket ticket : controller.ticketRegistry.getTickets()) {
            // Only ticket-granting tickets count, and the username must equal the principal
            // exactly, so case matters and a proxy-granting ticket of the user is left alone.
            if (ticket.isOfKind(Ticket.TICKET_GRANTING_TICKET_PREFIX) && username.equals(ticket.getAuthentication().getPrincipal())) {
                // Nothing is caught here, unlike destroySsoSession: an exception ends the loop and
                // reaches the caller, with earlier tickets already destroyed.
                controller.centralAuthenticationService.destroyTicketGrantingTicket(ticket.getId());
                destroyed.add(ticket.getId());
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        // Status is 200 whenever the loop completes, even when nothing matched and the list is
        // empty.
        result.put("status", HttpServletResponse.SC_OK);
        result.put("ticketGrantingTickets", destroyed);
        return result;
    }

    static ModelAndView showSsoSessions_aroundBody6(final SingleSignOnSessionsReportController controller,
                                                   final JoinPoint joinPoint) {
        // Calls the getSsoSessions body directly with 'all', so that method's own closure is not
        // run and this method's join point is passed along.
        return new ModelAndView("monitoring/viewSsoSessions",
            getSsoSessions_aroundBody0(controller, SsoSessionReportOptions.ALL.getType(), joinPoint));
    }
}
