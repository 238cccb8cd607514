// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.view.View;
import android.widget.Toast;

import com.webank.mbank.web.webview.WeBridgeWebView;

/** Debug aid: a tap on the title bar shows the current URL. */
public class DebugClickListener implements View.OnClickListener {
    private final BrowserActivity activity;
    private final WeBridgeWebView webView;

    public DebugClickListener(BrowserActivity activity, WeBridgeWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, String.valueOf(webView.getUrl()), Toast.LENGTH_LONG).show();
    }
}
