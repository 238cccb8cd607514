/*
 * Contract for a source that emits connectivity changes as an RxJava Observable for a given
 * Context, and that also takes error reports.
 */
package network;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.Observable;

public interface NetworkObserver {
    Observable<Connectivity> observeNetworkConnectivity(Context context);

    void onError(String message, Exception exception);
}
