/*
 * Builds analytics events for the web container and hands them to the EwTracker singleton. The
 * error helpers and trackEwWorkFlow build a JSONObject and pass it to track under a fixed event
 * name. Most workflow helpers turn a boolean or outcome into a Chinese step label and result, then
 * call actWorkFlowTrack. That call takes ten positional arguments in the same order as
 * trackEwWorkFlow's parameters: step, result, content, error, duration, remote zip URL, resource
 * list, category, public version and package info. The class keeps no state of its own, and a
 * JSONException from building props is caught and logged rather than passed on.
 */
package cn.DorteMex.ew.track;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.bridge.util.StringUtils2;
import cn.DorteMex.ew.util.EwLog;
import constants.EwConstants;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EwTrack {

    /**
     * Reports a failed web resource load as a webError event. The reason is always the same fixed
     * text, and failingUrl is stored under resourceUrl.
     */
    public static void actReceivedErrorTrack(String desc, final String failingUrl) {
        try {
            JSONObject props = new JSONObject();
            props.put("reason", "web resource load error");
            props.put("errorMessage", desc);
            props.put("resourceUrl", failingUrl);
            EwTracker.getInstance().track("webError", props);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Js Bridge JS 调用原生方法 埋点
     *
     * @param reason
     * @param funcName
     * @param funcParam
     * @param errorMessage
     * @param webUrl
     */
    public static void actErrorTrack(String reason, String funcName, String funcParam, String errorMessage, String webUrl) {
        // All five values go into a jsBridgeError event unchanged. A null argument leaves its key
        // out, because JSONObject.put removes a key when given null.
        try {
            JSONObject props = new JSONObject();
            props.put("reason", reason);
            props.put("funcName", funcName);
            props.put("funcParam", funcParam);
            props.put("errorMessage", errorMessage);
            props.put("webUrl", webUrl);
            EwTracker.getInstance().track("jsBridgeError", props);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求EW配置监控
     *
     * @param packName
     * @param res
     */
    public static void TrackRequestConfig(String packName, boolean res, String resDetail) {
        // On success the error slot is empty; on failure resDetail fills it. packName travels in
        // the content slot, not the category slot, and duration is 0.
        if (res) {
            EwTracker.getInstance().actWorkFlowTrack("请求EW配置",
                    "成功", packName, "", 0, "", "", "", "", "");
        } else {
            EwTracker.getInstance().actWorkFlowTrack("请求EW配置",
                    "失败", packName, resDetail, 0, "", "", "", "", "");
        }
    }

    public static void TrackUpdate(String packName, String publicVersion, EwProduct value, boolean res) {

        // Both branches send the same data and differ only in the yes/no result. Example: product
        // name h5 and version 3 give content "h5|3" and package info "h5_3", with value.getUrl()
        // as the zip URL. value must be non-null.
        if (res) {
            EwTracker.getInstance().actWorkFlowTrack("比较是否更新",
                    "是", value.getName() + "|" + value.getVersion(), "", 0, value.getUrl(), "", packName, publicVersion, value.getName() + "_" + value.getVersion());

        } else {
            EwTracker.getInstance().actWorkFlowTrack("比较是否更新",
                    "否", value.getName() + "|" + value.getVersion(), "", 0, value.getUrl(), "", packName, publicVersion, value.getName() + "_" + value.getVersion());

        }
    }

    /**
     * 检测缓存有效性埋点
     *
     * @param packName
     * @param publicVersion
     * @param url
     * @param cacheResult   缓存结果
     */
    public static void TrackCacheValid(String packName, String publicVersion, String version, String url, boolean cacheResult) {

        // url fills the content slot, and also the package-info slot with "_" and version
        // appended. For example, url u and version 2 give "u_2".
        if (cacheResult) {
            EwTracker.getInstance().actWorkFlowTrack("缓存有效性",
                    "是", url, "", 0, "", "", packName, publicVersion, url + "_" + version);
        } else {
            EwTracker.getInstance().actWorkFlowTrack("缓存有效性",
                    "否", url, "", 0, "", "", packName, publicVersion, url + "_" + version);

        }

    }

    /**
     * 同步asset 成功与否打点
     *
     * @param isSuccess
     */
    public static void trackSyncAsset(boolean isSuccess, long duration) {

        EwLog.d("JsBridgeDebug EWSDK 同步兜底 " + (isSuccess ? "成功" : "失败") + " 耗时=" + duration);

        // The measured duration is passed through here; every other actWorkFlowTrack call in this
        // class sends 0.
        EwTracker.getInstance().actWorkFlowTrack("同步兜底",
                (isSuccess ? "成功" : "失败"), "", "", duration, "", "", "", "", "");

    }


    /**
     * 兜底包覆盖进来埋点
     *
     * @param packName
     * @param value
     */

    public static void trackAssetConfigure(final String packName, final EwConfigure value, final Map<String, Boolean> enableMap) {

        // The work runs on a new thread, so this method returns before any event is sent and
        // before enableMap is filled. enableMap is written from that background thread, so its
        // entries may not be there right after the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (value != null) {
                    // One event goes out for the public product, then one per business product.
                    // All of them carry the public product's version as publicVersion.
                    String h5_name = value.getPubProduct().getName();

                    EwTracker.getInstance().actWorkFlowTrack("兜底包生效",
                            "成功", h5_name, "", 0, value.getPubProduct().getUrl(), "", packName, value.getPubProduct().getVersion(), value.getPubProduct().getName() + "_" + value.getPubProduct().getVersion());


                    for (EwProduct ewProduct : value.getProducts()) {
                        // A product counts as enabled only when its enable flag equals 1. A
                        // repeated product name overwrites the earlier entry.
                        enableMap.put(ewProduct.getName(), ewProduct.getEnable() == 1);
                        String business_name = ewProduct.getName();

                        EwTracker.getInstance().actWorkFlowTrack("兜底包生效",
                                "成功", business_name, "", 0, ewProduct.getUrl(), "", packName, value.getPubProduct().getVersion(), ewProduct.getName() + "_" + ewProduct.getVersion());

                    }
                } else {
                    // A null configure produces a single failure event with every other field
                    // empty.
                    EwTracker.getInstance().actWorkFlowTrack("兜底包生效",
                            "失败", "", "", 0, "", "", "", "", "");
                }

            }
        }).start();


    }

    /**
     * 缓存检查埋点
     *
     * @param isSuccess
     */
    public static void trackCacheDataCheckResult(boolean isSuccess) {
        EwTracker.getInstance().actWorkFlowTrack("缓存检查", isSuccess ? "成功" : "失败", "", "", 0, "", "", "", "", "");
    }


    /**
     * 记录请求json 缓存埋点
     *
     * @param packName
     * @param productJson
     * @param requestJsonFrom 为 0 时表示无前次请求的json
     */
    public static void trackCachedJson(final String packName, final String productJson, final int requestJsonFrom) {

        // Only 0 means no earlier request. Any other value reports yes and sends productJson as
        // content, while the no branch puts a fixed reason in the error slot.
        if (requestJsonFrom == 0) {
            EwTracker.getInstance().actWorkFlowTrack("是否缓存过",
                    "否", "", "无前次请求的json", 0, "", "", packName, "", "");

        } else {
            EwTracker.getInstance().actWorkFlowTrack("是否缓存过",
                    "是", productJson, "", 0, "", "", packName, "", "");
        }


    }

    /**
     * 记录EW工作流埋点
     *
     * @param step
     * @param result
     * @param productJson
     * @param error
     * @param duration
     * @param h5ZipRemoteUrl
     * @param loadResList
     */
    public static void trackEwWorkFlow(String step, String result, String productJson, String error, double duration,
                                        String h5ZipRemoteUrl, String loadResList, String packName, String publicVersion, String url) {
        try {

            // Keys map the positional parameters into the ewWorkFlow event; packName becomes
            // category and url becomes businessPackageInfo.
            JSONObject props = new JSONObject();
            props.put("step", step);
            props.put("result", result);
            props.put("content", productJson);
            props.put("errorMessage", error);
            props.put("duration", duration);
            props.put("h5ZipRemoteUrl", h5ZipRemoteUrl);
            props.put("loadResList", loadResList);
            // x5IsReady is read from the shared static flag at call time, so the event records
            // whatever that flag holds when this runs.
            props.put("x5IsReady", EwConstants.x5IsReady);
            props.put("category", packName);
            props.put("publicPackageVersion", publicVersion);
            props.put("businessPackageInfo", url);

            EwTracker.getInstance().track("ewWorkFlow", props);
            EwLog.i("JsBridgeDebug trackewWorkFlow：" + props);
        } catch (JSONException e) {
            EwLog.e(e.getMessage());
        }
    }

    /**
     * 记录性能监控埋点
     *
     * @param h5PerformanceMonitorBean
     */
    public static void trackForWebPerformanceMonitor(PerformanceMonitorBean h5PerformanceMonitorBean) {

        // Sends the bean's prepared JSON as it is; the bean must be non-null.
        EwTracker.getInstance().track("performance_monitor", h5PerformanceMonitorBean.getTrackJsonObj());


    }

    /**
     * 记录loadTime 埋点
     *
     * @param url
     * @param loadTime
     * @param h5ResList
     * @param entity
     * @param isDefaultUrl
     */
    public static void trackForWebPerformanceMonitor(String url, long loadTime, String step, WebViewPlusConfigEntity entity, boolean isDefaultUrl, String h5ZipRemoteUrl, String h5ZipType, List<String> h5ResList, String instanceId, String webviewType, String webViewInstant, String webViewUserAgent) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category", "加载时间");
            jsonObject.put("step", StringUtils2.getStrNotNull(step));
            jsonObject.put("duration", loadTime);
            jsonObject.put("pageUrl", StringUtils2.getStrNotNull(url));
            jsonObject.put("h5ResIsDefault", isDefaultUrl);
            jsonObject.put("h5Url", h5ZipRemoteUrl);
            jsonObject.put("t0_Type", h5ZipType);

            // instanceId is sent only when non-empty, with the last eight characters of the device
            // id appended. For example, "p1" with device id "ABCDEFGHIJ" gives "p1CDEFGHIJ"; a
            // device id of eight or fewer characters is appended whole.
            if (!TextUtils.isEmpty(instanceId)) {
                String deviceId = EwTracker.getInstance().getDeviceId();

                if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 8) {
                    deviceId = deviceId.substring(deviceId.length() - 8, deviceId.length());
                }
                instanceId += deviceId;
                jsonObject.put("instanceId", instanceId);
            }
            EwLog.i("JsBridgeDebug step trackForWeb instanceId = " + instanceId);


            jsonObject.put("webviewType", webviewType);
            jsonObject.put("webViewInstant", webViewInstant);

            // resList is left out for a null or empty list instead of being sent as an empty
            // array.
            if (h5ResList != null && !h5ResList.isEmpty()) {
                jsonObject.put("resList", new JSONArray(h5ResList));
            }
            // A null or empty user agent becomes "" so the webViewUA key is always present.
            jsonObject.put("webViewUA", TextUtils.isEmpty(webViewUserAgent) ? "" : webViewUserAgent);

            // If the entity's configure map has an entry for its H5 URL, that product's remote
            // URL, last-modified value and MD5 are added. h5Url still holds the passed-in
            // h5ZipRemoteUrl, so both URLs can appear.
            if (entity != null) {
                Map<String, EwProduct> productMap = entity.getConfigureMap();
                if (productMap != null && productMap.containsKey(entity.getH5Url())) {
                    EwProduct h5Product = productMap.get(entity.getH5Url());
                    if (h5Product != null) {
                        jsonObject.put("h5ZipRemoteUrl", h5Product.getUrl());
                        jsonObject.put("h5ZipLastModified", h5Product.getZipLastModified());
                        jsonObject.put("h5ZipMD5", h5Product.getZipMd5());
                    }

                }
            }
            EwTracker.getInstance().track("performance_monitor", jsonObject);
            EwLog.i("JsBridgeDebug step trackForWeb pageUrl：" + url + " step：" + step + " duration：" + loadTime + " t0Type " + h5ZipType + "  " + h5ResList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
