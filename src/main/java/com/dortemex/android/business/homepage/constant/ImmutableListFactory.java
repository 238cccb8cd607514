/*
 * Copies the varargs elements into a new list, rejects nulls, and returns a read-only view of it.
 * The pair, dual and single list factories all delegate here.
 */
package com.dortemex.android.business.homepage.constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListFactory {

    // 不可修改的列表，元素不允许为null
    @SafeVarargs
    public static <E> List<E> listOf(final E... elements) {

        final List<E> list = new ArrayList<>(elements.length);
        for (final E e : elements) {
            // A null element throws NullPointerException right away, so no list is returned; for
            // example, listOf(a, null) fails on the second element.
            Objects.requireNonNull(e);
            list.add(e);
        }

        // The backing list is local and never escapes, so the read-only wrapper is the only way
        // anyone can reach it.
        return Collections.unmodifiableList(list);
    }

}
