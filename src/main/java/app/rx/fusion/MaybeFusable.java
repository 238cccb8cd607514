/*
 * Lets an implementer hand out a Maybe<T> through fuseToMaybe.
 */
package app.rx.fusion;

import io.reactivex.Maybe;

public interface MaybeFusable<T> {
    Maybe<T> fuseToMaybe();
}
