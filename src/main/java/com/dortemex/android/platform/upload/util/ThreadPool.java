package com.dortemex.android.platform.upload.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 上传使用的共享线程池
 */
public class ThreadPool {

    private static final int DEFAULT_POOL_SIZE = 3;
    private static volatile ThreadPool instance;
    private final ThreadPoolExecutor executor;

    private ThreadPool() {
        executor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool instance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * With an unbounded queue only the core threads run, so the core size follows the maximum.
     */
    public synchronized void setMaximumPoolSize(int maximumPoolSize) {
        if (maximumPoolSize <= 0) {
            return;
        }
        if (maximumPoolSize >= executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(maximumPoolSize);
            executor.setCorePoolSize(maximumPoolSize);
        } else {
            executor.setCorePoolSize(maximumPoolSize);
            executor.setMaximumPoolSize(maximumPoolSize);
        }
    }
}
