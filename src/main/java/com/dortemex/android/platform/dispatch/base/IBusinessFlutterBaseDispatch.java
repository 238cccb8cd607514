package com.dortemex.android.platform.dispatch.base;

import android.content.Intent;
import java.util.Map;

/**
 * Opens Flutter pages and tells whether a route belongs to Flutter.
 */
public interface IBusinessFlutterBaseDispatch {
    Intent getFlutterBoost(String str, Map<String, Object> urlParams, int i, String engineId, boolean transparent);

    Intent getFlutterBoost(String str, Map<String, Object> urlParams, int i);

    Intent getFlutterBoost(String str, Map<String, Object> urlParams);

    boolean isThFlutterRouter(String url);

    void startFlutterPage(String str);

    boolean isThFlutterRouter(String hostName, String url);

    void startFlutterPage(String hostName, String url);

    void startFlutterPage(String str, Map<String, Object> map, int i, String str2, boolean zz);

    void startFlutterPage(String str, Map<String, Object> map, int i);

    void startFlutterPage(String str, Map<String, Object> map);
}
