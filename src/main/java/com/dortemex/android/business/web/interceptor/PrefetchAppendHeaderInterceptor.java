/*
 * Intercepts OkHttp requests, and for prefetch requests marked for qpl_shop authentication it adds
 * QPL authorization headers from a token cached as JSON under qpl_token_cache. Such a request goes
 * ahead only when the IQPLDispatch token-cache switch is on and the cached token is complete and
 * not within 12 hours of expiry. In every other case it sends a prefetch_qpl_exception tracking
 * event and fails the call with TokenInvalidException. Requests without both marker headers pass
 * through unchanged.
 */
package com.dortemex.android.business.web.interceptor;

import logging.Logger2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.CacheUtil;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


/**
 * 预请求拦截器，用于预请求的请求头信息
 */
public class PrefetchAppendHeaderInterceptor implements Interceptor {

    private static final String TAG = "PrefetchAppendHeaderInterceptor";
    private static final String TOKEN_CACHE_KEY = "qpl_token_cache";

    // QPL鉴权相关的请求头
    private static final String AUTHORIZATION_HEADER = "authorization";
    private static final String AUTHORIZATION_V2_HEADER = "authorizationv2";
    private static final String QPL_INFO_HEADER = "QPL-INFO";
    private static final String AUTH_TYPE_HEADER = "authtype";


    /**
     * Because it is an IOException, it can be thrown from intercept and reaches the caller as a
     * failed call, and its type sets it apart from other network errors.
     */
    public static class TokenInvalidException extends IOException {
        public TokenInvalidException(String message) {
            super(message);
        }
    }

    /**
     * Holds the result of one cache read; nothing is kept between requests, so every qualifying
     * request reads and parses the cache again.
     */
    private static class CachedToken {
        String token;
        String qplTokenV2;
        long expireAt;

        CachedToken(String token, String qplTokenV2, long qplTokenExpireAt) {
            this.token = token;
            this.qplTokenV2 = qplTokenV2;
            this.expireAt = qplTokenExpireAt;
        }

        boolean isValid() {
            // 检查token和qplTokenV2是否都存在
            boolean hasToken = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(qplTokenV2);

            // 检查是否在过期时间前12小时
            final long EXPIRY_MARGIN_MILLI = 12L * 60L * 60L * 1000L;
            // With expireAt at 100,000,000 ms the threshold is 56,800,000, so the token is
            // rejected 12 hours early; a missing expiry reads as 0 and always fails.
            long expiryThreshold = expireAt - EXPIRY_MARGIN_MILLI;
            boolean notExpired = System.currentTimeMillis() < expiryThreshold;

            if (!hasToken) {
                Logger2.d(TAG, "Token不完整 - token: " + !TextUtils.isEmpty(token) +
                    ", qplTokenV2: " + !TextUtils.isEmpty(qplTokenV2));
            }
            if (!notExpired) {
                Logger2.d(TAG, "Token已过期 - 过期时间: " + expireAt +
                    ", 提前5分钟过期时间: " + expiryThreshold +
                    ", 当前时间: " + System.currentTimeMillis());
            }

            return hasToken && notExpired;
        }
    }

    /**
     * 从缓存读取Token
     * @return CachedToken对象，如果不存在或格式错误则返回null
     */
    private CachedToken readCachedToken() {
        try {
            // A missing entry yields the empty default and returns null.
            String cacheStr = CacheUtil.getString(ContextHolder.getContext(), TOKEN_CACHE_KEY, "");
            if (TextUtils.isEmpty(cacheStr)) {
                Logger2.d(TAG, "缓存为空");
                return null;
            }

            // Text that parses to null returns null here; text that is not a JSON object throws,
            // and the catch below also returns null.
            JSONObject jsonObject = JSON.parseObject(cacheStr);
            if (jsonObject == null) {
                Logger2.d(TAG, "缓存数据格式错误，缺少data字段");
                return null;
            }

            String token = jsonObject.getString("token");
            String qplTokenV2 = jsonObject.getString("qplTokenV2");
            long qplTokenExpireAt = jsonObject.getLongValue("qplTokenExpireAt");

            return new CachedToken(token, qplTokenV2, qplTokenExpireAt);

        } catch (Exception e) {
            Logger2.e(TAG, "从缓存获取Token异常: " + e.getMessage());
            return null;
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Only the exact value "true" marks a request as a prefetch.
        String hasSoftwareAffinityHeader = chain.request().header("prefetch-request");

        Request request = chain.request();

        // 只有qpl_shop类型鉴权并且标记为提前请求的才需要进行token处理
        boolean isQplShopAuth = TextUtils.equals(chain.request().header("add_custom_qpl_auth_type"), "qpl_shop");
        // Both the qpl_shop auth type and the prefetch marker are required; any other request is
        // forwarded unchanged by the final proceed.
        if (isQplShopAuth && TextUtils.equals("true", hasSoftwareAffinityHeader)) {

            // 获取QPL Token开关状态
            IQPLDispatch qplDispatch = THServiceManager.get(IQPLDispatch.class);
            // A missing IQPLDispatch service counts as the switch being off.
            boolean isSwitchOn = qplDispatch != null && qplDispatch.getQplTokenCacheSwitch();

            if (!isSwitchOn) {
                // 开关关闭，直接上报异常并结束流程
                try {
                    String url = request.url().toString();
                    org.json.JSONObject trackData = new org.json.JSONObject();
                    trackData.put("url", url);
                    trackData.put("errorCode", "SWITCH_OFF");
                    trackData.put("errorMessage", "QPL Token开关关闭");
                    SensorBuryData.track("prefetch_qpl_exception", trackData);
                } catch (Exception e) {
                    Logger2.e(TAG, "埋点上报异常: " + e.getMessage());
                }

                // Thrown whether or not tracking succeeded, because tracking errors are only
                // logged.
                throw new TokenInvalidException("QPL Token失效或不存在，预请求已终止");
            }

            // 从缓存读取Token
            CachedToken cachedToken = readCachedToken();
            if (cachedToken != null && cachedToken.isValid()) {
                // Token有效，将Token放到请求头中
                Request newRequest = request.newBuilder()
                        .header(AUTH_TYPE_HEADER, "qpl_shop")
                        .header(AUTHORIZATION_HEADER, cachedToken.token)
                        .header(AUTHORIZATION_V2_HEADER, cachedToken.qplTokenV2)
                        .header(QPL_INFO_HEADER, "QPL/MOBILE-SHOP-EW")
                        .build();
                Logger2.i(TAG, "已覆盖QPL Token到请求头 - URL: " + request.url());
                // header() replaces any value already under the same name, so these four headers
                // override whatever the caller set.
                return chain.proceed(newRequest);
            }

            // 开关打开但Token失效或不存在，上报异常并结束流程
            try {
                String url = request.url().toString();
                // Separates an absent or unparsable cache (TOKEN_NOT_FOUND) from a token that is
                // incomplete or expired (TOKEN_INVALID).
                String errorCode = (cachedToken == null) ? "TOKEN_NOT_FOUND" : "TOKEN_INVALID";
                org.json.JSONObject trackData = new org.json.JSONObject();
                trackData.put("url", url);
                trackData.put("errorCode", errorCode);
                trackData.put("errorMessage", "QPL Token失效或不存在，预请求已终止");
                SensorBuryData.track("prefetch_qpl_exception", trackData);
            } catch (Exception e) {
                Logger2.e(TAG, "埋点上报异常: " + e.getMessage());
            }

            // The token is not fetched again here: the prefetch is dropped and the caller sees the
            // failure.
            throw new TokenInvalidException("QPL Token失效或不存在，预请求已终止");
        }

        return chain.proceed(chain.request());
    }
}
