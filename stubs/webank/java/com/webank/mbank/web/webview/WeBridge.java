// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.webview;

/** Native side of the page bridge. */
public interface WeBridge {
    void registerPlugin(WeBridgeWebView.Plugin plugin);

    void sendMsgToJs(String msg);
}
