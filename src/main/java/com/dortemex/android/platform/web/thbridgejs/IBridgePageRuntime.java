/*
 * Declares the page details a bridge call can ask for: the context, an optional web view,
 * main-thread dispatch, the current URL, an integer identity, the entry source, and a way to go
 * back in history.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.web.thbridge.THWebView;

/**
 * 获取桥接时候需要传递给外调的与页面相关的信息
 */
public interface IBridgePageRuntime {

    Context getContext();

    @Nullable
    THWebView getWebViewIfPresent();

    void runOnMainThread(Runnable runnable);

    /**
     * 当前页面地址，能用于桥接的
     */
    String getPageUrl();

    /**
     * 当前 bridge identity
     */
    int getBridgeIdentity();

    /**
     * 页面进入来源
     */
    String getEnterSource();

    /**
     * 可以回退时回退页面
     */
    void backPageIfPossible();
}
