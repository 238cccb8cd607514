/*
 * Builds an unmodifiable two-element list through ImmutableListFactory; WorkStatus uses it for the
 * choices offered while on duty.
 */
package com.dortemex.android.business.homepage.constant;

import java.util.List;

public final class PairListFactory {

    public static <E> List<E> listOf(final E e1, final E e2) {
        return ImmutableListFactory.listOf(e1, e2);
    }

}
