/*
 * Carries out the actions of a purchase-order detail screen, chosen by the action string given to
 * functionCall. Each branch starts its own chain: quoting goes through IBusinessPurchaseService,
 * and cancelling fetches reasons, shows a bottom sheet and posts the chosen one. Whole-order
 * receipt confirms, posts and opens a result screen, while payment passes through
 * MergeOrderPayDialog into QplPayHelper. functionCall stores finishAfterAction on the instance,
 * and the cancel chain's later callbacks read that field to decide whether to close the activity.
 * The static pendingOrderNo is shared by all instances and used up by the supplier-factory quote
 * path.
 */
package com.dortemex.android.business.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.purchase.dialog.MergeOrderPayDialog;
import com.dortemex.android.business.purchase.purchase.QuotationPurchaseListActivity;
import com.dortemex.android.business.purchase.purchase.model.PurchaseDetailModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseProductModel;
import com.dortemex.android.business.purchase.qpl.QPLReceptionResultActivity;
import com.dortemex.android.business.purchase.qpl.adapter.PurchaseReasonAdapter;
import com.dortemex.android.business.purchase.qpl.model.PurchaseReasonModel;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.MetalSprayOfferHelper;
import com.dortemex.android.business.purchase.util.PurchaseImHelper;
import com.dortemex.android.business.purchase.util.QplPayHelper;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import event.StatusMessage;

import net.elrodex.JsonCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public class PurchaseDetailActions {


    /**
     * Overwritten by every functionCall, so callbacks still pending from an earlier call on the
     * same instance see the newest value.
     */
    public boolean finishAfterAction;
    /**
     * Static, so one value is shared across instances. The supplier-factory branch posts it once
     * and then resets it to an empty string.
     */
    public static String pendingOrderNo;


    public static final String FUNCTION_SWITCH_KEY = "new-purchase-order-detail-function-on";

    public static final String LOGISTICS_PATH_PREFIX = "/h5/#/Logistics?orderNo=";

    /**
     * 操作功能
     * @param action addQplQuoteForCustom 添加报价，allReceipt确认整单收货，cancel取消采购，addOrderMetalSpray添加喷漆或铁件报价,payment去付款，contactCustomer联系客服
     */
    public void functionCall(Activity activity, String action, int purchaseId, String qplOrderNo,
                             String metalSprayOrderNo, String detailData,
                             boolean supplierFactory, String vehicleType, int vehicleSystem,
                             String platOfferId, String platBaoJiaOrderId, String platOfferNo,
                             boolean finishAfterAction) {
        this.finishAfterAction = finishAfterAction;

        // An action string not listed here does nothing beyond updating finishAfterAction.
        switch (action){
            case "addQplQuoteForCustom":
                // Supplier-factory orders never reach the quote service; they either hand off
                // pendingOrderNo or just close.
                if(supplierFactory){

                    if(ObjectUtil.checkNotNull(pendingOrderNo)){
                        // The order number goes to EventBus subscribers inside a StatusMessage
                        // before the factory order route opens. It is then cleared so that a later
                        // call does not post it again.
                        EventBus.getDefault().post(new StatusMessage(500,pendingOrderNo));
                        pendingOrderNo = "";
                        new RouterNavigation(activity,"/h5/FactoryOrder").openRouter();
                        if(finishAfterAction){
                            activity.finish();
                        }
                        // Also closes the newest Flutter page found in the activity stack; see
                        // closeFlutterActivity.
                        closeFlutterActivity();
                        return;
                    }
                    if(finishAfterAction){
                        activity.finish();
                    }
                    return;
                }
                IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
                // The offer sheet is built with associatePlatAtt true, so every product carries
                // sourceRelationId set to purchaseId.
                service.addOfferProduct(activity, platOfferId, service.getOfferSheetPurchaseSourceType(), 8, vehicleSystem, JSON.toJSONString(buildOfferSheetJson(purchaseId, detailData,true)), platBaoJiaOrderId, platOfferNo, new IDispatchNotResultCallback() {
                    @Override
                    public void callback() {
                        // Here finishAfterAction is the method parameter, not the field, because
                        // the parameter shadows the field inside this anonymous class.
                        if(finishAfterAction){
                            activity.finish();
                        }
                        closeFlutterActivity();
                        QuotationPurchaseListActivity.Companion.finishPage();
                    }
                });
                break;
            case "cancel":
                trackElementClick("handle_enquiry_click", "采购单详情 - 取消采购");
                // Cancelling takes two requests: the reason list is fetched first, and the cancel
                // itself is posted only once a reason is confirmed in the sheet.
                getPurchaseReasons(activity, purchaseId);
                break;
            case "allReceipt":
                trackElementClick("handle_enquiry_click", " 采购单详情 - 整单收货 - " + qplOrderNo);
                PurchaseDetailModel model = JSON.parseObject(detailData, PurchaseDetailModel.class);
                // detailData must hold purchaseInfo. The supplier and third supplier id are passed
                // on so that the result screen receives them.
                wholeReceive(activity, qplOrderNo, purchaseId, model.getPurchaseInfo().getSupplier(), model.getPurchaseInfo().getThirdSupplierId());
                break;
            case "addOrderMetalSpray":
                // The completion callback does nothing and returns null.
                MetalSprayOfferHelper.Companion.addOfferProduct(activity, true,"purchase" , metalSprayOrderNo, buildSkuJson(detailData), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
                break;
            case "payment":
                trackElementClick("handle_enquiry_click", "采购单详情 - 付款");
                final MergeOrderPayDialog payDialog = new MergeOrderPayDialog(activity);
                // The dialog starts from a one-element list holding this order. On success it may
                // answer with a longer orderNoList to pay several orders together.
                ArrayList<String> list = new ArrayList<>();
                list.add(qplOrderNo);
                payDialog.show(list, new JsonCallback() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // If the reply has no orderNoList, only this order is paid, through a
                        // one-element list.
                        if (jsonObject != null && jsonObject.containsKey("orderNoList")) {
                            ArrayList<String> mergePayNoList = (ArrayList<String>) jsonObject.get("orderNoList");
                            payQplOrders(activity, mergePayNoList);
                        } else {
                            payQplOrderById(activity, qplOrderNo);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed dialog shows the server message and closes the activity only
                        // when finishAfterAction was passed as true.
                        THToast.getInstance().showTHToast(activity, msg);
                        if (finishAfterAction) {
                            activity.finish();
                        }
                    }
                });
                break;
            case "contactCustomer":
                trackElementClick("handle_enquiry_click", "采购单详情 - 联系客服");
                PurchaseImHelper purchaseImHelper = new PurchaseImHelper();
                // purchaseId is passed as its decimal string, so 42 becomes "42".
                purchaseImHelper.getImJumpData(activity,purchaseId+"",finishAfterAction);
                break;

            default:
                break;
        }

    }

    /**
     * Builds {"items": [...]} for the metal-spray offer, with one sku object per product in
     * detailData. referencePrice is the price times 100, cut to a long; a price of 12.5 becomes
     * 1250, and a price that fails checkNotNull gives 0. Each sku is tagged with source
     * "purchase".
     */
    private static JSONObject buildSkuJson(String detailData) {
        JSONObject jsonObjects = new JSONObject();
        JSONArray products  = new JSONArray();
        PurchaseDetailModel model = JSON.parseObject(detailData, PurchaseDetailModel.class);
        for (PurchaseProductModel productModel : model.getItems()) {
            // 采购中心请求报价商品信息
            JSONObject extend = new JSONObject();
            if (ObjectUtil.checkNotNull(productModel.getPrice())) {
                // The factor is built from Double.toString(100), which is "100.0", so the
                // multiplication is exact in BigDecimal and longValue then drops any fraction left
                // over.
                extend.put("referencePrice", new BigDecimal(productModel.getPrice()).multiply(new BigDecimal(Double.toString(100))).longValue());
            } else {
                extend.put("referencePrice", 0);
            }
            JSONObject sku = new JSONObject();
            sku.put("skuId", productModel.getPid());
            sku.put("skuName", productModel.getPname());
            sku.put("skuNum", productModel.getNum());
            sku.put("extend", extend);
            sku.put("source", "purchase");
            products.add(sku);
        }
        jsonObjects.put("items",products);
        return jsonObjects;

    }

    /**
     * Maps each product to pid, price, productName, currency and num under offerSheetProducts.
     * When associatePlatAtt is true, each entry also gets sourceRelationId = purchaseId. An empty
     * items list gives an empty array.
     */
    private static JSONObject buildOfferSheetJson(int purchaseId, String detailData, boolean associatePlatAtt) {
        PurchaseDetailModel model = JSON.parseObject(detailData, PurchaseDetailModel.class);
        JSONObject result = new JSONObject();
        JSONArray array =  new JSONArray();
        for (PurchaseProductModel item : model.getItems()) {
            JSONObject json = new JSONObject();
            json.put("pid", item.getPid());
            json.put("price", item.getPrice());
            json.put("productName", item.getPname());
            json.put("currency", item.getCurrency());
            json.put("num", item.getNum());
            if (associatePlatAtt) {
                json.put("sourceRelationId", purchaseId);
            }
            array.add(json);
        }
        result.put("offerSheetProducts", array);
        return result;
    }

    /**
     * orderNoList :String orderNo
     *
     */
    private static void payQplOrders(Activity activity, ArrayList<String> mergePayNoList) {
        // Pays all merged orders in one QplPayHelper call, with the same true flag as the
        // single-order path.
        QplPayHelper.getInstance().qplPay(activity, mergePayNoList, true);
    }

    private static void payQplOrderById(Activity activity, String orderNo) {
        ArrayList<String> list = new ArrayList<>();
        list.add(orderNo);
        QplPayHelper.getInstance().qplPay(activity, list, true);
    }

    /**
     * 关闭flutter页面
     */
    public static void closeFlutterActivity() {
        try {
            LinkedList<Activity> list = BaseApplication.getInstance().activityLinkedList;
            for (int i = list.size() - 1; i > -1; i--) {
                String name = list.get(i).getLocalClassName();
                if (name.contains("FlutterBoostActivity")) {
                    list.get(i).finish();
                    break;
                }
            }
        } catch (Exception e) {

        }

    }

    public void getPurchaseReasons(Activity activity, int purchaseId) {
        // The reason endpoint path comes from a string resource appended to the shop gateway host,
        // and purId is added as a query parameter.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.cancel_qpl_purchase_reason_list);
        THHttpPlatFormRequest.builder(activity, url + "?purId=" + purchaseId).response(new THHttpPlatFormResponse<List<PurchaseReasonModel>>() {
            @Override
            public void failed(int code, String msg, String reason) {
                THToast.getInstance().showTHToast(activity, msg);
                // Reads the finishAfterAction field, so the value set by the latest functionCall
                // applies.
                if (finishAfterAction) {
                    activity.finish();
                }
            }

            @Override
            public void success(List<PurchaseReasonModel> list) {
                showCancelReasonDialog(activity, purchaseId, list);
            }
        }).build().get();

    }

    private void showCancelReasonDialog(final Activity activity, int purchaseId, List<PurchaseReasonModel> list) {
        final QMUIBottomSheet dialog = new QMUIBottomSheet(activity);
        // The inflated layout supplies the list, title, confirm button and close icon used below.
        View view = activity.getLayoutInflater().inflate(R.layout.business_purchase_layout_tire_order_select_gift, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择取消的原因");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        final PurchaseReasonAdapter adapter = new PurchaseReasonAdapter();
        // A tap records the row position and redraws all rows so the selection marker moves to
        // that row.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            adapter.setCurrentIndex(position);
            adapter.notifyDataSetChanged();

        });

        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(list);

        QMUIRoundButton confirmButton = view.findViewById(R.id.qrb_confirm);
        confirmButton.setText("确定");
        // Confirm acts only when a row is selected, that is, when the current index is not -1. It
        // then posts the cancel with that reason and dismisses the sheet; otherwise the tap is
        // ignored.
        confirmButton.setOnClickListener(view12 -> {
            //点击确定

            if (adapter.getCurrentIndex() != -1) {
                cancelPurchase(activity, purchaseId, list.get(adapter.getCurrentIndex()));
                dialog.dismiss();
            }
        });


        ImageView ivClose = view.findViewById(R.id.iv_cancel);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closing without a reason dismisses the sheet and, if finishAfterAction is set,
                // leaves the screen.
                dialog.dismiss();
                if (finishAfterAction) {
                    activity.finish();
                }
            }
        });

        dialog.addContentView(view);
        dialog.show();
        // Runs after show() and turns off cancelling by outside touch and by the back key, so the
        // sheet closes only through the close icon or a confirmed reason.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
            }
        });

    }

    private void cancelPurchase(Activity activity, int purId, PurchaseReasonModel model) {

        JSONObject obj = new JSONObject();
        // The request body carries the purchase id along with both the id and the name of the
        // chosen reason.
        obj.put("purId", purId);
        obj.put("dictionaryId", model.getDictionaryId());
        obj.put("dictionaryName", model.getDictionaryName());
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.cancel_qpl_purchase)).response(new THHttpPlatFormResponse<String>() {

            @Override
            public void failed(int code, String msg, String reason) {
                THToast.getInstance().showTHToast(activity, msg);
                if (finishAfterAction) {
                    activity.finish();
                }
            }

            @Override
            public void success(String cancelResult) {
                // Success and failure alike close the activity only when finishAfterAction is set.
                THToast.getInstance().showTHToast(activity, "取消成功");
                if (finishAfterAction) {
                    activity.finish();
                }
            }
        }).build().postBody(obj);

    }


    private static void trackElementClick(String elementId, String elementContent) {
        // Every event is reported against the fixed page path /qpl/purchase/detail with the event
        // type clickElement.
        SensorBuryData.trackClickElement(elementId, "/qpl/purchase/detail", elementContent
                , "clickElement");
    }

    /**
     * Static, so finishAfterAction plays no part here. The cancel button always dismisses the
     * dialog and finishes the activity, while confirm calls wholeReceiveRequest and dismisses.
     */
    public static void wholeReceive(final Activity activity, final String orderNo, final int purchaseId, String supplier, String thirdSupplierId) {
        THDialogHelper2.showTHDialog(activity, false, true, "整单收货确认", "确认后，会自动完成入库，请谨慎操作", "再想想", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                dialog.dismiss();
                activity.finish();
            }
        }, "确认收货", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                wholeReceiveRequest(activity, orderNo, purchaseId, supplier, thirdSupplierId);
                dialog.dismiss();
            }
        });
    }


    public static void wholeReceiveRequest(final Activity activity, String orderNo, int purchaseId, final String supplier, final String thirdSupplierId) {
        JSONObject json = new JSONObject();
        json.put("qplOrderNo", orderNo);
        IBusinessPurchaseService businessPurchaseService = THServiceManager.get(IBusinessPurchaseService.class);
        // shopId is added only when the purchase service is registered; otherwise the body holds
        // just qplOrderNo.
        if (businessPurchaseService != null) {
            json.put("shopId", businessPurchaseService.getShopId());
        }
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.qpl_pur_receipted))
                .response(new THHttpPlatFormResponse<QPLReceiveResultModel>() {
                    @Override
                    public void failed(int code, String msg, String reason) {
                        // Error code 10002 shows its message in an alert that finishes the
                        // activity once acknowledged, and any other code shows a toast and
                        // finishes at once. Every outcome of this request ends the activity.
                        if (code == 10002) {
                            new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            activity.finish();
                                        }
                                    }).show();
                        } else {
                            THToast.getInstance().showTHToast(activity, msg);
                            activity.finish();
                        }

                    }

                    @Override
                    public void success(QPLReceiveResultModel qplReceiveResultModel) {
                        // The result screen gets the receipt model plus supplier, traderId and
                        // purchaseId, with receiptedFinish set to true; this activity then
                        // finishes.
                        Intent intent = new Intent(activity, QPLReceptionResultActivity.class);
                        intent.putExtra("model", qplReceiveResultModel);
                        intent.putExtra("receiptedFinish", true);
                        intent.putExtra("supplier", supplier);
                        intent.putExtra("traderId", thirdSupplierId);
                        intent.putExtra("purchaseId", purchaseId);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }).build().postBody(json);
    }
}
