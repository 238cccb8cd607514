// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import com.webank.mbank.web.webview.WeBridgeWebView;

/** Browser lifecycle events. */
public interface BrowserLifecycleCallback {
    void onEnter(BrowserActivity activity);

    void onHomeLoadFinish(WeBridgeWebView webView);

    void onExit(BrowserActivity activity);
}
