/*
 * Collects usability events (page stays, request errors, missing data, repeated operations, code
 * errors and stalls) and posts each one as a signed JSON report. init must run first: it stores
 * the app identity fields and registers an ActivityStayTracker, and every public track method
 * drops its event with a log line while no application is stored. Track methods validate input on
 * the caller's thread, then hand a send method to CrashExecutor. Each send method funnels into
 * postUsabilityEvent, which builds app, device and event objects, signs them and POSTs them to the
 * report URL.
 */
package com.dortemex.android.lib.dt.usability;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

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
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.dt.core.util.PrefsUtil;
import com.dortemex.android.lib.dt.core.util.SignUtils;
import com.dortemex.android.lib.dt.core.util.TimeUtils;

import com.dortemex.android.lib.util.log.AppLog;
import app.report.CrashReporter;

import org.json.JSONObject;

public class UsabilityReporter {

    /**
     * Doubles as the initialized flag that the track methods test; it stays null until init runs.
     */
    private static Application application;
    private static CrashReporter userInfoProvider;
    private static String channel;
    public static String appId;
    private static String buildCode;
    /**
     * One record is shared by all items, so only the latest item's run is tracked, and alternating
     * between two items keeps resetting the count.
     */
    private static RepeatOperationRecord repeatOperationRecord;

    /**
     * Renders only the stack frames, each as a tab, "at", the frame and CRLF; the exception type
     * and message are left out, and an exception with no frames gives an empty string.
     */
    public static String getExceptionAllInfo (Exception ex){
        StackTraceElement[] stackTrace = ex.getStackTrace();

        StringBuilder result = new StringBuilder();

        for (StackTraceElement e : stackTrace) {
            result.append("\tat ").append(e.toString()).append("\r\n");
        }

        return result.toString();
    }
    
    /**
     * Parses the usabilityMonitor preference into a fresh config on each call. A missing or empty
     * value, or text that is not a JSON object, leaves every field at false or 0, and absent keys
     * also read as false or 0.
     */
    private static UsabilityConfig getUsabilityConfig() {
        Context context = ContextHolder.getContext();
        String config =  PrefsUtil.getString(context,"usabilityMonitor","");
        UsabilityConfig obj = new UsabilityConfig();

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                obj.isOn = json.optBoolean("isOn");
                obj.lengthOfStay = json.optLong("lengthOfStay");
                obj.repeatOperationCount = json.optInt("repeatOperationCount");
                // Set only when the key is present, so an absent key stays 0 and
                // trackRepeatOperationEvent substitutes its default window.
                if (json.has("repeatOperationTime")) {
                    obj.repeatOperationTime = json.optLong("repeatOperationTime");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return  obj;
    }

    /**
     * Must run before any track call, because the Application stored here is what their null
     * checks test.
     */
    public static void init(Application app, DtConfig dt) {
        application = app;
        appId = dt.getAppId();
        channel = dt.getChannel();
        buildCode = dt.getBuildCode();
        userInfoProvider = dt.getdTHandleCallBack();
        // Lifecycle callbacks run on the main thread, so stay durations arrive here and are
        // filtered before any work is queued.
        application.registerActivityLifecycleCallbacks(new ActivityStayTracker((className,durationMillis)->{
            onStayDurationRecorded(className,durationMillis);
        }));
    }

    private static String getUserId() {
        return userInfoProvider != null ? userInfoProvider.getUserId() : null;
    }

    /**
     * Drops stays shorter than the configured lengthOfStay: with lengthOfStay 3000, a 2500 ms stay
     * returns early and a 3000 ms stay is sent. With no stored config the threshold is 0, so every
     * positive duration from the tracker is sent.
     */
    private static void onStayDurationRecorded(String className, long stayDurationMillis) {
        final long length = stayDurationMillis;
        if (length < getUsabilityConfig().lengthOfStay) {
            return;
        }

        JSONObject eventUserInfoJsonObj = new JSONObject();
        try {
            // The userId is captured now, at stop time. A null userId leaves the object empty,
            // because org.json drops a key when its value is null.
            eventUserInfoJsonObj.put("userId",getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CrashExecutor.execute(() -> postStayDuration(length, className, eventUserInfoJsonObj));
    }

    private static void postStayDuration(long stayDuration, String className, JSONObject eventUserInfo) {
        // The duration becomes eventValue and the Activity class name becomes eventDesc, with no
        // extra info.
        postUsabilityEvent(UsabilityType.lengthofstay, String.valueOf(stayDuration),className,eventUserInfo.toString(),null);
    }

    private static void sendRequestError(String item, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        postUsabilityEvent(UsabilityType.requesterror, item,eventDesc,eventUserInfo,eventExtraInfo);
    }

    private static void sendDataMissing(String item, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        postUsabilityEvent(UsabilityType.datamissing, item,eventDesc,eventUserInfo,eventExtraInfo);
    }

    private static void postStayDurationEvent(long stayDuration, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        postUsabilityEvent(UsabilityType.lengthofstay, String.valueOf(stayDuration),eventDesc,eventUserInfo,eventExtraInfo);
    }

    private static void sendRepeatOperation(String item, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        postUsabilityEvent(UsabilityType.repeatoperation, item,eventDesc,eventUserInfo,eventExtraInfo);
    }

    /**
     * Sends the message as eventValue and the frame text as eventDesc, and shifts item and
     * eventDesc into the user info and extra info slots.
     */
    private static void sendTryCatchError(Exception ex, String item, String eventDesc) {
        String msg = ex.getMessage();
        String allException = getExceptionAllInfo(ex);
        postUsabilityEvent(UsabilityType.codeerror, msg,allException,item,eventDesc);
    }

    private static void sendCodeError(String item, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        postUsabilityEvent(UsabilityType.codeerror, item,eventDesc,eventUserInfo,eventExtraInfo);
    }

    /**
     * Posts a froze (stall) event on the report thread; eventValue is the froze type, eventDesc the
     * page, and eventExtraInfo the durations. Dropped before init.
     */
    static void trackFrozeEvent(String frozeType, String pageUrl, String eventExtraInfo) {
        if (application == null) {
            AppLog.e("application 不能为空");
            return;
        }
        // User info is null here, so that key is left out of the payload.
        CrashExecutor.execute(() -> postUsabilityEvent(UsabilityType.froze, frozeType, pageUrl, null, eventExtraInfo));
    }

    /**
     * Math.random() is in [0, 1), so the result runs from 1 to 99; for example, 0.5 gives 1 +
     * 49.5, which the cast truncates to 50.
     */
    private static int randomSuffix() {
        return (int)(1 + Math.random() * (99 - 1 + 1));
    }

    /**
     * Every caller reaches this through CrashExecutor. Any exception while gathering data or
     * building the request is caught and logged, so the event is dropped with only that log line.
     */
    private static void postUsabilityEvent(UsabilityType type, String eventValue, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        try {
            Context context = ContextHolder.getContext();
            String appVersion = AppUtils.getAppVersion(context);
            String appBuildCode = buildCode;
            String comChannels = channel;

            JSONObject appInfo = new JSONObject();

            appInfo.put("userId", getUserId());
            appInfo.put("channels", comChannels);
            appInfo.put("sdkVersion", CoreVersion.version);
            // Flags are sent as the strings true and false rather than JSON booleans, like the
            // root flag below.
            appInfo.put("foreground",AppState.getInstance().isApplicationForeground() ? "true" : "false");
            appInfo.put("appBuildCode", appBuildCode);
            appInfo.put("appVersion", appVersion);
            appInfo.put("appId", appId);
            appInfo.put("appName", application.getPackageName());

            String uuid = DeviceUtils.getAndroidId(context);

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("diskSize", DeviceUtils.getTotalDiskSize());
            deviceInfo.put("diskFree", DeviceUtils.getAvailableDiskSize());
            deviceInfo.put("ramFree", DeviceUtils.getMemUnused());
            deviceInfo.put("ramSize", DeviceUtils.getTotalMemory());
            deviceInfo.put("network", NetworkUtils.networkType(context));
            deviceInfo.put("root", DeviceUtils.isRoot() ? "true" : "false");
            deviceInfo.put("uuid", uuid);
            deviceInfo.put("architecture", DeviceUtils.getAbi());
            deviceInfo.put("osVersion", android.os.Build.VERSION.RELEASE);
            deviceInfo.put("osType", "Android");
            deviceInfo.put("model", DeviceUtils.getMobileModel());
            deviceInfo.put("brand", android.os.Build.BRAND);

            JSONObject usabilityMonitorInfo = new JSONObject();
            // Taken from the Activity on top when the report is built, not when the event
            // happened; getLocalClassName drops the app package prefix.
            String currentClassName = AppState.getInstance().getTopActivity().getLocalClassName();
            usabilityMonitorInfo.put("eventClassName", currentClassName);
            usabilityMonitorInfo.put("eventType", type.value);
            usabilityMonitorInfo.put("eventValue", eventValue);
            usabilityMonitorInfo.put("eventDesc", eventDesc);
            String currentData = TimeUtils.getCurrentDataByUTC();
            usabilityMonitorInfo.put("eventTime", currentData);

            // Optional fields: a null value omits the key rather than sending JSON null.
            if (eventUserInfo != null) usabilityMonitorInfo.put("eventUserInfo", eventUserInfo);
            if (eventExtraInfo != null) usabilityMonitorInfo.put("eventExtraInfo", eventExtraInfo);

            JSONObject requestBody = new JSONObject();
            requestBody.put("appInfo", appInfo);
            requestBody.put("deviceInfo", deviceInfo);

            // The Android ID, wall-clock millis and the suffix are joined with no separator; for
            // example, id a1, millis 123456 and suffix 7 give a11234567.
            String reportId = DeviceUtils.getAndroidId(application) + System.currentTimeMillis() + randomSuffix();

            requestBody.put("reportId", reportId);
            requestBody.put("usabilityMonitorInfo", usabilityMonitorInfo);

            // The signature covers ten fields joined by & in this fixed order, so reordering or
            // adding a field changes every signature; a null field appears as the text null.
            String stringBuilder =
                uuid + "&" + appId + "&" + appVersion + "&" + appBuildCode + "&" + comChannels + "&" + getUserId() + "&" + reportId + "&" + CoreVersion.version + "&" + currentClassName + "&" + eventValue;
            requestBody.put("sign", SignUtils.sign(stringBuilder));
            // Both callbacks only log, so a failed send is neither retried nor stored here.
            HttpTask.Builder builder = new HttpTask.Builder(HttpMethod.POST, UsabilityEndpoints.reportUrl)
                    .jsonData(requestBody.toString())
                    .callback(new ResponseCallback.JsonCallback() {
                        @Override
                        public void onFailure(int code, String error) {
                            AppLog.v("onFailure :" + error);
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            AppLog.v("onResponse :" + (response != null ? response.toString() : ""));
                        }
                    });
            builder.execute();
        } catch (Exception ex) {
            AppLog.e("exception :" + ex.getMessage());
        }
    }

    public static void trackDataMissingEvent(String itemKey, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        trackNetWorkEvent(0,itemKey,eventDesc,eventUserInfo,eventExtraInfo);
    }

    /**
     * Shared guard for the two network event kinds: it rejects calls before init or with an empty
     * itemKey, then queues the send.
     */
    public static void trackNetWorkEvent (int type,String itemKey, String eventDesc, String eventUserInfo, String eventExtraInfo) {

        if (application == null) {
            AppLog.e("application 不能为空");
            return;
        }
        
        if(TextUtils.isEmpty(itemKey)) {
            AppLog.e("requestUrl 请求地址不能为空");
            return;
        }

        // Only type 1 means request error; any other value, including the 0 from
        // trackDataMissingEvent, is sent as data missing.
        if (type == 1) {
            CrashExecutor.execute(() -> sendRequestError(itemKey, eventDesc,eventUserInfo,eventExtraInfo));
        } else {
            CrashExecutor.execute(() -> sendDataMissing(itemKey, eventDesc,eventUserInfo,eventExtraInfo));
        }
    }

    public static void trackRequestErrorEvent(String itemKey,String eventDesc, String eventUserInfo, String eventExtraInfo) {
        trackNetWorkEvent(1,itemKey,eventDesc,eventUserInfo,eventExtraInfo);
    }

    public static void trackRepeatOperationEvent(String itemKey, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        if (application == null) {
            AppLog.e("application 不能为空");
            return;
        }

        if (TextUtils.isEmpty(itemKey)) {
            AppLog.e("repeatItem 重复操作事项不能为空");
            return;
        }

        // Created lazily on the first valid call and kept for the life of the process.
        if (repeatOperationRecord == null) {
            repeatOperationRecord = new RepeatOperationRecord();
        }
        // A different item, including the first call while item is still null, starts a new run at
        // count 1 and sends nothing.
        if (!TextUtils.equals(itemKey,repeatOperationRecord.item)) {
            repeatOperationRecord.item = itemKey;
            repeatOperationRecord.count = 1;
            repeatOperationRecord.timestamp = System.currentTimeMillis();
            return;
        }

        // 未配置时间窗口时默认 10 秒
        UsabilityConfig config = getUsabilityConfig();
        if (config.repeatOperationTime == 0L) {
            config.repeatOperationTime =  10000;
        }

        // The config is re-read on each call, and the window is measured from the run's first
        // call: with a 10000 ms window, calls at 0, 4000 and 11000 ms restart the run on the third
        // call.
        if (System.currentTimeMillis() - repeatOperationRecord.timestamp > config.repeatOperationTime) {
            repeatOperationRecord.item = itemKey;
            repeatOperationRecord.count = 1;
            repeatOperationRecord.timestamp = System.currentTimeMillis();
            return;
        }
        // Calls inside the window raise count up to repeatOperationCount without sending.
        if (repeatOperationRecord.count < config.repeatOperationCount) {
            repeatOperationRecord.count+=1;
            return;
        }
        // Once count reaches the limit, each further call inside the window sends an event and the
        // count stays put. With repeatOperationCount 3, calls one to three build the count to 3,
        // and calls four onward each post. With the count at 0 or absent, the second call already
        // posts.
        CrashExecutor.execute(() -> {
            sendRepeatOperation(itemKey,eventDesc,eventUserInfo,eventExtraInfo);
        });
    }

    /**
     * Through sendTryCatchError, eventUserInfo and eventExtraInfo land back in the user info and
     * extra info slots, while the message becomes eventValue and the frames become eventDesc.
     */
    public static void trackTryCatchEvent(Exception ex, String eventUserInfo, String eventExtraInfo) {
        if (application == null) {
            AppLog.e("application 不能为空");
            return;
        }

        if (ex == null) {
            AppLog.e("ex 不能为空");
            return;
        }
        CrashExecutor.execute(() -> sendTryCatchError(ex,eventUserInfo,eventExtraInfo));
    }

    /**
     * Queues a stay event with a caller-given duration, skipping only a duration of exactly zero;
     * negative values pass through.
     */
    private static void checkAndPostStayDuration(long stayDuration, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        if (application == null) {
            AppLog.e("application 不能为空");
            return;
        }

        if (stayDuration == 0L) {
            AppLog.e("duration小于阈值无需记录");
            return;
        }
        CrashExecutor.execute(() -> postStayDurationEvent(stayDuration, eventDesc,eventUserInfo,eventExtraInfo));
    }

    /**
     * Reports a code error named by itemKey, which must be non-empty; unlike the exception
     * overload, no stack text is added.
     */
    public static void trackTryCatchEvent(String itemKey, String eventDesc, String eventUserInfo, String eventExtraInfo) {
        if (application == null) {
            AppLog.e("application 不能为空");
            return;
        }

        if (TextUtils.isEmpty(itemKey)) {
            AppLog.e("eventValue 事件不能为空");
            return;
        }
        CrashExecutor.execute(() -> sendCodeError(itemKey, eventDesc,eventUserInfo,eventExtraInfo));
    }
}
