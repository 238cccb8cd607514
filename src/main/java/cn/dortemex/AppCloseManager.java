/*
 * Tracks the app's activities through lifecycle callbacks. Once every started activity has stopped
 * and a home screen is on top, it asks a remote config whether to close the app, then finishes all
 * activities and kills the process. init must run first: it records the start time, creates both
 * lists and registers the callbacks that fill them. Moving from zero to one visible activity also
 * reconnects the socket. The close decision runs in the config callback and checks a switch, a
 * minimum run time and a daily hour window, then rechecks the foreground state before killing.
 */
package cn.dortemex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.config.ConfigCallback;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.tigertalk.socket.SocketManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.Date;
import java.util.LinkedList;

import logging.Logger2;

import org.json.JSONObject;

public class AppCloseManager {

    private static final AppCloseManager INSTANCE = new AppCloseManager();
    /**
     * Created and not yet destroyed activities, newest at the front; null until init, so
     * getTopActivity returns null before then.
     */
    private LinkedList<Activity> activityStack = null;
    /**
     * Activities between onStarted and onStopped; when it is empty, no activity is visible.
     */
    private LinkedList<Activity> startedActivities = null;

    /**
     * Set in init; both the run-time check and the tracked duration measure from it.
     */
    private long startTime = 0;

    private AppCloseManager() {
    }

    /**
     * Beyond this many entries the oldest created activity is dropped, so it is neither reported
     * as top nor finished before the kill.
     */
    private static final int MAX_ACTIVITY_COUNT = 100;


    public static AppCloseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化栈
     */
    public void init(Application application) {
        startTime = System.currentTimeMillis();
        activityStack = new LinkedList<>();
        startedActivities = new LinkedList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Reassigned on every stop, so it only ever reflects the most recent stopped activity.
            private boolean isChangingConfigs = false;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // addFirst keeps the newest activity at index 0, where getTopActivity reads it;
                // the 101st live activity pushes the oldest out.
                activityStack.addFirst(activity);

                if (activityStack.size() > MAX_ACTIVITY_COUNT) {
                    activityStack.removeLast();
                }

                if (activity != null) {
                    Logger2.e("蓝虎App杀进程计划:onActivityCreate, " + activity.getLocalClassName() + ",size:" + (startedActivities != null ? startedActivities.size() : 0));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // An empty list means no activity was visible, so this start brings the app to the
                // foreground (including the first launch) and reconnects the socket; a connect
                // failure is only printed and tracking continues.
                if (startedActivities.size() == 0) {
                    try {
                        Logger2.e("蓝虎客服Socket重连:蓝虎App进入前台，开始Socket重连");
                        SocketManager.getInstance().connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startedActivities.add(activity);

                Logger2.e("蓝虎App杀进程计划:onActivityStarted, " + activity.getLocalClassName() + ",size:" + startedActivities.size());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != null) {
                    Logger2.e("蓝虎App杀进程计划:onActivityResumed, " + activity.getLocalClassName() + ",size:" + (startedActivities != null ? startedActivities.size() : 0));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null) {
                    Logger2.e("蓝虎App杀进程计划:onActivityPaused, " + activity.getLocalClassName() + ",size:" + (startedActivities != null ? startedActivities.size() : 0));
                }
            }


            @Override
            public void onActivityStopped(Activity activity) {
                isChangingConfigs = activity.isChangingConfigurations();
                // Removes only the first entry equal to the stopped activity; a stop for an
                // untracked activity leaves the list unchanged.
                for (int i = 0; i < startedActivities.size(); i++) {
                    if (startedActivities.get(i).equals(activity)) {
                        startedActivities.remove(i);
                        break;
                    }
                }
                // Only the stop that empties the list, and not one caused by rotation or another
                // configuration change, starts the close check.
                if (startedActivities.size() == 0) {
                    if (!isChangingConfigs) {
                        checkCloseConfig();
                    }
                }
                Logger2.e("蓝虎App杀进程计划:onActivityStopped," + activity.getLocalClassName() + ",size:" + startedActivities.size());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps the stack to live activities so its front stays a valid top activity.
                activityStack.remove(activity);
            }
        });
    }


    /**
     * Runs when the app goes to the background. It gives up unless a home screen is on top, then
     * fetches the "android-close-app" config asynchronously. Each check in onSuccess returns
     * early, and finishAndKill is reached only when all of them pass.
     */
    private void checkCloseConfig() {
        Logger2.e("蓝虎App杀进程计划:蓝虎App进入后台");
        if (!isInMainActivity()) {
            Logger2.e("蓝虎App杀进程计划:启动失败,未在主界面");
            return;
        }
        ConfigManager.getInstance().asyncCommonConfig("android-close-app", new ConfigCallback() {
            @Override
            public void onSuccess(String configText) {
                try {
                    Logger2.e("蓝虎App杀进程计划:" + configText);
                    // Any exception here, including the one isOn throws for a config that parses
                    // to null, is only logged by the catch and the app keeps running.
                    CloseConfig config = JSON.parseObject(configText, CloseConfig.class);

                    // maxRunTime is compared with the milliseconds elapsed since init, so a value
                    // of 7200000 needs two hours of running before closing is allowed.
                    long currentTime = System.currentTimeMillis();

                    if (!CloseConfig.isOn(config)) {
                        Logger2.e("蓝虎App杀进程计划:未开启");
                        return;
                    }

                    //app未达到最大连续运行时间
                    if ((currentTime - startTime) < config.getMaxRunTime()) {
                        Logger2.e("蓝虎App杀进程计划:app未达到连续运行时长");
                        return;
                    }

                    // Both bounds are clock times today, or tomorrow for hours above 24; with
                    // start 2 and end 5, a check at 03:30 passes and one at 06:00 returns.
                    long start = hourToMillis(config.getAbleStartHour());
                    long end = hourToMillis(config.getAbleEndHour());

                    //当前时间未在生效时间范围
                    if (currentTime < start || currentTime > end) {
                        Logger2.e("蓝虎App杀进程计划:当前时间未在生效时间范围内");
                        return;
                    }
                    finishAndKill();
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }
            }

            // A failed config request does nothing; the next move to the background tries again.
            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    /**
     * The config arrives asynchronously, so this rechecks that a home screen is still on top and
     * nothing is started; if the user came back meanwhile, nothing happens.
     */
    private void finishAndKill() {
        if (isInMainActivity() && startedActivities.size() == 0) {
            try {
                JSONObject params = new JSONObject();

                // Time since init in milliseconds; a tracking failure is printed and does not stop
                // the kill.
                params.put("duration", System.currentTimeMillis() - startTime);

                SensorBuryData.track("AppCloseService", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.e("蓝虎App杀进程计划:启动成功");
            if (activityStack != null) {
                // Finishes every tracked activity before killing the process; activities already
                // dropped by the size cap are not finished here.
                for (Activity activity : activityStack) {
                    activity.finish();
                }
                activityStack.clear();
            }
            Process.killProcess(Process.myPid());
        }
    }


    /**
     * Turns an hour into epoch milliseconds on the current date, with minutes and seconds zeroed
     * but the current milliseconds left in place. Hours above 24 move to the next day, so 26 gives
     * tomorrow at 02:00. An hour of 24 goes through setHours, which the lenient Date rolls to the
     * next midnight.
     */
    private long hourToMillis(int hour) {
        Date date = new Date();
        if (hour > 24) {
            date.setDate(date.getDate() + 1);
            date.setHours(hour % 24);
            date.setMinutes(0);
            date.setSeconds(0);
        } else {
            date.setHours(hour);
            date.setMinutes(0);
            date.setSeconds(0);
        }

        return date.getTime();
    }

    //获取当前栈顶
    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            try {
                // The front holds the most recently created activity that has not been destroyed.
                return activityStack.getFirst();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public boolean isInMainActivity() {
        Activity topActivity = getTopActivity();

        if (topActivity == null) {
            Logger2.e("蓝虎App杀进程计划:未拿到topActivity");
            return false;
        }

        String activityName = topActivity.getLocalClassName();

        Logger2.e("蓝虎App杀进程计划:当前topActivity," + topActivity.getLocalClassName());

        //首页类名
        String mMainIndex = "com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5";

        String mMainIndex2 = "com.dortemex.android.business.homepage.homepagev1.OrderIndexActivity";

        String mMainIndex3 = "com.dortemex.android.business.homepage.activity.FunctionPageActivity";

        // Matches when the local class name occurs anywhere inside one of the three full names, so
        // a name relative to the app package still matches.
        return mMainIndex.contains(activityName) || mMainIndex2.contains(activityName) || mMainIndex3.contains(activityName);

    }

    /**
     * Filled by fastjson from the config text through the setters; the static isOn is the form the
     * close check uses.
     */
    public static class CloseConfig {
        private boolean on;
        private long maxRunTime;
        private int ableStartHour;
        private int ableEndHour;

        public int getAbleEndHour() {
            return ableEndHour;
        }

        public int getAbleStartHour() {
            return ableStartHour;
        }

        public long getMaxRunTime() {
            return maxRunTime;
        }

        public boolean isOn() {
            return on;
        }

        public void setAbleEndHour(int ableEndHour) {
            this.ableEndHour = ableEndHour;
        }

        public void setAbleStartHour(int ableStartHour) {
            this.ableStartHour = ableStartHour;
        }

        public void setMaxRunTime(long maxRunTime) {
            this.maxRunTime = maxRunTime;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        static boolean isOn(CloseConfig config) {
            return config.on;
        }
    }
}
