/*
 * Turns a crash log file into a signed JSON report, posts it, and once the report is accepted
 * uploads the zipped file and deletes both the log and the zip. reportException queues
 * sendCrashReport on CrashExecutor. That method parses the file with TombstoneParser into a map
 * keyed by log header names and builds exception, app and device maps from it. Those maps are
 * filtered, signed and posted to REPORT_URL; a response code of 10000 triggers uploadTombstone,
 * and a second 10000 deletes the files. reportAppStart separately posts a signed start record. The
 * singleton has no fields and reads everything else from static config in DtCrashManager,
 * SharedState and CrashFilterConfig.
 */
package com.dortemex.android.lib.dt.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;

import com.dortemex.android.lib.dt.core.AppState;
import com.dortemex.android.lib.dt.core.CoreVersion;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;
import com.dortemex.android.lib.dt.core.network.HttpMethod;
import com.dortemex.android.lib.dt.core.network.HttpTask;
import com.dortemex.android.lib.dt.core.network.ResponseCallback;
import com.dortemex.android.lib.dt.core.util.AppUtils;
import com.dortemex.android.lib.dt.core.util.DeviceUtils;
import com.dortemex.android.lib.dt.core.util.FileUtils2;
import com.dortemex.android.lib.dt.core.util.SharedState;
import com.dortemex.android.lib.dt.core.util.SignUtils;
import com.dortemex.android.lib.dt.core.util.TimeUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.m_2;

public class CrashReporter {

    /**
     * Created eagerly at class load; the instance has no fields, so all state it reads comes from
     * method arguments or static config.
     */
    private static CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    private CrashReporter() {
    }

    /**
     * Chooses fields by the "Crash type" header: java, native, flutter, anr, or anything else,
     * which is treated as a custom type and used verbatim as both type and name. A missing header
     * gives null, which also falls into the last branch. Process, thread, time and id are added
     * for every branch afterwards.
     */
    private Map<String, String> buildExceptionInfo(Map<String, String> tombstoneInfo) {
        Map<String, String> exceptionInfo = new HashMap<>();
        String crashType = tombstoneInfo.get("Crash type");

        // Java crash: name and description come from the root cause, e.g. "IllegalStateException:
        // boom" followed by "\tat com.example.Foo.bar(Foo.java:10)" gives name
        // "IllegalStateException" and description "boom\ncom.example.Foo.bar(Foo.java:10)".
        if (TextUtils.equals(crashType, javaType)) {
            exceptionInfo.put("exceptionType", "crash");
            exceptionInfo.put("exceptionSubType", crashType);

            HashMap<String, String> crashInfo = parseJavaException(tombstoneInfo.get("java stacktrace"));
            exceptionInfo.put("exceptionDesc", crashInfo.get("exceptionDesc"));
            exceptionInfo.put("exceptionName", crashInfo.get("exceptionName"));
            // May replace the type "crash" with the configured sub-process filter string when the
            // crash came from a process other than the app's.
            overrideExceptionType(tombstoneInfo, exceptionInfo);
        } else if (TextUtils.equals(crashType, nativeType)) {
            exceptionInfo.put("exceptionType", "crash");
            exceptionInfo.put("exceptionSubType", crashType);

            exceptionInfo.put("exceptionName", tombstoneInfo.get("signal"));
            String crashInfo = parseNativeBacktrace(tombstoneInfo.get("backtrace"));
            exceptionInfo.put("exceptionDesc", crashInfo);
            overrideExceptionType(tombstoneInfo, exceptionInfo);
        } else if (TextUtils.equals(crashType, CrashTypeEnum.FLUTTER.getValue())) {
            exceptionInfo.put("exceptionType", "crash");
            exceptionInfo.put("exceptionSubType", crashType);
            exceptionInfo.put("exceptionDesc", tombstoneInfo.get("ExceptionDes"));
            exceptionInfo.put("exceptionName", tombstoneInfo.get("ExceptionName"));

        } else if (TextUtils.equals(crashType, anrType)) {
            exceptionInfo.put("exceptionType", "ANR");
            exceptionInfo.put("exceptionName", "ANR_EXCEPTION");
            String anr = extractAnrThread(tombstoneInfo.get("other threads"));
            exceptionInfo.put("exceptionDesc", anr);
        } else {
            // Custom type: the description prefers "customExceptionDes" and otherwise uses the
            // java stacktrace, flattened and cut by truncateStack.
            exceptionInfo.put("exceptionType", crashType);
            exceptionInfo.put("exceptionName", crashType);
            String customExceptionDes = tombstoneInfo.get("customExceptionDes");
            if (customExceptionDes != null) {
                exceptionInfo.put("exceptionDesc", customExceptionDes);
            } else {
                String exceptionDesc = truncateStack(tombstoneInfo.get("java stacktrace"));
                exceptionInfo.put("exceptionDesc", exceptionDesc);
            }
            String customExceptionTypes = tombstoneInfo.get("customExceptionTypes");
            if (!TextUtils.isEmpty(customExceptionTypes)) {
                // Newlines are removed, e.g. "a\nb" becomes "ab"; rnMapList below gets the same
                // treatment.
                exceptionInfo.put("customExceptionTypes", customExceptionTypes.replace("\n", ""));
            }
            String rnMapList = tombstoneInfo.get("rnMapList");
            if (!TextUtils.isEmpty(rnMapList)) {
                exceptionInfo.put("rnSourceMapList", rnMapList.replace("\n", ""));
            }else{
                AppLog.info("rnSourceMapList is null");
            }


        }

        exceptionInfo.put("exceptionProcess", tombstoneInfo.get("pname"));
        exceptionInfo.put("exceptionThread", tombstoneInfo.get("tname"));
        // Crash time is parsed with a millisecond and zone-offset pattern and re-emitted as
        // "yyyy-MM-dd HH:mm:ss", dropping both the millis and the offset.
        long startDateTime = TimeUtils.dateToMill(tombstoneInfo.get("Crash time"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String startStr = TimeUtils.millToDate(startDateTime, "yyyy-MM-dd HH:mm:ss");
        exceptionInfo.put("exceptionOccurrenceTime", startStr);

        // Always sent as an empty string.
        exceptionInfo.put("exceptionModuleName", "");
        exceptionInfo.put("exceptionId", tombstoneInfo.get("ExceptionId"));

        return exceptionInfo;
    }

    /**
     * Compared against the "Crash type" header. Flutter is checked through CrashTypeEnum instead,
     * and "anr" has no enum constant.
     */
    private final static String nativeType = "native";
    private final static String javaType = "java";
    private final static String anrType = "anr";

    /**
     * Acts only when the sub-process filter is enabled and non-empty and the process name differs
     * from the "App ID" header; the type becomes the filter string and the subtype is removed.
     * E.g. pname "com.example:push" with App ID "com.example" is relabelled, while pname
     * "com.example" keeps "crash".
     */
    private void overrideExceptionType(Map<String, String> tombstoneInfo, Map<String, String> exceptionInfo) {
        String pname = tombstoneInfo.get("pname");
        String appName = tombstoneInfo.get("App ID");
        if (CrashFilterConfig.subProcessFilterEnabled) {
            if (!TextUtils.isEmpty(CrashFilterConfig.subProcessFilter) && !TextUtils.equals(pname, appName)) {
                exceptionInfo.remove("exceptionSubType");
                exceptionInfo.put("exceptionType", CrashFilterConfig.subProcessFilter);
            }
        }
    }

    /**
     * Splitting on "Caused by: " and taking the last piece yields the innermost cause, e.g. "A:
     * x\n...Caused by: B: y\n..." returns "B: y\n...". Without any cause the whole trace comes
     * back; only a null trace returns null.
     */
    private String extractRootCause(String javaStackTrace) {
        if (javaStackTrace != null) {
            String[] causeCauseList = javaStackTrace.split("Caused by: ");
            if (causeCauseList != null && causeCauseList.length > 0) {
                return causeCauseList[causeCauseList.length - 1];
            }
        }
        return null;
    }

    /**
     * Removes tabs and every "at ", then returns null for frames starting with android,
     * com.android. or java., and the trimmed frame otherwise. Because "android" has no trailing
     * dot, androidx frames are dropped too.
     */
    private String cleanStackLine(String stackLine) {
        if (stackLine != null) {
            stackLine = stackLine.replace("\t", "").replace("at ", "");
            if (!stackLine.startsWith("android") && !stackLine.startsWith("com.android.") && !stackLine.startsWith("java.")) {
                return stackLine.trim();
            }

        }
        return null;
    }

    /**
     * The first line of the root cause gives the name and message, and the first frame that
     * survives cleanStackLine is appended to the description. Null input or any exception yields
     * empty name and description; the returned map itself is never null.
     */
    private HashMap<String, String> parseJavaException(String javaStack) {
        AppLog.error("parseJavaExceptionDes stack = " + javaStack);
        HashMap<String, String> javaExceptionInfo = null;
        if (javaStack != null) {
            try {
                String javaStackTrace = extractRootCause(javaStack);
                if (javaStackTrace == null) {
                    javaStackTrace = javaStack;
                }
                String[] list = javaStackTrace.split("\n");

                if (list != null && list.length > 0) {
                    String nameDesString = list[0];
                    javaExceptionInfo = splitExceptionNameDesc(nameDesString);
                    if (list.length > 1) {
                        for (int i = 1; i < list.length; i++) {
                            String stackItem = list[i];
                            String stackLine = cleanStackLine(stackItem);
                            if (stackLine != null && javaExceptionInfo != null) {
                                String exceptionDescOld = javaExceptionInfo.get("exceptionDesc");
                                if (exceptionDescOld != null) {
                                    exceptionDescOld += "\n" + stackLine;
                                    javaExceptionInfo.put("exceptionDesc", exceptionDescOld);
                                } else {
                                    javaExceptionInfo.put("exceptionDesc", stackLine);
                                }
                                // Stops after the first kept frame, so the description holds the
                                // message plus at most one frame.
                                break;
                            }
                        }

                        // Reached when the message is empty and no frame was kept; e.g. a bare
                        // "java.lang.NullPointerException" whose frames are all java.* gets its
                        // first raw frame as the description.
                        if(javaExceptionInfo!=null && TextUtils.isEmpty(javaExceptionInfo.get("exceptionDesc"))){
                            String stackItem = list[1];
                            if(stackItem!=null){
                                stackItem=stackItem.replace("\t", "").replace("at ", "");
                            }
                            javaExceptionInfo.put("exceptionDesc",stackItem);
                        }


                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (javaExceptionInfo == null) {
            javaExceptionInfo = new HashMap<>();
            javaExceptionInfo.put("exceptionName", "");
            javaExceptionInfo.put("exceptionDesc", "");
        }
        return javaExceptionInfo;
    }

    /**
     * Keeps the main-thread header line, e.g. "main" prio=5 tid=1 ..., then replaces it with the
     * first frame that matches and stops. java.* and android.* frames are skipped.
     */
    private String extractAnrThread(String otherThread) {
        // Stays "" when no line matches, and also when otherThread is null, because the resulting
        // exception is caught.
        String threadInfo = "";
        try {
            // Header lines must start with "main" in quotes, then prio and tid with one digit
            // each, e.g. "main" prio=5 tid=1 Native.
            Pattern pattern = Pattern.compile("^\"main\"\\sprio=\\d\\stid=\\d.*$");
            // Matches lines that start with two whitespace characters and "at ", not followed by
            // java or android. It is tested on every line of the dump, so the first such frame
            // wins even when it belongs to a thread listed before main.
            Pattern pattern2 = Pattern.compile("^\\s\\sat\\s(?!java|android).*$");

            // Reads the dump line by line through a reader over its UTF-8 bytes.
            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(otherThread.getBytes(Charset.forName("utf8"))), Charset.forName("utf8")));
            String line;
            while ((line = br.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    AppLog.error("otherThread find line = " + line);
                    threadInfo = line;
                }
                if (pattern2.matcher(line).find()) {
                    threadInfo = line.replace("  at ", "");
                    break;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return threadInfo.trim();
    }

    /**
     * Turns tabs, newlines and carriage returns into spaces and, above 100 characters, keeps the
     * first 99, e.g. 150 characters become 99 and exactly 100 stay whole. Null gives "".
     */
    private String truncateStack(String stack) {
        try {
            if (!TextUtils.isEmpty(stack)) {
                stack = stack.replace("\t", " ").replace("\n", " ").replace("\r", " ");
            }
            if (!TextUtils.isEmpty(stack)) {
                if (stack.length() > 100) {
                    stack = stack.substring(0, 99);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return stack == null ? "" : stack.trim();
    }

    /**
     * Splits on every colon: the text before the first colon is the name, and the rest is joined
     * with the colons removed and trimmed. E.g. "E: port:80" gives name "E" and description
     * "port80"; with no colon the whole line is the name and the description is "".
     */
    private HashMap<String, String> splitExceptionNameDesc(String stack) {
        HashMap<String, String> treeMap = new HashMap<>();
        try {
            String exceptionName = stack;
            String exceptionDesc = "";
            if (stack != null) {
                if (stack.indexOf(":") > -1) {
                    String[] split = stack.split(":");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            if (i == 0) {
                                exceptionName = split[i];
                            } else {
                                exceptionDesc += split[i];
                            }
                        }
                    }
                }
            }
            treeMap.put("exceptionName", exceptionName);
            treeMap.put("exceptionDesc", exceptionDesc.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return treeMap;
    }

    /**
     * Keeps only the first line, trimmed; null or empty input gives "".
     */
    private String parseNativeBacktrace(String nativeCausedBy) {
        String parsedCausedBy = "";
        AppLog.error("backtrace = " + nativeCausedBy);
        if (!TextUtils.isEmpty(nativeCausedBy)) {
            int lineEnd = nativeCausedBy.indexOf("\n");
            parsedCausedBy = lineEnd < 0 ? nativeCausedBy : nativeCausedBy.substring(0, lineEnd);

        }
        return parsedCausedBy.trim();
    }

    /**
     * Builds the start record from live device values, not from a crash log. startId joins the
     * device id, the current millis and SignUtils.getRandom() with no separator. A JSONException
     * stops the filling, and the partial object is still returned.
     */
    private String buildStartRequest(String from) {
        JSONObject object = new JSONObject();
        try {
            String deviceId = m_2.getDeviceId();
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("model", DeviceUtils.getMobileModel());
            deviceInfo.put("osType", "Android");
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            deviceInfo.put("architecture", DeviceUtils.getAbi());
            deviceInfo.put("root", DeviceUtils.isRoot());
            deviceInfo.put("uuid", deviceId);
            deviceInfo.put("resolution", m_2.getResolution());
            object.put("deviceInfo", deviceInfo);

            String appId = DtCrashManager.getAppId();
            String appVersion = m_2.getAppVersion();
            String appBuildCode = m_2.getBuildCode();
            String startId = m_2.getDeviceId() + System.currentTimeMillis() + SignUtils.getRandom();
            String channels = DtCrashManager.getChannel();
            String userId = DtCrashManager.getUserId();

            JSONObject appInfo = new JSONObject();
            appInfo.put("appName", m_2.getAppId());
            appInfo.put("appVersion", appVersion);
            appInfo.put("appBuildCode", appBuildCode);
            appInfo.put("appId", appId);
            appInfo.put("channels", DtCrashManager.getChannel());
            appInfo.put("userId", userId);
            appInfo.put("sdkVersion", CoreVersion.version);
            object.put("appInfo", appInfo);
            object.put("startId", startId);
            object.put("from", from);

            // The signature covers deviceId, appId, appVersion, appBuildCode, channels, userId,
            // startId and the SDK version joined by "&" in that order; changing any field or the
            // order changes the signature.
            String sign = SignUtils.sign(deviceId + "&" + appId + "&" + appVersion + "&" + appBuildCode + "&" + channels + "&" + userId + "&" + startId + "&" + CoreVersion.version);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Most fields come from log headers recorded at crash time, while root, uuid and resolution
     * are read now. The four memory and disk headers must be present, because a null value throws
     * here and the caller then sends nothing.
     */
    private Map<String, String> buildDeviceInfo(Map<String, String> tombstoneInfo) {
        Map<String, String> deviceInfo = new HashMap<>();

        deviceInfo.put("brand", tombstoneInfo.get("Brand"));

        deviceInfo.put("model", tombstoneInfo.get("Model"));
        deviceInfo.put("osType", "Android");
        deviceInfo.put("osVersion", tombstoneInfo.get("OS version"));
        String architecture = tombstoneInfo.get("ABI");
        // Falls back to the "ABI list" header when "ABI" is missing or empty.
        if (TextUtils.isEmpty(architecture)) {
            architecture = tombstoneInfo.get("ABI list");
        }
        deviceInfo.put("architecture", architecture);
        deviceInfo.put("root", DeviceUtils.isRoot() ? "true" : "false");
        // Strips the unit, e.g. "512MB" becomes "512"; the next three lines do the same.
        deviceInfo.put("ramSize", tombstoneInfo.get("Max memory").replace("MB", ""));
        deviceInfo.put("ramFree", tombstoneInfo.get("Free memory").replace("MB", ""));
        deviceInfo.put("diskSize", tombstoneInfo.get("Total Disk").replace("MB", ""));
        deviceInfo.put("diskFree", tombstoneInfo.get("Available Disk Size").replace("MB", ""));
        deviceInfo.put("uuid", m_2.getDeviceId());

        deviceInfo.put("resolution", m_2.getResolution());
        deviceInfo.put("network", tombstoneInfo.get("Network type"));

        return deviceInfo;
    }

    /**
     * foreground reflects the app state when the report is built, not at crash time.
     */
    private Map<String, String> buildAppInfo(Map<String, String> tombstoneInfo) {
        Map<String, String> appInfo = new HashMap<>();

        appInfo.put("appName", tombstoneInfo.get("App ID"));

        appInfo.put("appId", DtCrashManager.getAppId());
        appInfo.put("appVersion", tombstoneInfo.get("App version"));
        appInfo.put("appBuildCode", tombstoneInfo.get("App build code"));

        appInfo.put("foreground", AppState.getInstance().isApplicationForeground() ? "true" : "false");
        long startDateTime = TimeUtils.getTimeFormatterStr(tombstoneInfo.get("Crash time"));
        long endDateTime = TimeUtils.getTimeFormatterStr(tombstoneInfo.get("Start time"));
        // Crash time minus start time, both converted by TimeUtils, sent as a decimal string.
        appInfo.put("executeDuration", (startDateTime - endDateTime) + "");
        appInfo.put("sdkVersion", CoreVersion.version);
        appInfo.put("channels", DtCrashManager.getChannel());
        appInfo.put("userId", DtCrashManager.getUserId());
        return appInfo;
    }

    /**
     * Returns false when the description contains SharedState.cachedAppId as plain text, or when
     * SharedState.cachedChannel as a regex finds a match anywhere in it. Empty descriptions, unset
     * filters and an invalid pattern (its exception is caught) all return true.
     */
    private boolean shouldReport(String exceptionDesc) {
        try {

            if (!TextUtils.isEmpty(exceptionDesc)) {
                if (!TextUtils.isEmpty(SharedState.cachedAppId)) {
                    AppLog.info("Exception Filter for exception stack is : " + SharedState.cachedAppId);
                    if (exceptionDesc.contains(SharedState.cachedAppId)) {
                        AppLog.info("This exception contains the filter string set.");
                        return false;
                    }
                }
                if (!TextUtils.isEmpty(SharedState.cachedChannel)) {
                    AppLog.info("Exception Filter for exception stack is : " + SharedState.cachedAppId);
                    String regexp = SharedState.cachedChannel;
                    Pattern pattern = Pattern.compile(regexp);
                    Matcher matcher = pattern.matcher(exceptionDesc);
                    if (matcher != null && matcher.find()) {
                        AppLog.info("This exception contains the filter string set.");
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * All three maps are built before any check. The signature is computed after exceptionType may
     * have become FilterException, and the upload runs only from the report's success callback.
     * Any exception, including one from a missing header, is logged and leaves the file in place.
     */
    private void sendCrashReport(String threport, String exceptionMessage) {

        try {

            Map<String, String> tombstoneInfo = TombstoneParser.parse(threport, exceptionMessage);

            Map<String, String> exceptionInfo = buildExceptionInfo(tombstoneInfo);
            Map<String, String> appInfo = buildAppInfo(tombstoneInfo);
            Map<String, String> deviceInfo = buildDeviceInfo(tombstoneInfo);

            // A report needs a name or a description; otherwise the file is deleted and nothing is
            // sent.
            if (exceptionInfo != null
                        && (!TextUtils.isEmpty(exceptionInfo.get("exceptionName")) || !TextUtils.isEmpty(exceptionInfo.get("exceptionDesc")))) {
                String exceptionDesc = exceptionInfo.get("exceptionDesc");
                if (!shouldReport(exceptionDesc)) {
                    // Once SharedState.initialized is set, filtered crashes are still sent, marked
                    // FilterException. Before that, the file is deleted and nothing is sent.
                    if(SharedState.initialized) {
                        exceptionInfo.put("exceptionType","FilterException");
                    }else{
                        AppLog.error("delete empty file = " + FileUtils2.delFile(threport));
                        return;
                    }
                }
                Map<String, Object> params = new HashMap<>();
                params.put("exceptionInfo", exceptionInfo);
                params.put("deviceInfo", deviceInfo);
                params.put("appInfo", appInfo);

                JSONObject data = new JSONObject(params);
                // The signed string joins exceptionId, name, description, appId, appVersion,
                // appBuildCode, channels, sdkVersion and uuid with "&"; null values appear as the
                // text "null".
                String signContent = exceptionInfo.get("exceptionId")
                                             + "&" + exceptionInfo.get("exceptionName") + "&" + exceptionInfo.get("exceptionDesc");
                signContent += "&" + (appInfo.get("appId") + "&" +
                                              appInfo.get("appVersion") + "&" +
                                              appInfo.get("appBuildCode") + "&" +
                                              appInfo.get("channels") + "&" +
                                              appInfo.get("sdkVersion")) + "&" + deviceInfo.get("uuid");
                // The sign sits at the top level beside the three info objects.
                data.put("sign", SignUtils.sign(signContent));
                new HttpTask.Builder(HttpMethod.POST, ApiUrls.REPORT_URL).jsonData(data.toString())
                        .callback(new ResponseCallback.JsonCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                AppLog.verbose("onFailure :" + message);


                            }

                            @Override
                            public void onResponse(JSONObject response) {
                                AppLog.verbose("onResponse = " + response.toString());
                                int code = response.optInt("code");
                                // Only code 10000 leads to the file upload; any other code, or a
                                // failure, keeps the log on disk.
                                if (code == 10000) {
                                    uploadTombstone(threport, exceptionInfo.get("exceptionId"), appInfo.get("appVersion"), appInfo.get("appBuildCode"));
                                }

                            }
                        }).execute();
            } else {
                AppLog.error("delete empty file = " + FileUtils2.delFile(threport));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The zip is written next to the log, e.g. /dir/a.log becomes /dir/a.log.zip, and an existing
     * zip is reused rather than rebuilt. Both files are deleted only after the upload returns code
     * 10000.
     */
    private void uploadTombstone(String threport, String exceptionId, String appVersion, String appBuildCode) {
        if (TextUtils.isEmpty(threport)) {
            AppLog.verbose("threport = " + threport + " is null ");
            return;
        }
        final File file = new File(threport);
        if (file.exists()) {
            String fname = file.getName() + ".zip";
            String zipPath = file.getParent() + "/" + fname;
            final File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                SignUtils.zip(zipPath, new File(threport));
            }
            AppLog.verbose(zipPath + " length = " + zipFile.length());

            Map<String, Object> params = new HashMap<>();

            String appId = DtCrashManager.getAppId();
            params.put("appId", appId);
            params.put("exceptionId", exceptionId);
            params.put("appVersion", appVersion);
            params.put("appBuildCode", appBuildCode);
            params.put("sdkVersion", CoreVersion.version);
            params.put("osType", "Android");
            // The signed string joins appId, exceptionId, appVersion, appBuildCode and the SDK
            // version with "&".
            String signContent = appId + "&" + exceptionId + "&" + appVersion + "&" + appBuildCode + "&" + CoreVersion.version;
            String sign = SignUtils.sign(signContent);
            params.put("sign", sign);
            Map<String, File> fileParams = new HashMap<>();
            fileParams.put("file", zipFile);
            new HttpTask.Builder(HttpMethod.POST, ApiUrls.UPLOAD_URL).uploadfile(fileParams).params(params)
                    .callback(new ResponseCallback.JsonCallback() {

                        @Override
                        public void onFailure(int code, String message) {
                            AppLog.verbose("upload file onFailure :" + message);
                        }

                        @Override
                        public void onResponse(JSONObject data) {
                            AppLog.verbose("upload file onResponse = " + data.toString());
                            int code = data.optInt("code");
                            if (code == 10000) {
                                try {
                                    // The log is deleted before the zip, so an exception on the
                                    // first delete skips the second.
                                    TombstoneManager.deleteTombstone(threport);
                                    TombstoneManager.deleteTombstone(zipPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }).execute();

        } else {
            AppLog.verbose("threport = " + threport + " is not exist");
        }

    }

    /**
     * Runs on CrashExecutor and posts only when AppUtils reports the current process as the app's
     * process; the response is only logged.
     */
    public void reportAppStart(final Context context, final String from) {
        AppLog.verbose("reportAppStart");
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String curProcName = AppUtils.getProcessName(context);
                if (AppUtils.isCurrentAppProcess(context, curProcName)) {
                    new HttpTask.Builder(HttpMethod.POST, ApiUrls.APP_START_URL).jsonData(buildStartRequest(from))
                            .callback(new ResponseCallback.JsonCallback() {
                                @Override
                                public void onFailure(int code, String message) {
                                    AppLog.verbose("onFailure :" + message);
                                }

                                @Override
                                public void onResponse(JSONObject data) {
                                    AppLog.verbose("onResponse = " + data.toString());
                                }
                            }).execute();

                }
            }
        });

    }

    /**
     * Returns at once; parsing, filtering and posting all happen on CrashExecutor.
     */
    public void reportException(final String threport, final String exceptionMessage) {
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendCrashReport(threport, exceptionMessage);
            }
        });

    }
}
