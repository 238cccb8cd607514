/*
 * Supplied by the app. ConfigManager posts through requestUrl and copies the four identity getters
 * into each request body.
 */
package com.dortemex.android.lib.config;

import com.alibaba.fastjson.JSONObject;

public interface ConfigClient {
    void requestUrl(String url, JSONObject body, ConfigCallback callback);

    String getShopId();

    String getDeviceId();

    String getAppVersion();

    String getAppBuildCode();
}
