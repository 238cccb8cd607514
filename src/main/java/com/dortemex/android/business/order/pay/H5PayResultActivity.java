/*
 * Shows the outcome of a cashier payment for one order or for a batch, then drives the steps that
 * follow it. onCreate reads the order data, and queryPayResult picks one of two status endpoints
 * by order type. Unpaid or failed answers are polled again on h5Handler every 1.5 s while the
 * cashier reported success or the server asks to keep waiting, up to maxQueryCount polls. After
 * that, showPayResultState renders the last answer. A paid result starts the installation
 * confirmation, whose outcome updates the screen, broadcasts list refreshes and saves a screenshot
 * through the same handler. For car wash orders, a tech reward lookup and a wash-complete request
 * lead to a 3 s countdown that opens the arrive-shop list.
 */
package com.dortemex.android.business.order.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.model.EmployeeQywxResponse;
import com.dortemex.android.business.order.pay.model.H5PayResult;
import com.dortemex.android.business.order.pay.model.H5PayResultV2;
import com.dortemex.android.business.order.pay.model.InstallOrderListModel;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.business.order.utils.TechRewardNavigator;
import com.dortemex.android.business.order.washCar.model.OrderCarWashPaymentDialogModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.mpos.charge.pos.model.PayLog;

import event.OperationResult;

import logging.Logger2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 收银台支付结果
 */
@Route(path = "/order/pay/result")
public class H5PayResultActivity extends TuhuShopBaseActivity {
    //channel字段标识需要操作洗车确认的页面
    private String channel;
    /**
     * Wash reception id. It is sent in the wash-complete request and handed to
     * OrderPaymentActivityV2 when paying again.
     */
    private String recId;
    /**
     * Extra order ids that are merged into orderIdList just before the batch installation request
     * is posted.
     */
    private List<String> unInstallOrderList;
    /**
     * Set when a wash order's tech reward lookup succeeds. While it is set, a successful
     * wash-complete answer does not start the countdown, and onResume starts it later instead.
     */
    private boolean techRewardPending;
    /**
     * Holds whether the last wash-complete request reported success. onResume needs both this flag
     * and techRewardPending before it starts the deferred countdown.
     */
    private boolean countdownResumed;
    /**
     * Guard that lets the shop list open only once, even if the continue button and the countdown
     * both fire.
     */
    private boolean shopListOpened;
    /**
     * Created lazily on the first installation success for a non-wash order, and cleared in
     * onDestroy.
     */
    private TechRewardNavigator techRewardHelper;
    public boolean isInstallLogSuccess;
    public boolean isPayResultLogSuccess;
    public PayLog payLog;
    public Intent intent;
    ImageView resultStateImage;
    TextView confirmInfoView;
    /**
     * Order or batch number as shown on screen. Requests strip every "TH" from it, so "TH12345" is
     * sent as "12345".
     */
    public String orderNo;
    public String originOrderId;
    LinearLayout amountLayout;
    TextView amountView;
    LinearLayout tradeTypeLayout;
    TextView tradeTypeView;
    LinearLayout orderNoLayout;
    TextView orderTypeView;
    TextView orderNoView;
    public String sumPaid;
    /**
     * Copied from the last query result in showPayResultState. It decides which branch doQuit and
     * onRedoClick take.
     */
    public boolean paySuccess;
    boolean h5PaySuccess;//收银台支付结果
    public boolean installSuccess;//是否确认安装（登记接口调用结果）
    public String tranRefNum;
    LinearLayout tranRefNumLayout;
    TextView tranRefNumView;
    LinearLayout tradeTimeLayout;
    TextView tradeTimeView;
    TextView screenInfoView;
    LinearLayout payLayout;
    LinearLayout washCarLayout;
    THNoticeBar tipsNoticeBar;
    /**
     * confirmButton also acts as the back action, and the hardware back key clicks it too.
     */
    TextView confirmButton, payButton, redoButton;

    public String orderType;//当前传入的订单类型
    /**
     * Order numbers shown in the header and appended to the pay log's result text.
     */
    public ArrayList<String> orderList;
    /**
     * Order ids sent in the installation and cashier token requests.
     */
    ArrayList<String> orderIdList;
    /**
     * Incremented only by pollPayResult. The first query from onCreate runs at 0, and a retry is
     * scheduled only while the count is below maxQueryCount.
     */
    int queryCount;//查询支付结果次数
    /**
     * With 6 polls and a 1.5 s delay, an order that never resolves is queried 7 times over about 9
     * s before the last answer is shown.
     */
    final int maxQueryCount = 6;
    /**
     * Taken from the last unpaid result. It keeps polling going and makes doQuit refuse to close
     * while polls remain.
     */
    boolean keepWaiting;
    public String posSN;
    /**
     * Prefix of the result text, set by showInstallFailed and showInstallSucceeded.
     */
    public String logMsg = "";//日志数据
    /**
     * Replaced by each successful query. applyPayResultV2 leaves it unchanged when the V2 answer
     * is null.
     */
    H5PayResult h5PayResult; // 查询到的支付结果信息
    /**
     * Read from the intent only when the key is present, otherwise null. It is sent with every
     * status query.
     */
    private String instructionId;

    /**
     * QR panel views filled by loadTechnicianQr. The installation callbacks also check whether
     * paySuccessLayout is hidden to decide whether to retry the lookup.
     */
    private ImageView technicianQrImage;
    private TextView technicianNameView;
    private LinearLayout paySuccessLayout;

    /**
     * Restores the state saved by onSaveInstanceState or reads the launch extras. Then it binds
     * the views, sets up the title bar, starts the technician QR lookup and fires the first status
     * query. Any exception outside the inner restore catch skips the remaining steps, including
     * the query. It is reported to the usability tracker when that service is registered.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_h5_pay_result);
        // Keeps the display on while the result is being polled and shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            if (savedInstanceState != null) {
                try {
                    orderNo = savedInstanceState.getString("orderNo", "");
                    orderType = savedInstanceState.getString("orderType", "");
                    orderList = savedInstanceState.getStringArrayList("orderList");
                    tranRefNum = savedInstanceState.getString("tranRefNum", "");
                    sumPaid = savedInstanceState.getString("sumPaid", "");
                    payLog = (PayLog) savedInstanceState.getSerializable("payLog");
                    paySuccess = savedInstanceState.getBoolean("paySuccess");
                    installSuccess = savedInstanceState.getBoolean("installSuccess");
                    channel = savedInstanceState.getString("channel");
                    recId = savedInstanceState.getString("recId");
                    unInstallOrderList = savedInstanceState.getStringArrayList("unInstallOrderList");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            } else {
                // On a fresh launch, "orderNo" and the lists have no default, while orderType
                // falls back to "Normal" and the amount to "".
                orderNo = getIntent().getExtras().getString("orderNo");
                orderType = getIntent().getExtras().getString("orderType", "Normal");
                orderList = getIntent().getExtras().getStringArrayList("orderList");
                // True when the cashier already reported success. It makes failed or unpaid query
                // answers keep polling instead of ending.
                h5PaySuccess = getIntent().getBooleanExtra("h5PaySuccess", false);
                orderIdList = getIntent().getExtras().getStringArrayList("orderIdList");
                channel = getIntent().getStringExtra("channel");
                recId = getIntent().getStringExtra("recId");
                sumPaid = getIntent().getExtras().getString("amount", "");
                if (getIntent().getExtras().containsKey("instructionId")) {
                    instructionId = getIntent().getExtras().getString("instructionId");
                }
                // Uses its own try, so a bad extra here still lets the rest of setup run.
                try {
                    unInstallOrderList = getIntent().getStringArrayListExtra("unInstallOrderList");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
            initView();
            initTitleBar();
            checkTechnicianQrSwitch();
            Logger2.i("orderNo = " + orderNo + ", orderType = " + orderType + (h5PaySuccess ? " 收银台支付成功" : "收银台支付失败"));
            Logger2.i("orderList = " + orderList.toString());
            // Case-insensitive check, like those in showInstallFailed and showInstallSucceeded.
            // installOrdersByType and the pay-again path compare exactly.
            if ("Batch".equalsIgnoreCase(orderType)) {
                orderTypeView.setText("批  次  号：");
            } else {
                orderTypeView.setText("订  单  号：");
            }
            // This first query runs with queryCount at 0; later queries come from pollPayResult.
            queryPayResult();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Keeps the keys that onCreate reads back when the screen is recreated.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderNo", orderNo);
        outState.putString("orderType", orderType);
        outState.putStringArrayList("orderList", orderList);
        outState.putString("tranRefNum", tranRefNum);
        outState.putString("sumPaid", sumPaid);
        outState.putSerializable("payLog", payLog);
        outState.putBoolean("paySuccess", paySuccess);
        outState.putBoolean("installSuccess", installSuccess);
        outState.putString("channel", channel);
        outState.putString("recId", recId);
        // The field is a List, so it is copied into an ArrayList for putStringArrayList; null
        // stays null.
        outState.putStringArrayList("unInstallOrderList", unInstallOrderList == null ? null : new ArrayList<>(unInstallOrderList));
    }

    /**
     * Opens the cashier through the order service with the URL and amount from a token response.
     * It forwards the same order lists and type this screen was given, then closes this screen.
     */
    private void startCashier(final String sumMoney, final String payer, String url) {
        Logger2.i(orderNo + " 开始调用收银台支付,收银台版本=2.9.9");
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("orderList", orderList);
        bundle.putStringArrayList("orderIdList", orderIdList);
        bundle.putString("orderNo", orderNo);
        bundle.putString("amount", sumMoney);
        bundle.putString("orderType", orderType);
        bundle.putString("payer", payer);
        IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
        service.goCashier(H5PayResultActivity.this, false, bundle, url);
        finish();

    }

    /**
     * Called back by the tech reward lookup for wash orders, and the wash-complete request follows
     * either way. A success first sets techRewardPending, so the countdown waits for onResume.
     */
    private void onTechRewardResult(Boolean success) {
        if (success) {
            techRewardPending = true;
            requestCarWashComplete();
        } else {
            requestCarWashComplete();
        }
    }

    //查询支付结果
    private void queryPayResult() {
        // Exact, case-sensitive match. Only "Normal" uses the gateway endpoint with the V2 model;
        // every other type, including "Batch", uses the older status API.
        if (TextUtils.equals(orderType, "Normal")) {
            queryOrderRefactorH5PayResult();
        } else {
            queryH5PayResultNew();
        }
    }

    private void pollPayResult() {
        // Retry entry run by pollRunnable. On the first retry the screen text switches to a
        // waiting message, so the user sees that the result is still being fetched.
        queryCount++;
        if (queryCount == 1) {
            confirmInfoView.setText("正在查询中，请耐心等待！");
            confirmInfoView.setTextColor(getResources().getColor(R.color.th_color_light_orange));
        }
        queryPayResult();
    }

    private void scheduleQueryRetry() {
        // The handler is recreated here if onDestroy has cleared it. pollRunnable is built once
        // and reused, which lets onDestroy remove it with removeCallbacks.
        if (h5Handler == null) {
            h5Handler = new Handler();
        }
        if (pollRunnable == null) {
            pollRunnable = this::pollPayResult;
        }
        // For example, after the sixth poll queryCount is 6, so an unresolved answer stops
        // retrying and the last result is shown.
        if (queryCount < maxQueryCount) {
            h5Handler.postDelayed(pollRunnable, 1500);
        } else {
            showPayResultState();
        }
    }

    //显示支付结果
    private void showPayResultState() {
        // Renders h5PayResult. When no result arrived, paySuccess keeps its current value and only
        // a "not found" message is shown.
        if (h5PayResult != null) {
            paySuccess = h5PayResult.getIsPaySuccess();
            // The channel label falls back from payChannel to payMethod, and then to "-".
            String channelName = (TextUtils.isEmpty(h5PayResult.getPayChannel()) ?
                    (ObjectUtil.checkNotNull(h5PayResult.getPayMethod()) ? h5PayResult.getPayMethod() : "-") : h5PayResult.getPayChannel()) + "";
            tradeTypeView.setText(channelName);
            amountView.setText(FormatUtils.formatPriceWithoutMark(h5PayResult.getMoney()));
            if (!TextUtils.isEmpty(h5PayResult.getTradeTime())) {
                tradeTimeView.setText(h5PayResult.getTradeTime());
            }
            // tranRefNum is assigned only when paySuccess is true, because && stops evaluating
            // first.
            if (paySuccess && !TextUtils.isEmpty(tranRefNum = h5PayResult.getRefNo())) {
                tranRefNumView.setText(tranRefNum);
            }
            confirmInfoView.setText(paySuccess ? "支付成功" : h5PayResult.getErrorMessage());
        } else {
            confirmInfoView.setText("暂未查到支付信息");
        }
        screenInfoView.setVisibility(View.VISIBLE);
        if (paySuccess) {
            findViewById(R.id.tv_isSure_installed).setVisibility(View.VISIBLE);
            resultStateImage.setImageResource(R.drawable.business_base_icon_pay_result_success);
            confirmInfoView.setTextColor(getResources().getColor(R.color.color_111F36));
            // Orders whose number starts with "TuHuTest" show success but skip the installation
            // request.
            if (!orderNo.startsWith("TuHuTest")) {
                installOrdersByType();
            }
        } else {
            findViewById(R.id.tv_isSure_installed).setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            //设置交易方式
            Bundle bundle = getIntent().getExtras();
            // On failure, a channel label from the launch extras, if present, replaces the one
            // from the query.
            String _tradeType = bundle.getString("channelName");
            if (!TextUtils.isEmpty(_tradeType)) {
                tradeTypeView.setText(_tradeType);
            }
            confirmButton.setBackgroundResource(R.drawable.business_order_shape_button_unchecked);
            confirmButton.setTextColor(getResources().getColor(R.color.text_label_color));

            resultStateImage.setImageResource(R.drawable.business_base_icon_pay_result_fail);
            confirmInfoView.setTextColor(getResources().getColor(R.color.text_home_num_color));
            // Same as !h5PaySuccess || queryCount >= maxQueryCount. A failure screenshot tagged
            // 2222 is saved when the cashier never claimed success, or once polling has run out.
            if (!h5PaySuccess || (h5PaySuccess && queryCount >= maxQueryCount)) {
                createScreenshots(2222);
            }
        }
    }


    public void savePaySuccessLog() {

    }

    public void savePayFailLog() {

    }

    /**
     * Shows the installation failure together with a retry button. The parameter shadows the
     * logMsg field, so the field gets the fixed prefix while the screen and the pay log get the
     * server message. For example, the screen shows "支付成功" on one line and the error on the next.
     */
    private void showInstallFailed(String logMsg) {
        resultStateImage.setImageResource(R.drawable.business_order_icon_pay_result_unknow);
        confirmInfoView.setTextColor(getResources().getColor(R.color.th_color_light_orange));
        redoButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.business_order_shape_button_unchecked);
        confirmButton.setTextColor(getResources().getColor(R.color.text_label_color));
        if ("Batch".equalsIgnoreCase(orderType)) {
            this.logMsg = "支付成功，批次确认失败";
        } else {
            this.logMsg = "支付成功";
        }
        confirmInfoView.setText(this.logMsg + "\n" + logMsg);
        installSuccess = false;
        if (payLog != null) {
            payLog.setTradeResult(logMsg);
        }
        // Tag 1111 saves the screenshot with the "_Y" label.
        createScreenshots(1111);
        Logger2.i("支付成功", "屏幕截图已经保存 ");
        savePaySuccessLog();
    }

    /**
     * Marks installation as confirmed and tells other screens to refresh. Batches get a
     * "batchListHasChanged" broadcast. Other types get an "orderChanged" broadcast with
     * currentItem 3, an EventBus OperationResult and a Flutter order detail update.
     */
    private void showInstallSucceeded() {
        resultStateImage.setImageResource(R.drawable.business_base_icon_pay_result_success);
        confirmInfoView.setTextColor(getResources().getColor(R.color.color_111F36));
        redoButton.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(R.drawable.business_base_shape_button_checked);
        confirmButton.setTextColor(getResources().getColor(R.color.th_color_white));
        installSuccess = true;
        //发送广播
        Intent intent = new Intent();
        if ("Batch".equalsIgnoreCase(orderType)) {
            intent.setAction("batchListHasChanged");
            this.logMsg = "支付成功，批次确认成功";
        } else {
            intent.setAction("orderChanged");
            intent.putExtra("currentItem", 3);
            this.logMsg = "支付成功";//日志数据
            EventBus.getDefault().post(new OperationResult());
            OrderStatusUtils.updateFlutterOrderDetail(orderNo, false);
        }
        sendBroadcast(intent);
        if ("Batch".equalsIgnoreCase(orderType)) {
            this.logMsg = "支付成功，批次确认成功";
        } else {
            this.logMsg = "支付成功";
        }
        // Here logMsg is the field, so the log line, the screen text and payLog all carry the same
        // message.
        Logger2.e(orderNo+logMsg + "，发送刷新列表的广播");
        confirmInfoView.setText(this.logMsg);
        if (payLog != null) {
            payLog.setTradeResult(logMsg);
        }
        createScreenshots(1111);
        Logger2.i("支付成功", "屏幕截图已经保存 ");
        savePaySuccessLog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the click event, then leaves through doQuit, which may refuse while polling continues.
     */
    private void onBackClick(View view) {
        SensorBuryData.trackClickElement("pay_result_click", "/pay/result", "支付结果 - 返回", "");
        doQuit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRedoClick(View view) {
        // Only a paid order whose installation was not confirmed is sent again; otherwise the
        // click is just tracked.
        if (paySuccess) {
            if (!installSuccess) {
                installOrdersByType();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPayAgainClick(View view) {
        Logger2.i(orderNo + " 开始重新收款");
        // Exact "Batch" orders fetch a new cashier link. Other orders reopen the payment screen
        // and this screen closes.
        if ("Batch".equals(orderType)) {
            CheckDataBeforePaySwitch();
        } else {
            Intent intent = new Intent(this, OrderPaymentActivityV2.class);
            intent.putExtra("orderNo", orderNo);
            // orderId is the number with every "TH" removed, matching what the status queries
            // send.
            intent.putExtra("orderId", orderNo.replace("TH", ""));
            intent.putExtra("recId", recId);
            startActivity(intent);
            openTransparent();
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void CheckDataBeforePaySwitch() {
        // Chooses the gateway token endpoint for "Normal" and the V3 token endpoint otherwise;
        // both end in startCashier when a link comes back.
        if (TextUtils.equals(orderType, "Normal")) {
            //走蓝湖支付
            requestLanHuPayToken("shop");
        } else {
            requestPayTokenV3("shop");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After 300 ms, starts the deferred countdown only when the tech reward succeeded, the
        // wash-complete request succeeded and this screen is the top activity. Both flags are
        // cleared first, so a later resume does not start it again.
        MainHandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (techRewardPending && countdownResumed
                        && BaseApplication.getInstance().getTopActivity() instanceof H5PayResultActivity) {
                    techRewardPending = false;
                    countdownResumed = false;
                    setCountDownTimer();
                }
            }
        }, 300);
    }

    /**
     * 初始化布局
     */
    public void initView() {
        resultStateImage = (ImageView) findViewById(R.id.iv_result_state);
        confirmInfoView = (TextView) findViewById(R.id.tv_confirm_info);
        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        amountView = (TextView) findViewById(R.id.tv_amount);
        tradeTypeLayout = (LinearLayout) findViewById(R.id.ll_trade_type);
        tradeTypeView = (TextView) findViewById(R.id.tv_trade_type);
        orderNoLayout = (LinearLayout) findViewById(R.id.ll_orderNo);
        orderTypeView = (TextView) findViewById(R.id.tv_order_type);
        orderNoView = (TextView) findViewById(R.id.tv_orderNo);
        tranRefNumLayout = (LinearLayout) findViewById(R.id.ll_tranRefNum);
        tranRefNumView = (TextView) findViewById(R.id.tv_tranRefNum);
        tradeTimeLayout = (LinearLayout) findViewById(R.id.ll_tradetime);
        tradeTimeView = (TextView) findViewById(R.id.tv_tradetime);
        screenInfoView = (TextView) findViewById(R.id.tv_screen_info);
        confirmButton = (TextView) findViewById(R.id.tv_comfirm);
        payButton = (TextView) findViewById(R.id.tv_pay);
        redoButton = (TextView) findViewById(R.id.tv_redo);

        paySuccessLayout = findViewById(R.id.ll_pay_success);
        technicianQrImage = findViewById(R.id.iv_pay_success_QR_technician);
        technicianNameView = findViewById(R.id.tv_technician_name);

        payLayout = findViewById(R.id.ll_pay);
        washCarLayout = findViewById(R.id.ll_wash_car);
        tipsNoticeBar = findViewById(R.id.tnb_tips);
        // The continue button opens the shop list at once, sharing the shopListOpened guard with
        // the countdown.
        final THButton btn = findViewById(R.id.btn_continue_pick_car);
        btn.setOnClickListener(view -> {
            navigateToShopList();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Click handlers for the three bottom actions; each one reports the click to analytics
        // itself.
        confirmButton.setOnClickListener(this::onBackClick);
        redoButton.setOnClickListener(this::onRedoClick);
        payButton.setOnClickListener(this::onPayAgainClick);
    }

    private String nullToEmpty(String origin) {
        return origin == null ? "" : origin;
    }

    /**
     * 设置页面的title
     */
    public void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("支付结果");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            doQuit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        try {
            // The list's toString looks like "[a, b]", so dropping its first and last characters
            // shows "TH1, TH2" for ["TH1", "TH2"].
            if (ObjectUtil.checkNotNull(orderList)) {
                orderNoLayout.setVisibility(View.VISIBLE);
                String string = orderList.toString();
                string = string.substring(1, string.length() - 1);
                orderNoView.setText(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
        try {
            // Runs after the restore in onCreate, so payLog is replaced by a fresh record here. A
            // shop id that is not an integer throws after the order number is set, leaving the
            // record without a shop id.
            payLog = new PayLog();
            payLog.setOrderNo(orderNo);
            if (THServiceManager.get(IBusinessOrderService.class) != null) {
                payLog.setShopId(Integer.parseInt(THServiceManager.get(IBusinessOrderService.class).getShopId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量确认安装
     */
    public void doH5PayInstallNewJava() {
        // Posts the order ids for installation confirmation; an empty orderList only shows an
        // error toast.
        if (!orderList.isEmpty()) {
            JSONObject requestBody = new JSONObject();
            if (ObjectUtil.checkNotNull(unInstallOrderList)) {
                orderIdList.addAll(unInstallOrderList);
            }
            requestBody.put("orderIds", orderIdList);
            THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_order_install_batch))
                    .response(new THHttpPlatFormResponse<InstallOrderListModel>() {
                        @Override
                        public void failed(int operationResultCode, String errorMsg, String reason) {
                            // On failure, the install hint is hidden and the QR lookup is retried
                            // if its panel is hidden. The toast and the failure screen with a
                            // retry button follow.
                            findViewById(R.id.tv_isSure_installed).setVisibility(View.GONE);
                            if (ObjectUtil.checkNotNull(paySuccessLayout) && paySuccessLayout.getVisibility() == View.GONE) {
                                checkTechnicianQrSwitch();
                            }
                            THToast.getInstance().showTHToast(H5PayResultActivity.this, errorMsg);
                            showInstallFailed(errorMsg);
                        }

                        @Override
                        public void success(InstallOrderListModel installOrderListModel) {
                            // Wash orders go through loadTechReward, which chains the
                            // wash-complete request. Other orders just fetch the tech reward with
                            // no callback.
                            if (TextUtils.equals(channel, "washCar")) {
                                loadTechReward();
                            } else {
                                if (ObjectUtil.checkNull(techRewardHelper)) {
                                    techRewardHelper = new TechRewardNavigator();
                                }
                                techRewardHelper.getTechRewardByOrder(H5PayResultActivity.this, orderIdList, null);
                            }
                            // Builds the hint from the order lists that came back. When both lists
                            // count as present under ObjectUtil.checkNotNull, it reads
                            // "确认存胎成功，确认安装成功，请到S系统打印寄存单。". An empty result falls back to "确认安装成功".
                            StringBuilder msgStr = new StringBuilder();
                            if (ObjectUtil.checkNotNull(installOrderListModel.getConsignOrderIds())) {
                                msgStr.append("确认存胎成功");
                            }
                            if (ObjectUtil.checkNotNull(installOrderListModel.getBaseOrderIds())) {
                                if (ObjectUtil.checkNotNull(msgStr.toString())) {
                                    msgStr.append("，");
                                }
                                msgStr.append("确认安装成功");
                            }
                            if (ObjectUtil.checkNotNull(installOrderListModel.getConsignOrderIds())) {
                                msgStr.append("，请到S系统打印寄存单。");
                            }
                            String toastMessage = msgStr.toString();
                            final TextView textView = findViewById(R.id.tv_isSure_installed);
                            if (ObjectUtil.checkNotNull(textView)) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(!TextUtils.isEmpty(toastMessage) ? toastMessage : "确认安装成功");
                            }
                            showInstallSucceeded();
                            // The QR lookup is retried after success too, if its panel is still
                            // hidden.
                            if (ObjectUtil.checkNotNull(paySuccessLayout) && paySuccessLayout.getVisibility() == View.GONE) {
                                checkTechnicianQrSwitch();
                            }
                        }
                    })
                    .build();
            request.postBody(requestBody);
        } else {
            showToast("订单号错误");
        }
    }

    /**
     * Converts the V2 answer into the H5PayResult used by the shared query handling. The amount is
     * divided by 100, so 12345 becomes 123.45, and a missing amount becomes 0.
     */
    private void applyPayResultV2(H5PayResultV2 data) {
        if (data != null) {
            double totalAmount = 0;
            if (ObjectUtil.checkNotNull(data.getMoney())) {
                totalAmount = data.getMoney().longValue() / 100.0;
            }
            h5PayResult = new H5PayResult(data.getIsPaySuccess(), data.getRefNo(), totalAmount, data.getPayChannel(), data.getTradeTime());
            h5PayResult.setPayMethod(data.getPayMethod());
            h5PayResult.setErrorMessage(data.getErrorMessage());
            h5PayResult.setKeepWaiting(data.isKeepWaiting());
        }
    }

    /**
     * A paid order closes at once. An unpaid one stays open with a "still querying" toast while
     * polling can continue, that is, while keepWaiting or h5PaySuccess holds and queryCount is
     * below maxQueryCount.
     */
    public void doQuit() {
        if (paySuccess) {
            if (!isPayResultLogSuccess) {
                savePaySuccessLog();
            }
            finishWithAlphaTransparent();
        } else {
            if (!isPayResultLogSuccess) {
                savePayFailLog();
            }
            if ((keepWaiting || h5PaySuccess) && queryCount < maxQueryCount) {
                showToast("正在查询中，请稍等");
                return;
            }
            finishWithAlphaTransparent();
        }
    }

    /**
     * 后台截屏
     */
    public void autoScreen(final int screenPosition) {
        // The MMKV flag "use_thread_switch_new" picks between saving on a pool thread and saving
        // on the calling thread. An OutOfMemoryError shows a toast and asks for a garbage
        // collection.
        try {
            boolean useThread = MmkvStore.getBoolean(this, "use_thread_switch_new", false);
            Logger2.e("payResult useThread = " + useThread);
            if (useThread) {
                captureScreenshotAsync(screenPosition);
            } else {
                String filePath = captureScreenshot(screenPosition);
                showScreenshotResult(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        } catch (OutOfMemoryError e) {
            showToast("内存不足，截图失败");
            System.gc();//系统回收一下
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 截屏
     *
     * @param screenPosition 截屏类型标识
     */
    private String captureScreenshot(int screenPosition) {
        // Tags 1111, 2222 and 3333 add "_Y", "_N" and "_?" to the order number as the file label.
        // Any other tag returns null, which the toast treats as a failure.
        String filePath = null;
        try {
            if (screenPosition == 1111) {
                filePath = FileUtils2.saveScreenShotWithoutTitleBar(H5PayResultActivity.this, orderNo + "_Y");
            } else if (screenPosition == 2222) {
                filePath = FileUtils2.saveScreenShotWithoutTitleBar(H5PayResultActivity.this, orderNo + "_N");
            } else if (screenPosition == 3333) {
                filePath = FileUtils2.saveScreenShotWithoutTitleBar(H5PayResultActivity.this, orderNo + "_?");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        } catch (OutOfMemoryError e) {
            showToast("内存不足，截图失败");
            System.gc();//系统回收一下
        } catch (Error e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private Runnable screenshotRunnable;

    /**
     * 截图保存放在子线程中执行，完成后回到主线程显示
     */
    private void captureScreenshotAsync(int screenPosition) {
        try {
            String orderTag = "";
            if (screenPosition == 1111) {
                orderTag = orderNo + "_Y";
            } else if (screenPosition == 2222) {
                orderTag = orderNo + "_N";
            } else if (screenPosition == 3333) {
                orderTag = orderNo + "_?";
            }
            // An unknown tag falls back to the bare order number as the label.
            if (TextUtils.isEmpty(orderTag)) {
                orderTag = orderNo;
            }
            File filePath;
            if (!FileUtils2.isFileExist(FileUtils2.screenshotDir, "")) {
                FileUtils2.makeDir(FileUtils2.screenshotDir);
            }
            // The file name is the local time as yyyyMMdd_HHmmss, an underscore and the label, for
            // example "<time>_TH123_N.jpg" for tag 2222.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            filePath = new File(FileUtils2.screenshotDir, name + "_" + orderTag + ".jpg");
            // The bitmap is captured on this thread, and only the file write runs on the pool.
            Bitmap shotTemp = ScreenUtils2.snapShotWithoutStatusBar(this);
            // Kept in a field so that onDestroy can ask the pool to drop it.
            screenshotRunnable = () -> saveBitmapToFile(shotTemp, filePath);
            ThreadPoolManager.getInstance().execute(screenshotRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            showToast("内存不足，截图失败");
            System.gc();//系统回收一下
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the pool thread; an empty path reports failure.
     */
    private void saveBitmapToFile(Bitmap shotTemp, File filePath) {
        if (ImageUtils.saveBitmap(shotTemp, filePath.getAbsolutePath())) {
            showScreenshotResult(filePath.getAbsolutePath());
        } else {
            showScreenshotResult("");
        }
    }

    private void showScreenshotResult(String filePath) {
        // Switches to the UI thread, because the toast and the view update must not run on the
        // pool thread.
        runOnUiThread(() -> showScreenshotToast(filePath));
    }

    private void showScreenshotToast(String filePath) {
        try {
            // A null or empty path means the capture or the save failed.
            if (filePath == null || filePath.length() == 0) {
                showToast("截图失败");
            } else {
                showToast("截图成功");
                Logger2.i("屏幕截图已经保存到 " + filePath);
                screenInfoView.setVisibility(View.VISIBLE);
                FileUtils2.insertIntoAlbum(H5PayResultActivity.this, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            showToast("内存不足，截图失败");
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public boolean isOnFocus;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Read by createScreenshots to delay captures requested while the window has no focus.
        isOnFocus = hasFocus;
    }

    public void createScreenshots(final int tag) {
        // The MMKV key "isAotuScreen", default true, turns automatic screenshots on. The tag
        // travels as msg.what to autoScreen.
        if (MmkvStore.getInstance(this).getBoolean("isAotuScreen", true)) {
            try {
                // Without focus, the capture waits 600 ms. The catch also covers a handler that
                // onDestroy has already cleared.
                if (!isOnFocus) {
                    h5Handler.sendEmptyMessageDelayed(tag, 600);
                } else {
                    h5Handler.sendEmptyMessage(tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper. It carries
     * both the screenshot messages, whose what is the tag, and the poll retries.
     */
    public Handler h5Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoScreen(msg.what);
        }
    };
    Runnable pollRunnable;

    private void loadTechReward() {
        // The result goes to onTechRewardResult; a null orderIdList skips both the lookup and the
        // wash-complete request.
        if (ObjectUtil.checkNotNull(orderIdList)) {
            new TechRewardNavigator().getTechRewardByOrderNew(
                    H5PayResultActivity.this, orderIdList, this::onTechRewardResult, 11030);
        }
    }

    /**
     * Reports the wash as complete with delivery. A success starts the countdown unless a tech
     * reward is pending, in which case onResume starts it. An optional prompt dialog from the
     * answer is shown through the order service.
     */
    private void requestCarWashComplete() {
        JSONObject requestBody = new JSONObject();
        requestBody.put("recId", recId);
        requestBody.put("operation", "CAR_WASH_COMPLETE_WITH_DELIVERY");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_wash_car_finish_operation))
                .response(new THHttpPlatFormResponse<OrderCarWashPaymentDialogModel>() {
                    @Override
                    public void failed(int operationResultCode, String errorMsg, String exception) {
                        THToast.getInstance().showTHToast(H5PayResultActivity.this, errorMsg);
                    }

                    @Override
                    public void success(OrderCarWashPaymentDialogModel carWashRecStatusInfo) {
                        if (ObjectUtil.checkNotNull(carWashRecStatusInfo)) {
                            // Saved even when the countdown is deferred, because onResume checks
                            // it later.
                            countdownResumed = carWashRecStatusInfo.isOperationResult();
                            if (carWashRecStatusInfo.isOperationResult() && !techRewardPending) {
                                setCountDownTimer();
                            }
                            if (ObjectUtil.checkNotNull(carWashRecStatusInfo.getPromptDialog())) {
                                IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
                                if (ObjectUtil.checkNotNull(service)) {
                                    service.showCarWashCommonDialog(
                                            H5PayResultActivity.this, JSON.toJSONString(carWashRecStatusInfo.getPromptDialog()));
                                }
                            }
                        }
                    }
                }).build().postBody(requestBody);
    }

    /**
     * The switch state picks the V2 QR endpoint or the older one. The order id without "TH" goes
     * into the map passed to get.
     */
    private void loadTechnicianQr(boolean isUsePostParam) {
        Map<String, Object> header = new ArrayMap<>();
        header.put("orderId", orderNo.replace("TH", ""));
        int apiRes = isUsePostParam ? R.string.Order_API_getTechnicianQRCode_V2 : R.string.Order_API_getTechnicianQRCode;
        String url = AppConfig.getShopGateWayHost()+ getString(apiRes);
        THHttpPlatFormRequest.builder(this, url)
                .response(new THHttpPlatFormResponse<EmployeeQywxResponse>() {

                    @Override
                    public void failed(int operationResultCode, String errorMsg, String reason) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(EmployeeQywxResponse response) {
                        // The name is wrapped as 「name」 even when no QR code comes back. An empty
                        // QR code hides the panel, and a present one shows it.
                        String techName = String.format("「%s」", response.getName());
                        technicianNameView.setText(techName);
                        if (!TextUtils.isEmpty(response.getQrCode())) {
                            ImageLoaderUtils.INSTANCE.displayIcon(technicianQrImage, response.getQrCode());
                            paySuccessLayout.setVisibility(View.VISIBLE);
                        } else {
                            paySuccessLayout.setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .get(header);
    }

    private void checkTechnicianQrSwitch() {
        // The switch result is handed to loadTechnicianQr as its endpoint choice.
        FunctionSwitchManager.getInstance().queryFunctionState("bff2java_app_switch", this::loadTechnicianQr);
    }

    /**
     * 请求收银台链接
     */
    private void requestPayTokenV3(final String payer) {
        // Builds the V3 token request with PascalCase keys. Batch orders pay as "SETTLEMENT";
        // others pay as "PAY" when the payer is "user" and as "DAIFU" otherwise. The body goes
        // through the expanded params helper before posting.
        final JSONObject requestBody = new JSONObject();
        requestBody.put("OrderIdList", orderIdList);
        requestBody.put("UserId", "00000000-0000-0000-0000-000000000000");
        if ("Batch".equals(orderType)) {
            requestBody.put("PaymentType", "SETTLEMENT");
        } else {
            requestBody.put("PaymentType", "user".equals(payer) ? "PAY" : "DAIFU");
        }
        requestBody.put("ReturnUrl", "shop://shop.example/H5PayResult");
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestBody.put("ShopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        requestBody.put("Operator", AppConfig.operator);
        requestBody.put("TerminalType", "Android");
        requestBody.put("ProductShowUrl", "");
        requestBody.put("OrderType", orderType);
        JSONObject formatRequestBody = THHttpRequestParamsExpansionHelper.getExpandedParams(requestBody, true);
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_PayAuthTokenV3))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int operationResultCode, String errorMsg, String exception) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject responseJson = new org.json.JSONObject(response);
                            String Url = responseJson.optString("Url");
                            String sumMoney = responseJson.optString("sumMoney");
                            // optString gives "" for a missing key and the text "null" for a JSON
                            // null, so both count as no link and the user is asked to retry.
                            if (!TextUtils.isEmpty(Url) && !"null".equals(Url)) {
                                startCashier(sumMoney, payer, Url);
                            } else {
                                showToast("请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build()
                .postBody(formatRequestBody);
    }

    /**
     * 蓝湖 请求收银台链接
     *
     * @param payer 支付人 user/shop
     */
    private void requestLanHuPayToken(final String payer) {
        // Same as requestPayTokenV3, but with camelCase keys, the lanHu source fields and the
        // gateway host. The link is read from "cashierUrl".
        final JSONObject requestBody = new JSONObject();
        requestBody.put("orderIds", orderIdList);
        requestBody.put("userId", "00000000-0000-0000-0000-000000000000");
        if ("Batch".equals(orderType)) {
            requestBody.put("paymentType", "SETTLEMENT");
        } else {
            requestBody.put("paymentType", "user".equals(payer) ? "PAY" : "DAIFU");
        }
        requestBody.put("returnUrl", "shop://shop.example/H5PayResult");

        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestBody.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        requestBody.put("operator", AppConfig.operator);
        requestBody.put("terminalType", "Android");
        requestBody.put("productShowUrl", "");
        requestBody.put("paySource", "lanHu");
        requestBody.put("orderType", orderType);
        requestBody.put("source", "APP");
        requestBody.put("sense", "LANHU_PAY_DETAIL");
        String url = AppConfig.getShopGateWayHost() + getString(R.string.order_lan_hu_pay_token);
        JSONObject formatRequestBody = THHttpRequestParamsExpansionHelper.getExpandedParams(requestBody, true);
        THHttpPlatFormRequest.builder(this, url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int operationResultCode, String errorMsg, String exception) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject responseJson = new org.json.JSONObject(response);
                            String Url = responseJson.optString("cashierUrl");
                            String sumMoney = responseJson.optString("sumMoney");
                            if (!TextUtils.isEmpty(Url) && !"null".equals(Url)) {
                                startCashier(sumMoney, payer, Url);
                            } else {
                                showToast("请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build()
                .postBody(formatRequestBody);
    }

    /**
     * 查询订单支付结果
     */
    public void queryH5PayResultNew() {
        // Older status query, used for every order type except "Normal".
        JSONObject requestBody = new JSONObject();
        requestBody.put("OrderNo", orderNo.replace("TH", ""));
        requestBody.put("OrderType", orderType);
        requestBody.put("InstructionId", instructionId);
        JSONObject formatRequestBody = THHttpRequestParamsExpansionHelper.getExpandedParams(requestBody, true);
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_QueryTuhuPayTradeStatusV3))
                .response(new THHttpPlatFormResponse<H5PayResult>() {
                    @Override
                    public void failed(int operationResultCode, String errorMsg, String exception) {
                        // A failed request keeps polling while the cashier claimed success.
                        // Otherwise the screen shows what is known, plus an error dialog.
                        if (h5PaySuccess) {
                            scheduleQueryRetry();
                        } else {
                            showPayResultState();
                            showMsgDialog("查询失败", errorMsg);
                        }
                    }

                    @Override
                    public void success(H5PayResult h5PayResult) {
                        H5PayResultActivity.this.h5PayResult = h5PayResult;
                        // Only a paid answer fills the pay log. An unpaid one polls again when the
                        // server says to keep waiting or the cashier claimed success. A null
                        // answer or a missing payLog renders at once.
                        if (payLog != null && h5PayResult != null) {
                            if (h5PayResult.getIsPaySuccess()) {
                                sumPaid = String.valueOf(H5PayResultActivity.this.h5PayResult.getMoney());
                                payLog.setSumMoney(H5PayResultActivity.this.h5PayResult.getMoney());
                                payLog.setPayMethod(H5PayResultActivity.this.h5PayResult.getPayChannel());
                                payLog.setTradeTime(H5PayResultActivity.this.h5PayResult.getTradeTime());
                                payLog.setTradeRef(H5PayResultActivity.this.h5PayResult.getRefNo());
                                payLog.setSwipeType("TuhuPaySDK");
                                payLog.setTradeResult("收款成功" + orderList.toString());
                                showPayResultState();
                            } else {
                                keepWaiting = h5PayResult.isKeepWaiting();
                                if (keepWaiting || h5PaySuccess) {
                                    payLog.setTradeResult("收款失败" + orderList.toString());
                                    payLog.setTradeFailInfo(H5PayResultActivity.this.h5PayResult.getErrorMessage());
                                    scheduleQueryRetry();
                                } else {
                                    showPayResultState();
                                }
                            }
                        } else {
                            showPayResultState();
                        }
                    }
                })
                .build()
                .postBody(formatRequestBody);
    }

    /**
     * 查询支付结果
     */
    public void queryH5PayResultNewV2() {

        // Same flow as queryH5PayResultNew, against the gateway's trade info endpoint, with the
        // shop id in the body and payMethod recorded in the log.
        JSONObject requestBody = new JSONObject();
        requestBody.put("orderId", orderNo.replace("TH", ""));
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestBody.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        requestBody.put("instructionId", instructionId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_QueryOrderTradeInfo))
                .response(new THHttpPlatFormResponse<H5PayResult>() {
                    @Override
                    public void failed(int operationResultCode, String errorMsg, String exception) {
                        if (h5PaySuccess) {//通天塔确认支付成功 已支付 但是查询结果支付失败或无结果
                            scheduleQueryRetry();
                        } else {
                            showPayResultState();
                            showMsgDialog("查询失败", errorMsg);
                        }
                    }

                    @Override
                    public void success(H5PayResult h5PayResult) {
                        H5PayResultActivity.this.h5PayResult = h5PayResult;
                        if (payLog != null && h5PayResult != null) {
                            if (h5PayResult.getIsPaySuccess()) {
                                sumPaid = String.valueOf(H5PayResultActivity.this.h5PayResult.getMoney());
                                payLog.setSumMoney(H5PayResultActivity.this.h5PayResult.getMoney());
                                payLog.setPayMethod(H5PayResultActivity.this.h5PayResult.getPayMethod());
                                payLog.setTradeTime(H5PayResultActivity.this.h5PayResult.getTradeTime());
                                payLog.setTradeRef(H5PayResultActivity.this.h5PayResult.getRefNo());//交易流水
                                payLog.setSwipeType("TuhuPaySDK");
                                payLog.setTradeResult("收款成功" + orderList.toString());
                                showPayResultState();
                            } else {
                                keepWaiting = h5PayResult.isKeepWaiting();
                                if (keepWaiting || h5PaySuccess) {
                                    payLog.setTradeResult("收款失败" + orderList.toString());
                                    payLog.setTradeFailInfo(H5PayResultActivity.this.h5PayResult.getErrorMessage());
                                    scheduleQueryRetry();
                                } else {
                                    showPayResultState();
                                }
                            }
                        } else {
                            showPayResultState();
                        }
                    }
                }).build().postBody(requestBody);

    }


    /**
     * 查询支付结果
     */
    public void queryOrderRefactorH5PayResult() {
        // Query for "Normal" orders. applyPayResultV2 converts the V2 answer before the shared
        // paid and unpaid handling.
        JSONObject requestBody = new JSONObject();
        requestBody.put("orderId", orderNo.replace("TH", ""));
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            requestBody.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        requestBody.put("sense", "LANHU_PAY_DETAIL");
        requestBody.put("source", "APP");
        requestBody.put("instructionId", instructionId);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_lan_hu_pay_trade_info))
                .response(new THHttpPlatFormResponse<H5PayResultV2>() {
                    @Override
                    public void failed(int operationResultCode, String errorMsg, String exception) {
                        if (h5PaySuccess) {//通天塔确认支付成功 已支付 但是查询结果支付失败或无结果
                            scheduleQueryRetry();
                        } else {
                            showPayResultState();
                            showMsgDialog("查询失败", errorMsg);
                        }
                    }

                    @Override
                    public void success(H5PayResultV2 data) {
                        applyPayResultV2(data);
                        // If data was null, h5PayResult still holds the previous poll's answer,
                        // and that answer is what gets checked.
                        if (payLog != null && h5PayResult != null) {
                            if (h5PayResult.getIsPaySuccess()) {
                                sumPaid = String.valueOf(H5PayResultActivity.this.h5PayResult.getMoney());
                                payLog.setSumMoney(H5PayResultActivity.this.h5PayResult.getMoney());
                                payLog.setPayMethod(H5PayResultActivity.this.h5PayResult.getPayMethod());
                                payLog.setTradeTime(H5PayResultActivity.this.h5PayResult.getTradeTime());
                                payLog.setTradeRef(H5PayResultActivity.this.h5PayResult.getRefNo());//交易流水
                                payLog.setSwipeType("TuhuPaySDK");
                                payLog.setTradeResult("收款成功" + orderList.toString());
                                showPayResultState();
                            } else {
                                keepWaiting = h5PayResult.isKeepWaiting();
                                if (keepWaiting || h5PaySuccess) {
                                    payLog.setTradeResult("收款失败" + orderList.toString());
                                    payLog.setTradeFailInfo(H5PayResultActivity.this.h5PayResult.getErrorMessage());
                                    scheduleQueryRetry();
                                } else {
                                    showPayResultState();
                                }
                            }
                        } else {
                            showPayResultState();
                        }
                    }
                }).build().postBody(requestBody);
    }


    private void installOrdersByType() {
        // Exact matches only. Batch orders are marked confirmed without a request, and any other
        // type, or null, gets no confirmation step.
        if (orderType != null) {
            switch (orderType) {
                case "Normal":
                case "Merge":
                case "BigCustomer":
                    doH5PayInstallNewJava();
                    break;
                case "Batch":
                    showInstallSucceeded();
                    break;
            }
        }
    }

    public void setCountDownTimer() {
        // Three-second timer that ticks each second. Integer division means a tick at 2,990 ms
        // shows "2s", so the text may start below 3.
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Updates the countdown text on each tick.
                if (tipsNoticeBar != null) {
                    tipsNoticeBar.setNoticeBarText(String.format("%ss  后自动跳转到店列表", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // When the timer ends, the shop list opens; the guard ignores this if the button
                // already opened it.
                navigateToShopList();
            }
        };
        timer.start();
        // The views switch right after start: the pay layout is hidden, and the countdown bar and
        // wash layout are shown.
        payLayout.setVisibility(View.GONE);
        tipsNoticeBar.setVisibility(View.VISIBLE);
        washCarLayout.setVisibility(View.VISIBLE);
    }

    private void navigateToShopList() {
        // Later calls return here, so only the first trigger launches the list.
        if (shopListOpened) return;
        shopListOpened = true;
        IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
        if (service != null) {
            Intent intent = new Intent(H5PayResultActivity.this, service.getArriveShopListV4Activity());
            // Opens the arrive-shop list with the queueKey and tagKey extras, then finishes this
            // screen unless it is already finishing.
            intent.putExtra("queueKey", "InTheLine");
            intent.putExtra("tagKey", "CarWash");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (!isFinishing()) {
            finishTransparent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through confirmButton so it gets the same tracking and doQuit checks.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (ObjectUtil.checkNotNull(confirmButton)) {
                confirmButton.performClick();
            }
        }
        // Every key event is reported as handled, and super is never called.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending screenshot save from the pool, then any scheduled poll.
        ThreadPoolManager.getInstance().remove(screenshotRunnable);
        screenshotRunnable = null;
        // The handler is cleared only when a poll was ever scheduled; queued screenshot messages
        // are not removed here.
        if (h5Handler != null && pollRunnable != null) {
            h5Handler.removeCallbacks(pollRunnable);
            h5Handler = null;
        }
        if (ObjectUtil.checkNotNull(techRewardHelper)) {
            techRewardHelper = null;
        }
        System.gc();
        super.onDestroy();
    }

}
