/*
 * Shows a paged, pull-to-refresh list of beauty orders for one time range, chosen by the
 * "orderType" argument. onCreate maps that argument to a time code, and onCreateView wires the
 * swipe layout to refresh and the recycler view's load-more to loadNextPage. onLazyLoad triggers
 * the first refresh. loadOrders posts the shop id, time code and page index, appends the returned
 * OrderList to orderRecords, which is the list the adapter shows, and stores OrderCount. refresh
 * resets paging and empties the list, so pages accumulate only between refreshes; tapping a row
 * opens the detail activity with that record.
 */
package com.dortemex.android.business.order.beauty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.beauty.BeautyOrderDetailActivity;
import com.dortemex.android.business.order.beauty.adapter.BeautyOrderListAdapter;
import com.dortemex.android.business.order.detail.model.OrderRecordModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 美容分类列表Fragment
 *
 */

public class BeautyOrderListFragment extends BaseListFragment2 {

    /**
     * The adapter is given this same list instance in initView, and refresh and success then
     * change it in place; assigning a new list here would leave the adapter showing the old one.
     */
    List<OrderRecordModel> orderRecords = new ArrayList<>();
    private int orderType;
    // 0: 今日美容 10、1: 昨日美容 -1、2: 本月美容 0、3: 历史美容 -2
    private String timeCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt("orderType");
            // getInt returns 0 for a missing key, so arguments without "orderType" give today's
            // code "10". With no arguments at all, or a type outside 0-3, timeCode stays null and
            // is sent as null.
            switch (orderType) {
                case 0:
                    timeCode = "10";
                    break;
                case 1:
                    timeCode = "-1";
                    break;
                case 2:
                    timeCode = "0";
                    break;
                case 3:
                    timeCode = "-2";
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view from the super call is discarded and this root is what the fragment shows. It
        // is inflated without a parent.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_beauty_order_common, null);
        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        initSwipeRefreshLayout(refreshLayout, this::refresh);
        initView();
        return root;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // No request is made at view creation; the first page loads only when the base class
        // reports the lazy load.
        refresh();
    }

    protected void initView() {
        adapter = new BeautyOrderListAdapter();
        adapter.setNewData(orderRecords);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, this::loadNextPage);
        adapter.setOnItemClickListener(this::onOrderItemClick);

    }

    /**
     * Example: after pages 1 and 2 are loaded, refresh sets pageIndex back to 1, clears the list
     * and redraws before requesting, so old rows do not stay visible while page 1 loads.
     */
    public void refresh() {
        isFirstPage = true;
        pageIndex = 1;
        orderRecords.clear();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    @Override
    public void onRetryRequest() {
        refresh();
    }

    /**
     * 0: 今日美容 1: 昨日美容 2: 本月美容 3: 历史美容
     *
     * @param type  列表类型
     * @param title 提示中的名称
     */
    public void refresh(int type, String title) {
        // Only shows a toast and does not reload anything. For type 1 and title "X" the text is
        // 昨日美容X订单; a type outside 0-3 shows nothing.
        switch (type) {
            case 0:
                showToast("今日美容" + title + "订单");
                break;
            case 1:
                showToast("昨日美容" + title + "订单");
                break;
            case 2:
                showToast("本月美容" + title + "订单");
                break;
            case 3:
                showToast("历史美容" + title + "订单");
                break;
        }
    }

    private void loadOrders() {
        Map<String, String> map = new ArrayMap<>();
        // shopID is added only when the order service is registered; otherwise the request is sent
        // without it.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            map.put("shopID", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        map.put("Time", timeCode);
        // Page numbers start at 1 after refresh and go up by one per loadNextPage.
        map.put("pindex", pageIndex + "");
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_SelBeautifyShopOrderList);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String body) {
                        // On failure the server message is shown, orderRecords is left unchanged
                        // and the base class is told the refresh failed.
                        showToast(message);
                        onRefreshFail();
                    }

                    @Override
                    public void success(String data) {
                        // Any exception while parsing or appending is printed and sent to the
                        // usability tracker if one is registered. It does not reach onRefreshFail.
                        try {
                            JSONObject object = JSON.parseObject(data);
                            List<OrderRecordModel> temp = JSON.parseArray(object.getString("OrderList"), OrderRecordModel.class);
                            // Appends rather than replaces. refresh has already emptied the list,
                            // so page 1 starts fresh and later pages add to it.
                            orderRecords.addAll(temp);
                            // totalCount is overwritten with the OrderCount of each page received.
                            totalCount = object.getIntValue("OrderCount");
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                        // Reached both after a clean parse and after a caught exception, so the
                        // base class hears success either way.
                        onRefreshSuccess();
                    }
                })
                .build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, map));
    }

    /**
     * The page number is raised before the request, e.g. from 1 to 2 for the second page.
     */
    private void loadNextPage() {
        pageIndex++;
        loadOrders();
    }

    private void onOrderItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
        SensorBuryData.trackClickElement("order_beauty_list_click",
                "/orderlist/beauty/detail",
                "汽车美容列表 - 批次",
                "");
        // The tapped position is stored in loadState and every row is redrawn before the detail
        // screen opens.
        loadState.setPosition(position);
        adapter.notifyDataSetChanged();
        try {
            Intent intent = new Intent(getActivity(), BeautyOrderDetailActivity.class);
            // putExtra with an object compiles only for Serializable or Parcelable types, so
            // OrderRecordModel is one of them. An out-of-range position or a failed start is
            // caught and reported instead of crashing.
            intent.putExtra("order", orderRecords.get(position));
            startActivity(intent);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

}
