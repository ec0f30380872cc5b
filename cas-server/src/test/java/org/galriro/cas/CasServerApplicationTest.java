/*
 * Boots the full Spring application with a mock MVC client and checks wired pieces end to end: the
 * dashboard view, the SSO session report and destroy endpoints, property binding and the
 * conditional data source, the interrupt view action, and the Mongo mapping of YubiKey accounts.
 * The report test shares the application's ticket registry, so it matches on its own principal and
 * ids rather than counting every session.
 */
package org.galriro.cas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import javax.sql.DataSource;

import org.galriro.cas.adaptors.yubikey.dao.MongoDbYubiKeyAccount;
import org.galriro.cas.authentication.AuthenticationResult;
import org.galriro.cas.config.ConditionalDataSourceConfiguration;
import org.galriro.cas.core.CasCoreConfigurationProperties;
import org.galriro.cas.interrupt.webflow.actions.PrepareInterruptViewAction;
import org.galriro.cas.ticket.Ticket;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.webflow.test.MockRequestContext;

/**
 * Sets the real-IP header property that the configuration test reads back.
 */
@SpringBootTest(properties = "cas.client-real-ip-header-name=X-Forwarded-For")
@AutoConfigureMockMvc
class CasServerApplicationTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private CentralAuthenticationServiceImpl cas;

    @Test
    void dashboardShowsItsView() throws Exception {
        mvc.perform(get("/status/dashboard")).andExpect(view().name("monitoring/viewDashboard"));
    }

    @Test
    void reportListsAndDestroysSsoSessions() throws Exception {
        // Two sessions for the same user: the first is destroyed alone, leaving the second for the
        // per-user destroy.
        Ticket tgt = cas.createTicketGrantingTicket(new AuthenticationResult("report-user"));
        cas.createTicketGrantingTicket(new AuthenticationResult("report-user"));
        mvc.perform(get("/status/ssosessions/getSsoSessions").param("type", "direct"))
            .andExpect(jsonPath("$.activeSsoSessions[?(@.ticket_granting_ticket == '" + tgt.getId()
                + "')].authenticated_principal").value("report-user"));
        // No proxy-granting ticket is created in this context, so the proxied report is an empty
        // array.
        mvc.perform(get("/status/ssosessions/getSsoSessions").param("type", "proxied"))
            .andExpect(jsonPath("$.activeSsoSessions.length()").value(0));
        mvc.perform(get("/status/ssosessions")).andExpect(content().string(org.hamcrest.Matchers.containsString(tgt.getId())));
        // The first destroy reports 200 in the body; repeating it with the same id reports 500
        // because the ticket is gone.
        mvc.perform(delete("/status/ssosessions/destroySsoSession").param("ticketGrantingTicket", tgt.getId()))
            .andExpect(jsonPath("$.status").value(200));
        mvc.perform(delete("/status/ssosessions/destroySsoSession").param("ticketGrantingTicket", tgt.getId()))
            .andExpect(jsonPath("$.status").value(500));
        // Only the second ticket is left for report-user, so exactly one id comes back.
        mvc.perform(delete("/status/ssosessions/destroySsoSessions").param("username", "report-user"))
            .andExpect(jsonPath("$.ticketGrantingTickets.length()").value(1));
        mvc.perform(get("/status/ssosessions/getSsoSessions"))
            .andExpect(jsonPath("$.activeSsoSessions[?(@.authenticated_principal == 'report-user')]").isEmpty());
    }

    @Test
    void configurationIsBoundAndDataSourceOnlyWithUrl() {
        assertEquals("X-Forwarded-For", context.getBean(CasCoreConfigurationProperties.class).getClientRealIpHeaderName());
        // Without a data source URL the application has no DataSource bean.
        assertEquals(0, context.getBeanNamesForType(DataSource.class).length);
        // A separate small context holding only the conditional configuration, with a URL set,
        // must then yield exactly one.
        new ApplicationContextRunner().withUserConfiguration(ConditionalDataSourceConfiguration.class)
            .withPropertyValues("spring.datasource.url=jdbc:h2:mem:cas")
            .run(withUrl -> assertEquals(1, withUrl.getBeanNamesForType(DataSource.class).length));
    }

    @Test
    void interruptViewActionRuns() throws Exception {
        // Executing the action on an empty mock request context returns null.
        assertNull(context.getBean(PrepareInterruptViewAction.class).execute(new MockRequestContext()));
    }

    @Test
    void yubiKeyAccountMapsToMongoDocument() {
        MongoDbYubiKeyAccount account = MongoDbYubiKeyAccount.builder().id(7).username("casuser").build();
        assertEquals("casuser", account.getUsername());
        // The Mongo mapping must pick the id field as the document identifier.
        assertEquals("id", new MongoMappingContext().getRequiredPersistentEntity(MongoDbYubiKeyAccount.class)
            .getRequiredIdProperty().getName());
    }
}
