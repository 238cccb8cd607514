package com.dortemex.android.lib.mvvm.inter;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to a {@link BaseViewModelLifecycleObserver}.
 */
public class IBaseViewModel_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Receives every callback this adapter dispatches.
     */
    final BaseViewModelLifecycleObserver mReceiver;

    IBaseViewModel_LifecycleAdapter(BaseViewModelLifecycleObserver receiver) {
        this.mReceiver = receiver;
    }

   /**
    * Calls the receiver's callback that matches the incoming event.
    *
    * @param owner the {@link LifecycleOwner} parameter of incoming events.
    * @param event the incoming {@link Lifecycle.Event} parameter.
    * @param onAny whether to call the onAny callback
    * @param logger helper for call approving, null if not used.
    */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger approves every call. Otherwise the logger records each method name and
        // refuses a repeat call within the same dispatch pass.
        boolean hasLogger = logger != null;
        // The onAny pass returns before the event checks, so one call never runs both onAny and an
        // event-specific callback.
        if (onAny) {
            if (!hasLogger || logger.approveCall("onAny", 4)) {
                mReceiver.onAny(owner, event);
            }
            return;
        }
        // An event that matches none of these checks, such as ON_ANY without onAny, falls through
        // and calls nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
