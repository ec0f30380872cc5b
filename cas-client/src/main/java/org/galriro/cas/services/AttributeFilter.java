package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

/**
 * Adds no members beyond Entity. Implementations carry the filter settings.
 */
public interface AttributeFilter extends Entity {

}
