/*
 * Exposes native device capabilities to JavaScript running in a THWebView, one
 * @JavascriptInterface method per bridge call. Each handler parses its argument with
 * JsApiUtils.parseObj, validates the fields, checks that a host activity exists, acts, and answers
 * through its ThBridgeCallback with JSON from JsApiUtils.makeJson carrying a success flag, a
 * message and optional data. Work that touches the UI or asks for permissions is posted to the
 * main thread through mTHWebView.runOnMainThread or runOnUiThread. Permission-gated features
 * request through PermissionBuilder before acting. The three storage handlers share an "h5_" key
 * namespace in MmkvStore.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.core.app.NotificationManagerCompat;

import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.util.CalendarUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.web.thbridge.THWebView;
import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.web.dialog.NavigateDialog;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.thbridgejs.model.JSParam;
import com.dortemex.android.platform.web.tts.TtsUtil;
import com.dortemex.android.platform.web.utils.MapNavigationUtil;
import permission.PermissionBuilder;
import permission.PermissionBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @apiNote 系统能力相关api
 */
public class SystemCapabilityApi extends BaseApi {

    private boolean mHasFlagSecure;

    /**
     * Hands the web view and listener to BaseApi. The inherited mTHWebView and
     * mBridgeCallBackListener fields are what every handler below uses to reach the main thread
     * and to build its results.
     */
    public SystemCapabilityApi(THWebView webView, IBridgeCallbackListener mCallBackListener) {
        super(webView, mCallBackListener);
    }

    /**
     * Returns the device's current position as latitude, longitude and address. The activity check
     * comes first because both the permission request and the location client need the activity.
     * The callback is completed from whichever branch ends the flow: a fix received, a location
     * error, a thrown exception or a refused permission.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_get_location(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_get_location", object, this);
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        jsParam.getObject();
        mTHWebView.runOnMainThread(() -> {
            // Coarse and fine location are requested together. granted is taken as the answer for
            // the whole set, so any refusal goes to the failure branch.
            String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionBuilder.init(getActivity())
                    .permissions(permission)
                    .request((granted, deniedList, neverAskList) -> {
                        if (granted) {
                            try {
                                LocationClient.getOneShotClient(getActivity(), new LocationClient.LocationCallback() {
                                    @Override
                                    public void onLocationOK(String Coordtype, String addr, String errInfo, String latitude, String longitude) {
                                        // Latitude and longitude are passed through as the strings
                                        // the location client delivered. The address is read from
                                        // the static LocationClient.lastAddress rather than from
                                        // the addr argument.
                                        Map<String, String> map = new ArrayMap<>(3);
                                        map.put("latitude", latitude);
                                        map.put("longitude", longitude);
                                        map.put("address", LocationClient.lastAddress);
                                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", map));
                                    }

                                    @Override
                                    public void onLocationError() {
                                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "定位失败,无法获取权限", null));
                                    }
                                }).getLocation();
                            } catch (Exception e) {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "定位失败,无法获取权限", null));
                                e.printStackTrace();
                            }
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "定位失败,无法获取权限", null));
                        }
                    });
        });
    }

    /**
     * Starts navigation to a target point in an external map app. latitude, longitude and map_type
     * must all be present as keys, but only their presence is checked, not their type, so a
     * non-numeric latitude reaches optDouble and becomes NaN. A map_type of "all" lets the user
     * pick the app first.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_map_navigation(Object object, final ThBridgeCallback<Object> handler) {
        JSParam jsParam = JsApiUtils.parseObj("th_map_navigation", object, this);
        JSONObject jsonObject = jsParam.getObject();
        boolean hasNe = jsonObject.has("latitude") && jsonObject.has("longitude") && jsonObject.has("map_type");
        if (!hasNe) {
            handler.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "必传参数不能为空", null));
            return;
        }
        if (getActivity() == null) {
            handler.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        final double latitude = jsonObject.optDouble("latitude");
        final double longitude = jsonObject.optDouble("longitude");
        String mapType = jsonObject.optString("map_type");
        if (mapType.equals("all")) {
            // The chooser dialog must be built and shown on the UI thread. Latitude and longitude
            // are captured as finals so the chosen app can be started later from the dialog
            // callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigateDialog navigateDialog = NavigateDialog.newInstance();
                    navigateDialog.setData(getActivity(), false, new NavigateDialog.IDispatchTwoResultCallback<Boolean, String>() {
                        @Override
                        public void callback(Boolean isSuccess, String appName) {
                            // The dialog reports the user's choice as a name. "cancel" becomes a
                            // failed result, "gaode" and "baidu" are forwarded unchanged, and
                            // other names are ignored here.
                            switch (appName) {
                                case "cancel":
                                    handler.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "取消地图导航", null));
                                    break;
                                case "gaode":
                                    goMapNavigation(handler, latitude, longitude, "gaode");
                                    break;
                                case "baidu":
                                    goMapNavigation(handler, latitude, longitude, "baidu");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    navigateDialog.show();
                }
            });
        } else {
            // Any map_type other than "all" is passed to MapNavigationUtil as is, so the accepted
            // names are whatever that utility recognises.
            goMapNavigation(handler, latitude, longitude, mapType);
        }
    }

    /**
     * Navigation needs a start point, so this first obtains location permission and a one-shot fix
     * of the current position, then asks MapNavigationUtil to route from that fix to the requested
     * latitude and longitude. A refused permission, a location error and an exception while
     * creating the client all produce the same failed result.
     */
    private void goMapNavigation(final ThBridgeCallback<Object> callback, final double latitude, final double longitude, String mapType) {
        mTHWebView.runOnMainThread(() -> {
            String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionBuilder.init(getActivity())
                    .permissions(permission)
                    .request((granted, deniedList, neverAskList) -> {
                        if (granted) {
                            try {
                                LocationClient.getOneShotClient(getActivity(), new LocationClient.LocationCallback() {
                                    @Override
                                    public void onLocationOK(String Coordtype, String addr, String errInfo, String cur_latitude, String cur_longitude) {
                                        try {
                                            // The fix arrives as strings and is parsed to double
                                            // here, and a malformed value throws
                                            // NumberFormatException, which the surrounding catch
                                            // prints. The lambda turns the utility's outcome into
                                            // the page result and clears the message when
                                            // isSuccess is true, so a successful call carries "".
                                            MapNavigationUtil.startNavigation(getActivity(), Double.parseDouble(cur_latitude), Double.parseDouble(cur_longitude), latitude, longitude, mapType, (isSuccess, errMsg) -> {
                                                errMsg = isSuccess ? "" : errMsg;
                                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, isSuccess, errMsg, null));
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                                    }

                                    @Override
                                    public void onLocationError() {
                                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "定位失败,无法获取权限", null));
                                    }
                                }).getLocation();
                            } catch (Exception e) {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "定位失败,无法获取权限", null));
                                e.printStackTrace();
                            }
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "定位失败,无法获取权限", null));
                        }
                    });
        });
    }

    /**
     * Speaks the given text aloud. The text is trimmed before the emptiness check, so a value of
     * only spaces is rejected like a missing one. The callback completes as soon as the text is
     * handed to TtsUtil.mergeVoice.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_play_voice_for_text(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_play_voice_for_text", object, this);
        JSONObject jsonObject = jsParam.getObject();
        String textValue = getTrimStr(jsonObject.optString("text", ""));
        if (ObjectUtil.checkNull(textValue)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请传入需要语音播报的文字", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        TtsUtil.getInstance(getActivity()).mergeVoice(textValue);
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
    }

    /**
     * Collects status bar height, screen size, connection type and device id into one JSON object.
     * A JSONException stops filling at that key and is only printed, so the page still receives a
     * success holding whatever fields were added before it.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_get_device_information(Object object, final ThBridgeCallback<Object> callback) {
        JsApiUtils.parseObj("th_get_device_information", object, this);
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status_bar_height", ScreenUtils2.getStatusHeight(getActivity()));
            jsonObject.put("screen_height", ScreenUtils2.getScreenHeight(getActivity()));
            jsonObject.put("screen_width", ScreenUtils2.getScreenWidth(getActivity()));
            jsonObject.put("connect_type", NetworkUtils.getNetInfo(getActivity()));
            jsonObject.put("device_id", mBridgeCallBackListener.getAppInfo().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", jsonObject));
    }

    /**
     * Reports whether one permission group is granted. Type "location" checks both coarse and fine
     * location, and "push" checks whether notifications are enabled for the app. Any other type,
     * including a missing one that defaults to "", returns a failure. The result data is a
     * single-entry map under "state".
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_get_system_permission_state(Object object, final ThBridgeCallback<Object> callback) throws JSONException {
        JSParam jsParam = JsApiUtils.parseObj("th_get_system_permission_state", object, this);
        JSONObject jsonObject = jsParam.getObject();
        String type = jsonObject.optString("type", "");
        if (type == null) {
            type = "";
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        Map<String, Object> map = new ArrayMap<>(1);
        switch (type) {
            case "location":
                boolean isOpenGPS = PermissionBuilder.with(getActivity()).hasPermissions(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                map.put("state", isOpenGPS);
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", map));
                break;
            case "push":
                boolean state = isNotificationEnabled(getActivity());
                map.put("state", state);
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", map));
                break;
            default:
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "该权限状态获取暂不支持，请联系开发者", null));
                break;
        }
    }

    /**
     * 通知是否开启
     */
    private boolean isNotificationEnabled(Context context) {
        // NotificationManagerCompat reports the app-wide notification switch, so this gives one
        // boolean for the whole app rather than one per channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Opens this app's details page in system settings, using ACTION_APPLICATION_DETAILS_SETTINGS
     * and a package: URI built from the activity's own package name. Success is reported once
     * startActivity returns, without waiting for the user to come back.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_open_system_setting(Object object, final ThBridgeCallback<Object> callback) {
        JsApiUtils.parseObj("th_open_system_setting", object, this);
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        getActivity().startActivity(intent);
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
    }

    /**
     * Allows or blocks screenshots and screen recording of the host window through FLAG_SECURE.
     * enable set to true clears the flag, and false or a missing enable adds it. The flag change
     * is posted to the UI thread, so the success result can reach the page before the window has
     * changed.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_handle_system_screen_record(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_handle_system_screen_record", object, this);
        JSONObject jsonObject = jsParam.getObject();
        boolean isCanRecord = jsonObject.optBoolean("enable", false);
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (isCanRecord) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
    }


    /**
     * Builds a one-entry map with is_captured set to false and returns it as a success. Unlike the
     * other handlers, it needs no activity.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_get_system_screencap_state(Object object, final ThBridgeCallback<Object> callback) {
        JsApiUtils.parseObj("th_get_system_screencap_state", object, this);
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("is_captured", false);
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", map));
    }

    /**
     * Registers a native back listener with the bridge listener on the main thread. When that
     * listener fires, it completes this call's callback with success, which is how the page learns
     * of the back event.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_set_native_back_listener(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_set_native_back_listener", object, this);
        jsParam.getObject();
        mTHWebView.runOnMainThread(() -> {
            mBridgeCallBackListener.setNativeBackListener(() -> {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
            });
        });
    }


    /**
     * Adds a reminder event to the system calendar. Parsing and all checks run inside one try on
     * the main thread, so any exception also yields a failed result. The checks run in this order:
     * theme non-empty and both timestamps non-zero, start not earlier than now, start not after
     * end, activity present, and only then the calendar permission request.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_set_system_calendar_remind(Object object, final ThBridgeCallback<Object> callback) {
        mTHWebView.runOnMainThread(() -> {
            try {
                JSParam jsParam = JsApiUtils.parseObj("th_set_system_calendar_remind", object, this);
                JSONObject jsonObject = jsParam.getObject();
                String theme = jsonObject.optString("theme", "");
                long startTimeStamp = jsonObject.optLong("start_timestamp", 0);
                long endTimeStamp = jsonObject.optLong("end_timestamp", 0);
                if (ObjectUtil.checkNull(theme) || startTimeStamp == 0 || endTimeStamp == 0) {
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "主题、开始时间戳、结束时间不能为空", null));
                    return;
                }
                // Timestamps are compared with System.currentTimeMillis, so the page must send
                // epoch milliseconds; a value in seconds is far smaller than the current
                // millisecond clock and is rejected. For example, a start 1000 ms in the future
                // with an end equal to the start passes, since only start > end is refused.
                long currentTimeStamp = System.currentTimeMillis();
                if (startTimeStamp < currentTimeStamp) {
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "开始时间不能早于今天", null));
                    return;
                }
                if (startTimeStamp > endTimeStamp) {
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "开始时间不能大于结束时间", null));
                    return;
                }
                if (getActivity() == null) {
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                    return;
                }
                String[] permission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                PermissionBuilder.init(getActivity())
                        .permissions(permission)
                        .request((granted, deniedList, neverAskList) -> {
                            if (granted) {
                                // Success is reported right after CalendarUtil.addCalendarEvent
                                // returns, with the theme and both timestamps passed through
                                // unchanged.
                                CalendarUtil.addCalendarEvent(getActivity(), theme, "", startTimeStamp, endTimeStamp, 5);
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                            } else {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "添加日历事件失败,无法获取权限", null));
                            }
                        });
            } catch (Exception e) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "添加日历事件失败,无法获取权限", null));
                e.printStackTrace();
            }
        });
    }

    /**
     * @apiNote 设置设备朝向
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_set_device_orientation(Object object, final ThBridgeCallback<Object> callback) {
        // Everything runs on the main thread inside one try, because the window flags and
        // requested orientation of the activity are changed here; any exception returns a generic
        // failed result. orientation must be "portrait" or "landscape". A missing value is
        // rejected as empty, and any other string as invalid.
        mTHWebView.runOnMainThread(() -> {
            try {
                JSParam jsParam = JsApiUtils.parseObj("th_set_device_orientation", object, this);
                JSONObject jsonObject = jsParam.getObject();
                String orientation = jsonObject.optString("orientation");
                if (ObjectUtil.checkNull(orientation)) {
                    //设备朝向不能为空
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "设备朝向不能为空", null));
                    return;
                }
                if (getActivity() == null) {
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                    return;
                }
                switch (orientation) {
                    case "portrait":
                        // Each branch clears the other branch's fullscreen flag and adds its own,
                        // so after either call only one of FLAG_FULLSCREEN and
                        // FLAG_FORCE_NOT_FULLSCREEN is left set by these handlers. Portrait keeps
                        // the status bar and landscape hides it.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                        break;
                    case "landscape":
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                        break;
                    default:
                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "设备朝向必须传入有效值", null));
                }
            } catch (Exception e) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "失败", null));
                e.printStackTrace();
            }
        });

    }




    /**
     * Trims surrounding whitespace and returns null unchanged, so callers still check emptiness
     * themselves.
     */
    private String getTrimStr(String str) {
        if (str == null) {
            return null;
        }
        return str.trim();
    }

    /**
     * 统一处理保存还是取的key
     */
    private String getStorageKey(String key) {
        // Page keys get an "h5_" prefix, which puts them in their own namespace inside MmkvStore.
        // The key is trimmed first, so " token " and "token" both become "h5_token", and set, get
        // and remove all reach the same entry. A key that ObjectUtil.checkNotNull rejects is
        // returned without the prefix, for the caller's own emptiness check.
        String nowKey = getTrimStr(key);
        if (ObjectUtil.checkNotNull(nowKey)) {
            nowKey = "h5_" + nowKey;
        }
        return nowKey;
    }

    /**
     * Saves a string under the prefixed key. Both key and value are trimmed before the emptiness
     * check, so "  " is refused for either. The stored value is the trimmed one: " 42 " is saved
     * as "42".
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_set_storage_for_key(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_set_storage_for_key", object, this);
        JSONObject jsonObject = jsParam.getObject();
        String key = jsonObject.optString("key", "");
        String value = jsonObject.optString("value", "");
        String keyNow = getStorageKey(key);
        String valueNow = getTrimStr(value);

        if (ObjectUtil.checkNull(keyNow) || ObjectUtil.checkNull(valueNow)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "键或者至都不能为空", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        MmkvStore.setString(getActivity(), keyNow, valueNow);
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
    }

    /**
     * Reads the value under the prefixed key and returns it in a one-entry map under "value". A
     * key with no entry yields the default "", which is still reported as a success.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_get_storage_for_key(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_get_storage_for_key", object, this);
        JSONObject jsonObject = jsParam.getObject();
        String key = jsonObject.optString("key", "");
        String keyNow = getStorageKey(key);
        if (ObjectUtil.checkNull(keyNow)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "key不能为空", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        String value = MmkvStore.getInstance(getActivity()).getString(keyNow, "");
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("value", value);
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", map));
    }


    /**
     * Removal overwrites the prefixed key with an empty string. A later th_get_storage_for_key
     * then returns "", the same as for a key that was never set.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_remove_storage_for_key(Object object, final ThBridgeCallback<Object> callback) {
        JSParam jsParam = JsApiUtils.parseObj("th_remove_storage_for_key", object, this);
        JSONObject jsonObject = jsParam.getObject();
        String key = jsonObject.optString("key", "");
        String keyNow = getStorageKey(key);
        if (ObjectUtil.checkNull(keyNow)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "key不能为空", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        MmkvStore.setString(getActivity(), keyNow, "");
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
    }

    // 跳入原生页面并返回结果
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_open_page_for_url(Object object, final ThBridgeCallback<Object> callback) {
        // The url and close_page values are read on the main thread. The url is handed to the
        // bridge listener's openPageForUrl together with this call's callback, and close_page,
        // false by default, decides whether the current activity is finished afterwards.
        JSParam jsParam = JsApiUtils.parseObj("th_open_page_for_url", object, this);
        JSONObject jsonObject = jsParam.getObject();
        mTHWebView.runOnMainThread(() -> {
            String webUrl = jsonObject.optString("url", "");
            boolean closeSelf = jsonObject.optBoolean("close_page", false);
            if (ObjectUtil.checkNull(webUrl)) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请传入跳转路由", null));
                return;
            }
            if (mBridgeCallBackListener != null) {
                mBridgeCallBackListener.openPageForUrl(webUrl, callback);
            }
            if (
                    getActivity() == null) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                return;
            }
            // Finishing comes only after openPageForUrl has been called and the activity check has
            // passed. When close_page is missing or false, the current page stays open.
            if (closeSelf) {
                getActivity().finish();
            }
        });
    }


    // 网页截图
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void th_webpage_screenshot(Object object, final ThBridgeCallback<Object> callback) {
        // ignore_bottom_height is read as a double and cast to int, which drops the fraction: 48.7
        // becomes 48, and a missing value gives 0. Capture first asks for storage read and write
        // permission on the main thread. Once granted, the web view is captured with that height
        // passed as the bottom part to ignore, and success is reported when
        // FileUtils2.captureX5WebViewUnSharp returns.
        JSParam jsParam = JsApiUtils.parseObj("th_webpage_screenshot", object, this);
        JSONObject jsonObject = jsParam.getObject();
        int bottomHeight = (int) jsonObject.optDouble("ignore_bottom_height", 0);
        mTHWebView.runOnMainThread(() -> {
            if (getActivity() == null) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                return;
            }
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((granted, deniedList, neverAskList) -> {
                        if (granted) {
                            FileUtils2.captureX5WebViewUnSharp(getActivity(), mTHWebView, bottomHeight, null);
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "截图失败，请打开读写手机存储权限", null));
                        }
                    });
        });
    }

}
