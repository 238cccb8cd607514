/*
 * Lists the orders of one withdrawal batch as a paged list, with pull-to-refresh and load-more
 * provided by BaseListActivity. The batch id arrives as the withdrawId intent extra.
 * Pull-to-refresh and onRetryRequest both go through requestHasGuide, which resets to page 1 and
 * clears the orders list, while load-more advances pageIndex. Each response adds its orders to the
 * adapter and records the total count. The title bar's search icon opens the order search route.
 */
package cn.dortemex.merchant.main.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.WithdrawOrderModel;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现订单列表
 **/
public class RecordOrderListActivity extends BaseListActivity {

    private List<WithdrawOrderModel> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        // Title bar first, then the list wiring, and only then the first request, so
        // baseQuickAdapter exists before any response reaches the callback.
        initTitleBar();
        checkGuideIfNeeded();
        requestOrders();
    }

    private void checkGuideIfNeeded() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        baseQuickAdapter = new WithdrawOrderAdapter();
        // The adapter renders orders itself, so clearing orders in requestHasGuide empties the
        // visible list.
        baseQuickAdapter.setNewData(orders);
        recyclerView.setAdapter(baseQuickAdapter);
        initSwipeRefreshLayout(swipeRefreshLayout, this::requestHasGuide);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
    }

    private void loadNextPage() {
        pageIndex++;
        requestOrders();
    }

    /**
     * Paging and the refresh flag are reset and rows cleared before asking, so page 1 replaces the
     * old rows instead of extending them.
     */
    private void requestHasGuide() {
        pageIndex = 1;
        isRefresh = true;
        orders.clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestOrders();
    }

    private void initTitleBar() {
        View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(titleBarView);
        titleBar.titleText.setText("提现订单列表");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        titleBar.rightImageLayout.setVisibility(View.VISIBLE);
        titleBar.rightImage.setImageResource(R.drawable.search);
        // The search handler is static because it only routes by path and needs no instance state.
        titleBar.rightImageLayout.setOnClickListener(RecordOrderListActivity::onRetryClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 搜索订单
     **/
    private static void onRetryClick(View v) {
        Router.goActivityByRouter("/order/searchOrder");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestOrders() {
        // Holds three query parameters. withdrawId is read from the intent on every page, and the
        // page number goes under the key pageIndex.
        Map<String, String> params = new HashMap<>(3);
        params.put("withdrawId", getIntent().getStringExtra("withdrawId"));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_history_order_list), params, true, true,
                new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                totalCount = response.jsonObject.optInt("total");
                // Adds this page's orders to what is shown; on a refresh the list was already
                // emptied.
                baseQuickAdapter.addData(JSON.parseArray(response.getJsonObject().optString("list"), WithdrawOrderModel.class));
                onRefreshSuccess();
            }

            @Override
            public void failed(int errorCode, String failedMessage) {
                onRefreshFail();
            }
        });
    }

    @Override
    public void onRetryRequest() {
        requestHasGuide();
    }

}
