/*
 * Shows the outcome of a card payment taken on the POS terminal, reading the result bundle passed
 * in the "TradeResult" intent extra. onCreate builds a PayLog from the inherited order number,
 * amount and payer plus the stored default device serial. initResult then decides success or
 * failure and fills both the log and the screen through showSuccessResult or showFailureResult.
 * Both paths save the PayLog, and userDoInUI receives the server reply to that save under call
 * type 1100. The bundle and the PayLog must be set before initResult runs.
 */
package cn.dortemex.merchant.pay.mpos.yipos;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.order.detail.TireOrderShopSalesSlipActivity;

import com.norvedex.utils.Md5Util;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.mpos.charge.pos.BasePayResultActivity;
import com.dortemex.mpos.charge.pos.model.PayLog;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;

public class YiPosResultActivity extends BasePayResultActivity implements View.OnClickListener {

    /**
     * Result extras from the terminal; when the extra is absent, initResult throws and the catch
     * in onCreate swallows it, leaving the screen unfilled.
     */
    private Bundle tradeResultBundle;

    /**
     * Status text taken from "orderState", else "respInfo", else empty; it confirms success only
     * when payStatus is "1".
     */
    private String statusInfo;

    private String payStatus;

    /**
     * Receipt lookup URL carrying an MD5 MAC; it stays null if building it fails, which keeps the
     * receipt link hidden.
     */
    private String signReceiptUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_swipe_result_activity_setting);
        AppLog.e("YiPosResultActivity  onCreate");
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Serial of the paired device from key-value storage, empty when none was saved; it is
        // recorded in the PayLog.
        posSN = MmkvStore.getInstance(this).getString("default_device", "");
        // Any exception here, such as a non-numeric amount at parseDouble, is only printed, and
        // the steps after it do not run.
        try {
            initView();
            initTitleBar();
            tradeResultBundle = getIntent().getBundleExtra("TradeResult");
            payLog = new PayLog(orderNo, "YIPOS");
            payLog.setPayMethod("刷卡");
            payLog.setSumMoney(Double.parseDouble(amount));
            payLog.setPosSn(posSN);
            // Any payer other than exactly "user", null included, is logged as "shop".
            payLog.setPayer("user".equals(payer) ? "user" : "shop");
            initResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initResult() {

        this.tv_trade_type.setText("刷卡消费");

        payStatus = tradeResultBundle.getString("payStatus");

        if (tradeResultBundle.containsKey("orderState")) {
            statusInfo = tradeResultBundle.getString("orderState");
        } else if (tradeResultBundle.containsKey("respInfo")) {
            statusInfo = tradeResultBundle.getString("respInfo");
        } else {
            statusInfo = "";
        }

        AppLog.i("payStatus = " + payStatus + ", respInfo = " + statusInfo);

        // Success needs either payStatus "success", or payStatus "1" together with one of the two
        // success texts in statusInfo; for example "1" with an empty statusInfo counts as a
        // failure.
        if ("success".equals(payStatus) || ("1".equals(payStatus)
                && ("支付成功".equals(statusInfo) || "交易成功".equals(statusInfo)))) {
            CustomUtils.ShowPayNotification(this, orderNo + "收款成功", true);
            paySuccess = true;
            showSuccessResult();
        } else {
            paySuccess = false;
            CustomUtils.ShowPayNotification(this, orderNo + "收款失败", false);
            showFailureResult();
            String amount1 = String.valueOf(amount);
            // Debug builds report the fixed amount 0.01 in the failure log instead of the real
            // amount.
            if (AppConfig.isDebug) {
                amount1 = "0.01";
            }
            BaseApplication.getInstance()
                    .makeYunPosPayLog("交易失败", orderNo, amount1, "", tradeResultBundle.getString("resultInfo"), "",
                            "YIPOS");
            createScreenshots(2222);

            // These branches only choose the log message; the PayLog keeps the raw payStatus as
            // its failure info.
            if ("fail".equals(payStatus)) {
                AppLog.i("支付失败");
            } else if ("timeout".equals(payStatus)) {
                AppLog.i("支付超时");
            } else if ("cancel".equals(payStatus)) {
                AppLog.i("支付取消");
            } else {
                AppLog.i("支付失败");
            }
            payLog.setTradeResult("收款失败");
            payLog.setTradeFailInfo(payStatus);
            saveTuhuPayLog(payLog);
        }
    }

    private void showSuccessResult() {
        try {
            String merchantId;
            String terminalId;
            String downloadTime;
            String cardNo = "";
            // The reference number prefers "refId" over "refno"; with neither key, tranRefNum
            // keeps whatever value the base class already holds.
            if (tradeResultBundle.containsKey("refId")) {
                tranRefNum = tradeResultBundle.getString("refId");
            } else if (tradeResultBundle.containsKey("refno")) {
                tranRefNum = tradeResultBundle.getString("refno");
            }

            // If a key is missing, for example no "dealDate", the exception ends this block, so
            // the PayLog gets only the fields set before it and signReceiptUrl stays unset, yet
            // the log is still saved below.
            try {
                merchantId = tradeResultBundle.getString("merchantId");
                terminalId = tradeResultBundle.getString("termId");
                // Keeps the date part and drops the dashes, so a value starting yyyy-MM-dd becomes
                // yyyyMMdd.
                downloadTime = tradeResultBundle.getString("dealDate").substring(0, 10).replace("-", "");
                cardNo = tradeResultBundle.getString("pAccount");
                // The MAC input joins order number, merchant, date, reference, amount (0.01 in
                // debug builds) and card number in this fixed order, then the key; changing the
                // order changes the digest.
                String mad5 = orderNo + merchantId + downloadTime + tranRefNum + (AppConfig.isDebug ? "0.01" : amount) + cardNo
                        + "YOUR_MAC_KEY";
                signReceiptUrl = "http://dhjt.chinaums.com:4111/queryService/epurchaseorder-inq?order_no=" + orderNo
                        + "&mer_id=" + merchantId + "&trans_date=" + downloadTime + "&bank_trace=" + tranRefNum + "&cod="
                        + (AppConfig.isDebug ? "0.01" : Double.valueOf(amount)) + "&card_id=" + cardNo + "&mac="
                        + Md5Util.toMd5(mad5);
                String respInfo = "";
                if (tradeResultBundle.containsKey("resultInfo")) {
                    respInfo = tradeResultBundle.getString("resultInfo");
                }
                AppLog.e("电子签购单地址:" + signReceiptUrl);

                payLog.setTradeRef(tranRefNum);
                payLog.setTradeResult("收款成功");
                payLog.setTradeFailInfo(respInfo);
                payLog.setMerchantNo(merchantId);
                payLog.setTerminalNo(terminalId);
                payLog.setTradeQGD(signReceiptUrl);
                payLog.setTradeTime(downloadTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveTuhuPayLog(payLog);

            iv_result_state.setImageResource(R.drawable.result_success);
            tv_check.setText("请门店确认");
            ll_paycard.setVisibility(View.VISIBLE);
            ll_amount.setVisibility(View.VISIBLE);
            ll_tranRefNum.setVisibility(View.VISIBLE);
            ll_orderNo.setVisibility(View.VISIBLE);
            ll_tradetime.setVisibility(View.VISIBLE);
            // The receipt link shows only when the URL was built; tapping it opens the sales slip
            // screen with that URL.
            if (!TextUtils.isEmpty(signReceiptUrl)) {//电子签购单
                ll_shopsalesslip.setVisibility(View.VISIBLE);
                tv_shopsalesslip.setOnClickListener((v) -> {
                    intent = new Intent(YiPosResultActivity.this, TireOrderShopSalesSlipActivity.class);
                    intent.putExtra("shopsalesslip", signReceiptUrl);
                    startActivity(intent);
                    CustomUtils.alphaOpenTransparent(YiPosResultActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                tv_shopsalesslip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }

            // The card number prefers "pAccount", falling back to "cardno".
            if (tradeResultBundle.containsKey("pAccount")) {
                tv_paycard.setText(tradeResultBundle.getString("pAccount"));
            } else if (tradeResultBundle.containsKey("cardno")) {
                tv_paycard.setText(tradeResultBundle.getString("cardno"));
            }
            tv_amount.setText(CommonUtils2.formatPrice(Double.valueOf(amount)));
            tv_tranRefNum.setText(tranRefNum);

            // Mirrors the success test in initResult; the "1" path also appends the terminal's
            // resultInfo text.
            if ("success".equals(payStatus)) {
                tv_result_value.setText("收款成功");
            } else if ("1".equals(payStatus)
                    && ("支付成功".equals(statusInfo) || "交易成功".equals(statusInfo))) {
                tv_result_value.setText("收款成功(" + tradeResultBundle.getString("resultInfo") + ")");
            }
            if (tradeResultBundle.containsKey("dealDate")) {
                tv_tradetime.setText(tradeResultBundle.getString("dealDate"));
            } else if (tradeResultBundle.containsKey("paydatetime")) {
                tv_tradetime.setText(DateUtil
                        .formatDate(tradeResultBundle.getString("paydatetime")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so it happens even when filling the screen failed; a null orderNo
        // would throw here.
        if (orderNo.startsWith("TuHuTest")) {
            createScreenshots(1111);
        }
    }

    private void showFailureResult() {
        iv_result_state.setImageResource(R.drawable.result_faile);
        // For the location failure message, a hint to turn on GPS is appended.
        if ("系统定位失败".equals(tradeResultBundle.getString("resultInfo"))) {
            tv_result_value
                    .setText(swipemode + "失败:" + tradeResultBundle.getString("resultInfo") + ",请开启GPS定位功能");
        } else {
            tv_result_value.setText(swipemode + "失败:" + tradeResultBundle.getString("resultInfo"));
        }
        ll_amount.setVisibility(View.VISIBLE);
        ll_orderNo.setVisibility(View.VISIBLE);
        ll_tradetime.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tradeResultBundle.getString("pAccount"))) {
            ll_paycard.setVisibility(View.VISIBLE);
            tv_paycard.setText(tradeResultBundle.getString("pAccount"));
        }
        tv_amount.setText(CommonUtils2.formatPrice(Double.valueOf(amount)));
        tv_confirm_info.setText(swipemode + "失败，请重新收款");
        if (tradeResultBundle.containsKey("dealDate")) {
            tv_tradetime.setText(tradeResultBundle.getString("dealDate"));
        } else {
            // Without a terminal timestamp, the current device time is shown.
            tv_tradetime.setText(DateUtil.getNowSystemTime());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the check button closes the screen, with a fade animation; every click is still
        // reported to the tracking helper.
        if (v.getId() == R.id.tv_check) {
            finish();
            overridePendingTransition(R.anim.alpha_in2, R.anim.alpha_out);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void userDoInUI(int callType, Object callTag, NetResponse netResponse, BaseActivity.ResponseResult resultData) {
        // Only the reply to the pay-log save (call type 1100) is handled; a body Code of 10000
        // means the server accepted the log.
        if (callType == 1100) {
            if (netResponse != null) {
                if (resultData.data.optInt("Code") == 10000) {
                    AppLog.i("收款日志保存成功");
                } else {
                    AppLog.i(resultData.message);
                }
            } else {
                // With no response at all, the same PayLog is sent again.
                AppLog.i("收款日志保存失败");
                saveTuhuPayLog(payLog);
            }
        }
    }
}
