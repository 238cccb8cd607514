package com.android.tuhukefu.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.listener.AuthInfoProvider;
import com.dortemex.android.business.base.AppConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The chat SDK's HTTP requests: GET with query parameters, POST with a JSON body, each with the
 * host app's authorization (its AuthInfoProvider, else the values set on KeFuClient). A path
 * (ApiUrls) goes to the gateway host setting. The reply is parsed into the callback's type
 * argument (String keeps the raw body) and handed over on the main thread. Each request is tagged
 * with its URL, so it can be cancelled by that URL.
 */
public class HttpClient2 {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient2 INSTANCE = new HttpClient2();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Call>> callsByTag = new HashMap<>();

    private HttpClient2() {
    }

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public static <T> void get(String url, ApiCallback<T> callback) {
        get(url, callback, null);
    }

    public static <T> void get(String url, ApiCallback<T> callback, Map<String, ?> params) {
        HttpUrl httpUrl = HttpUrl.parse(absolute(url));
        if (httpUrl == null) {
            INSTANCE.fail(callback, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        INSTANCE.enqueue(url, new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /** GET whose parameters may hold non-text values; each is sent as its JSON text. */
    public static <T> void getWithJsonValues(String url, ApiCallback<T> callback, Map<String, ?> params) {
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    query.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
                }
            }
        }
        get(url, callback, query);
    }

    public static <T> void postJson(String url, ApiCallback<T> callback, Map<String, ?> params) {
        postJson(url, callback, JSON.toJSONString(params == null ? new HashMap<String, Object>() : params));
    }

    public static <T> void postJson(String url, ApiCallback<T> callback, String json) {
        Request request;
        try {
            request = new Request.Builder().url(absolute(url)).post(RequestBody.create(JSON_TYPE, json == null ? "{}" : json)).build();
        } catch (IllegalArgumentException e) {
            INSTANCE.fail(callback, e);
            return;
        }
        INSTANCE.enqueue(url, request, callback);
    }

    public void cancelRequestByTag(String tag) {
        List<Call> calls;
        synchronized (callsByTag) {
            calls = callsByTag.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /** A path of the chat backend on the gateway host setting; whole URLs stay as they are. */
    private static String absolute(String url) {
        return url != null && url.startsWith("/") ? AppConfig.getShopGateWayHost() + url : url;
    }

    private <T> void enqueue(final String tag, Request request, final ApiCallback<T> callback) {
        Request.Builder signed = request.newBuilder();
        AuthInfoProvider host = KeFuClient.getInstance().getTokenListener();
        String authorization = host != null ? host.getAuthorization() : KeFuClient.getInstance().getAuthorization();
        if (!TextUtils.isEmpty(authorization)) {
            signed.header("Authorization", authorization);
        }
        String authType = host != null ? host.getAuthType() : KeFuClient.getInstance().getAuthType();
        if (!TextUtils.isEmpty(authType)) {
            signed.header("auth-type", authType);
        }
        request = signed.build();
        final Call call = client.newCall(request);
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                callsByTag.put(tag, calls);
            }
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                forget(tag, c);
                if (!c.isCanceled()) {
                    fail(callback, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                forget(tag, c);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, new IOException("HTTP " + response.code() + " " + tag));
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    final T result = parse(text, callback);
                    if (callback != null) {
                        mainHandler.post(() -> callback.onSuccess(result));
                    }
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, ApiCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        Type type = callback.getResultType();
        if (type == String.class) {
            return (T) text;
        }
        return JSON.parseObject(text, type);
    }

    private void forget(String tag, Call call) {
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    callsByTag.remove(tag);
                }
            }
        }
    }

    private <T> void fail(final ApiCallback<T> callback, final Exception e) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFailure(e));
        }
    }
}
