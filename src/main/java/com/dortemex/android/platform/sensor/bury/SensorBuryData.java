/*
 * Wraps the TrackManager analytics client behind static helpers. init builds a TrackConfig (app
 * id, debug mode, project, Sensors device id, six auto-tracked event types), pushes super and user
 * properties taken from an ISensorBuryService found through THServiceManager, and then initialises
 * TrackManager. The click, show and status helpers pass their arguments positionally into the
 * six-argument track, which copies non-empty values into a JSONObject. Every event path ends in
 * track(String, JSONObject), which hands the event name and parameters to TrackManager. Property
 * pushes can be repeated later through updateProperties.
 */
package com.dortemex.android.platform.sensor.bury;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.dortemex.android.lib.track.THAutoTrackEventType;
import com.dortemex.android.lib.track.THDebugMode;
import com.dortemex.android.lib.track.TrackConfig;
import com.dortemex.android.lib.track.TrackManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.sensor.bury.service.ISensorBuryService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorBuryData {
    /**
     * 获取神策自定义ID
     *
     * @param context 上下文
     */
    public static String getSensorsAndroidID(Context context) {
        // This identifier is the value init passes to TrackConfig as the device id.
        return SensorsDataUtils.getIdentifier(context);
    }
    /**
     * track 上报数据 带参数
     * @param trackID
     * @param interfaceName
     * @param elementId
     * @param url
     * @param elementContent
     * @param elementType
     */
    public static void track(String trackID, String interfaceName, String elementId, String url, String elementContent, String elementType) {
        try {
            // elementId is always put, while url, elementContent, elementType and track_id are
            // added only when non-empty, so callers that pass "" for trackID send no track_id key;
            // a JSONException is printed and the event is not sent.
            JSONObject params = new JSONObject();
            params.put("elementId", elementId);
            if (!TextUtils.isEmpty(url)) {
                params.put("url", url);
            }
            if (!TextUtils.isEmpty(elementContent)) {
                params.put("elementContent", elementContent);
            }
            if (!TextUtils.isEmpty(elementType)) {
                params.put("elementType", elementType);
            }
            if (!TextUtils.isEmpty(trackID)) {
                params.put("track_id", trackID);
            }
            track(interfaceName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置TrackManage 参数
     * @param context
     * @param mode
     * @param appId
     * @param project
     */
    public static void init(Context context, THDebugMode mode, String appId, String project) {
        try {
            // Any exception during setup is caught and printed, so init never throws, and a
            // failure part-way can leave TrackManager without init having run.
            TrackConfig trackConfig = new TrackConfig(appId, mode);
            trackConfig.setProject(project);
            trackConfig.setOpenAllTrack(true);
            trackConfig.setOpenTrackTest(false);
            trackConfig.setOpenTATrack(false);
            trackConfig.setOpenVirUrlCollection(true);
            // Both property pushes run before TrackManager.init is called below.
            publicProperties();
            userProperties();
            // [可选] 配置神策分析参数
            SAConfigOptions saConfigOptions = new SAConfigOptions(appId);
            // Enables the JavaScript bridge option on the Sensors configuration built from the
            // same appId.
            saConfigOptions.enableJavaScriptBridge(true);

            trackConfig.setDeviceId(getSensorsAndroidID(context));
            trackConfig.setSaConfigOptions(saConfigOptions);
            // These six event types are the ones handed to the config for automatic tracking.
            List<THAutoTrackEventType> eventList = new ArrayList<>();
            eventList.add(THAutoTrackEventType.APP_START);
            eventList.add(THAutoTrackEventType.APP_END);
            eventList.add(THAutoTrackEventType.APP_VIEW_SCREEN);
            eventList.add(THAutoTrackEventType.APP_CLICK);
            eventList.add(THAutoTrackEventType.APP_PAGE_VIEW);
            eventList.add(THAutoTrackEventType.APP_PAGE_STAY);
            trackConfig.setAutoTrackEventTypeList(eventList);
            //初始化 TrackManager 只需在App创建时执行一次
            TrackManager.getInstance().trackFragmentAppViewScreen();
            TrackManager.getInstance().init(context, trackConfig);
            // Registers a dynamic super-properties supplier that always returns null.
            TrackManager.getInstance().registerDynamicSuperProperties(() -> null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 监听点击事件
     *
     * @param conditionName
     * @param url
     * @param type
     * @param content
     */
    public static void trackClickElement(String conditionName, String url, String type, String content) {
        // Arguments shift one place: conditionName becomes elementId, url stays url, type goes
        // into elementContent and content into elementType.
        track("clickElement", conditionName,url,type,content);
    }

    /**
     * 监听点击事件
     *
     * @param conditionName
     * @param url
     * @param type
     * @param content
     */
    public static void trackClickElement(String trackId, String conditionName, String url, String type, String content) {
        track(trackId,"clickElement", conditionName,url,type,content);
    }

    /**
     * 监听显示事件
     *
     * @param conditionName
     * @param url
     * @param type
     * @param content
     */
    public static void trackShowElement(String conditionName, String url, String type, String content) {
        track(  "showElement",conditionName,url,type,content);
    }
    /**
     * 监听显示事件
     *
     * @param conditionName
     * @param url
     * @param type
     * @param content
     */
    public static void trackShowElement(String trackId, String conditionName, String url, String type, String content) {
        track(trackId, "showElement",conditionName,url,type,content);
    }

    /**
     * 监听状态 接口调用成功、失败 成功、失败类型
     *
     * @param conditionName
     * @param requesUrl
     * @param resoultMessage
     * @param resoultCode
     */
    public static void trackStatusElement(String conditionName, String requesUrl, String resoultMessage, String resoultCode) {
        // requesUrl fills url, resoultMessage goes into elementContent and resoultCode into
        // elementType.
        track("elementStatus", conditionName,requesUrl,resoultMessage, resoultCode);
    }
    /**
     * 监听状态 接口调用成功、失败 成功、失败类型
     *
     * @param conditionName
     * @param requesUrl
     * @param resoultMessage
     * @param resoultCode
     */
    public static void trackStatusElement(String trackId, String conditionName, String requesUrl, String resoultMessage, String resoultCode) {
        track(trackId,"elementStatus", conditionName,requesUrl,resoultMessage, resoultCode);
    }


    /**
     * 监听用户属性设置
     */
    public static void updateProperties() {
        // Re-reads both property sets from the service, so call this after their values change in
        // order to resend them.
        publicProperties();
        userProperties();
    }

    private static String getStrNotNull(String value) {
        if (strIsNull(value)) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * True for null, empty, whitespace-only or the literal text null in any case; for example,
     * both "  " and "NULL" make getStrNotNull return "".
     */
    private static boolean strIsNull(String str) {
        return TextUtils.isEmpty(str) || str.trim().equals("") || "null".equalsIgnoreCase(str);
    }

    public static void track(String interfaceName, String elementId, String url, String elementContent, String elementType) {
        // Passes an empty trackID, so the event carries no track_id key.
        track("", interfaceName,  elementId, url, elementContent, elementType);
    }

    public static void track(String interfaceName, JSONObject jsonObject) {
        // Every helper in this class ends here.
        TrackManager.getInstance().track(interfaceName, jsonObject);
    }

    public static void trackAppKeyEvent(String keyEventType, String keyEventId, String keyEventDesc) {
        try {
            JSONObject params = new JSONObject();
            // Unlike the element helpers, all three keys are put without emptiness checks, and any
            // exception is caught, not just JSONException.
            params.put("keyEventType", keyEventType);
            params.put("keyEventId", keyEventId);
            params.put("keyEventDesc", keyEventDesc);
            track("appKeyEvent", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPagePerformanceMonitor(String pageUrl, long duration) {
        // Uses a fixed Chinese category label meaning load time.
        trackPagePerformanceMonitor("加载时间", pageUrl, duration);
    }

    public static void trackPagePerformanceMonitor(String category, String pageUrl, long duration) {
        try {
            JSONObject params = new JSONObject();
            params.put("category", category);
            params.put("duration", duration);
            // Only pageUrl is normalised, so a missing or "null" URL is sent as an empty string.
            params.put("pageUrl", getStrNotNull(pageUrl));
            track("performance_monitor", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static void publicProperties() {
        // The service's super properties are looked up on each call and handed to
        // TrackManager.registerSuperProperties.
        ISensorBuryService sensorBuryService = THServiceManager.get(ISensorBuryService.class);
        JSONObject properties = sensorBuryService.getSuperProperties();
        TrackManager.getInstance().registerSuperProperties(properties);
    }


    private static void userProperties() {
        ISensorBuryService sensorBuryService = THServiceManager.get(ISensorBuryService.class);
        JSONObject properties = sensorBuryService.getUserProperties();
        // User properties from the same service are sent through TrackManager.profileSet.
        TrackManager.getInstance().profileSet(properties);
    }
}
