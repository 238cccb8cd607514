/*
 * Turns a view's window detachments into an Observable stream: each detach emits the same shared
 * marker object. Subscribing must happen on the main thread, and disposing the subscription
 * unregisters the listener from the view.
 */
package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class c_2 implements ObservableOnSubscribe<Object> {

    final View a;
    /**
     * Every detach emits this single shared instance, so subscribers learn only that a detach
     * happened.
     */
    static final Object b = new Object();

    public c_2(View view) {
        this.a = view;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // RxAndroid's check throws when called off the main thread, because view listeners must be
        // touched there.
        MainThreadDisposable.verifyMainThread();
        a_2 listener = new a_2(emitter);
        // The listener is set as the emitter's disposable before registration, so disposing runs
        // onDispose and removes it from the view.
        emitter.setDisposable(listener);
        a.addOnAttachStateChangeListener(listener);
    }

    // Emits a signal each time the view is detached from its window.
    class a_2 extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        final ObservableEmitter<Object> b;

        public a_2(ObservableEmitter<Object> emitter) {
            this.b = emitter;
        }

        @Override
        protected void onDispose() {
            c_2.this.a.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            b.onNext(c_2.b);
        }
    }
}
