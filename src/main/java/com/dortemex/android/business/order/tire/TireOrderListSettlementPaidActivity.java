/*
 * Paged history of paid settlement batches. Each page is fetched with a GET to the shop gateway
 * using a fixed page size and pay-off status, parsed as PagedResultModel of
 * OrderPaymentRecordModel, and appended to the batches list that the adapter also holds. Tapping a
 * batch starts TireOrderListSettledBatchActivity with that batch's pkId as the "batchId" extra,
 * which that screen reads in onCreate. Swipe refresh calls onRetryRequest directly to clear and
 * restart at page 1.
 */
package com.dortemex.android.business.order.tire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.PagedResultModel;
import com.dortemex.android.business.order.tire.adapter.SummaryPaidAdapter;
import com.dortemex.android.business.order.tire.model.OrderPaymentRecordModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TireOrderListSettlementPaidActivity extends BaseListActivity {

    /**
     * Handed to SummaryPaidAdapter via setNewData; later appends and clears act on this same list.
     */
    List<OrderPaymentRecordModel> batches=new ArrayList<>();

    private void loadBatches() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageIndex + "");
        // The page size is fixed at "10" here instead of using the base class pageSize that the
        // other list screens send.
        map.put("pageSize", "10");
        map.put("payOffStatus", "1");
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_payoff_batch_list))
                .params(map)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String requestId) {
                        showToast(message);
                        // Undoes the page advance except on page 1, so a failed load-more asks for
                        // the same page next time and pageIndex stays at least 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        onRefreshFail();
                    }

                    @Override
                    public void success(String response) {
                        // Parsing with a TypeReference preserves the OrderPaymentRecordModel
                        // element type of the paged result.
                        PagedResultModel<OrderPaymentRecordModel> pagedResultModel = JSON.parseObject(response, new TypeReference<PagedResultModel<OrderPaymentRecordModel>>() {
                        }.getType());
                        if (ObjectUtil.checkNotNull(pagedResultModel)) {
                            totalCount = pagedResultModel.getTotal();
                            List<OrderPaymentRecordModel> results = pagedResultModel.getResults();
                            if (ObjectUtil.checkNotNull(results)) {
                                // Results are appended, so rows accumulate across pages until
                                // onRetryRequest clears them.
                                batches.addAll(results);
                            }
                        }
                        onRefreshSuccess();
                    }
                })
                .build().get();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped position in the shared clickPosition and redraws, so
        // SummaryPaidAdapter can mark that row before the next screen opens.
        clickPosition.setPosition(position);
        baseQuickAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this, TireOrderListSettledBatchActivity.class);
        // The extra key must match the "batchId" key read by TireOrderListSettledBatchActivity, or
        // that screen gets a null batch id.
        intent.putExtra("batchId", batches.get(position).getPkId());
        startActivity(intent);
        openTransparent();
    }

    private void loadNextPage() {
        pageIndex++;
        loadBatches();
    }

    // 初始化标题栏
    private void initTitleBar() {
        View viewTitle = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitle);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("汇总历史");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // An anonymous class marked @SensorsDataInstrumented is used here, with the same
        // finish-and-track behaviour as the lambdas in the sibling screens.
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    //初始化控件
    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        baseQuickAdapter = new SummaryPaidAdapter(clickPosition);
        baseQuickAdapter.setNewData(batches);
        baseQuickAdapter.setOnItemClickListener(this::onItemClick);
        // Swipe refresh goes straight to onRetryRequest, which resets paging and clears the list.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must be set up in initView before loadBatches, because the success callback
        // appends to the list the adapter is bound to.
        setContentView(R.layout.activity_common_title_and_list);
        initTitleBar();
        initView();
        loadBatches();
    }

    @Override
    public void onRetryRequest() {
        // Sets page 1 and the refresh flag, clears batches and notifies the adapter, then reloads
        // so the first page replaces the old rows.
        pageIndex = 1;
        isRefresh = true;
        batches.clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadBatches();
    }
}
