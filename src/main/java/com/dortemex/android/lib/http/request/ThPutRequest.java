package com.dortemex.android.lib.http.request;

/**
 * 描述：PUT 请求
 */
public class ThPutRequest extends ThBaseBodyRequest<ThPutRequest> {

    public ThPutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
