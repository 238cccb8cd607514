/*
 * Gives view models a lifecycle that AutoDispose can bind Rx streams to, plus a shared
 * CompositeDisposable and a toast message LiveData. A BehaviorSubject starts at CREATED, and
 * onCleared pushes CLEARED. The corresponding-events function maps CREATED to CLEARED, so streams
 * scoped to this provider end when the view model is cleared. The deprecated DisposingObserver
 * instead adds each subscription to compositeDisposable, which onCleared disposes after the
 * superclass call.
 */
package com.baijiayun.liveuibase.base

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

abstract class BaseViewModel : ViewModel(), LifecycleScopeProvider<BaseViewModel.ViewModelEvent> {

    companion object {

        /**
         * Streams bound while the last event is CREATED end at CLEARED. There is no event after
         * CLEARED, so binding then throws LifecycleEndedException.
         */
        private val CORRESPONDING_EVENTS = CorrespondingEventsFunction<ViewModelEvent> { lastEvent ->
            when (lastEvent) {
                ViewModelEvent.CREATED ->
                    ViewModelEvent.CLEARED
                ViewModelEvent.CLEARED ->
                    throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
            }
        }
    }

    /**
     * Starts at CREATED, so peekLifecycle has a value from construction on.
     */
    private val lifecycleEvents = BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    protected val compositeDisposable: CompositeDisposable = CompositeDisposable()


    enum class ViewModelEvent { CREATED, CLEARED }

    val showToastMessage = MutableLiveData<Int>()

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> {
        return BaseViewModel.CORRESPONDING_EVENTS
    }

    override fun lifecycle(): Observable<ViewModelEvent> {
        return lifecycleEvents.hide()
    }

    open fun subscribe() {

    }

    protected override fun onCleared() {
        // CLEARED is emitted first, so every AutoDispose-scoped stream ends before the manual
        // disposables are disposed.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
        compositeDisposable.dispose()
    }

    override fun peekLifecycle(): ViewModelEvent? {
        return lifecycleEvents.value
    }

    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    @kotlin.Deprecated(message = "请使用 AutoDispose")
    abstract inner class DisposingObserver<T> : Observer<T> {
        override fun onComplete() {

        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        @CallSuper
        override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
        }

    }
}
