/*
 * Abstract page lifecycle: code sets states, and one observer added through addObserver is told of
 * each change; ObservablePageLifecycle is an implementation.
 */
package com.dortemex.android.lib.track.pageview.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dortemex.android.lib.track.pageview.PageObserver;

/**
 * class PageLifecycle：页面生命周期，方便其它类监听，在页面的生命周期变化时去做对应的事
 */

public abstract class PageLifecycle {
    @MainThread
    public abstract void addObserver(@NonNull PageObserver observer);

    @MainThread
    @NonNull
    public abstract State getCurrentState();

    public abstract void setCurrentState(State state);

    @MainThread
    public abstract void removeObserver();

    /**
     * PAUSED and STOPPED are separate values, so each lifecycle step maps to exactly one state.
     */
    public enum State {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED;
    }
}
