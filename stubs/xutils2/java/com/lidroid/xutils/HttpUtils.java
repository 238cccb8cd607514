// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests on a background thread and answers the callback on the main thread. */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private int connTimeout;
    private int soTimeout;
    private long currentHttpCacheExpiry;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                String query = encode(params == null ? null : params.getQueryStringParams());
                String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                conn.setConnectTimeout(connTimeout);
                conn.setReadTimeout(soTimeout);
                conn.setRequestMethod(method.toString());
                if (params != null) {
                    for (NameValuePair header : params.getHeaders()) {
                        conn.setRequestProperty(header.getName(), header.getValue());
                    }
                }
                String body = encode(params == null ? null : params.getBodyParams());
                if (!body.isEmpty() && method != HttpRequest.HttpMethod.GET) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String text = read(in);
                conn.disconnect();
                if (code < 300) {
                    ResponseInfo<T> info = new ResponseInfo<>(code, (T) text);
                    main.post(() -> callBack.onSuccess(info));
                } else {
                    HttpException error = new HttpException(code, text);
                    main.post(() -> callBack.onFailure(error, text));
                }
            } catch (Exception e) {
                HttpException error = new HttpException(e);
                main.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    private static String encode(List<NameValuePair> pairs) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
