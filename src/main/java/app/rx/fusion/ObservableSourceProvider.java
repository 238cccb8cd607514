package app.rx.fusion;

import io.reactivex.o0_2;

public interface ObservableSourceProvider<T> {
    /**
     * Hands back the underlying source object so callers can reach it directly.
     */
    o0_2<T> source();
}
