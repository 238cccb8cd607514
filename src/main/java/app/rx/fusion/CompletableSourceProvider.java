/*
 * Supplies a CompletableSource to callers through its single source() method.
 */
package app.rx.fusion;

import io.reactivex.CompletableSource;

public interface CompletableSourceProvider {
    CompletableSource source();
}
