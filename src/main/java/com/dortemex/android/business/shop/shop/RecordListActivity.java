/*
 * Shows a paged list of withdrawal records from the shop gateway, and lets a tapped record lead to
 * that record's order list. onCreate builds the title bar and the list, then initData posts a JSON
 * body from buildRequestParams using the inherited pageIndex and pageSize. Each successful page is
 * appended to the adapter, and its total is stored in totalCount. Pull-to-refresh resets to page
 * one and clears the adapter before reloading, while reaching the end of the list increments
 * pageIndex and fetches again. Tapping a row opens a dialog whose action passes the record's batch
 * id as the withdrawId extra to RecordOrderListActivity.
 */
package com.dortemex.android.business.shop.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.RecordListAdapter;
import com.dortemex.android.business.shop.shop.model.WithdrawRecord;
import com.dortemex.android.business.shop.shop.model.WithdrawRecordPage;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
@Route(path = "/boss/withdrawRecordList")
public class RecordListActivity extends BaseListActivity {

    /**
     * Backing list handed to the adapter in initView; it starts empty and rows arrive only through
     * addData in initData.
     */
    private List<WithdrawRecord> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initView look up their views, and
        // initView must run before initData because the response callback writes into
        // baseQuickAdapter.
        setContentView(R.layout.cash_record_list_activity);
        // Set before the first initData, so every request from this screen asks for 15 rows per
        // page.
        pageSize = 15;
        initTitleBar();
        initView();
        initData();
        SensorBuryData.trackShowElement("pv_show", "/app/withdraw/record", "提现记录", "");
    }

    @Override
    public void onRetryRequest() {
        // Returning to page 1 and emptying the adapter first matters because success only appends
        // rows; without the clear, a refresh would show the first page twice.
        pageIndex = 1;
        isRefresh = true;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        THHttpPlatFormRequest.
                builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.query_child_bills_history_list))
                .response(new THHttpPlatFormResponse<WithdrawRecordPage>() {
                    @Override
                    public void failed(int serverErrorCode, String errorMsg, String rid) {
                        onRefreshFail();
                    }

                    @Override
                    public void success(WithdrawRecordPage data) {
                        // A null page or null list adds no rows, but onRefreshSuccess still runs
                        // below, so the refresh state ends either way.
                        if (data != null) {
                            List<WithdrawRecord> list = data.getList();
                            if (list != null) {
                                baseQuickAdapter.addData(list);
                                baseQuickAdapter.notifyDataSetChanged();
                            }
                            // Updated from getTotal even when the list itself was null.
                            totalCount = data.getTotal();
                        }
                        onRefreshSuccess();
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(buildRequestParams(), true));
    }

    /**
     * shopId is included only when the shop service is registered, otherwise the key is absent;
     * page values are sent as strings, the other filters as empty strings, and withDrawalType as
     * -1.
     */
    private JSONObject buildRequestParams() {
        JSONObject jsonObject = new JSONObject();
        IBusinessShopService booksRightsService = THServiceManager.get(IBusinessShopService.class);
        if (booksRightsService != null) {
            jsonObject.put("shopId", booksRightsService.getShopId());
        }
        jsonObject.put("pageNum", "" + pageIndex);
        jsonObject.put("pageSize", "" + pageSize);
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

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);

        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("提现记录");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back closes this screen, then reports the click to the analytics helper.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        RecordListAdapter orderListAdapter = new RecordListAdapter();
        baseQuickAdapter = orderListAdapter;
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(records);
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onRecordClick(adapter, view, position));
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
    }

    /**
     * Looks up the tapped record by adapter position; a null or empty deduct remark becomes an
     * empty string, and the batch id is turned into text by string concatenation for the dialog
     * callback.
     */
    private void onRecordClick(BaseQuickAdapter adapter, View view, int position) {
        WithdrawRecord record = (WithdrawRecord) baseQuickAdapter.getData().get(position);
        showPayDialog(record.getPayStatus(), TextUtils.isEmpty(record.getDeductRemark()) ? "" : record.getDeductRemark(), record.getBatchId() + "");
    }

    /**
     * Called by the list's load-more hook; the counter advances before the request so initData
     * asks for the following page.
     */
    private void loadNextPage() {
        pageIndex++;
        initData();
    }


    /**
     * batchId is captured by the confirm action, while payStatus and deductRemark are passed on to
     * showConfirmDialog.
     */
    protected void showPayDialog(String payStatus, String deductRemark, final String batchId) {
        showConfirmDialog(payStatus, deductRemark, "查看提现订单", (dialog, which) -> onViewOrdersClick(batchId, dialog, which));
    }

    @SensorsDataInstrumented
    private void onViewOrdersClick(String batchId, DialogInterface dialog, int which) {
        SensorBuryData.trackClickElement("watch_list_click", "/app/withdraw/record", "提现记录 - 订单列表查看", "");
        Intent intent = new Intent(this, RecordOrderListActivity.class);
        // RecordOrderListActivity reads this value under the same key and sends it with each of
        // its page requests.
        intent.putExtra("withdrawId", batchId);
        startActivity(intent);
        UiHelper.openTransparent(this);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


}
