/*
 * Lists return tasks for one category, chosen by the type argument that newInstance stores and
 * onCreateView reads. Data flows through initWaitBackData, which is reached from the first lazy
 * load, pull-to-refresh, load-more, refresh() and after each call-delivery request. It posts the
 * query, then replaces the contents of orders, the list handed to the adapter, before notifying
 * the adapter. A tap on a card's pickup button sends a call-delivery request keyed by the task's
 * orderBackTaskId. Any other registered tap on a card opens OrderNeedBackDetailActivity for that
 * order.
 */
package com.dortemex.android.business.order.needback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderBackTaskModel;
import com.dortemex.android.business.order.model.QueryOrderBackListModel;
import com.dortemex.android.business.order.needback.adapter.WaitBackListNewAdapter;
import com.dortemex.android.business.order.needbackv2.OrderNeedBackDetailActivity;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.dt.core.util.TimeUtils;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要退回Fragment
 */

public class OrderBackListFragment extends BaseListFragment2 {
    /**
     * Whether more pages may follow; a reload starts over with true.
     */
    private boolean hasMore = true;

    /**
     * Category code sent as taskType and used for the header text, the tracking label and the
     * adapter's per-state display: "1", "2", "3", "4", "NeedCallBack" or "TheAbnormal". It is only
     * set when arguments exist, and newInstance always supplies them.
     */
    private String type;

    private boolean firstLoad = true;
    private TextView tipText;
    /**
     * Rows shown by the adapter; each successful load clears it before adding the response's
     * results, so it holds one response at a time.
     */
    private List<OrderBackTaskModel> orders = new ArrayList<>();
    /**
     * Last tapped position, starting at -1 so that no row matches it; it is recorded even when the
     * tap turns out to be out of range.
     */
    private int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; refreshLayout and recyclerView are not declared here and must
        // be assigned before initSwipeRefreshLayout and initView use them.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_today, null);

        // type must be read before initView, which passes it to the adapter and uses it for the
        // header title.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        tipText = root.findViewById(R.id.tv_text);
        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        // Pull-to-refresh reruns the full reset in onRetryRequest.
        initSwipeRefreshLayout(refreshLayout, this::onRetryRequest);
        initView();
        return root;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        onRetryRequest();
    }

    @Override
    public void onRetryRequest() {
        // Clearing and notifying before the request removes stale rows while the loading dialog
        // shows; initWaitBackData does not read pageIndex and always sends page 1.
        pageIndex = 1;// 重置页数
        hasMore = true;// 重置状态
        orders.clear();//清空数据
        adapter.notifyDataSetChanged();
        initWaitBackData();
    }

    /**
     * Public reload for callers outside this fragment; unlike onRetryRequest it leaves pageIndex
     * and hasMore unchanged.
     */
    public void refresh() {
        orders.clear();//清空数据
        adapter.notifyDataSetChanged();
        initWaitBackData();
    }

    private void initView() {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getHeaderTitle());
        adapter = new WaitBackListNewAdapter<>(type, selectedPosition);
        adapter.setNewData(orders);
        recyclerView.setAdapter(adapter);
        // Load-more also calls initWaitBackData, which always asks for page 1 with 200 rows and
        // replaces orders, so a load-more returns the same first page rather than appending.
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initWaitBackData();
            }
        });
        // Child clicks arrive here only for views that the adapter registers with
        // addOnClickListener.
        adapter.setOnItemChildClickListener(this::handleItemChildClick);
    }

    /**
     * 根据type来设置标题
     */
    private String getHeaderTitle() {
        // Any code not listed falls through to an empty title.
        switch (type) {
            case "1":
                return "可退回：审核通过的订单";
            case "3":
                return "待取回：已经分配给司机但司机还未来取";
            case "4":
                return "已取回：司机已经取走但未入库的订单";
            case "2":
                return "已退回：已经快递退回的订单";
            case "NeedCallBack":
                return "待退回：未审核的订单";
            case "TheAbnormal":
                return "疑问订单：管控初次确认异常订单";
        }
        return "";
    }

    // 处理呼叫取件按钮和订单卡片的点击
    private void handleItemChildClick(BaseQuickAdapter baseQuickAdapter, View childView, int position) {
        selectedPosition = position;
        int id = childView.getId();
        // Guards against a stale position after a reload has cleared orders; for example, position
        // 3 with only 2 rows returns without acting.
        if (position >= orders.size() || orders.size() <= 0) {
            return;
        }
        String orderId = orders.get(position).getOrderId();
        int taskPoolId = orders.get(position).getOrderBackTaskId();
        if (id == R.id.btn_call_pickUp) {
            // Only a task not yet called (callDeliveryFlag 0) sends a request, and a repeat tap on
            // the same button id inside the double-click window is dropped.
            if (orders.get(position).getCallDeliveryFlag() == 0 && !FastDoubleClickUtils.isFastDoubleClick(id)) {
                // Tracking payload holding shop, order and the current UTC time, serialised to a
                // JSON string.
                String dataParam = new com.alibaba.fastjson.JSONObject(){{
                    put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
                    put("orderId", orderId);
                    put("operatingTime", TimeUtils.getCurrentDataByUTC());
                }}.toString();
                SensorBuryData.trackClickElement("item_click", "/order/orderback/callDelivery", dataParam, "");
                requestCallDelivery(taskPoolId);
            }
        } else {
            // The other registered child, the whole card, opens the detail screen; both IDs travel
            // as strings.
            SensorBuryData.trackClickElement("item_click", "/order/needReturnOrder", "需退回订单 - " + getStateText() + " - 卡片点击", "");
            Intent intent = new Intent(getActivity(), OrderNeedBackDetailActivity.class);
            intent.putExtra("orderNo", orders.get(position).getOrderNo());
            intent.putExtra("orderId", String.valueOf(orders.get(position).getOrderId()));
            intent.putExtra("orderBackTaskId", String.valueOf(orders.get(position).getOrderBackTaskId()));
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * Only the four numeric codes have a label; for "NeedCallBack" or "TheAbnormal" the tracking
     * text becomes "需退回订单 -  - 卡片点击".
     */
    private String getStateText() {
        switch (type) {
            case "1":
                return "可退回";
            case "2":
                return "已退回";
            case "3":
                return "待取回";
            case "4":
                return "已取回";
        }
        return "";
    }

    /**
     * 呼叫取件
     *
     * @param orderBackTaskId orderBackTaskId
     */
    private void requestCallDelivery(int orderBackTaskId) {
        JSONObject body = new JSONObject();
        // The server expects the task id under orderBackTaskPoolId.
        body.put("orderBackTaskPoolId", orderBackTaskId);
        // A detached fragment has no activity to build the request with or to resolve the URL
        // string, so nothing is sent.
        if (getActivity() == null) {
            return;
        }
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.Order_API_CallDelivery))
                .loading(true)
                .response(new THHttpPlatFormResponse<Object>() {
                    // A failure also reloads the list, as success does, so each row's button shows
                    // the flag the server now holds.
                    @Override
                    public void failed(int responseCode, String message, String responseId) {
                        ToastUtil2.getInstance().show(getActivity(), message, 0, Gravity.CENTER);
                        initWaitBackData();
                    }

                    @Override
                    public void success(Object data) {
                        ToastUtil2.getInstance().show(getActivity(), "呼叫成功，请备好货等待上门取件", 0, Gravity.CENTER);
                        initWaitBackData();
                    }
                }).build().postBody(body);
    }

    /**
     * Factory for this fragment: the type goes into the arguments bundle, which Android restores
     * with the fragment after recreation.
     */
    public static OrderBackListFragment newInstance(String type) {
        OrderBackListFragment fragment = new OrderBackListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取当前要展示的数据
     */
    public void initWaitBackData() {
        JSONObject body = new JSONObject();
        // shopId is only sent when the order service is registered; otherwise the request goes out
        // without it.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            body.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        body.put("taskType", type);
        // Paging is fixed: one request for page 1 with up to 200 rows, with both values sent as
        // strings.
        body.put("pageIndex", "1");
        body.put("pageSize", "200");

        String url = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_GetQueryOrderBackList);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .loading(true)
                .response(new THHttpPlatFormResponse<QueryOrderBackListModel>() {

                    @Override
                    public void failed(int responseCode, String message, String responseId) {
                        showToast(message);
                        onRefreshFail();
                    }

                    @Override
                    public void success(QueryOrderBackListModel data) {
                        // A successful response without a body counts as a failed refresh and
                        // keeps the current rows.
                        if (data != null) {
                            orders.clear();
                            orders.addAll(data.getResults());
                            adapter.notifyDataSetChanged();
                            onRefreshSuccess();
                        } else {
                            onRefreshFail();
                        }
                    }
                })
                .build().postBody(body);
    }
}
