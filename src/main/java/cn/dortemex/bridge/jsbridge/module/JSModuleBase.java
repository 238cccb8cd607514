/*
 * Base for bridge modules: holds the page's Activity, Fragment, Context, web view and UI callback
 * for a module, and leaves each subclass to name itself through getModuleName. The fields are
 * package-private, so only code in this package or the setters can assign them.
 */
package cn.DorteMex.bridge.jsbridge.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.DorteMex.bridge.JSMakeUICallback;

import com.tencent.smtt.sdk.WebView;

import webview.IWebView;

public abstract class JSModuleBase {
    public static final String NATIVE_NAME = "native";

    Activity activity;

    Fragment fragment;

    Context context;

    /**
     * Kept as Object so either web view type fits; getWebView and getIWebView cast it and throw
     * ClassCastException if it holds the other type.
     */
    Object webView;

    JSMakeUICallback uiCallback;

    /**
     * 返回当前模块名称
     */
    public abstract String getModuleName();

    /**
     * 获取回调指定动作
     */
    public JSMakeUICallback getUICallback() {
        return uiCallback;
    }

   public void setWebView(Object webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return (WebView) webView;
    }

    public IWebView getIWebView() {
        return (IWebView) webView;
    }

    public Object getWebViewObject() {
       return webView;
    }

    public void setUICallback(JSMakeUICallback callback) {
        this.uiCallback = callback;
    }

    public final Fragment getFragment() {
        return fragment;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Context getContext() {
        return context;
    }

    public Context setContext(Context context) {
        this.context = context;
        return context;
    }
}
