/*
 * Shows the outcome of a card payment that arrives as a LandiTransData intent extra, and uses
 * SYPayUtil for follow-up calls when the outcome is uncertain. onCreate reads the extra, builds
 * the views and calls initResult, which picks the success or failure layout from the response code
 * and description. A failure that carries a session id may start a void and marks that a result
 * confirmation is still owed. The two LandiTransResult callbacks chain: failed voids retry and
 * then fall back to confirmation, and a confirmation either starts a void or replaces the
 * transaction data and redraws success. The confirm button and the back key both go through
 * checkOrRepay.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying;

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

import com.landicorp.android.basetran.BaseTransData;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.mpos.setting.BasePayResultActivity;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;

/**
 * 刷卡交易结果页
 */
public class SYTradeResultActivity extends BasePayResultActivity implements View.OnClickListener {

    /**
     * Transaction data read from the intent, later replaced by the session data that a successful
     * confirmation returns. If reading the extras failed it stays null, so nothing is drawn and
     * the confirm button just closes the page.
     */
    private LandiTransData landitransdata;
    private String costtime;
    /**
     * Session id of the original consume, captured in initResult and reused when a confirmation
     * callback starts a void.
     */
    private String consumeSessionId;
    /**
     * Holds a start timestamp while a void runs, and is overwritten with the elapsed milliseconds
     * when a callback ends.
     */
    private long voidtime;

    private String salesSlipurl;
    /**
     * Created lazily by checkSypayutil or inline in the confirmation callback, so it is set before
     * any callback that uses it runs.
     */
    private SYPayUtil sypayutil;

    /**
     * Void retries made after failures; with the check in onFail, at most three void attempts are
     * made in total.
     */
    private int voidtimes;
    /**
     * Set when a failed result still has a session id and cleared by a successful confirmation;
     * decides whether the confirm button queries again or closes the page.
     */
    private boolean isNeeddoResultConfirm;

    /**
     * Runs for the confirm button and the back key. An exception from the confirmation call is
     * only logged and the page stays open.
     */
    private void checkOrRepay() {
        if (landitransdata != null) {
            if (isNeeddoResultConfirm) {
                try {
                    checkSypayutil();
                    sypayutil.doResultConfirm(orderNo, orderId, orderType, amount, payer, resultComfirmTransResult, consumeSessionId);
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

    private void checkSypayutil() {
        if (sypayutil == null) {
            sypayutil = new SYPayUtil(this);

        }
    }

    private void initData() {
        // posSN is inherited; it becomes the stored default device id, or empty if none is stored.
        posSN = PreferenceUtil.getInstance().getString("default_device", "");

    }

    /**
     *
     * @Title: showTradeFailed
     * @Description: 消费失败
     */
    private void showTradeFailed() {
        CustomUtils.ShowPayNotification(this, orderNo + "收款失败", false);
        iv_result_state.setImageResource(R.drawable.result_faile);
        tv_confirm_info.setVisibility(View.VISIBLE);
        tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);
        tv_check.setText("重新" + swipemode);
        tv_trade_type.setText("刷卡消费");
        tv_result_value.setText(swipemode + "失败");
        // A null description falls back to generic error text.
        if (landitransdata.getTrans_result_desc() == null) {
            tv_result_value.append(",通用错误");
        } else {
            tv_result_value.append("," + landitransdata.getTrans_result_desc());
        }

        ll_amount.setVisibility(View.VISIBLE);

        ll_orderNo.setVisibility(View.VISIBLE);
        ll_tradetime.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(landitransdata.getCardNo())) {
            // Card numbers of 15 characters or fewer still show the row but leave tv_paycard's
            // text as it was.
            ll_paycard.setVisibility(View.VISIBLE);
            // Masks characters 8 to 11 only for numbers longer than 15; for example
            // "6222021234567890" shows as "62220212****7890". Only those four positions are
            // masked.
            if (landitransdata.getCardNo().length() > 15) {

                tv_paycard.setText(landitransdata.getCardNo().substring(0, 8) + "****"
                        + landitransdata.getCardNo().substring(12));
            }

        }
        // Uses the device clock, not the transaction's own date and time.
        tv_tradetime.setText(WLDateUtil.getNowSystemTime());
        createScreenshots(2222);
    }

    /**
     *
     * @Title: showTradeSuccess
     * @Description: 消费成功
     */
    private void showTradeSuccess() {
        // paySuccess is an inherited flag.
        paySuccess=true;
        try {
            tranRefNum = landitransdata.getRefNo();
            // The slip URL is built from the transaction date plus time and the reference number;
            // any exception leaves it empty.
            salesSlipurl = MposConfig.makeSalesSlipUrl(WLDateUtil.formatSYPayDate(landitransdata.getTransDate() + landitransdata.getTransTime()), tranRefNum);
        } catch (Exception e) {
            salesSlipurl = "";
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
            tv_shopsalesslip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


            String cardNo = landitransdata.getCardNo();
            // Needs only 12 characters here, unlike the failure path: "123456789012" shows as
            // "12345678****" because substring(12) is empty.
            if (cardNo != null && cardNo.length() >= 12) {
                tv_paycard.setText(cardNo.substring(0, 8) + "****" + cardNo.substring(12));
            }

            tv_tranRefNum.setText(tranRefNum);
            // An exception anywhere in this block is logged and leaves the later views unset.
            tv_tradetime.setText(WLDateUtil.formatDate(landitransdata.getTransDate() + landitransdata.getTransTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("ExampleTest".equals(orderNo)) {
            createScreenshots(1111);
        }

    }

    /**
     *
     * @Title: showVoidSuccessHasPaid
     * @Description: 撤销成功并扣款了
     */
    private void showVoidSuccessHasPaid() {
        CustomUtils.ShowPayNotification(this, orderNo + "退款成功", false);
        // Text is appended after the failure message already in tv_result_value.
        tv_confirm_info.setText("扣款已经退回，请重新" + swipemode);
        SpannableStringBuilder ssb = new SpannableStringBuilder("(扣款已经退回)");
        // Indices 0 to 8 cover the whole 8-character text, so all of the appended note is red.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, 8,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_result_value.append(ssb);
        createScreenshots(2222);
    }

    /**
     *
     * @Title: showVoidSuccessNotPaid
     * @Description: 撤销成功且未扣款
     */
    private void showVoidSuccessNotPaid() {
        CustomUtils.ShowPayNotification(this, orderNo + "退款成功", false);
        tv_confirm_info.setText("未扣款，请重新" + swipemode);
        SpannableStringBuilder ssb = new SpannableStringBuilder("(未扣款)");
        // Indices 0 to 5 span the whole 5-character note.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, 5,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_result_value.append(ssb);
        createScreenshots(2222);
    }

    LandiTrans.LandiTransResult voidTransResult = new LandiTrans.LandiTransResult() {

        @Override
        public void onSucc(LandiTransData data) {

            // Codes "00" and "12" show the refunded message; "25" and every other code show the
            // not-paid message. Only "00" records the elapsed time.
            if ("00".equals(data.getResCode())) {
                voidtime = System.currentTimeMillis() - voidtime;
                showVoidSuccessHasPaid();

            } else if ("12".equals(data.getResCode())) {

                showVoidSuccessHasPaid();
            } else if ("25".equals(data.getResCode())) {
                showVoidSuccessNotPaid();
            } else {
                showVoidSuccessNotPaid();
            }

        }

        @Override
        public void onProgress(String code, String msg, LandiTransData data) {
        }

        @Override
        public void onFail(String code, String msg, LandiTransData data) {

            // voidtimes 0 and 1 retry, giving the first attempt plus two retries; the second
            // assignment makes voidtime a fresh start timestamp for the retry.
            if (voidtimes < 2) {
                voidtimes++;
                voidtime = System.currentTimeMillis() - voidtime;
                voidtime = System.currentTimeMillis();
                sypayutil.doVoid(orderNo, orderId, orderType, amount,
                        payer, voidTransResult, landitransdata.getSessionId());
            } else {
                // After the last failed void, the query link is shown and the code falls back to
                // result confirmation with the original session id.
                voidtime = System.currentTimeMillis() - voidtime;
                tv_query.setVisibility(View.VISIBLE);
                tv_query.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                sypayutil.doResultConfirm(orderNo, orderId, orderType, amount,
                        payer, resultComfirmTransResult, landitransdata.getSessionId());
            }

        }
    };

    LandiTrans.LandiTransResult resultComfirmTransResult = new LandiTrans.LandiTransResult() {

        @Override
        public void onSucc(LandiTransData data) {
            // Cleared first so the next confirm press closes the page, whatever follows.
            isNeeddoResultConfirm = false;
            BaseTransData sessionTransData = data.sessionTransData;
            if (sessionTransData == null) {

                // With no session record, a void is started only if the confirmation says one is
                // needed; it uses consumeSessionId captured by initResult.
                if ("1".equals(data.isNeededVoid)) {
                    if (sypayutil == null) {
                        sypayutil = new SYPayUtil(SYTradeResultActivity.this);
                    }
                    voidtime = System.currentTimeMillis();
                    sypayutil.doVoid(orderNo, orderId, orderType, amount,
                            payer, voidTransResult, consumeSessionId);
                }
            } else {
                // Later steps then work on the confirmed record instead of the intent data.
                landitransdata = (LandiTransData) sessionTransData;
                if ("00".equals(landitransdata.getResCode()) && "00交易成功".equals(landitransdata.getTrans_result_desc())) {

                    CustomUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款成功", true);
                    try {
                        // Compared with exact double equality to the inherited amount: "100.00"
                        // parses to 100.0 and matches 100.0. On a mismatch or a non-numeric
                        // string, the success notification has already been sent but the screen is
                        // not redrawn.
                        double dio = Double.parseDouble(landitransdata.getAmount());
                        if (dio == amount) {
                            showTradeSuccess();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

        @Override
        public void onProgress(String code, String msg, LandiTransData data) {
        }

        @Override
        public void onFail(String code, String msg, LandiTransData data) {
            // Only the elapsed time is recorded; the confirmation flag stays as it was, so the
            // confirm button will query again.
            voidtime = System.currentTimeMillis() - voidtime;
        }
    };

    public void initResult() {

        try {
            if (landitransdata != null ) {
                consumeSessionId = landitransdata.getSessionId();
                // A null response code counts as failure, with no void or confirmation.
                if (landitransdata.getResCode() == null) {
                    showTradeFailed();
                } else {
                    if (landitransdata.getResCode().equals("00")) {
                        // Success needs both code "00" and this exact description; "00" with any
                        // other description is shown as failed and confirmed at once.
                        if ("00交易成功".equals(landitransdata.getTrans_result_desc())) {
                            CustomUtils.ShowPayNotification(SYTradeResultActivity.this, orderNo + "收款成功", true);
                            showTradeSuccess();
                        } else {
                            showTradeFailed();
                            checkSypayutil();
                            sypayutil.doResultConfirm(orderNo, orderId, orderType, amount, payer, resultComfirmTransResult, landitransdata.getSessionId());

                        }
                    } else {
                        showTradeFailed();
                        // 有会话号时需在返回时查询结果，并按需冲正
                        if (!TextUtils.isEmpty(landitransdata.getSessionId())) {
                            isNeeddoResultConfirm = true;
                            if ("1".equals(landitransdata.isNeededVoid)) {
                                checkSypayutil();
                                voidtime = System.currentTimeMillis();
                                sypayutil.doVoid(orderNo, orderId, orderType, amount,
                                        payer, voidTransResult, landitransdata.getSessionId());
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            // Any exception is logged and the page keeps whatever was drawn so far.
            e.printStackTrace();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only tv_check is handled; the tracking call runs for every click.
        if (v.getId() == R.id.tv_check) {
            checkOrRepay();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_swipe_result_activity_setting);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // A missing extra or a bad cast is logged and leaves landitransdata null.
            landitransdata = (LandiTransData) this.getIntent().getExtras().get("landitransdata");
            costtime = this.getIntent().getExtras().getString("costtime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            initView();
            initTitleBar();
            initData();
            tv_check.setOnClickListener(this);

            // initResult writes to the views, so it must run after initView; tv_amount is filled
            // afterwards from the inherited amount.
            initResult();

            tv_amount.setText((StringUtil.formatPrice(Double.valueOf(amount))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same path as the confirm button. Returning true consumes every key, so the
        // back key never closes the page by itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            tv_check.performClick();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
