/*
 * Starts prefetch requests as a side effect of routing and never interrupts a route. process looks
 * up the prefetch config item matched to the postcard and, when PrefetchUrlUtils says it needs
 * prefetching, dispatchPrefetch sends a tracking event and branches on the URL type of the item's
 * origin. For H5 and enhanced web view routes the postcard extras are first rewritten to carry
 * is_prefetch_bridge_switch=true and a routeJsParams bundle, which becomes the request input;
 * native routes pass the extras as they are. Each request is posted to the main looper and runs
 * later, independent of the route being continued.
 */
package com.dortemex.android.business.base.router.interceptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.prefetch.PrefetchConfigItem;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.utils.PrefetchUrlUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.prefetch.PrefetchManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Interceptor(name = "prefetch", priority = 10)
public class PrefetchRouteInteceptor implements IInterceptor {

    private static final String TAG = "PrefetchRouteInteceptor";

    // 预处理业务开关配置参数名
    private static final String PREFETCH_SWITCH_PARAM = "is_prefetch_bridge_switch";

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        try {

            PrefetchConfigItem item = PrefetchUrlUtils.getMatchedItem(postcard);


            // The item's configured origin, not the postcard path, becomes the routerUrl passed
            // down as the prefetch key.
            if (PrefetchUrlUtils.isNeedToPrefetch(item)) {

                // 原始链接
                String routerUrl = item.getOrigin();
                // 执行预请求操作
                dispatchPrefetch(routerUrl, postcard, callback);

            } else {

                callback.onContinue(postcard);
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any failure in matching or dispatch still continues the route; a null URL type makes
            // the switch throw and also ends here.
            callback.onContinue(postcard);
        }
    }

    /**
     * 发起预处理请求
     */
    private void dispatchPrefetch(String routerUrl, Postcard postcard, InterceptorCallback callback) {

        PrefetchUrlUtils.UrlType urlType = PrefetchUrlUtils.getUrlType(routerUrl);

        // Tracking failures are swallowed, so the branch below runs either way.
        try {

            JSONObject properties = new JSONObject();

            properties.put("routerUrl", routerUrl);

            properties.put("step", "页面路由匹配成功");

            SensorBuryData.track("performance_prefetch_monitor", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (urlType) {
            case H5_URL:
                prefetchH5(routerUrl, postcard, callback);
                break;
            case ENHANCED_WEBVIEW:
                prefetchEnhancedWebView(routerUrl, postcard, callback);
                break;
            case NATIVE:
                prefetchNative(routerUrl, postcard, callback);
                break;
            default:

                // Unrecognized types continue with the postcard unmodified and send no request.
                callback.onContinue(postcard);

                break;
        }
    }

    /**
     * 原生页面预处理
     */
    private void prefetchNative(String routerUrl, Postcard postcard, InterceptorCallback callback) {

        try {

            // 商家id、是否测试环境
            Map<String, Object> trackMap = new HashMap<>();
            // Shop id and test flag are captured at routing time and handed to the request as
            // tracking data.
            trackMap.put("shopId", THServiceManager.get(IBusinessBaseService.class).getShopId());
            trackMap.put("isTestEnv", BaseConstants.IS_TEST_ENV);

            // The posted request runs later on the main thread, while onContinue below proceeds at
            // once without waiting for it.
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable action = () -> launchNativePreRequest(postcard, routerUrl, trackMap);
            handler.post(action);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Native routes continue with the extras untouched; nothing is rewritten for them.
        callback.onContinue(postcard);
    }

    private static void launchNativePreRequest(Postcard postcard, String routerUrl, Map<String, Object> trackMap) {

        Bundle preParams = new Bundle();

        // Extras are read when the posted task runs, not when it is posted, so edits made to them
        // in between reach the request; with no extras an empty Bundle is sent.
        if (postcard.getExtras() != null) {

            preParams = postcard.getExtras();
        }

        PrefetchManager.getInstance().launchPreRequest(routerUrl, new Intent().putExtras(preParams), trackMap);
    }

    /**
     * H5页面预处理
     */
    private void prefetchH5(String routerUrl, Postcard postcard, InterceptorCallback callback) {

        // 步骤 1：拼接 is_prefetch_bridge_switch=true
        Postcard updatedPostcard = applyPrefetchToH5Config(postcard);

        // Step 1 has to run first because applyPrefetchToH5Config is what writes routeJsParams;
        // when no URL was rewritten the key may be absent, preParams is then null and
        // launchH5PreRequest sends nothing.
        try {

            if (postcard != null && postcard.getExtras() != null) {
                // 步骤 2：读取 extractH5QueryParams 提取到 routeJsParams 的参数
                Bundle preParams = postcard.getExtras().getBundle("routeJsParams");

                // 商家id、是否测试环境
                Map<String, Object> trackMap = new HashMap<>();
                trackMap.put("shopId", THServiceManager.get(IBusinessBaseService.class).getShopId());
                trackMap.put("isTestEnv", BaseConstants.IS_TEST_ENV);

                Handler handler = new Handler(Looper.getMainLooper());

                Runnable action = () -> launchH5PreRequest(routerUrl, preParams, trackMap);
                handler.post(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // updatedPostcard is the same object as postcard, whose extras were edited in place.
        callback.onContinue(updatedPostcard);
    }

    private static void launchH5PreRequest(String routerUrl, Bundle preParams, Map<String, Object> trackMap) {

        // A route without extracted params gets no prefetch at all.
        if (preParams == null) {
            return;
        }

        PrefetchManager.getInstance().launchPreRequest(routerUrl, new Intent().putExtras(preParams), trackMap);
    }

    /**
     * Follows the same steps as prefetchH5, except the switch goes into the decoded "path" extra
     * and routeJsParams comes from appendPrefetchSwitchToPath.
     */
    private void prefetchEnhancedWebView(String routerUrl, Postcard postcard, InterceptorCallback callback) {
        // 步骤 1：拼接 is_prefetch_bridge_switch=true
        Postcard updatedPostcard = appendPrefetchSwitchToPath(postcard);

        try {
            if (postcard != null && postcard.getExtras() != null) {
                // 步骤 2：读取 extractEwPathParams 提取到 routeJsParams 的参数
                Bundle preParams = postcard.getExtras().getBundle("routeJsParams");

                // 商家id、是否测试环境
                Map<String, Object> trackMap = new HashMap<>();
                trackMap.put("shopId", THServiceManager.get(IBusinessBaseService.class).getShopId());
                trackMap.put("isTestEnv", BaseConstants.IS_TEST_ENV);

                Handler handler = new Handler(Looper.getMainLooper());

                Runnable action = () -> launchEnhancedWebPreRequest(routerUrl, preParams, trackMap);
                handler.post(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onContinue(updatedPostcard);
    }

    private static void launchEnhancedWebPreRequest(String routerUrl, Bundle preParams, Map<String, Object> trackMap) {

        if (preParams == null) {
            return;
        }

        PrefetchManager.getInstance().launchPreRequest(routerUrl, new Intent().putExtras(preParams), trackMap);
    }

    /**
     * 拼接到 Postcard 的 Extras 中
     */
    private Postcard applyPrefetchToH5Config(Postcard postcard) {
        // A null postcard is handed back as is, and the caller continues with null.
        if (postcard == null) {
            return postcard;
        }

        try {
            Bundle extras = postcard.getExtras();
            if (extras == null) {
                return postcard;
            }

            // 尝试获取不同类型的URL配置
            if (extras.containsKey("H5Config")) {
                // 如果存在 H5Config 对象
                Serializable configObj = extras.getSerializable("H5Config");
                // Only an H5Config instance is rewritten; any other value under that key leaves
                // the extras untouched.
                if (configObj instanceof H5Config) {
                    H5Config config = (H5Config) configObj;

                    // 拼接各个URL字段
                    String releaseUrl = PrefetchUrlUtils.appendParamToUrl(config.getReleaseUrl(), PREFETCH_SWITCH_PARAM, "true");
                    String workUrl = PrefetchUrlUtils.appendParamToUrl(config.getWorkUrl(), PREFETCH_SWITCH_PARAM, "true");
                    String utUrl = PrefetchUrlUtils.appendParamToUrl(config.getUtUrl(), PREFETCH_SWITCH_PARAM, "true");

                    // 更新配置
                    config.setReleaseUrl(releaseUrl);
                    config.setWorkUrl(workUrl);
                    config.setUtUrl(utUrl);

                    // The config goes back under the same key, and routeJsParams is taken from the
                    // release URL after the switch was appended to it.
                    extras.putSerializable("H5Config", config);

                    // 调用 extractH5QueryParams 从 releaseUrl 提取参数到 routeJsParams
                    Bundle routeJsParams = PrefetchUrlUtils.extractH5QueryParams(releaseUrl);
                    extras.putBundle("routeJsParams", routeJsParams);

                    // 更新 Postcard 的 extras
                    postcard.with(extras);
                }
            } else {
                // 直接处理各个URL参数

                // 尝试从 extras 中获取URL参数 尝试针对URL值进行拼接
                String[] urlKeys = {"url", "reportUrl"};

                // "url" is tried before "reportUrl", and the break stops at the first http or
                // https value, so at most one key is rewritten; here params come from the URL
                // before the switch is added.
                for (String key : urlKeys) {
                    String url = extras.getString(key);
                    if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        String updatedUrl = PrefetchUrlUtils.appendParamToUrl(url, PREFETCH_SWITCH_PARAM, "true");
                        extras.putString(key, updatedUrl);

                        // 调用 extractH5QueryParams 从原始 URL 提取参数到 routeJsParams
                        Bundle routeJsParams = PrefetchUrlUtils.extractH5QueryParams(url);
                        extras.putBundle("routeJsParams", routeJsParams);

                        // 更新 Postcard 的 extras
                        postcard.with(extras);
                        break;
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return postcard;
    }

    /**
     * 路由拦截器中拼接到 path 参数
     */
    private Postcard appendPrefetchSwitchToPath(Postcard postcard) {
        if (postcard == null) {
            return postcard;
        }

        try {
            Bundle extras = postcard.getExtras();
            if (extras == null) {
                return postcard;
            }

            // 尝试从 path 参数中提取并拼接
            if (extras.containsKey("path")) {
                String path = extras.getString("path");
                if (!TextUtils.isEmpty(path)) {

                    // A malformed escape such as a lone "%" makes decode throw
                    // IllegalArgumentException, which the outer catch handles, leaving the path
                    // extra unchanged.
                    try {

                        // A path extra "%2Fpage%3Fa%3D1" decodes to "/page?a=1" before the switch
                        // is appended, and the decoded form replaces the stored value; "+" also
                        // decodes to a space.
                        String decodedPath = URLDecoder.decode(path, "UTF-8");

                        String updatedPath = PrefetchUrlUtils.appendParamToUrl(decodedPath, PREFETCH_SWITCH_PARAM, "true");

                        extras.putString("path", updatedPath);

                        // 调用 extractEwPathParams 从 path 提取参数到 routeJsParams
                        Bundle routeJsParams = PrefetchUrlUtils.extractEwPathParams(path);

                        // These params come from the original, still encoded path value, not from
                        // decodedPath.
                        extras.putBundle("routeJsParams", routeJsParams);

                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                }
            }

            // 更新 Postcard 的 extras
            postcard.with(extras);
            return postcard;
        } catch (Exception e) {
            e.printStackTrace();
            return postcard;
        }
    }
}
