/*
 * Carries one page-load measurement, filled through setters and turned into a tracking record by
 * getTrackJsonObj. That method copies the fields into a new JSONObject and strips the query from
 * the page URL. When an instance id is set, it appends a device-id fragment to it. When the config
 * holds a product for the config's own h5Url, it adds that product's zip URL, last-modified time
 * and MD5. EwTracker supplies the device id during that call.
 */
package cn.DorteMex.ew.track;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.bridge.util.StringUtils2;
import cn.DorteMex.ew.util.EwLog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceMonitorBean implements Serializable {
    // 步骤
    private String step;
    // 时间开销
    private long duration;
    // webView Url
    private String pageUrl;
    /**
     * Sent only when non-empty, with a device-id suffix added.
     */
    private String instanceId;
    // WebView类型
    private String webviewType;
    //UA
    private String webviewUA;
    // WebView实例
    private String webViewInstant;
    private String scene;
    // 资源列表
    private List<String> resList;
    // 是否是默认资源
    private boolean h5ResIsDefault;
    // 包名
    private String h5Url;
    /**
     * Source of the h5Zip fields; the product is looked up by this config's h5Url, not by the
     * h5Url field above.
     */
    private WebViewPlusConfigEntity config;

    // 是否有效
    private boolean isValid = true;
    // 无效原因
    private String reason;

    private long beforeStartUpGap;

    private long loadTime;
    /**
     * Rebuilt from scratch on each getTrackJsonObj call.
     */
    private JSONObject trackJsonObj;

    private String tType;

    public long getBeforeStartUpGap() {
        return beforeStartUpGap;
    }

    public WebViewPlusConfigEntity getConfig() {
        return config;
    }

    public long getDuration() {
        return duration;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getResList() {
        return resList;
    }

    public String getScene() {
        return scene;
    }

    public String getStep() {
        return step;
    }

    public JSONObject getTrackJsonObj() {
        trackJsonObj = new JSONObject();
        try {
            trackJsonObj.put("category", "加载时间");
            trackJsonObj.put("step", StringUtils2.getStrNotNull(step));
            trackJsonObj.put("duration", duration);
            trackJsonObj.put("url", StringUtils2.getStrNotNull(pageUrl));

            // Keeps only the part before the first "?", so "page.html?x=1" becomes "page.html"; a
            // URL without "?" is kept whole.
            String pageNewUrl = StringUtils2.getStrNotNull(pageUrl);
            if(StringUtils2.getStrNotNull(pageUrl).contains("?")){
                pageNewUrl = StringUtils2.getStrNotNull(pageUrl).split("\\?")[0];
            }
            trackJsonObj.put("pageUrl",StringUtils2.getStrNotNull(pageNewUrl));

            trackJsonObj.put("h5ResIsDefault", h5ResIsDefault);
            // With org.json, putting a null value removes the key, so an unset h5Url, t0_Type,
            // reason or scene is left out of the record.
            trackJsonObj.put("h5Url", h5Url);
            trackJsonObj.put("t0_Type", tType);
            trackJsonObj.put("isValid", isValid);
            trackJsonObj.put("reason", reason);
            trackJsonObj.put("beforeStartUpGap", beforeStartUpGap);
            trackJsonObj.put("loadTime", loadTime);
            trackJsonObj.put("scene", scene);
            if (!TextUtils.isEmpty(instanceId)) {
                String menu = EwTracker.getInstance().getDeviceId();
                // For a device id longer than 8 characters only its last 8 are appended, so
                // instance "p1" with device id "ABCDEFGHIJ" becomes "p1CDEFGHIJ"; a shorter id is
                // appended whole.
                if (!TextUtils.isEmpty(menu) && menu.length() > 8) {
                    instanceId = instanceId + menu.substring(menu.length() - 8, menu.length());
                } else {
                    instanceId = instanceId + menu;
                }
                trackJsonObj.put("instanceId", instanceId);
            }
            EwLog.i("JsBridgeDebug" + " step trackForWeb instanceId = " + instanceId);
            trackJsonObj.put("webviewType", webviewType);
            trackJsonObj.put("webViewInstant", webViewInstant);
            // The list is sent only when it has entries, as a JSON array of its strings.
            if (resList != null && !resList.isEmpty()) {
                JSONArray resArray = new JSONArray(resList);
                trackJsonObj.put("resList", resArray);
            }
            // An empty or null UA is sent as an empty string rather than dropped.
            trackJsonObj.put("webViewUA", TextUtils.isEmpty(webviewUA) ? "" : webviewUA);

            if (config != null) {
                Map<String, EwProduct> map = config.getConfigureMap();
                // The key check and the null check both matter: a key mapped to null adds no zip
                // fields.
                if (map != null && map.containsKey(config.getH5Url())) {
                    EwProduct ewProduct = map.get(config.getH5Url());
                    if (ewProduct != null) {
                        trackJsonObj.put("h5ZipRemoteUrl", ewProduct.getUrl());
                        trackJsonObj.put("h5ZipLastModified", ewProduct.getZipLastModified());
                        trackJsonObj.put("h5ZipMD5", ewProduct.getZipMd5());
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the object is still returned with whatever was put before the
            // failure.
            e.printStackTrace();
        }
        return trackJsonObj;
    }

    public String getWebViewInstant() {
        return webViewInstant;
    }

    public String getWebviewType() {
        return webviewType;
    }

    public String getWebviewUA() {
        return webviewUA;
    }

    public String gettType() {
        return tType;
    }

    public boolean isH5ResIsDefault() {
        return h5ResIsDefault;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setBeforeStartUpGap(long beforeStartUpGap) {
        this.beforeStartUpGap = beforeStartUpGap;
    }

    public void setConfig(WebViewPlusConfigEntity config) {
        this.config = config;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setH5ResIsDefault(boolean h5ResIsDefault) {
        this.h5ResIsDefault = h5ResIsDefault;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResList(List<String> resList) {
        this.resList = resList;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public void setWebViewInstant(String webViewInstant) {
        this.webViewInstant = webViewInstant;
    }

    public void setWebviewType(String webviewType) {
        this.webviewType = webviewType;
    }

    public void setWebviewUA(String webviewUA) {
        this.webviewUA = webviewUA;
    }

    public void settType(String tType) {
        this.tType = tType;
    }
}
