package com.dortemex.android.lib.http.request;

import okhttp3.Request;

/**
 * 描述：DELETE 请求，参数放在 query 里
 */
public class ThDeleteRequest extends ThBaseRequest<ThDeleteRequest> {

    public ThDeleteRequest(String url) {
        super(url);
    }

    @Override
    protected void generateRequest(Request.Builder builder) {
        builder.url(httpUrlWithParams()).delete(null);
    }
}
