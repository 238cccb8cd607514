/*
 * Listener for page-load events of a com.tencent.smtt WebView. It covers URL loading decisions,
 * page start and finish, and network and HTTP errors. Implementations get the WebView in each
 * call.
 */
package com.dortemex.mpos.bridge;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public interface WLWebViewClient {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Beyond the view and URL, finish carries two flags, isAuto and needLoading, supplied by
     * whoever calls it.
     */
    void onPageFinished(WebView view, String url, boolean isAuto,boolean needLoading);

    void onPagerStart(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);


}
