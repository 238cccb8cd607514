package com.dortemex.android.lib.http.request;

/**
 * 描述：POST 请求
 */
public class ThPostRequest extends ThBaseBodyRequest<ThPostRequest> {

    public ThPostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
