/*
 * A FrameLayout that, when constructed, takes a WebView from a shared cache pool, wraps it in a
 * lifecycle handler and attaches it as its child. It also registers itself as the UI callback of
 * that WebView's JsBridge and relays each updateUI call to whatever JSMakeUICallback the host has
 * set, so bridge UI requests reach the host through this container. URL loads are passed to the
 * WebView and reported to the analytics hook with the same arguments.
 */
package cn.DorteMex.bridge.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.DorteMex.bridge.JSMakeUICallback;
import cn.DorteMex.bridge.container.lifecycle.THWebview;
import cn.DorteMex.bridge.container.lifecycle.WebViewLifecycleHandler;
import cn.DorteMex.bridge.preload.WebViewCachePool;
import cn.DorteMex.ew.util.LogUtil;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;

import uiparams.JSMakeUIParams;

/**
 * 通用的WebView容器，内部对内核和Bridge进行初始化
 */
public class CommonWebView extends FrameLayout implements JSMakeUICallback {

    private Context context;
    // 承载的WebView
    private THWebview webView;
    //WebView页面生命周期Model
    private WebViewLifecycleHandler webLifeCycle;
    private void setupWebView(Context context) {
        this.context = context;
        webView = WebViewCachePool.getInstance(context).getWebView(context);
        LogUtil.i("WebViewCachePool: 场景getWebView " + webView.hashCode());
        webLifeCycle = new WebViewLifecycleHandler(webView);
        // Bridge UI requests now come to this container first, and updateUI below passes them on.
        webView.getJsBridge().setUICallback(this);
        // A pooled WebView may still be attached to an earlier container, so it is detached first,
        // because addView throws if the child already has a parent.
        if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // 将内核的WebView添加到容器控件中
        addView(webView);
    }

    public WebViewLifecycleHandler getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebSettings getWebSettings() {
        return this.webView.getSettings();
    }

    public THWebview getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored silently, with no load and no analytics call.
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            LogUtil.d("JsBridgeDebug: loadUrl" + " url:" + url);
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }
    }

    public void loadUrl(String url, HashMap<String, String> header) {
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            LogUtil.d("JsBridgeDebug: loadUrl" + " url:" + url);
            // A null header map falls back to the plain load, so the header-less hook overload is
            // used as well.
            if (header == null) {
                webView.loadUrl(url);
                JSHookAop.loadUrl(webView, url);
            }else{
                webView.loadUrl(url, header);
                JSHookAop.loadUrl(webView, url, header);
            }
        }
    }

    public CommonWebView(@NonNull Context context) {
        this(context, null);
    }

    public CommonWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so a view inflated from XML also pulls a WebView from
        // the pool during construction.
        setupWebView(context);
    }

    public JSMakeUICallback uiCallback;

    public void setJSMakeUiCallback(JSMakeUICallback callback) {
        this.uiCallback = callback;
    }

    @Override
    public void updateUI(Action type, String noticeString, JSMakeUIParams params) {
        // While the host has set no callback, requests from the bridge are dropped without notice.
        if(uiCallback != null){
            uiCallback.updateUI(type,noticeString,params);
        }
    }


}
