/*
 * Supplies a MaybeSource<T> to callers through its single source() method.
 */
package app.rx.fusion;

import io.reactivex.MaybeSource;

public interface MaybeSourceProvider<T> {
    MaybeSource<T> source();
}
