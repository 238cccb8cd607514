/*
 * Supplies a Reactive Streams Publisher<T> through its single source() method.
 */
package app.rx.fusion;

import org.reactivestreams.Publisher;

public interface PublisherSourceProvider<T> {
    Publisher<T> source();
}
