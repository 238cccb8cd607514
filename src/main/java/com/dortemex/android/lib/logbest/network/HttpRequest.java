package com.dortemex.android.lib.logbest.network;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request built step by step and run on the reporting thread pool; the callback is told the
 * outcome on that thread.
 */
public class HttpRequest {

    private final HttpMethod method;
    private final String url;
    private final Map<String, Object> params;
    private final Map<String, File> files;
    private final String jsonData;
    private final ResponseCallback callback;

    private HttpRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.files = builder.files;
        this.jsonData = builder.jsonData;
        this.callback = builder.callback;
    }

    private HttpResult run() {
        HttpRequest2 client = new HttpRequest2();
        if (method == HttpMethod.GET) {
            String query = encode(params);
            String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
            return client.get(fullUrl, null);
        }
        if (files != null && !files.isEmpty()) {
            Map<String, String> fields = new HashMap<>();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return client.postMultipart(fields, files, url);
        }
        if (jsonData != null) {
            return client.postRequest(url, jsonData, "application/json; charset=utf-8", null);
        }
        return client.postRequest(url, encode(params), "application/x-www-form-urlencoded; charset=utf-8", null);
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private void deliver(HttpResult result) {
        if (callback == null) {
            return;
        }
        if (result.exception == null && result.code >= 200 && result.code < 300) {
            callback.handleResponse(result);
        } else {
            callback.handleFailure(result);
        }
    }

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private Map<String, Object> params;
        private Map<String, File> files;
        private String jsonData;
        private ResponseCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder uploadfile(Map<String, File> files) {
            this.files = files;
            return this;
        }

        public Builder jsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        public Builder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public void execute() {
            final HttpRequest request = new HttpRequest(this);
            CrashExecutor.execute(() -> request.deliver(request.run()));
        }
    }
}
