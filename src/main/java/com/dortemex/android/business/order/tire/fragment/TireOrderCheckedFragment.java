/*
 * Shows a paged list of orders filtered by one check status, topped by a segment bar with
 * settlement timeline text and a confirm button that asks the server to generate a settlement
 * sheet. Lazy load, retry and pull-to-refresh first fetch three settlement flags, then call
 * refresh(), which resets paging and loads page one. Load-more only advances the inherited page
 * counter and appends. Each list response decides the segment bar's visibility from the stored
 * flags and the inherited totalCount. A successful settlement request reloads the list but not the
 * flags.
 */
package com.dortemex.android.business.order.tire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.TireOrderSettlementActivity;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;
import com.dortemex.android.business.order.model.PagedResultModel;
import com.dortemex.android.business.order.tire.adapter.TireOrderTuhuCheckedAdapter;
import com.dortemex.android.business.order.tire.model.TireOrderCheckedModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TireOrderCheckedFragment extends BaseListFragment2 {
    LinearLayout segmentLayout;
    TextView segmentTimeView;
    QMUIRoundButton confirmButton;
    TireOrderTuhuCheckedAdapter checkedAdapter;
    boolean listLoaded;
    /** 是否显示按钮和结算时间轴*/
    boolean displayButtonAndMsg;
    /** 是否能生成对账单*/
    boolean generateDate;
    /** 结算时间轴*/
    String displayMsg;

    /**
     * Backing list given to the adapter once in initView; it is only cleared and appended in
     * place, never replaced, and click positions index straight into it.
     */
    List<AfterSaleOrderModel> orderList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_tire_order_list_tuhu_checked, null);

        segmentLayout = rootView.findViewById(R.id.ll_segment);
        segmentTimeView = rootView.findViewById(R.id.tv_segment_time);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        // refreshLayout and recyclerView are inherited fields and must be assigned before
        // initSwipeRefreshLayout and initView use them.
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Pull-to-refresh goes through onSwipeRefresh to onRetryRequest, so the settlement flags
        // are re-fetched before the list reloads.
        initSwipeRefreshLayout(refreshLayout, this::onSwipeRefresh);
        initView();
        return rootView;
    }

    private void initView() {
        confirmButton.setOnClickListener(view -> {
            SensorBuryData.trackClickElement("clickCount", "/reconciliation", "合作店结算点击", "");
            generateSettlementSheet();
        });
        // The adapter shares the inherited loadState, which onOrderItemClick updates. The typed
        // reference is kept for setIsDisPlayButtonAndMsg; the inherited adapter field is used for
        // everything else.
        checkedAdapter = new TireOrderTuhuCheckedAdapter( loadState);
        adapter = checkedAdapter;
        adapter.setNewData(orderList);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()),
                adapter, this::loadNextPage);
        adapter.setOnItemClickListener(this::onOrderItemClick);
    }




    /**
     * Requests page pageIndex of size pageSize with fixed filter values, appends the results to
     * orderList and updates the segment bar. The unchecked-orders screen sends the same query
     * except for orderCheckStatus.
     */
    private void loadOrderList() {
        Map<String, String> params = new HashMap();
        params.put("pageNum", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("orderAccountType", "AllOrder");
        params.put("systemType", "sapi");
        params.put("orderCheckStatus" , "TuhuCheckRight");

            THHttpPlatFormRequest.builder(getActivity(),
                    getApi(AppConfig.getShopGateWayHost(), R.string.order_get_shop_order_list))
                    .loading(true)
                    .params(params)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String errorMsg, String traceId) {
                            showToast(errorMsg);
                            // Undo the increment made by loadNextPage so the next load-more asks
                            // for the same page again. For example, 2 moves to 3, the request
                            // fails, and pageIndex goes back to 2. Page 1 is never lowered.
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            onRefreshFail();
                        }

                        @Override
                        public void success(String result) {
                            listLoaded = true;
                            // The body is parsed by hand with a TypeReference so the generic
                            // element type AfterSaleOrderModel is kept.
                            PagedResultModel<AfterSaleOrderModel> orderModel = JSON.parseObject(result, new TypeReference<PagedResultModel<AfterSaleOrderModel>>() {
                            }.getType());
                            // On a null model, totalCount keeps its previous value, nothing is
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
                            // Uses the flags stored by the last loadSettlementDate response;
                            // load-more pages reuse them unchanged. For example, flag true with
                            // totalCount 0 hides the bar, while totalCount 5 with generateDate
                            // false shows the bar with the button disabled.
                            checkedAdapter.setIsDisPlayButtonAndMsg(displayButtonAndMsg);
                            if (displayButtonAndMsg){
                                if (totalCount == 0){
                                    segmentLayout.setVisibility(View.GONE);
                                } else {
                                    segmentLayout.setVisibility(View.VISIBLE);
                                    confirmButton.setEnabled(generateDate);
                                    segmentTimeView.setText(displayMsg);
                                }
                            } else {
                                segmentLayout.setVisibility(View.GONE);
                            }
                            onRefreshSuccess();

                        }
                    }).build().get();
    }

    /** 结算日期轴 按钮*/
    private void loadSettlementDate() {
        // Sends an empty parameter map. Both success and failure end in refresh(), so the list
        // still loads when this request fails, and the flags then keep their previous values
        // (false and null before any success).
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.order_query_settlement_date))
                .loading(true)
                .params(new HashMap<>())
                .response(new THHttpPlatFormResponse<TireOrderCheckedModel>() {
                    @Override
                    public void failed(int code, String errorMsg, String traceId) {
                        showToast(errorMsg);
                        refreshAfterUpdate();
                    }

                    @Override
                    public void success(TireOrderCheckedModel result) {
                        displayButtonAndMsg = result.isDisPlayButtonAndMsg();
                        generateDate = result.isGenerateDate();
                        displayMsg = result.getDisplayMsg();
                        refreshAfterUpdate();
                    }
                }).build().get();
    }

    /**
     * Shared by the flag load and the settlement request to start a full page-one reload.
     */
    private void refreshAfterUpdate() {
        // 刷新数据
        refresh();
    }

    /**
     * The page counter is advanced before the request; the failure handler in loadOrderList rolls
     * it back.
     */
    private void loadNextPage() {
        pageIndex += 1;
        loadOrderList();
    }

    /**
     * Records the tapped position in the shared loadState and redraws every row before opening the
     * settlement detail screen with the order number and after-sale id of that row.
     */
    private void onOrderItemClick(BaseQuickAdapter adapter, View view, int position) {
        loadState.setPosition(position);
        this.adapter.notifyDataSetChanged();
        // Any exception from tracking, indexing orderList or starting the activity is printed and
        // swallowed; the position stays recorded.
        try {
            SensorBuryData.trackClickElement("order_lunbaoorder_nopay_detail", "/orderlist/noPay/detail",
                    "轮保未结算列表 - 虹川已核对 - 详情", "");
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

    private void onSwipeRefresh() {
        onRetryRequest();
    }

    /**
     * POSTs an empty JSON object passed through the parameter expansion helper. Failure only shows
     * a toast. Success reloads page one, but the segment bar keeps the flags from before the sheet
     * was generated.
     */
    private void generateSettlementSheet() {
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_GeneratingSettlementSheet))
                .loading(true)
                .params(new HashMap<>())
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String errorMsg, String traceId) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(String result) {
                        showToast("结算成功");
                        refreshAfterUpdate();
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(new JSONObject(), true));
    }


    /**
     * Hides the segment bar so it stays hidden until the new page-one response decides it. It also
     * resets paging and clears the rows, then notifies the adapter before the request so stale
     * orders disappear at once.
     */
    private void refresh() {
        segmentLayout.setVisibility(View.GONE);
        isFirstPage = true;
        pageIndex = 1;
        orderList.clear();
        adapter.notifyDataSetChanged();

        loadOrderList();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadSettlementDate();
    }

    @Override
    public void onRetryRequest() {
        loadSettlementDate();
    }
}
