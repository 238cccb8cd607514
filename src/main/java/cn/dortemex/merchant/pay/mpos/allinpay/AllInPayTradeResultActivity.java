/*
 * Shows and records the outcome of a card-reader payment or reversal. onCreate restores shared
 * static state, reads the default device serial into posSN and builds the views; loadIntentData
 * then fills tradeResult, the flags and a PayLog, and initResult picks a branch from the server
 * return code and the failure text. Most branches write a pay log through the application object
 * and finish in showSwipeResult or onReverseSuccess, both of which fill the detail rows through
 * showTradeDetails. The success view also builds the receipt path and saves the PayLog. A query
 * screen started from here can return trade data to onActivityResult, which rewrites tradeResult
 * and shows it as a success. Fields not declared here, such as orderNo, amount, swipemode and
 * paySuccess, are inherited and shared by all these steps.
 */
package cn.dortemex.merchant.pay.mpos.allinpay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.tire.TireOrderShopSalesSlipActivity;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.LastQuertTraceReponse;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.MembershipData;
import com.norvedex.utils.OrmliteDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.response.HttpResult;
import com.dortemex.android.midlib.lanhu.pay.BasePayResultActivity;
import com.dortemex.android.midlib.lanhu.pay.PayLog;
import com.dortemex.android.midlib.lanhu.util.PayUiUtil;
import com.dortemex.android.midlib.lanhu.util.SalesSlipUrlUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;

/**
 * Result screen. It also handles clicks on the check and query links, and it receives the save
 * response for the PayLog in userDoInUI.
 */
public class AllInPayTradeResultActivity extends BasePayResultActivity implements View.OnClickListener {
    private static final String TAG = "AllInPayTradeResultActivity";
    private AIPDeviceInfo deviceInfo;
    private TradeResult tradeResult;// 交易结果
    /**
     * Stays "" unless the intent carries "voidresult". handleVoidFailure only reacts to the exact
     * value "voidfaile".
     */
    private String voidResult = "";// 冲正结果标识

    private String merchantId;// 商户号
    private String terminalId;// 终端号
    private String pendingCode;

    private String remark;
    /**
     * Either a path relative to the shop slip URL or a full URL. It is set by showSwipeResult or
     * onActivityResult before the slip link is given its click listener.
     */
    private String receiptPath;

    /**
     * Changes three things: the remark on reversal logs, whether return code "10" counts as a
     * reversal, and whether the trade date and time are shown raw.
     */
    private boolean isQuery;// 是否来自查询

    /**
     * Read from the intent extras and only written to the log. An absent extra gives 0.
     */
    private long costTime;

    /**
     * Set when the outcome cannot be confirmed: a failure text about receiving data, or a failed
     * reversal.
     */
    private boolean needManualCheck; // 需要人工核对

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle exists only on re-creation. The quota map and the AipGlobalParams
        // singleton are put back before any view or result code reads them.
        if (savedInstanceState != null) {
            MembershipData.quotaMap = (HashMap) savedInstanceState
                    .getSerializable("zendetorMap");
            AipGlobalParams.setInstance((AipGlobalParams) savedInstanceState
                    .getParcelable("AipGlobalParams"));
        }
        this.setContentView(R.layout.swipe_result_activity);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // posSN must be set before loadIntentData, because the new PayLog copies it.
            posSN = MmkvStore.getInstance(this).getString("default_device", "");
            AppLog.e(TAG, "收款结果页面   onCreate");
            // The order matters. initResult writes to the views from initView and reads the
            // tradeResult and payLog that loadIntentData creates. Any exception is printed and
            // swallowed, so the page can be left partly filled.
            this.initView();
            this.initTitleBar();
            loadIntentData();
            this.initResult();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.e(TAG, "收款结果页面销毁");
        // Uses the same keys that onCreate reads back, so these two names must stay in step.
        outState.putParcelable("AipGlobalParams", AipGlobalParams
                .getInstance());
        outState.putSerializable("zendetorMap", MembershipData.quotaMap);
    }

    /**
     * Optional keys keep their defaults when absent: tradeResult stays null and sends initResult
     * to handleVoidFailure, voidResult stays "" and isQuery stays false.
     */
    private void loadIntentData() {
        if (getIntent().getExtras().containsKey("TradeResult")) {
            tradeResult = (TradeResult) getIntent().getParcelableExtra("TradeResult");
        }
        if (getIntent().getExtras().containsKey("voidresult")) {
            voidResult = getIntent().getExtras().getString("voidresult");
        }
        if (getIntent().getExtras().containsKey("isQuery")) {
            isQuery = getIntent().getBooleanExtra("isQuery", false);
        }
        costTime = getIntent().getExtras().getLong("costtime");
        // swipemode is the verb used in every result text: "付款" for Batch orders and "收款" for all
        // others.
        if ("Batch".equals(orderType)) {
            swipemode = "付款";
        } else {
            swipemode = "收款";
        }
        payLog = new PayLog(orderNo, "TlMPosPaying");
        payLog.setSumMoney(getIntent().getExtras().getDouble("amount"));
        payLog.setPayMethod("刷卡");
        payLog.setPosSn(posSN);
        // Any payer value other than "user", including null, is logged as "shop".
        payLog.setPayer("user".equals(payer) ? "user" : "shop");
    }

    /**
     * The title-bar query link starts the query screen without a request code. Its result never
     * reaches onActivityResult, unlike the tv_query link in onClick. It also passes the raw amount
     * rather than the formatted one.
     */
    private void showQueryButton() {
        titlBarViewController.rightText.setVisibility(View.VISIBLE);
        titlBarViewController.rightText.setText("查询");
        titlBarViewController.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllInPayTradeResultActivity.this, AllinpayQueryActivity.class)
                        .putExtra("money", amount).putExtra("orderNo", orderNo));
                openTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Left-pads to six characters, so "42" becomes "000042". Longer strings are returned
     * unchanged, and null gives "".
     */
    private String padWithZeros(String content) {
        if (content != null) {
            if (content.length() < 6) {
                int length = 6 - content.length();
                for (int i = 0; i < length; i++) {
                    content = "0" + content;
                }
                return content;
            }
            return content;
        }
        return "";
    }

    private void logTradeResult() {
        // The field dump only runs in debug builds. The id copy below it runs every time.
        if (AppConfig.isDebug) {
            AppLog.i("tradeResult",
                    "===============tradeResult===============");
            AppLog.i("参考号",
                    "参考号 = " + tradeResult.getRetriRefNumber());
            AppLog.i("AuthNumber",
                    "AuthNumber = " + tradeResult.getAuthNumber());
            AppLog.i("Bank_id", "Bank_id = " + tradeResult.getBank_id());
            AppLog.i("Bank_name",
                    "Bank_name = " + tradeResult.getBank_name());
            AppLog.i("Expire_date",
                    "Expire_date = " + tradeResult.getExpire_date());
            AppLog.i("FailedDescription", "FailedDescription = "
                    + tradeResult.getFailedDescription());
            AppLog.i("Bathch_no",
                    "Bathch_no = " + tradeResult.getlBathch_no());
            AppLog.i("Merchant_id",
                    "Merchant_id = " + tradeResult.getMerchant_id());
            AppLog.i("Merchant_name", "Merchant_name = "
                    + tradeResult.getMerchant_name());
            AppLog.i("Old_trace",
                    "Old_trace = " + tradeResult.getOld_trace());
            AppLog.i("PayPan", "PayPan=" + tradeResult.getPayPan());
            AppLog.i("PosSN", "PosSN = " + tradeResult.getPosSN());
            AppLog.i("RecivePan", "RecivePan =" + tradeResult.getRecivePan());
            AppLog.i("ResultDescription", "ResultDescription = "
                    + tradeResult.getResultDescription());
            AppLog.i("ServerReturnCode",
                    "ServerReturnCode =" + tradeResult.getServerReturnCode());
            AppLog.i("Telephone",
                    "Telephone = " + tradeResult.getTelephone());
            AppLog.i("Terminal_id",
                    "Terminal_id = " + tradeResult.getTerminal_id());
            AppLog.i("Tradedate",
                    "Tradedate = " + tradeResult.getTradedate());
            AppLog.i("Tradetime",
                    "Tradetime = " + tradeResult.getTradetime());
            AppLog.i("ResultType",
                    "ResultType = " + tradeResult.getResultType());
            AppLog.i("TraceNumber",
                    "TraceNumber = " + tradeResult.getTraceNumber());
            AppLog.i("TransactionType",
                    "TransactionType =" + tradeResult.getTransactionType());
            AppLog.i("Invoice", "Invoice = " + tradeResult.getInvoice());
        }
        // These ids go into every makePayLog call that follows, so this method must run before any
        // branch in initResult logs.
        merchantId = tradeResult.getMerchant_id();
        terminalId = tradeResult.getTerminal_id();

    }

    /**
     * The branches are: no return code (split by failure text), "00" (purchase or reversal), "10"
     * from a query (reversal), any other code (failure), and no tradeResult at all (reversal
     * failure check).
     */
    public void initResult() {
        try {
            AppLog.i("costtime = " + costTime);
            if (tradeResult != null) {
                logTradeResult();
                // A null return code means the server never answered. The failure description is
                // the only clue to what happened.
                if (tradeResult.getServerReturnCode() == null) {// 未收到返回码

                    PayUiUtil.ShowPayNotification(this, orderNo + "收款失败", false);
                    tv_trade_type.setText(AipGlobalParams.tradeTypeMap.get(tradeResult.getTransactionType()));
                    tv_result_value.setText(tradeResult.getFailedDescription());
                    if (tradeResult.getFailedDescription() != null) {
                        // A failure while receiving data leaves the outcome unknown. The screen
                        // shows the unknown icon, asks the shop to check, and underlines a query
                        // link that reports back through request 3333.
                        if (tradeResult.getFailedDescription().contains("接收数据")) {
                            tv_confirm_info.setVisibility(View.VISIBLE);
                            iv_result_state.setImageResource(R.drawable.result_unknow);
                            tv_confirm_info.setText("由于网络原因获取不到交易的结果，请尝试\"刷卡交易结果查询\"，如果疑问请联系门店负责人或通联支付客服95516进行对账！");
                            tv_query.setVisibility(View.VISIBLE);
                            tv_query.setText("刷卡交易结果查询");
                            tv_query.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                            TuHuApplication.getInstance().makePayLog("需人工对账", orderNo, amount + "", "", tradeResult.getFailedDescription(), "", merchantId, terminalId);

                            tv_check.setText("请门店核对");

                            needManualCheck = true;
                            showSwipeResult();
                            createScreenshots(3333);
                        } else if (tradeResult.getFailedDescription().contains("连接服务器出错") || tradeResult.getFailedDescription().contains("发送数据")) {
                            iv_result_state.setImageResource(R.drawable.result_faile);
                            tv_confirm_info.setVisibility(View.VISIBLE);
                            tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);

                            TuHuApplication.getInstance().makePayLog("连接服务器出错", orderNo, amount + "", "", tradeResult.getFailedDescription(), "", merchantId, terminalId);
                            tv_check.setText("重新" + swipemode);
                            showSwipeResult();
                            createScreenshots(2222);
                            MmkvStore.remove(this, orderNo,
                                    "TUHU_MERCHANT");
                        } else {
                            iv_result_state.setImageResource(R.drawable.result_faile);
                            tv_confirm_info.setVisibility(View.VISIBLE);
                            tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);
                            TuHuApplication.getInstance().makePayLog("未发起交易", orderNo, amount + "", "", tradeResult.getFailedDescription(), "", merchantId, terminalId);
                            tv_check.setText("重新" + swipemode);
                            payLog.setTradeFailInfo(tradeResult.getFailedDescription());
                            showSwipeResult();
                            createScreenshots(2222);
                            MmkvStore.remove(this, orderNo,
                                    "TUHU_MERCHANT");
                        }
                    } else {
                        iv_result_state.setImageResource(R.drawable.result_faile);
                        showSwipeResult();
                        createScreenshots(2222);
                    }
                    AppLog.e("交易失败", "服务器未返回状态码");
                } else {
                    if (tradeResult.getServerReturnCode().equals("00")) {// 成功
                        // paySuccess is set before showSwipeResult because that method branches on
                        // it to build the receipt and save the success log.
                        if (tradeResult.getTransactionType() == 927) {// 消费成功
                            // Only orders starting with "TH" or "HB" keep their retrieval
                            // reference, stored under the order number.
                            if (orderNo.startsWith("TH") || orderNo.startsWith("HB")) {
                                MmkvStore.getInstance(this).saveString(orderNo, tradeResult.getRetriRefNumber());
                            }
                            PayUiUtil.ShowPayNotification(this, orderNo + "收款成功", true);
                            paySuccess = true;
                            showSwipeResult();

                        } else if (tradeResult.getTransactionType() == 904) {// 冲正成功

                            showQueryButton();
                            payLog.setTradeFailInfo("904已冲正");
                            PayUiUtil.ShowPayNotification(this, orderNo + "已冲正", false);

                            onReverseSuccess(null);
                        }
                    } else if (tradeResult.getServerReturnCode().equals("10") && isQuery) {
                        showQueryButton();
                        payLog.setTradeFailInfo("10已冲正");
                        PayUiUtil.ShowPayNotification(this, orderNo + "已冲正", false);
                        onReverseSuccess(null);
                    } else {// 失败
                        showQueryButton();
                        PayUiUtil.ShowPayNotification(this, orderNo + "收款失败", false);
                        // These codes reset TERMLOGINFLAG to 0, and the log at the end of this
                        // branch then records that a new sign-in is needed. "SG" also blanks the
                        // stored last login date.
                        if (tradeResult.getServerReturnCode().equals("94")) {
                            AipGlobalParams.TERMLOGINFLAG = 0;
                        } else if (tradeResult.getServerReturnCode().equals("C201")) {
                            AipGlobalParams.TERMLOGINFLAG = 0;
                        } else if (tradeResult.getServerReturnCode().equals("99")) {
                            AipGlobalParams.TERMLOGINFLAG = 0;
                        } else if (tradeResult.getServerReturnCode().equals("A0")) {
                            AipGlobalParams.TERMLOGINFLAG = 0;
                        } else if (tradeResult.getServerReturnCode().equals("SG")) {
                            AipGlobalParams.TERMLOGINFLAG = 0;
                            MmkvStore.getInstance(AllInPayTradeResultActivity.this).saveString(
                                    "allinpaylastlogindate", "");
                        }
                        iv_result_state.setImageResource(R.drawable.result_faile);
                        tv_confirm_info.setVisibility(View.VISIBLE);
                        tv_check.setText("重新" + swipemode);
                        tv_trade_type.setText(
                                AipGlobalParams.tradeTypeMap.get(tradeResult.getTransactionType()));
                        tv_result_value.setText(swipemode + "失败");
                        // Both descriptions are appended in order. With failure text "A", result
                        // text "B" and code "94", the value view reads swipemode+"失败AB" and the
                        // PayLog fail info is "94;AB".
                        String description = "";
                        if (!TextUtils.isEmpty(tradeResult.getFailedDescription())) {
                            tv_result_value.append(tradeResult.getFailedDescription());
                            description += tradeResult.getFailedDescription();
                        }
                        if (!TextUtils.isEmpty(tradeResult.getResultDescription())) {
                            tv_result_value.append(tradeResult.getResultDescription());
                            description += tradeResult.getResultDescription();
                        }
                        tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode
                                + ";\n" + description);

                        StringBuilder log = new StringBuilder();
                        log.append(AipGlobalParams.tradeTypeMap.get(tradeResult.getTransactionType()));
                        // This reads the global flag as it stands, so a 0 left from earlier also
                        // produces the re-sign-in wording.
                        if (AipGlobalParams.TERMLOGINFLAG == 0) {
                            log.append("：交易失败，需要重新签到：");
                            log.append(tradeResult.getServerReturnCode());
                        } else {
                            log.append("：交易失败：");
                        }
                        AppLog.e("description", log.append(description).toString());
                        // showSwipeResult replaces the trade-type text set above with "刷卡消费".
                        showSwipeResult();
                        AppLog.i("交易失败", "屏幕截图已经保存 ");
                        createScreenshots(2222);

                        payLog.setTradeFailInfo(tradeResult.getServerReturnCode() + ";" + description);
                        TuHuApplication.getInstance()
                                .makePayLog("交易失败", orderNo, amount + "", "", tradeResult.getServerReturnCode() + ";" + description, "", merchantId, terminalId);

                    }
                }
            } else {
                PayUiUtil.ShowPayNotification(this, orderNo + "收款失败", false);
                // A missing tradeResult is only treated as a reversal failure when voidResult says
                // so. Otherwise the screen keeps its initial layout.
                handleVoidFailure();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The remark marks reversals confirmed through a query. tradeResult is non-null on every path
     * here.
     */
    private void onReverseSuccess(LastQuertTraceReponse.Details details) {

        // The remark is "核实刷卡" only for results that came from a query.
        String remark = isQuery ? "核实刷卡" : "";
        TuHuApplication.getInstance().makePayLog("冲正成功", orderNo, amount + "", "", remark, "", merchantId, terminalId);
        // The reversed order's stored entry is dropped, so nothing stale is read for it later.
        MmkvStore.remove(this, orderNo,
                "TUHU_MERCHANT");
        tv_confirm_info.setVisibility(View.VISIBLE);
        tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);
        iv_result_state.setImageResource(R.drawable.result_faile);
        tv_trade_type.setText("撤销" + swipemode);
        tv_result_value.setText(swipemode + "失败," + swipemode + "已退回");
        tv_check.setText("重新" + swipemode);
        // Only the common detail rows are filled. The reference, card and slip rows are left for
        // the success view.
        showTradeDetails();
        createScreenshots(2222);
    }

    private void handleVoidFailure() {
        AppLog.i("tradeResult",
                "=============== tradeResult为空 ===============");
        // Without this exact flag the method only writes its log line.
        if ("voidfaile".equals(voidResult)) {
            /** 显示冲正结果 */
            AppLog.i("tradeResult",
                    "=============== 冲正失败 ===============");
            // merchantId and terminalId are still null here because logTradeResult never ran. The
            // try keeps a logging error from stopping the screen update.
            try {
                TuHuApplication.getInstance().makePayLog("冲正失败", orderNo, amount + "", tranRefNum, "冲正失败", "", merchantId, terminalId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showTradeDetails();
            iv_result_state.setImageResource(R.drawable.result_unknow);
            tv_confirm_info.setVisibility(View.VISIBLE);
            tv_confirm_info.setText(swipemode + "可能失败，需要人工对账");
            tv_trade_type.setText("撤销" + swipemode);
            needManualCheck = true;
            tv_result_value.setText("获取不到撤销" + swipemode
                    + "的结果，请联系门店负责人或通联支付客服95516进行对账！");
            AppLog.i("冲正失败", "屏幕截图 ");
            createScreenshots(2222);
        }
    }

    /**
     * With a null tradeResult only the amount, order number and current time are shown. Query
     * results show the raw date and time; otherwise
     * DateUtil formats date+time, falling back to the current time when either is empty.
     */
    private void showTradeDetails() {
        ll_amount.setVisibility(View.VISIBLE);
        tv_amount.setText(CommonUtils2.formatPriceWithoutMark(amount));
        ll_orderNo.setVisibility(View.VISIBLE);
        tv_orderNo.setText(orderNo);
        ll_tradetime.setVisibility(View.VISIBLE);
        if (tradeResult == null) {
            tv_tradetime.setText(DateUtil.getNowSystemTime());
            return;
        }

        // Query results carry a preformatted date and time. A live trade's compact fields go
        // through DateUtil instead.
        if (isQuery) { // 查询的交易时间
            tv_tradetime.setText(
                    tradeResult.getTradedate() + " " + tradeResult.getTradetime());
        } else {
            if (!TextUtils.isEmpty(tradeResult.getTradedate())
                    && !TextUtils.isEmpty(tradeResult.getTradetime())) {
                tv_tradetime.setText(DateUtil.formatDate(
                        tradeResult.getTradedate() + tradeResult.getTradetime()));
            } else {
                tv_tradetime.setText(DateUtil.getNowSystemTime());
            }
        }
        // A PAN of 15 characters or fewer makes the row visible but leaves the card text
        // unchanged.
        if (!TextUtils.isEmpty(tradeResult.getPayPan())) {
            ll_paycard.setVisibility(View.VISIBLE);
            // Only PANs longer than 15 characters are masked here. The four characters at 8–11
            // become "****", e.g. "6222021234567890123" becomes "62220212****7890123".
            if (tradeResult.getPayPan().length() > 15) {
                tv_paycard.setText(tradeResult.getPayPan().substring(0, 8) + "****" + tradeResult.getPayPan().substring(12));
            }
        }
    }

    /**
     * Set by onActivityResult. It tells showSwipeResult to keep the receipt path returned by the
     * query instead of building one.
     */
    private boolean queriedFromServer = false;

    /**
     * Always refreshes the common details first. On success it builds the receipt path, fills the
     * reference, card and slip rows, and saves the PayLog marked as paid. On failure it saves the
     * PayLog as "确认失败".
     */
    private void showSwipeResult() {
        showTradeDetails();
        tv_trade_type.setText("刷卡消费");
        tv_result_value.setText(swipemode + (paySuccess ? "成功" : "失败"));
        if (paySuccess) {
            if (!queriedFromServer) {
                try {
                    // The path is the date without dashes, "/", the POS serial, "_", the time
                    // (colons removed only for query results), "_", the invoice padded to six,
                    // then ".png". Invoice 42 ends the path in "_000042.png". Any exception leaves
                    // the path "".
                    receiptPath = tradeResult.getTradedate()
                            .replace("-", "")
                            + "/"
                            + tradeResult.getPosSN()
                            + "_"
                            + (isQuery ? tradeResult.getTradetime().replace(":",
                            "") : tradeResult.getTradetime())
                            + "_"
                            + padWithZeros("" + tradeResult.getInvoice()) + ".png";
                    AppLog.i("商户回单地址", SalesSlipUrlUtil.getShopUrl() + receiptPath);
                    AppLog.i("客户回单地址", SalesSlipUrlUtil.getCustomUrl() + receiptPath);
                } catch (Exception e) {
                    receiptPath = "";
                    e.printStackTrace();
                }
            }
            // The retrieval reference feeds both the PayLog and the reference row, and it is
            // inherited so other code can read it.
            tranRefNum = tradeResult.getRetriRefNumber();
            MmkvStore.getInstance(this).saveString("allinpay_merchantNo",
                    tradeResult.getMerchant_id());

            paySuccess = true;
            payLog.setTradeRef(tranRefNum);
            payLog.setTradeResult("收款成功");
            payLog.setTradeFailInfo(tradeResult.getFailedDescription());
            payLog.setMerchantNo(tradeResult.getMerchant_id());
            payLog.setTerminalNo(tradeResult.getTerminal_id());
            payLog.setTradeQGD(SalesSlipUrlUtil.getShopUrl() + receiptPath);
            payLog.setBankCardNo(tradeResult.getPayPan());

            // Sent before the views change. userDoInUI resends payLog when action 1100 fails.
            saveTuhuPayLog(payLog);
            iv_result_state.setImageResource(R.drawable.result_success);
            ll_paycard.setVisibility(View.VISIBLE);
            // Already masked PANs, such as those from a query, and ones shorter than 12
            // characters are shown as they are. Otherwise characters 8–11 are masked.
            String pan = tradeResult.getPayPan();
            // pan is read without a null check, so a success result needs a PAN.
            if (!pan.contains("****") && pan.length() >= 12) {
                tv_paycard.setText(pan.substring(0, 8) + "****" + pan.substring(12));
            } else {
                tv_paycard.setText(tradeResult.getPayPan());
            }
            ll_tranRefNum.setVisibility(View.VISIBLE);
            tv_tranRefNum.setText(tranRefNum);
            ll_shopsalesslip.setVisibility(View.VISIBLE);
            // The slip link is only wired on success, after receiptPath has been set.
            tv_shopsalesslip.setOnClickListener(AllInPayTradeResultActivity.this::openShopSalesSlip);
            tv_shopsalesslip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            // Test orders, recognised by their order-number prefix, also get a screenshot on
            // success.
            if (orderNo.startsWith("TuHuTest")) {
                createScreenshots(1111);
            }
        } else {
            payLog.setTradeResult("确认失败");
            saveTuhuPayLog(payLog);// 保存收款日志
        }
    }

    /**
     * A query can return a slip URL outside the shop URL. The replace in onActivityResult then
     * leaves it whole, and it is passed on as is. A relative path is prefixed again; for example,
     * a qgdurl of shop URL + "x.png" becomes "x.png" and then the full URL.
     */
    private void openShopSalesSlip(View v) {
        intent = new Intent(this,
                TireOrderShopSalesSlipActivity.class);
        if (receiptPath.startsWith("http://")) {
            intent.putExtra("shopsalesslip", receiptPath);
        } else {
            intent.putExtra("shopsalesslip", SalesSlipUrlUtil.getShopUrl() + receiptPath);
        }
        startActivity(intent);
        PayUiUtil.alphaOpenTransparent(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The check button always closes the screen, whatever its label says ("重新…" or "请门店核对").
        if (id == R.id.tv_check) {
            finish();
        } else if (id == R.id.tv_query) {
            intent = new Intent(this, AllinpayQueryActivity.class);
            intent.putExtra("money", CommonUtils2.formatPriceWithoutMark(amount));
            intent.putExtra("orderNo", orderNo);
            // Request 3333 routes the query answer back to onActivityResult, which is the only
            // path that turns an unknown result into a success here.
            startActivityForResult(intent, 3333);
            PayUiUtil.openTransparent(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the static current trade after super.finish means no later screen sees this
        // trade as active. This happens on every finish, including back navigation.
        AipGlobalParams.mCurrentTrade = null;
        AppLog.e(TAG, "set CurrentTrade null!");
    }

    /**
     * Action 1100 handles the PayLog save response. A transport success with Code 10000 logs
     * success, other codes log the server message, and each transport failure sends payLog again
     * with no count kept here.
     */
    @Override
    public void userDoInUI(int action, Object object,
                           HttpResult response, BaseActivity.ResponseData result) {
        switch (action) {
            case 1100:
                if (response.isSuccess()) {
                    if (result.json.optInt("Code") == 10000) {
                        AppLog.i("收款日志保存成功");
                    } else {
                        AppLog.i(result.message);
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
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the 3333 query carrying data is used. Results from the title-bar
        // query button never arrive here.
        if (requestCode == 3333 && resultCode == RESULT_OK && data != null) {
            try {
                // 获取交易信息
                TuHuApplication.getInstance().zhuiZong("自助确认", orderNo + "查询成功后确认" + data.getStringExtra("qgdurl"));
                // Set before showSwipeResult so the receipt path taken from qgdurl is kept. If
                // qgdurl is absent, the replace throws and the catch leaves the view unchanged
                // while this flag stays set.
                queriedFromServer = true;
                receiptPath = data.getStringExtra("qgdurl").replace(SalesSlipUrlUtil.getShopUrl(), "");
                // The existing tradeResult is updated in place. Fields the query does not return,
                // such as the invoice and transaction type, keep their old values.
                tradeResult.setMerchant_id(data.getStringExtra("merchantNo"));
                merchantId = data.getStringExtra("merchantNo");
                terminalId = data.getStringExtra("termCd");
                tradeResult.setPosSN(data.getStringExtra("devicecd"));
                tradeResult.setTerminal_id(data.getStringExtra("termCd"));
                tradeResult.setTradedate(data.getStringExtra("transDate"));
                tradeResult.setTradetime(data.getStringExtra("transTime"));
                tradeResult.setRetriRefNumber(data.getStringExtra("sysTraceNum"));
                tradeResult.setPayPan(data.getStringExtra("pan"));
                // Forces the success view, whatever the original return code was.
                paySuccess = true;
                showSwipeResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call takes the shared OrmLite helper through OpenHelperManager, which counts uses.
     * OpenHelperManager.releaseHelper gives one use back.
     */
    protected OrmliteDBHelper getDbHelper() {
        return OpenHelperManager.getHelper(this,
                OrmliteDBHelper.class);
    }

}
