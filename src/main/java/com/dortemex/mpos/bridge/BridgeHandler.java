package com.dortemex.mpos.bridge;

/**
 * Receives data sent from page script; any reply goes back through function.
 */
public interface BridgeHandler {

	/**
	 * js的回调
	 * 
	 * @param data
	 * @param function
	 */
	void handler(String data, CallBackFunction function);

}
