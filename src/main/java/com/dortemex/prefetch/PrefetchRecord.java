/*
 * Tracks one intercepted prefetch request: its status, source route, URL, method and parameters,
 * the id used to match it to a request, the fetched OkHttp response, and timing values for
 * write-back and duration. The nested ResponseBodyContent keeps response text together with its
 * media type. Status is one of three package-private enum values and is null until set. Every
 * field is mutable and set by callers; the class enforces no order between them.
 */
package com.dortemex.prefetch;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

/** 请求拦截记录 */
@SuppressWarnings("unused")
public class PrefetchRecord {
  /**
   * Package-private. Code outside com.dortemex.prefetch can hold the value from getStatus but cannot
   * name these constants.
   */
  enum PREFETCH_STATUS {
    /**
     * Only these three values exist; the record holds no transition rules, so any status can be
     * set after any other.
     */
    START,
    FINISH,
    ABORT,
  }

  /** 拦截状态 */
  private PREFETCH_STATUS status;

  /** 请求来源路由 */
  private String routeUrl;

  /** 拦截地址 */
  private String httpUrl;

  /** 拦截method */
  private String method;

  /**
   * Parameters of the intercepted request, kept by the reference passed to setParams.
   */
  private Map<String, Object> params;

  /** 匹配请求id */
  private String requestId;

  /** 预取数据 */
  private Response response;

  /** 是否被拦截 */
  private boolean hasIntercept;

  /** 缓存回写时间戳 */
  private long writeTime;

  /** 请求耗时 */
  private long duration;

  /** 是否对请求参数顺序敏感 */
  private boolean requestParamNeedSort;

  /** 响应内容 */
  private ResponseBodyContent responseBodyContent;

  public long getDuration() {
    return duration;
  }

  public String getHttpUrl() {
    return httpUrl;
  }

  public String getMethod() {
    return method;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public String getRequestId() {
    return requestId;
  }

  /**
   * An OkHttp Response body can be read only once; responseBodyContent holds a separate string and
   * media type that can be read any number of times.
   */
  public Response getResponse() {
    return response;
  }

  public ResponseBodyContent getResponseBodyContent() {
    return responseBodyContent;
  }

  public String getRouteUrl() {
    return routeUrl;
  }

  public PREFETCH_STATUS getStatus() {
    return status;
  }

  /**
   * writeTime and duration are plain longs with no unit fixed here; both read 0 until set.
   */
  public long getWriteTime() {
    return writeTime;
  }

  public boolean isHasIntercept() {
    return hasIntercept;
  }

  public boolean isRequestParamNeedSort() {
    return requestParamNeedSort;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setHasIntercept(boolean hasIntercept) {
    this.hasIntercept = hasIntercept;
  }

  public void setHttpUrl(String httpUrl) {
    this.httpUrl = httpUrl;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setRequestParamNeedSort(boolean requestParamNeedSort) {
    this.requestParamNeedSort = requestParamNeedSort;
  }

  public void setResponse(Response response) {
    this.response = response;
  }

  public void setResponseBodyContent(ResponseBodyContent responseBodyContent) {
    this.responseBodyContent = responseBodyContent;
  }

  public void setRouteUrl(String routeUrl) {
    this.routeUrl = routeUrl;
  }

  public void setStatus(PREFETCH_STATUS status) {
    this.status = status;
  }

  public void setWriteTime(long writeTime) {
    this.writeTime = writeTime;
  }

  @SuppressWarnings("unused")
  public static class ResponseBodyContent {

    public ResponseBodyContent() {}

    public ResponseBodyContent(String content, MediaType mediaType) {
      this.content = content;
      this.mediaType = mediaType;
    }

    private String content;
    private MediaType mediaType;

    public String getContent() {
      return content;
    }

    public MediaType getMediaType() {
      return mediaType;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setMediaType(MediaType mediaType) {
      this.mediaType = mediaType;
    }
  }
}
