/*
 * Runs the card-swipe payment screen for one order: onCreate reads the amount and order
 * identifiers from the intent extras, builds the views and title bar, creates a
 * PaymentDeviceManager and refreshes the status of the stored default reader. Tapping the pay area
 * calls startPay, which matches the stored device name against the Allinpay, ShangYing and YiPos
 * patterns in MposConfig and hands the order to the matching payer. Sign-in state lives in static
 * globals (AipGlobalParams.TERMLOGINFLAG, MposConfig.shangYingSignedIn), and DeviceLoginListener
 * callbacks turn it into the reader icon and status text. Two listeners are held in static fields,
 * and onDestroy clears the trade progress one.
 */
package cn.dortemex.merchant.pay.mpos;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.HelpDialog;
import cn.dortemex.merchant.pay.mpos.allinpay.SignActivity;
import cn.dortemex.merchant.pay.mpos.shangying.ShangYingCallbacks;
import cn.dortemex.merchant.pay.mpos.shangying.ShangYingPay;
import cn.dortemex.merchant.pay.mpos.yipos.YiPosPay;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.TradeInfoForSign;
import com.norvedex.trade.at;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.error.RequestError;
import com.dortemex.android.midlib.lanhu.util.MposConfig;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.user.UserInfoManager;

/**
 * Registered in checkDefaultDevice as the click listener for both the pay area and the help text,
 * so onClick tells them apart by view id.
 */
public class SwipeActivity extends BaseActivity implements View.OnClickListener, at.l {

    /**
     * Written to AipGlobalParams.TERMLOGINFLAG when a new reader is matched; the signed-in checks
     * compare that flag with 1, so this value makes the next Allinpay payment sign in first.
     */
    private static final int DEFAULT_VALUE = 0;
    PayHelper tradeHelper;
    /**
     * Re-read from the MmkvStore key "default_device" and overwritten by the device-check
     * callbacks; stays null when onCreate finishes early for a missing order number.
     */
    protected String deviceName;
    /**
     * Built on the first YiPos payment and reused by later taps on this screen.
     */
    YiPosPay yiPosPayer;
    /**
     * Static, so it is shared by every instance and outlives this activity until onDestroy sets it
     * to null.
     */
    public static ShangYingCallbacks.OnTradeProgressListener ontradeprogresslistener;

    /**
     * Starts as the intent's "amount" extra; the test editor and the debug branches of the
     * device-check callbacks can replace it before a payment.
     */
    private double amount;
    private String orderNo;
    private String orderId;
    private String telephone;
    private String payer;
    /**
     * Chosen from the order number prefix in initTitleBar and passed unchanged to every payer's
     * consume or check call.
     */
    private String payMode;
    private PaymentDeviceManager paymentDeviceManager;
    private String className = getClass().getSimpleName();
    private TextView stepTwoText = null;
    private TextView stepThreeText = null;
    private TextView deviceStateText = null;
    private TextView helpText = null;
    private TextView payText = null;
    private ImageView deviceFoundIcon;
    private HelpDialog helpDialog;
    private LinearLayout payLayout;
    private TextView amountText;
    /**
     * Assigned only when the test amount editor is enabled, so in every other case it stays null.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Static and only set through the static setter below, so a listener set here is shared across
     * instances.
     */
    private static at.n onCloseTradeProcessListener;

    public static void setOnCloseTradeProcessActivityListener(at.n listener) {
        onCloseTradeProcessListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.swipe_allinpay_activity);

        try {
            // If getExtras() returns null the exception is caught and printed, orderNo stays null,
            // and the check below closes the screen.
            amount = getIntent().getExtras().getDouble("amount");
            orderNo = getIntent().getExtras().getString("orderNo");
            orderId = getIntent().getExtras().getString("orderId");
            telephone = getIntent().getExtras().getString("telephone");
            payer = getIntent().getExtras().getString("payer");

            if (orderNo == null) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 没有订单号时不再初始化页面
        if (orderNo == null) {
            finish();
            // finish() does not stop onCreate, so the return is needed; every later init step
            // calls orderNo.startsWith and would fail on null.
            return;
        }

        initViews();
        initTitleBar();
        initPaymentDeviceManager();
        checkDefaultDevice();
    }

    private void initViews() {
        stepTwoText = (TextView) findViewById(R.id.tv_step2);
        stepThreeText = (TextView) findViewById(R.id.tv_step3);
        deviceStateText = (TextView) findViewById(R.id.tv_device_state);
        helpText = (TextView) findViewById(R.id.tv_help);
        deviceFoundIcon = (ImageView) findViewById(R.id.iv_device_found);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        amountText = (TextView) findViewById(R.id.tv_amount);
        payText = (TextView) findViewById(R.id.tv_pay);

        final LinearLayout modifiMoney = (LinearLayout) findViewById(R.id.ll_modifiMoney);
        // The amount editor appears only for orders starting with "TuHuTest" and only for shop id
        // "38" in a debug build or shop id "7597" in any build.
        if (orderNo.startsWith("TuHuTest")) {
            if ((AppConfig.isDebug && UserInfoManager.getInstance().getShopId().equals("38")) || (UserInfoManager.getInstance().getShopId().equals("7597"))) {
                inputMethodManager = (InputMethodManager) SwipeActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                final EditText Money = (EditText) findViewById(R.id.et_Money);
                modifiMoney.setVisibility(View.VISIBLE);
                Money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String temp = s.toString();
                        if (temp.length() > 0) {
                            // A value ending in "." is skipped until more digits arrive; "12."
                            // leaves the amount as it was, then "12.5" sets it to 12.5.
                            if (!temp.endsWith(".")) {
                                amount = Double.parseDouble(s.toString());
                                amountText.setText(CommonUtils2.formatPrice(amount));
                            }
                        } else {
                            // Clearing the field sets the amount to 0, which the payment branches
                            // later reject with the "amount cannot be 0" toast.
                            amount = 0;
                            amountText.setText(CommonUtils2.formatPrice(amount));
                        }
                    }
                });
            } else {
                modifiMoney.setVisibility(View.GONE);
            }
        } else {
            modifiMoney.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        View rlTitleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(rlTitleBar);
        // The prefix check is case-sensitive: "TH1001" gives Normal, "HB1001" gives Merge,
        // "TuHuTest1" misses "TH" (second letter "u") and gives TuHuTest, and any other prefix
        // gives Batch with pay wording.
        if (orderNo.startsWith("TH")) {
            titleBarHolder.titleText.setText("刷卡收款");
            payMode = "Normal";
            payText.setText("立即收款");
        } else if (orderNo.startsWith("HB")) {
            payMode = "Merge";
            titleBarHolder.titleText.setText("刷卡收款");
            payText.setText("立即收款");
        } else if (orderNo.startsWith("TuHuTest")) {
            payMode = "TuHuTest";
            titleBarHolder.titleText.setText("刷卡测试");
            payText.setText("立即收款");
        } else {
            payMode = "Batch";
            titleBarHolder.titleText.setText("刷卡付款");
            payText.setText("立即付款");
        }
        titleBarHolder.backIcon.setImageResource(R.drawable.back_white);
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        // Back in the title bar goes through finishTransparent, the same path as the hardware back
        // key in onKeyDown.
        titleBarHolder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBarHolder.rightLayout.setVisibility(View.VISIBLE);
        titleBarHolder.rightIcon.setImageResource(R.drawable.refresh);
        titleBarHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers clicks after onDestroy has cleared the manager.
                if (paymentDeviceManager != null) {
                    paymentDeviceManager.showBlueToothDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void initPaymentDeviceManager() {
        // Callbacks fire when a reader of a given kind is matched: the Allinpay and ShangYing ones
        // reset both sign-in flags so the next payment signs in first, while the YiPos one shows
        // the reader as ready at once.
        paymentDeviceManager = new PaymentDeviceManager(this, new PaymentDeviceManager.DeviceCheckListener() {
            @Override
            public void onTongLianChecked(String deviceName) {
                MposConfig.shangYingSignedIn = false;
                AipGlobalParams.TERMLOGINFLAG = DEFAULT_VALUE;
                SwipeActivity.this.deviceName = deviceName;
                deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
                deviceStateText.setText("已匹配蓝牙刷卡器 " + SwipeActivity.this.deviceName + "\n未签到成功，交易时会先签到");
                // In debug builds a newly matched Allinpay reader forces a 0.1 test amount, and
                // the ShangYing callback below forces 0.01.
                if (AppConfig.isDebug) {
                    amount = 0.1;
                    amountText.setText(CommonUtils2.formatPrice(amount));
                }
            }

            @Override
            public void onShangYingChecked(String deviceName) {
                MposConfig.shangYingSignedIn = false;
                AipGlobalParams.TERMLOGINFLAG = DEFAULT_VALUE;
                SwipeActivity.this.deviceName = deviceName;
                deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
                deviceStateText.setText("已匹配蓝牙刷卡器 " + SwipeActivity.this.deviceName + "\n未签到成功，交易时会先签到");
                if (AppConfig.isDebug) {
                    amount = 0.01;
                    amountText.setText(CommonUtils2.formatPrice(amount));
                }
            }

            @Override
            public void onYiPosChecked(String deviceName) {
                SwipeActivity.this.deviceName = deviceName;
                deviceFoundIcon.setImageResource(R.drawable.device_connected);
                deviceStateText.setText("已匹配蓝牙刷卡器 " + SwipeActivity.this.deviceName + "\n您可以进行刷卡了");
            }
        });
    }

    private void checkDefaultDevice() {
        payLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
        // The default of "" makes the length check below the test for no stored reader.
        deviceName = MmkvStore.getString(this, "default_device", "");
        if (deviceName.length() > 0) {// 重新进入该页面时，刷新蓝牙刷卡器连接状态
            // The status text is first drawn from the current flag, then checkLogin runs with the
            // shared listener so the text is corrected once sign-in answers.
            if (MposConfig.ALLINPAY_DEVICE_PATTERN.matcher(deviceName).matches()) {
                if (AipGlobalParams.TERMLOGINFLAG == 1) {
                    deviceFoundIcon.setImageResource(R.drawable.device_connected);
                    deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n签到成功，您可以进行刷卡了");
                } else {
                    deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
                    deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n未签到成功，交易时会先签到");
                }
                paymentDeviceManager.getAllinpayutil().setDeviceLoginListener(deviceLoginListener);
                paymentDeviceManager.getAllinpayutil().checkLogin();
            } else if (MposConfig.SHANGYING_DEVICE_PATTERN.matcher(deviceName).matches()) {
                // Same pattern for ShangYing, using its own static flag and doDeviceLogin.
                if (!MposConfig.shangYingSignedIn) {
                    deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
                    deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n未签到成功，交易时会先签到");
                } else {
                    deviceFoundIcon.setImageResource(R.drawable.device_connected);
                    deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n签到成功，您可以进行刷卡了");
                }

                ShangYingPay.setLoginlistener(deviceLoginListener);
                // A stored name that matches neither pattern, such as a YiPos reader, gets no
                // status refresh here.
                paymentDeviceManager.getSypay().doDeviceLogin();
            }
        } else {
            // With no stored reader the Bluetooth dialog opens at once so the user can choose one.
            deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
            deviceStateText.setText("请打开蓝牙刷卡器");
            paymentDeviceManager.showBlueToothDialog();
        }
        // Runs on every branch, so the amount from the intent is shown even when no reader is
        // stored.
        amountText.setText(CommonUtils2.formatPrice(amount));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay:
                // The payment starts only when checkLogin() returns true; the keyboard is hidden
                // first so the test editor does not cover the progress steps.
                if (checkLogin()) {
                    hideKeyboard();
                    startPay();
                }
                break;
            case R.id.tv_help:
                // Created on the first tap and reused afterwards; onDestroy dismisses it if it is
                // still showing.
                if (helpDialog == null) {
                    helpDialog = new HelpDialog(this, R.style.AlertDialogStyle);
                }
                helpDialog.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void startPay() {

        // Read from storage at tap time instead of the field, so the stored value decides which
        // payer handles the order.
        deviceName = MmkvStore.getString(this, "default_device", "");
        if (TextUtils.isEmpty(deviceName)) {
            showToast("请先选择蓝牙读卡器");
            return;
        }

        AppLog.e("startPay", deviceName);

        boolean isNetConnext = NetworkUtils.checkNet(this);
        if (!isNetConnext) {// 检查网络连接
            showToast("请检查您的网络");
            return;
        }

        // 通联刷卡器
        if (MposConfig.ALLINPAY_DEVICE_PATTERN.matcher(deviceName).matches()) {
            // Any exception from the Allinpay flow is printed and swallowed, and the screen stays
            // open.
            try {
                startAllinpayPay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MposConfig.SHANGYING_DEVICE_PATTERN.matcher(deviceName).matches()) {
            // The ShangYing payment also requires TuHuApplication.checkLogin() to return true;
            // otherwise the tap does nothing.
            if (TuHuApplication.getInstance().checkLogin()) {
                // Replaces the static listener on each tap; of the codes shown, only "CEE0"
                // changes the screen, by lighting step two.
                SwipeActivity.this.setOntradeprogresslistener(new ShangYingCallbacks.OnTradeProgressListener() {
                    @Override
                    public void onTradeProgress(String msg) {
                        if ("CEC0".equals(msg)) {
                        } else if ("CECF".equals(msg)) {
                        } else if ("CEE0".equals(msg)) {
                            stepTwoText.setBackgroundResource(R.drawable.step_on);
                        } else if ("CEFF".equals(msg)) {

                        }

                    }
                });
                if (amount > 0) {
                    // The shared listener is set again before consuming so sign-in results during
                    // this trade still update the status text.
                    ShangYingPay.setLoginlistener(deviceLoginListener);
                    paymentDeviceManager.getSypay().doConsume(orderNo, orderId, payMode, amount, payer);
                } else {
                    showToast("金额不能为0");
                }
            }
        } else if (MposConfig.YIPOS_DEVICE_PATTERN.matcher(deviceName).matches() || MposConfig.YIPOS_DEVICE_PATTERN_ALT.matcher(deviceName).matches()) {
            AppLog.e("收款方式", "银联易POS支付  开始消费");

            // Network is checked a second time for the YiPos branch, with a different message.
            boolean isNetConnext_2 = NetworkUtils.checkNet(this);
            if (!isNetConnext_2) { // 检查网络连接
                showToast("网络已经断开");
                return;
            }

            // Built once with the order values current at that moment and reused by later taps;
            // each tap runs doYiPosInit again.
            if (null == yiPosPayer) {
                yiPosPayer = new YiPosPay(this, orderNo, orderId, payMode, amount, payer);
            }
            yiPosPayer.doYiPosInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void userDoInUI(int requestCode, Object returnObj, RequestError error, BaseActivity.RequestType type) {

    }

    /**
     * Works in two ways: when TERMLOGINFLAG is already 1 it pays at once, otherwise it installs a
     * sign-in listener whose success handler pays and then starts sign-in.
     */
    private void startAllinpayPay() {
        if (TuHuApplication.getInstance().checkLogin()) {
            // Progress messages from the utility light the step indicators: a password prompt
            // lights step two, and a successful password or the server connection lights step
            // three.
            paymentDeviceManager.getAllinpayutil().setOntadeprogresslistener(new at.h() {
                @Override
                public void onTradeProgress(String msg) {
                    if ("请输入密码".equals(msg)) {
                        stepTwoText.setBackgroundResource(R.drawable.step_on);
                    } else if ("输入密码成功".equals(msg)) {
                        AppLog.i("SwipeActivity", "输入密码成功 开始签名");
                        stepThreeText.setBackgroundResource(R.drawable.step_on);
                    } else if ("连接服务器".equals(msg)) {
                        // The server-connection message records the current time on the utility as
                        // the start of the trade.
                        paymentDeviceManager.getAllinpayutil().setCosttime(System.currentTimeMillis());
                        AppLog.i("SwipeActivity", "开始发起交易");
                        stepThreeText.setBackgroundResource(R.drawable.step_on);
                    }
                }
            });
            if (AipGlobalParams.TERMLOGINFLAG == 1) {
                if (amount > 0) {
                    AppLog.i("SwipeActivity", "开始查询订单 " + orderNo);
                    // The order number is a key in MmkvStore marking a consume attempt: the first
                    // tap on order X finds "false", writes "true" and consumes, while any later
                    // tap for X queries whether the order was already paid instead of charging
                    // again.
                    String status = MmkvStore.getString(this, orderNo, "false");
                    if ("true".equals(status)) {
                        AppLog.i("SwipeActivity", "开始查询订单 " + orderNo);
                        // 查询该订单号是否已支付
                        paymentDeviceManager.getAllinpayutil().doCheckTrade(orderNo, orderId, payMode, amount, payer);
                    } else {
                        MmkvStore.setString(this, orderNo, "true");
                        paymentDeviceManager.getAllinpayutil().doConsume(orderNo, orderId, payMode, amount, payer);
                    }
                } else {
                    showToast("金额不能为0");
                }
            } else {
                // This listener replaces the shared deviceLoginListener on the utility. On success
                // it applies the same amount check and order key as the signed-in branch.
                paymentDeviceManager.getAllinpayutil().setDeviceLoginListener(new DeviceLoginListener() {
                    @Override
                    public void onloginSuccess(String merchName) {
                        deviceFoundIcon.setImageResource(R.drawable.device_connected);
                        deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n签到成功，你可以刷卡了");
                        if (amount > 0) {
                            String status = MmkvStore.getString(SwipeActivity.this, orderNo, "false");
                            if ("true".equals(status)) {
                                paymentDeviceManager.getAllinpayutil().doCheckTrade(orderNo, orderId, payMode, amount, payer);
                            } else {
                                MmkvStore.setString(SwipeActivity.this, orderNo, "true");
                                paymentDeviceManager.getAllinpayutil().doConsume(orderNo, orderId, payMode, amount, payer);
                            }
                        } else {
                            showToast("金额不能为0");
                        }
                    }

                    @Override
                    public void onloginFailure() {
                        AppLog.i("deviceLoginListener", "onloginFailure");
                        deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
                        deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n未签到成功，交易时会先签到");
                    }

                    @Override
                    public void openSucc() {
                        AppLog.i("deviceLoginListener", "openSucc");
                    }

                    @Override
                    public void openFail() {
                        AppLog.i("deviceLoginListener", "openFail");
                        deviceStateText.setText("蓝牙刷卡器 " + deviceName + "连接失败\n请打开蓝牙刷卡器或断开刷卡器蓝牙");

                    }
                });
                // Starts the sign-in whose success callback above carries on with the payment.
                paymentDeviceManager.getAllinpayutil().checkLogin();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The help dialog is dismissed here so it is not left showing after the activity goes
        // away.
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
        // The null check matters when onCreate finished early: deviceName is still null then, so
        // the null paymentDeviceManager is never touched.
        if (deviceName != null && deviceName.length() > 0) {
            if (MposConfig.ALLINPAY_DEVICE_PATTERN.matcher(deviceName).matches()) {
                paymentDeviceManager.getAllinpayutil().dismissProgressDialog();
            } else if (MposConfig.SHANGYING_DEVICE_PATTERN.matcher(deviceName).matches()) {
                paymentDeviceManager.getSypay().dismissDialog();
            }
        }
        paymentDeviceManager = null;
        // Clearing the static field drops the anonymous listener that references this activity.
        ontradeprogresslistener = null;
        super.onDestroy();
    }

    /**
     * 需要签名时跳转到签名页面
     */
    @Override
    public void requestSignature(at.f callback, TradeInfoForSign forSign) {
        AppLog.i("SwipeActivity", "forSign:" + forSign);
        SignActivity.setSignConfirmComplete(callback);
        Intent signIntent = new Intent(this, SignActivity.class);
        signIntent.putExtra("Amount", forSign.getAmount());
        signIntent.putExtra("paycard", forSign.getPayCard());
        signIntent.putExtra("orderNo", orderNo);
        signIntent.putExtra("orderId", orderId);
        startActivity(signIntent);

        if (AipGlobalParams.mCurrentTrade == null) {
            AppLog.e("SwipeActivity", "AipGlobalParams.mCurrentTrade == null");
        } else {
            AipGlobalParams.mCurrentTrade.setRequestSignatureListener(null);
        }

        finish();
        openTransparent();
    }

    /**
     * 尚颖提示信息回调
     */
    public ShangYingCallbacks.OnTradeProgressListener getOntradeprogresslistener() {
        return ontradeprogresslistener;
    }

    /**
     * Shared status listener used by checkDefaultDevice and the ShangYing payment; unlike the one
     * built in startAllinpayPay, it only updates the icon and text and never starts a payment.
     */
    DeviceLoginListener deviceLoginListener = new DeviceLoginListener() {
        @Override
        public void onloginSuccess(String merchName) {
            AppLog.i("deviceLoginListener", "onloginSuccess");
            deviceFoundIcon.setImageResource(R.drawable.device_connected);
            deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n签到成功，您可以进行刷卡了");
        }

        @Override
        public void onloginFailure() {
            AppLog.i("deviceLoginListener", "onloginFailure");
            deviceFoundIcon.setImageResource(R.drawable.device_unconnected);
            deviceStateText.setText("已匹配蓝牙刷卡器 " + deviceName + "\n未签到成功，交易时会先签到");
        }

        @Override
        public void openSucc() {
            AppLog.i("deviceLoginListener", "openSucc");
            deviceStateText.setText("蓝牙刷卡器 " + deviceName + "\n连接成功，您可以进行刷卡了");
        }

        @Override
        public void openFail() {
            AppLog.i("deviceLoginListener", "openFail");
            deviceStateText.setText("蓝牙刷卡器 " + deviceName + "连接失败\n请打开蓝牙刷卡器或断开刷卡器蓝牙");

        }
    };

    /**
     * An instance method that writes the static field, so a call on any instance replaces the
     * listener for all of them.
     */
    public void setOntradeprogresslistener(ShangYingCallbacks.OnTradeProgressListener ontradeprogresslistener) {
        SwipeActivity.ontradeprogresslistener = ontradeprogresslistener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back is consumed here; other keys get the default handling. Back goes through
        // finishTransparent instead of the default finish.
        int ikeyCode = event.getKeyCode();

        if (ikeyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Does something only when the test amount editor was enabled, since inputMethodManager is
        // otherwise null.
        if (inputMethodManager != null && inputMethodManager.isActive()
                && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
