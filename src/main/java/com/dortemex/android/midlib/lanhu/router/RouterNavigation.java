/*
 * Fluent wrapper around ARouter navigation. The constructor takes either a plain "/..." route or a
 * full URL; a URL is parsed, checked against the accepted schemes and host, and its path is mapped
 * and its query parameters copied into the bundle. Chained setters add parameters, a request code
 * and intent flags. openRouter then builds a Postcard and chooses a navigation overload based on
 * whether an Activity, a plain Context or neither is held. The bundle is created lazily and shared
 * by every add call, while setBundle replaces it outright.
 */
package com.dortemex.android.midlib.lanhu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.lib.dialog.DialogUtil;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;

import java.io.Serializable;

/**
 * 路由跳转路由上使用-简单封装，按需使用
 */

public class RouterNavigation {
    /**
     * 目标地址路由路径
     */
    private String path;
    /**
     * 请求传递的参数
     */
    private Bundle bundle;
    /**
     * 请求requestcode，如果配了，会使用startActForResult
     */
    private int requestCode = -1;
    /**
     * 路由上下文对象
     */
    private Context context;
    /**
     * 如果传递context必须是activity，会缓存起来在startActForResult使用
     */
    private Activity activity;
    /**
     * 跳转使用的Intent flags
     */
    private int flags;

    /**
     * context为Activity时会缓存起来用于跳转
     */
    public RouterNavigation(Context context, String targetPath) {
        // A non-Activity context is still kept, and navigate falls back to it when no activity is
        // set.
        this.context = context;
        if (this.context != null && context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        // A null targetPath makes startsWith throw inside the try; the exception is caught, so
        // path stays null and openRouter later logs and returns null.
        parseRouterUrl(targetPath);
    }

    public RouterNavigation(String targetPath) {
        this(null, targetPath);
    }

    private void parseRouterUrl(String targetPath) {
        try {
            // A leading "/" means a bare route: it is used as is, with no scheme or host check and
            // no parameter extraction.
            if (targetPath.startsWith("/")) {
                this.path = targetPath;
                return;
            }
            RouterUri routerUrl = new RouterUrlParser(targetPath);
            if (!RouterScheme.isFollowingSchemeRules(routerUrl.getScheme()))
                return;
            if (!RouterHost.isFollowingHostRules(routerUrl.getHost()))
                return;
            // Only "/common/H5Route" is rewritten, to "/h5/common"; every other path passes
            // unchanged.
            this.path = mapLegacyPath(routerUrl.getPath());
            // The raw parameter string is stored under "allParams" before the loop, so a query key
            // literally named "allParams" overwrites it.
            this.addStringParams("allParams", routerUrl.getParamsStr());
            for (String key : routerUrl.getQueryParams().keySet()) {
                this.addStringParams(key, routerUrl.getParam(key));
            }
        } catch (Exception e) {
            // The exception is swallowed, so any path or parameters set before it remain in place.
            e.printStackTrace();
        }

    }

    /**
     * 将老版本的H5路由映射为新路由
     */
    private String mapLegacyPath(String path) {
        return TextUtils.equals(path, "/common/H5Route") ? "/h5/common" : path;
    }

    /**
     * 设置requestCode，大于0时使用startActForResult跳转
     *
     * @param requestCode requestCode
     * @return 路由器操作
     */
    public RouterNavigation setRequestCode(int requestCode) {
        // navigate uses result-returning navigation only when this is above 0 and an activity is
        // held; the default of -1 and a value of 0 both mean plain navigation.
        this.requestCode = requestCode;
        return this;
    }


    /**
     * 添加String参数
     *
     * @param key   key
     * @param value value
     * @return 路由器操作
     */
    public RouterNavigation addStringParams(String key, String value) {
        // The lazy bundle lets successive add calls accumulate into one Bundle.
        ensureBundle();
        bundle.putString(key, value);
        return this;
    }

    /**
     * 添加布尔型参数
     *
     * @param key   key
     * @param value value
     * @return 路由器操作
     */
    public RouterNavigation addBooleanParam(String key, boolean value) {
        ensureBundle();
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * 添加整型参数
     */
    public RouterNavigation addIntParam(String key, int value) {
        ensureBundle();
        bundle.putInt(key, value);
        return this;
    }

    /**
     * 添加Serializable参数
     *
     * @param key   key
     * @param value value
     * @return 路由器操作
     */
    public RouterNavigation addSerializableParam(String key, Serializable value) {
        ensureBundle();
        bundle.putSerializable(key, value);
        return this;
    }


    /**
     * @param bundle bundle
     * @return 路由器操作
     */
    public RouterNavigation setBundle(Bundle bundle) {
        // This replaces the whole bundle, dropping parameters added earlier, including those
        // parsed from the URL; passing null makes the next add call start a fresh one.
        this.bundle = bundle;
        return this;
    }

    /**
     * @param context context
     * @param flags flags
     * @return 路由器操作
     */
    public RouterNavigation setFlag(Context context, int flags) {
        // An Activity replaces both stored contexts; any other context is not stored and only
        // forces the new-task flag, e.g. an application context with flags 0 gives
        // FLAG_ACTIVITY_NEW_TASK.
        if (context != null && ((context instanceof Activity))) {
            this.context = context;
            this.activity = (Activity) this.context;
        } else {
            //非Activity上下文需要新任务栈
            flags = flags | Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        // Flags overwrite any earlier setFlag value rather than being combined with it.
        this.flags = flags;
        return this;
    }

    /**
     * 进行路由跳转
     */
    public Object openRouter() {
        // path is empty or null when the constructor rejected or failed to parse the URL.
        if (TextUtils.isEmpty(path)) {
            AppLog.e("路由地址不能为空");
            return null;
        }
        return navigate(path, context, requestCode, bundle, flags);
    }

    /**
     * 进行路由跳转
     */
    private Object navigate(String path, Context context, int requestCode, Bundle bundle,
                            int flags) {
        Object returObject = null;
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        // The default of 0 means no flags are applied.
        if (flags > 0) {
            postcard.withFlags(flags);
        }

        NavigationCallback callback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                AppLog.v("路由:" + postcard.getPath() + "成功找到");
            }

            /**
             * 路由找不到时，提示升级到最新版本
             * */
            @Override
            public void onLost(Postcard postcard) {
                // The upgrade dialog needs an activity; with only a plain context, a lost route
                // shows nothing from here.
                if (activity != null) {
                    DialogUtil.showOneButtonDialog(activity, "提示", "请升级到最新版本", "我知道了", false,
                            this::dismissDialog);
                }
            }

            private void dismissDialog(BaseDialog baseDialog) {
                baseDialog.dismiss();
            }

            @Override
            public void onArrival(Postcard postcard) {
                AppLog.v("路由:" + postcard.getPath() + "跳转成功");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                AppLog.v("路由:" + postcard.getPath() + "拦截成功");
            }
        };

        // Overload order: activity with requestCode > 0, then activity, then context, then none;
        // the last form passes no callback, so none of the logs or the lost-route dialog run.
        if (activity != null) {
            if (requestCode > 0) {
                // This overload returns nothing, so openRouter yields null for result navigation.
                postcard.navigation(activity, requestCode, callback);
            } else {
                // The returned object is whatever ARouter's navigation gives back and is passed
                // through openRouter unchanged.
                returObject = postcard.navigation(activity, callback);
            }
        } else if (context != null) {
            returObject = postcard.navigation(context, callback);
        } else {
            returObject = postcard.navigation();
        }

        return returObject;
    }

    private void ensureBundle() {
        // Creates the bundle only when checkNull reports it missing, so existing parameters are
        // kept.
        if (ObjectUtil.checkNull(bundle)) {
            bundle = new Bundle();
        }
    }

    /**
     * 支持的路由scheme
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

        public abstract String routerScheme();

        /**
         * The comparison uses TextUtils.equals against each constant, so it is exact and
         * case-sensitive, and a null scheme matches nothing.
         */
        public static boolean isFollowingSchemeRules(String scheme) {
            RouterScheme[] values = RouterScheme.values();
            for (RouterScheme value : values) {
                if (TextUtils.equals(scheme, value.routerScheme()))
                    return true;
            }
            return false;
        }
    }

    private enum RouterHost {
        ShopAndroid {
            @Override
            public String routerHost() {
                return "cn.dortemex.shop";
            }
        };

        public abstract String routerHost();

        /**
         * "cn.dortemex.shop" is the only accepted host, and it is used with either accepted scheme.
         */
        public static boolean isFollowingHostRules(String host) {
            // The match is exact and case-sensitive, and a null host returns false.
            RouterHost[] values = RouterHost.values();
            for (RouterHost value : values) {
                if (TextUtils.equals(host, value.routerHost()))
                    return true;
            }
            return false;
        }
    }


}
