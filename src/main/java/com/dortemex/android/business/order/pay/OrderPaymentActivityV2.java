package com.dortemex.android.business.order.pay;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.MergeOrderV2;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.dortemex.android.business.order.model.OrderReturnMessageModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.adapter.OrderPaymentGroupAdapterV2;
import com.dortemex.android.business.order.pay.dialog.InstallSuccessDialog;
import com.dortemex.android.business.order.pay.dialog.PasswordDialog;
import com.dortemex.android.business.order.pay.model.EmployeeQywxResponse;
import com.dortemex.android.business.order.pay.model.InstallOrderListModel;
import com.dortemex.android.business.order.pay.model.OrderPaymentGroupModelV2;
import com.dortemex.android.business.order.tire.TireOrderPhotoConfirmActivity;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.business.order.utils.TechRewardNavigator;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;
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

import event.OperationResult;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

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
@Route(path = "/order/paymentV2")
public class OrderPaymentActivityV2 extends BaseCommonPayActivity implements TrackablePage {
    /**
     * Page-level analytics properties. initIntentData fills in cuserid through
     * putPagePublicPropertiesToJSONObj, and the tracking framework reads the object back through
     * getTrackProperties.
     */
    private JSONObject trackProperties = new JSONObject();

    /**
     * 不适配反馈flutter页面
     */
    private static final String NOT_ADAPTATION_FEEDBACK_PATH = "/th_flutter_router/businessOrder/notAdaptationFeedBack";
    /**
     * 不适配反馈切换开关key
     */
    private static String NOT_ADAPTATION_FEEDBACK_SWITCH_KEY = "no-adaptation-feedback-switch";

    /**
     * Built in initView and fed the groups list through setNewData in bindOrderGroups. Select-all
     * changes the checked flags directly on the models, so it must call notifyDataSetChanged
     * afterwards.
     */
    private OrderPaymentGroupAdapterV2 groupAdapter;
    /**
     * Read from the launching Intent. It is sent with the pay-detail and QR-code requests, and any
     * listed order with this id is re-ticked on every refreshCheckedTotal.
     */
    private String orderId;
    /**
     * Holds the passcode typed into the grid once it is full. checkInstallCode sends this field,
     * and a failed check resets it to empty.
     */
    private String installCode = "";
    private EmployeeQywxResponse employeeQywxResponse;

    public interface FeedBackClickListener {
        void clickFeedBack(String orderNo, String mark);
    }

    private ButtonBgUi payButton; // 支付
    private TextView totalText; // 底部总金额
    private ImageView selectIcon; // 全选

    /**
     * doubles as the direction of the next select-all tap: when it is true the tap unticks every
     * order except the origin, and when it is false the tap ticks them all. refreshCheckedTotal
     * recomputes it after each change.
     */
    private boolean allChecked = false; // true 表示 按钮显示全选
    /**
     * Sum of both list sizes from the last pay-detail load. refreshCheckedTotal compares the
     * ticked count against it to decide the select-all icon.
     */
    private int totalCount; // 全部订单数

    /**
     * Cleared and rebuilt on each pay-detail load. It holds at most two groups, with the
     * store-visit group (type 1) ahead of the same-user group (type 2) whenever both exist.
     */
    private List<OrderPaymentGroupModelV2> groups = new ArrayList<>(); // 订单分组集合

    /**
     * Only the first server code is kept. It stays null until a load delivers one, and doPay
     * refuses to act with a toast while it is null.
     */
    private String buttonCode; // 右下角按钮点击状态 PAY 收款 PHOTO 拍照 EDITPHOTO 编辑拍照 INSTALL 确认安装 CHECKPWD 输入口令
    /**
     * Built lazily by showPasswordDialog. It is set back to null after a full passcode or a
     * cancel, so the next show creates a fresh dialog.
     */
    private PasswordDialog passwordDialog;      //口令弹窗
    /**
     * Replaced on each showPayFromDialog call and nulled once dismissed. onPayFromDialogShow
     * compares against this reference so that a stale timer cannot close a newer dialog.
     */
    private PayFromDialog payFromDialog;      //支付方弹窗
    private TrackPage trackPage;

    /**
     * Looked up in onCreate and again in checkLogin when missing. Several requests add shopId only
     * when this is non-null.
     */
    private IBusinessOrderService orderService;

    private String userId;
    /**
     * onChanged ignores partial input. onMaxLength fires once the grid is full: it stores the
     * code, starts the server check, then closes the dialog and drops its reference.
     */
    GridPasswordView.OnPasswordChangedListener passwordChangedListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(String psw) {
        }

        @Override
        public void onMaxLength(String psw) {
            // 安装口令
            installCode = psw;
            // checkInstallCode reads the installCode field rather than taking a parameter, so the
            // assignment above must come first.
            checkInstallCode();
            dismissPasswordDialog();
            passwordDialog = null;
        }
    };
    /**
     * Created on the first successful install and used after the QR dialog to look up technician
     * rewards for the installed orders. onDestroy drops it.
     */
    private TechRewardNavigator techRewardHelper;


    /**
     * 打开flutter页面
     *
     * @param h5Url 前端给的路由
     */
    private void openFlutterRoute(String h5Url) {
        // The URI path becomes the FlutterBoost page name and every query parameter except the
        // request code becomes a string argument. For example,
        // "/th_flutter_router/businessOrder/notAdaptationFeedBack?orderNo=A1&mark=2" opens that
        // path with {orderNo: "A1", mark: "2"} and a request code of -1.
        Uri uri = Uri.parse(h5Url);
        String path = uri.getPath();
        // 除请求码外的参数都作为页面参数传递
        Map<String, Object> params = new HashMap<>();
        // 请求码
        int requestCode = -1;
        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames != null) {
            for (String paramName : paramNames) {
                // The request code parameter is consumed here and is not forwarded as a page
                // argument.
                if ("thRequestCodeForFlutter".equals(paramName)) {
                    String value = uri.getQueryParameter(paramName);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            requestCode = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 非请求码参数正常传递
                    params.put(paramName, uri.getQueryParameter(paramName));
                }
            }
        }

        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(path)
                .arguments(params)
                .opaque(false) //是否透明
                .requestCode(requestCode)
                .build();
        // Opens the page through the shared FlutterBoost instance; the options carry a non-opaque
        // page and the request code.
        FlutterBoost.instance().open(options);
    }

    /**
     * 绑定订单集合
     *
     * @param combineUserOrderList
     * @param combineReceiveOrderList
     * @param buttonCodes
     */
    private void bindOrderGroups(List<MergeOrderV2> combineUserOrderList, List<MergeOrderV2> combineReceiveOrderList, List<String> buttonCodes) {
        // 计算订单总数
        totalCount = combineUserOrderList.size() + combineReceiveOrderList.size();

        // 到店订单
        if (!combineReceiveOrderList.isEmpty()) {
            // A group is built only for a non-empty list. When both lists are empty, groups stays
            // empty, doPay returns silently and select-all shows a toast. The count is part of the
            // header text, e.g. "共有 3 笔" for three orders.
            groups.add(new OrderPaymentGroupModelV2("该订单到店记录下，共有 " + combineReceiveOrderList.size() + " 笔可合并收银订单", combineReceiveOrderList, 1));
        }
        // 用户名下关联订单
        if (!combineUserOrderList.isEmpty()) {
            groups.add(new OrderPaymentGroupModelV2("该用户名下(另)关联 " + combineUserOrderList.size() + " 笔可合并收银订单", combineUserOrderList, 2));
        }
        // 取第一个按钮状态，更新按钮文字
        if (buttonCodes != null && buttonCodes.size() > 0) {
            Logger2.i(buttonCodes.toString());
            this.buttonCode = buttonCodes.get(0);
            updatePayButtonText();
        }

        // Runs before setNewData so that the origin order is already ticked on its model when the
        // adapter first binds, and the total and icon match the list.
        refreshCheckedTotal();
        groupAdapter.setNewData(groups);
    }

    /**
     * 查询开关，决定技师二维码使用的接口版本
     */
    private void checkCashierSwitch(final String title, IDispatchNotResultCallback callback) {
        // The switch query is asynchronous. Its boolean picks the V2 or the older technician QR
        // endpoint in showTechnicianQrCode, and the callback is passed through untouched.
        FunctionSwitchManager.getInstance().queryFunctionState("bff2java_app_switch", aBoolean -> handleQrCodeSwitch(title, callback, aBoolean));
    }

    private void handleQrCodeSwitch(String title, IDispatchNotResultCallback callback, boolean aBoolean) {
        showTechnicianQrCode(title, callback, aBoolean);
    }

    private void checkFeedbackSwitch(final int mark, final String orderNo) {
        // The switch decides between the Flutter feedback page (true) and the native feedback
        // activity (false). The mark value is passed to either page unchanged.
        FunctionSwitchManager.getInstance().queryFunctionState(NOT_ADAPTATION_FEEDBACK_SWITCH_KEY, aBoolean -> goFeedbackPage(orderNo, mark, aBoolean));
    }

    /**
     * flutter或native 的不适配反馈页
     *
     * @param orderNo  订单号
     * @param mark     是否上传图片
     * @param useFluter
     */
    private void goFeedbackPage(String orderNo, int mark, boolean useFluter) {
        // mark comes from checkFeedbackStatus: 0 when nothing has been reported yet, 1 when images
        // exist but no feedback, and 2 for a re-evaluation. The Flutter route passes orderNo and
        // mark as query parameters, which openFlutterRoute turns into string arguments.
        if (useFluter) {
            openFlutterRoute(NOT_ADAPTATION_FEEDBACK_PATH + "?orderNo=" + orderNo + "&mark=" + mark);
        } else {
            Intent intent = new Intent(OrderPaymentActivityV2.this, TireOrderQuestionFeedbackActivityV2.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("mark", mark);
            startActivity(intent);
        }
        // Applies the transparent transition after either page is started.
        openTransparent();
    }

    @Override
    public void CheckDataBeforePaySwitch() {
        // orderType "Normal" uses the refactored cashier-token request; any other type calls
        // getCashierToken. The payer dialog and the isHKG path both set "Normal" just before
        // calling this, so they always take the first branch.
        if (TextUtils.equals(orderType, "Normal")) {
            getOrderRefactorCashierToken();
        } else {
            getCashierToken();
        }
    }

    /**
     * Entry point once the payment permissions are granted. It starts the pay pre-check.
     */
    public void CheckDataStartApplyPaySwitch() {
        requestApplyPay();
    }

    /**
     * 安装
     */
    public void doShopOrderInstall() {
        // Snapshots the current ticks into orderIdList and orderNoList before the request. The
        // success callback hands that same orderIdList to the technician reward lookup. The casts
        // hold because both getters build an ArrayList.
        orderIdList = (ArrayList<String>) getCheckedOrderIds();
        orderNoList = (ArrayList<String>) getCheckedOrderNos();
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderIds", orderIdList);
        THHttpPlatFormRequest
                .builder(OrderPaymentActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.API_order_install_batch))
                .response(new THHttpPlatFormResponse<InstallOrderListModel>() {
                    @Override
                    public void success(final InstallOrderListModel response) {
                        if (ObjectUtil.checkNull(techRewardHelper)) {
                            techRewardHelper = new TechRewardNavigator();
                        }
                        // Builds the QR dialog title from what the server confirmed. With both id
                        // lists passing checkNotNull it reads "确认存胎成功，确认安装成功" followed by the
                        // consignment notice; with only base orders it is just "确认安装成功".
                        StringBuilder sb = new StringBuilder();
                        if (ObjectUtil.checkNotNull(response.getConsignOrderIds())) {
                            sb.append("确认存胎成功");
                        }
                        if (ObjectUtil.checkNotNull(response.getBaseOrderIds())) {
                            if (ObjectUtil.checkNotNull(sb.toString())) {
                                sb.append("，");
                            }
                            sb.append("确认安装成功");
                        }
                        if (ObjectUtil.checkNotNull(response.getConsignOrderIds())) {
                            sb.append("，请到S系统打印寄存单。");
                        }
                        // Tells other screens that the origin order changed: an "orderHasPaid"
                        // broadcast, an OperationResult on EventBus, and a Flutter order-detail
                        // update.
                        Intent intent = new Intent();
                        intent.setAction("orderHasPaid");
                        intent.putExtra("orderNo", originOrderNo);
                        sendBroadcast(intent);
                        EventBus.getDefault().post(new OperationResult());
                        OrderStatusUtils.updateFlutterOrderDetail(originOrderNo, false);

                        // showTechnicianQrCode invokes the callback after both success and
                        // failure, so the reward lookup runs once the QR request finishes either
                        // way.
                        checkCashierSwitch(sb.toString(), () -> techRewardHelper.getTechRewardByOrder(OrderPaymentActivityV2.this, orderIdList, null)); // 弹出技师二维码，之后查询技师奖励
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showToast(msg);
                    }
                }).build().postBody(params);
    }

    /**
     * 获取收银台token并跳转收银台
     */
    public void getOrderRefactorCashierToken() {
        // Maps the order type to a payment type. "Batch" gives SETTLEMENT. "UAuth" gives
        // OFFBOOKPAY and rewrites orderType to "Normal" before it is sent. Anything else gives PAY
        // for payer "user" and DAIFU for any other payer, including null. For example, status 7
        // sets BigCustomer with payer user and so sends PAY.
        String paymentType;
        if ("Batch".equals(orderType)) {
            paymentType = "SETTLEMENT";
        } else if ("UAuth".equals(orderType)) {
            orderType = "Normal";
            paymentType = "OFFBOOKPAY";
        } else {
            paymentType = "user".equals(payer) ? "PAY" : "DAIFU";
        }
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderIds", orderIdList);
        params.put("userId", "00000000-0000-0000-0000-000000000000");
        params.put("terminalType", "Android");
        params.put("source", "APP");
        params.put("sense", "LANHU_PAY_DETAIL");
        params.put("returnUrl", "shop://payment.example/H5PayResult");
        params.put("paySource", "lanHu");
        // shopId is added only when the order service is registered.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        params.put("operator", AppConfig.operator);
        // The QiPeiLong request sends the Channel flag in place of orderType and paymentType.
        if (isQPl) {
            params.put("Channel", "QiPeiLong");
        } else {
            params.put("orderType", orderType);
            params.put("paymentType", paymentType);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getString(R.string.order_lan_hu_pay_token))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String cashierUrl = jsonObj.optString("cashierUrl");
                            String sumMoney = jsonObj.optString("sumMoney");
                            // optString yields "" for a missing key, so a missing, empty or
                            // literal "null" cashier URL ends in a retry toast instead of opening
                            // the cashier.
                            if (!TextUtils.isEmpty(cashierUrl) && !"null".equals(cashierUrl)) {
                                Logger2.i(originOrderNo + " 开始调用收银台支付 ");
                                // Hands the cashier everything needed to show the result: both
                                // selection lists, the origin order, recId, the returned sum,
                                // payer, type and the orders collected by filterUninstallOrders.
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("orderList", orderNoList);
                                bundle.putStringArrayList("orderIdList", orderIdList);
                                bundle.putString("orderNo", originOrderNo);
                                bundle.putString("recId", recId);
                                bundle.putString("amount", sumMoney);
                                bundle.putString("payer", payer);
                                bundle.putString("orderType", orderType);
                                bundle.putBoolean("isQPL", isQPl);
                                bundle.putStringArrayList("unInstallOrderList", unInstallOrderList);
                                THServiceManager.get(IBusinessOrderService.class)
                                        .goCashier(OrderPaymentActivityV2.this, false, bundle, cashierUrl);
                            } else {
                                showToast("请重试");
                            }
                        } catch (JSONException e) {
                            // A malformed token response is only reported to usability tracking
                            // when that service exists; the user sees no message.
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showMsgDialog("提示", msg);
                    }
                }).build().postBody(params);
    }

    /**
     * 支付前先检查是否可以继续支付
     */
    private void requestApplyPay() {
        // Checks with the server whether the ticked orders can be paid now, then routes on
        // resultStatus.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("recId", recId);
        params.put("source", "APP");
        params.put("sense", "LANHU_PAY_DETAIL");
        // Captured once and reused after the response, so ticks changed while the request is in
        // flight do not alter what filterUninstallOrders compares.
        final List<String> checkedOrderIds = getCheckedOrderIds();
        if (ObjectUtil.checkNotNull(checkedOrderIds)) {
            params.put("orderIds", checkedOrderIds);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getString(R.string.API_OrderRefactorCheckOrderBeforePay))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        final JSONObject totalObj;
                        try {
                            totalObj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                            return;
                        }
                        try {
                            // Orders the server says still need payment. filterUninstallOrders
                            // returns early when checkNull reports this list missing.
                            final List<String> needPayOrderIds = JSON.parseArray(totalObj.optString("needPayOrderIds"), String.class);
                            filterUninstallOrders(checkedOrderIds, needPayOrderIds);

                            // Any exception raised while the response is handled, for example an
                            // absent or malformed message list, ends in a retry toast.
                            switch (totalObj.optInt("resultStatus")) {
                                // Without alerts, status 1 goes straight to the payer dialog.
                                // Otherwise each alert becomes an "orderNo:message" line, e.g.
                                // "A1:msg\nA2:msg\n", and the "继续收款" button continues to the payer
                                // dialog while "取消" does nothing.
                                case 1:
                                    List<OrderReturnMessageModel> alertMessages = JSON.parseArray(totalObj.optString("AlertRemindMessageArrList"), OrderReturnMessageModel.class);
                                    if (alertMessages == null || alertMessages.isEmpty()) {
                                        showPayFromDialog(needPayOrderIds);
                                    } else {
                                        String s = "";
                                        for (int i = 0; i < alertMessages.size(); i++) {
                                            s += alertMessages.get(i).getOrderNo() + ":" + alertMessages.get(i).getReturnMessage() + "\n";
                                        }
                                        showMsgDialog("提示", s, "继续收款", "取消", (dialog, which) -> {
                                            showPayFromDialog(needPayOrderIds);
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }, null);
                                    }
                                    break;
                                // Blocking messages only: they are listed one line per order, and
                                // the dialog offers no way to continue.
                                case 2:
                                    List<OrderReturnMessageModel> returnMessages = JSON.parseArray(totalObj.optString("ReturnMessageArrList"), OrderReturnMessageModel.class);
                                    String content = "";
                                    for (int i = 0; i < returnMessages.size(); i++) {
                                        content += returnMessages.get(i).getOrderNo() + ":" + returnMessages.get(i).getReturnMessage() + "\n";
                                    }
                                    showMsgDialog("提示", content);
                                    break;
                                // 已支付
                                case 3:
                                    // Already paid: opens the result page with the current
                                    // selection and closes this screen.
                                    Intent resultIntent = new Intent(OrderPaymentActivityV2.this, H5PayResultActivity.class);
                                    resultIntent.putExtra("orderNo", originOrderNo);
                                    resultIntent.putExtra("orderList", (ArrayList<String>) getCheckedOrderNos());
                                    resultIntent.putExtra("orderIdList", (ArrayList<String>) getCheckedOrderIds());
                                    resultIntent.putExtra("orderType", orderType);
                                    startActivity(resultIntent);
                                    finish();
                                    break;
                                case 4:
                                    // Shows the technician QR dialog with an empty title and no
                                    // follow-up callback.
                                    checkCashierSwitch("", null);
                                    break;
                                case 5:
                                    doShopOrderInstall();
                                    break;
                                case 6:
                                    openPhotoConfirm(true);
                                    break;
                                // 大客户
                                case 7:
                                    // Skips the payer dialog. With payer forced to "user",
                                    // getOrderRefactorCashierToken sends paymentType PAY for this
                                    // BigCustomer order.
                                    payer = "user";
                                    orderType = "BigCustomer";
                                    orderIdList = (ArrayList<String>) getCheckedOrderIds();
                                    orderNoList = (ArrayList<String>) getCheckedOrderNos();
                                    getOrderRefactorCashierToken();
                                    break;
                                case 8:
                                    // Uses orderType "UAuth", so the token request sends
                                    // OFFBOOKPAY with orderType rewritten to Normal. Alerts get
                                    // the same continue-or-cancel confirmation as status 1.
                                    List<OrderReturnMessageModel> uAuthAlertMessages = JSON.parseArray(totalObj.optString("AlertRemindMessageArrList"), OrderReturnMessageModel.class);
                                    if (uAuthAlertMessages == null || uAuthAlertMessages.isEmpty()) {
                                        orderType = "UAuth";
                                        orderIdList = (ArrayList<String>) getCheckedOrderIds();
                                        orderNoList = (ArrayList<String>) getCheckedOrderNos();
                                        getOrderRefactorCashierToken();
                                    } else {
                                        String alertText = "";
                                        for (int i = 0; i < uAuthAlertMessages.size(); i++) {
                                            alertText += uAuthAlertMessages.get(i).getOrderNo() + ":" + uAuthAlertMessages.get(i).getReturnMessage() + "\n";
                                        }
                                        showMsgDialog("提示", alertText,
                                                "继续收款", "取消", (dialog, which) -> {
                                                    orderType = "UAuth";
                                                    orderIdList = (ArrayList<String>) getCheckedOrderIds();
                                                    orderNoList = (ArrayList<String>) getCheckedOrderNos();
                                                    getOrderRefactorCashierToken();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                },
                                                null);
                                    }
                                    break;
                                // Also reached when resultStatus is missing, since optInt then
                                // returns 0.
                                default:
                                    showToast("支付异常，请重试");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("支付异常，请重试");
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showToast(msg);
                    }
                }).build().postBody(params);
    }

    /**
     * 更新选择框状态所变化的 总价、全选按钮图标等
     */
    private void refreshCheckedTotal() {
        // Recomputes the ticked count, the total money, the select-all icon and the PAY button
        // label from the models in groups.
        double totalMoney = 0;
        int checkedCount = 0;
        String currency = "";
        // 控制全选显示
        for (OrderPaymentGroupModelV2 orderPaymentGroupModel : groups) {
            for (MergeOrderV2 mergeOrder : orderPaymentGroupModel.getList()) {
                // Overwritten on every order, so the currency shown is that of the last order
                // visited.
                currency = mergeOrder.getCurrency();
                // The origin order, matched by number or by id, is re-ticked on every pass, so no
                // toggle can leave it unticked.
                if (TextUtils.equals(originOrderNo, mergeOrder.getOrderNo())) {
                    // 当前订单必选
                    mergeOrder.setChecked(true);
                }
                if (TextUtils.equals(orderId, mergeOrder.getOrderId())) {
                    // 当前订单必选
                    mergeOrder.setChecked(true);
                }
                if (mergeOrder.isChecked()) {
                    checkedCount++;
                    totalMoney += mergeOrder.getSumMoney();
                }
            }
        }

        // Equal counts mean everything is ticked. With no orders at all, 0 equals 0 and the
        // checked icon is shown.
        if (checkedCount == totalCount) {
            allChecked = true;
        } else {
            allChecked = false;
        }
        if (allChecked) {
            selectIcon.setImageResource(R.drawable.business_base_icon_checkbox_checked);
        } else {
            selectIcon.setImageResource(R.drawable.business_base_icon_checkbox_uncheck);
        }

        // Amounts are summed as returned and divided by 100 before formatting, e.g. 12050 plus
        // 3000 gives 150.5.
        totalText.setText(CommonUtils2.formatPrice(totalMoney / 100, currency));

        // 如果是收款按钮，显示选中订单数
        if (TextUtils.equals(buttonCode, "PAY")) {
            StringBuilder sb = new StringBuilder();
            sb.append("收款").append("(").append(checkedCount).append(")");
            payButton.setText(sb.toString());
        }
    }

    /**
     * 检查是否登陆
     *
     */
    private boolean checkLogin() {
        // Lazily looks up the order service. When the user is not logged in, it shows a toast,
        // opens login, exits the app and returns false so doPay stops.
        if (orderService == null) {
            orderService = THServiceManager.get(IBusinessOrderService.class);
        }
        if (!orderService.getIsLogin()) { // 没登录
            ToastUtil2
                    .getInstance()
                    .showCenterToast(getApplicationContext(), "为了你的账户安全，请您重新登录");

            if (orderService != null) {
                orderService.goLoginSelectUserType();
            }
            BaseApplication.getInstance().exitApp();
            return false;
        }
        return true;
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // All four extras may be absent. cuserid is tracked as an empty string when userId is
        // missing.
        userId = intent.getStringExtra("userId");
        originOrderNo = intent.getStringExtra("orderNo");
        orderId = intent.getStringExtra("orderId");
        // 识别码
        recId = intent.getStringExtra("recId");
        putPagePublicPropertiesToJSONObj("cuserid", ObjectUtil.checkNotNull(userId) ? userId : "");
    }

    private void initListener() {
        // 支付
        payButton.setOnClickListener(this::onPayClick);
        // 全选
        selectIcon.setOnClickListener(this::onSelectAllClick);
    }

    private void initTitleBar() {
        View headView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews mTitleBar = new TitleBarViews(headView);
        mTitleBar.titleView.setText("收银单");
        mTitleBar.backContainer.setVisibility(View.VISIBLE);
        // Close behaves like the back key: it posts OperationResult and then finishes with the
        // alpha transition.
        mTitleBar.backContainer.setOnClickListener(this::onCloseClick);
        mTitleBar.tvText.setVisibility(View.VISIBLE);
        mTitleBar.tvText.setText("刷新");
        // Refresh reloads pay detail, which replaces the models in groups. Local ticks give way to
        // the fresh data, apart from the origin order, which refreshCheckedTotal ticks again.
        mTitleBar.tvText.setOnClickListener(this::onRefreshClick);
        setTitleBarColor(mTitleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        payButton = (ButtonBgUi) findViewById(R.id.btn_pay);
        totalText = (TextView) findViewById(R.id.tv_total);
        selectIcon = (ImageView) findViewById(R.id.iv_select);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_order_group_list);
        // The adapter receives originOrderNo when it is constructed, so initIntentData must run
        // before this. Check changes come back through onCheckChanged.
        groupAdapter = new OrderPaymentGroupAdapterV2(this::onCheckChanged, originOrderNo);
        // Tapping an order row checks its feedback status before any feedback page opens.
        groupAdapter.setOnClickOrderItem((clickedOrderId, orderNo) -> checkFeedbackStatus(clickedOrderId, orderNo));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(groupAdapter);
        recyclerView.setHasFixedSize(true);
    }


    /**
     * 确认安装前获取提示信息
     */
    private void requestInstallConfirm() {
        // Fetches warnings for the ticked orders before installing. An empty or null list goes
        // straight to the install dialog. Otherwise the warnings are listed one per line, and
        // "确认安装" leads to the install dialog as a second confirmation.
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(null, true);
        params.put("orderIds", getCheckedOrderIds());
        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_GetConfirmOrderMessage_New))
                .response(new THHttpPlatFormResponse<List<OrderReturnMessageModel>>() {
                    @Override
                    public void success(List<OrderReturnMessageModel> response) {
                        if (response == null || response.isEmpty()) {
                            showInstallConfirmDialog();
                        } else {
                            String s = "";
                            for (int i = 0; i < response.size(); i++) {
                                s += response.get(i).getOrderNo() + ":" + response.get(i).getReturnMessage() + "\n";
                            }
                            showMsgDialog("提示", s, "确认安装", "取消", (dialog, which) -> {
                                showInstallConfirmDialog();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }, null);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showToast(msg);
                    }
                }).build().postBody(params);
    }


    /**
     * 关闭
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Posted before finishing so that listening screens can refresh.
        EventBus.getDefault().post(new OperationResult());
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View view) {
        loadPayDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开拍照页面
     */
    private void openPhotoConfirm(boolean edit) {
        // Opens the photo page for the origin order, in edit mode when edit is true, and starts it
        // for a result with request code 0x0406.
        Intent photoIntent = new Intent(this, TireOrderPhotoConfirmActivity.class);
        photoIntent.putExtra("orderNo", originOrderNo);
        photoIntent.putExtra("edit", edit);
        startActivityForResult(photoIntent, 0x0406);
        openTransparent();
    }

    /**
     * 关闭安装口令弹框
     */
    private void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    /**
     * 确认安装
     *
     * @param dialog
     * @param which
     */
    @SensorsDataInstrumented
    private void onInstallConfirm(DialogInterface dialog, int which) {
        // Second confirmation step of the INSTALL flow; it starts the batch install for the ticked
        // orders.
        doShopOrderInstall();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 校验安装口令
     */
    private void checkInstallCode() {
        // Sent as a form body built by expandedVerificationParams. On success the install runs for
        // the ticked orders; on failure installCode is cleared and the server message is shown.
        Map<String, String> params = new HashMap<>();
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        params.put("orderNo", originOrderNo);
        params.put("InstallCode", installCode);
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_CheckInstallCode);
        THHttpPlatFormRequest.builder(OrderPaymentActivityV2.this, api)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        doShopOrderInstall();
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        installCode = "";
                        showToast(msg);
                    }
                }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
    }

    /**
     * 选中的订单中不在需支付列表里的订单，记为未安装订单
     */
    private void filterUninstallOrders(List<String> originCheckedOrderIds, List<String> canNotInstallOrderIds) {
        // Keeps the checked ids that are absent from the second list. For example, checked [a, b,
        // c] and need-pay [a] give [b, c]. unInstallOrderList is replaced only when the result
        // passes checkNotNull, otherwise the previous value stays.
        if (ObjectUtil.checkNull(canNotInstallOrderIds)) {
            return;
        }

        try {
            ArrayList<String> temp = new ArrayList<>();
            for (String checkedOrderId : originCheckedOrderIds) {
                if (!canNotInstallOrderIds.contains(checkedOrderId)) {
                    temp.add(checkedOrderId);
                }
            }
            if (ObjectUtil.checkNotNull(temp)) {
                unInstallOrderList = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求定位信息
     */
    private void requestLocation() {
        // Asks for a single fix. On success it saves the coordinates in BD09; on error it falls
        // back to the shop position from the server.
        LocationClient.getOneShotClient(this, new LocationClient.LocationCallback() {
            @Override
            public void onLocationOK(String sheng, String shi, String quxian, String lat, String lon) {
                LocationClient.saveLocationForSDK(OrderPaymentActivityV2.this, lat, lon, "BD09");
            }

            @Override
            public void onLocationError() {
                Logger2.e("定位失败");
                fetchShopLocation();
            }
        }, "bd09").getLocation();
    }

    /**
     * 检查定位权限，如果已经拥有定位权限，则请求定位
     */
    private void checkLocationPermission() {
        // 定位
        PermissionRequester.requestLocation(this, new PermissionResultListener() {
            // Location is requested only once the permission is held. A cancel does nothing, so no
            // location is saved in that case.
            @Override
            public void onHasPermission() {
                requestLocation();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
            }
        });
    }

    /**
     * Asks whether the tapped order can take a mismatch report. shopId is added only when the
     * order service is present.
     */
    private void checkFeedbackStatus(final String feedbackOrderId, final String orderNo) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", feedbackOrderId);
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        THHttpRequestParamsExpansionHelper.getExpandedParams(params, true);
        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderFeedbackStatusAsync))
                .response(new THHttpPlatFormResponse<FeedBackStatusModel>() {
                    // Routes on three flags. If feedback is not allowed, the server reason is
                    // shown. If duty is assigned with images uploaded, the result is mark 2. If
                    // duty is assigned without images, a refusal dialog appears. Without duty,
                    // uploaded images give mark 1 and none give mark 0.
                    @Override
                    public void success(FeedBackStatusModel response) {
                        // 是否可以反馈 （Status）
                        if (response.isCanFeedback()) {
                            // 是否已经定责 （IsDuty）
                            if (response.isDuty()) {
                                // 是否已上传图片 （IsUploadedImg）
                                if (response.isUploadedImg()) {
                                    // 重新评价
                                    checkFeedbackSwitch(2, orderNo);
                                } else {
                                    // 已定责，不能反馈
                                    showMsgDialog("提示", "该订单已经定责，不能反馈");
                                }
                            } else {
                                if (response.isUploadedImg()) {
                                    // 已上传问题图片，但还未反馈问题（跳反馈页回显可继续反馈问题）
                                    checkFeedbackSwitch(1, orderNo);
                                } else {
                                    // 既没有反馈图片 也没有反馈问题
                                    checkFeedbackSwitch(0, orderNo);
                                }
                            }
                        } else {
                            // 不可以反馈（显示Reason的内容）
                            showMsgDialog("提示", response.getReason());
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showToast(msg);
                    }
                }).build().get((Map) params);
    }

    /**
     * Requests the mergeable orders and the button codes for orderId in the pay-detail context.
     */
    private void loadPayDetail() {
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(null, true);
        //模块 收银单
        params.put("sense", "LANHU_PAY_DETAIL");
        //来源 APP
        params.put("source", "APP");
        params.put("orderId", orderId);
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        THHttpPlatFormRequest
                .builder(OrderPaymentActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.order_lan_hu_pay_detail))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // 清空所有组
                            groups.clear();
                            // A missing array is read as an empty one.
                            List<MergeOrderV2> combineUserOrderList = JSON.parseArray(jsonObj.optString("combineUserOrderList", "[]"), MergeOrderV2.class);
                            List<MergeOrderV2> combineReceiveOrderList = JSON.parseArray(jsonObj.optString("combineReceiveOrderList", "[]"), MergeOrderV2.class);
                            List<String> buttons = JSON.parseArray(jsonObj.optString("buttonCodes", "[]"), String.class);
                            // Rebuilds groups, totalCount, buttonCode, totals and the adapter data
                            // in a single step.
                            bindOrderGroups(combineUserOrderList, combineReceiveOrderList, buttons);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        // Without pay detail the screen has nothing to show, so a failure shows
                        // the message and closes it.
                        showToast(msg);
                        finish();
                    }
                }).build().postBody(params);
    }

    /**
     * 当选中的单子变化时
     *
     * @param groupPosition
     */
    private void onCheckChanged(int groupPosition) {
        refreshCheckedTotal();
    }

    /**
     * 获得选择的订单ID
     *
     */
    private List<String> getCheckedOrderIds() {
        // Walks groups in list order and returns a new ArrayList on each call, so callers may cast
        // it to ArrayList and keep it as a snapshot.
        List<String> checkedOrderIds = new ArrayList<>();
        for (OrderPaymentGroupModelV2 data : groups) {
            for (MergeOrderV2 mergeOrder : data.getList()) {
                if (mergeOrder.isChecked()) {
                    checkedOrderIds.add(mergeOrder.getOrderId());
                }
            }
        }
        return checkedOrderIds;
    }

    /**
     * 获得选择的订单号
     *
     */
    private List<String> getCheckedOrderNos() {
        // Same walk as getCheckedOrderIds, so the numbers come out in the same order as the ids.
        List<String> checkedOrderNos = new ArrayList<>();
        for (OrderPaymentGroupModelV2 item : groups) {
            for (MergeOrderV2 mergeOrder : item.getList()) {
                if (mergeOrder.isChecked()) {
                    checkedOrderNos.add(mergeOrder.getOrderNo());
                }
            }
        }
        return checkedOrderNos;
    }

    /**
     * 获取门店定位
     */
    private void fetchShopLocation() {
        // Fallback when the device location fails. The endpoint depends on whether the app channel
        // is 1.
        HashMap<String, String> params = new HashMap<>(1);
        if (orderService != null) {
            params.put("shopId", orderService.getShopId());
        }
        THHttpPlatFormRequest.builder(this,
                com.dortemex.android.business.order.initconfig.AppConfig.getInstance().getAppChannel() == 1 ? getApi(AppConfig.getShopGateWayHost(), R.string.business_order_get_shop_basic_lan_hu) : getApi(AppConfig.getShopGateWayHost(), R.string.business_order_get_shop_basic))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String position = jsonObj.optString("position");
                            // Expects exactly two comma-separated parts, passed in the same
                            // latitude-then-longitude order as requestLocation. For example,
                            // "31.2,121.4" is saved as BD09LL. An empty or malformed value splits
                            // into a different count and ends in a toast.
                            String[] positionArr = position.split(",");
                            if (positionArr.length == 2) {
                                LocationClient.saveLocationForSDK(OrderPaymentActivityV2.this, positionArr[0], positionArr[1], "BD09LL");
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

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showToast("获取定位信息失败,请重试");
                        // A failed shop lookup also closes the screen with the transparent finish.
                        finishTransparent();
                    }
                }).build().get();
    }

    /**
     * 展示技师二维码弹框  如果useV2为true 则请求新的二维码接口
     *
     * @param title
     */
    private void showTechnicianQrCode(final String title, IDispatchNotResultCallback callback, boolean useV2) {
        // Requests the technician QR data for orderId from the endpoint picked by useV2.
        Map<String, String> params = new ArrayMap<>();
        params.put("orderId", orderId);
        int code = useV2 ? R.string.Order_API_getTechnicianQRCode_V2 : R.string.Order_API_getTechnicianQRCode;
        THHttpPlatFormRequest
                .builder(OrderPaymentActivityV2.this, AppConfig.getShopGateWayHost() + getString(code))
                .response(new THHttpPlatFormResponse<EmployeeQywxResponse>() {
                    @Override
                    public void success(EmployeeQywxResponse response) {
                        // On success the dialog shows the response under the given title. On
                        // failure it shows a null response with the error message as its title.
                        // The callback runs in both cases.
                        InstallSuccessDialog.newInstance(response, title).show("OrderPaymentActivityV2", getSupportFragmentManager());
                        // 回调
                        if (callback != null) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String msgDialog) {
                        showToast(msg);
                        InstallSuccessDialog.newInstance(null, msg).show("OrderPaymentActivityV2", getSupportFragmentManager());

                        // 回调
                        if (callback != null) {
                            callback.callback();
                        }
                    }
                }).build().get(params);
    }

    // ======以下是onClick=============================================================================================

    /**
     * 支付
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onPayClick(View view) {
        // Repeat taps on the pay button id within the utility's interval are ignored, but the
        // click is still tracked.
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_pay)) {
            // 防重复点击需要
            doPay();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 全选
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onSelectAllClick(View view) {
        // Sets every order to the opposite of allChecked, except the origin order matched by
        // number. For example, with three orders, only the origin ticked and allChecked false, one
        // tap ticks all three; the next tap unticks the other two.
        SensorBuryData.trackClickElement("allin_click", "/cashier", "收银单 - 全选", "");
        if (groups.size() >= 1) {
            for (OrderPaymentGroupModelV2 orderPaymentGroupModel : groups) {
                for (MergeOrderV2 mergeOrder : orderPaymentGroupModel.getList()) {
                    if (TextUtils.equals(originOrderNo, mergeOrder.getOrderNo())) {
                        // 当前订单必选
                        mergeOrder.setChecked(true);
                        continue;
                    }
                    mergeOrder.setChecked(!allChecked);
                }
            }

            refreshCheckedTotal();
            if (groupAdapter != null) {
                // The flags were changed directly on the models, so the adapter must rebind to
                // show them.
                groupAdapter.notifyDataSetChanged();
            }
        } else {
            showToast("当前没有可合并的订单");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPasswordDialogCancel(View view) {
        // Cancel drops the dialog reference, so the next CHECKPWD tap builds a new dialog.
        dismissPasswordDialog();
        passwordDialog = null;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 支付方
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onPayerSelected(List orderIds, View view) {
        // ll_from_1 sets payer "user" and ll_from_2 sets "shop"; any other view leaves payer
        // unchanged. orderType is forced to "Normal", so the refactored token request follows.
        Logger2.i("使用AcmeSDK支付");
        if (view.getId() == R.id.ll_from_1) {
            // 用户付款
            payer = "user";
        } else if (view.getId() == R.id.ll_from_2) {
            // 门店付款
            payer = "shop";
        }
        orderType = "Normal";
        // Prefers the need-pay ids passed from the pre-check and falls back to the current ticks.
        // orderNoList always comes from the ticks.
        if (ObjectUtil.checkNotNull(orderIds)) {
            orderIdList = (ArrayList) orderIds;
        } else {
            orderIdList = (ArrayList<String>) getCheckedOrderIds();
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
     * 关闭
     */
    private void dismissPayFromDialog() {
        // Dismiss failures are reported to usability tracking when it is available instead of
        // being thrown.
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
     * 显示后一分钟自动关闭
     *
     * @param anInterface
     */
    private void onPayFromDialogShow(DialogInterface anInterface) {
        // Closes the dialog 60000 ms (one minute) after it is shown. The identity check keeps a
        // timer from an older dialog from closing a newer one.
        postDelayed(() -> {
            if (payFromDialog == anInterface) {
                dismissPayFromDialog();
            }
        }, 60000);
    }

    /**
     * 支付逻辑
     */
    private void doPay() {
        // The click is tracked before the login check, so it is counted even when login fails.
        SensorBuryData.trackClickElement("cashier_click", "/cashier", "收银单 - 收款", "");
        if (checkLogin()) {
            // Nothing to pay or install before pay detail has loaded, so the tap is ignored.
            if (groups == null || groups.size() <= 0) {
                return;
            }
            if (null == buttonCode) {
                showToast("接口异常");
                return;
            }
            // Each server button code selects its own flow; any unknown code shows "暂不支持".
            switch (buttonCode) {
                // 收款按钮
                case "PAY":
                    com.alibaba.fastjson.JSONObject buryJson = new com.alibaba.fastjson.JSONObject();
                    if (ObjectUtil.checkNotNull(orderId)) {
                        buryJson.put("orderId", orderId);
                    }
                    if (ObjectUtil.checkNotNull(getBuryData())) {
                        buryJson.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
                    }
                    SensorBuryData.trackClickElement("cashier_button_click", "/cashier", buryJson.toJSONString(), "clickElement");
                    // Payment needs camera, storage and location permissions, requested with
                    // request code 8006. A grant starts the pre-check; a cancel does nothing.
                    PermissionRequester.request(this, new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 8006, "该操作需要相机、定位、读写权限", new PermissionResultListener() {
                        @Override
                        public void onHasPermission() {
                            CheckDataStartApplyPaySwitch();
                        }

                        @Override
                        public void onUserCancelPermission(String... permissions) {

                        }
                    });
                    break;
                // 安装按钮
                case "INSTALL":
                    requestInstallConfirm(); // 安装前确认
                    break;
                case "CHECKPWD":
                    showPasswordDialog();
                    break;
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
        }
    }

    private void updatePayButtonText() {
        if (buttonCode == null) {
            return;
        }
        // INSTALL and CHECKPWD share one label, and so do PHOTO and EDITPHOTO. Unknown codes keep
        // the current text.
        switch (buttonCode) {
            // 收款按钮
            case "PAY":
                payButton.setText("收款");
                break;
            // 安装按钮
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

    /**
     * 展示安装
     */
    private void showInstallConfirmDialog() {
        // The payment method is taken from the first order of the first group, which is the
        // store-visit group when it exists. It stays empty when there are no orders.
        String payMethod = "";
        if (groups.size() > 0 && groups.get(0).getList().size() > 0) {
            payMethod = groups.get(0).getList().get(0).getPayMothed();
        }

        showMsgDialog("提示", "订单将以" + payMethod + "方式确认安装",
                "确认安装", "取消", (dialog, which) -> {
                    onInstallConfirm(dialog, which);
                }, null);
    }

    /**
     * 口令弹框
     */
    private void showPasswordDialog() {
        // Reuses the existing dialog when one is held and sets bottom gravity on every show.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this, R.style.AlertDialogStyle, this::onPasswordDialogCancel, passwordChangedListener);
        }
        passwordDialog.getWindow().setGravity(Gravity.BOTTOM);
        passwordDialog.show();
    }

    /**
     * 支付方弹框
     */
    private void showPayFromDialog(List orderIds) {
        try {
            // When isHKG() is true the payer dialog is skipped: payer is "user", the type is
            // "Normal", and the current ticks are used. The orderIds argument is ignored on this
            // path.
            if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
                Logger2.i("使用AcmeSDK支付");
                payer = "user";
                orderType = "Normal";
                orderIdList = (ArrayList<String>) getCheckedOrderIds();
                orderNoList = (ArrayList<String>) getCheckedOrderNos();
                CheckDataBeforePaySwitch();
                return;
            }
            // A new dialog is built on each call. Its click lambda keeps the given orderIds for
            // onPayerSelected.
            payFromDialog = new PayFromDialog(OrderPaymentActivityV2.this, view -> onPayerSelected(orderIds, view));
            // Showing the dialog arms the one-minute auto-close.
            payFromDialog.setOnShowListener(totalDialog -> onPayFromDialogShow(totalDialog));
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
     * 页面埋点相关设置
     *
     */
    @Override
    public Bundle getTrackBundle() {
        // Page tracking gets userId, or an empty string when it is missing.
        Bundle mBundle = new Bundle();
        mBundle.putString("userId", ObjectUtil.checkNotNull(userId) ? userId : "");
        return mBundle;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * Adds a page-level tracking property. A JSONException is only printed.
     */
    public void putPagePublicPropertiesToJSONObj(String key, Object value) {
        try {
            trackProperties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removePagePublicPropertiesToJSONObj(String key) {
        trackProperties.remove(key);
    }

    @Override
    public void setTrackPage(TrackPage page) {
        trackPage = page;
    }

    /**
     * 埋点
     *
     */
    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getScreenUrl() {
        // Matches the "/cashier" page path used by the click tracking calls in this screen.
        return "/cashier";
    }

    // ======回调======================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout comes before findViewById, the service lookup before any
        // request adds shopId, and the intent data before initView and loadPayDetail, which need
        // originOrderNo and orderId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment_v2); // 收款单
        if (orderService == null) {
            orderService = THServiceManager.get(IBusinessOrderService.class);
        }
        initIntentData();
        initTitleBar();
        initView();
        initListener();
        loadPayDetail();

        // 动态注册支付完成广播
        IntentFilter filter = new IntentFilter();
        // finishPay listens for "orderFinishPaid"; onDestroy unregisters it, so every create is
        // paired with exactly one unregister.
        filter.addAction("orderFinishPaid");
        registerReceiver(finishPay, filter);

        // Gets a location fix for the platform as soon as the screen opens.
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so it does not outlive the activity, and drops the
        // reward helper.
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
        // The receiver registered in onCreate is unregistered after the parent teardown.
        super.onDestroy();
        // 注销广播
        unregisterReceiver(finishPay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the title bar close button. Other keys go to default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new OperationResult());
            finishWithAlphaTransparent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 权限通过后，请求码为6时请求定位
     *
     * @param requestCode
     * @param permissions
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Only request code 6 triggers a location request here; other granted codes are ignored by
        // this method.
        if (requestCode == 6) {
            requestLocation();
        }
    }
}
