/*
 * Fetches remote configuration through an app-supplied ConfigClient and answers switch lookups
 * from two in-memory snapshots. init stores the client and app id and sets the host, which starts
 * a full refresh at once. It then prepares ConfigStorage and loads the stored history into
 * configCache. onResumeConfig replaces currentConfig and rewrites the stored history, while
 * configCache is loaded only in init. The async methods fetch one config type and pass it to the
 * caller without touching either snapshot.
 */
package com.dortemex.android.lib.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 单例，在 app 生命周期中只有一个实例
 */
public class ConfigManager {
    /**
     * 若外部没有传 app id，请求时默认使用“0”
     */
    private String appId;

    /**
     * History snapshot loaded from storage in init and read by syncConfigJson and getSwitchByKey.
     * Later refreshes never update it, so it reflects what was stored when init ran.
     */
    private JSONObject configCache;
    /**
     * Config from the latest successful onResumeConfig in this process; null until one succeeds.
     */
    private JSONObject currentConfig;

    private ConfigClient client;

    private String host;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    /**
     * Fields common to every request. appId falls back to "0" when null or empty. The client
     * fields are added only when a client is set. An exception while filling is caught and returns
     * a partly filled body instead of failing the request.
     */
    private JSONObject buildRequestBody(String configType) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", TextUtils.isEmpty(appId) ? "0" : appId);
            body.put("appOS", 1);
            body.put("osVersion", Build.VERSION.RELEASE);
            body.put("brand", Build.BRAND);
            body.put("model", Build.MODEL);
            body.put("configType", configType);
            if (client != null) {
                body.put("shopId", client.getShopId());
                body.put("appVersion", client.getAppVersion());
                body.put("deviceId", client.getDeviceId());
                body.put("appBuildcode", client.getAppBuildCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    public void asyncCommonConfig(final String configType, final ConfigCallback callback) {
        // Without init there is no client, so the caller gets fail(-1, ...) synchronously and no
        // request is made.
        if (client == null) {
            Log.e("lib_common_config", "ThLibCommonConfig未初始化");
            if (callback != null) {
                callback.fail(-1, "ThLibCommonConfig未初始化");
            }
            return;
        }
        JSONObject body = buildRequestBody(configType);
        Log.e("lib_common_config", JSON.toJSONString(body));
        client.requestUrl(this.host + "/md-lanhu-app-service/app/config/get-config", body, new ConfigCallback() {
            @Override
            public void fail(int code, final String message) {
                Log.e("lib_common_config", "刷新配置失败：" + message);
                if (callback != null) {
                    callback.fail(code, message);
                }
            }

            @Override
            public void onSuccess(String response) {
                // With a null callback the response is ignored entirely; this method caches
                // nothing.
                if (callback != null) {
                    try {
                        JSONObject object = JSON.parseObject(response);
                        // A response without a config object makes configJson null. The
                        // NullPointerException on the next line is caught and reported as fail(-1,
                        // ...).
                        JSONObject configJson = object.getJSONObject("config");
                        callback.onSuccess(configJson.toJSONString());
                    } catch (Exception e) {
                        callback.fail(-1, "刷新配置失败:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as asyncCommonConfig and reduces the answer to the isOn flag. false
     * with a null errMsg means the switch is off or isOn is absent. false with a message means the
     * request or the parsing failed.
     */
    public void asyncSwitchByKey(final String configType, final SwitchCallback callback) {
        if (client == null) {
            Log.e("lib_common_config", "ThLibCommonConfig未初始化");
            if (callback != null) {
                callback.switchResult(false, "ThLibCommonConfig未初始化");
            }
            return;
        }
        JSONObject body = buildRequestBody(configType);
        Log.e("lib_common_config", JSON.toJSONString(body));
        client.requestUrl(this.host + "/md-lanhu-app-service/app/config/get-config", body, new ConfigCallback() {
            @Override
            public void fail(int code, final String message) {
                Log.e("lib_common_config", "刷新配置失败：" + message);
                if (callback != null) {
                    callback.switchResult(false, message);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    try {
                        JSONObject object = JSON.parseObject(response);
                        JSONObject configJson = object.getJSONObject("config");
                        boolean isOn = configJson.getBooleanValue("isOn");
                        callback.switchResult(isOn, null);
                    } catch (Exception e) {
                        callback.switchResult(false, "刷新配置失败:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reads currentConfig, so it returns false until a refresh succeeds in this process. Example:
     * with currentConfig {"pay":{"isOn":true}}, "pay" gives true. An absent key yields a null
     * object, which gives false.
     */
    public boolean getCurrentSwitchByKey(String configType) {
        JSONObject config = syncCurrentConfigJson(configType);
        return config != null ? config.getBooleanValue("isOn") : false;
    }

    /**
     * 从本地缓存的历史配置中读取开关
     */
    public boolean getSwitchByKey(String configType) {
        // Same lookup against configCache, so it can answer from stored history before any refresh
        // completes.
        JSONObject config = syncConfigJson(configType);
        return config != null ? config.getBooleanValue("isOn") : false;
    }


    public void init(Context context, ConfigClient client, String host) {
        // Delegates with appId "0", the value buildRequestBody also sends for an empty id.
        init(context, client, host, "0");
    }


    public void onResumeConfig() {
        if (client == null) {
            Log.e("lib_common_config", "ThLibCommonConfig未初始化");
            return;
        }
        // configType "all" requests the full set, which becomes currentConfig and the stored
        // history.
        JSONObject body = buildRequestBody("all");
        client.requestUrl(this.host + "/md-lanhu-app-service/app/config/get-config", body, new ConfigCallback() {
            @Override
            public void fail(int code, final String message) {
                Log.e("lib_common_config", "刷新配置失败：" + message);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = JSON.parseObject(response);
                    JSONObject configJson = object.getJSONObject("config");
                    // Assigned before saving. A response without config sets currentConfig to
                    // null, and toJSONString then throws inside this try, so nothing is stored and
                    // the error is swallowed.
                    currentConfig = configJson;
                    ConfigStorage.getInstance().apply("historyData", configJson.toJSONString());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Every host change triggers a full refresh. Before init the client is null, so the refresh
     * only logs.
     */
    public void setHost(String host) {
        this.host = host;
        onResumeConfig();
    }

    /**
     * Returns an empty object when nothing was cached or reading throws, but null when the cache
     * lacks configType, so callers must handle both cases.
     */
    public JSONObject syncConfigJson(String configType) {
        try {
            if (configCache == null) {
                return new JSONObject();
            }
            return this.configCache.getJSONObject(configType);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject syncCurrentConfigJson(String configType) {
        try {
            if (currentConfig == null) {
                return new JSONObject();
            }
            return this.currentConfig.getJSONObject(configType);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The refresh started by setHost is issued before ConfigStorage is initialised, and
     * configCache is read from storage only after that. If parsing the stored history throws,
     * configCache keeps its previous value.
     */
    public void init(Context context, ConfigClient client, String host, String appId) {
        this.client = client;
        this.appId = appId;
        setHost(host);
        ConfigStorage.getInstance().init(context);
        try {
            this.configCache = JSON.parseObject(ConfigStorage.getInstance().getValue("historyData"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
