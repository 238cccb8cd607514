/*
 * Activity listing a shop's offline orders in a paged list with pull-to-refresh, load-more and a
 * selected-row highlight. onCreate builds the list and title bar and loads the first page. refresh
 * resets to page 1 and clears orders, while loadMore bumps pageIndex before requesting the next
 * page. The useNewOrderList flag picks between the new order list endpoint, whose results
 * convertOrders maps to TireOrderModel, and the not-installed order query. Both loaders append to
 * the adapter and undo the page bump on failure. Tapping a row stores selectedPosition, redraws
 * the rows and opens that order's detail.
 */
package com.dortemex.android.business.order.list.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.MktShopOrderResponseModel;
import com.dortemex.android.business.order.model.OrderNotInstallQueryInfoModel;
import com.dortemex.android.business.order.model.ShopOrderBaseModel;
import com.dortemex.android.business.order.model.ShopOrderResultModel;
import com.dortemex.android.business.order.model.TireOrderModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下订单列表
 *
 */
@Route(path = "/order/UShopOrderList")
public class UStoreOrderActivity extends BaseListActivity {

    /**
     * 被选中的item
     */
    private int selectedPosition     = -1;
    /**
     * Backing list given to the adapter in initView; refresh and the 3008 result clear it before
     * reloading page 1.
     */
    private List<TireOrderModel> orders = new ArrayList<>();
    /**
     * Chooses which loader refresh, loadMore and onActivityResult call; it starts true, and
     * onCreate sets it true again before calling loadOrderNewList directly.
     */
    private boolean useNewOrderList=true;
    private void openDetail(String orderNo){
        OrderStatusUtils.openOrderDetail(this,orderNo);
    }
    /**
     * 查询未安装订单列表
     */
    private void loadOrderNotInstallList() {
        Map<String, String> param = new HashMap<>();
        // shopId is added only when the order service is registered; otherwise the request goes
        // out without it.
        if(THServiceManager.get(IBusinessOrderService.class)!=null){
            param.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // Page values are sent as strings, for example pageIndex 2 becomes "2".
        param.put("page", pageIndex + "");
        param.put("pageSize", pageSize + "");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.Order_API_GetOrderNotInstallQuery)).loading(true).response(new THHttpPlatFormResponse<OrderNotInstallQueryInfoModel>() {
            @Override
            public void failed(int errorCode, String message, String detail) {
                // Undoes loadMore's increment so the same page is asked for next time; a failed
                // page 3 leaves pageIndex at 2.
                pageIndex--;
                onRefreshFail();
            }

            @Override
            public void success(OrderNotInstallQueryInfoModel model) {
                if (model != null) {
                    totalCount = model.getTotal();
                    // addData appends, so pages accumulate and a reload has to clear orders first.
                    baseQuickAdapter.addData(model.getResults());
                    onRefreshSuccess();
                }
            }
        }).build().get(param);
    }
    /**
     * 加载新的订单列表
     */
    private void loadOrderNewList() {
        JSONObject restoreSystemOrderParamsModel = new JSONObject();
        // Values go into the JSON body as strings, and this endpoint names the page size "size"
        // rather than "pageSize".
        restoreSystemOrderParamsModel.put("businessType", "12");
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            restoreSystemOrderParamsModel.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        restoreSystemOrderParamsModel.put("page", pageIndex + "");
        restoreSystemOrderParamsModel.put("size", pageSize + "");
        OrderDispatchRepository.getOrderNewList(this, restoreSystemOrderParamsModel, model -> {
            if (model != null) {
                totalCount = model.getTotal();
                List<TireOrderModel> tireOrderModels = convertOrders(model.getResults());
                // convertOrders always returns a list, so an empty page simply adds nothing.
                if(ObjectUtil.checkNotNull(tireOrderModels)) {
                    baseQuickAdapter.addData(tireOrderModels);
                }
            }
            // Unlike the not-installed loader, success is signalled here even when the model is
            // null.
            onRefreshSuccess();
        }, (errorCode, message) -> {
            pageIndex--;
            onRefreshFail();
        });
    }
    /**
     * 加载更多事件
     */
    private void loadMore(){
        // Incremented before the request; the loaders' failure callbacks decrement it again.
        pageIndex++;
        if(useNewOrderList){
            loadOrderNewList();
        }else {
            loadOrderNotInstallList();
        }
    }

    /**
     * Maps each result's order base to a TireOrderModel with id, number, date and sum, with the
     * status name stored as statusValue. Null results and results without a base are skipped. For
     * example, three results where one is null and one lacks a base yield one model, and a null
     * input yields an empty list.
     */
    private List<TireOrderModel>  convertOrders( List<ShopOrderResultModel> list){
        List<TireOrderModel> orderModels = new ArrayList<>();
        if(ObjectUtil.checkNotNull(list)){
            for (ShopOrderResultModel shopOrderResultModel : list) {
                if(shopOrderResultModel!=null){
                    ShopOrderBaseModel shopOrderBaseModel=shopOrderResultModel.getOrderBase();
                    if(shopOrderBaseModel!=null){
                        TireOrderModel tireOrderModel=new TireOrderModel();
                        tireOrderModel.setOrderId(shopOrderBaseModel.getOrderId());
                        tireOrderModel.setOrderNo(shopOrderBaseModel.getOrderNo());
                        tireOrderModel.setOrderDatetime(shopOrderBaseModel.getOrderDatetime());
                        tireOrderModel.setSumMoney(shopOrderBaseModel.getSumMoney());
                        tireOrderModel.setStatusValue(shopOrderBaseModel.getStatusName());
                        orderModels.add(tireOrderModel);
                    }
                }
            }
        }
        return orderModels;
    }


    private View titleBarView;

    private void initTitleBar() {
        titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews viewHolder = new TitleBarViews(titleBarView);
        viewHolder.titleView.setText("线下订单列表");
        viewHolder.backContainer.setVisibility(View.VISIBLE);
        // Back closes the activity and applies the transparent exit through UiHelper.
        viewHolder.backContainer.setOnClickListener(v -> {
            finish();
            UiHelper.finishTransparent(UStoreOrderActivity.this);
        });
        setTitleBarColor(viewHolder.statusBarView, R.color.th_color_white);
    }
    /**
     * Must run before any loader, since both loaders append to baseQuickAdapter, which is created
     * here; onCreate keeps that order.
     */
    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        baseQuickAdapter = new UStoreOrderAdapter();
        baseQuickAdapter.setNewData(orders);
        recyclerView.setAdapter(baseQuickAdapter);
        initSwipeRefreshLayout(swipeRefreshLayout, () -> {
            refresh();
        });
        // Reaching the end of the list calls loadMore, which fetches page pageIndex + 1.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadMore());
    }
    /**
     * 重置数据，重新加载
     */
    private void refresh() {
        // Page is reset and orders cleared before the load call, so the new page 1 is not appended
        // to the old rows.
        pageIndex = 1;
        isRefresh = true;
        orders.clear();
        if(useNewOrderList){
            loadOrderNewList();
        }else {
            loadOrderNotInstallList();
        }
        baseQuickAdapter.notifyDataSetChanged();
    }
    @Override
    public void onRetryRequest() {
        refresh();
    }
    /**
     * Inner class, so convert can read selectedPosition and use the activity as the color context.
     */
    private   class UStoreOrderAdapter extends BaseQuickAdapter<TireOrderModel, BaseViewHolder> {
        UStoreOrderAdapter() {
            super(R.layout.order_item_new);
        }
        @Override
        protected void convert(BaseViewHolder helper, TireOrderModel item) {
            RelativeLayout rl_all = helper.getView(R.id.rl_all);
            helper.setText(com.dortemex.android.business.order.R.id.tv5,"创建时间");
            helper.setText(com.dortemex.android.business.order.R.id.tv6,"金额");
            helper.setText(com.dortemex.android.business.order.R.id.tv_order_no,item.getOrderNo());
            helper.setText(com.dortemex.android.business.order.R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(item.getOrderDatetime()));
            // When ObjectUtil.checkNull holds for the sum, "--" is shown instead of a formatted
            // price.
            if(ObjectUtil.checkNull(item.getSumMoney())){
                helper.setText(com.dortemex.android.business.order.R.id.tv_order_express_state, "--");
            }else {
                helper.setText(com.dortemex.android.business.order.R.id.tv_order_express_state,
                        FormatUtils.formatPrice(item.getSumMoney()));
            }
            helper.setTextColor(com.dortemex.android.business.order.R.id.tv_order_express_state, ContextCompat.getColor(UStoreOrderActivity.this, com.dortemex.android.business.order.R.color.text_price_color));
            helper.setText(com.dortemex.android.business.order.R.id.tv_order_state, item.getStatusValue());
            // selectedPosition starts at -1, so no row is highlighted until one is tapped.
            if (helper.getAdapterPosition() == selectedPosition) {
                rl_all.setBackgroundResource(R.color.click_gray);
            } else {
                rl_all.setBackgroundResource(R.color.th_color_white);
            }
            // The whole row handles the tap, and the listener is replaced on each bind so it
            // refers to the item now bound.
            rl_all.setOnClickListener(v -> onItemClick(helper, item, v));
        }

        private void onItemClick(BaseViewHolder helper, TireOrderModel item, View v) {
            selectedPosition = helper.getAdapterPosition();
            // Redraws all rows so the old highlight is cleared as well as the new one drawn.
            notifyDataSetChanged();
            openDetail( item.getOrderNo());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only for RESULT_OK with requestCode 3008. Unlike refresh, it does
        // not set isRefresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 3008) {
            pageIndex = 1;
            // Clearing and notifying before the request removes the old rows before page 1 is
            // loaded again.
            orders.clear();
            baseQuickAdapter.notifyDataSetChanged();
            if(useNewOrderList){
                loadOrderNewList();
            }else {
                loadOrderNotInstallList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up swipeRefreshLayout and recyclerView by
        // id.
        setContentView(R.layout.activity_common_title_and_list);
        useNewOrderList=true;
        initView();
        // Loads page one through the new endpoint directly, which matches the useNewOrderList
        // value set just above.
        loadOrderNewList();
        initTitleBar();
    }


}
