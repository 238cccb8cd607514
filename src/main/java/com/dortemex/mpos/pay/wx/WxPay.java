/*
 * Starts a WeChat app payment and turns the result broadcast back into PayResponse callbacks.
 * Either constructor stores the PayType and PayResponse in the inherited fields and registers a
 * local broadcast receiver for WX_PAY_NOTICE. pay() hands json.payReq to the WeChat SDK, or opens
 * a download page when the installed app reports too low an API level. A later broadcast carrying
 * WX_PAY_RESULT is mapped to onSuccess or onFailure, with the inherited isH5Callback flag passed
 * through. clear() unregisters the receiver, after which no results are delivered.
 */
package com.dortemex.mpos.pay.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortemex.mpos.R;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.model.PayInfo;
import com.dortemex.mpos.pay.PayImpl;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.callback.PayResponse;
import com.dortemex.mpos.utils.MetaLoader;
import com.dortemex.mpos.utils.WLToastUtil;

public class WxPay extends PayImpl {

    /**
     * Action the result broadcast must carry; both constructors register for it and the receiver
     * matches on it.
     */
    public static final String WX_PAY_NOTICE = "wx_pay_notify";
    public static final String WX_PAY_RESULT = "wx_pay_code";
    /**
     * Fallback when the broadcast lacks the code extra; it matches no case in the receiver, so
     * such a broadcast triggers no callback.
     */
    public static final int WX_PAY_DEFAULT_CODE = 213;

    /**
     * Uses a fixed PayType built from "WX_APP". The receiver field is initialised before this body
     * runs, so it is non-null when registered.
     */
    public WxPay(PayResponse pay_response) {
        payType = new PayType("WX_APP");
        payResponse = pay_response;
        // 监听微信支付返回的信息
        LocalBroadcastManager.getInstance(PayInit.getContext())
                .registerReceiver(mWeixinPayReceiver, new IntentFilter(WX_PAY_NOTICE));
    }


    public WxPay(PayType pay_type, PayResponse pay_response) {
        payType = pay_type;
        payResponse = pay_response;
        // 监听微信支付返回的信息
        LocalBroadcastManager.getInstance(PayInit.getContext())
                .registerReceiver(mWeixinPayReceiver, new IntentFilter(WX_PAY_NOTICE));
    }

    /**
     * 判断是否安装应用
     */
    public static boolean isWXAppInstalledAndSupported() {
        // The result comes only from isWXAppInstalled; the API-level check that pay() performs is
        // not made here.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(PayInit.getContext(), null);
        msgApi.registerApp(MetaLoader.getInstance().getWx_app_id());
        return msgApi.isWXAppInstalled();
    }


    /**
     * Stays registered with the local broadcast manager until clear() unregisters it and sets it
     * to null.
     */
    private BroadcastReceiver mWeixinPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (WX_PAY_NOTICE.equals(intent.getAction())) {
                // 获取支付返回的结果码
                int code = intent.getIntExtra(WX_PAY_RESULT, WX_PAY_DEFAULT_CODE);
                // Codes map to PayType codes as 0 to 1 (success), -1 to -1 and -2 to -2 (both
                // failures); any other value, including the default 213, calls nothing.
                switch (code) {
                    case 0://支付成功
                        if (payResponse != null) {
                            if (payType != null) {
                                payType.setCode(1);
                            }
                            // Both branches only pass the inherited isH5Callback value as the
                            // second argument.
                            if (!isH5Callback)
                                payResponse.onSuccess(payType, false);
                            else
                                payResponse.onSuccess(payType, true);
                        }
                        break;
                    case -1://支付失败
                        if (payResponse != null) {
                            if (payType != null) {
                                payType.setCode(-1);
                            }
                            if (!isH5Callback)
                                payResponse.onFailure(payType, false);
                            else
                                payResponse.onFailure(payType, true);
                        }
                        break;
                    case -2://支付取消
                        if (payResponse != null) {
                            if (payType != null) {
                                payType.setCode(-2);
                            }
                            if (!isH5Callback)
                                payResponse.onFailure(payType, false);
                            else
                                payResponse.onFailure(payType, true);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void clear() {
        // Because the field is nulled after the first call, a second clear() skips unregistering.
        if (mWeixinPayReceiver != null) {
            LocalBroadcastManager.getInstance(PayInit.getContext()).unregisterReceiver(mWeixinPayReceiver);
            mWeixinPayReceiver = null;
        }
        super.clear();
    }

    @Override
    public void pay(PayInfo json, boolean isMustH5) {
        // The inherited pay step runs before the context check, so it happens even when no request
        // is sent.
        super.pay(json, isMustH5);

        if (PayInit.getContext() == null) return;
        //初始化微信SDK
        final IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(PayInit.getContext(), null);
        // The same app id is registered here and copied into payReq below, so the request matches
        // the registered app.
        mIWXAPI.registerApp(MetaLoader.getInstance().getWx_app_id());
        // Only an app reporting at least this API level receives the request; otherwise a toast is
        // shown and the user is sent to a download page.
        if (mIWXAPI.getWXAppSupportAPI() >= 0x22000001) {
            json.payReq.appId = MetaLoader.getInstance().getWx_app_id();
            mIWXAPI.sendReq(json.payReq);
        } else {

            WLToastUtil.showInCenter(PayInit.getContext(), PayInit.getContext().getString(R.string.weixin_setup));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK lets startActivity work when PayInit's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(PayInit.getContext().getString(R.string.weixin_url));
            intent.setData(content_url);
            PayInit.getContext().startActivity(intent);

        }
    }
}
