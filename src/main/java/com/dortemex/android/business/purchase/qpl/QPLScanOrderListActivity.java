/*
 * Shows the purchase orders whose numbers arrive in the "OrderNoList" intent extra and lets the
 * user act on them one at a time or receive them all at once. getOrderList posts those numbers to
 * the gateway and replaces the adapter rows with the result. Per-row buttons report a tag through
 * actionListener, which routes to payment, receipt, logistics, evaluation, complaint pages or
 * cancellation. The needRefresh flag is set by several of those routes, by row taps and by each
 * successful load, and makes onResume reload through onRetryRequest; an EventBus message with
 * operation 1 reloads the same way. The batch button posts every loaded order number and closes
 * the screen on success.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.adapter.PurchaseOrderListAdapter;
import com.dortemex.android.business.purchase.purchase.model.PurchaseListModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dortemex.android.business.purchase.listener.OperationClickListener;

/** 扫码收货-订单列表 */
public class QPLScanOrderListActivity extends BaseQPLActivity {
    private PurchaseOrderListAdapter orderAdapter;
    /**
     * May be null; the complaint branches check it and skip opening the web page when no
     * implementation is registered.
     */
    private IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
    private QMUIRoundButton partialReceiptButton;
    /**
     * Receives a tag string from a row's button and that row's position in the adapter data; tags
     * with no case here are ignored.
     */
    private OperationClickListener actionListener =
            new OperationClickListener() {
                @Override
                public void clickEvent(String tag, int position) {
                    switch (tag) {
                        case "partReceipt":
                            // Set before leaving so that returning to this screen reloads the list
                            // in onResume and shows the changed order state.
                            needRefresh = true;
                            partialReceive(
                                    orderAdapter.getData().get(position).getQplOrderNo(),
                                    orderAdapter.getData().get(position).getPkId(),
                                    orderAdapter.getData().get(position).getOrderType(),
                                    orderAdapter.getData().get(position).getSupplier());
                            break;
                        case "payment":
                            needRefresh = true;
                            goPay(orderAdapter.getData().get(position).getQplOrderNo());
                            break;
                        case "viewLogistics":
                            // The logistics page gets true only when the order's purStatus equals
                            // "inStock"; TextUtils.equals also treats a null status as not equal.
                            boolean system = TextUtils.equals(orderAdapter.getData().get(position).getPurStatus(), "inStock");
                            goLogisticsDetail(orderAdapter.getData().get(position).getQplOrderNo(), system);
                            break;
                        case "viewComment":
                            getEvaluationDetail(orderAdapter.getData().get(position).getQplOrderNo());
                            break;
                        case "noComment":
                            needRefresh = true;
                            Intent intent = new Intent(QPLScanOrderListActivity.this, QPLEvaluationActivity.class);
                            intent.putExtra("orderNo", orderAdapter.getData().get(position).getQplOrderNo());
                            // pkId is turned into a String extra by concatenating it with an empty
                            // string.
                            intent.putExtra("purchaseId", orderAdapter.getData().get(position).getPkId() + "");
                            intent.putExtra("supplier", orderAdapter.getData().get(position).getSupplier());
                            intent.putExtra("traderId", orderAdapter.getData().get(position).getThirdSupplierId());
                            startActivity(intent);
                            break;
                        case "allReceipt":
                            needRefresh = true;
                            onClickTrack("receipt_click", "批量收货页 - 整单");
                            wholeReceive(
                                    orderAdapter.getData().get(position).getQplOrderNo(),
                                    orderAdapter.getData().get(position).getPkId(),
                                    orderAdapter.getData().get(position).getSupplier(),
                                    orderAdapter.getData().get(position).getThirdSupplierId());
                            break;
                        case "noComplaint":
                            needRefresh = true;
                            if (purchaseService != null) {
                                // The supplier name is passed through Uri.encode because it goes
                                // into a query string, so for instance spaces become %20.
                                String url =
                                        AppConfig.getQplComplaintCreate()
                                                + "?orderNo="
                                                + orderAdapter.getData().get(position).getQplOrderNo()
                                                + "&traderName="
                                                + Uri.encode(orderAdapter.getData().get(position).getSupplier());
                                purchaseService.goWebActivity(QPLScanOrderListActivity.this, url, "", true);
                            }
                            break;
                        case "viewComplaint":
                            if (purchaseService != null) {
                                String url =
                                        AppConfig.getQplComplaintDetail()
                                                + "?orderNo="
                                                + orderAdapter.getData().get(position).getQplOrderNo();
                                purchaseService.goWebActivity(QPLScanOrderListActivity.this, url, "", true);
                            }
                            break;
                        case "cancel":
                            // Unlike the receipt and payment branches, this one does not set
                            // needRefresh.
                            cancelPurchaseOrder(orderAdapter.getData().get(position).getPkId(), false);
                            break;
                        default:
                    }
                }
            };
    /**
     * Once true it is not reset anywhere in this class, so after it is first set every onResume
     * triggers a reload.
     */
    private boolean needRefresh = false;
    private TextView tipText;

    /** 批量收货-提交批量收货信息 */
    private void submitBatchReceipt() {
        onClickTrack("receipt_click", "批量收货页 - 批量");
        JSONObject params = new JSONObject();
        List<PurchaseListModel> list = orderAdapter.getData();
        List<String> qplList = new ArrayList<>();
        // Collects the order number of every row currently in the adapter, whatever each row's
        // select flag is.
        for (int i = 0; i < list.size(); i++) {
            qplList.add(list.get(i).getQplOrderNo());
        }
        params.put("qplOrderNos", qplList);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.qpl_batch_receipt_in_stock))
                .response(
                        new THHttpPlatFormResponse<Boolean>() {
                            @Override
                            public void failed(int code, String msg, String traceId) {
                                // Code 10002 shows the server message in a dialog and reloads the
                                // list so the rows reflect the current state; any other failure
                                // only shows a toast.
                                if (code == 10002) {
                                    showMsgDialog("提示", msg, "我知道了", "", null, null);
                                    onRetryRequest();
                                } else {
                                    showToast(msg);
                                }
                            }

                            @Override
                            public void success(Boolean purchaseConfirmModel) {
                                showToast("收货成功!");
                                // The screen closes on success, so the list is not reloaded here.
                                finishTransparent();
                            }
                        })
                .build()
                .postBody(params);
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("订单列表");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(
                v -> {
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recyclerView);
        // The base class's baseQuickAdapter and orderAdapter refer to the same instance. This lets
        // the base paging and refresh helpers and this class's row lookups work on one list.
        baseQuickAdapter = orderAdapter = new PurchaseOrderListAdapter(false, actionListener);
        // The load-more callback of the base list setup calls loadNextPage.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
        baseQuickAdapter.setOnItemClickListener(
                (adapter, view, position) -> {
                    needRefresh = true;
                    // The switch is queried on each tap. When true, the order opens through the
                    // Flutter route with its purId. When false, it opens in the native detail
                    // page, marked as coming from "扫码".
                    FunctionSwitchManager.getInstance()
                            .queryFunctionState(
                                    "new-purchase-order-detail-function-on",
                                    new FunctionSwitchManager.FunctionStateCallback() {
                                        @Override
                                        public void onFinished(boolean functionSwitch) {
                                            if (functionSwitch) {
                                                String url =
                                                        "/th_flutter_router/businessPurchase/orderDetail?purId="
                                                                + orderAdapter.getData().get(position).getPkId();
                                                RouterHelper.goAnyActivityByRouterUrl(QPLScanOrderListActivity.this, url);
                                            } else {
                                                Intent intent = new Intent(QPLScanOrderListActivity.this, PurchaseOrderDetailActivity.class);
                                                intent.putExtra("fromPage", "扫码");
                                                intent.putExtra("purId", orderAdapter.getData().get(position).getPkId());
                                                startActivity(intent);
                                                openTransparent();
                                            }
                                        }
                                    });
                });
        baseQuickAdapter.setOnItemChildClickListener(
                (adapter, view, position) -> toggleItemSelect(adapter, view, position));
        recyclerView.addItemDecoration(new SpaceItemDecoration(8f, Decoration.TOP_NEED_SPACE));
        tipText = findViewById(R.id.tv_text);
        partialReceiptButton = findViewById(R.id.qrb_partial_receipt);
        partialReceiptButton.setOnClickListener(v -> onPartialReceiptClick(v));
    }

    /** 加载更多 */
    private void loadNextPage() {
        pageIndex++;
        // getOrderList sends no page index and the whole set returns each time, so the rows are
        // cleared before reloading.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }

    /** 列表项点击反馈 */
    private void toggleItemSelect(BaseQuickAdapter adapter, View view, int position) {
        // The select flag flips only when the tapped child is the check icon and the row's status
        // name is "待付款"; taps on other rows or other children change nothing.
        if (view.getId() == R.id.iv_check_icon
                && orderAdapter.getData().get(position).getPurStatusName().equals("待付款")) {
            orderAdapter.getData().get(position).setSelect(!orderAdapter.getData().get(position).isSelect());
            // Only the changed row is redrawn, not the whole list.
            orderAdapter.notifyItemChanged(position);
        }
    }

    /** 扫码收货-获取采购订单列表 */
    public void getOrderList() {
        JSONObject params = new JSONObject();
        params.put("qplOrderNos", getIntent().getStringArrayListExtra("OrderNoList"));
        THHttpPlatFormRequest.builder(
                        this,
                        AppConfig.getShopGateWayHost()
                                + getResources().getString(R.string.API_QPL_Get_Purchase_List_By_Orders))
                .response(
                        new THHttpPlatFormResponse<List<PurchaseListModel>>() {
                            @Override
                            public void failed(int code, String msg, String detail) {
                                // On failure the tip is hidden and a failure view is shown. Its
                                // retry button calls getOrderList again, and onRefreshFail ends
                                // the base refresh state.
                                tipText.setVisibility(View.GONE);
                                failedLoadView(
                                        "获取订单详情失败",
                                        msg,
                                        "点击重试",
                                        v -> {
                                            getOrderList();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        });
                                onRefreshFail();
                            }

                            @Override
                            public void success(List<PurchaseListModel> list) {
                                finishLoadView();
                                // Each successful load arms a reload for the next onResume, even
                                // when the list is empty.
                                needRefresh = true;
                                if (list != null && list.size() > 0) {
                                    tipText.setText(getString(R.string.qpl_batch_notice));
                                    tipText.setVisibility(View.VISIBLE);
                                    // Existing rows are cleared before the result is added, so a
                                    // reload or repeated fetch does not duplicate rows.
                                    baseQuickAdapter.getData().clear();
                                    baseQuickAdapter.notifyDataSetChanged();
                                    baseQuickAdapter.addData(list);
                                    partialReceiptButton.setVisibility(View.VISIBLE);
                                } else {
                                    tipText.setVisibility(View.GONE);
                                    partialReceiptButton.setVisibility(View.GONE);
                                }
                                onRefreshSuccess();
                            }
                        })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_batch_receive_list);
        // Registered here and unregistered in onDestroy, so onRefreshOrderListEvent receives
        // events only while this screen exists.
        EventBus.getDefault().register(this);
        initTitleBar();
        initView();
        getOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderListEvent(QPLEventDataV3 message) {
        // Only operation 1 reloads; null messages and other operation codes are ignored.
        if (message != null && message.getOperation() == 1) {
            onRetryRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            onRetryRequest();
        }
    }

    /** 重试 */
    @Override
    public void onRetryRequest() {
        // isRefresh is reset and the rows are cleared before fetching, so the screen shows an
        // empty list until the new result arrives.
        isRefresh = false;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }

    /**
     * The click is tracked only after the batch request is sent; the result arrives later through
     * its callbacks.
     */
    @SensorsDataInstrumented
    private void onPartialReceiptClick(View v) {
        submitBatchReceipt();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getTrackUrl() {
        // Page path reported with this screen's tracking events, such as the receipt_click events
        // sent from the row and batch actions.
        return "/qpl/scan/receipt";
    }

}
