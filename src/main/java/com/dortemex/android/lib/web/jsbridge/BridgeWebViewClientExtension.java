/*
 * Routes the X5 kernel's scroll and touch callbacks to the BridgeWebView it is given. The
 * constructor registers an inner WebViewCallbackClient on that view. Each extension override
 * delegates to the same inner client, which then calls the view's compat or tbs_ method, so both
 * kernel entry points end up in one place on the view.
 */
package com.dortemex.android.lib.web.jsbridge;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * 内核回调
 */
public class BridgeWebViewClientExtension extends ProxyWebViewClientExtension {
    /**
     * The view that receives every forwarded call. It is set once, in the constructor.
     */
    private BridgeWebView webView;

    public BridgeWebViewClientExtension(BridgeWebView webView) {
        this.webView = webView;
        // callbackClient is already assigned at this point, because field initializers run before
        // the constructor body, so the view is never handed a null client.
        this.webView.setWebViewCallbackClient(callbackClient);
    }

    /*-------------------------
            x5 view 内核回调
     ------------------------*/
    private WebViewCallbackClient callbackClient = new WebViewCallbackClient() {
        @Override
        public void invalidate() {

        }

        @Override
        public void computeScroll(View view) {
            webView.computeScrollCompat(view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            // Returns the view's answer unchanged, so the view alone decides whether the event is
            // consumed.
            return webView.tbs_dispatchTouchEvent(event, view);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return webView.tbs_onInterceptTouchEvent(event, view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            // The view field is passed here, not the view argument the kernel supplied.
            webView.overScrolledCompat(scrollX, scrollY, clampedX, clampedY, webView);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            webView.scrollChangedCompat(l, t, oldl, oldt, view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return webView.touchEventCompat(event, view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return webView.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
        }
    };

    /**
     * Misc kernel calls are not handled, and null is returned for every key.
     */
    @Override
    public Object onMiscCallBack(String s, Bundle bundle) {
        return null;
    }

    /**
     * The extension overrides below hold no logic of their own. Each routes through
     * callbackClient, so the kernel path and the callback-client path share one implementation.
     */
    @Override
    public void computeScroll(View view) {
        callbackClient.computeScroll(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return callbackClient.dispatchTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return callbackClient.onInterceptTouchEvent(event, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        callbackClient.onScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return callbackClient.onTouchEvent(event, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return callbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }
}
