package com.dortemex.android.platform;

/**
 * Result of one THHttpPlatFormRequest. The generic argument of the subclass is the model the
 * response data is parsed into (String receives the data text unparsed).
 */
public abstract class THHttpPlatFormResponse<T> {

  public abstract void success(T data);

  public abstract void failed(int code, String message, String data);

  /**
   * The backend's request id (response header "requestid"); sent only when the request asked for
   * response headers.
   */
  public void responseRequestId(String requestId) {
  }
}
