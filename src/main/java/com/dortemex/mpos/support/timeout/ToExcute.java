/*
 * Wraps an Action in an RxJava Observable and runs it with a timeout in seconds. init builds the
 * source, which calls action.excute with the emitter. It also builds an observer that hands the
 * first item to action.callback, and on error reports the event and calls action.timeOut only for
 * timeouts. run then subscribes them with the schedulers the caller gives.
 */
package com.dortemex.mpos.support.timeout;

import android.content.Context;

import com.dortemex.mpos.model.BaseToModel;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.support.Action;
import com.dortemex.mpos.support.IExcute;
import com.dortemex.mpos.utils.GsonUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ToExcute<T extends BaseToModel> implements IExcute {
    /**
     * Both fields are null until init runs, and run checks for that.
     */
    private Observable<T> observable;
    private Observer<T> observer;


    @Override
    public final ToExcute<T> init(Context context, final Action action) {
        observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                action.excute(emitter);
            }
        });
        observer= new Observer<T>() {
            Disposable d;

            @Override
            public void onSubscribe(Disposable d) {
                this.d = d;
            }

            @Override
            public void onNext(T entity) {
                action.callback(entity.getState(), entity);
                if (d != null && !d.isDisposed()) {
                    // Disposing after the first item means only one result ever reaches callback.
                    d.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Sends every error to AccountSender with its JSON form, its message and a
                // file:line location taken from the stack frame two levels below getStackTrace.
                AccountSender.addErrorEvent(AccountSender.MPOS_TIMEOUT_ERROR,new AccountSender.Request(
                        GsonUtils.toJson(e),
                        e.getMessage(),
                        Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")
                ));
                // timeout() signals TimeoutException when nothing is emitted within timeOut
                // seconds, and other errors get no Action callback.
                if (e instanceof TimeoutException) {
                    action.timeOut(e);
                }
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        return this;
    }

    @Override
    public final void run(int timeOut, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        if (observable != null && observer != null) {
            // The timeout is counted on the subscribe scheduler, and callbacks then run on the
            // observe scheduler.
            observable.timeout(timeOut, TimeUnit.SECONDS)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(observer);
        }
    }
}
