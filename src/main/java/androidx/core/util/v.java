/*
 * Generic supplier that returns a value of type T when called.
 */
package androidx.core.util;

public interface v<T> {
    T get();
}
