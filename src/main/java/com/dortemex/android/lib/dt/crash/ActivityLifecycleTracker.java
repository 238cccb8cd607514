/*
 * Records activity lifecycle events into a background log and tracks when the app moves between
 * foreground and background. Each callback builds a "class[-pageUnique] event" string and posts it
 * to a HandlerThread, whose handler adds a UTC timestamp and inserts the line through xcrash.a_2.
 * onActivityStarted and onActivityStopped share a set of started activity hash codes. The first
 * start after the set empties marks foreground, and the last stop marks background and saves the
 * time in preferences. An app-start report goes out on the first start this tracker sees, and
 * again on returning after more than 30 seconds in background.
 */
package com.dortemex.android.lib.dt.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dortemex.android.lib.util.log.AppLog;
import app.report.PageIdentifiable;
import com.dortemex.android.lib.dt.core.util.PrefsUtil;
import com.dortemex.android.lib.dt.core.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String GO_BACK_TIME_KEY = "app_go_back_time";
    /**
     * Filled by onActivityStarted and drained by onActivityStopped, so its size counts activities
     * between onStart and onStop; hash codes are stored instead of Activity references.
     */
    private final Set<Integer> resumedActivityHashes = new HashSet<>();
    private Handler handler;
    /**
     * Set when the last counted activity stops and cleared on the next foreground transition, so
     * the 30 second check cannot fire on the very first launch.
     */
    private boolean inBackground;
    /**
     * Keeps the "onStartInit" report to one per tracker instance.
     */
    private boolean startReported;
    /**
     * Runs on the HandlerThread's looper, so the timestamp formatting and xcrash insert happen off
     * the thread that delivers lifecycle callbacks.
     */
    public static class ForegroundLogHandler extends Handler{
        WeakReference<ActivityLifecycleTracker> activityRef = null;
        public ForegroundLogHandler(Looper looper,ActivityLifecycleTracker activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without an obj are ignored; obj is cast to String because sendLog only ever
            // puts a String there.
            if(msg!=null && msg.obj!=null){
                String logMessage = (String)msg.obj;
                xcrash.a_2.getInstance().insertData(TimeUtils.getCurrentDataByUTC() + " " + logMessage);
            }
        }
    }

    public ActivityLifecycleTracker(){
        // The log thread starts in the constructor, so handler is already set when the first
        // callback reaches sendLog.
        startLogThread();
    }

    /**
     * For example, an activity com.x.Home implementing PageIdentifiable with page id "p1" being
     * resumed yields "com.x.Home-p1 onResume"; a null activity logs nothing.
     */
    private void logLifecycle(Activity activity,String lifecycleInfo) {
        if(activity!=null){
            String className =activity.getClass().getName();
            if(activity instanceof PageIdentifiable){
                className = className+"-"+((PageIdentifiable) activity).getPageUnique();
            }
            sendLog(className+" "+lifecycleInfo);
        }
    }

    /**
     * Posting instead of inserting directly keeps the write on the log thread; if handler is null
     * the line is dropped.
     */
    private void sendLog(String message) {
        Message msg = Message.obtain();
        msg.obj =message;
        if(handler!=null){
            handler.sendMessage(msg);
        }
    }

    /**
     * The thread is started before getLooper is called, since getLooper waits for a started thread
     * to create its looper.
     */
    private void startLogThread(){
        HandlerThread handlerThread =new HandlerThread("LIGHT_HOUSE_THREAD");
        handlerThread.start();
        handler = new ForegroundLogHandler(handlerThread.getLooper(),this);
    }

    /**
     * Keyed by hashCode, so adding an activity that is already present changes nothing.
     */
    void addActivity(Activity activity) {
        if(activity!=null){
            resumedActivityHashes.add(activity.hashCode());
        }
    }

    int getActivityCount() {
        return resumedActivityHashes.size();
    }
    boolean containsActivity(Activity activity) {
        if(activity!=null){
            return resumedActivityHashes.contains(activity.hashCode());
        }

        return false;
    }
    void removeActivity(Activity activity) {
        if(activity!=null){
            resumedActivityHashes.remove(activity.hashCode());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logLifecycle(activity,"onCreate");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logLifecycle(activity,"onDestroy");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logLifecycle(activity,"onPause");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logLifecycle(activity,"onResume");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logLifecycle(activity,"onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Sent on the first start regardless of foreground state, before the activity is counted.
        if(!startReported){
            CrashReporter.getInstance().reportAppStart(activity.getApplicationContext(),"onStartInit");
            startReported = true;
        }

        // A repeated onStart for an activity already counted is ignored, so the count is not
        // inflated and no second onStart line is logged.
        if (!containsActivity(activity)) {
            addActivity(activity);
            // A count of 1 right after adding means no activity was started before this one.
            if (getActivityCount() == 1) {//app 切换到前台
                AppLog.v("app 进入前台");
                // With no saved time the default 0 gives a very large interval, but inBackground
                // is still false on first launch, so no report is sent then.
                long lastTime = PrefsUtil.getInstance(activity).getLong(GO_BACK_TIME_KEY,0L);
                long interval = System.currentTimeMillis() - lastTime;
                // Example: backgrounded at 100000 ms and restarted at 145000 ms gives 45000 >
                // 30000, so "onStart30S" is reported; restarted at 120000 ms gives 20000 and no
                // report.
                if(interval>30*1000 && inBackground){
                    AppLog.v("app 进入前台  启动上报");
                    CrashReporter.getInstance().reportAppStart(activity.getApplicationContext(),"onStart30S");
                }
                inBackground = false;
            }

            logLifecycle(activity,"onStart");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops for activities that were never counted are ignored entirely, including their
        // onStop log line.
        if (containsActivity(activity)) {
            removeActivity(activity);
            if (getActivityCount() == 0) {//app 切换到后台
                AppLog.v("app 进入后台");
               inBackground = true;
               // This saved timestamp is what the next foreground transition measures its interval
               // against.
               PrefsUtil.getInstance(activity).saveLong(GO_BACK_TIME_KEY,System.currentTimeMillis());
            }

            logLifecycle(activity,"onStop");
        }
    }
}
