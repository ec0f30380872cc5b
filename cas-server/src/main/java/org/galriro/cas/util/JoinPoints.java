/*
 * Builds an AspectJ method-execution join point for a named method of a type, with the target as
 * both this and target.
 */
package org.galriro.cas.util;

import java.lang.reflect.Modifier;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Builds the execution join point that a method hands to its around closure.
 */
public final class JoinPoints {

    private JoinPoints() {
    }

    public static JoinPoint of(final Class<?> type, final String method, final Object target, final Object... args) {
        Factory factory = new Factory(type.getSimpleName() + ".java", type);
        // The signature always says public, no parameters and an Object return, whatever the real
        // method; a new factory is made per call.
        return Factory.makeJP(factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, method,
            type, new Class[0], new String[0], new Class[0], Object.class), 0), target, target, args);
    }
}
