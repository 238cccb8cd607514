/*
 * Turns crash logs into JSON reports and sends them in two stages. reportException queues
 * reportExceptionDes on CrashExecutor, which parses the log with TombstoneParser into a key map
 * and POSTs exception, app and device sections to Api.API_EXCEPTION. Only a response with code
 * 10000 leads to reportExceptionFile, which zips the log beside itself and uploads it. Log and zip
 * are deleted only when that upload also returns 10000. reportAppStart separately POSTs device and
 * app data taken from live system values rather than from a log.
 */
package com.dortemex.android.lib.lighthouse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dortemex.android.lib.lighthouse.network.Api;
import com.dortemex.android.lib.dt.core.network.ResponseCallback;
import com.dortemex.android.lib.dt.core.network.HttpMethod;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;
import com.dortemex.android.lib.dt.core.network.HttpTask;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.lighthouse.util.FileUtils;
import com.dortemex.android.lib.dt.core.util.TimeUtils;
import com.dortemex.android.lib.lighthouse.util.ToolsUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.TombstoneParser;
import xcrash.b_2;
import xcrash.n;
import xcrash.TombstoneManager;
import xcrash.p;

/**
 * Singleton that turns crash logs into JSON reports and uploads them, with each report's work
 * running on a CrashExecutor thread.
 */
public class Report {

    /**
     * Created eagerly when the class loads. With the private constructor, this is the only
     * instance, shared by ThCrash, ExceptionCallbackImp and the lifecycle callbacks.
     */
    private static Report instance = new Report();

    private Report() {
    }

    public static Report getInstance() {
        return instance;
    }

    /**
     * 上报启动
     */
    public void reportAppStart(final Context context) {
        n.v("reportAppStart");
        // The process check and the request run on CrashExecutor, so ThCrash.init and
        // onActivityStarted return at once. A failed start report is passed only to n.v and is not
        // retried.
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String processName = AppInfo2.getProcessName(context);
                //只在主进程进行启动上报
                if (AppInfo2.isCurrentAppProcess(context, processName)) {
                    new HttpTask.Builder(HttpMethod.POST, Api.API_APP_START)
                            .jsonData(getAppStartData()).callback(new ResponseCallback.JsonCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            n.v("onFailure :" + msg);
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            n.v("onResponse = " + jsonObject.toString());
                        }
                    }).execute();
                }
            }
        });
    }

    /**
     * 上报异常
     */
    public void reportException(String logPath, String emergency) {
        // Only queues the work, so ExceptionCallbackImp.onCrash gets control back before the log
        // is read. Each call is a separate task, so a log passed twice is described twice.
        CrashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportExceptionDes(logPath, emergency);
            }
        });
    }

    /**
     * Values of the log's "Crash type" key that getExceptionMap maps to fixed categories. Any
     * other value, including null, is treated as a custom type.
     */
    private static final String javaCrashType = "java";
    private static final String nativeCrashType = "native";
    private static final String anrCrashType = "anr";

    /**
     * Any exception while building the maps is caught at the end, so that log is neither sent nor
     * deleted.
     */
    private void reportExceptionDes(final String logPath, String emergency) {
        try {
            Map<String, String> infoMap = TombstoneParser.parse(logPath, emergency);
            final Map<String, String> exceptionInfoMap = getExceptionMap(infoMap);
            final Map<String, String> appInfo = getAppInfo(infoMap);
            Map<String, String> deviceInfo = getDeviceInfo(infoMap);

            //处理数据异常
            if (exceptionInfoMap == null || (TextUtils.isEmpty(exceptionInfoMap.get("exceptionName"))
                    && TextUtils.isEmpty(exceptionInfoMap.get("exceptionDesc")))) {
                n.e("delete empty file = " + FileUtils.delFile(logPath));
                return;
            }

            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("exceptionInfo", exceptionInfoMap);
            hashMap.put("deviceInfo", deviceInfo);
            hashMap.put("appInfo", appInfo);
            JSONObject jsonObject = new JSONObject(hashMap);
            new HttpTask.Builder(HttpMethod.POST, Api.API_EXCEPTION).jsonData(jsonObject.toString())
                    .callback(new ResponseCallback.JsonCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            n.v("onFailure :" + msg);
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The DesReport marker is appended on any response, before the code is
                            // checked, so it is written even when the report is not accepted.
                            TombstoneManager.appendSection(logPath, "DesReport:", "true");
                            n.v("onResponse = " + jsonObject.toString());
                            // The file upload reuses exceptionId and appVersion from this report
                            // and starts only after this report returns code 10000.
                            if (jsonObject != null && jsonObject.optInt("code") == 10000) {
                                reportExceptionFile(logPath, exceptionInfoMap.get("exceptionId"), appInfo.get("appVersion"));
                            }
                        }
                    }).execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上报异常日志文件
     */
    private void reportExceptionFile(final String logPath, String exceptionId, String appVersion) {
        File rootFile = new File(logPath);

        if (rootFile.exists()) {
            String logPathName = rootFile.getName();
            String rootPath = rootFile.getParent();
            // The archive sits next to the log, so dir/crash.log is zipped to dir/crash.log.zip.
            final String zipFilePath = rootPath + "/" + logPathName + ".zip";
            File zipFile = new File(zipFilePath);

            // An archive left by an earlier attempt is reused rather than rebuilt.
            if (!zipFile.exists()) {
                ToolsUtils.zip(zipFilePath, new File(logPath));
            }
            n.v(zipFilePath + " length = " + zipFile.length());

            Map<String, String> map = new HashMap<>();
            map.put("appId", ThCrash.getAppId());
            map.put("exceptionId", exceptionId);
            map.put("appVersion", appVersion);

            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("file", zipFile);

            new HttpTask.Builder(HttpMethod.POST, Api.API_EXCEPTION_FILE)
                    .uploadfile(fileMap)
                    .params(map)
                    .callback(new ResponseCallback.JsonCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            n.v("upload file onFailure :" + msg);
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            n.v("upload file onResponse = " + jsonObject.toString());
                            // Only on this second success are both files deleted; on failure or
                            // another code, both stay on disk.
                            if (jsonObject != null && jsonObject.optInt("code") == 10000) {
                                //删除文件
                                TombstoneManager.deleteTombstone(logPath);
                                TombstoneManager.deleteTombstone(zipFilePath);
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Copies device fields from the parsed log. Architecture falls back from "ABI" to "ABI list"
     * when the former is empty. Root, uuid and resolution come from p when the report is built,
     * not from the log.
     */
    private Map<String, String> getDeviceInfo(Map<String, String> infoMap) {
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("brand", infoMap.get("Brand"));
        deviceInfo.put("model", infoMap.get("Model"));
        deviceInfo.put("osType", "Android");
        deviceInfo.put("osVersion", infoMap.get("OS version"));
        String architecture = infoMap.get("ABI");
        if (TextUtils.isEmpty(architecture)) {
            architecture = infoMap.get("ABI list");
        }
        deviceInfo.put("architecture", architecture);
        deviceInfo.put("root", p.isRoot() ? "true" : "false");
        // These four keys must be present: replace on a missing value throws, which ends the
        // report in reportExceptionDes's catch. "MB" is stripped, so "512MB" becomes "512".
        deviceInfo.put("ramSize", infoMap.get("Max memory").replace("MB", ""));
        deviceInfo.put("ramFree", infoMap.get("Free memory").replace("MB", ""));
        deviceInfo.put("diskSize", infoMap.get("Total Disk").replace("MB", ""));
        deviceInfo.put("diskFree", infoMap.get("Available Disk Size").replace("MB", ""));
        deviceInfo.put("uuid", p.getDeviceId());
        deviceInfo.put("resolution", p.getResolution());
        deviceInfo.put("network", infoMap.get("Network type"));
        return deviceInfo;
    }

    /**
     * appName comes from the log's "App ID" key, while appId is the value given to ThCrash.init.
     */
    private Map<String, String> getAppInfo(Map<String, String> infoMap) {
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("appName", infoMap.get("App ID"));
        appInfo.put("appId", ThCrash.getAppId());
        appInfo.put("appVersion", infoMap.get("App version"));
        appInfo.put("appBuildCode", infoMap.get("App build code"));
        appInfo.put("foreground", b_2.getInstance().isApplicationForeground() ? "true" : "false");

        //从启动到崩溃的时长
        long crashTamp = TimeUtils.getTimeFormatterStr(infoMap.get("Crash time"));
        // The difference of the two log timestamps as converted by TimeUtils.getTimeFormatterStr,
        // stored as a decimal string.
        long executeDuration = crashTamp - TimeUtils.getTimeFormatterStr(infoMap.get("Start time"));
        appInfo.put("executeDuration", (executeDuration + ""));
        // Hard-coded SDK version, repeated in getAppStartData, so both must change together.
        appInfo.put("sdkVersion", "1.1.2");
        appInfo.put("channels", ThCrash.getChannel());
        appInfo.put("userId", ThCrash.getUserId());
        return appInfo;
    }

    /**
     * Fills type, name and description per crash type. java and native become "crash" with the raw
     * type as exceptionSubType. anr becomes "ANR" with no subtype. Anything else, null included,
     * is used as both exceptionType and exceptionName, with the stack flattened by
     * parseCustomExceptionDes.
     */
    private Map<String, String> getExceptionMap(Map<String, String> infoMap) {
        Map<String, String> exceptionInfo = new HashMap<>();
        String crashType = infoMap.get("Crash type");
        if (TextUtils.equals(crashType, javaCrashType)) {
            exceptionInfo.put("exceptionType", "crash");
            exceptionInfo.put("exceptionSubType", crashType);
            HashMap<String, String> desMap = parseJavaExceptionDes(infoMap.get("java stacktrace"));
            exceptionInfo.put("exceptionDesc", desMap.get("exceptionDesc"));
            exceptionInfo.put("exceptionName", desMap.get("exceptionName"));
        } else if (TextUtils.equals(crashType, nativeCrashType)) {
            exceptionInfo.put("exceptionType", "crash");
            exceptionInfo.put("exceptionSubType", crashType);
            // For native crashes, the name is the raw "signal" value and the description is the
            // first backtrace line.
            exceptionInfo.put("exceptionName", infoMap.get("signal"));
            String nativeDes = parseNativeExceptionDes(infoMap.get("backtrace"));
            exceptionInfo.put("exceptionDesc", nativeDes);
        } else if (TextUtils.equals(crashType, anrCrashType)) {
            exceptionInfo.put("exceptionType", "ANR");
            exceptionInfo.put("exceptionName", "ANR_EXCEPTION");
            String anrInfo = parseAnrExceptionDes(infoMap.get("other threads"));
            exceptionInfo.put("exceptionDesc", anrInfo);
        } else {
            //自定义异常
            exceptionInfo.put("exceptionType", crashType);
            exceptionInfo.put("exceptionName", crashType);
            String customInfo = parseCustomExceptionDes(infoMap.get("java stacktrace"));
            exceptionInfo.put("exceptionDesc", customInfo);
        }

        exceptionInfo.put("exceptionProcess", infoMap.get("pname"));
        exceptionInfo.put("exceptionThread", infoMap.get("tname"));

        String timeMill = infoMap.get("Crash time");
        // The log's crash time must match yyyy-MM-dd'T'HH:mm:ss.SSSZ. It is rewritten as
        // yyyy-MM-dd HH:mm:ss, dropping the milliseconds.
        long mill = TimeUtils.dateToMill(timeMill, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        timeMill = TimeUtils.millToDate(mill, "yyyy-MM-dd HH:mm:ss");
        exceptionInfo.put("exceptionOccurrenceTime", timeMill);
        exceptionInfo.put("exceptionModuleName", "");

        // Carried through to reportExceptionFile, which sends it again with the zipped log.
        exceptionInfo.put("exceptionId", infoMap.get("ExceptionId"));
        return exceptionInfo;
    }


    /**
     * Returns the text after the last "Caused by: ", which is the innermost cause of a Java trace.
     * With no such marker, the whole string comes back.
     */
    private String findCausedBy(String stackInfo) {
        if (stackInfo == null) {
            return null;
        }
        String[] causedBy = stackInfo.split("Caused by: ");
        if (causedBy != null && causedBy.length > 0) {
            return causedBy[causedBy.length - 1];
        }
        return null;
    }

    /**
     * Splits on every colon: the first piece is the name and the rest are joined without
     * separators. So "java.lang.IllegalStateException: bad: value" gives name
     * "java.lang.IllegalStateException" and description "bad value". A line without a colon
     * becomes the name, with an empty description.
     */
    private HashMap<String, String> parseFirstLine(String firstLine) {
        HashMap<String, String> desMap = new HashMap<>();
        String errorName = firstLine;
        String errorDes = "";
        try {
            if (firstLine != null && firstLine.indexOf(":") > -1) {
                String[] firstDes = firstLine.split(":");

                if (firstDes != null && firstDes.length > 0) {
                    for (int i = 0; i < firstDes.length; i++) {
                        if (i == 0) {
                            errorName = firstDes[i];
                        } else {
                            errorDes += firstDes[i];
                        }
                    }
                }
            }
            desMap.put("exceptionName", errorName);
            desMap.put("exceptionDesc", errorDes.trim());
        }catch (Exception e){
            e.printStackTrace();
        }

        return desMap;
    }

    /**
     * Removes tabs and every "at " occurrence, then returns null for lines starting with android
     * (which also covers androidx), com.android. or java. Any other non-null line comes back
     * trimmed.
     */
    private String isNotSystemCode(String stackInfoLine) {
        if (stackInfoLine != null) {
            stackInfoLine = stackInfoLine.replace("\t", "");
            stackInfoLine = stackInfoLine.replace("at ", "");
            if (stackInfoLine.startsWith("android")
                    || stackInfoLine.startsWith("com.android.")
                    || stackInfoLine.startsWith("java.")) {
                return null;
            }
            return stackInfoLine.trim();
        }
        return null;
    }

    /**
     * Works on the innermost cause. Its first line gives name and description, then the first
     * non-system frame below it is appended after a newline. E.g. "Caused by:
     * java.lang.IllegalStateException: closed\n\tat java.util.X.y\n\tat com.app.Main.run" gives
     * name java.lang.IllegalStateException and description "closed\ncom.app.Main.run".
     */
    private HashMap<String, String> parseJavaExceptionDes(String stackInfo) {
        n.e("parseJavaExceptionDes stack = " + stackInfo);
        HashMap<String, String> desMap = null;
        if (stackInfo != null) {
            try {
                String causedByInfo = findCausedBy(stackInfo);
                String finallInfo = stackInfo;

                if (causedByInfo != null) {
                    finallInfo = causedByInfo;
                }
                String[] infoArray = finallInfo.split("\n");

                if (infoArray != null && infoArray.length > 0) {
                    desMap = parseFirstLine(infoArray[0]);

                    if (infoArray.length > 1) {
                        //循环往下，找到第一个不为系统的调用关系
                        for (int i = 1; i < infoArray.length; i++) {
                            String appStackInfo = isNotSystemCode(infoArray[i]);
                            if (appStackInfo != null) {
                                //找到非系统调用关系
                                String desStr = desMap.get("exceptionDesc");
                                if (desStr != null) {
                                    desStr = desStr + "\n" + appStackInfo;
                                } else {
                                    desStr = appStackInfo;
                                }
                                desMap.put("exceptionDesc", desStr);
                                break;
                            }
                        }

                        //如果还是没有解析出来，就直接拿第一个当做异常描述吧
                        if (desMap != null && TextUtils.isEmpty(desMap.get("exceptionDesc")) && infoArray[1] != null) {
                            infoArray[1] = infoArray[1].replace("\t", "");
                            infoArray[1] = infoArray[1].replace("at ", "");
                            desMap.put("exceptionDesc", infoArray[1]);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // A null or unparsed stack still yields both keys as empty strings, which makes
        // reportExceptionDes delete the log.
        if (desMap == null) {
            desMap = new HashMap<>();
            desMap.put("exceptionName", "");
            desMap.put("exceptionDesc", "");
        }
        return desMap;
    }

    /**
     * The first backtrace line, trimmed; null or empty input gives an empty string.
     */
    private String parseNativeExceptionDes(String stackInfo) {

        n.e("backtrace = " + stackInfo);
        String exceptionDesc = "";
        if (!TextUtils.isEmpty(stackInfo)) {
            int index = stackInfo.indexOf("\n");
            exceptionDesc = index > -1 ? stackInfo.substring(0, index) : stackInfo;
        }
        return exceptionDesc.trim();
    }

    /**
     * Scans the ANR dump line by line and remembers any "main" thread header. The first line made
     * of two whitespace characters, "at" and a frame not starting with java or android ends the
     * scan with that frame. E.g. "  at com.app.Worker.run(Worker.java:10)" gives
     * "com.app.Worker.run(Worker.java:10)". That frame may belong to any thread. Without one, the
     * last main header, or an empty string, is returned; null input throws inside the try and also
     * gives an empty string.
     */
    private String parseAnrExceptionDes(String stackInfo) {
        String anrDesc = "";
        try {
            String linePattern = "^\\s\\sat\\s(?!java|android).*$";
            String otherThreadPattern = "^\"main\"\\sprio=\\d\\stid=\\d.*$";

            Pattern pattern = Pattern.compile(otherThreadPattern);
            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(stackInfo.getBytes(Charset.forName("utf8"))), Charset.forName("utf8")));

            String line;
            while ((line = br.readLine()) != null) {
                boolean isOtherThreadInfo = pattern.matcher(line).find();
                if (isOtherThreadInfo) {
                    n.e("otherThread find line = " + line);
                    anrDesc = line;
                }

                if (Pattern.compile(linePattern).matcher(line).find()) {
                    anrDesc = line.replace("  at ", "");
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return anrDesc.trim();
    }

    /**
     * Turns tabs and line breaks into spaces and keeps only the first 99 characters of input
     * longer than 100. So a 150-character stack becomes 99 characters before trimming, while one
     * of exactly 100 is kept whole.
     */
    private String parseCustomExceptionDes(String stackInfo) {
        try {
            if (!TextUtils.isEmpty(stackInfo)) {
                stackInfo = stackInfo.replace("\t", " ");
                stackInfo = stackInfo.replace("\n", " ");
                stackInfo = stackInfo.replace("\r", " ");
            }

            if (!TextUtils.isEmpty(stackInfo) && stackInfo.length() > 100) {
                stackInfo = stackInfo.substring(0, 99);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return stackInfo == null ? "" : stackInfo.trim();
    }

    /**
     * Unlike getDeviceInfo, root goes in as a JSON boolean here. A JSONException leaves the fields
     * filled so far and still returns a string.
     */
    private String getAppStartData() {
        JSONObject params = new JSONObject();
        try {
            final JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("model", p.getMobileModel());
            deviceInfo.put("osType", "Android");
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            deviceInfo.put("architecture", Build.CPU_ABI);
            deviceInfo.put("root", p.isRoot());
            deviceInfo.put("uuid", p.getDeviceId());
            deviceInfo.put("resolution", p.getResolution());
            params.put("deviceInfo", deviceInfo);

            JSONObject appInfo = new JSONObject();
            appInfo.put("appName", p.getAppId());
            appInfo.put("appVersion", p.getAppVersion());
            appInfo.put("appBuildCode", p.getBuildCode());
            appInfo.put("appId", ThCrash.getAppId());
            appInfo.put("channels", ThCrash.getChannel());
            appInfo.put("userId", ThCrash.getUserId());
            appInfo.put("sdkVersion", "1.1.2");
            params.put("appInfo", appInfo);

            // Joins the device id, the current time in milliseconds and ToolsUtils.getRandom()
            // with no separator.
            params.put("startId", p.getDeviceId() + System.currentTimeMillis() + ToolsUtils.getRandom());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }
}
