/*
 * Shows one page of service orders in a paged, pull-to-refresh list and picks its data source from
 * the orderType argument. onCreate maps orderType to a time code. loadData sends types 0 and 1 to
 * the new order list with business type 8 or 9, type 6 to the cancelled-order query, and every
 * other type to the service-code list, whose time range comes from that code. Each success handler
 * appends records to orders, sets the inherited totalCount and calls onRefreshSuccess, while
 * failures step pageIndex back and call onRefreshFail. refresh resets to page one and clears the
 * list; loadNextPage advances the page before loading.
 */
package com.dortemex.android.business.order.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderRecordModel;
import com.dortemex.android.business.order.model.MktShopOrderResponseModel;
import com.dortemex.android.business.order.model.OrderExtendInfo;
import com.dortemex.android.business.order.model.OrderUserInfoModel;
import com.dortemex.android.business.order.model.ShopOrderBaseModel;
import com.dortemex.android.business.order.model.ShopOrderItemModel;
import com.dortemex.android.business.order.model.ShopOrderResultModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.business.order.service.ServiceDetailActivity;
import com.dortemex.android.business.order.service.adapter.ServerOrderListAdapter;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceOrderListFragment extends BaseListFragment2 {

    /**
     * Holds every loaded page and is handed to the adapter in initView; only refresh empties it,
     * and onItemChildClick looks records up here by adapter position.
     */
    private List<OrderRecordModel> orders = new ArrayList<>();
    /**
     * Index of this page's tab, read from the arguments; it selects both the data source and the
     * time code.
     */
    private int orderType;
    /**
     * Set in onCreate for types 0 and 2 to 6; left unset for type 1 and for unmatched types.
     */
    private String timeCode;
    private IBusinessOrderService orderService;

    /**
     * Translates timeCode into the service-code API's time value. With the onCreate mapping,
     * orderType 3 gives "-1" and then "YESTERDAY", and orderType 5 gives "-2" and then "HISTORY".
     * Codes "9" and "5" pass through unchanged, and unknown codes yield an empty string.
     */
    private String getTimeRangeParam() {
        switch (timeCode) {
            case "0":
                return "CURRENT_MONTH";
            case "-1":
                return "YESTERDAY";
            case "9":
                return "9";
            case "10":
                return "TODAY";
            case "-2":
                return "HISTORY";
            case "5":
                return "5";
            default:
                return "";
        }
    }

    /**
     * Routes by orderType; pageIndex must already point at the wanted page, since refresh and
     * loadNextPage set it before calling here.
     */
    private void loadData() {
        if (orderType == 0) {
            loadNewOrderList("8");
        } else if (orderType == 1) {
            loadNewOrderList("9");
        } else if (orderType == 6) {
            loadCancelledOrders();
        } else {
            loadServiceCodeList();
        }
    }

    /**
     * The argument is sent as businessType. shopId is added only when IBusinessOrderService is
     * registered, and page and size are sent as strings from the inherited paging fields.
     */
    private void loadNewOrderList(String orderStatus) {
        JSONObject params = new JSONObject();
        params.put("businessType", orderStatus);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            String shopId = THServiceManager.get(IBusinessOrderService.class).getShopId();
            params.put("shopId", shopId);
        }
        params.put("page", pageIndex + "");
        params.put("size", pageSize + "");
        OrderDispatchRepository.getOrderNewList(getActivity(),
                params,
                model -> this.onNewListLoaded(model),
                (code, message) -> this.onLoadFailed(code, message));
    }

    /**
     * Cancelled orders use their own endpoint with businessType 16 and the loading indicator
     * shown; the raw JSON body goes to parseResultsResponse.
     */
    private void loadCancelledOrders() {
        Map<String, String> param = new HashMap<>();
        param.put("page", pageIndex + "");
        param.put("size", pageSize + "");
        param.put("businessType", "16");
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            String shopId = THServiceManager.get(IBusinessOrderService.class).getShopId();
            param.put("shopId", shopId);
        }

        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.query_cancel_service_code_orders_new)).
                loading(true)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String message, String remark) {
                        // Undoes the increment from loadNextPage so the next attempt asks for the
                        // same page; after refresh, a failure drops pageIndex from 1 to 0, and the
                        // next loadNextPage asks for 1 again.
                        pageIndex--;
                        onRefreshFail();
                    }

                    @Override
                    public void success(JSONObject message) {
                        parseResultsResponse(message);
                    }
                }).build().postBody(param);
    }

    /**
     * Opens the H5 checkout process page for an order through the order service's web activity,
     * building the URL from the configured H5 host, the order number and an entrance flag. Nothing
     * happens when the service or the activity is missing.
     */
    private void openCheckoutProcess(String orderNo) {
        final String url = String.format("%s/lanhuBase/shop-report/#/finance/checkoutProcess?orderId=%s&isEntrance=true",
                AppConfig.getH5Host(), orderNo);
        if (orderService != null && getActivity() != null) {
            orderService.goWebActivity(getActivity(), url);
        }
    }

    /**
     * A null model still ends the refresh as a success, leaving orders and totalCount untouched.
     */
    private void onNewListLoaded(MktShopOrderResponseModel model) {
        if (model != null) {
            totalCount = model.getTotal();
            List<OrderRecordModel> newOrders = convertToRecords(model.getResults());
            if (ObjectUtil.checkNotNull(newOrders)) {
                orders.addAll(newOrders);
            }
        }
        onRefreshSuccess();
    }

    private void onLoadFailed(Integer code, String message) {
        // Same rollback as the other failure paths, so the failed page is requested again next
        // time.
        pageIndex--;
        onRefreshFail();
    }

    /**
     * Load-more callback from initRecycleView: it moves to the next page before requesting it, so
     * a list showing page 1 asks for page 2, and the failure handlers step it back.
     */
    private void loadNextPage() {
        pageIndex++;
        loadData();
    }

    /**
     * Handles the two views the adapter registers for clicks. Clicking the price view does nothing
     * when details cannot be checked. With the new settlement status and an order number it opens
     * the H5 checkout page; otherwise it opens ServiceDetailActivity with the order number, the
     * settlement flag and orderType. Clicking the row always opens ServiceDetailActivity. Any
     * exception, such as a position outside orders, is printed and reported to the usability
     * tracker when one is registered.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        loadState.setPosition(position);
        this.adapter.notifyDataSetChanged();
        int i = view.getId();
        try {
            OrderRecordModel itemOrderModel = orders.get(position);
            if (i == R.id.tv_order_confirm_price) {
                if (itemOrderModel != null && !itemOrderModel.isCanCheckDetails()) {
                    return;
                }
                if (itemOrderModel != null && itemOrderModel.isNewSettlementStatus()) {
                    if (!TextUtils.isEmpty(itemOrderModel.getOrderNo())) {
                        openCheckoutProcess(itemOrderModel.getOrderNo());
                    } else {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        intent.putExtra("orderNo", itemOrderModel.getOrderNo());
                        intent.putExtra("newSettlementStatus", itemOrderModel.isNewSettlementStatus());
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        openTransparent();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                    intent.putExtra("orderNo", orders.get(position).getOrderNo());
                    intent.putExtra("newSettlementStatus", itemOrderModel.isNewSettlementStatus());
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                    openTransparent();
                }
            } else if (i == R.id.ll_view) {
                Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                intent.putExtra("orderNo", orders.get(position).getOrderNo());
                intent.putExtra("newSettlementStatus", itemOrderModel.isNewSettlementStatus());
                intent.putExtra("orderType", orderType);
                startActivity(intent);
                openTransparent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Flattens typed order results into list records: the phone comes from the order users, the
     * name from the first order item only, and the number, time and settlement fields from the
     * order base and its extend info. Null results and results without an order base are skipped,
     * so the output can be shorter than the input.
     */
    private List<OrderRecordModel> convertToRecords(List<ShopOrderResultModel> results) {
        List<OrderRecordModel> orders = new ArrayList<>();
        if (ObjectUtil.checkNotNull(results)) {
            for (ShopOrderResultModel result : results) {
                if (result != null) {
                    ShopOrderBaseModel orderBase = result.getOrderBase();
                    OrderRecordModel order = new OrderRecordModel();
                    OrderUserInfoModel orderUser = result.getOrderUsers();
                    if (orderUser != null) {
                        order.setUserTel(orderUser.getUserTel());
                    }
                    List<ShopOrderItemModel> orderItems = result.getOrderItems();
                    if (ObjectUtil.checkNotNull(orderItems)) {
                        ShopOrderItemModel item = orderItems.get(0);
                        if (item != null) {
                            order.setName(item.getName());
                        }
                    }
                    if (orderBase != null) {
                        order.setOrderNo(orderBase.getOrderNo());
                        order.setOrderDatetime(orderBase.getOrderDatetime());
                        OrderExtendInfo extInfo = orderBase.getOrderExtendInfo();
                        if (extInfo != null) {
                            order.setSettlementMoney(extInfo.getSettlementMoney());
                            order.setNewSettlementStatus(extInfo.isNewSettlementStatus());
                            order.setCanCheckDetails(extInfo.isCanCheckDetails());
                        }
                        orders.add(order);
                    }
                }
            }
        }
        return orders;
    }

    /**
     * Reads totalCount and the infos array, serializes the array back to a string and parses it
     * into OrderRecordModel entries appended to orders.
     */
    private void onInfosLoaded(JSONObject json) {
        totalCount = json.getIntValue("totalCount");
        String infos = JSON.toJSONString(json.getJSONArray("infos"));
        if (ObjectUtil.checkNotNull(infos)) {
            List<OrderRecordModel> orderRecordModels = JSON.parseArray(infos, OrderRecordModel.class);
            orders.addAll(orderRecordModels);
        }
        onRefreshSuccess();
    }

    /**
     * Builds records by hand from raw JSON using the total and results keys. A missing orderBase
     * or orderUsers gives empty strings, the name comes from the first order item, and
     * settlementMoney is a fixed label that the adapter shows as button text when
     * isNewSettlementStatus is false.
     */
    private void parseResultsResponse(JSONObject message) {
        totalCount = message.getIntValue("total");
        JSONArray results = message.getJSONArray("results");
        if (ObjectUtil.checkNotNull(results)) {
            List<OrderRecordModel> models = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                try {
                    JSONObject result = results.getJSONObject(i);
                    JSONObject orderBase = result.getJSONObject("orderBase");
                    JSONObject orderUsers = result.getJSONObject("orderUsers");
                    JSONArray orderItems = result.getJSONArray("orderItems");

                    OrderRecordModel model = new OrderRecordModel();
                    // The record is added before its fields are filled, so an exception while
                    // reading the item name still keeps a partly filled record. An exception at an
                    // earlier line, such as for a null entry, skips that entry.
                    models.add(model);
                    model.setOrderNo(orderBase != null ? orderBase.getString("orderNo") : "");
                    model.setOrderDatetime(orderBase != null ? orderBase.getString("orderDatetime") : "");
                    model.setUserTel(orderUsers != null ? orderUsers.getString("userTel") : "");
                    model.setSettlementMoney("去查看");
                    model.setName(orderItems != null && !orderItems.isEmpty() ? orderItems.getJSONObject(0).getString("name") : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            orders.addAll(models);
        }
        onRefreshSuccess();
    }

    /**
     * Service-code orders use the pageIndex and pageSize keys plus the mapped time range.
     * needOnlyData(false) delivers the whole response as a string, so the handler itself unwraps
     * data.results and data.total. A response without data still ends as a success with nothing
     * appended.
     */
    private void loadServiceCodeList() {
        Map<String, String> param = new ArrayMap<>();
        param.put("time", getTimeRangeParam());
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");

        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.business_order_API_SelectServiceCodeList_Java_new)).
                loading(true).dynamicParam(false).needOnlyData(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String remark) {
                        // Steps back the page, as in the other failure handlers.
                        pageIndex--;
                        onRefreshFail();
                    }

                    @Override
                    public void success(String json) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        if (jsonObject != null && jsonObject.containsKey("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            List<OrderRecordModel> orderRecordModels = JSON.parseArray(data.getString("results"), OrderRecordModel.class);
                            orders.addAll(orderRecordModels);
                            totalCount = data.getIntValue("total");
                        }
                        onRefreshSuccess();
                    }
                }).build().postBody(param);
    }

    /**
     * Must run after recyclerView is assigned in onCreateView. Reaching the end of the list calls
     * loadNextPage, and child clicks go to onItemChildClick.
     */
    protected void initView() {
        adapter = new ServerOrderListAdapter();
        adapter.setNewData(orders);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, () -> loadNextPage());
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (orderService == null) {
            orderService = THServiceManager.get(IBusinessOrderService.class);
        }
        if (getArguments() != null) {
            orderType = getArguments().getInt("orderType");
            // Maps orderType to the time code read by getTimeRangeParam: 0 to "9", 2 to "10", 3 to
            // "-1", 4 to "0", 5 to "-2" and 6 to "5". Type 1 sets none, since its path through
            // loadNewOrderList never reads it.
            switch (orderType) {
                case 0:
                    timeCode = "9";
                    break;
                case 1:
                    break;
                case 2:
                    timeCode = "10";
                    break;
                case 3:
                    timeCode = "-1";
                    break;
                case 4:
                    timeCode = "0";
                    break;
                case 5:
                    timeCode = "-2";
                    break;
                case 6:
                    timeCode = "5";
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated from the activity's inflater with no parent. refreshLayout and
        // recyclerView are inherited fields that initView needs, so they are set before initView
        // runs, and pulling to refresh calls refresh.
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater activityInflater = LayoutInflater.from(getActivity());
        View ret = activityInflater.inflate(R.layout.fragment_beauty_order_common, null);
        refreshLayout = ret.findViewById(R.id.swipeRefreshLayout);
        recyclerView = ret.findViewById(R.id.recyclerView);
        initSwipeRefreshLayout(refreshLayout, () -> refresh());
        initView();
        return ret;
    }

    @Override
    public void onLazyLoad() {
        // The first load happens here rather than in onCreateView, when the base class fires its
        // lazy-load callback.
        super.onLazyLoad();
        refresh();
    }

    @Override
    public void onRetryRequest() {
        // Retry restarts from page one instead of requesting the failed page again.
        refresh();
    }

    /**
     * Resets paging to page 1, empties orders and redraws the adapter before the request, so the
     * list is blank while it loads. It uses adapter, so it can only run after onCreateView.
     */
    public void refresh() {
        isFirstPage = true;
        pageIndex = 1;
        orders.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }
}
