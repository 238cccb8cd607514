/*
 * Forwards page titles to a WLWebView's own chrome listener and turns titles that mention "error",
 * "404" or "500" into load failures. For such titles it marks the view as failed and reports an
 * error through the view's WebViewClient, using the page's original URL or, when that is blank,
 * the cashier base URL.
 */
package com.dortemex.mpos.bridge;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.utils.WLStrUtil;

public class BridgeWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // Only WLWebView instances with a non-blank title reach the attached listener.
        if (view != null && view instanceof WLWebView && WLStrUtil.isNotBlank(title)) {
            WLWebChromeClient mWebChromeClient = ((WLWebView) view).mWebChromeClient;
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(view, title);
            }
        }

        // Matching is a case-insensitive substring test on the whole title, so a title "Error 404"
        // also matches; the branch order inside run() then decides which error is reported.
        if (WLStrUtil.isNotBlank(title) && (title.toLowerCase().contains("error") || title.toLowerCase().contains("404") || title.toLowerCase().contains("500"))) {
            // 页面的title包含错误字段时，直接回调onReceivedError方法
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view instanceof WLWebView) {
                        ((WLWebView) view).loadError = true;//如果走这个逻辑，就是页面加载错误了
                        // Checked first, so "Error 404" is reported with code -7 and "page error"
                        // rather than as a 404.
                        if (title.toLowerCase().contains("error")) {
                            WebViewClient webViewClient = view.getWebViewClient();
                            webViewClient.onReceivedError(view, -7, "page error",
                                    WLStrUtil.isNotBlank(view.getOriginalUrl()) ? view.getOriginalUrl() : PayInit.getCashier_base_url());
                        } else if (title.toLowerCase().contains("404")) {
                            WebViewClient webViewClient = view.getWebViewClient();
                            webViewClient.onReceivedError(view, 404, "page not found",
                                    WLStrUtil.isNotBlank(view.getOriginalUrl()) ? view.getOriginalUrl() : PayInit.getCashier_base_url());
                        }else if (title.toLowerCase().contains("500")) {
                            WebViewClient webViewClient = view.getWebViewClient();
                            webViewClient.onReceivedError(view, 500, "page server error",
                                    WLStrUtil.isNotBlank(view.getOriginalUrl()) ? view.getOriginalUrl() : PayInit.getCashier_base_url());
                        }
                    }
                }
            });
        }
        super.onReceivedTitle(view, title);
    }
}
