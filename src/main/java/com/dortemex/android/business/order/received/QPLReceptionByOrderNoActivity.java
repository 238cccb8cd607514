/*
 * Lets a user receive goods by typing an order number under a tab chosen from a server-supplied
 * list. getData loads the tabs and marks the flagged one as selected, and updateView shows that
 * tab's prefix and placeholder. onConfirmClick then branches on the tab code: battery codes go
 * through queryBatteryOrder to a battery detail screen, and temporary purchases open a web report
 * page. Any other code gets the tab prefix added if missing, then either goes through
 * queryOrderList to resolve a unique order or goes straight to queryScanOrder. queryScanOrder
 * either routes to the order detail page or explains in a dialog why it cannot.
 */
package com.dortemex.android.business.order.received;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.MktShopOrderResponseModel;
import com.dortemex.android.business.order.model.ShopOrderResultModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.received.adapter.QPLReceptionByOrderNoAdapter;
import com.dortemex.android.business.order.received.constant.EmptyViewState;
import com.dortemex.android.business.order.received.model.OrderNoScanForReceive;
import com.dortemex.android.business.order.received.model.ReceptionByOrderNoResponseModel;
import com.dortemex.android.business.order.received.model.ReceptionByOrderNoTabModel;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 手动输入单号（收货）
 */
@Route(path = "/order/receptionByOrderNo")
public class QPLReceptionByOrderNoActivity extends TuhuShopBaseActivity {

    /**
     * Value of redirectPageType in the battery query response that allows navigation to the
     * battery detail screen.
     */
    private static final String BATTERY_DETAIL_PAGE_TYPE = "BATTERY_DETAIL";

    TitleBarViews titleBar;
    QMUIEmptyView emptyView;
    EditText orderNoInput;
    QMUIRoundButton confirmButton;
    private QPLReceptionByOrderNoAdapter receptionAdapter;
    /**
     * Set by getData from the server's flagged tab or by selectTab on tap. While it is null,
     * updateView changes nothing and onConfirmClick ignores the input.
     */
    private ReceptionByOrderNoTabModel selectedTab;
    /**
     * Holds the last normalized number from the default branch of onConfirmClick; the battery and
     * temporary purchase branches never write it.
     */
    private String orderNo;
    private IBusinessOrderService orderService;
    private TextView prefixTitleView;
    private TextView prefixContentView;
    private TextView hintView;
    /**
     * The typed number is appended unchanged after the purId= parameter, so input "123" ends the
     * URL with purId=123.
     */
    private String reportFormUrl = AppConfig.getH5Host()+"/lanhuBase/shop-operation/#/reportForm/acceptanceGoods?purId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_reception_by_order_no);
        // Fetched before any request, because queryBatteryOrder and onConfirmClick use it and skip
        // their navigation when it is null.
        orderService = THServiceManager.get(IBusinessOrderService.class);
        initTitleBar();
        // Must run before getData, because getData's success callback writes to receptionAdapter
        // and hintView without null checks.
        initView();
        getData();
    }

    /**
     * Sends scanCode as the "scanIn" query parameter and shows the platform loading indicator
     * while waiting.
     */
    private void queryScanOrder(String scanCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scanIn", scanCode);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_ScanOrderForReceive))
                .loading(true)
                .response(new THHttpPlatFormResponse<OrderNoScanForReceive>() {
                    @Override
                    public void failed(int errorCode, String message, String detail) {
                        // The dialog needs a live window, so it is skipped when the activity is
                        // already finishing.
                        if (!QPLReceptionByOrderNoActivity.this.isFinishing()) {
                            THDialogHelper.showOneButtonDialog(QPLReceptionByOrderNoActivity.this,"",message,"我知道了",true, dialog -> dialog.dismiss());
                        }
                    }

                    @Override
                    public void success(OrderNoScanForReceive orderNoScanForReceive) {
                        // Only message "0" continues; any other message text is shown to the user
                        // as the dialog body.
                        if (orderNoScanForReceive.getMessage().equals("0")) {
                            // Order shop type "1" opens the order detail route with the resolved
                            // order number, a fixed from value and the scanned code. For example,
                            // order X1 scanned as ABC gives orderNo=X1 and string=ABC. Any other
                            // type is reported as already received.
                            if (orderNoScanForReceive.getOrderShopType().equals("1")) {
                                RouterHelper.goActivityByRouter("/order/detail?orderNo=" + orderNoScanForReceive.getOrderNo() + "&from=5101&string=" + scanCode);
                            } else {
                                THDialogHelper.showOneButtonDialog(QPLReceptionByOrderNoActivity.this, "", "该订单已经收货", "我知道了", true, dialog -> dialog.dismiss());
                            }
                        } else {
                            THDialogHelper.showOneButtonDialog(QPLReceptionByOrderNoActivity.this, "", orderNoScanForReceive.getMessage(), "我知道了", true, dialog -> dialog.dismiss());
                        }
                    }
                })
                .build()
                .get(params);
    }

    /**
     * Posts the code wrapped in a "postData" object, that is {"postData":{"code":code}}, and
     * expects the result as a raw JSON string.
     */
    private void queryBatteryOrder(String code) {
        JSONObject params = new JSONObject();
        JSONObject postData = new JSONObject();
        postData.put("code", code);
        params.put("postData", postData);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_battery_serial_number_order_query))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String detail) {
                        if (!QPLReceptionByOrderNoActivity.this.isFinishing()) {
                            THDialogHelper.showOneButtonDialog(QPLReceptionByOrderNoActivity.this, "", message, "我知道了", true, dialog -> dialog.dismiss());
                        }
                    }

                    @Override
                    public void success(String result) {
                        try {
                            // The response arrives as a string, so it is parsed with org.json; a
                            // malformed string lands in the JSONException handler below.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            String redirectPageType = jsonObject.optString("redirectPageType");
                            ArrayList<String> orderNoList = new ArrayList<>();
                            List<String> parsedOrderNos = JSON.parseArray(jsonObject.optString("orderNoList"), String.class);
                            // Keeps orderNoList empty when the "orderNoList" field yields no
                            // array, so the check below fails instead of throwing.
                            if (parsedOrderNos != null) {
                                orderNoList.addAll(parsedOrderNos);
                            }
                            // Navigation needs both the BATTERY_DETAIL page type and a list that
                            // passes checkNotNull. In every other case the callback ends without
                            // telling the user anything.
                            if (BATTERY_DETAIL_PAGE_TYPE.equals(redirectPageType) && ObjectUtil.checkNotNull(orderNoList)) {
                                Bundle bundle = new Bundle();
                                // Only the first returned order number is passed on, as "poId";
                                // the typed code goes along as "sweepCode".
                                bundle.putString("poId", orderNoList.get(0));
                                bundle.putString("sweepCode", code);
                                if (orderService != null) {
                                    orderService.goBatteryDetailActivity(QPLReceptionByOrderNoActivity.this, bundle);
                                    // Finishes only after the detail screen is launched, so going
                                    // back from that screen skips this one; without orderService
                                    // the activity stays open.
                                    QPLReceptionByOrderNoActivity.this.finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reports the parse error to the usability tracker only when that
                            // service is registered; the user sees no message.
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * 按单号查询订单列表。
     */
    private void queryOrderList(String orderNo) {
        // The request body is a fastjson object; shopId is added only when the order service is
        // registered.
        JSONObject object = new JSONObject();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            object.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        object.put("businessType", 50);
        object.put("page", 1);
        // Two results are enough to tell one match from many: onOrderListLoaded only checks
        // whether the count is above 1.
        object.put("size", 2);
        object.put("orderNo", orderNo);
        // The callbacks capture this orderNo, so a later edit of the input field does not affect
        // which number falls back to queryScanOrder.
        OrderDispatchRepository.getOrderNewList(
                this,
                object,
                model -> onOrderListLoaded(orderNo, model),
                (errorCode, errorMessage) -> onOrderQueryFailed(orderNo, errorCode, errorMessage));
    }


    /**
     * If several orders match, the user is asked for the full number. If exactly one matches, its
     * base order number is used when present. If there is no model or no results, the typed number
     * goes to queryScanOrder unchanged. For example, a typed "AB12" matching one order whose base
     * number is "AB12345" leads to queryScanOrder("AB12345").
     */
    private void onOrderListLoaded(String orderNo, MktShopOrderResponseModel model) {
        if (model != null) {
            List<ShopOrderResultModel> results = model.getResults();
            if (ObjectUtil.checkNotNull(results)) {
                if (results.size() > 1) {
                    showToast("查询到多个订单，请输入完整订单号重新搜索");
                } else {
                    queryScanOrder(ObjectUtil.checkNotNull(results.get(0).getOrderBase()) ? results.get(0).getOrderBase().getOrderNo() : orderNo);
                }
            } else {
                queryScanOrder(orderNo);
            }
        } else {
            queryScanOrder(orderNo);
        }

    }

    /**
     * Shows the server message and sends an analytics click event holding the searched number and
     * error code; queryScanOrder is not called after a failure.
     */
    private void onOrderQueryFailed(String orderNo, Integer errorCode, String errorMessage) {
        showToast(errorMessage);
        SensorBuryData.trackClickElement("scan_take_order_result",
                "/order/takeReceive",
                "扫码收货 - 查找订单：" + orderNo + " - 接口失败",
                errorMessage + ": " + errorCode);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        if (!FastClickUtil.isFastDoubleClick()) {
            if (orderNoInput.length() > 0) {
                String number = orderNoInput.getText().toString();
                if (selectedTab != null) {
                    // Tab codes are compared ignoring case, so "batteryorder" and "BATTERYORDER"
                    // take the same branch.
                    if ("BATTERYORDER".equalsIgnoreCase(selectedTab.getCode())) {
                        queryBatteryOrder(number);
                    } else if ("TEMPPURCHASE".equalsIgnoreCase(selectedTab.getCode())) {
                        if (null != orderService) {
                            // The temporary purchase number is used exactly as typed, with no tab
                            // prefix added.
                            orderService.goWebActivity(QPLReceptionByOrderNoActivity.this,reportFormUrl + number);
                        }
                    } else {
                        orderNo = number;
                        String prefixTitle = selectedTab.getPrefixTitle();
                        if (ObjectUtil.checkNotNull(prefixTitle)) {
                            // The prefix test ignores case. With prefix "AB", input "ab123" is
                            // kept as "ab123" while "123" becomes "AB123".
                            boolean hasPrefix = orderNo.toUpperCase().startsWith(prefixTitle.toUpperCase());
                            if (!hasPrefix) {
                                orderNo = prefixTitle + number;
                            }
                        }
                        // Only this tab code resolves the number through the order list first;
                        // every other remaining code goes straight to the scan query.
                        if ("TUHUORDER".equalsIgnoreCase(selectedTab.getCode())) {
                            queryOrderList(orderNo);
                        } else {
                            queryScanOrder(orderNo);
                        }
                    }
                }
            } else {
                showToast("输入位数不符合要求");
            }
        }
        // Runs on every click, including taps dropped by the fast-click guard and clicks with
        // empty input.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectTab(position);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        getData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectTab(int pos) {
        // Positions outside the adapter's current data are ignored, so a tap during a data reload
        // cannot select a missing tab.
        if (pos >= 0 && pos < receptionAdapter.getData().size()) {
            selectedTab = receptionAdapter.getData().get(pos);
            updateView();
            receptionAdapter.setSelectedPos(pos);
            // Redraws every item so both the old and the new selected tab update their look.
            receptionAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyState(EmptyViewState state) {
        // Does nothing before initView has bound emptyView.
        if (emptyView != null) {
            switch (state) {
                case LOADING:
                    emptyView.setLoadingShowing(true);
                    emptyView.show();
                    break;
                case EMPTY:
                    emptyView.show("", "暂无数据");
                    break;
                case FAILURE:
                    // The failure state offers a retry button that calls onRetryClick, which runs
                    // getData again.
                    emptyView.show(false, "加载模块失败", "", "点击重试", this::onRetryClick);
                    emptyView.show();
                    break;
                case SUCCESS:
                    emptyView.hide();
                    break;
                default:
                    emptyView.hide();
                    break;
            }
        }
    }

    private void getData() {
        // The empty view shows its own loading state, which is why the request turns the platform
        // loading indicator off.
        showEmptyState(EmptyViewState.LOADING);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_collect_list))
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showEmptyState(EmptyViewState.FAILURE);
                    }

                    @Override
                    public void success(String s) {
                        //组装Model数据
                        ReceptionByOrderNoResponseModel responseModel = JSON.parseObject(s, ReceptionByOrderNoResponseModel.class);
                        if (null != responseModel) {
                            List<ReceptionByOrderNoTabModel> list = responseModel.getCollects();
                            if (ObjectUtil.checkNotNull(list)) {
                                for (int i = 0; i < list.size(); i++) {
                                    ReceptionByOrderNoTabModel tabBean = list.get(i);
                                    // Only the first tab flagged as selected counts. If none is
                                    // flagged, selectedTab keeps its earlier value, which is null
                                    // on the first load.
                                    if (tabBean.isSelected()) {
                                        receptionAdapter.setSelectedPos(i);
                                        selectedTab = tabBean;
                                        break;
                                    }
                                }

                            }
                            updateView();
                            // The response remark becomes the hint text under the input.
                            hintView.setText(responseModel.getRemark());
                            receptionAdapter.setNewData(list);
                            // An empty or missing tab list still counts as success; only a null
                            // parsed response shows the empty state.
                            showEmptyState(EmptyViewState.SUCCESS);
                        } else {
                            showEmptyState(EmptyViewState.EMPTY);
                        }
                    }
                })
                .build()
                .get();
    }


    private void initTitleBar() {
        View stub = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(stub);
        titleBar.titleView.setText("手动输入单号");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            // Back closes the screen through finishTransparent and is then tracked as a click.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);

    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Tabs are laid out in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        receptionAdapter = new QPLReceptionByOrderNoAdapter();
        recyclerView.setAdapter(receptionAdapter);
        receptionAdapter.setOnItemClickListener(this::onItemClick);
        prefixTitleView = findViewById(R.id.tv_prefix_title);
        prefixContentView = findViewById(R.id.tv_prefix_content);
        hintView = findViewById(R.id.tvHint);
        emptyView = findViewById(R.id.emptyView);
        orderNoInput = findViewById(R.id.et_orderNo);
        confirmButton = findViewById(R.id.bt_ok);
        confirmButton.setOnClickListener(this::onConfirmClick);
        orderNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while the field has text.
                if (orderNoInput.length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                // Removing a trailing newline edits the Editable, which calls afterTextChanged
                // again, so both the length check and the removal run once more. For example,
                // input "\n" first enables the button, then the nested call sees empty text and
                // disables it.
                if (s.toString().endsWith("\n")) {
                    s.delete(s.toString().length() - 1, s.toString().length());
                }
            }
        });
    }

    private void updateView() {
        // The view named prefixTitleView shows getPrefixContext, while prefixContentView shows
        // getPrefixTitle, the same prefix that onConfirmClick adds to the number.
        if (selectedTab != null) {
            prefixTitleView.setText(selectedTab.getPrefixContext());
            prefixContentView.setText(selectedTab.getPrefixTitle());
            orderNoInput.setHint(selectedTab.getPlaceHold());
        }
    }
}
