/*
 * Lists orders for one withdrawal type in two tabs, available and reservoir. The type comes in as
 * the withdrawalType intent extra and is sent as the only parameter of one GET request. The two
 * lists in the response are kept in fields. currentPool selects which list updateOrderList gives
 * the adapter, and each tab click sets it and runs updateOrderList again. Tapping an order asks
 * IBusinessShopService to open that order's detail page.
 */
package com.dortemex.android.business.shop.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.WithdrawOrderListAdapter;
import com.dortemex.android.business.shop.shop.model.WithdrawOrderModel;
import com.dortemex.android.business.shop.shop.model.WithdrawBalance;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 提现订单列表页面
 */

public class WithdrawOrderListActivity extends TuhuShopBaseActivity {

    /**
     * Both lists start empty so updateOrderList can run from initView before the response arrives;
     * getOrderList replaces them on success.
     */
    private List<WithdrawOrderModel> dataAvailable = new ArrayList<>();
    private List<WithdrawOrderModel> dataReservoir = new ArrayList<>();
    private String withdrawalType;
    private WithdrawOrderListAdapter adapter;
    /**
     * 0 selects dataAvailable (the 可提现 tab) and 1 selects dataReservoir (the 蓄水池 tab).
     */
    private int currentPool = 0;

    private void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        // Rows are read from the adapter field, not the parameter. The checks skip the tap when
        // the service is not registered, the data fails the check or the position is out of range.
        List<WithdrawOrderModel> data = this.adapter.getData();
        if (service != null && ObjectUtil.checkNotNull(data) && position > -1 && position < data.size()) {
            WithdrawOrderModel model = data.get(position);
            if (model != null) {
                service.goWIthdrawOrderDetailActivity(this, model.getOrderID(),model.getOrderNo(),model.getAfterSaleId());
                openTransparent();
            }
        }
    }

    @SensorsDataInstrumented
    private void onTabClick(View view) {
        int viewId = view.getId();
        // Ids other than the two tabs leave currentPool unchanged, but the click is still tracked
        // below.
        if (viewId == R.id.rb_can_withdraw) {
            currentPool = 0;
            updateOrderList();
        } else if (viewId == R.id.rb_withdraw_pool) {
            currentPool = 1;
            updateOrderList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The tracking label joins type and tab; for example, type A on tab 1 gives 余额明细 - A - 蓄水池.
     */
    private void updateOrderList() {
        // 埋点
        SensorBuryData.trackClickElement("balance_type_list",
                "/app/balance/detail",
                "余额明细 - " + withdrawalType + " - " + (currentPool == 0 ? "可提现" : "蓄水池"),
                "");

        adapter.setNewData(currentPool == 0 ? dataAvailable : dataReservoir);
        // The empty view is set only for an empty list, and isUseEmpty is updated on every call so
        // the empty view hides again when the other tab has rows.
        if(adapter.getData().isEmpty()){
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        adapter.isUseEmpty(adapter.getData().isEmpty());
        adapter.notifyDataSetChanged();
    }


    private void getOrderList() {
        // Capacity 1 fits the single parameter; if the intent extra is missing, null is sent for
        // withdrawalType.
        Map<String, String> params = new HashMap<>(1);
        params.put("withdrawalType", withdrawalType);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_type_list))
                .loadingCanCancel(true)

                .response(new THHttpPlatFormResponse<WithdrawBalance>() {

                    @Override
                    public void failed(int errorCode, String message, String stackTrace) {
                        showToast(message);
                    }

                    @Override
                    public void success(WithdrawBalance balance) {
                        // A null balance is ignored, and the lists already shown are kept.
                        if (balance != null) {
                            dataAvailable = balance.getAvailable();
                            dataReservoir = balance.getReservoir();
                            updateOrderList();
                        }
                    }

                }).build().get(params);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews views = new TitleBarViews(titleBarView);
        views.titleView.setText("订单列表");
        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        RadioButton rbAvailable = findViewById(R.id.rb_can_withdraw);
        RadioButton rbReservoir = findViewById(R.id.rb_withdraw_pool);
        RecyclerView recyclerView = findViewById(R.id.rv_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawOrderListAdapter();
        // The adapter is tied to this RecyclerView before updateOrderList below sets an empty-view
        // layout on it.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        rbAvailable.setOnClickListener(tabClickListener);
        rbReservoir.setOnClickListener(tabClickListener);
        // The first run uses the two empty lists, so the empty view shows until getOrderList
        // succeeds.
        updateOrderList();
        adapter.setOnItemClickListener( this::onOrderItemClick);
    }

    /**
     * This is initialized with the instance, before onCreate, so initView can attach it to both
     * tabs.
     */
    private View.OnClickListener tabClickListener = v -> {
        onTabClick(v);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_order_list);
        initTitleBar();
        // Read before initView, because updateOrderList, called from initView, uses it in the
        // tracking label and getOrderList sends it.
        withdrawalType = getIntent().getStringExtra("withdrawalType");
        initView();
        getOrderList();
    }
}
