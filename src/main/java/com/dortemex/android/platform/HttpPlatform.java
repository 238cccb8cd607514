/*
 * Configures the shared ThHttp client once from a NetworkParams and the IThNetworkService
 * registered in THServiceManager: log tag, base URL, scalar converter, event listener, SSL
 * redirect handling, timeouts, connection pool, ping interval, retry count, interceptors and IPv4
 * DNS preference. init stops early when params is null or no network service is registered. In the
 * second case mParams is already stored but nothing on ThHttp has been set.
 */
package com.dortemex.android.platform;

import android.app.Application;
import android.text.TextUtils;

import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.interceptor.ThHeadersInterceptor;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.network.NetworkParams;
import com.dortemex.android.platform.network.interceptor.CommonInterceptor;
import com.dortemex.android.platform.network.interceptor.LogInterceptor;
import com.dortemex.android.platform.network.interceptor.TokenInterceptor;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.network.token.TokenKeeper;
import com.dortemex.android.platform.network.token.inter.IRefreshTokenListener;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Interceptor;

import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 初始化网络框架
 */

public class HttpPlatform {
  /**
   * Holds the params of the last init call that passed a non-null value; it is kept even when init
   * then returns because no network service is found.
   */
  public static NetworkParams mParams;

  public HttpPlatform() {

  }

  public static void init(
      final Application application,
      IRefreshTokenListener ratl,
      EventListener.Factory eventListener,
      NetworkParams params) {
    if (params == null) {
      return;
    }
    mParams = params;

    IThNetworkService networkDelegate = THServiceManager.get(IThNetworkService.class);
    if (networkDelegate == null) {
      return;
    }

    // TextUtils.isEmpty treats null and "" alike, so both fall back to the "ThHttp" tag.
    String TAG = !TextUtils.isEmpty(networkDelegate.getLogTag()) ? networkDelegate.getLogTag() : "ThHttp";
    // ThHttp is initialised with the application before the chained getInstance() configuration
    // below, and before the token keeper is set up.
    ThHttp.init(application);
    //刷新token初始化
    TokenKeeper.getInstance().init(ratl);
    ThHttp.getInstance()
        .debug(TAG, mParams.isDebug())
        .setBaseUrl(networkDelegate.getBaseUrl())
        .addConverterFactory(ScalarsConverterFactory.create())
        .eventListenerFactory(eventListener)
        .followSslRedirects(false);
    //设置超时时间
    int connectTimeout = 5000;
    // These defaults apply whenever the matching params value is zero or negative; for example,
    // getReadTimeout() returning 0 leaves readTimeOut at 30000.
    int readTimeOut = 30000;
    int writeTimeOut = 30000;
    if (mParams.getConnectTimeout() > 0) {
      connectTimeout = mParams.getConnectTimeout();
    }
    ThHttp.getInstance().setConnectTimeout(connectTimeout);

    if (mParams.getReadTimeout() > 0) {
      readTimeOut = mParams.getReadTimeout();
    }
    ThHttp.getInstance().setReadTimeOut(readTimeOut);

    if (mParams.getWriteTimeout() > 0) {
      writeTimeOut = mParams.getWriteTimeout();
    }
    ThHttp.getInstance().setWriteTimeOut(writeTimeOut);

    int maxIdleConnections = mParams.getOkHttpMaxIdleConnections();
    int duration = mParams.getOkHttpKeepAliveDurationSeconds();
    // The pool is replaced only when both values are positive; 5 idle connections with a
    // keep-alive of 0 keeps whatever pool ThHttp already has.
    if (maxIdleConnections > 0 && duration > 0) {
      ThHttp.getInstance().setOkconnectionPool(
          new ConnectionPool(maxIdleConnections, duration, TimeUnit.SECONDS)
      );
    }

    int pingInterval = mParams.getOkHttpPingIntervalSeconds();
    if (pingInterval > 0) {
      // Ping interval is set on the OkHttp client builder directly, not through the ThHttp
      // instance setters.
      ThHttp.getOkHttpClientBuilder().pingInterval(pingInterval, TimeUnit.SECONDS);
    }

    int retryCount = mParams.getOkHttpRetryCount();
    // Zero is accepted and passed on; only negative counts leave the retry setting untouched.
    if (retryCount >=0 ) {
      ThHttp.getInstance().setRetryCount(retryCount);
    }

    //添加拦截器
    if (networkDelegate.needDefaultTokenInterceptor()) {
      // The three default interceptors are added before any custom ones, so they come first in the
      // add order.
      ThHttp.getInstance().addInterceptor(new TokenInterceptor());
      ThHttp.getInstance().addInterceptor(new CommonInterceptor());
      ThHttp.getInstance().addInterceptor(new ThHeadersInterceptor(null));
    }
    //添加自定义拦截器
    if (ObjectUtil.checkNotNull(networkDelegate.customInterceptors())) {
      // customInterceptors() is called again here after the check; null entries in the list are
      // skipped.
      for (Interceptor interceptor : networkDelegate.customInterceptors()) {
        if (interceptor != null) {
          ThHttp.getInstance().addInterceptor(interceptor);
        }
      }
    }

    if (mParams.isFirstUseIpv4()) {
      ThHttp.getInstance().seIpv4tDns();
    }

    if (mParams.isDebug()) {
      // Added after every other interceptor, and only in debug mode.
      ThHttp.getInstance().addInterceptor(new LogInterceptor());
    }
  }
}
