/*
 * Adds shared identity, session and signature headers to outgoing OkHttp requests and fills common
 * query parameters through the hooks of ThBaseDynamicInterceptor. dynamicRequest rewrites each
 * request's headers, and dynamic adds sign and shopId to the sorted parameter map. intercept wraps
 * the base interception with a timing report to IThNetworkService. getHeader builds nearly the
 * same header set as JSON for callers outside OkHttp, and every path reads HttpPlatform.mParams,
 * ILoginDispatch and the TokenKeeper token under its lock.
 */
package com.dortemex.android.platform.network.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.http.interceptor.ThBaseDynamicInterceptor;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.HttpPlatform;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.network.token.TokenKeeper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor extends ThBaseDynamicInterceptor<CommonInterceptor> {

    /**
     * Returns {"httpHeaders": {...}} holding the fields dynamicRequest sets, except that
     * tenantRegionId is omitted, the keys shopid and authorization are lowercase, and the
     * signature fields are always added rather than depending on isSign.
     */
    public  static JSONObject  getHeader(){
        JSONObject headers = new JSONObject();
        headers.put("apiVersion", HttpPlatform.mParams.getApiVersion());
        headers.put("appVersion", HttpPlatform.mParams.getAppVersion());
        headers.put("umengChannel", HttpPlatform.mParams.getUmengChannel());//多渠道包
        headers.put("shopType", THServiceManager.get(ILoginDispatch.class).getShopTypeValue() + "");
        headers.put("shopid", THServiceManager.get(ILoginDispatch.class).getShopId());
        headers.put("deviceId", HttpPlatform.mParams.getDeviceId());
        headers.put("user-agent", HttpPlatform.mParams.getUserAgent());
        headers.put("FROM_JISHI", "1");
        headers.put("authType", "oidc");

        try {
            // UTF-8 URL-encoding keeps the Channel value ASCII, which OkHttp header values
            // require; every Java platform supports UTF-8, so the catch only logs.
            if (!TextUtils.isEmpty(HttpPlatform.mParams.getCurrentOperatorInfoWithVersion())) {
                headers.put("Channel",
                        URLEncoder.encode(HttpPlatform.mParams.getCurrentOperatorInfoWithVersion(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // getTokenValueWithLock takes TokenKeeper's lock and unLockToken below releases it whether
        // or not a token was found, so the two calls must stay paired.
        final String accessToken = TokenKeeper.getInstance().getTokenValueWithLock();
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("authorization",
                    "Bearer " + accessToken);
        }
        TokenKeeper.getInstance().unLockToken();

        // The timestamp and nonce are signed together with deviceid and also sent as headers, so
        // the receiver can rebuild the map and check sign; each call draws a fresh nonce and
        // millisecond timestamp.
        Map<String, String> dataMap = new HashMap<>(3);
        dataMap.put("deviceid", HttpPlatform.mParams.getDeviceId());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        dataMap.put("timeStamp", timeStamp);
        String nonceStr = SignatureUtils.generateVer3UUID().toString();
        dataMap.put("nonceStr", nonceStr);

        headers.put("timeStamp", timeStamp);
        headers.put("nonceStr", nonceStr);
        headers.put("sign", SignatureUtils.getHMACSHA256Signature(dataMap, ""));

        JSONObject result = new JSONObject();
        result.put("httpHeaders", headers);

        return result;
    }

    /**
     * Acts only when isDynamicParam is set. The TreeMap keeps keys sorted, fixing the signing
     * order. For logged-out users sign is computed before shopId is added, so an inserted shopId
     * is not signed; a caller's own shopId is kept.
     */
    @Override public TreeMap<String, String> dynamic(TreeMap<String, String> paramsMap) {
        if (isDynamicParam()) {
            if (!THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
                paramsMap.put("sign", SignatureUtils.getHMACSHA256Signature(paramsMap, ""));
            }
            if (!paramsMap.containsKey("shopId")){
                paramsMap.put("shopId",THServiceManager.get(ILoginDispatch.class).getShopId());
            }
        }
        return paramsMap;
    }


    @Override
    public Request dynamicRequest(Request originRequest) {
        // header() replaces any existing value with the same name, so these override headers
        // already on the request.
        Request.Builder builder = originRequest.newBuilder();
        //动态公共参数
        builder.header("apiVersion", HttpPlatform.mParams.getApiVersion())
                .header("appVersion", HttpPlatform.mParams.getAppVersion())
                .header("umengChannel", HttpPlatform.mParams.getUmengChannel())//多渠道包
                .header("shopType", THServiceManager.get(ILoginDispatch.class).getShopTypeValue() + "")
                .header("shopId", THServiceManager.get(ILoginDispatch.class).getShopId())
                .header("deviceId", HttpPlatform.mParams.getDeviceId())
                .header("user-agent", HttpPlatform.mParams.getUserAgent());
        builder.header("FROM_JISHI", "1");
        builder.header("authType", "oidc");

        // 获取用户区域类型
        if (THServiceManager.get(ILoginDispatch.class) != null
                && !TextUtils.isEmpty(THServiceManager.get(ILoginDispatch.class).getTenantRegionId())) {
            builder.header("tenantRegionId", THServiceManager.get(ILoginDispatch.class).getTenantRegionId());
        }

        // 当前登陆用户
        try {
            if (!TextUtils.isEmpty(HttpPlatform.mParams.getCurrentOperatorInfoWithVersion())) {
                builder.header("Channel",
                        URLEncoder.encode(HttpPlatform.mParams.getCurrentOperatorInfoWithVersion(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String accessToken = TokenKeeper.getInstance().getTokenValueWithLock();
        if (!TextUtils.isEmpty(accessToken)) {
            builder.header("Authorization",
                    "Bearer " + accessToken);
        }
        TokenKeeper.getInstance().unLockToken();

        // Signature headers depend on isSign; this signed map uses the key deviceId where
        // getHeader uses deviceid.
        if (isSign()) {
            Map<String, String> paramsMap = new HashMap<>(3);
            paramsMap.put("deviceId", HttpPlatform.mParams.getDeviceId());
            String timeStamp = String.valueOf(System.currentTimeMillis());
            paramsMap.put("timeStamp", timeStamp);
            String nonceStr = SignatureUtils.generateVer3UUID().toString();
            paramsMap.put("nonceStr", nonceStr);
            builder.header("timeStamp", timeStamp);
            builder.header("nonceStr", nonceStr);
            builder.header("sign", SignatureUtils.getHMACSHA256Signature(paramsMap, ""));
        }

        return builder.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The URL is read before proceeding; the elapsed time covers the base interceptor and the
        // rest of the chain, the start time fills both start arguments and false marks no token
        // work.
        long startInterceptorTime = System.currentTimeMillis();
        String url = chain.request().url().toString();
        Response response = super.intercept(chain);
        long endInterceptorTime = System.currentTimeMillis();
        THServiceManager.get(IThNetworkService.class).trackPlatformNetworkInterceptor(this.getClass().getSimpleName(),url, false, startInterceptorTime, startInterceptorTime, endInterceptorTime);
        return response;
    }
}
