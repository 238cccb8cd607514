/*
 * Gates every ARouter navigation on login state. Each jump is first reported to the usability
 * tracker when one is registered. A logged-in user always continues, and the jump is logged as a
 * "router_jump" click. A logged-out user may only reach a fixed set of login, debug and web-view
 * paths.
 */
package com.dortemex.android.business.base.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

@Interceptor(priority = 1, name = "login")
public class LoginInterceptor implements IInterceptor {


    @Override
    public void init(Context context) {
        Logger2.v("路由登录拦截器初始化成功");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Logger2.v("登录拦截器");
        String path = postcard.getPath();
        // This report comes before the login check, so blocked jumps are tracked too.
        if(THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
            THServiceManager.get(ITrackUsabilityDispatch.class).trackRepeatOperation(path,"跳转页面");
        }

        // The service is used without a null check, so it must be registered before any
        // navigation.
        IBusinessBaseService businessBaseService = THServiceManager.get(IBusinessBaseService.class);
        if (businessBaseService.getIsLogin()) {
            callback.onContinue(postcard);
            //埋点
            SensorBuryData.trackClickElement("router_jump", path, "", "");

        } else {
            switch (path) {
                case "/debug/index":
                case "/login/home":
                case "/login/selectUserType":
                case "/common/enhancedWebView":
                case "/h5/commonOrigin":
                case "/login/resetPwd":
                case "/login/login":
                    callback.onContinue(postcard);
                    break;

                default:
                    // Other paths are dropped with a null reason; no login page is opened here.
                    callback.onInterrupt(null);
                    break;
            }
        }
    }

}
