package com.dortemex.android.midlib.lanhu.net.request;

import com.lidroid.xutils.http.RequestParams;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ResponseInfo;

import org.apache.http.NameValuePair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the old base pages: full url, method, form fields or a JSON body, extra headers,
 * whether a loading dialog is shown (and may be cancelled), and the callback. It is sent by
 * {@code Http} through the platform request layer.
 */
public class HttpRequest2 {

    private String url;
    private String httpMethod;
    private Map<String, String> params;
    private Object body;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean showDialog;
    private boolean requestCancelable;
    private ResponseCallback httpResponse;
    private int asyncNum;
    private boolean success;
    private ResponseInfo responseInfo;

    public HttpRequest2() {
    }

    /**
     * Form request; "GET" sends the fields as query, anything else posts them as a form.
     */
    public HttpRequest2(String url, String httpMethod, Map<String, String> params, boolean showDialog, boolean isCancelable) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.params = params;
        this.showDialog = showDialog;
        this.requestCancelable = isCancelable;
    }

    /**
     * Form request whose token is refreshed when it has run out; the platform's token interceptor
     * does that for every request, so useRefresh needs no handling here.
     */
    public HttpRequest2(String url, String httpMethod, Map<String, String> params, boolean useRefresh, boolean showDialog, boolean isCancelable) {
        this(url, httpMethod, params, showDialog, isCancelable);
    }

    /**
     * xUtils-style request: its body fields are sent as a form, its query fields are added to the
     * url and its headers are sent along. No loading dialog.
     */
    public HttpRequest2(int asyncNum, String url, String httpMethod, RequestParams requestParams, boolean isGetJson, boolean isAddCity, String userAgent) {
        this.asyncNum = asyncNum;
        this.httpMethod = httpMethod;
        this.params = new HashMap<>();
        StringBuilder fullUrl = new StringBuilder(url);
        if (requestParams != null) {
            for (NameValuePair pair : requestParams.getBodyParams()) {
                params.put(pair.getName(), pair.getValue());
            }
            for (NameValuePair pair : requestParams.getQueryStringParams()) {
                fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&')
                        .append(android.net.Uri.encode(pair.getName())).append('=')
                        .append(android.net.Uri.encode(pair.getValue()));
            }
            for (NameValuePair pair : requestParams.getHeaders()) {
                headers.put(pair.getName(), pair.getValue());
            }
        }
        this.url = fullUrl.toString();
        addUserAgent(userAgent);
    }

    /**
     * JSON request: body is posted as JSON. operation is the old gateway's operation name
     * ("postData" by default); the live gateway is addressed by the url alone.
     */
    public HttpRequest2(int asyncNum, String url, String operation, Object body, boolean showDialog, boolean isCancelable, boolean isAddCity, String userAgent) {
        this.asyncNum = asyncNum;
        this.url = url;
        this.httpMethod = "POST";
        this.body = body;
        this.showDialog = showDialog;
        this.requestCancelable = isCancelable;
        addUserAgent(userAgent);
    }

    /**
     * JSON request to a full gateway url.
     */
    public HttpRequest2(String fullUrl, Object body, boolean showDialog, boolean isCancelable) {
        this.url = fullUrl;
        this.httpMethod = "POST";
        this.body = body;
        this.showDialog = showDialog;
        this.requestCancelable = isCancelable;
    }

    private void addUserAgent(String userAgent) {
        if (userAgent != null && !userAgent.isEmpty()) {
            headers.put("User-Agent", userAgent);
        }
    }

    /**
     * Makes this request a copy of task (same url, method, data, headers, dialog flags and callback),
     * for sending it again.
     */
    public HttpRequest2 copyOldTask(HttpRequest2 task) {
        this.url = task.url;
        this.httpMethod = task.httpMethod;
        this.params = task.params == null ? null : new HashMap<>(task.params);
        this.body = task.body;
        this.headers.clear();
        this.headers.putAll(task.headers);
        this.showDialog = task.showDialog;
        this.requestCancelable = task.requestCancelable;
        this.httpResponse = task.httpResponse;
        this.asyncNum = task.asyncNum;
        return this;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The JSON body, or null for a form request.
     */
    public Object getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isRequestCancelable() {
        return requestCancelable;
    }

    public ResponseCallback getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(ResponseCallback httpResponse) {
        this.httpResponse = httpResponse;
    }

    /**
     * The number the page gave the request, to tell its answers apart.
     */
    public int getAsyncNum() {
        return asyncNum;
    }

    /**
     * True once the server answered with a success code; the answer is then in getResponseInfo().
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
