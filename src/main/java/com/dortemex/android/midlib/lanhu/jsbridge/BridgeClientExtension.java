package com.dortemex.android.midlib.lanhu.jsbridge;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * 内核回调：x5 内核的滚动和触摸回调转回 {@link BridgeWebView} 的 *Internal / tbs_ 方法。
 */
public class BridgeClientExtension extends ProxyWebViewClientExtension {
    private final BridgeWebView webView;

    private final WebViewCallbackClient callbackClient = new WebViewCallbackClient() {
        @Override
        public void invalidate() {

        }

        @Override
        public void computeScroll(View view) {
            webView.computeScrollInternal(view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return webView.tbs_dispatchTouchEvent(event, view);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return webView.tbs_onInterceptTouchEvent(event, view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            webView.onOverScrolledInternal(scrollX, scrollY, clampedX, clampedY, view);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            webView.onScrollChangedInternal(l, t, oldl, oldt, view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return webView.onTouchEventInternal(event, view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return webView.overScrollByInternal(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
        }
    };

    public BridgeClientExtension(BridgeWebView webView) {
        this.webView = webView;
        this.webView.setWebViewCallbackClient(callbackClient);
    }

    @Override
    public Object onMiscCallBack(String s, Bundle bundle) {
        return null;
    }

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
    public boolean onTouchEvent(MotionEvent event, View view) {
        return callbackClient.onTouchEvent(event, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return callbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        callbackClient.onScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }
}
