package com.dortemex.android.lib.web.jsbridge;

/**
 * Sends a data string, optionally registering a callback for the response.
 */
public interface BridgeSender {
  /**
   * send js message
   */
  public void send(String data);

  /**
   * send js message with a response callback
   */
  public void send(String data, JsCallback responseCallback);
}
