/*
 * Application base that stores itself as the static instance in onCreate and then runs setup in
 * two stages. The first stage sets up the instrumentation hook, the context holder and the router
 * every time; the second runs per-process globals only once readPrivateNotice is true. It keeps
 * activityLinkedList as a stack of live activities in creation order, with the last one on top,
 * fed by the lifecycle callbacks and skipping excluded names. The close, finish and top-lookup
 * helpers walk that list from the end. Started and stopped callbacks count visible activities to
 * flip appInFront, with pendingConfigChanges absorbing restarts caused by configuration changes.
 */
package com.dortemex.android.business.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.debug.DebugModule;
import com.dortemex.android.business.base.env.ApiEnvironmentManager;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.TakeSendCarPageFragment;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.tool.inter.IAppFrontBackListener;
import com.dortemex.android.platform.tool.inter.INotificationPermission;
import logging.Logger2;
import permission.PermissionBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Set;

public class BaseApplication extends Application
    implements IAppFrontBackListener, Application.ActivityLifecycleCallbacks {
    /**
     * Appended in onActivityCreated and removed in onActivityDestroyed, so the last element is the
     * most recently created live activity that is still tracked; every helper below treats that
     * element as the top.
     */
    public LinkedList<Activity> activityLinkedList;
    /**
     * 应用的BaseApplication
     */
    protected static BaseApplication instance;
    protected INotificationPermission notificationPermission;
    /**
     * Starts true; onAppBack and onAppFront flip it as the started-activity count crosses zero.
     */
    protected boolean appInFront = true;
    /**
     * initAfterAuth returns at once while this is false, so whoever sets it must call
     * initAfterAuth afterwards for the per-process setup to run.
     */
    public boolean readPrivateNotice = false;
    public boolean initFinish = false;
    /**
     * Activities started and not yet stopped, not counting restarts caused by configuration
     * changes.
     */
    private int startedCount;
    /**
     * Goes negative by one for each activity stopped for a configuration change; the matching
     * restart pays it back instead of raising startedCount, so a rotation fires neither onAppBack
     * nor onAppFront.
     */
    private int pendingConfigChanges;
    /**
     * 不被关闭老的页面的Activity
     */
    private String[] excludedActivityNames = {
            "login.LoginActivityNew","login.LoginActivity", "login.LoginActivityV2",
            "com.dortemex.android.business.message.activity.PushMessageHandleActivity"
            ,"com.dortemex.android.business.web.message.FakeMethodRouterActivity"
    };
    /**
     * Compared with getLocalClassName(), which gives the class name relative to the app package;
     * activities whose names are listed here are never tracked, so no helper finishes them.
     */
    private Set<String> excludedActivities =
            new HashSet<>(Arrays.asList(excludedActivityNames));

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Logs a card-reader payment that went wrong: what happened, the order, the amount, the trade's reference, the
     * reader's message, the card and the reader's channel (the POS result and signature screens call it).
     */
    public void makeYunPosPayLog(String event, String orderNo, String amount, String tradeRef, String message,
                                 String cardNo, String channel) {
        // Joins everything into one error-level line tagged PosPayLog; a null argument shows up as
        // the text null.
        Logger2.e("PosPayLog", event + " " + channel + " orderNo=" + orderNo + " amount=" + amount
                + " tradeRef=" + tradeRef + " cardNo=" + cardNo + " " + message);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The cold_start timing begins here, ahead of MultiDex.install, so that work falls inside
        // the measurement.
        TakeSendCarPageFragment.beginTimeCalculate("cold_start");
        MultiDex.install(base);
        String processName = AppInfo2.getProcessName(this);
        boolean appProcess = AppInfo2.isCurrentAppProcess(this, processName);
        /** 初始化updateTime **/
        if (processName != null && appProcess) {
            UrlConfig.lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Finishes the pages above the newest instance of class_ but keeps that page itself.
     */
    public void closePageBeforeActivity(Class<?> class_) {
        closePageBeforeActivity(class_, false);
    }

    /**
     * 关闭指定Activity之前的页面
     *
     * @param className                 类名
     * @param stayThePageToBeClosedFlag 是否同时关闭指定的页面
     */
    public void closePageBeforeActivity(Class<?> className, boolean stayThePageToBeClosedFlag) {
        try {
            if (ObjectUtil.checkNotNull(this.activityLinkedList)) {
                // The first pass only checks that the class is tracked at all; without it, the
                // backward pass below would finish every tracked activity when the class is
                // absent.
                boolean flag = false;
                for (Activity activity : activityLinkedList) {
                    if (TextUtils.equals(activity.getClass().getName(), className.getName())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    int size = activityLinkedList.size();
                    // Walks down from the top, finishing each page until it reaches the newest
                    // match. For the list [A, B, C, D] and class B, D and C are finished, B is
                    // also finished when the flag is true, and A stays. finish() does not remove
                    // entries here; that happens later in onActivityDestroyed, so the indices stay
                    // valid during the loop.
                    for (int i = size - 1; i >= 0; i--) {
                        if (TextUtils.equals(activityLinkedList.get(i).getClass().getName(), className.getName())) {
                            if (stayThePageToBeClosedFlag) {
                                activityLinkedList.get(i).finish();
                            }
                            return;
                        } else {
                            activityLinkedList.get(i).finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null class argument, is only logged and the method returns
            // normally.
            Logger2.e(e.getMessage());
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        ScreenshotManager.get(BaseApplication.this).stopListen();
        if (null != activityLinkedList) {
            // The list only shrinks later through onActivityDestroyed, so finishing inside this
            // loop does not modify it while it is iterated.
            for (Activity activity : activityLinkedList) {
                activity.finish();
            }
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Killing background processes needs KILL_BACKGROUND_PROCESSES. Without that permission,
        // or when the call throws SecurityException, the process ends through System.exit(0)
        // instead.
        boolean allowKillProcess = PermissionBuilder.with(null).hasPermissions(this, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        if (activityManager != null && allowKillProcess) {
            try {
                activityManager.killBackgroundProcesses(getPackageName());

            } catch (SecurityException e) {
                e.printStackTrace();
                System.exit(0);
            }
        } else {
            System.exit(0);
        }
    }

    /**
     * finish指定的Activity  如果正确finish则返回true
     *
     * @param className 类名
     */
    public boolean finishActivity(Class<?> className) {
        // Unlike finishTopActivity(Class), this finishes every tracked instance of the class, not
        // just the newest. It returns true if at least one matched; it returns false for no match,
        // a missing list or any exception.
        try {
            if (ObjectUtil.checkNotNull(this.activityLinkedList)) {
                boolean flag = false;
                for (Activity activity : activityLinkedList) {
                    if (TextUtils.equals(activity.getClass().getName(), className.getName())) {
                        activity.finish();
                        flag = true;
                    }
                }
                return flag;
            }
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
        return false;
    }

    /**
     * Called from onActivityCreated right after each tracked activity is appended; it does nothing
     * here.
     */
    protected void onActivityAdded(Activity activity) {

    }

    /**
     * 关闭最顶层的Activity
     */
    public void finishTopActivity() {
        // An empty or missing list leaves everything as it is.
        if (null != activityLinkedList && activityLinkedList.size() > 0) {
            activityLinkedList.getLast().finish();
        }
    }

    /**
     * 获取最顶层的Activity
     *
     * @return 最顶部的Activity
     */
    public Activity getTopActivity() {
        if (ObjectUtil.checkNotNull(this.activityLinkedList)) {
            try {
                // getLast() throws NoSuchElementException on an empty list, so both an empty and a
                // missing list give null.
                return activityLinkedList.getLast();
            } catch (NoSuchElementException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取最顶层的Activity名称
     *
     * @return 最顶层的Activity名称
     */
    public String getTopActivityName() {
        if (null != activityLinkedList && activityLinkedList.size() > 0) {
            // Returns the package-relative name, the same form excludedActivities uses; it returns
            // an empty string when nothing is tracked.
            return activityLinkedList.getLast().getLocalClassName();
        }
        return "";
    }

    /**
     * 初始化
     */
    public void initAPP() {
        // initWithoutAuth always runs first; initAfterAuth then does its work only if
        // readPrivateNotice is already true.
        initWithoutAuth();
        initAfterAuth();
    }

    public void initAfterAuth() {
        if (!readPrivateNotice) {
            return;
        }
        String processName = AppInfo2.getProcessName(this);
        boolean appProcess = AppInfo2.isCurrentAppProcess(this, processName);
        // From Android P on, processes may not share one WebView data directory, so each non-main
        // process uses its own process name as the suffix.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && !appProcess) {
            /*WebView所设置的文件数据目录隔离*/
            WebView.setDataDirectorySuffix(processName);
        }
        // The full setup runs in the main process and in cn.dortemex.merchant:web; other processes
        // and a null name skip it.
        if (processName != null && (appProcess || processName.equals("cn.dortemex.merchant:web"))) {
            initAppProcess();
        }
    }

    public void initAppProcess() {
        initGlobal();
        if (THServiceManager.get(IBusinessBaseService.class).getAppIsDebugBuild()) {
            // Only in debug builds, as reported by IBusinessBaseService, is the swim lane read
            // from key_orion_swim_lane, with an empty default.
            DebugModule.swimLane = MmkvStore.getString(this, "key_orion_swim_lane", "");
        }
    }


    public void initGlobal() {
        // The cached fields take the version name, device model, OS release, current time and
        // device UUID. cachedBrand and cachedChannelId are built from them, so they must be
        // assigned after them.
        AppConfig.cachedToken = AppInfo2.getVersionName(getApplicationContext());
        AppConfig.cachedCityCode = Build.MODEL;
        AppConfig.cachedShopId = Build.VERSION.RELEASE;
        AppConfig.lastSyncTime = System.currentTimeMillis();
        AppConfig.cachedRegion = DeviceIdHelper.getDeviceUuid();
        // For example, version 5.2.0 on model Pixel 7 gives Demo_Shop_Android_5.2.0_Pixel 7 here
        // and A-5.2.0 for cachedChannelId.
        AppConfig.cachedBrand = "Demo_Shop_Android_" + AppConfig.cachedToken + "_" + AppConfig.cachedCityCode;
        AppConfig.cachedChannelId = "A-" + AppConfig.cachedToken;
        // The same values under the names the business pages read them by.
        AppConfig.versionName = AppConfig.cachedToken;
        AppConfig.appVersion = AppConfig.cachedToken;
        AppConfig.appVersionName = AppConfig.cachedToken;
        AppConfig.appVersionDisplayName = AppConfig.cachedToken;
        AppConfig.APP_VERSION = AppConfig.cachedToken;
        AppConfig.appVersionTag = AppConfig.cachedChannelId;
        AppConfig.deviceId = AppConfig.cachedRegion;
        AppConfig.userAgent = AppConfig.cachedBrand;
        // The environment code comes from ApiEnvironmentManager's initial environment, and isDebug
        // is taken from the same manager.
        AppConfig.applyEnvironmentCode(ApiEnvironmentManager.getInstance().getInitApiEnvironment().getCode());
        AppConfig.isDebug = ApiEnvironmentManager.getInstance().isDebug();
    }

    /**
     * 路由初始化
     */
    public void initRouter() {
        // AppConfig.isDebug is assigned in initGlobal, which initAPP reaches only after this
        // method, so at startup this reads the value it held before; getAppCanChangeHost is the
        // other way to turn on router logging and debug mode.
        if (AppConfig.isDebug || THServiceManager.get(IBusinessBaseService.class).getAppCanChangeHost()) {
            // 打开日志
            ARouter.openLog();
            // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
            ARouter.openDebug();
        }
        // The route-table cache has to be written before ARouter.init, which loads the tables from
        // it.
        registerRouteTables();
        ARouter.init(instance); // 尽可能早，推荐在Application中初始化
    }

    /**
     * The route tables that the route compiler writes for this build, and ARouter's own.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    /**
     * ARouter finds its route tables by scanning the app's dex files, which a host without them cannot do. Its own
     * cache of table names is filled here instead, for this version, so that ARouter.init loads the tables from it.
     */
    private void registerRouteTables() {
        // Only names whose classes load go into the set; a missing table is logged and left out.
        Set<String> tables = new HashSet<>();
        for (String name : ROUTE_TABLES) {
            try {
                Class.forName(name);
                tables.add(name);
            } catch (ClassNotFoundException e) {
                Logger2.e("route table not built: " + name);
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Stores the table names with the installed version name and code. commit() writes
            // synchronously, so the cache is in place when ARouter.init runs right after. If the
            // package lookup fails, nothing is written.
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e("route tables not registered: " + e.getMessage());
        }
    }

    public void initWithoutAuth() {
        // Runs whether or not readPrivateNotice is set: the instrumentation hook, then the context
        // holder, then the router.
        ActivityHookUtil.hookInstrumentation(this);
        ContextHolder.init(this);//上下文辅助类
        initRouter();
    }

    /**
     * 外部判断应用是否在前台
     */
    public boolean isAppOnFront() {
        return appInFront;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracked activities are appended and then handed to onActivityAdded; excluded ones skip
        // both steps.
        if (!excludedActivities.contains(activity.getLocalClassName())) {

            activityLinkedList.add(activity);
            onActivityAdded(activity);
            Logger2.e("doUserIdentity" + activity.getLocalClassName() + " onActivityCreated activityLinkedList.size() = " + activityLinkedList.size());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!excludedActivities.contains(activity.getLocalClassName())) {
            // Excluded pages were never added, so only tracked ones are removed; remove(Object)
            // drops the first equal entry.
            activityLinkedList.remove(activity);
        }
        Logger2.e("doUserIdentity" + activity.getLocalClassName() + " onActivityDestroyed activityLinkedList.size() = " + activityLinkedList.size());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // onAppFront fires when no activity was counted as started before this one. After a
        // rotation, the stop sets pendingConfigChanges to -1 while startedCount stays at 1; the
        // restart sees 1, so no front event fires, and pendingConfigChanges returns to 0 without
        // counting.
        if (startedCount <= 0) {
            Logger2.e("doUserIdentity onAppFront()");
            this.onAppFront();
        }
        if (this.pendingConfigChanges < 0) {
            this.pendingConfigChanges++;
        } else {
            this.startedCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop caused by a configuration change only records a pending restart; otherwise the
        // count drops, and reaching zero means no activity is visible, so onAppBack fires.
        if (activity.isChangingConfigurations()) {
            this.pendingConfigChanges--;
        } else if (--this.startedCount <= 0) {
            this.onAppBack();
        }
    }

    @Override
    public void onAppBack() {
        appInFront = false;
    }

    /**
     * 应用程序到前台
     */
    @Override
    public void onAppFront() {
        appInFront = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance has to be set before initAPP because initRouter passes it to ARouter.init.
        instance = this;
        initAPP();
    }

    /**
     * 在内存空虚的时候，调用 System.gc()进行回收
     */
    @Override
    public void onLowMemory() {
        Logger2.e("内存不足");
        // System.gc() is only a request; the runtime decides whether to collect.
        System.gc();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        Logger2.e("app被回收了， onTerminate()");
        super.onTerminate();
        System.exit(0);
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);

    }

    public void setINotificationPermission(INotificationPermission notificationPermission) {
        this.notificationPermission = notificationPermission;
    }

    /**
     * 关闭栈中最上层的指定Activity，成功则返回true
     */
    public boolean finishTopActivity(Class<?> className) {
        // Finishes only the newest tracked instance of the class and returns false when none is
        // tracked.
        Activity activity = getTopActivity(className);
        if (ObjectUtil.checkNotNull(activity)) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * 获取指定Activity
     *
     * @param className 类名
     * @return 指定的Activity
     */
    public Activity getTopActivity(Class<?> className) {
        try {
            if (ObjectUtil.checkNotNull(this.activityLinkedList)) {
                int size = activityLinkedList.size();
                // Searches from the end, so the most recently created match wins; any exception,
                // such as a null class argument, gives null.
                for (int i = size - 1; i >= 0; i--) {
                    if (TextUtils.equals(activityLinkedList.get(i).getClass().getName(), className.getName())) {
                        return activityLinkedList.get(i);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e(e.getMessage());
            return null;
        }
        return null;
    }
}
