/*
 * Runs crash-report work off the calling thread: execute hands each Runnable to the shared
 * ThreadPoolManager. The class also keeps a lazily built pool of three named threads behind
 * getExecutor, created once under double-checked locking.
 */
package com.dortemex.android.lib.dt.core.network;

import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CrashExecutor {
    private CrashExecutor() {
    }

    private static final int POOL_SIZE = 3;
    /**
     * volatile makes the double-checked read in getExecutor see a fully built pool, so no thread
     * sees a half-constructed executor.
     */
    private static volatile ThreadPoolExecutor executor;

    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (CrashExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("TH.CrashRequest"));
                    // Lets the core threads end after three idle seconds, so the pool holds no
                    // threads while idle.
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final String threadName;

        NamedThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, threadName);
        }
    }

    public static void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
