package com.dortemex.mpos.bridge;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.android.lib.web.jsbridge.JsBridgeUtils;
import com.dortemex.android.lib.web.jsbridge.JsMessage;
import com.dortemex.mpos.monitor.AccountSender;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class BridgeWebViewClient extends WebViewClient {
    /**
     * Kept per client instance, so the start and finish reports go out once for the life of this
     * client, not once per page load.
     */
    private boolean pageFinish;
    private boolean pageStart;
    /**
     * Accumulates every resource URL and is never cleared; only its contents at the first finish
     * are reported.
     */
    private final StringBuilder resource = new StringBuilder();

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Each URL is followed by "|", so loading a.js then b.css gives "a.js|b.css|".
        resource.append(url).append("|");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //只上报一次
        if (!pageFinish) {
            AccountSender.postLoadResource(resource.toString());
            AccountSender.postLoadOver();
            pageFinish = true;
        }
        //手机和JS交互相关
        JsBridgeUtils.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");
        if (view instanceof WLWebView) {
            WLWebView tuhuView = ((WLWebView) view);
            // Messages queued before the page finished are dispatched once; setting the list to
            // null keeps later finishes from sending them again.
            if (tuhuView.getStartupMessage() != null) {
                for (JsMessage m : tuhuView.getStartupMessage()) {
                    tuhuView.dispatchMessage(m);
                }
                tuhuView.setStartupMessage(null);
            }
        }
        //外部监听器的回调
        if (view instanceof WLWebView) {
            WLWebViewClient mWebViewClient = ((WLWebView) view).mWebViewClient;
            if (mWebViewClient != null) {
                // loadError may already be true here, set by onReceivedError or by the title check
                // in BridgeWebChromeClient.
                mWebViewClient.onPageFinished(view, url, ((WLWebView) view).loadError, ((WLWebView) view).timeout);//是否发生错误和网络请求是否超时可以将boolean值传过去
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Load start is reported once per client, like the finish report.
        if (!pageStart) {
            AccountSender.postLoadStart();
            pageStart = true;
        }
        if (view instanceof WLWebView) {
            WLWebViewClient mWebViewClient = ((WLWebView) view).mWebViewClient;
            if (mWebViewClient != null) {
                mWebViewClient.onPagerStart(view, url, favicon);
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // The "" + prefix turns a null path into the text "null" instead of failing; only the path
        // part of the URL is reported.
        AccountSender.postErrorForWebView("" + webResourceRequest.getUrl().getPath(), webResourceError.getDescription() + "from onReceivedError method", "" + webResourceError.getErrorCode());
        if (webView instanceof WLWebView) {
            ((WLWebView) webView).loadError = true;
            if (((WLWebView) webView).mWebViewClient != null) {
                ((WLWebView) webView).mWebViewClient.onReceivedError(webView, webResourceError.getErrorCode(), "" + webResourceError.getDescription(), webResourceRequest.getUrl().getPath());
            }
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        AccountSender.postHttpErrorForWebView("" + webResourceRequest.getUrl().getPath(), webResourceResponse.getReasonPhrase() + "from onReceivedHttpError method", "" + webResourceResponse.getStatusCode());
        if (webView instanceof WLWebView && ((WLWebView) webView).mWebViewClient != null) {
            ((WLWebView) webView).mWebViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Delegates to the default SSL error handling.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(URLDecoder.decode(url, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //手机和JS交互相关
        if (view instanceof WLWebView) {
            if (url.startsWith("yy://return/")) {
                ((WLWebView) view).handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
                ((WLWebView) view).flushMessageQueue();
                return true;
            }
        }
        //外部拦截器的回调
        if (view instanceof WLWebView && ((WLWebView) view).mWebViewClient != null) {
            // Any URL containing "http" anywhere, which includes every https URL, is decided by
            // the external listener; other URLs fall through to super.
            if (url.contains("http")||url.contains("https")) {
                return ((WLWebView) view).mWebViewClient.shouldOverrideUrlLoading(view, url);//只要不是协议流的自己做出处理，别的情况都交给外部业务方
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Unlike the request-based overload above, this one leaves the view's loadError flag
        // unchanged.
        AccountSender.postErrorForWebView("" + failingUrl, description + "from onReceivedError method", "" + errorCode);
        if (view instanceof WLWebView && ((WLWebView) view).mWebViewClient != null) {
            ((WLWebView) view).mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
