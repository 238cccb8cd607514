package com.dortemex.android.lib.http.interceptor;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：动态拦截器。每个请求先经 dynamicRequest 改写（如加头），再把 query 参数（GET 等无请求体的请求）
 * 或表单字段（FormBody）按键排序交给 dynamic 改写（如加签名、公共参数）。
 * isSign()/isDynamicParam() 返回当前请求的设置（由请求的 sign()/dynamicParam() 给出，放在请求的
 * tag 里）；没有设置的请求（如图片、Retrofit 调用）两者都为 false。
 */
public abstract class ThBaseDynamicInterceptor<R extends ThBaseDynamicInterceptor> implements Interceptor {

    /**
     * Per-request switches, carried as the OkHttp request tag of this class.
     */
    public static final class Flags {
        public final boolean sign;
        public final boolean dynamicParam;

        public Flags(boolean sign, boolean dynamicParam) {
            this.sign = sign;
            this.dynamicParam = dynamicParam;
        }
    }

    private static final Flags NONE = new Flags(false, false);

    /**
     * An interceptor instance is shared by all calls; each call's chain runs on one thread.
     */
    private final ThreadLocal<Flags> current = new ThreadLocal<>();

    public ThBaseDynamicInterceptor() {
    }

    public boolean isSign() {
        Flags flags = current.get();
        return flags != null && flags.sign;
    }

    public boolean isDynamicParam() {
        Flags flags = current.get();
        return flags != null && flags.dynamicParam;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Flags flags = request.tag(Flags.class);
        Flags previous = current.get();
        current.set(flags != null ? flags : NONE);
        try {
            Request dynamic = dynamicRequest(request);
            if (dynamic != null) {
                request = dynamic;
            }
            if (request.body() == null) {
                request = rebuildQuery(request);
            } else if (request.body() instanceof FormBody) {
                request = rebuildForm(request, (FormBody) request.body());
            }
        } finally {
            if (previous != null) {
                current.set(previous);
            } else {
                current.remove();
            }
        }
        return chain.proceed(request);
    }

    private Request rebuildQuery(Request request) {
        HttpUrl url = request.url();
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < url.querySize(); i++) {
            params.put(url.queryParameterName(i), url.queryParameterValue(i));
        }
        TreeMap<String, String> before = new TreeMap<>(params);
        TreeMap<String, String> after = dynamic(params);
        if (after == null || after.equals(before)) {
            return request;
        }
        HttpUrl.Builder builder = url.newBuilder().query(null);
        for (Map.Entry<String, String> entry : after.entrySet()) {
            List<String> values = url.queryParameterValues(entry.getKey());
            String old = before.get(entry.getKey());
            boolean unchanged = before.containsKey(entry.getKey())
                    && (old == null ? entry.getValue() == null : old.equals(entry.getValue()));
            if (unchanged && values.size() > 1) {
                for (String value : values) {
                    builder.addQueryParameter(entry.getKey(), value);
                }
            } else {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return request.newBuilder().url(builder.build()).build();
    }

    private Request rebuildForm(Request request, FormBody body) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), body.value(i));
        }
        TreeMap<String, String> before = new TreeMap<>(params);
        TreeMap<String, String> after = dynamic(params);
        if (after == null || after.equals(before)) {
            return request;
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : after.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return request.newBuilder().method(request.method(), builder.build()).build();
    }

    /**
     * 动态改写参数；返回 null 表示不改
     */
    public abstract TreeMap<String, String> dynamic(TreeMap<String, String> paramsMap);

    /**
     * 动态改写请求（如加头）；返回 null 表示不改
     */
    public abstract Request dynamicRequest(Request request);
}
