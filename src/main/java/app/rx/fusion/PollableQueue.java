/*
 * A SimpleQueue whose poll drops the checked Exception but may still return null.
 */
package app.rx.fusion;

import io.reactivex.annotations.Nullable;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Nullable
    @Override
    T poll();
}
