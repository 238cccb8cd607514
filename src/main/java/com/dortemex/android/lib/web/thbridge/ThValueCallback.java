package com.dortemex.android.lib.web.thbridge;

/**
 * 描述：原生调 H5 方法（THWebView.callThHandler）后，页面返回的值，在主线程回调
 */
public interface ThValueCallback<T> {
    void onValue(T value);
}
