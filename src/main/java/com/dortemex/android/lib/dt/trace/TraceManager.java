/*
 * Starts frame-rate and slow-method tracing and uploads each issue the tracer reports. init copies
 * app identity values from DtConfig into static fields. Given a non-null application, it then
 * builds a TracePlugin whose FPS and slow-method switches come from DtConfig, whose thresholds
 * come from TraceDynamicConfig, and whose other traces are off. Each reported issue is queued on
 * CrashExecutor and sent by reportIssue as a signed POST. FPS issues travel as a parameter;
 * slow-method issues also carry a zipped text file with actionSteps and app details. Files are
 * deleted after any response or failure, so they are not kept for a retry.
 */
package com.dortemex.android.lib.dt.trace;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.dortemex.android.lib.util.log.AppLog;
import app.report.CrashReporter;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.dortemex.android.lib.dt.core.AppState;
import com.dortemex.android.lib.dt.core.ContextHolder;
import com.dortemex.android.lib.dt.core.CoreVersion;
import com.dortemex.android.lib.dt.core.DtConfig;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;
import com.dortemex.android.lib.dt.core.network.HttpMethod;
import com.dortemex.android.lib.dt.core.network.HttpTask;
import com.dortemex.android.lib.dt.core.network.ResponseCallback;
import com.dortemex.android.lib.dt.core.util.AppUtils;
import com.dortemex.android.lib.dt.core.util.DeviceUtils;
import com.dortemex.android.lib.dt.core.util.FileUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.dt.core.util.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xcrash.a_2;

public class TraceManager {


    public static String appId;
    private static String channel;
    private static String buildCode;
    private static CrashReporter dtHandleCallBack;
    /**
     * Set when the class is initialized; executeDuration counts whole seconds from then, so 9,999
     * ms gives 9.
     */
    private static final long startTime = System.currentTimeMillis();

    public static String getAppId() {
        return appId;
    }

    public static String getBuildCode() {
        return buildCode;
    }

    public static String getChannel() {
        return channel;
    }

    public static CrashReporter getDtHandleCallBack() {
        return dtHandleCallBack;
    }

    public static String getUserId() {
        // Asks the callback on every call; returns null when none was configured.
        return dtHandleCallBack != null ? dtHandleCallBack.getUserId() : null;
    }

    public static void init(Application application, DtConfig dtConfig, TraceSettings traceSettings) {

        appId = dtConfig.getAppId();
        channel = dtConfig.getChannel();
        buildCode = dtConfig.getBuildCode();
        dtHandleCallBack = dtConfig.getdTHandleCallBack();
        // The identity fields above are set even when the application is null; only tracing is
        // skipped.
        if (application != null) {
            startTrace(application, dtConfig, traceSettings);
        } else {
            AppLog.info("ThTrace init ,context is null");
        }
    }

    private static void startTrace(final Application application, DtConfig dtConfig, TraceSettings traceSettings) {
        // The evil-method switch follows isEnableSlowFunction, and the debug flag sets both the
        // debug and dev-environment options.
        TraceConfig traceConfig = new TraceConfig.Builder().dynamicConfig(new TraceDynamicConfig(traceSettings))
                .enableFPS(dtConfig.isEnableFPS()).enableEvilMethodTrace( dtConfig.isEnableSlowFunction())
                .enableAnrTrace(false).enableStartup(false).enableIdleHandlerTrace(false)
                .enableMainThreadPriorityTrace(false).enableSignalAnrTrace(false)
                .isDebug( dtConfig.isDebug()).isDevEnv( dtConfig.isDebug())
                .build();
        TracePlugin tracePlugin = new TracePlugin(traceConfig);
        Matrix.init(new Matrix.Builder(application)
                .pluginListener(new DefaultPluginListener(application) {

                    @Override
                    public void onReportIssue(Issue issue) {
                        // The default listener's handling runs first. The upload is queued on
                        // CrashExecutor so the plugin's reporting thread does not build JSON or
                        // send the request itself.
                        super.onReportIssue(issue);
                        Log.i("ThTrace", "onReportIssue " + issue.toString());
                        AppLog.info("*******" + issue.toString());
                        CrashExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                reportIssue(application, issue);
                            }
                        });
                    }
                }).plugin(tracePlugin).build());
        // Started only after Matrix.init has been given the plugin.
        tracePlugin.start();
    }

    private static int randomSuffix() {
        // Math.random() is in [0, 1), so 99 times it plus 1 lies in [1, 100), and the cast
        // truncates to 1..99; 0.5 gives 50.5, then 50.
        return (int) (Math.random() * (100 - 1) + 1);
    }

    private static void reportIssue(Application application, Issue issue) {
        // Both are needed, because the application supplies the package name and android id and
        // the issue supplies tag and content.
        if (application == null || issue == null) {
            return;
        }
        try {
            String appVersion = AppUtils.getAppVersion(  ContextHolder.getContext());
            String buildCode = getBuildCode();
            String channel = getChannel();
            JSONObject appInfoJson = new JSONObject();
            appInfoJson.put("userId", getUserId());
            appInfoJson.put("channels", channel);
            appInfoJson.put("sdkVersion", CoreVersion.version);
            appInfoJson.put("executeDuration", (System.currentTimeMillis() - startTime) / 1000);
            appInfoJson.put("foreground", AppState.getInstance().isApplicationForeground() ? "true" : "false");
            appInfoJson.put("appBuildCode", buildCode);
            appInfoJson.put("appVersion", appVersion);
            appInfoJson.put("appId", getAppId());
            appInfoJson.put("appName", application.getPackageName());

            JSONObject deviceInfoJson = new JSONObject();
            String androidId = DeviceUtils.getAndroidId( ContextHolder.getContext());

            deviceInfoJson.put("diskSize", DeviceUtils.getTotalDiskSize());
            deviceInfoJson.put("diskFree", DeviceUtils.getAvailableDiskSize());
            deviceInfoJson.put("ramFree", DeviceUtils.getMemUnused());
            deviceInfoJson.put("ramSize", DeviceUtils.getTotalMemory());
            deviceInfoJson.put("network", NetworkUtils.networkType( ContextHolder.getContext()));
            deviceInfoJson.put("root", DeviceUtils.isRoot() ? "true" : "false");
            deviceInfoJson.put("uuid", androidId);
            deviceInfoJson.put("architecture", DeviceUtils.getAbi());
            deviceInfoJson.put("osVersion", Build.VERSION.RELEASE);
            deviceInfoJson.put("osType", "Android");
            deviceInfoJson.put("model", DeviceUtils.getMobileModel());
            deviceInfoJson.put("brand", Build.BRAND);
            // The parts are concatenated as text, not summed: android id u, time 5000 and suffix 7
            // give u50007.
            String callReportId = DeviceUtils.getAndroidId(application) + System.currentTimeMillis() + randomSuffix();
            Map<String, String> params = new HashMap<>();
            params.put("appInfo", appInfoJson.toString());
            params.put("deviceInfo", deviceInfoJson.toString());
            params.put("reportId", callReportId);
            // Uses the same '&'-joined field order as the memory-report signature, with the report
            // id in first place.
            String builder = callReportId + '&' +
                    appId + '&' +
                    appVersion + '&' +
                    buildCode + '&' +
                    channel + '&' +
                    CoreVersion.version + '&' +
                    androidId;
            params.put("sign", SignUtils.sign(builder));
            // Stays null unless the issue is a slow-method one, so FPS and other issues send
            // parameters only.
            Map<String, File> uploadFiles = null;

            JSONObject contentJson = issue.getContent();
            File file = null;
            File zipFile = null;
            if (contentJson != null) {
                // Tags other than Trace_FPS and Trace_EvilMethod add no issue data, yet the
                // request is still sent.
                if ("Trace_FPS".equals(issue.getTag())) {
                    params.put("fpsInfo", issue.getContent().toString());
                } else if ("Trace_EvilMethod".equals(issue.getTag())) {
                    params.put("slowFunctionInfo", issue.getContent().toString());
                    // Named by the current time in milliseconds in the external files folder, so
                    // time 5000 gives 5000.txt and later 5000.txt.zip.
                    file = new File(ContextHolder.getContext().getExternalFilesDir(""), System.currentTimeMillis() + ".txt");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // If building or writing this JSON fails, the file is still zipped and sent,
                    // possibly empty.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("actionSteps", a_2.getInstance().readData());
                        jsonObject.put("runningInfo", appInfoJson);
                        FileUtils2.writeFile(file, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String fileName = file.getName();
                    String zipPath = file.getParent() + "/" + fileName + ".zip";
                    zipFile = new File(zipPath);
                    // An existing zip of the same name is sent as it is rather than rebuilt.
                    if (!zipFile.exists()) {
                        SignUtils.zip(zipPath, file);
                    }
                    uploadFiles = new HashMap<>();
                    uploadFiles.put("file", zipFile);
                }
            }

            // These copies exist for the callback: file and zipFile are reassigned above, so Java
            // does not let the anonymous class capture them directly.
            File finalZipFile = zipFile;
            File finalFile1 = file;
            new HttpTask.Builder(HttpMethod.POST, TraceUrls.fpsSlowFunctionUrl)
                    .uploadfile(uploadFiles)
                    .params(params)
                    .callback(new ResponseCallback.JsonCallback() {

                        @Override
                        public void onFailure(int i, String s) {
                            // Failure deletes both files just as success does, so a failed
                            // slow-method report is not kept.
                            AppLog.verbose("onFailure :" + s);
                            try {
                                if (finalZipFile != null && finalZipFile.exists()) {
                                    finalZipFile.delete();
                                }
                                if (finalFile1 != null && finalFile1.exists()) {
                                    finalFile1.delete();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // A null response is logged as an empty string rather than
                            // dereferenced.
                            AppLog.verbose("onResponse :" + (jsonObject != null ? jsonObject.toString() : ""));
                            try {
                                if (finalZipFile != null && finalZipFile.exists()) {
                                    finalZipFile.delete();
                                }
                                if (finalFile1 != null && finalFile1.exists()) {
                                    finalFile1.delete();
                                }
                            } catch (Exception e) {

                            }

                        }
                    }).execute();
        } catch (Exception e) {

        }
    }
}
