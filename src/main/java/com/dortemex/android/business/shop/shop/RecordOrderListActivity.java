/*
 * Lists the orders that belong to one withdrawal, identified by the withdrawId extra that
 * RecordListActivity sets. onCreate builds a title bar with back and search buttons, wires the
 * list, and requests the first page. getOrderList sends withdrawId, pageIndex and pageSize as a
 * GET query and appends each returned page to the adapter. Pull-to-refresh and onRetryRequest both
 * go through refresh, which resets to page one and empties the list, while reaching the end of the
 * list increments pageIndex and fetches again.
 */
package com.dortemex.android.business.shop.shop;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.WithdrawOrderListAdapter;
import com.dortemex.android.business.shop.shop.model.WithdrawOrderModel;
import com.dortemex.android.business.shop.shop.model.WithdrawOrderPage;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现订单列表
 */
public class RecordOrderListActivity extends BaseListActivity {

    /**
     * Backing list given to the adapter; refresh clears it directly rather than through the
     * adapter.
     */
    private List<WithdrawOrderModel> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        initTitleBar();
        // initView must run before getOrderList because the response callback writes into
        // baseQuickAdapter.
        initView();
        getOrderList();
    }

    @Override
    public void onRetryRequest() {
        refresh();
    }

    private void loadNextPage() {
        pageIndex++;
        getOrderList();
    }

    private void getOrderList() {
        // The extra is read on every call, so each page asks for the same withdrawal; pageSize
        // comes from the inherited field, since this activity never sets it.
        Map<String, String> map = new HashMap<>(3);
        map.put("withdrawId", getIntent().getStringExtra("withdrawId"));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        THHttpPlatFormRequest.
                builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_history_order_list))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<WithdrawOrderPage>() {
                    @Override
                    public void failed(int serverErrorCode, String errorMsg, String rid) {
                        onRefreshFail();
                    }

                    @Override
                    public void success(WithdrawOrderPage data) {
                        // A null page or list adds nothing but still ends the refresh through
                        // onRefreshSuccess; rows are only appended, so refresh has to clear the
                        // list first.
                        if (data != null) {
                            List<WithdrawOrderModel> list = data.getList();
                            if (list != null) {
                                baseQuickAdapter.addData(list);
                            }
                            totalCount = data.getTotal();
                        }
                        onRefreshSuccess();
                    }
                })
                .build().get(map);
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);
        titleBarViews.titleView.setText("提现订单列表");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            // Back closes with finishTransparent rather than finish, then reports the click.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        titleBarViews.popupContainer.setVisibility(View.VISIBLE);
        titleBarViews.popupButton.setImageResource(R.drawable.business_shop_search);
        // The search button opens the order search route; it does not filter this list.
        titleBarViews.popupContainer.setOnClickListener(v -> {
            RouterHelper.goActivityByRouter("/order/searchOrder");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        baseQuickAdapter = new WithdrawOrderListAdapter();
        baseQuickAdapter.setNewData(orders);
        recyclerView.setAdapter(baseQuickAdapter);
        initSwipeRefreshLayout(swipeRefreshLayout, () -> refresh());
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
    }

    /**
     * Resets to page 1, clears the backing list and redraws before fetching, so a refresh replaces
     * the rows already shown instead of extending them.
     */
    private void refresh() {
        pageIndex = 1;
        isRefresh = true;
        orders.clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }
}
