package org.galriro.cas.authentication.principal;

import java.io.Serializable;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * An application that asks for tickets, known by its id (its URL).
 */
@Getter
@RequiredArgsConstructor
public class Service implements Serializable {

    private static final long serialVersionUID = -5140216536384209733L;

    private final String id;
}
