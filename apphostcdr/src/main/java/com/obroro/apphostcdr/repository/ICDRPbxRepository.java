/*
 * Reads call records from the cdr_pbx table in two ways. The two native recursive queries find a
 * seed set of rows whose number ends with the given digits, of one cdr_type, within a time window
 * around a given moment. They then repeatedly add rows joined to rows already found. JPQL queries
 * return records after a given id or timestamp, with paging and sort set by the caller. The native
 * SQL uses MySQL-style date_sub/date_add.
 */
package com.obroro.apphostcdr.repository;

import com.obroro.apphostcdr.entity.JCdrPbx;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * In both recursive queries, LIKE %?1 matches any value ending in the argument, so "1234" also
 * matches "5551234". SQL's AND binds tighter than OR, so a row joins when it matches (transfer
 * extension and equal duration) or shares a linkedid. UNION drops duplicate rows, so the recursion
 * stops once no new rows appear. For a moment of 12:00:00, the originated window is 11:59:50 to
 * 12:00:10. The received window is 11:59:30 to 12:00:25.
 */
public interface ICDRPbxRepository extends JpaRepository<JCdrPbx, Object>
{

    // Outgoing calls to the number near the given time, followed recursively through transfers and linked legs
    @Query(value = "WITH RECURSIVE pbx AS ( "
            + "       SELECT * FROM cdr_pbx  WHERE cdr_dst like %?1 AND cdr_date BETWEEN date_sub(?2, interval 10 SECOND) AND date_add(?2, interval 10 SECOND) AND cdr_type = 0 "
            + "         UNION "
            + "        SELECT pbx.* FROM cdr_pbx AS pbx, pbx AS p WHERE pbx.cdr_src = p.cdr_transfer_extension AND pbx.cdr_duration = p.cdr_duration OR pbx.cdr_linkedid = p.cdr_linkedid "
            + "        ) SELECT * FROM pbx order by cdr_date",
            nativeQuery = true)
    List<JCdrPbx> getCdrPbxByOriginated(String cdrDstOrSrc, DateTime cdrAnswer);

    // Incoming calls from the number near the given time, followed recursively through transfers and linked legs
    @Query(value = "WITH RECURSIVE pbx AS ( "
            + "       SELECT * FROM cdr_pbx WHERE  cdr_src like %?1 AND cdr_date BETWEEN date_sub(?2, interval 30 SECOND) AND date_add(?2, interval 25 SECOND) AND cdr_type = 1 "
            + "        UNION "
            + "        SELECT pbx.* FROM cdr_pbx AS pbx, pbx AS p WHERE pbx.cdr_dst = p.cdr_transfer_extension AND pbx.cdr_duration = p.cdr_duration OR pbx.cdr_linkedid = p.cdr_linkedid "
            + "        ) SELECT * FROM pbx order by cdr_date",
            nativeQuery = true)
    List<JCdrPbx> getCdrPbxByReceived(String cdrDstOrSrc, DateTime cdrAnswer);

    /**
     * Only ids strictly greater than the argument are returned. Passing the last id of one batch
     * therefore starts the next batch without overlap.
     */
    @Query("SELECT p FROM JCdrPbx p WHERE p.id > ?1")
    List<JCdrPbx> findCdrPbxByid(Long id, PageRequest page);

    /**
     * Filters on the mapped dateTime property, not the cdr_date column name used in the native
     * queries.
     */
    @Query("SELECT p FROM JCdrPbx p WHERE p.dateTime > ?1")
    List<JCdrPbx> findCdrPbxBycdrStart(DateTime dateTime, PageRequest page);

}
