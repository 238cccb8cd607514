package com.dortemex.android.midlib.lanhu.jsbridge;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

/**
 * x5 内核设置（单例）
 */
public class X5Helper {

    private static class SingletonHolder {
        private static final X5Helper instance = new X5Helper();
    }

    public static X5Helper getsInstance() {
        return SingletonHolder.instance;
    }

    private X5Helper() {
    }

    /**
     * 视频全屏设置：只在 x5 扩展存在时生效
     */
    public void enableX5FullscreenFunc(WebView x5WebView) {
        if (x5WebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 1);
            x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }
}
