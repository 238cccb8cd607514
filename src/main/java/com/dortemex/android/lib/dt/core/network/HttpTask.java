package com.dortemex.android.lib.dt.core.network;

import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Each request runs synchronously inside the constructor, on the calling thread. The instance only
 * holds the redirected flag.
 */
public class HttpTask {
    /**
     * 请求后续处理
     */
    private boolean redirected = false;

    /**
     * This path handles GET, and POST only when params is set and files is null. The empty json is
     * ignored because buildBody prefers params.
     */
    private HttpTask(HttpMethod method, String url, Map<String, String> params, Map<String, String> headers,
                     final int times, final ResponseCallback callBack) {
        switch (method) {
            case GET:
                requestGet(url, params, headers, times, callBack);
                break;

            case POST:
                requestPost(url, params, "", headers, times, callBack);
                break;

            default:
                break;
        }

    }

    private HttpTask(String url, String json, Map<String, String> headers, final int times, final ResponseCallback callBack) {
        requestPost(url, null, json, headers, times, callBack);

    }

    private HttpTask(String url, Map<String, File> file, Map<String, String> params, final int times, final ResponseCallback callBack) {
        requestUpload(url, file, params, times, callBack);
    }

    public static class Builder {
        private HttpMethod method;
        private String url;
        private ResponseCallback callback;
        private Map<String, String> params;
        private Map<String, String> headers;
        private String jsonData; //post 专属
        private Map<String, File> files; //post 专属
        /**
         * This counts total attempts, not extra retries, so 1 means a single attempt.
         */
        private int retryCount = 1;


        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder uploadfile(Map<String, File> files){
            this.files = files;
            return this;
        }

        public Builder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder params(Map<String, ?> params) {
            // Values are sent as text, so any value type is taken.
            if (params == null) {
                this.params = null;
            } else {
                Map<String, String> text = new java.util.LinkedHashMap<>();
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    text.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                this.params = text;
            }
            return this;
        }

        public Builder header(Map<String, String> header) {
            this.headers = header;
            return this;
        }

        public Builder jsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }


        public Builder retryCount(int count) {
            this.retryCount = count;
            return this;
        }


        /**
         * The order matters. A POST without params takes the JSON path unless files were set.
         * Upload is reached whenever a POST has files set.
         */
        public void execute() {
            if (method == HttpMethod.POST && params == null && files == null) {//只在POST方法中检测jsonData
                new HttpTask(url, jsonData, headers, retryCount, callback);
            } else if(method == HttpMethod.POST && files != null){
                new HttpTask(url, files, params != null ? params : new java.util.HashMap<String, String>(), retryCount, callback);
            }else {
                new HttpTask(method, url, params, headers, retryCount, callback);
            }
        }



    }
    private void requestGet(String serverUrl,
                           Map<String, String> params,
                           Map<String, String> header, // 传递 HTTP header
                           int retryCount,
                           ResponseCallback callback) {
        // Attempts are counted down. With retryCount 3, retriesLeft goes 2, 1, 0, so there are at
        // most three attempts before dispatchFailure.
        int retriesLeft = retryCount - 1;
        String url = appendQuery(serverUrl, params);
        HttpResult result = new HttpRequest2().get(url,header);

        int statusCode = result.code;
        // Only 200 and 204 are success. Other 2xx codes are retried and then reported as failures.
        if (statusCode == 200 || statusCode == 204) {
            if (callback != null) {
                callback.dispatchResponse(result);
            }
        } else if (redirected == false && HttpUtils2.isRedirectCode(statusCode)) {
            // 发生302/301转向, 应该重新执行请求，并且按照新的URL进行处理
            redirected = true;
            // The redirect keeps the full retryCount, and later retries reuse the redirect target
            // as serverUrl.
            requestGet(result.location, params, header, retryCount, callback);
        } else if (retriesLeft > 0) {
            requestGet(serverUrl, params, header, retriesLeft, callback);
        } else {
            if (callback != null) {
                callback.dispatchFailure(result);
            }
        }
    }


    private void requestPost(String serverUrl,
                            Map<String, String> params,
                            String json, // 传递 JSON string, 如果非空则 body为json, 此时 params为空
                            Map<String, String> header, // 传递 HTTP header
                            int retryCount,
                            ResponseCallback callback) {
        // Same countdown as requestGet: retryCount 2 means one retry after the first failure.
        int retriesLeft = retryCount - 1;

        String body = buildBody(params, json);
        String contentType = contentType(params, json);

        HttpRequest2 httpPost = new HttpRequest2();

        HttpResult result = httpPost.post(serverUrl, body, contentType, header);
        AppLog.verbose("urlHttpPost " + result.code);

        int statusCode = result.code;
        if (statusCode == 200 || statusCode == 204) {
            AppLog.verbose("callBack =" + callback);
            if (callback != null) {
                callback.dispatchResponse(result);
            }
        } else if (redirected == false && HttpUtils2.isRedirectCode(statusCode)) {
            // 发生302/301转向, 应该重新执行请求，并且按照新的URL进行处理
            redirected = true;
            // Only one redirect is followed per instance. A second redirect response is retried
            // like any other failure.
            requestPost(result.location, params, json, header, retryCount, callback);
        } else if (retriesLeft > 0) {
            requestPost(serverUrl, params, json, header, retriesLeft, callback);
        } else {
            if (callback != null) {
                callback.dispatchFailure(result);
            }
        }
    }


    /**
     * @param serverUrl 请求地址
     * @param file      文件
     * @param callback  回调
     */
    private void requestUpload(String serverUrl,
                               Map<String, File> file, // 传递 file
                               Map<String, String> params, // 传递 params参数
                               int retryCount,
                               ResponseCallback callback) {
        int retriesLeft = retryCount - 1;

        HttpRequest2 httpRequest2 = new HttpRequest2();
        HttpResult result = httpRequest2.upload(params, file, serverUrl);

        int statusCode = result.code;
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            if (callback != null) {
                callback.dispatchResponse(result);
            }
        } else if (redirected == false && HttpUtils2.isRedirectCode(statusCode)) {
            // 发生302/301转向, 应该重新执行请求，并且按照新的URL进行处理
            redirected = true;
            // The redirect re-sends every file from the start.
            requestUpload(result.location, file, params, retryCount, callback);
        } else if (retriesLeft > 0) {
            requestUpload(serverUrl, file, params, retriesLeft, callback);
        } else {
            if (callback != null) {
                callback.dispatchFailure(result);
            }
        }
    }

    /**
     * 返回参数
     */
    private String buildBody(Map<String, String> params, String json) {
        // params take priority over json, and a null result sends no body.
        if (params != null) {
            return encodeParams(params);
        } else if (!TextUtils.isEmpty(json)) {
            return json;
        }
        return null;
    }


    /**
     * Only a JSON body gets a Content-Type. Form bodies set none explicitly.
     */
    private String contentType(Map<String, String> params, String json) {
        if (params != null) {
            return null;
        } else if (!TextUtils.isEmpty(json)) {
            return "application/json;charset=utf-8";
        }
        return null;
    }
    /********************************************************************************************
     ****                                    请求参数 URL                                      ****
     *********************************************************************************************/
    /**
     * 添加get 请求参数
     */
    private String appendQuery(String url, Map<String, String> params) {
        // Keys and values are appended without URL encoding. For example, a?x=1 with {b:2} becomes
        // a?x=1&b=2.
        if (url == null || params == null) {
            return url;
        }

        String query;
        if (!url.contains("?")) {
            query = url + "?";
        } else {
            query = url + "&";
        }

        for (String param : params.keySet()) {
            query += param + "=" + params.get(param) + "&";
        }

        // This drops the trailing &. With empty params it drops the lone ? or &, so a stays a.
        query = query.substring(0, query.length() - 1);

        return query;
    }
    /**
     * Builds k=v&k=v in map iteration order. URLEncoder turns spaces into +.
     */
    private String encodeParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }

        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return sb.toString();
    }
}
