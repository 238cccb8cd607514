/*
 * Shows one inquiry's quotations and lets the user pick quoted lines, then send them to
 * settlement, a customer quotation sheet or a metal spray offer. onCreate reads the launch extras,
 * builds the title bar and views, then loadOfferDetail fetches the detail and fills the header,
 * the supplier list adapter and the bottom buttons. Selection changes arrive as QPLEventDataV3
 * events: calculateTotal rebuilds each supplier's selected list and the count, price and
 * select-all state, and the freight reply then updates the totals. Settlement runs three steps in
 * order: a quote check, an existing-order check, then the settlement page.
 */
package com.dortemex.android.business.purchase.inquiry;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryOfferOrderDetailAdapter;
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryOrderDetailPartInfoAdapter;
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryPurchasedOrderAdapter;
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryReasonAdapter;
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;
import com.dortemex.android.business.purchase.inquiry.model.InquiryProductModel;
import com.dortemex.android.business.purchase.inquiry.model.InquiryQuoteCheckModel;
import com.dortemex.android.business.purchase.inquiry.model.QuoteCheckModel;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.model.OfferOrderDetailModel;
import com.dortemex.android.business.purchase.qpl.QplFreightRuleListActivity;
import com.dortemex.android.business.purchase.qpl.model.ButtonModel;
import com.dortemex.android.business.purchase.qpl.model.OfferProductModel;
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel;
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel;
import com.dortemex.android.business.purchase.qpl.model.QuotaFreightDetailListModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.MetalSprayOfferHelper;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

/**
 * 报价单详情
 */
@Route(path = "/qpl/offer/detail")
public class InquiryOfferDetailActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Filled by ARouter injection; onCreate falls back to the raw intent extra. Used as the
     * request key, as the copied number and as the source relation id of exported products.
     */
    @Autowired(name = "inquiryNo")
    public String inquiryNo;

    private ImageView expandIcon;
    private TextView totalPriceText;
    private TextView totalCountText;
    /**
     * Last successful detail response; stays null until the first load succeeds, so the customer
     * service button and settlement checks depend on a completed load.
     */
    private OfferOrderDetailModel offerOrderDetail;
    private InquiryOfferOrderDetailAdapter offerOrderAdapter;
    /**
     * Tracks whether the collapsible inquiry section is open; starts collapsed and is flipped only
     * by the expand row click.
     */
    private boolean inquiryExpanded = false;

    private LinearLayout inquiryLayout;

    private RecyclerView offerRecyclerView;

    /**
     * Server enquiry id as a string, set from each successful load; cancelInquiry posts it, so it
     * is null if a cancel is sent before any load succeeds.
     */
    private String enquiryId;

    private RelativeLayout bottomBarLayout;
    private TextView carNoText;
    private TextView vinText;

    private TextView carInfoText;
    /**
     * Holds the latest cancel-reason sheet so a successful cancel can dismiss it; replaced each
     * time the dialog is opened.
     */
    private QMUIBottomSheet bottomSheet;

    /**
     * Time in milliseconds of the last accepted settlement click; ignored clicks inside the two
     * second window do not move it.
     */
    private long lastSettlementClickTime = 0;
    private LinearLayout expandInquiryLayout;
    /**
     * Parcelable launch extra; when present and marked as coming from a quotation it switches the
     * title and bottom bar, and its offer id chooses between creating and extending a customer
     * sheet.
     */
    private QplQuotationInfoModel quotationInfo;
    private QMUIRoundButton closeOfferButton;
    private QMUIRoundButton settlementButton;
    private QMUIRoundButton addCustomerQuotationButton;
    private QMUIRoundButton addToMetalSprayButton;
    /**
     * Looked up lazily on the first customer-quotation click and cached; stays null if no
     * implementation is registered, in which case the click does nothing.
     */
    private IBusinessPurchaseService purchaseService;
    /**
     * 标题：询价编号
     */
    private TextView inquiryOrderNoText;
    /**
     * Shows the extend info's minutes-ago text, or an empty string when the response has no extend
     * info.
     */
    private TextView stateText;
    private ImageView carImage;
    private RecyclerView partsInfoRecyclerView;
    private TextView userNameText;
    private TextView inquiryTimeText;
    private LinearLayout timeLayout;
    private LinearLayout carInfoLayout;
    /**
     * Launch extra "orderMetalSpray", default false; when true only the metal spray button is
     * shown and the title changes.
     */
    private boolean fromMetalSpray = false;
    /**
     * Launch extra passed as the target id to MetalSprayOfferHelper when selected items are added.
     */
    private String metalSprayId = null;
    /**
     * Serializable launch extra forwarded to purchase order detail pages and, when set, its TID
     * and car id to the customer sheet service.
     */
    private CarBrandModel carBrand;

    /** 查询询价单详情 */
    private void loadOfferDetail() {
        // Issues a GET with enquiryNo set to inquiryNo; the loading view is shown here and cleared
        // in success or replaced by an error view with a retry that calls this method again.
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("enquiryNo", inquiryNo);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Quotes_Detail))
                .loading(false)
                .response(new THHttpPlatFormResponse<OfferOrderDetailModel>() {

                    @Override
                    public void success(OfferOrderDetailModel offerOrderDetailModel) {
                        finishLoadView();
                        // The response is stored even when null, so a null body clears the
                        // previous detail while leaving the views as they were.
                        offerOrderDetail = offerOrderDetailModel;
                        if (offerOrderDetail != null) {
                            inquiryDetail = offerOrderDetail.getInquiryInfo();
                            enquiryId = String.valueOf(offerOrderDetail.getInquiryInfo().getEnquiryId());
                            inquiryOrderNoText.setText(offerOrderDetail.getInquiryInfo().getEnquiryNo());
                            // Replacing the adapter data discards any earlier selection; totals
                            // are only recomputed when the next selection event arrives.
                            offerOrderAdapter.setNewData(offerOrderDetail.getQuotes());
                            showInquiryDetail(offerOrderDetail.getInquiryInfo());
                            String minutesAgoInfo = "";
                            OfferOrderDetailModel.ExtendInfoModel extendInfo = offerOrderDetail.getExtendInfo();
                            if (extendInfo != null) {
                                minutesAgoInfo = extendInfo.getMinutesAgoInfo();
                            }
                            stateText.setText(minutesAgoInfo);
                            // Runs last so the bottom bar reflects the buttons of this response;
                            // showInquiryDetail above may already have hidden the whole bar.
                            updateBottomButtons(offerOrderDetail.getButtons());
                        }
                    }

                    @Override
                    public void failed(int code, String message, String msg) {
                        failedLoadView("获取报价单详情失败", message, "点击重试", view -> {
                            loadOfferDetail();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                    }
                }).build().get(map);
    }

    /** 复制单号 */
    private void copy(String content) {
        // Writes the number to the system clipboard; a NullPointerException, such as from a
        // missing clipboard service, is printed and reported to the usability tracker when one is
        // registered, and no toast is shown.
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", content));
            showToast("复制单号成功");

        }
        catch (NullPointerException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 构建 塞入新建报价单中的商品信息
     *
     * @return JSONObject
     */
    private JSONObject buildOfferSheetProductsJson() {
        // Produces {"offerSheetProducts": [...]} with one object per selected product, reading the
        // per-supplier selected lists that calculateTotal rebuilds; suppliers with a null or empty
        // selection add nothing, so no selection gives an empty array.
        JSONObject js = new JSONObject();
        JSONArray offerSheetProducts = new JSONArray();

        List<OfferSupplierItemModel> dataList = offerOrderAdapter.getData();

        for (OfferSupplierItemModel item : dataList) {
            if (item.getSelectItemList() != null && item.getSelectItemList().size() > 0) {
                for (OfferProductModel offerProductModel : item.getSelectItemList()) {
                    JSONObject its = new JSONObject();
                    its.put("categoryId", offerProductModel.getCategoryNode());
                    its.put("categoryName", offerProductModel.getCategoryName());
                    its.put("price", offerProductModel.getItemSellPrice());
                    its.put("currency", offerProductModel.getCurrency());
                    its.put("productName", offerProductModel.getItemName());
                    its.put("num", offerProductModel.getItemNum());
                    its.put("pid", offerProductModel.getPid());
                    its.put("sourceItemRelationId", offerProductModel.getId());
                    // Every product carries the same inquiryNo as its source relation, while
                    // sourceItemRelationId is the product's own id.
                    its.put("sourceRelationId", inquiryNo);
                    offerSheetProducts.add(its);
                }
            }
        }
        js.put("offerSheetProducts", offerSheetProducts);
        return js;
    }

    /**
     * 构建 塞入MetalSprayOffer中的商品信息
     *
     * @return JsonObjet
     */
    private JSONObject buildSelectedItemsJson() {

        // Produces {"items": [...]} for the metal spray offer, one entry per selected product
        // tagged with source "inquiry", using the same selected lists as
        // buildOfferSheetProductsJson.
        JSONObject json = new JSONObject();
        JSONArray itemDataArray = new JSONArray();
        List<OfferSupplierItemModel> dataList = offerOrderAdapter.getData();

        for (OfferSupplierItemModel item : dataList) {
            if (item.getSelectItemList() != null && item.getSelectItemList().size() > 0) {
                for (OfferProductModel product : item.getSelectItemList()) {
                    JSONObject extendJson = new JSONObject();
                    // Converts the sell price to cents through decimal strings so binary rounding
                    // does not lose a cent: 0.29 becomes "0.29" times 100 equals 29.00, giving 29,
                    // whereas 0.29 * 100 in double arithmetic is 28.999999999999996; longValue
                    // drops any remaining fraction.
                    extendJson.put("referencePrice", new BigDecimal(Double.toString(product.getItemSellPrice())).multiply(new BigDecimal(Double.toString(100))).longValue());
                    JSONObject itemData = new JSONObject();
                    itemData.put("skuName", product.getItemName());
                    itemData.put("skuNum", product.getItemNum());
                    itemData.put("skuId", product.getPid());
                    itemData.put("extend", extendJson);
                    itemData.put("source", "inquiry");
                    itemDataArray.add(itemData);
                }
            }

        }
        json.put("items", itemDataArray);

        return json;
    }

    /**
     * 选择结算，支待提交
     *
     * @param selectedItems 选中的数据
     */
    private void goSettlement(List<OfferSupplierItemModel> selectedItems) {
        // Final step after both checks pass: records the click and hands the selected suppliers'
        // products to the freight helper, which opens the settlement page with source type
        // "quote".
        onClickTrack("handle_quote_click", "报价详情 - 去结算");
        QplFreightRuleHelper.getInstance()
                .goPurchaseSettlementH5Page(this, "quote", QplFreightRuleHelper.getInstance().getOfferProducts(selectedItems), null);
    }

    /**
     * 取消询价单原因
     */
    public void cancelInquiry(String reason) {
        // Posts the enquiry id and the chosen reason with expanded request parameters; on success
        // the sheet is dismissed and the page closed, on failure only the server message is shown
        // and the sheet stays open.
        onClickTrack("close_alert_click", "报价详情 - 关闭弹框 - 确定 - " + reason);
        JSONObject data = new JSONObject();
        data.put("enquiryId", enquiryId);
        data.put("closedReason", reason);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Cancel_Inquiry))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String canceledEnquiryBaseInfoModel) {
                        showToast("取消成功");
                        if (bottomSheet != null) {
                            bottomSheet.dismiss();
                        }
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String message, String msg) {
                        showToast(message);
                    }

                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(data, true));
    }

    /**
     * 塞入选中 商品，金额
     */
    private Unit showFreightDetail(QuotaFreightDetailListModel freightDetail) {
        // Freight reply callback for calculateTotal; the stored detail is what the tip icon later
        // opens, and its display flag controls that icon.
        this.freightDetail = freightDetail;
        tipIcon.setVisibility(freightDetail.getDisplay() ? View.VISIBLE : View.GONE);
        // Total shown is goods plus original delivery amount when the latter is present: 2 × 50.0
        // selected plus 8 delivery shows 108; without a delivery amount only the goods total of
        // 100 is shown.
        if (ObjectUtil.checkNotNull(freightDetail.getDeliveryOriginAmount())) {
            totalPriceText.setText(FormatUtils.formatPrice(Double.valueOf(selectedTotalPrice + freightDetail.getDeliveryOriginAmount().doubleValue())));
        }
        else {

            totalPriceText.setText(FormatUtils.formatPrice(Double.valueOf(selectedTotalPrice)));
        }
        totalCountText.setText(getString(R.string.qpl_offer_order_product_count, String.valueOf(selectedProductCount), FormatUtils.formatPrice(freightDetail.getDeliveryOriginAmount())));

        // The Unit return type lets this method serve as the Kotlin-style callback reference
        // passed to getQuotaFreightInfo; nothing reads the value.
        return null;
    }

    /**
     * Opens the purchase order at mPosition once the feature switch answers: enabled routes to a
     * router URL with purId and the car brand as JSON, disabled starts the native detail activity
     * with the same data as extras.
     */
    private void openPurchaseOrderDetail(InquiryPurchasedOrderAdapter mAdapter, BaseQuickAdapter adapter, View view, int mPosition) {
        FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean enable) {
                try {
                    if (enable) {
                        //flutter 页面 此处带一个额外参数，以便flutter识别车型
                        String url = "/th_flutter_router/businessPurchase/orderDetail?purId=" + Integer.parseInt(mAdapter.getData().get(mPosition));
                        url += "&carBrandModels=" + JSON.toJSONString(carBrand);
                        RouterHelper.goAnyActivityByRouterUrl(InquiryOfferDetailActivity.this, url);
                    }
                    else {
                        //原生页面
                        Intent orderIntent = new Intent(InquiryOfferDetailActivity.this, PurchaseOrderDetailActivity.class);
                        orderIntent.putExtra("purId", Integer.parseInt(mAdapter.getData().get(mPosition)));
                        orderIntent.putExtra("carBrandModels", carBrand);
                        startActivity(orderIntent);
                        openTransparent();
                    }
                }
                catch (Exception e) {
                }
            }
        });

    }

    /**
     * Path reported for page tracking, distinct from the route path this activity is registered
     * under.
     */
    @Override
    public String getTrackUrl() {
        return "/qpl/enquiry/detail";
    }

    /**
     * Order matters: launch extras must be read before initTitleBar and the bottom buttons use
     * them, and initView must run before loadOfferDetail because the response callback writes into
     * those views and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_offer_detail);
        // Registered for QPLEventDataV3 selection events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        RouterHelper.inject(this);
        // Fallback in case injection left inquiryNo unset, reading the same "inquiryNo" extra
        // directly.
        if (ObjectUtil.checkNull(inquiryNo)) {
            inquiryNo = getIntent().getStringExtra("inquiryNo");

        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            quotationInfo = bundle.getParcelable("quotationInfo");
            fromMetalSpray = bundle.getBoolean("orderMetalSpray", false);
            metalSprayId = bundle.getString("orderMetalSprayId", null);
            carBrand = (CarBrandModel) bundle.getSerializable("carBrandModels");
        }

        initTitleBar();
        initView();
        loadOfferDetail();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Single click handler for every registered view; each branch ends at the shared tracking
        // call below except the debounced settlement return, which tracks on its own.
        if (view.getId() == R.id.qrb_close_offer) {
            //关闭
            onClickTrack("handle_quote_click", "报价详情 - 关闭询价");
            showCancelDialog();
        }
        else if (view.getId() == R.id.qrb_settlement) {
            //去结算
            if (selectedProductCount == 0) {
                showToast("请选择报价商品");
            }
            else {
                long time = System.currentTimeMillis();
                //两秒内重复点击不处理
                if (time - lastSettlementClickTime < 2 * 1000) {
                    Logger2.d("多次点击");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                lastSettlementClickTime = time;
                List<OfferSupplierItemModel> selectedItems = new ArrayList<>();
                List<String> quoteNoList = new ArrayList<>();
                // Collects only suppliers whose selected list calculateTotal filled, with their
                // quote numbers in the same order, for the two settlement checks.
                for (int i = 0; i < offerOrderAdapter.getData().size(); i++) {
                    if (offerOrderAdapter.getData().get(i).getSelectItemList() != null && offerOrderAdapter.getData().get(i).getSelectItemList().size() > 0) {
                        selectedItems.add(offerOrderAdapter.getData().get(i));
                        quoteNoList.add(offerOrderAdapter.getData().get(i).getQuoteNo());
                    }
                }

                // Starts the check chain checkQuoteSettlement, then checkQuoteHasOrder, then
                // goSettlement; each step runs from the previous response.
                checkQuoteSettlement(quoteNoList, selectedItems);

            }

        }
        else if (view.getId() == R.id.qrb_copy) {
            //复制
            copy(inquiryNo);
        }
        else if (view.getId() == R.id.ll_expand_inquiry) {
            //展开询价单内容
            if (inquiryExpanded) {
                inquiryExpanded = false;
                inquiryLayout.setVisibility(View.GONE);
                expandIcon.setImageResource(R.drawable.business_base_down_arrow);
            }
            else {
                inquiryExpanded = true;
                inquiryLayout.setVisibility(View.VISIBLE);
                expandIcon.setImageResource(R.drawable.business_purchase_arrow_up_press_blue);
            }
        }
        else if (view.getId() == R.id.qrb_add_customer_quotation) {
            //增加客户报价单
            if (selectedProductCount == 0) {
                showToast("请选择报价商品");
            }
            else {
                // An offer id of 0 means no customer sheet exists yet, so a new one is created and
                // the page closes when creation reports back; otherwise the products are added to
                // the existing sheet identified by recId and offerId.
                if (quotationInfo.getOfferId() == 0) {
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    if (purchaseService != null) {
                        purchaseService.createOfferSheet(this, purchaseService.getOfferSheetQuotationSourceType(), 0, JSON.toJSONString(quotationInfo), JSON.toJSONString(buildOfferSheetProductsJson()), () -> finishTransparent());
                    }
                }
                else {
                    //跳转到客户报价单
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    if (purchaseService != null) {
                        purchaseService.addOfferProduct(this, quotationInfo.getRecId(), purchaseService.getOfferSheetQuotationSourceType(), 0, quotationInfo.getOfferId(), JSON.toJSONString(buildOfferSheetProductsJson()), carBrand != null ? carBrand.getTID() : null, carBrand != null ? carBrand.getCarId() : null, null);
                    }
                }
            }
        }
        else if (view.getId() == R.id.qrb_add_to_metal_spray) {
            //增加到金属喷涂报价
            if (selectedProductCount == 0) {
                showToast("请选择报价商品");
            }
            else {
                // The completion callback does nothing; the page stays open after adding to the
                // metal spray offer.
                MetalSprayOfferHelper.Companion.addOfferProduct(this, "inquiry", metalSprayId, buildSelectedItemsJson(), () -> createEmptyCallback());
            }
        }
        else if (view.getId() == R.id.iv_select_all) {
            // Flips the flag before refreshSelectAll applies it to every product; calculateTotal
            // then recomputes the flag from the actual selection.
            allSelected = !allSelected;
            refreshSelectAll();
        }
        else if (view.getId() == R.id.iv_tip) {
            // Nothing happens until a freight reply has arrived and stored freightDetail.
            if (freightDetail != null) {
                QplFreightRuleListActivity.startActivity(this, freightDetail);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * No-op Unit-returning callback for MetalSprayOfferHelper; returns null.
     */
    private static Unit createEmptyCallback() {
        return null;
    }

    private void refreshSelectAll() {
        // Applies allSelected to every product of each non-null valid supplier; invalid suppliers
        // keep their selection, and a null supplier entry is skipped.
        selectAllIcon.setImageResource(allSelected ? R.drawable.business_base_icon_selected : R.drawable.business_base_icon_unselect);
        for (OfferSupplierItemModel item : offerOrderAdapter.getData()) {
            if (item != null && !item.isInvalid()) {
                for (OfferProductModel product : item.getQuoteItemList()) {
                    product.setSelect(allSelected);
                }
            }

        }
        // Calls the event handler directly with operation 11 rather than posting an event, so
        // totals and the select-all icon are recomputed before the list is redrawn.
        calculateTotal(new QPLEventDataV3(11));
        offerOrderAdapter.notifyDataSetChanged();
    }

    //询价单取消理由
    private static void selectCancelReason(InquiryReasonAdapter cancelReasonAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Remembers the tapped reason row in the adapter and redraws so only that row shows as
        // chosen; confirm reads the same index.
        cancelReasonAdapter.setCurrentIndex(position);
        cancelReasonAdapter.notifyDataSetChanged();
    }

    /**
     * Receives selection events on the main thread and is also called directly; operation 11
     * recomputes selection totals, operation 12 reloads the detail, and any other operation or a
     * null event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calculateTotal(QPLEventDataV3 eventData) {
        if (eventData != null) {
            if (eventData.getOperation() == 11) {
                // Totals restart from zero on every recompute, so they always reflect the current
                // selection flags rather than accumulating.
                selectedTotalPrice = 0.0d;
                selectedProductCount = 0;
                boolean allValid = true;
                boolean hasValid = false;
                List<OfferProductModel> selectedList = new ArrayList<>();
                List<OfferSupplierItemModel> dataList = offerOrderAdapter.getData();


                for (OfferSupplierItemModel item : dataList) {

                    // Each supplier's selected list is rebuilt from its quote items, including
                    // invalid suppliers, and later feeds settlement and the export builders.
                    item.setSelectItemList(new ArrayList<OfferProductModel>());
                    int selectedNum = 0;
                    for (int i = 0; i < item.getQuoteItemList().size(); i++) {
                        if (item.getQuoteItemList().get(i).isSelect()) {
                            selectedNum++;
                            selectedList.add(item.getQuoteItemList().get(i));
                            item.getSelectItemList().add(item.getQuoteItemList().get(i));

                            selectedProductCount = selectedProductCount + item.getQuoteItemList().get(i).getItemNum();
                            selectedTotalPrice = selectedTotalPrice + item.getQuoteItemList().get(i).getItemNum() * item.getQuoteItemList().get(i).getItemSellPrice();

                        }

                    }
                    // Select-all holds only when every valid supplier has all of its lines
                    // selected; invalid suppliers are skipped.
                    if (!item.isInvalid()) {
                        hasValid = true;
                        allValid = allValid && selectedNum == item.getQuoteItemList().size();
                    }
                }
                // With no valid supplier, select-all is off even if everything is selected.
                allSelected = hasValid && allValid;
                selectAllIcon.setImageResource(allSelected ? R.drawable.business_base_icon_selected : R.drawable.business_base_icon_unselect);
                // The price and count text are not set here; they update when the freight reply
                // reaches showFreightDetail with the totals computed above.
                QplFreightRuleHelper.getInstance().getQuotaFreightInfo(this, selectedList, this::showFreightDetail);
            }
            else if (eventData.getOperation() == 12) {
                //刷新数据
                for (OfferSupplierItemModel item : offerOrderAdapter.getData()) {
                    if (item.isInvalid()) {
                        break;
                    }
                }
                //重新请求报价单
                loadOfferDetail();
            }
        }
    }

    /**
     * Latest freight reply; null until the first one arrives.
     */
    private QuotaFreightDetailListModel freightDetail;

    /**
     * Sum of quantities of selected products; zero blocks settlement and both add actions.
     */
    private int selectedProductCount;
    /**
     * Goods total of selected products, before delivery; showFreightDetail adds the delivery
     * amount for display.
     */
    private double selectedTotalPrice;

    /**
     * Inquiry part of the latest detail, assigned on each successful load.
     */
    private InquiryDetailModel inquiryDetail;
    /**
     * Select-all state; set by the select-all click and then recomputed by calculateTotal from the
     * real selection.
     */
    private boolean allSelected = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initView, so the null check covers a destroy before views were
        // set up.
        if (offerOrderAdapter != null) {
            offerOrderAdapter.clean();
        }

        EventBus.getDefault().unregister(this);
    }

    private ImageView selectAllIcon;

    private ImageView tipIcon;

    /**
     * 展示询价单信息
     */
    private void showInquiryDetail(InquiryDetailModel inquiryDetailModel) {
        // The car info row is hidden only when the car type is empty; it is never shown again
        // here, so a later load with a car type keeps it hidden.
        if (ObjectUtil.checkNull(inquiryDetailModel.getCarType())) {
            carInfoLayout.setVisibility(View.GONE);
        }
        //车标
        ImageLoaderUtils.INSTANCE.displayIcon(carImage, inquiryDetailModel.getLogoUrl());
        //vin码
        vinText.setText(inquiryDetailModel.getVinCode());
        //车牌号
        carNoText.setText(inquiryDetailModel.getCarNo());
        //车型
        carInfoText.setText(inquiryDetailModel.getCarType());

        // Status 2 hides the whole bottom bar regardless of which buttons updateBottomButtons
        // later makes visible.
        bottomBarLayout.setVisibility(inquiryDetailModel.getEnquiryStatus() == 2 ? View.GONE : View.VISIBLE);
        //询价商品
        BaseQuickAdapter<InquiryProductModel, BaseViewHolder> partInfoAdapter = new InquiryOrderDetailPartInfoAdapter(this);
        partsInfoRecyclerView.setVisibility(View.VISIBLE);
        partsInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        partsInfoRecyclerView.setAdapter(partInfoAdapter);
        partInfoAdapter.setNewData(inquiryDetailModel.getGoodsItemList());
        //用户、日期信息
        userNameText.setText(inquiryDetailModel.getUserName());
        inquiryTimeText.setText(inquiryDetailModel.getEnquiryTime());
        //采购单号
        showPurIds(inquiryDetailModel.getPurIds());

    }

    /**
     * 采购单号
     */
    private void showPurIds(List<String> purIds) {
        ((LinearLayout) findViewById(R.id.ll_purIds)).setVisibility(ObjectUtil.checkNotNull(purIds) ? View.VISIBLE : View.GONE);
        // The purchase number section is shown only when ObjectUtil.checkNotNull accepts the list;
        // the grid then lays numbers out three per row with vertical scrolling disabled.
        if (ObjectUtil.checkNotNull(purIds)) {
            RecyclerView pur_no_recyclerView = findViewById(R.id.rv_pur_no);
            pur_no_recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            InquiryPurchasedOrderAdapter purIdAdapter = new InquiryPurchasedOrderAdapter();
            // Tapping a purchase number opens that purchase order through the feature switch in
            // openPurchaseOrderDetail.
            purIdAdapter.setOnItemClickListener((adapter, view, position) -> openPurchaseOrderDetail(purIdAdapter, adapter, view, position));

            pur_no_recyclerView.setAdapter(purIdAdapter);
            purIdAdapter.setNewData(purIds);

        }
    }

    /**
     * 底部栏
     */
    private void updateBottomButtons(List<ButtonModel> buttons) {
        // Chooses one mode by priority: metal spray launch shows only its add button, then a
        // quotation-sourced launch shows only the customer sheet button, otherwise close and
        // settle follow the server button codes.
        if (fromMetalSpray) {
            addToMetalSprayButton.setVisibility(View.VISIBLE);
            addCustomerQuotationButton.setVisibility(View.GONE);
            closeOfferButton.setVisibility(View.GONE);
            settlementButton.setVisibility(View.GONE);
        }
        else if (quotationInfo != null && quotationInfo.getFromQuotation()) {
            //来自报价单
            addToMetalSprayButton.setVisibility(View.GONE);
            addCustomerQuotationButton.setVisibility(View.VISIBLE);
            closeOfferButton.setVisibility(View.GONE);
            settlementButton.setVisibility(View.GONE);
        }
        else {
            addToMetalSprayButton.setVisibility(View.GONE);
            addCustomerQuotationButton.setVisibility(View.GONE);
            closeOfferButton.setVisibility(hasButton(buttons, "qplQuoteCloseEnquiry") ? View.VISIBLE : View.GONE);
            settlementButton.setVisibility(hasButton(buttons, "qplQuoteGoPay") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Linear scan for a matching button code; TextUtils.equals compares null codes without
     * throwing, and an empty list gives false.
     */
    private boolean hasButton(List<ButtonModel> buttons, String buttonCode) {
        for (ButtonModel model : buttons) {
            if (TextUtils.equals(model.getCode(), buttonCode)) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // Binds all views and listeners before any data arrives; the count text starts at zero
        // items and a zero amount so the bar is not blank before the first selection.
        inquiryOrderNoText = findViewById(R.id.tv_inquiry_order_no);
        stateText = findViewById(R.id.tv_state);
        carImage = findViewById(R.id.iv_car);
        carNoText = findViewById(R.id.tv_car_no);
        vinText = findViewById(R.id.tv_vin);
        inquiryLayout = findViewById(R.id.ll_inquiry);
        carInfoText = findViewById(R.id.tv_car_info);
        mEmptyView = findViewById(R.id.empty_view);

        expandIcon = findViewById(R.id.iv_expand);
        totalPriceText = findViewById(R.id.tv_total_price);
        totalCountText = findViewById(R.id.tv_total_count);
        totalCountText.setText(getString(R.string.qpl_offer_order_product_count, String.valueOf(0), FormatUtils.formatPrice("0")));
        bottomBarLayout = findViewById(R.id.ll_bottom_bar);
        userNameText = findViewById(R.id.tv_user_name);
        inquiryTimeText = findViewById(R.id.tv_inquiry_time);
        partsInfoRecyclerView = findViewById(R.id.rvPartsInfo);

        //时间
        timeLayout = findViewById(R.id.ll_time);
        //车牌车型
        carInfoLayout = findViewById(R.id.ll_car_info);
        //全选按钮
        selectAllIcon = findViewById(R.id.iv_select_all);
        tipIcon = findViewById(R.id.iv_tip);
        selectAllIcon.setOnClickListener(this);
        tipIcon.setOnClickListener(this);

        closeOfferButton = findViewById(R.id.qrb_close_offer);
        closeOfferButton.setOnClickListener(this);

        settlementButton = findViewById(R.id.qrb_settlement);
        settlementButton.setOnClickListener(this);
        //增加客户报价单
        addCustomerQuotationButton = findViewById(R.id.qrb_add_customer_quotation);
        addCustomerQuotationButton.setOnClickListener(this);
        //增加到金属喷涂报价方案
        addToMetalSprayButton = findViewById(R.id.qrb_add_to_metal_spray);
        addToMetalSprayButton.setOnClickListener(this);
        QMUIRoundButton copyButton = findViewById(R.id.qrb_copy);
        copyButton.setOnClickListener(this);
        //展开询价单信息
        expandInquiryLayout = findViewById(R.id.ll_expand_inquiry);
        expandInquiryLayout.setOnClickListener(this);
        offerRecyclerView = findViewById(R.id.recyclerView);
        // Vertical scrolling is disabled on the supplier list's layout manager.
        offerRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is created empty here and receives the quotes from each successful load.
        offerOrderAdapter = new InquiryOfferOrderDetailAdapter(this);
        offerRecyclerView.setAdapter(offerOrderAdapter);

        offerRecyclerView.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.TOP));
        // Change animations are turned off so that notifyDataSetChanged after selection toggles
        // redraws rows without the default cross-fade.
        if (offerRecyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) offerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleView);
        // The title and the bottom bar use the same launch extras to decide the mode, so both must
        // be read from the intent first.
        boolean isOffer = fromMetalSpray || (quotationInfo != null && quotationInfo.getFromQuotation());

        titleBarViews.titleView.setText(isOffer ? "汽配龙询价详情" : "报价单详情");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.askText.setVisibility(View.VISIBLE);

        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        titleBarViews.askText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_qpl_kefu, 0, 0);
        titleBarViews.askText.setText("客服");
        // The customer service action only opens once the detail has loaded, passing the loaded
        // inquiry info; before that the click is only tracked.
        titleBarViews.askText.setOnClickListener(view -> {
            if (offerOrderDetail != null) {
                QplCustomerServiceHelper.getInstance().open(this, 1, true, offerOrderDetail.getInquiryInfo(), "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * 询问原因
     */
    private void showCancelDialog() {
        // Reasons come from a string array resource; the confirm button sends the text at the
        // index the adapter recorded.
        String[] cancelArray = getResources().getStringArray(R.array.inquiry_cancel_reason);

        // A new sheet is built on each open and stored in the field so a successful cancel can
        // dismiss it.
        bottomSheet = new QMUIBottomSheet(this);
        View layout = getLayoutInflater().inflate(R.layout.business_purchase_layout_tire_order_select_gift, null);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        TextView tvTitle = layout.findViewById(R.id.tv_title);
        tvTitle.setText("关闭询价的原因");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        InquiryReasonAdapter cancelReasonAdapter = new InquiryReasonAdapter();

        cancelReasonAdapter.setOnItemClickListener((adapter, view, position) -> selectCancelReason(cancelReasonAdapter, adapter, view, position));
        recyclerView.setAdapter(cancelReasonAdapter);
        cancelReasonAdapter.setNewData(Arrays.asList(cancelArray));

        QMUIRoundButton confirmButton = layout.findViewById(R.id.qrb_confirm);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(view -> {
            // An index of -1 means no reason has been chosen, so confirm does nothing until a row
            // is tapped.
            if (cancelReasonAdapter.getCurrentIndex() != -1) {
                cancelInquiry(cancelArray[cancelReasonAdapter.getCurrentIndex()]);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        ImageView cancelIcon = layout.findViewById(R.id.iv_cancel);
        cancelIcon.setOnClickListener(view -> {
            bottomSheet.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        bottomSheet.addContentView(layout);
        bottomSheet.show();
    }

    /**
     * Second settlement check: posts the selected quote numbers and, if an order already exists
     * for them, asks for confirmation with the server's note before settling; otherwise settles at
     * once. A null response does nothing and a failure shows the message.
     */
    public void checkQuoteHasOrder(List<String> quoteNoList, List<OfferSupplierItemModel> selectedItems) {
        JSONObject body = new JSONObject();
        body.put("quoteNos", quoteNoList);

        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.check_quote_have_order))
                .response(new THHttpPlatFormResponse<QuoteCheckModel>() {

                    @Override
                    public void success(QuoteCheckModel quoteCheckModel) {
                        if (quoteCheckModel != null) {
                            if (quoteCheckModel.isHaveOrder()) {
                                // Only the first button continues to settlement; the second has no
                                // listener and just closes the dialog.
                                showMsgDialog("提示", quoteCheckModel.getNote(), "确定下单", "再等等", (dialog, which) -> {
                                    goSettlement(selectedItems);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }, null);
                            }
                            else {
                                goSettlement(selectedItems);
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String msg) {
                        showToast(message);
                    }

                }).build().postBody(body);

    }

    /**
     * First settlement check: posts the first quote's id and trader id and the ids of all selected
     * products across suppliers, and on success always leads on to checkQuoteHasOrder, after a
     * confirmation when the result is NON_BLOCK.
     */
    public void checkQuoteSettlement(List<String> quoteNoList, List<OfferSupplierItemModel> selectedItems) {
        JSONObject body = new JSONObject();

        // Only the quote at index 0 supplies quoteId and traderId; with no quotes those keys are
        // left out of the body.
        if (offerOrderDetail.getQuotes().size() > 0) {
            body.put("quoteId", offerOrderDetail.getQuotes().get(0).getId());
            body.put("traderId", offerOrderDetail.getQuotes().get(0).getTraderId());

        }
        JSONArray quoteItemIds = new JSONArray();

        for (OfferSupplierItemModel offerSupplierItemModel : selectedItems) {
            List<OfferProductModel> selectItemList = offerSupplierItemModel.getSelectItemList();
            for (OfferProductModel offerProductModel : selectItemList) {
                quoteItemIds.add(offerProductModel.getId());

            }
        }
        body.put("quoteItemIds", quoteItemIds);

        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.qpl_quote_check))
                .response(new THHttpPlatFormResponse<InquiryQuoteCheckModel>() {
                    @Override
                    public void success(InquiryQuoteCheckModel inquiryQuoteCheckModel) {
                        if (inquiryQuoteCheckModel != null && TextUtils.equals("NON_BLOCK", inquiryQuoteCheckModel.getBlockType())) {
                            // Here the continuation is the second listener argument and the first
                            // is null, the reverse of the order used in checkQuoteHasOrder.
                            showMsgDialog("提示", inquiryQuoteCheckModel.getMessage(), "取消", "确定", null, (dialog, which) -> {
                                //下一个校验
                                checkQuoteHasOrder(quoteNoList, selectedItems);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            });
                        }
                        else {
                            // Any block type other than NON_BLOCK, or a null response, goes
                            // straight to the next check without a dialog.
                            checkQuoteHasOrder(quoteNoList, selectedItems);
                        }

                    }

                    @Override
                    public void failed(int code, String message, String msg) {
                        // Failure stops the chain; only the server message is shown and the
                        // debounce time is already recorded.
                        showToast(message);
                    }

                }).build().postBody(body);

    }
}
