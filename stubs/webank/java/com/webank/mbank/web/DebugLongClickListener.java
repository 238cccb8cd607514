// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.view.View;

import com.webank.mbank.web.webview.WeBridgeWebView;

/** Debug aid: a long press on the title bar reloads the page. */
public class DebugLongClickListener implements View.OnLongClickListener {
    private final BrowserActivity activity;
    private final WeBridgeWebView webView;

    public DebugLongClickListener(BrowserActivity activity, WeBridgeWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        webView.reload();
        return true;
    }
}
