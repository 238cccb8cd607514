package com.dortemex.android.midlib.lanhu.jsbridge;

import android.content.Context;

import com.dortemex.android.lib.web.jsbridge.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * Web page screenshot under the name older screens use; the capture itself is the live
 * {@link WebViewHelper#captureX5WebViewUnSharp}.
 */
public class ScreenshotUtil {

    public static void captureX5WebViewUnSharp(Context context, WebView x5WebView, int webViewHeaderHeight, WebViewHelper.CaptureCallback callback) {
        WebViewHelper.captureX5WebViewUnSharp(context, x5WebView, webViewHeaderHeight, callback);
    }
}
