/*
 * Queue contract for non-null values offered singly or in pairs, with a poll that may throw or
 * return null.
 */
package app.rx.fusion;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public interface SimpleQueue<T> {
    boolean offer(@NonNull T value);

    boolean offer(@NonNull T v1, @NonNull T v2);

    @Nullable
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
