/*
 * Shows the cashier sheet for one order and carries out the action the server allows on it.
 * loadPayDetail fetches the mergeable orders. bindOrderGroups splits them into a receive-record
 * group and a user group, stores the first server button code in payState, and hands orderGroups
 * to the adapter. The checked flags on those orders are shared state: refreshTotal,
 * getCheckedOrderIds and getCheckedOrderNos all read them. A pay-button tap is routed by payState.
 * The PAY path runs a permission check, then checkOrderBeforePay, whose resultStatus picks a payer
 * dialog, result page, install, photo or cashier-token step. The install paths end in
 * doShopOrderInstall, which broadcasts the result and shows the technician QR dialog. Tapping an
 * order item starts a separate feedback flow that opens either a Flutter page or a native page,
 * depending on a function switch.
 */
package com.dortemex.android.business.order.pay;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.MergePayOrder;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.dortemex.android.business.order.model.OrderReturnMessageModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.adapter.OrderPaymentGroupAdapter;
import com.dortemex.android.business.order.pay.dialog.InstallSuccessDialog;
import com.dortemex.android.business.order.pay.dialog.PasswordDialog;
import com.dortemex.android.business.order.pay.model.EmployeeQywxResponse;
import com.dortemex.android.business.order.pay.model.InstallOrderListModel;
import com.dortemex.android.business.order.pay.model.OrderPaymentGroupModel;
import com.dortemex.android.business.order.tire.TireOrderPhotoConfirmActivity;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.business.order.utils.TechRewardNavigator;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.PayFromDialog;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.group.password.GridPasswordView;

import app.permission2.PermissionResultListener;
import event.OperationResult;
import logging.Logger2;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银单
 */
@Route(path = "/order/payment")
public class OrderPaymentActivity extends BaseCommonPayActivity implements TrackablePage {

    /**
     * Set by the tracker through setTrackPage and returned unchanged by getTrackPage; nothing else
     * in this class reads it.
     */
    private TrackPage trackPage;
    private ButtonBgUi payButton;
    private ImageView selectAllIcon;
    private TextView totalPriceView;
    private String orderId;
    private String userId;
    /**
     * Derived in refreshTotal by comparing the checked count with totalOrderCount. The select-all
     * handler sets every order other than the origin order to the negation of this value, so one
     * tap checks all and the next unchecks them.
     */
    private boolean allChecked = false;
    private OrderPaymentGroupAdapter orderGroupAdapter;
    /**
     * Backing list handed to the adapter. Each successful load clears it and bindOrderGroups
     * refills it. The checked flags on its MergePayOrder items are the only record of the user's
     * selection.
     */
    private List<OrderPaymentGroupModel> orderGroups = new ArrayList<>();
    /**
     * getTrackProperties returns this same object, so later puts and removes change what the
     * tracker sees.
     */
    private JSONObject trackProperties = new JSONObject();
    /**
     * First entry of the server's buttonCodes. It stays null until a load returns a non-empty
     * list; handlePayAction shows an error toast while it is null.
     */
    private String payState;
    /**
     * Filled with the full password input when the grid reaches its maximum length, and reset to
     * empty when checkInstallCode fails.
     */
    private String installCode = "";

    // 支付密码弹框
    private PasswordDialog passwordDialog;
    /**
     * Looked up lazily in onCreate and checkLogin. Most other callers null-check it before reading
     * the shop id, so a missing service just leaves shopId out of the request.
     */
    private IBusinessOrderService businessOrderService;
    /**
     * Created on the first successful install so the reward callback has an instance; onDestroy
     * drops it.
     */
    private TechRewardNavigator techRewardHelper;
    private PayFromDialog payFromDialog;
    /**
     * Sum of both order list sizes from the last bind. refreshTotal compares the checked count
     * with it to decide the select-all state.
     */
    private int totalOrderCount;
    private EmployeeQywxResponse employeeQywxResponse;
    /**
     * Function-switch key queried before feedback; when the switch is on, feedback opens the
     * Flutter route below instead of the native activity.
     */
    private static String NOT_ADAPTATION_SWITCH_KEY = "no-adaptation-feedback-switch";
    /**
     * Route path for the Flutter feedback page; onNotAdaptationSwitchResult appends orderNo and
     * mark as query parameters.
     */
    private static final String NOT_ADAPTATION_FEEDBACK_PATH = "/th_flutter_router/businessOrder/notAdaptationFeedBack";

    /**
     * 支付密码监听
     */
    GridPasswordView.OnPasswordChangedListener passwordChangedListener = new GridPasswordView.OnPasswordChangedListener() {
        // Partial input is ignored; only a complete code triggers anything.
        @Override
        public void onChanged(String psw) {
        }

        // Stores the code and starts verification, then closes the dialog. Nulling the field makes
        // the next showPasswordDialog build a fresh dialog with an empty grid.
        @Override
        public void onMaxLength(String psw) {
            installCode = psw;
            checkInstallCode();
            //销毁支付密码窗口
            dismissPasswordDialog();
            passwordDialog = null;
        }
    };

    /**
     * Adds a key to the shared page tracking properties. A JSONException from put is only printed,
     * so the key is simply absent.
     */
    public void putPagePublicPropertiesToJSONObj(String key, Object value) {
        try {
            trackProperties.put(key, value);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Removes a key from the same tracking object; an absent key is a no-op.
     */
    public void removePagePublicPropertiesToJSONObj(String key) {
        trackProperties.remove(key);
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    /**
     * No page lifecycle is supplied to the tracker.
     */
    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    /**
     * Same path that the click-tracking calls in this class pass as their page.
     */
    @Override
    public String getScreenUrl() {
        return "/cashier";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * Carries userId for tracking, with an empty string when it is null so the key is always
     * present.
     */
    @Override
    public Bundle getTrackBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", ObjectUtil.checkNotNull(userId) ? userId : "");
        return bundle;
    }

    /**
     * Starts locating only for mode 6; other grant modes are ignored here.
     */
    @Override
    protected void permissionAllowed(int mode, String[] permission) {
        if (mode == 6) {
            startLocation();
        }
    }

    /**
     * Order matters here. initIntentData must run first to set orderId for the request. initView
     * must create the views and adapter that bindOrderGroups uses before loadPayDetail can deliver
     * data. The receiver for the "orderFinishPaid" action is registered here and unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment_v2);
        if (businessOrderService == null) {
            businessOrderService = THServiceManager.get(IBusinessOrderService.class);
        }

        initIntentData();
        initTitleBar();
        initView();
        initListener();
        loadPayDetail();
        IntentFilter filter = new IntentFilter();
        filter.addAction("orderFinishPaid");
        registerReceiver(finishPay, filter);
        requestLocationPermission();
    }

    /**
     * Closes dialogs that are still showing so their windows are not left attached to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (payFromDialog != null && payFromDialog.isShowing()) {
            payFromDialog.dismiss();
            payFromDialog = null;
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        if (ObjectUtil.checkNotNull(techRewardHelper)) {
            techRewardHelper = null;
        }
        super.onDestroy();
        unregisterReceiver(finishPay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the same OperationResult as the title-bar back button before closing. Other
        // keys go to default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new OperationResult());
            finishWithAlphaTransparent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the launch extras. originOrderNo and orderId are later forced checked in refreshTotal,
     * and recId is sent with checkOrderBeforePay. The tracking property falls back to an empty
     * string when userId is null.
     */
    private void initIntentData() {
        userId = getIntent().getStringExtra("userId");
        originOrderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        recId = getIntent().getStringExtra("recId");
        putPagePublicPropertiesToJSONObj("cuserid", ObjectUtil.checkNotNull(userId) ? userId : "");
    }

    /**
     * The back button posts the same OperationResult as the hardware back key before closing. "刷新"
     * reloads the whole list with loadPayDetail.
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.titleText.setText("收银单");
        titleBarViews.backView.setVisibility(View.VISIBLE);
        titleBarViews.backView.setOnClickListener(v -> {
            EventBus.getDefault().post(new OperationResult());
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViews.rightText.setVisibility(View.VISIBLE);
        titleBarViews.rightText.setText("刷新");
        titleBarViews.rightText.setOnClickListener(v -> {
            loadPayDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.titleBarLayout, R.color.th_color_white);
    }

    /**
     * The adapter receives the check callback and the origin order number; tapping an order item
     * starts the feedback-status lookup for that order.
     */
    private void initView() {
        payButton = findViewById(R.id.btn_pay);
        totalPriceView = findViewById(R.id.tv_total);
        selectAllIcon = findViewById(R.id.iv_select);
        RecyclerView orderGroupRcv = findViewById(R.id.rv_order_group_list);
        orderGroupAdapter = new OrderPaymentGroupAdapter(this::onOrderItemChecked, originOrderNo);
        orderGroupAdapter.setOnClickOrderItem((orderId, orderNo) ->
                requestFeedbackStatus(orderId, orderNo));
        orderGroupRcv.setLayoutManager(new LinearLayoutManager(this));
        orderGroupRcv.setAdapter(orderGroupAdapter);
        orderGroupRcv.setHasFixedSize(true);
    }

    /**
     * The double-click guard is keyed on the pay button id, so rapid repeat taps do not start
     * several pay flows; the click is still tracked when suppressed.
     */
    private void initListener() {
        payButton.setOnClickListener(v -> {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_pay)) {
                handlePayAction();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        selectAllIcon.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("allin_click",
                    "/cashier", "收银单 - 全选", "");
            // The origin order always stays checked, because it is never toggled here and
            // refreshTotal re-checks it. Example with 3 orders, origin plus one checked:
            // allChecked is false, so all become checked and refreshTotal sees 3 == 3 and sets
            // allChecked. The next tap unchecks the other two, except one whose id equals orderId,
            // which refreshTotal checks again.
            if (orderGroups.size() >= 1) {
                for (OrderPaymentGroupModel group : orderGroups) {
                    for (MergePayOrder order : group.getList()) {
                        if (TextUtils.equals(originOrderNo, order.getOrderNo())) {
                            order.setChecked(true);
                        } else {
                            order.setChecked(!allChecked);
                        }
                    }
                }

                refreshTotal();

                if (orderGroupAdapter != null) {
                    orderGroupAdapter.notifyDataSetChanged();
                }
            } else {
                // No loaded groups, so there is nothing to select.
                showToast("当前没有可合并的订单");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Tracks the tap, then requires a login; checkLogin exits the app when there is none. Returns
     * silently when no orders are loaded and otherwise dispatches on the server-chosen payState.
     */
    private void handlePayAction() {
        SensorBuryData.trackClickElement("cashier_click",
                "/cashier", "收银单 - 收款", "");
        if (checkLogin()) {
            if (orderGroups == null || orderGroups.size() <= 0) {
                return;
            }
            if (payState != null) {
                switch (payState) {
                    case "PAY": {
                        // These parameters are only for the tracking event below; the pay request
                        // builds its own body.
                        final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                        if (ObjectUtil.checkNotNull(orderId)) {
                            params.put("orderId", orderId);
                        }

                        if (ObjectUtil.checkNotNull(getBuryData())) {
                            params.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
                        }
                        SensorBuryData.trackClickElement("cashier_button_click", "/cashier", params.toJSONString(), "clickElement");
                        // Asks for camera, storage and coarse location under request code 8006.
                        // Only when all are granted does the pre-pay check start; a refusal does
                        // nothing.
                        PermissionRequester.request(this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                8006,
                                "该操作需要相机、定位、读写权限",
                                new PermissionResultListener() {
                                    @Override
                                    public void onHasPermission() {
                                        CheckDataStartApplyPaySwitch();
                                    }

                                    @Override
                                    public void onUserCancelPermission(String... permissions) {
                                    }
                                });
                        break;
                    }

                    // Install path: server confirm messages first, then the install confirmation
                    // dialog, then the batch install.
                    case "INSTALL":
                        requestConfirmOrderMessageNew();
                        break;

                    // Password path: on full input the code is verified, and only a successful
                    // check installs.
                    case "CHECKPWD":
                        showPasswordDialog();
                        break;

                    // Both photo codes open the same confirm page; only the edit flag differs.
                    case "PHOTO":
                        openPhotoConfirm(false);
                        break;

                    case "EDITPHOTO":
                        openPhotoConfirm(true);
                        break;
                    default:
                        showToast("暂不支持");
                        break;
                }
            } else {
                showToast("接口异常");
            }
        }
    }

    /**
     * The position is ignored; totals are recomputed from every order's flag.
     */
    private void onOrderItemChecked(int position) {
        refreshTotal();
    }

    /**
     * When not logged in it shows a toast, opens the login-type screen, exits the app and returns
     * false, so callers must stop on false.
     */
    private boolean checkLogin() {
        if (businessOrderService == null) {
            businessOrderService = THServiceManager.get(IBusinessOrderService.class);
        }
        if (businessOrderService.getIsLogin()) {
            return true;
        }
        ToastUtil2.getInstance().showCenterToast(getApplicationContext(), "为了你的账户安全，请您重新登录");
        if (businessOrderService != null) {
            businessOrderService.goLoginSelectUserType();
        }
        BaseApplication.getInstance().exitApp();
        return false;
    }

    /**
     * Walks every order. It forces the origin order and the order matching orderId to checked,
     * then sums sumMoney of the checked ones. Example: checked orders of 100.0 and 50.5 give a
     * total of 150.5 and a count of 2, so in PAY state the button reads "收款(2)". currency ends as
     * the last order's currency, checked or not. With no orders the total is 0, currency is empty,
     * and 0 == 0 marks all as checked.
     */
    private void refreshTotal() {
        double total = 0;
        String currency = "";
        int checkedOrderCount = 0;
        for (OrderPaymentGroupModel group : orderGroups) {
            for (MergePayOrder order : group.getList()) {
                currency = order.getCurrency();
                if (TextUtils.equals(originOrderNo, order.getOrderNo())) {
                    order.setChecked(true);
                }
                if (TextUtils.equals(orderId, order.getOrderId())) {
                    order.setChecked(true);
                }
                if (order.isChecked()) {
                    total += order.getSumMoney();
                    checkedOrderCount++;
                }
            }
        }
        allChecked = checkedOrderCount == totalOrderCount;
        if (allChecked) {
            selectAllIcon.setImageResource(R.drawable.business_base_icon_checkbox_checked);
        } else {
            selectAllIcon.setImageResource(R.drawable.business_base_icon_checkbox_uncheck);
        }
        totalPriceView.setText(FormatUtils.formatPrice(total, currency));
        if (TextUtils.equals(payState, "PAY")) {
            String payButtonText = "收款" + "(" + checkedOrderCount + ")";
            payButton.setText(payButtonText);
        }
    }

    /**
     * The receive-record group (type 1) is added before the user group (type 2), and empty lists
     * get no group. The caller must clear orderGroups first or groups pile up. payState changes
     * only when buttonCodes is non-empty, so an empty list keeps the previous state. refreshTotal
     * runs before setNewData so the forced checks are in place when the adapter draws.
     */
    private void bindOrderGroups(List<MergePayOrder> userOrders, List<MergePayOrder> receiveOrders, List<String> buttonCodes) {
        totalOrderCount = userOrders.size() + receiveOrders.size();
        if (!receiveOrders.isEmpty()) {
            orderGroups.add(new OrderPaymentGroupModel("该订单到店记录下，共有 " + receiveOrders.size() + " 笔可合并收银订单",
                    receiveOrders, 1));
        }

        if (!userOrders.isEmpty()) {
            orderGroups.add(new OrderPaymentGroupModel("该用户名下(另)关联 " + userOrders.size() + " 笔可合并收银订单",
                    userOrders, 2));
        }

        if (buttonCodes != null && buttonCodes.size() > 0) {
            Logger2.i(buttonCodes.toString());
            payState = buttonCodes.get(0);
            refreshPayButtonText();
        }
        refreshTotal();
        orderGroupAdapter.setNewData(orderGroups);
    }

    /**
     * Main loader used at start and by the refresh button. A failed request toasts and closes the
     * activity, even on refresh. Missing keys default to "[]", so the parsed lists are empty
     * rather than absent.
     */
    private void loadPayDetail() {
        com.alibaba.fastjson.JSONObject param = THHttpRequestParamsExpansionHelper.getExpandedParams(null, true);
        param.put("orderId", orderId);
        if (businessOrderService != null) {
            param.put("shopId", businessOrderService.getShopId());
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderPayDetailV2_New))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                        OrderPaymentActivity.this.finish();
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            orderGroups.clear();
                            List<MergePayOrder> combineUserOrderList = JSON.parseArray(jsonObject.optString("combineUserOrderList", "[]"), MergePayOrder.class);
                            List<MergePayOrder> combineReceiveOrderList = JSON.parseArray(jsonObject.optString("combineReceiveOrderList", "[]"), MergePayOrder.class);
                            List<String> buttonCodes = JSON.parseArray(jsonObject.optString("buttonCodes", "[]"), String.class);
                            bindOrderGroups(combineUserOrderList, combineReceiveOrderList, buttonCodes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is only printed and reported to the usability
                            // tracker; no toast is shown.
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * Variant that uses a different endpoint with a loading indicator and plain parameters. It
     * reads each array with optJSONArray instead of a "[]" default. It also reports to the
     * usability tracker when ObjectUtil.checkNull flags the button codes.
     */
    private void loadPayDetailWithLoading() {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("orderId", orderId);
        if (businessOrderService != null) {
            param.put("shopId", businessOrderService.getShopId());
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_pay_detail))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                        OrderPaymentActivity.this.finish();
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            orderGroups.clear();
                            List<MergePayOrder> combineUserOrderList = JSON.parseArray(jsonObject.optJSONArray("combineUserOrderList").toString(), MergePayOrder.class);
                            List<MergePayOrder> combineReceiveOrderList = JSON.parseArray(jsonObject.optJSONArray("combineReceiveOrderList").toString(), MergePayOrder.class);
                            List<String> buttonCodes = JSON.parseArray(jsonObject.optJSONArray("buttonCodes").toString(), String.class);
                            bindOrderGroups(combineUserOrderList, combineReceiveOrderList, buttonCodes);
                            if (ObjectUtil.checkNull(buttonCodes) && THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(getApi(AppConfig.getShopGateWayHost(), R.string.order_pay_detail), "收银单按钮数据缺失");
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
                .postBody(param);
    }

    /**
     * 收银单按钮
     */
    private void checkOrderBeforePay() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("recId", recId);
        List<String> checkedOrderIds = getCheckedOrderIds();
        if (ObjectUtil.checkNotNull(checkedOrderIds)) {
            params.put("orderIds", checkedOrderIds);
        }

        THHttpPlatFormRequest.builder(this,
                com.dortemex.android.business.base.AppConfig.getShopGateWayHost() + getString(R.string.API_CheckOrderBeforePay))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                    }

                    @Override
                    public void success(String response) {
                        JSONObject jsonObject;
                        // The body is parsed in its own try so a bad body returns silently after
                        // tracking, while any later failure shows the retry toast.
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(jsonException, "");
                            }
                            return;
                        }
                        try {
                            List<String> needPayOrderIds = JSON.parseArray(jsonObject.optString("needPayOrderIds"), String.class);
                            // Records which checked orders the server did not list as needing
                            // payment, before branching.
                            filterUnInstallOrders(checkedOrderIds, needPayOrderIds);
                            int resultStatus = jsonObject.optInt("resultStatus");
                            switch (resultStatus) {
                                case 1: {
                                    List<OrderReturnMessageModel> orderReturnMessages = JSON.parseArray(jsonObject.optString("AlertRemindMessageArrList"), OrderReturnMessageModel.class);
                                    if (orderReturnMessages == null || orderReturnMessages.isEmpty()) {
                                        showPayFromDialog(needPayOrderIds);
                                    } else {
                                        // One line per message in the form "orderNo:returnMessage"
                                        // followed by a newline.
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < orderReturnMessages.size(); i++) {
                                            sb.append(orderReturnMessages.get(i).getOrderNo() + ":" + orderReturnMessages.get(i).getReturnMessage() + "\n");
                                        }
                                        // "继续收款" proceeds to the payer dialog; the cancel listener
                                        // is null, so cancel only closes the message.
                                        showMsgDialog("提示", sb.toString(), "继续收款", "取消", (dialog, which) -> {
                                            showPayFromDialog(needPayOrderIds);
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }, null);
                                    }
                                    break;
                                }
                                case 2: {
                                    List<OrderReturnMessageModel> orderReturnMessages = JSON.parseArray(jsonObject.optString("ReturnMessageArrList"), OrderReturnMessageModel.class);
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < orderReturnMessages.size(); i++) {
                                        sb.append(orderReturnMessages.get(i).getOrderNo() + ":" + orderReturnMessages.get(i).getReturnMessage() + "\n");
                                    }
                                    showMsgDialog("提示", sb.toString());
                                    break;
                                }
                                case 3: {
                                    Intent intent = new Intent(OrderPaymentActivity.this, H5PayResultActivity.class);
                                    intent.putExtra("orderNo", originOrderNo);
                                    // getCheckedOrderNos and getCheckedOrderIds build ArrayLists,
                                    // so these casts hold.
                                    intent.putExtra("orderList", (ArrayList) getCheckedOrderNos());
                                    intent.putExtra("orderIdList", (ArrayList) getCheckedOrderIds());
                                    intent.putExtra("orderType", orderType);
                                    startActivity(intent);
                                    OrderPaymentActivity.this.finish();
                                    break;
                                }
                                case 4: {
                                    // An empty message and no callback: the QR dialog shows
                                    // without an install text and no reward request follows.
                                    checkAppSwitch("", null);
                                    break;
                                }
                                case 5: {
                                    doShopOrderInstall();
                                    break;
                                }
                                case 6: {
                                    openPhotoConfirm(true);
                                    break;
                                }
                                case 7: {
                                    // Big-customer payments skip the payer dialog and always bill
                                    // the user.
                                    payer = "user";
                                    orderType = "BigCustomer";
                                    orderIdList = (ArrayList<String>) getCheckedOrderIds();
                                    orderNoList = (ArrayList<String>) getCheckedOrderNos();
                                    getCashierTokenNew();
                                    break;
                                }
                                case 8: {
                                    List<OrderReturnMessageModel> orderReturnMessages = JSON.parseArray(jsonObject.optString("AlertRemindMessageArrList"), OrderReturnMessageModel.class);
                                    if (orderReturnMessages == null || orderReturnMessages.isEmpty()) {
                                        // UAuth keeps the current payer value and only replaces
                                        // orderType and the two lists before requesting the
                                        // cashier token.
                                        orderType = "UAuth";
                                        orderIdList = (ArrayList<String>) getCheckedOrderIds();
                                        orderNoList = (ArrayList<String>) getCheckedOrderNos();
                                        getCashierTokenNew();
                                    } else {
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < orderReturnMessages.size(); i++) {
                                            sb.append(orderReturnMessages.get(i).getOrderNo() + ":" + orderReturnMessages.get(i).getReturnMessage() + "\n");
                                        }
                                        showMsgDialog("提示", sb.toString(), "继续收款", "取消",
                                                (dialog, which) -> {
                                                    orderType = "UAuth";
                                                    orderIdList = (ArrayList<String>) getCheckedOrderIds();
                                                    orderNoList = (ArrayList<String>) getCheckedOrderNos();
                                                    getCashierTokenNew();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }, null);
                                    }
                                    break;
                                }
                                default: {
                                    showToast("支付异常，请重试");
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while handling the response, including a missing message
                            // list, ends in the same retry toast.
                            e.printStackTrace();
                            showToast("支付异常，请重试");
                        }
                    }
                }).build().postBody(params);
    }

    /**
     * Stores the checked ids that are absent from needPayOrderIds. Example: checked [A, B, C] and
     * needPay [A] give [B, C]. When ObjectUtil.checkNull flags needPayOrderIds the method returns
     * early and unInstallOrderList keeps its old value. The result is assigned only when
     * ObjectUtil.checkNotNull accepts it.
     */
    private void filterUnInstallOrders(List<String> checkOrderIds, List<String> needPayOrderIds) {
        if (ObjectUtil.checkNull(needPayOrderIds)) {
            return;
        }
        try {
            ArrayList<String> needInstalls = new ArrayList<>();
            for (String orderId : checkOrderIds) {
                if (!needPayOrderIds.contains(orderId)) {
                    needInstalls.add(orderId);
                }
            }
            if (ObjectUtil.checkNotNull(needInstalls)) {
                unInstallOrderList = needInstalls;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-shot fix is stored for the SDK with the "BD09" tag. When the fix fails, the shop's
     * stored position is used instead.
     */
    private void startLocation() {
        LocationClient.getOneShotClient(this, new LocationClient.LocationCallback() {
            @Override
            public void onLocationOK(String country, String province, String city, String lat, String lng) {
                LocationClient.saveLocationForSDK(OrderPaymentActivity.this, lat, lng, "BD09");
            }

            @Override
            public void onLocationError() {
                // 定位失败，尝试获取门店位置
                Logger2.e("定位失败");
                loadShopLocation();
            }
        }, "bd09").getLocation();
    }

    /**
     * Starts locating once permission is held; a refusal leaves location unset with no message.
     */
    private void requestLocationPermission() {
        PermissionRequester.requestLocation(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                startLocation();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
    }

    /**
     * App channel 1 uses the alternate shop-basic endpoint. The response's "position" must split
     * on a comma into exactly two parts. Example: "31.2,121.4" passes "31.2" in the latitude slot
     * and "121.4" in the longitude slot, tagged "BD09LL". A failed request toasts and closes the
     * activity.
     */
    private void loadShopLocation() {
        Map<String, String> params = new HashMap<>(1);
        if (businessOrderService != null) {
            params.put("shopId", businessOrderService.getShopId());
        }

        THHttpPlatFormRequest.builder(this,
                com.dortemex.android.business.order.initconfig.AppConfig.getInstance().getAppChannel() == 1 ?
                        getApi(AppConfig.getShopGateWayHost(), R.string.business_order_get_shop_basic_lan_hu) :
                        getApi(AppConfig.getShopGateWayHost(), R.string.business_order_get_shop_basic))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String route) {
                        showToast("获取定位信息失败,请重试");
                        finishTransparent();
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String position = jsonObject.optString("position");
                            String[] pos = position.split(",");
                            if (pos.length == 2) {
                                LocationClient.saveLocationForSDK(OrderPaymentActivity.this, pos[0], pos[1], "BD09LL");
                            } else {
                                showToast("获取定位信息失败,请重试");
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
                .get();
    }

    /**
     * 获取实时的订单反馈状态
     */
    private void requestFeedbackStatus(String clickOrderId, String clickOrderNo) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", clickOrderId);
        if (businessOrderService != null) {
            jsonObject.put("shopId", businessOrderService.getShopId());
        }
        THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderFeedbackStatusAsync))
                .response(new THHttpPlatFormResponse<FeedBackStatusModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(FeedBackStatusModel feedBackStatusModel) {
                        if (feedBackStatusModel.isCanFeedback()) {
                            if (feedBackStatusModel.isDuty()) {
                                //定责后 已传图调用适配反馈接口
                                if (feedBackStatusModel.isUploadedImg()) {
                                    checkNotAdaptationSwitch(2, clickOrderNo);
                                } else {
                                    showMsgDialog("提示", "该订单已经定责，不能反馈");
                                }
                            } else {
                                //未定责 调用适配反馈接口
                                if (feedBackStatusModel.isUploadedImg()) {
                                    checkNotAdaptationSwitch(1, clickOrderNo);
                                } else {
                                    checkNotAdaptationSwitch(0, clickOrderNo);
                                }
                            }
                        } else {
                            showMsgDialog("提示", feedBackStatusModel.getReason());
                        }
                    }
                })
                .build()
                .get(jsonObject);
    }

    /**
     * 根据开关决定是否走 Flutter 页面
     */
    private void checkNotAdaptationSwitch(int mark, String orderNo) {
        FunctionSwitchManager.getInstance().queryFunctionState(NOT_ADAPTATION_SWITCH_KEY,
                canFlutter -> onNotAdaptationSwitchResult(orderNo, mark, canFlutter));
    }

    /**
     * When the switch is on, opens the Flutter route with query "?orderNo=<no>&mark=<mark>";
     * otherwise opens the native feedback activity with the same two extras. The transparent
     * transition runs in both cases.
     */
    private void onNotAdaptationSwitchResult(String orderNo, int mark, boolean canFlutter) {
        if (canFlutter) {
            openFlutterPage(NOT_ADAPTATION_FEEDBACK_PATH + "?orderNo=" + orderNo + "&mark=" + mark);
        } else {
            Intent intent = new Intent(OrderPaymentActivity.this,
                    TireOrderQuestionFeedbackActivityV2.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("mark", mark);
            startActivity(intent);
        }
        openTransparent();
    }

    /**
     * Splits a route into page name and arguments. The path becomes the page name, and each query
     * parameter becomes a string argument except "thRequestCodeForFlutter", which becomes the
     * request code. Example: "...?orderNo=A1&mark=2" gives arguments {orderNo: "A1", mark: "2"}
     * and request code -1. A missing or unparsable code stays -1. The page opens non-opaque.
     */
    private void openFlutterPage(String routePath) {
        Uri uri = Uri.parse(routePath);
        String pageName = uri.getPath();
        String requestCodeKey = "thRequestCodeForFlutter";
        Map<String, Object> params = new HashMap<>();
        int thRequestCodeForFlutter = -1;
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String key :
                    queryParameterNames) {
                if (requestCodeKey.equals(key)) {
                    String thRequestCodeForFlutterStr = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(thRequestCodeForFlutterStr)) {
                        try {
                            thRequestCodeForFlutter = Integer.parseInt(thRequestCodeForFlutterStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                String param = uri.getQueryParameter(key);
                params.put(key, param);
            }
        }

        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(pageName)
                .arguments(params)
                .opaque(false)
                .requestCode(thRequestCodeForFlutter)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * Passes the switch value straight through as the endpoint choice for the QR lookup.
     */
    private void onAppSwitchResult(String finishPayMessage, IDispatchNotResultCallback callback, boolean canFlutter) {
        showTechnicianQrCode(finishPayMessage, callback, canFlutter);
    }

    /**
     * An asynchronous switch lookup. On, the QR request uses the V2 endpoint; off, the older one.
     */
    private void checkAppSwitch(String finishPayMessage, IDispatchNotResultCallback callback) {
        // APP Bff转Java开关
        String key = "bff2java_app_switch";
        FunctionSwitchManager.getInstance().queryFunctionState(key,
                canFlutter -> onAppSwitchResult(finishPayMessage, callback, canFlutter));
    }

    /**
     * The photo confirm page is started for result with code 1030 and always receives the origin
     * order number, not the checked orders.
     */
    private void openPhotoConfirm(boolean isEdit) {
        Intent intent = new Intent(this, TireOrderPhotoConfirmActivity.class);
        intent.putExtra("orderNo", originOrderNo);
        intent.putExtra("edit", isEdit);
        startActivityForResult(intent, 1030);
        openTransparent();
    }

    /**
     * Sets the base label for each known code; unknown codes leave the current text. For PAY, the
     * refreshTotal call that follows in bindOrderGroups appends the checked count.
     */
    private void refreshPayButtonText() {
        if (payState != null) {
            switch (payState) {
                case "PAY":
                    payButton.setText("收款");
                    break;

                case "INSTALL":
                case "CHECKPWD":
                    payButton.setText("确认安装");
                    break;

                case "PHOTO":
                case "EDITPHOTO":
                    payButton.setText("拍照证实");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Errors while dismissing are only printed and reported to the usability tracker so they do
     * not reach the caller.
     */
    private void dismissPayDialog() {
        try {
            if (payFromDialog != null && payFromDialog.isShowing()) {
                payFromDialog.dismiss();
                payFromDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Installs the checked orders once the user accepts the confirmation.
     */
    private void onInstallConfirmClick(DialogInterface dialog, int which) {
        doShopOrderInstall();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * The payment method in the prompt comes only from the first order of the first group; it is
     * empty when there are no orders.
     */
    private void showInstallConfirm() {
        String payMothed = "";
        if (orderGroups.size() > 0 && orderGroups.get(0).getList().size() > 0) {
            payMothed = orderGroups.get(0).getList().get(0).getPayMothed();
        }
        this.showMsgDialog("提示", "订单将以" + payMothed + "方式确认安装", "确认安装", "取消", this::onInstallConfirmClick, null);
    }

    /**
     * 显示支付密码弹框
     */
    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this, R.style.AlertDialogStyle, this::onPasswordCloseClick, passwordChangedListener);
        }
        passwordDialog.getWindow().setGravity(Gravity.BOTTOM); //设置对话框显示在底部
        passwordDialog.show();
    }

    /**
     * Clearing the field makes the next show start with an empty input.
     */
    private void onPasswordCloseClick(View view) {
        dismissPasswordDialog();
        passwordDialog = null;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends orderId to the endpoint chosen by the switch. Success and failure both show
     * InstallSuccessDialog: failure passes a null response with the error text. Both then run the
     * callback, so the reward request in doShopOrderInstall follows either way.
     */
    private void showTechnicianQrCode(String finishPayMessage, IDispatchNotResultCallback callback, boolean canFlutter) {
        Map<String, String> params = new ArrayMap<>();
        params.put("orderId", orderId);
        int stringResId;
        if (canFlutter) {
            /**新接口**/
            stringResId = R.string.Order_API_getTechnicianQRCode_V2;
        } else {
            /**原接口**/
            stringResId = R.string.Order_API_getTechnicianQRCode;
        }

        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + this.getString(stringResId))
                .response(new THHttpPlatFormResponse<EmployeeQywxResponse>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                        InstallSuccessDialog.newInstance(null, message)
                                .show("OrderPaymentActivity", getSupportFragmentManager());
                        if (callback != null) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void success(EmployeeQywxResponse response) {
                        InstallSuccessDialog.newInstance(response, finishPayMessage)
                                .show("OrderPaymentActivity", getSupportFragmentManager());
                        if (callback != null) {
                            callback.callback();
                        }
                    }
                })
                .build()
                .get(params);
    }

    private void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    /**
     * Posts shop, origin order and code as a form with verification parameters added. A valid code
     * goes straight to the batch install; a rejected one clears the stored code and toasts.
     */
    private void checkInstallCode() {
        Map<String, String> param = new HashMap<>();
        if (businessOrderService != null) {
            param.put("shopId", businessOrderService.getShopId());
        }
        param.put("orderNo", originOrderNo);
        param.put("InstallCode", installCode);

        String API = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_CheckInstallCode);
        THHttpPlatFormRequest.builder(this, API)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        installCode = "";
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        doShopOrderInstall();
                    }
                })
                .build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(API, param));
    }

    /**
     * 门店执行安装
     */
    public void doShopOrderInstall() {
        orderIdList = (ArrayList<String>) getCheckedOrderIds();
        orderNoList = (ArrayList<String>) getCheckedOrderNos();
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderIds", orderIdList);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_order_install_batch))
                .response(new THHttpPlatFormResponse<InstallOrderListModel>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                    }

                    @Override
                    public void success(InstallOrderListModel data) {
                        if (ObjectUtil.checkNull(techRewardHelper)) {
                            techRewardHelper = new TechRewardNavigator();
                        }
                        // Builds the success text. Consigned orders give "确认存胎成功"; base orders add
                        // "确认安装成功", with a comma when text exists. Consigned orders then get the
                        // print instruction appended, so both kinds give all three parts.
                        StringBuilder showText = new StringBuilder();
                        if (ObjectUtil.checkNotNull(data.getConsignOrderIds())) {
                            showText.append("确认存胎成功");
                        }
                        if (ObjectUtil.checkNotNull(data.getBaseOrderIds())) {
                            if (ObjectUtil.checkNotNull(showText.toString())) {
                                showText.append("，");
                            }
                            showText.append("确认安装成功");
                        }
                        if (ObjectUtil.checkNotNull(data.getConsignOrderIds())) {
                            showText.append("，请到S系统打印寄存单。");
                        }

                        // Announces the result in three ways before the QR dialog: an
                        // "orderHasPaid" broadcast with the origin order number, an EventBus
                        // OperationResult, and a refresh of the Flutter order detail.
                        Intent orderFinishPaidIntent = new Intent();
                        orderFinishPaidIntent.setAction("orderHasPaid");
                        orderFinishPaidIntent.putExtra("orderNo", originOrderNo);
                        sendBroadcast(orderFinishPaidIntent);

                        EventBus.getDefault().post(new OperationResult());
                        OrderStatusUtils.updateFlutterOrderDetail(originOrderNo, false);
                        checkAppSwitch(showText.toString(), () -> {
                            //请求技师激励
                            techRewardHelper.getTechRewardByOrder(OrderPaymentActivity.this, orderIdList, null);
                        });
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * The first option sets payer to user and the second to shop; any other view leaves payer
     * unchanged. The server's needPayOrderIds are used when present, otherwise the checked ids.
     * The order numbers always come from the checked orders.
     */
    private void onPayerSelected(List<String> orderIdList, View view) {
        Logger2.i("使用途虎SDK支付");

        if (view.getId() == R.id.ll_from_1) {
            payer = "user";
        } else if (view.getId() == R.id.ll_from_2) {
            payer = "shop";
        }
        orderType = "Normal";
        if (ObjectUtil.checkNotNull(orderIdList)) {
            OrderPaymentActivity.this.orderIdList = (ArrayList<String>) orderIdList;
        } else {
            OrderPaymentActivity.this.orderIdList = (ArrayList<String>) getCheckedOrderIds();
        }
        orderNoList = (ArrayList<String>) getCheckedOrderNos();
        CheckDataBeforePaySwitch();
        if (payFromDialog != null && payFromDialog.isShowing()) {
            payFromDialog.dismiss();
            payFromDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 显示付款人选择弹窗
     */
    private void showPayFromDialog(List<String> orderIdList) {
        try {
            if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
                Logger2.i("使用途虎SDK支付");
                payer = "user";
                orderType = "Normal";
                OrderPaymentActivity.this.orderIdList = (ArrayList<String>) getCheckedOrderIds();
                orderNoList = (ArrayList<String>) getCheckedOrderNos();
                CheckDataBeforePaySwitch();
                return;
            }

            payFromDialog = new PayFromDialog(this, view -> onPayerSelected(orderIdList, view));
            payFromDialog.setOnShowListener(this::onPayDialogShow);
            if (ObjectUtil.checkNotNull(payFromDialog) && !payFromDialog.isShowing()) {
                payFromDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Closes the dialog after 60 * 1000 ms, that is 60 s. The identity check keeps an older timer
     * from closing a newer dialog that replaced this one.
     */
    private void onPayDialogShow(DialogInterface dialogInterface) {
        postDelayed(() -> {
            if (payFromDialog == dialogInterface) {
                dismissPayDialog();
            }
        }, 60 * 1000);
    }

    /**
     * Callback shape for a feedback tap on an order, carrying its id and number.
     */
    public interface FeedBackClickListener {
        void clickFeedBack(String orderId, String orderNo);
    }

    /**
     * Entry point reached after the PAY permissions are granted; it runs the pre-pay check.
     */
    public void CheckDataStartApplyPaySwitch() {
        checkOrderBeforePay();
    }

    /**
     * Collects ids of checked orders, group by group in list order, into a new ArrayList. With
     * nothing checked the list is empty, never null.
     */
    private List<String> getCheckedOrderIds() {
        List<String> ids = new ArrayList<>();
        for (OrderPaymentGroupModel group : orderGroups) {
            for (MergePayOrder mergePayOrder : group.getList()) {
                if (mergePayOrder.isChecked()) {
                    ids.add(mergePayOrder.getOrderId());
                }
            }
        }
        return ids;
    }

    /**
     * Same traversal as getCheckedOrderIds, so index i of both lists refers to the same order.
     */
    private List<String> getCheckedOrderNos() {
        List<String> nos = new ArrayList<>();
        for (OrderPaymentGroupModel group : orderGroups) {
            for (MergePayOrder mergePayOrder : group.getList()) {
                if (mergePayOrder.isChecked()) {
                    nos.add(mergePayOrder.getOrderNo());
                }
            }
        }
        return nos;
    }

    /**
     * Same confirm flow as requestConfirmOrderMessageNew, but on the shop base URL with "ShopId"
     * and "Orders" keys and expanded parameters.
     */
    private void requestConfirmOrderMessage() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        if (businessOrderService != null) {
            params.put("ShopId", businessOrderService.getShopId());
        }
        params.put("Orders", getCheckedOrderIds());
        params = THHttpRequestParamsExpansionHelper.getExpandedParams(params, true);
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(),
                R.string.Order_API_GetConfirmOrderMessage))
                .response(new THHttpPlatFormResponse<List<OrderReturnMessageModel>>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<OrderReturnMessageModel> data) {
                        // With no messages it goes straight to the install prompt; otherwise it
                        // lists the messages and lets "确认安装" continue.
                        if (data == null || data.isEmpty()) {
                            showInstallConfirm();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < data.size(); i++) {
                                sb.append(data.get(i).getOrderNo() + ":" + data.get(i).getReturnMessage() + "\n");
                            }
                            showMsgDialog("提示", sb.toString(), "确认安装", "取消", (dialog, which) -> {
                                showInstallConfirm();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }, null);
                        }
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Gateway version of the install confirmation used by the INSTALL state. It sends the checked
     * ids and shows any server messages before the install prompt.
     */
    private void requestConfirmOrderMessageNew() {
        com.alibaba.fastjson.JSONObject jsonObject = THHttpRequestParamsExpansionHelper.getExpandedParams(null, true);
        jsonObject.put("orderIds", getCheckedOrderIds());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                R.string.Order_API_GetConfirmOrderMessage_New))
                .response(new THHttpPlatFormResponse<List<OrderReturnMessageModel>>() {
                    @Override
                    public void failed(int code, String message, String route) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<OrderReturnMessageModel> data) {
                        // An empty or null reply means nothing to warn about, so the install
                        // prompt opens directly.
                        if (data == null || data.isEmpty()) {
                            showInstallConfirm();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < data.size(); i++) {
                                sb.append(data.get(i).getOrderNo() + ":" + data.get(i).getReturnMessage() + "\n");
                            }
                            showMsgDialog("提示", sb.toString(), "确认安装", "取消", (dialog, which) -> {
                                showInstallConfirm();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }, null);
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

}
