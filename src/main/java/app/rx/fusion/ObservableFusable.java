/*
 * Lets an implementer hand out an Observable<T> through fuseToObservable.
 */
package app.rx.fusion;

import io.reactivex.Observable;

public interface ObservableFusable<T> {
    Observable<T> fuseToObservable();
}
