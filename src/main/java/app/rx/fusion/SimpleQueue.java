package app.rx.fusion;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public interface SimpleQueue<T> {
    boolean offer(@NonNull T pT);

    boolean offer(@NonNull T pT, @NonNull T pT1);

    /**
     * Returns null when empty and, unlike PollableQueue's override, may throw.
     */
    @Nullable
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
