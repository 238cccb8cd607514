/*
 * Sends this log SDK's network requests through HttpRequest.Builder: a POST that fetches developer
 * commands, a GET that fetches configuration, and a multipart POST that uploads collected log
 * files. All three send app, user and device identity from LogBestSdk, and the first two run only
 * when DeviceUtils reports the current process as the app process. An upload zips the existing
 * files into one archive beside them, sends task ids and the time range as form params, and runs
 * on CrashExecutor. The response callback then deletes the archive, and on success the source
 * files, and reports the outcome to the optional LogSendListener.
 */
package com.dortemex.android.lib.logbest.network;

import android.content.Context;
import android.text.TextUtils;

import app.net.callback.JsonRequestCallback;
import app.net.callback.JsonRequestListener;

import com.dortemex.android.lib.logbest.DeviceUtils;
import com.dortemex.android.lib.logbest.LogBestSdk;
import com.dortemex.android.lib.logbest.LogSendListener;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.logbest.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LogReportClient {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking; the private constructor keeps this the only instance.
     */
    private static LogReportClient instance = new LogReportClient();

    private LogReportClient() {

    }


    /**
     * Builds the JSON body for getDeveloperCommand from the SDK's app, user and device ids; any
     * exception while filling it makes the method return null instead of a string.
     */
    private String buildAppInfoJson() {
        JSONObject appInfoJson = null;
        try {
            appInfoJson = new JSONObject();
            appInfoJson.put("appId", LogBestSdk.getAppId());
            appInfoJson.put("userId", LogBestSdk.getUserId());
            appInfoJson.put("deviceId", LogBestSdk.getDeviceId());
            appInfoJson.put("sdkVersion", "012000");
            return appInfoJson.toString();
        } catch (Exception e) {

        }
        return null;
    }

    public static LogReportClient getInstance() {
        return instance;
    }

    /**
     * Runs on the calling thread, unlike getZiyaConfig, and never calls the listener when the
     * process check fails.
     */
    public void getDeveloperCommand(Context context, final JsonRequestListener listener) {
        String processName = DeviceUtils.getProcessName(context);
        boolean isCurrentProcess = DeviceUtils.isCurrentAppProcess(context, processName);
        if (isCurrentProcess) {
            String appinfoJson = buildAppInfoJson();
            new HttpRequest.Builder(HttpMethod.POST, ApiUrls.userCommandListUrl).callback(new ResponseCallback.JsonCallback() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    listener.onFailed(code, errorMessage);
                }

                @Override
                public void onResponse(JSONObject jsonObjects) {
                    try {
                        // optJSONObject yields null when the response has no "data" object, so the
                        // listener may receive null; exceptions thrown by the listener are caught
                        // and printed here.
                        listener.onSuccess(jsonObjects.optJSONObject("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).jsonData(appinfoJson).execute();
        }
    }

    /**
     * The process check and the GET both run on CrashExecutor, and the callback receives the whole
     * response object rather than its "data" field.
     */
    public void getZiyaConfig(final Context context, final JsonRequestCallback callback) {
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String processName = DeviceUtils.getProcessName(context);
                boolean isCurrentProcess = DeviceUtils.isCurrentAppProcess(context, processName);
                if (isCurrentProcess) {
                    new HttpRequest.Builder(HttpMethod.GET, ApiUrls.configUrl).callback(new ResponseCallback.JsonCallback() {
                        @Override
                        public void onFailure(int code, String errorMessage) {
                            callback.onFailed(code, errorMessage);

                        }

                        @Override
                        public void onResponse(JSONObject jsonObjects) {
                            callback.onSuccess(jsonObjects);
                        }
                    }).execute();
                }
            }
        });

    }

    /**
     * 上报日志文件
     *
     * @param taskIds       日志采集任务id列表
     * @param logPaths      想要上传的日志文件路径
     * @param startTime 想要上传的日志开始时间
     * @param endTime   想要上传的日志结束时间
     */
    public void reportLogFile(List<String> taskIds, List<String> logPaths, String startTime, String endTime) {
        // Passes a null listener, so the upload result is only written to the log.
        reportLogFile(taskIds, logPaths, startTime, endTime, null);
    }

    /**
     * 上报日志文件
     *
     * @param taskIds       日志采集任务id列表
     * @param filePaths      想要上传的日志文件路径
     * @param startTime 想要上传的日志开始时间
     * @param endTime   想要上传的日志结束时间
     */
    public void reportLogFile(List<String> taskIds, List<String> filePaths, String startTime, String endTime, final LogSendListener listener) {
         // With no paths there is nothing to send, so the method returns without calling the
         // listener.
         if (filePaths == null || filePaths.isEmpty()) {
            return;
        }
        List<File> fileList = new ArrayList<>();
        String parentPath = null;
        // Paths whose file is missing are skipped; parentPath ends up as the directory of the last
        // existing file, and the archive is written there even if earlier files live elsewhere.
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.exists()) {
                parentPath = file.getParent();
                fileList.add(file);
            }
        }
        // The upload is skipped only when neither files nor task ids exist; for example, all paths
        // missing with taskIds ["t1"] still goes on, with nativeFileStatus "2" and no archive.
        if (TextUtils.isEmpty(parentPath) && (taskIds == null || taskIds.isEmpty())) {
            Logger2.writeError("ziya_sdk_tag", "上报日志，日志文件为空" + "startDate:" + startTime
                    + " endTime:" + endTime, 3);
            return;
        }

        File zipFile = null;
        if (!TextUtils.isEmpty(parentPath)) {
            // The archive is named after the current time in milliseconds, so parent /x/logs gives
            // /x/logs/<millis>.zip, and it is built only if no file of that name exists yet.
            String zipPath = parentPath + "/" + System.currentTimeMillis() + ".zip";
            zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                MiscUtils.zip(zipPath, fileList);
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("appId", LogBestSdk.getAppId());
        params.put("unionId", LogBestSdk.getUserId());
        params.put("appBuildCode", LogBestSdk.getBuildCode());
        params.put("appVersion", LogBestSdk.getAppVersion());
        params.put("deviceId", LogBestSdk.getDeviceId());
        params.put("platform", "1");
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        // Joins ids with commas and cuts the trailing one: ["a","b"] builds "a,b," and substring
        // leaves "a,b". An empty list skips this block, so substring never runs on an empty
        // string.
        if (taskIds != null && !taskIds.isEmpty()) {
            String tasks = "";
            for (String taskId : taskIds) {
                tasks += taskId + ",";
            }
            tasks = tasks.substring(0, tasks.length() - 1);
            params.put("taskIdList", tasks);
        }

        // "2" marks a request with no local log archive, "1" one that carries it.
        if (TextUtils.isEmpty(parentPath)) {
            params.put("nativeFileStatus", "2");
        } else {
            params.put("nativeFileStatus", "1");
        }
        // Copied into a final local so the callbacks below can delete the same archive; when no
        // file existed the "file" entry maps to null.
        final File capturedZipFile = zipFile;
        final Map<String, File> fileParams = new HashMap<>();
        fileParams.put("file", capturedZipFile);

        // The upload runs on CrashExecutor so the caller's thread is not held by network I/O.
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new HttpRequest.Builder(HttpMethod.POST, ApiUrls.logUrl)
                        .uploadfile(fileParams)
                        .params(params)
                        .callback(new ResponseCallback.JsonCallback() {
                            @Override
                            public void onFailure(int code, String errorMessage) {
                                // Deletion is queued on CrashExecutor, so the listener may hear of
                                // the failure before the archive is gone; the source log files are
                                // kept on failure.
                                CrashExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (capturedZipFile != null) {
                                            capturedZipFile.delete();
                                        }
                                    }
                                });
                                // -1 is what the listener gets for any failure; the server's code
                                // and message go only to the log.
                                if(listener != null) {
                                    listener.onLogSendCompleted(-1, null);
                                }
                                Logger2.writeError("ziya_sdk_tag", "ziya上报日志失败" + " code:" + code
                                        + " errorMessage:" + errorMessage, 3);
                            }

                            @Override
                            public void onResponse(JSONObject jsonObjects) {
                                CrashExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Source files are deleted only when an archive was
                                            // made, so an upload carrying just task ids deletes
                                            // nothing.
                                            if (capturedZipFile != null) {
                                                capturedZipFile.delete();
                                                for (String filePath : filePaths) {
                                                    File file = new File(filePath);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // 200 is passed for any successful response, whatever its body
                                // holds.
                                if(listener != null) {
                                    listener.onLogSendCompleted(200, null);
                                }
                                Logger2.writeInfo("ziya_sdk_tag", "ziya上报日志成功" + ":" + jsonObjects.toString(), 3);
                            }
                        }).execute();
            }
        });
    }
}
