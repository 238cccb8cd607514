/*
 * Lets an implementer hand out a Flowable<T> through fuseToFlowable.
 */
package app.rx.fusion;

import io.reactivex.Flowable;

public interface FlowableFusable<T> {
    Flowable<T> fuseToFlowable();
}
