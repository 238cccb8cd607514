/*
 * Builder that turns a route string into an ARouter navigation. The constructor parses the string
 * once into path and, for scheme URLs, into query parameters in the bundle. The add and set
 * methods then adjust bundle, flags and request code, and openRouter starts the navigation with
 * whatever state has accumulated. A scheme URL whose scheme or host is not accepted leaves path
 * null, and openRouter then logs and returns null without navigating.
 */
package com.dortemex.android.business.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dialog.THDialogHelper;
import logging.Logger2;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * @description ：Router跳转
 *
 */

public class RouterNavigation {

    /**
     * Created on the first add call. setBundle replaces it outright, so calling setBundle after
     * construction discards parameters parsed from a scheme URL.
     */
    private Bundle bundle;
    private Context context;
    /**
     * Set only when the given context is an Activity; navigateTo needs it for request codes and
     * for the not-found dialog.
     */
    private Activity activity;
    private String path;
    private int flags;
    /**
     * Values of 0 or below, including this default of -1, mean no result is requested.
     */
    private int requestCode = -1;

    /**
     * 构造函数
     *
     * @param url 路由路径,以"/"开头的路径或者Scheme://Host/Path?Params形式
     */
    public RouterNavigation(@NonNull String url) {
        this(null, url);
    }

    /**
     * 构造函数
     *
     * @param contextIn 用于启动异常的提示页面
     * @param url       路由路径,以"/"开头的路径或者Scheme://Host/Path?Params形式
     */
    public RouterNavigation(Context contextIn, @NonNull String url) {
        this.context = contextIn;
        if (contextIn != null && contextIn instanceof Activity) {
            this.activity = (Activity) contextIn;
        }

        parseRouterUrl(url);
    }

    // 旧的H5路由转为通用web路由
    private String mapLegacyPath(String processPath) {
        // Only "/common/H5Route" is remapped, to RouterPaths webCommon; every other path passes
        // unchanged.
        if (TextUtils.equals(processPath, "/common/H5Route")) {
            return RouterPaths.PathGroup.PathConstants.webCommon;
        }
        return processPath;
    }

    // 确保Bundle存在
    private void ensureBundle() {
        if (ObjectUtil.checkNull(bundle)) bundle = new Bundle();
    }

    /**
     * Scheme有效
     */
    private enum RouterScheme {
        ShopAndroid {
            @Override
            public String routerScheme() {
                return "tuhushop";
            }
        },
        UserAndroid {
            @Override
            public String routerScheme() {
                return "tuhu";
            }
        };

        /**
         * Exact, case-sensitive match against the two scheme strings; a null scheme fails.
         */
        public static boolean isFollowingSchemeRules(String urlScheme) {
            RouterScheme[] routerSchemes = RouterScheme.values();
            for (RouterScheme routerScheme : routerSchemes) {
                if (TextUtils.equals(urlScheme, routerScheme.routerScheme())) {
                    return true;
                }
            }
            return false;
        }

        public abstract String routerScheme();
    }

    /**
     * Host有效
     */
    private enum RouterHost {
        ShopAndroid {
            @Override
            public String routerHost() {
                return "cn.dortemex.shop";
            }
        };

        /**
         * Only "cn.dortemex.shop" passes, matched exactly. A null host fails.
         */
        public static boolean isFollowingHostRules(String urlHost) {
            RouterHost[] routerHosts = RouterHost.values();
            for (RouterHost routerHost : routerHosts) {
                if (TextUtils.equals(urlHost, routerHost.routerHost())) {
                    return true;
                }
            }
            return false;
        }

        public abstract String routerHost();
    }

    public RouterNavigation setBundle(@NonNull Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public RouterNavigation addStringParams(@NonNull String key, @NonNull String value) {
        ensureBundle();
        bundle.putString(key, value);
        return this;
    }

    public RouterNavigation addIntParam(@NonNull String key, int value) {
        ensureBundle();
        bundle.putInt(key, value);
        return this;
    }

    public RouterNavigation addSerializableParam(@NonNull String key, @NonNull Serializable value) {
        ensureBundle();
        bundle.putSerializable(key, value);
        return this;
    }

    public RouterNavigation addBooleanParam(@NonNull String key, @NonNull boolean value) {
        ensureBundle();
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * Starting an activity from a non-Activity context needs a new task, so FLAG_ACTIVITY_NEW_TASK
     * is ORed in; for example, flag 0 with an application context becomes 0x10000000. That branch
     * does not store the context, so the one from the constructor stays in use.
     */
    public RouterNavigation setFlag(@NonNull Context context, int flag) {
        if (context != null && context instanceof Activity) {
            this.flags = flag;
            this.context = context;
            this.activity = (Activity) context;
        } else {
            this.flags = flag | Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        return this;
    }

    public RouterNavigation setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 核心的路由构造方法
     *
     * @description 构造方法中统一处理路径获取任务
     *
     * <pre>
     *      1.区分普通路径路由和形式路由（Scheme://Host/Path?Params）
     *      2.普通路径路由,路由使用和注册简单.尤其注意：path开头必须是"/"
     *      3.形式路由,路由可以增加约束条件Scheme和Host.
     *      　　　Scheme,须符合RouterScheme
     *      　　　Host,须符合RouterHost
     *      　　　Path,正常的路由地址
     * </pre>
     *
     * @param url 路由路径
     */
    private void parseRouterUrl(@NonNull String url) {
        try {
            // Paths starting with "/" are taken whole, query text included, and no parameters are
            // extracted from them.
            if (url.startsWith("/")) {
                this.path = url;
            } else {
                RouterUri orgRouterUri = new RouterUrlParser(url);
                // Returning early leaves path null, which openRouter treats as an empty route.
                if (!RouterScheme.isFollowingSchemeRules(orgRouterUri.getScheme()))
                    return;//限制Scheme
                if (!RouterHost.isFollowingHostRules(orgRouterUri.getHost()))
                    return;//限制Host

                this.path = mapLegacyPath(orgRouterUri.getPath());

                //目标页如果需要全参数，可以通过参数名为"allParams"获取
                addStringParams("allParams", orgRouterUri.getParamsStr());

                //目标页获取每一个query参数，需要注意特殊字符Encode
                Map<String, String> params = orgRouterUri.getQueryParams();
                Set<String> keys = params.keySet();
                // Each query key becomes its own string extra after allParams, so a query key
                // named "allParams" overwrites the full query string.
                for (String key : keys) {
                    addStringParams(key, orgRouterUri.getParam(key));
                }
            }
        } catch (Exception e) {
            // Any parse failure is printed and swallowed, and fields already set before the
            // failure remain.
            e.printStackTrace();
        }
    }

    @NonNull
    private Object navigateTo(@NonNull String path, Context context, int requestCode, Bundle bundle, int flags) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        // The default flags value 0 adds nothing to the postcard.
        if (flags > 0) {
            postcard.withFlags(flags);
        }
        Object result = null;
        NavigationCallback navigationCallback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                Logger2.v("路由:" + postcard.getPath() + "成功找到");
            }

            @Override
            public void onLost(Postcard postcard) {
                //反馈路由地址报错日志到DT：业务路由实现失败
                RouterHelper.reportDt(postcard.getPath());
                // The upgrade-prompt dialog appears only if an Activity is known; with a plain
                // context the lost path is only reported.
                if (activity != null) {
                    THDialogHelper.showOneButtonDialog(activity, "提示", "该版本暂不支持该功能，请升级到最新版本", "我知道了", false, dialog -> dismissDialog(dialog));
                }
            }

            private void dismissDialog(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onArrival(Postcard postcard) {
                Logger2.v("路由:" + postcard.getPath() + "跳转成功");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                Logger2.v("路由:" + postcard.getPath() + "拦截成功");
            }
        };
        // Chooses the navigation target in this order: the Activity (with or without a request
        // code), then any context, then ARouter's own default.
        if (activity != null) {
            // This overload returns nothing, so result stays null when a request code is used.
            if (requestCode > 0) {
                // The request code is also put into the extras, so the target page can read which
                // code it was opened with.
                postcard.withInt(RouterHelper.KEY_NAVIGATION_REQUEST_CODE, requestCode);
                postcard.navigation(activity, requestCode, navigationCallback);
            } else {
                result = postcard.navigation(activity, navigationCallback);
            }
        } else if (context != null) {
            result = postcard.navigation(context, navigationCallback);
        } else {
            result = postcard.navigation();
        }
        return result;
    }

    @NonNull
    public Object openRouter() {
        // An empty or null path, for example from a rejected scheme or host, stops here before
        // ARouter is called.
        if (TextUtils.isEmpty(path)) {
            Logger2.e("路由地址不能为空");
            return null;
        }
        return navigateTo(path, context, requestCode, bundle, flags);
    }
}
