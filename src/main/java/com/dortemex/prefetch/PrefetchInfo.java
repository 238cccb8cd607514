/*
 * Carries the data for one outgoing prefetch request: URL, HTTP method, an OkHttp request body,
 * parameter and header maps, plus a tracking id and a quickJs flag. Instances are made through the
 * nested Builder, which fills only the request fields; the tracking id and flag are set afterwards
 * through setters. All state stays mutable after construction.
 */
package com.dortemex.prefetch;

import java.io.Serializable;
import java.util.Map;

import okhttp3.RequestBody;

public class PrefetchInfo implements Serializable {

  private String url;
  private String method;
  private RequestBody requestBody;
  private Map<String, Object> params;
  private Map<String, Object> headerParams;
  private String ttiTrackId;
  private boolean quickJs;

  /**
   * Copies the builder's five fields by reference; ttiTrackId and quickJs are not carried by
   * Builder, so they stay null and false until their setters are called.
   */
  public PrefetchInfo(Builder builder) {
    this.url = builder.url;
    this.method = builder.method;
    this.requestBody = builder.requestBody;
    this.params = builder.params;
    this.headerParams = builder.headerParams;
  }

  public Map<String, Object> getHeaderParams() {
    return headerParams;
  }

  public String getMethod() {
    return method;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public RequestBody getRequestBody() {
    return requestBody;
  }

  public String getTtiTrackId() {
    return ttiTrackId;
  }

  public String getUrl() {
    return url;
  }

  public boolean isQuickJs() {
    return quickJs;
  }

  public void setHeaderParams(Map<String, Object> headerParams) {
    this.headerParams = headerParams;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public void setQuickJs(boolean quickJs) {
    this.quickJs = quickJs;
  }

  public void setRequestBody(RequestBody requestBody) {
    this.requestBody = requestBody;
  }

  public void setTtiTrackId(String ttiTrackId) {
    this.ttiTrackId = ttiTrackId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Each setter returns the same builder so calls can be chained before build; any field left
   * unset reaches the built object as null.
   */
  public static class Builder {
    private String url;
    private String method;
    private RequestBody requestBody;
    private Map<String, Object> params;
    private Map<String, Object> headerParams;

    public Builder() {}

    /**
     * Each call creates a new PrefetchInfo from the builder's current values; the maps are shared
     * between the builder and every instance built from it, so later changes to a passed map show
     * in all of them.
     */
    public PrefetchInfo build() {
      return new PrefetchInfo(this);
    }

    public Builder headerParams(Map<String, Object> headerParams) {
      this.headerParams = headerParams;
      return this;
    }

    public Builder method(String method) {
      this.method = method;
      return this;
    }

    public Builder params(Map<String, Object> params) {
      this.params = params;
      return this;
    }

    public Builder requestBody(RequestBody requestBody) {
      this.requestBody = requestBody;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }
  }
}
