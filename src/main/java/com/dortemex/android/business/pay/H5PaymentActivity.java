/*
 * Receives the result of an H5 payment page and routes it on. When pay() has set the static
 * callback, the raw result goes to that callback alone and the activity closes. Otherwise the
 * extras from onResp are copied into fields and, by result code, the activity closes, reports a
 * pre-pay result, shows a failure dialog, or reports through IPayService via finishWithResult. A
 * success report waits 1.5 s on the main handler, tagged with handlerToken so onDestroy can cancel
 * it.
 */
package com.dortemex.android.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.pay.IPayCallback;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLStrUtil;

import java.util.ArrayList;

import logging.Logger2;

public class H5PaymentActivity extends H5ResponseActivity {
    private String orderType;
    ArrayList<String> orderList;
    ArrayList<String>  orderIdList;
    boolean isQPL;
    boolean isPrePay;
    String orderNo;
    String payer;
    String amount;
    String instructionId;
    String payMsg;
    private Object handlerToken;
    String fromH5;
    String channel;
    String recId;
    /**
     * Static, so it is shared across instances; onResp and mBack each take it and set it to null
     * before calling it, so a later path sees null and does not call it again.
     */
    public static IPayCallback mPayCallback;
    /**
     * Builds a new string on every call, so postDelayed caches the result in handlerToken; removal
     * matches the token by reference, and a fresh string would not match.
     */
    private Object getHandlerToken(){
        return "GH"+this;
    }
    ArrayList<String> unInstallOrderList;


    /**
     * The callback is stored before payment starts so the result can reach it in onResp or mBack.
     */
    public static void pay(Activity context, Bundle bundle,String tokenCookie,IPayCallback callback){
        mPayCallback=callback;
            goPay(context,true,bundle,tokenCookie);
    }

    /**
     * On API 28 and above the token is passed to postDelayed directly. On older versions a Message
     * wraps the runnable and carries the token in obj, so onDestroy's
     * removeCallbacksAndMessages(handlerToken) finds it in either case.
     */
    private void postDelayed(Runnable runnable, long delay) {
        if (handlerToken == null){
            handlerToken = getHandlerToken();
        }
        Logger2.i("mHandlerToken = "+handlerToken);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MainHandlerUtil.getHandler().postDelayed(runnable, handlerToken, delay);
        } else {
            Message message = Message.obtain(MainHandlerUtil.getHandler(), runnable);
            if (message != null){
                if (message.obj == null){
                    message.obj = handlerToken;
                }
            }
            MainHandlerUtil.getHandler().sendMessageAtTime(message, SystemClock.uptimeMillis() + delay);
        }
    }

    /**
     * Maps a channel code to its display label; any other code gives an empty string. A null name
     * would throw NullPointerException, because switch on a String dereferences it.
     */
    private String getChannelName(String name){
       switch (name){
           case "SY_POS":
               return  "商赢刷卡";
           case  "YI_POS":
               return "银联刷卡";
           case  "TL_POS":
               return "通联刷卡";
           default:return "";
       }

    }
    private void sendPaySuccess(PayType payType){
        finishWithResult(true,payType.name);
    }




    private void dismissAndFinish(BaseDialog dialog){
        dialog.dismiss();
        finish();
    }

    /**
     * Broadcasts ACTION_ORDER_FINISH_PAID, then reports the fields that onResp filled in. The
     * response type depends on isQPL. If no IPayService is registered, the bundle is dropped and
     * the activity still finishes.
     */
    private void finishWithResult(boolean success,String payName){
        Intent intent=new Intent();
        intent.setAction(PayConstants.ACTION_ORDER_FINISH_PAID);
        sendBroadcast(intent);

        Bundle bundle=new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putSerializable("orderList", orderList);
        bundle.putSerializable("orderIdList", orderIdList);
        bundle.putString("amount",amount);
        bundle.putString("payer",payer);
        bundle.putString("orderType",orderType);
        bundle.putString("channelName", getChannelName(payName));
        bundle.putBoolean("h5PaySuccess", success);
        bundle.putString("instructionId", instructionId);
        bundle.putString("payMsg", payMsg);
        bundle.putString("channel", channel);
        bundle.putString("recId", recId);
        bundle.putStringArrayList("unInstallOrderList",unInstallOrderList);
        if(isQPL){
            IPayService service = THServiceManager.get(IPayService.class);
            if (service != null) {
                service.onResp(PayConstants.PAY_RESP.PAY_RESP_QPL_H5_RESULT, bundle);
            }
        }else {
            IPayService service = THServiceManager.get(IPayService.class);
            if (service != null) {
                service.onResp(PayConstants.PAY_RESP.PAY_RESP_ORDER_PAY_RESULT, bundle);
            }
        }
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Any exception here is printed and swallowed, so initView still returns normally.
        try {
            seeTheOrderDetails.setVisibility(View.GONE);
            setTitle("示例收银台");

            setUseH5DefaultTitle(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void mBack() {
        super.mBack();
        // A waiting callback is detached and then sent a PayType with code -3 and no extra.
        if (mPayCallback!=null){
        IPayCallback callback=mPayCallback;
        mPayCallback=null;
        PayType payType=new PayType("", -3);
        callback.onResp(payType, null);}
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending delayed success report so sendPaySuccess cannot run after destruction;
        // the token is null when nothing was ever posted.
        if (handlerToken != null){
            MainHandlerUtil.getHandler().removeCallbacksAndMessages(handlerToken);
        }
       super.onDestroy();
    }

    @Override
    protected void onResp(PayType payType, @Nullable Bundle extra) {
        // In the callback path the result is handed over unchanged and nothing is reported through
        // IPayService.
        if (mPayCallback!=null){
            IPayCallback callback=mPayCallback;
            mPayCallback=null;
            callback.onResp(payType,extra);
            finish();
            return;
        }
        // With no extra nothing happens and the activity stays open, even for a DETAIL result.
        if (extra == null) {
            return;
        }
        // With no order number it asks for the order list with id 3; otherwise it asks for that
        // order's detail. In both cases the activity stays open.
        if (payType.name.equals("DETAIL")) {
            if (TextUtils.isEmpty(payType.orderNum)) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", 3);
                IPayService service = THServiceManager.get(IPayService.class);
                if (service != null) {
                    service.onResp(PayConstants.PAY_RESP.PAY_RESP_ORDER_LIST, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", payType.orderNum);
                IPayService service = THServiceManager.get(IPayService.class);
                if (service != null) {
                    service.onResp(PayConstants.PAY_RESP.PAY_RESP_ORDER_DETAIL, bundle);
                }
            }
            return;
        }
        try {
            // The defaults apply only when a key is absent: orderNo "", payer "user", orderType
            // "Normal", recId and channel "".
            orderNo = extra.getString("orderNo", "");
            payer = extra.getString("payer", "user");
            orderType = extra.getString("orderType","Normal");
            amount = extra.getString("amount");
            orderList = extra.getStringArrayList("orderList");
            orderIdList = extra.getStringArrayList("orderIdList");
            isQPL = extra.getBoolean("isQPL");
            fromH5=extra.getString("fromH5");
            isPrePay=extra.getBoolean("isPrePay");
            recId=extra.getString("recId","");
            channel = extra.getString("channel", "");
            unInstallOrderList=extra.getStringArrayList("unInstallOrderList");
            Logger2.i("收银台版本=2.9.9");
            Logger2.i("orderNo=" + orderNo + ",amount=" + amount + ",orderType=" + orderType);
            if(orderList != null) {
                Logger2.i("orderList=" + orderList.toString());
            }
            try {
                if(orderList != null && orderIdList.size() > 0) {
                    orderList.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Logger2.i("payType name " + payType.name);
            Logger2.i("payType code " + payType.code);
            instructionId = payType.payInstructionId;
            payMsg = payType.msg;
            // Code -2 does nothing and leaves the activity open, 1 is success, and every other
            // code is handled as failure.
            switch (payType.code) {
                case -2:
                    break;
                case 1:
                    try {
                        // A pre-pay success sends only the channel label, the success flag and
                        // recId, and then closes at once without the 1.5 s delay.
                        if (isPrePay) {
                            Bundle bundle = new Bundle();
                            bundle.putString("channelName", getChannelName(payType.name));
                            bundle.putBoolean("h5PaySuccess", true);
                            bundle.putString("recId", recId);
                            IPayService service = THServiceManager.get(IPayService.class);
                            if (service != null) {
                                service.onResp(PayConstants.PAY_RESP.PAY_RESP_PRE_PAY_RESULT, bundle);
                            }
                            finish();
                        } else if (WLStrUtil.isNotBlank(fromH5) && "goCashier".equals(fromH5)) {
                            //从H5进入收银台时直接关闭，不回传支付结果
                            finish();
                        } else {
                            // A regular success is reported 1500 ms later; leaving before then
                            // cancels it through onDestroy.
                            postDelayed(() -> sendPaySuccess(payType), 1500);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    if (isPrePay){
                        // The dialog's button runs dismissAndFinish, so the activity closes only
                        // after the user confirms.
                        THDialogHelper.showOneButtonDialog("提示", "支付失败", "我知道了", false,this::dismissAndFinish);
                    }else {
                        if (WLStrUtil.isNotBlank(fromH5) && "goCashier".equals(fromH5)) {
                            //从H5进入收银台时直接关闭，不回传支付结果
                            finish();
                        } else {
                            // Reports failure with every field collected above, under the same
                            // response type choice as success.
                            finishWithResult(false, payType.name);
                        }

                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This override only logs; it does not open any order.
     */
    @Override
    protected void seeTheOrderDetails(View view, Bundle extra) {
        Logger2.i("seeTheOrderDetails ");
    }

}
