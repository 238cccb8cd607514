// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.debug;

import android.content.Context;
import android.widget.LinearLayout;

import com.webank.mbank.web.webview.WeBridgeWebView;

/** Debug panel of the browser; rootView is where debug views are added. */
public class DebugHelper {
    private final WeBridgeWebView webView;
    private final String startUri;
    private final LinearLayout root;

    public DebugHelper(WeBridgeWebView webView, Context context, String startUri) {
        this.webView = webView;
        this.startUri = startUri;
        this.root = new LinearLayout(context);
        this.root.setOrientation(LinearLayout.VERTICAL);
    }

    public LinearLayout rootView() {
        return root;
    }
}
