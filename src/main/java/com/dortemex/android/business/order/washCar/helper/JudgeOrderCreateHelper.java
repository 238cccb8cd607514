/*
 * Asks the shop gateway whether an order may be created for a given recId, then either runs the
 * caller's callback or shows the server's message in a dialog. One shared instance comes from
 * getInstance. judgeOrderCreate builds the URL from the gateway host plus a string resource, sends
 * recId as its only parameter, and handles the reply asynchronously. The helper keeps no state
 * between calls. The activity is held only weakly, so replies that arrive after it closes are
 * dropped.
 */
package com.dortemex.android.business.order.washCar.helper;

import android.app.Activity;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.washCar.model.JudgeOrderCreateModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 不允许订单创建判断
 */
public class JudgeOrderCreateHelper {

    /**
     * Private, so the holder's instance is the only one that can exist.
     */
    private JudgeOrderCreateHelper() {
    }

    public static JudgeOrderCreateHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * The JVM initializes this nested class on first use, so the instance is built once, on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static final JudgeOrderCreateHelper instance = new JudgeOrderCreateHelper();

        static JudgeOrderCreateHelper get() {
            return instance;
        }
    }

    /**
     * 不允许订单创建判断；请求失败、返回为空或允许创建时回调 callback，
     * 不允许时弹出返回的提示信息
     */
    public void judgeOrderCreate(Activity activity,String recId, IDispatchNotResultCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        String path = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources()
                .getString(R.string.business_order_car_wash_judge_order_create);
        // A weak reference lets the activity be collected while the request is pending; each
        // response method re-reads it before touching the UI.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        THHttpPlatFormRequest.builder(activity, path).params(params).response(new THHttpPlatFormResponse<JudgeOrderCreateModel>() {
            @Override
            public void success(JudgeOrderCreateModel resp) {
                Activity activity = activityRef.get();
                // If the activity is gone or finishing, the reply is dropped and the callback
                // never runs.
                if(activity == null || activity.isFinishing()) return;
                if(resp!= null && resp.isSuccess()){
                    if(callback!=null){
                        callback.callback();
                    }
                }else if (resp!= null){
                    String message = resp.getMessage();
                    // If ObjectUtil.checkNotNull rejects the message or the activity is not a
                    // TuhuShopBaseActivity, nothing is shown and the callback is not run either.
                    if (ObjectUtil.checkNotNull(message) && activity instanceof TuhuShopBaseActivity){
                        ((TuhuShopBaseActivity)activity).showMsgDialog("提示", message, "我知道了");
                    }
                }else {
                    if(callback!=null){
                        callback.callback();
                    }
                }
            }

            @Override
            public void failed(int errorCode, String message, String method) {
                // On failure the caller is still released through the callback, provided the
                // activity is alive.
                Activity activity = activityRef.get();
                if(activity == null || activity.isFinishing()) return;
                if(callback!=null){
                    callback.callback();
                }
            }
        }).build().get();
    }
}
