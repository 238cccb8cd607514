package com.dortemex.android.business.order.detail;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderGiftAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.business.order.detail.model.OrderSaveGiftModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.RenewDepositProduct;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.dialog.DepositRenewDialog;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import callback.DepositRenewSelectListener;
import callback.OrderDetailCallback;
import app.callback2.ConfirmCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    private final static String NOT_ADAPTATION_FEEDBACK_ROUTE = "/th_flutter_router/businessOrder/notAdaptationFeedBack";

    /**
     * Set true only when the not-adaptation feedback opens through Flutter.
     */
    private boolean insurancePhotoRequired;

    private void cancelWaitingSubmitOrder() {
        com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
        resultObj.put("OrderId", mTireOrderDetailModel.getOrderId());
        resultObj.put("OrderType", mTireOrderDetailModel.getOrderType());
        // ShopId comes from the logged-in shop, not from the order model.
        resultObj.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        JSONArray items = new JSONArray();
        for (OrderItemModel orderItemModel : mTireOrderDetailModel.getOrderItems()) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("Pid", orderItemModel.getId());
            // Each order item is sent with its displayed quantity.
            jsonObject.put("Num", orderItemModel.getDisplayNum());
            items.add(jsonObject);
        }
        resultObj.put("items", items);
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(resultObj, true);
        THHttpPlatFormRequest
                .builder(this, getApi(UrlConfig.getNewShopBaseUrl(), R.string.Order_API_WaitingSubmitOrderCancel))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String s) {

                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.optBoolean("IsCancelSuccess")) {
                                showToast("取消成功!");
                                Intent intent = new Intent();
                                // Receivers of the orderChanged broadcast get currentItem 7 when
                                // hasStorageOrderList is stored as true, and 6 otherwise. The flag
                                // defaults to false when it was never stored.
                                if (MmkvStore.getBoolean(TireOrderDetailActivityV2.this, "hasStorageOrderList", false)) {
                                    intent.putExtra("currentItem", 7);
                                } else {
                                    intent.putExtra("currentItem", 6);
                                }
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);
                                // Closes only after the broadcast, so list pages get the change
                                // even though this page is gone.
                                finishTransparent();
                            } else {
                                showMsgDialog("提示", object.optString("ToolMsg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(int i, String s, String s1) {
                        showToast(s);
                    }
                }).build().postBody(params);
    }

    /**
     * Sends a clickElement event. offerSheetId, orderId, pids and the page instance id are each
     * added only when present.
     */
    private void trackOrderClickElement(String elementId, String elementName, String orderId, String offerSheetId, LinkedList<String> pids) {
        StringBuilder pidsBuilder = new StringBuilder();
        for (int i = 0; i < pids.size(); ++i) {
            pidsBuilder.append(pids.get(i)).append(",");
        }
        // Drops the trailing comma left by the loop, so ["p1","p2"] builds "p1,p2," and sends
        // "p1,p2". The cut point is the last comma, so at least one pid is expected.
        String pids2 = pidsBuilder.substring(0, pidsBuilder.lastIndexOf(","));

        com.alibaba.fastjson.JSONObject eventData = new com.alibaba.fastjson.JSONObject();
        //offerSheetId
        if (ObjectUtil.checkNotNull(offerSheetId)) {
            eventData.put("offerSheetId", offerSheetId);
        }
        if (ObjectUtil.checkNotNull(getBuryData())) {
            eventData.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
        }

        //orderId
        if (ObjectUtil.checkNotNull(orderId)) {
            eventData.put("orderId", orderId);
        }
        //pids
        if (ObjectUtil.checkNotNull(pids2)) {
            eventData.put("pids", pids2);
        }
        SensorBuryData.trackClickElement(elementId, elementName, eventData.toJSONString(), "clickElement");
    }

    private void showBuildMustSee(List<String> mustSeeList) {

        if (mustSeeList != null && mustSeeList.size() > 0) {
            ll_build_must_see.setVisibility(View.VISIBLE);
            // The prompt_show event fires each time a non-empty list is shown, not once per page.
            buryingPoint(false, "prompt_show", mustSeeList, false, true);
            ll_build_must_see.setOnClickListener(v -> onBuildMustSeeClick(mustSeeList, v));
        } else {
            ll_build_must_see.setVisibility(View.GONE);
        }
    }

    private QMUIBottomSheet bottomSheet;
    private List<OrderGiftModel> orderGifts;
    private IBusinessOrderService businessOrderService;
    /**
     * Set when the delegation-shop page is opened.
     */
    private boolean waitingForOrderState;

    private void queryRenewDepositProduct() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        // Sent without a context, and the loading indicator can be cancelled.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.order_queryRenewDepositProduct))
                .params(params)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<RenewDepositProduct>>() {

                    @Override
                    public void success(List<RenewDepositProduct> renewDepositProducts) {
                        // A null response leaves the previously stored renew products untouched.
                        // An empty list is stored but shows no dialog.
                        if (renewDepositProducts == null) {
                            return;
                        }
                        setRenewDepositProducts(TireOrderDetailActivityV2.this, renewDepositProducts);
                        if (ObjectUtil.checkNull(getRenewDepositProducts(TireOrderDetailActivityV2.this))) {
                            return;
                        }
                        ArrayList<String> strList = new ArrayList<>();
                        // The dialog rows are built in the same order as the stored list, so the
                        // position chosen in the dialog indexes straight back into that list.
                        for (int i = 0; i < getRenewDepositProducts(TireOrderDetailActivityV2.this).size(); i++) {
                            strList.add(((RenewDepositProduct) getRenewDepositProducts(TireOrderDetailActivityV2.this).get(i)).displayName);
                        }
                        DepositRenewDialog renewDialog = DepositRenewDialog.newInstance();
                        renewDialog.setData(TireOrderDetailActivityV2.this, strList, new DepositRenewSelectListener() {

                            @Override
                            public void onSelectDepositRenewItem(int position) {
                                applyRenewDeposit(TireOrderDetailActivityV2.this, (RenewDepositProduct) getRenewDepositProducts(TireOrderDetailActivityV2.this).get(position));
                            }
                        });
                        renewDialog.setCancelable(true);
                        renewDialog.show();
                    }

                    // Failures are ignored, so no dialog appears and the stored products are
                    // unchanged.
                    @Override
                    public void failed(int i, String s, String s1) {

                    }
                }).build().get();
    }

    /**
     * Fields are assigned first, so they already hold the new contact when callLinkPhone runs.
     */
    private void updateLinkmanAndCall(String name, String mobilePhone) {
        this.linkman = name;
        this.linkphone = mobilePhone;
        callLinkPhone();
    }

    private void deleteProductWithFuWu(com.alibaba.fastjson.JSONObject resultObj) {
        if (resultObj == null) {
            return;
        }
        // Only the expanded base params are generated, and the request fields are added to them
        // directly.
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(null, false);
        params.put("shopId", resultObj.get("ShopId"));
        params.put("orderId", resultObj.getString("OrderId"));
        params.put("orderStatus", "0New");
        JSONArray products = new JSONArray();
        params.put("products", products);
        com.alibaba.fastjson.JSONObject product = new com.alibaba.fastjson.JSONObject();
        product.put("orderItemId", resultObj.get("OrderProductId"));
        products.add(product);
        // The order item itself is always the first product, and its service items follow it. Null
        // or empty service ids are skipped, so products never has fewer than one entry.
        if (resultObj.containsKey("FuWuIds")) {
            // fastjson's JSONArray implements List, which is what makes this cast hold for parsed
            // arrays.
            List<Object> fuwuIds = (List) resultObj.get("FuWuIds");
            for (int m = 0; m < fuwuIds.size(); m++) {
                com.alibaba.fastjson.JSONObject fuwu = new com.alibaba.fastjson.JSONObject();
                if (fuwuIds.get(m) != null && !TextUtils.isEmpty(fuwuIds.get(m).toString())) {
                    try {
                        fuwu.put("orderItemId", fuwuIds.get(m).toString());
                        products.add(fuwu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        THHttpPlatFormRequest
                .builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_WaitingSubmitDeleteProductWithFu))
                .response(new THHttpPlatFormResponse<TireOrderDetailModel>() {

                    @Override
                    public void success(TireOrderDetailModel tireOrderDetailModel) {
                        if (tireOrderDetailModel != null) {
                            mTireOrderDetailModel.setOrderListItems(tireOrderDetailModel.getOrderListItems());
                            updateSelectionState(TireOrderDetailActivityV2.this, tireOrderDetailModel.getOrderListItems(), tireOrderDetailModel.getIsOpenSmallWareHouse(), false);
                            showPriceInfo(tireOrderDetailModel);
                            showProductInfo(tireOrderDetailModel.getIsShopWareHouse(), tireOrderDetailModel.getTotalProductItemCount(), tireOrderDetailModel.getTotalSvcItemCount());
                            // Editing controls are hidden once no product in the refreshed order
                            // can be deleted.
                            if (judgeIsAllProductNotDelete(tireOrderDetailModel.getOrderItems())) {
                                tv_edit.setVisibility(View.GONE);
                                tv_complete.setVisibility(View.GONE);
                            }
                            notifyDataChanged(TireOrderDetailActivityV2.this);
                        } else {
                            // With no model in the response, the whole detail is fetched again
                            // instead of patching the product list.
                            getOrderDetail();
                        }

                    }

                    @Override
                    public void failed(int i, String s, String s1) {
                        showToast(s);
                    }
                }).build().postBody(params);
    }

    /**
     * Divides with ROUND_HALF_UP at the given scale: (1, 3, 2) gives "0.33", (2, 3, 2) gives
     * "0.67", (5, 2, 0) gives "3". Any exception, such as an ArithmeticException when last is 0,
     * is reported to the usability tracker and yields "".
     */
    private String divideToString(long first, long last, int scale) {
        try {
            BigDecimal f1 = new BigDecimal(first);
            BigDecimal f2 = new BigDecimal(last);
            BigDecimal f3 = f1.divide(f2, scale, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(f3);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return "";
    }

    /**
     * Both routes use request code 10204, so their results arrive through the same result
     * handling. insurancePhotoRequired is true only after the Flutter route.
     */
    private void openNotAdaptationFeedback(int mark, boolean flutter) {
        if (flutter) {
            insurancePhotoRequired = true;
            openFlutterPage(NOT_ADAPTATION_FEEDBACK_ROUTE + "?orderNo=" + orderNo + "&mark=" + mark + "&thRequestCodeForFlutter=10204");
        } else {
            insurancePhotoRequired = false;
            Intent intent = new Intent(this, TireOrderQuestionFeedbackActivityV2.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("mark", mark);
            startActivityForResult(intent, 10204);
        }

        // Runs after either route has started.
        UiHelper.openTransparent(this);

    }

    private void onWrenchDialogAction(BaseDialog view) {
        // String.replace strips every "TH" in orderNo, not only a leading one. For example,
        // "TH12345" becomes "12345".
        loadWrenchInfo(orderNo.replace("TH", ""), 0);
    }

    private void goSelectDelegationShop() {

        // The H5 page is keyed by orderId, not orderNo.
        String url = getShopH5Host() + "/shoph5-order/#/crossShopRepair/selectDelegationShop?orderId=" + orderId;
        // If the order service is missing, no page opens and waitingForOrderState keeps its
        // previous value.
        if (businessOrderService != null) {
            waitingForOrderState = true;
            businessOrderService.goWebActivity(this, url);
        }
    }

    private void onWrenchDialogClosed(BaseDialog view) {
        // Closing the dialog reloads the same wrench info as the action button.
        loadWrenchInfo(orderNo.replace("TH", ""), 0);
    }

    private void saveOrderGift() {
        List<OrderGiftModel> saveGifts = new ArrayList<>();
        for (int i = 0; i < orderGifts.size(); i++) {
            if (orderGifts.get(i).isChoose()) {
                // Setting num to needNum changes the shared orderGifts entries, not copies of
                // them, so the sheet keeps these values after saving.
                orderGifts.get(i).setNum(orderGifts.get(i).getNeedNum());
                saveGifts.add(orderGifts.get(i));
            }
        }
        // With nothing chosen, the sheet stays open and no request is sent.
        if (saveGifts.size() == 0) {
            showToast("请至少选择一个赠品");
            return;
        }
        // The sheet is dismissed before the request, so a failed save leaves it closed with only a
        // toast.
        bottomSheet.dismiss();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("items", saveGifts);
        object.put("orderId", mTireOrderDetailModel.getOrderId());
        // This path posts the expanded params, while saveOrderGiftNew posts its object as is.
        com.alibaba.fastjson.JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(object, true);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_save_order_gift))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String value) {
                        showToast("保存成功");
                        refreshProductJava();
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        showToast(msg);
                    }
                })
                .build()
                .postBody(params);
    }

    private void onGiftItemClick(TireOrderGiftAdapter baseQuickAdapter, BaseQuickAdapter baseQuickAdapter1, View view, int position) {
        if (orderGifts != null) {
            // Gifts already on the order cannot be toggled. The position must index orderGifts in
            // the same order the adapter shows them.
            if (!orderGifts.get(position).isExist()) {
                orderGifts.get(position).setChoose(!orderGifts.get(position).isChoose());
                baseQuickAdapter.notifyItemChanged(position);
            }
        }
    }

    private void saveOrderGiftNew() {

        List<OrderSaveGiftModel> giftModels = new ArrayList<>();
        for (int j = 0; j < orderGifts.size(); j++) {
            OrderGiftModel giftModel = orderGifts.get(j);
            if (giftModel != null && giftModel.isChoose()) {
                OrderSaveGiftModel saveGiftModel = new OrderSaveGiftModel();
                // needNum is copied into the gift first, so the saved model carries the required
                // quantity.
                giftModel.setNum(giftModel.getNeedNum());
                saveGiftModel.setName(giftModel.getName());
                saveGiftModel.setSkuId(giftModel.getPid());
                saveGiftModel.setNum(giftModel.getNum());
                saveGiftModel.setProductType(giftModel.getProductType());
                giftModels.add(saveGiftModel);
            }
        }
        if (giftModels.size() == 0) {
            showToast("请至少选择一个赠品");
            return;
        }
        bottomSheet.dismiss();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("orderItems", giftModels);
        object.put("orderId", mTireOrderDetailModel.getOrderId());
        object.put("createOrderItemType", 3);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_save_order_gift_new))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String value) {
                        showToast("保存成功");
                        refreshProductJava();
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        showToast(msg);
                    }
                })
                .build()
                .postBody(object);
    }

    @SensorsDataInstrumented
    private void onSaveGiftClick(View view) {
        saveOrderGiftNew();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void endWrenchUsage(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.order_post_wrench_end_usage))
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String s) {
                        BaseDialog thCommonDialog =
                                THCommonDialog.newInstance().setTitle("系统已结束关联扳手").setPositiveButton("知道了", v -> {
                                            v.dismiss();
                                        }).setCancel(false)
                                        .setPosButtonColor("#345DDE");
                        // Attached after construction so that the follow-up runs however the
                        // dialog is closed, not only via the button.
                        thCommonDialog.setOnDismissListener(dialog -> {
                            if (ObjectUtil.checkNotNull(orderNo)) {
                                // The fast dialog only reopens after this notice is dismissed. If
                                // orderNo is null, nothing reopens.
                                showFastDialog(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""), 0);
                            }
                        });
                        thCommonDialog.show("showOneButtonDialog", getSupportFragmentManager());
                    }

                    @Override
                    public void failed(int code, String msg, String detail) {
                        // A failure without a message shows nothing.
                        if(ObjectUtil.checkNotNull(msg)){
                            showToast(msg);
                        }

                    }
                }).build().postBody(params);

    }

    @SensorsDataInstrumented
    private void onCloseGiftSheetClick(View view) {
        bottomSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Splits an 11-digit phone number into 3-4-4 groups
    private String formatPhoneNumber(String str) {
        // "13812345678" becomes "138 1234 5678". Null, or any other length, is returned unchanged.
        if (str != null && str.length() == 11) {
            return str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7);
        }
        return str;
    }

    private void onDispatchDialogConfirm(BaseDialog view) {
        // The dialog is dismissed before dispatching, so it is already gone while the request
        // runs.
        view.dismiss();
        dispatchOrder(1);

    }

    // H5 host for the current build environment
    private String getShopH5Host() {
        String domain = "https://shoph5.prod.example";
        // Release builds always get the production host. In debug builds, an environment code not
        // listed here also falls back to it.
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    domain = "https://shoph5.work.example";
                    break;
                case 49:
                    domain = "https://shoph5.test.example";
                    break;
                case 50:
                    domain = "https://shoph5ut.cloud.example";
                    break;
            }
        }
        return domain;
    }

    private void goLogisticsPage(boolean flag) {

        if (flag) {
            createLogisticsModelAndGoPage(deliveryInfoList);
        } else {
            Intent intent = new Intent(this, TireOrderLogisticsInformationActivity.class);
            // The cast throws ClassCastException unless the held list type is Serializable, as
            // ArrayList is.
            intent.putExtra("Logistics", (Serializable) deliveryInfoList);
            intent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            intent.putExtra("orderNo", mTireOrderDetailModel.getOrderNo());
            startActivity(intent);
        }

    }

    private JSONObject buildVehicleJson(OrderUserInfoModel userInfoModel) {
        // Callers get null both when there is no user info and when building the JSON fails.
        if (userInfoModel == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("salesName", userInfoModel.getSalesName());
            json.put("brand", userInfoModel.getBrand());
            json.put("vehicleId", userInfoModel.getVehicleId());
            // The capacity key is filled from getPaiLiang, and year from getNian.
            json.put("capacity", userInfoModel.getPaiLiang());
            json.put("tid", userInfoModel.getTid());
            json.put("year", userInfoModel.getNian());
            json.put("vehicle", userInfoModel.getVehicle());
            json.put("properties", userInfoModel.getProperties());

            return json;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    @SensorsDataInstrumented
    private void onFinishDialogClick(DialogInterface v, int p) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackDialog(v, p);
    }

    @SensorsDataInstrumented
    private void onLoadCancelReasonsClick(View v) {
        loadCancelReasons2();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void buildFastCodeItems() {
        // Cleared first so that repeated builds do not duplicate entries. Entries from fastCodes
        // come first with both flags true, and selected codes follow with both false.
        fastItems.clear();
        for (int j = 0; j < fastCodes.size(); j++) {
            fastItems.add(new FastCodeItem(fastCodes.get(j), true, true));
        }
        for (int j = 0; j < selectedFastCodes.size(); j++) {
            fastItems.add(new FastCodeItem(selectedFastCodes.get(j), false, false));
        }
        // A lone item is pre-selected, whichever list it came from.
        if (fastItems.size() == 1) {
            fastItems.get(0).setSelectStatus(true);
        }
    }

    private static final int DEFAULT_STATE = 1;
    private static final int FLAG_TWO = 2;
    private List<String> fastCodes = new ArrayList<>();
    private List<String> selectedFastCodes = new ArrayList<>();
    private List<FastCodeItem> fastItems = new ArrayList<>();

    @SensorsDataInstrumented
    private void onBuildMustSeeClick(List<String> mustSeeList, View v) {
        // Navigation and the prompt_click event need a loaded order. The view click is tracked in
        // every case.
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel)) {
            goToH5KnowledgeDocPage(mustSeeList, "订单详情页施工必看", "3");
            buryingPoint(true, "prompt_click", mustSeeList, false, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private List<DeliveryInfoModel> deliveryInfoList;
}
