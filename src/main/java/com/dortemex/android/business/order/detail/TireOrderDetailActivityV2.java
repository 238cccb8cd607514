package com.dortemex.android.business.order.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeRemindModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.DeleteProductAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderProductListAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.OrderExtendInfoModel;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.business.order.detail.model.RenewDepositProduct;
import com.dortemex.android.business.order.dialog.AlertDialogBuilder;
import com.dortemex.android.business.order.dialog.CancelReasonDialog;
import com.dortemex.android.business.order.dialog.SelectFastCodeDialog;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.Loading;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import app.callback2.ConfirmCallback;
import listener.OrderDetailCallback;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen routed at "/order/detail". It handles quick-code and waybill signing, the check before
 * deleting products, order submission and cancel dialogs. The activity itself is the callback
 * target for ConfirmCallback and OrderDetailCallback.
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    private List<String> fastCodes = new ArrayList<>();
    private List<String> selectedFastCodes = new ArrayList<>();
    /**
     * -1 means no waybill row is selected yet.
     */
    private int selectedIndex = -1;
    /**
     * -1 means no list position has been clicked yet.
     */
    private int clickedPosition = -1;
    private int fromSource;
    private List<String> pidList;
    private String cachedOrderNo;
    private String cachedServiceCode;
    private String cachedPid;
    @Autowired(name = "orderNo")
    public String orderNoFromH5;
    @Autowired(name = "serviceCode")
    public String serviceCode;
    private boolean addJobMode;
    private OrderExtendInfoModel orderExtendInfo;
    private List<DeliveryInfoModel> deliveryInfoObject;
    private boolean fastEnabled;
    private List<OrderItemModel> itemModels;
    private List<OrderGiftModel> orderGifts;
    private List<KnowledgeRemindModel> KnowledgeRemind;
    private List<KnowledgeDocDetail> knowledgeDocDetails;
    private List<KnowledgeDocDetail> extraKnowledgeDocDetails;
    private List<RenewDepositProduct> renewDepositProducts;
    private boolean insurancePhotoRequired;
    private boolean isSelectionEnabled;
    private boolean hasSelfInstall;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    /**
     * 0x6f is request code 111.
     */
    public static final int REQUEST_EDIT = 0x6f;
    private static final int REQUEST_CODE_INSTALL_BATCH = 10201;

    private static final int REQUEST_CODE_TWO = 10202;
    private static final int REQUEST_CODE_SECOND_OPTION = 10204;
    private static final int REQUEST_CODE_FOUR = 10205;
    private static final int REQUEST_CODE_FIVE = 10206;
    private static final String NOT_ADAPTATION_FEEDBACK_ROUTE = "/th_flutter_router/businessOrder/notAdaptationFeedBack";
    private static final String ORDER_TRACK_PAGE_ROUTE = "/th_flutter_router/businessOrder/orderTrackPage";
    private static final String LUNBAO_DETAIL_ROUTE = "/order/lunbao/detail";
    public static String mToConstructionStandardUrl = "/lanhuBase/knowledge-base/#/knowledgeDetail?isEntrance=true";
    private TrackPage trackPage;

    //无适配反馈切换开关
    private static String noAdaptationFeedbackSwitchKey = "no-adaptation-feedback-switch";
    private static String LOGISTICS_TRACKING_KEY = "order-logistics-tracking-flutter-key";
    private QMUIBottomSheet bottomSheet;
    private AlertDialog productDialog;
    private AlertDialog alertDialog;
    private DeleteProductAdapter deleteProductAdapter;
    private FeedBackStatusModel feedBackStatus;
    private IBusinessOrderService businessOrderService;
    private ILoginDispatch loginDispatch;

    private boolean isOrderLoaded = false;
    private boolean hasRepairInfo;
    private boolean isDeleteMode;
    private TireOrderSubmitProductListAdapter productListAdapter;
    private TireOrderProductListAdapter orderProductListAdapter;
    private Intent resultIntent;
    private FastItemAdapter fastItemAdapter;
    private ListView fastCodeListView;
    private com.alibaba.fastjson.JSONObject requestJson;
    private SelectFastCodeDialog selectFastCodeDialog;
    private List<FastCodeItem> fastCodeItems = new ArrayList<>();

    private boolean isNeedSelectTech;

    private TextView tvContact;
    private TextView goUseText;
    private TextView tipText;
    private TextView statusText;

    private static final String ACTION_USE_COMPLETED = "use_completed";
    private static final String ACTION_GET_WRENCH = "get_wrench";
    private ImageView arrowRightView;
    private ImageView statusImageView;
    private TextView cancelText;
    private JSONObject requestParams = new JSONObject();

    /**
     * One listener serves the expand arrow, the subtitle text and the OK and cancel buttons of the
     * waybill dialog. It tells them apart by view id.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.arrow_right) {
                // The view's tag picks the action: ACTION_GET_WRENCH or ACTION_USE_COMPLETED. A
                // null tag or any other value makes the click do nothing.
                if (getExpandImage(TireOrderDetailActivityV2.this).getTag() != null) {
                    if (ACTION_GET_WRENCH.equals(getExpandImage(TireOrderDetailActivityV2.this).getTag().toString())) {
                        // String.replace removes every "TH" in the order number, not only a
                        // leading one. For example "TH12345" becomes "12345".
                        updateFastCodeView(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    } else if (ACTION_USE_COMPLETED.equals(getExpandImage(TireOrderDetailActivityV2.this).getTag().toString())) {
                        //使用完成
                        completeUse(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    }
                }


            } else if (v.getId() == R.id.go_use) {
                // Same tag-driven dispatch as the arrow, so both views trigger the same two
                // actions.
                if (getSubtitleText(TireOrderDetailActivityV2.this).getTag() != null) {
                    if (ACTION_GET_WRENCH.equals(getSubtitleText(TireOrderDetailActivityV2.this).getTag().toString())) {
                        updateFastCodeView(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    } else if (ACTION_USE_COMPLETED.equals(getSubtitleText(TireOrderDetailActivityV2.this).getTag().toString())) {
                        //使用完成
                        completeUse(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                    }
                }
            } else if (v.getId() == R.id.tv_cancel) {
                if (getOrderDialog(TireOrderDetailActivityV2.this) != null && getOrderDialog(TireOrderDetailActivityV2.this).isShowing()) {
                    getOrderDialog(TireOrderDetailActivityV2.this).dismiss();
                }
            } else if (v.getId() == R.id.tv_ok) {
                if (getOrderDialog(TireOrderDetailActivityV2.this) != null && getOrderDialog(TireOrderDetailActivityV2.this).isShowing()) {

                    // Rows already in fast status are skipped. Each remaining row that is selected
                    // gets its own sign request, so picking two rows sends two requests.
                    for (int i = 0; i < getFastItems(TireOrderDetailActivityV2.this).size(); i++) {
                        if (!((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(i)).isFastStatus()) {
                            if (((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(i)).isSelectStatus()) {
                                // The selected index is recorded before the waybill check, so an
                                // empty entry still leaves this row as the selection.
                                setSelectedIndex(TireOrderDetailActivityV2.this, i);
                                // The call with true is only tested for an empty string. The call
                                // with false is what becomes the order id sent for signing.
                                if (getWaybillNo(TireOrderDetailActivityV2.this, i, true).equals("")) {
                                    showToast("请输入补全运单号末尾4位！");
                                } else {
                                    setOrderId(TireOrderDetailActivityV2.this, getWaybillNo(TireOrderDetailActivityV2.this, i, false));
                                    signWaybill(TireOrderDetailActivityV2.this);
                                }
                            }
                        }
                    }

                }
                // This check runs on every OK click, even when the dialog was not showing. A
                // result of -1 is treated as "no waybill picked".
                if (getLastIndex(TireOrderDetailActivityV2.this) == -1) {
                    showToast("请先选择你要签收的运单号！");
                }
            }
            // Click tracking runs last, after whichever branch handled the click.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void showCancelOrderDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(TireOrderDetailActivityV2.this);
        builder.builder().setTitle("确认要取消该订单吗？").setRightIcon(R.drawable.business_order_close_light_blue, true, null).setPositiveButton("确定取消",
                view -> cancelOrder(view)).show();
    }


    //删除商品前先判断是否可以删除
    private void queryDeletableProducts(final com.alibaba.fastjson.JSONObject jsonObject) {

        // Only the expanded copy is posted. The caller's unexpanded object is what later reaches
        // deleteProducts.
        com.alibaba.fastjson.JSONObject params2 = THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true);

        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_QueryWaitingSubmitCanDeleteProductWithFu)).response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {

            @Override
            public void failed(int code, String showTitle, String exception) {
                // A failed check shows the server's title and does not offer deletion.
                showMsgDialog("提示", showTitle);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject object) {
                // A null response shows no dialog at all.
                if (object != null) {
                    boolean isCanDelete = object.getBoolean("IsCanDelete");
                    // Both branches still let the user delete. When deletion is not allowed, the
                    // only difference is that the server's ToolMsg replaces the default warning.
                    if (isCanDelete) {
                        showMsgDialog("提示", "删除后不可撤销，是否选择继续？", "确定删除", "再想想", (dialog, which) -> {
                            deleteProducts(TireOrderDetailActivityV2.this, jsonObject);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, null);
                    } else {
                        showMsgDialog("提示", object.getString("ToolMsg"), "确定删除", "再想想", (dialog, which) -> {
                            deleteProducts(TireOrderDetailActivityV2.this, jsonObject);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, null);
                    }
                }

            }
        }).build().postBody(params2);
    }

    //提交订单
    private void submitOrder() {
        // Builds the submit body from the loaded order. It posts the request with a custom Loading
        // dialog instead of the request's own indicator.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("orderId", mTireOrderDetailModel.getOrderId());
        json.put("orderType", mTireOrderDetailModel.getOrderType());
        // Cross-shop orders are submitted under the install shop. All others use the logged-in
        // user's shop.
        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()) {
            json.put("shopId", mTireOrderDetailModel.getInstallShopId());
        } else {
            json.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }

        JSONArray tmpItems = new JSONArray();
        LinkedList<String> pids = new LinkedList<>();
        // Every item goes into "items", even one with a null pid. Only non-null pids are collected
        // for the tracking call.
        for (OrderItemModel item : mTireOrderDetailModel.getOrderItems()) {
            if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getPid())) {
                pids.add(item.getPid());
            }
            com.alibaba.fastjson.JSONObject tmp = new com.alibaba.fastjson.JSONObject();
            tmp.put("pid", item.getPid());
            SensorBuryData.trackClickElement("product_id", "/order/confirm", item.getPid(), "");
            // displayNum must be a numeric string, and "4" is sent as 4.0. Double.parseDouble
            // throws NumberFormatException on non-numeric text and NullPointerException on null.
            tmp.put("num", Double.parseDouble(item.getDisplayNum()));
            tmp.put("pname", item.getName());
            tmpItems.add(tmp);
        }
        json.put("items", tmpItems);
        json.put("stockType", stockType);
        // The warehouse fields are only added when present, so the key is left out rather than
        // sent as null.
        if (ObjectUtil.checkNotNull(wareHouseId)) {
            json.put("wareHouseId", wareHouseId);
        }
        if (ObjectUtil.checkNotNull(wareHouseName)) {
            json.put("wareHouseName", wareHouseName);
        }
        // Submit tracking is sent before the request, so it counts attempts rather than successes.
        trackSubmitClick("submit_button_click", "/order/detail",
                orderId, mTireOrderDetailModel.getOfferOrderId(), pids);
        final Loading loading = new Loading();
        loading.show(this, "正在为您提交订单，请稍后...", "提交成功后将自动跳转");
        com.alibaba.fastjson.JSONObject res = THHttpRequestParamsExpansionHelper.getExpandedParams(json, true);
        // loading(false) stops a second indicator from appearing alongside the custom Loading
        // dialog shown above. That dialog is dismissed in both the failed and the success
        // branches.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_submit_order_v2)).loading(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String showTitle, String exception) {
                loading.dismiss();
                SensorBuryData.trackShowElement("submit_fail_show", "/order/detail", "订单详情 - 提交失败", "showElement");
                showToast(showTitle);
                // After a failure the detail is reloaded so the screen matches the server state.
                detailRefresh();
            }

            @Override
            public void success(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    boolean status = object.optBoolean("isSubmitSuccess");
                    if (status) {
                        SensorBuryData.trackShowElement("submit_order_success", "/order/detail", "订单详情 - 提交成功 - " + mTireOrderDetailModel.getOrderNo(), "showElement");
                        Intent _intent = new Intent();
                        // The tab index sent to listeners is one higher (6 instead of 5) when the
                        // stored "hasStorageOrderList" flag is set.
                        boolean hasStorageOrderList = MmkvStore.getBoolean(TireOrderDetailActivityV2.this, "hasStorageOrderList", false);
                        if (hasStorageOrderList) {
                            _intent.putExtra("currentItem", 6);
                        } else {
                            _intent.putExtra("currentItem", 5);
                        }
                        // Receivers registered for "orderChanged" get the tab index and update
                        // themselves. The order detail is then fetched again here.
                        _intent.setAction("orderChanged");
                        sendBroadcast(_intent);
                        loading.dismiss();
                        getOrderDetail();
                    } else {
                        // Loading is dismissed before any follow-up dialog so the two do not
                        // overlap.
                        loading.dismiss();
                        String tempstr = object.optString("noOnlineService");
                        // The "service not listed" dialog appears only when the returned
                        // noOnlineService text passes checkNotNull. The refresh or out-of-stock
                        // handling below still runs in either case.
                        if (ObjectUtil.checkNotNull(tempstr)) {
                            THCommonDialog thCommonDialog = THCommonDialog.newInstance().setTitle("订单有服务未上架，提交失败").setMsg(tempstr + "\n" + "可联系督导进行服务上架（若为认证服务，需要提交材料进行审核）").setPositiveButton("确定", BaseDialog::dismiss).setCancel(true);
                            thCommonDialog.setMsgConfig(new MsgConfig() {
                                @Override
                                public int size() {
                                    return 14;
                                }

                                @Override
                                public int color() {
                                    return ContextCompat.getColor(TireOrderDetailActivityV2.this,
                                            R.color.black);
                                }

                                @Override
                                public int align() {
                                    return 5;
                                }
                            });
                            thCommonDialog.setTitleConfig(new TitleConfig() {
                                @Override
                                public int size() {
                                    return 16;
                                }

                                @Override
                                public int color() {
                                    return ContextCompat.getColor(TireOrderDetailActivityV2.this,
                                            R.color.dark_black);
                                }

                                @Override
                                public int align() {
                                    return 4;
                                }
                            });
                            thCommonDialog.show();
                        }
                        // optBoolean gives false when the key is missing. A missing flag therefore
                        // falls through to the out-of-stock path.
                        boolean IsNeedRefresh = object.optBoolean("isNeedRefresh");
                        if (IsNeedRefresh) {
                            // After the user confirms, the warehouse and stock info is reloaded
                            // instead of the order items being changed.
                            showAlertWithConfirm("提示", object.optString("toolMsg"), (dialog, which) -> {
                                getStoreHouseInfoTire();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            });
                        } else {
                            //无货商品信息
                            List<OrderItemModel> models = JSON.parseArray(object.optString("mistake"), OrderItemModel.class);
                            // A null or empty "mistake" list means nothing is out of stock, and
                            // the items are left as they are.
                            if (models != null && models.size() != 0) {
                                applyOrderItems(TireOrderDetailActivityV2.this, models);
                                SensorBuryData.trackShowElement("submit_sell_out_show", "/order/detail", "订单详情 - 提交无货", "showElement");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).build().postBody(res);
    }

    /**
     * The reason dialog can be dismissed by the user and gets this activity through setData.
     */
    private void showOrderActionDialog() {
        CancelReasonDialog reasonDialog = CancelReasonDialog.newInstance();
        reasonDialog.setData(TireOrderDetailActivityV2.this);
        reasonDialog.setCancelable(true);
        reasonDialog.show();
    }
}
