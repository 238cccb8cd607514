package com.dortemex.android.lib.dt.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities: which one is on top and whether any is started (foreground).
 */
public class AppState implements Application.ActivityLifecycleCallbacks {

    private static final AppState INSTANCE = new AppState();

    private boolean initialized;
    private int startedCount;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * Every created and not yet destroyed activity.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * When the app last went to the background (ms), 0 while it is in the foreground.
     */
    private long appForegroundFalseTime;

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity last created or resumed, null when none is known. */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    public boolean isApplicationForeground() {
        return startedCount > 0;
    }

    /** When the app last went to the background (ms), 0 while it is in the foreground. */
    public long getAppForegroundFalseTime() {
        return appForegroundFalseTime;
    }

    /** Finishes every live activity. */
    public synchronized void finishAllActivities() {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
        synchronized (this) {
            activities.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        appForegroundFalseTime = 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                appForegroundFalseTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
        synchronized (this) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity tracked = activities.get(i).get();
                if (tracked == null || tracked == activity) {
                    activities.remove(i);
                }
            }
        }
    }
}
