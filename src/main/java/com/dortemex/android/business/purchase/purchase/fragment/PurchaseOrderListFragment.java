/*
 * Shows one tab of a paged purchase order list, filtered by order state, and handles each row's
 * actions: pay, receive, review, complain, logistics, after-sale and contact. refresh resets
 * paging and calls getData. getData either posts a list request built from the last QPLEventDataV3
 * received over EventBus, or, before any event has arrived, asks the host through
 * PurchaseListCallback.getOwnerList. A successful response fills the shared adapter, toggles the
 * host's pay-all button and calls back into PurchaseOrderListActivity. Actions that leave the
 * screen set needRefresh, so onResume reloads the list. The host activity must implement
 * PurchaseListCallback, and must be a PurchaseOrderListActivity for the success path.
 */
package com.dortemex.android.business.purchase.purchase.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.MergeOrderPayDialog;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.purchase.adapter.PurchaseOrderListAdapter;
import com.dortemex.android.business.purchase.purchase.model.PurchaseListModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseListRowsModel;
import com.dortemex.android.business.purchase.qpl.QPLEvaluationActivity;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.PurchaseImHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import net.elrodex.JsonCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dortemex.android.business.purchase.listener.OperationClickListener;
import com.dortemex.android.business.purchase.callback.PurchaseListCallback;

public class PurchaseOrderListFragment
        extends BaseListFragment2 {

    /**
     * Inflated only once and returned again on later onCreateView calls, so the list views and
     * their item decoration survive a view rebuild.
     */
    private View rootView;

    /**
     * Created in every onCreateView and nulled in onDestroyView; both payment flows call show on
     * it, so they rely on the view existing.
     */
    private MergeOrderPayDialog payConfirmDialog;

    /**
     * Returns early when detached, because both branches need the activity: the request builder
     * uses it as its context, and the callback was taken from it.
     */
    private void getData() {
        if (getActivity() == null) {
            return;
        }
        // qplEvent stays null until the first accepted EventBus event, so the very first load goes
        // through the host instead of requesting directly.
        if (qplEvent != null) {
            requestPurchaseList();
        } else {
            purchaseListCallback.getOwnerList();
        }
    }

    private void initView() {
        // The boolean is true only for state 1, the pending-payment tab; itemActionListener
        // receives every in-row button click from the adapter.
        orderAdapter = new PurchaseOrderListAdapter(orderState == 1,itemActionListener);
        // Also stored in the base-class adapter field, which the paging, refresh and response code
        // use; orderAdapter keeps the typed access to rows.
        adapter = orderAdapter;
        orderAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        initSwipeRefreshLayout(refreshLayout, () -> refresh());

        // The last lambda is the base class's load-more hook, which advances pageIndex through
        // loadNextPage.
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, () -> loadNextPage());

    }

    /**
     * The state is read back in onCreateView with a default of 0, so a fragment without arguments
     * shows the "all" tab.
     */
    public static PurchaseOrderListFragment newInstance(int orderState){
        PurchaseOrderListFragment fragment = new PurchaseOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderState",orderState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called only when qplEvent is non-null, because the date range and purchaser ids come from
     * it. The page size is fixed at 10 per request.
     */
    private void requestPurchaseList() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inStockType",getOrderStatusParam(orderState));
        jsonObject.put("pageIndex",pageIndex);
        jsonObject.put("pageSize",10);
        jsonObject.put("startDate",qplEvent.getStartTime());
        jsonObject.put("endDate",qplEvent.getEndTime());
        jsonObject.put("purPersonIds",qplEvent.getUsers());
        THHttpPlatFormRequest<PurchaseListRowsModel> baseHttpRequest = THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(),R.string.API_QPL_Purchase_List))
                .response(new THHttpPlatFormResponse<PurchaseListRowsModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String detailMsg) {
                        showToast(errorMsg);
                        // Undoes the increment made by loadNextPage, so the same page is requested
                        // again on the next load-more.
                        pageIndex--;
                        // On a first-page failure, rows from the previous filter are cleared
                        // rather than left on screen.
                        if (isFirstPage) {
                            if (adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        onRefreshFail();
                    }

                    @Override
                    public void success(PurchaseListRowsModel result) {
                        List<PurchaseListModel> workOrderDetailModels = null;
                        if (result != null) {
                            workOrderDetailModels = result.getRows();
                        }
                        // Page 1 replaces the list, and later pages append to it. Clearing happens
                        // here, not in refresh, so old rows stay visible until the new response
                        // arrives.
                        if (pageIndex == 1) {
                            adapter.getData().clear();
                        }

                        // A null result or null rows counts as zero rows.
                        int dataSize = workOrderDetailModels == null ? 0 : workOrderDetailModels.size();

                        // 只有待付款页面显示全部付款按钮，首页无数据时不显示
                        purchaseListCallback.showPayForAllBt((orderState == 1 && (pageIndex != 1 || dataSize != 0)));

                        if (dataSize > 0) {
                            adapter.getData().addAll(workOrderDetailModels);
                        }

                        adapter.notifyDataSetChanged();
                        // Base-class hook, presumably to end the refresh and load-more indicators
                        // for this page.
                        onRefreshSuccess();
                        ((PurchaseOrderListActivity)getActivity()).orderRefreshUI();
                    }
                }).build();
        // The JSON filter goes through the expansion helper before it is posted as the request
        // body.
        baseHttpRequest.postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject,true));
    }

    /**
     * Looked up once when the instance is created; it may be null, so the callers check it, and
     * applyAfterSale tries the lookup again.
     */
    private IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);

    /**
     * Tab index 0–5, mapped to the server filter by getOrderStatusParam; assigned from arguments
     * in onCreateView.
     */
    private int orderState;

    @Override
    public void onRetryRequest() {
        refresh();
    }


    /**
     * Sets needRefresh first, so the list reloads in onResume after the detail screen closes. The
     * switch is queried asynchronously, and the row at position is read only when the callback
     * fires.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        needRefresh = true;
        FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean isSwitchOn) {
                if (isSwitchOn) {
                    PurchaseListModel purchaseListModel = orderAdapter.getData().get(position);
                    // The router path gets the order id, order number and source type, whereas the
                    // native detail screen below receives only purId.
                    RouterHelper.goAnyActivityByRouterUrl(getActivity(), "/th_flutter_router/businessPurchase/orderDetail?purId="+purchaseListModel.getPkId()+"&orderNo="+purchaseListModel.getQplOrderNo()+"&sourceType="+purchaseListModel.getOrderType());
                }else {
                    Intent intent = new Intent(getActivity(), PurchaseOrderDetailActivity.class);
                    intent.putExtra("purId",orderAdapter.getData().get(position).getPkId());
                    startActivity(intent);
                    openTransparent();
                }
            }
        });
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Selection toggles only through the check icon and only on rows whose status name is the
        // pending-payment label; other rows ignore the tap.
        if (view.getId() == R.id.iv_check_icon && orderAdapter.getData().get(position).getPurStatusName().equals("待付款")) {
            orderAdapter.getData().get(position).setSelect(!orderAdapter.getData().get(position).isSelect());
            orderAdapter.notifyItemChanged(position);
            // Lets the host recompute its UI after the selection changes.
            if(getActivity() instanceof PurchaseOrderListActivity){
                ((PurchaseOrderListActivity)getActivity()).orderRefreshUI();
            }
        }
    }


    /**
     * Increments before fetching, so requestPurchaseList sends the new page, and its failure path
     * decrements it again.
     */
    private void loadNextPage() {
        pageIndex++;
        getData();
    }

    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement the
     * interface fails there with ClassCastException.
     */
    private PurchaseListCallback purchaseListCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.purchaseListCallback = (PurchaseListCallback) context;
    }

    /**
     * 列表项内操作按钮的点击处理
     */
    private OperationClickListener itemActionListener = new OperationClickListener(){

        @Override
        public void clickEvent(String clickName,int postions) {
            switch (clickName){
                case "cancel":
                    needRefresh = true;
                    purchaseListCallback.cancelPurchaseOrder(orderAdapter.getData().get(postions).getPkId(),false);
                    break;

                case "payment": //付款
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 待付款 - 付款","clickElement");
                    needRefresh = true;
                    // A one-element list holding only the tapped order is passed to the confirm
                    // dialog.
                    ArrayList<String> ordersSingle = new ArrayList<>();
                    ordersSingle.add(orderAdapter.getData().get(postions).getQplOrderNo());
                    payConfirmDialog.show(ordersSingle, new JsonCallback() {
                        @Override
                        public void success(JSONObject result) {
                            ArrayList<String> orders = null;
                            // If the dialog returns orderNoList, those orders are paid together;
                            // otherwise only the tapped order is paid.
                            if (result != null && result.containsKey("orderNoList")) {
                                orders = (ArrayList<String>) result.get("orderNoList");
                                purchaseListCallback.payForAll(orders );
                            }else {
                                // 单笔付款
                                purchaseListCallback.goPay(orderAdapter.getData().get(postions).getQplOrderNo());
                            }
                        }
                        @Override
                        public void fail(int postions, String message) {
                            // If the dialog fails or is dismissed, the pending reload is
                            // cancelled, so returning to the tab does not reload the list.
                            needRefresh = false;
                        }
                    });
                    break;

                case "logisticsDetail":
                case "viewLogistics": //查看物流 / 物流详情
                    FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on", new FunctionSwitchManager.FunctionStateCallback() {
                        @Override
                        public void onFinished(boolean isSwitchOn) {
                            // isReceived is true only when the row's status code is inStock; both
                            // logistics targets receive it.
                            boolean isReceived = TextUtils.equals(orderAdapter.getData().get(postions).getPurStatus(),"inStock") ? true : false;
                            String orderNo = orderAdapter.getData().get(postions).getQplOrderNo();
                            if (isSwitchOn) {
                                RouterHelper.goAnyActivityByRouterUrl(getActivity(),UrlConfig.getNewQPLH5Host()+"/h5/#/Logistics?orderNo="+orderNo+"&isReceived="+isReceived);
                            } else {
                                purchaseListCallback.goLogisticsDetail(orderNo,isReceived);
                            }
                        }
                    });
                    break;

                case "partReceipt": //部分收货
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 待收货 - 部分收货","clickElement");
                    needRefresh = true;
                    // Partial and whole receipt pass slightly different fields: partial adds the
                    // order type, and whole adds the third-party supplier id.
                    purchaseListCallback.partialReceive(orderAdapter.getData().get(postions).getQplOrderNo(),
                            orderAdapter.getData().get(postions).getPkId(),
                            orderAdapter.getData().get(postions).getOrderType(),
                            orderAdapter.getData().get(postions).getSupplier()
                            );
                    break;

                case "allReceipt": // 整单收货
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 待收货 - 整单收货","clickElement");
                    needRefresh = true;
                    purchaseListCallback.wholeReceive(orderAdapter.getData().get(postions).getQplOrderNo(),
                            orderAdapter.getData().get(postions).getPkId(),
                            orderAdapter.getData().get(postions).getSupplier(),
                            orderAdapter.getData().get(postions).getThirdSupplierId());
                    break;

                case "viewComment": //查看评价
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 已完成 - 查看评价","clickElement");
                    // Viewing an existing review does not set needRefresh, because nothing on the
                    // order changes.
                    purchaseListCallback.getEvaluationDetail(orderAdapter.getData().get(postions).getQplOrderNo());
                    break;

                case "noComment": //评价
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 已完成 - 评价","clickElement");
                    needRefresh = true;
                    Intent intent = new Intent(getActivity(), QPLEvaluationActivity.class);
                    intent.putExtra("orderNo",orderAdapter.getData().get(postions).getQplOrderNo());
                    intent.putExtra("purchaseId",orderAdapter.getData().get(postions).getPkId());
                    intent.putExtra("supplier",orderAdapter.getData().get(postions).getSupplier());
                    intent.putExtra("traderId",orderAdapter.getData().get(postions).getThirdSupplierId());
                    startActivity(intent);
                    break;

                case "viewComplaint": //查看投诉
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 已完成 - 查看投诉","clickElement");
                    if (purchaseService != null) {
                        // The complaint detail page receives only the order number as its query
                        // parameter.
                        String complaintViewUrl = AppConfig.getQplComplaintDetail() + "?orderNo=" + orderAdapter.getData().get(postions).getQplOrderNo();
                        purchaseService.goWebActivity(getActivity(), complaintViewUrl,"", true);
                    }
                    break;

                case "noComplaint": //投诉
                    SensorBuryData.trackClickElement("handle_enquiry_click","/qpl/purchase/list","采购单列表 - 已完成 - 投诉","clickElement");
                    needRefresh = true;
                    if (purchaseService != null) {
                        // The supplier name is URI-encoded here, since it is placed in the query
                        // string.
                        String complaintNoUrl = AppConfig.getQplComplaintCreate() + "?orderNo=" + orderAdapter.getData().get(postions).getQplOrderNo()+"&traderName="+Uri.encode(orderAdapter.getData().get(postions).getSupplier());
                        purchaseService.goWebActivity(getActivity(), complaintNoUrl, "",  true);
                    }
                    break;

                case "returning":
                    if (imJumpHelper == null) {
                        imJumpHelper = new PurchaseImHelper();
                    }
                    // The after-sales page is keyed by the row's after-sales number, not by the
                    // order number.
                    String urlToH5ForReturn = UrlConfig.getNewQPLH5Host() + "/h5/#/PayOutDetail?afterNo=" + orderAdapter.getData().get(postions).getQplAfterSalesNo();
                    if (purchaseService != null) {
                        purchaseService.goWebActivity(getActivity(), urlToH5ForReturn,"", true);

                    }
                    break;

                case "applyAfterSale":
                    // Guards against a missing adapter or data list before indexing by position.
                    if (orderAdapter != null && ObjectUtil.checkNotNull(orderAdapter.getData())) {
                        PurchaseListModel purchaseListModel = orderAdapter.getData().get(postions);
                        if (purchaseListModel != null) {
                            String urlToH5ForApply = UrlConfig.getNewQPLH5Host() + "/h5/#/ApplyAfterSales?orderNo=" + purchaseListModel.getQplOrderNo() + "&traderName=" + purchaseListModel.getSupplier() + "&needRequestAndPurId=" + purchaseListModel.getPkId();
                            // The service lookup is retried here in case the lookup at
                            // construction returned null.
                            if (purchaseService == null) {
                                purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                            }
                            if (purchaseService != null) {
                                purchaseService.goWebActivity(getActivity(),urlToH5ForApply,"",true);
                            }
                        }
                    }
                    break;

                case "contactCustomer": // 联系客服，进入IM页面
                    if (orderAdapter != null && ObjectUtil.checkNotNull(orderAdapter.getData())) {
                        PurchaseListModel purchaseListModel = orderAdapter.getData().get(postions);
                        if (ObjectUtil.checkNotNull(purchaseListModel)) {
                            // Created lazily and reused across taps; the order's primary key is
                            // passed to it as a string.
                            if (imJumpHelper == null) {
                                imJumpHelper = new PurchaseImHelper();
                            }
                            imJumpHelper.getImJumpData(getActivity(), String.valueOf(purchaseListModel.getPkId()));
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Latest filter event, also the switch between a direct request and the host path in getData.
     */
    private QPLEventDataV3 qplEvent;
    /**
     * Same object as the base-class adapter; the typed reference gives access to PurchaseListModel
     * rows.
     */
    private PurchaseOrderListAdapter orderAdapter;


    /**
     * 返回有多少个订单在该Fragment
     */
    public int getAllOrderSize(){
        // Returns 0 when the adapter is not built yet or its data is null.
        if(orderAdapter != null){
            return orderAdapter.getData() == null ? 0 : orderAdapter.getData().size();
        }else {
            return 0;
        }
    }

    /**
     * 返回选择的订单
     */
    public ArrayList<String> getSelectOrders(){
        // Collects the order numbers of rows whose select flag is set, in list order; returns an
        // empty list before the adapter exists.
        ArrayList<String> orders = new ArrayList<>();
        if(orderAdapter != null){
            for (PurchaseListModel model : orderAdapter.getData()) {
                if (model.isSelect()) {
                    orders.add(String.valueOf(model.getQplOrderNo()));
                }
            }
        }
        return orders;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderListEvent(QPLEventDataV3 qplEventData) {
        // Operations above 10 are ignored by every tab.
        if (qplEventData == null || qplEventData.getOperation() > 10) {
            return;
        }
        // The filter is stored before the tab check, so every tab picks up the latest filter even
        // when the event targets another tab. For example, an event with index 3 reaching tab 1
        // updates qplEvent but triggers no reload.
        qplEvent = qplEventData;
        if (qplEventData.getIndex() != orderState) {
            // 只处理本页面的事件
            return;
        }
        // Operation 1 reloads now, 2 pays the selected orders together, and 10 only marks the list
        // for reload on the next resume; any other value up to 10 does nothing.
        switch (qplEventData.getOperation()) {
            case 1:
                refresh();
                break;
            case 2:
                needRefresh = true;
                ArrayList<String> orders = getSelectOrders();
                // With nothing selected, no dialog is shown, but needRefresh stays set.
                if(!orders.isEmpty()){
                    payConfirmDialog.show(orders, new JsonCallback() {
                        @Override
                        public void success(JSONObject result) {
                            if (result != null && result.containsKey("orderNoList")) {
                                ArrayList<String> orders = (ArrayList<String>) result.get("orderNoList");
                                purchaseListCallback.payForAll(orders );
                            }else {
                                // Without orderNoList in the result, the locally selected list is
                                // paid.
                                purchaseListCallback.payForAll(orders );
                            }
                        }
                        @Override
                        public void fail(int postions, String message) {
                            needRefresh = false;
                        }
                    });
                }
                break;
            case 10:
                needRefresh = true;
                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // The item decoration is added only with the first inflation, so spacing does not stack
        // when the view is reused.
        if(rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_qpl_inquiry_order_list, null);
            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.TOP_NEED_SPACE));
        }
        // These steps run on every onCreateView: the dialog and adapter are rebuilt, and
        // orderState is re-read from arguments.
        payConfirmDialog = new MergeOrderPayDialog(getActivity());
         orderState = getArguments().getInt("orderState",0);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyLoad() {
        // First-time load from the base class's lazy-loading hook.
        super.onLazyLoad();
        refresh();
    }

    /**
     * Resets paging to page 1 and redraws at once; the old rows are cleared only when the response
     * arrives. Also asks the host to refresh the order counts.
     */
    public  void refresh(){
        isFirstPage = true;
        pageIndex = 1;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
        purchaseListCallback.getPurchaseOrderCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one return triggers only one refresh.
        if (needRefresh) {
            needRefresh = false;
            refresh();
        }
    }

    public boolean needRefresh  = false;

    private PurchaseImHelper imJumpHelper;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the tab becomes visible, unless isFirstPage is set or a resume refresh is
        // already pending. The nested conditional gives the analytics label for states 0–4; any
        // other state gets the cancelled label.
        if (isVisibleToUser && !isFirstPage && (!needRefresh)) {
            refresh();
            SensorBuryData.trackClickElement("listtype_click","/qpl/purchase/list",orderState == 0 ? "采购单列表 - 全部": orderState == 1 ? "采购单列表 - 待付款": orderState == 2?"采购单列表 - 待发货":orderState == 3 ? "采购单列表 - 待收货": orderState == 4 ? "采购单列表 - 已完成":"采购单列表 - 已取消","clickElement");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; onCreateView creates a new dialog.
        payConfirmDialog = null;
    }

    /**
     * Rows whose status name is the cancelled label keep their current selection; the whole list
     * is then redrawn once.
     */
    public void selectAll(boolean isSelect){
        if(orderAdapter != null){
            for (PurchaseListModel model : orderAdapter.getData()) {
                if(!"已取消".equals(model.getPurStatusName())){
                    model.setSelect(isSelect);
                }
            }
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a tab state to the server's inStockType value, for example 3 gives "toInStock"; values
     * outside 0–5 fall back to "all".
     */
    private String getOrderStatusParam(int pageIndex){
        switch(pageIndex){
            case 0:
                return "all";
            case 1:
                return "pendingPayment";
            case 2:
                return "toDelivery";
            case 3:
                return "toInStock";
            case 4:
                return "inStock";
            case 5:
                return "cancel";
            default:
                return "all";
        }
    }
}
