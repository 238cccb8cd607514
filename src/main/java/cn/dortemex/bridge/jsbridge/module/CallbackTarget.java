/*
 * Marker type taken by WebModuleHelper.setCallback, which dispatches on JsCallback or
 * JsCallBackListener.
 */
package cn.DorteMex.bridge.jsbridge.module;

public interface CallbackTarget {
}
