package com.dortemex.android.lib.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A repeating timer: every interval each registered listener is called on the main thread.
 * The timer runs while at least one listener is registered and stops by itself once the owning
 * activity (if one was given) is finishing or destroyed.
 */
public class CountDownHelper {

    public interface CountDownCallback {
        void onInterval();
    }

    private final Activity activity;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CountDownCallback> callbacks = new ArrayList<>();
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                stopAll();
                return;
            }
            for (CountDownCallback callback : new ArrayList<>(callbacks)) {
                if (!running) {
                    break;
                }
                callback.onInterval();
            }
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public CountDownHelper(Activity activity, long interval) {
        this.activity = activity;
        this.interval = interval;
    }

    /** Registers the listener; the first one starts the timer. */
    public void addTimeListener(CountDownCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (!running) {
            running = true;
            handler.postDelayed(tick, interval);
        }
    }

    /** Unregisters the listener; when none is left the timer stops. */
    public void removeTimeListener(CountDownCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            stop();
        }
    }

    /** Stops the timer and forgets every listener. */
    public void stopAll() {
        callbacks.clear();
        stop();
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
