/*
 * Describes a single request to prefetch: where it goes (host, path, method, content type), which
 * source it is intercepted for and which route it belongs to, how long its result may be cached,
 * and whether its parameters must be checked and sorted. An optional gray-release configuration
 * for the path travels with it. Every field is a plain mutable property with no validation, so any
 * combination of values can be stored.
 */
package com.dortemex.prefetch;

import java.io.Serializable;

/** 单个预取请求配置类 */
public class PrefetchConfig implements Serializable {
  /** host */
  private String host;

  /** urlpath */
  private String urlPath;

  /** urlPath灰度配置 */
  private PrefetchUrlPathABConfig urlPathABConfig;

  /** method */
  private String method;

  /** contentType */
  private String contentType;

  /** 请求拦截来源 */
  private String preRequestSource;

  /** 是否需要校验请求参数 */
  private boolean needRequestParam;

  /** 请求参数是否需要排序 */
  private boolean requestParamNeedSort;

  /** 缓存时长 */
  private int cacheDuration;

  /** 链接对应路由 */
  private String router;

  /**
   * No unit is fixed here, and a config whose duration was never set returns 0, the default for
   * int.
   */
  public int getCacheDuration() {
    return cacheDuration;
  }

  public String getContentType() {
    return contentType;
  }

  public String getHost() {
    return host;
  }

  public String getMethod() {
    return method;
  }

  public String getPreRequestSource() {
    return preRequestSource;
  }

  public String getRouter() {
    return router;
  }

  /**
   * The plain path and the path list inside getUrlPathABConfig are stored separately; nothing in
   * this class picks one over the other.
   */
  public String getUrlPath() {
    return urlPath;
  }

  /**
   * Returns null unless setUrlPathABConfig was called, so callers need a null check before reading
   * the path list.
   */
  public PrefetchUrlPathABConfig getUrlPathABConfig() {
    return urlPathABConfig;
  }

  /**
   * Both boolean flags read false when never set.
   */
  public boolean isNeedRequestParam() {
    return needRequestParam;
  }

  public boolean isRequestParamNeedSort() {
    return requestParamNeedSort;
  }

  public void setCacheDuration(int cacheDuration) {
    this.cacheDuration = cacheDuration;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void setNeedRequestParam(boolean needRequestParam) {
    this.needRequestParam = needRequestParam;
  }

  public void setPreRequestSource(String preRequestSource) {
    this.preRequestSource = preRequestSource;
  }

  public void setRequestParamNeedSort(boolean requestParamNeedSort) {
    this.requestParamNeedSort = requestParamNeedSort;
  }

  public void setRouter(String router) {
    this.router = router;
  }

  public void setUrlPath(String urlPath) {
    this.urlPath = urlPath;
  }

  public void setUrlPathABConfig(PrefetchUrlPathABConfig urlPathABConfig) {
    this.urlPathABConfig = urlPathABConfig;
  }
}
