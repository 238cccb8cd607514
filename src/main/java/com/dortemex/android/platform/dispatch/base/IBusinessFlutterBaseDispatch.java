package com.dortemex.android.platform.dispatch.base;

import android.content.Intent;
import java.util.Map;

/**
 * Opens Flutter pages and tells whether a route belongs to Flutter.
 */
public interface IBusinessFlutterBaseDispatch {
    Intent getFlutterBoost(String url, Map<String, Object> urlParams, int requestCode, String engineId, boolean transparent);

    Intent getFlutterBoost(String url, Map<String, Object> urlParams, int requestCode);

    Intent getFlutterBoost(String url, Map<String, Object> urlParams);

    boolean isThFlutterRouter(String url);

    void startFlutterPage(String url);

    boolean isThFlutterRouter(String hostName, String url);

    void startFlutterPage(String hostName, String url);

    void startFlutterPage(String pageName, Map<String, Object> arguments, int requestCode, String engineId, boolean opaque);

    void startFlutterPage(String pageName, Map<String, Object> arguments, int requestCode);

    void startFlutterPage(String pageName, Map<String, Object> arguments);
}
