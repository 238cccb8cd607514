// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.webview;

/** Page loading events. */
public interface PageStatusListener {
    void onPageStart(String url);

    void onPageFinish(String url);

    void onProcessChanged(int newProgress);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
