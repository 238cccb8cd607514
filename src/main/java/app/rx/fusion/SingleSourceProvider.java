/*
 * Supplies a SingleSource<T> to callers through its single source() method.
 */
package app.rx.fusion;

import io.reactivex.SingleSource;

public interface SingleSourceProvider<T> {
    SingleSource<T> source();
}
