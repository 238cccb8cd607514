/*
 * Receives the outcome of an H5 cashier payment through onResp and turns it into a result for the
 * rest of the app. A DETAIL callback only routes to an order list or order detail; any other
 * callback first copies order data from the bundle into fields, then, by pay code and pre-pay
 * flag, reports through the registered IPayService, shows a failure dialog, or just closes.
 * sendPayResult reads those fields, so it must run after onResp has filled them, and it always
 * finishes the activity.
 */
package com.dortemex.android.platform.pay;

import com.dortemex.android.business.pay.PayConstants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLStrUtil;

import java.util.ArrayList;

/**
 * H5 收银台页面
 */
public class H5PaymentActivity extends H5ResponseActivity {
    /**
     * Read from the bundle in onResp, falling back to Normal, and passed on unchanged in the
     * result bundle.
     */
    private String orderType;  //订单类型，默认 Normal
    /**
     * Copied from the incoming bundle and echoed back in the result; orderNo defaults to an empty
     * string and payer to user, while amount may be null.
     */
    String orderNo, payer, amount;
    /**
     * Either list is null when the bundle lacks it; both go into the result bundle as
     * Serializable.
     */
    ArrayList<String> orderList, orderIdList;
    /**
     * Taken from payType.payInstructionId rather than the bundle, and reported under the key
     * instructionId.
     */
    String instructionId;//指令编号
    String payMsg;
    /**
     * Chooses the response type in sendPayResult: the QPL H5 result when true, the order pay
     * result otherwise.
     */
    boolean isQPL;
    /**
     * When it equals goCashier, a success or failure outside pre-pay only finishes the activity
     * without reporting anything.
     */
    String fromH5;
    /**
     * When true, success is sent as a pre-pay result and failure shows a dialog instead of calling
     * sendPayResult.
     */
    boolean isPrePay;


    @Override
    protected void seeTheOrderDetails(View view, Bundle bundle) {
        // Only logs the tap; initView hides this view.
        AppLog.i("seeTheOrderDetails ");
    }

    @Override
    public void initView() {
        super.initView();
        // Light mode makes the status bar icons draw dark.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        try {
            // Any failure here, such as a null view, is caught and printed so the page still
            // opens.
            seeTheOrderDetails.setVisibility(View.GONE);
            setTitle("示例收银台");
            setUseH5DefaultTitle(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResp(PayType payType, Bundle bundle) {
        // A null bundle is ignored entirely: nothing is reported and the activity stays open.
        if (null == bundle) {
            return;
        }
        // DETAIL is a navigation request, not a payment result, so it returns before any order
        // fields are read; with no order number it asks for the order list with id 3, otherwise
        // for that order's detail.
        if (payType.name.equals("DETAIL")) {
            if (TextUtils.isEmpty(payType.orderNum)) {
                Bundle orderListBundle = new Bundle();
                orderListBundle.putInt("id", 3);
                // If no IPayService is registered the request is silently dropped.
                IPayService service = THServiceManager.get(IPayService.class);
                if (null != service)
                    service.onResp(PayConstants.PAY_RESP.PAY_RESP_ORDER_LIST, orderListBundle);
            } else {
                Bundle orderDetailBundle = new Bundle();
                orderDetailBundle.putString("orderNo", payType.orderNum);
                IPayService service = THServiceManager.get(IPayService.class);
                if (null != service)
                    service.onResp(PayConstants.PAY_RESP.PAY_RESP_ORDER_DETAIL, orderDetailBundle);
            }
            return;
        }
        try {
            // Missing booleans read as false, so an absent isPrePay or isQPL takes the ordinary
            // path.
            orderNo = bundle.getString("orderNo", "");
            payer = bundle.getString("payer", "user");
            orderType = bundle.getString("orderType", "Normal");
            amount = bundle.getString("amount");
            orderList = bundle.getStringArrayList("orderList");
            orderIdList = bundle.getStringArrayList("orderIdList");
            isQPL = bundle.getBoolean("isQPL");
            fromH5 = bundle.getString("fromH5");
            isPrePay = bundle.getBoolean("isPrePay");
            // Used only on the pre-pay success path, where it is passed back as recId.
            String recId = bundle.getString("recId", "");

            AppLog.i("收银台版本=2.9.9");
            AppLog.i("orderNo=" + orderNo + ",amount=" + amount + ",orderType=" + orderType);
            if (null != orderList)
                AppLog.i("orderList=" + orderList.toString());

            try {
                StringBuilder sbInfo = new StringBuilder();
                sbInfo.append("订单号").append(orderNo).append(",订单列表").append(orderList == null || orderList.size() <= 0 ? "" : orderList.toString())
                        .append(",金额").append(amount).append(",支付方式").append(payType.name).append(",支付结果:");
                String result = "未知";
                // Code -2 maps to cancelled, -1 to failed, 1 to succeeded, and any other code
                // keeps the unknown label.
                switch (payType.code) {
                    case -2:
                        result = "交易取消";
                        break;
                    case -1:
                        result = "交易失败";
                        break;
                    case 1:
                        result = "交易成功";
                        break;
                }
                sbInfo.append(result)
                        .append(",stateCode=").append(payType.stateCode)
                        .append(",msg=").append(payType.msg).append(",指令").append(payType.payInstructionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != payType) {
                AppLog.i("payType name " + payType.name);
                AppLog.i("payType code " + payType.code);
                //拉起支付 是否成功
                instructionId = payType.payInstructionId;
                payMsg = payType.msg;

                // A cancel does nothing: no result is sent and the activity remains open.
                if (payType.code == -2) {
                    //交易取消
                } else if (payType.code == 1) {//1代表支付成功
                    if (!isPrePay) {
                        if (WLStrUtil.isNotBlank(fromH5) && "goCashier".equals(fromH5)) {
                            finish();
                        } else {
                            //延时发送支付结果
                            new Handler().postDelayed(() -> {
                                sendSuccessResult(payType);

                            }, 1500);
                        }
                    } else {
                        try {
                            Bundle prePayBundle = new Bundle();
                            // The pre-pay result carries only the channel label, the success flag
                            // and recId; a name outside the three POS codes gives an empty label.
                            prePayBundle.putString("channelName", getChannelName(payType.name));
                            prePayBundle.putBoolean("h5PaySuccess", true);
                            prePayBundle.putString("recId", recId);
                            IPayService service = THServiceManager.get(IPayService.class);
                            if (null != service) {
                                service.onResp(PayConstants.PAY_RESP.PAY_RESP_PRE_PAY_RESULT, prePayBundle);
                            }
                            // finish sits inside the try, so an exception while building or
                            // sending the result leaves the activity open.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //交易失败
                    if (!isPrePay) {
                        if (WLStrUtil.isNotBlank(fromH5) && "goCashier".equals(fromH5)) {
                            finish();
                        } else {
                            sendPayResult(false, payType.name);
                        }
                    } else {
                        // The non-cancellable dialog keeps the page open until its button is
                        // pressed, which dismisses it and finishes via dismissDialogAndFinish.
                        com.dortemex.android.lib.dialog.THCommonDialog.newInstance()
                                .setTitle("提示")
                                .setMsg("支付失败")
                                .setCancel(false).setPositiveButton("我知道了", this::dismissDialogAndFinish)
                                .show("payDialog", getSupportFragmentManager());
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions from reading the bundle or dispatching are printed and swallowed, so the
            // caller never sees them.
            e.printStackTrace();
        }


    }

    private void sendSuccessResult(PayType payType) {
        sendPayResult(true, payType.name);
    }

    private void dismissDialogAndFinish(BaseDialog dialog) {
        dialog.dismiss();
        finish();
    }


    private void sendPayResult(boolean success, String string) {
        Intent i = new Intent();
        // Broadcast with no extras for both success and failure, before the result bundle is
        // dispatched.
        i.setAction("orderFinishPaid");
        sendBroadcast(i);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putSerializable("orderList", orderList);
        bundle.putSerializable("orderIdList", orderIdList);
        bundle.putString("amount", amount);
        bundle.putString("payer", payer);
        bundle.putString("orderType", orderType);
        bundle.putString("channelName", getChannelName(string));
        bundle.putBoolean("h5PaySuccess", success);
        bundle.putString("instructionId", instructionId);
        bundle.putString("payMsg", payMsg);

        // If no IPayService is registered nothing is reported, but the activity still finishes
        // below.
        if (isQPL) {
            IPayService service = THServiceManager.get(IPayService.class);
            if (null != service) {
                service.onResp(PayConstants.PAY_RESP.PAY_RESP_QPL_H5_RESULT, bundle);
            }
        } else {
            IPayService service = THServiceManager.get(IPayService.class);
            if (null != service) {
                service.onResp(PayConstants.PAY_RESP.PAY_RESP_ORDER_PAY_RESULT, bundle);
            }
        }
        finish();
    }

    /**
     * Returns the label for three known POS names and an empty string for any other; a null name
     * throws NullPointerException from the String switch.
     */
    private String getChannelName(String string) {
        String name = "";
        switch (string) {
            case "TL_POS":
                name = "通联刷卡";
                break;
            case "SY_POS":
                name = "商赢刷卡";
                break;
            case "YI_POS":
                name = "银联刷卡";
                break;
            default:
                break;
        }
        return name;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to Matrix's AppMethodBeat tracing.
        AppMethodBeat.at(this, hasFocus);
    }
}
