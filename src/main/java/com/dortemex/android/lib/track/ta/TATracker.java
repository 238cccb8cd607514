/*
 * Forwards selected analytics events as JSON to a custom server. init loads a cached server config
 * from TrackStorage, turns its event list into a white list and adds fixed ignored names.
 * getTATrackConfig fetches the config over HTTP, updates the same fields and caches it for the
 * next init. track converts an event to a TATrackEntity and uploads it if the event is not ignored
 * and is either white-listed or carries isNRTU true while tracking is open. track does nothing
 * until init has run.
 */
package com.dortemex.android.lib.track.ta;

import android.text.TextUtils;
import android.util.Log;

import com.dortemex.android.lib.track.ta.entity.TATrackConfig;
import com.dortemex.android.lib.track.ta.entity.TATrackEntity;
import com.dortemex.android.lib.track.util.GsonUtils2;
import com.dortemex.android.lib.track.util.HttpClientUtils;
import com.dortemex.android.lib.track.util.TrackStorage;
import com.dortemex.android.lib.track.callback.ResultCallback;

import app.result.GenericResponse;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：自定义数据采集，透传给自定义的服务器
 */

public class TATracker {

    private static final String TAG = "com.dortemex.android.lib.track.ta.a";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile TATracker instance = null;

    private boolean initialized;

    private TATrackConfig trackConfig;

    private final String[] ignoredEventNames = {"performance_monitor", "networkReqErr"};

    private final String[] reportedEventNames = {"AppInstall", "$AppStart", "login", "signUp", "orderSubmit", "h5_OrderSubmit", "pageview"};

    private List<String> ignoredEvents = new ArrayList<>();

    /**
     * Starts empty and is replaced by the config's event list, which may be null.
     */
    private List<String> whiteEvents = new ArrayList<>();


    //上报数据
    private void uploadEntity(final TATrackEntity taTrackEntity) {
        // Stamps the send time in epoch milliseconds just before serializing, so it is part of the
        // posted JSON.
        taTrackEntity.setReport_time(System.currentTimeMillis());
        String eventJSON = GsonUtils2.serialize(taTrackEntity);
        HttpClientUtils.postJson(ApiUrls.TA_TRACK_UPLOAD_URL, new ResultCallback<GenericResponse<String>>() {
            @Override
            public void onSuccess(GenericResponse<String> genericResponse) {
                Log.i(TAG, " uploadData event："
                        + taTrackEntity.getEvent()
                        + " onResponse："
                        + (genericResponse != null ? GsonUtils2.serialize(genericResponse) : ""));
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, eventJSON);
    }


    public static TATracker getInstance() {
        if (instance == null) {
            synchronized (TATracker.class) {
                if (instance == null) {
                    instance = new TATracker();
                }
            }
        }
        return instance;
    }


    /**
     * 网络请求服务端配置
     */
    public void getTATrackConfig() {
        HttpClientUtils.get(ApiUrls.TA_TRACK_CONFIG_URL, new ResultCallback<GenericResponse<TATrackConfig>>() {
            @Override
            public void onSuccess(GenericResponse<TATrackConfig> genericResponse) {
                // A null response or null data clears trackConfig but leaves whiteEvents as it
                // was.
                trackConfig = genericResponse != null ? genericResponse.getData() : null;
                if (trackConfig != null) {
                    whiteEvents = trackConfig.getEvents();
                    if (whiteEvents != null) {
                        // Joins the names with a trailing comma: [login, pageview] becomes
                        // "login,pageview,".
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String event : whiteEvents) {
                            stringBuilder.append(event);
                            stringBuilder.append(",");
                        }
                        trackConfig.setWhiteEvents(stringBuilder.toString());
                    }

                }
                // init reads this cached copy on its next run; a null response stores an empty
                // string, which init skips.
                TrackStorage.putData("taTrackConfig", genericResponse != null ? GsonUtils2.serialize(genericResponse.getData()) : "");
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    public void init() {
        //执行cache
        String taTrackConfigCachedStr = TrackStorage.getData("taTrackConfig", "").toString();
        Log.i(TAG, "init by cache：" + taTrackConfigCachedStr);

        if (!TextUtils.isEmpty(taTrackConfigCachedStr)) {
            trackConfig = GsonUtils2.deserialize(taTrackConfigCachedStr, TATrackConfig.class);
            if (trackConfig != null) {
                whiteEvents = trackConfig.getEvents();
                if (whiteEvents != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String event : whiteEvents) {
                        stringBuilder.append(event);
                        stringBuilder.append(",");
                    }
                    trackConfig.setWhiteEvents(stringBuilder.toString());
                }
            }
        }


        //kill by 黑名单
        Collections.addAll(ignoredEvents, ignoredEventNames);
        // Set last, so track ignores events until the cached config and the ignored names are in
        // place.
        initialized = true;
    }

    public void track(JSONObject eventJSON) {
        // Null events, and any event sent before init, are dropped without logging.
        if (eventJSON != null && initialized) {
            TATrackEntity taTrackEntity = GsonUtils2.deserialize(eventJSON.toString(), TATrackEntity.class);
            // A null entity or an ignored event name falls through to the log in the else branch.
            if (taTrackEntity != null && !ignoredEvents.contains(taTrackEntity.getEvent())) {
                // 包含在白名单，直接上报
                if (whiteEvents != null && whiteEvents.contains(taTrackEntity.getEvent())) {
                    Log.i(TAG, " track event："
                            + taTrackEntity.getEvent()
                            + " initEnd："
                            + initialized
                            + " taTrackConfig isOpenTrack："
                            + (trackConfig != null && trackConfig.isOpenTrack()));
                    // A white-listed event is sent when no config is loaded or tracking is open;
                    // login with tracking closed is not sent.
                    if (trackConfig == null || trackConfig.isOpenTrack()) {
                        uploadEntity(taTrackEntity);
                    }
                } else if (taTrackEntity.getProperties() != null) { //不包含在白名单，找特别的字段判断是否满足上报
                    if (trackConfig != null && trackConfig.isOpenTrack()) {
                        try {
                            // The properties are serialized and parsed back into a JSONObject so
                            // the flag can be read with optBoolean.
                            JSONObject properties = new JSONObject(GsonUtils2.serialize(taTrackEntity.getProperties()));
                            boolean isNRTU = properties.optBoolean("isNRTU");
                            Log.i(TAG, " track event："
                                    + taTrackEntity.getEvent()
                                    + " event properties isNRTU："
                                    + isNRTU
                                    + " initEnd："
                                    + initialized
                                    + " taTrackConfig isOpenTrack："
                                    + (trackConfig != null && trackConfig.isOpenTrack()));
                            if (isNRTU) {
                                uploadEntity(taTrackEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                Log.i(TAG, " track taTrackEntity： " + GsonUtils2.serialize(taTrackEntity));
            }
        }
    }
}
