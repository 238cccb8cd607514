/*
 * Holds the SDK's global settings and starts it once. init requires an appId and stores appId,
 * channel, userId and buildCode in static fields that Report reads. It then configures the API,
 * wraps the host callback, passes an i_2 configuration to c_2 and registers the lifecycle
 * callbacks. Last, it queues an app-start report and a resend of each stored crash log.
 * InitParameter is a fluent builder for these inputs.
 */
package com.dortemex.android.lib.lighthouse;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortemex.android.lib.lighthouse.network.Api;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;

import java.io.File;

import xcrash.c_2;
import xcrash.e;
import xcrash.i_2;
import xcrash.TombstoneManager;
import xcrash.p;

public class ThCrash {

    private ThCrash() {
    }

    private static boolean initialized = false;
    private static String channel;
    private static String userId;
    private static String buildCode;
    private static String appId;

    private static ExceptionCallbackImp mCallback;//异常产生时回调，扩展用，可以在这里添加额外信息

    public static class InitParameter {
        String appId;
        String channel;
        String userId;
        /**
         * Defaults to an empty string, so initXCrash passes "" rather than null when setBuildCode
         * is never called.
         */
        String buildCode = "";
        boolean isDebug;
        boolean isWork;
        ThExceptionHandleCallBack exceptionHandleCallBack;

        public InitParameter(String appId) {
            this.appId = appId;
        }

        public InitParameter setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public InitParameter setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public InitParameter setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public InitParameter setWork(boolean work) {
            isWork = work;
            return this;
        }

        public InitParameter setBuildCode(String buildCode) {
            this.buildCode = buildCode;
            return this;
        }

        public InitParameter setExceptionHandleCallBack(ThExceptionHandleCallBack callBack) {
            this.exceptionHandleCallBack = callBack;
            return this;
        }
    }

    public static void init(Context context, InitParameter parameter) {
        // A second call is ignored, even with other parameters. initialized is set only at the
        // end, so a call rejected for a null or empty appId leaves init callable again.
        if (initialized) {
            Log.e("ThCrash", " app is has initialized");
            return;
        }
        if (parameter == null || TextUtils.isEmpty(parameter.appId)) {
            Log.e("ThCrash", " app is null");
            return;
        }

        appId = parameter.appId;
        channel = parameter.channel;
        userId = parameter.userId;
        buildCode = parameter.buildCode;

        Api.initApi(parameter.isWork);
        // Must exist before initXCrash, which sets it as the Java, native and ANR callback.
        mCallback = new ExceptionCallbackImp(parameter.exceptionHandleCallBack);

        //xcrash初始化
        initXCrash(context);

        //启动上报
        reportAppStart(context);
        //已有异常上报
        reportException();

        initialized = true;
    }

    private static void initXCrash(Context context) {
        // Rethrow is enabled and the log count maximum is set to 10 for Java, native and ANR. The
        // thread whitelists are regular-expression strings matched against thread names.
        c_2.init(context, new i_2()
                .setAppVersion(p.getAppVersion(context))
                .setBuildCode(buildCode)
                .setJavaRethrow(true)//java异常上报后，重新抛出
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(mCallback)
                .setJavaDumpAllThreads(true)
                .setJavaDumpFds(true)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(mCallback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(mCallback)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000));

        //生命周期监测
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(new ThDataActivityLifecycleCallbacks());
    }

    /**
     * 开始应用启动上报
     */
    private static void reportAppStart(Context context) {
        Report.getInstance().reportAppStart(context);
    }

    /**
     * 开始现有的异常上报
     */
    private static void reportException() {
        // Each stored log goes to Report.reportException with a null emergency, which queues one
        // task per file. An exception during the loop ends it for the remaining files.
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (File file : TombstoneManager.getAllTombstones()) {
                        String path = file.getAbsolutePath();
                        Report.getInstance().reportException(path, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void testJavaCrash(final boolean violent) throws RuntimeException {
        c_2.testJavaCrash(violent);
    }

    public static void testNativeCrash(final boolean violent) {
        c_2.testNativeCrash(violent);
    }

    /**
     * A null argument is ignored. Otherwise the call runs on CrashExecutor, so the caller does not
     * wait for it.
     */
    public static void reportException(final CustomLogInfo customLogInfo) {
        if (customLogInfo == null) {
            return;
        }
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                e.getInstance().catchException(customLogInfo);
            }
        });
    }

    /**
     * These return null until init succeeds; Report reads them when building payloads.
     */
    static String getAppId() {
        return appId;
    }

    static String getChannel() {
        return channel;
    }

    static String getUserId() {
        return userId;
    }
}
