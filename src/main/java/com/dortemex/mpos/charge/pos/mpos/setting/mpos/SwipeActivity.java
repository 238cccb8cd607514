/*
 * Takes a card payment for one order through a paired Bluetooth card reader. onCreate reads the
 * amount and order identifiers from the intent, then runs initView, initTitleBar, initPayUtil and
 * bindEvent in that order: initView and initTitleBar need orderNo, and bindEvent needs payutil.
 * The reader name saved under the preference "default_device" picks one of two paths by matching
 * MposConfig.pattern_tonglian or pattern_shangying, and each path has its own static sign-in flag
 * shared across the app (AipGlobalParams.TERMLOGINFLAG, MposConfig.SY_HAS_LOGIN). Progress
 * callbacks light the step indicators, and a signature request hands the trade to SignActivity and
 * closes this screen.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

import android.content.Context;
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

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.TradeInfoForSign;
import com.norvedex.trade.TradeListeners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.dialog.SwipeGuideDialog;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay.SignActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYPayUtil;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.mpos.utils.WLAppData;

import java.lang.ref.WeakReference;

public class SwipeActivity extends BaseActivity implements View.OnClickListener,
        TradeListeners.SignatureRequester {

    private String TAG=getClass().getSimpleName();
    /**
     * Reader name from the "default_device" preference, also replaced by the PayUtil reader
     * callbacks; its match against the two patterns decides which payment path runs and which
     * dialog onDestroy dismisses.
     */
    protected String default_device;

    private TextView tv_step2 = null;
    private TextView tv_step3 = null;
    private TextView tv_device_state = null;
    private TextView tv_help = null;
    private ImageView iv_device_found;
    private LinearLayout ll_pay;
    private TextView tv_amount;
    /**
     * Starts from the intent extra "amount" and can be replaced by the test money field or the
     * debug reader callbacks; no payment starts unless it is above 0.
     */
    private double amount;
    private String orderNo, payer;
    private String orderId;
    private String telephone;
    private TextView tv_pay = null;
    private PayUtil payutil;
    private SwipeGuideDialog swipedialog;
    private static final int ASYNC_GET_LKL_PARAMS = 0;
    BluetoothDialog blueDialog;
    private String orderType;
    private static TradeListeners.TradeCloseListener closeTradeProcessActivityListener;

    /**
     * The listener goes into a static field, so every instance shares it and it stays set until
     * replaced.
     */
    public static void setOnCloseTradeProcessActivityListener(
            TradeListeners.TradeCloseListener closeTradeProcessActivityListener) {
        SwipeActivity.closeTradeProcessActivityListener = closeTradeProcessActivityListener;
    }

    private InputMethodManager imm;

    /**
     * Shared callback that turns the reader's connection and sign-in results into the status icon
     * and text. bindEvent registers it with both pay utilities, and startPay registers it again
     * before a consume on the SYPayUtil path. The two connection callbacks only change the text,
     * not the icon.
     */
    DeviceLoginListener deviceLoginListener = new DeviceLoginListener() {

        @Override
        public void openSucc() {

            tv_device_state.setText("蓝牙刷卡器 " + default_device + "\n" + "连接成功，您可以进行刷卡了");

        }

        @Override
        public void openFail() {
            tv_device_state.setText("蓝牙刷卡器 " + default_device + "连接失败\n" + "请打开蓝牙刷卡器或断开刷卡器蓝牙");
        }

        @Override
        public void onloginSuccess(String message) {

            iv_device_found.setImageResource(R.drawable.device_connected);
            tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "签到成功，您可以进行刷卡了");

        }

        @Override
        public void onloginFailure() {
            iv_device_found.setImageResource(R.drawable.device_unconnected);
            tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "未签到成功，交易时会先签到");
        }
    };

    @Override
    public void initView() {
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        tv_step3 = (TextView) findViewById(R.id.tv_step3);
        tv_device_state = (TextView) findViewById(R.id.tv_device_state);
        tv_help = (TextView) findViewById(R.id.tv_help);
        iv_device_found = (ImageView) findViewById(R.id.iv_device_found);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        LinearLayout ll_modifiMoney= (LinearLayout) findViewById(R.id.ll_modifiMoney);
        if(orderNo.startsWith("TuhuTest")){
            if((MposConfig.isDebug && Constant.ShopID.equals("38"))||Constant.ShopID.equals("7597")){
                // imm is set only here, so hideInputWindow does nothing on screens where the money
                // field is hidden.
                imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                final TextView et_Money= (EditText) findViewById(R.id.et_Money);
                ll_modifiMoney.setVisibility(View.VISIBLE);
                et_Money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit recomputes amount: "1" gives 1.0, "12" gives 12.0, "12." is
                        // skipped so amount stays 12.0, and "12.5" gives 12.5. Clearing the field
                        // sets it back to 0.
                        if(s.toString().length()>0){
                            if (!s.toString().endsWith(".")){
                                amount=Double.parseDouble(s.toString());
                                tv_amount.setText(StringUtil
                                        .formatPrice(amount));
                            }
                        }else{
                            amount=0.00;
                            tv_amount.setText(StringUtil.formatPrice(amount));
                        }

                    }
                });

            }else {
                ll_modifiMoney.setVisibility(View.GONE);
            }
        }else{
            ll_modifiMoney.setVisibility(View.GONE);
        }
    }

    /**
     * This instance method writes the static field, so the listener can be read from any instance;
     * onDestroy sets it back to null.
     */
    public void setOntradeprogresslistener(SYTradeInterfaces.OnTradeProgressListener ontradeprogresslistener) {
        SwipeActivity.ontradeprogresslistener = ontradeprogresslistener;
    }

    public SYTradeInterfaces.OnTradeProgressListener getOntradeprogresslistener() {
        return ontradeprogresslistener;
    }

    public static SYTradeInterfaces.OnTradeProgressListener ontradeprogresslistener;

    /**
     * Shows the cached sign-in state at once, then asks the reader to sign in again. The result
     * arrives through deviceLoginListener and overwrites the status text. With no saved reader it
     * opens the Bluetooth dialog instead. It relies on payutil, which initPayUtil creates.
     */
    private void bindEvent() {

        ll_pay.setOnClickListener(this);
        tv_help.setOnClickListener(this);

        default_device = PreferenceUtil.getString(this, "default_device", "");
        if(default_device.length() > 0){
            if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                //如果是通联

                if (AipGlobalParams.TERMLOGINFLAG == 1) {
                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "签到成功，您可以进行刷卡了");
                } else {
                    iv_device_found.setImageResource(R.drawable.device_unconnected);
                    tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "未签到成功，交易时会先签到");
                }
                // The listener is registered before checkLogin so the result of this sign-in
                // attempt reaches it.
                payutil.getAllinpayutil().setDeviceLoginListener(deviceLoginListener);
                payutil.getAllinpayutil().checkLogin();
            } else if (MposConfig.pattern_shangying.matcher(default_device).matches()){
                //如果是商盈
                if (!MposConfig.SY_HAS_LOGIN) {
                    iv_device_found.setImageResource(R.drawable.device_unconnected);
                    tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "未签到成功，交易时会先签到");
                } else {
                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "签到成功，您可以进行刷卡了");
                }

                // The SYPayUtil listener is set through a static setter, so it is shared by the
                // whole class and not tied to this payutil.
                SYPayUtil.setLoginlistener(deviceLoginListener);
                payutil.getSypay().doDeviceLogin();

            }
        } else {
            iv_device_found.setImageResource(R.drawable.device_unconnected);
            tv_device_state.setText("请打开蓝牙刷卡器");
            payutil.showBlueToothDialog();
        }


        // The amount is shown in every branch, including when no reader is saved.
        tv_amount.setText(StringUtil.formatPrice(amount));
    }

    /**
     * Returns at once when checkLogin() is false. Otherwise it installs the progress listener
     * first, so the step indicators react from the start of the trade. When the terminal is
     * already signed in, the trade starts now; otherwise it registers a listener that starts the
     * trade after a successful sign-in.
     */
    private void doAllinpay() {
        if (checkLogin() == false) {
            return;
        }

        payutil.getAllinpayutil().setOntadeprogresslistener(new TradeListeners.TradeProgressListener() {

            @Override
            public void onTradeProgress(String statusCode) {
                if ("请输入密码".equals(statusCode)) {
                    tv_step2.setBackgroundResource(R.drawable.step_on);
                } else if ("输入密码成功".equals(statusCode)) {
                    tv_step3.setBackgroundResource(R.drawable.step_on);

                } else if ("连接服务器".equals(statusCode)) {
                    // The time is recorded when the reader reports contacting the server.
                    payutil.getAllinpayutil().setCosttime(System.currentTimeMillis());
                    tv_step3.setBackgroundResource(R.drawable.step_on);
                }

            }
        });
        // Example: for order "TH1" with amount 50, the first press finds no preference "TH1",
        // writes "true" and calls doConsume. A later press finds "true" and calls doCheckTrade
        // instead.
        if(AipGlobalParams.TERMLOGINFLAG == 1){
            if (amount > 0) {
                // an order already sent once is checked instead of charged again
                String signFlag= PreferenceUtil.getString(this, orderNo,"false");
                if("true".equals(signFlag)){
                    payutil.getAllinpayutil().doCheckTrade(orderNo, orderId,orderType,amount, payer);
                }else {
                    // The flag is written before doConsume is called, so whatever the consume
                    // does, the next press for this order goes to doCheckTrade.
                    PreferenceUtil.setString(this,orderNo,"true");
                    payutil.getAllinpayutil().doConsume(orderNo, orderId,orderType,amount, payer);
                }
            } else {
                showToast("金额不能为0");
            }

        } else {

            // Replaces the deviceLoginListener registered in bindEvent for this pay utility;
            // openSucc does nothing here.
            payutil.getAllinpayutil().setDeviceLoginListener(new DeviceLoginListener() {

                @Override
                public void openSucc() {

                }

                @Override
                public void openFail() {
                    tv_device_state.setText("蓝牙刷卡器 " + default_device + "连接失败\n" + "请打开蓝牙刷卡器或断开刷卡器蓝牙");
                }

                @Override
                public void onloginSuccess(String message) {

                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "签到成功，你可以刷卡了");
                    // After a successful sign-in, the consume starts straight from this callback
                    // without another press, with the same amount check and order flag as above.
                    if (amount > 0) {
                        if ("true".equals(PreferenceUtil.getString(SwipeActivity.this, orderNo, "false"))) {
                            payutil.getAllinpayutil().doCheckTrade(orderNo, orderId, orderType, amount, payer);
                        } else {
                            PreferenceUtil.setString(SwipeActivity.this, orderNo, "true");
                            payutil.getAllinpayutil().doConsume(orderNo, orderId, orderType, amount, payer);
                        }
                    } else {
                        showToast("金额不能为0");
                    }

                }

                @Override
                public void onloginFailure() {
                    iv_device_found.setImageResource(R.drawable.device_unconnected);
                    tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "未签到成功，交易时会先签到");
                }
            });
            // Starts sign-in; the listener above receives the result and may start the consume.
            payutil.getAllinpayutil().checkLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen on while waiting for the card.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sdk_swipe_allinpay_activity_setting);

        // A missing extras bundle throws inside the try and closes the screen, as does a missing
        // orderNo. A missing "amount" reads as 0.0 from the Bundle, which later blocks payment
        // with the zero-amount toast.
        try {
            this.amount = getIntent().getExtras().getDouble("amount");
            this.orderNo = getIntent().getExtras().getString("orderNo");
            this.orderId = getIntent().getExtras().getString("orderId");
            this.telephone = getIntent().getExtras().getString("telephone");
            this.payer = getIntent().getExtras().getString("payer");
            if(orderNo==null){
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // The order matters: payutil must exist before bindEvent uses it, and orderNo must be set
        // before initView and initTitleBar read it.
        initView();
        initTitleBar();
        initPayUtil();
        bindEvent();
    }

    /**
     * Creates the PayUtil with callbacks that run when a reader is picked. The callback that is
     * not tied to either pattern only marks the reader as ready. The other two clear both sign-in
     * flags and mark the reader unsigned.
     */
    private void initPayUtil() {
        WeakReference<SwipeActivity> activityWeakReference=new WeakReference<>(this);
        payutil = new PayUtil(activityWeakReference.get(), new PayUtil.BoolthInterface() {
            @Override
            public void onYiPosChecked(String device) {
                default_device = device;
                iv_device_found.setImageResource(R.drawable.device_connected);
                tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "您可以进行刷卡了");
            }

            @Override
            public void onTongLianChecked(String device) {
                // Both flags are cleared, not only this reader's, so whichever path runs next has
                // to sign in again. In debug builds the amount is then forced to 0.10.
                MposConfig.SY_HAS_LOGIN=false;
                AipGlobalParams.TERMLOGINFLAG = 0;
                default_device=device;
                iv_device_found.setImageResource(R.drawable.device_unconnected);
                tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "未签到成功，交易时会先签到");
                if (WLAppData.DEBUG) {
                    amount=0.10;
                    tv_amount.setText(StringUtil.formatPrice(amount));
                }
            }

            @Override
            public void onShangYingChecked(String device) {
                MposConfig.SY_HAS_LOGIN=false;
                AipGlobalParams.TERMLOGINFLAG = 0;
                default_device=device;
                iv_device_found.setImageResource(R.drawable.device_unconnected);
                tv_device_state.setText("已匹配蓝牙刷卡器 " + default_device + "\n" + "未签到成功，交易时会先签到");
                if (WLAppData.DEBUG) {
                    // In debug builds this path forces the amount to 0.01.
                    amount=0.01;
                    tv_amount.setText(StringUtil.formatPrice(amount));
                }
            }

        });
    }


    /**
     * Chooses orderType and the labels from the orderNo prefix, and orderType is then passed to
     * doConsume and doCheckTrade. Examples: "TH123" gives Normal, "HB123" gives Merge, "TuhuTest1"
     * gives TuHuTest, and anything else gives Batch with payment wording. The prefix checks are
     * case sensitive, so "TuhuTest" does not match "TH".
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViewController titleBar = new TitleBarViewController(view);
        if(orderNo.startsWith("TH")){
            titleBar.title.setText("刷卡收款");
            orderType="Normal";
            tv_pay.setText("立即收款");
        }else if(orderNo.startsWith("HB")){
            orderType="Merge";
            titleBar.title.setText("刷卡收款");
            tv_pay.setText("立即收款");
        }else if(orderNo.startsWith("TuhuTest")){
            orderType="TuHuTest";
            titleBar.title.setText("刷卡测试");
            tv_pay.setText("立即收款");
        }else{
            orderType="Batch";
            titleBar.title.setText("刷卡付款");
            tv_pay.setText("立即付款");
        }
        titleBar.back.setImageResource(R.drawable.back_white);
        titleBar.ll_back.setVisibility(View.VISIBLE);
        titleBar.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes through finishTransparent, the same way the back key does.
                CustomUtils.finishTransparent(SwipeActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBar.ll_popup_btn.setVisibility(View.VISIBLE);
        titleBar.popup_btn.setImageResource(R.drawable.refresh);
        titleBar.ll_popup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // payutil is still null if this is clicked before initPayUtil has run, and it is
                // null again after onDestroy.
                if(payutil!=null){
                    payutil.showBlueToothDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.status_bar, R.color.white);
    }

    @Override
    public void requestSignature(TradeListeners.SignatureCompleteCallback mCompleteCallback,
                                 TradeInfoForSign infoForSign) {
        SignActivity.setSignConfirmComplete(mCompleteCallback);
        Intent mIntent = new Intent(SwipeActivity.this, SignActivity.class);
        mIntent.putExtra("Amount", infoForSign.getAmount());
        mIntent.putExtra("paycard", infoForSign.getPayCard());
        mIntent.putExtra("orderNo", orderNo);
        mIntent.putExtra("orderId", orderId);
        startActivity(mIntent);
        if (AipGlobalParams.mCurrentTrade != null) {
            AipGlobalParams.mCurrentTrade.setRequestSignatureListener(null);
        }
        finish();
        CustomUtils.openTransparent(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ll_pay) {
            // A click only starts payment when checkLogin() returns true; hideInputWindow closes
            // the keyboard from the test money field first.
            if(checkLogin()){
                hideInputWindow();
                startPay();
            }
        } else if (id == R.id.tv_help) {

            // The guide dialog is created on first use and reused after that.
            if (swipedialog == null) {
                swipedialog = new SwipeGuideDialog(this,
                        R.style.AlertDialogStyle);
            }
            swipedialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Reads the preference again instead of trusting the field, so a reader saved since the screen
     * opened is used. The checks run in order: a reader is chosen, the network is available, then
     * the path is picked by pattern. A name that matches neither pattern does nothing.
     */
    public void startPay() {

        default_device = PreferenceUtil.getString(this, "default_device", "");
        if (TextUtils.isEmpty(default_device)) {
            showToast("请先选择蓝牙读卡器");
            return;
        }
        if (NetworkUtil.checkNet(this) == false) {
            showToast("请检查您的网络");
            return;
        }
        if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
            try {
                // Exceptions thrown by doAllinpay are printed and the screen stays open.
                doAllinpay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MposConfig.pattern_shangying.matcher(default_device).matches()){
            if(checkLogin() == false){
                return;
            }
            setOntradeprogresslistener(new SYTradeInterfaces.OnTradeProgressListener() {

                @Override
                public void onTradeProgress(String statusCode) {

                    // Only "CEE0" changes the screen, by lighting step 2; the other codes listed
                    // leave the indicators as they are.
                    if ("CEC0".equals(statusCode) || "CECF".equals(statusCode)) {

                    } else if ("CEE0".equals(statusCode)) {
                        tv_step2.setBackgroundResource(R.drawable.step_on);
                    } else if ("CEFF".equals(statusCode)) {

                    }
                }
            });

            if (amount > 0) {
                // The login listener is set again before the consume, so a sign-in during the
                // trade still updates the status text.
                SYPayUtil.setLoginlistener(deviceLoginListener);
                payutil.getSypay().doConsume(orderNo, orderId,orderType,amount, payer);
            } else {
                showToast("金额不能为0");
            }
        }

    }

    @Override
    protected void onDestroy(){
        // The guide dialog is dismissed only when it exists and is showing.
        if(swipedialog!=null&&swipedialog.isShowing()){
            swipedialog.dismiss();
        }
        // default_device stays null when onCreate finished early, so this guard also skips
        // payutil, which is then unset.
        if(default_device != null && default_device.length() > 0){
            if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                payutil.getAllinpayutil().dismissProgressDialog();
            } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
                payutil.getSypay().dismissDialog();
            }
        }

        payutil = null;
        // Clearing the static listener stops it from keeping the progress callback of this screen
        // after it is destroyed.
        ontradeprogresslistener = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishTransparent to match the exit animation. Other keys get the
        // default handling.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            CustomUtils.finishTransparent(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideInputWindow() {
        // Does nothing unless imm was set in initView and a view has focus.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onPause(){
        super.onPause();
    }

}
