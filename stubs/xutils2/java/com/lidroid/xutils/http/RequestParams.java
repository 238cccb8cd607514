// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: only the members the app calls.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Headers, query-string and body parameters of one request, in the order they were added. */
public class RequestParams {
    private final List<NameValuePair> headers = new ArrayList<>();
    private final List<NameValuePair> queryStringParams = new ArrayList<>();
    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /** Read by HttpUtils.send (and the app's request class) to fill the form body. */
    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    /** Read by HttpUtils.send (and the app's request class) to set the request headers. */
    public List<NameValuePair> getHeaders() {
        return headers;
    }
}
