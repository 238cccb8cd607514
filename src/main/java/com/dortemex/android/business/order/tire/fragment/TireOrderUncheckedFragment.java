/*
 * Shows a paged list of orders filtered by a different check status, with no settlement controls.
 * Lazy load, retry and pull-to-refresh all run onRetryRequest, which resets the inherited paging
 * state, clears the rows and loads page one. Load-more advances the page and appends results.
 * Tapping a row opens the settlement detail screen for that order.
 */
package com.dortemex.android.business.order.tire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.TireOrderSettlementActivity;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;
import com.dortemex.android.business.order.model.PagedResultModel;
import com.dortemex.android.business.order.tire.adapter.TireOrderTuhuUnCheckedAdapter;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TireOrderUncheckedFragment extends BaseListFragment2 {
    /**
     * Backing list given to the adapter in initView; it is only cleared and appended in place, and
     * click positions index into it.
     */
    List<AfterSaleOrderModel> orderList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.business_order_fragment_refresh_recyclerview_common, null);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Pull-to-refresh calls onRetryRequest directly, as there are no flags to fetch first.
        initSwipeRefreshLayout(refreshLayout, this::onRetryRequest);
        initView();
        return rootView;
    }

    private void initView() {
        // The adapter shares the inherited loadState, which onOrderItemClick updates with the
        // tapped position.
        adapter = new TireOrderTuhuUnCheckedAdapter(loadState);
        adapter.setNewData(orderList);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()),
                adapter, this::loadNextPage);
        adapter.setOnItemClickListener(this::onOrderItemClick);
    }



    /**
     * Same query as the checked-orders screen except for the orderCheckStatus value. Results are
     * appended to orderList.
     */
    private void loadOrderList() {
        Map<String, String> params = new HashMap();
        params.put("pageNum", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("orderAccountType", "AllOrder");
        params.put("systemType", "sapi");
        params.put("orderCheckStatus" , "CheckRight");

            THHttpPlatFormRequest.builder(getActivity(),
                    getApi(AppConfig.getShopGateWayHost(), R.string.order_get_shop_order_list))
                    .loading(true)
                    .params(params)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String errorMsg, String traceId) {
                            showToast(errorMsg);
                            // Undo the load-more increment so the same page is requested again on
                            // the next attempt. For example, 3 goes back to 2; page 1 stays 1.
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            onRefreshFail();
                        }

                        @Override
                        public void success(String result) {
                            PagedResultModel<AfterSaleOrderModel> orderModel = JSON.parseObject(result, new TypeReference<PagedResultModel<AfterSaleOrderModel>>() {
                            }.getType());
                            // On a null model, totalCount keeps its old value, nothing is
                            // appended, and a data-missing event is reported if the tracking
                            // service is registered.
                            if (ObjectUtil.checkNotNull(orderModel)){
                                totalCount = orderModel.getTotal();
                                List<AfterSaleOrderModel> list = orderModel.getResults();
                                if (ObjectUtil.checkNotNull(list)) {
                                    orderList.addAll(list);
                                }
                            } else {
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(getApi(AppConfig.getShopGateWayHost(), R.string.order_get_shop_order_list),
                                            "对账单结算数据缺失");
                                }
                            }

                            onRefreshSuccess();

                        }
                    }).build().get();
    }

    /**
     * Advances the page before requesting it; a failed response rolls it back.
     */
    private void loadNextPage() {
        pageIndex += 1;
        loadOrderList();
    }

    /**
     * Stores the tapped position in loadState and redraws all rows, then opens the detail screen
     * with that row's order number and after-sale id.
     */
    private void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        loadState.setPosition(position);
        this.adapter.notifyDataSetChanged();
        // Failures from tracking, indexing or starting the activity are printed and swallowed
        // after the position is recorded.
        try {
            SensorBuryData.trackClickElement("order_lunbaoorder_nopay_detail", "/orderlist/noPay/detail",
                    "轮保未结算列表 - 虹川未核对 - 详情", "");
            Intent intent = new Intent(getActivity(), TireOrderSettlementActivity.class);
            intent.putExtra("orderNo", orderList.get(position).getOrderNo());
            intent.putExtra("afterSaleId", orderList.get(position).getAfterSaleId());
            intent.putExtra("from", 5103);
            startActivity(intent);
            alphaOpenTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        onRetryRequest();
    }

    @Override
    public void onRetryRequest() {
        // The reset and the adapter notification happen before the request, so old rows vanish
        // even if the load fails.
        isFirstPage = true;
        pageIndex = 1;
        orderList.clear();
        adapter.notifyDataSetChanged();

        loadOrderList();
    }
}
