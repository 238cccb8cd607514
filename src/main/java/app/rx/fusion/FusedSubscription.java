/*
 * Joins the QueueFusable queue contract and a Reactive Streams Subscription in one type.
 */
package app.rx.fusion;

import org.reactivestreams.Subscription;

public interface FusedSubscription<T> extends QueueFusable<T>, Subscription {

}
