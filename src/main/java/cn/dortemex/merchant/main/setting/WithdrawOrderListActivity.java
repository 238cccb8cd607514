/*
 * Lists the orders for one withdrawal type, taken from the launching Intent, under two tabs:
 * available and reservoir. requestHasGuide must run before checkGuideIfNeeded because the reply
 * calls refreshList, which uses the adapter it creates. The reply fills both lists at once, and
 * tabIndex only chooses which list refreshList gives the adapter. Tapping a row opens the order
 * detail screen with that row's ids.
 */
package cn.dortemex.merchant.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.WithdrawOrderModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.FormRequestCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawOrderListActivity extends BaseV2Activity {

    private WithdrawOrderAdapter orderAdapter;
    private String withdrawalType;
    /**
     * Both lists start empty, so refreshList can run before the reply arrives and shows the empty
     * view.
     */
    private List<WithdrawOrderModel> availableOrders = new ArrayList<>();
    private List<WithdrawOrderModel> reservoirOrders = new ArrayList<>();
    /**
     * 0 selects availableOrders and 1 selects reservoirOrders; nothing else is ever assigned.
     */
    private int tabIndex = 0;
    private View.OnClickListener tabClickListener = this::onTabClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_order_list);
        initTitleBar();
        // Read before either request, since the query parameter and the tracking label in
        // refreshList both use it.
        withdrawalType = getIntent().getStringExtra("withdrawalType");
        requestHasGuide();
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        Map<String, String> map = new HashMap<>(1);
        map.put("withdrawalType", withdrawalType);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_type_list), map, true, true, new FormRequestCallback() {
            @Override
            public void success(ApiResponse response) {
                // The reply object holds two arrays, under "available" and "reservoir", and each
                // is parsed into its own list.
                availableOrders = JSON.parseArray(response.getJsonObject().optString("available"), WithdrawOrderModel.class);
                reservoirOrders = JSON.parseArray(response.getJsonObject().optString("reservoir"), WithdrawOrderModel.class);
                refreshList();
            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    private void requestHasGuide() {
        RadioButton rbCanWithDraw = findViewById(R.id.rb_can_withdraw);
        RadioButton rbWithDrawPool = findViewById(R.id.rb_withdraw_pool);
        RecyclerView recyclerView = findViewById(R.id.rv_order_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new WithdrawOrderAdapter();
        // Binding gives the adapter its RecyclerView, which setEmptyView with a layout id in
        // refreshList inflates against.
        orderAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(orderAdapter);

        rbCanWithDraw.setOnClickListener(tabClickListener);
        rbWithDrawPool.setOnClickListener(tabClickListener);

        // Shows the still-empty lists at once, which also sends one tracking event before any data
        // loads.
        refreshList();

        orderAdapter.setOnItemClickListener(this::onItemClick);

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, WIthdrawOrderDetailActivity.class);
        // The extras are read from the adapter's current data, the list of the selected tab, so
        // the position matches the row that was tapped.
        intent.putExtra("orderId", this.orderAdapter.getData().get(position).getOrderID());
        intent.putExtra("orderNo", this.orderAdapter.getData().get(position).getOrderNo());
        intent.putExtra("afterSaleId", this.orderAdapter.getData().get(position).getAfterSaleId());
        startActivity(intent);
        openTransparent();
    }

    private void onTabClick(View v) {
        int id = v.getId();
        // Each tab button sets its index and rebuilds the list; a click from any other view is
        // only reported to analytics.
        if (id == R.id.rb_can_withdraw) {
            tabIndex = 0;
            refreshList();
        } else if (id == R.id.rb_withdraw_pool) {
            tabIndex = 1;
            refreshList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(titleBar);
        messageInboxViewHolder.titleText.setText("订单列表");
        messageInboxViewHolder.backButton.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backButton.setOnClickListener(this::onBackClick);
        setTitleBarColor(messageInboxViewHolder.titleBarLayout,R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshList() {
        // This tracking event fires on every refresh, including the initial one and the one after
        // loading, not only on tab clicks; for type "A" on tab 0 the label is "余额明细 - A - 可提现".
        SensorTracker.trackClickElement("balance_type_list",
                "/app/balance/detail",
                "余额明细 - " + withdrawalType + " - " + (tabIndex == 0 ? "可提现" : "蓄水池"),
                "");
        orderAdapter.setNewData(tabIndex == 0 ? availableOrders : reservoirOrders);
        // The empty view is attached only when the chosen list is empty, and isUseEmpty then turns
        // it on or off, so switching to a filled tab hides it again.
        if (orderAdapter.getData().isEmpty()) {
            orderAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        orderAdapter.isUseEmpty(orderAdapter.getData().isEmpty());
        orderAdapter.notifyDataSetChanged();
    }

}
