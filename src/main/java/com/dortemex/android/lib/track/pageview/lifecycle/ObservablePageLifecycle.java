/*
 * Stores a lifecycle state and forwards each change to a single observer: setCurrentState records
 * the state, then calls the PageObserver method matching it.
 */
package com.dortemex.android.lib.track.pageview.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.track.pageview.PageObserver;

public class ObservablePageLifecycle extends PageLifecycle {

    private Activity activity;

    private PageObserver observer;

    private State currentState;

    /**
     * Holds one observer only; a second call replaces the first.
     */
    @Override
    public void addObserver(@NonNull PageObserver observer) {
        this.observer = observer;
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return currentState;
    }

    @Override
    public void setCurrentState(State state) {
        currentState = state;
        // The state is recorded before this check, so it stays current even with no observer
        // attached.
        if (observer == null) {
            return;
        }
        switch (state) {
            case CREATED:
                observer.onCreate();
                break;
            case STARTED:
                observer.onStart();
                break;
            case RESUMED:
                observer.onResume();
                break;
            case PAUSED:
                observer.onPause();
                break;
            case STOPPED:
                observer.onStop();
                break;
            case DESTROYED:
                observer.onDestroy();
                break;
            default:
                break;
        }

    }

    /**
     * After this, state changes are still recorded but reach no observer.
     */
    @Override
    public void removeObserver() {
        observer = null;
    }
}
