// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). This part is its small RxJava helper, written from the calls the SDK's UI code makes.
package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * RxJava helpers of the live UI.
 */
public class RxUtils {

    /**
     * Emits the view's id on each click. The view's click listener is set on subscription and
     * cleared on dispose.
     */
    public static Observable<Integer> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v.getId());
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }

    /**
     * Disposes the subscription if there is one and it is still running.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
