/*
 * Declares JPQL queries over JCdrAsterisk records that return rows strictly after a given id or
 * start time. The caller's Pageable sets the batch size and the sort order.
 */
package com.obroro.apphostcdr.repository;

import com.obroro.apphostcdr.entity.JCdrAsterisk;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ICDRAsteriskRepository extends JpaRepository<JCdrAsterisk, Object>
{

    @Query("SELECT a FROM JCdrAsterisk a WHERE a.id > ?1")
    List<JCdrAsterisk> findCdrAsteriskByid(long id, Pageable pageable);

    /**
     * Compares against the entity's cdr_start attribute. JCDRRepositoryImpl sorts this query by
     * the same attribute name.
     */
    @Query("SELECT a FROM JCdrAsterisk a WHERE a.cdr_start > ?1")
    List<JCdrAsterisk> findCdrAsteriskBycdrStart(DateTime cdrStart, Pageable pageable);

}
