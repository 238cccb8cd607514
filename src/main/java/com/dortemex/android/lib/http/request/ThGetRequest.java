package com.dortemex.android.lib.http.request;

import okhttp3.Request;

/**
 * 描述：GET 请求，参数放在 query 里
 */
public class ThGetRequest extends ThBaseRequest<ThGetRequest> {

    public ThGetRequest(String url) {
        super(url);
    }

    @Override
    protected void generateRequest(Request.Builder builder) {
        builder.url(httpUrlWithParams()).get();
    }
}
