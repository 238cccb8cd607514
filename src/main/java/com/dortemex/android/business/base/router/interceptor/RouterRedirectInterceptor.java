/*
 * Acts as an ARouter interceptor that turns each outgoing route into one URL and asks
 * RouterRedirectManager whether that URL maps elsewhere. If it does, the new target is launched
 * and the original route is stopped. process drives the flow: resolveTargetUrl picks the URL from
 * the route's Uri, its extras, or its path plus extras. redirectTo then opens the result from an
 * Activity found by getActivityContext. The class keeps no per-route state, and whenever
 * resolution, matching or the redirect throws, the original route continues unchanged.
 */
package com.dortemex.android.business.base.router.interceptor;

import logging.Logger2;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.base.router.redirect.RouterRedirectManager;
import com.dortemex.android.lib.util.ObjectUtil;


/**
 * 路由重定向拦截器
 * 根据完整的路由 URL 检查是否需要重定向，需要时中断原路由并跳转到目标路由。
 */
@Interceptor(name = "redirect", priority = 2)
public class RouterRedirectInterceptor implements IInterceptor {

    private static final String LOG_TAG = "RouterRedirectInterceptor";

    /**
     * 初始化拦截器
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        // Only writes startup log lines and prepares no state, so routing does not depend on
        // anything done here.
        Logger2.i(LOG_TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
        Logger2.i(LOG_TAG, "🚀 路由重定向拦截器初始化成功");
        Logger2.i(LOG_TAG, "📌 优先级: 2 (低于登录拦截的，次高优先级,先于非登录拦截所有其他拦截器)");
        Logger2.i(LOG_TAG, "📌 灰度控制: 由 RouterRedirectManager 内部 redirectMapping.isOn() 控制");
        Logger2.i(LOG_TAG, "📌 死循环防护: 通过URL参数 appRouterRedirectCount 实现,最多5次重定向");
        Logger2.i(LOG_TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
    }

    /**
     * 解析目标URL
     * 对带 Uri 的路由、公共H5路由和普通路由路径做差异化处理。
     *
     * @param postcard Postcard 对象
     * @return 完整的目标 URL
     */
    private String resolveTargetUrl(Postcard postcard) {
        // Tries its sources in a fixed order and returns the first non-empty one, so the earlier
        // sources win when several are present.
        String path = postcard.getPath();
        Bundle extras = postcard.getExtras();
        Uri uri = postcard.getUri();

        // A Uri whose text differs from the path is taken as the full URL. A per-path parameter
        // from the extras is still preferred over it, and the Uri text is returned otherwise.
        if (uri != null && !uri.toString().equals(path)) {
            String realUrl = extractUrlParam(path, extras);
            if (!TextUtils.isEmpty(realUrl)) {
                Logger2.d(LOG_TAG, "✅ 从路由参数中提取真实URL: " + realUrl);
                return realUrl;
            }
            return uri.toString();
        }

        // For H5 paths the page address may sit in the extras under url or inside an H5Config. If
        // neither is found, the checks below still run.
        if (isH5Path(path)) {
            String realUrl = getUrlFromExtras(extras);
            if (!TextUtils.isEmpty(realUrl)) {
                return realUrl;
            }
        }

        String realUrl = extractUrlParam(path, extras);
        if (!TextUtils.isEmpty(realUrl)) {
            Logger2.d(LOG_TAG, "✅ 从路由参数中提取真实URL: " + realUrl);
            return realUrl;
        }

        // Last resort is the path with its extras as a query. For example, path /a/b with extras
        // {id=5, arouterKey=x} yields /a/b?id=5.
        return buildUrlWithParams(path, extras);
    }

    /**
     * 从 Bundle 中拼接参数到 URL
     */
    private String buildUrlWithParams(String basePath, Bundle extras) {
        // The result is null when ObjectUtil.checkNull flags the path, and process then hands that
        // null to the manager as the URL.
        if (ObjectUtil.checkNull(basePath)) {
            return null;
        }

        StringBuilder urlBuilder = new StringBuilder(basePath);

        if (extras != null && !extras.isEmpty()) {
            boolean hasParams = false;
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Null values and keys starting with arouter are skipped, keeping those entries
                // out of the query. Pairs follow the Bundle's keySet iteration order, and values
                // are appended with toString().
                if (value == null || key.startsWith("arouter")) {
                    continue;
                }

                // The first kept pair opens the query with ?, and later ones join with &. If every
                // pair is skipped, no ? is added.
                if (!hasParams) {
                    urlBuilder.append("?");
                    hasParams = true;
                } else {
                    urlBuilder.append("&");
                }

                urlBuilder.append(key).append("=").append(value.toString());
            }
        }

        return urlBuilder.toString();
    }

    /**
     * 从 Bundle 中获取URL地址
     * 优先查找 "url" 字段
     * 如果没有则查找 "H5Config" 对象,并使用其中的 releaseUrl
     *
     * @param extras 路由参数
     * @return URL 地址,如果没有则返回 null
     */
    private String getUrlFromExtras(Bundle extras) {
        if (extras == null) {
            return null;
        }

        // 优先方案: 检查是否有 url 字段
        if (extras.containsKey("url")) {
            // A non-empty url wins over H5Config. An empty one falls through to the H5Config
            // check.
            String url = extras.getString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        // 备选方案: 检查是否有 H5Config 对象
        if (extras.containsKey("H5Config")) {
            try {
                // The cast sits inside the try, so a value of another type stored under H5Config
                // is logged and treated as absent, giving null.
                H5Config h5Config = (H5Config) extras.get("H5Config");
                if (h5Config != null) {
                    String releaseUrl = h5Config.getReleaseUrl();
                    if (!TextUtils.isEmpty(releaseUrl)) {
                        return releaseUrl;
                    }
                }
            } catch (Exception e) {
                Logger2.e(LOG_TAG, "解析H5Config对象失败: " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * 解析路由路径中的实际URL参数
     * - 质检报告H5路由 → qualityCheckUrl
     *
     * @param path   路由路径
     * @param extras 路由参数
     * @return URL参数值
     */
    private String extractUrlParam(String path, Bundle extras) {
        // Without a path or extras there is nothing to look up.
        if (TextUtils.isEmpty(path) || extras == null) {
            return null;
        }

        try {
            Logger2.d(LOG_TAG, "📍 检查路由路径: " + path);

            // 根据路由路径选择 URL 参数名
            String urlKey;
            // Only the exact path /h5/qualityCheckH5Report has a parameter name. Every other path
            // gets null, and the method returns null.
            switch (path) {
                case "/h5/qualityCheckH5Report":
                    urlKey = "qualityCheckUrl";
                    break;
                default:
                    urlKey = null;
                    break;
            }

            if (!TextUtils.isEmpty(urlKey)) {
                // Bundle.getString returns null for a missing key or a non-String value, which
                // lands in the empty branch.
                String url = extras.getString(urlKey);
                if (!TextUtils.isEmpty(url)) {
                    Logger2.d(LOG_TAG, "📌 找到URL参数 [" + urlKey + "]: " + url);
                    return url;
                } else {
                    Logger2.d(LOG_TAG, "⚠️ URL参数 [" + urlKey + "] 为空");
                }
            } else {
                Logger2.d(LOG_TAG, "📌 路由路径 [" + path + "] 不需要提取URL参数");
            }
        } catch (Exception e) {
            Logger2.e(LOG_TAG, "解析路由路径URL参数异常: " + e.getMessage());
        }
        return null;
    }

    /**
     * 处理路由请求
     * 检查路由是否需要重定向，需要时中断原路由并跳转到目标路由。
     *
     * @param postcard 路由请求
     * @param callback 拦截回调
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();

        // A route with no path is passed on untouched, without any URL lookup.
        if (TextUtils.isEmpty(path)) {
            callback.onContinue(postcard);
            return;
        }

        long startTime = System.currentTimeMillis();

        try {
            // 构建完整 URL 并检查是否需要重定向
            String originalUrl = resolveTargetUrl(postcard);

            Logger2.d(LOG_TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
            Logger2.d(LOG_TAG, "🔍 拦截器处理路由: " + path);
            Logger2.d(LOG_TAG, "🔍 完整URL: " + originalUrl);

            // A result equal to the input means no redirect; TextUtils.equals also counts two
            // nulls as equal. Any other result is treated as a new target.
            String redirectUrl = RouterRedirectManager.getInstance().redirectIfNeeded(originalUrl);

            // 判断是否需要重定向
            if (!TextUtils.equals(originalUrl, redirectUrl)) {
                // 需要重定向
                long executeTime = System.currentTimeMillis() - startTime;

                // The new target is opened before onInterrupt. If redirectTo throws, onInterrupt
                // is skipped and the catch below continues the original route instead.
                Logger2.i(LOG_TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
                Logger2.i(LOG_TAG, "✅ 路由重定向匹配成功");
                Logger2.i(LOG_TAG, "📍 原始路由: " + originalUrl);
                Logger2.i(LOG_TAG, "📍 目标路由: " + redirectUrl);
                Logger2.i(LOG_TAG, "📍 拦截器耗时: " + executeTime + "ms");
                Logger2.i(LOG_TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");

                // 执行重定向: 跳转到目标路由
                redirectTo(postcard, redirectUrl);

                // 重定向成功后中断当前路由请求
                callback.onInterrupt(null);
            } else {
                // 不需要重定向，继续执行原路由
                long executeTime = System.currentTimeMillis() - startTime;
                Logger2.d(LOG_TAG, "✓ 路由无需重定向,继续执行 (耗时: " + executeTime + "ms)");
                Logger2.d(LOG_TAG, "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━");
                callback.onContinue(postcard);
            }
        } catch (Exception e) {
            // Any failure while resolving, matching or redirecting falls back to the original route, so routing
            // never stops because of this interceptor.
            Logger2.e(LOG_TAG, "❌ 拦截器处理异常: " + e.getMessage());
            e.printStackTrace();
            // 异常时继续执行原路由
            callback.onContinue(postcard);
        }
    }

    /**
     * 执行重定向: 直接跳转到目标路由
     *
     * @param postcard       原路由请求
     * @param redirectRouter 重定向到的目标路由
     */
    private void redirectTo(Postcard postcard, String redirectRouter) {
        try {
            // Any failure here, including the missing-Activity case, is rethrown as a
            // RuntimeException so that process falls back to the original route.
            android.app.Activity activity = getActivityContext(postcard);
            if (activity == null) {
                Logger2.e(LOG_TAG, "❌ 无法获取 Activity 上下文,取消重定向");
                throw new IllegalStateException("No Activity context for redirect");
            }

            Logger2.d(LOG_TAG, "🚀 执行重定向跳转: " + redirectRouter);
            // The original route's request code is forwarded from its extras, defaulting to -1
            // when the key is absent.
            RouterNavigator.goAnyActivityByRouterUrl(activity, redirectRouter, postcard.getExtras().getInt(RouterNavigator.KEY_NAVIGATION_REQUEST_CODE, -1));
        } catch (Exception e) {
            Logger2.e(LOG_TAG, "❌ 执行重定向跳转异常: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private android.app.Activity getActivityContext(Postcard postcard) {
        // Prefers the Context the route was built with when it is an Activity, then the
        // application's top Activity. The result is null only when both fail.
        if (postcard.getContext() instanceof android.app.Activity) {
            Logger2.d(LOG_TAG, "📱 从 Postcard 获取 Activity");
            return (android.app.Activity) postcard.getContext();
        }

        android.app.Activity topActivity = BaseApplication.getInstance().getTopActivity();
        if (topActivity != null) {
            Logger2.d(LOG_TAG, "📱 从 BaseApplication 获取栈顶 Activity");
            return topActivity;
        }

        Logger2.i(LOG_TAG, "⚠️ 无法获取 Activity 上下文");
        return null;
    }

    private boolean isH5Path(String path) {
        // Matching is by substring anywhere in the path, so any path containing /h5/common, such
        // as /x/h5/commonTransparent, counts as an H5 path.
        return ! TextUtils.isEmpty(path) && (path.contains("/common/h5") || path.contains("/h5/commonOrigin")
                || path.contains("/h5/common") || path.contains("/h5/commonTransparent"));
    }
}
