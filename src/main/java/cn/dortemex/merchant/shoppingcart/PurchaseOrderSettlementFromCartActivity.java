/*
 * Builds a checkout screen for cart items. The launcher puts a title, a settlement model and
 * product ids into the intent. initData reads them back, seeds the delivery choice from the
 * model's transport way, and asks the gateway for the delivery types of the model's warehouses.
 * Picking a delivery posts the choice and shows the re-priced settlement that comes back.
 * submitOrder posts the order once and keeps the returned order number, so later submits go
 * straight to payment. refreshData repeats the delivery-type request until it has once succeeded.
 */
package cn.dortemex.merchant.shoppingcart;

import android.content.Intent;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.IntKeyStringValueModel;
import cn.dortemex.merchant.shoppingcart.model.DeliverySubmitModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseDeliveryTypeDetailModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementShopModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.DebugConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车提交订单
 *
 */
public class PurchaseOrderSettlementFromCartActivity extends PurchaseOrderSettlementBaseActivity {

    /**
     * Ids of the cart lines being settled, sent as chooseIds both when re-pricing a delivery
     * choice and when submitting.
     */
    private List<Integer> productIds;
    private String orderNo;
    /**
     * Current delivery selection: key is the delivery type id, value its name, data the
     * carry-product date, notes the buyer's notes; it is also handed to the picker as the
     * preselected entry.
     */
    private IntKeyStringValueModel deliveryChoice;
    private List<PurchaseDeliveryTypeDetailModel> deliveryTypes;
    /**
     * Set only after delivery types arrive, so refreshData knows whether to fetch them again.
     */
    private boolean deliveryTypesLoaded;

    public static void startActivity(TuhuShopBaseActivity activity, String title,
                                     List<Integer> productIds,
                                     PurchaseOrderSettlementModel model) {
        Intent intent = new Intent(activity, PurchaseOrderSettlementFromCartActivity.class);
        intent.putExtra("source", title);
        intent.putExtra("data", model);
        // The cast only satisfies the putExtra overload; the list passed in must really be
        // serializable or the intent cannot carry it.
        intent.putExtra("productIds", (Serializable) productIds);
        activity.startActivity(intent);
        activity.openTransparent();
    }

    @Override
    protected void initData() {
        settlementModel = (PurchaseOrderSettlementModel) getIntent().getSerializableExtra("data");
        if (settlementModel != null) {
            // deliveryChoice stays null when no model was passed, which submitOrder checks for.
            deliveryChoice = new IntKeyStringValueModel();
            deliveryChoice.setKey(settlementModel.getTransportWay());
            deliveryChoice.setValue(settlementModel.getTransportWayText());
        }
        productIds = (List<Integer>) getIntent().getSerializableExtra("productIds");
        initViews();
    }

    private void initViews() {
        if (settlementModel != null) {
            JSONObject jsonObject = new JSONObject();
            List<String> warehouseIds = settlementModel.getSmallHouseIds();
            // warehouseId is left out of the request body when the list is empty; getSmallHouseIds
            // must not return null here.
            if (warehouseIds.size() >= 1) {
                jsonObject.put("warehouseId", warehouseIds);
            }

            doPostJsonRequestV2(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.qpl_delivery_type), jsonObject, true, false, new DownloadCallback() {
                @Override
                public void success(NetResponse response) {
                    List<PurchaseDeliveryTypeDetailModel> types = JSON.parseArray(response.getStringValue(), PurchaseDeliveryTypeDetailModel.class);
                    deliveryTypes = types;

                    // Switching delivery is flagged only when more than one type comes back; a
                    // null or one-item list gives false.
                    boolean hasMore = types != null && types.size() > 1;

                    settlementModel.setHasLocalMoreDelivery(hasMore);
                    deliveryTypesLoaded = true;
                    startNormalPay();
                }

                @Override
                public void failed(int code, String msg) {
                    showToast(msg);
                    handleRefreshResult(false);
                }
            });
        }

    }

    private void applyDelivery(DeliverySubmitModel bean) {
        JSONObject jsonObject = new JSONObject();
        if (bean != null) {
            jsonObject.put("deliveryType", bean.getId());
            jsonObject.put("chooseIds", productIds);
            if (selectedPayMethod != null) {
                jsonObject.put("payType", selectedPayMethod.getKey());
            }

            if (settlementModel != null) {
                // Notes come from the first shop entry before the request, so they survive the
                // model being replaced in success.
                deliveryChoice.setNotes(settlementModel.getProducts().get(0).getNotes());
            }

            doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Settlement_Product_From_ShoppingCart), "", jsonObject, true, false, false, new DownloadCallback() {
                @Override
                public void success(NetResponse response) {
                    PurchaseOrderSettlementModel model = JSON.parseObject(response.getStringValue(), PurchaseOrderSettlementModel.class);
                    if (model != null) {
                        // The more-delivery flag is kept on the client, so it is read from the old
                        // model before that model is replaced and set again afterwards.
                        boolean hasMore = settlementModel != null ? settlementModel.getHasLocalMoreDelivery() : false;

                        settlementModel = model;
                        if (settlementModel.getProducts() != null && settlementModel.getProducts().size() > 0) {
                            // Only the first shop entry gets the notes kept above and the chosen
                            // delivery's send date and warehouse.
                            PurchaseOrderSettlementShopModel shopModel = settlementModel.getProducts().get(0);
                            shopModel.setNotes(deliveryChoice.getNotes());
                            shopModel.setCarryDataStr(bean.getSendDateStr());
                            shopModel.setWarehouseAddress(bean.getWarehouseAddress());
                            shopModel.setWarehouseName(bean.getWarehouseName());
                        }
                        settlementModel.setHasLocalMoreDelivery(hasMore);

                        // deliveryChoice is updated only after the server accepts the new
                        // delivery, so a failed request keeps the previous selection.
                        deliveryChoice.setKey(bean.getId());
                        deliveryChoice.setValue(bean.getName());
                        deliveryChoice.setData(bean.getCarryProductDate());

                        showSettlement(settlementModel);
                    }
                }

                @Override
                public void failed(int code, String msg) {
                    showToast(msg);
                }
            });

        }
    }


    @Override
    protected void selectDeliveryMethod() {
        // The picker gets the loaded types and the current choice; 10000 is the request code that
        // identifies its result.
        SelectDeliveryOrPayMethodActivity.startActivityForResult(PurchaseOrderSettlementFromCartActivity.this, "DELIVERY", null, deliveryTypes, deliveryChoice, 10000);
    }

    @Override
    protected void onDeliverySelected(DeliverySubmitModel deliveryObject) {
        applyDelivery(deliveryObject);
    }

    @Override
    protected void submitOrder() {
        // Once an order number exists, a repeat submit pays that order instead of creating a
        // second one.
        if (!TextUtils.isEmpty(orderNo)) {
            initTitleBar();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chooseIds", productIds);
        if (deliveryChoice != null) {
            jsonObject.put("deliveryType", deliveryChoice.getKey());
            jsonObject.put("carryProductDate", deliveryChoice.getData());
        }

        if (settlementModel.getProducts() != null && settlementModel.getProducts().size() > 0) {
            // Only the first shop entry's notes are sent.
            jsonObject.put("notes", settlementModel.getProducts().get(0).getNotes());
        }
        if (selectedPayMethod != null) {
            jsonObject.put("payType", selectedPayMethod.getKey());
        }

        doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Submit_Order), "", jsonObject, true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // The whole response body is taken as the order number.
                orderNo = response.getStringValue();
                initTitleBar();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });

    }


    /**
     * 用已提交的订单号发起支付
     */
    private void initTitleBar() {
        // startPay takes a list, so the single order number is wrapped in one.
        ArrayList<String> orders = new ArrayList<>();
        orders.add(orderNo);
        startPay(orders);
    }

    @Override
    protected void refreshData() {
        // Once delivery types have loaded, a refresh skips refetching them.
        if (deliveryTypesLoaded) {
            startNormalPay();
        } else {
            initViews();
        }
    }
}
