package com.dortemex.android.business.order.detail;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.ralvevia.helper.RalveViaSelectType;
import com.dortemex.android.business.order.detail.model.OrderOperationModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.lib.util.transfer.MessageBus;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import app.callback2.ConfirmCallback;
import event.OperationResult;
import logging.LoadEndNotifier;
import ordercallback.OrderDetailCallback;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback,
        TrackablePage {

    private static final int DEFAULT_STATE = 1;
    @Autowired(name = "orderNo")
    public String orderNoFromH5;
    @Autowired(name = "serviceCode")
    public String serviceCode;
    private String cachedOrderNo;
    private IBusinessOrderService businessOrderService;
    private ILoginDispatch loginDispatch;
    private boolean addJobMode;
    private com.alibaba.fastjson.JSONObject deleteProductParams;
    private boolean cancelFlowStarted;
    private boolean hasRepairInfo;
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_v2_order_detail);

        // Read before any loading starts so the loading style is fixed for this screen.
        mUseNewLoading = MmkvStore.getBoolean(this, "useNewLoading", false);
        RouterHelper.inject(this);
        mLoadTimeObserver = new LoadEndNotifier();
        if (businessOrderService == null) {
            businessOrderService = THServiceManager.get(IBusinessOrderService.class);
        }
        if (loginDispatch == null) {
            loginDispatch = THServiceManager.get(ILoginDispatch.class);
        }
        mLoadTimeObserver.setLoadEndListener(loadTime -> onLoadEnd(loadTime));
        EventBus.getDefault().register(this);
        initTitleBar("订单详情");
        initView();

        // With no extras at all, neither the missing-order alert nor getOrderDetail runs, so the
        // page stays unloaded.
        if (getIntent().getExtras() != null) {
            orderNo = getIntent().getExtras().getString("orderNo");
            cachedOrderNo = getIntent().getStringExtra("string");
            // fromSource is -1 when the caller passes no "from" extra.
            fromSource = getIntent().getIntExtra("from", -1);
            if (!TextUtils.isEmpty(orderNoFromH5)) {
                orderNo = orderNoFromH5;
            }
            if (TextUtils.isEmpty(orderNo)) {
                showAlertWithConfirm("提示", "订单号不存在，请确认订单信息",
                        (dialog, which) -> onOrderNoMissingConfirm(dialog, which));
            } else {
                getOrderDetail();
            }
        }
        // The icon font from assets renders the arrow and warning glyphs in these two views.
        Typeface typeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/iconfont.ttf");
        tv_wiper_arrow.setTypeface(typeface);
        tv_air_filter_warning.setTypeface(typeface);
        // An empty order number yields an empty suffix in the tracking label instead of a failure.
        SensorBuryData.trackShowElement("loaded", "/order/lunbao/detail", "订单详情 - 加载（"
                + (TextUtils.isEmpty(orderNo) ? "" : orderNo.replace("TH", "")) + "）", "");
        // Registered under the "orderDetail" group so onDestroy can drop it with
        // unregisterMsgBusAll.
        MessageBus.getInstance().registerMsgBus("orderDetail", "refresh_order_detail", new ActionCallback() {
            @Override
            public void doAction(Object o) {
                // This only sets a flag. The actual reload happens later, in the activity's
                // refresh handling rather than inside this callback.
                TireOrderDetailActivityV2.setRefreshFlag(TireOrderDetailActivityV2.this, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes every callback in the "orderDetail" group, not just the one registered in
        // onCreate.
        MessageBus.getInstance().unregisterMsgBusAll("orderDetail");
        // Pairs with the register call in onCreate; without it, OperationResult events would keep
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDialogClick(@NonNull String value) {
        // A new parameter object is built on every confirm, with the entered text sent as Remark
        // alongside the current order id and status.
        deleteProductParams = new com.alibaba.fastjson.JSONObject();
        deleteProductParams.put("OrderId", mTireOrderDetailModel.getOrderId());
        deleteProductParams.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        deleteProductParams.put("Remark", value);
        deleteProductParams.put("OrderStatus", mTireOrderDetailModel.getStatus());
        cancelWaitingSubmitProduct(deleteProductParams);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        operationsEvent(adapter, position);
    }

    @Subscribe
    public void onRefreshOrderOperationEvent(OperationResult result) {
        // Any OperationResult reloads the detail, whatever the result holds.
        getOrderDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each flag triggers one refresh and is then cleared. If both are set, detailRefresh runs
        // twice on the same resume.
        if (hasRepairInfo) {
            detailRefresh();
            hasRepairInfo = false;
        }
        if (cancelFlowStarted) {
            detailRefresh();
            cancelFlowStarted = false;
        }
    }

    @Override
    public void operationsEvent(BaseQuickAdapter adapter, int position) {
        List<OrderOperationModel> data = adapter.getData();
        // Positions outside the adapter data are ignored, so a stale click after the list shrinks
        // does nothing.
        if (position < data.size()) {
            // A status of "3" only shows the server tip. The action and the wrench reload at the
            // end are both skipped.
            if ("3".equals(data.get(position).getOpStatus())) {
                showMsgDialog("提示", data.get(position).getTip());
                return;
            }
            switch (data.get(position).getCode()) {
                case "SubmitOrder":
                    //重复点击过滤
                    if (!FastDoubleClickUtils.isFastDoubleClick((int) adapter.getItemId(position))) {
                        SensorBuryData.trackClickElement("submit_click", "/order/detail",
                                "订单详情 - 提交 - " + mTireOrderDetailModel.getOrderCreateType(), "clickElement");
                        submitOrder2();
                    }
                    break;
                case "PayMoneyDeposit":
                    openPayment();
                    break;
                case "AfsDetail":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 查看售后", "clickElement");
                    goAfterSaleDetail();
                    break;
                case "SureStoreTire":
                    // Same page as DepositCheck below, but built on the shop H5 host instead of
                    // the deposit host.
                    String urlCheck = String.format("%s/shoph5-machine/#/tireStorage/tireCheck?orderId=%s&tireNum=%s",
                            getShopH5Host(), orderId, mTireOrderDetailModel.getTotalSvcItemCount());
                    if (businessOrderService != null) {
                        businessOrderService.goWebActivity(this, urlCheck);
                    }
                    break;
                case "SureReceiveTire":
                    showToast("请客户先预约，完成预约后在到店记录里进行扫码核销确认取胎。");
                    break;
                case "CreateOrderStockTask":
                    SensorBuryData.trackClickElement("beihuo_click", "/order/detail",
                            "订单详情 - 备货", "clickElement");
                    createStockTask();
                    break;
                case "EditJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 修改派工", "clickElement");
                    // addJobMode is set before checkPhotoRequirement. It is true only for
                    // AddJobSubmission and false for edit and first dispatch.
                    addJobMode = false;
                    checkPhotoRequirement();
                    break;
                case "CancelJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 取消派工", "clickElement");
                    THDialogHelper.showDialog(this, "提示", "是否取消派工？请确认", "确认",
                            this::dismissAndReload, "取消", BaseDialog::dismiss);
                    break;
                case "AddJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 追加派工", "clickElement");
                    addJobMode = true;
                    checkPhotoRequirement();
                    break;
                case "StockExceptionDetail":
                    if (businessOrderService != null && ObjectUtil.checkNotNull(data.get(position).getUrl())) {
                        businessOrderService.goWebActivity(this, data.get(position).getUrl());
                    }
                    break;
                case "StockExceptionReport":
                    if (businessOrderService != null && ObjectUtil.checkNotNull(data.get(position).getUrl()) && loginDispatch != null) {
                        // Parameters are appended with "&", so the server URL must already carry a
                        // query string.
                        String url = data.get(position).getUrl() + "&userName=" + loginDispatch.getUserName() + "&accountId=" + loginDispatch.getAccountId();
                        businessOrderService.goWebActivity(this, url);
                    }
                    break;
                case "PickingTaskCheck":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 拣货校验", "clickElement");
                    openPickingCheck();
                    break;
                case "CollectingBillForInstall":
                    OrderOperationModel linkUrlModel = data.get(position);
                    String opStatus = linkUrlModel.getOpStatus();
                    // "4" opens code verification as a TMall order, passing the arrival record and
                    // service code. "5" asks the customer to accept first. Both return before the
                    // wrench reload.
                    if ("4".equals(opStatus)) {
                        if (THServiceManager.get(IBusinessOrderService.class) != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("recId", arrivalRecordId);
                            bundle.putString("orderId", orderId);
                            bundle.putString("isTMallOrder", "1");
                            bundle.putString("serviceCode", serviceCode);
                            THServiceManager.get(IBusinessOrderService.class).goToVerifyCode(bundle);
                        }
                        return;
                    } else if ("5".equals(opStatus)) {
                        String url = linkUrlModel.getUrl();
                        THDialogHelper.showDialog(this, "","客户还未验收，验收通过后才能付款安装哦", "去验收", dialog -> goReceiptVerify(url, dialog), "取消", BaseDialog::dismiss);
                        return;
                    } else {
                        // 正常流程埋点
                        LinkedList<String> spuList = new LinkedList<>();
                        // Only items with a non-null pid are collected for tracking, so null
                        // entries are skipped rather than failing.
                        for (OrderItemModel orderItemModel : mTireOrderDetailModel.getOrderItems()) {
                            if (ObjectUtil.checkNotNull(orderItemModel) && ObjectUtil.checkNotNull(orderItemModel.getPid())) {
                                spuList.add(orderItemModel.getPid());
                            }
                        }
                        trackOrderEvent("receiving_installation", "/order/detail", orderId, null, spuList);
                        SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                                "订单详情 - 收款安装", "clickElement");

                        // A Pqsbc order takes priority over a Pqsbc repair order, and only when
                        // neither applies does payment open directly.
                        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getIsPqsbcOrder()) {
                            loadSbcEquity();
                        } else if (mTireOrderDetailModel != null && mTireOrderDetailModel.isPqsbcRepairOrder()) {
                            loadRepairedImageInfo();
                        } else {
                            openPayment();
                        }
                    }
                    break;
                case "DepositCheck":
                    String checkWarehouseUrl = String.format("%s/shoph5-machine/#/tireStorage/tireCheck?orderId=%s&tireNum=%s",
                            getDepositH5Host(), orderId, mTireOrderDetailModel.getTotalSvcItemCount());
                    if (businessOrderService != null) {
                        businessOrderService.goWebActivity(this, checkWarehouseUrl);
                    }
                    break;
                case "DepositRenew":
                    renewDeposit();
                    break;
                case "BatchJobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 批量派工", "clickElement");
                    if (mTireOrderDetailModel != null) {
                        dispatchOrder(2);
                    }
                    break;
                case "DepositReport":
                    String checkFormUrl = String.format("%s/shoph5-machine/#/tireStorage/tireStorageReport?orderId=%s", getShopH5Host(), orderId);
                    if (businessOrderService != null) {
                        businessOrderService.goWebActivity(this, checkFormUrl);
                    }
                    break;
                case "WholeCancelOrder":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 取消订单", "clickElement");
                    cancelWaitingProduct();
                    break;
                case "CancelSubmitOrder":
                    loadCancelReasons();
                    break;
                case "JobSubmission":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 派工", "clickElement");
                    // A blocked pickup/delivery order stops here, before addJobMode changes and
                    // before the wrench reload.
                    if (isPickupDeliveryOrderBlocked()) {
                        return;
                    }
                    addJobMode = false;
                    checkPhotoRequirement();
                    break;
                case "CreateDelegate":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 创建委托单", "");
                    createDelegateOrder();
                    break;
                case "CancelOrder":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 取消订单", "clickElement");
                    showCancelOrderDialog();
                    break;
                case "MakePhone":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 电联负责人", "clickElement");
                    loadResponsiblePerson();
                    break;
                case "OrderRePay":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 重新支付", "clickElement");
                    revertCaseOrder();
                    break;
                case "TakeStock":
                    SensorBuryData.trackClickElement("purchase_click", "/order/detail",
                            "订单详情 - 采购", "clickElement");
                    takeStockForOrder();
                    break;
                case "ConfirmReceived":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 确认收货", "clickElement");
                    loadDeliveryCode();
                    break;
                case "OrderAccountItem":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 结算明细", "clickElement");
                    openSettlement();
                    break;
                case "NewOrderSettleComplete":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 查看结算金额", "clickElement");
                    openFinanceCheckout();
                    break;
                case "ConfirmOrderAccountCheck":
                    SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail",
                            "订单详情 - 确认对账单", "clickElement");
                    openUnCheckedDetail();
                    break;
                case "StartRalveVia":
                    SensorBuryData.trackClickElement("car_washer_click", "/order/detail",
                            "订单详情 - 洗车机","");
                    new RalveViaSelectType(this, orderId).queryRalveViaType();
                    break;
                default:
                    break;
            }
            // Runs after every case, including default, so each handled click reloads the wrench
            // info. It is skipped only by the early returns: the opStatus "3" tip, the "4"/"5"
            // branches of CollectingBillForInstall and a blocked JobSubmission. All "TH"
            // occurrences are stripped, e.g. "TH12345" becomes "12345".
            loadWrenchInfo(orderNo.replace("TH", ""), 0);
        }
    }
}
