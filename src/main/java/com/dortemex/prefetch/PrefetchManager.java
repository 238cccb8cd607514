package com.dortemex.prefetch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 预请求管理
 * <p>
 * When a page route matched the prefetch whitelist, the route interceptor (or the EW page itself)
 * calls {@link #launchPreRequest}. The requests that page makes first are described by
 * {@link PrefetchConfig}s in the config store under {@link #CONFIG_KEY}:
 * {@code {"isOn":true,"configs":[{"router":"<whitelist origin>","host":"https://...","urlPath":"/a/b",
 * "method":"POST","contentType":"application/json","needRequestParam":true,"requestParamNeedSort":false,
 * "cacheDuration":30}]}}. Each config whose router equals the route is sent at once through the app's
 * OkHttp client, marked with the "prefetch-request: true" header, and the answer is kept as a
 * {@link PrefetchRecord} until the page takes it with {@link #takePrefetchResponse} or it is older
 * than cacheDuration seconds.
 */
public class PrefetchManager {

    private static final String TAG = "PrefetchManager";

    static final String CONFIG_KEY = "prefetch_request_config";

    private static final String PREFETCH_HEADER = "prefetch-request";

    private static final String MONITOR_EVENT = "performance_prefetch_monitor";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static volatile PrefetchManager instance;

    /**
     * Records by "METHOD url". A newer pre-request for the same request replaces the older one.
     */
    private final Map<String, PrefetchRecord> records = new ConcurrentHashMap<>();

    private PrefetchManager() {
    }

    public static PrefetchManager getInstance() {
        if (instance == null) {
            synchronized (PrefetchManager.class) {
                if (instance == null) {
                    instance = new PrefetchManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param routeUrl the matched whitelist origin of the page being opened
     * @param intent   carries the page's parameters as extras; they become the request params
     * @param trackMap extra monitor properties (shop id, test environment)
     */
    public void launchPreRequest(String routeUrl, Intent intent, Map<String, Object> trackMap) {
        if (TextUtils.isEmpty(routeUrl)) {
            return;
        }
        List<PrefetchConfig> configs = configsFor(routeUrl);
        if (configs.isEmpty()) {
            monitor(routeUrl, "无预请求配置", null, trackMap);
            return;
        }
        Bundle extras = intent != null ? intent.getExtras() : null;
        for (PrefetchConfig config : configs) {
            try {
                launch(routeUrl, config, extras, trackMap);
            } catch (Exception e) {
                Logger2.e(TAG, "预请求发起失败: " + e.getMessage());
                monitor(routeUrl, "预请求发起失败", config, trackMap);
            }
        }
    }

    private void launch(String routeUrl, PrefetchConfig config, Bundle extras, Map<String, Object> trackMap) {
        String httpUrl = joinUrl(config.getHost(), config.getUrlPath());
        if (TextUtils.isEmpty(httpUrl) || HttpUrl.parse(httpUrl) == null) {
            monitor(routeUrl, "预请求地址无效", config, trackMap);
            return;
        }
        String method = TextUtils.isEmpty(config.getMethod()) ? "GET" : config.getMethod().toUpperCase();

        Map<String, Object> params = new LinkedHashMap<>();
        if (config.isNeedRequestParam() && extras != null) {
            for (String name : extras.keySet()) {
                Object value = extras.get(name);
                // Router-internal extras (such as the navigation request code) and nested bundles
                // are not page params.
                if (value == null || value instanceof Bundle || name.startsWith("arouter")) {
                    continue;
                }
                params.put(name, String.valueOf(value));
            }
        }
        if (config.isRequestParamNeedSort()) {
            params = new LinkedHashMap<>(new TreeMap<>(params));
        }

        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put(PREFETCH_HEADER, "true");
        PrefetchInfo info = new PrefetchInfo.Builder()
                .url(httpUrl)
                .method(method)
                .params(params)
                .headerParams(headers)
                .requestBody("GET".equals(method) ? null : body(config.getContentType(), params))
                .build();

        final String key = recordKey(method, httpUrl);
        final PrefetchRecord record = new PrefetchRecord();
        record.setRouteUrl(routeUrl);
        record.setHttpUrl(httpUrl);
        record.setMethod(method);
        record.setParams(params);
        record.setRequestParamNeedSort(config.isRequestParamNeedSort());
        record.setRequestId(key + " " + paramsKey(params, config.isRequestParamNeedSort()));
        record.setStatus(PrefetchRecord.PREFETCH_STATUS.START);
        records.put(key, record);

        final long start = System.currentTimeMillis();
        monitor(routeUrl, "预请求发起", config, trackMap);
        OkHttpClient client = ThHttp.getOkHttpClient();
        client.newCall(toRequest(info)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                record.setStatus(PrefetchRecord.PREFETCH_STATUS.ABORT);
                records.remove(key, record);
                monitor(routeUrl, "预请求失败: " + e.getMessage(), config, trackMap);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        record.setStatus(PrefetchRecord.PREFETCH_STATUS.ABORT);
                        records.remove(key, record);
                        monitor(routeUrl, "预请求失败: " + response.code(), config, trackMap);
                        return;
                    }
                    MediaType mediaType = body.contentType();
                    String content = body.string();
                    record.setResponseBodyContent(new PrefetchRecord.ResponseBodyContent(content, mediaType));
                    record.setResponse(response.newBuilder().body(ResponseBody.create(mediaType, content)).build());
                    record.setDuration(System.currentTimeMillis() - start);
                    record.setWriteTime(System.currentTimeMillis());
                    record.setStatus(PrefetchRecord.PREFETCH_STATUS.FINISH);
                    monitor(routeUrl, "预请求完成", config, trackMap);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Request toRequest(PrefetchInfo info) {
        Request.Builder builder = new Request.Builder();
        if (info.getHeaderParams() != null) {
            for (Map.Entry<String, Object> header : info.getHeaderParams().entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        if (info.getRequestBody() == null) {
            HttpUrl.Builder url = HttpUrl.parse(info.getUrl()).newBuilder();
            if (info.getParams() != null) {
                for (Map.Entry<String, Object> param : info.getParams().entrySet()) {
                    url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            return builder.url(url.build()).method(info.getMethod(), null).build();
        }
        return builder.url(info.getUrl()).method(info.getMethod(), info.getRequestBody()).build();
    }

    /**
     * Form content types get a form body; anything else, including none, a JSON object.
     */
    private static RequestBody body(String contentType, Map<String, Object> params) {
        if (!TextUtils.isEmpty(contentType) && contentType.contains("x-www-form-urlencoded")) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return form.build();
        }
        MediaType type = TextUtils.isEmpty(contentType) ? JSON_TYPE : MediaType.parse(contentType);
        return RequestBody.create(type != null ? type : JSON_TYPE, JSON.toJSONString(params));
    }

    private static List<PrefetchConfig> configsFor(String routeUrl) {
        List<PrefetchConfig> matched = new ArrayList<>();
        try {
            JSONObject configJson = ConfigManager.getInstance().syncCurrentConfigJson(CONFIG_KEY);
            if (configJson == null || !configJson.getBooleanValue("isOn")) {
                return matched;
            }
            JSONArray list = configJson.getJSONArray("configs");
            if (list == null) {
                return matched;
            }
            for (int i = 0; i < list.size(); i++) {
                PrefetchConfig config = list.getObject(i, PrefetchConfig.class);
                if (config != null && TextUtils.equals(config.getRouter(), routeUrl)) {
                    matched.add(config);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "预请求配置解析失败: " + e.getMessage());
        }
        return matched;
    }

    /**
     * An empty host means the app's gateway (ThHttp's base URL).
     */
    private static String joinUrl(String host, String urlPath) {
        String base = TextUtils.isEmpty(host) ? ThHttp.getBaseUrl() : host;
        if (TextUtils.isEmpty(urlPath)) {
            return base;
        }
        if (TextUtils.isEmpty(base) || urlPath.startsWith("http://") || urlPath.startsWith("https://")) {
            return urlPath;
        }
        if (base.endsWith("/") && urlPath.startsWith("/")) {
            return base + urlPath.substring(1);
        }
        if (!base.endsWith("/") && !urlPath.startsWith("/")) {
            return base + "/" + urlPath;
        }
        return base + urlPath;
    }

    private static String recordKey(String method, String httpUrl) {
        return (TextUtils.isEmpty(method) ? "GET" : method.toUpperCase()) + " " + httpUrl;
    }

    /**
     * Params as text for comparing two requests; with sort the order of the names does not count.
     */
    private static String paramsKey(Map<String, Object> params, boolean sort) {
        Map<String, String> text = sort ? new TreeMap<>() : new LinkedHashMap<>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            text.put(param.getKey(), String.valueOf(param.getValue()));
        }
        return text.toString();
    }

    private static void monitor(String routeUrl, String step, PrefetchConfig config, Map<String, Object> trackMap) {
        JSONObject properties = new JSONObject();
        if (trackMap != null) {
            properties.putAll(trackMap);
        }
        properties.put("routerUrl", routeUrl);
        properties.put("step", step);
        if (config != null) {
            properties.put("urlPath", config.getUrlPath());
        }
        track(properties);
    }

    private static void track(JSONObject properties) {
        try {
            SensorBuryData.track(MONITOR_EVENT, new org.json.JSONObject(properties.toJSONString()));
        } catch (Exception e) {
            Logger2.e(TAG, "预请求埋点失败: " + e.getMessage());
        }
    }
}
