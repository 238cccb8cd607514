/*
 * Runs an Alipay payment through the Alipay SDK and turns its result into calls on the PayResponse
 * callback. pay records the H5 flag through the base class, then starts a new thread that calls
 * the blocking PayTask.payV2 with the order string and hops back to the activity's UI thread to
 * read the result status. The status sets the code on the shared PayType before onSuccess or
 * onFailure receives it, with the H5 flag passed on as the second argument.
 */
package com.dortemex.mpos.pay.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.model.PayInfo;
import com.dortemex.mpos.pay.PayImpl;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.callback.PayResponse;
import com.dortemex.mpos.utils.WLToastUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class Alipay extends PayImpl {


    /**
     * Creates its own result object named AilPay, which starts with CODE_FAILURE.
     */
    public Alipay(PayResponse payResponse) {
        this.payResponse = payResponse;
        this.payType = new PayType(PayType.AilPay);
    }

    /**
     * Uses the caller's result object, so the code set after payment is visible to whoever holds
     * it.
     */
    public Alipay(PayType payType, PayResponse payResponse) {
        this.payType = payType;
        this.payResponse = payResponse;
    }


    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo, final boolean isH5Callback) {
        super.pay(activity, payInfo, isH5Callback);
        // A null activity returns at once and the callback is never called.
        if (activity == null) return;
        final WeakReference<Activity> reference = new WeakReference<>(activity);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(reference.get());
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(payInfo.orderInfo, true);
                // Result handling runs on the UI thread through the activity passed in, so
                // callbacks are not invoked on the payment thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(result.toString())){
                            ResultV2 resultObj = new ResultV2(result);
                            String resultStatus = resultObj.getResultStatus();
                            // resultStatus 为“9000”代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // Success sets CODE_SUCCESS (1); the second onSuccess argument
                                // always equals isH5Callback, as does onFailure's below.
                                if (payResponse != null){
                                    if (payType != null) payType.setCode(PayType.CODE_SUCCESS);
                                    if (!Alipay.this.isH5Callback){
                                        payResponse.onSuccess(payType,false);
                                    }else {
                                        payResponse.onSuccess(payType,true);
                                    }
                                }
                            }else if(TextUtils.equals(resultStatus, "6001")){
                                // Status 6001 sets CODE_CANCEL (-2) yet still reports through
                                // onFailure, so the listener tells cancel from failure only by the
                                // code.
                                if (payResponse != null){
                                    if (payType != null) payType.setCode(PayType.CODE_CANCEL);
                                    if (!Alipay.this.isH5Callback){
                                        payResponse.onFailure(payType,false);
                                    }else {
                                        payResponse.onFailure(payType,true);
                                    }
                                }
                            }else if (TextUtils.equals(resultStatus, "8000")){
                                // Status 8000 only shows a toast; neither callback fires, so the
                                // listener hears nothing for this payment.
                                WLToastUtil.showInBottom(PayInit.getContext(),"支付结果确认中");
                            }else{
                                // Any other status, including a null one, sets CODE_FAILURE (-1)
                                // and calls onFailure.
                                if (payResponse != null){
                                    if (payType != null) payType.setCode(PayType.CODE_FAILURE);
                                    if (!Alipay.this.isH5Callback){
                                        payResponse.onFailure(payType,false);
                                    }else {
                                        payResponse.onFailure(payType,true);
                                    }
                                }
                            }
                        }else {
                            if (payResponse != null){
                                if (payType != null) payType.setCode(PayType.CODE_FAILURE);
                                if (!Alipay.this.isH5Callback){
                                    payResponse.onFailure(payType,false);
                                }else {
                                    payResponse.onFailure(payType,true);
                                }
                            }
                        }
                    }
                });
            }
        };
        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        // payV2 blocks until the Alipay flow ends, so it runs here off the caller's thread; the
        // thread is not kept or joined.
        payThread.start();
    }



    /**
     * Returns true when some installed activity can open an alipays: URI, using the PayInit
     * context's package manager, which must be set before this is called.
     */
    public static boolean checkAliPayInstalled() {
        String url = "alipays://platformapi/startApp";
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(PayInit.getContext().getPackageManager());
        return componentName != null;
    }

}
