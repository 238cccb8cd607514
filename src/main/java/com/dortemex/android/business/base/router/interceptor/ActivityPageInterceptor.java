/*
 * Redirects two employee pages to an enhanced web view when the app variant is LanHu and a remote
 * function switch is on. process checks each routed postcard: for those two paths it asks
 * FunctionSwitchManager for a named switch and settles the postcard only inside that callback,
 * either interrupting it and opening the URL built by navigateToEnhancedWeb, or letting it
 * continue. The web URL carries a fixed id plus a path parameter that joins a fixed page path with
 * the query or extra parameters of the original postcard, percent-encoded as one value. Any other
 * path, or any other variant, continues unchanged.
 */
package com.dortemex.android.business.base.router.interceptor;

import logging.Logger2;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.initconfig.AppVariantConfig;
import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.HashSet;
import java.util.Set;


/**
 * Activity页面拦截器
 * 拦截以下页面并跳转到增强版WebView：
 * - /businessEmployee/employeePerformance - 员工列表页面
 * - /businessEmployee/employeeDetail - 员工详情页面
 */
@Interceptor(name = "activity", priority = 4)
public class ActivityPageInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
        Logger2.v("Activity页面拦截器初始化成功");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();

        Logger2.v("ActivityPageInterceptor 处理路径: " + path);

        // 处理员工列表页面
        if (AppVariantConfig.isLanHu()
                && TextUtils.equals(path, "/businessEmployee/employeePerformance")) {
            FunctionSwitchManager.getInstance().queryFunctionState(
                    "employee_list_switch_h5_v2",
                    (isStaff) -> interceptStaffList(path, callback, postcard, isStaff)
            );
            // Returning without onContinue leaves the postcard pending until the switch callback
            // settles it.
            return;
        }

        // 处理员工详情页面
        if (AppVariantConfig.isLanHu()
                && TextUtils.equals(path, "/businessEmployee/employeeDetail")) {
            FunctionSwitchManager.getInstance().queryFunctionState(
                    "app_tech_manage_detail",
                    (isStaff) -> interceptStaffDetail(path, callback, postcard, isStaff)
            );
            return;
        }

        // 其他页面直接放行
        callback.onContinue(postcard);
    }

    /**
     * 拦截员工列表页面
     *
     * @param path      原始路径
     * @param callback  拦截器回调
     * @param postcard  路由卡片
     * @param isStaff   技管状态（true表示跳转到增强版WebView，false表示继续原有流程）
     */
    private void interceptStaffList(String path, InterceptorCallback callback,
                                    Postcard postcard, boolean isStaff) {
        if (isStaff) {
            // The interrupt below comes before navigation, so the original list page does not open
            // whatever happens next; shopIsFactory becomes the literal text of the flag, e.g.
            // "/tech-manage?isShowDialog=true".
            boolean isShowDialog = THServiceManager.get(IBusinessBaseService.class).shopIsFactory();
            Logger2.v("拦截员工列表页面: " + path);
            // 拦截原页面
            callback.onInterrupt(null);
            // 构建增强版WebView路径
            String ewPath = "/tech-manage?isShowDialog=" + isShowDialog;
            // 跳转到增强版WebView
            navigateToEnhancedWeb(postcard, "tuhushop:///common/enhancedWebView", "tech-management", ewPath);
        } else {
            // 放行
            callback.onContinue(postcard);
        }
    }

    /**
     * 拦截员工详情页面
     *
     * @param path      原始路径
     * @param callback  拦截器回调
     * @param postcard  路由卡片
     * @param isStaff   技管状态（true表示跳转到增强版WebView，false表示继续原有流程）
     */
    private void interceptStaffDetail(String path, InterceptorCallback callback,
                                      Postcard postcard, boolean isStaff) {
        if (isStaff) {
            Logger2.v("拦截员工详情页面: " + path);
            // 拦截原页面
            callback.onInterrupt(null);
            // 跳转到增强版WebView
            navigateToEnhancedWeb(postcard, "tuhushop:///common/enhancedWebView",
                    "tech-management", "/tech-manage/detail");
        } else {
            // 放行
            callback.onContinue(postcard);
        }
    }

    /**
     * 跳转到增强版WebView
     *
     * @param postcard   原路由卡片
     * @param baseUrl    基础URL
     * @param id         ID
     * @param ewPath     EW路径
     */
    private void navigateToEnhancedWeb(Postcard postcard, String baseUrl, String id, String ewPath) {
        try {
            // Returning here still leaves the caller's interrupt in place, so neither the original
            // page nor the web view opens.
            if (ObjectUtil.checkNull(baseUrl)
                    || ObjectUtil.checkNull(ewPath)) {
                return;
            }
            String webUrl = baseUrl;
            // 添加id参数
            if (ObjectUtil.checkNotNull(id)) {
                webUrl = webUrl + "?id=" + id;
            }
            // 添加path参数
            String responseStr = extractParamString(postcard);
            String separator = webUrl.contains("?") ? "&" : "?";
            webUrl = webUrl + separator + "path=";
            String encodeUrl = joinUrlParam(ewPath, responseStr);
            // Uri.encode escapes the whole joined path, so "/tech-manage/detail?a=1" becomes
            // "%2Ftech-manage%2Fdetail%3Fa%3D1" and reaches the web URL as one path value instead
            // of splitting into separate parameters.
            String encodedPath = Uri.encode(encodeUrl);
            webUrl += encodedPath;

            // When there is no top activity the router is called with a null context.
            if (BaseApplication.getInstance().getTopActivity() != null) {
                RouterNavigator.goAnyActivityByRouterUrl(
                        BaseApplication.getInstance().getTopActivity(), webUrl);
            } else {
                RouterNavigator.goAnyActivityByRouterUrl(null, webUrl);
            }
        } catch (Exception e) {
            // Failures while building or opening the URL are only logged; the postcard has already
            // been interrupted by then.
            Logger2.e("跳转EW页面失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Query parameters of the postcard URI are used whenever a URI exists. Extras are read only
     * when there is no URI. Empty URI values are skipped, and extras contribute toString() of each
     * non-null value. URI values are encoded here; the whole path is encoded once more later. On an
     * exception, whatever was built so far is returned.
     */
    private String extractParamString(Postcard postcard) {
        StringBuilder queryBuilder = new StringBuilder();
        try {
            Set<String> paramNames = new HashSet<>();
            Uri originalUri = postcard.getUri();
            if (originalUri != null) {
                Logger2.v("原始URI: " + originalUri.toString());
                Set<String> queryParamNames = originalUri.getQueryParameterNames();
                if (queryParamNames != null && !queryParamNames.isEmpty()) {
                    for (String paramName : queryParamNames) {
                        String paramValue = originalUri.getQueryParameter(paramName);
                        // Empty values are dropped and a repeated name yields its first value, so
                        // "?a=&b=2&b=3" gives only "b=2".
                        if (!TextUtils.isEmpty(paramValue)) {
                            appendQueryParam(queryBuilder, paramName, Uri.encode(paramValue));
                        }
                    }
                }
            } else {
                BaseBundle extras = postcard.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        Object value = extras.get(key);
                        if (value != null) {
                            appendQueryParam(queryBuilder, key, value.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e("提取参数失败: " + e.getMessage());
            e.printStackTrace();
        }
        return queryBuilder.toString();
    }

    private void appendQueryParam(StringBuilder builder, String key, String value) {
        // The separator goes only between pairs, so adding a=1 then b=2 gives "a=1&b=2" with no
        // leading "&".
        if (builder.length() > 0) {
            builder.append("&");
        }
        builder.append(key).append("=").append(value);
    }

    private String joinUrlParam(String url, String param) {
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        // "/tech-manage?isShowDialog=true" with "a=1" gives "/tech-manage?isShowDialog=true&a=1",
        // while "/tech-manage/detail" gives "/tech-manage/detail?a=1"; an empty param returns the
        // URL unchanged.
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + param;
    }
}
