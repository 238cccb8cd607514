/*
 * Reports the timing of individual network requests to a monitoring endpoint. init copies app id,
 * channel, build code and user callback from DtConfig and keeps the NetworkPerformanceConfig.
 * trackNetwork drops calls while that config is null or disabled, and otherwise queues a report on
 * CrashExecutor. Each report builds a JSON body with app info, device info, request url, response
 * code, duration and a generated report id. It signs a "&"-joined string of key fields and POSTs
 * the body to NetworkReportUrl.reportUrl, only logging the outcome.
 */
package com.dortemex.android.lib.dt.networkperformance;

import android.os.Build;

import com.dortemex.android.lib.util.log.AppLog;
import app.report.CrashReporter;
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
import com.dortemex.android.lib.dt.core.util.SignUtils;
import com.dortemex.android.lib.util.DateUtil;

import org.json.JSONObject;

public class NetworkPerformanceReporter {
    /**
     * Null until init runs; trackNetwork returns early while it is null.
     */
    private static NetworkPerformanceConfig networkConfig;
    public static String appId;
    private static String channel;
    private static String buildCode;
    private static CrashReporter dtHandleCallBack;

    /**
     * Returns null when no callback was configured.
     */
    private static String getUserId() {
        String userId = null;
        if(dtHandleCallBack!=null){
            userId =dtHandleCallBack.getUserId();
        }
        return userId;
    }

    private static void reportNetwork(String apiName,String httpCode,long reqTime){
        sendNetworkReport(apiName,httpCode,reqTime);
    }

    // random number from 1 to 99
    private static int randomSuffix(){
        // Math.random is in [0,1), times 99 gives [0,99), plus 1 gives [1,100), and the cast
        // truncates to 1..99; for example 0.5 gives 50.5 and then 50.
        return (int) (Math.random() * 99 + 1);
    }

    private static void sendNetworkReport(String apiName, String httpCode, long reqTime) {
        try{
            String version = AppUtils.getAppVersion(ContextHolder.getContext());
            // Local copies are used for both the JSON body and the signed string, so both carry
            // the same values.
            String buildCode = NetworkPerformanceReporter.buildCode;
            String channel = NetworkPerformanceReporter.channel;
            JSONObject app = new JSONObject();
            // org.json's put with a null value removes the key, so userId is left out when it is
            // unknown.
            app.put("userId",getUserId());
            app.put("channels",channel);
            app.put("sdkVersion", CoreVersion.version);
            app.put("foreground", AppState.getInstance().isApplicationForeground()?"true":"false");
            app.put("appBuildCode",buildCode);
            app.put("appVersion",version);
            app.put("appId",appId);
            app.put("appName",ContextHolder.getContext().getPackageName());

            JSONObject deviceInfo = new JSONObject();
            String deviceId = DeviceUtils.getAndroidId(ContextHolder.getContext());
            deviceInfo.put("diskSize",DeviceUtils.getTotalDiskSize());
            deviceInfo.put("diskFree",DeviceUtils.getAvailableDiskSize());
            deviceInfo.put("ramFree",DeviceUtils.getMemUnused());
            deviceInfo.put("ramSize",DeviceUtils.getTotalMemory());
            deviceInfo.put("network",NetworkUtils.networkType(ContextHolder.getContext()));
            deviceInfo.put("root",DeviceUtils.isRoot()?"true":"false");
            deviceInfo.put("uuid",deviceId);
            deviceInfo.put("architecture",DeviceUtils.getAbi());
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            deviceInfo.put("osType","Android");
            deviceInfo.put("model",DeviceUtils.getMobileModel());
            deviceInfo.put("brand", Build.BRAND);


            JSONObject object = new JSONObject();
            object.put("appInfo",app);
            object.put("deviceInfo",deviceInfo);
            // Plain string concatenation of android id, current millis and suffix; for example
            // "a1b2", 1000 and 42 give "a1b2100042".
            String reportId =DeviceUtils.getAndroidId(ContextHolder.getContext())+System.currentTimeMillis()+randomSuffix();
            object.put("reportId",reportId);
            object.put("repsoneCode",httpCode);
            object.put("requestUrl",apiName);
            object.put("takeTime",reqTime);
            object.put("occurTime", DateUtil.getNowSystemTime());

            StringBuilder signContent=new StringBuilder();
            // Field order defines the signed string; a null value is appended as the text "null",
            // so a missing user id gives "...&channel&null&reportId&...".
            signContent.append(deviceId).append("&")
                    .append(appId).append("&")
                    .append(version).append("&")
                    .append(buildCode).append("&")
                    .append(channel).append("&")
                    .append(getUserId()).append("&")
                    .append(reportId).append("&")
                    .append(CoreVersion.version);
            String sign = SignUtils.sign(signContent.toString());
            object.put("sign",sign);

            // The response is only logged, and failures are not retried.
            new HttpTask.Builder(HttpMethod.POST,NetworkReportUrl.reportUrl).
                    jsonData(object.toString()).
                    callback(new ResponseCallback.JsonCallback(){

                        @Override
                        public void onFailure(int statusCode, String errorInfo) {
                            AppLog.v("onFailure :"+errorInfo);
                        }

                        @Override
                        public void onResponse(JSONObject result) {
                            AppLog.v("onResponse :"+ (result != null ? result.toString() : ""));
                        }
                    }).execute();
        }catch (Exception exception){
          AppLog.e("exception :"+exception.getMessage());
        }
    }


    public static NetworkPerformanceConfig getNetworkConfig() {
        return networkConfig;
    }

    /**
     * appInfo is read without a null check; this must run before trackNetwork, which stays a no-op
     * until networkConfig is set.
     */
    public static void init(DtConfig appInfo,NetworkPerformanceConfig config){
        appId = appInfo.getAppId();
        channel = appInfo.getChannel();
        buildCode = appInfo.getBuildCode();
        dtHandleCallBack = appInfo.getdTHandleCallBack();
        networkConfig = config;
    }

    public static void trackNetwork(final String apiName, final String httpCode,final long reqTime){
        // Checked on the caller's thread, so disabled tracking never queues work on CrashExecutor.
        if(networkConfig==null || !networkConfig.enabled){
            return;
        }

       CrashExecutor.execute(()->{
           reportNetwork(apiName,httpCode,reqTime);
       });
    }
}
