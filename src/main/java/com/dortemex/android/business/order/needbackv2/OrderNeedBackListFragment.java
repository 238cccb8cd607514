/*
 * Shows the return tasks of one task type as a list and opens a task's detail screen when a card's
 * child view is clicked. newInstance stores the type in the arguments, and onCreateView reads it
 * and builds the views. initView binds the adapter to the shared orders list, which each fetch
 * clears and refills in place. Loading starts from onLazyLoad, pull-to-refresh or load-more, and
 * all of them go through initWaitBackData. onCreateView must have run first, because
 * onRetryRequest and refresh both use the adapter it creates.
 */
package com.dortemex.android.business.order.needbackv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderBackTaskModel;
import com.dortemex.android.business.order.model.QueryOrderBackListModel;
import com.dortemex.android.business.order.needback.adapter.WaitBackListNewAdapter;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 退回订单列表
 */
public class OrderNeedBackListFragment extends BaseListFragment2 {

    private TextView tipsText;
    private List<OrderBackTaskModel> orders = new ArrayList<>();
    /**
     * True only until the first response arrives, whether it succeeds or fails, so only the first
     * request shows the loading indicator and later refreshes run without it.
     */
    private boolean showLoading = true;
    private int clickedPos = -1;
    /**
     * Task type code from the "type" argument; it selects the tip text and is sent as the query
     * filter.
     */
    private String taskType = "";

    private void initView() {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getTaskTypeTip());
        // initView runs once from onCreateView, before any click can happen, so the adapter is
        // built with clickedPos still -1.
        adapter = new WaitBackListNewAdapter(taskType, clickedPos);
        // orders is handed to the adapter here and afterwards only mutated in place, never
        // reassigned, with notifyDataSetChanged after each change.
        adapter.setNewData(orders);
        recyclerView.setAdapter(adapter);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more advances pageIndex and then runs the same fetch as a refresh, whose
                // success replaces the list contents.
                pageIndex++;
                initWaitBackData();
            }
        });
        adapter.setOnItemChildClickListener(this::onOrderItemClick);
    }

    /**
     * 初始化待交接列表转
     *
     */
    private void initWaitBackData() {
        final JSONObject param = new JSONObject();
        // shopId is added only when the order service is registered; otherwise the request goes
        // out without it.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            param.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        param.put("taskType", taskType);
        // The page fields are fixed strings, page 1 with up to 200 rows, whatever the pageIndex
        // field holds.
        param.put("pageIndex", "1");
        param.put("pageSize", "200");

        THHttpPlatFormRequest.builder(getActivity(), getApi(OrderStatusUtils.getYeWuGateWayHost(),
                        R.string.Order_API_GetQueryOrderBackList))
                .loading(showLoading)
                .response(new THHttpPlatFormResponse<QueryOrderBackListModel>() {
                    @Override
                    public void failed(int id, String serverError, String requestId) {
                        showLoading = false;
                        showToast(serverError);
                        onRefreshFail();
                    }

                    @Override
                    public void success(QueryOrderBackListModel data) {
                        showLoading = false;
                        // Replaces rather than appends, so the list ends up equal to this
                        // response's results.
                        orders.clear();
                        orders.addAll(data.getResults());
                        adapter.notifyDataSetChanged();
                        onRefreshSuccess();
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * 根据任务类型获取提示信息
     */
    private String getTaskTypeTip() {
        // Any type other than "5" or "6" leaves the tip empty while tipsText stays visible.
        String tip = "";
        switch (taskType) {
            case "5":
                //待确认留存-5
                tip = "待确认留存：请在WMS端确认是否留存订单商品";
                break;
            case "6":
                //部分取回入库-6
                tip = "部分取回入库：已部分确认取回入库的订单";
                break;
        }
        return tip;
    }


    private void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPos = position;
        // The click is tracked before the bounds check, so it is recorded even when no detail
        // screen opens.
        SensorBuryData.trackClickElement("item_click", "/order/needReturnOrder",
                "需退回订单 - 部分取回入库 - 卡片点击",
                "");
        // Opens the detail only when position indexes an existing order; for example, position 3
        // with 3 orders is skipped.
        if (position < orders.size() && orders.size() > 0) {
            Intent intent = new Intent(getActivity(), OrderNeedBackDetailActivity.class);
            intent.putExtra("orderNo", orders.get(position).getOrderNo());
            intent.putExtra("orderId", String.valueOf(orders.get(position).getOrderId()));
            intent.putExtra("orderBackTaskId", String.valueOf(orders.get(position).getOrderBackTaskId()));
            startActivity(intent);
            openTransparent();
        }
    }


    public static OrderNeedBackListFragment newInstance(String type) {
        OrderNeedBackListFragment fragment = new OrderNeedBackListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_order_today, null);

        if (getArguments() != null) {
            taskType = getArguments().getString("type");
        }

        tipsText = layout.findViewById(R.id.tv_text);
        refreshLayout = layout.findViewById(R.id.swipeRefreshLayout);
        recyclerView = layout.findViewById(R.id.recyclerView);
        // Pull-to-refresh goes through onRetryRequest, the same path as the lazy first load.
        initSwipeRefreshLayout(refreshLayout, this::onRetryRequest);
        initView();
        return layout;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        onRetryRequest();
    }

    @Override
    public void onRetryRequest() {
        // Resets the paging state kept by the base class before fetching, unlike refresh below,
        // which leaves pageIndex and isFirstPage as they are.
        pageIndex = 1;
        isFirstPage = true;
        orders.clear();
        adapter.notifyDataSetChanged();
        initWaitBackData();
    }

    /**
     * Reload entry for other code; it clears the list at once, so old rows disappear before the
     * response arrives.
     */
    public void refresh() {
        orders.clear();
        adapter.notifyDataSetChanged();
        initWaitBackData();
    }
}
