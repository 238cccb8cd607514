/*
 * Declares a callback handed the Tencent WebView and each resource request that it is about to
 * intercept.
 */
package cn.DorteMex.bridge.container;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public interface ResourceInterceptListener {

    /**
     * 拦截资源请求时的回调
     */
    void onShouldInterceptRequest(WebView webView, WebResourceRequest request);

}
