/*
 * Sends string data across the bridge, optionally with a CallBackFunction for the reply.
 */
package com.dortemex.mpos.bridge;

public interface WebViewJavascriptBridge {

	void send(String data);
	void send(String data,CallBackFunction callBackFunction);
}
