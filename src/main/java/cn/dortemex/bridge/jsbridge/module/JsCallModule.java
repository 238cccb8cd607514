package cn.DorteMex.bridge.jsbridge.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.DorteMex.bridge.jsbridge.JsBridgeMessenger;

import com.tencent.smtt.sdk.WebView;

import webview.IWebView;

/**
 * DESC       :以 JSModuleBase 为基础，扩展了可直接通过Class.method 方式触发js方法
 */
public abstract class JsCallModule extends JSModuleBase {
    /**
     * 直接调用 Js 方法
     * @param functionName js方法名称
     * @param webView       webView
     * @param objects       回调的参数
     */
    protected static final void callJs(@NonNull String functionName, @NonNull WebView webView, @Nullable Object... objects) {
        if (!TextUtils.isEmpty(functionName) && webView != null){
            JsBridgeMessenger.callJsMethod(functionName,webView,objects);
        }
    }

    /**
     * 直接调用 Js 方法
     * @param functionName js方法名称
     * @param webView       webView
     * @param objects       回调的参数
     */
    protected static final void callJsIWebView(@NonNull String functionName, @NonNull IWebView webView, @Nullable Object... objects) {
        if (!TextUtils.isEmpty(functionName) && webView != null){
            JsBridgeMessenger.callJsMethod(functionName,webView,objects);
        }
    }


}
