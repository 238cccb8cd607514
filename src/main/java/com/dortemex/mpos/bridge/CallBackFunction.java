/*
 * Single-string callback; BridgeHandler.handler receives one alongside the incoming data.
 */
package com.dortemex.mpos.bridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
