/*
 * Wraps the Sensors Analytics SDK as a process-wide singleton. init starts the SDK from a
 * TrackConfig, sets up automatic and page tracking, and installs a listener that forwards SDK
 * events to TATracker. Manual events go through track, which fills in page id and page properties
 * for page-like names, then either defers to the validation callback or adds a logid before
 * passing the event to BaseTracker. Page state comes from PageViewTracker, which exists only if
 * page view or stay tracking was requested. init must run first, since context and trackConfig are
 * null until then.
 */
package com.dortemex.android.lib.track;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.dortemex.android.lib.track.ta.TATracker;
import com.dortemex.android.lib.track.util.IdUtils;
import com.dortemex.android.lib.track.util.TrackStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tracking2.ResultCallback;
import tracking2.TrackTestCallback;

/**
 * desc   : 埋点数据管理器
 */
public class TrackManager extends BaseTracker {
    /**
     * Page properties keyed by page instance id. Entries stay until
     * removePagePublicPropertiesToCache drops them, and nothing evicts old pages.
     */
    public LinkedHashMap<String, JSONObject> pagePublicPropertiesCache = new LinkedHashMap<>();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TrackManager instance;

    /**
     * 页面切换埋点框架管理工具
     */
    private PageViewTracker pageAutoTracker;

    //需要存储至pageView事件中的key
    private List<String> pageViewOutsideKeys;

    /**
     * 埋点校验实现
     */
    private TrackTestCallback trackTestHandler;

    /**
     * Case-insensitive prefix or suffix match on five words. For example, "ShopListing" matches by
     * suffix, "clickable" matches by prefix, and "pageLoad" does not match. eventName must be
     * non-null.
     */
    private boolean isPageEvent(String eventName) {
        eventName = eventName.toLowerCase();
        return eventName.startsWith("show") ||
                eventName.startsWith("listing") ||
                eventName.startsWith("click") ||
                eventName.startsWith("submit") ||
                eventName.startsWith("popup") ||
                eventName.endsWith("show") ||
                eventName.endsWith("listing") ||
                eventName.endsWith("click") ||
                eventName.endsWith("submit") ||
                eventName.endsWith("popup");
    }

    /**
     * Splits the requested types. APP_START and APP_END go to the SDK as they are, APP_CLICK and
     * APP_VIEW_SCREEN only with openAllTrack, and page view or stay start a PageViewTracker
     * instead. For example, [APP_CLICK, APP_PAGE_VIEW] without openAllTrack enables no SDK type
     * and a PageViewTracker that tracks views only.
     */
    private void configureAutoTrack(TrackConfig trackConfig) {
        List<SensorsDataAPI.AutoTrackEventType> autoTrackEventTypes = new ArrayList<>();
        boolean openPageView = false;
        boolean openPageStay = false;
        // A null or empty list falls back to app start and end only.
        if (trackConfig.getAutoTrackEventTypeList() == null || trackConfig.getAutoTrackEventTypeList().isEmpty()) {
            //默认打开start和end两个事件
            autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        } else {
            //过滤设置的参数 配置自动追踪事件
            for (THAutoTrackEventType e : trackConfig.getAutoTrackEventTypeList()) {
                switch (e) {
                    case APP_START:
                        autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_START);
                        break;
                    case APP_END:
                        autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_END);
                        break;
                    case APP_CLICK:
                        if (trackConfig.isOpenAllTrack()) {
                            autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
                        }
                        break;
                    case APP_PAGE_STAY:
                        openPageStay = true;
                        break;
                    case APP_PAGE_VIEW:
                        openPageView = true;
                        break;
                    case APP_VIEW_SCREEN:
                        if (trackConfig.isOpenAllTrack()) {
                            autoTrackEventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        enableAutoTrack(autoTrackEventTypes);
        // Otherwise pageAutoTracker stays null, which is why the page getters fall back to empty
        // strings.
        if (openPageView || openPageStay) {
            pageAutoTracker = new PageViewTracker(openPageView, openPageStay);
            pageAutoTracker.enablePageAutoTrack(context);
        }

        // Fragment screen views are tracked only together with the full auto tracking switch.
        if (trackConfig.isOpenAllTrack()) {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        }
    }

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void clearLastPageInstanceId() {
        if (pageAutoTracker != null) {
            // Resets to an empty string, which track treats the same as having no current page.
            pageAutoTracker.setLastPageInstanceId("");
        }
    }

    @Override
    public void clearLastPageUrl() {
        if (pageAutoTracker != null) {
            pageAutoTracker.setLastPageUrl("");
        }
    }

    @Override
    public void enableTrackTest(boolean flag) {
        if (trackConfig != null) {
            trackConfig.setOpenTrackTest(flag);
        }
    }

    @Override
    public String getLastPageInstanceId() {
        if (pageAutoTracker != null) {
            return pageAutoTracker.getLastPageInstanceId();
        } else {
            return "";
        }
    }

    @Override
    public String getLastPageUrl() {
        if (pageAutoTracker != null) {
            return pageAutoTracker.getLastPageUrl();
        } else {
            return "";
        }
    }

    public JSONObject getPagePublicPropertiesByPage(String pageInstanceId) {
        if (TextUtils.isEmpty(pageInstanceId)) {
            return null;
        }
        return pagePublicPropertiesCache.get(pageInstanceId);
    }

    @Override
    public List<String> getPageViewOutsideKeys() {
        return pageViewOutsideKeys;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    @Override
    public void addEventListener() {
        addEventListener(new SAEventListener() {
            @Override
            public void identify() {

            }

            @Override
            public void trackEvent(JSONObject event) {
                // An event without a name yields an empty string and skips the preset check. Every
                // event, preset or custom, is then passed to TATracker whatever the check decides.
                String eventName = event.optString("event", "");
                //SDK预置事件（$开头）进行埋点校验
                if (eventName.startsWith("$")) {
                    // Preset events are only checked, with a null callback, so the check cannot
                    // hold them back.
                    if (trackConfig != null && trackConfig.isOpenTrackTest() && trackTestHandler != null) {
                        trackTestHandler.doTrackTest(eventName, event, null);
                    }
                }

                //校验完之后
                TATracker.getInstance().track(event);
            }

            @Override
            public void login() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void resetAnonymousId() {

            }
        });
    }

    /**
     * Convenience overload with debugging off and every other option at its default.
     */
    public void init(Context context, String serverUrl) {
        init(context, new TrackConfig(serverUrl, THDebugMode.DEBUG_OFF));
    }

    /**
     * 存放公共属性
     *
     * @param pageInstanceId
     * @param publicProperties
     */
    public void putPagePublicPropertiesToCache(String pageInstanceId, JSONObject publicProperties) {
        // Empty or null ids are ignored, and putting an existing id replaces that page's
        // properties.
        if (TextUtils.isEmpty(pageInstanceId)) {
            return;
        }
        pagePublicPropertiesCache.put(pageInstanceId, publicProperties);
    }

    public void removePagePublicPropertiesToCache(String pageInstanceId) {
        if (TextUtils.isEmpty(pageInstanceId)) {
            return;
        }
        pagePublicPropertiesCache.remove(pageInstanceId);
    }

    @Override
    public void registerLimitKeys(Map<String, String> keys) {
    }

    @Override
    public void setPageViewOutsideKeys(String[] keys) {
        // Arrays.asList returns a fixed-size list backed by the caller's array, so later writes to
        // that array show through here.
        pageViewOutsideKeys = Arrays.asList(keys);
    }

    @Override
    public void setTrackTestImpl(TrackTestCallback impl) {
        trackTestHandler = impl;
    }

    @Override
    public void track(String eventName) {
        track(eventName, new JSONObject());
    }

    /**
     * Order matters. Context and trackConfig are stored first because configureAutoTrack and the
     * listener read them, and the SDK is started before sharedInstance is asked to set its debug
     * mode.
     */
    public void init(Context context, TrackConfig trackConfig) {
        this.context = context;
        this.trackConfig = trackConfig;

        // trackId is derived from the device id and the app start event value, so it is the same
        // for each init with the same device id.
        trackId = IdUtils.getMd5Id(trackConfig.getDeviceId(), THTrackEvent.APP_START.getEventValue());

        SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        if (trackConfig.getDebugMode() == THDebugMode.DEBUG_AND_TRACK) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
        } else if (trackConfig.getDebugMode() == THDebugMode.DEBUG_ONLY) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_ONLY;
        }
        // Supplied options take precedence, and serverURL is used only when none were set.
        SensorsDataAPI.startWithConfigOptions(context, trackConfig.getSaConfigOptions() != null ? trackConfig.getSaConfigOptions() : new SAConfigOptions(trackConfig.getServerURL()));
        SensorsDataAPI.sharedInstance(context).setDebugMode(debugMode);
        //注册公共属性
        if (trackConfig.getPresetPublicProperties() != null)
            registerSuperProperties(trackConfig.getPresetPublicProperties());
        //配置自动追踪埋点
        configureAutoTrack(trackConfig);
        //添加事件监听器 用于进行数据处理和分发
        addEventListener();
        //初始化存储工具
        TrackStorage.getInstance(context, "THTrack");

        //若开启了TA埋点采集 则初始化相关数据
        if (trackConfig.isOpenTATrack()) {
            // TATracker is initialised only when the TA switch is on.
            TATracker.getInstance().init();
        }
    }

    @Override
    public void track(String eventName, JSONObject eventProperties) {
        // Page enrichment writes into eventProperties in place, so the caller's object is changed.
        if (isPageEvent(eventName)) {
            //自动填入pageId 如果已经有pageId的话  不会替换
            String pageId = eventProperties.optString("pageInstanceId", getLastPageInstanceId());
            if (!TextUtils.isEmpty(pageId)) {
                try {
                    eventProperties.put("pageInstanceId", pageId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //合并页面公共属性，不覆盖已有字段
                JSONObject pagePublic = getPagePublicPropertiesByPage(pageId);
                // Cached page properties never overwrite keys the caller set. For example, cache
                // {title:A, pos:1} merged into event {pos:2} gives {pos:2, title:A}.
                if (pagePublic != null) {
                    Iterator<String> keys = pagePublic.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!eventProperties.has(key)) {
                            try {
                                eventProperties.put(key, pagePublic.opt(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // With validation on, the handler decides, and the event is tracked only if it reports
        // success. This path returns before the logid step, so no logid is added.
        if (trackConfig != null && trackConfig.isOpenTrackTest() && trackTestHandler != null) {
            trackTestHandler.doTrackTest(eventName, eventProperties, new ResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        // Sends the same already-enriched object that was validated.
                        TrackManager.super.track(eventName, eventProperties);
                    }
                }
            });
            return;
        }
        try {
            String logIdValue = eventProperties.optString("logid", "");
            // A missing or empty logid is replaced by an MD5 id built from the device id and the
            // event name.
            if (TextUtils.isEmpty(logIdValue)) {
                logIdValue = IdUtils.getMd5Id(trackConfig != null ? trackConfig.getDeviceId() : "", eventName);
            }
            eventProperties.put("logid", logIdValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.track(eventName, eventProperties);
    }

}
