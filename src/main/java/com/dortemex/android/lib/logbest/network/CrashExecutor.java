/*
 * Runs background tasks: execute hands each Runnable to ThreadPoolManager's shared executor. The
 * class also defines a lazily created fixed pool of three threads, guarded by double-checked
 * locking on a volatile field, and names all of its threads through NamedThreadFactory.
 */
package com.dortemex.android.lib.logbest.network;

import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CrashExecutor {
    private static final int THREAD_COUNT = 3;
    private static volatile ExecutorService executor;

    private CrashExecutor() {
    }

    /**
     * Core and maximum size are both three with zero keep-alive and an unbounded queue, so extra
     * tasks wait in the queue instead of being rejected.
     */
    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (CrashExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT,
                            0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("TH.CrashRequest"));

                }
            }
        }
        return executor;
    }


    /**
     * Order and concurrency are whatever ThreadPoolManager provides.
     */
    public static void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }

    static class NamedThreadFactory implements ThreadFactory {

        private final String name;

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every thread from one factory gets the same name, so the name identifies the pool
            // but not the individual thread.
            return new Thread(r, name);
        }
    }
}
