/*
 * Listener called with the WebView and the page title it received.
 */
package com.dortemex.mpos.bridge;

import com.tencent.smtt.sdk.WebView;

public interface WLWebChromeClient {

    void onReceivedTitle(WebView view, String title);

}
