/*
 * Application base class that prepares each process, starts the shared SDKs and tracks the app's
 * activities and foreground state. `attachBaseContext` gives each secondary process its own
 * WebView data directory. `onCreate` then calls `initAPP`, which does the full setup only in the
 * main process and the web sub-process. In those processes, lifecycle callbacks keep
 * `activityLinkedList` in creation order, with the newest at the tail. They also count started
 * activities to detect moving to the front or the back. On each return to the front while logged
 * in, the login is re-checked with the server after 12 hours and the launcher is reopened after 8
 * hours. Uncaught exceptions show a restart toast, finish the tracked activities and pass on to
 * the previously installed handler.
 */
package com.dortemex.android.midlib.lanhu.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.dortemex.android.library.push.core.PushManager;
import cn.dortemex.android.library.push.core.callback.PushCallback;
import cn.dortemex.android.library.push.core.entity.PushCommand;
import cn.dortemex.android.library.push.core.entity.PushMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.IKit;
import com.iflytek.cloud.SpeechUtility;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.lighthouse.ThCrash;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotMonitor;
import permission.PermissionBuilder;

import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.DeviceUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.WatchDogUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.TakeSendCarPageFragment;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.util.app.AppInitializer;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.callback.AppStatusListener;
import com.dortemex.android.midlib.lanhu.base.callback.INotificationPermission;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.kefu.manager.KefuManager;
import com.dortemex.android.midlib.lanhu.db.DbManager;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.net.Http;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.push.PushTokenUtil;
import com.dortemex.android.midlib.lanhu.util.DoraemonKitPlugin;
import com.dortemex.android.midlib.lanhu.util.MockerManager;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.NetworkStatus;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.thbase.lanhu.LanHuBaseApplication;
import com.dortemex.mpos.app.PayInit;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import rx_activity_result2.RxActivityResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Registers itself as the default uncaught exception handler in `initAPP`, so `uncaughtException`
 * below runs for crashes on any thread of the set-up processes.
 */
public class BaseApplication extends LanHuBaseApplication implements Thread.UncaughtExceptionHandler {
    /**
     * Assigned outside this class; `initRouter`, `initLibraries` and the push token callback all
     * pass it on, so it must be set before `onCreate` runs them.
     */
    protected static TuHuApplication instance;
    protected String dbName = "merchant.db";
    /**
     * Stays null until `registerLifecycleCallbacks` runs, so it is null in processes that skip the
     * full setup. The accessors below check for that case.
     */
    public LinkedList<Activity> activityLinkedList;
    //应用程序打开的activity数目
    private int startedCount;
    //横竖屏切换数要track
    private int configChangeCount;
    private AppStatusListener appStatusListener;
    private ICheckCarDispatch checkCarDispatch;
    private INotificationPermission notificationHandler;
    /**
     * The handler that was installed before this one, kept so that `uncaughtException` can still
     * hand the crash on to it after its own work.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private String processName;
    /**
     * Starts true because the process usually starts with a visible activity. After that, only
     * `onAppFront` and `onAppBack` change it.
     */
    private boolean isAppFront = true;
    // 不记录到activityLinkedList的页面
    private String[] ignoredActivityNames = {"login.LoginActivityNew", "login.LoginActivity", "login.LoginActivityV2",
        "message.PushMessageHandleActivity", "main.h5.FakeMethodRouterActivity"};
    /**
     * Matched against `Activity.getLocalClassName()`, which is the class name relative to the app
     * package. Entries must therefore use the same relative form, such as "login.LoginActivity".
     */
    private Set<String> ignoredActivities = new HashSet<String>(Arrays.asList(ignoredActivityNames));

    /**
     * Runs before `onCreate`, which is why the WebView suffixes are set here, ahead of any WebView
     * creation in this process.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        processName = AppInfo2.getProcessName(this);
        // Since Android 9, processes of one app cannot share a WebView data directory. Every
        // process except "cn.dortemex.merchant" gets its own suffix, for all three WebView types,
        // before any WebView is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !"cn.dortemex.merchant".equals(processName)){
            //安卓9.0 WebView多进程需要设置dataDirectorySuffix
            WebView.setDataDirectorySuffix(processName);
            android.webkit.WebView.setDataDirectorySuffix(processName);
            BridgeWebView.setDataDirectorySuffix(processName);
        }

        // The cold-start timer is started only in the app's own main process, not in
        // sub-processes.
        if (processName != null && AppInfo2.isCurrentAppProcess(this, processName)) {
            TakeSendCarPageFragment.beginTimeCalculate("cold_start");
        }
        // MultiDex must be installed before classes from secondary dex files are loaded.
        // `onCreate` and everything after it depend on this.
        MultiDex.install(base);
    }

    public static TuHuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAPP();
    }

    /**
     * Called once from `onCreate`. The RxJava error handler at the end is set in every process,
     * while everything inside the process check is set only in the main process and the web
     * sub-process.
     */
    public void initAPP() {

        ActivityHookUtil.hookInstrumentation(this);

        AppInitializer.init(this);

        LogUtils2.AppLog.init(AppConfig.isDebug, "TUHU_MERCHANT");

        processName = AppInfo2.getProcessName(this);
        boolean isMainThread = AppInfo2.isCurrentAppProcess(this, processName);
        // Only two processes get the full setup: the main process and the web sub-process named
        // here. Any other process, or one whose name could not be read, skips straight to
        // `initRxJava`.
        if (null != processName && (isMainThread || processName.equals("cn.dortemex.merchant:web"))) {

            checkCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
            initAppInfo();
            onAppInit();
            initRouter();
            // Walle reads the channel written into the signed APK. An APK without one yields null,
            // so a fixed default channel is used instead.
            AppConfig.channel = WalleChannelReader.getChannel(getApplicationContext());
            if (AppConfig.channel == null) {
                AppConfig.channel = "tuhu";
            }
            LogUtils2.AppLog.i("渠道为 " + AppConfig.channel);
            NetworkStatus.enabled.set(false);
            // Called by the lifecycle callbacks when the started-activity count crosses zero. Both
            // actions in `onAppFront` need a logged-in user; the front flag is set either way.
            appStatusListener = new AppStatusListener() {
                @Override
                public void onAppFront() {
                    if(THServiceManager.get(ILoginDispatch.class).getIsLogin()){
                        long loginDate = THServiceManager.get(ILoginDispatch.class).getLoginDate();
                        // 12 hours is 43,200,000 ms. Once the stored login date is that old, a
                        // server check runs; a successful check moves the login date forward, so
                        // the next check waits another 12 hours.
                        if (System.currentTimeMillis() - loginDate >= 12 * 60 * 60 * 1000) {
                            checkLoginExpiry();
                        }

                        // 距上次记录时间超过8小时，重新打开启动页
                        if(AppConfig.lastRestartTime != 0L && System.currentTimeMillis() - AppConfig.lastRestartTime > 8 * 60 * 60 * 1000){
                            // The relaunch needs a nonzero `lastRestartTime` and more than
                            // 28,800,000 ms (8 hours) since it. The time is reset right after each
                            // relaunch, so it fires at most once per 8 hours.
                            Intent intent = getBaseContext().getPackageManager().
                                getLaunchIntentForPackage(getBaseContext().getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            AppConfig.lastRestartTime = System.currentTimeMillis();
                        }
                    }
                    isAppFront = true;
                }

                @Override
                public void onAppBack() {
                    isAppFront = false;
                }
            };
            // Must run before any activity is created, or that activity is missing from
            // `activityLinkedList`. It also creates the list, which later calls in this block rely
            // on.
            registerLifecycleCallbacks();
            // Keeps the previous handler before replacing it, so crashes are chained rather than
            // swallowed.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            initSensor();
            MockerManager.getInstance().initMocker(this);
            KefuManager.getInstance().initSDK();

            Context context = getApplicationContext();
            // The extra map built in the callback below is attached to each crash report. It reads
            // the shop id, the current and last pages from MMKV, the environment, the device id
            // and the version.
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
            userStrategy.setAppChannel(AppConfig.channel);
            userStrategy.setUploadProcess(true);
            userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                    String errorStack) {
                    Map<String, String> yourExtraMap = new LinkedHashMap<>();
                    yourExtraMap.put("user", THServiceManager.get(ILoginDispatch.class).getShopId() + "-" + AppConfig.appVersionTag);
                    String currentPage = MmkvStore.getString(getApplicationContext(), "currentPage", "");
                    String lastPage = MmkvStore.getString(getApplicationContext(), "lastPage", "");
                    yourExtraMap.put("currentPage", currentPage);
                    yourExtraMap.put("lastPage", lastPage);
                    // In a test build the label is the environment index followed by a tag:
                    // indexes of 50 or more are tagged as pre-production, lower ones as test. For
                    // example, index 52 gives "52准生产" and index 3 gives "3测试". Any non-test build
                    // is labelled production.
                    yourExtraMap.put("environment", AppConfig.isTestEnv ? (AppConfig.envIndex + (AppConfig.envIndex >= 50 ?
                        "准生产" : "测试")) : "生产");
                    yourExtraMap.put("SCDeviceId", SensorTracker.getSensorsAndroidID(getApplicationContext()));
                    yourExtraMap.put("appVersion", AppConfig.versionName);
                    yourExtraMap.put("versionCode", getVersionCodeString());

                    yourExtraMap.put("releaseTime", AppConfig.releaseTime);

                    return yourExtraMap;
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                    String errorStack) {
                    try {
                        String extraData = "Extra data.";
                        return extraData.getBytes(StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            // Bugly starts here, with its debug flag off and the strategy above. The user id is
            // then set to the same analytics device id that `ThCrash` receives below.
            CrashReport.initCrashReport(getApplicationContext(), AppConfig.getBuglyAppKey(), false, userStrategy);
            String deviceId = SensorTracker.getSensorsAndroidID(this);
            CrashReport.setUserId(deviceId);

            new PayInit.Builder().setContext(getApplicationContext()).setIsOnline(false)
                    .setOfflineType(1).setSdkId("cn.dortemex.merchant.android")
                    .setAppName(AppInfo2.getAppName(getApplicationContext()))
                    .setAppVersion(AppConfig.versionName).Build();

            initPush();

            // Database setup, image compression, speech setup and temp-folder cleanup run on a
            // pool thread so they do not delay `onCreate`. Nothing in this method waits for them
            // to finish.
            ThreadPoolManager.getInstance().execute(() -> initLibraries());
            ThCrash.init(BaseApplication.this, new ThCrash.InitParameter(AppConfig.getDtAppId()).
                setUserId(deviceId).setChannel(AppConfig.channel).setWork(false).setDebug(false));

            final List<IKit> products = new ArrayList<>();
            products.add(new DoraemonKitPlugin());
            DoraemonKit.install(BaseApplication.this, products);

            ScreenshotMonitor.get(this).startListen();
            // The public IP and address arrive later through a callback and are only stored in
            // `AppConfig`. Until then, readers see whatever value `AppConfig` held before.
            NetworkUtils.GetNetIp((ip, address) -> setUrlInfo(ip, address));
        }
        // Without a handler, RxJava sends errors it cannot deliver to the thread's uncaught
        // exception handler. Here that would trigger the crash-and-restart path; with this handler
        // they are only logged.
        initRxJava();
    }

    /**
     * Runs on a `ThreadPoolManager` thread, so each call here must tolerate being off the main
     * thread.
     */
    private void initLibraries() {

        DbManager.init(getApplicationContext(), dbName);

        ImageCompressor.init(this, AppConfig.isDebug);

        SpeechUtility.createUtility(instance, "appid=YOUR_IFLYTEK_APP_ID");
        stopWatchDog();

        // Both the `true` and `false` variants of the temp base folder are deleted at every start,
        // so files there do not survive a restart.
        FileUtils2.delFolder(FileUtils2.getTempFolderBaseUrl(this, true));
        FileUtils2.delFolder(FileUtils2.getTempFolderBaseUrl(this, false));
        // Native crash reporting stays on only while the MMKV flag "needUploadNative" is true;
        // when the flag is absent it defaults to false and native reporting is closed.
        if (!MmkvStore.getBoolean(this, "needUploadNative", false)) {
            CrashReport.closeNativeReport();
        }
    }

    private static void setUrlInfo(String ip, String address) {
        AppConfig.netIp = ip;
        AppConfig.netAddress = address;
    }

    /**
     * Uses the deprecated int `versionCode` and returns "" if the package lookup throws, so the
     * crash map always gets a string.
     */
    private String getVersionCodeString() {
        try {
            return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 初始化神策的监测 测试环境也要打包线上的监测，测试环境监测在测试项目
     */
    private void initSensor() {

        // Test and debug builds both report to the development project, and only other builds use
        // the production project. The same flag also sets the tracker's debug mode.
        boolean isDebugMode = AppConfig.isTestEnv || AppConfig.isDebug;
        String configUrl = isDebugMode ?
            "https://analytics.shop.example/sa?project=s_shop_dev"

            : "https://analytics.shop.example/sa?project=s_shop_product";
        SensorTracker.init(getApplicationContext(), isDebugMode, configUrl);
    }

    /**
     * 初始化App数据
     */
    private void initAppInfo() {

        // 应用程序版本名称
        AppConfig.versionName = AppInfo2.getVersionName(getApplicationContext());
        // 设备型号
        AppConfig.deviceModel = android.os.Build.MODEL;
        // 系统版本
        AppConfig.osVersion = android.os.Build.VERSION.RELEASE;
        // 本地时间
        AppConfig.launchTime = System.currentTimeMillis();
        // 设备id
        AppConfig.deviceUuid = DeviceUtils.getDeviceUuid();
        // 用户代理
        AppConfig.userAgent = "TuHu_Shop_Android_" + AppConfig.versionName + "_" + Build.MODEL;

        // The tag is "A-" followed by the version name. For example, "5.1.0" gives "A-5.1.0",
        // which appears after the shop id in the crash map's "user" field.
        AppConfig.appVersionTag = "A-" + AppConfig.versionName;
    }

    private void initRxJava() {

        // The handler only logs the message. A null throwable is skipped, so the callback itself
        // cannot throw.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable != null) {
                    LogUtils2.AppLog.i("Rxjava error " + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Push callbacks may arrive before `checkCarDispatch` is set or while it is null, so each use
     * of it is null-checked.
     */
    private void initPush() {
        PushManager.init(this, new PushCallback() {
            @Override
            public void onReceiveNotification(Context context, PushMessage pushMessage) {
                String msg = pushMessage.toJsonString();
                LogUtils2.AppLog.i("Push onReceiveNotification:  " + msg);
                // A notification or message whose JSON contains "质检" makes the check-car service
                // query cross-inspection tasks again, with `false` as the argument. The resume
                // path below passes `true`.
                if (!TextUtils.isEmpty(msg) && msg.contains("质检")){
                    if (null != checkCarDispatch) checkCarDispatch.queryHasCrossInspectTask(false);
                }
            }

            @Override
            public void onClickReceiveNotification(Context context, PushMessage pushMessage) {
                BaseApplication.this.onPushClicked(context, pushMessage);
            }

            @Override
            public void onReceiveMessage(Context context, PushMessage pushMessage) {
                String msg = pushMessage.toJsonString();
                LogUtils2.AppLog.i("Push onReceiveMessage:  " + msg);
                if (!TextUtils.isEmpty(msg) && msg.contains("质检")){
                    if (null != checkCarDispatch) checkCarDispatch.queryHasCrossInspectTask(false);
                }
            }

            @Override
            public void onCommandResult(Context context, PushCommand pushCommand) {
                // Acts only on the command type and result code checked here. The token is only
                // logged; the upload gets the application instance, and only while the user is
                // logged in.
                if (pushCommand != null && pushCommand.getType() == 2021 && pushCommand
                    .getResultCode() == 200) {
                    String token = pushCommand.getToken();
                    String platform = PushManager.getPushPlatFormName();
                    if (THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
                        PushTokenUtil.sendPushToken(instance);
                    }

                    LogUtils2.AppLog.i("PushReceiver onCommandResult: token=  " + token + " platForm = " + platform);
                }
            }
        });
    }

    /**
     * Hook for subclasses; the base class does nothing when a push notification is tapped.
     */
    protected void onPushClicked(Context context, PushMessage pushMessage) {

    }

    /**
     * Stops the watchdog, then requests garbage collection and finalization. The log then records
     * whether the watchdog still reports itself alive. Any exception is printed and ignored.
     */
    private void stopWatchDog() {
        try {
            WatchDogUtils.stopWatchDog();
            Runtime.getRuntime().gc();
            System.runFinalization();
            LogUtils2.AppLog.i("watchdog", WatchDogUtils.checkWatchDogAlive() ? "没有关闭" : "已经关闭了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook, called from `initAPP` after the `AppConfig` values are filled in and before
     * the router starts. It runs only in processes that get the full setup.
     */
    protected void onAppInit() {

    }

    /**
     * Posts a JSON body that asks for a signed header to the identity-check path on the shop
     * gateway. The result either refreshes the login date or logs the user out.
     */
    private void checkLoginExpiry() {
        String url = AppConfig.getShopGateWayHost() + getString(R.string.shop_app_user_identity_check);
        JSONObject parmJsonObject = new JSONObject();
        parmJsonObject.put("needHeaderSign", true);
        Http.doPostJsonRequest(url, parmJsonObject, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                boolean success = response.getJsonObject().optBoolean("success");
                String message = response.getJsonObject().optString("message");
                // The server answered. A `success` of true refreshes the login date. Otherwise the
                // user is logged out with the server's message, or with the default text when the
                // message is empty.
                if (success) {
                    THServiceManager.get(ILoginDispatch.class).setLoginDate(System.currentTimeMillis());
                } else {
                    handleLoginExpired(TextUtils.isEmpty(message) ? "您的登录信息已经失效，请重新登录" : message);
                    SensorTracker.trackAppKeyEvent("12小时检查登出", "auto_check_logout",
                            TextUtils.isEmpty(message) ? "12小时检查登出" : message);
                }
            }

            @Override
            public void failed(int code, String message) {
                // Any request failure, whatever its code, is treated as an expired login. The
                // tracked reason joins the code and message, for example code 500 with message
                // "timeout" gives "500timeout".
                handleLoginExpired( "您的登录信息已经失效，请重新登录");
                SensorTracker.trackAppKeyEvent("12小时检查登出", "auto_check_logout",
                        TextUtils.isEmpty(message) ? "12小时检查登出" : code+ message);
            }
        });
    }

    /**
     * Always clears the stored login info first. It then picks the least intrusive exit based on
     * what is visible in the tracked activities.
     */
    private void handleLoginExpired(String message) {

        THServiceManager.get(ILoginDispatch.class).clearLoginInfo(false);
        // With no tracked activity there is nothing to host a dialog, so the app routes straight
        // to the login page and marks the user logged out.
        if (activityLinkedList == null || activityLinkedList.size() <= 0) {
            Router.goActivityByRouter("/login/selectUserType");
            THServiceManager.get(ILoginDispatch.class).setIsLogin(false);
        } else {
            //登录弹框时先判读是否是StartUpActivity，若是则无需弹出dialog
            if (activityLinkedList.size() == 1 && "login.StartUpActivity".equals(activityLinkedList.get(0).getLocalClassName())) {
                // When the start-up activity is the only one tracked, the user is only marked
                // logged out. The start-up flow is left to continue on its own.
                THServiceManager.get(ILoginDispatch.class).setIsLogin(false);
            } else {

                // kf logout
                KefuManager.getInstance().logoutKF();

                // The dialog is hosted on the newest tracked activity. If that activity is
                // finishing or destroyed, the app goes to the login route instead.
                Activity activity = activityLinkedList.getLast();
                // The dialog can't be cancelled. Its single button calls `logoutAndExit`, which
                // closes the app after routing to the login page.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    DialogUtil.showOneButtonDialog(activity, "提示", message, "我知道了", false, dialog -> logoutAndExit(dialog));
                } else {
                    Router.goActivityByRouter("/login/selectUserType");
                }
            }
        }
    }

    /**
     * 关闭弹窗，跳转登录页并退出应用
     */
    private static void logoutAndExit(BaseDialog dialog) {
        // Static because it reaches the application through `TuHuApplication.getInstance()` rather
        // than `this`. The login route is started before `exitApp` finishes the tracked
        // activities.
        dialog.dismiss();
        Router.goActivityByRouter("/login/selectUserType");
        TuHuApplication.getInstance().exitApp();
    }

    /**
     * The list and the two counters are shared by these callbacks, which run on the main thread.
     * `startedCount` is the number of started activities, and `configChangeCount` drops below zero
     * while an activity is being recreated.
     */
    private void registerLifecycleCallbacks() {
        activityLinkedList = new LinkedList<>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Ignored pages never enter the list, so `getTopActivity` and `handleLoginExpired`
                // never treat login or push-handling pages as the top page.
                if (!ignoredActivities.contains(activity.getLocalClassName())) {
                    activityLinkedList.add(activity);
                    LogUtils2.AppLog.e("doUserIdentity" + activity.getLocalClassName() + " onActivityCreated activityLinkedList.size() = " + activityLinkedList.size());
                }
                // A customer-service page opened while app notifications are off asks the
                // registered handler to show a permission request. Nothing happens if no handler
                // was set.
                if (activity.getLocalClassName().contains("TuHuKeFuActivity")) {
                    if (!ToastHelper.isNotifyEnable(activity)) {
                        if (notificationHandler != null) {
                            notificationHandler.showRequestDialog(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal uses the same ignore check as creation. The log line still runs for
                // ignored pages, because the list is never null once this callback is registered.
                if (!ignoredActivities.contains(activity.getLocalClassName())) {
                    activityLinkedList.remove(activity);
                }
                LogUtils2.AppLog.e("doUserIdentity" + activity.getLocalClassName() + " onActivityDestroyed activityLinkedList.size() = " + activityLinkedList.size());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The front event is checked before the counter goes up, so it fires only for the
                // first start after the count reached zero.
                if (startedCount <= 0 && appStatusListener != null) {
                    LogUtils2.AppLog.e("doUserIdentity mOnAppStatusListener.onAppFront()");
                    appStatusListener.onAppFront();
                }
                // A negative value means the start belongs to an activity recreated after a
                // configuration change. For example, on rotation the stop sets this to -1 and the
                // new start brings it back to 0 without touching `startedCount`, so no back or
                // front event fires.
                if (configChangeCount < 0) {
                    configChangeCount += 1;
                } else {
                    startedCount += 1;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resumed page other than the start-up and home pages asks the check-car
                // service to re-query cross-inspection tasks while the user is logged in.
                if (THServiceManager.get(ILoginDispatch.class).getIsLogin() && !activity.getLocalClassName().contains("StartUpActivity")
                    && !activity.getLocalClassName().contains("HomePageIndexActivityV5")) {
                    if (null != checkCarDispatch) checkCarDispatch.queryHasCrossInspectTask(true);
                }

                // The home and order pages are moved to the tail on each resume. `getLast()` then
                // returns them when they come back into view, even though older pages were created
                // after them.
                if (activity.getClass().getName().equals("com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5")
                        || activity.getClass().getName().equals("cn.dortemex.merchant.order.OrderIndexActivity")
                ) {
                    activityLinkedList.remove(activity);
                    activityLinkedList.add(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stop caused by a configuration change only marks the coming restart; it does
                // not count as leaving. A real stop lowers the count, and reaching zero means no
                // activity is visible, which fires the back event.
                if (activity.isChangingConfigurations()) {
                    configChangeCount -= 1;
                } else {
                    startedCount -= 1;
                    if (startedCount <= 0 && appStatusListener != null) {
                        appStatusListener.onAppBack();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Registers the activity-result helper with this application; it is set up only in
        // processes that get the full setup.
        RxActivityResult.register(this);
    }

    /**
     * Finishes every tracked activity, then tries to kill the app's background processes. If the
     * kill permission is missing, the ActivityManager is unavailable, or the kill throws
     * `SecurityException`, the process ends through `System.exit(0)` instead.
     */
    public void exitApp() {
        ScreenshotMonitor.get(this).stopListen();
        for (Activity ativity : activityLinkedList) {
            ativity.finish();
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean hasKillPermission = PermissionBuilder.with(null).hasPermissions(this, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        if (null != activityManager && hasKillPermission) {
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
     * Returns the relative class name of the newest tracked activity, or "" when the list is null
     * or empty.
     */
    public String getTopActivityName() {
        if (activityLinkedList != null) {
            if (activityLinkedList.size() > 0) {
                return activityLinkedList.getLast().getLocalClassName();
            }
        }
        return "";
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTopActivity() {
        // Only requests the finish. The entry leaves the list later, in `onActivityDestroyed`.
        if (activityLinkedList != null) {
            if (activityLinkedList.size() > 0) {
                activityLinkedList.getLast().finish();
            }
        }
    }

    /**
     * Logging and debug mode are turned on before `init`, because ARouter reads those settings
     * when it starts. They apply in test and dev-mode builds only.
     */
    public void initRouter() {
        if (AppConfig.isTestEnv || AppConfig.isDevMode) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(instance);
    }

    // 异常崩溃处理
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // Each step sits in its own try block so that a failure in one still lets the later steps
        // run. Those steps are logging, the restart toast, the short waits, `exitApp`, the start
        // route, the previous handler and finally killing the process.
        try {
            String currentPage = MmkvStore.getString(this, "currentPage", "");
            String lastPage = MmkvStore.getString(this, "lastPage", "");

            if (ex.getMessage() != null && ex.getMessage().endsWith("until OOM")) {
                String memTee = "\nmax memory = " + Runtime.getRuntime().maxMemory() + //
                        "\nfree memory = " + Runtime.getRuntime().freeMemory() + //
                        "\ntotal memory = " + Runtime.getRuntime().totalMemory() + "\n";
            }
            try {
                LogUtils2.AppLog.e("============================================\n" + ex.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 使用Toast提示即将重启
        new Thread() {
            @Override
            public void run() {
                try {
                    // The toast is shown on a new thread with its own Looper, because the crashing
                    // thread may not be able to run a message loop. `Looper.loop()` keeps that
                    // thread alive so the toast can be drawn.
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "很抱歉,程序出现异常,即将重启!", Toast.LENGTH_LONG).show();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        try {
            // Waits one second so the toast has time to appear before the activities are finished.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        try {
            // The stack trace is built by `getStackTraceString`. The extra 200 ms sleep comes
            // after logging and before `exitApp` closes the activities.
            LogUtils2.AppLog.e("uncaughtException", "" + getStackTraceString(ex));
            Thread.sleep(200);
            exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The start page is requested before the previous handler runs, and the process is then
        // killed explicitly whatever that handler did.
        Router.goActivityByRouter("/app/start");
        try {
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Formats the throwable as its `toString()`, followed by one "at Class.method(File:line)" line
     * per non-null frame. A null throwable gives "".
     */
    private String getStackTraceString(Throwable ex) {

        if (ex != null) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(ex.toString());
            try {
                if (ex.getStackTrace() != null && ex.getStackTrace().length > 0) {
                    for (int i = 0; i < ex.getStackTrace().length; i++) {
                        StackTraceElement element = ex.getStackTrace()[i];
                        if (element != null) {
                            buffer.append("\n" + "at ");
                            buffer.append(element.getClassName()).append(".").append(element.getMethodName()).append
                                    ("(").append
                                    (element.getFileName()).append(":").append(element.getLineNumber()).append(")");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return buffer.toString();
        } else {
            return "";
        }
    }

    /**
     * Logs the low-memory event and requests a garbage collection before the framework's own
     * handling.
     */
    @Override
    public void onLowMemory() {
        LogUtils2.AppLog.e("内存不足");
        System.gc();

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Android calls `onTerminate` only in emulated processes, never on production devices, so this
     * exit path does not run on real hardware.
     */
    @Override
    public void onTerminate() {
        LogUtils2.AppLog.e("app被回收了， onTerminate()");
        super.onTerminate();
        System.exit(0);
    }

    /**
     * Returns null instead of throwing: a null list skips the lookup, and `getLast()` on an empty
     * list throws `NoSuchElementException`, which is swallowed.
     */
    public Activity getTopActivity() {
        Activity topActivity = null;
        if (ObjectUtil.checkNotNull(activityLinkedList)) {
            try {
                topActivity = activityLinkedList.getLast();
            } catch (NoSuchElementException e) {
            }
        }
        return topActivity;
    }

    /**
     * Finishes every tracked activity whose class name equals `cls` exactly, so subclasses don't
     * match. It returns true if at least one was finished. Entries stay in the list until
     * `onActivityDestroyed` removes them, so the iteration does not modify the list.
     */
    public boolean finishActivity(Class<?> cls) {
        boolean flag = false;
        try {
            if (ObjectUtil.checkNotNull(activityLinkedList)) {
                Iterator<Activity> iterator = activityLinkedList.iterator();
                boolean finished = false;
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (TextUtils.equals(activity.getClass().getName(), cls.getName())) {
                        activity.finish();
                        finished = true;
                    }
                }
                flag = finished;
            }
        } catch (Exception e) {
            LogUtils2.AppLog.e(e.getMessage());
        }
        return flag;
    }

    public boolean finishTopActivity(Class<?> cls) {
        Activity activity = getTopActivity(cls);
        if (ObjectUtil.checkNotNull(activity)) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Scans from the tail, so the newest instance of exactly `cls` is returned. It returns null if
     * there is none or the list is null.
     */
    public Activity getTopActivity(Class<?> cls) {
        Activity activity = null;
        try {
            if (ObjectUtil.checkNotNull(activityLinkedList)) {
                for (int i = activityLinkedList.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(activityLinkedList.get(i).getClass().getName(), cls.getName())) {
                        activity = activityLinkedList.get(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.AppLog.e(e.getMessage());
        }
        return activity;
    }

    /**
     * Finishes every activity newer than the newest instance of `cls`, leaving that instance and
     * anything older. For example, with [A, B, C, D] and `cls` = B, D and C are finished. If `cls`
     * isn't tracked, nothing is finished.
     */
    public void closePageBeforeActivity(Class<?> cls) {
        try {
            if (ObjectUtil.checkNotNull(activityLinkedList)) {
                boolean temp = false;
                Iterator<Activity> iterator = activityLinkedList.iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (TextUtils.equals(activity.getClass().getName(), cls.getName())) {
                        temp = true;
                        break;
                    }
                }
                if (temp) {
                    for (int i = activityLinkedList.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(activityLinkedList.get(i).getClass().getName(), cls.getName())) {
                            break;
                        }
                        activityLinkedList.get(i).finish();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.AppLog.e(e.getMessage());
        }

    }

    /**
     * The handler is read only when a customer-service page is created. Until it is set, those
     * pages show no permission request.
     */
    public void setINotificationPermission(INotificationPermission notificationHandler) {
        this.notificationHandler = notificationHandler;
    }

    /**
     * Reflects the last front or back event. It is true before any event arrives, including in
     * processes where the listener is never created.
     */
    public boolean isAppOnFront() {
        return isAppFront;
    }

}
