/*
 * Keeps requests authorised by refreshing the access token through TokenLoader, either before
 * sending when the local token has expired or after the server answers 401. Whitelisted URLs and
 * logged-out users skip the early refresh. On a 401 the JSON error code decides between reporting
 * a removed session to TokenKeeper's listener and returning the 401, or refreshing and retrying
 * via doSyncToken.
 */
package com.dortemex.android.platform.network.interceptor;

import android.text.TextUtils;

import com.dortemex.android.lib.http.interceptor.ThBaseDynamicInterceptor;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.NetWorkContants;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenKeeper;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * token拦截器
 */
public class TokenInterceptor extends ThBaseDynamicInterceptor<TokenInterceptor> {

    public TokenInterceptor() {
    }

    /**
     * Both hooks return null; intercept here never calls super.intercept, so it does not reach
     * them.
     */
    @Override public TreeMap<String, String> dynamic(TreeMap paramsMap) {
        return null;
    }

    @Override public Request dynamicRequest(Request originRequest) {
        return null;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        long startInterceptorTime = System.currentTimeMillis();
        Request originRequest = chain.request();
        TokenKeeper tokenKeeper = TokenKeeper.getInstance();
        // The lock taken for the expiry check is released at once, so it is not held during the
        // request or refresh.
        boolean isTokenExpired = tokenKeeper.isTokenLocalExpiredWithLock();
        tokenKeeper.unLockToken();//主动释放token锁
        boolean isInWhiteList = NetWorkContants.notNeedRefreshToken(originRequest.url().toString());
        Logger2.i(String.format("url:%s是否为白名单(不需要刷新Token)%s",originRequest.url(),isInWhiteList));
        //非白名单，已登录，并且token过期，token刷新后再完成原本的业务接口
        if (!isInWhiteList && THServiceManager.get(ILoginDispatch.class).getIsLogin() && isTokenExpired) {
            long startTokenTime = System.currentTimeMillis();
            // doSyncToken gets the chain and original request, refreshes, and returns the response
            // for the original call; true in the tracking call marks token work.
            Response rawCall = TokenLoader.getInstance().doSyncToken(chain, originRequest, TokenCallerType.TOKEN_CALLER_NATIVE_EXPIRED);
            long endTokenTime = System.currentTimeMillis();
            THServiceManager.get(IThNetworkService.class).trackPlatformNetworkInterceptor(this.getClass().getSimpleName(),originRequest.url().toString(), true, startInterceptorTime, startTokenTime, endTokenTime);
            return rawCall;
        } else {
            long startTokenTime = System.currentTimeMillis();
            Response rawCall = chain.proceed(originRequest);
            //根据和服务端的约定判断token过期
            if (rawCall.code() == 401) {
                Logger2.i(originRequest.url() + "返回401，需要刷token：");
                ResponseBody errBody = rawCall.body();
                String errResp = null;
                if (errBody != null) {
                    // string() consumes the body, so the response is rebuilt with a new body
                    // holding the same text and the returned 401 stays readable.
                    errResp = errBody.string();
                    rawCall = rawCall.newBuilder().body(ResponseBody.create(errBody.contentType(), errResp)).build();
                }
                if (ObjectUtil.checkNotNull(errResp)) {
                    try {
                        JSONObject jsonObject = new JSONObject(errResp);
                        String code = jsonObject.optString("code");
                        // E.g. {"Code":"20020"} gives empty for code, falls back to Code and
                        // matches the second branch.
                        if (TextUtils.isEmpty(code)){
                            code = jsonObject.optString("Code");
                        }
                        // Codes 10200 and 20020 end the session: the listener gets 10001 or 20020
                        // and the 401 returns without refresh.
                        if (TextUtils.equals("10200", code)) {
                            if (TokenKeeper.getInstance().getTokenDataListener() != null) {
                                TokenKeeper.getInstance().getTokenDataListener().refreshTokenFailure(10001, "10200接口主动剔出登录");
                            }
                            return rawCall;
                        } else if (TextUtils.equals(String.valueOf(20020), code)) {
                            if (TokenKeeper.getInstance().getTokenDataListener() != null) {
                                TokenKeeper.getInstance().getTokenDataListener().refreshTokenFailure(20020, "20200被拉黑剔出登录");
                            }
                            return rawCall;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A missing body, non-JSON text or another code reaches this refresh and retry; if
                // the retry still answers 401 the listener gets 30020, and the response is
                // returned either way.
                rawCall = TokenLoader.getInstance().doSyncToken(chain, originRequest, TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED);
                if (rawCall != null && rawCall.code() == 401) {
                    Logger2.i(originRequest.url()  + "TokenInterceptor：刷新Token后接口还是返回踢出登录");
                    if (TokenKeeper.getInstance().getTokenDataListener() != null) {
                        TokenKeeper.getInstance().getTokenDataListener().refreshTokenFailure(30020, "刷新token后，接口仍是401");
                    }

                }
                return rawCall;
            }
            long endTokenTime = System.currentTimeMillis();
            THServiceManager.get(IThNetworkService.class).trackPlatformNetworkInterceptor(this.getClass().getSimpleName(),originRequest.url().toString(), false, startInterceptorTime, startTokenTime, endTokenTime);
            return rawCall;
        }

    }
}
