/*
 * Refreshes the access token with the stored refresh token, in one of two ways: asynchronously
 * with queued listener callbacks, or synchronously inside an OkHttp interceptor, where the pending
 * request is resent with a new Authorization header. A static AtomicBoolean lets only one refresh
 * run at a time. A static ConditionVariable is closed while that refresh runs, so other
 * interceptor threads block until it opens again. Async listeners are held weakly in a shared list
 * and drained in one pass when a refresh ends. Token reads go through TokenKeeper, and each
 * lock-taking getter here is followed by unLockToken.
 */
package com.dortemex.android.platform.network;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.HttpPlatform;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenInfoModel;
import com.dortemex.android.platform.network.token.TokenKeeper;
import com.dortemex.android.platform.network.token.inter.ITokenListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger2;

public class TokenLoader {

    /**
     * Built open, so a thread that blocks before any refresh has started passes straight through.
     * Each refresh closes it when it starts and opens it again on each way out.
     */
    private static final ConditionVariable LOCK = new ConditionVariable(true);

    /**
     * Shared by the async and sync paths. compareAndSet(false, true) lets exactly one caller start
     * a refresh, and later callers either queue a listener or wait on LOCK. Every exit of a
     * refresh must set it back to false, or no refresh can ever start again.
     */
    private static AtomicBoolean isRefreshingToken = new AtomicBoolean(false);

    /**
     * 1000 * 60 = 60000 ms, one minute. A thread waiting in doSyncToken gives up after this long
     * and cancels its call.
     */
    private static final long REFRESH_WAIT_TIMEOUT = 1000 * 60;

    /**
     * Weak references keep queued listeners from holding their owners in memory. Being
     * copy-on-write, the list lets the handler loops remove entries while iterating without a
     * ConcurrentModificationException, because each iterator walks a snapshot.
     */
    private List<WeakReference<ITokenListener>> listenerList = new CopyOnWriteArrayList<>();

    /**
     * Written only by setAuthorization, which also persists it.
     */
    private String authorization;

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and the JVM's
     * class-initialisation rules make that creation thread-safe.
     */
    private static class TokenLoaderHolder {
        public static TokenLoader INSTANCE = new TokenLoader();
    }

    private TokenLoader() {}

    /**
     * Synchronized on the class, so concurrent adds to the shared set in NetWorkContants are
     * serialized here.
     */
    public static synchronized void addTokenWhiteList(String url) {
        NetWorkContants.tokenWhiteSet.add(url);
    }

    public static TokenLoader getInstance() {
        return TokenLoaderHolder.INSTANCE;
    }

    /**
     * Builds a fragment for the log messages. For a POST with a FormBody, the still-encoded pairs
     * are joined with commas, so fields a=1 and b=2 give "\nRequestParams:{a=1,b=2}". Any other
     * request returns the body's toString.
     */
    private String getRequestParams(Request request) {
        StringBuffer sb = new StringBuffer();
        if (request != null) {
            if ("POST".equalsIgnoreCase(request.method())) {
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    }
                    // Drops the comma left after the last pair.
                    sb.delete(sb.length() - 1, sb.length());
                    return "\nRequestParams:{" + sb.toString() + "}";
                }
            }
            return request.body().toString();
        } else {
            return "";
        }
    }

    /**
     * Maps a caller type to a Chinese label used only in log and tracking messages. Any type not
     * listed, TOKEN_CALLER_NATIVE_EXPIRED included, gets the timeout label.
     */
    private String getTokenCallerTypeDes (TokenCallerType callerType) {
        if (callerType == TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED) {
            return "(401刷Token)";
        } else if (callerType == TokenCallerType.TOKEN_CALLER_H5) {
            return "(H5刷Token)";
        } else if (callerType == TokenCallerType.TOKEN_CALLER_H5_FORCE) {
            return "(H5强制刷Token)";
        } else if (callerType == TokenCallerType.TOKEN_CALLER_RN) {
            return "(RN刷Token)";
        } else if (callerType == TokenCallerType.TOKEN_CALLER_Flutter) {
            return "(Flutter刷Token)";
        } else {
            return "(超时刷Token)";
        }
    }

    public void getToken(TokenCallerType callerType,
                         ITokenListener listener) {
        getToken(false, callerType, listener);
    }

    /**
     * When not forced and the local token has not expired, it hands the cached token straight to
     * the listener on the calling thread. Otherwise it starts an async refresh, or joins the one
     * already running. The expiry check releases the TokenKeeper lock before branching.
     */
    public void getToken(boolean isForce,
                         TokenCallerType callerType,
                         ITokenListener listener) {
        boolean expired = TokenKeeper.getInstance().isTokenLocalExpiredWithLock();
        TokenKeeper.getInstance().unLockToken();
        // Example: isForce=false and expired=false give an immediate onSuccess. With a null
        // listener in that case, nothing happens at all.
        if (!isForce && !expired) {
            if (listener != null) {
                listener.onSuccess(TokenKeeper.getInstance().getTokenValueWithLock());
                TokenKeeper.getInstance().unLockToken();
            }
        } else {
            doAsyncRefreshToken(callerType, listener);
        }
    }

    /**
     * Builds a Retrofit call that posts {"refreshToken": ...} as JSON to the refresh URI kept in
     * the current token info, with app and device headers. It returns null when no token data
     * listener is registered, and both callers treat null as "cannot refresh" and release the flag
     * and LOCK.
     */
    private Call<String> getTokenStringCall() {
        if (TokenKeeper.getInstance().getTokenDataListener() == null) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        Map accessTokenRequest = new HashMap();
        TokenKeeper tokenKeeper = TokenKeeper.getInstance();
        TokenInfoModel oldTokenInfo = tokenKeeper.getTokenDetailWithLock();
        String requestTime = String.valueOf(System.currentTimeMillis());
        headers.put("user-agent", HttpPlatform.mParams.userAgent);
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("apiVersion", HttpPlatform.mParams.apiVersion);
        headers.put("umengChannel", HttpPlatform.mParams.umengChannel);
        headers.put("requesttime", requestTime);
        try {
            // The operator info is URL-encoded as UTF-8 so non-ASCII characters are sent
            // percent-encoded. If encoding throws, the Channel header is simply left out.
            headers.put("Channel", URLEncoder.encode(HttpPlatform.mParams.currentOperatorInfoWithVersion, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        headers.put("deviceId", HttpPlatform.mParams.deviceId);

        accessTokenRequest.put("refreshToken", oldTokenInfo.getRefreshToken());

        Logger2.e("getTokenStringCall -- request -- refreshToken -- " + oldTokenInfo.getRefreshToken());

        // The TokenKeeper lock is released once the refresh token has been read. The refresh URI
        // is then read from the same object without the lock.
        tokenKeeper.unLockToken();

        return ThHttp.custom().build().create(HttpService.class).postBody(oldTokenInfo.getRefreshUri(), JSON.toJSONString(accessTokenRequest), headers);
    }

    /**
     * Calls onFailure on every queued listener that is still reachable and removes each entry.
     * Entries whose referent has been collected are removed without a call.
     */
    private void handlerFailureListener (final ITokenListener listener, int code, String errorMsg) {
        if (listenerList != null && listenerList.size()>0) {
            Iterator<WeakReference<ITokenListener>> iterator = listenerList.iterator();
            while (iterator.hasNext()) {
                WeakReference<ITokenListener> next = iterator.next();
                ITokenListener queuedListener = next.get();
                if (queuedListener != null) {
                    queuedListener.onFailure(code, errorMsg);
                }
                // Removal is by the WeakReference object itself. The iterator keeps walking its
                // snapshot, so no entry is skipped.
                listenerList.remove(next);
            }
        }
    }

    /**
     * The token is read once before the loop, so every queued listener receives the same value
     * even if the token changes meanwhile.
     */
    private void handlerSuccessListener(final ITokenListener listener) {
        String tokenValue = TokenKeeper.getInstance().getTokenValueWithLock();
        TokenKeeper.getInstance().unLockToken();
        if (listenerList != null && listenerList.size()>0) {
            Iterator<WeakReference<ITokenListener>> iterator = listenerList.iterator();
            while (iterator.hasNext()) {
                WeakReference<ITokenListener> next = iterator.next();
                ITokenListener queuedListener = next.get();
                if (queuedListener != null) {
                    queuedListener.onSuccess(tokenValue);
                }
                listenerList.remove(next);
            }
        }
    }

    /**
     * Reports code 10002 to the token data listener and clears the refreshing flag. It does not
     * open LOCK, so each caller opens it afterwards.
     */
    private void refreshTokenFailure (String errorMsg) {
        if (TokenKeeper.getInstance().getTokenDataListener() != null) {
            TokenKeeper.getInstance().getTokenDataListener().refreshTokenFailure(10002, errorMsg);
        }
        isRefreshingToken.set(false);

        Logger2.e("refreshTokenFailure -- onResponse -- " + errorMsg);
    }

    /**
     * Tracking errors are swallowed so reporting can never break the refresh flow.
     */
    private void track(String requestId, String url, String message, String errorCode) {
        try {
            THServiceManager.get(IThNetworkService.class).trackPlatformNetwork(requestId, url,
                    message, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller that wins the CAS closes LOCK, queues its listener and enqueues the refresh
     * request. Callers arriving while it runs only queue their listener and are notified when that
     * refresh ends.
     */
    public void doAsyncRefreshToken(TokenCallerType callerType,
                                    @Nullable final ITokenListener listener) {
        //使用CAS，原子操作，防止多次异步刷Token
        boolean compareAndSet = isRefreshingToken.compareAndSet(false, true);
        if (compareAndSet) {
            LOCK.close();
            // Queued before the request is sent, so this listener is drained together with the
            // others. A null listener is still wrapped, but its get() returns null and it is
            // skipped.
            listenerList.add(new WeakReference<>(listener));

            final String logType = getTokenCallerTypeDes(callerType);

            Call<String> call = getTokenStringCall();

            // No refresh is possible, so the flag and LOCK are released to keep later callers from
            // waiting. Listeners already queued stay in the list until some later refresh drains
            // it.
            if (call == null) {
                isRefreshingToken.set(false);
                LOCK.open();
                return;
            }

            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    String errorName = t.getClass().getSimpleName();
                    String errorMessage = t.getMessage();
                    String errorMsg = "======== TokenLoader_doAsyncRefreshToken logType=" + logType +
                            ",刷token请求失败，Exception " + errorName + errorMessage + getRequestParams(call.request());

                    handlerSuccessListener(listener);
                    isRefreshingToken.set(false);
                    LOCK.open();
                    try {
                        track("", call.request().url().toString(), t.getMessage(), "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String errorMsg = "";
                    int httpCode = response.code();
                    // Only HTTP 200 bodies are parsed. Inside, a JSON "code" of 10000 means the
                    // refresh succeeded.
                    if (httpCode == 200) {
                        try {
                            JSONObject response_result = new JSONObject(response.body());
                            int code = response_result.optInt("code");
                            // Example: a body {"code":10000,"data":{"tokenInfo":"..."}} takes this
                            // branch. Any other code goes to the failure branch.
                            if (code == 10000) {
                                try {
                                    track(response.headers().get("requestid"), call.request().url().toString(), "", "" + code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The new token is a JSON string under data.tokenInfo. A missing
                                // "data" object makes optJSONObject return null, and the resulting
                                // exception lands in the catch below.
                                TokenInfoModel newTokenInfo = JSON.parseObject(response_result.optJSONObject("data").optString("tokenInfo"), TokenInfoModel.class);
                                // Stored before the listeners are notified, so
                                // handlerSuccessListener reads the new value.
                                TokenKeeper.getInstance().setToken(newTokenInfo);
                                handlerSuccessListener(listener);

                                isRefreshingToken.set(false);


                                if (ObjectUtil.checkNotNull(newTokenInfo)) {
                                    Logger2.e("doAsyncRefreshToken -- onResponse -- success -- refreshToken = " + newTokenInfo.getRefreshToken());
                                }

                                // Opened only after the flag is cleared, so a thread woken by LOCK
                                // cannot find a refresh still marked as running.
                                LOCK.open();
                            } else {
                                //失败
                                errorMsg = "TokenLoader_doAsyncRefreshToken logType=" + logType + ",刷token失败，code=" + response_result.optInt("code")
                                        + ",Msg=" + response_result.optString("message") + getRequestParams(call.request());

                                // Listeners get code 0. refreshTokenFailure then reports 10002 to
                                // the token data listener and clears the flag before LOCK is
                                // opened.
                                handlerFailureListener(listener, 0, "TokenLoader_doAsyncRefreshToken 刷token失败");

                                refreshTokenFailure(errorMsg);
                                LOCK.open();
                                try {
                                    track(response.headers().get("requestid"), call.request().url().toString(), errorMsg, "" + code);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            errorMsg = "======== TokenLoader_doAsyncRefreshToken logType=" + logType + ",刷token失败 Exception "
                                    + e.getClass().getSimpleName() + e.getMessage() + getRequestParams(call.request());

                            e.printStackTrace();

                            handlerSuccessListener(listener);
                            isRefreshingToken.set(false);
                            LOCK.open();
                            try {
                                track(response.headers().get("requestid"), call.request().url().toString(), errorMsg, "200");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        errorMsg = "======== TokenLoader_doAsyncRefreshToken logType=" + logType + ",刷token失败 response.code() = " + httpCode + getRequestParams(call.request());

                        handlerSuccessListener(listener);
                        isRefreshingToken.set(false);
                        LOCK.open();
                        try {
                            track(response.headers().get("requestid"), call.request().url().toString(), errorMsg, "" + httpCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            listenerList.add(new WeakReference<>(listener));
        }
    }


    /**
     * 1.包含了刷Token功能
     * 2.原生超时调用且本地Token未过期时，不刷Token，直接带上当前Token继续发送
     *
     * @return 继续执行请求后的响应
     */
    @Nullable
    @WorkerThread
    public okhttp3.Response doSyncToken(Interceptor.Chain chain, Request oldRequest,
                                TokenCallerType callerType) throws IOException {
        //使用CAS，原子操作，防止多次刷Token
        boolean success = isRefreshingToken.compareAndSet(false, true);
        // The winning thread performs the refresh itself on this worker thread. Every other thread
        // takes the else branch and blocks on LOCK.
        if (success) {
            LOCK.close();
            String errorMsg = "";

            // For a natively triggered expiry, the local expiry time is checked first. If the
            // token is still valid, the current token is attached and the request continues
            // without a network refresh.
            if(callerType == TokenCallerType.TOKEN_CALLER_NATIVE_EXPIRED){
                //原生客户端主动调用刷Token前 要验证下当前token 本地是否过期
                TokenKeeper tokenKeeper = TokenKeeper.getInstance();
                boolean isExpired = tokenKeeper.isTokenLocalExpiredWithLock();
                tokenKeeper.unLockToken();
                //本地Token 未过期 ，直接替换到老的Request 返回响应
                if (!isExpired) {
                    Request newRequest = oldRequest.newBuilder().header("Authorization",
                            "Bearer " + TokenKeeper.getInstance().getTokenDetailWithLock().getAccessToken()).build();
                    TokenKeeper.getInstance().unLockToken();
                    isRefreshingToken.set(false);
                    // Listener callbacks are posted to the main looper, so they run on the main
                    // thread rather than on this interceptor thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        //通知成功，重新执行
                        handlerSuccessListener(null);
                    });
                    // Opened before proceeding, so waiting threads resume while this request is in
                    // flight.
                    LOCK.open();
                    return chain.proceed(newRequest);
                }
            }

            final String logType = getTokenCallerTypeDes(callerType);
            Call<String> call = getTokenStringCall();
            // With no call, the flag and LOCK are released here, and the method falls through to
            // proceed with the original request.
            if (call == null) {
                isRefreshingToken.set(false);
                LOCK.open();
            }
            if (call != null) {
                String errorName = "";
                int code = 0;
                try {
                    // Blocks this interceptor thread until the refresh response or an exception
                    // arrives.
                    Response<String> response = call.execute();
                    // isSuccessful accepts any HTTP 2xx, unlike the async path, which checks for
                    // exactly 200.
                    if (response.isSuccessful()) {
                        String body = response.body();
                        Logger2.e("doSyncToken -- onResponse -- refreshToken -- token request finish");
                        JSONObject response_result = new JSONObject(body);
                        code = response_result.optInt("code");
                        String message = response_result.optString("message");
                        if (code == 10000) {
                            try {
                                track(response.headers().get("requestid"), call.request().url().toString(), "", code + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            TokenInfoModel newTokenInfo = JSON.parseObject(response_result.optJSONObject("data").optString("tokenInfo"), TokenInfoModel.class);
                            // A null token info leaves the flag set, so the shared failure block
                            // after the try handles it.
                            if (newTokenInfo != null) {

                                Logger2.e("doSyncToken -- onResponse -- refreshToken -- setToken start");

                                TokenKeeper.getInstance().setToken(newTokenInfo);


                                Logger2.e("doSyncToken -- onResponse -- refreshToken -- setToken end -- refreshToken：" +
                                        (ObjectUtil.checkNotNull(newTokenInfo) ? newTokenInfo.getRefreshToken() : " is null"));
                                //刷Token重新设置request header中的token是同步的
                                TokenInfoModel newTokenInfoLock = TokenKeeper.getInstance().getTokenDetailWithLock();
                                Request newRequest = oldRequest.newBuilder().header("Authorization",
                                        "Bearer " + newTokenInfoLock.getAccessToken()).build();

                                Logger2.e("doSyncToken -- onResponse -- success -- refreshToken = " + newTokenInfoLock.getRefreshToken());

                                TokenKeeper.getInstance().unLockToken();
                                isRefreshingToken.set(false);

                                new Handler(Looper.getMainLooper()).post(() -> {
                                    //通知成功，重新执行
                                    handlerSuccessListener(null);
                                });

                                // The flag is already cleared, so waiting threads that wake here
                                // can read the new token and start their own refresh if needed.
                                LOCK.open();
                                // 重新发送请求，使用新的token
                                return chain.proceed(newRequest);
                            } else {
                                String errorMsgs = "======== TokenLoader_doSyncToken logType=" + logType + ", newTokenInfo 为 null,刷token失败，code=" + code
                                        + ",Msg=" + message + getRequestParams(call.request());
                                errorMsg = errorMsgs;
                                try {
                                    track(response.headers().get("requestid"), call.request().url().toString(), errorMsgs, "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            String errorMsgs = "======== TokenLoader_doSyncToken logType=" + logType + ",刷token失败，code=" + code
                                    + ",Msg=" + message + getRequestParams(call.request());
                            errorMsg = errorMsgs;
                            try {
                                track(response.headers().get("requestid"), call.request().url().toString(), errorMsgs, "" + code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Non-2xx replies clear the flag and open LOCK here. Because of that, the
                        // shared failure block after the try is skipped, and the original request
                        // proceeds unchanged.
                        errorMsg = "======== TokenLoader_doSyncToken logType=" + logType + ",请求失败，非200, httpCode = " + response.code();
                        try {
                            track(response.headers().get("requestid"), call.request().url().toString(), errorMsg, code + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isRefreshingToken.set(false);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            //通知成功，重新执行
                            handlerSuccessListener(null);
                        });
                        LOCK.open();
                    }
                } catch (JSONException e) {
                    errorName = e.getClass().getSimpleName();
                    String errorMessage = e.getMessage();
                    errorMsg = "======== TokenLoader_doSyncToken logType=" + logType + ",刷token失败，返回报文解析失败" + errorName + errorMessage + getRequestParams(call.request());
                    e.printStackTrace();
                    try {
                        track("", call.request().url().toString(), errorMsg, code + "");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (UnknownHostException | ConnectException | SocketTimeoutException e) {
                    errorName = e.getClass().getSimpleName();
                    String errorMessage = e.getMessage();
                    errorMsg = "======== TokenLoader_doSyncToken logType= " + logType + ",刷token失败，" + " UnknownHostException|ConnectException " + errorName + errorMessage + getRequestParams(call.request());
                    Logger2.e(errorMsg);
                    //网络异常导致刷Token失败，直接解锁
                    isRefreshingToken.set(false);
                    // Copied into locals because the lambda can only capture effectively final
                    // values, and code and errorMsg are reassigned.
                    int failCode = code;
                    String failMsg = errorMsg;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        handlerFailureListener(null, failCode, failMsg);
                    });
                    LOCK.open();
                    try {
                        track("", call.request().url().toString(), errorMsg, code + "");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    errorName = e.getClass().getSimpleName();
                    String errorMessage = e.getMessage();
                    errorMsg = "======== TokenLoader_doSyncToken logType=" + logType + ",刷token失败，Exception  " + errorName + errorMessage + getRequestParams(call.request());
                    try {
                        track("", call.request().url().toString(), errorMsg, code + "");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // 刷Token失败：取消本次请求并通知等待的监听者
                if (isRefreshingToken.get()) {
                    chain.call().cancel();
                    int tempCode = code;
                    String tempErrorMag = errorMsg;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        handlerFailureListener(null, tempCode, tempErrorMag);
                    });
                    refreshTokenFailure(errorMsg);
                    isRefreshingToken.set(false);
                    LOCK.open();
                }
            }
            // Reached after a failed refresh or when no call could be built. The request is
            // retried with its original headers.
            return chain.proceed(oldRequest);
        } else {
            //如果没有刷成功过，或者刷token过程中，或者刷token错误到中止了，就等待，直到走完刷token；
            boolean lockOpened = LOCK.block(REFRESH_WAIT_TIMEOUT);
            final String logType = getTokenCallerTypeDes(callerType);
            if (lockOpened) {
                // Whatever token is stored now is attached, which is the new one after a
                // successful refresh.
                String tokenValue = TokenKeeper.getInstance().getTokenValueWithLock();
                TokenKeeper.getInstance().unLockToken();
                Request newRequest = oldRequest.newBuilder().header("Authorization",
                        "Bearer " + tokenValue).build();
                return chain.proceed(newRequest);
            } else {
                // After a timeout, this chain's call is cancelled before proceeding.
                chain.call().cancel();
                return chain.proceed(oldRequest);
            }
        }
    }

    /**
     * 保存 saas Authorization
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
        // Also persisted under the key "saasAuthorization" in MMKV, using the application context
        // from ContextHolder, so the value is kept beyond this object.
        MmkvStore.setString(ContextHolder.getContext(), "saasAuthorization", authorization);
    }
}
