// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.webank.mbank.web.FileChooseHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * X5 web view with a small JS bridge: pages call window.WeBridge.invoke(plugin, action, json) and
 * native code posts messages to window.onWeBridgeMessage(msg). Page events go to the
 * PageStatusListener.
 */
public class WeBridgeWebView extends WebView implements WeBridge {

    /** A named native handler callable from the page. */
    public interface Plugin {
        String name();

        String invoke(String action, JSONObject args);
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private PageStatusListener pageStatusListener;
    private FileChooseHelper fileChooseHelper;
    private ValueCallback<Uri> pendingFile;

    public WeBridgeWebView(Context context) {
        super(context);
        setUp();
    }

    public WeBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsEntry(), "WeBridge");
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(errorCode, description, failingUrl);
                }
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageStatusListener != null) {
                    pageStatusListener.onProcessChanged(newProgress);
                }
            }
        });
    }

    private class JsEntry {
        @JavascriptInterface
        public String invoke(String plugin, String action, String json) {
            Plugin p = plugins.get(plugin);
            if (p == null) {
                return null;
            }
            try {
                return p.invoke(action, json == null || json.length() == 0 ? new JSONObject() : new JSONObject(json));
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public void registerPlugin(Plugin plugin) {
        plugins.put(plugin.name(), plugin);
    }

    @Override
    public void sendMsgToJs(String msg) {
        String quoted = JSONObject.quote(msg == null ? "" : msg);
        loadUrl("javascript:window.onWeBridgeMessage && window.onWeBridgeMessage(" + quoted + ")");
    }

    public void setPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    public void setFileChoseListener(FileChooseHelper helper) {
        this.fileChooseHelper = helper;
    }

    /** Hands a picked file (or null when cancelled) to the page that asked for it. */
    public void onFileChooseFinish(Uri uri) {
        ValueCallback<Uri> cb = pendingFile;
        pendingFile = null;
        if (cb != null) {
            cb.onReceiveValue(uri);
        }
    }

    /** Turns on remote debugging of page content. */
    public void openDebug() {
        setWebContentsDebuggingEnabled(true);
    }
}
