package com.dortemex.android.business.order.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.CancelAdapter;
import com.dortemex.android.business.order.detail.adapter.DeleteProductAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderProductListAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.CancelReasonModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyRepairResponseModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.dialog.LogisticsCodeDialog;
import com.dortemex.android.business.order.dialog.SelectFastCodeDialog;
import com.dortemex.android.business.order.dialog.CancelOrderDialog;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.OrderPaymentActivity;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import orderdetail.OrderDetailCallback;
import app.callback2.ConfirmCallback;
import logistics.LogisticsCodeCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {

    private static final int REQUEST_CODE_FIVE = 10206;

    private static final int DEFAULT_STATE = 1;
    private boolean initialized = false;
    private static final int FLAG_TWO = 2;

    private ListView itemListView;
    private TextView receiveTextView, receiveTitleView, actionText;
    private ImageView loadingView;
    private SelectFastCodeDialog orderDialog;
    private FastItemAdapter fastAdapter;
    private AlertDialog alertDialog2;                                   // 按品项删除 弹出窗
    private List<OrderItemModel> orderItems;
    private IBusinessOrderService businessOrderService;
    private TireOrderProductListAdapter productListAdapter2;

    private List<FastCodeItem> fastItems = new ArrayList<>();
    private DeleteProductAdapter deleteProductAdapter;
    private TireOrderSubmitProductListAdapter productListAdapter;
    private Intent detailIntent;

    //调用flutter页面
    private void openFlutterPage(String flutterPage) {
        Uri uri = Uri.parse(flutterPage);
        String router = uri.getPath();
        Map<String, Object> params = new HashMap<>();
        int requestCode = -1;
        Set<String> set = uri.getQueryParameterNames();
        if (set != null) {
            for (String key :
                    set) {
                // This key is taken out as the FlutterBoost request code and never reaches the
                // page arguments. If it is missing, empty or not an integer, the code stays -1.
                // Every other query key is passed on as a String argument.
                if ("thRequestCodeForFlutter".equals(key)) {
                    String string = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            requestCode = Integer.parseInt(string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(router)
                .arguments(params)
                .opaque(false)
                .requestCode(requestCode)
                .build();
        FlutterBoost.instance().open(options);
    }

    private void showCancelReasonSheet(List<String> mReasons) {
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(this);
        bottomSheet.setContentView(R.layout.order_detail_cancel_sheet);
        // A new sheet is built on every call, so selections made earlier are not carried over.
        bottomSheet.findViewById(R.id.cancel_del).setOnClickListener(view -> dismissBottomSheet(bottomSheet, view));
        RecyclerView recyclerView = bottomSheet.findViewById(R.id.cancel_rv);
        CancelAdapter adapter = new CancelAdapter();
        List<CancelReasonModel> list = new ArrayList<>();
        for (String str : mReasons) {
            CancelReasonModel cancelReasonModel = new CancelReasonModel();
            // Every reason starts unselected. Selection state lives only in the sheet's adapter.
            cancelReasonModel.setClick(false);
            cancelReasonModel.setReason(str);
            list.add(cancelReasonModel);
        }

        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter1, view, position) -> toggleCancelReason(adapter, adapter1, view, position));
        bottomSheet.findViewById(R.id.cancel_confirm).setOnClickListener(view -> this.onCancelReasonClick(adapter, view));
        bottomSheet.show();
    }

    //调用flutter页面, 传一个数组参数
    private void openFlutterPageWithData(String flutterPage, List data) {
        Uri uri = Uri.parse(flutterPage);
        String router = uri.getPath();
        Map<String, Object> params = new HashMap<>();

        // The serialized list goes in first, so a query parameter literally named "data" in the
        // route replaces it. A null or empty list adds no "data" key at all.
        if (data != null && data.size() > 0) {
            params.put("data", JSON.toJSONString(data));
        }

        int requestCode = -1;
        Set<String> set = uri.getQueryParameterNames();
        if (set != null) {
            for (String key :
                    set) {
                // Same request-code rule as openFlutterPage: the key is removed from the
                // arguments, and an empty or unparsable value leaves -1.
                if ("thRequestCodeForFlutter".equals(key)) {
                    String string = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            requestCode = Integer.parseInt(string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(router)
                .arguments(params)
                .opaque(false)
                .requestCode(requestCode)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * @param list 当前订单项集合
     * @Description 按品项删除展示弹窗
     */
    private void showDeleteProductDialog(List<OrderItemModel> list) {

        // The dialog and its adapter are built only once. The half-screen height cap is decided
        // from the size of the first list shown. Later calls only swap the data, so a list that
        // grows past five later keeps the uncapped height.
        if (alertDialog2 == null) {
            deleteProductAdapter = new DeleteProductAdapter();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            View root = getLayoutInflater().inflate(R.layout.dialog_tire_order_delete_product, null);
            alertBuilder.setView(root);
            TextView tv_back = root.findViewById(R.id.tv_back);
            tv_back.setOnClickListener(view -> dismissAlertDialog(view));
            alertDialog2 = alertBuilder.create();
            RecyclerView recyclerView = root.findViewById(R.id.recycleView);
            if (list.size() > 5) {
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.getScreenH(this) / 2));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(deleteProductAdapter);
        }
        deleteProductAdapter.setNewData(list);
        alertDialog2.show();
    }

    /**
     * @Description 打开盘点单页
     */
    private void openPickingCheck() {
        if (mTireOrderDetailModel != null) {
            detailIntent = new Intent(this, PickingCheckActivity.class);
            detailIntent.putExtra("OrderId", mTireOrderDetailModel.getOrderId());
            startActivity(detailIntent);
        }
    }

    /**
     * 物流单号填写弹框
     */
    private void showLogisticsCodeDialog() {
        // The dialog only opens when there is exactly one fast item, it is selected, and
        // isFastStatus() is false. With two or more items, or none, nothing happens.
        if (fastItems.size() == 1 && (!fastItems.get(0).isFastStatus()) && fastItems.get(0).isSelectStatus()) {
            String fastCode = fastItems.get(0).getFastCode();
            if (!TextUtils.isEmpty(fastCode) && fastCode.length() > 4) {
                LogisticsCodeDialog logisticsCodeDialog = LogisticsCodeDialog.newInstance();
                // The dialog gets the code with its last four characters cut off. For example, a
                // 12-character "ABC123456789" becomes "ABC12345". Codes of four characters or
                // fewer never reach here, so substring cannot go negative.
                logisticsCodeDialog.setData(this, fastCode.substring(0, fastCode.length() - 4));
                logisticsCodeDialog.setCallBackLogisticsCode(new LogisticsCodeCallBack() {
                    @Override
                    public void callBackLogisticsCode(String logisticsCode) {
                        TireOrderDetailActivityV2.setLogisticsCode(TireOrderDetailActivityV2.this, logisticsCode);
                        TireOrderDetailActivityV2.onLogisticsCodeConfirmed(TireOrderDetailActivityV2.this);
                    }
                });
                // This is set before show(), so it is already true even if the dialog is closed
                // without entering a code.
                initialized = true;
                logisticsCodeDialog.show();
            }
        }

    }


    /**
     * @Description 添加订单中的商品到购物车
     */
    private void addProductToCar(String productId) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("productId", productId);
        // getOrderUserInfo() is dereferenced directly here, while shopId and recId below are only
        // added when their sources are present.
        object.put("vehicleTId", mTireOrderDetailModel.getOrderUserInfo().getTid());

        if (businessOrderService != null) object.put("shopId", businessOrderService.getShopId());
        if (mTireOrderDetailModel.getOrderShopReceive() != null) object.put("recId", mTireOrderDetailModel.getOrderShopReceive().getRecId());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                    }

                    @Override
                    public void success(String responseResultDataModel) {
                        // The response string is shown to the user as-is.
                        showToast(responseResultDataModel);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(object, true));
    }


    /**
     * @Description 打开支付页面
     */
    private void openPayment() {
        if (mTireOrderDetailModel != null) {
            Intent intent = new Intent(this, OrderPaymentActivity.class);
            intent.putExtra("orderNo", mTireOrderDetailModel.getOrderNo());
            intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            // userId is added only when the user info and its id are both present. The other
            // extras are always sent.
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel) && ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo()) && ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserId())) {
                intent.putExtra("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
            }
            intent.putExtra("ShopOrderAuditing", 0);
            startActivity(intent);
            UiHelper.alphaOpenTransparent(this);
        }
    }

    /**
     * @param items 订单商品列表
     * @Description 展示商品列表
     */
    private void showProductList(final List<OrderItemModel> items) {
        // An empty list returns early, so the adapter keeps showing the previous items rather than
        // being cleared.
        if (items.isEmpty()) return;
        orderItems = items;

        if (productListAdapter2 == null) {
            // The adapter keeps the order id of the model that is current on the first call.
            productListAdapter2 = new TireOrderProductListAdapter(mTireOrderDetailModel.getOrderId());
            // Vertical scrolling is turned off so the list scrolls with the surrounding page
            // instead of inside it.
            rv_product_list.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv_product_list.setAdapter(productListAdapter2);
        }
        // 部分取消
        productListAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_part_cancel) {
                    String fuPId = ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getFupid();
                    if (!TextUtils.isEmpty(fuPId)) {
                        // Items matching the tapped row's fupid go to the partial-cancel dialog. A
                        // blank fupid or no matching items shows the fast-code error for that
                        // row's id instead.
                        List<OrderItemModel> tireOrderProduct = TireOrderDetailActivityV2.filterOrderItems(TireOrderDetailActivityV2.this, items, fuPId);
                        if (tireOrderProduct == null || tireOrderProduct.size() == 0) {
                            TireOrderDetailActivityV2.showFastError(TireOrderDetailActivityV2.this,
                                    ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getId());
                        } else {
                            CancelOrderDialog cancelOrderDialog = CancelOrderDialog.newInstance(false);
                            cancelOrderDialog.setData(orderId, tireOrderProduct,
                                    ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getId());
                            cancelOrderDialog.show();
                            // Marks the page for reloading once the partial-cancel dialog has done
                            // its work.
                            TireOrderDetailActivityV2.setPendingRefresh(TireOrderDetailActivityV2.this, true);
                        }
                    } else {
                        TireOrderDetailActivityV2.showFastError(TireOrderDetailActivityV2.this,
                                ((OrderItemModel) TireOrderDetailActivityV2.getOrderItems(TireOrderDetailActivityV2.this).get(position)).getId());
                    }
                }
            }
        });
        productListAdapter2.setNewData(items);
        bindOrderItems(items);
    }


    /**
     * @Description 界面刷新[调接口]
     */
    private void refresh() {
        // The reload is delayed by 500 ms rather than run at once.
        postDelayed(() -> showShopOrderOperation(), 500L);
    }

    // 撤回订单结账
    private void revertCaseOrder() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // All "TH" substrings are removed from orderNo, so "TH12345" is sent as "12345".
        object.put("OrderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_RevertCaseOrder))
                .response(new THHttpPlatFormResponse<Boolean>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean response) {
                        // Nothing happens on a false result. On true, the page reloads and an
                        // "orderChanged" broadcast carries currentItem 2 to other listeners.
                        if (response) {
                            showToast("操作成功，请重新支付！");
                            detailRefresh();
                            Intent intent = new Intent();
                            intent.putExtra("currentItem", 2);//事件值
                            intent.setAction("orderChanged");
                            sendBroadcast(intent);
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(object, true));
    }

    private void openRubCasually(RubCasuallyModel rubCasuallyModel) {
        if (rubCasuallyModel != null) {
            Intent intent = new Intent(TireOrderDetailActivityV2.this, OrderRubCasuallyActivity.class);
            intent.putExtra("rubCasually", rubCasuallyModel);
            // Both rub-casually screens use the same request code, so results cannot be told apart
            // by request code alone.
            startActivityForResult(intent, REQUEST_CODE_FIVE);
        }
    }

    /**
     * 收货、打开快递单号到店dialog
     */
    private void showReceiveDialog(int openFlag) {
        // The dialog is built once, so openFlag picks the SelectFastCodeDialog mode only on the
        // first call. Later calls reuse that mode whatever flag they pass.
        if (orderDialog == null) {
            if (openFlag == DEFAULT_STATE) {
                orderDialog = new SelectFastCodeDialog(this, R.style.AlertDialogStyle, actionClickListener, true);
            } else {
                orderDialog = new SelectFastCodeDialog(this, R.style.AlertDialogStyle, actionClickListener, false);
            }
            orderDialog.getWindow().setGravity(Gravity.CENTER);
            itemListView = orderDialog.getListView();
            loadingView = orderDialog.getLoadingView();
            receiveTextView = orderDialog.getTvText();
            actionText = orderDialog.getOK();
            receiveTitleView = orderDialog.getTitle();
            fastAdapter = new FastItemAdapter();
            itemListView.setAdapter(fastAdapter);
            orderDialog.updateListViewHight();
        }

        // The text view and title are only changed for DEFAULT_STATE and are never reset, so a
        // later call with another flag shows whatever an earlier call left.
        if (openFlag == DEFAULT_STATE) {
            receiveTextView.setVisibility(View.VISIBLE);
            receiveTitleView.setText("收货验证");
        }
        orderDialog.show();
    }

    private void createStockTask() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The id is sent without the TH prefix, and the body is posted without the expanded
        // parameters the other requests add.
        jsonObject.put("orderId", orderNo.replace("TH", ""));
        jsonObject.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_create_order_stock_task))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        // The error dialog reloads the page only when dismissed with its single
                        // button.
                        showMsgDialog("提示"
                                , message
                                , "确定", ""
                                , (dialog, which) -> {
                                    dialog.dismiss();
                                    detailRefresh();
                                }
                                , null);
                    }

                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing createSuccess counts as false, so the server message is
                            // shown and the page is not reloaded.
                            if (!jsonObject.optBoolean("createSuccess")) {
                                showMsgDialog("提示", jsonObject.optString("message"));
                            } else {
                                detailRefresh();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is only logged. No dialog is shown
                            // and no reload happens.
                            e.printStackTrace();
                        }
                    }
                })
                .build().postBody(jsonObject);
    }

    private void openRubCasuallyRepair(RubCasuallyRepairResponseModel rubCasuallyRepairResponseModel) {
        if (rubCasuallyRepairResponseModel != null) {
            Intent intent = new Intent(TireOrderDetailActivityV2.this, OrderRubCasuallyRepairActivity.class);
            intent.putExtra("rubCasuallyRepair", rubCasuallyRepairResponseModel);
            intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            intent.putStringArrayListExtra("fwCode", mTireOrderDetailModel.getOrderServiceCodes());
            startActivityForResult(intent, REQUEST_CODE_FIVE);
        }
    }


    //退订单提醒
    private void showReturnReminderDialog() {
        THDialogHelper.showDialog(this,
                "订单有商品退回提醒",
                "当前订单有售后，请先确认收货，查看订单商品数量变化，再查看取消订单进行货品退回。",
                "确认", dialog -> dismissAndRefresh(dialog),
                "取消", dialog -> dismissReminderDialog(dialog));
    }


    /**
     * The page reloads on failure as well as on success, so the shown stock state always matches
     * the server.
     */
    private void takeStockForOrder() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_TakeStockForOrder))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                        detailRefresh();
                    }

                    @Override
                    public void success(String data) {
                        detailRefresh();
                    }
                }).dynamicParam(true).build().postBody(jsonObject);
    }



    private void openFinanceCheckout() {
        // orderNo is put into the query as it is, with its TH prefix kept, unlike the stock-task
        // and revert calls.
        String url = String.format(
                "%s/lanhuBase/shop-report/#/finance/checkoutProcess?orderId=%s&isEntrance=true",
                getH5Host(), orderNo);
        // If the order service is not available, the tap does nothing.
        if (businessOrderService != null) {
            businessOrderService.goWebActivity(this, url);
        }
    }


    /**
     * @param items 订单商品列表
     * @param edit  订单是否可修改
     */
    private void showSubmitProductList(final List<OrderItemModel> items, boolean edit, boolean servicePackage) {

        if (items.isEmpty()) return;

        if (productListAdapter == null) {
            // The edit flag only takes effect when the adapter is first created. Later calls can
            // only switch editing off, through servicePackage.
            productListAdapter = new TireOrderSubmitProductListAdapter(edit, mTireOrderDetailModel.getOrderId());
            rv_product_list.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            rv_product_list.setAdapter(productListAdapter);
        }
        // The listener is rebound on each call so clicks use the latest items list.
        productListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onOrderItemChildClick(items, adapter, view, position);
        });
        if (servicePackage) {
            productListAdapter.setEdit(false);
        }
        productListAdapter.setNewData(items);
        bindOrderItems(items);
    }

    /**
     * 旧版接口
     */
    private void takeStockForOrderOld() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Unlike takeStockForOrder, this call uses the capitalised key "OrderId", a different base
        // URL and the expanded parameters.
        jsonObject.put("OrderId", mTireOrderDetailModel.getOrderId());
        com.alibaba.fastjson.JSONObject newJsonObject = THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true);
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_TakeStockForOrderOld))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        showToast(message);
                        detailRefresh();
                    }

                    @Override
                    public void success(String data) {
                        detailRefresh();
                    }
                }).build().postBody(newJsonObject);
    }

}
