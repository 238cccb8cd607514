/*
 * Runs the card-swipe payment screen for one order, from picking up the amount to handing off for
 * a signature. goSwipe starts it with an amount and an order number. onCreate reads those extras,
 * then initView and bindEvent label the saved Bluetooth reader and register deviceLoginListener
 * with the matching pay helper. A pay tap goes through treatClickEvent to startPay, which picks a
 * route from the reader name: doAllinpay for tonglian or the shangying consume. Reader callbacks
 * post codes to upDataUIHandler, which redraws the status and sets the static connection flags on
 * H5ResponseActivity. The static lock and h5Activity are shared by all instances, and
 * requestSignature passes control to SignActivity and closes this screen.
 */
package com.dortemex.mpos.charge.pos.mpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.RequiresApi;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.TradeInfoForSign;
import com.norvedex.trade.TradeListeners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.dialog.SwipeGuideDialog;
import com.dortemex.mpos.charge.pos.mpos.allinpay.SignActivity;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYTradeInterfaces;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLLog;
import com.dortemex.mpos.utils.WLStrUtil;
import com.dortemex.mpos.utils.WLToastUtil;

import java.lang.ref.WeakReference;

/**
 * 刷卡界面
 */
public final class SwipeActivity extends BaseActivity implements TradeListeners.SignatureRequester {
    /**
     * Static flag read by onResume: when true, onResume clears it and disables the pay button for
     * three seconds.
     */
    public static boolean isSign = false;
    /**
     * The activity given to goSwipe, kept statically and passed to PayUtil.getIntance on every
     * getPayUtil call; onDestroy clears it only while lock is false.
     */
    private static Activity h5Activity;
    /**
     * Set by goSwipe and cleared in onPause, so repeated goSwipe calls before this screen pauses
     * launch only one activity.
     */
    private static boolean lock = false;
    private String TAG = SwipeActivity.class.getSimpleName();
    private String telephone;
    private InputMethodManager imm;
    private SwipeGuideDialog swipedialog;
    protected String default_device;
    /**
     * 当前金额
     */
    private double amount;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 付款人
     */
    private String payer;
    /**
     * 交易单号
     */
    private String orderId;
    /**
     * Turns true when a disconnect message (what 0) is handled; from then on the pay button
     * forgets the saved reader and closes the screen instead of paying.
     */
    private boolean isReturnCasher = false;
    /**
     * 交易日期
     */
    private String tradeDate;
    /**
     * Holds the shangying progress listener that startPay installs through the setter below.
     */
    private SYTradeInterfaces.OnTradeProgressListener ontradeprogresslistener;
    /**
     * Reader login and connect callbacks. Each one logs to AccountSender and then posts a code to
     * upDataUIHandler instead of touching views: 1 for connected, 0 for failed, 2 for a reversed
     * trade.
     */
    private final DeviceLoginListener deviceLoginListener = new DeviceLoginListener() {

        // -----------------------------------------------设备连接成功回调--------------------------------------------
        // 局部刷新UI
        @Override
        public void onloginSuccess(String result) {
            // The last argument is a location string built from a stack frame's file name, a
            // colon, the line number and the suffix 行.
            AccountSender.conncectPosEventAccount(orderId, "true",
                    "蓝牙刷卡器 " + default_device + "连接成功！您可以进行刷卡了", getDeviceType(default_device),
                    Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            upDataUIHandler.sendEmptyMessage(1);
            // Only the tonglian type does more than update the UI here; other reader types fall
            // out of the switch.
            switch (getDeviceType(default_device)) {
                case "tonglian":
                    // For a tonglian reader, a successful login starts the consume right away with
                    // the current amount, so no second tap is needed after login. The amount check
                    // and the per-order flag are the same as for a reader already signed in.
                    if (amount > 0) {
                        if ("true".equals(PreferenceUtil.getString(SwipeActivity.this, orderNo, "false"))) {
                            getPayUtil().getAllinpayutil().doCheckTrade(orderNo, orderId, amount, payer);
                        } else {
                            PreferenceUtil.setString(SwipeActivity.this, orderNo, "true");
                            getPayUtil().getAllinpayutil().doConsume(orderNo, orderId, amount, payer);
                        }
                    } else {
                        // A zero or negative amount starts nothing and only shows this toast.
                        showToast("金额不能为0");
                    }
                    break;
            }
        }

        // -----------------------------------------------设备连接失败回调---------------------------------------------
        @Override
        public void onloginFailure() {
            AccountSender.conncectPosEventAccount(orderId, "false",
                    "连接失败！请打开蓝牙刷卡器或断开刷卡器蓝牙", getDeviceType(default_device),
                    Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            // Code 0 puts the screen into return-to-cashier mode in the handler.
            upDataUIHandler.sendEmptyMessage(0);
        }

        // Logs and posts code 1 the same way onloginSuccess does, but never starts a consume.
        @Override
        public void openSucc() {
            AccountSender.conncectPosEventAccount(orderId, "true",
                    "蓝牙刷卡器 " + default_device + "连接成功！您可以进行刷卡了", getDeviceType(default_device),
                    Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            upDataUIHandler.sendEmptyMessage(1);
        }

        @Override
        public void openFail() {
            AccountSender.conncectPosEventAccount(orderId, "false",
                    "连接失败！请打开蓝牙刷卡器或断开刷卡器蓝牙", getDeviceType(default_device),
                    Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            upDataUIHandler.sendEmptyMessage(0);
        }

        @Override
        public void voidInfo(boolean isSusccess, String tradeDate) {
            // The date is stored in the field before code 2 is posted, because the handler reads
            // it when it builds the reversal text.
            SwipeActivity.this.tradeDate = tradeDate;
            upDataUIHandler.sendEmptyMessage(2);

        }
    };
    private TextView tv_device_state, tv_pay, tv_help, tv_amount, tv_step2, tv_step3;
    /**
     * 刷卡器连接状态
     * <p/>
     * <p/>
     */
    private ImageView iv_device_found;
    /**
     * 刷卡器连接状态
     * <p/>
     * <p/>
     */
    Handler upDataUIHandler = new Handler(new Handler.Callback() {

        // Code 0 means disconnected and code 2 means reversed. Any other code is treated as
        // connected; for example, code 1 with a tonglian name shows 已匹配 通联 plus the name and sets
        // isTLConnectScucess to true.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Once this is set, treatClickEvent stops paying, and the relabelled button
                // becomes a way back to the cashier.
                isReturnCasher = true;
                tv_pay.setText("返回收银台");
                tv_amount.setText("");
                iv_device_found.setImageResource(R.drawable.device_unconnected);
                // getDeviceType returns an empty string for unmatched names, so those take the
                // default branch and only the image changes.
                switch (getDeviceType(default_device)) {
                    case "tonglian":
                        tv_device_state.setText("已断开 通联" + default_device + "\n请返回收银台重试!");
                        H5ResponseActivity.isTLConnectScucess = false;
                        break;
                    case "shangying":
                        tv_device_state.setText("已断开 商赢" + default_device + "\n请返回收银台重试!");
                        H5ResponseActivity.isSYConnectSuccess = false;
                        break;
                    case "epos":
                        tv_device_state.setText("已断开 易pos" + default_device + "\n请返回收银台重试!");
                        H5ResponseActivity.isYIConnectSuccess = false;
                        break;
                    default:
                        break;
                }
            } else if (msg.what == 2) {
                iv_device_found.setImageResource(R.drawable.device_connected);
                // The text combines the reader name, the order number and the tradeDate that
                // voidInfo stored.
                tv_device_state.setText("交易失败，已冲正，请重新支付" + "\n" + default_device + "\n" + orderNo +
                        "\n" + tradeDate);
            } else {
                iv_device_found.setImageResource(R.drawable.device_connected);
                switch (getDeviceType(default_device)) {
                    case "tonglian":
                        tv_device_state.setText("已匹配 通联" + default_device + "\n请及时支付!");
                        H5ResponseActivity.isTLConnectScucess = true;
                        break;
                    case "shangying":
                        tv_device_state.setText("已匹配 商赢" + default_device + "\n请及时支付!");
                        H5ResponseActivity.isSYConnectSuccess = true;
                        break;
                    case "epos":
                        tv_device_state.setText("已匹配 易pos" + default_device + "\n请及时支付!");
                        H5ResponseActivity.isYIConnectSuccess = false;
                        break;
                    default:
                        break;
                }
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    });

    /**
     * Launches this screen for an order unless one is already open. For example, an amount of
     * "12.50" becomes 12.5. The order number is sent as both orderNo and orderId, payer is sent
     * empty, and no telephone extra is added.
     */
    public final static void goSwipe(Activity activity, String amount, String orderNo) {
        if (!lock) {
            // A non-numeric amount makes Double.valueOf throw before lock is set, so a later call
            // can still try again.
            double value = Double.valueOf(amount);
            lock = true;
            h5Activity = activity;
            Intent intent = new Intent(activity, SwipeActivity.class);
            intent.putExtra("amount", value);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("orderId", orderNo);
            intent.putExtra("payer", "");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the customer swipes and enters a PIN.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // goSwipe always supplies these extras; getDouble gives 0.0 if the amount is missing, and
        // startPay then refuses to pay.
        amount = getIntent().getExtras().getDouble("amount");
        orderNo = getIntent().getExtras().getString("orderNo");
        orderId = getIntent().getExtras().getString("orderId");
        telephone = getIntent().getExtras().getString("telephone");
        payer = getIntent().getExtras().getString("payer");
        setContentView(R.layout.sdk_activity_swipe_allinpay);
        showTitleBar("刷卡", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Logs the back tap as an order cancellation before closing the screen.
                AccountSender.addInfoEvent(AccountSender.MPOS_RETURNBTN_CANEL_ORDERNO, new AccountSender.Request("刷卡交易", "刷卡页面-返回按钮-click-导致订单流水-取消", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"), orderNo));
                SwipeActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A blank order closes the screen before initView, and the return matters because initView
        // calls orderNo.startsWith, which would fail on null.
        if (!WLStrUtil.isNotBlank(orderNo)) {
            WLToastUtil.showInBottom(this, "无效的订单！");
            SwipeActivity.this.finish();
            return;
        }
        // initView must run before bindEvent, because bindEvent writes into the views that
        // initView looks up.
        initView();
        // Calls PayUtil.getIntance with this activity, h5Activity and the reader-selection
        // callbacks before bindEvent registers listeners on the same helper.
        getPayUtil();
        bindEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        tv_step3 = (TextView) findViewById(R.id.tv_step3);
        tv_device_state = (TextView) findViewById(R.id.tv_device_state);
        tv_help = (TextView) findViewById(R.id.tv_help);
        iv_device_found = (ImageView) findViewById(R.id.iv_device_found);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        /*调试金额动态可修改*/
        LinearLayout ll_modifiMoney = findViewById(R.id.ll_modifiMoney);
        // The amount editor only appears for order numbers with this test prefix.
        if (orderNo.startsWith("TuhuTest")) {
            // && binds tighter than ||, so shop 7597 gets the editor even when isDebug is false,
            // while shop 38 needs isDebug to be true.
            if (MposConfig.isDebug && Constant.ShopID.equals("38") || Constant.ShopID.equals("7597")) {
                // imm is only assigned here, so hideInputWindow does nothing when the editor is
                // hidden.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                EditText et_money = findViewById(R.id.et_Money);
                ll_modifiMoney.setVisibility(View.VISIBLE);
                et_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String S = editable.toString();
                        if (S.length() > 0) {
                            // While the text ends with a dot, amount keeps its previous value;
                            // typing 1, then 1., then 1.5 gives 1.0, 1.0 and 1.5. Empty text
                            // resets the amount to 0.
                            if (!S.endsWith(".")) {
                                amount = Double.parseDouble(editable.toString());
                                tv_amount.setText(StringUtil.formatPrice(amount));
                            }
                        } else {
                            amount = 0.00;
                            tv_amount.setText(StringUtil.formatPrice(amount));
                        }
                    }
                });
            } else {
                ll_modifiMoney.setVisibility(View.GONE);
            }
        } else {
            ll_modifiMoney.setVisibility(View.GONE);
        }


    }

    private void hideInputWindow() {
        // Hiding the keyboard needs the input method manager, an active input method and a focused
        // view to supply the window token.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void bindEvent() {
        // The base class sends clicks on these ids to treatClickEvent.
        setOnClickListener(R.id.tv_help);
        setOnClickListener(R.id.ll_pay);
        // The assignment inside the condition stores the saved reader name in default_device, so
        // later code can read it; an empty name skips all labelling and listener setup.
        if ((default_device = PreferenceUtil.getString(this, "default_device", "")).length() > 0) {
            if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                if (AipGlobalParams.TERMLOGINFLAG == 1) {
                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配 通联" + default_device + "\n请及时支付!");
                } else {
                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配 通联" + default_device + "\n请及时支付!");
                }
                // Registers the listener with the tonglian helper so its login results reach this
                // screen.
                getPayUtil().getAllinpayutil().setDeviceLoginListener(deviceLoginListener);
            } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
                if (!MposConfig.SY_HAS_LOGIN) {
                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配 商赢" + default_device + "\n请及时支付!");
                } else {
                    iv_device_found.setImageResource(R.drawable.device_connected);
                    tv_device_state.setText("已匹配 商赢" + default_device + "\n请及时支付!");
                }
                // The shangying helper gets the same listener; a yipos reader only gets a status
                // label, with no listener.
                getPayUtil().getSypay().setLoginlistener(deviceLoginListener);
            } else if (MposConfig.pattern_yipos.matcher(default_device).matches() || MposConfig.pattern_yipos2.matcher(default_device).matches()) {
                iv_device_found.setImageResource(R.drawable.device_connected);
                tv_device_state.setText("已匹配 易pos" + default_device + "\n请及时支付!");
            }
        }
        // The amount is shown even when no reader is saved.
        tv_amount.setText(StringUtil.formatPrice(amount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has normally cleared lock by now; it is true here only if goSwipe was called
        // again in between.
        if (!lock) {
            h5Activity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen; other keys, such as volume, get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the lock lets goSwipe open this screen again.
        lock = false;
    }

    /**
     * isDestroyed needs API level 17, which is why the annotation is there.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing() && !isDestroyed()) {
            if (isSign) {
                isSign = false;
                //支付按钮暂停可用3秒
                findViewById(R.id.ll_pay).setEnabled(false);
                // Disables the pay button for 3000 ms: onTick does nothing and onFinish turns the
                // button back on.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        findViewById(R.id.ll_pay).setEnabled(true);
                        cancel();
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the guide dialog and the reader-specific progress dialogs when the screen is
        // no longer visible; the reader type comes from the name pattern.
        if (swipedialog != null && swipedialog.isShowing()) {
            swipedialog.dismiss();
        }
        if (WLStrUtil.isNotBlank(default_device)) {
            if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                getPayUtil().getAllinpayutil().dismissProgressDialog();
            } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
                getPayUtil().getSypay().dismissDialog();
            }
        }
    }

    /**
     * 获取支付工具
     */
    private PayUtil getPayUtil() {
        // Each call builds a new callback object. When a reader is picked, the callback stores its
        // name, shows it as matched, and for tonglian and shangying resets both login flags.
        return PayUtil.getIntance(new WeakReference<>(this).get(), h5Activity, new PayUtil.BoolthInterface() {
            @Override
            public void onYiPosChecked(String device) {
                default_device = device;
                iv_device_found.setImageResource(R.drawable.device_connected);
                tv_device_state.setText("已匹配 易pos" + default_device + "请及时支付!");
            }

            @Override
            public void onTongLianChecked(String device) {
                MposConfig.SY_HAS_LOGIN = false;         //切换通联是即切换为商赢未登陆
                // With the flag at 0, the next doAllinpay runs the helper's login instead of
                // consuming right away.
                AipGlobalParams.TERMLOGINFLAG = 0;
                default_device = device;
                iv_device_found.setImageResource(R.drawable.device_connected);
                tv_device_state.setText("已匹配 通联" + default_device + "请及时支付!");
                // In debug builds, picking a tonglian reader forces a test amount of 0.10, and
                // picking a shangying reader forces 0.01.
                if (MposConfig.isDebug) {
                    amount = 0.10;
                    tv_amount.setText(StringUtil.formatPrice(amount));
                }
            }

            @Override
            public void onShangYingChecked(String device) {
                MposConfig.SY_HAS_LOGIN = false;     //切换商赢的时候切换未登陆
                AipGlobalParams.TERMLOGINFLAG = 0;
                default_device = device;
                iv_device_found.setImageResource(R.drawable.device_connected);
                tv_device_state.setText("已匹配 商赢" + default_device + "请及时支付!");
                if (MposConfig.isDebug) {
                    amount = 0.01;
                    tv_amount.setText(StringUtil.formatPrice(amount));
                }
            }
        });
    }


    /**
     * 根据设备名匹配设备类型
     */
    public final String getDeviceType(String deviceName) {
        // Patterns are tested in order and the first match wins; the returned strings are the
        // switch keys used by the listener and the handler, and an empty string means no match.
        if (MposConfig.pattern_tonglian.matcher(deviceName).matches()) {
            return "tonglian";
        } else if (MposConfig.pattern_shangying.matcher(deviceName).matches()) {
            return "shangying";
        } else if (MposConfig.pattern_yipos.matcher(deviceName).matches()) {
            return "epos";
        } else {
            return "";
        }
    }

    /**
     * 控件点击
     */
    @Override
    public void treatClickEvent(int id) {
        // A pay tap is logged first. Normally it needs checkLogin from the base class to pass,
        // then hides the keyboard, writes the amount and order number as strings into the shared
        // order map (12.5 becomes "12.5") and starts paying.
        super.treatClickEvent(id);
        if (id == R.id.ll_pay) {
            AccountSender.addInfoEvent(AccountSender.MPOS_SWPIE_BTN_CLICK, new AccountSender.Request("刷卡页面支付按钮点击！", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));
            WLLog.e("mpos", "点击按钮！！！！！");
            if (!isReturnCasher) {
                if (checkLogin()) {
                    hideInputWindow();
                    Constant.getOrderinfo().put("amount", String.valueOf(amount));
                    Constant.getOrderinfo().put("orderNo", orderNo);
                    startPay();
                }
            } else {
                // In return mode, the saved reader is removed so a reader must be chosen again
                // next time.
                PreferenceUtil.remove(this, "default_device");
                this.finish();
            }
        } else if (id == R.id.tv_help) {
            // The guide dialog is created on first use and reused afterwards.
            if (swipedialog == null) {
                swipedialog = new SwipeGuideDialog(this, R.style.AlertDialogStyle);
            }
            swipedialog.show();
        }

    }

    /**
     * 开始支付
     */
    public void startPay() {
        // The reader name is read again from preferences, so the saved choice decides the route.
        // Then it checks for an empty name, then the network, then the tonglian, shangying and
        // yipos patterns in that order.
        default_device = PreferenceUtil.getString(this, "default_device", "");
        if (TextUtils.isEmpty(default_device)) {
            showToast("请先选择蓝牙读卡器");
            return;
        }
        if (!NetworkUtil.checkNet(SwipeActivity.this)) {
            showToast("请检查您的网络");
            return;
        }
        if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
            //通联支付
            doAllinpay();
        } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
            //商赢支付
            if (checkLogin()) {
                // Of the shangying statuses, only CEE0 changes the screen, by lighting step 2;
                // CEC0, CECF and CEFF are matched but do nothing.
                setOntradeprogresslistener(new SYTradeInterfaces.OnTradeProgressListener() {
                    @Override
                    public void onTradeProgress(String status) {
                        if ("CEC0".equals(status) || "CECF".equals(status)) {
                        } else if ("CEE0".equals(status)) {
                            tv_step2.setBackgroundResource(R.drawable.step_on);
                        } else if ("CEFF".equals(status)) {
                        }
                    }
                });
                if (this.amount > 0) {
                    // The listener is registered again just before the consume, so the helper's
                    // callbacks reach this instance.
                    getPayUtil().getSypay().setLoginlistener(deviceLoginListener);
                    getPayUtil().getSypay().doConsume(this.amount);
                } else {
                    showToast("金额不能为0");
                }
            }
        } else if (MposConfig.pattern_yipos.matcher(default_device).matches()
                || MposConfig.pattern_yipos2.matcher(default_device).matches()) {
            // A yipos reader only gets this message and no payment is made.
            showToast("易Pos已停止使用，请使用其他种类Pos完成支付");
        }
    }


    /**
     * 通联刷卡支付
     */
    private void doAllinpay() {
        // The payment attempt is logged before the login check, so it is recorded even when
        // checkLogin fails.
        AccountSender.payEventAccount(orderNo, "tonglian", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
        if (checkLogin()) {
            // Progress strings are matched exactly: the PIN prompt lights step 2, PIN success
            // lights step 3, and connecting to the server lights step 3 and records the start time
            // for the cost measurement.
            getPayUtil().getAllinpayutil().setOntadeprogresslistener(new TradeListeners.TradeProgressListener() {
                @Override
                public void onTradeProgress(String progress) {
                    if ("请输入密码".equals(progress)) {
                        tv_step2.setBackgroundResource(R.drawable.step_on);
                    } else if ("输入密码成功".equals(progress)) {
                        tv_step3.setBackgroundResource(R.drawable.step_on);
                    } else if ("连接服务器".equals(progress)) {
                        getPayUtil().getAllinpayutil().setCosttime(System.currentTimeMillis());
                        tv_step3.setBackgroundResource(R.drawable.step_on);
                    }
                }
            });
            int loginresult = AipGlobalParams.TERMLOGINFLAG;
            // Only a flag of 1 consumes right away; any other value calls the helper's checkLogin,
            // and when that succeeds, onloginSuccess runs the same consume step.
            if (loginresult == 1) {

                if (amount > 0) {
                    // A preference keyed by order number marks orders already sent. For order A1,
                    // the first try finds "false", stores "true" and consumes; any later try finds
                    // "true" and checks the earlier trade instead. The flag is stored before
                    // doConsume is called.
                    if ("true".equals(PreferenceUtil.getString(this, orderNo, "false"))) {
                        getPayUtil().getAllinpayutil().doCheckTrade(orderNo, orderId, amount, payer);
                    } else {
                        PreferenceUtil.setString(this, orderNo, "true");
                        getPayUtil().getAllinpayutil().doConsume(orderNo, orderId, amount, payer);
                    }
                } else {
                    showToast("金额不能为0");
                }
            } else {
                getPayUtil().getAllinpayutil().checkLogin();
            }
        }
    }

    @Override
    public void requestSignature(final TradeListeners.SignatureCompleteCallback signCompleteCallback, TradeInfoForSign tradeInfo) {
        SignActivity.setSignConfirmComplete(signCompleteCallback);
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Amount", tradeInfo.getAmount());
        intent.putExtra("paycard", tradeInfo.getPayCard());
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        if (AipGlobalParams.mCurrentTrade != null) {
            // Clears the signature listener on the current trade, if there is one, before this
            // screen finishes.
            AipGlobalParams.mCurrentTrade.setRequestSignatureListener(null);
        }
        // Finishing runs onPause, which releases lock.
        this.finish();
    }

    /**
     * Returns the shangying progress listener last set by startPay, or null if none was set.
     */
    public SYTradeInterfaces.OnTradeProgressListener getOntradeprogresslistener() {
        return ontradeprogresslistener;
    }

    public void setOntradeprogresslistener(SYTradeInterfaces.OnTradeProgressListener ontradeprogresslistener) {
        this.ontradeprogresslistener = ontradeprogresslistener;
    }

}
