/*
 * Supplies an ObservableSource<T> to callers through its single source() method.
 */
package app.rx.fusion;

import io.reactivex.ObservableSource;

public interface ObservableSourceProvider<T> {
    ObservableSource<T> source();
}
