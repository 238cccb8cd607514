/*
 * Shows a paged list of general purchase orders waiting for receipt, and lets the user open an
 * order, receive part of it, or receive the whole order. onCreate builds the title bar and the
 * list, then getOrderList fetches page pageIndex in pages of 10 and appends the rows. Scrolling to
 * the end calls loadNextPage. Pull-to-refresh, the base class retry hook and a finished full
 * receipt all go through refresh, which resets to page 1 and clears the rows before fetching.
 * pageIndex, the adapter and the other list fields are inherited from BaseListActivity and shared
 * by these paths.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.qpl.QPLChooseProductActivity;
import cn.dortemex.merchant.qipeilong.QPLReceptionDetailActivity;
import com.dortemex.android.business.purchase.qpl.QPLReceptionResultActivity;
import cn.dortemex.merchant.qipeilong.adapter.QPLOrderAdapter;
import cn.dortemex.merchant.qipeilong.model.QPLOrderModel;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.util.List;

/**
 * @Description: 普通采购 待收货
 */
public class QPLCommonOrderListActivity extends BaseListActivity {


    /**
     * Label above the list that shows the server's total count; it is hidden when that total is
     * zero.
     */
    private TextView countText;

    /**
     * Same object as the inherited baseQuickAdapter, kept with its own type so row data can be
     * read as QPLOrderModel to get order numbers.
     */
    private QPLOrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_common_order_list);
        initTitleBar();
        initViews();
        // The first fetch uses whatever pageIndex the base class starts with; refresh later sets
        // it to 1 explicitly.
        getOrderList();

        AnalyticsTracker.trackClickElement("click_type", "/qpl/common/list",
            "待收货", "");

    }

    private void initTitleBar() {
        //标题栏
        final View ref = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(ref);
        titleBarHolder.titleText.setText("待收货");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(v -> {
            onBackClick(v);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }
    private void onBackClick(View v) {
        finishTransparent();
    }
    private void initViews() {
        countText = findViewById(R.id.tv_text);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        recyclerView.addItemDecoration(new SpaceDecoration(8.0F, Decoration.BOTTOM));
        // Pull-to-refresh goes to onRetryRequest, which this class overrides to call refresh, so a
        // pull always reloads from page 1.
        initSwipeRefreshLayout(swipeRefreshLayout, () -> requestRetry());

        orderAdapter = new QPLOrderAdapter(false, 0);
        // Assigned to the base field before initRecycleView so that the base list logic and this
        // class work on the same adapter.
        baseQuickAdapter = orderAdapter;
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void requestRetry() {
        onRetryRequest();
    }

    private void loadNextPage() {
        // Advanced before the request, and getOrderList's failure callback decrements it again:
        // after a failed load of page 3, pageIndex is back at 2 and the next scroll asks for page
        // 3 again.
        pageIndex++;
        getOrderList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        AnalyticsTracker.trackClickElement("detail", "/qpl/common/list",
            "待收货", "");
        Intent intent = new Intent(this, QPLReceptionDetailActivity.class);
        // The position indexes the adapter's current data, so the order number comes from the row
        // that was tapped.
        intent.putExtra("OrderNo", orderAdapter.getData().get(position).getOrderNo());
        intent.putExtra("from", 0);
        intent.putExtra("IsFromFragment", true);
        intent.putExtra("currentItem", 1);
        intent.putExtra("InChannel", "General");
        intent.putExtra("OrderType", "General");
        startActivity(intent);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks come from the two receipt buttons in each row; clicks on any other child
        // view do nothing.
        if (view.getId() == R.id.rbtn_partial_receipt) { //部分收货
            AnalyticsTracker.trackClickElement("receipt_goods_part", "/qpl/common/list",
                "部分收货", "");
            openPartialReceipt(orderAdapter.getData().get(position).getOrderNo());
        } else if (view.getId() == R.id.rbtn_full_receipt) {// 整单收货
            AnalyticsTracker.trackClickElement("receipt_goods_all", "/qpl/common/list",
                "整单收货", "");
            // Full receipt is sent only after the user confirms in the dialog, and the order
            // number is read from the adapter when the confirm button is pressed.
            showMsgDialog("整单收货确认", "确认后，会自动完成入库，请谨慎操作", "确认收货", "再想想", (dialog, which) -> {
                confirmFullReceipt(orderAdapter.getData().get(position).getOrderNo());
            }, null);
        }
    }

    private void openPartialReceipt(String orderNo) {
        Intent intent = new Intent(QPLCommonOrderListActivity.this, QPLChooseProductActivity.class);
        intent.putExtra("IsFromFragment", true);
        intent.putExtra("currentItem", 1);
        intent.putExtra("OrderType", "General");
        intent.putExtra("OrderNo", orderNo);
        startActivity(intent);
        // Applies the base library's transparent fade transition after the product-choice screen
        // is started.
        ActivityUtils.alphaOpenTransparent(this);
    }

    private void confirmFullReceipt(String orderNo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qplOrderNo", orderNo);
        doPostJsonRequestV2(getApi(DebugConfig.getShopGateWayHost(), R.string.qpl_pur_receipted), jsonObject, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse result) {
                // The response's data object is parsed into a result model and passed to the
                // result screen as the "model" extra.
                QPLReceiveResultModel data = JSONObject.parseObject(result.json.optString("data"), QPLReceiveResultModel.class);
                Intent intent = new Intent(QPLCommonOrderListActivity.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", data);
                QPLCommonOrderListActivity.this.startActivity(intent);
                // Reloads from page 1 so the list matches the server after the receipt.
                refresh();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                // For this error code the server message is shown in a dialog and the list is
                // reloaded; any other failure only shows a toast and leaves the list as it is.
                if (errorCode == 10002) {
                    new AlertDialog.Builder(QPLCommonOrderListActivity.this).setTitle("提示").setMessage(errorMsg).setPositiveButton("我知道了", (dialog, which) -> {
                        dialog.dismiss();
                        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
                    refresh();
                } else {
                    showToast(errorMsg);
                }
            }
        });

    }

    @Override
    public void onRetryRequest() {
        refresh();
    }

    public void refresh() {
        isRefresh = true;
        pageIndex = 1;
        // Rows are cleared before the fetch, so the list is empty until the first page arrives.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }

    public void getOrderList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("PageIndex", pageIndex);
        jsonObject.put("PageSize", 10);
        // Posts PageIndex and a fixed PageSize of 10 to the general-orders endpoint on the QPL
        // host.
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QplOrdinaryOrders), "", jsonObject, true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse result) {
                // totalCount is the server's count across all pages, not the number of rows loaded
                // so far.
                totalCount = result.json.optInt("totalCount");
                if (totalCount == 0) {
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText("待收货订单：" + totalCount + "单");
                }
                List<QPLOrderModel> datas = JSONObject.parseArray(result.json.optJSONObject("data").optString("qplOrdinaryOrder"), QPLOrderModel.class);
                // Rows are appended, not replaced; a refresh shows only page 1 because refresh
                // cleared the data first.
                baseQuickAdapter.addData(datas);
                onRefreshSuccess();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                pageIndex--;
                showToast(errorMsg);
                onRefreshFail();
            }
        });
    }

}
