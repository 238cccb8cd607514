package com.dortemex.android.lib.http.request;

import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.utils.Utils;

import retrofit2.Retrofit;

/**
 * 描述：自定义请求：用 ThHttp 的 Retrofit 配置（转换器、调用适配器）和 OkHttp 配置（拦截器等）
 * 生成接口实现。接口方法里用 @Url 给完整地址时不依赖 baseUrl。
 */
public class ThCustomRequest {
    private String baseUrl;
    private Retrofit retrofit;

    public ThCustomRequest() {
        this.baseUrl = ThHttp.getBaseUrl();
    }

    public ThCustomRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public ThCustomRequest build() {
        Utils.checkNotNull(baseUrl, "baseUrl == null, call ThHttp.getInstance().setBaseUrl() first");
        Retrofit.Builder builder = ThHttp.getRetrofitBuilder();
        // The shared builder keeps the converter and adapter factories; address and client are
        // set for this build only.
        synchronized (builder) {
            retrofit = builder.baseUrl(baseUrl)
                    .client(ThHttp.getOkHttpClientBuilder().build())
                    .build();
        }
        return this;
    }

    public <T> T create(final Class<T> service) {
        if (retrofit == null) {
            build();
        }
        return retrofit.create(service);
    }
}
