package com.dortemex.android.lib.push.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the blocking push calls (token requests, topic changes) off the calling thread, one after
 * another.
 */
public class PushExecutor {

    private static volatile PushExecutor sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-executor");
        thread.setDaemon(true);
        return thread;
    });

    private PushExecutor() {
    }

    public static PushExecutor getInstance() {
        if (sInstance == null) {
            synchronized (PushExecutor.class) {
                if (sInstance == null) {
                    sInstance = new PushExecutor();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
