/*
 * Prepares and drives the EW web container. initEW wires app services into the SDK: a tracker
 * forwarding events to SensorBuryData and crash reporting, an MMKV-backed key-value store, a
 * router, the JS module list, the folder layout from initFolderManger and the update flag from
 * checkAndUpdateAppVersion, then calls EwSdk.initSDK. handleEW and handleEWForResult open a router
 * URL in the page type that matches its form, handing everything to IBusinessEwService for YiXing
 * business type. initEW reads WebBusinessConfig.config directly, so WebBusinessConfig.init with
 * non-null params must run first.
 */
package com.dortemex.android.business.web.main.ew;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.DorteMex.bridge.jsbridge.module.JSModuleBase;
import cn.DorteMex.bridge.jsbridge.module.NativeWebModule;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.ew.arch.EwConfig;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.arch.FolderManager;
import cn.DorteMex.ew.http.ImageLoader2;
import cn.DorteMex.ew.http.Router;
import cn.DorteMex.ew.manage.EwSpStore;
import cn.DorteMex.ew.track.EwTracker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.service.IBusinessEwService;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;

import logging.Logger2;
import constants.EwConstants;

public class EwInitializer {
    /**
     * 获取强制更新标志
     */
    private static boolean checkAndUpdateAppVersion(Application application, String curVersion) {
        // Returns true for a pending forced-update flag in MMKV, clearing it so it fires once;
        // otherwise returns true when curVersion differs from the stored last version, which is
        // then overwritten with curVersion.
        String appLastVersionName = "last_app_version";

        boolean forceUpdateEw = MmkvStore.getBoolean(application, "need_force_update_ew", false);
        // This path returns before the version is written, so a version change seen now is
        // reported again on the next call.
        if (forceUpdateEw) {
            MmkvStore.setBoolean(application, "need_force_update_ew", false);
            return true;
        }

        // Example: stored "A" and curVersion "B" give true and store "B", so the next call with
        // "B" gives false; on first install the default "" differs from any non-empty version.
        boolean update = !(TextUtils.equals(MmkvStore.getString(application, appLastVersionName, ""), curVersion));

        MmkvStore.setString(application, appLastVersionName, curVersion);
        return update;
    }

    /**
     * Flattens launch extras into a fastjson object: the six simple types become strings, null
     * values are skipped and any other value, such as a nested Bundle, is stored as it is. An
     * exception partway returns the keys copied so far.
     */
    public static JSONObject getIntentData(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof String || value instanceof Integer
                            || value instanceof Float || value instanceof Double || value instanceof Long || value instanceof Boolean) {
                        jsonObject.put(key, String.valueOf(value));
                    } else {
                        jsonObject.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Order matters: the null check runs first, then YiXing business type takes precedence over
     * every URL form, so even http URLs go to the service with request code 0, and nothing opens
     * when no service is registered.
     */
    public static void handleEW(Activity ctx, String routerUrl) {
        if (ObjectUtil.checkNull(routerUrl)) {
            Logger2.e("routerUrl 为null,请查看业务线问题");
            return;
        }
        if (WebBusinessConfig.isYiXing()) {
            IBusinessEwService service = THServiceManager.get(IBusinessEwService.class);
            if (service != null) {
                service.handleEWIntent(ctx, routerUrl, 0);
            }
            return;
        }
        // Any URL starting with "http", https included, opens the common H5 page with a title bar,
        // using the same URL as release, work and ut address.
        if (routerUrl.startsWith("http")) {
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            h5Config.setReleaseUrl(routerUrl);
            h5Config.setWorkUrl(routerUrl);
            h5Config.setUtUrl(routerUrl);
            RouterHelper.goActivityByRouterWithH5Config(ctx, Uri.parse("/h5/commonOrigin"), h5Config);
        } else if (routerUrl.contains("/web/ew")) {
            RouterUri uri = new RouterUrlParser(routerUrl);
            Bundle bundle = new Bundle();
            if (ObjectUtil.checkNotNull(uri.getQueryParams())) {
                for (Map.Entry<String, String> item : uri.getQueryParams().entrySet()) {
                    try {
                        bundle.putString(item.getKey(), item.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            RouterHelper.goActivityByRouterWithBundle("/common/enhancedWebView", bundle);
        } else {
            // Any other form goes to the generic router unchanged.
            RouterHelper.goActivityByRouter(routerUrl);
        }
    }

    /**
     * Same routing as handleEW but waiting for a result under requestCode and without the null
     * check, so routerUrl must be non-null outside YiXing.
     */
    public static void handleEWForResult(Activity ctx, String routerUrl, int requestCode) {

        if (WebBusinessConfig.isYiXing()) {

            IBusinessEwService service = THServiceManager.get(IBusinessEwService.class);
            if (service != null) {
                service.handleEWIntent(ctx, routerUrl, requestCode);
            }

            return;
        }

        if (routerUrl.startsWith("http")) {
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            h5Config.setReleaseUrl(routerUrl);
            h5Config.setWorkUrl(routerUrl);
            h5Config.setUtUrl(routerUrl);
            RouterHelper.goActivityByRouterWithH5Config(ctx, Uri.parse("/h5/commonOrigin"), h5Config, requestCode);
        } else if (routerUrl.contains("/web/ew")) {
            RouterUri uri = new RouterUrlParser(routerUrl);
            // Unlike handleEW, this case starts CommonEWActivity directly with the query
            // parameters as intent extras instead of going through a router path.
            Intent intent = new Intent(ctx, CommonEWActivity.class);
            if (ObjectUtil.checkNotNull(uri.getQueryParams())) {
                for (Map.Entry<String, String> item : uri.getQueryParams().entrySet()) {
                    try {
                        intent.putExtra(item.getKey(), item.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ctx.startActivityForResult(intent, requestCode);
        } else {
            RouterHelper.goActivityByRouterWithBundle(ctx, routerUrl, null, requestCode);
        }
    }

    /**
     * Convenience form with no extra JS module, the shop gateway host as base URL and
     * AppConfig.deviceId.
     */
    public static void initEW(Application application, OkHttpClient normal) {
        initEW(application, normal, null, AppConfig.getShopGateWayHost(), AppConfig.deviceId);
    }

    /**
     * Lays out the container folders under the app's internal files dir, creating www, download,
     * astweb, popupWeb, web and rn before building, with the files dir itself as cache root.
     */
    public static FolderManager initFolderManger(Application application) {
        String cacheFolder = application.getFilesDir().getAbsolutePath() + File.separator;
        String ewDir = application.getFilesDir().getAbsolutePath() + "/www" + File.separator;
        makeFileDir(ewDir);

        String downLoadDir = cacheFolder + "download" + File.separator;
        makeFileDir(downLoadDir);
        String assetsWebDir = cacheFolder + "astweb" + File.separator;
        makeFileDir(assetsWebDir);
        String popupGameWebDir = cacheFolder + "popupWeb" + File.separator;
        makeFileDir(popupGameWebDir);
        String downLoadWebDir = cacheFolder + "web" + File.separator;
        makeFileDir(downLoadWebDir);

        String rnDir = application.getFilesDir().getAbsolutePath() + "/rn" + File.separator;
        makeFileDir(rnDir);

        FolderManager folderManager = new FolderManager.Builder().setCacheDir(cacheFolder)
                .setEwDir(ewDir)
                .setDownLoadDir(downLoadDir)
                .setAssetsWebDir(assetsWebDir)
                .setDownLoadWebDir(downLoadDir)
                .setPopupGameWebDir(popupGameWebDir)
                .setWebDir(downLoadWebDir)
                .setRnDir(rnDir)
                .builder();
        return folderManager;
    }

    /**
     * mkdirs also creates missing parent folders; its boolean result is ignored.
     */
    public static void makeFileDir(String fileAdapter) {
        File file = new File(fileAdapter);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void initEW(Application application, OkHttpClient normal, Class<? extends JSModuleBase> diyClass, String baseUrl, String deviceId) {


        /**
         * 上报统计
         */
        EwTracker ewTracker = new EwTracker() {
            // Sends a page-load measurement as an event named after the page URL itself; the
            // resource list goes through fastjson to become a JSON array.
            @Override
            public void trackForWebPerformanceMonitor(String pageUrl, long loadDuration, String step, WebViewPlusConfigEntity mConfig, boolean h5ResIsDefault, String loadResult, String x5IsReady, List<String> mLoadResList, String trackId, String requestDuration, String webviewUUID, String WebviewUA) {
                try {
                    org.json.JSONObject params = new org.json.JSONObject();
                    params.put("step", step);
                    params.put("duration", loadDuration);
                    params.put("instanceId", trackId);
                    params.put("webviewType", requestDuration);
                    params.put("h5ResIsDefault", h5ResIsDefault);
                    params.put("webViewInstant", webviewUUID);
                    params.put("webViewUA", WebviewUA);
                    JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(mLoadResList));
                    params.put("resList", jsonArray);
                    params.put("h5Url", pageUrl);
                    SensorBuryData.track(pageUrl, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Bridge errors go both to the log and to the "jsBridgeError" event with the failing
            // function, its parameters and the page URL.
            @Override
            public void actErrorTrack(String reason, String funcName, String funcParam, String errorMessage, String pageUrl) {
                Logger2.i("[App Log][actErrorTrack] reason: " + reason + " funcName:"+funcName+" errorMsg:"+errorMessage);
                try {
                    org.json.JSONObject params = new org.json.JSONObject();
                    params.put("reason", reason);
                    params.put("funcName", funcName);
                    params.put("funcParam", funcParam);
                    params.put("errorMessage", errorMessage);
                    params.put("webUrl", pageUrl);
                    SensorBuryData.track("jsBridgeError", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each workflow step is tracked as "ewWorkFlow", with x5IsReady read from EwConstants
            // at call time.
            @Override
            public void actWorkFlowTrack(String step, String result, String content, String errorMessage, double duration, String h5ZipRemoteUrl, String loadResList, String category, String publicPackageVersion, String businessPackageInfo) {
                Logger2.i("[App Log][actWorkFlowTrack] step:" + step + " result:" + result + " duration:" + duration+" content:"+content);
                org.json.JSONObject params = new org.json.JSONObject();
                try {
                    params.put("step", step);
                    params.put("result", result);
                    params.put("content", content);
                    params.put("errorMessage", errorMessage);
                    params.put("duration", duration);
                    params.put("h5ZipRemoteUrl", h5ZipRemoteUrl);
                    params.put("loadResList", loadResList);
                    params.put("x5IsReady", EwConstants.x5IsReady);
                    params.put("category", category);
                    params.put("publicPackageVersion", publicPackageVersion);
                    params.put("businessPackageInfo", businessPackageInfo);
                    SensorBuryData.track("ewWorkFlow", params);
                    Logger2.i("JsBridgeDebug trackewWorkFlow："+params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Only when result equals the literal compared here is the step also reported
                    // to DtCrashManager as "ew_load_resource", with the tracked params as message
                    // and a summary of URL, error, step and package info.
                    if(TextUtils.equals("失败",result)){
                        org.json.JSONObject params2 = new org.json.JSONObject();
                        params2.put("loadResUrl", h5ZipRemoteUrl);
                        params2.put("loadErrorInfo", content+ "," + errorMessage);
                        params2.put("loadStep", step);
                        params2.put("loadResVersion", businessPackageInfo);
                        ExceptionInfo exceptionInfo = new ExceptionInfo("ew_load_resource",params.toString(),params2);
                        DtCrashManager.reportException(exceptionInfo);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }


            }

            // Forwards other categories and data to SensorBuryData unchanged; Gson serves only the
            // log line, and any exception is swallowed.
            @Override
            public void track(String category, org.json.JSONObject data) {
                try {
                    Logger2.i("[App Log][track]ew_wait_update:" + category + " data:" + new Gson().toJson(data));
                    SensorBuryData.track(category, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getDeviceId() {
                // Returns the deviceId given to initEW, captured when this tracker was created.
                return deviceId;
            }

            @Override
            public void showUpX5WebView(WebView webView, boolean canShow) {

            }
        };

        // Maps the SDK's key-value store onto MMKV through the application context; missing ints
        // and longs read as 0 and missing strings as "".
        EwSpStore.KeyValueStore sharePreferenceImp = new EwSpStore.KeyValueStore() {

            @Override
            public void putInt(String key, int value) {
                MmkvStore.setInt(application.getApplicationContext(), key, value);
            }

            @Override
            public int getInt(String key) {
                return MmkvStore.getInstance(application.getApplicationContext()).getInt(key, 0);
            }


            @Override
            public void putLong(String key, long value) {
                MmkvStore.setLong(application.getApplicationContext(), key, value);
            }

            @Override
            public long getLong(String key) {
                return MmkvStore.getInstance(application.getApplicationContext()).getLong(key, 0);
            }


            @Override
            public void remove(String key) {

            }


            @Override
            public void putString(String key, String value) {
                MmkvStore.setString(application.getApplicationContext(), key, value);
            }


            @Override
            public String getString(String key) {
                return MmkvStore.getInstance(application.getApplicationContext()).getString(key, "");
            }
        };

        ImageLoader2 imageLoader = new ImageLoader2() {
            @Override
            public void loadImages(List<String> urls) {
            }
        };

        // Page navigation requests go through RouterHelper, except for YiXing business type, where
        // a toast is shown and nothing opens.
        Router router = new Router() {
            @Override
            public void actRouter(Context context, String routerUrl) {
                if (WebBusinessConfig.isYiXing()) {
                    ToastUtil2.getInstance().showCommonToast(application, "跳转失败,请联系开发者");
                } else {
                    RouterHelper.goActivityByRouter(routerUrl);
                }
            }
        };

        // Module order is fixed: the caller's class first if given, then BaseEwModule unless the
        // type is YiXing, then NativeWebModule last, so YiXing with no extra class gets only
        // NativeWebModule.
        List<Class<? extends JSModuleBase>> moduleClasses = new ArrayList<>();

        if(diyClass!=null){
            moduleClasses.add(diyClass);
        }

        if (!WebBusinessConfig.isYiXing()) {
            moduleClasses.add(BaseEwModule.class);
        }

        /**
         * 使用该规范默认注入的类
         */
        moduleClasses.add(NativeWebModule.class);


        // An empty baseUrl falls back to the shop gateway host, the same rule the debug setup
        // below uses. The app version is the config's appVersion, or AppConfig.appVersion when
        // that is empty; because checkAndUpdateAppVersion stores it in MMKV while the config is
        // built, a second initEW with the same version reports no update.
        EwConfig.Builder build = new EwConfig.Builder().setTracker(ewTracker)
                .setFolderManager(initFolderManger(application))
                .setSharePreUitlImpIF(sharePreferenceImp)
                .setImageLoader(imageLoader)
                .setEwRouter(router)
                .setHybridDataPreLoader(new EwHybridDataPreLoader())
                .setConfigGateway(TextUtils.isEmpty(baseUrl)?AppConfig.getShopGateWayHost():baseUrl)
                .setConfigUrl(application.getString(R.string.get_ew_config)).setJsBridgeProtocol("THBridge")
                .setJsModules(moduleClasses)
                .setAppVersionUpdate(checkAndUpdateAppVersion(application, TextUtils.isEmpty(WebBusinessConfig.config.getAppVersion()) ? AppConfig.appVersion : WebBusinessConfig.config.getAppVersion()))
                .setMaxWebViewCount(0);

        // ZhuQueYUN and YiXing take the suffix from the web config; any other type, LanHu
        // included, gets a fixed suffix built from AppConfig.appVersion.
        if (WebBusinessConfig.isZhuQueYUN() || WebBusinessConfig.isYiXing()) {
            build.setUaSuffix(WebBusinessConfig.config.getEwUserAgentSuffix());
        } else {
            build.setUaSuffix("demoAndroid /android/lanhu/" + AppConfig.appVersion + "_Plus/release/ew/fromShop");
        }
        // The same OkHttpClient fills both client parameters.
        EwSdk.getInstance().initSDK(application, normal,normal, build.builder());


        // When the SDK reports a debug app, the scenario setup runs against the same gateway as
        // the config.
        if (EwSdk.getInstance().isDebugApp(application)) {
            EwSdk.getInstance().initEWSenario(TextUtils.isEmpty(baseUrl)?AppConfig.getShopGateWayHost():baseUrl);
        }
    }

}
