/*
 * Runs callbacks through one dispatcher chosen when the class loads. When a main looper exists,
 * each execute call posts the runnable to the main thread through a new Handler. Otherwise each
 * call hands it to a newly created cached thread pool. Callers get the shared instance from get().
 */
package com.dortemex.android.lib.uikit.toast;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CallbackDispatcher {
    private static final CallbackDispatcher instance = createDispatcher();

    /**
     * Falls back to the thread-pool variant when there is no main looper or when asking for it
     * throws.
     */
    private static CallbackDispatcher createDispatcher() {
        try {
            if (Looper.getMainLooper() == null) {
                return new CallbackDispatcher();
            }
            return new MainLooperDispatcher();
        } catch (Exception e) {
            return new CallbackDispatcher();
        }
    }

    public static CallbackDispatcher get() {
        return instance;
    }

    public Executor defaultCallbackExecutor() {
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        this.defaultCallbackExecutor().execute(runnable);
    }

    static class MainLooperDispatcher extends CallbackDispatcher {

        @Override
        public Executor defaultCallbackExecutor() {
            return new MainLooperDispatcher.MainThreadExecutor2();
        }

        static class MainThreadExecutor2 implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                this.handler.post(command);
            }
        }
    }
}
