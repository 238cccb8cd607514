/*
 * Starts an OOM monitor and uploads the memory reports it produces. init configures the monitor
 * from OomSettings, then queues on CrashExecutor a scan that uploads every .json report left in a
 * folder under external files storage. Reports the monitor hands to its report uploader are queued
 * on CrashExecutor too. Both paths end in uploadReport, which adds actionSteps to the file, zips
 * it and posts it with signed app and device details. Files are deleted only after a response with
 * code 10000; otherwise they stay on disk, and those in the scanned folder are retried by the next
 * init.
 */
package com.dortemex.android.lib.dt.oom;

import android.os.Build;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.util.log.AppLog;

import com.kwai.koom.base.MonitorManager;
import com.kwai.koom.javaoom.monitor.OOMHprofUploader;
import com.kwai.koom.javaoom.monitor.OOMMonitor;
import com.kwai.koom.javaoom.monitor.OOMMonitorConfig;
import com.kwai.koom.javaoom.monitor.OOMReportUploader;
import com.dortemex.android.lib.dt.core.AppState;
import com.dortemex.android.lib.dt.core.ContextHolder;
import com.dortemex.android.lib.dt.core.CoreVersion;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;
import com.dortemex.android.lib.dt.core.network.HttpMethod;
import com.dortemex.android.lib.dt.core.network.HttpTask;
import com.dortemex.android.lib.dt.core.network.ResponseCallback;
import com.dortemex.android.lib.dt.core.util.DeviceUtils;
import com.dortemex.android.lib.dt.core.util.FileUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.dt.core.util.SignUtils;
import com.dortemex.android.lib.dt.core.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.a_2;
import xcrash.m_2;

public class OomReporter {

    private static final OomReporter instance = new OomReporter();
    /**
     * The singleton is created when the class loads, so executeDuration in every report counts
     * from that moment.
     */
    private final long startTime = System.currentTimeMillis();

    private OomReporter() {
    }

    /**
     * Returns the .json files directly inside performance/memory/hprof-aly under the app's
     * external files directory. A missing folder, a path that is not a folder, or a null from
     * listFiles each give an empty array, so callers can loop without a null check.
     */
    private File[] listHprofFiles() {
        String path = ContextHolder.getContext().getExternalFilesDir("") + "/performance/memory/hprof-aly";
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles((dir, name) -> isJsonFile(dir,name));
            return files != null ? files : new File[0];
        } else {
            return new File[0];
        }
    }

    private static boolean isJsonFile(File dir, String name) {
        if (name.endsWith(".json")) {
            return true;
        }
        return false;
    }

    /**
     * Uploads each leftover report in turn on the calling thread. uploadReport catches its own
     * exceptions, so one bad file does not stop the rest; the outer catch covers failures while
     * listing.
     */
    private void uploadPendingReports() {
        try {
            File[] listFiles = listHprofFiles();
            for (File listFile : listFiles) {
                uploadReport(listFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMonitor(OomSettings oomSettings) {
        // Nothing is monitored when the settings are null or disabled, but the leftover-report
        // scan in init still runs.
        if (oomSettings != null && oomSettings.enabled) {
            OOMMonitorConfig.Builder builder = new OOMMonitorConfig.Builder();
            int i = oomSettings.threadThreshold;
            // Only a positive thread threshold is passed on, so the default of -1 leaves it unset.
            if (i > 0) {
                builder.setThreadThreshold(i);
            }

            double d = oomSettings.heapThreshold;
            // Only a fraction strictly between 0 and 1 is passed on: 0.9 is applied, while 0 or
            // 1.0 is skipped.
            if (d > 0.0d && d < ((double) 1)) {
                builder.setHeapThreshold((float) d);
            }

            builder.setLoopInterval(oomSettings.loopInterval);
            builder.setFdThreshold(oomSettings.fdThreshold);
            builder.setVssSizeThreshold(oomSettings.vssSizeThreshold);
            builder.setAnalysisMaxTimesPerVersion(10000);
            MonitorManager.addMonitorConfig(builder
                    .setHprofUploader(new OOMHprofUploader() {

                        @Override
                        public void upload(@NonNull File file, @NonNull HprofType hprofType) {
                        }
                    }).setReportUploader(new OOMReportUploader() {

                        private void uploadFile(File file) {
                            uploadReport(file);
                        }

                        @Override
                        public void upload(@NonNull File hprofFile, @NonNull String type) {
                            AppLog.info("file = " + hprofFile.getAbsolutePath());
                            // The upload is handed to CrashExecutor rather than run inside the
                            // monitor's callback.
                            CrashExecutor.execute(() -> uploadFile(hprofFile));
                        }
                    }).build());
            OOMMonitor.INSTANCE.startLoop(true, false, 5000L);
        }
    }

    public static OomReporter getInstance() {
        return OomReporter.instance;
    }

    /**
     * Queues the leftover-report scan on CrashExecutor instead of running it on the thread that
     * called init.
     */
    private void scheduleUpload() {
        CrashExecutor.execute(this::uploadPendingReports);
    }

    /**
     * Builds one signed multipart POST for a JSON report. It sends app and device details as JSON
     * strings, the file's MD5 as memoryReportId, and a zip of the file. Nothing is deleted unless
     * the response succeeds, so a failed upload leaves the report in place.
     */
    private void uploadReport(File file) {
        try {
            String appVersion = AppUtils.getAppVersion( ContextHolder.getContext());
            String buildCode = OomManager.getBuildCode();
            String channel = OomManager.getChannel();
            JSONObject appInfoJson = new JSONObject();
            appInfoJson.put("userId", OomManager.getUserId());
            appInfoJson.put("channels", channel);
            appInfoJson.put("sdkVersion", CoreVersion.version);
            // Whole seconds since the singleton was created; 125,400 ms elapsed gives 125.
            appInfoJson.put("executeDuration", (System.currentTimeMillis() - startTime) / 1000);
            appInfoJson.put("foreground", AppState.getInstance().isApplicationForeground() ? "true" : "false");
            appInfoJson.put("appBuildCode", buildCode);
            appInfoJson.put("appVersion", appVersion);
            appInfoJson.put("appId", OomManager.getAppId());
            appInfoJson.put("appName", ContextHolder.getContext().getPackageName());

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
            // The report is rewritten in place with actionSteps added, once only, so a retry keeps
            // the original steps; if this fails the unmodified file is still uploaded.
            try {
                String json = m_2.getFileContent(file.getAbsolutePath());

                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.has("actionSteps")) {
                    jsonObject.put("actionSteps", a_2.getInstance().readData());
                    FileUtils2.writeFile(file, jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The MD5 is taken after the actionSteps rewrite. Because the file changes only while
            // actionSteps is missing, a retry of the same file sends the same memoryReportId.
            String md5 = SignUtils.getFileMD5(file);
            Map<String, String> params = new HashMap<>();
            params.put("appInfo", appInfoJson.toString());
            params.put("deviceInfo", deviceInfoJson.toString());
            params.put("memoryReportId", md5);
            // The signed fields are joined with '&' in a fixed order: MD5, app id, version, build
            // code, channel, SDK version, android id. Values m, a, v, b, c, s, u give
            // "m&a&v&b&c&s&u", and a null value becomes the text "null".
            String builder = md5 + '&' +
                    OomManager.getAppId() + '&' +
                    appVersion + '&' +
                    buildCode + '&' +
                    channel + '&' +
                    CoreVersion.version + '&' +
                    androidId;
            params.put("sign", SignUtils.sign(builder));
            String fileName = file.getName();
            // The zip sits beside the report as <name>.json.zip; one left by an earlier attempt is
            // reused rather than rebuilt.
            String zipPath = file.getParent() + "/" + fileName + ".zip";
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                SignUtils.zip(zipPath, new File(file.getAbsolutePath()));
            }
            Map<String, File> uploadFiles = new HashMap<>();
            uploadFiles.put("file", zipFile);

            new HttpTask.Builder(HttpMethod.POST, OomUrls.memoryFileUrl)
                    .uploadfile(uploadFiles)
                    .params(params)
                    .callback(new ResponseCallback.JsonCallback() {

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            // Failure only logs, so the report, its zip and any .hprof file stay
                            // on disk.
                            AppLog.verbose("upload file onFailure :" + errorMsg);
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            AppLog.verbose("upload file onResponse = " + jsonObject.toString());
                            // Only a code field of 10000 removes the files; optInt gives 0 when
                            // code is missing, so such a response keeps them.
                            if (jsonObject.optInt("code") == 10000) {
                                // The .hprof path comes from replacing ".json" in the absolute
                                // path, so /d/r1.json becomes /d/r1.hprof. Every occurrence in the
                                // path is replaced, not just the extension.
                                TombstoneManager.deleteTombstone(file.getAbsolutePath().replace(".json", ".hprof"));
                                TombstoneManager.deleteTombstone(file);
                                TombstoneManager.deleteTombstone(zipPath);
                            }

                        }
                    }).execute();
        } catch (Exception e) {
            // Any exception while building or sending is printed and swallowed, so neither the
            // startup scan nor the monitor callback sees it.
            e.printStackTrace();
        }
    }

    private void startDefaultMonitor() {
        MonitorManager.addMonitorConfig(new OOMMonitorConfig.Builder()
                .setThreadThreshold(40)
                .setFdThreshold(300)
                .setHeapThreshold((float) 0.9)
                .setVssSizeThreshold(1000000)
                .setMaxOverThresholdCount(1)
                .setAnalysisMaxTimesPerVersion(3)
                .setAnalysisPeriodPerVersion((long) (1000 * 60 * 60 * 24 * 15))
                .setLoopInterval(5000L)
                .setEnableHprofDumpAnalysis(true)
                .setHprofUploader(new OOMHprofUploader() {

                    @Override
                    public void upload(@NonNull File file, @NonNull HprofType hprofType) {
                    }
                })
                .setReportUploader(new OOMReportUploader() {

                    @Override
                    public void upload(@NonNull File file, @NonNull String s) {
                        AppLog.error(" report file path = " + file.getAbsolutePath() + ", s = " + s);
                        uploadReport(file);
                    }
                })
                .build());
        OOMMonitor.INSTANCE.startLoop(true, false, 5000L);
    }

    /**
     * Starts the monitor first, then queues the leftover-report scan, which runs whether or not
     * the monitor was started.
     */
    public void init(OomSettings oomSettings) {
        startMonitor(oomSettings);
        scheduleUpload();
    }
}
