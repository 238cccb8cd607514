/*
 * Shows the orders of one car-wash visit, found by recId, as an unpaid list and a paid list, and
 * runs the single bottom action the server configures for them. loadPayOrderList fills both lists,
 * the prompt and the bottom button. A button press goes to checkNodeAndDispatch, which either
 * shows a server-built dialog or branches on the function code into payment, installation or
 * finishing. Paying goes through checkOrderBeforePay, whose resultStatus picks the cashier, the H5
 * result page, a technician QR code, batch installation or photo confirmation. A successful
 * install or finish queries the technician reward and then completes the wash, which may return to
 * the arrive-shop queue. recId, serviceId, nodeKey and arriveStatus must be set before the lazy
 * load or the next reload, because every request reads them from fields.
 */
package com.dortemex.android.business.order.washCar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderReturnMessageModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.H5PayResultActivity;
import com.dortemex.android.business.order.pay.dialog.InstallSuccessDialog;
import com.dortemex.android.business.order.pay.model.EmployeeQywxResponse;
import com.dortemex.android.business.order.pay.model.InstallOrderListModel;
import com.dortemex.android.business.order.tire.TireOrderPhotoConfirmActivity;
import com.dortemex.android.business.order.utils.TechRewardNavigator;
import com.dortemex.android.business.order.washCar.adapter.BuildOrderSettlementAdapter;
import com.dortemex.android.business.order.washCar.dialog.PaymentTypePopupHelper;
import com.dortemex.android.business.order.washCar.model.OrderCarWashPaymentDialogModel;
import com.dortemex.android.business.order.washCar.model.OrderPaymentButtonInfoModel;
import com.dortemex.android.business.order.washCar.model.OrderPaymentInfoModel;
import com.dortemex.android.business.order.washCar.model.OrderPaymentOrderListModel;
import com.dortemex.android.business.order.washCar.model.OrderTagsModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.order.callback.PaymentTypeCallback;

import com.dortemex.android.business.order.washCar.model.CarWashNodeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.json.JSONException;

import ui.refresh.RefreshLayout;

/**
 * Holds both order lists, the server's pay-check result and the order and payment type as mutable
 * fields. Callbacks from several requests read and overwrite these, so the last response to arrive
 * wins.
 */
public class CarWashSettlementFragment extends BaseFragment2 {
    /**
     * Read only in updateBottomButton, so a new value takes effect on the next successful list
     * load. Null or any value other than the three closed-like codes keeps the bottom bar visible.
     */
    private String arriveStatus;
    private ConstraintLayout bottomContent;
    private LinearLayout contentLayout;
    private BuildOrderSettlementAdapter paymentAdapter;

    private LinearLayout waitPaymentLayout;

    /**
     * Paid orders from the last successful load. The whole reference is replaced on each load and
     * handed to paymentAdapter, so adapter positions index this same list in the click listener.
     */
    private List<OrderPaymentInfoModel> paymentOrderList = new ArrayList<>();
    private THEmptyView listEmptyView;
    private THSmartRefreshLayout refreshLayout;
    private THTextButton paymentStatusButton;
    private THButton goPaymentButton;
    private String nodeKey;
    private LinearLayout paymentLayout;
    private String serviceId;
    private String recId;
    /**
     * Set to true only when the reward query reports a reward. It must be true together with
     * operationResult before onResume navigates away, and both are cleared there so the navigation
     * runs once.
     */
    private boolean techRewardChecked;//技师奖励领取成功
    /**
     * Copied from the completion response in completeWashWithDelivery, including a false result,
     * so a failed completion blocks the delayed navigation in onResume.
     */
    private boolean operationResult;//洗车完工返回值
    /**
     * Public and also changed internally: checkOrderBeforePay sets it to "BigCustomer" or "UAuth",
     * and getCashierTokenNew turns "UAuth" into "Normal" before sending it.
     */
    public String orderType;
    /**
     * Derived anew on every getCashierTokenNew call from orderType and the payer title; it is
     * never read from anywhere else.
     */
    private String paymentType;

    /**
     * Unpaid orders from the last load. It is the source of ids for the pay check, the cashier,
     * the photo page and the QR request, where its first entry stands for the single order.
     */
    private List<OrderPaymentInfoModel> waitPaymentOrderList = new ArrayList<>();

    private BuildOrderSettlementAdapter waitPaymentAdapter;

    /**
     * Starts false, so the first onResume after creation does not reload. Once the bottom button
     * has been pressed, every later onResume reloads, which picks up changes made on the cashier,
     * install or dialog pages.
     */
    private boolean needRefresh = false;

    /**
     * Null until checkOrderBeforePay succeeds. getInstallOrderIds drops these ids from the unpaid
     * list, and showPaymentTypePopup refuses to pay while the field is still null.
     */
    private List<String> needPayOrderIds;

    public void setArriveStatus(String arriveStatus) {
        this.arriveStatus = arriveStatus;
    }

    /**
     * serviceId and nodeKey are used only by checkNodeAndDispatch, while recId goes into the list,
     * pay-check, completion and cashier requests.
     */
    public void setData(String recId, String serviceId, String nodeKey) {
        this.recId = recId;
        this.serviceId = serviceId;
        this.nodeKey = nodeKey;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Result string that the server-driven dialog hands back to mean the data changed; a matching
     * result reloads the list, and any other result is ignored.
     */
    private String refreshCallbackKey = "REFRESH";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view tree is built and fully wired by initView before it is returned, so the later
        // load callbacks can assume every view field is set.
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_settlement, null);
        initView(childView);
        return childView;
    }

    /**
     * The first list load happens here and not in onCreateView, so recId only has to be set before
     * the fragment is lazily shown.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadPayOrderList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the bottom button has been used at least once.
        if (needRefresh) {
            loadPayOrderList();
        }
        // The check runs 500 ms after resume, then compares the class name of the top activity
        // with the car-wash main activity from the order service. Navigation happens only when
        // that activity is on top and both the reward and completion flags are true; the flags are
        // cleared first so a later resume does not navigate again.
        MainHandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IBusinessOrderService accountService = THServiceManager.get(IBusinessOrderService.class);
                // Without the order service there is no activity to compare against, so the
                // condition fails and nothing happens.
                final Class landscapeActivity = (accountService != null) ? accountService.getCarWashMainActivity() : null;
                if (techRewardChecked && operationResult &&
                        landscapeActivity != null &&
                        BaseApplication.getInstance().getTopActivity() != null &&
                        TextUtils.equals(BaseApplication.getInstance().getTopActivity().getClass().getName(), landscapeActivity.getName())) {
                    techRewardChecked = false;
                    operationResult = false;
                    goToArriveShopList();
                }
            }
        }, 500);
    }

    private void initView(View sourceView) {
        refreshLayout = sourceView.findViewById(R.id.srl_fos_swipe_refresh_layout);
        listEmptyView = sourceView.findViewById(R.id.et_fos_network_empty);
        bottomContent = sourceView.findViewById(R.id.cl_fos_bottom_content);
        waitPaymentLayout = sourceView.findViewById(R.id.ll_fos_wait_payment);
        paymentLayout = sourceView.findViewById(R.id.ll_fos_payment);
        contentLayout = sourceView.findViewById(R.id.ll_fos_content);
        // Pull-to-refresh runs the same full reload as the first load.
        refreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));//设置 Header
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        paymentStatusButton = sourceView.findViewById(R.id.btn_fos_payment_status);
        goPaymentButton = sourceView.findViewById(R.id.btn_fos_go_payment);
        RecyclerView waitPayment = sourceView.findViewById(R.id.rl_fos_order_wait_payment_list);
        // 列表本身不滚动
        waitPayment.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        waitPaymentAdapter = new BuildOrderSettlementAdapter();
        // Only taps on the order-number view react. An order carrying a tag with code
        // "CarMismatch" first shows the mismatch dialog, whose confirm button opens the detail;
        // any other order opens its detail directly.
        waitPaymentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                // waitPaymentOrderList and the adapter get the same list on each load, so the
                // position maps to the tapped row.
                OrderPaymentInfoModel item = waitPaymentOrderList.get(position);
                if (id == R.id.tv_iosl_order_num) {
                    boolean carDataException = false;
                    if (ObjectUtil.checkNotNull(item.getTags())) {
                        for (OrderTagsModel tagsModel : item.getTags()) {
                            // One matching tag is enough; the loop keeps going, but the flag can
                            // only turn true.
                            if (TextUtils.equals(tagsModel.getCode(), "CarMismatch")) {
                                //车辆信息异常
                                carDataException = true;
                            }
                        }
                    }
                    if (carDataException) {
                        showCarMismatchDialog(item.getOrderNo());
                    } else {
                        JumpHelper.jumpOrderDetail(item.getOrderNo());
                    }
                }
            }
        });
        waitPayment.setAdapter(waitPaymentAdapter);
        // At this point the list is the empty initial one; real rows arrive through setNewData
        // after loading.
        waitPaymentAdapter.addData(waitPaymentOrderList);

        RecyclerView payment = sourceView.findViewById(R.id.rl_fos_order_payment_list);
        // 列表本身不滚动
        payment.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        paymentAdapter = new BuildOrderSettlementAdapter();
        // Same rule as the unpaid list, but it looks the row up in paymentOrderList.
        paymentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                // paymentAdapter is given paymentOrderList on every load, so the positions line
                // up.
                OrderPaymentInfoModel item = paymentOrderList.get(position);
                if (id == R.id.tv_iosl_order_num) {
                    boolean carDataException = false;
                    if (ObjectUtil.checkNotNull(item.getTags())) {
                        for (OrderTagsModel tagsModel : item.getTags()) {
                            if (TextUtils.equals(tagsModel.getCode(), "CarMismatch")) {
                                //车辆信息异常
                                carDataException = true;
                            }
                        }
                    }
                    if (carDataException) {
                        showCarMismatchDialog(item.getOrderNo());
                    } else {
                        JumpHelper.jumpOrderDetail(item.getOrderNo());
                    }
                }
            }
        });
        payment.setAdapter(paymentAdapter);
        paymentAdapter.addData(paymentOrderList);
    }

    /**
     * The layout argument is ignored; finishing the refresh animation is left to the load's
     * success path.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadPayOrderList();
    }

    /**
     * 获得全部待付款订单编号
     */
    private List<String> getWaitPaymentOrderIds() {
        List<String> orderIds = new ArrayList<>();
        for (OrderPaymentInfoModel item : waitPaymentOrderList) {
            orderIds.add(item.getOrderId());
        }
        return orderIds;
    }

    /**
     * Unpaid ids come before paid ids, and duplicates are kept. The result feeds the technician
     * reward query, so it covers every order of the visit.
     */
    private ArrayList<String> getAllOrderIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (OrderPaymentInfoModel item : waitPaymentOrderList) {
            ids.add(item.getOrderId());
        }
        for (OrderPaymentInfoModel item : paymentOrderList) {
            ids.add(item.getOrderId());
        }
        return ids;
    }

    /**
     * 拼出待安装的智能洗车订单
     */
    public List<String> getAllWaitInstallOrderIdList() {
        List<String> waitInstallOrders = new ArrayList<>();
        for (OrderPaymentInfoModel item : waitPaymentOrderList) {
            waitInstallOrders.add(item.getOrderId());
        }
        for (OrderPaymentInfoModel item : paymentOrderList) {
            if (!item.isInstalled()) {
                waitInstallOrders.add(item.getOrderId());
            }
        }
        return waitInstallOrders;
    }

    /**
     * Unpaid orders that the pay check did not list as still needing payment, followed by paid
     * orders not yet installed. Example: unpaid [A, B], needPayOrderIds [A], paid [C not
     * installed] gives [B, C]. Before any pay check needPayOrderIds is null, so no unpaid order is
     * included.
     */
    private List<String> getInstallOrderIds() {
        List<String> list = new ArrayList<>();
        if (ObjectUtil.checkNotNull(waitPaymentOrderList) && ObjectUtil.checkNotNull(needPayOrderIds)) {
            for (OrderPaymentInfoModel orderPaymentInfoModel : waitPaymentOrderList) {
                String orderId = orderPaymentInfoModel.getOrderId();
                if (!needPayOrderIds.contains(orderId)) {
                    list.add(orderId);
                }
            }
        }
        //要去安装的
        List<String> newlist = new ArrayList<>();
        if (ObjectUtil.checkNotNull(list)) {
            newlist.addAll(list);
        }
        for (OrderPaymentInfoModel orderPaymentInfoModel : paymentOrderList) {
            if (!orderPaymentInfoModel.isInstalled()) {
                newlist.add(orderPaymentInfoModel.getOrderId());
            }
        }
        return newlist;
    }

    /**
     * 查询支付订单
     */
    private void loadPayOrderList() {
        JSONObject jsonObject = new JSONObject();
        //只传recId
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest.builder(getActivity(),
                AppConfig.getShopGateWayHost() + BaseApplication.getInstance()
                        .getResources().getString(R.string.business_order_wash_car_pay_order_list))
                .response(new THHttpPlatFormResponse<OrderPaymentOrderListModel>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                // The refresh layout is hidden as well, so pull-to-refresh is gone and the empty
                // view's "刷新" button becomes the only way to retry.
                listEmptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                bottomContent.setVisibility(View.GONE);
                listEmptyView.setEmptyText(errorMsg);
                listEmptyView.setButton("刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPayOrderList();
                    }
                });
                THToast.getInstance().showTHToast(getActivity(), errorMsg);
            }

            @Override
            public void success(OrderPaymentOrderListModel response) {
                // 无订单数据响应，显示空界面
                if (response == null || (!ObjectUtil.checkNotNull(response.getPayOrderInfos()) && !ObjectUtil.checkNotNull(response.getUnPayOrderInfos()))) {
                    listEmptyView.setVisibility(View.VISIBLE);
                    listEmptyView.setEmptyText("暂无订单");
                    listEmptyView.setEmptyImage(R.drawable.uikit_empty_content_full);
                    // Clears any retry button left over from an earlier failure.
                    listEmptyView.setButton(null, null);
                    refreshLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    goPaymentButton.setEnabled(false);
                    goPaymentButton.setButtonEnable(false);
                    return;
                }

                // Restores the views that a previous failure or empty result hid. bottomContent is
                // shown again only through updateBottomButton.
                listEmptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                goPaymentButton.setEnabled(true);
                goPaymentButton.setButtonEnable(true);

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                // A null list becomes an empty list, so the adapters and the id-collecting loops
                // never meet null.
                paymentOrderList = response.getPayOrderInfos();
                if (paymentOrderList == null) {
                    paymentOrderList = new ArrayList<>();
                }
                // Each section is shown only while ObjectUtil reports its list as present.
                if (ObjectUtil.checkNotNull(paymentOrderList)) {
                    paymentLayout.setVisibility(View.VISIBLE);
                } else {
                    paymentLayout.setVisibility(View.GONE);
                }

                waitPaymentOrderList = response.getUnPayOrderInfos();
                if (waitPaymentOrderList == null) {
                    waitPaymentOrderList = new ArrayList<>();
                }
                if (ObjectUtil.checkNotNull(waitPaymentOrderList)) {
                    waitPaymentLayout.setVisibility(View.VISIBLE);
                } else {
                    waitPaymentLayout.setVisibility(View.GONE);
                }

                // The adapters get the same list instances that the fields hold, which keeps the
                // click positions valid.
                if (waitPaymentAdapter != null) {
                    waitPaymentAdapter.setNewData(waitPaymentOrderList);
                }
                if (paymentAdapter != null) {
                    paymentAdapter.setNewData(paymentOrderList);
                }

                // 全部支付时的提示信息
                if (ObjectUtil.checkNotNull(response.getAllPayPrompt())) {
                    paymentStatusButton.setVisibility(View.VISIBLE);
                    paymentStatusButton.setButtonText(response.getAllPayPrompt());
                } else {
                    paymentStatusButton.setVisibility(View.GONE);
                }
                // When the response has no button config, the old label, listener and visibility
                // stay in place.
                updateBottomButton(response.getButton());
            }
        }).build().get((Map) jsonObject);
    }

    /**
     * 批量确认安装
     */
    public void doShopOrderInstall(boolean install) {
        JSONObject params = new JSONObject();
        if (install) {
            params.put("orderIds", getInstallOrderIds());
        } else {
            //待安装订单
            params.put("orderIds", getAllWaitInstallOrderIdList());
        }
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.API_order_install_batch))
                .response(new THHttpPlatFormResponse<InstallOrderListModel>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                showToast(errorMsg);
            }

            @Override
            public void success(InstallOrderListModel response) {
                StringBuilder sb = new StringBuilder();
                // The reward query, and through it the wash completion, starts on every successful
                // install before the message is built, whatever the response contains.
                queryTechReward();//安装成功之后获取技师奖励
                // Examples: only consign ids gives "确认存胎成功，请到S系统打印寄存单。", only base ids gives
                // "确认安装成功", and both give "确认存胎成功，确认安装成功". Each result goes on to the QR dialog.
                if (ObjectUtil.checkNotNull(response.getConsignOrderIds())) {
                    sb.append("确认存胎成功");
                }
                if (ObjectUtil.checkNotNull(response.getBaseOrderIds())) {
                    if (ObjectUtil.checkNotNull(sb.toString())) {
                        sb.append("，");
                    }
                    sb.append("确认安装成功");
                    checkAppSwitchAndShowQr(sb.toString());
                } else {
                    if (ObjectUtil.checkNotNull(response.getConsignOrderIds())) {
                        sb.append("，请到S系统打印寄存单。");
                    }
                    checkAppSwitchAndShowQr(sb.toString());
                }
            }
        }).build().postBody(params);
    }

    /**
     * 获取技师奖励
     */
    private void queryTechReward() {
        ArrayList<String> allIdList = getAllOrderIds();
        if (ObjectUtil.checkNotNull(allIdList)) {
            new TechRewardNavigator().getTechRewardByOrderNew(getActivity(), allIdList, techReward -> onTechRewardResult(techReward), -1);
        }
    }

    /**
     * 打开拍照确认页
     */
    private void openPhotoConfirm() {
        Intent tireOrderPhotoConform = new Intent(getActivity(), TireOrderPhotoConfirmActivity.class);
        if (ObjectUtil.checkNotNull(getWaitPaymentOrderIds())) {
            tireOrderPhotoConform.putExtra("orderNo", getWaitPaymentOrderIds().get(0));
        }
        tireOrderPhotoConform.putExtra("edit", true);
        startActivityForResult(tireOrderPhotoConform, 1030);
        openTransparent();
    }

    /**
     * 检查节点，无弹窗时按按钮功能执行
     */
    private void checkNodeAndDispatch(OrderPaymentButtonInfoModel buttonInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("recId", recId);
        params.put("nodeKey", nodeKey);
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_order_wash_car_check_node))
                .params(params).response(new THHttpPlatFormResponse<CarWashNodeResponse>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                THToast.getInstance().showTHToast(getActivity(), errorMsg);
            }

            @Override
            public void success(CarWashNodeResponse response) {
                if (ObjectUtil.checkNotNull(response)) {
                    IBusinessOrderService orderService = THServiceManager.get(IBusinessOrderService.class);
                    if (orderService != null) {
                        orderService.showCarWashCommonDialog(getActivity(), JSON.toJSONString(response), new IDispatchOneResultCallback<String>() {
                            @Override
                            public void callback(String selectTechList) {
                                // Only the refresh key reloads the list; other dialog results are
                                // ignored here.
                                if (TextUtils.equals(selectTechList, refreshCallbackKey)) {
                                    loadPayOrderList();
                                }
                            }
                        });
                    }
                } else {
                    switch (buttonInfo.getFunctionCode()) {
                        case "GO_FINISH":
                            // Finishing goes straight to the reward query, which then completes
                            // the wash.
                            SensorBuryData.trackClickElement("go_finish_arrive", "/order/carWashGoFinishArrive", "结算-去接车", "clickelement");
                            queryTechReward();
                            break;
                        case "GO_INSTALL":
                            SensorBuryData.trackClickElement("go_install_click", "/order/carWashGoInstall", "结算-去安装", "clickelement");
                            doShopOrderInstall(true);
                            break;
                        case "GO_PAY":
                            SensorBuryData.trackClickElement("go_pay_click", "/order/carWashGoPay", "结算-去收款", "clickelement");
                            checkOrderBeforePay();
                            break;
                    }
                }
            }
        }).build().get();
    }

    /**
     * isV2 picks the V2 endpoint instead of the first one. The first unpaid order id is sent when
     * one exists. On failure the same dialog is still shown with no data and the error text, after
     * a toast.
     */
    private void showTechnicianQrCode(String showTxt, boolean isV2) {
        Map<String, String> params = new ArrayMap<>();
        if (ObjectUtil.checkNotNull(getWaitPaymentOrderIds())) {
            params.put("orderId", getWaitPaymentOrderIds().get(0));
        }
        int getTechnicianQRCode = R.string.Order_API_getTechnicianQRCode;

        if (isV2) {
            getTechnicianQRCode = R.string.Order_API_getTechnicianQRCode_V2;
        }
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(getTechnicianQRCode))
                .response(new THHttpPlatFormResponse<EmployeeQywxResponse>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                showToast(errorMsg);
                BaseDialog qyDialog = InstallSuccessDialog.newInstance(null, errorMsg);
                if (ObjectUtil.checkNotNull(qyDialog) && ObjectUtil.checkNotNull(getActivity())) {
                    qyDialog.show("OrderPaymentActivity", getActivity().getSupportFragmentManager());
                }
            }

            @Override
            public void success(EmployeeQywxResponse response) {
                BaseDialog qyDialog = InstallSuccessDialog.newInstance(response, showTxt);
                if (ObjectUtil.checkNotNull(qyDialog) && ObjectUtil.checkNotNull(getActivity())) {
                    qyDialog.show("OrderPaymentActivity", getActivity().getSupportFragmentManager());
                }
            }
        }).build().get(params);
    }

    /**
     * Opens the car-wash queue of the arrive-shop list in a new task and then closes the host
     * activity. The activity is closed even when the order service is missing and nothing was
     * opened.
     */
    private void goToArriveShopList() {
        IBusinessOrderService accountService = THServiceManager.get(IBusinessOrderService.class);
        if (accountService != null) {
            Intent intent = new Intent(getActivity(), accountService.getArriveShopListV4Activity());
            intent.putExtra("queueKey", "InTheLine");
            intent.putExtra("tagKey", "CarWash");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        if (ObjectUtil.checkNotNull(getActivity())) {
            getActivity().finish();
        }
    }

    /**
     * 查询开关状态后展示技师二维码
     */
    private void checkAppSwitchAndShowQr(String showTxt) {
        FunctionSwitchManager.getInstance().queryFunctionState("bff2java_app_switch", appSwitchState -> onAppSwitchResult(showTxt, appSwitchState));
    }

    private void onAppSwitchResult(String showTxt, boolean isV2) {
        showTechnicianQrCode(showTxt, isV2);
    }

    /**
     * 初始化底部按钮
     */
    private void updateBottomButton(OrderPaymentButtonInfoModel orderPaymentButtonInfo) {
        if (ObjectUtil.checkNull(orderPaymentButtonInfo)) {
            Logger2.e("upDateBtnStatus", "洗车建单-结算，底部按钮配置数据返回null！");
            return;
        }
        goPaymentButton.setText(orderPaymentButtonInfo.getButtonName());
        goPaymentButton.setOnClickListener(view -> onGoPaymentClick(orderPaymentButtonInfo, view));
        // The starting value is always overwritten below.
        boolean isHidden = true;
        if (ObjectUtil.checkNotNull(arriveStatus)) {
            switch (arriveStatus) {
                case "6Nondelivery":
                case "9Finished":
                case "3Closed":
                    isHidden = true;
                    break;
                default:
                    isHidden = false;
                    break;
            }
        } else {
            isHidden = false;
        }
        if (isHidden) {
            bottomContent.setVisibility(View.GONE);
        } else {
            bottomContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The double-click guard is keyed on the button id. The tracking call runs in both branches,
     * so every click is recorded, even one that is dropped.
     */
    private void onGoPaymentClick(OrderPaymentButtonInfoModel orderPaymentButtonInfoModel, View view) {
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.btn_fos_go_payment)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Set before dispatching so that returning from any page opened by the action reloads the
        // lists.
        needRefresh = true;
        checkNodeAndDispatch(orderPaymentButtonInfoModel);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A single confirm button; the order detail opens only after the user accepts the warning and
     * only when an order number exists.
     */
    private void showCarMismatchDialog(String orderNo) {
        List<THDialogButtonModel> buttonModels = new ArrayList<>();
        buttonModels.add(new THDialogButtonModel("确认", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialogView, THDialogButtonModel buttonModel) {
                dialogView.dismiss();
                if (ObjectUtil.checkNotNull(orderNo)) {
                    JumpHelper.jumpOrderDetail(orderNo);
                }
            }
        }));
        new THDialogBuilder()
                .setContentText("订单车型与到店记录车型不匹配，请确认后施工")
                .setContentTextGravity(Gravity.CENTER)
                .setButtonList(buttonModels)
                .show(getActivity());
    }

    /**
     * With a reward, the flag is set and completion passes true, so completion does not navigate
     * by itself and leaves the queue jump to the delayed check in onResume. Without a reward, a
     * successful completion navigates at once.
     */
    private void onTechRewardResult(Boolean techReward) {
        if (techReward) {
            techRewardChecked = true;
            completeWashWithDelivery(true);
        } else {
            completeWashWithDelivery(false);
        }
    }

    /**
     * Posts the fixed completion operation for recId. operationResult is stored from every
     * non-null response. A prompt dialog, if present, is shown regardless of the result, and it
     * can trigger a reload through the refresh key.
     */
    private void completeWashWithDelivery(final boolean showToArriveList) {
        JSONObject operationData = new JSONObject();
        operationData.put("recId", recId);
        operationData.put("operation", "CAR_WASH_COMPLETE_WITH_DELIVERY");
        String url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance()
                .getResources().getString(R.string.business_order_wash_car_finish_operation);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<OrderCarWashPaymentDialogModel>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                THToast.getInstance().showTHToast(getActivity(), errorMsg);
            }

            @Override
            public void success(OrderCarWashPaymentDialogModel model) {
                if (ObjectUtil.checkNotNull(model)) {
                    operationResult = model.isOperationResult();
                    if (model.isOperationResult()) {
                        // The true case leaves navigation to onResume, which also needs
                        // techRewardChecked.
                        if (!showToArriveList) {
                            goToArriveShopList();
                        }
                    }
                    if (ObjectUtil.checkNotNull(model.getPromptDialog())) {
                        IBusinessOrderService orderService = THServiceManager.get(IBusinessOrderService.class);
                        if (ObjectUtil.checkNotNull(orderService)) {
                            orderService.showCarWashCommonDialog(getActivity(), JSON.toJSONString(model.getPromptDialog()), new IDispatchOneResultCallback<String>() {
                                @Override
                                public void callback(String selectTechList) {
                                    if (TextUtils.equals(selectTechList, refreshCallbackKey)) {
                                        loadPayOrderList();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).build().postBody(operationData);
    }

    /**
     * Pays for every unpaid order, not just the subset the pay check returned.
     */
    public void getCashierTokenNew(String titleText) {
        getCashierTokenNew(titleText, (ArrayList<String>) getWaitPaymentOrderIds());
    }

    /**
     * 支付接口
     */
    public void getCashierTokenNew(final String titleText, final ArrayList<String> needPayOrderIds) {
        if ("Batch".equals(orderType)) {
            paymentType = "SETTLEMENT";
        } else if ("UAuth".equals(orderType)) {
            orderType = "Normal";
            paymentType = "OFFBOOKPAY";
        } else {
            if ("user".equals(titleText)) {
                paymentType = "PAY";
            } else {
                paymentType = "DAIFU";
            }
        }
        JSONObject orderIdParams = new JSONObject();
        orderIdParams.put("orderIds", needPayOrderIds);
        orderIdParams.put("userId", "00000000-0000-0000-0000-000000000000");
        orderIdParams.put("terminalType", "Android");
        orderIdParams.put("returnUrl", "shop://shop.example/H5PayResult");
        orderIdParams.put("paySource", "lanHu");
        // shopId is left out when the order service cannot be found.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            orderIdParams.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        orderIdParams.put("operator", AppConfig.operatorId);
        orderIdParams.put("orderType", orderType);
        orderIdParams.put("paymentType", paymentType);
        orderIdParams.put("source", "APP");
        orderIdParams.put("sense", "LANHU_PAY_DETAIL");
        String serverUrl = AppConfig.getShopGateWayHost() + getString(R.string.order_lan_hu_pay_token);
        THHttpPlatFormRequest.builder(getActivity(), serverUrl)
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                THToast.getInstance().showTHToast(getActivity(), errorMsg);
            }

            @Override
            public void success(String response) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    // optString gives "" for a missing key and "null" for a JSON null, so both
                    // checks lead to the retry toast.
                    String url = json.optString("cashierUrl");
                    String sumMoney = json.optString("sumMoney");
                    if (TextUtils.isEmpty(url) || "null".equals(url)) {
                        showToast("请重试");
                    } else {
                        Logger2.i(" 开始调用收银台支付 ");
                        Bundle data = new Bundle();
                        // The same id list goes under both keys. unInstallOrderList is computed
                        // now from needPayOrderIds, so it reflects the latest pay check.
                        data.putStringArrayList("orderList", needPayOrderIds);
                        data.putStringArrayList("orderIdList", needPayOrderIds);
                        if(ObjectUtil.checkNotNull(getWaitPaymentOrderIds())){
                            data.putString("orderNo", getWaitPaymentOrderIds().get(0));
                        }
                        data.putString("amount", sumMoney);
                        data.putString("payer", titleText);
                        data.putString("orderType", orderType);
                        data.putString("channel", "washCar");
                        data.putString("recId", recId);
                        data.putBoolean("isQPL", false);
                        data.putStringArrayList("unInstallOrderList", (ArrayList<String>) getInstallOrderIds());
                        THServiceManager.get(IBusinessOrderService.class).goCashier(getActivity(), false, data, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        }).build().postBody(orderIdParams);
    }

    /**
     * Sends recId and every unpaid order id. needPayOrderIds is stored from the response before
     * the switch, so the popup and the install-id calculation use this result.
     */
    private void checkOrderBeforePay() {
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        params.put("orderIds", getWaitPaymentOrderIds());
        params.put("source", "APP");
        params.put("sense", "LANHU_PAY_DETAIL");
        String serverUrl = AppConfig.getShopGateWayHost() + getString(R.string.API_OrderRefactorCheckOrderBeforePay);
        THHttpPlatFormRequest.builder(getActivity(), serverUrl)
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String errorMsg, String originResponse) {
                THToast.getInstance().showTHToast(getActivity(), errorMsg);
            }

            @Override
            public void success(String response) {
                try {
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    needPayOrderIds = JSON.parseArray(result.optString("needPayOrderIds"), String.class);
                    // 1警告，2错误，3收银台 4扫码 5去安装 6去拍照 7 对公 8警告update
                    int resultStatus = result.optInt("resultStatus");
                    switch (resultStatus) {
                        // Warnings are joined as "orderNo:message" lines. The user may cancel or
                        // continue to the payment-type popup, and an empty warning list goes
                        // straight to the popup.
                        case 1:
                            List<OrderReturnMessageModel> alertList = JSON.parseArray(result.optString("AlertRemindMessageArrList"), OrderReturnMessageModel.class);
                            if (alertList == null || alertList.isEmpty()) {
                                showPaymentTypePopup();
                            } else {
                                String alertMsg = "";
                                for (int i = 0; i < alertList.size(); i++) {
                                    alertMsg += alertList.get(i).getOrderNo() + ":" + alertList.get(i).getReturnMessage() + "\n";
                                }
                                THDialogHelper2.showTHDialog(getActivity(), "提示", alertMsg, "取消"
                                        , new THDialogBuilder.DialogButtonClickListener() {
                                            @Override
                                            public void OnDialogButtonClick(@NonNull THDialogContract dialog, @NonNull THDialogButtonModel model) {
                                                dialog.dismiss();
                                            }
                                        }, "继续收款"
                                        , new THDialogBuilder.DialogButtonClickListener() {
                                            @Override
                                            public void OnDialogButtonClick(@NonNull THDialogContract dialog, @NonNull THDialogButtonModel model) {
                                                dialog.dismiss();
                                                showPaymentTypePopup();
                                            }
                                        });
                            }
                            break;
                        // Errors are only shown; nothing further runs for this press.
                        case 2:
                            List<OrderReturnMessageModel> errorList = JSON.parseArray(result.optString("ReturnMessageArrList"), OrderReturnMessageModel.class);
                            String msg = "";
                            for (int i = 0; i < errorList.size(); i++) {
                                msg += errorList.get(i).getOrderNo() + ":" + errorList.get(i).getReturnMessage() + "\n";
                            }
                            THDialogHelper2.showTHDialog(getActivity(), "提示", msg, "我知道了"
                                    , new THDialogBuilder.DialogButtonClickListener() {
                                        @Override
                                        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
                                            dialog.dismiss();
                                        }
                                    });
                            break;
                        // Sends the unpaid ids under both keys, the uninstalled ids based on the
                        // current needPayOrderIds, plus orderType, recId and channel, to the H5
                        // result page.
                        case 3:
                            // 收款
                            Intent intent = new Intent(getActivity(), H5PayResultActivity.class);
                            if (ObjectUtil.checkNotNull(getWaitPaymentOrderIds())) {
                                intent.putExtra("orderNo", getWaitPaymentOrderIds().get(0));
                            }
                            intent.putExtra("orderList", (ArrayList<String>) getWaitPaymentOrderIds());
                            intent.putExtra("orderIdList", (ArrayList<String>) getWaitPaymentOrderIds());
                            intent.putStringArrayListExtra("unInstallOrderList", (ArrayList<String>) getInstallOrderIds());
                            intent.putExtra("orderType", orderType);
                            intent.putExtra("recId", recId);
                            intent.putExtra("channel", "washCar");
                            startActivity(intent);
                            break;
                        case 4:
                            // 扫码
                            checkAppSwitchAndShowQr("");
                            break;
                        // Installs every waiting order, including unpaid ones.
                        case 5:
                            doShopOrderInstall(false);
                            break;
                        case 6:
                            // 去拍照
                            openPhotoConfirm();
                            break;
                        case 7:
                            // 对公
                            orderType = "BigCustomer";
                            getCashierTokenNew("user");
                            break;
                        // Works like status 1, except that continuing or having no warnings pays
                        // as "UAuth"; getCashierTokenNew then sends OFFBOOKPAY with orderType
                        // "Normal".
                        case 8:
                            List<OrderReturnMessageModel> alertUpdateList = JSON.parseArray(result.optString("AlertRemindMessageArrList"), OrderReturnMessageModel.class);
                            if (alertUpdateList == null || alertUpdateList.isEmpty()) {
                                orderType = "UAuth";
                                getCashierTokenNew("UAuth");
                            } else {
                                String alertUpdateMsg = "";
                                for (int i = 0; i < alertUpdateList.size(); i++) {
                                    alertUpdateMsg += alertUpdateList.get(i).getOrderNo() + ":" + alertUpdateList.get(i).getReturnMessage() + "\n";
                                }
                                THDialogHelper2.showTHDialog(getActivity(), "提示", alertUpdateMsg, "取消"
                                        , new THDialogBuilder.DialogButtonClickListener() {
                                            @Override
                                            public void OnDialogButtonClick(@NonNull THDialogContract dialog, @NonNull THDialogButtonModel model) {
                                                dialog.dismiss();
                                            }
                                        }, "继续收款"
                                        , new THDialogBuilder.DialogButtonClickListener() {
                                            @Override
                                            public void OnDialogButtonClick(@NonNull THDialogContract dialog, @NonNull THDialogButtonModel model) {
                                                dialog.dismiss();
                                                orderType = "UAuth";
                                                getCashierTokenNew("UAuth");
                                            }
                                        });
                            }
                            break;
                        // optInt returns 0 when resultStatus is missing or not numeric, so such
                        // responses also land here.
                        default:
                            THToast.getInstance().showTHToast(getActivity(), "支付异常，请重试");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        }).build().postBody(params);
    }

    /**
     * The chosen title becomes the payer. Payment covers only needPayOrderIds, and a null title or
     * a null id list means nothing is paid.
     */
    private void showPaymentTypePopup() {
        PaymentTypePopupHelper.getInstance().showPaymentTypePopup(getActivity(), new PaymentTypeCallback() {
            @Override
            public void onPaymentTypeCallBack(String titleText) {
                if (ObjectUtil.checkNotNull(titleText) && ObjectUtil.checkNotNull(needPayOrderIds)) {
                    getCashierTokenNew(titleText, (ArrayList<String>) needPayOrderIds);
                }
            }
        });
    }
}
