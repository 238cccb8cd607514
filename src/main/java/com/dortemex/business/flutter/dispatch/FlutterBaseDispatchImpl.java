/*
 * Opens Flutter pages through FlutterBoost for the IBusinessFlutterBaseDispatch service that
 * ThServiceDeclare registers. One path builds an Intent for a cached-engine FlutterBoost
 * container, started from the current top activity. The other opens a page directly with
 * FlutterBoostRouteOptions. The URL entry points go through openFlutterRoute, which turns the
 * URL's path into the page name and its query into arguments. The shorter overloads fill in
 * defaults: request code -1, a null engine id, and true for transparent or opaque.
 */
package com.dortemex.business.flutter.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.business.flutter.FlutterBoostDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@ThServiceDeclare(api = IBusinessFlutterBaseDispatch.class)
public class FlutterBaseDispatchImpl implements IBusinessFlutterBaseDispatch {

    @Override
    public Intent getFlutterBoost(String url, Map<String, Object> urlParams, int requestCode, String engineId, boolean transparent) {
        // With no current activity there is nothing to build the Intent from, so callers get null
        // and must check for it.
        Activity topActivity = FlutterBoost.instance().currentActivity();
        if (topActivity == null) {
            return null;
        }

        Intent intent = null;
        // When transparent is true the Intent targets FlutterBoostActivity, and when it is false
        // it targets FlutterBoostDialog. Both keep the cached engine alive after the container is
        // destroyed and pass engineId as the container's unique id.
        if(transparent){
            intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                    .destroyEngineWithActivity(false)
                    .uniqueId(engineId)
                    .url(url)
                    .urlParams(urlParams)
                    .build(topActivity);
        }else {
            intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostDialog.class)
                    .destroyEngineWithActivity(false)
                    .uniqueId(engineId)
                    .url(url)
                    .urlParams(urlParams)
                    .build(topActivity);
        }
        return intent;
    }

    @Override
    public Intent getFlutterBoost(String url, Map<String, Object> urlParams, int requestCode) {
        return getFlutterBoost(url, urlParams, requestCode, null, true);
    }

    @Override
    public Intent getFlutterBoost(String url, Map<String, Object> urlParams) {
        return getFlutterBoost(url, urlParams, -1);
    }

    @Override
    public boolean isThFlutterRouter(String url) {
        // Matches by substring anywhere in the URL, so either marker appearing in the query string
        // also counts. A null or empty URL is never a Flutter route.
        return !TextUtils.isEmpty(url) &&  //判断是否需要跳flutter页面
                (url.contains("/th_flutter_router/") || url.contains("/businessShop/service"));
    }

    @Override
    public void startFlutterPage(String url) {
        openFlutterRoute(url);
    }

    @Override
    public boolean isThFlutterRouter(String hostName, String url) {
        // Same substring test as the one-argument isThFlutterRouter.
        return !TextUtils.isEmpty(url) &&  //判断是否需要跳flutter页面
                (url.contains("/th_flutter_router/") || url.contains("/businessShop/service"));
    }

    @Override
    public void startFlutterPage(String hostName, String url) {
        openFlutterRoute(url);
    }

    @Override
    public void startFlutterPage(String pageName, Map<String, Object> arguments, int requestCode, String engineId, boolean opaque) {
        // Opens the page at once through the FlutterBoost singleton instead of returning an
        // Intent.
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(pageName)
                .arguments(arguments)
                .requestCode(requestCode)
                .opaque(opaque)
                .build();
        FlutterBoost.instance().open(options);
    }

    @Override
    public void startFlutterPage(String pageName, Map<String, Object> arguments, int requestCode) {
        startFlutterPage(pageName, arguments, requestCode,null, true);
    }

    @Override
    public void startFlutterPage(String pageName, Map<String, Object> arguments) {
        startFlutterPage(pageName, arguments, -1);
    }

    /**
     * 根据url打开路由
     * @param url
     */
    private void openFlutterRoute(String url){
        // Example: a URL with path /th_flutter_router/detail and query
        // id=7&thRequestCodeForFlutter=12&thFlutterOpaque=0 gives page name
        // /th_flutter_router/detail, arguments {id: "7"}, request code 12 and opaque false.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();  //flutter 内部页面路由
        Map<String, Object> arguments = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        // Stays -1 when the parameter is absent, empty or not an integer, such as 12a.
        int requestCodeForFlutter = -1;
        boolean thFlutterOpaque = true;//默认为true
        //arguments:是参数的对象，不用对参数做处理
        if (names != null) {
            // Each name comes once and getQueryParameter returns the first value, so a repeated
            // key keeps only its first value. All argument values stay strings.
            for (String name : names) {
                if ("thRequestCodeForFlutter".equals(name)) {
                    String code = uri.getQueryParameter(name);
                    //外面传进来的 requestCode 是  requestCodeForFlutter
                    if (!TextUtils.isEmpty(code)) {
                        try {
                            requestCodeForFlutter = Integer.parseInt(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("thFlutterOpaque".equals(name)) {
                    try {
                        // getBooleanQueryParameter returns false only for 0 or false in any case,
                        // and true for any other value, including an empty one.
                        thFlutterOpaque = uri.getBooleanQueryParameter(name, true);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }else {
                    arguments.put(name, uri.getQueryParameter(name));
                }

            }
        }

        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(path)
                .arguments(arguments)
                .requestCode(requestCodeForFlutter)
                .opaque(thFlutterOpaque)
                .build();
        FlutterBoost.instance().open(options);
    }

}
