/*
 * Shows the purchase orders whose numbers arrive in the launching Intent's "OrderNoList" extra,
 * lets the user act on each one, and can mark them all as received in one request. onCreate sets
 * up the title bar and the list, then calls getOrderList, which posts those order numbers and
 * fills the adapter with the orders that come back. Buttons inside each row send a type string to
 * actionListener, which opens payment, receipt, logistics, complaint or comment flows. Reloads
 * come from onResume, from the failure retry button, and from EventBus events; all of them go
 * through getOrderList, and most clear the rows first.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.adapter.PurchaseOrderListAdapter;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseListModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLEventDataV3;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QPLScanOrderListActivity extends BaseQPLActivity {

    /**
     * 订单适配器
     */
    private PurchaseOrderListAdapter orderAdapter;
    /**
     * 提示文字
     */
    private TextView noticeText;

    /**
     * Batch receipt button at the bottom of the list. It is shown only when the last successful
     * fetch returned at least one order.
     */
    private QMUIRoundButton partialReceiptButton;
    /**
     * Gets a row action name and the row position from the adapter. The position indexes
     * orderAdapter.getData(), so it must match the rows shown right now. Unknown types hit default
     * and do nothing. Actions that may change an order (pay, receive, file a complaint, write a
     * comment) set refreshOnResume so the list reloads when the user comes back.
     */
    private ClickEventListener actionListener = new ClickEventListener() {
        @Override
        public void clickEvent(String type, int position) {
            switch (type) {
                case "payment":
                    refreshOnResume = true;
                    goPay(orderAdapter.getData().get(position).getQplOrderNo());
                    break;
                case "cancel":
                    cancelPurchaseOrder(orderAdapter.getData().get(position).getPkId(), false);
                    break;
                case "allReceipt":
                    refreshOnResume = true;
                    onClickTrack("receipt_click", "批量收货页 - 整单");
                    wholeReceive(orderAdapter.getData().get(position).getQplOrderNo(),
                            orderAdapter.getData().get(position).getPkId(),
                            orderAdapter.getData().get(position).getSupplier(),
                            orderAdapter.getData().get(position).getThirdSupplierId());
                    break;
                case "partReceipt":
                    refreshOnResume = true;
                    partialReceive(orderAdapter.getData().get(position).getQplOrderNo(),
                            orderAdapter.getData().get(position).getPkId(),
                            orderAdapter.getData().get(position).getOrderType(),
                            orderAdapter.getData().get(position).getSupplier());
                    break;
                case "viewLogistics":
                    // Logistics opens in the "all" mode only when purStatus is exactly "inStock".
                    // Any other value, including null, gives false, because TextUtils.equals
                    // handles null without throwing.
                    boolean isAll = TextUtils.equals(
                            orderAdapter.getData().get(position).getPurStatus(),
                            "inStock");
                    goLogisticsDetail(orderAdapter.getData().get(position).getQplOrderNo(), isAll);
                    break;
                case "noComplaint":
                    refreshOnResume = true;
                    Intent complaintIntent = new Intent(QPLScanOrderListActivity.this,
                            QPLComplaintActivity.class);
                    complaintIntent
                            .putExtra("orderNo", orderAdapter.getData().get(position).getQplOrderNo());
                    complaintIntent
                            .putExtra("supplier", orderAdapter.getData().get(position).getSupplier());
                    startActivity(complaintIntent);
                    break;
                case "viewComplaint":
                    Intent complaintDetailIntent = new Intent(QPLScanOrderListActivity.this,
                            QPLComplaintDetailActivity.class);
                    complaintDetailIntent
                            .putExtra("orderNo", orderAdapter.getData().get(position).getQplOrderNo());
                    startActivity(complaintDetailIntent);
                    break;
                case "noComment":
                    refreshOnResume = true;
                    Intent commentIntent = new Intent(QPLScanOrderListActivity.this,
                            QPLEvaluationActivity.class);
                    commentIntent
                            .putExtra("orderNo", orderAdapter.getData().get(position).getQplOrderNo());
                    // The purchase id is turned into a String by joining it to "", so the comment
                    // screen gets a String extra here.
                    commentIntent.putExtra("purchaseId", "" + orderAdapter.getData().get(position).getPkId());
                    commentIntent.putExtra("supplier", orderAdapter.getData().get(position).getSupplier());
                    commentIntent
                            .putExtra("traderId", orderAdapter.getData().get(position).getThirdSupplierId());
                    startActivity(commentIntent);
                    break;
                case "viewComment":
                    getEvaluationDetail(orderAdapter.getData().get(position).getQplOrderNo());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 页面返回时是否调用刷新数据
     */
    private boolean refreshOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_batch_receive_list);
        // Needed for onRefreshOrderListEvent to get events. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        startNormalPay();
        initOwnerPopup();
        // Must run after initOwnerPopup, because the success callback writes into
        // baseQuickAdapter, noticeText and partialReceiptButton.
        getOrderList();
    }

    /**
     * 初始化标题栏
     */
    private void startNormalPay() {
        View titleBarView = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBarView);
        titleBarHolder.titleText.setText("订单列表");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        // Back closes the screen through finishTransparent and also records the click for
        // analytics.
        titleBarHolder.backButton.setOnClickListener(view -> onTimeResetClick(view));
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onTimeResetClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化订单列表
     */
    private void initOwnerPopup() {
        mEmptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        orderAdapter = new PurchaseOrderListAdapter(false, actionListener);
        // The same adapter object is kept in the base-class field baseQuickAdapter. getOrderList,
        // onRetryRequest and syncOwnerSelection all use that field, so both names must point to
        // one object.
        baseQuickAdapter = orderAdapter;
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter,
                this::syncOwnerSelection);
        //订单项点击
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        //订单项子控件点击
        baseQuickAdapter
                .setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.addItemDecoration(new SpaceDecoration(8, Decoration.TOP_NEED_SPACE));

        noticeText = findViewById(R.id.tv_text);
        partialReceiptButton = findViewById(R.id.qrb_partial_receipt);
        // Tapping the bottom button runs onCancelReasonClose, which submits the batch receipt
        // through showTimeDialog.
        partialReceiptButton.setOnClickListener(this::onCancelReasonClose);
    }

    //加载更多的回调
    private void syncOwnerSelection() {
        // This is the load-more callback given to initRecycleView. It advances pageIndex, but
        // getOrderList does not send it. The whole set returns each time, so the rows are
        // cleared before reloading.
        pageIndex++;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }

    /**
     * 订单项点击
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //记录页面返回时是否需要刷新数据
        refreshOnResume = true;

        // The detail screen gets the page source "扫码" and the row's pkId as purId. refreshOnResume
        // was set just above, so returning from detail reloads this list.
        Intent intent = new Intent(QPLScanOrderListActivity.this,
                PurchaseOrderDetailActivity.class);
        intent.putExtra("fromPage", "扫码");
        intent.putExtra("purId", orderAdapter.getData()
                .get(position).getPkId());
        startActivity(intent);
        openTransparent();
    }


    /**
     * 订单项子控件点击，待付款订单切换勾选状态
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.iv_check_icon) {
            // Only rows whose status name is "待付款" toggle. Taps on other rows are ignored.
            // notifyItemChanged redraws just that one row.
            if (orderAdapter.getData().get(position).getPurStatusName().equals("待付款")) {
                orderAdapter.getData().get(position)
                        .setSelect(!orderAdapter.getData().get(position).isSelect());
                orderAdapter.notifyItemChanged(position);
            }
        }
    }


    /**
     * 批量收货按钮点击
     *
     * @param view view
     */
    private void onCancelReasonClose(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 接口 获取数据集合
     */
    public void getOrderList() {
        JSONObject jsonObject = new JSONObject();
        // The request body is {"qplOrderNos": [...]}, built from the Intent extra. If the extra is
        // missing, getStringArrayListExtra returns null and that null is what goes into the body.
        jsonObject.put("qplOrderNos",
                getIntent().getStringArrayListExtra("OrderNoList"));

        doPostJsonRequest(DebugConfig.getShopGateWayHost()
                        + getResources().getString(R.string.API_QPL_Get_Purchase_List_By_Orders), "",
                jsonObject, true, false,
                new DownloadCallback() {
                    @Override
                    public void success(NetResponse dHttpResponse) {
                        finishLoadView();
                        // Set after any successful load. From then on, every onResume fetches the
                        // list again.
                        refreshOnResume = true;
                        // The response string is read as an array of orders. Example: if two
                        // orders come back, the notice and the batch button appear and the rows
                        // become those two. If the array is empty or null, both are hidden and
                        // this branch leaves the rows as they are.
                        List<PurchaseListModel> purchaseModelList = JSONObject
                                .parseArray(dHttpResponse.getStringValue(),
                                        PurchaseListModel.class);
                        if (purchaseModelList != null && purchaseModelList.size() > 0) {
                            noticeText.setText(getString(R.string.qpl_batch_notice));
                            noticeText.setVisibility(View.VISIBLE);
                            // Cleared here too, so two reloads in flight do not both append.
                            baseQuickAdapter.getData().clear();
                            baseQuickAdapter.notifyDataSetChanged();
                            baseQuickAdapter.addData(purchaseModelList);
                            partialReceiptButton.setVisibility(View.VISIBLE);
                        } else {
                            noticeText.setVisibility(View.GONE);
                            partialReceiptButton.setVisibility(View.GONE);
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        noticeText.setVisibility(View.GONE);
                        // The retry button calls getOrderList again through retryLoad. It also
                        // records the click.
                        failedLoadView("获取订单详情失败", errorMsg, "点击重试", view -> retryLoad(view));
                        onRefreshFail();
                    }

                    private void retryLoad(View view) {
                        getOrderList();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    private void showTimeDialog() {
        onClickTrack("receipt_click", "批量收货页 - 批量");
        JSONObject jsonObject = new JSONObject();

        // The receipt list is taken from every row now in the adapter, in row order, whether or
        // not it is ticked. For rows A, B, C the request sends ["A","B","C"]. With no rows, it
        // sends an empty list.
        List<PurchaseListModel> datas = orderAdapter.getData();
        List<String> qplOrderNos = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            qplOrderNos.add(datas.get(i).getQplOrderNo());
        }
        jsonObject.put("qplOrderNos", qplOrderNos);
        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(),
                R.string.qpl_batch_receipt_in_stock), jsonObject,
                true, false, new DownloadCallback() {
                    @Override
                    public void success(NetResponse dHttpResponse) {
                        showToast("收货成功!");
                        // After a successful batch receipt, the screen closes, so there is nothing
                        // left to refresh.
                        finishTransparent();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        // For error code 10002, the server message is shown in a dialog and the
                        // list reloads so the rows match the server. Any other error only shows a
                        // toast and the rows stay as they are.
                        if (errorCode == 10002) {
                            showMsgDialog("提示", errorMsg, "我知道了", "", null, null);
                            onRetryRequest();
                        } else {
                            showToast(errorMsg);
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //返回页面时按需刷新订单列表
        if (refreshOnResume) {
            // It clears the rows and fetches them again. This runs only after something set
            // refreshOnResume, such as a row action or a successful load.
            onRetryRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderListEvent(QPLEventDataV3 eventData) {
        // Null events are ignored. Only operation 1 reloads the list, and any other operation does
        // nothing.
        if (eventData == null) return;
        //操作类型 1 表示刷新列表
        if (eventData.getOperation() == 1) {
            onRetryRequest();
        }
    }

    @Override
    public void onRetryRequest() {
        // isRefresh is reset before the rows are cleared. Clearing first leaves the list empty
        // while the request is in flight, so a response never adds to rows that are out of date.
        isRefresh = false;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String getTrackUrl() {
        // The page path sent with analytics events from this screen.
        return "/qpl/scan/receipt";
    }
}
