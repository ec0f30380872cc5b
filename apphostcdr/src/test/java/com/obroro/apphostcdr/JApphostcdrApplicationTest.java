/*
 * End-to-end tests that post JSON to the /api/v1 endpoints through MockMvc and check the JSON
 * replies. JdbcTemplate wipes the three tables before each test and seeds or reads rows directly
 * where the API alone cannot set up the case. The tests cover PBX record storage, tracing and
 * paging, Asterisk record storage and paging, and extension upserts with filtering.
 */
package com.obroro.apphostcdr;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/** Runs against the MariaDB database of application.properties (see .ci/run). */
@SpringBootTest
@AutoConfigureMockMvc
class JApphostcdrApplicationTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void clean() {
        // DELETE empties the tables but does not reset auto-increment counters, so ids keep
        // growing from one test to the next.
        jdbc.execute("DELETE FROM cdr_pbx");
        jdbc.execute("DELETE FROM cdr_asterisk");
        jdbc.execute("DELETE FROM extension");
    }

    /**
     * A post counts as accepted only when the reply's first error entry is the empty string.
     */
    private void postJson(String path, String body) throws Exception {
        mvc.perform(post("/api/v1" + path).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.errors[0]").value(""));
    }

    @Test
    void pbxCdrsAreStoredTracedAndListed() throws Exception {
        // ISION sends epoch milliseconds, other PBXs a formatted time
        postJson("/cdr_pbx/ISION", "{\"linkedId\":\"L1\",\"dateTime\":1700000000000,\"source\":\"3003\",\"destination\":\"5511999993003\","
                + "\"ticketType\":\"ORIGINATED\",\"status\":\"ANSWERED\",\"duration\":30,\"duration_ticket\":40,\"transfer_extension\":\"2001\"}");
        // Shares linkedId L1 with the ISION record, which is what lets the trace below return it
        // as the second leg.
        postJson("/cdr_pbx/FLUX", "{\"linkedId\":\"L1\",\"dateTimeFormatted\":\"2023-11-14 22:13:25\",\"source\":\"2001\",\"destination\":\"4000\","
                + "\"ticketType\":\"RECEIVED\",\"status\":\"ANSWERED\",\"duration\":30,\"duration_ticket\":40}");
        // Its own linkedId and no answer, so it stays out of the L1 trace but still counts in the
        // time-based listing.
        postJson("/cdr_pbx/FLUX", "{\"linkedId\":\"L9\",\"dateTimeFormatted\":\"2023-11-14 23:00:00\",\"source\":\"7000\",\"destination\":\"8000\","
                + "\"ticketType\":\"RECEIVED\",\"status\":\"NO ANSWER\",\"duration\":0,\"duration_ticket\":5}");

        // the originated leg and its linked leg, matched by number suffix
        mvc.perform(get("/api/v1/cdr_pbx/trace?cdrDstSrc=3003&cdrAnswer=1700000001000&cdrType=ORIGINATED"))
                .andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[0].destination").value("5511999993003"))
                .andExpect(jsonPath("$.data[1].source").value("2001"));
        // An answer time 100 seconds after the call (1700000100000 against 1700000000000) finds no
        // leg, unlike the one-second offset above, and the empty result comes with one error.
        mvc.perform(get("/api/v1/cdr_pbx/trace?cdrDstSrc=3003&cdrAnswer=1700000100000&cdrType=ORIGINATED"))
                .andExpect(jsonPath("$.data", hasSize(0)))
                .andExpect(jsonPath("$.errors", hasSize(1)));
        // A cdrType other than ORIGINATED or RECEIVED yields empty data.
        mvc.perform(get("/api/v1/cdr_pbx/trace?cdrDstSrc=3003&cdrAnswer=1700000001000&cdrType=OTHER"))
                .andExpect(jsonPath("$.data", hasSize(0)));

        // by start time, and by id when no time is given
        mvc.perform(get("/api/v1/cdr_pbx/ticket?dateTime=1700000003000"))
                .andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[0].dateTimeFormatted").value("2023-11-14 22:13:25"));
        // The smallest current id is read because ids are not reset to 1; getting 2 of the 3 rows
        // back shows the row with that id is itself excluded.
        Long first = jdbc.queryForObject("SELECT MIN(id) FROM cdr_pbx", Long.class);
        mvc.perform(get("/api/v1/cdr_pbx/ticket?id=" + first))
                .andExpect(jsonPath("$.data", hasSize(2)));
        // The PBX listing reports an empty page as an error message, whereas the Asterisk listing
        // below returns no errors.
        mvc.perform(get("/api/v1/cdr_pbx/ticket?dateTime=1800000000000"))
                .andExpect(jsonPath("$.errors[0]").value("Não há bilhetes de gravação!"));
    }

    @Test
    void asteriskCdrsAreStoredAndListed() throws Exception {
        postJson("/cdr_asterisk", "{\"start\":\"2023-11-14 22:13:20\",\"answer\":\"2023-11-14 22:13:22\",\"end\":\"2023-11-14 22:13:52\","
                + "\"linkedId\":\"A1\",\"ticketType\":\"RECEIVED\",\"source\":\"100\",\"destination\":\"200\",\"billsec\":30,\"duration\":32}");

        mvc.perform(get("/api/v1/cdr_asterisk/ticket"))
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].ticketType").value("RECEIVED"))
                .andExpect(jsonPath("$.data[0].start").value("2023-11-14 22:13:20"))
                .andExpect(jsonPath("$.data[0].billsec").value(30));
        mvc.perform(get("/api/v1/cdr_asterisk/ticket?dateTime=1800000000000"))
                .andExpect(jsonPath("$.data", hasSize(0)))
                .andExpect(jsonPath("$.errors", hasSize(0)));
    }

    @Test
    void ticketPagesByTimeStartAtTheEarliestRecord() throws Exception {
        // 1001 records newer than the cursor, stored latest first: a page must hold the earliest 1000
        jdbc.batchUpdate("INSERT INTO cdr_pbx (cdr_linkedid, cdr_date, cdr_src, cdr_dst, cdr_type, cdr_status, cdr_duration,"
                + " cdr_duration_ticket, cdr_route_pbx) VALUES ('P', DATE_ADD('2023-11-14 00:00:00', INTERVAL ? SECOND), '1', '2', 1, '', 0, 0, 0)",
                java.util.stream.IntStream.rangeClosed(0, 1000).mapToObj(i -> new Object[] {1001 - i}).toList());
        // Copies the same 1001 times into cdr_asterisk in id order, where the type is stored by
        // name rather than by ordinal.
        jdbc.update("INSERT INTO cdr_asterisk (cdr_start, cdr_answer, cdr_end, cdr_type, cdr_bilsec, cdr_duration)"
                + " SELECT cdr_date, cdr_date, cdr_date, 'RECEIVED', 0, 0 FROM cdr_pbx ORDER BY id");
        // Midnight is converted with the JVM's default zone so the cursor and the inserted
        // wall-clock times refer to the same local clock.
        String since = "dateTime=" + java.time.LocalDateTime.parse("2023-11-14T00:00:00")
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        // A 1000-row page starting at 00:00:01 shows the listing sorts by ascending time and drops
        // only the latest row, at 1001 seconds.
        mvc.perform(get("/api/v1/cdr_pbx/ticket?" + since))
                .andExpect(jsonPath("$.data", hasSize(1000)))
                .andExpect(jsonPath("$.data[0].dateTimeFormatted").value("2023-11-14 00:00:01"));
        mvc.perform(get("/api/v1/cdr_asterisk/ticket?" + since))
                .andExpect(jsonPath("$.data", hasSize(1000)))
                .andExpect(jsonPath("$.data[0].start").value("2023-11-14 00:00:01"));
    }

    @Test
    void extensionsAreSavedByNumberAndListed() throws Exception {
        String ext = "{\"extensions\":[{\"elementId\":1,\"extensionNumber\":\"2001\",\"name\":\"%s\",\"email\":\"%s\",\"password\":\"p\","
                + "\"requestVoiceMailPassword\":true}]}";
        // saving the same number again updates the stored extension
        mvc.perform(post("/api/v1/extensions").contentType(MediaType.APPLICATION_JSON).content(String.format(ext, "Ana", "ana@x.com")));
        // The second save with number 2001 replies with the new display name, showing the stored
        // row was replaced.
        mvc.perform(post("/api/v1/extensions").contentType(MediaType.APPLICATION_JSON).content(String.format(ext, "Ana Maria", "ana@x.com")))
                .andExpect(jsonPath("$[0].displayName").value("Ana Maria"));
        // Changes the number to 2002 and uses the hotel address, so this extension is saved but
        // never listed.
        mvc.perform(post("/api/v1/extensions").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(ext.replace("2001", "2002"), "Guest", "room@hotel.com.br")));

        // extensions with the hotel's e-mail are left out
        mvc.perform(get("/api/v1/extensions"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].number").value("2001"))
                .andExpect(jsonPath("$[0].requestVoicemailPassword").value(true));
    }
}
