package app.rx.fusion;

import io.reactivex.o_2;

public interface ConditionalConsumer<T> extends o_2<T> {
    /**
     * Returns true when the item was accepted; false lets the sender skip it.
     */
    boolean tryOnNext(T pT);
}
