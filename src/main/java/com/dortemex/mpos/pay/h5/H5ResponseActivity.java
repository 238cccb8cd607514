/*
 * Hosts a web cashier page in a WebView and carries payment requests between that page and native
 * payment channels, card readers and a QR scanner. A caller starts it through one of the two goPay
 * methods. The static hasToken flag they set decides whether the page address is built from a
 * token or taken from a supplied URL. initView then injects views and handlers, and getLoadUrl
 * fills in terminal info and the token before loading. The page calls back either through
 * H5CallHelper events handled by doRequest or through JavaScript functions injected in
 * onPageFinished, which reach the inner bridge classes. Outcomes end in onSuccess or onFailure,
 * which may move the page to a result page, show a closing message and hand a PayType to the
 * subclass through onResp; state such as currentPayType, type, isQuery and the retry sessions is
 * shared across these paths.
 */
package com.dortemex.mpos.pay.h5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.norvedex.core.model.AipGlobalParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.mpos.R;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.bridge.CallBackFunction;
import com.dortemex.mpos.bridge.H5CallHelper;
import com.dortemex.mpos.bridge.WLWebChromeClient;
import com.dortemex.mpos.bridge.WLWebView;
import com.dortemex.mpos.bridge.WLWebViewClient;
import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.charge.correspond.SYCallBack;
import com.dortemex.mpos.charge.correspond.message.SYMessage;
import com.dortemex.mpos.charge.correspond.message.TLMessage;
import com.dortemex.mpos.charge.correspond.message.YIMessage;
import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;
import com.dortemex.mpos.charge.correspond.message.msgaction.acImpl.SYActionImpl;
import com.dortemex.mpos.charge.pos.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.mpos.PayUtil;
import com.dortemex.mpos.charge.pos.mpos.SwipeActivity;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYTrade;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.scanner.utils.ScanUtil;
import com.dortemex.mpos.model.PayInfo;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.Pay;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.alipay.Alipay;
import com.dortemex.mpos.pay.callback.PayResponse;
import com.dortemex.mpos.pay.h5.base.PayList;
import com.dortemex.mpos.pay.h5.di.DaggerH5Component;
import com.dortemex.mpos.pay.h5.di.H5CallBackModule;
import com.dortemex.mpos.pay.h5.di.H5Module;
import com.dortemex.mpos.pay.h5.di.qualifier.BackImageView;
import com.dortemex.mpos.pay.h5.di.qualifier.CloseImageView;
import com.dortemex.mpos.pay.h5.di.qualifier.OrderTv;
import com.dortemex.mpos.pay.h5.di.qualifier.PayPrenster;
import com.dortemex.mpos.pay.h5.di.qualifier.SYMsgGrasp;
import com.dortemex.mpos.pay.h5.di.qualifier.TLMsgGrasp;
import com.dortemex.mpos.pay.h5.di.qualifier.TitleTv;
import com.dortemex.mpos.pay.h5.di.qualifier.YIMsgGrasp;
import com.dortemex.mpos.pay.huabei.HuaBeiPay;
import com.dortemex.mpos.pay.unionpay.UnionPay;
import com.dortemex.mpos.pay.wx.WxPay;
import com.dortemex.mpos.retry.RetryAction;
import com.dortemex.mpos.retry.RetryUtils;
import com.dortemex.mpos.ui.progresshud.WLProgressHUD;
import com.dortemex.mpos.utils.GsonUtils;
import com.dortemex.mpos.utils.StatusBarUtil;
import com.dortemex.mpos.utils.TerminalInfo;
import com.dortemex.mpos.utils.WLDevice;
import com.dortemex.mpos.utils.WLLog;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;
import com.dortemex.mpos.utils.WLStrUtil;
import com.dortemex.mpos.utils.WLTerminalInfoUtil;
import com.dortemex.mpos.utils.WLToastUtil;

import bluetooth.callback.BluetoothStateCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Abstract because subclasses decide what to do with each final result through onResp and may
 * override seeTheOrderDetails. The class also serves as the WebView's client and chrome client,
 * the presenter's view, a device-login listener and the UnionPay info callback, so most callbacks
 * of the flow land here.
 */
public abstract class H5ResponseActivity extends PayList implements PayResponse,
        View.OnClickListener, WLWebViewClient, WLWebChromeClient, PayContract.View, DeviceLoginListener, UnionPay.PayInfoCallback {
    /**
     * Query parameter name for the serialized terminal info. goPay appends it to supplied URLs
     * when absent, getLoadUrl fills its value, and the cloud-payment onSuccess reads it back and
     * rewrites it.
     */
    private static final String SUPPORT = "terminalInfo";
    @Inject
    FrameLayout wvContainer;
    /**
     * type selects how onActivityResult reads a returned intent: TYPE_UNION routes to callBackQPL
     * and TYPE_QRCODE to the scanner result. scanCode sets TYPE_QRCODE, and the union and
     * device-wallet branches of doRequest set TYPE_UNION again.
     */
    private static final int TYPE_UNION = 0;
    private static final int TYPE_QRCODE = 1;
    private int type = TYPE_UNION;
    /**
     * Intent extra keys written by goPay and read back in initView; all of them travel inside one
     * Bundle attached to the intent.
     */
    private static final String DATA = "data";
    private static final String BURL = "baseurl";
    private static final String TOKEN = "token";
    private static final String TID = "trackId";
    private static final String IS_H5 = "isH5";
    /**
     * Result pages loaded in H5 mode by onSuccess and onFailure; the online or offline variant is
     * chosen by PayInit.isIsOnline at the moment of the result.
     */
    private static final String SUCCESS_DEFAULT = "https://wx.mallpay.example/react/mallpayCashier/#!/page=success&channel=general";
    private static final String SUCCESS_DEFAULT_OFFLINE = "https://wxdev.mallpay.example/react/mallpayCashier/#!/page=success&channel=general";
    private static final String FAILURE_DEFAULT = "https://wx.mallpay.example/react/mallpayCashier/#!/page=failed&channel=general";
    private static final String FAILURE_DEFAULT_OFFLINE = "https://wxdev.mallpay.example/react/mallpayCashier/#!/page=failed&channel=general";
    /**
     * Static, so every instance shares it: goPay sets it just before starting the activity, and
     * initView and getLoadUrl read it, which means goPay must run before the activity is created.
     * false means the built-in base address plus the token is used; true means the URL passed to
     * goPay is used.
     */
    private static boolean hasToken;
    /**
     * Built-in cashier addresses carrying empty support and token parameters for getLoadUrl to
     * fill; the online one is used when PayInit reports online, otherwise BASEURL_OFFLINE.
     */
    private static final String BASEURL_ONLINE = "https://wx.mallpay.example/react/mallpayCashier/#!/page=home&channel=general&support=&token=";
    private static final String BASEURL_OFFLINE_PRE = "https://wx.mallpay.example/react/mallpayCashier/product_test.html#!/page=home&channel=general&support=&token=";
    private static final String BASEURL_OFFLINE_TEST = "http://wx.dev.mallpay.example/vue/vueTest/pages/cashier/index?_project=cashier&_tab=0&token=&channel=shop";
    private String baseUrl;
    /**
     * Offline base address; initView replaces it by offline type only when no URL was supplied,
     * and any type other than 0 or 1 keeps this test default.
     */
    private String BASEURL_OFFLINE = BASEURL_OFFLINE_TEST;
    @Inject
    @OrderTv
    protected TextView seeTheOrderDetails;
    @Inject
    @CloseImageView
    protected ImageView close;
    @Inject
    @BackImageView
    protected ImageView back;
    @Inject
    @TitleTv
    protected TextView titleView;
    /**
     * Set through method injection by setPresenter during injectComponent; the static retry
     * actions and the bridge classes reach it through getPayPresenter.
     */
    private PayPresenter payPresenter;
    /**
     * Id of the currently chosen card reader, refreshed from preferences in swipe and by the
     * device-choice callbacks in getPayUtil; nocToJs reports it to the page.
     */
    public String default_device;
    private String title;
    /**
     * While true, titles from the WebView take priority over the stored title; setTitle turns it
     * off and onDestroy turns it back on.
     */
    private boolean useH5DefaultTitle = true;
    /**
     * While true, onResume reopens the processing dialog; ResultInfo clears it as soon as the page
     * reports a card-reader result.
     */
    private boolean shouldShow;
    /**
     * Pay objects created by doRequest are collected here so that onDestroy can call clear on each
     * of them.
     */
    private ArrayList<Object> rubbish;
    /**
     * Reused buffer for getSupportStr, emptied at the start of each call and released in
     * onDestroy.
     */
    private StringBuffer builder;
    /**
     * The active payment channel; doRequest clears the previous one before creating a replacement.
     */
    private Pay pay;
    /**
     * Caller's extra Bundle from goPay, passed back unchanged through onResp and
     * seeTheOrderDetails; it is null when the caller gave none.
     */
    private Bundle data;
    /**
     * 收银台token
     */
    private String token;
    /**
     * When true, onSuccess and onFailure move the page to a result page; when false,
     * showFinalDialg shows a native closing message instead.
     */
    private boolean isH5;
    public String default_pos_type;
    private String shangying_login_time;
    private String tonglian_login_time;
    /**
     * Main-thread handler, replaced by loadUrl on every call.
     */
    private Handler handler;
    /**
     * 当前的订单号
     */
    private String currentOrderNo;
    private ViewGroup rootView;
    /**
     * One retry session per card-reader family, created in initView; ResultInfo ends all three
     * whenever the page reports a result.
     */
    public RetryUtils retryUtilsTl;
    /**
     * The static retry actions hold no reference to an activity; the retry machinery passes one to
     * each call, and doBiz acts only when it is an H5ResponseActivity. On retry, the stored
     * message is resent through the presenter using that activity's TongLianMsgHandle; when
     * retries give up, the shared presenter dialog is hidden.
     */
    static final RetryAction<TLMessage> retryActionTl = new RetryAction<TLMessage>() {

        @Override
        public void doAfterFailBiz(Activity activity, String inputTrackId, String actionFlag, TLMessage inputObj) {
            PayPresenter.hideDialog();
        }

        @Override
        public void doBiz(Activity activity, String inputTrackId, String actionFlag, TLMessage inputObj, BAction action, long nextExecuteTime) {
            if (activity instanceof H5ResponseActivity) {
                H5ResponseActivity dActivity = (H5ResponseActivity) activity;
                dActivity.getPayPresenter().sendTLMsg(dActivity.getTongLianMsgHandle(), inputObj);
            }
        }

    };
    public RetryUtils retryUtilsSy;
    /**
     * Same pattern as retryActionTl, but it resends through SYMsgHandle and also forwards the
     * BAction received by the retry call to sendSYMsg.
     */
    static final RetryAction<SYMessage> retryActionSY = new RetryAction<SYMessage>() {

        @Override
        public void doAfterFailBiz(Activity activity, String inputTrackId, String actionFlag, SYMessage inputObj) {
            PayPresenter.hideDialog();
        }

        @Override
        public void doBiz(Activity activity, String inputTrackId, String actionFlag, SYMessage inputObj, BAction action, long nextExecuteTime) {

            if (activity instanceof H5ResponseActivity) {
                H5ResponseActivity dActivity = (H5ResponseActivity) activity;
                dActivity.getPayPresenter().sendSYMsg(dActivity.getSYMsgHandle(), inputObj, action);
            }
        }
    };
    public RetryUtils retryUtilsYi;
    /**
     * Same pattern as retryActionTl for YIMessage, resending through YiMsgHandle.
     */
    static final RetryAction<YIMessage> retryActionYi = new RetryAction<YIMessage>() {

        @Override
        public void doAfterFailBiz(Activity activity, String inputTrackId, String actionFlag, YIMessage inputObj) {
            PayPresenter.hideDialog();
        }

        @Override
        public void doBiz(Activity activity, String inputTrackId, String actionFlag, YIMessage inputObj, BAction action, long nextExecuteTime) {

            if (activity instanceof H5ResponseActivity) {
                H5ResponseActivity dActivity = (H5ResponseActivity) activity;
                dActivity.getPayPresenter().sendYIMsg(dActivity.getYiMsgHandle(), inputObj);
            }
        }
    };
    /**
     * Set by the page's bluetooth device request. If Bluetooth is off at that moment,
     * mBluetoothStateListener uses this flag to rerun the device search once Bluetooth turns on,
     * then clears it.
     */
    private boolean isBlueTooth;
    /**
     * Receives the outcome of the presenter's device search. A message with what equal to 1
     * reports the stored default device to the page as the payer's reader and logs the choice; any
     * other message shows PayUtil's search-failure dialog.
     */
    private Handler blueSearchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                nocToJs(getPayPresenter().getSN(default_device), default_device, "", "user");
                // Builds a "file:line" location string from the current thread's stack trace for
                // the analytics log; the same expression recurs throughout the class for every
                // logged event.
                String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
                AccountSender.selectDevicesEventAccount(getPayPresenter().getDeviceType(default_device), "search last device", StackTrace);
            } else {
                getPayUtil().showBlueToothSearchFailDialog(getPayPresenter());
            }
            return true;
        }
    });

    /**
     * Shows an input dialog for entering a cashier URL and a token by hand. Only when both fields
     * are non-blank does the button store them in baseUrl and token and ask the presenter for
     * supported payments. The click is reported to analytics on both paths.
     */
    private void Dialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.sdk_dialoglayout, rootView, false);
        final EditText tokenEdit = dialogView.findViewById(R.id.tokenedit);
        final EditText h5Url = dialogView.findViewById(R.id.h5url);
        final Button goPay = dialogView.findViewById(R.id.goPay);
        goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (WLStrUtil.isNotBlank(tokenEdit.getText().toString().trim()) && WLStrUtil.isNotBlank(h5Url.getText().toString().trim())) {
                    H5ResponseActivity.this.baseUrl = h5Url.getText().toString().trim();
                    token = tokenEdit.getText().toString().trim();
                    if (getPayPresenter() != null) {
                        getPayPresenter().getUnionSupportPay(H5ResponseActivity.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("测试用").setMessage("第一个输入框:输入h5 URL，第二个输入框:输入token").setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * token不为空时打开收银台
     *
     * @param token
     * @param isH5
     */
    public static void goPay(Activity currentActivity, String token, boolean isH5, Bundle bundle) {
        // Starts the cashier in token mode, and a blank token returns without doing anything.
        // hasToken is cleared so that initView builds the address from the built-in base URL and
        // this token. The caller's bundle travels under DATA, and the intent is addressed only by
        // the action from PayInit.getSdkId, so whichever activity declares that action is started.
        if (!WLStrUtil.isNotBlank(token)) return;
        if (currentActivity != null) {
            hasToken = false;
            Intent intent = new Intent();
            Bundle bun = new Bundle();
            if (bundle != null) {
                bun.putBundle(DATA, bundle);
            }
            if (WLStrUtil.isNotBlank(token)) {
                bun.putString(TOKEN, token);
            }
            bun.putBoolean(IS_H5, isH5);
            intent.putExtras(bun);
            intent.setAction(PayInit.getSdkId());
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Starts the cashier with a caller-supplied page address instead of a token. The raw url is
     * stored in PayInit before it is rewritten, and a blank url stores no BURL, so baseUrl ends up
     * null in initView.
     */
    public static void goPay(Activity currentActivity, boolean isH5, Bundle bundle, String url) {
        if (currentActivity != null) {
            hasToken = true;
            Intent intent = new Intent();
            Bundle bun = new Bundle();
            if (bundle != null) {
                bun.putBundle(DATA, bundle);
            }
            if (WLStrUtil.isNotBlank(url)) {
                PayInit.setCashier_base_url(url);
                // Makes sure a terminalInfo parameter exists for getLoadUrl to fill. For example,
                // a url with no "?" and no terminalInfo gets "?terminalInfo=" appended, a url
                // already holding "?a=1" gets "&terminalInfo=", and a url that already contains
                // terminalInfo is left alone.
                if (url.contains("?") || url.contains(SUPPORT)) {
                    if (!url.contains(SUPPORT)) {
                        url = url + "&" + SUPPORT + "=";
                    }
                } else {
                    url = url + "?" + SUPPORT + "=";
                }
                // A fresh device UUID becomes the trackId unless the url already carries one, and
                // it is also stored in PayInit; for example "...?terminalInfo=" becomes
                // "...?terminalInfo=&trackId=<uuid>".
                if (!url.contains(TID)) {
                    String uuid = WLDevice.getUUID();
                    url = url + "&" + TID + "=" + uuid;
                    PayInit.setTrackId(uuid);
                }
                bun.putString(BURL, url);
            }
            bun.putBoolean(IS_H5, isH5);
            intent.putExtras(bun);
            intent.setAction(PayInit.getSdkId());
            currentActivity.startActivity(intent);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // When PayInit reports that the SDK cannot run, nothing below happens: no layout, no
        // injection and no page load.
        if (!PayInit.isCanRun()) return;
        // Window features must be requested before any content is added, which is why this block
        // comes before setContentView; an exception is only printed, so setup continues.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.sdk_paydsk_webview_layout);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Injection follows setContentView and must come before initViews, which uses the injected
        // container, buttons and title view.
        injectComponent();
        // The offline address is picked only when no URL was supplied and the SDK is offline: type
        // 1 selects BASEURL_OFFLINE_TEST, type 0 selects BASEURL_OFFLINE_PRE, and other types keep
        // the current value.
        if (!hasToken && !PayInit.isIsOnline()) {
            if (PayInit.getOfflineType() == 1) {
                BASEURL_OFFLINE = BASEURL_OFFLINE_TEST;
            } else if (PayInit.getOfflineType() == 0) {
                BASEURL_OFFLINE = BASEURL_OFFLINE_PRE;
            }
        }
        if (rubbish == null) {
            rubbish = new ArrayList<Object>();
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Reads back what goPay stored. baseUrl is taken from the extras only in URL mode; in
        // token mode getLoadUrl sets it.
        if (bundle != null) {
            token = bundle.getString(TOKEN);
            data = bundle.getBundle(DATA);
            isH5 = bundle.getBoolean(IS_H5);
            if (hasToken) {
                baseUrl = bundle.getString(BURL);
            }
        }
        // Each retry session gets a name, the value 3 and a period read from the preference key
        // retry_period, which is 10 when unset.
        retryUtilsTl = new RetryUtils(
                "通联重试机制",
                3,
                WLSharedPreferencesMgr.getInt("retry_period", 10)
        );

        retryUtilsSy = new RetryUtils(
                "商赢重试机制",
                3,
                WLSharedPreferencesMgr.getInt("retry_period", 10)
        );
        retryUtilsYi = new RetryUtils(
                "易pos重试机制",
                3,
                WLSharedPreferencesMgr.getInt("retry_period", 10)
        );
        rootView = (ViewGroup) findViewById(R.id.root_view);
        initViews(rootView);
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews(View root) {
        // Places the inherited webView at index 0 of wvContainer, so it fills the container
        // beneath the container's other children, and renders it in a software layer.
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        wvContainer.addView(webView, 0);
        // The loading dialog stays up until onPageFinished or one of the error callbacks hides it.
        showProgress("");
        seeTheOrderDetails.setOnClickListener(this);
        close.setOnClickListener(this);
        back.setOnClickListener(this);
        webView.setmWebViewClient(this);
        webView.setmWebChromeClient(this);
        // The bridge names SCANNER, MPOS, BT, RESP and SR must match the JavaScript functions
        // injected in onPageFinished, which forward the page's calls to these objects.
        webView.addJavascriptInterface(new ScanCode(), "SCANNER");
        webView.addJavascriptInterface(new SwipePos(), "MPOS");
        webView.addJavascriptInterface(new BlueTooth(), "BT");
        webView.addJavascriptInterface(new ResultInfo(), "RESP");
        webView.addJavascriptInterface(new ScanerResult(), "SR");
        if (webView != null) {
            loadUrl(webView, getLoadUrl());
        }
        // Called here so the device-choice callbacks and the login listener are handed to PayUtil
        // before the page can ask for a reader.
        getPayUtil();
        AipGlobalParams.SOCKETTIMEOUT = 30;
        AipGlobalParams.VOIDNUMBER = 2;
        // Paired with the unregister call in onDestroy.
        PayInit.getBluetToothClient().registerBluetoothStateListener(mBluetoothStateListener);
    }

    /**
     * Loads url on the main thread, because WebView calls must happen there. The worker thread
     * only logs the address, creates a main-looper Handler in the handler field and posts the
     * load. JSHookAop receives the same url after each load.
     */
    private void loadUrl(final WLWebView webView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WLLog.e("mpos", "cashier address is:" + url);
                handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl(url);
                            JSHookAop.loadUrl(webView, url);
                        }
                    }
                });
            }
        }).start();
    }

    private final BluetoothStateCallback mBluetoothStateListener = new BluetoothStateCallback() {
        @Override
        public void onBluetoothStateChanged(boolean isOn) {// 监听到蓝牙状态变化后的操作
            // Acts only when a device search was requested while Bluetooth was off. Once the state
            // turns on, it restarts the search into blueSearchHandler and clears the flag, so
            // later toggles do nothing.
            if (isBlueTooth && isOn) {
                getPayPresenter().getDevices(blueSearchHandler);
                isBlueTooth = false;
            }
        }
    };

    /**
     * Receives QR scan results from the page's thp_scan_result function; only a non-blank payWay
     * is handled, and isQuery is cleared first. A non-zero resultCode goes to onSuccess with code
     * 1. A zero resultCode goes to onFailure with code -2 when the scan was cancelled and -1
     * otherwise. For example, {payWay: X, resultCode: 1, msg: ok} gives code 1, msg ok and an
     * empty payInstructionId.
     */
    private final class ScanerResult {
        @JavascriptInterface
        public void scannerResult(String jsonobj) {
            AccountSender.postJsInvokeNative(jsonobj, "thp_scan_result", "mpos scan code", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            AccountSender.addInfoEvent(AccountSender.MPOS_SCANNER_RESULT, new AccountSender.Response(jsonobj, "扫码结果", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));
            WLLog.e("mpos", "扫码返回的结果：" + jsonobj);
            JSONObject jsonObject = JSON.parseObject(jsonobj);
            String payway = jsonObject.getString("payWay");/**截取的Payway*/
            if (WLStrUtil.isNotBlank(payway)) {
                isQuery = false;/**还原isQuery状态*/
                if (jsonObject.getIntValue("resultCode") != 0) {
                    currentPayType = new PayType(payway);
                    String[] arrs = parseMsgAndPayOrder(jsonObject);
                    currentPayType.code = 1;
                    currentPayType.payInstructionId = arrs[1];
                    currentPayType.msg = arrs[0];
                    onSuccess(currentPayType, isH5);
                } else {
                    String[] arrs = parseMsgAndPayOrder(jsonObject);
                    currentPayType = new PayType(payway);
                    currentPayType.payInstructionId = arrs[1];
                    currentPayType.msg = arrs[0];
                    if (isScannerCancel) {
                        currentPayType.code = -2;
                    } else {
                        currentPayType.code = -1;
                    }

                    onFailure(currentPayType, isH5);
                }
            }
        }
    }

    /**
     * Receives card-reader payment requests from the page's thp_pos function, and blank parameters
     * are ignored. Otherwise the work moves to the UI thread, because JavaScript bridge calls
     * arrive on another thread. orderNo is stored as currentOrderNo and passed to swipe both as
     * the order and as the second number, with amount taken from the same object.
     */
    private final class SwipePos {
        @JavascriptInterface
        public void swipe(final String jsonparams) {
            AccountSender.postJsInvokeNative(jsonparams, "thp_pos", "mpos-SwipePos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            AccountSender.swipeEventAccount(getPayPresenter().getDeviceType(default_device), jsonparams, Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            if (WLStrUtil.isNotBlank(jsonparams)) {

                H5ResponseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(JSON.parse(jsonparams).toString());
                        setCurrentOrderNo(jsonObject.getString("orderNo"));
                        H5ResponseActivity.this.swipe(jsonObject.getString("amount"), jsonObject.getString("orderNo"), jsonObject.getString("orderNo"), "");
                        WLLog.e("mpos", "订单号：" + jsonObject.getString("orderNo"));
                    }
                });
            }
        }
    }

    /**
     * Receives the page's bluetooth device request. isBlueTooth is set before the check so that,
     * if Bluetooth is off, mBluetoothStateListener can resume the search when it turns on; the
     * search result arrives in blueSearchHandler.
     */
    private final class BlueTooth {
        @JavascriptInterface
        public void seekDevices() {
            AccountSender.postJsInvokeNative("invoke blueTooth get devices", "thp_blueTooth", "mpos-BlueTooth", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            isBlueTooth = true;
            getPayPresenter().checkBlueDevices(blueSearchHandler);
        }
    }

    /**
     * Receives card-reader results from the page's thp_posInfo function and turns them into a
     * PayType outcome. It first ends all three retry sessions with the raw result and clears
     * shouldShow, catching any failure so the result is still processed afterwards.
     */
    private final class ResultInfo {
        @JavascriptInterface
        public void getInfo(String jsonResult) {
            AccountSender.swipeResultlEventAccount(getPayPresenter().getDeviceType(default_device), jsonResult, Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            AccountSender.postJsInvokeNative(jsonResult, "thp_posInfo", "mpos swipe ResultInfo", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            WLLog.e("mpos", jsonResult);
            try {
                retryUtilsTl.end(jsonResult);
                retryUtilsSy.end(jsonResult);
                retryUtilsYi.end(jsonResult);
                H5ResponseActivity.this.setShouldShow(false);
            } catch (Exception e) {
                e.printStackTrace();
                WLLog.e("mpos", "Exception:" + e.getMessage());
            }

            JSONObject jsonObject = JSON.parseObject(JSON.parse(jsonResult).toString());
            String posType = jsonObject.getString("posType");
            // posType values tonglian, shangying and epos map to the PayType names TL_POS, SY_POS
            // and YI_POS. SUCCESS gives code 1 through onSuccess and FAIL gives code -1 through
            // onFailure; other actions for tonglian and epos do nothing.
            if ("tonglian".equals(posType)) {
                String action = jsonObject.getString("action");
                String[] arrs = parseMsgAndPayOrder(jsonObject);
                if ("SUCCESS".equals(action)) {
                    currentPayType = new PayType("TL_POS");
                    currentPayType.code = 1;
                    currentPayType.msg = arrs[0];
                    currentPayType.payInstructionId = arrs[1];
                    onSuccess(currentPayType, H5ResponseActivity.this.isH5);
                } else if ("FAIL".equals(action)) {
                    currentPayType = new PayType("TL_POS");
                    currentPayType.code = -1;
                    currentPayType.msg = arrs[0];
                    currentPayType.payInstructionId = arrs[1];
                    onFailure(currentPayType, H5ResponseActivity.this.isH5);
                }
            } else if ("shangying".equals(posType)) {
                String action = jsonObject.getString("action");
                String[] arrs = parseMsgAndPayOrder(jsonObject);
                // For shangying, SIGN, REVERSE and SETTLE call signature, doVoid and settle on the
                // SYActionImpl held by SYMsgHandle's callback and produce no outcome. FAIL first
                // calls finish on that object when it is present.
                switch (action) {
                    case "SIGN":
                        SYActionImpl iac = (SYActionImpl) ((SYCallBack) SYMsgHandle.getCallback()).getSyAction();
                        iac.signature();
                        break;
                    case "REVERSE":
                        SYActionImpl iac1 = (SYActionImpl) ((SYCallBack) SYMsgHandle.getCallback()).getSyAction();
                        iac1.doVoid();
                        break;
                    case "SETTLE":
                        SYActionImpl iac2 = (SYActionImpl) ((SYCallBack) SYMsgHandle.getCallback()).getSyAction();
                        iac2.settle();
                        break;
                    case "SUCCESS":
                        currentPayType = new PayType("SY_POS");
                        currentPayType.code = 1;
                        currentPayType.msg = arrs[0];
                        currentPayType.payInstructionId = arrs[1];
                        onSuccess(currentPayType, H5ResponseActivity.this.isH5);
                        break;
                    case "FAIL":
                        SYActionImpl impl = (SYActionImpl) ((SYCallBack) SYMsgHandle.getCallback()).getSyAction();
                        if (impl != null) {
                            impl.finish();
                        }
                        currentPayType = new PayType("SY_POS");
                        currentPayType.code = -1;
                        currentPayType.msg = arrs[0];
                        currentPayType.payInstructionId = arrs[1];
                        onFailure(currentPayType, H5ResponseActivity.this.isH5);
                        break;
                }
            } else if ("epos".equals(posType)) {
                String action = jsonObject.getString("action");
                String[] arrs = parseMsgAndPayOrder(jsonObject);
                if ("SUCCESS".equals(action)) {
                    currentPayType = new PayType("YI_POS");
                    currentPayType.code = 1;
                    currentPayType.msg = arrs[0];
                    currentPayType.payInstructionId = arrs[1];
                    onSuccess(currentPayType, H5ResponseActivity.this.isH5);
                } else if ("FAIL".equals(action)) {

                    currentPayType = new PayType("YI_POS");
                    currentPayType.code = -1;
                    currentPayType.msg = arrs[0];
                    currentPayType.payInstructionId = arrs[1];
                    onFailure(currentPayType, H5ResponseActivity.this.isH5);
                }
            }
        }
    }

    /**
     * Starts QR scanning when the page calls thp_scan. Request code 1 ties this camera permission
     * check to case 1 of permisssionGranted, which repeats the same steps once the permission
     * request is answered.
     */
    private final class ScanCode {
        /**
         * 扫码
         */
        @JavascriptInterface
        public void scan() {
            checkPermission(1, new LowLevel() {
                @Override
                public void dologic() {
                    // The prompt text comes from the preference key txt1, with a built-in default.
                    // The scan result later arrives in onActivityResult, because scanCode sets
                    // type to TYPE_QRCODE.
                    showAlertDialog( WLSharedPreferencesMgr.getString("txt1", "扫码启动中"));
                    WLLog.e("mpos", "唤起扫码");
                    AccountSender.postJsInvokeNative("qrCode", "thp_scan", "mpos-ScanCode", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    AccountSender.scanEventAccount(Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    H5ResponseActivity.this.scanCode();
                }
            }, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the shared processing dialog, with the text stored under txt3, when the user
        // returns during a card-reader transaction.
        if (shouldShow) {
            PayPresenter.alertDialog(WLSharedPreferencesMgr.getString("txt3", "处理中"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses PayUtil's bluetooth dialog when the activity is no longer visible, so it is
        // not left showing over another screen.
        if (getPayUtil().getBlueDialog() != null) {
            getPayUtil().getBlueDialog().dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and delegated to goBack, so the system does not finish the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Subclasses receive the final PayType here, together with the bundle from goPay, which may be
     * null.
     */
    protected abstract void onResp(PayType type, @Nullable Bundle bundle);

    @Override
    public void sendData(final String dataMethodString, final JSONObject responseData) {
        // Calls a global function of the page on the UI thread, with the object as its argument.
        // For example, sendData("getCode", {qrcode: abc}) evaluates
        // javascript:getCode({"qrcode":"abc"}), and the value returned by the page is only logged.
        // Nothing happens once webView has been nulled in onDestroy.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("javascript:" + dataMethodString + "(" + responseData + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    WLLog.e("mpos", "Return data:" + value);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void sendData(final String dataMethodString, final String responseData) {
        // Same as the JSONObject overload, but the string is inserted verbatim between the
        // parentheses, so it must already be a valid JavaScript expression, such as JSON text or a
        // quoted string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("javascript:" + dataMethodString + "(" + responseData + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    WLLog.e("mpos", "Return data:" + value);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // type decides what the returned intent means: TYPE_UNION reads a pay_result extra, and
        // TYPE_QRCODE reads a scan result after dismissing the prompt opened by ScanCode.
        if (type == TYPE_UNION) {
            callBackQPL(requestCode, resultCode, data);
        } else if (type == TYPE_QRCODE) {
            dimissAlertDialog();
            final String result = ScanUtil.result(requestCode, resultCode, data);/**截取的Result*/
            // A blank result, such as a cancelled scan, only clears isQuery. A non-blank one is
            // wrapped as {qrcode: result} and sent to the page's getCode function.
            if (!WLStrUtil.isNotBlank(result)) {
                isQuery = false;/**还原isQuery状态*/
            }
            if (webView != null && WLStrUtil.isNotBlank(result)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("qrcode", result);
                payPresenter.sendData("getCode", (JSONObject) JSON.toJSON(map));
            }
        }
    }

    /**
     * Maps the pay_result extra, ignoring case, onto currentPayType. success gives code 1 through
     * onSuccess; fail gives -1 and cancel gives -2 through onFailure. Any other value, a missing
     * extra or a null intent does nothing. currentPayType must have been set by the thp_pay branch
     * of doRequest before the payment app returns.
     */
    private void callBackQPL(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        if (data.getExtras() != null) {
            String payResult = data.getExtras().getString("pay_result");
            if (payResult != null) {
                if (payResult.equalsIgnoreCase("success")) {
                    currentPayType.code = 1;
                    onSuccess(currentPayType, isH5);
                } else if (payResult.equalsIgnoreCase("fail")) {
                    currentPayType.code = -1;
                    onFailure(currentPayType, isH5);
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    currentPayType.code = -2;
                    onFailure(currentPayType, isH5);
                }
            }
        }
    }

    @Override
    public synchronized void scanCode() {
        // Starts a timer whose length comes from the stored scan-timeout preference, defaulting to
        // 4000; when it fires, it clears isQuery and stops itself. isQuery, the cancel flag and
        // type are all set before the scanner launches, so onActivityResult and ScanerResult see
        // the state of the new scan.
        new TimeTick(WLSharedPreferencesMgr.getLong("tuhu_scancode_timeout", 4000), new TimerTickWork() {
            @Override
            public void doWork(TimeTick timeTick) {
                isQuery = false;
                timeTick.cancel();
            }
        }).start();
        isQuery = true;
        isScannerCancel = false;
        type = TYPE_QRCODE;
        ScanUtil.scanCode(H5ResponseActivity.this);
    }

    @Override
    public void swipe(String amount, String orderNo, String no, String user) {

        // The reader id is re-read from preferences on each swipe; when no reader has been chosen,
        // the request is dropped and no screen opens.
        default_device = PreferenceUtil.getInstance().getString("default_device", "");
        if (WLStrUtil.isNotBlank(default_device)) {
            SwipeActivity.goSwipe(H5ResponseActivity.this, amount, orderNo);

        }
    }

    private void injectComponent() {
        // Builds the Dagger component from H5Module and H5CallBackModule, both bound to this
        // activity, and injects the fields and setPresenter in one step.
        DaggerH5Component.builder()
                .h5Module(new H5Module(this))
                .h5CallBackModule(new H5CallBackModule(this))
                .build()
                .inject(this);
    }

    @Override
    @Inject
    public void setPresenter(@PayPrenster PayPresenter payPresenter) {
        // Method injection: Dagger calls this while injecting, supplying the presenter qualified
        // with @PayPrenster.
        this.payPresenter = payPresenter;
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        // Registers the four page events thp_pay, thp_inform, thp_loading and thp_orderDetail on
        // webView with this activity as their handler, so that they arrive in doRequest.
        H5CallHelper.getInstance().initEventsBox()
                .addEvent(new H5CallHelper.Event("thp_pay", this))
                .addEvent(new H5CallHelper.Event("thp_inform", this))
                .addEvent(new H5CallHelper.Event("thp_loading", this))
                .addEvent(new H5CallHelper.Event("thp_orderDetail", this))
                .startBatchRegister(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown undoes what initViews set up: the bluetooth listener is removed and each
        // collected Pay is cleared. Pending messages on the three reader handlers are dropped
        // before the handlers are released, and the presenter is cleared.
        PayInit.getBluetToothClient().unregisterBluetoothStateListener(mBluetoothStateListener);
        if ((rubbish != null) && (rubbish.size() > 0)) {
            collectRubbish();
            rubbish.clear();
            rubbish = null;
        }
        if (builder != null) {
            builder.delete(0, builder.length());
            builder = null;
        }
        if (TongLianMsgHandle != null) {
            TongLianMsgHandle.removeCallbacksAndMessages(null);
            TongLianMsgHandle = null;
        }
        if (YiMsgHandle != null) {
            YiMsgHandle.removeCallbacksAndMessages(null);
            YiMsgHandle = null;
        }
        if (SYMsgHandle != null) {
            SYMsgHandle.removeCallbacksAndMessages(null);
            SYMsgHandle = null;
        }
        if (SYMsgHandle != null) {
            SYMsgHandle = null;
        }
        if (TongLianMsgHandle != null) {
            TongLianMsgHandle = null;
        }
        if (YiMsgHandle != null) {
            YiMsgHandle = null;
        }
        if (SYMsgHandle != null) {
            SYMsgHandle = null;
        }
        if (TongLianMsgHandle != null) {
            TongLianMsgHandle = null;
        }
        if (blueSearchHandler != null) {
            blueSearchHandler = null;
        }
        if (payPresenter != null) {
            payPresenter.clear();
        }
        if (WLStrUtil.isNotBlank(title)) {
            title = "";
        }
        useH5DefaultTitle = true;
        // The root's children are removed before webView is stopped and destroyed. webView is then
        // nulled, so the null checks in sendData and loadUrl skip any later posts.
        if (rootView != null) {
            rootView.removeAllViews();
        }

        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // SYTrade.clearTreads runs last, after which garbage collection is requested.
        SYTrade.clearTreads();
        System.gc();
    }

    /**
     * 回收对象
     */
    private void collectRubbish() {
        // Null entries and objects that are not Pay are skipped; the thp_pay branch adds pay even
        // when no channel was created for the event.
        for (Object o : rubbish) {
            if (o != null) {
                if (o instanceof Pay) {
                    ((Pay) o).clear();
                }
            }
        }
    }

    @Override
    protected void permisssionGranted(int requestCode, boolean isGranted) {
        super.permisssionGranted(requestCode, isGranted);
        // Case 1 answers the camera request from ScanCode. When granted, it runs the same steps as
        // ScanCode.scan. When refused, it shows one of two bottom toasts, chosen by whether the
        // system would still show a permission rationale.
        switch (requestCode) {
            case 1: {
                if (isGranted) {
                    showAlertDialog( WLSharedPreferencesMgr.getString("txt1", "扫码启动中"));
                    WLLog.e("mpos", "换起扫码");
                    AccountSender.postJsInvokeNative("qrCode", "thp_scan", "mpos-ScanCode", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    AccountSender.scanEventAccount(Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    scanCode();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    WLToastUtil.showInBottom(this, "摄像头权限被禁止,请打开相机权限！");
                } else {//选中不再提示
                    WLToastUtil.showInBottom(this, "摄像头权限为必须权限,为保证程序正常使用,请打开相机权限！");
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(final PayType type, boolean h5) {
        // Final failure path, which logs the outcome first. In H5 mode, on the UI thread, the page
        // is reloaded, sent to the online or offline failure page and reloaded again. The closing
        // message and onResp then use the given type. When type is null, currentPayType is used
        // with its code forced to -1; when both are null, nothing reaches onResp.
        String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
        AccountSender.informBusAccount(GsonUtils.toJson(type), StackTrace);
        WLLog.e("mpos", "支付失败！");
        if (h5) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                    webView.loadUrl(PayInit.isIsOnline() ? FAILURE_DEFAULT : FAILURE_DEFAULT_OFFLINE, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            WLLog.e("mpos", data + "****************************");
                        }
                    });
                    webView.reload();
                }
            });

        }
        if (type != null) {
            showFinalDialg(type.code);
            WLLog.e("mpos", "成功回调了onResp");
            onResp(type, data);
        } else {
            if (currentPayType != null) {
                WLLog.e("mpos", "回调onResp失败！");
                currentPayType.code = -1;
                showFinalDialg(currentPayType.code);
                onResp(currentPayType, data);
            }
        }
    }

    @Override
    public void onSuccess(final PayType type, final boolean h5) {
        // Final success path, mirroring onFailure. In H5 mode the page goes to the online or
        // offline success page and then reloads. The closing message and onResp use type, or
        // currentPayType forced to code 1 when type is null. The orderDetail event calls this with
        // h5 false, so the page stays where it is.
        String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
        AccountSender.informBusAccount(GsonUtils.toJson(type), StackTrace);
        WLLog.e("mpos", "支付成功！");
        if (h5) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(PayInit.isIsOnline() ? SUCCESS_DEFAULT : SUCCESS_DEFAULT_OFFLINE, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            WLLog.e("mpos", data + "****************************");
                        }
                    });
                    webView.reload();
                }
            });
        }
        WLLog.e("mpos", "成功回调了onResp");
        if (type != null) {
            WLLog.e("mpos", "成功回调了onResp");
            showFinalDialg(type.code);
            onResp(type, data);
        } else {
            if (currentPayType != null) {
                WLLog.e("mpos", "回调onResp失败！");
                currentPayType.code = 1;
                showFinalDialg(currentPayType.code);
                onResp(currentPayType, data);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // btn_back steps back through goBack, btn_close_browser leaves through back, and
        // seeTheOrderDetails hands the goPay bundle to the overridable hook. Each click is then
        // reported to analytics.
        if (view.getId() == R.id.btn_back) {
            goBack();
        } else if (view.getId() == R.id.btn_close_browser) {
            back();
        } else if (view.getId() == R.id.seeTheOrderDetails) {
            seeTheOrderDetails(view, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared alert dialog while the activity is paused; onResume may reopen the
        // processing dialog.
        dimissAlertDialog();
    }

    /**
     * 点击查看订单详情时调用
     *
     * @param view
     * @param params
     */
    protected void seeTheOrderDetails(View view, Bundle params) {
    }

    @Override
    public void onError(Throwable throwable) {
        // A presenter error reloads the cashier page with a freshly built address.
        loadUrl(webView, getLoadUrl());
    }

    /**
     * 处理H5调用的事件
     */
    @Override
    public H5CallHelper.Result doRequest(String eventName, String arg, CallBackFunction functionCallBack) {
        // When the SDK cannot run, the inherited doRequest takes the call unchanged. A null arg
        // returns an empty Result without reaching it, and every handled event falls through to
        // the inherited doRequest at the end.
        if (!PayInit.isCanRun()) {
            return super.doRequest(eventName, arg, functionCallBack);
        }
        if (arg == null) {
            return new H5CallHelper.Result();
        }
        JSONObject args = JSON.parseObject(arg);
        // thp_loading: code 0 shows loading, and code 1 shows and then immediately dismisses it.
        // showProgressDialog shows the dialog for a blank msg and a toast for a non-blank one, so
        // code 1 with a message leaves only the toast visible.
        if ("thp_loading".equals(eventName)) {
            int code = args.getIntValue("code");
            String msg = args.getString("msg");
            if (code == 0) {
                showProgressDialog(msg);
            } else if (code == 1) {
                showProgressDialog(msg);
                dimissProgressDialog();
            }
        } else if ("thp_pay".equals(eventName)) {
            dimissProgressDialog();
            // thp_pay: payWay names the channel and params carries its order data, and both must
            // be present. Each branch records a new currentPayType with msg and payInstructionId
            // from the event, clears the previous pay and starts a new one.
            final String payWay = args.getString("payWay");
            final String orderStr = args.getString("params");
            String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
            AccountSender.postJsInvokeNative(arg, "thp_pay", payWay, StackTrace);
            String[] results = parseMsgAndPayOrder(args);
            if (payWay != null && orderStr != null) {
                WLLog.e("mpos", payWay + " orderStr is " + orderStr);
                if ("ALIPAY_APP".equals(payWay)) {
                    isUnionPayBack = false;
                    currentPayType = new PayType("ALIPAY_APP");
                    currentPayType.msg = results[0];
                    currentPayType.payInstructionId = results[1];
                    PayInfo payInfo = new PayInfo(orderStr);
                    if (pay != null) {
                        pay.clear();
                    }
                    pay = new Alipay(currentPayType, this);
                    pay.pay(this, payInfo, isH5);
                } else if ("ALIPAY_APP_SHEBEI".equals(payWay)) {
                    isUnionPayBack = false;
                    currentPayType = new PayType("ALIPAY_APP_SHEBEI");
                    currentPayType.msg = results[0];
                    currentPayType.payInstructionId = results[1];
                    PayInfo payInfo = new PayInfo(orderStr);
                    if (pay != null) {
                        pay.clear();
                    }
                    pay = new HuaBeiPay(currentPayType, this);
                    pay.pay(this, payInfo, isH5);
                } else if ("ALIPAY_HUABEI".equals(payWay)) {
                    isUnionPayBack = false;
                    currentPayType = new PayType("ALIPAY_HUABEI");
                    currentPayType.msg = results[0];
                    currentPayType.payInstructionId = results[1];
                    PayInfo payInfo = new PayInfo(orderStr);
                    if (pay != null) {
                        pay.clear();
                    }
                    pay = new HuaBeiPay(currentPayType, this);
                    pay.pay(this, payInfo, isH5);
                } else if ("WX_APP".equals(payWay)) {
                    isUnionPayBack = false;
                    currentPayType = new PayType("WX_APP");
                    currentPayType.msg = results[0];
                    currentPayType.payInstructionId = results[1];
                    // For WX_APP, params is itself JSON whose lowercase keys package, appid, sign,
                    // partnerid, prepayid, noncestr and timestamp are copied into a PayReq; unlike
                    // the other channels, its pay call takes no activity.
                    JSONObject jsonObject = JSON.parseObject(orderStr);
                    PayReq req = new PayReq();
                    req.packageValue = jsonObject.getString("package");
                    req.appId = jsonObject.getString("appid");
                    req.sign = jsonObject.getString("sign");
                    req.partnerId = jsonObject.getString("partnerid");
                    req.prepayId = jsonObject.getString("prepayid");
                    req.nonceStr = jsonObject.getString("noncestr");
                    req.timeStamp = jsonObject.getString("timestamp");
                    PayInfo payInfo = new PayInfo(req);
                    if (pay != null) {
                        pay.clear();
                    }
                    pay = new WxPay(currentPayType, this);
                    pay.pay(payInfo, isH5);
                } else if ("UNION_APP".equals(payWay)) {
                    // Union payments come back through onActivityResult, so type is set to
                    // TYPE_UNION to route the result to callBackQPL.
                    type = TYPE_UNION;
                    isUnionPayBack = false;
                    currentPayType = new PayType("UNION_APP");
                    currentPayType.msg = results[0];
                    currentPayType.payInstructionId = results[1];
                    PayInfo payInfo = new PayInfo(orderStr);
                    if (pay != null) {
                        pay.clear();
                    }
                    pay = new UnionPay();
                    pay.pay(this, payInfo, isH5);
                } else if ("CHINAPAY_WAP".equals(payWay)) {
                    // 不处理
                } else if ("SAMSUNGPAY".equals(payWay) || "HUAWEIPAY".equals(payWay) || "MEIZUPAI".equals(payWay)
                        || "LEPAY".equals(payWay) || "ZTEPAY".equals(payWay) || "MIPAY".equals(payWay)
                        || "VIVOPAY".equals(payWay) || "SMARTISANPAY".equals(payWay)) {

                    // Device wallets also go through UnionPay, with getTypeCodeByName turning the
                    // name into the code passed along; for example, MIPAY becomes 25. type is
                    // reset for the same reason as in the UNION_APP branch.
                    type = TYPE_UNION;
                    isUnionPayBack = false;
                    currentPayType = new PayType(payWay);
                    currentPayType.msg = results[0];
                    currentPayType.payInstructionId = results[1];
                    PayInfo payInfo = new PayInfo(orderStr);
                    if (pay != null) {
                        pay.clear();
                    }
                    pay = new UnionPay();
                    String typeStr = getTypeCodeByName(payWay);
                    pay.pay(this, payInfo, typeStr, isH5);
                }
                // The pay from this event is kept for collectRubbish; when no branch matched, that
                // is the previous pay or null.
                if (rubbish != null) {
                    rubbish.add(pay);
                }
            }
        } else if ("thp_inform".equals(eventName)) {
            // thp_inform: the page reports a finished payment itself. The result string picks
            // onSuccess with code 1 or onFailure with code -1, and a missing payway or result does
            // nothing.
            dimissProgressDialog();
            String payWay = args.getString("payway");
            String result = args.getString("result");/**支付结果，0为成功*/
            String[] results = parseMsgAndPayOrder(args);
            String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
            AccountSender.postJsInvokeNative(arg, "thp_inform", payWay, StackTrace);
            if (payWay != null && result != null) {
                PayType payType = new PayType(payWay);
                if (result.equals("0")) {
                    payType.code = 1;
                    payType.msg = results[0];
                    payType.payInstructionId = results[1];
                    onSuccess(payType, isH5);
                } else {
                    payType.code = -1;
                    payType.msg = results[0];
                    payType.payInstructionId = results[1];
                    onFailure(payType, isH5);
                }
            }
        } else if ("thp_orderDetail".equals(eventName)) {
            // thp_orderDetail: delivers a DETAIL PayType carrying outbiznum as orderNum to onResp
            // through onSuccess with h5 false, so the page is not redirected.
            dimissProgressDialog();
            PayType payType = new PayType("DETAIL");
            payType.orderNum = args.getString("outbiznum");
            onSuccess(payType, false);
        }
        return super.doRequest(eventName, arg, functionCallBack);
    }

    /**
     * @param typeName
     * @return type number
     */
    private String getTypeCodeByName(String typeName) {
        // Maps a device-wallet name to the code handed to UnionPay; the cloud-payment onSuccess
        // maps the same codes back to names. Any other name yields an empty string.
        switch (typeName) {
            case "SAMSUNGPAY":
                return "02";
            case "HUAWEIPAY":
                return "04";
            case "MEIZUPAI":
                return "27";
            case "LEPAY":
                return "30";
            case "ZTEPAY":
                return "21";
            case "MIPAY":
                return "25";
            case "VIVOPAY":
                return "33";
            case "SMARTISANPAY":
                return "32";
        }
        return "";
    }

    /**
     * 展示加载框
     *
     * @param msg 提示信息
     */
    private void showProgressDialog(String msg) {
        // A blank msg shows the loading dialog, whose text showProgress takes from the preference
        // key txt4. A non-blank msg is shown as a centred toast instead.
        if (!WLStrUtil.isNotBlank(msg)) {
            showProgress(msg);
        } else {
            WLToastUtil.showInCenter(this, msg);
        }
    }

    @Override
    public void showBlueToothDialog() {
        getPayUtil().showBlueToothDialog();
    }

    /**
     * 隐藏支付进度框
     */
    private void dimissProgressDialog() {
        hideProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load failures hide the loading dialog so it does not stay up over a failed page.
        hideProgress();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        hideProgress();
    }

    @Override
    public void onPagerStart(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView webView, String url, boolean success, boolean isAjax) {
        // Title choice, repeated in onReceivedTitle. The page's own title is used when
        // useH5DefaultTitle is on and the title is non-blank, is not a URL and contains neither
        // cashier host. Otherwise the stored title is used if it passes the same tests, and
        // failing that the cashier_title resource.
        if (useH5DefaultTitle && WLStrUtil.isNotBlank(webView.getTitle()) && !WLStrUtil.isHttpUrl(webView.getTitle()) && !webView.getTitle().contains("mallpay.example") && !webView.getTitle().contains("mallpaytest.example")) {
            titleView.setText(webView.getTitle());
        } else if (WLStrUtil.isNotBlank(title) && !WLStrUtil.isHttpUrl(title) && !title.contains("mallpay.example") && !title.contains("mallpaytest.example")) {
            titleView.setText(title);
        } else {
            titleView.setText(getResources().getString(R.string.cashier_title));
        }
        // Defines the global functions the page calls: thp_scan_result, thp_posInfo, thp_scan,
        // thp_pos and thp_blueTooth. Each forwards to a bridge object registered in initViews,
        // with objects stringified first. They are redefined after every load because a new page
        // starts with fresh globals.
        webView.loadUrl("javascript:function thp_scan_result(infos){SR.scannerResult(JSON.stringify(infos));}");
        JSHookAop.loadUrl(webView, "javascript:function thp_scan_result(infos){SR.scannerResult(JSON.stringify(infos));}");
        webView.loadUrl("javascript:function thp_posInfo(infos){RESP.getInfo(JSON.stringify(infos));}");
        JSHookAop.loadUrl(webView, "javascript:function thp_posInfo(infos){RESP.getInfo(JSON.stringify(infos));}");
        webView.loadUrl("javascript:function thp_scan() {SCANNER.scan();}");
        JSHookAop.loadUrl(webView, "javascript:function thp_scan() {SCANNER.scan();}");
        webView.loadUrl("javascript:function thp_pos(params) {MPOS.swipe(JSON.stringify(params));}");
        JSHookAop.loadUrl(webView, "javascript:function thp_pos(params) {MPOS.swipe(JSON.stringify(params));}");
        webView.loadUrl("javascript:function thp_blueTooth(){BT.seekDevices();}");
        JSHookAop.loadUrl(webView, "javascript:function thp_blueTooth(){BT.seekDevices();}");
        // A cashier-host address without a token is remembered as payListUrl.
        if (!url.contains("token") && url.contains("mallpay")) {
            payListUrl = url;
        }
        hideProgress();
    }

    private void showProgress(String title1) {
        // Shows the shared alert dialog with the text stored under txt4, defaulting to a
        // page-loading message.
        showAlertDialog( WLSharedPreferencesMgr.getString("txt4", "页面加载中"));
    }

    private void hideProgress() {
        dimissAlertDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String newUrl) {
        // Returning false lets the WebView load each navigation itself.
        return false;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title1) {
        // Runs the same title choice as onPageFinished as soon as a title arrives, so the header
        // can update before the load finishes.
        if (useH5DefaultTitle && WLStrUtil.isNotBlank(webView.getTitle()) && !WLStrUtil.isHttpUrl(webView.getTitle()) && !webView.getTitle().contains("mallpay.example") && !webView.getTitle().contains("mallpaytest.example")) {
            titleView.setText(webView.getTitle());
        } else if (WLStrUtil.isNotBlank(title) && !WLStrUtil.isHttpUrl(title) && !title.contains("mallpay.example") && !title.contains("mallpaytest.example")) {
            titleView.setText(title);
        } else {
            titleView.setText(getResources().getString(R.string.cashier_title));
        }
    }

    protected void setTitle(String title) {
        // A caller-set title switches off page titles even when the title is rejected; only a
        // non-blank title that is not a URL is stored and shown.
        useH5DefaultTitle = false;
        if (WLStrUtil.isNotBlank(title) && !WLStrUtil.isHttpUrl(title)) {
            this.title = title;
            titleView.setText(title);
        }
    }

    protected void setTitle(String title, int styleId) {
        setTitle(title);
        titleView.setTextAppearance(this, styleId);
    }

    public void setUseH5DefaultTitle(boolean useH5DefaultTitle) {
        this.useH5DefaultTitle = useH5DefaultTitle;
    }

    private String getLoadUrl() {
        // In token mode baseUrl is chosen here on every call; in URL mode the address from goPay
        // is kept. The terminalInfo parameter is filled with a description built from the
        // platform, the supported payments, the app version and code and the system version, and
        // the token parameter then receives token.
        if (!hasToken) {
            baseUrl = PayInit.isIsOnline() ? BASEURL_ONLINE : BASEURL_OFFLINE;
        }

        String url = WLStrUtil.replaceStringWithReg(baseUrl, SUPPORT,
                WLTerminalInfoUtil.createTerminalInfo(
                        "Android",
                        getSupportStr(), // 支持的付款方式,多个付款方式用","分隔
                        PayInit.getAppVersion(),
                        PayInit.getVersionCode(),
                        WLDevice.getSystemVersion()));

        return WLStrUtil.replaceStringWithReg(url, TOKEN, token);
    }

    /**
     * 获取当前支持的支付方式列表
     *
     * @return 支付方式
     */
    private String getSupportStr() {
        // Builds a comma-separated list of the payments this device can offer. On the channel
        // matching getChHwCost, wechat is never offered; on other channels it comes first when it
        // is supported and installed. alipay also needs the app installed, while alipayH5 needs
        // only support. The trailing comma is cut, so wechat, unionpay and alipayH5 give
        // "wechat,unionpay,alipayH5", and nothing supported gives an empty string.
        if (builder != null) {
            builder.delete(0, builder.length());
        } else {
            builder = new StringBuffer();
        }
        if (PayInit.getChannelType() == PayInit.getChHwCost()) {
            if (PayInit.isSupportAliPay() && Alipay.checkAliPayInstalled()) {
                builder.append("alipay");
                builder.append(",");
            }
            if (PayInit.isSupportYiPay()) {
                builder.append("bestpay");
                builder.append(",");
            }
            if (PayInit.isSupportUnPay()) {
                builder.append("unionpay");
                builder.append(",");
            }
            if (PayInit.isSupportAliPay()) {
                builder.append("alipayH5");
                builder.append(",");
            }
            if (builder.lastIndexOf(",") > 0) {
                return builder.substring(0, builder.lastIndexOf(","));
            } else {
                return builder.toString();
            }
        } else {
            if (PayInit.isSupportWxPay() && WxPay.isWXAppInstalledAndSupported()) {
                builder.append("wechat");
                builder.append(",");
            }
            if (PayInit.isSupportAliPay() && Alipay.checkAliPayInstalled()) {
                builder.append("alipay");
                builder.append(",");
            }
            if (PayInit.isSupportYiPay()) {
                builder.append("bestpay");
                builder.append(",");
            }
            if (PayInit.isSupportUnPay()) {
                builder.append("unionpay");
                builder.append(",");
            }
            if (PayInit.isSupportAliPay()) {
                builder.append("alipayH5");
                builder.append(",");
            }
            if (builder.lastIndexOf(",") > 0) {
                return builder.substring(0, builder.lastIndexOf(","));
            } else {
                return builder.toString();
            }
        }
    }

    @Override
    public void onFailure(String msg, String code, String result, String reserved) {
        // A failure from the cloud-payment query reloads the cashier page without any extra
        // payment type.
        loadUrl(webView, getLoadUrl());
    }

    @Override
    public void onSuccess(String seName, String seType, int handle, Bundle bundle) {

        // Adds the device wallet reported by UnionPay to the page's support list and reloads the
        // page. The seType code is mapped back to its name, the reverse of getTypeCodeByName; for
        // example, seType 25 gives MIPAY.
        String log = "seName:".concat((seName == null ? "" : seName)).concat("setype:")
                .concat((seType == null ? "" : seType)).concat("reserved:")
                .concat((bundle == null ? "" : bundle.toString()));

        AccountSender.addInfoEvent(AccountSender.MPOS_YUN_PAY_SUCCESS, new AccountSender.Request(log, "云闪付成功回调!", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));

        String domain = getLoadUrl();
        // The terminalInfo value of the current address is decoded as UTF-8 and read as a
        // TerminalInfo; without it, the method stops here.
        String ts = Uri.parse(domain).getQueryParameter("terminalInfo");
        String typeName = null;
        if ("02".equals(seType)) {    // 三星
            typeName = "SAMSUNGPAY";
        } else if ("04".equals(seType)) {  // 华为
            typeName = "HUAWEIPAY";
        } else if ("27".equals(seType)) {  // 魅族
            typeName = "MEIZUPAI";
        } else if ("30".equals(seType)) {  // 乐视
            typeName = "LEPAY";
        } else if ("21".equals(seType)) {  // zte
            typeName = "ZTEPAY";
        } else if ("25".equals(seType)) {  // 小米
            typeName = "MIPAY";
        } else if ("33".equals(seType)) {  // VIVO
            typeName = "VIVOPAY";
        } else if ("32".equals(seType)) {  // 锤子
            typeName = "SMARTISANPAY";
        }

        if (ts == null) {
            return;
        }
        Gson gson = new Gson();
        try {
            TerminalInfo terminalInfo = gson.fromJson(URLDecoder.decode(ts, "utf-8"), TerminalInfo.class);
            // For example, support "wechat,alipayH5" becomes "wechat,alipayH5,MIPAY", and a blank
            // support becomes just the new name. The modified JSON replaces terminalInfo in a
            // freshly built address, which is then loaded.
            if (WLStrUtil.isNotBlank(terminalInfo.getSupport())) {
                terminalInfo.setSupport(terminalInfo.getSupport() + "," + typeName);
            } else {
                terminalInfo.setSupport(typeName);
            }
            String domainNew = WLStrUtil.replaceStringWithReg(getLoadUrl(), SUPPORT, gson.toJson(terminalInfo, TerminalInfo.class));
            loadUrl(webView, domainNew);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openFail() {
        // Reader connection outcomes are only reported as bottom toasts.
        WLToastUtil.showInBottom(this, "蓝牙刷卡器连接失败");
    }

    @Override
    public void openSucc() {
        WLToastUtil.showInBottom(this, "蓝牙刷卡器连接成功");
    }

    @Override
    public void voidInfo(boolean success, String jsonBlackMarket) {
    }

    public String getCurrentOrderNo() {
        return currentOrderNo;
    }

    public void setCurrentOrderNo(String currentOrderNo) {
        this.currentOrderNo = currentOrderNo;
    }

    @Override
    public void onloginSuccess(String result) {
        // Sign-in results from the login listener set in getPayUtil are only shown as toasts.
        WLToastUtil.showInBottom(this, "签到成功");
    }

    @Override
    public void onloginFailure() {
        WLToastUtil.showInBottom(this, "签到失败");
    }

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    /**
     * JavaScript bridge methods call this from their own thread, and reads are synchronized on the
     * activity.
     */
    public synchronized PayPresenter getPayPresenter() {
        return payPresenter;
    }

    public void showDialog(final String msg) {
        // Shows the retry progress dialog with msg on the UI thread. The dialog is created once
        // and cannot be cancelled by the user. It is shown only while the activity is neither
        // finishing nor destroyed and the dialog is not already visible, so repeated calls only
        // update the label. isDestroyed needs API 17, hence the annotation.
        runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                if (retryDialog == null) {
                    retryDialog = new WLProgressHUD(H5ResponseActivity.this);
                    retryDialog.setCancellable(false);
                    retryDialog.setCanceledOnTouchOutside(false);
                }
                retryDialog.setLabel(msg);
                if (!H5ResponseActivity.this.isFinishing()
                        && !H5ResponseActivity.this.isDestroyed() && retryDialog != null && !retryDialog.isShowing()) {
                    retryDialog.show();
                }
            }
        });

    }
    /**
     * 隐藏对话框
     */
    public void hideDialog() {
        // The visibility check runs on the calling thread and only the dismiss is posted to the UI
        // thread. Nothing happens when the dialog was never created or is hidden, or when the
        // activity is finishing.
        if (null != retryDialog && retryDialog.isShowing() && !H5ResponseActivity.this.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    retryDialog.dismiss();
                }
            });

        }
    }
    /**
     * 易pos消息处理
     */
    @YIMsgGrasp
    @Inject
    public MessageGrasp YiMsgHandle;
    /**
     * 通联消息处理
     */
    @TLMsgGrasp
    @Inject
    public MessageGrasp TongLianMsgHandle;
    /**
     * 商赢消息处理
     */
    @SYMsgGrasp
    @Inject
    public MessageGrasp SYMsgHandle;

    public static boolean isTLConnectScucess = false;
    public static boolean isSYConnectSuccess = false;
    public static boolean isYIConnectSuccess = false;

    public MessageGrasp getYiMsgHandle() {
        return YiMsgHandle;
    }
    public MessageGrasp getTongLianMsgHandle() {
        return TongLianMsgHandle;
    }

    public MessageGrasp getSYMsgHandle() {
        return SYMsgHandle;
    }
    /**
     * Static cancel flag read by ScanerResult to report code -2 instead of -1; scanCode resets it
     * before each scan.
     */
    public static boolean isScannerCancel = false;
    @Override
    public void showFinalDialg(int type) {
        // Hides the presenter's dialog and then, in non-H5 mode, shows a closing message for code
        // 1, -1 or -2, which maskDialogShow removes after five seconds. Other codes and H5 mode
        // show nothing here.
        PayPresenter.hideDialog();

        if (!isH5) {
            if (type == 1) {
                maskDialogShow("支付成功,页面跳转中...");
            } else if (type == -1) {
                maskDialogShow("支付失败,页面跳转中...");
            } else if (type == -2) {
                maskDialogShow("支付取消,页面跳转中...");
            }
        }
    }

    private void maskDialogShow(String msg) {
        showAlertDialog( msg);
        // Runs for 5000 ms with 1000 ms ticks that do nothing. On finish it dismisses the shared
        // alert dialog, whatever that dialog shows by then.
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dimissAlertDialog();
                cancel();
            }
        };
        timer.start();
    }


    public PayUtil getPayUtil() {
        // Each call passes a new set of device-choice callbacks and sets this activity as the
        // login listener. Choosing a reader stores its id in default_device, saves the pos type
        // under default_pos_type and reports the reader to the page through nocToJs. The shangying
        // and tonglian choices also reset MposConfig.SY_HAS_LOGIN and
        // AipGlobalParams.TERMLOGINFLAG and read that type's last login time; the epos choice does
        // neither.
        return PayUtil.getIntance(this, this, new PayUtil.BoolthInterface() {
            @Override
            public void onShangYingChecked(String device) {
                String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
                //记录商赢首次选择设备
                AccountSender.selectDevicesEventAccount(default_pos_type, "first select device", StackTrace);
                MposConfig.SY_HAS_LOGIN = false;
                AipGlobalParams.TERMLOGINFLAG = 0;
                default_device = device;
                default_pos_type = "shangying";
                WLSharedPreferencesMgr.setString("default_pos_type", default_pos_type);
                shangying_login_time = PreferenceUtil.getInstance().getString("shangying_login_time", "");
                nocToJs(getPayPresenter().getSN(default_device), default_device, "", "user");
            }

            @Override
            public void onTongLianChecked(String device) {
                String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
                //记录通联首次选择设备
                AccountSender.selectDevicesEventAccount(default_pos_type, "first select device", StackTrace);
                MposConfig.SY_HAS_LOGIN = false;
                AipGlobalParams.TERMLOGINFLAG = 0;
                default_device = device;
                default_pos_type = "tonglian";
                WLSharedPreferencesMgr.setString("default_pos_type", default_pos_type);
                tonglian_login_time = PreferenceUtil.getInstance().getString("tonglian_login_time", "");
                nocToJs(getPayPresenter().getSN(default_device), default_device, "", "user");
            }

            @Override
            public void onYiPosChecked(String device) {
                String StackTrace = Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行");
                //记录易pos首次选择设备
                AccountSender.selectDevicesEventAccount(default_pos_type, "first select device", StackTrace);
                default_device = device;
                default_pos_type = "epos";
                WLSharedPreferencesMgr.setString("default_pos_type", default_pos_type);
                nocToJs(getPayPresenter().getSN(default_device), default_device, "", "user");
            }
        }).setLoginlistener(this);
    }
    private synchronized void nocToJs(String deviceStatus, String deviceNum, String terminalNum, String msg) {
        // Sends the chosen reader to the page's posPay function. deviceNum takes the
        // default_device field whenever the passed id is non-blank, serialNum holds the first
        // argument and payer holds the message. Every caller here passes an empty terminalNum, so
        // that key is left out. For example, serial S1, device D1 and msg user give {deviceNum:
        // D1, serialNum: S1, payer: user}.
        JSONObject jo = new JSONObject();
        if (WLStrUtil.isNotBlank(deviceNum)) {
            jo.put("deviceNum", this.default_device);
        }
        if (WLStrUtil.isNotBlank(terminalNum)) {
            jo.put("terminalNum", "00030141");
        }
        if (WLStrUtil.isNotBlank(deviceStatus)) {
            jo.put("serialNum", deviceStatus);
        }
        if (WLStrUtil.isNotBlank(msg)) {
            jo.put("payer", msg);
        }
        synchronized (H5ResponseActivity.class) {
            getPayPresenter().sendData("posPay", jo);
        }
    }
    private synchronized String[] parseMsgAndPayOrder(com.alibaba.fastjson.JSONObject jsonObject) {
        // Returns [msg, payInstructionId], with missing or blank values as empty strings, so
        // callers can read both slots without null checks. For example, {msg: ok} gives [ok, ""],
        // and a null object gives two empty strings.
        if (jsonObject != null) {
            String payInstructionId = ((jsonObject.containsKey("payInstructionId")) && (WLStrUtil.isNotBlank(jsonObject.getString("payInstructionId")))) ? jsonObject.getString("payInstructionId") : "";
            String msg = (jsonObject.containsKey("msg") && WLStrUtil.isNotBlank(jsonObject.getString("msg"))) ? jsonObject.getString("msg") : "";
            return new String[]{msg, payInstructionId};
        } else {
            return new String[]{"", ""};
        }
    }
}
