/*
 * Paged list screen of historical shop orders built on BaseListActivity, which supplies pageIndex,
 * pageSize, totalCount, isRefresh and the refresh callbacks. onCreate wires the title bar and
 * list, then requests the first page from OrderDispatchRepository with the logged-in shop id. Each
 * response is converted from ShopOrderResultModel into OrderInfoModel and appended to the adapter,
 * swipe refresh clears and restarts at page 1, and scrolling to the end increments the page.
 * Tapping an item child opens the order detail route for that order number.
 */
package com.dortemex.android.business.order.tire;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.list.adapter.TireOrderAdapterV2;
import com.dortemex.android.business.order.model.MktShopOrderResponseModel;
import com.dortemex.android.business.order.model.OrderDeliveryModel;
import com.dortemex.android.business.order.model.OrderExtendInfo;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.model.ShopOrderBaseModel;
import com.dortemex.android.business.order.model.ShopOrderItemModel;
import com.dortemex.android.business.order.model.ShopOrderResultModel;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so it is opened by route string rather than an explicit
 * Intent.
 */
@Route(path = "/order/practicalityHistoryList")
public class TireOrderHistoryActivity extends BaseListActivity {

    /**
     * Same instance as baseQuickAdapter (assigned together in initView), kept with its concrete
     * type so getData() yields order models with getOrderNo().
     */
    private TireOrderAdapterV2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadOrders, because the load callback appends to
        // baseQuickAdapter and would hit a null adapter otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_order_history_list);
        initTitleBar();
        initView();
        loadOrders();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, the screen finishes with the transparent transition first, and the
        // event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the request from the current pageIndex and pageSize, both sent as strings, together
     * with the business type and the shop id of the logged-in user.
     */
    private void loadOrders() {
        JSONObject object = new JSONObject();
        object.put("businessType","7");
        object.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        object.put("page", pageIndex+"");
        object.put("size", pageSize+"");

        // Success and failure are delivered to the two method references below; the repository
        // gets this activity as its context.
        OrderDispatchRepository.getOrderNewList(this, object, this::onOrdersLoaded, this::onOrdersFailed);
    }

    private void onOrdersLoaded(MktShopOrderResponseModel model) {
        if (model != null) {
            // totalCount is stored for BaseListActivity, which presumably uses it to decide
            // whether more pages remain.
            totalCount = model.getTotal();

            List<OrderInfoModel> orderInfos = toOrderInfoList(model.getResults());
            if(ObjectUtil.checkNotNull(orderInfos)) {
                // addData appends rather than replaces, so the pages accumulate until
                // onRetryRequest clears the list.
                baseQuickAdapter.addData(orderInfos);
            }
        }

        // Called even when the model is null, so the refresh state is always ended after a
        // response.
        onRefreshSuccess();
    }

    private void onOrdersFailed(Integer errorCode, String response) {
        // Undoes the increment made by loadNextPage, so the next load-more asks for the same page
        // again; for example, a failed page 3 leaves pageIndex at 2.
        pageIndex--;
        onRefreshFail();
    }

    @Override
    public void onRetryRequest() {
        // Resets paging to page 1 and empties the adapter's list in place before loading, so the
        // fresh first page is not appended after stale rows.
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadOrders();
    }

    private void reloadOrders() {
        // Swipe-refresh callback; it simply reuses the full reset path.
        onRetryRequest();
    }

    private void loadNextPage() {
        // Advances the page before requesting it; onOrdersFailed rolls it back if the request
        // fails.
        pageIndex++;
        loadOrders();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The click goes through the child-click listener, and the row's order number is read from
        // the field adapter rather than from the callback parameter.
        adapter.notifyDataSetChanged();
        try {
            // Any exception here, for example an out-of-range position, is caught, printed and
            // reported to the usability tracker only when that service is registered.
            RouterHelper.goActivityByRouter("/order/detail?orderNo=" + this.adapter.getData().get(position).getOrderNo());
            alphaOpenTransparent();
        } catch (Exception e) {
            e.printStackTrace();

            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(e, "");
            }
        }
    }

    /**
     * Converts server results into the adapter's OrderInfoModel list. Null entries are skipped,
     * and an entry is added only when its orderBase is non-null, even if it has delivery or item
     * data. For example, three results of which one is null and one lacks orderBase yield a list
     * of one. A null or empty input returns an empty list, never null.
     */
    private List<OrderInfoModel> toOrderInfoList(List<ShopOrderResultModel> data) {

        List<OrderInfoModel> orderInfoList = new ArrayList<>();

        if (ObjectUtil.checkNotNull(data)) {
            for (ShopOrderResultModel shopOrderResultModel : data) {
                if (shopOrderResultModel != null) {
                    ShopOrderBaseModel shopOrderBaseModel = shopOrderResultModel.getOrderBase();

                    OrderInfoModel orderInfoModel = new OrderInfoModel();

                    OrderDeliveryModel orderDeliveryModel = shopOrderResultModel.getOrderDelivery();

                    if (orderDeliveryModel != null) {
                        orderInfoModel.setDeliveryCode(orderDeliveryModel.getDeliveryCode());
                    }
                    // 处理订单项列表
                    List<ShopOrderItemModel> orderItems = shopOrderResultModel.getOrderItems();
                    if (ObjectUtil.checkNotNull(orderItems)) {
                        List<OrderItemModel> orderItemModelList = new ArrayList<>();
                        for (ShopOrderItemModel shopOrderItemModel : orderItems) {
                            // Only the product image and name are copied for each line item.
                            OrderItemModel orderItemModel = new OrderItemModel();
                            orderItemModel.setProductImage(shopOrderItemModel.getProductImage());
                            orderItemModel.setName(shopOrderItemModel.getName());
                            orderItemModelList.add(orderItemModel);
                        }
                        orderInfoModel.setOrderItems(orderItemModelList);
                    }

                    if (shopOrderBaseModel != null) {
                        orderInfoModel.setOrderNo(shopOrderBaseModel.getOrderNo());
                        orderInfoModel.setOrderDateTime(shopOrderBaseModel.getOrderDatetime());
                        orderInfoModel.setSumMoney(shopOrderBaseModel.getSumMoney());
                        orderInfoModel.setCurrency(shopOrderBaseModel.getCurrency());
                        // 订单补充信息
                        OrderExtendInfo orderExtendInfo = shopOrderBaseModel.getOrderExtendInfo();
                        if (orderExtendInfo != null) {
                            orderInfoModel.setOrderTag(orderExtendInfo.getOrderTag());
                            orderInfoModel.setShowStatusValue(orderExtendInfo.getShowStatusValue());
                            // The total item count is copied only when present, so OrderInfoModel
                            // keeps its own default otherwise.
                            if (ObjectUtil.checkNotNull(orderExtendInfo.getTotalItemCount())) {
                                orderInfoModel.setTotalItemCount(orderExtendInfo.getTotalItemCount());
                            }
                            // The warehouse flag is stored as an int, with true becoming 1 and
                            // false becoming 0.
                            orderInfoModel.setIsShopWareHouse(orderExtendInfo.getIsShopWareHouse() ? 1 : 0);
                        }
                        // Adding happens inside the orderBase check; delivery code and items
                        // prepared above are discarded when orderBase is null.
                        orderInfoList.add(orderInfoModel);
                    }
                }
            }
        }
        return orderInfoList;
    }

    // 初始化标题栏
    private void initTitleBar() {
        // The title bar is a shared included layout wrapped by TitleBarViews; the title and back
        // button are made visible explicitly.
        View viewTitle = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitle);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("历史订单");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Colors the status bar white; the trailing true is passed to TitleBarHelper for the light
        // status bar style.
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    //初始化控件
    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Adds 8dp-style spacing below each row via SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.BOTTOM));
        initSwipeRefreshLayout(swipeRefreshLayout, this::reloadOrders);
        // Both fields get the same adapter: the base class uses baseQuickAdapter, and this class
        // uses adapter for typed access.
        baseQuickAdapter = adapter = new TireOrderAdapterV2();
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter,
                this::loadNextPage);
        // Only child-view clicks inside a row are handled; TireOrderAdapterV2 decides which
        // children are clickable.
        baseQuickAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }
}
