/*
 * ARouter interceptor that gates every navigation on login state. A logged-in user passes every
 * route, and each jump is recorded as a "router_jump" click event with its path. A logged-out user
 * may only open a fixed whitelist of debug, login and web-page routes, and any other path is
 * interrupted.
 */
package com.dortemex.android.midlib.lanhu.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.thbase.lanhu.user.UserManager;

public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        AppLog.v("登录拦截器");

        String path=postcard.getPath();

        //如果是已登录状态下，走路由埋点
        if(UserManager.getInstance().getIsLogin()){
            // The route continues before the tracking call, so tracking runs after navigation has
            // been allowed to proceed.
            callback.onContinue(postcard);
            AnalyticsTracker.trackClickElement("router_jump",path,"","");
            return;
        }

        //未登录状态下
        boolean isContinue=false;

        // The whitelisted cases fall through to one assignment; any other path, e.g.
        // "/order/list", leaves isContinue false.
        switch (path){
            case "/debug/index":
            case "/login/login":
            case "/login/selectUserType":
            case "/login/resetPwd":
            case "/common/enhancedWebView": //增强型h5页面
            case "/common/h5": //h5页面

                isContinue=true;
        }

        //登录拦截
        if(isContinue){
            callback.onContinue(postcard);
        }else{
            // The interrupt carries no exception, only the refusal.
            callback.onInterrupt(null);
        }
    }

    @Override
    public void init(Context context) {
        AppLog.v("路由登录拦截器初始化成功");
    }
}
