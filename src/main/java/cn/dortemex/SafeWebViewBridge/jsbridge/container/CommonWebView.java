/*
 * Wraps a pooled THWebview in a FrameLayout and passes UI-update requests from its JS bridge on to
 * a callback set by the host. Every constructor ends in initWebView, which takes a view from
 * WebViewCachePool, builds a WebLifeCycle around it, registers this container as the bridge's UI
 * callback and attaches the view here. updateUI forwards requests only after setJSMakeUiCallback
 * has set a target; calls made before that are dropped.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.DorteMex.SafeWebViewBridge.jsbridge.JSMakeUICallback;
import cn.DorteMex.SafeWebViewBridge.jsbridge.UIUpdateData;
import cn.DorteMex.SafeWebViewBridge.jsbridge.container.lifecycle.THWebview;
import cn.DorteMex.SafeWebViewBridge.jsbridge.container.lifecycle.WebLifeCycle;
import cn.DorteMex.SafeWebViewBridge.jsbridge.preload.WebViewCachePool;
import cn.dortemex.baseutility.util.LogUtil;

import com.tencent.smtt.sdk.WebSettings;

import java.io.UnsupportedEncodingException;

public class CommonWebView extends FrameLayout implements JSMakeUICallback {
    private THWebview webView;
    /**
     * Null until setJSMakeUiCallback is called, and while it is null updateUI does nothing.
     */
    public JSMakeUICallback uiCallback;
    private WebLifeCycle webLifeCycle;
    private Context context;

    public void setJSMakeUiCallback(JSMakeUICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    public THWebview getWebView() {
        return webView;
    }

    private void initWebView(Context context) {
        this.context = context;
        webView = WebViewCachePool.getInstance(context).getWebView(context);
        LogUtil.i("WebViewCachePool: 场景getWebView " + webView.hashCode());
        webLifeCycle = new WebLifeCycle(webView);
        // Route the bridge's UI requests to this container, so they reach uiCallback through
        // updateUI.
        webView.getJsBridge().setUICallback(this);
        // A pooled view may still be attached to an earlier container, and Android throws if a
        // view that has a parent is added again, so it is detached first.
        if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
        }
        this.addView(webView);

    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored, not loaded.
        if (webView != null && !TextUtils.isEmpty(url)) {
            LogUtil.d("JsBridgeDebug: loadUrl url:" + url);
            webView.loadUrl(url);
        }
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    @Override
    public void updateUI(Action action, String targetModuleName, UIUpdateData uiUpdateData) throws UnsupportedEncodingException {
        if (uiCallback != null) {
            uiCallback.updateUI(action, targetModuleName, uiUpdateData);
        }
    }


}
