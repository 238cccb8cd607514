package app.rx.fusion;

import io.reactivex.w_2;

public interface SingleSourceProvider<T> {
    /**
     * Hands back the underlying source object so callers can reach it directly.
     */
    w_2<T> source();
}
