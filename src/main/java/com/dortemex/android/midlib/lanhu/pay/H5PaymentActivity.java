/*
 * Receives the payment result that the H5 cashier base activity hands to onResp, saves it to the
 * log, and sends the user on. onResp copies the result extras into the fields and then picks one
 * path by the result code and the prepay and goCashier flags: stay, show a failure dialog, just
 * finish, open the prepay result page, or call navigateToPayResult. navigateToPayResult reads
 * those same fields to build the result page bundle, so onResp must fill them first.
 */
package com.dortemex.android.midlib.lanhu.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.businsee.LogSaveUtil;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLStrUtil;

import java.util.ArrayList;

/**
 * H5回调方式接收支付结果
 */
public class H5PaymentActivity extends H5ResponseActivity {
    /**
     * Filled from the result extras in onResp and read back by navigateToPayResult when it builds
     * the result page bundle.
     */
    String orderNo;
    String payer;
    String amount;
    /**
     * payInstructionId and msg are copied from the PayType once the result is known, and forwarded
     * as instructionId and payMsg.
     */
    String payInstructionId;
    String msg;
    ArrayList<String> orderList;
    ArrayList<String> orderIdList;
    /**
     * Chooses the QPL result route over the normal order result route in navigateToPayResult.
     */
    boolean isQPL;
    /**
     * Checked before fromH5, so prepay results go to the dialog or the prepay result page and
     * never reach navigateToPayResult.
     */
    boolean isPrePay;
    private String orderType;

    /**
     * 来源标识，为 goCashier 时支付后直接关闭Activity
     */
    String fromH5;


    @Override
    public void initView() {
        super.initView();

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // WebView debugging is switched on only in debug builds and only from KitKat up; a failure
        // here is printed and setup goes on.
        if (AppConfig.isDebug) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //设置webView可调试
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //隐藏查看详情
        try {
            // Hiding the details entry is wrapped so an exception here does not stop the rest of
            // setup.
            seeTheOrderDetails.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the inherited details action with a log line; the entry is also hidden in initView.
     */
    @Override
    protected void seeTheOrderDetails(View view, Bundle bundle) {
        LogUtils2.AppLog.i("seeTheOrderDetails ");
    }

    /**
     * Does nothing without extras. A DETAIL result opens the order list when no order number is
     * given, else that order's detail page, and skips the payment handling below.
     */
    @Override
    protected void onResp(PayType payType, Bundle extras) {
        if (extras == null) {
            return;
        }

        if (payType.name.equals("DETAIL")) {
            if (TextUtils.isEmpty(payType.orderNum)) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", 3);
                Router.goActivityByRouterWithBundle("/order/orderlist", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", payType.orderNum);
                Router.goActivityByRouterWithBundle("/order/detail", bundle);
                return;
            }
            return;
        }

        // The whole payment handling sits in this try, so any exception is printed and the
        // activity stays open.
        try {
            orderNo = extras.getString("orderNo", "");
            // Missing keys fall back to payer user and orderType Normal, which navigateToPayResult
            // forwards as they are.
            payer = extras.getString("payer", "user");
            orderType = extras.getString("orderType", "Normal");
            amount = extras.getString("amount");
            orderList = extras.getStringArrayList("orderList");
            orderIdList = extras.getStringArrayList("orderIdList");
            isQPL = extras.getBoolean("isQPL");
            fromH5 = extras.getString("fromH5");
            isPrePay = extras.getBoolean("isPrePay");
            String recId = extras.getString("recId", "");

            LogUtils2.AppLog.i("收银台版本=2.9.5");
            LogUtils2.AppLog.i("orderNo=" + orderNo + ",amount=" + amount + ",orderType=" + orderType);
            if (orderList != null) {
                LogUtils2.AppLog.i("orderList=" + orderList.toString());
            }
            //保存支付、订单相关信息
            try {
                // The log text is built in its own try so a logging failure never blocks the
                // navigation below. Code 1 maps to success, -1 to failure, -2 to cancel and any
                // other code to unknown, e.g. code 5 is saved as 未知.
                StringBuilder sb = new StringBuilder();
                String payStatus;
                switch (payType.code) {
                    case 1:
                        payStatus = "交易成功";
                        break;
                    case -1:
                        payStatus = "交易失败";
                        break;
                    case -2:
                        payStatus = "交易取消";
                        break;
                    default:
                        payStatus = "未知";
                }
                sb.append("订单号").append(orderNo)
                        .append(",订单列表").append((orderList == null || orderList.size() <= 0) ? "" : orderList.toString())
                        .append(",金额").append(amount)
                        .append(",支付方式").append(payType.name)
                        .append(",支付结果:").append(payStatus)
                        .append(",stateCode=").append(payType.stateCode)
                        .append(",msg=").append(payType.msg)
                        .append(",指令").append(payType.payInstructionId);
                // Saved under a key made of the order number and the current shop id, e.g. order
                // A1 in shop 7 gives H5_Result_A1_7.
                LogSaveUtil.saveLog("H5_Result_" + orderNo + "_" + THServiceManager.get(ILoginDispatch.class).getShopId(), sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (payType == null) {
                return;
            }
            LogUtils2.AppLog.i("payType name " + payType.name);
            LogUtils2.AppLog.i("payType code " + payType.code);

            payInstructionId = payType.payInstructionId;
            msg = payType.msg;

            // A cancelled payment returns here, leaving the user on the cashier.
            if (payType.code == -2) {//取消后不做任何跳转
                return;
            }

            // Any code other than 1 is a failure: prepay shows a dialog that finishes on dismiss,
            // goCashier closes quietly, and the rest open the result page marked failed.
            if (payType.code != 1) {
                if (isPrePay) {
                    DialogUtil.showOneButtonDialog(this, "提示", "支付失败", "我知道了", false, dialog -> dismissAndFinish(dialog));
                } else if (WLStrUtil.isNotBlank(fromH5) && "goCashier".equals(fromH5)) {
                    finish();
                } else {
                    navigateToPayResult(false, payType.name);
                }
                return;
            }


            // Prepay success opens the prepay result page and finishes at once, without the 1500
            // ms wait or the orderFinishPaid broadcast.
            if (isPrePay) {//预约流程支付成功跳转
                Bundle bundle = new Bundle();
                bundle.putString("channelName", getChannelName(payType.name));
                bundle.putBoolean("h5PaySuccess", true);
                bundle.putString("recId", recId);
                Router.goActivityByRouterWithBundle("/prepay/result", bundle);
                finish();
                return;
            }

            if (WLStrUtil.isNotBlank(fromH5) && "goCashier".equals(fromH5)) {
                finish();
            } else {
                // The success result page opens 1500 ms later through a Handler on this thread's
                // looper.
                new Handler().postDelayed(() -> {
                    returnPaySuccess(payType);
                }, 1500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void returnPaySuccess(PayType payType) {
        navigateToPayResult(true, payType.name);
    }

    /**
     * Used as the failure dialog's button action so the activity closes along with the dialog.
     */
    private void dismissAndFinish(BaseDialog baseDialog) {
        baseDialog.dismiss();
        finish();
    }


    /**
     * 跳转支付结果页
     *
     * @param success     支付是否成功
     * @param payTypeName 支付渠道
     */
    private void navigateToPayResult(boolean success, String payTypeName) {
        //发送订单已支付广播
        Intent intent = new Intent("orderFinishPaid");
        // The orderFinishPaid broadcast goes out on both success and failure, before the result
        // page opens.
        sendBroadcast(intent);

        Bundle payInfo = new Bundle();
        payInfo.putString("orderNo", orderNo);
        payInfo.putSerializable("orderList", orderList);
        payInfo.putSerializable("orderIdList", orderIdList);
        payInfo.putString("amount", amount);
        payInfo.putString("payer", payer);
        payInfo.putString("orderType", orderType);
        payInfo.putString("channelName", getChannelName(payTypeName));
        payInfo.putBoolean("h5PaySuccess", success);
        payInfo.putString("instructionId", payInstructionId);
        payInfo.putString("payMsg", msg);

        // Both routes get the same bundle, and the activity finishes after either one.
        if (isQPL) {
            Router.goActivityByRouterWithBundle("/qpl/pay/result", payInfo);
        } else {
            Router.goActivityByRouterWithBundle("/order/pay/result", payInfo);
        }

        finish();
    }

    /**
     * Maps the three card terminal channel codes to display names, e.g. TL_POS gives 通联刷卡; any
     * other name gives an empty string.
     */
    private String getChannelName(String payType) {
        String channelName;
        switch (payType) {
            case "TL_POS":
                channelName = "通联刷卡";
                break;
            case "YI_POS":
                channelName = "银联刷卡";
                break;
            case "SY_POS":
                channelName = "商赢刷卡";
                break;
            default:
                channelName = "";
                break;
        }
        return channelName;
    }

}
