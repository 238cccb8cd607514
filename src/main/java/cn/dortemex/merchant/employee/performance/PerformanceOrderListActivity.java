/*
 * Lists the orders behind one employee's commission for one date, with the order count and total
 * reward in a bottom bar. The employee ID and date come from the launch extras. Views are bound
 * first, then checkGuideIfNeeded sends the request, whose callbacks fill the adapter and totals or
 * swap in an empty or retry view. Pull-to-refresh and retry both go through resetAndReload, which
 * clears the shown data before requesting again; tapping an order number opens that order's detail
 * screen.
 */
package cn.dortemex.merchant.employee.performance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.adapter.PerformanceOrderListAdapter;
import cn.dortemex.merchant.employee.performance.model.PerformanceDetailItem;
import cn.dortemex.merchant.employee.performance.model.PerformanceDetailModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.Http;

import java.util.HashMap;
import java.util.Map;

public class PerformanceOrderListActivity extends BaseV2Activity {

    /**
     * Replaced on each successful response; the callback checks it for null before use.
     */
    private PerformanceDetailModel detailModel = new PerformanceDetailModel();

    private RecyclerView recyclerView;

    private LinearLayout bottomBar;

    private TextView countView;

    private TextView totalView;

    private PerformanceOrderListAdapter adapter;

    private String employeeId;

    private String date;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_performance_order_detail_list);
        // Both values are read from the extras bundle, so the activity expects to be launched with
        // extras; missing keys give null request parameters.
        employeeId = getIntent().getExtras().getString("employeeID");
        date = getIntent().getExtras().getString("currentDate");
        // Views are bound before the request is sent, because the response callbacks write to the
        // refresh layout, adapter and total views.
        initTitleBar();
        requestHasGuide();
        checkGuideIfNeeded();
    }


    private void checkGuideIfNeeded() {

        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", date);
        ResponseCallback onResponseListener = new ResponseCallback() {

            @Override
            public void success(ApiResponse response) {
                // The spinner is stopped on both success and failure.
                swipeRefreshLayout.setRefreshing(false);
                detailModel = JSONObject.parseObject(response.getStringValue(), PerformanceDetailModel.class);
                if (detailModel != null) {
                    adapter.setNewData(detailModel.getPerformanceDetail());
                    // Totals are shown with unit suffixes, e.g. a sum of 5 orders becomes "5单" and
                    // an award of 120.5 becomes "120.5元".
                    countView.setText(detailModel.getSumOrderCount() + "单");
                    totalView.setText(detailModel.getSumAward() + "元");
                }
                // An empty or missing list hides the totals bar and shows the generic empty
                // layout; otherwise the bar is shown.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    bottomBar.setVisibility(View.GONE);
                    adapter.setEmptyView(R.layout.platform_widget_empty_view);
                    adapter.isUseEmpty(true);
                    adapter.notifyDataSetChanged();
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failed(int resultCode, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                PerformanceOrderListActivity.this.showToast(msg);
                // The retry layout replaces the list only when no rows are shown; since
                // resetAndReload clears the rows first, a failed refresh or retry always ends
                // here.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    bottomBar.setVisibility(View.GONE);
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_load_fail, null);
                    // Inflated without a parent; its retry button reruns the full reset-and-reload
                    // path.
                    view.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick(v));
                    adapter.setEmptyView(view);
                    adapter.isUseEmpty(true);
                    adapter.notifyDataSetChanged();
                }
            }

            private void onRetryClick(View view) {
                resetAndReload();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        // Sends employeeId and date as a GET form request to the day-commission detail endpoint on
        // the shop gateway host.
        Http.doGetFormRequest(this, getApi(AppConfig.getShopGateWayHost(), R.string.employee_day_commission_detail), params, true, false, onResponseListener);
    }

    private void requestHasGuide() {

        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
        countView = (TextView) findViewById(R.id.tv_count);
        totalView = (TextView) findViewById(R.id.tv_total);
        // Placeholder totals shown until a response arrives, and restored by resetAndReload.
        countView.setText("0单");
        totalView.setText("0.00元");

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);

        // refresh
        initSwipeRefreshLayout(swipeRefreshLayout, () -> onRefresh());

        // set recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PerformanceOrderListAdapter();
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            onItemChildClick(adapter1, view, position);
        });
        // The adapter is bound to the RecyclerView so that later setEmptyView calls with a layout
        // id can inflate against it.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void onRefresh() {

        resetAndReload();

    }

    private void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_order_no:
                try {
                    Bundle bundle = new Bundle();
                    // The tapped row's order number is passed to the order detail route; any
                    // exception from the lookup or navigation is printed and the tap otherwise
                    // ignored.
                    bundle.putString("orderNo", ((PerformanceDetailItem) adapter.getData().get(position)).getOrderNo());
                    Router.goActivityByRouterWithBundle("/order/detail", bundle);
                    openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Resets the totals to zero, clears the adapter's rows in place and shows the plain empty
     * layout, so the previous list and any retry view disappear while the new request runs.
     */
    private void resetAndReload() {

        countView.setText("0单");
        totalView.setText("0.00元");
        adapter.getData().clear();
        adapter.setEmptyView(R.layout.platform_widget_empty_view);
        adapter.notifyDataSetChanged();

        checkGuideIfNeeded();
    }


    private void initTitleBar() {
        View v = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder vh = new MessageInboxViewHolder(v);
        vh.tvTitle.setVisibility(View.VISIBLE);
        vh.tvTitle.setText("接单详情");
        vh.llBack.setVisibility(View.VISIBLE);
        vh.llBack.setOnClickListener(this::onBackClick);

        setTitleBarColor(vh.titleBar, R.color.th_color_white);
    }

    private void onBackClick(View view) {

          finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
