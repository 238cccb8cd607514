/*
 * Tracks whether the app is in the foreground by counting started activities. A new app-start
 * report is sent when the app returns after more than 30 seconds away. A text line for each
 * activity lifecycle event goes to a background HandlerThread, where MyHandler prefixes a UTC time
 * string and passes it to a_2. The time of going to the background is saved through PrefsUtil.
 */
package com.dortemex.android.lib.lighthouse;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dortemex.android.lib.dt.core.util.PrefsUtil;
import com.dortemex.android.lib.dt.core.util.TimeUtils;

import java.lang.ref.WeakReference;

import xcrash.a_2;
import xcrash.n;

public class ThDataActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Prefs key holding the wall-clock time at which the started-activity count last dropped to
     * zero.
     */
    private static final String APP_GO_BACK_TIME = "app_go_back_time";

    public ThDataActivityLifecycleCallbacks() {
        initHandler();
    }

    private int activityStartCount;
    private Handler mHandler;
    /**
     * False on a new instance, so the first foreground entry in a process never reports, even if
     * the saved time is old. ThCrash.init already sends a start report then.
     */
    private boolean isGoBack;

    private void initHandler() {
        // All event lines are handled on this one thread in the order they are sent, off the
        // caller's thread.
        HandlerThread handlerThread = new HandlerThread("LIGHT_HOUSE_THREAD");
        handlerThread.start();
        mHandler = new MyHandler(handlerThread.getLooper(), this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        handleMessage(activity.getClass().getName() + " onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartCount++;  //数值++
        //数值从0变到1说明是从后台切到前台
        if (activityStartCount == 1) {
            //从后台切到前台
            n.v("app 进入前台");
            long goBackTime = PrefsUtil.getInstance(activity).getLong(APP_GO_BACK_TIME, 0);
            long goFrontTime = System.currentTimeMillis();
            long duration = goFrontTime - goBackTime;
            //大于30秒的进入前台上报一次启动上报
            if (duration > 30 * 1000 && isGoBack) {
                n.v("app 进入前台  启动上报");
                Report.getInstance().reportAppStart(activity.getApplicationContext());
            }
            isGoBack = false;
        }
        handleMessage(activity.getClass().getName() + " onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleMessage(activity.getClass().getName() + " onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handleMessage(activity.getClass().getName() + " onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--; //数值--
        //数值从1到0说明是从前台切到后台
        if (activityStartCount == 0) {
            //从前台切到后台
            n.v("app 进入后台");
            isGoBack = true;
            PrefsUtil.getInstance(activity).saveLong(APP_GO_BACK_TIME, System.currentTimeMillis());
        }
        handleMessage(activity.getClass().getName() + " onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        handleMessage(activity.getClass().getName() + " onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        handleMessage(activity.getClass().getName() + " onDestroy");
    }

    private void handleMessage(String msg) {
        Message message = Message.obtain();
        message.obj = msg;

        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    public static class MyHandler extends Handler {

        WeakReference<ThDataActivityLifecycleCallbacks> weakReference = null;

        public MyHandler(Looper looper, ThDataActivityLifecycleCallbacks callbacks) {
            super(looper);
            weakReference = new WeakReference<>(callbacks);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A non-null obj is cast to String; each sender in this class puts a String.
            if (msg != null && msg.obj != null) {
                String msgInfo = (String) msg.obj;
                String timeStr = TimeUtils.getCurrentDataByUTC();

                msgInfo = timeStr + " " + msgInfo;

                a_2.getInstance().insertData(msgInfo);
            }
        }
    }
}
