// Stand-in for afinal's HTTP part (net.tsz.afinal), which the registry does not serve: only the members the app calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/** Asynchronous GET/POST over HttpURLConnection; the body is handed to the callback as a String. */
public class HttpRequester {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int timeout = 10 * 1000;

    public HttpRequester() {
    }

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        request("GET", url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        request("POST", url, params == null ? "" : params.getParamString(), callBack);
    }

    @SuppressWarnings("unchecked")
    private void request(String method, String url, String body, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        final Map<String, String> sendHeaders = new LinkedHashMap<>(headers);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method);
                for (Map.Entry<String, String> h : sendHeaders.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                if (code >= 300) {
                    String msg = conn.getResponseMessage();
                    conn.disconnect();
                    main.post(() -> cb.onFailure(new java.io.IOException(msg), code, msg));
                    return;
                }
                InputStream in = conn.getInputStream();
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream is = in) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                conn.disconnect();
                String text = out.toString("UTF-8");
                main.post(() -> cb.onSuccess(text));
            } catch (Exception e) {
                main.post(() -> cb.onFailure(e, 0, e.getMessage()));
            }
        });
    }
}
