/*
 * Generic single-argument callback that consumes a value and returns nothing.
 */
package androidx.core.util;

public interface c<T> {
    void accept(T t);
}
