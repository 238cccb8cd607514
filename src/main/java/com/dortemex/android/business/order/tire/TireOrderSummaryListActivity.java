/*
 * Shows a paged list of payment batch records fetched from the shop gateway with payOffStatus "2",
 * and sends taps on them to batch detail, payment or slip screens. loadBatchList appends each
 * page's results to batchList, the list handed to the adapter, and records the total. loadNextPage
 * moves pageIndex forward before loading, while onRetryRequest resets to page 1, clears the list
 * and reloads. clickPosition and expandState are shared with SummaryUnPaidAdapter, so click
 * handlers change them and then call notifyDataSetChanged to redraw rows. A "batchListHasChanged"
 * broadcast, registered in onCreate and unregistered in onDestroy, triggers the same full reload.
 */
package com.dortemex.android.business.order.tire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.TireOrderShopSalesSlipActivity;
import com.dortemex.android.business.order.model.PagedResultModel;
import com.dortemex.android.business.order.pay.OrderBatchPaymentsActivity;
import com.dortemex.android.business.order.tire.adapter.SummaryUnPaidAdapter;
import com.dortemex.android.business.order.tire.model.OrderPaymentRecordModel;
import com.dortemex.android.business.shop.view.NewFnanceNoticeTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

@Route(path = "/order/cashflowCollectList")
public class TireOrderSummaryListActivity extends BaseListActivity {



    /**
     * Holds every loaded page in server order; adapter positions index straight into it, so it
     * must only change together with a notifyDataSetChanged call.
     */
    List<OrderPaymentRecordModel> batchList = new ArrayList<>();

    /**
     * Shared with the adapter as a flag rather than a row index: -1 means collapsed and 1 means
     * the row in clickPosition is expanded.
     */
    PositionModel expandState;

    /**
     * Reacts only to the "batchListHasChanged" action and throws away all loaded pages by calling
     * onRetryRequest.
     */
    private BroadcastReceiver batchChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("batchListHasChanged".equals(intent.getAction())) {
                Logger2.e("轮胎订单", "账本里面应付的订单已经付款一个,需要重新加载列表");
                onRetryRequest();
            }
        }
    };

    /**
     * Sends a GET for page pageIndex of size pageSize with a loading indicator. A success appends
     * to batchList rather than replacing it, so callers that want a fresh list must clear it
     * first, as onRetryRequest does.
     */
    private void loadBatchList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("payOffStatus", "2");
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_payoff_batch_list))
                .loading(true)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int status, String message, String details) {
                        showToast(message);
                        // Undoes the increment from loadNextPage so the same page is asked for
                        // again: if loading page 3 fails, pageIndex goes back to 2. Page 1 is
                        // never lowered to 0.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        onRefreshFail();
                    }

                    @Override
                    public void success(String data) {
                        PagedResultModel<OrderPaymentRecordModel> models = JSON.parseObject(data, new TypeReference<PagedResultModel<OrderPaymentRecordModel>>() {
                        }.getType());
                        // A null body or null results leaves the list as it was, but
                        // onRefreshSuccess is still called so the refresh state ends.
                        if (ObjectUtil.checkNotNull(models)) {
                            totalCount = models.getTotal();
                            List<OrderPaymentRecordModel> result = models.getResults();
                            if (ObjectUtil.checkNotNull(result)) {
                                batchList.addAll(result);
                            }
                        }
                        onRefreshSuccess();
                    }
                }).build().get();
    }

    /**
     * The confirm button has three outcomes. A non-null tranPicUrlBig starting with "http" opens
     * the slip viewer with that URL. A non-null value without that prefix does nothing. A null
     * value opens the batch payment screen with the batch pkId and cashMoney. The detail button
     * highlights the row and opens the settled batch list for that pkId.
     */
    private void onBatchChildClick(BaseQuickAdapter ada, View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_order_confirm) {
            OrderPaymentRecordModel model = batchList.get(position);
            if (model.getTranPicUrlBig() != null) {
                if (model.getTranPicUrlBig().startsWith("http")) {
                    Intent intent = new Intent(getApplicationContext(), TireOrderShopSalesSlipActivity.class);
                    intent.putExtra("shopsalesslip", model.getTranPicUrlBig());
                    startActivity(intent);
                    alphaOpenTransparent();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), OrderBatchPaymentsActivity.class);
                intent.putExtra("from", 5103);
                intent.putExtra("orderNo", model.getPkId());
                intent.putExtra("money", model.getCashMoney());
                startActivity(intent);
                openTransparent();
            }
        } else if (id == R.id.btn_order_detail) {
            SensorBuryData.trackClickElement("order_lunbaoorder_settled_collectlist_click", "/orderlist/Settled/detail", "轮保已结算列表 - 汇总 - 批次", "");
            // Set before notifyDataSetChanged so the adapter draws this row as selected.
            clickPosition.setPosition(position);
            ada.notifyDataSetChanged();
            Intent intentDetail = new Intent(getApplicationContext(), TireOrderListSettledBatchActivity.class);
            intentDetail.putExtra("batchId", batchList.get(position).getPkId());
            startActivity(intentDetail);
            openTransparent();
        }
    }

    /**
     * Advances first because loadBatchList reads pageIndex; its failure path steps it back.
     */
    private void loadNextPage() {
        pageIndex++;
        loadBatchList();
    }

    private void initTitleBar() {
        View titleViews = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleViews);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("轮胎保养订单-汇总");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Both buttons are made visible here; the right one opens the paid settlement history
        // screen.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
        });
        titleBarViews.popupContainer.setVisibility(View.VISIBLE);
        titleBarViews.popupButton.setImageResource(R.drawable.business_order_icon_history);
        titleBarViews.popupContainer.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("order_lunbaoorder_settled_detail", "/orderlist/Settled/detail", "轮保已结算列表 - 汇总", "");
            startActivity(new Intent(getApplicationContext(), TireOrderListSettlementPaidActivity.class));
            openTransparent();
        });

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        //资金异常提醒文案展示
        Object model = findViewById(R.id.tv_fnance_notice_text);
        NewFnanceNoticeTextView tv_fnance_notice_text = (NewFnanceNoticeTextView) model;
        tv_fnance_notice_text.setVisibility(View.VISIBLE);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Starts collapsed, and it is created before the adapter so the adapter receives this
        // instance.
        expandState = new PositionModel(-1);
        baseQuickAdapter = new SummaryUnPaidAdapter(clickPosition, expandState);
        baseQuickAdapter.setNewData(batchList);

        // Picks the action by the sign of cashMoney. For a zero or negative amount, any expansion
        // is closed, the row is highlighted and the batch detail opens. For a positive amount the
        // row only expands or collapses in place.
        baseQuickAdapter.setOnItemClickListener((ada, view, position) -> {
            OrderPaymentRecordModel entityModel = batchList.get(position);
            if (entityModel.getCashMoney() < 0) {
                SensorBuryData.trackClickElement("order_lunbaoorder_settled_collectlist_click", "/orderlist/Settled/detail", "轮保已结算列表 - 汇总 - 批次", "");
                clickPosition.setPosition(position);
                baseQuickAdapter.notifyDataSetChanged();
                expandState.setPosition(-1);
                Intent intent = new Intent(getApplicationContext(), TireOrderListSettledBatchActivity.class);
                intent.putExtra("batchId", entityModel.getPkId());
                startActivity(intent);
                openTransparent();
            } else if (entityModel.getCashMoney() == 0) {
                SensorBuryData.trackClickElement("order_lunbaoorder_settled_collectlist_click", "/orderlist/Settled/detail", "轮保已结算列表 - 汇总 - 批次", "");
                expandState.setPosition(-1);
                clickPosition.setPosition(position);
                baseQuickAdapter.notifyDataSetChanged();

                Intent intent = new Intent(getApplicationContext(), TireOrderListSettledBatchActivity.class);
                intent.putExtra("batchId", entityModel.getPkId());
                startActivity(intent);
                openTransparent();
            } else if (entityModel.getCashMoney() > 0) {
                // Tapping the same positive row toggles it: the first tap on row 3 gives 1 because
                // clickPosition differed, a second tap gives -1, and a third gives 1 again.
                // Tapping a different row always expands that row.
                if (clickPosition.getPosition() == position) {
                    if (expandState.getPosition() >= 0) {
                        expandState.setPosition(-1);
                    } else {
                        expandState.setPosition(1);
                    }
                } else {
                    expandState.setPosition(1);
                }
                clickPosition.setPosition(position);
                baseQuickAdapter.notifyDataSetChanged();
            }
        });

        baseQuickAdapter.setOnItemChildClickListener((ada, view, position) -> onBatchChildClick(ada, view, position));

        // Pull-to-refresh restarts from page 1, while reaching the list end fetches the next page.
        initSwipeRefreshLayout(swipeRefreshLayout, () -> onRetryRequest());
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        pageCode = "/order/cashflowCollectList";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary_list);
        initTitleBar();
        initView();
        // The first load starts before the receiver exists, so a broadcast sent during this window
        // is not received.
        loadBatchList();
        //账本对应订单付款后列表变化，清除列表数据，重新进行网络请求重新加载列表数据
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("batchListHasChanged");
        // Must stay paired with the unregisterReceiver call in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(batchChangedReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batchChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onRetryRequest() {
        pageIndex = 1;
        isRefresh = true;
        batchList.clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadBatchList();
    }
}
