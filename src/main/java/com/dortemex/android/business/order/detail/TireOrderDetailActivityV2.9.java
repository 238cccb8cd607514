package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderGiftAdapter;
import com.dortemex.android.business.order.detail.model.CreateRenewDepositProductModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.business.order.detail.model.RenewDepositProduct;
import com.dortemex.android.business.order.detail.model.RepairDetailModel;
import com.dortemex.android.business.order.dialog.WrenchDialog;
import com.dortemex.android.business.order.dialog.WrenchListDialogHandler;
import com.dortemex.android.business.order.dialog.WrenchSnDialogHandler;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.HttpPlatform;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dialog.Loading;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import app.callback2.ConfirmCallback;
import app.permission2.PermissionResultListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import permission.PermissionRequester;
import detailcallback.OrderDetailCallback;

@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {

    /**
     * State passed to dispatchOrder when no forced-photo prompt is needed.
     */
    private static final int DEFAULT_STATE = 1;

    private int                 fromSource;


    /**
     * Empty means no fast code was chosen, and submission goes straight to confirmation.
     */
    private List<String>        selectedFastCodes         = new ArrayList<String>();
    /**
     * Its size, not the selection size, picks the receive or logistics code dialog.
     */
    private List<FastCodeItem>  fastItems                 = new ArrayList<FastCodeItem>();
    private boolean             fastEnabled;
    private List<OrderGiftModel> orderGifts;

    private IBusinessOrderService businessOrderService;
    private QMUIBottomSheet bottomSheet;
    /**
     * Null is treated as a TH order number by isThOrderNo.
     */
    private String              cachedOrderNo;

    /**
     * A wrench code takes precedence over the unfree wrench list. Each case uses its own dialog
     * tag and dismiss handler. If neither is present, no dialog is shown.
     */
    private void showWrenchDialog(RepairDetailModel repairDetailModel) {
        if (ObjectUtil.checkNotNull(repairDetailModel)) {
            if (ObjectUtil.checkNotNull(repairDetailModel.getWrenchCode())) {
                BaseDialog wrenchDialog = WrenchDialog.newInstance(new WrenchSnDialogHandler(repairDetailModel));
                wrenchDialog.setOnDismissListener((dialog) -> TireOrderDetailActivityV2.this.onWrenchDialogDismiss(dialog));
                wrenchDialog.show("hasWrench", getSupportFragmentManager());
            } else if (ObjectUtil.checkNotNull(repairDetailModel.getUnFreeWrenchList())) {
                BaseDialog wrenchDialog = WrenchDialog.newInstance(new WrenchListDialogHandler(repairDetailModel));
                wrenchDialog.setOnDismissListener((dialog) -> TireOrderDetailActivityV2.this.onNoWrenchDialogDismiss(dialog));
                wrenchDialog.show("hasNoWrench", getSupportFragmentManager());
            }
        }
    }

    /**
     * Wraps one pid in a list; a null pid still gives a one-element list.
     */
    private void buryingPointSingle(boolean isSkip, String eventID, String pids) {
        List<String> ids = new ArrayList<String>();
        ids.add(pids);
        buryingPoint(isSkip, eventID, ids);
    }

    private void showGiftSelectSheet() {
        // Each call builds a new sheet and replaces the previous reference in this field.
        bottomSheet = new QMUIBottomSheet(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.business_order_layout_tire_order_select_gift, null);
        RecyclerView mRecyclerView = mView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TireOrderGiftAdapter mAdapter = new TireOrderGiftAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> TireOrderDetailActivityV2.this.onGiftItemClick(mAdapter, adapter, view, position));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(orderGifts);

        QMUIRoundButton button = mView.findViewById(R.id.qrb_confirm);
        button.setOnClickListener((v) -> TireOrderDetailActivityV2.this.onGiftConfirmClick(v));

        ImageView imageView = mView.findViewById(R.id.iv_cancel);
        imageView.setOnClickListener((v) -> TireOrderDetailActivityV2.this.onGiftCancelClick(v));


        bottomSheet.setContentView(mView);
        bottomSheet.show();
    }



    private void showConfirmDialog() {
        // 非TH订单号时在标题后附加运单号
        String content = isThOrderNo(cachedOrderNo) ? getResources().getString(R.string.confirm_dialog_title) : getResources().getString(R.string.confirm_dialog_title)
            + "\n" + "运单号：" + cachedOrderNo;
        THDialogHelper.showDialog(this,
            content,
            "",
            "确认", (dialog) -> handleDialogDismiss(dialog),
            "取消", (dialog) -> dismissDialog3(dialog));
    }


    private void callLinkPhone() {
        String phoneNumber = linkphone;
        // Nothing happens for a null or empty number. A denied permission is ignored.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            PermissionRequester.requestCallPhone(this, new PermissionResultListener() {

                @Override
                public void onHasPermission() {
                    THDialogHelper.showDialog(TireOrderDetailActivityV2.this, "确定拨号吗？",
                            (TextUtils.isEmpty(linkman) ? "" : linkman + "：") + linkphone, false,
                            "确定", dialog -> {
                                dialog.dismiss();
                                UiHelper.doCall(TireOrderDetailActivityV2.this, linkphone);
                            }, "取消", BaseDialog::dismiss);
                }

                @Override
                public void onUserCancelPermission(String... permissions) {

                }

            });
        }
    }

    private boolean isThOrderNo(String orderNo) {
        /* 订单号为空或包含TH */
        if (orderNo == null) {
            return true;
        }
        // Null counts as a TH order number. Otherwise the match ignores case and finds "TH"
        // anywhere, so "th8812" and "PATH01" both return true and "SF8812" returns false.
        return orderNo.toUpperCase().contains("TH");
    }

    /**
     * The spot discount row is always hidden first. Null or empty element codes stop here, and
     * "otherOrderWareHouse" takes precedence over both order kinds.
     */
    private void showWareHouseInfo2() {
        rl_spot_discount.setVisibility(View.GONE);

        if (mTireOrderDetailModel.getElementCode() == null) {
            return;
        }
        if (mTireOrderDetailModel.getElementCode().size() <= 0) {
            return;
        }
        if (mTireOrderDetailModel.getElementCode().contains("otherOrderWareHouse")) {
            return;
        }
        // If both tire and baoyang codes are present, only the tire warehouse info is loaded.
        if (mTireOrderDetailModel.getElementCode().contains("tireOrderWareHouse")) {//轮胎订单
            getStoreHouseInfoTire();
        } else if (mTireOrderDetailModel.getElementCode().contains("baoyangOrderWareHouse")) {//保养订单
            loadStockInfo();
        }
    }

    private void cancelOrder(String value) {
        Map<String, String> params = new HashMap<>();
        // shopId is sent only when the order service is available.
        if (businessOrderService != null) {
            params.put("shopId", businessOrderService.getShopId());
        }
        // replace removes every "TH", not just a prefix, so "TH12345" becomes "12345". orderNo
        // must be non-null here.
        params.put("orderId", orderNo.replace("TH", ""));
        params.put("reason", value);
        String cancelOrderApi = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_CancelOrderForAPI);

        THHttpPlatFormRequest.builder(this, cancelOrderApi).
                response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String json) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String result) {
                        new CustomAlertDialog(TireOrderDetailActivityV2.this)
                                .builder().setTitle("取消成功")
                                .setPositiveButton("我知道了", v -> {
                                    finish();
                                    UiHelper.finishTransparent(TireOrderDetailActivityV2.this);
                                }).show();
                    }
                }).build().postFormBody(
                THHttpRequestParamsExpansionHelper.expandedVerificationParams(cancelOrderApi, params));
    }



    /* 提交前检查：未选快码时直接确认，否则按快码数量弹出对应的弹框 */
    private void checkBeforeSubmit() {
        // With no fast codes selected this goes straight to the confirm dialog. Otherwise the
        // number of fastItems, not of selected codes, picks the dialog: 3 items calls
        // showReceiveDialog(3), while 0 or 1 item shows the logistics code dialog.
        if (selectedFastCodes.size() == 0) {
            showConfirmDialog();
        } else if (selectedFastCodes.size() >= 1) {
            if (fastItems.size() > 1) {
                showReceiveDialog(fastItems.size());
            } else {
                showLogisticsCodeDialog();
            }
        }
    }


    private void createRenewDepositOrder(RenewDepositProduct renewDepositProduct) {
        // The renew deposit order always holds exactly one product line, built from the given
        // product.
        List<CreateRenewDepositProductModel> orders = new ArrayList<CreateRenewDepositProductModel>();
        CreateRenewDepositProductModel createRenewDepositProductModel = new CreateRenewDepositProductModel();
        createRenewDepositProductModel.num = String.valueOf(renewDepositProduct.quality);
        createRenewDepositProductModel.price = renewDepositProduct.price;
        createRenewDepositProductModel.name = String.valueOf(renewDepositProduct.skuName);
        createRenewDepositProductModel.pid = String.valueOf(renewDepositProduct.skuId);
        orders.add(createRenewDepositProductModel);

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("carId", mTireOrderDetailModel.getOrderUserInfo().getCarID());
        jsonObject.put("carPlateNumber", mTireOrderDetailModel.getOrderUserInfo().getCarPlate());
        jsonObject.put("channelType", "DeposityRenew");
        jsonObject.put("createSource", "DeposityRenew");
        jsonObject.put("createOrderSourceType", 1);
        jsonObject.put("orderInstallType", "3NoInstall");
        jsonObject.put("orderType", "j寄存服务订单");
        jsonObject.put("parentOrderId", mTireOrderDetailModel.getOrderId());

        // recId is sent only when shop receive info exists.
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderShopReceive())) {
            jsonObject.put("recId", mTireOrderDetailModel.getOrderShopReceive().getRecId());
        }
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo())) {
            jsonObject.put("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
            // The encrypted name is preferred when present, with the plain name as fallback.
            // userTel below follows the same rule.
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserEncryptName())) {
                jsonObject.put("userName", mTireOrderDetailModel.getOrderUserInfo().getUserEncryptName());
            } else {
                jsonObject.put("userName", mTireOrderDetailModel.getOrderUserInfo().getUserName());
            }

            jsonObject.put("userTel", (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel())) ?
                    mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel() : mTireOrderDetailModel.getOrderUserInfo().getUserTel());
        }
        // shopId is left out of the body when the order service is unavailable, as in cancelOrder.
        if (businessOrderService !=null ) {
            jsonObject.put("shopId", businessOrderService.getShopId());
        }


        jsonObject.put("orderList", orders);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_CreateOrderNewV3))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String originalMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String originalMessage) {
                        if (originalMessage == null) {
                            return;
                        }

                        // The response body is used as the new order number in the detail route. A
                        // null body leaves this page unchanged.
                        RouterHelper.goActivityByRouter("/order/detail?orderNo=" + originalMessage);
                    }
                }).build().postBody(jsonObject);
    }

    private void cancelDispatch() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + (getResources().getString(R.string.order_receive_dispatch_cancel)))
                .params(params)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String errorMsg, String res) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(Boolean result) {
                        // A false result shows nothing and does not refresh or broadcast.
                        if (result) {
                            showToast("取消派工成功！");
                            detailRefresh();
                            Intent intent = new Intent();
                            // Listeners of "orderChanged" receive currentItem 2 after a dispatch
                            // is cancelled.
                            intent.putExtra("currentItem", 2);
                            intent.setAction("orderChanged");
                            TireOrderDetailActivityV2.this.sendBroadcast(intent);
                        }
                    }
                }).build().postBody();
    }

    private void checkPhotoRequirement() {
        // 需要强制拍照时先弹框提示
        if (fastEnabled) {
            THDialogHelper.showOneButtonDialog(this, "",
                    "该订单需要强制拍照，请技师在施工时务必拍摄照片。",
                    "确定", false, (dialog) -> onForcePhotoDialogConfirm(dialog));
        } else {
            dispatchOrder(DEFAULT_STATE);
        }
    }

    /**
     * 提交订单的接口
     */
    private void submitOrder2(){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId",mTireOrderDetailModel.getOrderId());
        jsonObject.put("orderType",mTireOrderDetailModel.getOrderType());
        // Cross-shop orders are submitted under the install shop. All others use the logged-in
        // shop.
        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()){
            jsonObject.put("shopId",mTireOrderDetailModel.getInstallShopId());
        }else{
            jsonObject.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }

        JSONArray jsonArray = new JSONArray();
        //埋点
        LinkedList<String> pids = new LinkedList<String>();
        // Only non-null pids are collected for the tracking call, but an item JSON entry is built
        // for every order item.
        for (OrderItemModel orderItemModel : mTireOrderDetailModel.getOrderItems()) {
            if (ObjectUtil.checkNotNull(orderItemModel)){
                if (ObjectUtil.checkNotNull(orderItemModel.getPid())) {
                    pids.add(orderItemModel.getPid());
                }
            }
            com.alibaba.fastjson.JSONObject itemJsonObject = new com.alibaba.fastjson.JSONObject();
            itemJsonObject.put("pid",orderItemModel.getPid());
            SensorBuryData.trackClickElement("product_id","/order/confirm",orderItemModel.getPid(),"");
            // getDisplayNum must be numeric text, e.g. "4" is sent as 4.0. Anything else throws
            // before the loading dialog is shown, and nothing is submitted.
            itemJsonObject.put("num",Double.parseDouble(orderItemModel.getDisplayNum()));
            itemJsonObject.put("pname",orderItemModel.getName());
            jsonArray.add(itemJsonObject);
        }

        jsonObject.put("items",jsonArray);
        jsonObject.put("stockType",stockType);
        // Warehouse id and name are sent only when a warehouse has been selected.
        if (ObjectUtil.checkNotNull(selectedWareHouseId)) {
            jsonObject.put("wareHouseId", selectedWareHouseId);
        }
        if (ObjectUtil.checkNotNull(selectedWareHouseName)) {
            jsonObject.put("wareHouseName", selectedWareHouseName);
        }
        jsonObject.put("apiVersion", HttpPlatform.mParams.getApiVersion());
        jsonObject.put("umengChannel", HttpPlatform.mParams.getUmengChannel());
        if (THServiceManager.get(ILoginDispatch.class) != null) {
            // shopType is sent as a string, e.g. 2 becomes "2".
            jsonObject.put("shopType", ""+THServiceManager.get(ILoginDispatch.class).getShopTypeValue());
        }
        jsonObject.put("channel", HttpPlatform.mParams.getCurrentOperatorInfoWithVersion());
        if (THServiceManager.get(ILoginDispatch.class) != null) {
            // "ShopId" is a separate key from the "shopId" set above, so both keys are sent. This
            // one always carries the login shop, even for cross-shop orders.
            jsonObject.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        }
        jsonObject.put("deviceId", HttpPlatform.mParams.getDeviceId());

        //埋点
        trackSubmitButtonClick("submit_button_click",
                "/order/detail",
                orderId,
                mTireOrderDetailModel.getOfferOrderId(),
                pids);

        // The request's own loading is turned off so this dialog is the only indicator. Every
        // branch below must dismiss it.
        Loading dialogLoading = new Loading();
        dialogLoading.show(this, "正在为您提交订单，请稍后...", "提交成功后将自动跳转");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_submit_order_v3))
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int i, String s, String s1) {
                        // On failure the detail is refreshed so the page matches server state
                        // after the toast.
                        dialogLoading.dismiss();
                        SensorBuryData.trackShowElement("submit_fail_show",
                                "/order/detail",
                                "订单详情 - 提交失败",
                                "showElement");
                        showToast(s);
                        detailRefresh();
                    }

                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optBoolean("isSubmitSuccess")) {
                                //提交成功
                                SensorBuryData.trackShowElement("submit_order_success",
                                        "/order/detail",
                                        "订单详情 - 提交成功 - "+mTireOrderDetailModel.getOrderNo(),
                                        "showElement");
                                Intent intent = new Intent();
                                // The tab index broadcast with "orderChanged" depends on the
                                // stored hasStorageOrderList flag: 6 when true, 5 otherwise.
                                if (MmkvStore.getBoolean(TireOrderDetailActivityV2.this,"hasStorageOrderList",false)){
                                    intent.putExtra("currentItem", 6);
                                }else{
                                    intent.putExtra("currentItem", 5);
                                }

                                intent.setAction("orderChanged");
                                TireOrderDetailActivityV2.this.sendBroadcast(intent);
                                dialogLoading.dismiss();
                                // The detail is reloaded only after the dialog is dismissed, so
                                // the page shows the submitted state.
                                getOrderDetail();
                            }else{
                                // The dialog is dismissed before any failure dialog is shown.
                                dialogLoading.dismiss();
                                //提交失败
                                String noOnLineService = jsonObject.optString("noOnlineService");
                                // The missing-service dialog is independent of the checks below.
                                // It can appear together with the refresh alert or the
                                // out-of-stock handling.
                                if (ObjectUtil.checkNotNull(noOnLineService)){
                                    THCommonDialog cdialog = THCommonDialog.newInstance().setTitle("订单有服务未上架，提交失败").setMsg(noOnLineService + "\n可联系督导进行服务上架（若为认证服务，需要提交材料进行审核）").setPositiveButton("确定", (dialog2)->{
                                        dialog2.dismiss();
                                    }).setCancel(true);
                                    cdialog.setMsgConfig(new MsgConfig() {
                                        @Override
                                        public int color() {
                                            return ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.black);
                                        }

                                        @Override
                                        public int align() {
                                            return 5;
                                        }

                                        @Override
                                        public int size() {
                                            return 14;
                                        }
                                    });
                                    cdialog.setTitleConfig(new TitleConfig() {
                                        @Override
                                        public int color() {
                                            return ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.dark_black);
                                        }

                                        @Override
                                        public int align() {
                                            return 4;
                                        }

                                        @Override
                                        public int size() {
                                            return 16;
                                        }
                                    });
                                    cdialog.show();
                                }
                                // When the server asks for a refresh, toolMsg is shown, and
                                // confirming it reloads tire warehouse info before a retry.
                                if (jsonObject.optBoolean("isNeedRefresh")) {
                                    //第一种提交失败
                                    TireOrderDetailActivityV2.this.showAlertWithConfirm(
                                            "提示",
                                            jsonObject.optString("toolMsg"),
                                            (dialog, which) -> TireOrderDetailActivityV2.this.getStoreHouseInfoTire());
                                    return;
                                } else {
                                    //第二种提交失败
                                    List<OrderItemModel> orderItemModels = JSON.parseArray(jsonObject.optString("mistake"), OrderItemModel.class);
                                    if (orderItemModels == null || orderItemModels.size() == 0) {
                                        return;
                                    }
                                    TireOrderDetailActivityV2.applyOrderItems(TireOrderDetailActivityV2.this, orderItemModels);
                                    SensorBuryData.trackShowElement("submit_sell_out_show",
                                            "/order/detail",
                                            "订单详情 - 提交无货",
                                            "showElement");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().postBody(jsonObject);

    }



    protected void handleSubmitClick() {
        // Only source 5101 with a non-TH cachedOrderNo skips the fast-code checks and goes
        // straight to the confirm dialog. Every other case runs checkBeforeSubmit.
        if (fromSource == 5101) {
            if (isThOrderNo(cachedOrderNo)) {
                checkBeforeSubmit();
            } else {
                showConfirmDialog();
            }
        } else {
            checkBeforeSubmit();
        }
    }

}
