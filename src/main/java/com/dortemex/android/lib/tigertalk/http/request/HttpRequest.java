package com.dortemex.android.lib.tigertalk.http.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dortemex.android.lib.tigertalk.http.annotation.HttpHeader;
import com.dortemex.android.lib.tigertalk.util.JsonUtils;

import net.melsatia.RequestCallback;

import handler.RequestHandler;

import http.HttpConfig;

import interceptor.RequestInterceptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import model.HttpHeaders;
import model.HttpParams;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import request.ApiRequest;

/**
 * One HTTP call of the chat SDK, built fluently and sent with request(callback). The URL is the
 * server (HttpConfig's, unless server(...) overrides it) followed by the api path. Headers are
 * HttpConfig's, then the ApiRequest's @HttpHeader fields, then whatever the interceptor sets.
 * The answer goes through HttpConfig's RequestHandler on the network thread; the callback is
 * called on the main thread, and not at all once the lifecycle owner is destroyed.
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner lifecycleOwner;
    private String server;
    private String api = "";
    private ApiRequest apiRequest;
    private RequestInterceptor interceptor;
    private Map<?, ?> json;
    private RequestBody body;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * HTTP method of this request.
     */
    protected abstract String getMethod();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Replaces the configured server; "" makes the api string the whole URL.
     */
    public T server(String server) {
        this.server = server;
        return self();
    }

    public T api(String api) {
        this.api = api == null ? "" : api;
        this.apiRequest = null;
        return self();
    }

    public T api(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
        this.api = apiRequest == null ? "" : apiRequest.getApi();
        return self();
    }

    public T interceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return self();
    }

    /**
     * Sends the map as the JSON body.
     */
    public T json(Map<?, ?> json) {
        this.json = json;
        this.body = null;
        return self();
    }

    /**
     * Sends this body as it is.
     */
    public T body(RequestBody body) {
        this.body = body;
        this.json = null;
        return self();
    }

    public void request(final RequestCallback callback) {
        final HttpConfig config = HttpConfig.getInstance();
        final RequestHandler handler = config.getHandler();

        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        if (apiRequest != null) {
            collectFields(apiRequest, params, headers);
        }
        if (interceptor != null) {
            interceptor.interceptArguments(this, params, headers);
        }

        final Type type = handler.getType(callback);
        final Call call;
        try {
            call = config.getClient().newCall(buildRequest(config, params, headers));
        } catch (RuntimeException e) {
            // A malformed URL (for example no server configured) fails like a network error.
            deliverFail(callback, null, handler.requestFail(this, e));
            return;
        }
        if (config.isLogEnabled()) {
            Log.i(config.getLogTag(), getMethod() + " " + call.request().url());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isActive() && callback != null) {
                    callback.onStart(call);
                }
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (config.isLogEnabled()) {
                    Log.i(config.getLogTag(), "fail " + call.request().url() + " " + e);
                }
                deliverFail(callback, call, handler.requestFail(HttpRequest.this, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (config.isLogEnabled()) {
                    Log.i(config.getLogTag(), response.code() + " " + call.request().url());
                }
                Object result;
                try {
                    result = handler.requestSucceed(HttpRequest.this, response, type);
                } catch (Exception e) {
                    response.close();
                    deliverFail(callback, call, handler.requestFail(HttpRequest.this, e));
                    return;
                }
                if (result != response) {
                    response.close();
                }
                deliverSucceed(callback, call, result, response);
            }
        });
    }

    private Request buildRequest(HttpConfig config, HttpParams params, HttpHeaders headers) {
        String host = server != null ? server
                : (config.getServer() == null ? "" : config.getServer().getHost());
        StringBuilder url = new StringBuilder(host).append(api);
        boolean hasBody = !"GET".equals(getMethod());
        if (!hasBody && !params.isEmpty()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(toQuery(params));
        }
        Request.Builder builder = new Request.Builder().url(url.toString());
        for (String name : headers.getNames()) {
            builder.addHeader(name, headers.get(name));
        }
        builder.method(getMethod(), hasBody ? createBody(params) : null);
        return builder.build();
    }

    private RequestBody createBody(HttpParams params) {
        if (body != null) {
            return body;
        }
        if (json != null) {
            return RequestBody.create(JSON, JsonUtils.serialize(json));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (String name : params.getNames()) {
            form.add(name, String.valueOf(params.get(name)));
        }
        return form.build();
    }

    private static String toQuery(HttpParams params) {
        StringBuilder query = new StringBuilder();
        try {
            for (String name : params.getNames()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * Instance fields of the request object, its superclasses included: @HttpHeader fields become
     * headers named after the field, the others parameters. Null values are left out.
     */
    private static void collectFields(ApiRequest apiRequest, HttpParams params, HttpHeaders headers) {
        Class<?> clazz = apiRequest.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(apiRequest);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (value == null) {
                    continue;
                }
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    headers.put(field.getName(), String.valueOf(value));
                } else {
                    params.put(field.getName(), value);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private boolean isActive() {
        return lifecycleOwner == null
                || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private void deliverSucceed(final RequestCallback callback, final Call call, final Object result, final Response response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isActive() && callback != null) {
                        callback.onSucceed(result, false);
                        callback.onEnd(call);
                    }
                } finally {
                    if (result == response) {
                        response.close();
                    }
                }
            }
        });
    }

    private void deliverFail(final RequestCallback callback, final Call call, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isActive() && callback != null) {
                    callback.onFail(e);
                    if (call != null) {
                        callback.onEnd(call);
                    }
                }
            }
        });
    }
}
