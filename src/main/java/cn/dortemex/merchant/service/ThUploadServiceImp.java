/*
 * Gives the upload module its two gateway endpoints, adds upload URLs to the token whitelist, and
 * routes upload tracking to analytics. Result events are either passed to the network service's
 * failure reporting or tracked directly, depending on their name.
 */
package cn.dortemex.merchant.service;

import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.service.IUploadService;

import org.json.JSONObject;

@ThServiceDeclare(api = IUploadService.class)
public class ThUploadServiceImp implements IUploadService {
    /**
     * 获取上传授权url
     */
    @Override
    public String getAuthorizationUrl() {
        // Both endpoints are the shop gateway host with a fixed path appended, read fresh on each
        // call.
        return AppConfig.getShopGateWayHost() + "/shop-common/upload/getUploadAuthorization";
    }

    /**
     * 上传结果通知url
     */
    @Override
    public String getResultUrl() {
        return AppConfig.getShopGateWayHost() + "/shop-common/upload/getReportUploadResult";
    }

    /**
     * 将上传请求地址加入token白名单
     */
    @Override
    public void setRequestUrl(String url) {
        // The URL is added to TokenLoader's whitelist.
        TokenLoader.addTokenWhiteList(url);
    }

    /**
     * 追踪上传点击元素事件
     */
    @Override
    public void trackResult(String elementId, String url, String elementContent, String elementType) {
        SensorBuryData.trackClickElement(elementId, url, elementContent, elementType);
    }

    /**
     * 追踪上传事件
     */
    @Override
    public void trackUploadEvent(String event, JSONObject jsonObj) {
        SensorBuryData.track(event, jsonObj);
    }

    /**
     * 追踪上传异常结果事件
     */
    @Override
    public void trackUploadResult(String event, JSONObject jsonObj) {
        // A null or empty event name, or a null object, reports nothing.
        if (!TextUtils.isEmpty(event) && jsonObj != null) {
            String responseCode = jsonObj.optString("responseCode");
            if ("usability".equals(event)) {
                // For "usability", optString yields "" for missing keys. Those fields are then
                // skipped by trackPlatformNetwork, and an empty responseCode matches neither
                // accepted code, so it is reported as an error.
                THServiceManager.get(IThNetworkService.class).trackPlatformNetwork(jsonObj.optString("requestId"), jsonObj.optString("requestUrl"), jsonObj.optString("responseInfo"), responseCode);
            } else if ("fileException".equals(event)) {
                // "fileException" is tracked as-is, and any other event name is ignored.
                SensorBuryData.track(event, jsonObj);
            }
        }
    }

}
