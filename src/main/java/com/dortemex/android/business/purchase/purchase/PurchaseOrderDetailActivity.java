/*
 * Shows a purchase order's detail screen. Launch extras are read first, then a remote function
 * switch picks which of two endpoints to fetch the detail from. The response is bound into header
 * text, fee lines and several non-scrolling lists, and a second request fetches delivery codes for
 * the same order. The fields quotationInfo, orderMetalSpray and isFactoryOrder, set in onCreate,
 * decide which bottom action appears: the metal-spray button, the add-to-customer-quotation button
 * or its hint bar, or the server's operation buttons. Click handlers read the stored
 * purchaseDetail, so they depend on a completed load. Reloads follow an EventBus refresh event or
 * a resume after an operation that set isPrepared.
 */
package com.dortemex.android.business.purchase.purchase;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.MergeOrderPayDialog;
import com.dortemex.android.business.purchase.eventdata.QPLEventData;
import com.dortemex.android.business.purchase.purchase.adapter.PurchaseDeliveryAdapter;
import com.dortemex.android.business.purchase.purchase.adapter.PurchaseProductAdapter;
import com.dortemex.android.business.purchase.purchase.adapter.QPLOrderOperationAdapter;
import com.dortemex.android.business.purchase.purchase.adapter.QPLOrderTemplateInfoAdapterV3;
import com.dortemex.android.business.purchase.purchase.adapter.QPLReceiveRecordAdapter;
import com.dortemex.android.business.purchase.purchase.model.CarInfoModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseDeliveryModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseDetailModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseInfoModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseProductModel;
import com.dortemex.android.business.purchase.purchase.model.QPLOrderInfoDetailModel;
import com.dortemex.android.business.purchase.purchase.model.QPLOrderOperationModel;
import com.dortemex.android.business.purchase.purchase.model.QPLSignLogModel;
import com.dortemex.android.business.purchase.qpl.BaseQPLActivity;
import com.dortemex.android.business.purchase.qpl.model.QPLOrderInfoModel;
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.MetalSprayOfferHelper;
import com.dortemex.android.business.purchase.util.PurchaseImHelper;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THRemindDialog;
import com.dortemex.android.platform.dialog.model.ThRemindDataModel;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import net.elrodex.JsonCallback;
import event.StatusMessage;
import logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/qpl/purchase/detail")
public class PurchaseOrderDetailActivity extends BaseQPLActivity implements View.OnClickListener {
    /**
     * Zero means no purchase id. The detail requests send "purId" only when it is non-zero, and
     * onCreate resets it to 0 when the extras bundle lacks that key.
     */
    @Autowired(name = "purId")
    protected int purId;

    /**
     * Sent as "orderNo" only when non-null. onCreate replaces it only from an extra under the
     * capitalised key "OrderNo".
     */
    @Autowired(name = "orderNo")
    protected String orderNo;

    private TextView userNameView;
    private TextView telView;
    private TextView locationView;
    private TextView purNoView;
    private ImageView carImageView;
    private TextView vinView;
    private TextView carInfoView;
    private RecyclerView productsRecycler;
    private RecyclerView operationsRecycler;
    private RecyclerView deliveryRecycler;
    private RecyclerView receiveRecordsRecycler;
    private TextView supplierView;
    private RecyclerView orderInfoRecycler;
    /**
     * Hidden by bindOperations when the server sends no operation buttons; no code here makes it
     * visible again.
     */
    private LinearLayout bottomBar;
    /**
     * Status badge whose drawable updateStatusIcon picks from the order status string.
     */
    private ImageView labelImageView;
    private TextView productFeeView;
    /**
     * Shows the freight amount prefixed with "+", while costFeeView shows the discount prefixed
     * with "-".
     */
    private TextView fastFeeView;
    private TextView costFeeView;
    private TextView totalPriceView;
    private TextView deadlineView;
    private TextView labelView;
    private LinearLayout carInfoLayout;
    private LinearLayout inquiryLayout;
    private LinearLayout deliveryInfoLayout;
    private LinearLayout techSupportLayout;
    private QMUIRoundButton copyButton;
    /**
     * The icon is made visible, and freightLayout gets its click handler, only after a successful
     * detail load, in bindFreightInfo.
     */
    private ImageView freightImageView;
    private LinearLayout freightLayout;
    private QMUIRoundButton addCustomerQuotationButton;
    private QMUIRoundButton addToMetalSprayButton;
    /**
     * Shown in quotation mode when the operation buttons lack "addQplQuoteForCustom"; it then
     * stands in place of addCustomerQuotationButton.
     */
    private THNoticeBar unableAddOfferHintBar;


    /**
     * Last detail response. It is null until the first successful load and is replaced, possibly
     * by null, on each reload. Most click handlers dereference it directly.
     */
    private PurchaseDetailModel purchaseDetail;

    /**
     * Label that starts the receipt tracking events. The "fromPage" extra overrides it, using the
     * same default.
     */
    private String fromPage = "非扫码";
    /**
     * Created once in onCreate and reused by every "payment" operation click.
     */
    private MergeOrderPayDialog payDialog;

    /**
     * Read from the "recId" extra and passed unchanged to every addOfferProduct call.
     */
    private String recId;
    /**
     * When non-null with getFromQuotation() true, the page is in quotation mode: requests gain
     * sourceType and the bottom area offers adding products to a customer quotation. An offerId of
     * 0 selects creating a new sheet.
     */
    private QplQuotationInfoModel quotationInfo;
    private IBusinessPurchaseService businessService;
    /**
     * Sent to the server as "true" or "false". When true, it shows only the metal-spray button and
     * takes priority over quotation mode during binding.
     */
    private boolean orderMetalSpray = false;
    /**
     * Sheet id handed to MetalSprayOfferHelper when adding reference items; it may stay null.
     */
    private String orderMetalSprayId = null;
    /**
     * Supplies the VIN for factory-order requests and the TID and car id for addOfferProduct. Both
     * detail requests dereference it whenever isFactoryOrder is true, so factory launches need the
     * "carBrandModels" extra.
     */
    private CarBrandModel carBrandModel; // 车型信息
    /**
     * Changes the add button's label in onCreate. It also makes that button's click forward
     * purchaseListJson over EventBus instead of touching quotations.
     */
    private boolean isFactoryOrder = false; // 是否来自工厂订单更新
    /**
     * Raw string from the "purchaseListModel" extra, posted as-is. onCreate sets it to null when
     * the bundle exists but lacks that key.
     */
    private String purchaseListJson = ""; // 商品信息

    /**
     * Looked up through THServiceManager on the first add-to-quotation click and kept for later
     * clicks.
     */
    private IBusinessPurchaseService purchaseService;

    /**
     * Copies contact, address, supplier and the numeric pkId into the header views. The pkId goes
     * through String.valueOf, and the copy button later copies the same value.
     */
    private void bindPurchaseInfo(PurchaseInfoModel purchaseInfo) {
        userNameView.setText(purchaseInfo.getPurPerson());
        telView.setText(purchaseInfo.getPurPersonTel());
        locationView.setText(purchaseInfo.getAddress());
        purNoView.setText(String.valueOf(purchaseInfo.getPkId()));
        supplierView.setText(purchaseInfo.getSupplier());
    }

    /**
     * Loads the brand icon and fills the VIN and sales name. It is called only when the response
     * has car info, so a later reload without car info leaves the old values shown.
     */
    private void bindCarInfo(CarInfoModel carInfo) {
        ImageLoaderUtils.INSTANCE.displayIcon(carImageView, carInfo.getCarBrandImg());
        vinView.setText(carInfo.getVinCode());
        carInfoView.setText(carInfo.getCarSalesName());
    }


    /**
     * Returns null before the first successful load or when the response has no car info; callers
     * must handle both cases.
     */
    public CarInfoModel getCarInfoModel() {
        if (purchaseDetail == null) {
            return null;
        }

        return purchaseDetail.getCarInfo();
    }

    /**
     * Opens the knowledge-doc H5 page with an empty params object and a fixed source label,
     * passing the part and fault name lists through unchanged.
     */
    public void goToH5KnowledgeDocPage(List<String> partsNames, List<String> faultNames){
        org.json.JSONObject params = new org.json.JSONObject();
        THServiceManager.get(IWebDispatch.class).goToH5KnowledgeDocPage(this,params,partsNames,faultNames,"采购详情页","");

    }

    /**
     * Binds the server's operation buttons as a horizontal list, or hides the whole bottom bar
     * when the list is null or empty.
     */
    private void bindOperations(List<QPLOrderOperationModel> operations) {
        if (operations != null && operations.size() > 0) {
            // Reverses the caller's list in place, so purchaseDetail also holds the reversed
            // order. The click lambda indexes that same reversed list, which keeps adapter
            // positions and codes aligned: [cancel, payment] is shown and resolved as [payment,
            // cancel].
            Collections.reverse(operations);
            LinearLayoutManager reasonLayoutManager = new LinearLayoutManager(this);
            reasonLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            operationsRecycler.setLayoutManager(reasonLayoutManager);
            // A new adapter is built on every load, replacing the previous adapter and its
            // listener.
            BaseQuickAdapter operationAdapter = new QPLOrderOperationAdapter("");
            operationAdapter.setOnItemClickListener((adapter, view, position) -> onOperationClick(operations, adapter, view, position));
            operationsRecycler.setAdapter(operationAdapter);
            operationAdapter.setNewData(operations);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from loadDeliveryCodes only with a non-empty list. The click lambda captures this
     * list, so positions map to the rows shown.
     */
    private void bindDeliveryList(List<PurchaseDeliveryModel> data) {
        // Vertical scrolling is disabled so the list lays out every row itself. The same pattern
        // is used for the order info, product and sign-log lists.
        RecyclerView.LayoutManager deliveryLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        deliveryRecycler.setLayoutManager(deliveryLayoutManager);
        PurchaseDeliveryAdapter deliveryAdapter = new PurchaseDeliveryAdapter();
        deliveryAdapter.setOnItemChildClickListener((adapter, view, position) -> onDeliveryChildClick(data, deliveryAdapter, adapter, view, position));
        deliveryRecycler.setAdapter(deliveryAdapter);
        deliveryAdapter.setNewData(data);
    }

    /**
     * Hides the list when ObjectUtil.checkNull(orderInfo) is true, but still installs a fresh
     * adapter either way.
     */
    private void bindOrderInfo(final List<QPLOrderInfoModel> orderInfo) {
        if (ObjectUtil.checkNull(orderInfo)) {
            orderInfoRecycler.setVisibility(View.GONE);
        } else {
            orderInfoRecycler.setVisibility(View.VISIBLE);
        }
        BaseQuickAdapter orderInfoAdapter = new QPLOrderTemplateInfoAdapterV3();
        orderInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> onOrderInfoChildClick(orderInfo, adapter, view, position));
        RecyclerView.LayoutManager orderInfoLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderInfoRecycler.setLayoutManager(orderInfoLayoutManager);
        orderInfoRecycler.setAdapter(orderInfoAdapter);
        orderInfoAdapter.setNewData(orderInfo);
    }

    /**
     * Makes the freight icon visible and binds the click to the given QPL order number. The lambda
     * captures that number, so each reload rebinds it.
     */
    private void bindFreightInfo(final String orderNo) {
        freightImageView.setVisibility(View.VISIBLE);
        freightLayout.setOnClickListener(v -> onFreightClick(orderNo, v));
    }

    /**
     * Asks QplFreightRuleHelper for this order's freight rules in the order's currency.
     * purchaseDetail is read at click time, not when the listener was bound.
     */
    @SensorsDataInstrumented
    private void onFreightClick(String orderNo, View v) {
        // 查询运费规则
        QplFreightRuleHelper.getInstance().getQplOrderFreightInfo(this, orderNo, purchaseDetail.getPurchaseInfo().getCurrency());

        // Reports the click to Sensors Analytics after the action runs; the click handlers here
        // end the same way.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds {"items":[...]} for the metal-spray helper. Each product gives one entry with sku id,
     * name and count, a fixed source "purchase", and an extend object holding the reference price
     * in hundredths.
     */
    private JSONObject buildReferenceItemsJson() {
        JSONObject jsonObject = new JSONObject();
        JSONArray items = new JSONArray();
        List<PurchaseProductModel> products = purchaseDetail.getItems();
        for (PurchaseProductModel product : products) {
            JSONObject extend = new JSONObject();
            if (ObjectUtil.checkNotNull(product.getPrice())) {
                // Scales the price by 100 with BigDecimal and truncates it with longValue: a price
                // of 12.5 gives 1250, and digits beyond hundredths are dropped rather than
                // rounded.
                extend.put("referencePrice", new BigDecimal(product.getPrice()).multiply(new BigDecimal(Double.toString(100))).longValue());
            } else {
                // A price that fails ObjectUtil.checkNotNull is sent as 0 rather than left out.
                extend.put("referencePrice", 0);
            }
            JSONObject item = new JSONObject();
            item.put("skuId", product.getPid());
            item.put("skuName", product.getPname());
            item.put("skuNum", product.getNum());
            item.put("extend", extend);
            item.put("source", "purchase");
            items.add(item);
        }
        jsonObject.put("items", items);
        return jsonObject;
    }

    /**
     * Builds {"offerSheetProducts":[...]} from the loaded items. needSourceRelationId adds purId
     * to each entry as sourceRelationId; the addOfferProduct calls pass true and createOfferSheet
     * passes false.
     */
    private JSONObject buildOfferProductsJson(boolean needSourceRelationId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray products = new JSONArray();
        for (PurchaseProductModel product : purchaseDetail.getItems()) {
            JSONObject item = new JSONObject();
            item.put("pid", product.getPid());
            item.put("price", product.getPrice());
            item.put("productName", product.getPname());
            item.put("currency", product.getCurrency());
            item.put("num", product.getNum());
            if (needSourceRelationId) {
                item.put("sourceRelationId", purId);
            }
            products.add(item);
        }
        jsonObject.put("offerSheetProducts", products);
        return jsonObject;
    }

    /**
     * Shows the order's products in a non-scrolling list, with a fresh adapter replacing the old
     * one on each load.
     */
    private void bindProducts(List<PurchaseProductModel> products) {
        BaseQuickAdapter<PurchaseProductModel, BaseViewHolder> adapter = new PurchaseProductAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        productsRecycler.setLayoutManager(layoutManager);
        productsRecycler.setAdapter(adapter);
        adapter.setNewData(products);
    }

    /**
     * Called only when sign logs exist. It makes the list visible, and nothing here hides it again
     * if a later reload has no logs.
     */
    private void bindSignLogs(List<QPLSignLogModel> signLogs) {
        receiveRecordsRecycler.setVisibility(View.VISIBLE);
        BaseQuickAdapter adapter = new QPLReceiveRecordAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        receiveRecordsRecycler.setLayoutManager(layoutManager);

        // The recycler survives reloads, so the 8-unit bottom spacing is added only once. Without
        // the check, each reload would stack another decoration and widen the gaps.
        if (receiveRecordsRecycler.getItemDecorationCount() == 0) {
            receiveRecordsRecycler.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.BOTTOM));
        }
        adapter.setNewData(signLogs);
        receiveRecordsRecycler.setAdapter(adapter);
    }

    /**
     * Picks the badge drawable for five known status codes. Any other code leaves the previous
     * image in place, and a null status throws NullPointerException from the string switch.
     */
    private void updateStatusIcon(String orderStatus) {
        switch (orderStatus) {
            case "pendingPayment":
                labelImageView.setImageResource(R.drawable.icon_qpl_order_pending_pay);
                break;
            case "toInStock":
                labelImageView.setImageResource(R.drawable.icon_qpl_order_delivered);
                break;
            case "toDelivery":
                labelImageView.setImageResource(R.drawable.icon_qpl_order_wait_deliver);
                break;
            case "inStock":
                labelImageView.setImageResource(R.drawable.icon_qpl_order_finish);
                break;
            case "cancel":
                labelImageView.setImageResource(R.drawable.icon_qpl_order_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Detail path used when the function switch is off. It sends the query as GET parameters and
     * binds the result through the same steps as queryNewPurchaseDetail.
     */
    private void getOrderDetail() {
        // The page's own loading view is used, and the request's built-in loading is turned off
        // below.
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        // Each identifier is sent only when it carries a value. A purId of 0 and a null orderNo
        // are left out, so the server receives whichever identifiers the launch supplied.
        if (purId != 0) {
            params.put("purId", String.valueOf(purId));
        }
        if (orderNo != null) {
            params.put("orderNo", orderNo);
        }
        if (quotationInfo != null && quotationInfo.getFromQuotation()) {
            params.put("sourceType", "OrderQuoteForCustom");
        }
        // Requires carBrandModel to be non-null whenever isFactoryOrder is true; otherwise this
        // line throws NullPointerException.
        if (isFactoryOrder) {
            params.put("vincode", carBrandModel.getVinCode());
        }
        // Sent on every request, as the string "true" or "false".
        params.put("orderMetalSpray", String.valueOf(orderMetalSpray));

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + PurchaseOrderDetailActivity.this.getResources().getString(R.string.API_QPL_Get_Purchase_Info))
                .loading(false)
                .response(new THHttpPlatFormResponse<PurchaseDetailModel>() {
                    @Override
                    public void failed(int code, String message, String tsgRequestId) {
                        // On failure, the empty view offers a retry that calls this same method
                        // again, and a toast repeats the server message.
                        failedLoadView("获取采购单详情失败", message, "点击重试", v -> {
                            PurchaseOrderDetailActivity.this.getOrderDetail();

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        showToast(message);
                    }

                    @Override
                    public void success(PurchaseDetailModel purchaseDetailModel) {
                        // Stored before the null check, so a null body also clears the previous
                        // detail that the click handlers read.
                        purchaseDetail = purchaseDetailModel;
                        if (purchaseDetail != null && purchaseDetail.getPurchaseInfo() != null) {
                            // Binding runs only when both the detail and its purchaseInfo are
                            // present. Freight and delivery codes are keyed by the QPL order
                            // number, not the purchase id.
                            bindFreightInfo(purchaseDetail.getPurchaseInfo().getQplOrderNo());
                            bindPurchaseInfo(purchaseDetail.getPurchaseInfo());
                            if (purchaseDetail.getCarInfo() != null) {
                                bindCarInfo(purchaseDetail.getCarInfo());
                            }
                            // Starts a second, independent request. Its result may arrive after
                            // this method returns, and it toggles the delivery section by itself.
                            loadDeliveryCodes(purchaseDetail.getPurchaseInfo().getQplOrderNo());
                            bindOrderInfo(purchaseDetail.getPurchaseInfo().getOrderItems());
                            bindProducts(purchaseDetail.getItems());
                            updateStatusIcon(purchaseDetail.getPurchaseInfo().getStatus());
                            // Three exclusive modes decide the bottom actions: metal spray first,
                            // then quotation, otherwise the server's operation buttons. Each
                            // branch sets all four views, so a reload cannot leave a mix from an
                            // earlier mode.
                            if (orderMetalSpray) {
                                addToMetalSprayButton.setVisibility(View.VISIBLE);
                                addCustomerQuotationButton.setVisibility(View.GONE);
                                unableAddOfferHintBar.setVisibility(View.GONE);
                                operationsRecycler.setVisibility(View.GONE);
                            } else {
                                // In quotation mode the hint bar shows by default. The add button
                                // replaces it only if the server lists the "addQplQuoteForCustom"
                                // operation, and the first match ends the search.
                                if (quotationInfo != null && quotationInfo.getFromQuotation()) {
                                    addToMetalSprayButton.setVisibility(View.GONE);
                                    addCustomerQuotationButton.setVisibility(View.GONE);
                                    unableAddOfferHintBar.setVisibility(View.VISIBLE);
                                    if (null != purchaseDetail && null != purchaseDetail.getOperateBtn()) {
                                        for (QPLOrderOperationModel operationModel : purchaseDetail.getOperateBtn()) {
                                            if (TextUtils.equals(operationModel.getCode(), "addQplQuoteForCustom")) {
                                                addCustomerQuotationButton.setVisibility(View.VISIBLE);
                                                unableAddOfferHintBar.setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }
                                    operationsRecycler.setVisibility(View.GONE);
                                } else {
                                    operationsRecycler.setVisibility(View.VISIBLE);
                                    addToMetalSprayButton.setVisibility(View.GONE);
                                    addCustomerQuotationButton.setVisibility(View.GONE);
                                    unableAddOfferHintBar.setVisibility(View.GONE);
                                    // May hide the whole bottom bar when the operation list is
                                    // null or empty.
                                    bindOperations(purchaseDetail.getOperateBtn());
                                }
                            }

                            // Sign logs are bound only when the list is non-empty.
                            if (purchaseDetail.getSignLogs() != null && purchaseDetail.getSignLogs().size() > 0) {
                                bindSignLogs(purchaseDetail.getSignLogs());
                            }

                            // Car info and the inquiry entry apply only to orders of type
                            // "Inquiry", and the inquiry entry also needs isOpenQplInquire. Other
                            // order types hide both.
                            if (TextUtils.equals(purchaseDetail.getOrderType(), "Inquiry")) {
                                carInfoLayout.setVisibility(purchaseDetail.getCarInfo() != null ? View.VISIBLE : View.GONE);
                                if (purchaseDetail.isOpenQplInquire()) {
                                    inquiryLayout.setVisibility(View.VISIBLE);
                                } else {
                                    inquiryLayout.setVisibility(View.GONE);
                                }
                            } else {
                                carInfoLayout.setVisibility(View.GONE);
                                inquiryLayout.setVisibility(View.GONE);
                            }
                            // All four amounts are formatted in the order's currency. Freight is
                            // shown as an addition and the discount as a subtraction, and the
                            // total is shown as returned, not recomputed here.
                            productFeeView.setText(FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getProductMoney(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            fastFeeView.setText("+" + FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getFreight(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            costFeeView.setText("-" + FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getDiscount(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            totalPriceView.setText(FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getTotalMoney(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            deadlineView.setText(purchaseDetail.getPurchaseInfo().getUpToTimeInfo());
                            labelView.setText(purchaseDetail.getPurchaseInfo().getStatusStr());
                            // 技术支持入口显示开关
                            if (purchaseDetail.isTechSupportSwitchOn()) {
                                techSupportLayout.setVisibility(View.VISIBLE);
                            } else {
                                techSupportLayout.setVisibility(View.GONE);
                            }
                        }
                        // Runs after every successful response, including a null body, so the
                        // loading view is cleared on success.
                        finishLoadView();
                    }
                }).build().get(params);
    }

    /**
     * Detail path used when the function switch is on. It takes the same parameters as
     * getOrderDetail but posts them as a body to a different API path. Its success and failure
     * handling mirrors getOrderDetail step by step, so keep the two in step when changing either.
     */
    private void queryNewPurchaseDetail() {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        if (purId != 0) {
            params.put("purId", String.valueOf(purId));
        }
        if (orderNo != null) {
            params.put("orderNo", orderNo);
        }
        if (quotationInfo != null && quotationInfo.getFromQuotation()) {
            params.put("sourceType", "OrderQuoteForCustom");
        }
        // Same precondition as getOrderDetail: a factory launch must carry carBrandModel.
        if (isFactoryOrder) {
            params.put("vincode", carBrandModel.getVinCode());
        }
        params.put("orderMetalSpray", String.valueOf(orderMetalSpray));

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + PurchaseOrderDetailActivity.this.getResources().getString(R.string.API_QPL_New_Query_Purchase_Detail))
                .loading(false)
                .response(new THHttpPlatFormResponse<PurchaseDetailModel>() {
                    @Override
                    public void failed(int code, String message, String tsgRequestId) {
                        failedLoadView("获取采购单详情失败", message, "点击重试", v -> {
                            // Retry calls this method directly rather than loadPurchaseDetail, so
                            // the function switch is not queried again.
                            PurchaseOrderDetailActivity.this.queryNewPurchaseDetail();

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        showToast(message);
                    }

                    @Override
                    public void success(PurchaseDetailModel purchaseDetailModel) {
                        // As in getOrderDetail, the stored detail is replaced before the null
                        // check.
                        purchaseDetail = purchaseDetailModel;
                        if (purchaseDetail != null && purchaseDetail.getPurchaseInfo() != null) {
                            bindFreightInfo(purchaseDetail.getPurchaseInfo().getQplOrderNo());
                            bindPurchaseInfo(purchaseDetail.getPurchaseInfo());
                            if (purchaseDetail.getCarInfo() != null) {
                                bindCarInfo(purchaseDetail.getCarInfo());
                            }
                            loadDeliveryCodes(purchaseDetail.getPurchaseInfo().getQplOrderNo());
                            bindOrderInfo(purchaseDetail.getPurchaseInfo().getOrderItems());
                            bindProducts(purchaseDetail.getItems());
                            updateStatusIcon(purchaseDetail.getPurchaseInfo().getStatus());
                            if (orderMetalSpray) {
                                addToMetalSprayButton.setVisibility(View.VISIBLE);
                                addCustomerQuotationButton.setVisibility(View.GONE);
                                unableAddOfferHintBar.setVisibility(View.GONE);
                                operationsRecycler.setVisibility(View.GONE);
                            } else {
                                if (quotationInfo != null && quotationInfo.getFromQuotation()) {
                                    addToMetalSprayButton.setVisibility(View.GONE);
                                    addCustomerQuotationButton.setVisibility(View.GONE);
                                    unableAddOfferHintBar.setVisibility(View.VISIBLE);
                                    if (null != purchaseDetail && null != purchaseDetail.getOperateBtn()) {
                                        for (QPLOrderOperationModel operationModel : purchaseDetail.getOperateBtn()) {
                                            if (TextUtils.equals(operationModel.getCode(), "addQplQuoteForCustom")) {
                                                addCustomerQuotationButton.setVisibility(View.VISIBLE);
                                                unableAddOfferHintBar.setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }
                                    operationsRecycler.setVisibility(View.GONE);
                                } else {
                                    operationsRecycler.setVisibility(View.VISIBLE);
                                    addToMetalSprayButton.setVisibility(View.GONE);
                                    addCustomerQuotationButton.setVisibility(View.GONE);
                                    unableAddOfferHintBar.setVisibility(View.GONE);
                                    bindOperations(purchaseDetail.getOperateBtn());
                                }
                            }

                            if (purchaseDetail.getSignLogs() != null && purchaseDetail.getSignLogs().size() > 0) {
                                bindSignLogs(purchaseDetail.getSignLogs());
                            }

                            if (TextUtils.equals(purchaseDetail.getOrderType(), "Inquiry")) {
                                carInfoLayout.setVisibility(purchaseDetail.getCarInfo() != null ? View.VISIBLE : View.GONE);
                                if (purchaseDetail.isOpenQplInquire()) {
                                    inquiryLayout.setVisibility(View.VISIBLE);
                                } else {
                                    inquiryLayout.setVisibility(View.GONE);
                                }
                            } else {
                                carInfoLayout.setVisibility(View.GONE);
                                inquiryLayout.setVisibility(View.GONE);
                            }
                            productFeeView.setText(FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getProductMoney(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            fastFeeView.setText("+" + FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getFreight(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            costFeeView.setText("-" + FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getDiscount(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            totalPriceView.setText(FormatUtils.formatPrice(purchaseDetail.getPurchaseInfo().getTotalMoney(), purchaseDetail.getPurchaseInfo().getCurrency()));
                            deadlineView.setText(purchaseDetail.getPurchaseInfo().getUpToTimeInfo());
                            labelView.setText(purchaseDetail.getPurchaseInfo().getStatusStr());
                            // 技术支持入口显示开关
                            if (purchaseDetail.isTechSupportSwitchOn()) {
                                techSupportLayout.setVisibility(View.VISIBLE);
                            } else {
                                techSupportLayout.setVisibility(View.GONE);
                            }

                        }
                        // As in getOrderDetail, the loading view is cleared for every successful
                        // response.
                        finishLoadView();
                    }
                }).build().postBody(params);
    }

    /**
     * Fetches delivery records for a QPL order number via GET. The section is shown and bound only
     * for a non-empty list and hidden for null or empty. A failure only shows a toast and leaves
     * the section as it was.
     */
    private void loadDeliveryCodes(String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + PurchaseOrderDetailActivity.this.getResources().getString(R.string.API_QPL_Get_Delivery_Code))
                .loading(false)
                .response(new THHttpPlatFormResponse<List<PurchaseDeliveryModel>>() {
                    @Override
                    public void failed(int code, String message, String tsgRequestId) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<PurchaseDeliveryModel> data) {
                        if (data != null && data.size() > 0) {
                            deliveryInfoLayout.setVisibility(View.VISIBLE);
                            bindDeliveryList(data);
                        } else {
                            deliveryInfoLayout.setVisibility(View.GONE);
                        }
                    }
                }).build().get(params);
    }

    /**
     * Returns early when the layout has no status_bar view, which also skips the title and
     * back-button setup.
     */
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        if (statusBar == null) {
            return;
        }
        //使状态栏为沉浸式
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The window is laid out behind a transparent status bar. The status_bar view is therefore
        // resized to the status bar height and tinted, acting as a spacer so the title is not
        // drawn under the system icons.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        statusBar.setVisibility(View.VISIBLE);
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this)));
        statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));

        TextView title = findViewById(R.id.tv_title);
        title.setText("采购详情");

        ImageView back = findViewById(R.id.back);
        // Back closes the page with finishTransparent, the same exit used after the quotation
        // actions.
        back.setOnClickListener(view -> {
            finishTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Closes the quotation purchase-list page through its companion helper. It runs as the
     * callback after adding products to a new sheet in the Flutter flow.
     */
    private static void finishQuotationPurchaseList() {
        QuotationPurchaseListActivity.Companion.finishPage();
    }

    private void finishTransparentAfterCreate() {
        finishTransparent();
    }

    private void finishTransparentAfterAdd() {
        finishTransparent();
    }

    /**
     * Returns null typed as kotlin.Unit, for use inside Kotlin callbacks that expect a Unit
     * result.
     */
    private static Unit createNullResult() {
        return null;
    }

    /**
     * Must run after setContentView. It binds every view field and wires four views to this
     * activity's onClick, so a missing id for any clickable view throws here.
     */
    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        userNameView = findViewById(R.id.tv_user_name);
        telView = findViewById(R.id.tv_tel);
        locationView = findViewById(R.id.tv_location);
        purNoView = findViewById(R.id.tv_pur_no);
        carImageView = findViewById(R.id.iv_car);
        vinView = findViewById(R.id.tv_vin);
        carInfoView = findViewById(R.id.tv_car_info);
        productsRecycler = findViewById(R.id.rv_products);
        operationsRecycler = findViewById(R.id.rv_operations);
        deliveryRecycler = findViewById(R.id.rv_delivery);
        receiveRecordsRecycler = findViewById(R.id.rv_receive_records);
        supplierView = findViewById(R.id.tv_supplier);
        orderInfoRecycler = findViewById(R.id.rv_order_info);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        labelImageView = findViewById(R.id.iv_label);
        productFeeView = findViewById(R.id.tv_product_fee);
        fastFeeView = findViewById(R.id.tv_fast_fee);
        freightImageView = findViewById(R.id.iv_freight);
        freightLayout = findViewById(R.id.ll_freight);
        costFeeView = findViewById(R.id.tv_cost_fee);
        totalPriceView = findViewById(R.id.tv_total_price);
        deadlineView = findViewById(R.id.tv_deadline);
        labelView = findViewById(R.id.tv_label);
        carInfoLayout = findViewById(R.id.ll_car_info);
        deliveryInfoLayout = findViewById(R.id.ll_delivery_info);
        unableAddOfferHintBar = findViewById(R.id.nb_unable_add_offer_hint);

        addCustomerQuotationButton = findViewById(R.id.qrb_add_customer_quotation);
        addCustomerQuotationButton.setOnClickListener(this);
        addToMetalSprayButton = findViewById(R.id.qrb_add_to_metal_spray);
        addToMetalSprayButton.setOnClickListener(this);
        inquiryLayout = findViewById(R.id.ll_inquiry);
        inquiryLayout.setOnClickListener(this);
        copyButton = findViewById(R.id.qrb_copy);
        copyButton.setOnClickListener(this);

        // 技术支持入口
        techSupportLayout = findViewById(R.id.rv_tech_support);
        // Opens the tech-support H5 page without a native bar. The same URL is used for the
        // release, UT and work settings, and it gets a tid query parameter only when car info is
        // loaded.
        techSupportLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {

                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setTitle("");
                StringBuilder url = new StringBuilder();
                url.append(AppConfig.getYuenHost()).append("/subPackages/support/home/index");
                if (purchaseDetail != null && purchaseDetail.getCarInfo() != null) {
                    // A car TID of 123, for example, makes the URL end in
                    // /subPackages/support/home/index?tid=123.
                    url.append("?tid=").append(purchaseDetail.getCarInfo().getCarTid());
                }
                h5Config.setReleaseUrl(url.toString());
                h5Config.setUtUrl(url.toString());
                h5Config.setWorkUrl(url.toString());
                RouterHelper.goActivityByRouterWithH5Config(PurchaseOrderDetailActivity.this, Uri.parse("/h5/commonOrigin"), h5Config);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Dispatches the copy button, the inquiry entry and the two add buttons by view id. Each
     * branch reads purchaseDetail or the launch fields, so it relies on a completed load.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qrb_copy) {
            // Copies the same pkId shown in the purchase-number field.
            copy(String.valueOf(purchaseDetail.getPurchaseInfo().getPkId()));
        } else if (view.getId() == R.id.ll_inquiry) {
            // 去需求详情页面
            if (purchaseDetail.getPurchaseInfo() != null) {
                // Opens the demand detail by the order's inquiry number; this is skipped when
                // purchaseInfo is missing.
                QplFreightRuleHelper.getInstance()
                        .goDemandDetail(this, purchaseDetail.getPurchaseInfo().getInquiryNo());
            }
        } else if (view.getId() == R.id.qrb_add_customer_quotation) {
            // Factory orders skip the quotation logic: the product JSON is posted as a
            // StatusMessage with code 500, the factory-order H5 page opens, and this page closes.
            // Nothing happens when the JSON fails ObjectUtil.checkNotNull.
            if (isFactoryOrder) {
                if (ObjectUtil.checkNotNull(purchaseListJson)) {
                    EventBus.getDefault().post(new StatusMessage(500, purchaseListJson));
                    new RouterNavigation(this, "/h5/FactoryOrder").openRouter();
                    finishTransparent();
                }
            } else {
                // An offerId of 0 means no quotation sheet exists yet, so one is created;
                // otherwise products are added to the existing sheet. This dereferences
                // quotationInfo, which is non-null in the quotation mode where this button is made
                // visible.
                if (quotationInfo.getOfferId() == 0) {//新建报价单
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    // The stored "isOpenFlutterQuotation" flag, default false, picks the flow.
                    // When on, even a new sheet goes through addOfferProduct with the value 8 and
                    // needs carBrandModel. When off, createOfferSheet receives the whole
                    // quotationInfo as JSON.
                    boolean isOpenFlutterQuotation = MmkvStore.getInstance(this).getBoolean("isOpenFlutterQuotation", false);
                    if (isOpenFlutterQuotation) {
                        // Without carBrandModel, this Flutter path does nothing at all.
                        if (carBrandModel != null) {
                            String carTid = carBrandModel.getTID();
                            String carId = carBrandModel.getCarId();
                            purchaseService.addOfferProduct(this, recId, purchaseService.getOfferSheetPurchaseSourceType(), 8, quotationInfo.getOfferId(), JSON.toJSONString(buildOfferProductsJson(true)), carTid, carId, () -> {
                                finishQuotationPurchaseList();//关闭采购单列表页面
                            });
                        }
                    } else {
                        if (purchaseService != null) {
                            // Products are sent without sourceRelationId here, and this page
                            // closes on success.
                            purchaseService.createOfferSheet(this, purchaseService.getOfferSheetPurchaseSourceType(), 0, JSON.toJSONString(quotationInfo), JSON.toJSONString(buildOfferProductsJson(false)), () -> {
                                finishTransparentAfterCreate();
                            });
                        }
                    }
                } else {
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    // The car ids stay null when no carBrandModel was passed; they are sent as
                    // null rather than blocking the add.
                    String carTid = null;
                    String carId = null;
                    if (carBrandModel != null) {
                        carTid = carBrandModel.getTID();
                        carId = carBrandModel.getCarId();
                    }
                    if (purchaseService != null) {
                        boolean isOpenFlutterQuotation = MmkvStore.getInstance(this).getBoolean("isOpenFlutterQuotation", false);
                        // Both branches add to the existing sheet with sourceRelationId. They
                        // differ in the value passed (8 or 0) and in what closes afterwards: the
                        // purchase-list page or this page.
                        if (isOpenFlutterQuotation) {
                            purchaseService.addOfferProduct(this, recId, purchaseService.getOfferSheetPurchaseSourceType(), 8, quotationInfo.getOfferId(), JSON.toJSONString(buildOfferProductsJson(true)), carTid, carId, () -> {
                                QuotationPurchaseListActivity.Companion.finishPage();//关闭采购单列表页面
                            });
                        } else {
                            purchaseService.addOfferProduct(this, recId, purchaseService.getOfferSheetPurchaseSourceType(), 0, quotationInfo.getOfferId(), JSON.toJSONString(buildOfferProductsJson(true)), carTid, carId, () -> {
                                finishTransparentAfterAdd();
                            });
                        }
                    }
                }

            }
        } else if (view.getId() == R.id.qrb_add_to_metal_spray) {
            // Metal-spray mode adds the products as reference items under biz id "purchase" to the
            // sheet identified by orderMetalSprayId. The completion callback only returns null.
            String bizId = "purchase";
            MetalSprayOfferHelper.Companion.addOfferProduct(this, bizId, orderMetalSprayId, buildReferenceItemsJson(), () -> {
                createNullResult();
                return null;
            });
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Set before the cancel and receipt operations so that the next onResume reloads the detail
     * once. It is cleared by onResume or by a failed payment.
     */
    public boolean isPrepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initTitleBar and initView look up views.
        setContentView(R.layout.activity_qpl_v3_purchase_order_detail);
        // Router injection runs before the extras block below, whose assignments come later and
        // therefore take effect.
        RouterHelper.inject(this);
        // Registered here and unregistered in onDestroy, so onRefreshEvent only fires while the
        // activity lives.
        EventBus.getDefault().register(this);

        initTitleBar();
        initView();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Overwrites purId with 0 when the bundle lacks "purId", even if injection had set it.
            purId = extras.getInt("purId", 0);
            // Only the capitalised key "OrderNo" is read here; without it, orderNo keeps its
            // earlier value.
            if (extras.containsKey("OrderNo")) {
                orderNo = extras.getString("OrderNo");
            }
            recId = extras.getString("recId");
            quotationInfo = extras.getParcelable("quotationInfo");
            fromPage = extras.getString("fromPage", "非扫码");
            orderMetalSpray = extras.getBoolean("orderMetalSpray", false);
            orderMetalSprayId = extras.getString("orderMetalSprayId", null);
            // The key is "carBrandModels", read as a single CarBrandModel; a missing key yields
            // null.
            carBrandModel = (CarBrandModel) extras.getSerializable("carBrandModels");
            isFactoryOrder = extras.getBoolean("isFactoryOrder", false);
            purchaseListJson = extras.getString("purchaseListModel");
        }

        if (isFactoryOrder) {
            addCustomerQuotationButton.setText("加入订单");
        } else {
            addCustomerQuotationButton.setText(getString(R.string.quotation_v2_add_customer));
        }

        // Adds this activity to the quotation list page's cache list, but only when that list
        // exists.
        if (QuotationPurchaseListActivity.Companion.getCachePage() != null) {
            QuotationPurchaseListActivity.Companion.getCachePage().add(this);
        }

        // Built before the first load so the payment operation can reuse it.
        payDialog = new MergeOrderPayDialog(this);

        // Loading starts only after all extras are read, because the request parameters depend on
        // them.
        loadPurchaseDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it rebinds views. Events that are null or lack the refresh
     * flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(QPLEventData message) {
        if (message != null) {
            if (message.isRefresh()) {
                loadPurchaseDetail();
            }
        }
    }

    @Override
    public String getTrackUrl() {
        return "/qpl/purchase/detail";
    }

    /**
     * Resolves the tapped button from the reversed operations list by position. Unknown codes do
     * nothing, and a null code throws from the string switch.
     */
    private void onOperationClick(List<QPLOrderOperationModel> operations, BaseQuickAdapter adapter, View view, int position) {
        switch (operations.get(position).getCode()) {
            case "cancel":
                onClickTrack("handle_enquiry_click", "采购单详情 - 取消采购");
                // Flags a reload for the next onResume before handing off to cancelPurchaseOrder.
                isPrepared = true;
                cancelPurchaseOrder(purchaseDetail.getPurchaseInfo().getPkId(), true);
                break;
            case "payment":
                onClickTrack("handle_enquiry_click", "采购单详情 - 付款");
                // Opens the merge-pay dialog with this one order. If the dialog returns an
                // "orderNoList", all those orders are paid together; otherwise only this order is
                // paid.
                ArrayList<String> orderNoList = new ArrayList<>();
                orderNoList.add(purchaseDetail.getPurchaseInfo().getQplOrderNo());
                payDialog.show(orderNoList, new JsonCallback() {
                    @Override
                    public void success(JSONObject object) {
                        if (object != null && object.containsKey("orderNoList")) {
                            ArrayList<String> orderNoList = (ArrayList<String>) object.get("orderNoList");
                            goPay(orderNoList);
                        } else {
                            goPay(purchaseDetail.getPurchaseInfo().getQplOrderNo());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage) {
                        // A failed pay flow clears any pending reload flag.
                        isPrepared = false;
                    }
                });
                break;
            case "contactCustomer":
                onClickTrack("handle_enquiry_click", "采购单详情 - 联系客服");
                PurchaseImHelper helper = new PurchaseImHelper();
                // Requests IM jump data keyed by the purchase pkId, and only once a detail is
                // loaded.
                if (ObjectUtil.checkNotNull(purchaseDetail)) {
                    helper.getImJumpData(this, String.valueOf(purchaseDetail.getPurchaseInfo().getPkId()));
                }
                break;
            case "partReceipt":
                // The tracking label joins fromPage, the action and the QPL order number.
                onClickTrack("handle_enquiry_click", fromPage + " - 采购单详情 - 部分收货 - " + purchaseDetail.getPurchaseInfo().getQplOrderNo());
                isPrepared = true;
                partialReceive(purchaseDetail.getPurchaseInfo().getQplOrderNo(), purchaseDetail.getPurchaseInfo().getPkId(), purchaseDetail.getOrderType(), purchaseDetail.getPurchaseInfo().getSupplier());
                break;
            case "allReceipt":
                onClickTrack("handle_enquiry_click", fromPage + " - 采购单详情 - 整单收货 - " + purchaseDetail.getPurchaseInfo().getQplOrderNo());
                isPrepared = true;
                wholeReceive(purchaseDetail.getPurchaseInfo().getQplOrderNo(), purchaseDetail.getPurchaseInfo().getPkId(), purchaseDetail.getPurchaseInfo().getSupplier(), purchaseDetail.getPurchaseInfo().getThirdSupplierId());
                break;
        }
    }

    /**
     * Handles the logistics button and the phone number inside a delivery row.
     */
    private void onDeliveryChildClick(List<PurchaseDeliveryModel> data, PurchaseDeliveryAdapter deliveryAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.qrb_delivery_info) {
            // The logistics page is told the order was received only when the purchase status is
            // "inStock".
            final boolean isReceived = TextUtils.equals(purchaseDetail.getPurchaseInfo().getStatus(), "inStock");
            goLogisticsDetail(data.get(position).getQplOrderNo(), isReceived);
        } else if (view.getId() == R.id.tv_delivery_phone) {
            // Asks for call permission first, and a denial is ignored. With permission, a
            // non-empty phone number gets a confirm dialog before dialling, and an empty one does
            // nothing.
            PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    if (!TextUtils.isEmpty(deliveryAdapter.getData().get(position).getDeliveryPhone())) {
                        THDialogHelper.showDialog(
                                PurchaseOrderDetailActivity.this,
                                "确定拨号吗？",
                                "电话：" + deliveryAdapter.getData().get(position).getDeliveryPhone(),
                                false,
                                "确定",
                                (dialog) -> {
                                    dialog.dismiss();
                                    // Reads the number from the adapter again at confirm time,
                                    // using the position captured at the tap.
                                    UiHelper.doCall(PurchaseOrderDetailActivity.this, deliveryAdapter.getData().get(position).getDeliveryPhone());
                                },
                                "取消",
                                (dialog) -> dialog.dismiss()
                        );
                    }
                }

                @Override
                public void onUserCancelPermission(String... unAuthorizedPermission) {

                }
            });
        }
    }

    /**
     * The copy button copies the row's value, and the question button opens a dialog listing the
     * row's detail items.
     */
    private void onOrderInfoChildClick(List<QPLOrderInfoModel> orderInfo, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.qrb_copy) {
            copy(((QPLOrderInfoModel) adapter.getData().get(position)).getItemValue());
        } else if (view.getId() == R.id.qrb_question) {
            // Any exception while building or showing the dialog, such as from null orderDetails,
            // is logged instead of crashing the page. It is also reported through
            // ITrackUsabilityDispatch when that service is available.
            try {
                THRemindDialog remindDialog = THRemindDialog.newInstance(this);
                // Reads the captured list rather than the adapter's data; both were filled from
                // the same orderInfo, so positions match.
                List<QPLOrderInfoDetailModel> orderInfoDetailModelList = orderInfo.get(position).getOrderDetails();
                List<ThRemindDataModel> datas = new ArrayList<>();
                for (QPLOrderInfoDetailModel orderInfoDetail : orderInfoDetailModelList) {
                    datas.add(new ThRemindDataModel(orderInfoDetail.getItemName(), orderInfoDetail.getItemValue(), orderInfoDetail.getOrderItemBtn()));
                }
                remindDialog.setThRemindDataModel(datas)
                        .setPositiveButton("知道了", new THCommonDialog.ButtonClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                if (remindDialog != null) {
                                    remindDialog.dismiss();
                                }
                            }
                        })
                        .setTitle("详细信息")
                        .setTitleWeight(500)
                        .show("", this.getSupportFragmentManager());
            } catch (Exception e) {
                Logger2.e("PurchaseOrderDetailActivity THRemindDialog:" + e.getMessage());
                if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
            }
        }
    }

    /**
     * Entry point for every load. It asks FunctionSwitchManager for "function_567_bff_offline",
     * and its callback posts the body request when the switch is on or the GET request when it is
     * off.
     */
    private void loadPurchaseDetail() {
        FunctionSwitchManager.getInstance().queryFunctionState("function_567_bff_offline", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean isOn) {
                if (isOn) {
                    queryNewPurchaseDetail();
                } else  {
                    getOrderDetail();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads once after an operation flagged isPrepared. Clearing the flag first keeps later
        // resumes from reloading again.
        if (isPrepared) {
            isPrepared = false;
            loadPurchaseDetail();
        }
    }
}
