/*
 * Forwards Activity lifecycle events to one WebView and sends a matching named message to the H5
 * page through JsBridgeMessenger. Each step does nothing when the WebView is null. On resume the
 * WebView is resumed before H5 is told; on pause H5 is told before the WebView is paused.
 * onDestroy only sends a message and leaves the WebView itself alive.
 */
package cn.DorteMex.bridge.container.lifecycle;

import android.os.Looper;

import cn.DorteMex.bridge.jsbridge.JsBridgeMessenger;
import cn.DorteMex.ew.util.LogUtil;

import com.tencent.smtt.sdk.WebView;

/**
 * 将生命周期事件转发给 WebView，并通过 JsBridge 通知 H5
 */

public class WebViewLifecycleHandler implements LifecycleCallback {

    private WebView webView;

    public WebViewLifecycleHandler(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onCreate() {
        // onCreate only notifies H5 and does not call any WebView lifecycle method.
        if (webView != null) {
            LogUtil.i("JsBridgeDebug step thappcreate");
            JsBridgeMessenger.sendMessage("thappcreate", webView, "");
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
	    webView.onResume();
            LogUtil.i("JsBridgeDebug:  thappshow");
            JsBridgeMessenger.sendMessage("thappshow", webView, "");

        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            LogUtil.i("JsBridgeDebug:  thapphide");
            JsBridgeMessenger.sendMessage("thapphide", webView, "");
	    webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Off the main thread the destroy message is skipped silently rather than posted to the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        // Any exception from sending is logged with its message and not thrown to the caller.
        try {
            if (webView != null) {
                LogUtil.i("JsBridgeDebug:  thappdestroy");
                JsBridgeMessenger.sendMessage("thappdestroy", webView, "");
                LogUtil.i("JsBridgeDebug: onDestroy");
            }

        } catch (Exception e) {
            LogUtil.e("PreloadWebView onDestroy err " + e.getMessage());
        }
    }
}
