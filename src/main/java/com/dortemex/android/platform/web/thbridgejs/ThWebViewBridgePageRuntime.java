/*
 * Answers those page queries from one THWebView that is fixed at construction. When that view is
 * null, each query falls back to a neutral value: a null context, an empty URL, identity 0, or
 * skipped navigation and dispatch. The entry source is always the constant "web", whatever the
 * view holds.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.web.thbridge.THWebView;

public final class ThWebViewBridgePageRuntime implements IBridgePageRuntime {

    public static final String ENTER_SOURCE_WEB = "web";

    private final THWebView webView;

    public ThWebViewBridgePageRuntime(THWebView webView) {
        this.webView = webView;
    }

    @Override
    public void backPageIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public int getBridgeIdentity() {
        // The identity is the wrapped view's hashCode, so two runtimes around the same view report
        // the same number.
        return webView != null ? webView.hashCode() : 0;
    }

    @Override
    public Context getContext() {
        return webView != null ? webView.getContext() : null;
    }

    @Override
    public String getPageUrl() {
        if (webView == null) {
            return "";
        }
        // A null URL from the view becomes an empty string, the same value returned when there is
        // no view, so callers never get null here.
        String url = webView.getUrl();
        return url != null ? url : "";
    }

    @Nullable
    @Override
    public THWebView getWebViewIfPresent() {
        return webView;
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        // A null runnable is dropped without any call to the view.
        if (webView != null && runnable != null) {
            webView.runOnMainThread(runnable);
        }
    }

    @Override
    public String getEnterSource() {
        return ENTER_SOURCE_WEB;
    }
}
