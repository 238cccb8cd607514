/*
 * Factory Flutter calls to build the web platform view, using the codec given to the constructor
 * to decode creation arguments.
 */
package com.dortemex.flutter.thf_libbase_plugin.webView;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class WebViewPlatformViewFactory extends PlatformViewFactory {
    public WebViewPlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    /**
     * WebView形式的原生视图
     *
     * @param context
     * @param viewId
     * @param args    flutter传过来的参数
     * @return
     */
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Builds a new wrapper on every call, while the view inside it comes from the service.
        return new WebViewPlatformView(context, args);
    }
}
