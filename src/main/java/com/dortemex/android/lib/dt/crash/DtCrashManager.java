/*
 * Static entry point that configures xcrash once and forwards crashes and exceptions raised by the
 * app to it. init copies app id, channel, build code and callback from DtConfig, configures xcrash
 * through c_2.init with an i_2 option builder, sends an "init" start report and queues upload of
 * existing tombstone files. Every report and filter method first checks the initialized flag and
 * only logs and returns when init has not completed, so init must come first. Reports are
 * validated on the caller's thread, then passed to xcrash.d_2.catchException on CrashExecutor.
 */
package com.dortemex.android.lib.dt.crash;

import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;
import app.logging.LogImpl;
import com.dortemex.android.lib.dt.core.DtConfig;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;
import com.dortemex.android.lib.dt.core.util.AppUtils;
import com.dortemex.android.lib.dt.core.util.SharedState;

import java.io.File;
import java.util.List;

import xcrash.i_2;

public class DtCrashManager {
    /**
     * Set only at the end of a successful init; a null config or empty app id leaves it false, so
     * init can be called again.
     */
    private static boolean initialized = false;
    public static String appId;
    private static String channel;

    /**
     * Supplies the user id for getUserId and is also wrapped by crashCallback.
     */
    private static app.report.CrashReporter dtHandleCallBack;
    private static String buildCode;
    private static ExceptionCallbackImpl crashCallback;


    /**
     * Java, native and ANR crashes each rethrow after capture, keep at most 10 logs and report
     * through the same crashCallback; thread dumps use name regex white lists capped at 10
     * threads. Reads buildCode and crashCallback, so init sets them before calling this.
     */
    private static void initXcrash(Context application) {
       xcrash.c_2.init(application,new i_2()
                //基础信息
                .setAppVersion(AppUtils.getAppVersion(application))
                .setBuildCode(buildCode)
                //java崩溃配置
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(crashCallback)
                .setJavaDumpAllThreads(true)
                .setJavaDumpFds(true)
                //native崩溃配置
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(crashCallback)
                //ANR崩溃配置
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(crashCallback)
                //其他配置
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000)
                .setLogger(new LogImpl()));
    }

    /**
     * Argument order: type value, stack, description, name, no biz list, extra JSON and no
     * exception description.
     */
    private static void reportCrashInternal(CrashInfo crashInfo){
        xcrash.d_2.getInstance().catchException(crashInfo.getCrashType().getValue(),crashInfo.getCrashStack(),crashInfo.getCrashDes(),crashInfo.getCrashName(),null,crashInfo.getJsonObject(),null);
    }

    private static void reportExceptionInternal(ExceptionInfo exceptionInfo){
        // Custom exceptions pass empty strings in the description and name slots and send their
        // own description as the last argument.
        xcrash.d_2.getInstance().catchException(exceptionInfo.getExceptionType(),exceptionInfo.getExceptionContent(),"","", null,exceptionInfo.getJsonObject(),exceptionInfo.getExceptionDes());
    }

    /**
     * Same call as reportExceptionInternal but also passes bizInfoList, which may be null.
     */
    private static void reportRnExceptionInternal(ExceptionInfo exceptionInfo, List<BizInfo> bizInfoList){
        xcrash.d_2.getInstance().catchException(exceptionInfo.getExceptionType(),exceptionInfo.getExceptionContent(),"","", bizInfoList,exceptionInfo.getJsonObject(),exceptionInfo.getExceptionDes());
    }


    private DtCrashManager(){}

    public static String getAppId(){
        return appId;
    }

    public static String getBuildCode() {
        return buildCode;
    }

    public static String getChannel(){
        return channel;
    }

    public static app.report.CrashReporter getDtHandleCallBack() {
        return dtHandleCallBack;
    }

    /**
     * Returns null when DtConfig supplied no callback.
     */
    public static String getUserId(){
        if(dtHandleCallBack!=null){
            return dtHandleCallBack.getUserId();
        }

        return null;
    }

    private static void reportAppStart2(Context context){
        CrashReporter.getInstance().reportAppStart(context,"init");
    }

    /**
     * Runs on CrashExecutor; each tombstone path goes to CrashReporter.reportException, and any
     * exception stops the loop, so remaining files are skipped and only the stack trace is
     * printed.
     */
    private static void reportTombstones() {
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (File file : xcrash.TombstoneManager.getAllTombstones()) {
                        CrashReporter.getInstance().reportException(file.getAbsolutePath(),null);
                    }
                } catch (Exception exception) {
                   exception.printStackTrace();
                }
            }
        });

    }

    public static void init(Context context,DtConfig config){
        // A second call logs and returns without touching the stored configuration.
        if(initialized){
            AppLog.e("ThCrash"," app is has initialized");
            return;
        }
        if(config!=null && !TextUtils.isEmpty(config.getAppId())){
            appId = config.getAppId();
            channel = config.getChannel();
            buildCode = config.getBuildCode();
            dtHandleCallBack = config.getdTHandleCallBack();
            // crashCallback must exist before initXcrash, which hands it to all three crash kinds.
            crashCallback = new ExceptionCallbackImpl(config.getdTHandleCallBack());

            // xcrash is configured before the start report and tombstone upload are sent.
            initXcrash(context);

            reportAppStart2(context);

            reportTombstones();

            // Set last, so report calls made before this point are rejected by their initialized
            // check.
            initialized = true;
        }else{
            AppLog.e("ThCrash"," app is null");
        }
    }


    /**
     * 客户端主动上报的异常
     * @param crashInfo 上报信息
     */
    public static void reportCrash(final CrashInfo crashInfo){
        if(!initialized){
            AppLog.i("ThCrashLog","Can not reportCrash because dt is not initialized");
            return;
        }

        // A crash report needs a type plus a non-empty name and description; the stack is not
        // checked.
        if(crashInfo ==null || crashInfo.getCrashType()==null || TextUtils.isEmpty(crashInfo.getCrashName()) || TextUtils.isEmpty(crashInfo.getCrashDes())){
            AppLog.i("ThCrashLog","Can not reportException because crashInfo is null");
            return;
        }

        // Validation above runs on the caller's thread; only the xcrash call is moved to
        // CrashExecutor.
        CrashExecutor.execute(()->{
            reportCrashInternal(crashInfo);

        });
    }

    /**
     * 客户端主动上报的异常
     * @param exceptionInfo 上报信息
     */
    public static void reportException(final ExceptionInfo exceptionInfo){
       if(!initialized){
           AppLog.i("ThCrashLog","Can not reportException because dt is not initialized");
           return;
       }

        if(exceptionInfo ==null || TextUtils.isEmpty(exceptionInfo.getExceptionType()) || TextUtils.isEmpty(exceptionInfo.getExceptionContent())){
            AppLog.i("ThCrashLog","Can not reportException because customLogInfo is null");
            return;
        }

        // Types that CrashTypeEnum recognises are refused, so custom exceptions cannot reuse a
        // crash type.
        if(CrashTypeEnum.isIncluded(exceptionInfo.getExceptionType())){
            AppLog.i("ThCrashLog","custom exception type should not contain crash type");
            return;
        }

        CrashExecutor.execute(()->{
            reportExceptionInternal(exceptionInfo);

        });
    }

    /**
     * 客户端主动上报的异常 RN专用
     * @param exceptionInfo 上报信息
     * @param bizInfoList 业务信息
     */
    public static void reportRNException(final ExceptionInfo exceptionInfo, final List<BizInfo> bizInfoList){
        if(!initialized){
            AppLog.i("ThCrashLog","Can not reportRNException because dt is not initialized");
            return;
        }

        if(exceptionInfo ==null || TextUtils.isEmpty(exceptionInfo.getExceptionType()) || TextUtils.isEmpty(exceptionInfo.getExceptionContent())){
            AppLog.i("ThCrashLog","Can not reportRNException because customLogInfo is null");
            return;
        }

        if(CrashTypeEnum.isIncluded(exceptionInfo.getExceptionType())){
            AppLog.i("ThCrashLog","custom exception type should not contain crash type");
            return;
        }

        CrashExecutor.execute(()->{
            // bizInfoList is not checked and is passed through as given, null included.
            reportRnExceptionInternal(exceptionInfo,bizInfoList);
        });
    }

    /**
     *
     * @param appId  过滤特定的业务
     */
    public static void setExceptionFilter(String appId){
        // Shorthand for the two-argument form with isFilterKey false.
        setExceptionFilter(appId,false);
    }

    /**
     *
     * @param regularFilter 正则匹配 过滤不上报到dt系统
     */
    public static void setExceptionRegularFilter(String regularFilter){
        // Shorthand for the two-argument form with isFilterKey false.
        setExceptionRegularFilter(regularFilter,false);
    }

    public static void setSubProcessFilter(boolean subProcessFilterEnabled,String subProcessFilter){
        if(!initialized){
            AppLog.i("ThCrashLog","Can not set exception filter because dt is not initialized");
            return;
        }

        // Both values go into CrashFilterConfig's static fields and are shared across the process.
        CrashFilterConfig.subProcessFilterEnabled = subProcessFilterEnabled;
        CrashFilterConfig.subProcessFilter = subProcessFilter;
    }

    /**
     * 参数为是否是java主线程crash
     */
    public static void testJavaCrash(boolean mainThread) throws RuntimeException{
        // Delegates straight to xcrash's test crash; unlike the report methods it does not check
        // initialized.
        xcrash.c_2.testJavaCrash(mainThread);
    }

    public static void testNativeCrash(boolean mainThread){
        xcrash.c_2.testNativeCrash(mainThread);
    }

    /**
     * Writes key to SharedState.cachedAppId and the flag to SharedState.initialized;
     * setExceptionRegularFilter writes the same flag, so whichever of the two runs later decides
     * its value.
     */
    public static void setExceptionFilter(String key, boolean isFilterKey){
        if(!initialized){
            AppLog.i("ThCrashLog","Can not set exception filter because dt is not initialized");
            return;
        }

        SharedState.cachedAppId = key;
        SharedState.initialized = isFilterKey;
    }


    public static void setExceptionRegularFilter(String regularKey, boolean isFilterKey){
        if(!initialized){
            AppLog.i("ThCrashLog","Can not set exception filter because dt is not initialized");
            return;
        }

        // The pattern is stored in SharedState.cachedChannel, alongside the same shared flag as
        // setExceptionFilter.
        SharedState.cachedChannel = regularKey;
        SharedState.initialized = isFilterKey;
    }
}
