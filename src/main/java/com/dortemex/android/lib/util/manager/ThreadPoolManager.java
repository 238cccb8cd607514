/*
 * Lazily builds one process-wide thread pool and forwards tasks to it. The synchronized
 * getInstance makes the first caller construct the single manager, whose constructor creates the
 * executor once. Core and maximum sizes are both twice the processor count, and the queue is
 * unbounded, so extra tasks wait in the queue rather than adding threads. Core threads may time
 * out after 60 idle seconds. execute and remove ignore null and otherwise pass straight to the
 * executor, whose threads come from the nested factory.
 */
package com.dortemex.android.lib.util.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理器
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance = null;

    private long keepAliveTime = 60L;
    private TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * For example, 4 available processors gives 8 core threads.
     */
    private int corePoolSize =
            Runtime.getRuntime().availableProcessors() * 2;
    /**
     * Equal to the core size, so the pool never grows past it; with an unbounded queue the maximum
     * would not be used anyway.
     */
    private int maximumPoolSize = corePoolSize;

    private ThreadPoolExecutor executor = null;

    private ThreadPoolManager() {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                (keepAliveTime), keepAliveUnit, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory());
        // Without this, core threads would stay alive forever; with it, an idle pool shrinks to
        // zero threads after keepAliveTime.
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (runnable == null)
            return;
        executor.execute(runnable);
    }

    public void remove(Runnable runnable) {
        if (runnable == null)
            return;
        // ThreadPoolExecutor.remove only takes a task out of the queue; a task already running is
        // not stopped.
        executor.remove(runnable);
    }

    /**
     * Creates non-daemon threads with normal priority, named with a
     * per-factory pool number and a running thread number.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so every factory instance takes the next pool number; the manager creates one
         * factory, so its threads normally get pool number 1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Threads go in the security manager's group when one is installed, otherwise in the
            // group of the thread that builds the factory.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Produces names such as "Acme-pool-1-thread-3" once combined with the per-thread
            // counter.
            namePrefix = "Acme-" + "pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM use its default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset to keep pool threads uniform.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
