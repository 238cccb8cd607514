// Stand-in for AutoDispose's view-detach Completable (package com.uber.autodispose.android): autodispose-android is not
// served, and the tree's copy of the view scope provider (d_2) names it b_2.
package com.uber.autodispose.android;

import android.os.Looper;
import android.view.View;

import com.uber.autodispose.OutsideScopeException;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;

/** Completes when the view is detached from its window; fails if the view is not attached when subscribed. */
final class b_2 extends Completable {
    private final View view;

    b_2(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Listener listener = new Listener(view, observer);
        observer.onSubscribe(listener);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onError(new IllegalStateException("Views can only be bound to on the main thread!"));
            return;
        }
        if (!view.isAttachedToWindow()) {
            observer.onError(new OutsideScopeException("View is not attached!"));
            return;
        }
        view.addOnAttachStateChangeListener(listener);
        if (listener.isDisposed()) {
            view.removeOnAttachStateChangeListener(listener);
        }
    }

    static final class Listener extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        private final View view;
        private final CompletableObserver observer;

        Listener(View view, CompletableObserver observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (!isDisposed()) {
                observer.onComplete();
            }
        }

        @Override
        protected void onDispose() {
            view.removeOnAttachStateChangeListener(this);
        }
    }
}
