/*
 * Measures how long each Activity stays visible. It is registered as application lifecycle
 * callbacks, so it sees every Activity of the app. When an Activity starts, the time since boot is
 * stored in a record keyed by its class name. When it stops, the end time goes into that same
 * record, and a positive duration is passed to the listener.
 */
package com.dortemex.android.lib.dt.usability;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityStayTracker implements Application.ActivityLifecycleCallbacks{

    // 定义回调接口
    public interface StayDurationListener {
        /**
         * Called only with a positive duration in milliseconds, computed from the record's two
         * clock readings.
         */
        void calStayDuration(String className, long durationMillis);
    }

    private final StayDurationListener stayDurationListener;
    /**
     * Holds one record per class name, created on first use and never removed by this class. Two
     * live instances of one Activity class share a record, so the later start overwrites the
     * earlier start time.
     */
    private final ConcurrentHashMap<String, PageStayRecord> pageStayRecords = new ConcurrentHashMap<>();


    /**
     * Returns the stored record for pageName, or creates and stores one with zero times, so
     * callers never receive null.
     */
    public PageStayRecord getPageStayModel(String pageName) {
        PageStayRecord model;
        if (pageStayRecords.containsKey(pageName)) {
            model = pageStayRecords.get(pageName);
        } else {
            model = new PageStayRecord();
            model.className = pageName;
            pageStayRecords.put(pageName,model);
        }
        return model;
    }

    public ActivityStayTracker(StayDurationListener listener) {
        this.stayDurationListener = listener;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        PageStayRecord model = getPageStayModel(activity.getComponentName().getClassName());
        // The clock counts from boot and is not moved by wall-clock changes, so endTime minus
        // startTime is a real elapsed interval.
        model.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        PageStayRecord model = getPageStayModel(activity.getComponentName().getClassName());
        model.endTime = SystemClock.elapsedRealtime();

        if (stayDurationListener != null) {
            // A stop with no recorded start leaves startTime at 0, so getStayTime gives -1 and
            // nothing is reported; a null listener also suppresses reporting.
            if (!model.isDirty()) {
                stayDurationListener.calStayDuration(model.className, model.getStayTime());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
