/*
 * Builds an unmodifiable two-element list by delegating to ImmutableListFactory, so a null element
 * throws.
 */
package com.dortemex.android.business.homepage.constant;

import java.util.List;

public final class DualListFactory {

    public static <E> List<E> listOf(final E e1, final E e2) {
        return ImmutableListFactory.listOf(e1, e2);
    }

}
