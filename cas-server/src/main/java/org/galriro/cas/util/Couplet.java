package org.galriro.cas.util;

import java.io.Serializable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * This is {@link Couplet}.
 * Provides an immutable pair of objects denoting two related or coupled values.
 *
 * @param <L> the key type.
 * @param <R> the value type.
 */
public record Couplet<L, R>(L key, R value) implements Serializable {
    /**
     * To pair pair.
     *
     * @return the pair
     */
    public Pair toPair() {
        return Pair.of(key, value);
    }

    public L getLeft() {
        return key;
    }

    public R getRight() {
        return value;
    }

    /**
     * Of couplet.
     *
     * @param <L>   the type parameter
     * @param <R>   the type parameter
     * @param left  the left
     * @param right the right
     * @return the couplet
     */
    public static <L, R> Couplet of(final L left, final R right) {
        return new Couplet<>(left, right);
    }

}
