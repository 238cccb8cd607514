package com.dortemex.android.lib.web.jsbridge;

/**
 * BridgeHandler，定义Handler协议。Handler主要用于处理JavaScript发送过来的消息。
 */
public interface BridgeHandler {
	
	/**
	 * @param data JS 传来的数据
	 * @param function 把结果回传给 JS 的回调
	 */
	void handler(String data, JsCallback function);

}
