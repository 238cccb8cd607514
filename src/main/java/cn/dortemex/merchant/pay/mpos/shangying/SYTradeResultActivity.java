package cn.dortemex.merchant.pay.mpos.shangying;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.tire.TireOrderShopSalesSlipActivity;
import cn.dortemex.merchant.pay.mpos.SwipeQueryActivity;

import com.landicorp.android.basetran.shangying.LandiTrans;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DateUtils;
import com.dortemex.android.lib.util.PreferenceHelper;
import com.dortemex.android.lib.util.log.Logger;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.response.NetResponse;
import com.dortemex.android.midlib.lanhu.pay.BasePayResultActivity;
import com.dortemex.android.midlib.lanhu.pay.PayLog;
import com.dortemex.android.midlib.lanhu.util.PayUtils;
import com.dortemex.android.midlib.lanhu.util.SalesSlipUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

public class SYTradeResultActivity extends BasePayResultActivity implements View.OnClickListener {

    private LandiTransData transData;

    private ShangyingPayHelper payHelper;

    private boolean needsConfirm;

    private long startTime;

    private int voidRetryCount;

    private String costTime;

    private String sessionId;

    private String salesSlipUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_result_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // Missing extras are caught here and leave transData null. initResult then changes
            // nothing, and the check button just closes the page.
            transData = (LandiTransData) getIntent().getExtras().get("landitransdata");
            costTime = getIntent().getExtras().getString("costtime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Logger.e(SYTradeResultActivity.class.getSimpleName(), "收款结果页面   costtime = " + costTime);
            initView();
            initTitleBar();

            // Must run before initResult, because the show methods write into payLog.
            initPayLog();
            tv_check.setOnClickListener(this);
            initResult();

            // Runs after initResult, so a bad amount only leaves this field unset and does not
            // undo the result display.
            tv_amount.setText(CommonUtils2.formatPrice(Double.valueOf(amount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化日志实体
     */
    private void initPayLog() {
        posSN = PreferenceHelper.getInstance(this).getString("default_device", "");
        payLog = new PayLog();
        payLog.setSwipeType("SyMPosPaying");
        payLog.setPayMethod("刷卡");
        payLog.setPosSn(posSN);
        // "Normal" orders log orderId as the order number; every other type logs orderNo.
        if (orderType != null && "Normal".equals(orderType)) {
            payLog.setOrderNo(orderId);
        } else {
            payLog.setOrderNo(orderNo);
        }

        try {
            // A non-numeric orderId leaves the log's order id unset instead of failing.
            payLog.setOrderId(Integer.parseInt(orderId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        payLog.setSumMoney(amount);
        // Anything other than "user", including null, is recorded as "shop".
        payLog.setPayer("user".equals(payer) ? "user" : "shop");
    }

    /**
     * Writes every transaction field only when AppConfig.DEBUG is set; otherwise nothing is logged
     * here.
     */
    private void logTransData(LandiTransData transData) {
        if (AppConfig.DEBUG) {
            Logger.i("01 Acq_bank_no收单行代码", transData.getAcq_bank_no() + "");
            Logger.i("02 Amount", transData.getAmount() + "");
            Logger.i("03 AuthNo授权码", transData.getAuthNo() + "");
            Logger.i("04 BatchNo", transData.getBatchNo() + "");
            Logger.i("05 CardNo卡号", transData.getCardNo() + "");
            Logger.i("06 CompanyName", transData.getCompanyName() + "");
            Logger.i("07 EleAmount电子交易金额", transData.getEleAmount() + "");
            Logger.i("08 ExtraCardNo", transData.getExtraCardNo() + "");
            Logger.i("09 FullHardwareSn", transData.getFullHardwareSn() + "");
            Logger.i("10 Ic_card_data", transData.getIc_card_data() + "");
            Logger.i("11 Iss_bank_no发卡行代码", transData.getIss_bank_no() + "");
            Logger.i("12 Latitude", transData.getLatitude() + "");
            Logger.i("13 Longitude", transData.getLongitude() + "");
            Logger.i("14 MerchantName商户名", transData.getMerchantName() + "");
            Logger.i("15 MerchantNO商户号", transData.getMerchantNO() + "");
            Logger.i("16 OfflineCount", transData.getOfflineCount() + "");
            Logger.i("17 OfflineCount", transData.getOld_batchNo() + "");
            Logger.i("18 Old_batchNo", transData.getOld_merchantNO() + "");
            Logger.i("19 Old_refNo", transData.getOld_refNo() + "");
            Logger.i("20 Old_terminalNo", transData.getOld_terminalNo() + "");
            Logger.i("21 Old_transDate", transData.getOld_transDate() + "");
            Logger.i("22 Old_voucherNo", transData.getOld_voucherNo() + "");
            Logger.i("23 PrintRuslt", transData.getPrintRuslt() + "");
            Logger.i("24 ProductType", transData.getProductType() + "");
            Logger.i("25 ProgressMsg", transData.getProgressMsg() + "");
            Logger.i("26 RefNo交易参考号", transData.getRefNo() + "");
            Logger.i("27 ResCode返回码", transData.getResCode() + "");
            Logger.i("28 SearchCount", transData.getSearchCount() + "");
            Logger.i("29 SearchIndex", transData.getSearchIndex() + "");
            Logger.i("30 SessionId", transData.getSessionId() + "");
            Logger.i("31 SettleDate", transData.getSettleDate() + "");
            Logger.i("32 SignData", transData.getSignData() + "");
            Logger.i("33 Sn硬件序列号", transData.getSn() + "");
            Logger.i("34 SpecialCode", transData.getSpecialCode() + "");
            Logger.i("35 TerminalNo终端号", transData.getTerminalNo() + "");
            Logger.i("36 TermType终端类型", transData.getTermType() + "");
            Logger.i("37 TerVersion终端版本", transData.getTerVersion() + "");
            Logger.i("38 Tpdu", transData.getTpdu() + "");
            Logger.i("39 TraceNo交易流水号", transData.getTraceNo() + "");
            Logger.i("40 Trans_result_desc", transData.getTrans_result_desc() + "");
            Logger.i("41 TransDate", transData.getTransDate() + "");
            Logger.i("42 TransTime", transData.getTransTime() + "");
            Logger.i("43 TransType", transData.getTransType() + "");
            Logger.i("44 Version", transData.getVersion() + "");
            Logger.i("45 isNeededVoid", transData.isNeededVoid + "");
        }
    }

    /**
     * 根据支付结果展示具体效果
     */
    public void initResult() {
        try {

            if (transData != null) {
                sessionId = transData.getSessionId();
                logTransData(transData);
                // A null response code counts as a failure with neither a void nor a confirmation.
                if (transData.getResCode() == null) {
                    showFailure();
                } else {
                    Logger.e("交易返回码",
                            "交易返回码  " + transData.getResCode());
                    if (transData.getResCode().equals("00")) {// 支付成功
                        // A "00" code alone is not enough. The description must be exactly
                        // "00交易成功"; anything else is shown as a failure and a result confirmation
                        // is requested for the session.
                        if ("00交易成功".equals(transData.getTrans_result_desc())) {
                            PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款成功", true);
                            Logger.e("交易结果00", "00交易成功");
                            showSuccess();

                        } else {
                            Logger.e("交易结果00",
                                    transData.getTrans_result_desc());
                            showFailure();
                            ensurePayHelper();
                            payHelper.doResultConfirm(orderNo, orderId, orderType, amount, payer, confirmCallback,
                                    transData.getSessionId());
                        }
                    } else {
                        Logger.e("交易失败", "" + transData.getTrans_result_desc());

                        Logger.e("下发SessionId", transData.getSessionId() + " ");

                        showFailure();

                        // Without a session id nothing is voided now. needsConfirm makes the retry
                        // button run a result confirmation instead of closing the page.
                        if (TextUtils.isEmpty(transData.getSessionId())) {
                            needsConfirm = true;
                        } else if ("1".equals(transData.isNeededVoid)) {
                            Logger.e("交易失败", "交易失败, 即将自动冲正");
                            ensurePayHelper();
                            startTime = System.currentTimeMillis();
                            payHelper.doVoid(orderNo, orderId, orderType, amount, payer, voidCallback,
                                    transData.getSessionId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensurePayHelper() {
        if (payHelper == null) {
            payHelper = new ShangyingPayHelper(this);
        }
    }

    private void showSuccess() {
        paySuccess = true;

        try {
            tranRefNum = transData.getRefNo();
            // The receipt date is the transaction date followed by the time. If building the URL
            // fails, it becomes an empty string and the receipt link opens with that.
            salesSlipUrl = SalesSlipUtils.makeSalesSlipUrl(
                    DateUtils.formatSYPayDate(transData.getTransDate() + transData.getTransTime()), tranRefNum);
            Logger.i("商户回单地址", salesSlipUrl);
        } catch (Exception e) {
            salesSlipUrl = "";
            e.printStackTrace();
        }
        try {
            iv_result_state.setImageResource(R.drawable.result_success);

            tv_trade_type.setText("刷卡消费");
            tv_result_value.setText(swipemode + "成功");

            ll_paycard.setVisibility(View.VISIBLE);
            ll_amount.setVisibility(View.VISIBLE);
            ll_tranRefNum.setVisibility(View.VISIBLE);
            ll_orderNo.setVisibility(View.VISIBLE);
            ll_tradetime.setVisibility(View.VISIBLE);
            ll_shopsalesslip.setVisibility(View.VISIBLE);// 商户回单
            tv_shopsalesslip.setOnClickListener(v -> {
                intent = new Intent(SYTradeResultActivity.this, TireOrderShopSalesSlipActivity.class);
                intent.putExtra("shopsalesslip", salesSlipUrl);
                startActivity(intent);
                PayUtils.alphaOpenTransparent(SYTradeResultActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            tv_shopsalesslip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 加下划线
            // Masks by value, not by position: every occurrence of the four digits at index 8–11
            // becomes "****". For 6222021234567890 the substring is "3456", giving
            // 62220212****7890. A number shorter than 12 characters throws here, and the catch
            // below then skips the rest of this block, including saveTuhuPayLog.
            tv_paycard.setText(transData.getCardNo().replace(transData.getCardNo().substring(8, 12), "****"));
            tv_tranRefNum.setText(tranRefNum);

            /** 保存支付日志 */
            payLog.setTradeRef(tranRefNum);// 收单参考号
            payLog.setTradeResult("收款成功");
            payLog.setMerchantNo(transData.getMerchantNO());
            payLog.setTerminalNo(transData.getTerminalNo());
            payLog.setTradeTime(transData.getTransDate() + transData.getTransTime());
            payLog.setTradeQGD(salesSlipUrl);
            payLog.setBankCardNo(transData.getCardNo());
            saveTuhuPayLog(payLog);

            tv_tradetime.setText(DateUtils.formatDate(transData.getTransDate() + transData.getTransTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 用于测试截图
        if ("TuHuTest".equals(orderNo)) {
            createScreenshots(1111);
            TuHuApplication.getInstance().makeSYPayLog("消费成功", orderNo, CommonUtils2.formatPrice(Double.valueOf(amount)),
                    tranRefNum, transData.getMerchantNO(), transData.getTerminalNo(), transData.getCardNo(), "",
                    salesSlipUrl, costTime + "ms");
        }
    }

    private void showRefundSuccess() {
        PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "退款成功", false);
        tv_confirm_info.setText("扣款已经退回，请重新" + swipemode);

        SpannableStringBuilder builder = new SpannableStringBuilder("(扣款已经退回)");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The span covers the whole 8-character text "(扣款已经退回)". If the text changes, this end
        // index must change with it, or setSpan throws.
        builder.setSpan(redSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_result_value.append(builder);
        // 截图
        createScreenshots(2222);
        TuHuApplication.getInstance().makeSYPayLog("扣款已冲正成功", orderNo, amount + "", "", transData.getMerchantNO(),
                transData.getTerminalNo(), transData.getCardNo(), "", "", costTime);
    }

    private void showNotDeducted() {
        PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "退款成功", false);
        tv_confirm_info.setText("未扣款，请重新" + swipemode);

        SpannableStringBuilder builder = new SpannableStringBuilder("(未扣款)");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The span covers the whole 5-character text "(未扣款)", and the same rule on the end index
        // applies.
        builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_result_value.append(builder);
        // 截图
        createScreenshots(2222);
        TuHuApplication.getInstance().makeSYPayLog("未扣款冲正成功", orderNo, "" + amount, "", transData.getMerchantNO(),
                transData.getTerminalNo(), transData.getCardNo(), "", "", costTime);
    }

    private void showFailure() {
        PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款失败", false);

        iv_result_state.setImageResource(R.drawable.result_faile);

        tv_confirm_info.setVisibility(View.VISIBLE);
        tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);
        tv_check.setText("重新" + swipemode);

        tv_trade_type.setText("刷卡消费");
        tv_result_value.setText(swipemode + "失败");

        // A null description shows the generic error text instead of "null".
        if (transData.getTrans_result_desc() == null) {
            tv_result_value.append(",通用错误");
        } else {
            tv_result_value.append("," + transData.getTrans_result_desc());
        }
        ll_amount.setVisibility(View.VISIBLE);
        ll_orderNo.setVisibility(View.VISIBLE);
        ll_tradetime.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(transData.getCardNo())) {
            ll_paycard.setVisibility(View.VISIBLE);
            if (transData.getCardNo().length() > 15) {
                // Only numbers longer than 15 characters are masked here. Shorter ones leave
                // tv_paycard with whatever text it already had.
                tv_paycard.setText(transData.getCardNo().replace(transData.getCardNo().substring(8, 12), "****"));
            }
        }
        tv_tradetime.setText(DateUtils.getNowSystemTime());
        Logger.i("交易失败", "屏幕截图已经保存 ");
        createScreenshots(2222);
        // The code and description are concatenated, and a null part appears as "null".
        payLog.setTradeFailInfo(transData.getResCode() + transData.getTrans_result_desc());
        TuHuApplication.getInstance().makeSYPayLog("交易失败 ", orderNo, "" + amount, "", transData.getMerchantNO(),
                transData.getTerminalNo(), transData.getCardNo(), transData.getTrans_result_desc(), "", costTime);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_query:
                intent = new Intent(this, SwipeQueryActivity.class);
                intent.putExtra("swipe_query_type", "商赢支付");
                startActivity(intent);
                PayUtils.openTransparent(SYTradeResultActivity.this);
                break;

            case R.id.tv_check:

                retryOrExit();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 如果需要做结果校验确认，则执行确认，否则退出当前页面
     */
    private void retryOrExit() {
        // A null transData means nothing can be confirmed, so the page simply closes.
        if (transData != null) {
            // 有session也不一定需要结果确认
            if (needsConfirm) {// 需要确认
                try {
                    ensurePayHelper();
                    payHelper.doResultConfirm(orderNo, orderId, orderType, amount, payer, confirmCallback, sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                finishWithAlphaTransparent();
            }
        } else {
            finishWithAlphaTransparent();
        }
    }

    LandiTrans.LandiTransResult confirmCallback = new LandiTrans.LandiTransResult() {
        @Override
        public void onSucc(LandiTransData arg0) {
            Logger.e("resultComfirm", "交易结果确认接口成功");
            // Cleared first so that the next tap on the check button closes the page instead of
            // confirming again.
            needsConfirm = false;
            // With no stored transaction in the reply, the only follow-up is a void, and only when
            // isNeededVoid is "1".
            if ((arg0.sessionTransData) == null) {
                if ("1".equals(arg0.isNeededVoid)) {
                    if (payHelper == null) {
                        payHelper = new ShangyingPayHelper(SYTradeResultActivity.this);
                    }
                    startTime = System.currentTimeMillis();
                    payHelper.doVoid(orderNo, orderId, orderType, amount, payer, voidCallback, sessionId);
                }
            } else {
                // Replaces transData so the show methods and the pay log use the confirmed
                // transaction rather than the original result.
                transData = (LandiTransData) arg0.sessionTransData;
                if (transData.getResCode().equals("00")) {// 支付成功
                    if ("00交易成功".equals(transData.getTrans_result_desc())) {
                        PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款成功", true);
                        Logger.e("交易结果00", "00交易成功");
                        try {
                            // Success is shown only when the confirmed amount parses and equals
                            // the expected amount exactly. On a mismatch or parse error the page
                            // stays as it was, but the confirmation log below is still written.
                            if (Double.parseDouble(transData.getAmount()) == amount) {
                                logTransData(transData);
                                showSuccess();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        TuHuApplication.getInstance().makeSYPayLog("消费确认成功", orderNo,
                                CommonUtils2.formatPrice(Double.valueOf(amount)), transData.getRefNo(),
                                transData.getMerchantNO(), transData.getTerminalNo(), transData.getCardNo(), "",
                                salesSlipUrl, costTime + "ms");
                    }
                } else {
                    TuHuApplication.getInstance().makeSYPayLog("消费确认失败", orderNo, "" + amount, "",
                            transData.getMerchantNO(), transData.getTerminalNo(), transData.getCardNo(), "消费确认失败", "",
                            costTime);
                }
            }
        }

        @Override
        public void onProgress(String arg0, String arg1, LandiTransData arg2) {
            Logger.e("resultComfirm", "交易结果确认onProgress " + arg1);
        }

        @Override
        public void onFail(String arg0, String arg1, LandiTransData arg2) {
            Logger.e("resultComfirm", "交易结果确认失败arg0=" + arg0 + ", arg1=" + arg1);

            // From here on startTime holds the elapsed time since it was last stamped, not a
            // timestamp.
            startTime = System.currentTimeMillis() - startTime;

            TuHuApplication.getInstance().makeSYPayLog("消费确认失败", orderNo, "" + amount, "", transData.getMerchantNO(),
                    transData.getTerminalNo(), transData.getCardNo(), "消费确认失败", "", costTime);

            logTransData(arg2);
        }
    };

    LandiTrans.LandiTransResult voidCallback = new LandiTrans.LandiTransResult() {
        @Override
        public void onSucc(LandiTransData arg0) {
            Logger.e("void", "冲正成功" + arg0.getResCode());
            // Codes "00" and "12" are shown as refunded, while "25" and any other code, including
            // null, are shown as not deducted. Only "00" records the elapsed time.
            if ("00".equals(arg0.getResCode())) {
                startTime = System.currentTimeMillis() - startTime;
                logTransData(arg0);
                showRefundSuccess();
            } else if ("12".equals(arg0.getResCode())) {
                showRefundSuccess();
            } else if ("25".equals(arg0.getResCode())) {
                showNotDeducted();// 未扣款
            } else {
                Logger.e("void", "冲正成功" + (arg0.getResCode() == null));
                showNotDeducted();
            }
        }

        @Override
        public void onProgress(String arg0, String arg1, LandiTransData arg2) {

            Logger.e("void", "冲正onProgress " + arg1);
        }

        @Override
        public void onFail(String arg0, String arg1, LandiTransData arg2) {
            // The void is retried at most twice after the first failure, so there are three
            // attempts in total. After that the manual query link is shown and a result
            // confirmation is requested instead.
            if (voidRetryCount < 2) {
                voidRetryCount++;
                Logger.e("void", "冲正失败arg0=" + arg0 + ", arg1=" + arg1);

                // startTime briefly holds the elapsed duration, then is reset to a timestamp for
                // the next attempt. Both lines must stay in this order.
                startTime = System.currentTimeMillis() - startTime;

                TuHuApplication.getInstance().makeSYPayLog("冲正失败", orderNo, "" + amount, "", transData.getMerchantNO(),
                        transData.getTerminalNo(), transData.getCardNo(), "冲正失败", "", costTime);

                startTime = System.currentTimeMillis();
                payHelper.doVoid(orderNo, orderId, orderType, amount, payer, voidCallback, transData.getSessionId());
            } else {
                startTime = System.currentTimeMillis() - startTime;
                Logger.e("需人工查询", "冲正失败arg0=" + arg0 + ", arg1=" + arg1);

                TuHuApplication.getInstance().makeSYPayLog("需人工查询", orderNo, "" + amount, "", transData.getMerchantNO(),
                        transData.getTerminalNo(), transData.getCardNo(), "冲正一直失败", "", costTime);

                tv_query.setVisibility(View.VISIBLE);
                tv_query.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // payHelper is set here, because the only way to reach this callback is through a
                // void started by the helper.
                payHelper.doResultConfirm(orderNo, orderId, orderType, amount, payer, confirmCallback,
                        transData.getSessionId());
            }
        }
    };

    @Override
    public void userDoInUI(int what, Object caller, NetResponse rsp, BaseActivity.ResultBody body) {
        switch (what) {
            case 1100:// 保存支付日志
                if (rsp.isSuccess()) {
                    if (body.json.optInt("Code") == 10000) {
                        Logger.i("收款日志保存成功");
                    } else {
                        Logger.i(body.message);
                    }
                } else {
                    Logger.i("收款日志保存失败");
                    // A failed request resubmits the same payLog, and its response comes back
                    // here. Saving therefore repeats until a request succeeds.
                    saveTuhuPayLog(payLog);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back goes through the check button, so it either confirms or closes. Returning true
        // consumes every key, not only back.
        if (msg.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            tv_check.performClick();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.e(SYTradeResultActivity.class.getSimpleName(), "收款结果页面销毁");
        // Records the login name, order number, amount and reference number whenever the page
        // state is saved.
        TuHuApplication.getInstance().zhuiZong("商赢收款结果页面销毁",
                (CurrentLoginInfo.getInstance().getLoginName() + ",订单" + orderNo + ",金额" + amount + " tranRefNum="
                        + tranRefNum));
        super.onSaveInstanceState(outState);
    }
}
