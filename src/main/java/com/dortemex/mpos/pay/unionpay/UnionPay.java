/*
 * Wraps the UPPayAssistEx SDK for two jobs: starting a payment for an order string, and querying
 * secure-element pay info under a timeout. The query hands an Action to a ToExcute service. The
 * SDK answer is packed into a UnionEntiry with state 0 or 1 and emitted, and callback then routes
 * it to PayInfoCallback.onFailure or onSuccess. A timeout reaches onError instead.
 */
package com.dortemex.mpos.pay.unionpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dortemex.mpos.model.BaseToModel;
import com.dortemex.mpos.model.PayInfo;
import com.dortemex.mpos.pay.PayImpl;
import com.dortemex.mpos.support.Action;
import com.dortemex.mpos.support.timeout.ToExcute;
import com.dortemex.mpos.support.timeout.ToFactory;
import com.dortemex.mpos.utils.WLStrUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;

public class UnionPay extends PayImpl {


    /**
     * 查询 SE 支付信息
     */
    public static void getSupportPayInfo(Activity context, PayInfoCallback payInfoCallback) {
        // A null activity returns without invoking any callback, so the caller gets no result at
        // all.
        if (context == null) {
            return;
        }

        // Held weakly so the pending query does not keep the activity alive; act.get() can return
        // null once the activity is collected.
        WeakReference<Activity> act = new WeakReference(context);

        ToExcute toExcute = ToFactory.getInstance().creatService(ToExcute.class, "timeoutExcute");
        // The Action is started through run with 5 and the main-thread scheduler for both
        // scheduler arguments. timeOut only forwards the throwable when a callback was given.
        toExcute.init((Context) act.get(), new Action<UnionEntiry>() {
            @Override
            public void timeOut(Throwable throwable) {
                if (payInfoCallback != null) {
                    payInfoCallback.onError(throwable);
                }
            }

            @Override
            public void excute(ObservableEmitter<UnionEntiry> emitter) {
                // Each SDK answer emits exactly one entity and then completes the emitter.
                UPPayAssistEx.getSEPayInfo((Context) act.get(), new UPQuerySEPayInfoCallback() {
                    @Override
                    public void onError(String seName, String seType, String errorCode, String errorDesc) {
                        UnionEntiry result = new UnionEntiry();
                        result.seName = seName;
                        result.setype = seType;
                        result.errorCode = errorCode;
                        result.errorDesc = errorDesc;
                        // State 0 makes callback report a failure carrying the SDK error code and
                        // description.
                        result.setState(0);
                        emitter.onNext(result);
                        emitter.onComplete();

                    }

                    @Override
                    public void onResult(String seName, String seType, int cardNum, Bundle reserved) {
                        UnionEntiry result = new UnionEntiry();
                        result.seName = seName;
                        result.setype = seType;
                        result.reserved = reserved;
                        result.cardNum = cardNum;
                        result.setState(1);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }

            // state 0: query failed, 1: query succeeded
            @Override
            public void callback(int state, UnionEntiry entiry) {
                // Any state other than 0 or 1 is ignored, and a null payInfoCallback silently
                // drops the result.
                if (state == 0) {
                    if (payInfoCallback != null) {
                        payInfoCallback.onFailure(entiry.seName, entiry.setype, entiry.errorCode, entiry.errorDesc);
                    }
                } else if (1 == state) {
                    if (payInfoCallback != null) {
                        payInfoCallback.onSuccess(entiry.seName, entiry.setype, entiry.cardNum, entiry.reserved);
                    }
                }
            }
        }).run(5, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());


    }


    @Override
    public void pay(Activity act, PayInfo payInfo, boolean check) {
        super.pay(act, payInfo, check);
        // Starts the SDK payment with the order string from payInfo, passing null for the two
        // middle arguments and the fixed string "00".
        UPPayAssistEx.startPay(act, null, null, payInfo.orderInfo, "00");
    }

    @Override
    public void pay(Activity act, PayInfo payInfo, String seName, boolean check) {
        // The superclass call runs before the null check, so it also receives a null activity.
        super.pay(act, payInfo, seName, check);
        if (act == null) {
            return;
        }
        WeakReference<Activity> act_ = new WeakReference<>(act);
        // A blank seName falls back to the three-argument pay; otherwise the payment is started
        // against that secure element.
        if (WLStrUtil.isNotBlank(seName)) {
            UPPayAssistEx.startSEPay((Context) act_.get(), null, null, payInfo.orderInfo, "00", seName);
        } else {
            pay(act_.get(), payInfo, check);
        }
    }


    /**
     * Receives the query result: onSuccess for state 1, onFailure for state 0, and onError when
     * the timeout service reports a throwable.
     */
    public interface PayInfoCallback {

        void onSuccess(String seName, String type, int num, Bundle bundle);

        void onFailure(String seName, String type, String errorCode, String errorDesc);

        void onError(Throwable throwable);
    }

    /**
     * The package-private fields are filled by the SDK callback and read by callback; the state is
     * set through the inherited setState.
     */
    public static class UnionEntiry extends BaseToModel {
        String seName;
        String setype;
        String errorCode;
        String errorDesc;
        Bundle reserved;
        int cardNum;
    }
}
