/*
 * Sends HTTP requests asynchronously through one lazily created OkHttp client and delivers each
 * result to a ResultCallback on the Android main thread. Each public static helper gets the
 * singleton, builds a GET, form POST, PUT, DELETE or JSON POST request, and hands it to enqueue.
 * enqueue reads the response body as text and reports an empty or unparsable body as a failure.
 * Otherwise it passes on either the raw string or an object parsed into callback.type. Every
 * request is tagged with the URL passed in, before any query string is added, and
 * cancelRequestByTag matches on that tag.
 */
package com.dortemex.android.lib.track.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.track.callback.ResultCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClientUtils {
    /**
     * Used as the log tag for every message this class writes.
     */
    private final String className = HttpClientUtils.class.getName();
    /**
     * Created by getInstance on first use; every static helper goes through it, so the client, its
     * dispatcher and the handler are shared by all requests.
     */
    private static HttpClientUtils instance = null;
    private OkHttpClient client;
    /**
     * Bound to the main looper so callbacks run on the UI thread, whichever OkHttp worker thread
     * finished the call.
     */
    private Handler handler;

    private HttpClientUtils() {
        // Writes and reads time out after 30 seconds and connecting after 60; a timed-out call
        // arrives at onFailure in enqueue as an IOException.
        client = new OkHttpClient()
                .newBuilder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        // The request is rebuilt from itself, so the same URL, method, headers and
                        // body go on unchanged.
                        Request original = chain.request();

                        Request request = original.newBuilder()
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单例对象
     */
    public synchronized static HttpClientUtils getInstance() {
        if (instance == null) {
            instance = new HttpClientUtils();
        }
        return instance;
    }

    private OkHttpClient getClient() {
        return client;
    }

    /**
     * 加入队列
     */
    private void enqueue(final ResultCallback callback, Request request) {
        // The methods below run on an OkHttp background thread, so results go through
        // notifySuccess and notifyFailure, which hop to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                // A call stopped by cancelRequestByTag also lands here; it is skipped, so the
                // caller gets no callback for a cancelled request.
                if (!call.isCanceled()) {
                    notifyFailure(callback, e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    String result;
                    // Any exception here, including one from a missing body, falls into the catch
                    // below and is reported as a failure.
                    result = response.body().string();
                    Log.i(className, call.request().url() + " 请求返回的结果是----" + result);
                    // Only an empty body counts as failure here; the status code is not examined,
                    // so any non-empty reply goes on to the handling below.
                    if (TextUtils.isEmpty(result)) {
                        notifyFailure(callback, new Exception("请求失败，请稍后重试！"));
                    } else {
                        // With no callback the response is still read and logged, but nothing is
                        // delivered.
                        if (callback != null) {
                            // A callback whose type is String.class receives the raw text, and
                            // Gson is not used.
                            if (callback.type == String.class) {
                                notifySuccess(callback, result);
                            } else {
                                // Malformed JSON ends as a failure either way: the Class overload
                                // returns null, handled just below, and the Type overload throws,
                                // which the outer catch handles.
                                Object object = GsonUtils2.deserialize(result, callback.type);
                                if (object != null) {
                                    notifySuccess(callback, object);
                                } else {
                                    notifyFailure(callback, new Exception("请求失败，请稍后重试！"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors from reading or parsing are posted to the callback like any other
                    // failure.
                    notifyFailure(callback, e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 内联封装get方法
     */
    public static void get(String url, final ResultCallback responseCallback) {
        getInstance().executeGet(url, responseCallback);
    }

    /**
     * Parameters go in a form-encoded DELETE body, not in the query string; entries with null
     * values are dropped.
     */
    public static void delete(String url, final ResultCallback responseCallback, Map<String, String> params) {
        getInstance().executeDelete(url, responseCallback, params);
    }

    /**
     * Sends a form-encoded PUT body; entries with null values are skipped, and params must not be
     * null because its entries are iterated directly.
     */
    public static void put(String url, final ResultCallback responseCallback, Map<String, String> params) {
        getInstance().executePut(url, responseCallback, params);
    }

    /**
     * Sends a form-encoded POST; params must not be null because the builder iterates its entries
     * directly.
     */
    public static void post(String url, final ResultCallback responseCallback,
                            Map<String, String> params) {
        getInstance().executePostForm(url, responseCallback, params);
    }

    /**
     * The string is sent as the application/json body just as it is given, without being checked.
     */
    public static void postJson(String url, final ResultCallback responseCallback, String params) {
        getInstance().executeRawJsonPost(url, responseCallback, params);
    }

    /**
     * Works like get with a params map, except values may be any object and are written with
     * String.valueOf, so 5 becomes "5".
     */
    public static void get2(String url, final ResultCallback responseCallback, Map<String, Object> params) {
        getInstance().executeGetObjects(url, responseCallback, params);
    }


    /**
     * 内联封装get(带参)方法
     *
     * @param params           请求参数
     */
    public static void get(String url, final ResultCallback responseCallback,
                           Map<String, String> params) {
        getInstance().executeGetWithParams(url, responseCallback, params);
    }

    /**
     * A null map is sent as the JSON object {}; null values inside the map are kept as JSON null
     * because of the Gson settings.
     */
    public static void postJson(String url, final ResultCallback responseCallback,
                                Map<String, Object> params
    ) {
        getInstance().executePostJson(url, responseCallback, params);
    }

    /**
     * URL and body are logged before the request is built, so every JSON POST from either postJson
     * overload leaves both in the log.
     */
    private Request buildRawJsonPostRequest(String url, String json) {
        Log.i(className, "Post请求的URL是" + url);
        Log.i(className, "Post请求的参数是" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return new Request.Builder().url(url).tag(url).post(body).build();
    }

    private Request buildGetRequest(String url, Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            try {
                if (entity.getValue() == null) {
                    continue;
                }
                stringBuilder.append(entity.getKey()).append("=").append(URLEncoder.encode(entity.getValue(), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (stringBuilder.length() > 0) {
            // Drops the '&' left after the last pair.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String temp = (url.contains("?") ? "&" : "?") + stringBuilder;
        String fullUrl = url;
        if (!TextUtils.isEmpty(temp)) {
            fullUrl = url + temp;
        }
        Log.i(className, "Get请求的URL是" + fullUrl);
        // The tag is the base URL without the added parameters, so cancelling by that URL matches
        // this request.
        return new Request.Builder().url(fullUrl).tag(url).build();
    }

    /**
     * Builds the query the same way as buildGetRequest, but each value is first turned into text
     * with String.valueOf, so Boolean true is sent as "true".
     */
    private Request buildGetRequestObjects(String url, Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entity : params.entrySet()) {
            try {
                if (entity.getValue() == null) {
                    continue;
                }
                stringBuilder.append(entity.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entity.getValue()), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String temp = (url.contains("?") ? "&" : "?") + stringBuilder;
        String fullUrl = url;
        if (!TextUtils.isEmpty(temp)) {
            fullUrl = url + temp;
        }
        Log.i(className, "Get请求的URL是" + fullUrl);
        return new Request.Builder().url(fullUrl).tag(url).build();
    }

    private Request buildPostJsonRequest(String url,
                                         Map<String, Object> params
    ) {
        // Replaced with an empty map so the body becomes {} instead of the text null that Gson
        // writes for a null object.
        if (params == null) {
            params = new HashMap<>();
        }
        return buildRawJsonPostRequest(url, GsonUtils2.toJsonString(params));
    }

    /**
     * Form fields are added in map iteration order and encoded by FormBody; null values are
     * skipped and each pair that is kept is logged.
     */
    private Request buildPostFormRequest(String url, Map<String, String> params) {
        Log.i(className, "Post请求的URL是" + url);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            if (entity.getValue() == null) {
                continue;
            }
            builder.add(entity.getKey(), entity.getValue());
            Log.i(className, "Post请求的参数是" + entity.getKey() + "=" + entity.getValue());
        }
        FormBody formBody = builder.build();
        return new Request.Builder().url(url).tag(url).post(formBody).build();
    }

    /**
     * Builds the same form body as the POST builder but sends it with PUT.
     */
    private Request buildPutFormRequest(String url, Map<String, String> params) {
        Log.i(className, "Put请求的URL是" + url);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            if (entity.getValue() == null) {
                continue;
            }
            builder.add(entity.getKey(), entity.getValue());
            Log.i(className, "Put请求的参数是" + entity.getKey() + "=" + entity.getValue());
        }
        FormBody formBody = builder.build();
        return new Request.Builder().url(url).tag(url).put(formBody).build();
    }

    /**
     * Builds the same kind of form body and attaches it to the DELETE request.
     */
    private Request buildDeleteRequest(String url, Map<String, String> params) {
        Log.i(className, "Delete请求的URL是" + url);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            if (entity.getValue() == null) {
                continue;
            }
            builder.add(entity.getKey(), entity.getValue());
            Log.i(className, "Delete请求的参数是" + entity.getKey() + "=" + entity.getValue());
        }
        FormBody formBody = builder.build();
        return new Request.Builder().url(url).tag(url).delete(formBody).build();
    }

    /**
     * Get请求
     */
    private void executeGet(String url, final ResultCallback callback) {
        Log.i(className, "Get请求的URL是" + url);
        Request request = new Request.Builder().url(url).tag(url).build();
        enqueue(callback, request);
    }

    private void executeGetWithParams(String url, final ResultCallback callback,
                                      Map<String, String> params) {
        Request request = buildGetRequest(url, params);
        enqueue(callback, request);
    }

    private void executeGetObjects(String url, final ResultCallback callback,
                                   Map<String, Object> params) {
        Request request = buildGetRequestObjects(url, params);
        enqueue(callback, request);
    }

    private void executeRawJsonPost(String url, final ResultCallback callback,
                                    String params) {
        Request request = buildRawJsonPostRequest(url, params);
        enqueue(callback, request);
    }

    private void executePostJson(String url, final ResultCallback callback,
                                 Map<String, Object> params
    ) {
        Request request = buildPostJsonRequest(url, params);
        enqueue(callback, request);
    }

    private void executePostForm(String url, final ResultCallback callback,
                                 Map<String, String> params) {
        Request request = buildPostFormRequest(url, params);
        enqueue(callback, request);
    }

    private void executePut(String url, final ResultCallback callback,
                            Map<String, String> params) {
        Request request = buildPutFormRequest(url, params);
        enqueue(callback, request);
    }

    private void executeDelete(String url, final ResultCallback callback,
                               Map<String, String> params) {
        Request request = buildDeleteRequest(url, params);
        enqueue(callback, request);
    }

    /**
     * The null check runs inside the posted Runnable on the main thread, so a missing callback is
     * ignored there, after the hop.
     */
    private void notifyFailure(final ResultCallback callback, final Exception ex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        });
    }

    /**
     * Counterpart of notifyFailure for success; result is either the body string or the parsed
     * object.
     */
    private void notifySuccess(final ResultCallback callback, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 按tag取消请求
     *
     * @param tag 请求队列标记
     */
    public void cancelRequestByTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Both queued and running calls are checked, so a request is cancelled whether or not it
        // has started; enqueue then skips the failure callback for it.
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

    }
}
