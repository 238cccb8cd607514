/*
 * Wraps one element in an unmodifiable list through ImmutableListFactory, which throws if the
 * element is null.
 */
package com.dortemex.android.business.homepage.constant;

import java.util.List;

public final class SingleListFactory {

    public static <E> List<E> listOf(final E e) {
        return ImmutableListFactory.listOf(e);
    }

}
