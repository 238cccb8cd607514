/*
 * Lists the orders behind one employee's daily commission for a given date, with an order count
 * and total amount in a bottom bar. onCreate reads employeeID and currentDate from the Intent
 * extras, builds the list, then calls loadDetail. loadDetail's callbacks fill the adapter, totals
 * and bottom bar, or swap in an empty or error view. Pull-to-refresh and the error view's retry
 * button both go through onRefresh, which resets the screen before reloading. Tapping an order
 * number opens that order through the employee service.
 */
package com.dortemex.android.business.employee.performance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.adapter.PerformanceOrderListAdapter;
import com.dortemex.android.business.employee.performance.model.PerformanceDetailModel;
import com.dortemex.android.business.employee.performance.model.PerformanceOrderDetail;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

public class PerformanceOrderListActivity extends TuhuShopBaseActivity {

    PerformanceOrderListAdapter orderAdapter;
    private String date;
    private String employeeId;
    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private TextView countText, totalText;

    /**
     * Starts as an empty model but is replaced by each response, including a null one.
     */
    private PerformanceDetailModel detailModel = new PerformanceDetailModel();

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", date);
        // Sent with employeeId and date exactly as read from the extras; either may be null if the
        // extra was missing.
        THHttpPlatFormRequest
                .builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.employee_day_commission_detail))
                .response(new THHttpPlatFormResponse<PerformanceDetailModel>() {

                    @Override
                    public void success(PerformanceDetailModel responseData) {
                        // The spinner is stopped first in both callbacks, so it clears even when
                        // the response is empty.
                        refreshLayout.setRefreshing(false);
                        detailModel = responseData;
                        // A null response leaves the adapter's list and the totals as they were,
                        // which after onRefresh means no rows and zero totals.
                        if (detailModel != null) {
                            orderAdapter.setNewData(detailModel.getPerformanceDetail());
                            countText.setText(detailModel.getSumOrderCount() + "单");
                            totalText.setText(detailModel.getSumAward() + "元");
                        }
                        // The summary bar shows only when there is at least one row; with none it
                        // is hidden and the plain empty layout is shown instead.
                        if (orderAdapter.getData() != null && orderAdapter.getData().size() != 0) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                            orderAdapter.setEmptyView(R.layout.platform_widget_empty_view);
                            orderAdapter.isUseEmpty(true);
                            orderAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(int code, String responseStr, String msg) {
                        refreshLayout.setRefreshing(false);
                        showToast(responseStr);

                        // The error view with its retry button replaces the list only when there
                        // are no rows to show; existing rows are kept on failure.
                        if (orderAdapter.getData() == null || orderAdapter.getData().size() == 0) {
                            bottomLayout.setVisibility(View.GONE);
                            View errorView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.business_base_layout_load_fail, null);
                            errorView.findViewById(R.id.bt_retry).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRefresh();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            orderAdapter.setEmptyView(errorView);
                            orderAdapter.isUseEmpty(true);
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .build().get(params);
    }

    private void onSwipeRefresh() {
        onRefresh();
    }

    /**
     * Only taps on the order-number view do anything. The row's order number and -1 go to
     * goTireOrderDetailActivity, and any exception from the lookup or call is printed and
     * swallowed, so the tap then has no effect.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_order_no) {
            try {
                IBusinessEmployeeService employeeService = THServiceManager.get(IBusinessEmployeeService.class);
                if (employeeService != null) {
                    employeeService.goTireOrderDetailActivity(orderAdapter.getData().get(position).getOrderNo(), -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTitleBar() {
        View paddingField = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(paddingField);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("接单详情");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Must run before loadDetail, since the request callbacks use refreshLayout, orderAdapter, the
     * totals and bottomLayout. The placeholder totals match the ones onRefresh writes.
     */
    private void initView() {
        bottomLayout = findViewById(R.id.ll_bottom);
        countText = findViewById(R.id.tv_count);
        totalText = findViewById(R.id.tv_total);
        countText.setText("0单");
        totalText.setText("0.00元");
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        initSwipeRefreshLayout(refreshLayout, () -> onSwipeRefresh());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new PerformanceOrderListAdapter();
        orderAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        // setEmptyView with a layout id, used in the callbacks, inflates against the bound
        // RecyclerView, so binding has to happen first.
        orderAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Clears the adapter's list in place and zeroes the totals before reloading, so stale rows and
     * sums are not left on screen while the request runs; the empty layout stands in until the
     * response arrives.
     */
    private void onRefresh() {
        countText.setText("0单");
        totalText.setText("0.00元");
        orderAdapter.getData().clear();
        orderAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        orderAdapter.notifyDataSetChanged();
        loadDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_performance_order_detail_list);
        // getExtras() must not be null here; launching without extras throws.
        employeeId = getIntent().getExtras().getString("employeeID");
        date = getIntent().getExtras().getString("currentDate");
        initTitleBar();
        initView();
        loadDetail();
    }
}
