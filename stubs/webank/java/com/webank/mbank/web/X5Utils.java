// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/** X5 engine facts. */
public class X5Utils {

    public static int getTbsSDKVersion(Context context) {
        return WebView.getTbsSDKVersion(context);
    }

    public static int getTbsCoreVersion(Context context) {
        return WebView.getTbsCoreVersion(context);
    }

    /** Whether the view runs on the X5 core rather than the system web view. */
    public static boolean hasOpenX5(WebView webView) {
        return webView != null && webView.getX5WebViewExtension() != null;
    }
}
