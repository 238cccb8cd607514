/*
 * Chooses how callbacks run. If android.os.Build can be loaded, tasks are posted to the Android
 * main thread's looper; otherwise they go to a cached thread pool. get() returns the one instance
 * chosen when the class loads, and execute hands each task to whatever defaultCallbackExecutor
 * returns.
 */
package com.dortemex.android.lib.toast;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CallbackExecutor {

    private static final CallbackExecutor instance = createInstance();

    /**
     * Class.forName succeeds only when Android framework classes are on the classpath, so the
     * missing-class case selects the plain Java executor.
     */
    private static CallbackExecutor createInstance() {
        try {
            Class.forName("android.os.Build");
            return new MainThreadExecutor2();//CallbackExecutor in Android env
        } catch (ClassNotFoundException ignored) {
        }
        return new CallbackExecutor();//CallbackExecutor in Java env
    }

    static class MainThreadExecutor2 extends CallbackExecutor {
        static class MainThreadPoster implements Executor {
            private final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(final Runnable runnable) {
                mainHandler.post(runnable);
            }
        }

        @Override
        public Executor defaultCallbackExecutor() {
            return new MainThreadPoster();
        }
    }

    public static CallbackExecutor get() {
        return instance;
    }

    public Executor defaultCallbackExecutor() {
        return Executors.newCachedThreadPool();
    }

    /**
     * Asks for a new executor on every call: a new main-looper Handler on Android, a new cached
     * pool otherwise.
     */
    public void execute(final Runnable runnable) {
        Executor e = defaultCallbackExecutor();
        e.execute(runnable);
    }

}
