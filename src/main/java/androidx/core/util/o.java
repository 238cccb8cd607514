/*
 * Generic predicate that returns a boolean verdict for one value.
 */
package androidx.core.util;

public interface o<T> {
    boolean test(T value) ;
}
