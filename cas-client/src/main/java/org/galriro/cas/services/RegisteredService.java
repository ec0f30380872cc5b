/*
 * Registered service entity, serialized by Jackson with no type identifier.
 */
package org.galriro.cas.services;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.galriro.cas.entity.Entity;

/**
 * With Id.NONE, Jackson neither writes nor reads a type property for this hierarchy.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public interface RegisteredService extends Entity {

}
