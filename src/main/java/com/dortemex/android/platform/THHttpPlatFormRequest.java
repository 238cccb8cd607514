/*
 * Wraps ThHttp calls with a builder that collects URL, params, headers, flags, a typed response
 * handler and a weak Activity reference. The generic type is fixed by response(...) and carried
 * into build(). Each verb method first gates on login (except uploads and download), then
 * serialises its body into realPostBodyJsonStr for logging and hands a callback to ThHttp. Results
 * are parsed with GenericUtils.parseClazz against the handler's class and delivered once, after
 * which response is cleared so later callbacks are dropped. Successful LoadingCallBack requests
 * also report timings to IThNetworkService.
 */
package com.dortemex.android.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.callback.ThDownloadProgressCallBack;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.http.model.ThHttpHeaders;
import com.dortemex.android.lib.http.request.ThDeleteRequest;
import com.dortemex.android.lib.http.request.ThGetRequest;
import com.dortemex.android.lib.http.request.ThPostRequest;
import com.dortemex.android.lib.http.request.ThPutRequest;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.util.MapUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.NetWorkContants;
import com.dortemex.android.platform.network.callback.LoadingCallBack;
import com.dortemex.android.platform.network.callback.PlatformCallBack;
import com.dortemex.android.platform.network.service.IThNetworkService;
import com.dortemex.android.platform.util.GenericUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class THHttpPlatFormRequest<T> {
  public static final String TAG = "th_platform_network";
  private final String url;
  private final Map<String, String> params;
  /**
   * Not final: set to null after a result is delivered or on cancel, so a handler gets at most one
   * success or failed call through those paths.
   */
  private THHttpPlatFormResponse<T> response;
  private final boolean showLoading;
  private final boolean loadingCanCancel;
  private final ThHttpHeaders headers;
  private final boolean needSign;
  private final boolean dynamicParam;
  private final boolean needOnlyData;
  private final boolean needResponseHeader;
  private final WeakReference<Activity> activityWeakReference;
  /**
   * Taken from the builder's creation time, not build(); wrapper duration is requestWrapperEndTime
   * minus this.
   */
  private final long requestWrapperStarTime;
  /**
   * Set right after each verb method hands its callback to execute.
   */
  private long requestWrapperEndTime;
  /**
   * Filled only by onHandleSuccess when a handler exists; otherwise it is reported as 0.
   */
  private long parseDataDuration = 0;
  /**
   * Logged by getCallBack, so each verb method fills it before calling getCallBack; postBody(E)
   * also sends it as the body.
   */
  private String realPostBodyJsonStr = "";

  public static THHttpPlatFormRequestBuilder<Object> builder(Activity activity, String url) {

    return new THHttpPlatFormRequestBuilder<Object>(new WeakReference<Activity>(activity), url);
  }

  /**
   * T is the response data type; it is fixed by response(...), so build() returns a request of
   * that type.
   */
  public static class THHttpPlatFormRequestBuilder<T> {
    private WeakReference<Activity> activityWeakReference;
    private String url;
    private Map<String, String> params;
    /**
     * Held until build(), which passes it to the request.
     */
    private THHttpPlatFormResponse<?> response;
    private boolean showLoading = true;
    private boolean loadingCanCancel = false;
    private ThHttpHeaders headers;
    private boolean needSign;
    private boolean dynamicParam = true;
    private boolean needOnlyData = true;
    private boolean needResponseHeader = true;
    /**
     * Captured when the builder is created, so time spent configuring the builder counts in the
     * request durations.
     */
    private long requestWrapperStarTime = System.currentTimeMillis();
    private Class<?> cls;

    private THHttpPlatFormRequestBuilder(WeakReference<Activity> activityWeakReference, String url) {
      this.activityWeakReference = activityWeakReference;
      this.url = url;
      // Headers start non-null so addHeader can put into them before any headers(...) call.
      headers = new ThHttpHeaders();
    }

    public THHttpPlatFormRequestBuilder<T> activity(Activity activity) {
      this.activityWeakReference = new WeakReference<Activity>(activity);
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> url(String url) {
      this.url = url;
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> params(Map<String, ?> params) {
      this.params = toStringMap(params);
      return this;
    }

    /**
     * Maps whose values are all text are kept as they are; other values are sent as their text.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> toStringMap(Map<String, ?> params) {
      if (params == null) {
        return null;
      }
      // The first non-null non-String value triggers a full copy in which each value becomes
      // String.valueOf(value) and nulls stay null; e.g. {page=2, q=a} becomes a new map {page="2",
      // q="a"}.
      for (Object value : params.values()) {
        if (value != null && !(value instanceof String)) {
          Map<String, String> copy = new java.util.HashMap<>();
          for (Map.Entry<String, ?> entry : params.entrySet()) {
            copy.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
          }
          return copy;
        }
      }
      // The unchecked cast holds because every non-null value was just seen to be a String; the
      // caller's own map instance is returned, not a copy.
      return (Map<String, String>) params;
    }

    /**
     * Returns this same builder cast to the new type, so settings made before response(...) are
     * kept.
     */
    @SuppressWarnings("unchecked")
    public <R> THHttpPlatFormRequestBuilder<R> response(THHttpPlatFormResponse<R> response) {
      this.response = response;
      return (THHttpPlatFormRequestBuilder<R>) this;
    }

    public THHttpPlatFormRequestBuilder<T> loading(boolean loading) {
      this.showLoading = loading;
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> loadingCanCancel(boolean loadingCanCancel) {
      this.loadingCanCancel = loadingCanCancel;
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> headers(ThHttpHeaders headers) {
      this.headers = headers;
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> sign(boolean needSign) {
      this.needSign = needSign;
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> addHeader(String name, String value) {
      headers.put(name, value);
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> dynamicParam(boolean dynamicParam) {
      this.dynamicParam = dynamicParam;
      return this;
    }

    /**
     * 是否只需要data中的数据
     *
     * @param needOnlyData 默认为true
     */
    public THHttpPlatFormRequestBuilder<T> needOnlyData(boolean needOnlyData) {
      this.needOnlyData = needOnlyData;
      return this;
    }

    public THHttpPlatFormRequestBuilder<T> needResponseHeader(boolean needResponseHeader) {
      this.needResponseHeader = needResponseHeader;
      return this;
    }

    @SuppressWarnings("unchecked")
    public THHttpPlatFormRequest<T> build() {
      // A null or empty URL fails at build time with a RuntimeException.
      if (TextUtils.isEmpty(url)) {
        throw new RuntimeException("网路请求地址为空");
      }
      // If response(...) was never called, T is Object and the handler is null, so results are
      // parsed and dropped silently.
      THHttpPlatFormResponse<T> response = (THHttpPlatFormResponse<T>) this.response;
      return new THHttpPlatFormRequest<T>(url, params, response, showLoading, loadingCanCancel, headers, needSign, dynamicParam, needOnlyData, needResponseHeader, activityWeakReference, requestWrapperStarTime);

    }
  }

  private THHttpPlatFormRequest(String url, Map<String, String> params, THHttpPlatFormResponse<T> response,
      boolean showLoading, boolean loadingCanCancel, ThHttpHeaders headers, boolean needSign,
      boolean dynamicParam, boolean needOnlyData, boolean needResponseHeader, WeakReference<Activity> activityWeakReference, long starTime) {

    this.url = url;
    this.params = params;
    this.response = response;
    this.showLoading = showLoading;
    this.loadingCanCancel = loadingCanCancel;
    this.headers = headers;
    this.needSign = needSign;
    this.dynamicParam = dynamicParam;
    this.needOnlyData = needOnlyData;
    this.needResponseHeader = needResponseHeader;
    this.activityWeakReference = activityWeakReference;
    this.requestWrapperStarTime = starTime;
  }

  /**
   * A request goes out when no ILoginDispatch is registered, when the user is logged in, or when
   * NetWorkContants.notNeedRefreshToken(url) is true. Otherwise the handler gets failed(10020, "",
   * "") and false is returned; e.g. logged out on a URL not in that set gives no network call. The
   * handler is not cleared here.
   */
  private boolean checkSendRequest() {
    boolean needSendRequest = true;
    boolean needCheckToken = NetWorkContants.notNeedRefreshToken(url);
    if (THServiceManager.get(ILoginDispatch.class) != null) {
      needSendRequest = THServiceManager.get(ILoginDispatch.class).getIsLogin() ? true : (needCheckToken ? true : false);
      if (!needSendRequest && response != null) {
        response.failed(
            10020,
            "",
            "");
      }
    }
    return needSendRequest;
  }

  private PlatformCallBack<String> getCallBack() {
    // Headers are logged as JSON, or the text "null" when none are set.
    String headersStr = headers != null ? headers.toJSONString() : "null";
    Logger2.writeInfo(TAG, "requestUrl:" + url + " headers:" + headersStr + " params:" + realPostBodyJsonStr, 4);
    return new LoadingCallBack<String>(activityWeakReference, needOnlyData, loadingCanCancel, showLoading, url) {


      @Override
      public void success(String data) {
        // Handler time covers parsing and the handler's success call; allRequestDuration runs from
        // builder creation to now.
        long startHandleSuccessTime = System.currentTimeMillis();
        onHandleSuccess(data, getResponseRequestId());
        long handleSuccessDuration = System.currentTimeMillis() - startHandleSuccessTime;
        long allRequestDuration = System.currentTimeMillis() - requestWrapperStarTime;
        long wrapperDuration = requestWrapperEndTime - requestWrapperStarTime;
        THServiceManager.get(IThNetworkService.class).trackPlatformNetworkOperate(
            getResponseRequestId(), url, wrapperDuration, getFirstHandleResponseDuration(),
            parseDataDuration, handleSuccessDuration, allRequestDuration
        );
      }

      @Override
      public void error(ThApiException e, String data) {
        // Error data is logged only after the handler has been told.
        onHandleError(e, data, getResponseRequestId());
        Logger2.writeError(TAG, data, 4);
      }

      @Override
      public void cancel() {
        // Dropping the handler means no success or failure is delivered after cancel.
        super.cancel();
        if (response != null) {
          response = null;
        }
      }
    }.setNeedResponseHeader(needResponseHeader);
  }

  /**
   * delete请求
   */
  public void delete() {
    if (!checkSendRequest()) {
      return;
    }
    // params is passed through MapUtils.removeNullEntry before serialisation, so the logged text
    // is built from the same map that is sent.
    MapUtils.removeNullEntry(params);
    if (params != null) {
      realPostBodyJsonStr = JSON.toJSONString(
          params, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}
      );
    }
    ThDeleteRequest deleteRequest = ThHttp.delete(url)
        .sign(needSign).headers(headers).params(params);
    deleteRequest.execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }

  /**
   * 下载文件
   *
   * @param fileName 文件名
   */
  public void downFile(String savePath, String fileName) {
    Logger2.writeInfo(TAG, "downFile:" + savePath + " fileName:" + fileName, 4);
    // No login check is made here. Only handlers that are THHttpProgressResponse get progress and
    // completion. Errors go through the two-argument onHandleError, and completion does not clear
    // response.
    ThHttp.downLoad(url)
        .savePath(savePath)
        .saveName(fileName)
        .execute(new ThDownloadProgressCallBack<String>() {
          @Override
          public void onStart() {
          }

          @Override
          public void onError(ThApiException e) {
            onHandleError(e, "");
          }

          @Override
          public void onComplete(String path) {
            if (response != null && response instanceof THHttpProgressResponse) {
              ((THHttpProgressResponse) response).onComplete(path);
            }
          }

          @Override
          public void update(long bytesRead, long contentLength, boolean done) {
            if (response != null && response instanceof THHttpProgressResponse) {
              ((THHttpProgressResponse) response).update(bytesRead, contentLength, done);
            }
          }
        });
    requestWrapperEndTime = System.currentTimeMillis();
  }

  /**
   * get请求
   */
  public void get(Map<String, ?> query) {
    if (!checkSendRequest()) {
      return;
    }
    // Values that are not text are sent as their text.
    Map<String, String> params = THHttpPlatFormRequestBuilder.toStringMap(query);
    MapUtils.removeNullEntry(params);
    if (params != null) {
      realPostBodyJsonStr = JSON.toJSONString(
          params, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}
      );
    }
    ThGetRequest getRequest = ThHttp.get(url)
        .sign(needSign)
        .headers(headers);

    getRequest.params(params).dynamicParam(dynamicParam).needResponseHeader(needResponseHeader)
        .execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }

  /**
   * Sends the builder's params without setting dynamicParam or realPostBodyJsonStr, so the log
   * shows "" or an earlier body.
   */
  public void get() {
    if (!checkSendRequest()) {
      return;
    }
    MapUtils.removeNullEntry(params);
    ThGetRequest getRequest = ThHttp.get(url)
        .sign(needSign)
        .headers(headers);
    getRequest.params(params)
        .needResponseHeader(needResponseHeader)
        .execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }


  public void postBody(String json) {
    if (!checkSendRequest()) {
      return;
    }
    // The given JSON text is both logged and sent unchanged.
    realPostBodyJsonStr = json;
    ThPostRequest postRequest = ThHttp.post(url)
        .sign(needSign)
        .headers(headers)
        .dynamicParam(dynamicParam)
        .needResponseHeader(needResponseHeader);

    postRequest
        .upJson(json)
        .execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }

  public <E> void postBody(E body) {
    if (!checkSendRequest()) {
      return;
    }
    // Circular reference detection is off, so repeated references are written out in full instead
    // of as fastjson $ref links. A null body leaves realPostBodyJsonStr as it was, initially "",
    // and that text is sent.
    if (body != null) {
      realPostBodyJsonStr = JSON.toJSONString(
          body, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}
      );
    }
    ThPostRequest postRequest = ThHttp.post(url)
        .sign(needSign)
        .headers(headers)
        .dynamicParam(dynamicParam)
        .needResponseHeader(needResponseHeader);

    postRequest
        .upJson(realPostBodyJsonStr)
        .execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }

  public void postBody() {
    // Sends the builder's params as a JSON body through the generic overload.
    postBody(params);
  }

  /**
   * Fields go as form params rather than JSON; realPostBodyJsonStr here serves only for logging.
   */
  public void postFormBody(Map<String, ?> fields) {
    if (!checkSendRequest()) {
      return;
    }
    // Values that are not text are sent as their text.
    Map<String, String> params = THHttpPlatFormRequestBuilder.toStringMap(fields);
    MapUtils.removeNullEntry(params);
    if (params != null) {
      realPostBodyJsonStr = JSON.toJSONString(
          params, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}
      );
    }
    ThPostRequest postRequest = ThHttp.post(url)
        .sign(needSign)
        .headers(headers);
    postRequest.params(params).dynamicParam(dynamicParam).needResponseHeader(needResponseHeader)
        .execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }

  /**
   * put请求
   */
  public void put(String json) {
    if (!checkSendRequest()) {
      return;
    }
    realPostBodyJsonStr = json;
    // needResponseHeader is not set on this request, though getCallBack still applies it to the
    // callback.
    ThPutRequest putRequest = ThHttp.put(url)
        .sign(needSign)
        .headers(headers)
        .dynamicParam(dynamicParam);
    putRequest.upJson(json).execute(getCallBack());
    requestWrapperEndTime = System.currentTimeMillis();
  }

  /**
   * 上传文件
   */
  public void uploadFile(String fileKey, File filePath) {
    // Bypasses checkSendRequest. The callback uses LoadingCallBack's two-argument constructor, and
    // its success path neither clears response nor reports timings.
    ThHttp.post(url)
        .sign(needSign)
        .headers(headers)
        .params(fileKey, filePath, null)
        .execute(new LoadingCallBack<String>(activityWeakReference, url) {
          @Override
          public void success(String data) {
            if (response != null) {
              Object object = GenericUtils.parseClazz(response.getClass(), data);
              response.success((T) object);
            }
          }

          @Override
          public void error(ThApiException e, String data) {
            onHandleError(e, data);
          }
        });
    requestWrapperEndTime = System.currentTimeMillis();
  }

  /**
   * 批量上传文件
   */
  public void uploadFiles(String fileKey, List<String> filePaths) {
    List<File> filePath = new ArrayList<>();
    // Each path string is wrapped in a File in list order.
    for (String path : filePaths) {
      filePath.add(new File(path));
    }
    ThPostRequest postRequest = ThHttp.post(url)
        .sign(needSign);
    postRequest.addFileParams(fileKey, filePath, null)
        .execute(new LoadingCallBack<String>(activityWeakReference, url) {
          @Override
          public void success(String data) {
            if (response != null) {
              Object object = GenericUtils.parseClazz(response.getClass(), data);
              response.success((T) object);
            }
          }

          @Override
          public void error(ThApiException e, String data) {
            onHandleError(e, data);
          }
        });
    requestWrapperEndTime = System.currentTimeMillis();
  }

  private void onHandleSuccess(String data, String requestId) {
    if (response != null) {
      // Parse time is recorded into parseDataDuration before the handler runs, so the handler's
      // own time is not counted in it.
      long startTime = System.currentTimeMillis();
      Object object = GenericUtils.parseClazz(response.getClass(), data);
      parseDataDuration = System.currentTimeMillis() - startTime;
      response.success((T) object);
      // The request id is passed only when response headers were requested.
      if (needResponseHeader) {
        response.responseRequestId(requestId);
      }

    }
    // Cleared unconditionally, so a second delivery on the same request does nothing.
    response = null;
  }

  /**
   * Mirrors onHandleSuccess: the handler gets code, display message and raw data, then the request
   * id if headers were requested, and is then cleared.
   */
  private void onHandleError(ThApiException e, String data, String requestId) {
    if (response != null) {
      response.failed(e.getCode(), e.getDisplayMessage(), data);
      if (needResponseHeader) {
        response.responseRequestId(requestId);
      }
    }
    response = null;
  }

  /**
   * Used by download and upload callbacks, which have no request id to pass on.
   */
  private void onHandleError(ThApiException e, String data) {
    if (response != null) {
      response.failed(e.getCode(), e.getDisplayMessage(), data);
    }
    response = null;
  }
}
