package app.rx.fusion;

import io.reactivex.g_2;

public interface CompletableSourceProvider {
    /**
     * Hands back the underlying source object so callers can reach it directly.
     */
    g_2 source();
}
