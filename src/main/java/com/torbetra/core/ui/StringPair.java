/*
 * Two pairs are equal when both parts match by Objects.equals, nulls included, and hashCode hashes
 * the same two parts, so it agrees with equals for use as a map key.
 */
package com.torbetra.core.ui;

import java.util.Objects;

/**
 * Two values that together make a map key.
 */
public final class StringPair<F, S> {

    public final F first;
    public final S second;

    public StringPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StringPair)) {
            return false;
        }
        StringPair<?, ?> other = (StringPair<?, ?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
