/*
 * Runs a caller's Runnable over and over on a private background thread, with a fixed delay
 * between runs. startPolling runs the task at once on the caller's thread, then posts a wrapper
 * that runs the task and schedules itself again. Each task gets one wrapper, kept in mTaskMap and
 * used as the handle for posting and removing callbacks. endPolling stops the wrapper and shuts
 * the thread down, and after that every post call does nothing because handler is null.
 */
package com.dortemex.mpos.service.pollingservice;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public final class WLPollingService implements PollingService {

    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Maps each caller's task to its self-rescheduling wrapper, so that repeated starts with the
     * same task reuse one wrapper.
     */
    private Map<Runnable, Runnable> mTaskMap = new HashMap<>();


    /**
     * The looper thread starts here with an empty name, and setServiceName renames it later.
     */
    public WLPollingService(){
        handlerThread=new HandlerThread("");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void startPolling(final Runnable runnable,
                              final long interval, boolean runImmediately) {

        if(runImmediately){
            runnable.run();
        }

        synchronized (this) {
        // A wrapper is created only the first time a task is seen.
        if(mTaskMap.get(runnable)==null){
            Runnable ps =new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    scheduleDelayedPost(WLPollingService.this,runnable,interval);
                }
            };
            mTaskMap.put(runnable,ps);
        }
        }

        // post removes any pending copy of the wrapper before posting, so calling startPolling
        // twice with the same task keeps only one pending run.
        post(runnable, interval);
    }

    @Override
    public synchronized void endPolling(Runnable runnable) {
        if(handler != null && mTaskMap.containsKey(runnable)){
            handler.removeCallbacks(mTaskMap.get(runnable));
            // Clearing handler makes later posts no-ops, including the wrapper's own reschedule if
            // it is in the middle of a run.
            handler = null;
        }
        if(handlerThread != null) {
            // quitSafely lets messages that are already due finish, then ends the looper.
            handlerThread.quitSafely();
            handlerThread = null;
        }
        System.gc();
    }

    @Override
    public final PollingService setServiceName(String serviceName) {
        handlerThread.setName(serviceName);
        return this;
    }

    @Override
    public String getServiceName() {
        return handlerThread.getName();
    }


    private synchronized void post(Runnable runnable) {
        if (handler != null&&runnable!=null) {
            Runnable ps =mTaskMap.get(runnable);
            handler.removeCallbacks(ps);
            handler.post(ps);
        }
    }

    private synchronized void post(Runnable runnable, long delayMillis) {
        if (handler != null&&runnable!=null) {
            Runnable ps =mTaskMap.get(runnable);
            handler.removeCallbacks(ps);
            handler.postDelayed(ps, delayMillis);
        }
    }

    /**
     * The static helper lets the wrapper reach the private post through the outer instance.
     */
    static void scheduleDelayedPost(WLPollingService pollingService,Runnable runnable,long delayMillis){
        pollingService.post(runnable,delayMillis);
    }

    @Override
    public void startPolling(Runnable runnable, long interval) {
        startPolling(runnable,interval,true);
    }
}
