/*
 * Bridges JCDR values and the two call-record tables. The insert methods map a JCDR into a JCdrPbx
 * or JCdrAsterisk entity, save it, and log the saved entity. Any exception is caught and only its
 * message is logged. The find methods run the repository queries and map each entity into a
 * JCDRDto. Timestamps are rendered as "yyyy-MM-dd HH:mm:ss" text, and for PBX rows also as epoch
 * milliseconds. The paging finders return at most the first page of 1000 rows per call.
 */
package com.obroro.apphostcdr.repository;

import com.obroro.apphost.commons.entity.JCDR;
import com.obroro.apphost.commons.entity.dto.JCDRDto;
import com.obroro.apphost.commons.entity.enums.ETicketType;
import com.obroro.apphostcdr.entity.JCdrAsterisk;
import com.obroro.apphostcdr.entity.JCdrPbx;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class JCDRRepositoryImpl
{

    private final Logger log = LoggerFactory.getLogger(JCDRRepositoryImpl.class);

    @Autowired
    private ICDRPbxRepository repoCdrPbx;

    @Autowired
    private ICDRAsteriskRepository repoCdrAst;

    /**
     * Copies the JCDR fields into the constructor in the order JCdrPbx expects. A null status is
     * stored as an empty string.
     */
    public void insertCdrPbx(JCDR cdr)
    {
        try
        {
            log.info(repoCdrPbx
                    .save(
                            new JCdrPbx(cdr.getLinkedId(),
                                    cdr.getDateTime(),
                                    cdr.getSource(),
                                    cdr.getDestination(),
                                    cdr.getTicketType(),
                                    cdr.getStatus() != null ? cdr.getStatus() : "",
                                    cdr.getDuration(),
                                    cdr.getDuration_ticket(),
                                    cdr.getTrunk(),
                                    cdr.getAccount_code(),
                                    cdr.getInfo(),
                                    cdr.getRecording_file(),
                                    cdr.getRoutePbx(),
                                    cdr.getTransfer_extension()))
                    .toString());
  
        } catch (Exception ex)
        {
            log.error(ex.getMessage());
        }
    }

    /**
     * Stores the ticket type as its enum name. findCdrAsteriskBycdrStart turns it back with
     * ETicketType.valueOf, so the two must stay symmetric. A null ticket type throws inside the
     * try and is only logged.
     */
    public void insertCdrAsterisk(JCDR cdr)
    {
        try
        {
            log.info(repoCdrAst
                    .save(
                            new JCdrAsterisk(cdr.getStart(),
                                    cdr.getAnswer(),
                                    cdr.getEnd(),
                                    cdr.getLinkedId(),
                                    cdr.getTicketType().name(),
                                    cdr.getClid(),
                                    cdr.getSource(),
                                    cdr.getDestination(),
                                    cdr.getContext(),
                                    cdr.getPeerSrc(),
                                    cdr.getPeerDst(),
                                    cdr.getDuration(),
                                    cdr.getDuration_ticket(),
                                    cdr.getDisposition()
                            ))
                    .toString());
        } catch (Exception ex)
        {
            log.error(ex.getLocalizedMessage());
        }
    }

    /**
     * cdrAnswer is epoch milliseconds, turned into a DateTime in the default zone. cdrType picks
     * the query. "ORIGINATED" searches outgoing rows and "RECEIVED" searches incoming ones. Any
     * other value returns an empty list, and a null cdrType throws NullPointerException.
     */
    public List<JCDRDto> findCdrPbxBycdrAnswerAndCdrDstOrCdrSrc(String cdrDstOrSrc, long cdrAnswer, String cdrType)
    {
        List<JCDRDto> listCDRDtos = new ArrayList<>();
        if (cdrType.equals("ORIGINATED"))
        {
            List<JCdrPbx> cdrPbx = repoCdrPbx.getCdrPbxByOriginated(cdrDstOrSrc, new DateTime(cdrAnswer));
            // Rows come back ordered by cdr_date, and the DTOs keep that order. The fixed null and
            // 0 arguments fill DTO fields that PBX rows do not supply here.
            cdrPbx.stream().forEach((cdr) ->
                    listCDRDtos.add(new JCDRDto(cdr.getId(),
                            cdr.getLinkedId(),
                            cdr.getDateTime().getMillis(),
                            DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(cdr.getDateTime()),
                            cdr.getSource(),
                            cdr.getDestination(),
                            cdr.getTicketType(),
                            cdr.getStatus(),
                            cdr.getDuration(),
                            null,
                            null,
                            cdr.getTrunk(),
                            cdr.getAccount_code(),
                            cdr.getInfo(),
                            cdr.getRecording_file(),
                            0,
                            cdr.getDuration_ticket(),
                            cdr.getTransfer_extension()))
            );
            return listCDRDtos;
        } else if (cdrType.equals("RECEIVED"))
        {
            // Same mapping as the originated branch. This branch falls through to the shared
            // return below instead of returning early.
            List<JCdrPbx> cdrPbx = repoCdrPbx.getCdrPbxByReceived(cdrDstOrSrc, new DateTime(cdrAnswer));
            cdrPbx.stream().forEach((cdr) ->
            {
                listCDRDtos.add(new JCDRDto(cdr.getId(),
                        cdr.getLinkedId(),
                        cdr.getDateTime().getMillis(),
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(cdr.getDateTime()),
                        cdr.getSource(),
                        cdr.getDestination(),
                        cdr.getTicketType(),
                        cdr.getStatus(),
                        cdr.getDuration(),
                        null,
                        null,
                        cdr.getTrunk(),
                        cdr.getAccount_code(),
                        cdr.getInfo(),
                        cdr.getRecording_file(),
                        0,
                        cdr.getDuration_ticket(),
                        cdr.getTransfer_extension()));
            });
        }
        return listCDRDtos;
    }

    /**
     * Pages through Asterisk records in batches of at most 1000, using only page 0. A caller
     * continues by passing the last id or start time it received. For example, dateTime 0 with id
     * 500 returns rows with id 501 and up, sorted by id.
     */
    public List<JCDRDto> findCdrAsteriskBycdrStart(long id, long dateTime)
    {
        List<JCdrAsterisk> listCdrAst;

        // Without a start time, page by id instead
        if (dateTime == 0)
        {
            listCdrAst = repoCdrAst.findCdrAsteriskByid(id, PageRequest.of(0, 1000, Sort.by("id")));
        } else
        {
            listCdrAst = repoCdrAst.findCdrAsteriskBycdrStart(new DateTime(dateTime), PageRequest.of(0, 1000, Sort.by("cdr_start")));
        }

        List<JCDRDto> listCdrDto = new ArrayList<>();
        // One formatter is built per call and reused for every row, instead of parsing the pattern
        // each time.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        // ETicketType.valueOf throws IllegalArgumentException for a stored type name that matches
        // no constant. Nothing here catches it, so the whole call fails. The linkedid is passed in
        // two argument positions.
        listCdrAst.forEach((cdr) ->
                listCdrDto.add(new JCDRDto(cdr.getId(),
                        cdr.getCdr_linkedid(),
                        fmt.print(cdr.getCdr_start()),
                        fmt.print(cdr.getCdr_answer()),
                        fmt.print(cdr.getCdr_end()),
                        cdr.getCdr_src(),
                        cdr.getCdr_dst(),
                        ETicketType.valueOf(cdr.getCdr_type()),
                        cdr.getCdr_duration(),
                        cdr.getCdr_linkedid(),
                        cdr.getCdr_bilsec(),
                        cdr.getCdr_clid(),
                        cdr.getCdr_dcontext(),
                        cdr.getCdr_peer_src(),
                        cdr.getCdr_peer_dst(),
                        cdr.getCdr_disposition()))
        );
        return listCdrDto;
    }

    /**
     * The parameters are boxed Longs, so dateTime == 0 unboxes it. A null dateTime throws
     * NullPointerException. Otherwise it pages like the Asterisk finder, sorted by id or by
     * dateTime.
     */
    public List<JCDRDto> findCdrPbxBycdrStart(Long id, Long dateTime)
    {
        List<JCdrPbx> listCdrPbx;
        // Without a start time, page by id instead
        if (dateTime == 0)
        {
            listCdrPbx = repoCdrPbx.findCdrPbxByid(id, PageRequest.of(0, 1000, Sort.by("id")));
        } else
        {
            listCdrPbx = repoCdrPbx.findCdrPbxBycdrStart(new DateTime(dateTime), PageRequest.of(0, 1000, Sort.by("dateTime")));
        }

        List<JCDRDto> listCdrDto = new ArrayList<>();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        // Unlike the cdrType lookup, this mapping passes an empty string and the record's routePbx
        // in the slots that the other method fills with null and 0.
        listCdrPbx.forEach(cdr ->
                listCdrDto.add(
                        new JCDRDto(cdr.getId(),
                                cdr.getLinkedId(),
                                cdr.getDateTime().getMillis(),
                                fmt.print(cdr.getDateTime()),
                                cdr.getSource(),
                                cdr.getDestination(),
                                cdr.getTicketType(),
                                cdr.getStatus(),
                                cdr.getDuration(),
                                "",
                                null,
                                cdr.getTrunk(),
                                cdr.getAccount_code(),
                                cdr.getInfo(),
                                cdr.getRecording_file(),
                                cdr.getRoutePbx(),
                                cdr.getDuration_ticket(),
                                cdr.getTransfer_extension()))
        );

        return listCdrDto;
    }

}
