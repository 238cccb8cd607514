/*
 * Runs repeating tasks on one shared background HandlerThread behind a lazily created singleton.
 * mTaskMap maps each caller's Runnable to a wrapper that runs it and then reposts itself, so the
 * gap between runs is the run time plus interval: interval 1000 and a 200 ms task start at about
 * 1000, 2200, 3400.
 */
package com.dortemex.mpos.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public final class WLPollingService {

    private static volatile WLPollingService instance;

    public static WLPollingService getInstance() {
        if (instance == null) {
            synchronized (WLPollingService.class) {
                if (instance == null) {
                    instance = new WLPollingService();
                }
            }
        }
        return instance;
    }

    private HandlerThread handlerThread;
    private volatile Handler handler;

    private Map<Runnable, Runnable> mTaskMap = new HashMap<>();

    private WLPollingService() {
    }

    private void post(Runnable runnable, long delay) {
        // Reading the volatile field once keeps the check and both calls on the same Handler; once
        // endPolling has cleared it, the repost is skipped and the loop stops.
        Handler h = handler;
        if (h != null && runnable != null) {
            Runnable task = mTaskMap.get(runnable);
            // Removing the pending wrapper first keeps at most one scheduled run per task.
            h.removeCallbacks(task);
            h.postDelayed(task, delay);
        }
    }

    private void post(Runnable runnable) {
        if (handler != null && runnable != null) {
            Runnable task = mTaskMap.get(runnable);
            handler.removeCallbacks(task);
            handler.post(task);
        }
    }

    private void startPolling(final Runnable runnable, final long interval, boolean isPostimmediately) {
        if (isPostimmediately) {
            post(runnable);
        }
        Runnable task = mTaskMap.get(runnable);
        // One wrapper per runnable is built and reused; calling again with the same runnable
        // changes only the next delay, since the wrapper keeps the interval it captured first.
        if(task == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    repostTask(WLPollingService.this, runnable, interval); //循环任务
                }
            };
            mTaskMap.put(runnable, task);
        }
        post(runnable, interval);
    }

    static void repostTask(WLPollingService wlPollingService, Runnable runnable, long interval) {
        wlPollingService.post(runnable, interval);
    }

    /**
     * The first call creates and starts the thread and handler; later calls reuse them until
     * endPolling. The first run comes after interval, not immediately.
     */
    public void startPolling(Runnable runnable,String handlerThreadName, long interval) {
        // handlerThreadName is used only when a new thread is created.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(handlerThreadName);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // 开始轮询任务，延时interval
        startPolling(runnable, interval,false);
    }

    public void endPolling(Runnable runnable) {
        if (handler != null && mTaskMap.containsKey(runnable)){
            handler.removeCallbacks(mTaskMap.get(runnable)); //移除轮询任务
            handler = null;
        }

        // Quitting the thread stops every task on it, not only this runnable; quitSafely still
        // delivers messages already due, and mTaskMap keeps the wrappers.
        if (handlerThread != null) {
            handlerThread.quitSafely(); //退出线程
            handlerThread = null;
        }
        System.gc();
    }
}
