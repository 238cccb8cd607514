/*
 * Shows the outcome of a card payment taken on a POS terminal, reads the terminal's transaction
 * record from the launching intent and keeps the order's payment log in step with it. onCreate
 * builds the payment log before initResult, because initResult picks a success or failure view and
 * both views write trade details into that log. A failed trade that carries a session id can start
 * an automatic void through voidCallback, or a result confirmation through confirmCallback, both
 * run by one lazily created ShangyingPayHelper. The callbacks share transData, needsConfirm,
 * startTime and voidRetryCount with the retry button, so the button's behaviour depends on which
 * callbacks have already run.
 */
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
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.response.NetResponse;
import com.dortemex.android.midlib.lanhu.pay.BasePayResultActivity;
import com.dortemex.android.midlib.lanhu.pay.PayLog;
import com.dortemex.android.midlib.lanhu.util.PayUtils;
import com.dortemex.android.midlib.lanhu.util.SalesSlipUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

/**
 * Relies on view fields, order values (orderNo, orderId, orderType, amount, payer, swipemode) and
 * payLog inherited from BasePayResultActivity, so those must be ready before initResult reads
 * them.
 */
public class SYTradeResultActivity extends BasePayResultActivity implements View.OnClickListener {

    /**
     * Terminal record being shown. It starts as the intent extra and is replaced by the session
     * record returned from a successful result confirmation.
     */
    private LandiTransData transData;

    /**
     * Created on first need by ensurePayHelper or the confirmation callback, and reused for every
     * later void or confirmation.
     */
    private ShangyingPayHelper payHelper;

    /**
     * Set only when a failed trade carries a session id, and cleared once a confirmation succeeds.
     * While it is true, the retry button runs a confirmation instead of closing the page.
     */
    private boolean needsConfirm;

    /**
     * Holds a start timestamp when a void begins; the callbacks overwrite it with the elapsed
     * milliseconds by subtracting it from the current time.
     */
    private long startTime;

    /**
     * Counts void retries after failures. At most two retries follow the first attempt.
     */
    private int voidRetryCount;

    private String costTime;

    /**
     * Session id taken from the original record in initResult. It stays fixed even after a
     * confirmation replaces transData.
     */
    private String sessionId;

    /**
     * Stays null until showSuccess builds it, and becomes an empty string if building it throws.
     */
    private String salesSlipUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_result_activity);
        // Keeps the screen on while the void or confirmation callbacks may still be pending.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If the extras are missing, transData stays null: initResult then shows nothing and the
        // retry button simply closes the page.
        try {
            transData = (LandiTransData) getIntent().getExtras().get("landitransdata");
            costTime = getIntent().getExtras().getString("costtime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All setup shares one try block, so an exception in any step skips every step after it,
        // including setting the amount text.
        try {

            AppLog.e(SYTradeResultActivity.class.getSimpleName(), "收款结果页面   costtime = " + costTime);
            initView();
            initTitleBar();

            // Must come before initResult, because showSuccess and showFailure fill in payLog and
            // showSuccess saves it.
            initPayLog();
            tv_check.setOnClickListener(this);
            initResult();

            tv_amount.setText(CommonUtils2.formatPrice(Double.valueOf(amount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化日志实体
     */
    private void initPayLog() {
        // Empty when no default device has been stored.
        posSN = MmkvStore.getInstance(this).getString("default_device", "");
        payLog = new PayLog();
        payLog.setSwipeType("SyMPosPaying");
        payLog.setPayMethod("刷卡");
        payLog.setPosSn(posSN);
        // For "Normal" orders the log's order number is the order id; every other order type uses
        // orderNo.
        if (orderType != null && "Normal".equals(orderType)) {
            payLog.setOrderNo(orderId);
        } else {
            payLog.setOrderNo(orderNo);
        }

        // A non-numeric orderId leaves the log's numeric order id unset, while the string value is
        // still used above.
        try {
            payLog.setOrderId(Integer.parseInt(orderId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        payLog.setSumMoney(amount);
        // Any payer value other than "user" is logged as "shop".
        payLog.setPayer("user".equals(payer) ? "user" : "shop");
    }

    private void logTransData(LandiTransData transData) {
        // Writes nothing outside debug builds. Each value is concatenated with an empty string, so
        // a null field prints as "null".
        if (AppConfig.DEBUG) {
            AppLog.i("01 Acq_bank_no收单行代码", transData.getAcq_bank_no() + "");
            AppLog.i("02 Amount", transData.getAmount() + "");
            AppLog.i("03 AuthNo授权码", transData.getAuthNo() + "");
            AppLog.i("04 BatchNo", transData.getBatchNo() + "");
            AppLog.i("05 CardNo卡号", transData.getCardNo() + "");
            AppLog.i("06 CompanyName", transData.getCompanyName() + "");
            AppLog.i("07 EleAmount电子交易金额", transData.getEleAmount() + "");
            AppLog.i("08 ExtraCardNo", transData.getExtraCardNo() + "");
            AppLog.i("09 FullHardwareSn", transData.getFullHardwareSn() + "");
            AppLog.i("10 Ic_card_data", transData.getIc_card_data() + "");
            AppLog.i("11 Iss_bank_no发卡行代码", transData.getIss_bank_no() + "");
            AppLog.i("12 Latitude", transData.getLatitude() + "");
            AppLog.i("13 Longitude", transData.getLongitude() + "");
            AppLog.i("14 MerchantName商户名", transData.getMerchantName() + "");
            AppLog.i("15 MerchantNO商户号", transData.getMerchantNO() + "");
            AppLog.i("16 OfflineCount", transData.getOfflineCount() + "");
            AppLog.i("17 OfflineCount", transData.getOld_batchNo() + "");
            AppLog.i("18 Old_batchNo", transData.getOld_merchantNO() + "");
            AppLog.i("19 Old_refNo", transData.getOld_refNo() + "");
            AppLog.i("20 Old_terminalNo", transData.getOld_terminalNo() + "");
            AppLog.i("21 Old_transDate", transData.getOld_transDate() + "");
            AppLog.i("22 Old_voucherNo", transData.getOld_voucherNo() + "");
            AppLog.i("23 PrintRuslt", transData.getPrintRuslt() + "");
            AppLog.i("24 ProductType", transData.getProductType() + "");
            AppLog.i("25 ProgressMsg", transData.getProgressMsg() + "");
            AppLog.i("26 RefNo交易参考号", transData.getRefNo() + "");
            AppLog.i("27 ResCode返回码", transData.getResCode() + "");
            AppLog.i("28 SearchCount", transData.getSearchCount() + "");
            AppLog.i("29 SearchIndex", transData.getSearchIndex() + "");
            AppLog.i("30 SessionId", transData.getSessionId() + "");
            AppLog.i("31 SettleDate", transData.getSettleDate() + "");
            AppLog.i("32 SignData", transData.getSignData() + "");
            AppLog.i("33 Sn硬件序列号", transData.getSn() + "");
            AppLog.i("34 SpecialCode", transData.getSpecialCode() + "");
            AppLog.i("35 TerminalNo终端号", transData.getTerminalNo() + "");
            AppLog.i("36 TermType终端类型", transData.getTermType() + "");
            AppLog.i("37 TerVersion终端版本", transData.getTerVersion() + "");
            AppLog.i("38 Tpdu", transData.getTpdu() + "");
            AppLog.i("39 TraceNo交易流水号", transData.getTraceNo() + "");
            AppLog.i("40 Trans_result_desc", transData.getTrans_result_desc() + "");
            AppLog.i("41 TransDate", transData.getTransDate() + "");
            AppLog.i("42 TransTime", transData.getTransTime() + "");
            AppLog.i("43 TransType", transData.getTransType() + "");
            AppLog.i("44 Version", transData.getVersion() + "");
            AppLog.i("45 isNeededVoid", transData.isNeededVoid + "");
        }
    }

    /**
     * 根据支付结果展示具体效果
     */
    public void initResult() {
        // Decides the view in three cases: a null response code is a failure; "00" with the exact
        // success description is a success; anything else is a failure that may start follow-up
        // work.
        try {

            if (transData != null) {
                sessionId = transData.getSessionId();
                logTransData(transData);
                // Checked first, because the equals call below would throw on a null code.
                if (transData.getResCode() == null) {
                    showFailure();
                } else {
                    AppLog.e("交易返回码",
                            "交易返回码  " + transData.getResCode());
                    if (transData.getResCode().equals("00")) {// 支付成功
                        if ("00交易成功".equals(transData.getTrans_result_desc())) {
                            PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款成功", true);
                            AppLog.e("交易结果00", "00交易成功");
                            showSuccess();

                        } else {
                            AppLog.e("交易结果00",
                                    transData.getTrans_result_desc());
                            showFailure();
                            ensurePayHelper();
                            payHelper.doResultConfirm(orderNo, orderId, orderType, amount, payer, confirmCallback,
                                    transData.getSessionId());
                        }
                    } else {
                        AppLog.e("交易失败", "" + transData.getTrans_result_desc());

                        AppLog.e("下发SessionId", transData.getSessionId() + " ");

                        showFailure();

                        // Without a session id nothing is voided or confirmed. With one, needsConfirm
                        // makes the retry button run a result confirmation instead of closing the page.
                        if (!TextUtils.isEmpty(transData.getSessionId())) {
                            needsConfirm = true;
                            // Only the string "1" in isNeededVoid starts an automatic void. Any
                            // other value leaves the void to the user, through the confirmation
                            // run by the retry button.
                            if ("1".equals(transData.isNeededVoid)) {
                                AppLog.e("交易失败", "交易失败, 即将自动冲正");
                                ensurePayHelper();
                                startTime = System.currentTimeMillis();
                                payHelper.doVoid(orderNo, orderId, orderType, amount, payer, voidCallback,
                                        transData.getSessionId());
                            }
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
            // The slip address combines the formatted transaction date and time with the reference
            // number; the button below opens whatever value this leaves.
            salesSlipUrl = SalesSlipUtils.makeSalesSlipUrl(
                    DateUtil.formatSYPayDate(transData.getTransDate() + transData.getTransTime()), tranRefNum);
            AppLog.i("商户回单地址", salesSlipUrl);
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
            // The click handler reads salesSlipUrl when it runs, so it sees the value set just
            // above.
            tv_shopsalesslip.setOnClickListener(v -> {
                intent = new Intent(SYTradeResultActivity.this, TireOrderShopSalesSlipActivity.class);
                intent.putExtra("shopsalesslip", salesSlipUrl);
                startActivity(intent);
                PayUtils.alphaOpenTransparent(SYTradeResultActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            tv_shopsalesslip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 加下划线
            // Masks the four digits at index 8–11: 6222021234567890 gives 62220212****7890. A
            // number shorter than 12 characters is left unmasked.
            String cardNo = transData.getCardNo();
            if (cardNo != null && cardNo.length() >= 12) {
                tv_paycard.setText(cardNo.substring(0, 8) + "****" + cardNo.substring(12));
            }
            tv_tranRefNum.setText(tranRefNum);

            /** 保存支付日志 */
            payLog.setTradeRef(tranRefNum);// 收单参考号
            payLog.setTradeResult("收款成功");
            payLog.setMerchantNo(transData.getMerchantNO());
            payLog.setTerminalNo(transData.getTerminalNo());
            payLog.setTradeTime(transData.getTransDate() + transData.getTransTime());
            payLog.setTradeQGD(salesSlipUrl);
            payLog.setBankCardNo(transData.getCardNo());
            // The log is saved only on success. Failure paths only set the failure text on payLog.
            saveTuhuPayLog(payLog);

            tv_tradetime.setText(DateUtil.formatDate(transData.getTransDate() + transData.getTransTime()));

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
        // The span covers characters 0–8, which is the whole eight-character bracketed note, so
        // the full appended note is red.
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
        // The span covers characters 0–5, which is the whole five-character bracketed note.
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

        // An absent description is replaced by a generic error suffix instead of "null".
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
            // Unlike the success view, masking here needs more than 15 characters. A 16-digit
            // number 6222021234567890 shows as 62220212****7890, while a 13-digit number makes the
            // row visible but leaves the card text unset.
            if (transData.getCardNo().length() > 15) {
                tv_paycard.setText(transData.getCardNo().substring(0, 8) + "****" + transData.getCardNo().substring(12));
            }
        }
        // Shows the device's current time, not the terminal's transaction time.
        tv_tradetime.setText(DateUtil.getNowSystemTime());
        AppLog.i("交易失败", "屏幕截图已经保存 ");
        createScreenshots(2222);
        // Concatenates code and description, so code "05" with a null description is stored as
        // "05null".
        payLog.setTradeFailInfo(transData.getResCode() + transData.getTrans_result_desc());
        TuHuApplication.getInstance().makeSYPayLog("交易失败 ", orderNo, "" + amount, "", transData.getMerchantNO(),
                transData.getTerminalNo(), transData.getCardNo(), transData.getTrans_result_desc(), "", costTime);
    }

    @Override
    public void onClick(View view) {
        // Click tracking at the end runs for every view, including ids that match no case.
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
        if (transData != null) {
            // 有session也不一定需要结果确认
            if (needsConfirm) {// 需要确认
                try {
                    ensurePayHelper();
                    // Uses the session id saved in initResult, not the id of any later replacement
                    // record.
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
            AppLog.e("resultComfirm", "交易结果确认接口成功");
            // Cleared before the result is examined, so once a confirmation succeeds the retry
            // button closes the page whatever the outcome was.
            needsConfirm = false;
            // With no session record attached, the only follow-up is a void, and only when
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
                // The confirmed record replaces the shown one, so later failure logs and voids
                // read its merchant, terminal, card and session id.
                transData = (LandiTransData) arg0.sessionTransData;
                if ("00".equals(transData.getResCode())) {// 支付成功
                    if ("00交易成功".equals(transData.getTrans_result_desc())) {
                        PayUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款成功", true);
                        AppLog.e("交易结果00", "00交易成功");
                        try {
                            // Success is shown only when the confirmed amount parses to the same
                            // number as amount: "100.00" against 100.0 matches. An amount that
                            // does not parse is caught and shows nothing, but the confirmation log
                            // below is still written.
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
            AppLog.e("resultComfirm", "交易结果确认onProgress " + arg1);
        }

        @Override
        public void onFail(String arg0, String arg1, LandiTransData arg2) {
            AppLog.e("resultComfirm", "交易结果确认失败arg0=" + arg0 + ", arg1=" + arg1);

            // Turns startTime into the elapsed time since the last void started, or since time
            // zero if no void ran.
            startTime = System.currentTimeMillis() - startTime;

            TuHuApplication.getInstance().makeSYPayLog("消费确认失败", orderNo, "" + amount, "", transData.getMerchantNO(),
                    transData.getTerminalNo(), transData.getCardNo(), "消费确认失败", "", costTime);

            logTransData(arg2);
        }
    };

    LandiTrans.LandiTransResult voidCallback = new LandiTrans.LandiTransResult() {
        @Override
        public void onSucc(LandiTransData arg0) {
            AppLog.e("void", "冲正成功" + arg0.getResCode());
            // "00" and "12" both show the refund-success note, but only "00" records elapsed time
            // and logs the returned record. "25" and every other code, null included, show the
            // not-deducted note.
            if ("00".equals(arg0.getResCode())) {
                startTime = System.currentTimeMillis() - startTime;
                logTransData(arg0);
                showRefundSuccess();
            } else if ("12".equals(arg0.getResCode())) {
                showRefundSuccess();
            } else if ("25".equals(arg0.getResCode())) {
                showNotDeducted();// 未扣款
            } else {
                AppLog.e("void", "冲正成功" + (arg0.getResCode() == null));
                showNotDeducted();
            }
        }

        @Override
        public void onProgress(String arg0, String arg1, LandiTransData arg2) {

            AppLog.e("void", "冲正onProgress " + arg1);
        }

        @Override
        public void onFail(String arg0, String arg1, LandiTransData arg2) {
            // Trace of the counter: the first failure sets it to 1 and retries; the second sets it
            // to 2 and retries; the third finds it at 2 and takes the manual-query branch. That
            // makes three void attempts in all.
            if (voidRetryCount < 2) {
                voidRetryCount++;
                AppLog.e("void", "冲正失败arg0=" + arg0 + ", arg1=" + arg1);

                startTime = System.currentTimeMillis() - startTime;

                TuHuApplication.getInstance().makeSYPayLog("冲正失败", orderNo, "" + amount, "", transData.getMerchantNO(),
                        transData.getTerminalNo(), transData.getCardNo(), "冲正失败", "", costTime);

                // Restarts the timer so the next result measures only the retried void.
                startTime = System.currentTimeMillis();
                // Retries with the current transData's session id, which may be a confirmed record
                // rather than the original one.
                payHelper.doVoid(orderNo, orderId, orderType, amount, payer, voidCallback, transData.getSessionId());
            } else {
                startTime = System.currentTimeMillis() - startTime;
                AppLog.e("需人工查询", "冲正失败arg0=" + arg0 + ", arg1=" + arg1);

                TuHuApplication.getInstance().makeSYPayLog("需人工查询", orderNo, "" + amount, "", transData.getMerchantNO(),
                        transData.getTerminalNo(), transData.getCardNo(), "冲正一直失败", "", costTime);

                // The underlined query link is shown only after every void attempt has failed, and
                // a result confirmation is started as the last automatic step.
                tv_query.setVisibility(View.VISIBLE);
                tv_query.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                payHelper.doResultConfirm(orderNo, orderId, orderType, amount, payer, confirmCallback,
                        transData.getSessionId());
            }
        }
    };

    @Override
    public void userDoInUI(int what, Object caller, NetResponse rsp, BaseActivity.ResultBody body) {
        switch (what) {
            case 1100:// 保存支付日志
                // A failed network request submits the same payLog again, with no limit on how
                // many times it resubmits. A response with a code other than 10000 is only logged.
                if (rsp.isSuccess()) {
                    if (body.json.optInt("Code") == 10000) {
                        AppLog.i("收款日志保存成功");
                    } else {
                        AppLog.i(body.message);
                    }
                } else {
                    AppLog.i("收款日志保存失败");
                    saveTuhuPayLog(payLog);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The back key acts like the retry button, so a pending confirmation runs instead of
        // leaving the page. Returning true for every key marks all key events as handled, so this
        // method never lets back close the activity by itself.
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
        AppLog.e(SYTradeResultActivity.class.getSimpleName(), "收款结果页面销毁");
        // Records a trace event with the login name, order number, amount and reference number
        // before the state is saved.
        TuHuApplication.getInstance().zhuiZong("商赢收款结果页面销毁",
                (CurrentLoginInfo.getInstance().getLoginName() + ",订单" + orderNo + ",金额" + amount + " tranRefNum="
                        + tranRefNum));
        super.onSaveInstanceState(outState);
    }
}
