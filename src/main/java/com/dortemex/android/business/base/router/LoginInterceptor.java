/*
 * Router interceptor that checks login state on every navigation. A logged-in user always
 * proceeds, and the jump is recorded as a "router_jump" click event with the target path.
 * Otherwise only a fixed set of login, debug and web-page routes may proceed, and every other
 * route is interrupted.
 */
package com.dortemex.android.business.base.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

public class LoginInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        AppLog.v("登录拦截器");
        String path = postcard.getPath();
        // Login state is read on each jump, so a login or logout takes effect on the very next
        // navigation.
        boolean isLogin = THServiceManager.get(ILoginDispatch.class).getIsLogin();
        if (isLogin){
            callback.onContinue(postcard);
            SensorTracker.trackClickElement("router_jump",path,"","");
        }else {
            // pages reachable without login
            switch (path){
                case "/debug/index":
                case "/login/login":
                case "/login/resetPwd":
                case "/login/selectUserType":
                case "/common/enhancedWebView":
                case "/common/h5":
                case "/h5/commonOrigin":
                    callback.onContinue(postcard);
                    break;
                // Any route not listed above is stopped for logged-out users; a page that must
                // open before login needs its path added as another case.
                default:
                    callback.onInterrupt(null);
                    break;
            }
        }
    }

    @Override
    public void init(Context context) {
        AppLog.v("路由登录拦截器初始化成功");
    }
}
