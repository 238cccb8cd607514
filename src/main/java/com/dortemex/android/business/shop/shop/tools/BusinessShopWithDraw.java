/*
 * Runs the shop withdrawal flow around a WithdrawEnteranceDialog. showSelectWithDrawDialog builds
 * and shows the dialog, and its click listener records the chosen type in clickType before calling
 * judgeWithdrawalForShop. That call posts an eligibility check and switches the dialog from its
 * entrance panel to its notice panel to show the answer. Confirming from the notice panel calls
 * confirmWithdraw, which posts the request with the same clickType, then shows either a
 * BuyoutWithdrawalDialog or an AlertDialog message. The alert builder and the buyout dialog are
 * created with the first activity passed in and reused after that.
 */
package com.dortemex.android.business.shop.shop.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.dialog.BuyoutWithdrawalDialog;
import com.dortemex.android.business.shop.shop.dialog.WithdrawEnteranceDialog;
import com.dortemex.android.business.shop.shop.model.WithdrawalResult;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import org.json.JSONException;

public class BusinessShopWithDraw {
    private WithdrawEnteranceDialog selectWithdrawEnteranceDialog;
    /**
     * Written by the dialog clicks before each request and read by both requests and the tracking
     * labels; it starts at 0, so a confirm with no prior choice posts type 0.
     */
    private int clickType = 0;// 0普通提现，1大客户提现
    /**
     * Created on the first result with codeResultType 1, then kept and refilled for later results.
     */
    private BuyoutWithdrawalDialog buyoutWithdrawalDialog;
    private AlertDialog.Builder mAlertDialog;

    /**
     * Posts the withdrawal request, sending clickType as batchType. The failed callback only
     * toasts the message, while success with a false flag shows resultMsg in the alert. A
     * successful result with codeResultType 1 fills the buyout dialog; any other success shows a
     * prompt that opens the withdrawal record list.
     */
    private void confirmWithdraw(final Activity activity) {
        JSONObject params = new JSONObject();
        IBusinessShopService serviceModel = THServiceManager
            .get(IBusinessShopService.class);
        // When the shop service is not registered, the request is still sent, just without shopId.
        if (serviceModel != null) {
            params.put("shopId", serviceModel.getShopId());
        }
        params.put("submitor", AppConfig.cachedChannelId);
        params.put("systemTypeEnum", "app");
        params.put("batchType", clickType);
        THHttpPlatFormRequest
            .builder(
                null,
                AppConfig.getShopGateWayHost()
                    + BaseApplication.getInstance().getString(
                    R.string.API_WithdrawalsForShop))
            .response(new THHttpPlatFormResponse<WithdrawalResult>() {
                @Override
                public void failed(int responseCode, String message,
                                   String extra) {
                    ToastUtil2.getInstance().showCenterToast(activity, message);
                }

                @Override
                public void success(WithdrawalResult result) {
                    String resultMsg = result.getResultMsg();
                    if (result.getSuccess()) {
                        if (result.getCodeResultType() == 1) {
                            if (buyoutWithdrawalDialog == null) {
                                buyoutWithdrawalDialog = new BuyoutWithdrawalDialog(activity);
                                buyoutWithdrawalDialog.setCanceledOnTouchOutside(false);
                            }
                            buyoutWithdrawalDialog.setBuyoutContent(result);
                            buyoutWithdrawalDialog.show();
                        } else {
                            showMsgDialog(activity, "提示",
                                "提现申请成功", (dialog, which) -> {
                                    RouterHelper.goActivityByRouter("/boss/withdrawRecordList");
                                    dialog.dismiss();
                                });
                        }
                    } else {
                        showMsgDialog(activity, "提示",
                            resultMsg, (dialog, which) -> {
                                dialog.dismiss();
                            });
                    }

                    // After any response body is handled, the entrance dialog, if still showing,
                    // is put back on its entrance panel and dismissed, so the dialog object
                    // returns to its starting layout.
                    if (selectWithdrawEnteranceDialog != null
                        && selectWithdrawEnteranceDialog.isShowing()) {
                        selectWithdrawEnteranceDialog.getLl_notice()
                            .setVisibility(View.GONE);
                        selectWithdrawEnteranceDialog.getLl_enterance()
                            .setVisibility(View.VISIBLE);
                        selectWithdrawEnteranceDialog.dismiss();
                    }

                }

            }).build()
            .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Asks the server whether the chosen withdrawal type is allowed and shows the answer in the
     * dialog's notice panel. The success handler uses selectWithdrawEnteranceDialog without a null
     * check, so showSelectWithDrawDialog must have created it first.
     */
    private void judgeWithdrawalForShop(final Activity activity) {
        JSONObject params = new JSONObject();
        IBusinessShopService serviceModel = THServiceManager
            .get(IBusinessShopService.class);
        if (serviceModel != null) {
            params.put("shopId", serviceModel.getShopId());
        }
        params.put("systemTypeEnum", "app");
        params.put("type", clickType);// 0普通提现，1大客户提现
        THHttpPlatFormRequest
            .builder(null,
                AppConfig.getShopGateWayHost()
                    + BaseApplication
                    .getInstance()
                    .getString(
                        R.string.API_JudgeWithdrawalForShop))
            .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int responseCode, String message,
                                   String extra) {
                    ToastUtil2.getInstance().showCenterToast(activity, message);
                }

                @Override
                public void success(String resultStr) {
                    org.json.JSONObject response = null;
                    try {
                        response = new org.json.JSONObject(resultStr);
                        // The body is parsed by hand: isSuccess is true only when codeEnum equals
                        // "SUCCESS". A missing codeEnum (optString gives "") or any other value
                        // shows the message as not allowed.
                        String codeEnum = response.optString("codeEnum");
                        String message = response.optString("message");
                        boolean isSuccess = TextUtils.equals(codeEnum, "SUCCESS");
                        // The first argument is true only for clickType 1. The third argument is
                        // always passed empty here.
                        selectWithdrawEnteranceDialog.setWithdrawStaus(
                            clickType == 1, isSuccess,
                            "", message);
                        selectWithdrawEnteranceDialog.getLl_enterance().setVisibility(View.GONE);
                        selectWithdrawEnteranceDialog.getLl_notice().setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        // Invalid JSON only logs, leaving the dialog on whichever panel it showed
                        // before.
                        e.printStackTrace();
                    }
                }

            }).build()
            .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Shows a message dialog through the shared builder, doing nothing when the activity is null
     * or finishing. Any exception thrown while building or showing is logged, not rethrown.
     */
    protected void showMsgDialog(Activity activity, String title,
                                 String msg, DialogInterface.OnClickListener okListener) {
        try {
            if (activity != null && !activity.isFinishing()) {
                // The builder is created once, bound to the first activity passed, and each later
                // call overwrites its message and both buttons before showing a new dialog.
                if (mAlertDialog == null) {
                    mAlertDialog = new AlertDialog.Builder(activity);
                }
                if (!TextUtils.isEmpty(title)) {
                    mAlertDialog.setTitle(title);
                }
                mAlertDialog.setMessage(msg);
                mAlertDialog.setPositiveButton("我知道了", okListener);
                mAlertDialog.setNegativeButton("",
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
                mAlertDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new entrance dialog on every call, replacing the field, and does nothing for a null
     * or finishing activity. The listener dispatches on the clicked view's id. The two choice
     * buttons set clickType and then run the eligibility check. Back returns to the entrance
     * panel, the record button opens the record list, confirm sends the withdrawal, and close
     * dismisses the dialog.
     */
    public void showSelectWithDrawDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            selectWithdrawEnteranceDialog = new WithdrawEnteranceDialog(activity,
                v -> {
                    if (v.getId() == R.id.tv_common_withdraw) {
                        // clickType has to be set before judgeWithdrawalForShop, which sends it as
                        // type; confirmWithdraw later reuses it as batchType.
                        clickType = 0;
                        SensorBuryData.trackClickElement(
                            "withdraw_alert_click",
                            "/app/withdraw", "提现 - 弹框 - 普通提现", "");
                        judgeWithdrawalForShop(activity);

                    } else if (v.getId() == R.id.tv_vip_withdraw) {
                        clickType = 1;
                        SensorBuryData.trackClickElement(
                            "withdraw_alert_click",
                            "/app/withdraw", "提现 - 弹框 - 大客户提现", "");
                        judgeWithdrawalForShop(activity);
                    } else if (v.getId() == R.id.iv_back) {
                        // 返回键
                        selectWithdrawEnteranceDialog.getLl_notice()
                            .setVisibility(View.GONE);
                        // Only the panels switch back; the dialog stays open and clickType keeps
                        // the last choice.
                        selectWithdrawEnteranceDialog.getLl_enterance()
                            .setVisibility(View.VISIBLE);
                    } else if (v.getId() == R.id.bt_get_record) {
                        // 查看记录
                        SensorBuryData.trackClickElement(
                            clickType == 0 ? "withdraw_norma_click" : "withdraw_vip_click",
                            "/app/withdraw",
                            "提现 - " + (clickType == 0 ? "普通" : "大客户") + "提现 - 查看记录", "");
                        // Event names and labels here follow the last chosen clickType, for
                        // example "withdraw_vip_click" after the second choice button.
                        RouterHelper.goActivityByRouter("/boss/withdrawRecordList");
                    } else if (v.getId() == R.id.bt_confirm_withdraw) {
                        SensorBuryData.trackClickElement(
                            clickType == 0 ? "withdraw_norma_click" : "withdraw_vip_click",
                            "/app/withdraw",
                            "提现 - " + (clickType == 0 ? "普通" : "大客户") + "提现 - 确认申请", "");
                        // 确定提现
                        confirmWithdraw(activity);
                    } else if (v.getId() == R.id.iv_close_dialog) {
                        SensorBuryData.trackClickElement(
                            "withdraw_alert_click",
                            "/app/withdraw", "提现 - 弹框 - 关闭", "");
                        // 关闭弹层
                        selectWithdrawEnteranceDialog.getLl_enterance().setVisibility(View.GONE);
                        // Unlike the reset in confirmWithdraw, this dismisses the dialog with the
                        // notice panel left visible.
                        selectWithdrawEnteranceDialog.getLl_notice().setVisibility(View.VISIBLE);
                        selectWithdrawEnteranceDialog.dismiss();
                    }

                });
            // Outside taps do not close the dialog, so it closes only through iv_close_dialog or
            // after a confirmWithdraw response.
            selectWithdrawEnteranceDialog.setCanceledOnTouchOutside(false);
            selectWithdrawEnteranceDialog.show();
        }
    }
}
