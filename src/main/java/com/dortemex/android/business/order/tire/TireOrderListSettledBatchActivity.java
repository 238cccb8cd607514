/*
 * Paged list of the orders in one settlement batch, whose id arrives as the "batchId" intent
 * extra. Pages are fetched with a GET to the shop gateway, parsed as PagedResultModel of
 * OrderSettlementModel, and appended to settledOrders. That list is the same one handed to
 * BatchOrderAdapter, so mutating it changes what the list shows. Tapping a row records the clicked
 * position for the adapter and opens the order detail route.
 */
package com.dortemex.android.business.order.tire;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.PagedResultModel;
import com.dortemex.android.business.order.tire.adapter.BatchOrderAdapter;
import com.dortemex.android.business.order.tire.model.OrderSettlementModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TireOrderListSettledBatchActivity extends BaseListActivity {

    /**
     * Read once in onCreate and used both in every request and in the title; it is null if the
     * extra is missing.
     */
    private String batchId;

    /**
     * Passed to the adapter through setNewData, and afterwards changed directly by addAll and
     * clear instead of through the adapter's own methods.
     */
    List<OrderSettlementModel> settledOrders=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        // Must be read before initTitleBar and loadSettledOrders, since both use batchId.
        batchId = getIntent().getStringExtra("batchId");
        initTitleBar();
        initView();
        loadSettledOrders();
    }

    /**
     * Sends pageNum and pageSize from BaseListActivity together with the batch id, all as strings.
     */
    private void loadSettledOrders() {
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",""+pageIndex);
        map.put("pageSize",""+pageSize);
        map.put("batchId",batchId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_payoff_order_by_id))
                .params(map)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String requestId) {
                        showToast(message);
                        // Rolls back the page only above 1, so the page never drops below 1: a
                        // failed page 3 returns to 2, while a failed page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        onRefreshFail();
                    }

                    @Override
                    public void success(String response) {
                        // The anonymous TypeReference keeps the generic element type, so results
                        // are parsed as OrderSettlementModel rather than as raw JSON objects.
                        PagedResultModel<OrderSettlementModel> pagedResultModel = JSON.parseObject(response, new TypeReference<PagedResultModel<OrderSettlementModel>>(){}
                                .getType());

                        if(ObjectUtil.checkNotNull(pagedResultModel)){
                            totalCount=pagedResultModel.getTotal();

                            List<OrderSettlementModel> results = pagedResultModel.getResults();

                            if (ObjectUtil.checkNotNull(results)) {
                                // Appends to the list shared with the adapter; onRefreshSuccess is
                                // called next even when nothing was added.
                                settledOrders.addAll(results);
                            }
                        }
                        onRefreshSuccess();
                    }
                })
                .build().get();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // clickPosition comes from the base class and is shared with BatchOrderAdapter, which
        // receives it in its constructor; the full refresh lets the adapter redraw the selected
        // row.
        clickPosition.setPosition(position);
        baseQuickAdapter.notifyDataSetChanged();
        // Builds the detail route from the tapped order's number plus a fixed source parameter.
        RouterHelper.goActivityByRouter("/order/detail?orderNo=" + settledOrders.get(position).getOrderNo()
                + "&from=5103");
        alphaOpenTransparent();
    }

    private void onSwipeRefresh() {
        onRetryRequest();
    }

    private void loadNextPage() {
        pageIndex++;
        loadSettledOrders();
    }

    // 初始化标题栏
    private void initTitleBar() {
        View viewTitle = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitle);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        // The title shows the batch id appended to the label.
        titleBarViews.titleView.setText("账簿-批次"+batchId);

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView,R.color.th_color_white);
    }

    //初始化控件
    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter shares clickPosition so it can reflect the last tapped row.
        baseQuickAdapter = new BatchOrderAdapter(clickPosition);
        baseQuickAdapter.setNewData(settledOrders);
        baseQuickAdapter.setOnItemClickListener(this::onItemClick);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onSwipeRefresh);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
    }

    @Override
    public void onRetryRequest() {
        // Resets to page 1, clears the shared list and refreshes the view before loading, so the
        // first page replaces the old rows.
        pageIndex=1;
        isRefresh=true;
        settledOrders.clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadSettledOrders();
    }
}
