/*
 * Runs a repeating job that logs device details, then polls a remote command endpoint and uploads
 * stored logs when the reply asks for them. start schedules uploadTask through KeFuSessionManager
 * using the interval in LogConfig. Each reply can carry a new interval, which replaces the
 * schedule. A reply's "id" array, with "startDate" and "endDate", is passed to Logger2.uploadLogs,
 * and the upload result is only written back to the log.
 */
package com.dortemex.android.lib.logbest;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.callback.JsonRequestListener;
import com.dortemex.android.lib.logbest.config.LogConfig;
import com.dortemex.android.lib.logbest.network.LogReportClient;
import scheduler.KeFuSessionManager;

public class LogScheduler {

    private Boolean started = false;

    /**
     * Writes the device JSON and flushes, then requests a command; on success it flushes again
     * before any upload is started.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            Logger2.writeInfo("ziya_sdk_tag", buildDeviceInfo(), 5);
            Logger2.flush();
            LogReportClient.getInstance().getDeveloperCommand(LogBestSdk.getContext(), new JsonRequestListener() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        Logger2.flush();
                        JSONArray array = result.optJSONArray("id");
                        if (array != null && array.length() > 0) {
                            sendLogs(array, result.optString("startDate"), result.optString("endDate"));
                        }
                        // optLong gives 0 when nextTimes is absent, and that 0 goes to
                        // updateInterval like any other value.
                        long interval = result.optLong("nextTimes");
                        updateInterval(interval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    Logger2.flush();
                    Logger2.writeError("ziya_sdk_tag", "code:" + code + " errorMessage:" + errorMessage,3);
                }
            });
        }
    };

    private static LogScheduler instance = null;
    public static LogScheduler getInstance() {
        if (instance == null) {
            synchronized (LogScheduler.class) {
                if (instance == null) {
                    instance = new LogScheduler();
                }
            }
        }
        return instance;
    }

    private LogScheduler() {

    }

    /**
     * After logging the error, returns a fixed message string instead of JSON when building the
     * JSON throws. The "product" key carries the manufacturer.
     */
    private String buildDeviceInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", LogBestSdk.getDeviceId());
            jsonObject.put("appVersion", LogBestSdk.getAppVersion());
            jsonObject.put("appBuildCode", LogBestSdk.getBuildCode());
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("product", Build.MANUFACTURER);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("android_sdk", Build.VERSION.SDK_INT);
            return jsonObject.toString();
        }catch (Exception e) {
            Logger2.writeError("ziya_sdk_tag", "获取系统信息失败", 3, e);
            return "获取系统信息失败";
        }
    }

    private void sendLogs(JSONArray array, String startDate, String endDate) {
        try {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned into its string form, so [12, "ab"] becomes "12" and
                // "ab"; any failure drops the whole upload silently.
                ids.add(array.get(i).toString());
            }

            Logger2.uploadLogs(startDate, endDate, ids, new LogSendListener() {
                @Override
                public void onLogSendCompleted(int httpCode, byte[] data) {
                    Logger2.writeDebug("ziya_sdk_tag", "日志上传结果, http状态码: " + httpCode + ", 详细: " + (data != null ? new String(data) : ""), 3);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void updateInterval(long interval) {
        // Reschedules only on a change: with 60000 stored and 120000 received, the old schedule is
        // shut down and the task restarts with 120000 as both first delay and period.
        if (interval != LogConfig.getInstance().getTimeInterval()) {
            LogConfig.getInstance().setTimeInterval(interval);
            KeFuSessionManager.getInstance().shutdown();
            KeFuSessionManager.getInstance().scheduleWithFixedDelay(uploadTask, interval, interval);
        }
    }

    public void start() {
        // Only the first call schedules; the first run comes after a delay of 1 and later runs use
        // the stored interval.
        if (this.started) return;
        this.started = true;
        long interval = LogConfig.getInstance().getTimeInterval();
        KeFuSessionManager.getInstance().scheduleWithFixedDelay(uploadTask, 1L, interval);
    }
}
