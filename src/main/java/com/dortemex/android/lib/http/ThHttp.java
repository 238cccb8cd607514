/*
 * Holds process-wide HTTP settings and hands out request builders and the shared OkHttp and
 * Retrofit objects. A lazily created singleton owns an OkHttpClient.Builder and a
 * Retrofit.Builder, preset with 60-second timeouts, connection retry, a hostname verifier and the
 * RxJava2 call adapter. Its chainable instance setters change those builders or plain fields,
 * which static getters read back. The shared OkHttpClient is built from the builder on first
 * access and is rebuilt only by generateOkClient, so builder changes made after that first build
 * need that call to take effect. If init has not run, getInstance and getContext only log an error
 * and carry on.
 */
package com.dortemex.android.lib.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortemex.android.lib.http.cache.ThRxCache;
import com.dortemex.android.lib.http.cache.converter.IThDiskConverter;
import com.dortemex.android.lib.http.cache.converter.ThSerializableDiskConverter;
import com.dortemex.android.lib.http.cache.model.ThCacheMode;
import com.dortemex.android.lib.http.https.ThHttpsUtils;
import com.dortemex.android.lib.http.interceptor.ThHttpLoggingInterceptor;
import com.dortemex.android.lib.http.model.ThHttpHeaders;
import com.dortemex.android.lib.http.model.ThHttpParams;
import com.dortemex.android.lib.http.request.ThCustomRequest;
import com.dortemex.android.lib.http.request.ThDeleteRequest;
import com.dortemex.android.lib.http.request.ThDownloadRequest;
import com.dortemex.android.lib.http.request.ThGetRequest;
import com.dortemex.android.lib.http.request.ThPostRequest;
import com.dortemex.android.lib.http.request.ThPutRequest;
import com.dortemex.android.lib.http.utils.HttpLog;
import com.dortemex.android.lib.http.utils.IPV4DNS;
import com.dortemex.android.lib.http.utils.RxUtil;
import com.dortemex.android.lib.http.utils.Utils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import io.reactivex.functions.Consumer;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ThHttp {
  public static final int DEFAULT_MILLISECONDS = 60000;                 //默认的超时时间
  public static final int DEFAULT_CACHE_NEVER_EXPIRE = -1;              //缓存过期时间，默认永久缓存
  private static final int DEFAULT_RETRY_COUNT = 3;                     //默认重试次数
  private static final int DEFAULT_RETRY_INCREASEDELAY = 0;             //默认重试叠加时间
  /**
   * This is the starting value of mRetryDelay, returned by getRetryDelay until setRetryDelay
   * replaces it.
   */
  private static final int DEFAULT_RETRY_DELAY = 500;
  private OkHttpClient.Builder okHttpClientBuilder;
  private Retrofit.Builder retrofitBuilder;
  private String mBaseUrl;
  /**
   * It is only stored here and read back through getHttpCache.
   */
  private Cache mCache = null;
  private File mCacheDirectory;
  private long mCacheMaxSize;
  private ThCacheMode mCacheMode = ThCacheMode.NO_CACHE;
  /**
   * setCacheTime keeps this value at -1 or above.
   */
  private long mCacheTime = DEFAULT_CACHE_NEVER_EXPIRE;
  private int mRetryCount = DEFAULT_RETRY_COUNT;
  private int mRetryDelay = DEFAULT_RETRY_DELAY;
  private int mRetryIncreaseDelay = DEFAULT_RETRY_INCREASEDELAY;

  private ThHttpHeaders mCommonHeaders;
  private ThHttpParams mCommonParams;

  /**
   * getRxCacheBuilder creates this on first use and then shares it, so cache settings made through
   * the setters below build up on one builder.
   */
  private ThRxCache.Builder rxCacheBuilder;

  /**
   * This stays null until init is called, and nothing in this class clears it.
   */
  private static Application sContext;

  /**
   * This is volatile so that the double-checked locking in getInstance publishes a fully built
   * instance to other threads.
   */
  private static volatile ThHttp singleton;

  /**
   * 取消订阅
   */
  public static void cancelSubscription(Disposable disposable) {
    // Null or already disposed handles are ignored, so repeated calls have no further effect.
    if (null != disposable && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  /**
   * 调用此方法来清空缓存
   */
  public static void clearCache() {
    // Builds a fresh ThRxCache from the shared builder and clears it, composed with
    // RxUtil.io_main; success or failure is reported only through the log.
    ThHttp.getRxCache().clear()
            .compose(RxUtil.<Boolean>io_main())
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(@NonNull Boolean aBoolean) throws Exception {
                HttpLog.i("clearCache success!!!");
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                HttpLog.i("clearCache err!!!");
              }
            });
  }

  /**
   * 自定义请求
   */
  public static ThCustomRequest custom() {
    return new ThCustomRequest();
  }

  /**
   * ThDeleteRequest--delete
   */
  public static ThDeleteRequest delete(String url) {
    return new ThDeleteRequest(url);
  }

  /**
   * 下载
   */
  public static ThDownloadRequest downLoad(String url) {
    return new ThDownloadRequest(url);
  }

  /*--------------------------------get请求---------------------------------*/

  /**
   * ThGetRequest--get
   */
  public static ThGetRequest get(String url) {
    return new ThGetRequest(url);
  }

  public static String getBaseUrl() {
    return getInstance().mBaseUrl;
  }

  public static File getCacheDirectory() {
    return getInstance().mCacheDirectory;
  }

  public static long getCacheMaxSize() {
    return getInstance().mCacheMaxSize;
  }

  /**
   * ----------------------------对于缓存的操作-----------------------------------
   */

  public static ThCacheMode getCacheMode() {
    return getInstance().mCacheMode;
  }

  public static long getCacheTime() {
    return getInstance().mCacheTime;
  }

  public static Context getContext() {
    // This only logs when init has not run, so callers can get null back.
    ThHttp.testInitialize();
    return sContext;
  }

  public static Cache getHttpCache() {
    return getInstance().mCache;
  }

  /**
   * The unsynchronized check avoids taking the lock once the instance exists. The second check
   * inside the lock stops two threads that both saw null from creating two instances.
   */
  public static ThHttp getInstance() {
    ThHttp.testInitialize();
    if (ThHttp.singleton == null) {
      synchronized (ThHttp.class) {
        if (ThHttp.singleton == null) {
          ThHttp.singleton = new ThHttp();
        }
      }
    }
    return ThHttp.singleton;
  }

  public static OkHttpClient getOkHttpClient() {
    // Reading the holder's field starts its class initialization on first use, which builds the
    // client from the singleton's builder as it stands at that moment.
    return ThHttp.OkHttpClientInnerHolder.okHttpClient;
  }

  public static OkHttpClient.Builder getOkHttpClientBuilder() {
    return ThHttp.getInstance().okHttpClientBuilder;
  }

  public static Retrofit getRetrofit() {
    // Builds a new Retrofit on every call, so each result reflects the builder's current state.
    return ThHttp.getInstance().retrofitBuilder.build();
  }

  public static Retrofit.Builder getRetrofitBuilder() {
    return ThHttp.getInstance().retrofitBuilder;
  }

  public static int getRetryCount() {
    return ThHttp.getInstance().mRetryCount;
  }

  public static int getRetryDelay() {
    return ThHttp.getInstance().mRetryDelay;
  }

  public static int getRetryIncreaseDelay() {
    return ThHttp.getInstance().mRetryIncreaseDelay;
  }

  public static ThRxCache getRxCache() {
    // Each call builds a new ThRxCache from the shared builder.
    return ThHttp.getRxCacheBuilder().build();
  }

  public static ThRxCache.Builder getRxCacheBuilder() {
    // The builder starts with the stored context and the serializable disk converter. Later
    // setters such as setCacheDirectory or setCacheDiskConverter change it in place.
    if (ThHttp.getInstance().rxCacheBuilder == null) {
      ThHttp.getInstance().rxCacheBuilder = new ThRxCache.Builder()
              .init(ThHttp.getContext())
              .diskConverter(new ThSerializableDiskConverter());
    }
    return ThHttp.getInstance().rxCacheBuilder;
  }

  /**
   * 必须在全局Application先调用，获取context上下文，否则缓存无法使用
   */
  public static void init(Application app) {
    ThHttp.sContext = app;
  }

  /**
   * ThPostRequest--post
   */
  public static ThPostRequest post(String url) {
    return new ThPostRequest(url);
  }

  /**
   * ThPutRequest--put
   */
  public static ThPutRequest put(String url) {
    return new ThPutRequest(url);
  }

  /**
   * 调用此方法来移除指定key的缓存
   */
  public static void removeCache(String key) {
    // Follows the same pattern as clearCache but removes only the entry stored under key.
    ThHttp.getRxCache().remove(key)
            .compose(RxUtil.<Boolean>io_main())
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(@NonNull Boolean aBoolean) throws Exception {
                HttpLog.i("removeCache success!!!");
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                HttpLog.i("removeCache err!!!");
              }
            });
  }

  private static void testInitialize() {
    if (ThHttp.sContext == null) {
      Log.e("thhttp", "context is null");
    }
  }

  /**
   * Instance setters return this so calls chain, for example
   * ThHttp.getInstance().setBaseUrl(u).setRetryCount(2).
   */
  public ThHttp addCallAdapterFactory(CallAdapter.Factory factory) {
    retrofitBuilder.addCallAdapterFactory(Utils.checkNotNull(factory, "factory == null"));
    return this;
  }

  /**
   * Headers go into one shared set created on first use, and later calls pass theirs to put on
   * that same set.
   */
  public ThHttp addCommonHeaders(ThHttpHeaders headers) {
    if (mCommonHeaders == null) {
      mCommonHeaders = new ThHttpHeaders();
    }
    mCommonHeaders.put(headers);
    return this;
  }

  public ThHttp addCommonParams(ThHttpParams params) {
    if (mCommonParams == null) {
      mCommonParams = new ThHttpParams();
    }
    mCommonParams.put(params);
    return this;
  }

  public ThHttp addConverterFactory(Converter.Factory factory) {
    retrofitBuilder.addConverterFactory(Utils.checkNotNull(factory, "factory == null"));
    return this;
  }

  public ThHttp addInterceptor(Interceptor interceptor) {
    okHttpClientBuilder.addInterceptor(Utils.checkNotNull(interceptor, "interceptor == null"));
    return this;
  }

  public ThHttp addNetworkInterceptor(Interceptor interceptor) {
    okHttpClientBuilder.addNetworkInterceptor(Utils.checkNotNull(interceptor, "interceptor == null"));
    return this;
  }

  /*--------------------------------对OKhttp的常用配置---------------------------------*/

  public ThHttp debug(String tag) {
    debug(tag, true);
    return this;
  }

  public ThHttp eventListenerFactory(EventListener.Factory factory) {
    okHttpClientBuilder.eventListenerFactory(factory);
    return this;
  }

  /**
   * One flag controls both plain and HTTPS redirects.
   */
  public ThHttp followSslRedirects(boolean boo) {
    okHttpClientBuilder.followSslRedirects(boo);
    okHttpClientBuilder.followRedirects(boo);
    return this;
  }

  /**
   * Builds a new client from the current builder and replaces the one handed out by
   * getOkHttpClient. Clients that callers already hold keep their old configuration.
   */
  public void generateOkClient() {
    ThHttp.OkHttpClientInnerHolder.okHttpClient = ThHttp.getInstance().okHttpClientBuilder.build();
  }

  public ThHttpHeaders getCommonHeaders() {
    return mCommonHeaders;
  }

  public ThHttpParams getCommonParams() {
    return mCommonParams;
  }

  public ThHttp pingInterval(long interval, TimeUnit unit) {
    // An interval of zero or less is ignored, leaving whatever interval the builder already has.
    if (interval > 0) {
      okHttpClientBuilder.pingInterval(interval, unit);
    }
    return this;
  }

  public ThHttp retryOnConnectionFailure(boolean retry) {
    okHttpClientBuilder.retryOnConnectionFailure(retry);
    return this;
  }

  public ThHttp seIpv4tDns() {
    okHttpClientBuilder.dns(new IPV4DNS());
    return this;
  }

  public ThHttp setBaseUrl(String baseUrl) {
    mBaseUrl = Utils.checkNotNull(baseUrl, "baseUrl == null");
    return this;
  }

  /**
   * The directory is both remembered for getCacheDirectory and passed on to the disk cache
   * builder.
   */
  public ThHttp setCacheDirectory(File directory) {
    mCacheDirectory = Utils.checkNotNull(directory, "directory == null");
    ThHttp.getRxCacheBuilder().diskDir(directory);
    return this;
  }

  public ThHttp setCacheDiskConverter(IThDiskConverter converter) {
    ThHttp.getRxCacheBuilder().diskConverter(Utils.checkNotNull(converter, "converter == null"));
    return this;
  }

  public ThHttp setCacheMaxSize(long maxSize) {
    mCacheMaxSize = maxSize;
    return this;
  }

  public ThHttp setCacheMode(ThCacheMode cacheMode) {
    mCacheMode = cacheMode;
    return this;
  }

  public ThHttp setCacheTime(long cacheTime) {
    // Any value at or below -1 becomes -1, the never-expire marker. For example, -5 is stored as
    // -1, while 0 is kept.
    if (cacheTime <= DEFAULT_CACHE_NEVER_EXPIRE) {
      cacheTime = DEFAULT_CACHE_NEVER_EXPIRE;
    }
    mCacheTime = cacheTime;
    return this;
  }

  public ThHttp setCacheVersion(int cacheVersion) {
    // Only negative versions are rejected, and 0 is accepted and passed to the cache builder.
    if (cacheVersion < 0) {
      throw new IllegalArgumentException("cacheersion must > 0");
    }
    ThHttp.getRxCacheBuilder().appVersion(cacheVersion);
    return this;
  }

  public ThHttp setCallFactory(Call.Factory factory) {
    retrofitBuilder.callFactory(Utils.checkNotNull(factory, "factory == null"));
    return this;
  }

  public ThHttp setCallbackExecutor(Executor executor) {
    retrofitBuilder.callbackExecutor(Utils.checkNotNull(executor, "executor == null"));
    return this;
  }

  /**
   * 证书的创建
   */
  public ThHttp setCertificates(InputStream... certificates) {
    // Works the same as the BKS overload below, but with no key store file and no password.
    ThHttpsUtils.SSLParams sslParams = ThHttpsUtils.getSslSocketFactory(null, null, certificates);
    okHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
    return this;
  }

  public ThHttp setConnectTimeout(long connectTimeout) {
    okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
    return this;
  }

  public ThHttp setHostnameVerifier(HostnameVerifier hostnameVerifier) {
    okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
    return this;
  }

  public ThHttp setHttpCache(Cache cache) {
    mCache = cache;
    return this;
  }

  public ThHttp setOkclient(OkHttpClient client) {
    // Sets the client that Retrofit uses, which is separate from the shared client built from
    // okHttpClientBuilder.
    retrofitBuilder.client(Utils.checkNotNull(client, "client == null"));
    return this;
  }

  public ThHttp setOkconnectionPool(ConnectionPool connectionPool) {
    okHttpClientBuilder.connectionPool(Utils.checkNotNull(connectionPool, "connectionPool == null"));
    return this;
  }

  public ThHttp setOkproxy(Proxy proxy) {
    okHttpClientBuilder.proxy(Utils.checkNotNull(proxy, "proxy == null"));
    return this;
  }

  public ThHttp setReadTimeOut(long readTimeout) {
    okHttpClientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
    return this;
  }

  /**
   * Only negative counts throw, and 0 is stored as given; the two retry delay setters below follow
   * the same rule.
   */
  public ThHttp setRetryCount(int retryCount) {
    if (retryCount < 0) {
      throw new IllegalArgumentException("retryCount must > 0");
    }
    mRetryCount = retryCount;
    return this;
  }

  public ThHttp setRetryDelay(int retryDelay) {
    if (retryDelay < 0) {
      throw new IllegalArgumentException("retryDelay must > 0");
    }
    mRetryDelay = retryDelay;
    return this;
  }

  public ThHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
    if (retryIncreaseDelay < 0) {
      throw new IllegalArgumentException("retryIncreaseDelay must > 0");
    }
    mRetryIncreaseDelay = retryIncreaseDelay;
    return this;
  }

  public ThHttp setWriteTimeOut(long writeTimeout) {
    okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
    return this;
  }

  /**
   * An empty or null tag falls back to the prefix "RxThHttp_". One flag switches all four log
   * levels together, and each call with true adds one more body-level logging interceptor to the
   * OkHttp builder.
   */
  public ThHttp debug(String tag, boolean isPrintException) {
    HttpLog.customTagPrefix = TextUtils.isEmpty(tag) ? "RxThHttp_" : tag;
    HttpLog.allowE = isPrintException;
    HttpLog.allowD = isPrintException;
    HttpLog.allowI = isPrintException;
    HttpLog.allowV = isPrintException;
    if (isPrintException) {
      okHttpClientBuilder.addInterceptor(new ThHttpLoggingInterceptor("thhttp", true).setLevel(ThHttpLoggingInterceptor.Level.BODY));
    }
    return this;
  }

  /**
   * bks证书类型的，SSLSocketFactory的创建
   */
  public ThHttp setCertificates(InputStream bksFile, String password, InputStream... certificates) {
    ThHttpsUtils.SSLParams sslParams = ThHttpsUtils.getSslSocketFactory(bksFile, password, certificates);
    okHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
    return this;
  }

  /**
   * Delegates to the platform default verifier of HttpsURLConnection, so hostname checks follow
   * that default.
   */
  public static class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(final String hostname, final SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  }

  private static class OkHttpClientInnerHolder {
    /**
     * The class loader initializes this nested class once, when getOkHttpClient first reads the
     * field, so the client is built lazily. generateOkClient may later overwrite it.
     */
    private static OkHttpClient okHttpClient = ThHttp.getInstance().okHttpClientBuilder.build();
  }

  /**
   * The constructor is private, so instances come only from getInstance. The settings below are
   * defaults that the setters above can override on the same builders.
   */
  private ThHttp() {
    // 设置默认 OkHttp 配置
    okHttpClientBuilder = new OkHttpClient.Builder();

    // 默认的主机名校验
    okHttpClientBuilder.hostnameVerifier(new DefaultHostnameVerifier());
    // 设置OKHttp默认的超时时间
    okHttpClientBuilder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
    okHttpClientBuilder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
    okHttpClientBuilder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
    okHttpClientBuilder.retryOnConnectionFailure(true);

    // 设置 Retrofit 配置
    retrofitBuilder = new Retrofit.Builder();
    // This factory is registered first, so Retrofit methods can return RxJava 2 types, and
    // factories added through addCallAdapterFactory come after it.
    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

  }


}
