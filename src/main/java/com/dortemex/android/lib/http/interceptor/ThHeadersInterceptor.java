package com.dortemex.android.lib.http.interceptor;

import com.dortemex.android.lib.http.model.ThHttpHeaders;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：给每个请求加上固定的请求头；headers 为 null 或空时原样放行
 */
public class ThHeadersInterceptor implements Interceptor {

    private final ThHttpHeaders headers;

    public ThHeadersInterceptor(ThHttpHeaders headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (headers == null || headers.headersMap.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
