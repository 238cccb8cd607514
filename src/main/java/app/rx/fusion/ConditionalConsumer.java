/*
 * A FlowableSubscriber that adds tryOnNext, a boolean-returning way of delivering an item.
 */
package app.rx.fusion;

import io.reactivex.FlowableSubscriber;

public interface ConditionalConsumer<T> extends FlowableSubscriber<T> {
    boolean tryOnNext(T t);
}
