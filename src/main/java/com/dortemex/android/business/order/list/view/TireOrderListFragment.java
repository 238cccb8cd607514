/*
 * Shows one status tab of a shop's orders as a paged list and keeps a footer with the order total
 * and an optional install-now button in step with it. refresh() and loadNextPage() both go through
 * loadOrders(), which picks an endpoint by orderStatusType. Each response is parsed and appended
 * to the orders list, which the adapter holds directly, and then the footer is updated. A
 * LoadEndNotifier counts requests still in flight, and its listener passes the load time on to
 * page performance tracking. For statuses 1 and 2, a feature switch decides whether the
 * install-now order count is also fetched. Filter values are read from the host activity's
 * getMap().
 */
package com.dortemex.android.business.order.list.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.AfterSaleOrderModel;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.order.model.OrderExtendTagItemModel;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.model.PagedResultModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.shop.view.NewFnanceNoticeTextView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.LoadEndNotifier;
import logging.Logger2;

/**
 * Extends BaseListFragment2 and uses its inherited pageIndex, pageSize, isFirstPage, totalCount,
 * emptyText, adapter, refreshLayout, recyclerView and loadState fields as shared paging and list
 * state.
 */
public class TireOrderListFragment extends BaseListFragment2 {

    private static final String TYPE_10 = "10";

    private static final String TYPE_20 = "20";

    private static final String TYPE_32 = "32";

    private static final String TYPE_35 = "35";

    private static final String TYPE_40 = "40";

    private static final String TYPE_120 = "120";
    private String logTag = "BaseOrderListFragmentV2";
    /**
     * The same list object is handed to the adapter in setupRecyclerView, so pages are appended in
     * place rather than replaced; refresh() empties it, and install-now paging refills it.
     */
    List orders = new ArrayList();
    protected NewFnanceNoticeTextView noticeText;
    /**
     * Holds install-now results from every page after the first; it is emptied when the
     * install-now button is tapped.
     */
    List installNowOrders = new ArrayList();
    /**
     * Set through setmForceRefresh; while it is true and the fragment is visible, tryLoadData
     * reloads at once instead of deferring to the base class. refresh() resets it to false.
     */
    private boolean forceRefresh = false;
    /**
     * Result of the install-now feature switch; loadInstallCount is only called while it is true.
     */
    private boolean installNowEnabled = false;
    /**
     * True from an install-now button tap until the next refresh(). It adds the install-now filter
     * to every list request and picks which total the footer shows.
     */
    private boolean installNowMode = false;
    /**
     * Stays true until the first successful install-now count response. Until then, each list load
     * also fetches the count, and the count request asks for a page size of 1.
     */
    public boolean firstLoad = true;
    private View rootView;
    private TextView totalText;
    private LinearLayout bottomTipsLayout;
    private THTextView installNowButton;
    /**
     * Install-now order total from the last count response; a value above zero shows the button on
     * statuses 1 and 2.
     */
    private int installTotal;
    /**
     * Total from the last list response outside install-now mode, so the footer can still show the
     * full count while totalCount holds the filtered one.
     */
    private int installNum;
    /**
     * Each branch of loadOrders adds one observable before it sends, and the matching callback
     * removes it when the request ends.
     */
    private LoadEndNotifier loadingObservable;
    /**
     * Picks the tab; loadOrders handles 1 to 9 and 13, and any other value sends no request and
     * shows a toast.
     */
    protected int orderStatusType;
    /**
     * The tapped row, shared with the adapter so it can highlight it; -1 means none.
     */
    protected PositionModel selectionHolder = new PositionModel(-1);

    /**
     * Hook run once, right after the views are bound in onCreateView; it does nothing here.
     */
    protected void initView() {

    }


    @Override
    protected void tryLoadData() {
        // Maps the status to a tab label for click tracking; an unmapped status leaves the label
        // empty, so no event is sent.
        String orderTypeName = "";
        switch (orderStatusType) {
            case 1:
                orderTypeName = "待签收";
                break;
            case 2:
                orderTypeName = "待安装";
                break;
            case 3:
                orderTypeName = "已派工";
                break;
            case 4:
                orderTypeName = "已安装";
                break;
            case 5:
                orderTypeName = "未对账";
                break;
            case 6:
                orderTypeName = "待提交";
                break;
            case 7:
                orderTypeName = "已取消";
                break;
            case 8:
                orderTypeName = "代客跨店订单";
                break;
            case 9:
                orderTypeName = "洗车机订单";
                break;
            case 13:
                orderTypeName = "寄存中";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(orderTypeName)) {
            SensorBuryData.trackClickElement("orderlist_tab_click", "/orderlist", "订单列表 - " + orderTypeName, "clickElement");
        }
        // A forced refresh on a visible tab reloads straight away through onLazyLoad, which calls
        // refresh(), and then marks the load as finished.
        if (isUserVisible() && forceRefresh) {
            onLazyLoad();
            onLoadFinished();
        } else {
            super.tryLoadData();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is inflated only once and kept, so a recreated view hierarchy reuses the
        // same views, listeners and notifier.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_order_tire_order_fragment, null);
            loadingObservable = new LoadEndNotifier();
            // The listener is given a load time, which goes to page performance tracking.
            loadingObservable.setLoadEndListener(loadTime -> trackPagePerformance(loadTime));
            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            totalText = rootView.findViewById(R.id.tv_text);
            bottomTipsLayout = rootView.findViewById(R.id.ll_botof_tips);
            installNowButton = rootView.findViewById(R.id.tv_get_install_now_list);
            noticeText = rootView.findViewById(R.id.tv_notice_text);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Switches to install-now mode and reloads from page 1 with the install-now filter.
            installNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installNowMode = true;
                    installNowOrders.clear();
                    pageIndex = 1;
                    // Passing true means this request neither adds nor removes a LoadEndNotifier
                    // observable, so the count stays balanced.
                    loadOrderList(R.string.Order_API_GetPagedShopOrderList_New, true);
                }
            });
            // Pull-to-refresh restarts the list from the first page.
            initSwipeRefreshLayout(refreshLayout, () -> refresh());
            initView();
        }
        return rootView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Logger2.i("onLazyLoad  开始调用接口  " + this.getClass().getSimpleName());
        this.refresh();
    }

    @Override
    public void onRetryRequest() {
        refresh();
    }


    /**
     * Resets mode, paging and the stored position, and empties the list; the adapter is notified
     * first so old rows vanish before the new response arrives.
     */
    public void refresh() {
        //初始化数据
        installNowMode = false;
        forceRefresh = false;
        isFirstPage = true;
        pageIndex = 1;
        orders.clear();
        // A position of -1 clears any previously stored row position.
        loadState.setPosition(-1);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //加载订单
        loadOrders();
    }

    public void setmForceRefresh(boolean mForceRefresh) {
        this.forceRefresh = mForceRefresh;
    }

    /**
     * Adds 10f of top spacing per item and binds the shared orders list; the load-more callback
     * fetches the next page.
     */
    protected void setupRecyclerView() {
        recyclerView.addItemDecoration(new SpaceItemDecoration(10f, Decoration.TOP));
        adapter.setNewData(orders);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, () -> {
            loadNextPage();
        });
    }

    /**
     * The page is advanced before the request is sent, and every failure handler moves it back.
     * For example, if page 2 fails, pageIndex returns to 1 and the next scroll asks for page 2
     * again.
     */
    private void loadNextPage() {
        pageIndex++;
        loadOrders();
    }

    /**
     * Converts the tab status into the businessType request field: 1 to 4 map to 2 to 5, 6 maps to
     * 1, 7 to 6, 13 to 13, and any other status, such as 5, 8 or 9, maps to 0.
     */
    private int toBusinessType(int orderType) {
        switch (orderType) {
            case 1:
            case 2:
            case 3:
            case 4:
                return orderType + 1;
            case 6:
                return 1;
            case 7:
                return 6;
            case 13:
                return 13;
        }
        return 0;
    }

    /**
     * Sends the request for the current status and page. Status 1 falls through to the status 2
     * branch.
     */
    protected void loadOrders() {
        int apiType = 0;
        switch (orderStatusType) {
            case 1:

            case 2:
                // Registers the pending request, then waits for the feature switch answer before
                // the list request goes out.
                if (loadingObservable != null) {
                    loadingObservable.addObservable();
                }
                apiType = R.string.Order_API_GetPagedShopOrderList_New;
                checkInstallNowEnabled(apiType);
                break;
            // Statuses 3, 4, 6, 7 and 13 load the list directly, without checking the install-now
            // switch.
            case 3:
            case 4:
            case 6:
            case 7:
            case 13:
                if (loadingObservable != null) {
                    loadingObservable.addObservable();
                }
                apiType = R.string.Order_API_GetPagedShopOrderList_New;
                loadOrderList(apiType, false);
                break;
            // Status 5 uses a separate GET endpoint with its own parameters and response shape.
            case 5:
                if (loadingObservable != null) {
                    loadingObservable.addObservable();
                }
                apiType = R.string.order_get_shop_order_list;
                loadOrdersByPage(apiType);
                break;
            // Sends a fixed page size of 10, the shop id and every filter entry from the host
            // activity; putAll runs last, so filter keys override the paging keys if they share a
            // name.
            case 8: {
                if (loadingObservable != null) {
                    loadingObservable.addObservable();
                }
                apiType = R.string.order_adapt_shop_beauty_order_list;
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("pageIndex", String.valueOf(pageIndex));
                paramsMap.put("pageSize", String.valueOf(10));
                if (THServiceManager.get(IBusinessOrderService.class) != null) {
                    paramsMap.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
                }
                // The cast means this status needs an OtherShopOrderListActivity as host.
                paramsMap.putAll(((OtherShopOrderListActivity) this.activity).getMap());
                THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), apiType))
                        .loading(true)
                        .params(paramsMap)
                        .response(new THHttpPlatFormResponse<String>() {
                            @Override
                            public void success(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // totalCount is set before binding so the footer uses the new
                                    // total.
                                    totalCount = jsonObject.optInt("total");
                                    bindOrderList(jsonObject.optString("list"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                    }
                                }
                                // onRefreshSuccess also runs after a parse error, which ends the
                                // loading state either way.
                                onRefreshSuccess();
                                if (loadingObservable != null) {
                                    loadingObservable.removeObservable();
                                }
                            }


                            @Override
                            public void failed(int apiErrorCode, String message, String data) {
                                // Undoes the page advance so the same page can be retried.
                                pageIndex--;
                                onRefreshFail();
                                showToast(message);
                                if (loadingObservable != null) {
                                    loadingObservable.removeObservable();
                                }

                            }
                        }).build().postBody();
                break;
            }
            // Only the two creation-date filters are taken from the host map and sent under
            // different key names, along with a fixed page size of 10.
            case 9:
                if (loadingObservable != null) {
                    loadingObservable.addObservable();
                }
                apiType = R.string.order_wash_car_order_list;
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("pageIndex", String.valueOf(pageIndex));
                paramsMap.put("pageSize", String.valueOf(10));
                if (THServiceManager.get(IBusinessOrderService.class) != null) {
                    paramsMap.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
                }
                Map<String, String> allParams = ((OtherShopOrderListActivity) this.activity).getMap();
                if (allParams != null) {
                    paramsMap.put("orderStartTime", allParams.get("createOrderStartDate"));
                    paramsMap.put("orderEndTime", allParams.get("createOrderEndDate"));
                }
                THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), apiType))
                        .loading(true).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            totalCount = jsonObject.optInt("total");
                            bindOrderList(jsonObject.optString("orderList"));

                            // When the flag is false, emptyText is set before onRefreshSuccess so
                            // the empty view can show it; this branch never clears it.
                            boolean haveRalveVia = jsonObject.optBoolean("haveRalveVia");
                            if (!haveRalveVia) {
                                emptyText = "您的门店暂无洗车机订单可查询";
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                        onRefreshSuccess();
                        if (loadingObservable != null) {
                            loadingObservable.removeObservable();
                        }
                    }


                    @Override
                    public void failed(int apiErrorCode, String message, String data) {
                        pageIndex--;
                        onRefreshFail();
                        showToast(message);
                        if (loadingObservable != null) {
                            loadingObservable.removeObservable();
                        }

                    }
                }).build().postBody(paramsMap);
        }
        // apiType is still 0 only when no case matched, so no request was sent.
        if (apiType == 0) {
            showToast("订单类型错误");
        }
    }

    /**
     * 加载未对账订单的分页列表
     */
    private void loadOrdersByPage(@StringRes int strXmlResId) {

        final Map<String, String> params = new HashMap<>(8);
        params.put("pageNum", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("orderAccountType", "AllOrder");
        params.put("systemType", "sapi");
        params.put("orderCheckStatus", "UnCheck");
        if (null != getActivity()) {
            // The cast means this path needs a TireOrderListActivityV2 as host.
            Map<String, String> filterParams = ((TireOrderListActivityV2) getActivity()).getMap();
            if (ObjectUtil.checkNotNull(filterParams)) {
                for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (ObjectUtil.checkNotNull(value)) {
                        params.put(key, value);
                    }
                }
            }
        }

        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), strXmlResId))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String orderJsonStr) {
                        // fastjson's TypeReference keeps the generic element type, so results come
                        // back as AfterSaleOrderModel objects.
                        PagedResultModel<AfterSaleOrderModel> resultModel = JSON.parseObject(orderJsonStr, new TypeReference<PagedResultModel<AfterSaleOrderModel>>() {
                        }.getType());
                        if (ObjectUtil.checkNotNull(resultModel)) {
                            totalCount = resultModel.getTotal();
                            List<AfterSaleOrderModel> results = resultModel.getResults();
                            if (ObjectUtil.checkNotNull(results)) {
                                orders.addAll(results);
                            }
                        }
                        bindOrderList("");
                        onRefreshSuccess();
                        if (loadingObservable != null) {
                            loadingObservable.removeObservable();
                        }
                    }

                    @Override
                    public void failed(int apiErrorCode, String message, String data) {
                        pageIndex--;
                        showToast(message);
                        onRefreshFail();
                        if (loadingObservable != null) {
                            loadingObservable.removeObservable();
                        }
                    }
                })
                .build()
                .get(params);
    }

    /**
     * 通过不同的type加载不同的分页列表订单
     * 初始化接口
     *
     * @param apiResId 接口地址的字符串资源
     */
    private void loadOrderList(int apiResId, boolean installNow) {
        Logger2.i(logTag, "调用 getOrderList 获取订单列表");
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), apiResId))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject jsonObject = new JSONObject(json.optString("data"));
                            // installNum is updated only outside install-now mode, so it keeps the
                            // full total while filtered pages load.
                            if (!installNowMode) {
                                installNum = jsonObject.optInt("total");
                            }
                            totalCount = jsonObject.optInt("total");
                            parseOrders(jsonObject.optJSONArray("results"));
                            // The install-now count is fetched after each list load until one
                            // count response succeeds.
                            if (installNowEnabled && firstLoad) {
                                loadInstallCount();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                        onRefreshSuccess();
                        if (loadingObservable != null && !installNow) {
                            loadingObservable.removeObservable();
                        }

                    }

                    @Override
                    public void failed(int ret, String message, String jsonStr) {
                        pageIndex--;
                        // Error code 20024 is handled as an empty result. The server message is
                        // used as the empty text just for this onRefreshSuccess call and is then
                        // cleared.
                        if (ret == 20024) {
                            bindOrderList("");
                            emptyText = message;
                            onRefreshSuccess();
                            emptyText = "";
                        } else {
                            onRefreshFail();
                            showToast(message);
                        }
                        if (loadingObservable != null && !installNow) {
                            loadingObservable.removeObservable();
                        }
                    }
                }).needOnlyData(false).build().postBody(buildRequestBody(orderStatusType, installNow));
    }

    /**
     * Every status 1 or 2 load asks the switch again; the list request is only sent from inside
     * the callback, after the flag has been stored.
     */
    private void checkInstallNowEnabled(int apiResId) {
        FunctionSwitchManager.getInstance().queryFunctionState("install-now-enable", state -> {
            installNowEnabled = state;
            loadOrderList(apiResId, false);
        });
    }

    /**
     * Uses the list endpoint with the install-now filter and, on first load, a page size of 1,
     * since only the total is needed. firstLoad is cleared before parsing, so a malformed reply
     * still stops later count requests.
     */
    private void loadInstallCount() {
        Logger2.i(logTag, "调用getInstallNum 获取订单列表马上装订单数量");
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_GetPagedShopOrderList_New))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        try {
                            firstLoad = false;
                            JSONObject json = new JSONObject(s);
                            JSONObject jsonObject = new JSONObject(json.optString("data"));
                            installTotal = jsonObject.optInt("total");
                            if (installTotal > 0) {
                                installNowButton.setVisibility(View.VISIBLE);
                                // Example: if the full list has 30 orders and 4 are install-now,
                                // the text gets 30 and 4 in both modes, because installNum keeps
                                // the full count while install-now mode is on.
                                int size = installNowMode ? installNum : totalCount;
                                totalText.setText(Html.fromHtml(getString(R.string.tire_order_list_total_with_install_num, String.valueOf(size), String.valueOf(installTotal))));
                            } else {
                                installNowButton.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }

                    }

                    @Override
                    public void failed(int ret, String message, String jsonStr) {
                        // Same 20024 handling as the list request, but onRefreshSuccess is not
                        // called here.
                        if (ret == 20024) {
                            bindOrderList("");
                            emptyText = message;
                            emptyText = "";
                        } else {
                            showToast(message);
                        }
                    }
                }).needOnlyData(false).build().postBody(buildRequestBody(orderStatusType, true));
    }

    /**
     * The installNowMode parameter hides the field of the same name; the install-now filter is
     * added when either one is true. Example: the first count request has the field false, the
     * parameter true and firstLoad true, so it gets the isInstallNow filter and size 1.
     */
    private com.alibaba.fastjson.JSONObject buildRequestBody(int orderStatusType, boolean installNowMode) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("businessType", toBusinessType(orderStatusType));
        params.put("page", pageIndex);
        params.put("size", pageSize);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        if (this.installNowMode || installNowMode) {
            Map<String, Boolean> param = new HashMap<>();
            param.put("isInstallNow", true);
            params.put("extend", param);
            if (!this.installNowMode && firstLoad) {
                params.put("size", 1);
            }
        }
        params.put("shopOrderType",1);
        com.alibaba.fastjson.JSONObject generalExtendRequest = new com.alibaba.fastjson.JSONObject();
        params.put("generalOrderExtendRequest", generalExtendRequest);
        if (null != getActivity()) {
            // getMap() is dereferenced directly here, so the host must return a map. Missing keys
            // are put as null values.
            Map<String,String> map = ((TireOrderListActivityV2) getActivity()).getMap();
            params.put("installDatetimeStart", map.get("InstallStartDate"));
            params.put("installDatetimeEnd", map.get("InstallEndDate"));
            params.put("orderDatetimeStart", map.get("CreateOrderStartDate"));
            params.put("orderDatetimeEnd", map.get("CreateOrderEndDate"));

            // storeType is 1 when a StoreType filter is present and is not "all", and 0 otherwise.
            if (map.containsKey("StoreType") && !"all".equals(map.get("StoreType"))) {
                generalExtendRequest.put("storeType", 1);
            } else {
                generalExtendRequest.put("storeType", 0);
            }
        }
        return params;
    }

    /**
     * Reports the load time from LoadEndNotifier under the order list page path.
     */
    private static void trackPagePerformance(long loadTime) {

        SensorBuryData.trackPagePerformanceMonitor("/order/orderlist", loadTime);

    }

    /**
     * 解析订单列表接口返回的订单数据
     */
    protected void parseOrders(JSONArray results) {
        // Later pages must end the adapter's load-more state; the first page has none to end.
        if (!isFirstPage) {
            adapter.loadMoreComplete();

        }
        if (orderStatusType != 5) {
            List<OrderInfoModel> orderInfoModels = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                // The model is added to the list before it is filled, so a model with only some
                // fields set still becomes a row.
                OrderInfoModel orderInfo = new OrderInfoModel();
                orderInfoModels.add(orderInfo);
                JSONObject order = results.optJSONObject(i);
                JSONObject orderBase = order.optJSONObject("orderBase");
                JSONObject orderUser = order.optJSONObject("orderUsers");
                JSONArray orderItems = order.optJSONArray("orderItems");
                JSONObject orderDelivery = order.optJSONObject("orderDelivery");

                // 标签
                JSONObject orderExtendJSON = order.optJSONObject("orderExtend");
                JSONArray tagList;
                // Tags with a null entry are skipped, and a tag list is only set when the array
                // has at least one element.
                if (null != orderExtendJSON) {
                    tagList = orderExtendJSON.optJSONArray("tagList");
                    System.out.println("parseOrdersNew==tagList" + tagList);
                    if (null != tagList && tagList.length() > 0) {
                        List<OrderExtendTagItemModel> tagListTemp = new ArrayList<>();
                        orderInfo.setTagList(tagListTemp);
                        for (int x = 0; x < tagList.length(); x++) {
                            JSONObject tagTemp = tagList.optJSONObject(x);
                            OrderExtendTagItemModel tagItem = new OrderExtendTagItemModel();
                            if (null != tagTemp) {
                                tagItem.setCode(tagTemp.optString("code"));
                                tagItem.setText(tagTemp.optString("text"));
                                tagItem.setColor(tagTemp.optString("color"));
                                tagListTemp.add(tagItem);
                            }
                        }
                        System.out.println("parseOrdersNew==tagListTemp" + tagListTemp);
                    }

                }

                if (orderBase != null) {
                    orderInfo.setOrderId(orderBase.optString("orderId"));
                    orderInfo.setOrderNo(orderBase.optString("orderNo"));
                    orderInfo.setShowStatus(orderBase.optString("status"));
                    orderInfo.setOrderDateTime(orderBase.optString("orderDatetime"));
                    orderInfo.setSumMoney(orderBase.optString("sumMoney"));
                    orderInfo.setCurrency(orderBase.optString("currency"));
                    JSONObject orderExtend = orderBase.optJSONObject("orderExtendInfo");
                    if (orderExtend != null) {

                        orderInfo.setTotalItemCount(orderExtend.optString("totalItemCount"));
                        // The boolean warehouse flag is stored as 1 or 0.
                        orderInfo.setIsShopWareHouse(orderExtend.optBoolean("isShopWareHouse") ? 1 : 0);
                        orderInfo.setShowStatusValue(orderExtend.optString("showStatusValue"));
                        // Whenever orderExtendInfo exists, this overwrites the date taken from
                        // orderBase, even with an empty string when the key is absent.
                        orderInfo.setOrderDateTime(orderExtend.optString("orderDatetime"));
                    }

                }

                if (orderDelivery != null) {
                    orderInfo.setDeliveryCode(orderDelivery.optString("deliveryCode"));
                    orderInfo.setInstallShopName(orderDelivery.optString("installShop"));
                }

                if (orderUser != null) {
                    orderInfo.setOrderSubmitor(orderUser.optString("userName"));
                }
                if (orderItems != null) {
                    List<OrderItemModel> orderItemModels = new ArrayList<>();
                    orderInfo.setOrderItems(orderItemModels);
                    for (int i1 = 0; i1 < orderItems.length(); i1++) {
                        JSONObject orderItem = orderItems.optJSONObject(i1);
                        OrderItemModel orderItemModel = new OrderItemModel();
                        orderItemModel.setId(orderItem.optString("orderItemId"));
                        orderItemModel.setName(orderItem.optString("name"));
                        // num is read as an int first, so a missing value becomes "0".
                        orderItemModel.setNum(String.valueOf(orderItem.optInt("num")));
                        orderItemModel.setDisplayPrice(orderItem.optString("price"));
                        orderItemModel.setCategory(orderItem.optString("category"));
                        orderItemModel.setFupid(orderItem.optString("skuId"));
                        orderItemModel.setProductImage(orderItem.optString("productImage"));
                        orderItemModels.add(orderItemModel);
                    }
                }
            }
            if (ObjectUtil.checkNotNull(orderInfoModels)) {
                // In install-now mode, results from later pages are gathered in installNowOrders
                // and replace the whole list; otherwise new results are appended.
                if (installNowMode && !isFirstPage) {
                    installNowOrders.addAll(orderInfoModels);
                    orders.clear();
                    orders.addAll(installNowOrders);
                } else {
                    orders.addAll(orderInfoModels);
                }
            }
        }

        // The footer is hidden when the total is 0. Status 5 shows a plain count text, and other
        // statuses hide the finance notice.
        if (totalCount != 0) {
            totalText.setVisibility(View.VISIBLE);
            bottomTipsLayout.setVisibility(View.VISIBLE);
            if (orderStatusType == 5) {
                totalText.setText("当前有未对账订单：" + totalCount + "单");
            } else {
                //控制开单金融提示条的隐藏
                noticeText.setVisibility(View.GONE);
                // The combined text and the install-now button appear only on statuses 1 and 2
                // once a count above zero is known.
                if (installTotal > 0 && (orderStatusType == 2 || orderStatusType == 1)) {
                    installNowButton.setVisibility(View.VISIBLE);
                    int size = installNowMode ? installNum : totalCount;
                    totalText.setText(Html.fromHtml(getString(R.string.tire_order_list_total_with_install_num, String.valueOf(size), String.valueOf(installTotal))));
                } else {
                    installNowButton.setVisibility(View.GONE);
                    totalText.setText(Html.fromHtml(getString(R.string.tire_order_list_total, String.valueOf(totalCount))));
                }
            }
        } else {
            bottomTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 调用接口返回的结果绑定对象
     */
    protected void bindOrderList(String orderListStr) {


        if (orderStatusType != 5) {
            List<OrderInfoModel> orderInfoModels = JSON.parseArray(orderListStr, OrderInfoModel.class);
            if (ObjectUtil.checkNotNull(orderInfoModels)) {
                orders.addAll(orderInfoModels);
            }
        }

        // Ends the adapter's load-more state on pages after the first.
        if (!isFirstPage) {
            adapter.loadMoreComplete();

        }


        if (totalCount != 0) {
            bottomTipsLayout.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.VISIBLE);
            if (orderStatusType == 5) {
                totalText.setText("当前有未对账订单：" + totalCount + "单");
            } else {
                //控制开单金融提示条的隐藏
                noticeText.setVisibility(View.GONE);
                // Same rule as in parseOrders: statuses 1 and 2 with a known install-now count get
                // the combined text.
                if (installTotal > 0 && (orderStatusType == 2 || orderStatusType == 1)) {
                    installNowButton.setVisibility(View.VISIBLE);
                    int size = installNowMode ? installNum : totalCount;
                    totalText.setText(Html.fromHtml(getString(R.string.tire_order_list_total_with_install_num, String.valueOf(size), String.valueOf(installTotal))));
                } else {
                    installNowButton.setVisibility(View.GONE);
                    totalText.setText(Html.fromHtml(getString(R.string.tire_order_list_total, String.valueOf(totalCount))));
                }
            }

        } else {
            bottomTipsLayout.setVisibility(View.GONE);
        }

    }
}
