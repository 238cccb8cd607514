/*
 * Shows the shop's withdrawal records as a paged list, with pull-to-refresh and load-more provided
 * by BaseListActivity. onCreate sets the page size, builds the title bar, wires the adapter to the
 * cashRecords list, then requests the first page. Each successful response appends its rows and
 * stores the total count. A refresh resets to page 1 and clears the rows before requesting again.
 * Tapping a record opens a message dialog whose button leads to RecordOrderListActivity for that
 * batch.
 */
package cn.dortemex.merchant.main.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.CashRecordModel;
import cn.dortemex.merchant.main.setting.adapter.RecordListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 **/
public class RecordListActivity extends BaseListActivity {

    private List<CashRecordModel> cashRecords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_record_list_activity);
        // Set before the first request, because buildRequestParams sends it with every page.
        pageSize = 15;
        checkGuideIfNeeded();
        requestHasGuide();
        requestRecords();
        SensorTracker.trackShowElement("pv_show", "/app/withdraw/record", "提现记录", "");
    }

    private void checkGuideIfNeeded() {
        View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(titleBarView);
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.titleText.setText("提现记录");
        titleBar.backView.setVisibility(View.VISIBLE);
        // Despite its name, onRetryClick closes this screen rather than retrying.
        titleBar.backView.setOnClickListener(this::onRetryClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void onRetryClick(View v) {
        finish();
        UiHelper.finishTransparent(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        baseQuickAdapter = new RecordListAdapter();
        recyclerView.setAdapter(baseQuickAdapter);
        // The adapter now holds cashRecords itself, so addData and getData().clear() change this
        // same list.
        baseQuickAdapter.setNewData(cashRecords);
        baseQuickAdapter.setOnItemClickListener(this::onItemClick);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(this),
                baseQuickAdapter, this::loadNextPage);
    }

    /**
     * Reads the record from the adapter's data at the tapped position. A null or empty remark
     * becomes "", and the batch id is turned into a string for the intent extra.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CashRecordModel cashRecordModel = (CashRecordModel) baseQuickAdapter.getData().get(position);
        showWithdrawDialog(cashRecordModel.getPayStatus(),
                TextUtils.isEmpty(cashRecordModel.getDeductRemark()) ? "" : cashRecordModel.getDeductRemark()
                , cashRecordModel.getBatchId() + "");
    }

    /**
     * Load-more advances the page before requesting. For example, from page 1 the next request
     * sends pageNum 2.
     */
    private void loadNextPage() {
        pageIndex++;
        requestRecords();
    }

    protected void showWithdrawDialog(String payStatus, String remark, String batchId) {
        // The dialog button passes the batch id on as the withdrawId extra, and the order list
        // sends that id with each of its requests.
        showMessageDialog(payStatus, remark, "查看提现订单", (dialog, which) -> onViewOrderClick(batchId, dialog, which));
    }

    private void onViewOrderClick(String batchId, DialogInterface dialog, int which) {
        SensorTracker.trackClickElement("watch_list_click", "/app/withdraw/record", "提现记录 - 订单列表查看", "");
        Intent intent = new Intent(RecordListActivity.this, RecordOrderListActivity.class);
        intent.putExtra("withdrawId", batchId);
        RecordListActivity.this.startActivity(intent);
        UiHelper.openTransparent(RecordListActivity.this);
    }

    private void requestRecords() {
        doPostJsonRequest(getApi(AppConfig.getShopGateWayHost(), R.string.query_child_bills_history_list), "",
                buildRequestParams(), true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // New rows are appended, not replaced, so pages build up. A refresh shows only
                // fresh data because onRetryRequest cleared the list first.
                baseQuickAdapter.addData(JSON.parseArray(response.getJsonObject().optString("list"), CashRecordModel.class));
                totalCount = response.getJsonObject().optInt("total");
                baseQuickAdapter.notifyDataSetChanged();
                onRefreshSuccess();
            }

            @Override
            public void failed(int errorCode, String failedMessage) {
                // On failure nothing is added; the base class is only told through onRefreshFail.
                onRefreshFail();
            }
        });
    }

    /**
     * Only shopId and the paging values vary. Page values are sent as strings, the other filters
     * are empty strings, and withDrawalType is -1.
     */
    private JSONObject buildRequestParams() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("pageNum", pageIndex + "");
        jsonObject.put("pageSize", pageSize + "");
        jsonObject.put("endDate", "");
        jsonObject.put("payStatus", "");
        jsonObject.put("shopName", "");
        jsonObject.put("shopType", "");
        jsonObject.put("startDate", "");
        jsonObject.put("status", "");
        jsonObject.put("accountingPerson", "");
        jsonObject.put("withDrawalType", -1);
        return jsonObject;
    }

    @Override
    public void onRetryRequest() {
        // The order matters: page 1 and the refresh flag are set and old rows are cleared before
        // the request, so the response is not appended to stale rows.
        pageIndex = 1;
        isRefresh = true;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestRecords();
    }

}
