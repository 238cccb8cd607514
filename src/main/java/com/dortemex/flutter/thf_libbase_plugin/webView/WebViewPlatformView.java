/*
 * Wraps a native view as a Flutter PlatformView. The constructor turns the creation arguments into
 * a string-keyed map, asks the ThfLibBasePluginService implementation for a view, and getView
 * hands that view to Flutter. The remaining callbacks defer to the interface defaults, and dispose
 * does nothing.
 */
package com.dortemex.flutter.thf_libbase_plugin.webView;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBasePluginService;

import io.flutter.plugin.platform.PlatformView;
import logging.Logger2;

import java.util.HashMap;

public class WebViewPlatformView implements PlatformView {

    /**
     * Stays null if no service is registered or the conversion throws, and getView then returns
     * null.
     */
    private View platformView;

    WebViewPlatformView(Context context, Object args) {
        Logger2.i(String.format("WebViewPlatformView params: %s", args));
        try {
            // A fastjson serialise-and-parse round trip turns whatever the codec delivered into a
            // HashMap of the expected type. A failure is caught below and leaves no view.
            HashMap<String, Object> params = JSON.parseObject(JSON.toJSONString(args), new TypeReference<HashMap<String, Object>>() {
            });
            ThfLibBasePluginService service = THServiceManager.get(ThfLibBasePluginService.class);
            if (service != null) {
                platformView = service.getWebView(context, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        return this.platformView;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onFlutterViewAttached(View view) {
        PlatformView.super.onFlutterViewAttached(view);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }
}
