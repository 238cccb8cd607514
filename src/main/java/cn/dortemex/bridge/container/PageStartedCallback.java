/*
 * Callback set on CommonWebViewClient, fired when a page starts loading.
 */
package cn.DorteMex.bridge.container;

/**
 * 用于通知页面开始加载
 */
public interface PageStartedCallback {
    void onPageStarted();
}
