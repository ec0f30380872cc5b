/*
 * Gives CRUD access to JExtension rows keyed by Long. It also allows JPA Specification filters,
 * which JExtensionService uses.
 */
package com.obroro.apphostcdr.repository;

import com.obroro.apphostcdr.entity.JExtension;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;

public interface IExtensionRepository extends CrudRepository<JExtension, Long>, JpaSpecificationExecutor<JExtension>
{
}
