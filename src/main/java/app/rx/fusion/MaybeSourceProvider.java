package app.rx.fusion;

import io.reactivex.e0_2;

public interface MaybeSourceProvider<T> {
    /**
     * Hands back the underlying source object so callers can reach it directly.
     */
    e0_2<T> source();
}
