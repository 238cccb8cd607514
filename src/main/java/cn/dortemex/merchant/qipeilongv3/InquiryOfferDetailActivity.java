/*
 * Shows one inquiry's supplier quotes, lets the user select quoted items, and passes the selection
 * on to one of three destinations: settlement, a customer quotation sheet or a metal-spray order,
 * depending on how the screen was launched. loadDetail fetches the detail by inquiryNo and binds
 * the inquiry, its quotes and the server-sent buttons. A QPLEventDataV3 with operation 11 makes
 * calculateTotal rebuild each supplier's selected-item list, the unit count, the goods total and
 * the freight, while operation 12 reloads the detail. Those selected-item lists are the shared
 * state that settlement, both JSON builders and the add actions read, so they are only current
 * after a recompute. Settlement runs as a chain: a legality check, then an existing-order check,
 * then the settlement page chosen by a feature switch.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.activity.QplFreightRuleListActivity;
import cn.dortemex.merchant.auto_parts_one_stop.adapter.InquiryOrderDetailPartInfoAdapter;
import cn.dortemex.merchant.auto_parts_one_stop.model.InquiryQuoteCheckModel;
import cn.dortemex.merchant.auto_parts_one_stop.model.QuotaFreightDetailListModel;
import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil;
import cn.dortemex.merchant.auto_parts_one_stop.util.QplCustomerServiceHelper;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOfferOrderDetailAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryPurchasedOrderAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryReasonAdapter;
import cn.dortemex.merchant.qipeilongv3.model.ButtonModel;
import cn.dortemex.merchant.qipeilongv3.model.InquiryDetailModel;
import cn.dortemex.merchant.qipeilongv3.model.OfferOrderDetailModel;
import cn.dortemex.merchant.qipeilongv3.model.OfferProductModel;
import cn.dortemex.merchant.qipeilongv3.model.OfferSupplierItemModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLEventDataV3;
import cn.dortemex.merchant.qipeilongv3.model.QuoteCheckModel;
import cn.dortemex.merchant.quotationv2.OfferHelper;
import cn.dortemex.merchant.quotationv2.model.QplQuotationInfoModel;
import cn.dortemex.merchant.shoppingcart.PurchaseOrderSettlementFromQuoteActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;
import com.dortemex.android.platform.PlatformCallback;
import com.dortemex.android.platform.PlatformRequest;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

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

/**
 * The screen mode is fixed at creation by the extras. orderMetalSpray takes priority over
 * quotationInfo.getFromQuotation(), and with neither set the screen works as a plain offer detail
 * whose buttons come from the server.
 */
public class InquiryOfferDetailActivity extends BaseV2Activity implements View.OnClickListener {
    /**
     * Numeric enquiry id held as a string. It is set only by a successful loadDetail and is sent
     * by cancelInquiry.
     */
    private String enquiryId;
    private ImageView logoImage, freightRuleIcon, expandIcon, selectAllIcon;
    private TextView enquiryNoText, minutesAgoText, carNoText, vinCodeText, carTypeText, totalPriceText, totalCountText,
            descriptionText, userNameText, enquiryTimeText;
    private LinearLayout timeLayout, carInfoLayout, inquiryLayout, expandInquiryLayout;;
    private RecyclerView partInfoRecyclerView, offerRecyclerView;
    private InquiryOfferOrderDetailAdapter offerAdapter;
    private QMUIRoundButton closeOfferButton, settlementButton, addCustomerQuotationButton, addToMetalSprayButton;
    private RelativeLayout bottomBarLayout;
    /**
     * Whether the inquiry section is shown; the expand row flips it.
     */
    private boolean expanded = false;
    /**
     * Time in milliseconds of the last accepted settlement click, used for a 2000 ms repeat guard.
     */
    private long lastSettlementClickTime = 0;
    /**
     * Mirrors the select-all icon; calculateTotal overwrites it after each recompute.
     */
    private boolean allSelected;//全选
    /**
     * Public so that the generated injector can assign it from the "inquiryNo" extra.
     */
    public String inquiryNo;
    /**
     * Sum of quantity times sell price over the selected items, freight excluded. Each
     * operation-11 recompute rebuilds it from zero.
     */
    private double selectedTotal;//选中的总价
    /**
     * Counts item quantities, not lines: two selected lines with quantities 2 and 3 give 5.
     */
    private int selectedCount;//选中的数量
    /**
     * Null until the first successful load; the customer-service button does nothing while it is
     * null.
     */
    private OfferOrderDetailModel orderDetail;//订单详情
    private InquiryDetailModel inquiryDetail;//询价详情
    /**
     * Freight result for the current selection. calculateTotal fills it asynchronously, and the
     * freight-rule icon opens it.
     */
    private QuotaFreightDetailListModel freightDetail;
    /**
     * Kept so that the cancel success callback and the close icon can dismiss the sheet.
     */
    private QMUIBottomSheet cancelReasonSheet;
    private QplQuotationInfoModel quotationInfo;
    /**
     * Looked up from the service manager on the first quotation action and reused after that.
     */
    private IQuotationDispatch quotationDispatch;
    /**
     * When true, the only action offered is adding to the metal-spray order identified by
     * orderMetalSprayId.
     */
    private boolean orderMetalSpray = false;
    private String orderMetalSprayId = null;
    /**
     * Passed on to purchased-order detail, and supplies tid and car id when products are added to
     * an existing quotation sheet.
     */
    private CarBrandModel carBrandModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_offer_detail);
        EventBus.getDefault().register(this);
        // Injection must run before the check below, which reads the inquiryNo it sets.
        RouterHelper.inject(this);
        // If injection left inquiryNo empty, the extra is read directly.
        if (ObjectUtil.checkNull(inquiryNo)) {
            inquiryNo = getIntent().getStringExtra("inquiryNo");
        }
        // Extras are read before initTitleBar because the title, and later the buttons, depend on
        // orderMetalSpray and quotationInfo.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            quotationInfo = bundle.getParcelable("quotationInfo");
            orderMetalSpray = bundle.getBoolean("orderMetalSpray", false);
            orderMetalSprayId = bundle.getString("orderMetalSprayId", null);
            carBrandModel = (CarBrandModel)bundle.getSerializable("carBrandModels");
        }
        initTitleBar();
        // Views must exist before loadDetail, whose callbacks write to them.
        initViews();
        loadDetail();
    }

    private void initTitleBar() {
        View titleBarRight = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
        TitleBarHolder titleBar = new TitleBarHolder(titleBarRight);
        // Metal-spray mode or quotation mode selects the first title; otherwise the second is
        // used.
        boolean isQuotation = orderMetalSpray || (quotationInfo != null && quotationInfo.getFromQuotation());
        titleBar.titleText.setText(isQuotation ? "汽配龙询价详情" : "报价单详情");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.rightText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_qpl_kefu, 0, 0);
        titleBar.rightText.setText("客服");
        // Customer service opens only once orderDetail has loaded, and it is passed the loaded
        // inquiry info.
        titleBar.rightText.setOnClickListener(v -> {
            if (orderDetail != null) {
                QplCustomerServiceHelper.getInstance().open(this, 1, true, orderDetail.getInquiryInfo(), "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void initViews() {
        enquiryNoText = (TextView)findViewById(R.id.tv_enquiry_no);
        minutesAgoText = (TextView)findViewById(R.id.tv_minutes_ago);
        logoImage = (ImageView)findViewById(R.id.iv_logo);
        carNoText = (TextView)findViewById(R.id.tv_car_no);
        vinCodeText = (TextView)findViewById(R.id.tv_vin_code);
        inquiryLayout = (LinearLayout)findViewById(R.id.ll_inquiry);
        carTypeText = (TextView)findViewById(R.id.tv_car_type);
        mEmptyView = (QMUIEmptyView)findViewById(R.id.empty_view);
        expandIcon = (ImageView)findViewById(R.id.iv_expand);
        totalPriceText = (TextView)findViewById(R.id.tv_total_price);
        totalCountText = (TextView)findViewById(R.id.tv_total_count);
        // Starts at zero units and a formatted zero freight until the first recompute replaces it.
        totalCountText.setText(
            getString(R.string.qpl_offer_order_product_count, String.valueOf(0), CommonUtils2.formatPrice("0")));
        bottomBarLayout = (RelativeLayout)findViewById(R.id.ll_bottom_bar);
        descriptionText = (TextView)findViewById(R.id.tv_description);
        userNameText = (TextView)findViewById(R.id.tv_user_name);
        enquiryTimeText = (TextView)findViewById(R.id.tv_enquiry_time);
        partInfoRecyclerView = (RecyclerView)findViewById(R.id.rv_part_info);
        timeLayout = (LinearLayout)findViewById(R.id.ll_time);
        carInfoLayout = (LinearLayout)findViewById(com.dortemex.android.business.checkcar.R.id.ll_car_info);
        selectAllIcon = (ImageView)findViewById(R.id.iv_select_all);
        freightRuleIcon = (ImageView)findViewById(R.id.iv_freight_rule);
        selectAllIcon.setOnClickListener(this);
        freightRuleIcon.setOnClickListener(this);
        closeOfferButton = (QMUIRoundButton)findViewById(R.id.qrb_close_offer);
        closeOfferButton.setOnClickListener(this);
        settlementButton = (QMUIRoundButton)findViewById(R.id.qrb_settlement);
        settlementButton.setOnClickListener(this);
        addCustomerQuotationButton = (QMUIRoundButton)findViewById(R.id.qrb_add_customer_quotation);
        addCustomerQuotationButton.setOnClickListener(this);
        addToMetalSprayButton = (QMUIRoundButton)findViewById(R.id.qrb_add_to_metal_spray);
        addToMetalSprayButton.setOnClickListener(this);
        QMUIRoundButton copyBtn = (QMUIRoundButton)findViewById(R.id.qrb_copy);
        copyBtn.setOnClickListener(this);
        expandInquiryLayout = (LinearLayout)findViewById(R.id.ll_expand_inquiry);
        expandInquiryLayout.setOnClickListener(this);
        offerRecyclerView = (RecyclerView)findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        // Vertical scrolling is turned off for the offer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        offerRecyclerView.setLayoutManager(linearLayoutManager);
        // This adapter holds the supplier list that selection, totals, settlement and both JSON
        // builders read.
        offerAdapter = new InquiryOfferOrderDetailAdapter(this);
        offerRecyclerView.setAdapter(offerAdapter);
        offerRecyclerView.addItemDecoration(new SpaceDecoration(8, Decoration.TOP));
        // Turning off change animations makes rows redraw in place on a notify instead of
        // cross-fading. The cast relies on the animator being a SimpleItemAnimator.
        if (offerRecyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) offerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void bindInquiryDetail(final InquiryDetailModel inquiryDetail) {
        // Car info is hidden when the car type is empty.
        if (ObjectUtil.checkNull(inquiryDetail.getCarType())) {
            carInfoLayout.setVisibility(View.GONE);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(logoImage, inquiryDetail.getLogoUrl());//logo
        vinCodeText.setText(inquiryDetail.getVinCode());//车架号
        carNoText.setText(inquiryDetail.getCarNo());//车牌
        carTypeText.setText(inquiryDetail.getCarType());//车型名称
        // The bottom action bar is hidden only when the enquiry status equals 2; any other value
        // shows it.
        bottomBarLayout.setVisibility(inquiryDetail.getEnquiryStatus() != 2 ? View.VISIBLE : View.GONE);
        // A fresh part-info adapter is created and attached on every bind, replacing any earlier
        // one when the detail reloads.
        final InquiryOrderDetailPartInfoAdapter partInfoAdapter = new InquiryOrderDetailPartInfoAdapter(this);
        //零件信息
        partInfoRecyclerView.setVisibility(View.VISIBLE);
        partInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        partInfoRecyclerView.setAdapter(partInfoAdapter);
        partInfoAdapter.setNewData(inquiryDetail.getGoodsItemList());
        userNameText.setText(inquiryDetail.getUserName());//联系人
        enquiryTimeText.setText(inquiryDetail.getEnquiryTime());//提交时间
        bindPurIds(inquiryDetail.getPurIds());
    }

    /**
     * The purchased-order section is shown only when ObjectUtil.checkNotNull accepts purIds, and
     * the list is built only in that case.
     */
    private void bindPurIds(List<String> purIds) {
        LinearLayout linearLayout = findViewById(R.id.ll_purIds);
        linearLayout.setVisibility(ObjectUtil.checkNotNull(purIds) ? View.VISIBLE : View.GONE);
        if (ObjectUtil.checkNotNull(purIds)) {
            RecyclerView rv_pur_no = findViewById(R.id.rv_pur_no);
            // Three-column grid with vertical scrolling turned off.
            rv_pur_no.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            InquiryPurchasedOrderAdapter purchasedOrderAdapter = new InquiryPurchasedOrderAdapter();
            rv_pur_no.setAdapter(purchasedOrderAdapter);
            purchasedOrderAdapter.setOnItemClickListener(
                (adapter, view, position) -> onPurchasedOrderClick(purchasedOrderAdapter, adapter, view, position));
            purchasedOrderAdapter.setNewData(purIds);
        }
    }

    private void onPurchasedOrderClick(InquiryPurchasedOrderAdapter purchasedOrderAdapter, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PurchaseOrderDetailActivity.class);
        // Each purchased-order id must be a decimal int string, because it is parsed with
        // Integer.parseInt and sent as the int extra purId.
        intent.putExtra("purId", Integer.parseInt(purchasedOrderAdapter.getData().get(position)));
        intent.putExtra("carBrandModels", carBrandModel);
        startActivity(intent);
        openTransparent();
    }

    private void loadDetail() {
        // Uses the page's own loading view, since loading(false) turns off the request's built-in
        // indicator.
        showLoadingView();
        Map<String, String> paramsMap = new HashMap<>(10);
        paramsMap.put("enquiryNo", inquiryNo);
        PlatformRequest.builder(this,
            DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Quotes_Detail))
            .loading(false).response(new PlatformCallback<OfferOrderDetailModel>() {
                @Override
                public void success(OfferOrderDetailModel resultModel) {
                    finishLoadView();
                    // Replacing the adapter data with freshly loaded quotes drops any selection
                    // that was held in the old item objects.
                    orderDetail = resultModel;
                    if (orderDetail != null) {
                        inquiryDetail = orderDetail.getInquiryInfo();
                        // getInquiryInfo() is read here without a null check, so a loaded detail
                        // must always carry inquiry info.
                        enquiryId = String.valueOf(orderDetail.getInquiryInfo().getEnquiryId());
                        enquiryNoText.setText(orderDetail.getInquiryInfo().getEnquiryNo());
                        offerAdapter.setNewData(orderDetail.getQuotes());
                        bindInquiryDetail(orderDetail.getInquiryInfo());
                        OfferOrderDetailModel.ExtendInfoModel extendInfoModel = orderDetail.getExtendInfo();
                        // Shows empty text when extendInfo is absent.
                        String minuteAgo = (extendInfoModel != null) ? extendInfoModel.getMinutesAgoInfo() : "";
                        minutesAgoText.setText(minuteAgo);
                        updateButtons(orderDetail.getButtons());
                    }
                }

                @Override
                public void failed(int code, String desc, String extraInfo) {
                    // On failure, an error view appears whose retry link calls loadDetail again.
                    failedLoadView("获取报价单详情失败", desc, "点击重试", view -> {
                        loadDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                }
            }).build().get(paramsMap);
    }

    private void updateButtons(List<ButtonModel> buttons) {
        // Metal-spray mode shows only the add-to-metal-spray button, and quotation mode shows only
        // add-to-customer-quotation. The server's button list is consulted only in the plain mode.
        if (orderMetalSpray) {
            addToMetalSprayButton.setVisibility(View.VISIBLE);
            addCustomerQuotationButton.setVisibility(View.GONE);
            closeOfferButton.setVisibility(View.GONE);
            settlementButton.setVisibility(View.GONE);
        } else if (quotationInfo != null && quotationInfo.getFromQuotation()) {
            addToMetalSprayButton.setVisibility(View.GONE);
            addCustomerQuotationButton.setVisibility(View.VISIBLE);
            closeOfferButton.setVisibility(View.GONE);
            settlementButton.setVisibility(View.GONE);
        } else {
            addToMetalSprayButton.setVisibility(View.GONE);
            addCustomerQuotationButton.setVisibility(View.GONE);
            // The close button and the pay button each appear only when the server sent a button
            // with that exact code.
            boolean closeOfferVisible = hasButton(buttons, "qplQuoteCloseEnquiry");
            closeOfferButton.setVisibility(closeOfferVisible ? View.VISIBLE : View.GONE);
            boolean goPayVisible = hasButton(buttons, "qplQuoteGoPay");
            settlementButton.setVisibility(goPayVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 判断是否有该按钮
     *
     * @param buttons
     */
    private boolean hasButton(List<ButtonModel> buttons, String buttonVal) {
        // Linear scan that stops at the first matching code; an empty list gives false.
        boolean hasButton = false;
        for (ButtonModel button : buttons) {
            if (TextUtils.equals(button.getCode(), buttonVal)) {
                hasButton = true;
                break;
            }
        }
        return hasButton;
    }

    public void cancelInquiry(String reason) {
        // The chosen reason is tracked before the request is sent, so it is recorded even if the
        // request fails.
        onClickTrack("close_alert_click", "报价详情 - 关闭弹框 - 确定 - " + reason);
        JSONObject params = new JSONObject();
        // enquiryId comes from the last successful loadDetail.
        params.put("enquiryId", enquiryId);
        params.put("closedReason", reason);
        doPostJsonRequest(
            DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Cancel_Inquiry), "postData",
            params, true, false, new DownloadCallback() {
                @Override
                public void success(NetResponse netResponse) {
                    // On success, the reason sheet is closed and the screen finishes.
                    showToast("取消成功");
                    if (cancelReasonSheet != null) {
                        cancelReasonSheet.dismiss();
                    }
                    finishTransparent();
                }

                @Override
                public void failed(int code, String reason) {
                    showToast(reason);
                }
            });
    }

    /**
     * 获取合法性
     */
    public void checkQuoteSettlement(List<String> quoteNos, List<OfferSupplierItemModel> selectedSupplier) {
        JSONObject params = new JSONObject();
        // Only the first quote's id and trader id are sent; when there are no quotes, both keys
        // are left out.
        if (orderDetail.getQuotes().size() > 0) {
            params.put("quoteId", orderDetail.getQuotes().get(0).getId());
            params.put("traderId", orderDetail.getQuotes().get(0).getTraderId());
        }
        // Collects quote item ids from every selected supplier's selectItemList, which
        // calculateTotal filled.
        JSONArray skuIds = new JSONArray();
        for (OfferSupplierItemModel item : selectedSupplier) {
            List<OfferProductModel> OfferProductModels = item.getSelectItemList();
            for (OfferProductModel OfferProductModel : OfferProductModels) {
                skuIds.add(OfferProductModel.getId());
            }
        }
        params.put("quoteItemIds", skuIds);
        doPostJsonRequestV2(
            DebugConfig.getShopGateWayHost() + getResources().getString(R.string.qpl_quote_check), params, true,
            false, new DownloadCallback() {
                @Override
                public void success(NetResponse netResponse) {
                    InquiryQuoteCheckModel inquiryQuoteCheckModel =
                        JSONObject.parseObject(netResponse.getStringValue(), InquiryQuoteCheckModel.class);
                    // A NON_BLOCK result asks for confirmation first. Any other block type, or a
                    // body that parses to null, continues straight to the existing-order check.
                    if (inquiryQuoteCheckModel != null
                        && TextUtils.equals("NON_BLOCK", inquiryQuoteCheckModel.getBlockType())) {
                        // Only one dialog button is given a listener, and that listener continues
                        // the chain; the other slot is given null.
                        showMsgDialog("提示", inquiryQuoteCheckModel.getMessage(), "取消", "确定", null,
                            (dialog, which) -> onNonBlockConfirm(quoteNos, selectedSupplier, dialog, which));
                    } else {
                        checkQuoteHasOrder(quoteNos, selectedSupplier);
                    }
                }

                // Ignores the dialog arguments and moves on to the existing-order check.
                private void onNonBlockConfirm(List<String> quoteNos, List<OfferSupplierItemModel> selectedSupplier,
                    DialogInterface dialog, int which) {
                    checkQuoteHasOrder(quoteNos, selectedSupplier);
                }

                @Override
                public void failed(int code, String reason) {
                    showToast(reason);
                }
            });
    }

    /**
     * 查询已购订单接口
     *
     * @param quoteNos
     */
    public void checkQuoteHasOrder(List<String> quoteNos, List<OfferSupplierItemModel> selectedSupplier) {
        JSONObject params = new JSONObject();
        // quoteNos holds one quote number for each supplier that has a selection, in adapter
        // order.
        params.put("quoteNos", quoteNos);
        doPostJsonRequestV2(
            DebugConfig.getShopGateWayHost() + getResources().getString(R.string.check_quote_have_order), params, true,
            false, new DownloadCallback() {
                @Override
                public void success(NetResponse netResponse) {
                    QuoteCheckModel quoteCheckModel =
                        JSONObject.parseObject(netResponse.getStringValue(), QuoteCheckModel.class);
                    // If the server reports that an order already exists for these quotes,
                    // settlement continues only through the dialog button that has the listener;
                    // otherwise it proceeds straight away.
                    if (quoteCheckModel.isHaveOrder()) {
                        showMsgDialog("提示", quoteCheckModel.getNote(), "确定下单", "再等等",
                            (dialog, which) -> onHasOrderConfirm(selectedSupplier, dialog, which), null);
                    } else {
                        goSettlement(selectedSupplier);
                    }
                }

                private void onHasOrderConfirm(List<OfferSupplierItemModel> selectedSupplier, DialogInterface dialog,
                    int which) {
                    goSettlement(selectedSupplier);
                }

                @Override
                public void failed(int code, String reason) {
                    showToast(reason);
                }
            });
    }

    private JSONObject buildPriceItemsJson() {
        JSONObject requestJson = new JSONObject();
        JSONArray datas = new JSONArray();
        // Only items in each supplier's selectItemList are sent, so calculateTotal must have run
        // for the current selection.
        for (OfferSupplierItemModel supplierItemModel : offerAdapter.getData()) {
            if (supplierItemModel.getSelectItemList() != null && supplierItemModel.getSelectItemList().size() > 0) {
                for (OfferProductModel offerProduct : supplierItemModel.getSelectItemList()) {
                    JSONObject extendJson = new JSONObject();
                    // referencePrice is the sell price times 100, as a long. Going through
                    // Double.toString keeps 12.34 as 12.34 rather than its binary approximation,
                    // so 12.34 × 100 gives 1234.00 and longValue gives 1234. Any fraction beyond
                    // two decimal places is truncated, not rounded.
                    extendJson.put("referencePrice",
                        new BigDecimal(Double.toString(offerProduct.getItemSellPrice()))
                            .multiply(new BigDecimal(Double.toString(100))).longValue());
                    JSONObject item = new JSONObject();
                    item.put("skuName", offerProduct.getItemName());
                    item.put("skuNum", offerProduct.getItemNum());
                    item.put("skuId", offerProduct.getPid());
                    item.put("extend", extendJson);
                    item.put("source", "inquiry");
                    datas.add(item);
                }
            }
        }
        requestJson.put("items", datas);
        return requestJson;
    }

    private JSONObject buildOfferSheetProductsJson() {
        JSONObject requestJson = new JSONObject();
        JSONArray products = new JSONArray();
        for (OfferSupplierItemModel supplierItemModel : offerAdapter.getData()) {
            if (supplierItemModel.getSelectItemList() != null && supplierItemModel.getSelectItemList().size() > 0) {
                for (OfferProductModel offerProduct : supplierItemModel.getSelectItemList()) {
                    JSONObject item = new JSONObject();
                    item.put("categoryId", offerProduct.getCategoryNode());
                    item.put("categoryName", offerProduct.getCategoryName());
                    // Unlike the metal-spray JSON, the price here is sent as the raw double,
                    // unscaled.
                    item.put("price", offerProduct.getItemSellPrice());
                    item.put("productName", offerProduct.getItemName());
                    item.put("num", offerProduct.getItemNum());
                    item.put("pid", offerProduct.getPid());
                    // Each product is linked back to its source by its quote item id and by
                    // inquiryNo.
                    item.put("sourceItemRelationId", offerProduct.getId());
                    item.put("sourceRelationId", inquiryNo);
                    products.add(item);
                }
            }
        }
        requestJson.put("offerSheetProducts", products);
        return requestJson;
    }

    /**
     * 前往结算
     */
    private void goSettlement(List<OfferSupplierItemModel> selectedSupplier) {
        onClickTrack("handle_quote_click", "报价详情 - 去结算");
        //查询结算功能开关
        FunctionStateManager.getInstance().queryFunctionState("function_qpl_purchase_settlement_v2", new FunctionStateManager.StateCallback() {
            @Override
            public void onFinished(boolean isFunctionEnable) {
                if (isFunctionEnable) {
                    FreightRuleDialogUtil.getInstance().goPurchaseSettlementH5Page(InquiryOfferDetailActivity.this,
                        "quote", FreightRuleDialogUtil.getInstance().getOfferProducts(selectedSupplier), null);

                } else {
                    PurchaseOrderSettlementFromQuoteActivity
                        .startActivity(InquiryOfferDetailActivity.this, inquiryDetail, selectedSupplier, null);

                }

            }
        });

    }

    /**
     * 展示取消原因弹框
     */
    private void showCancelReasonDialog() {
        // Reasons come from a string array resource, and the chosen index maps straight back into
        // this array on confirm.
        final String[] reasons = getResources().getStringArray(R.array.inquiry_cancel_reason);
        // A new sheet replaces the field on every open, so later dismiss calls target the latest
        // sheet.
        cancelReasonSheet = new QMUIBottomSheet(this);
        View tireGiftView = getLayoutInflater().inflate(R.layout.layout_tire_order_select_gift, null);
        RecyclerView recyclerView = tireGiftView.findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        ((TextView)tireGiftView.findViewById(R.id.tv_title)).setText("关闭询价的原因");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final InquiryReasonAdapter cancelInquiryReasonAdapter = new InquiryReasonAdapter();
        // Item clicks only move the highlighted index; nothing is sent until the confirm button is
        // pressed.
        cancelInquiryReasonAdapter.setOnItemClickListener(InquiryOfferDetailActivity::onReasonItemClick);
        recyclerView.setAdapter(cancelInquiryReasonAdapter);
        List<String> reasonList = Arrays.asList(reasons);
        cancelInquiryReasonAdapter.setNewData(reasonList);
        QMUIRoundButton qrb_confirm = tireGiftView.findViewById(com.example.lib_dialog.R.id.qrb_confirm);
        qrb_confirm.setText("确定");
        qrb_confirm.setOnClickListener(v -> onConfirmCancelReason(cancelInquiryReasonAdapter, reasons, v));
        tireGiftView.findViewById(R.id.iv_cancel).setOnClickListener(this::onCancelDialogClick);
        cancelReasonSheet.setContentView(tireGiftView);
        cancelReasonSheet.show();
    }

    /**
     * Static because it needs only the adapter. It sets the current index and redraws every row,
     * so the previous highlight clears.
     */
    private static void onReasonItemClick(BaseQuickAdapter adapter, View view, int position) {
        InquiryReasonAdapter adapter1 = (InquiryReasonAdapter)adapter;
        adapter1.setCurrentIndex(position);
        adapter1.notifyDataSetChanged();
    }

    private void onConfirmCancelReason(InquiryReasonAdapter cancelInquiryReasonAdapter, String[] reasons, View v) {
        // Confirm sends the reason only when the current index is not -1.
        if (cancelInquiryReasonAdapter.getCurrentIndex() != -1) {
            cancelInquiry(reasons[cancelInquiryReasonAdapter.getCurrentIndex()]);
        }
    }

    private void onCancelDialogClick(View v) {
        // The close icon dismisses the sheet without sending anything.
        cancelReasonSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 更新全选状态
     */
    private void updateSelectAll() {
        // Applies allSelected to every item of each supplier that is neither null nor invalid;
        // invalid suppliers keep their items' state.
        selectAllIcon.setImageResource(allSelected ? R.drawable.icon_selected : R.drawable.icon_unselect);
        for (OfferSupplierItemModel offerSupplierItemModel : offerAdapter.getData()) {
            if (offerSupplierItemModel != null && !offerSupplierItemModel.isInvalid()) {
                for (OfferProductModel product : offerSupplierItemModel.getQuoteItemList()) {
                    product.setSelect(allSelected);
                }
            }
        }
        // Calls calculateTotal directly with operation 11 instead of posting on EventBus, so the
        // totals are rebuilt before the redraw below. That call also resets allSelected: for
        // example, with only invalid suppliers, it returns to false right after being toggled on.
        QPLEventDataV3 inquiryQplEvent1 = new QPLEventDataV3(11);
        calculateTotal(inquiryQplEvent1);
        offerAdapter.notifyDataSetChanged();
    }

    private void copyToClipboard(String textToCopy) {
        try {
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", textToCopy);
            clipboard.setPrimaryClip(clip);
            showToast("复制单号成功");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for posted events, and is also called directly by updateSelectAll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calculateTotal(QPLEventDataV3 inquiryQplEvent1) {
        if (inquiryQplEvent1 != null) {
            int opertate = inquiryQplEvent1.getOperation();
            if (opertate == 11) {
                selectedTotal = 0d;
                selectedCount = 0;
                List<OfferProductModel> selectItemsTotal = new ArrayList();
                boolean hasValidSupplier = false;
                boolean allValidSelected = true;
                for (OfferSupplierItemModel offerSupplierItemModel : offerAdapter.getData()) {
                    // Each supplier's selectItemList is replaced by a fresh list on every pass, so
                    // it holds exactly the items currently flagged.
                    offerSupplierItemModel.setSelectItemList(new ArrayList<>());
                    int currentCount = 0;
                    for (int i = 0; i < offerSupplierItemModel.getQuoteItemList().size(); i++) {
                        if (offerSupplierItemModel.getQuoteItemList().get(i).isSelect()) {
                            currentCount++;
                            selectItemsTotal.add(offerSupplierItemModel.getQuoteItemList().get(i));
                            offerSupplierItemModel.getSelectItemList().add(offerSupplierItemModel.getQuoteItemList().get(i));
                            // For example, selected lines of 2 × 15.5 and 1 × 10.0 give
                            // selectedCount 3 and selectedTotal 41.0, while currentCount counts
                            // lines and is 2.
                            selectedCount += offerSupplierItemModel.getQuoteItemList().get(i).getItemNum();
                            selectedTotal += offerSupplierItemModel.getQuoteItemList().get(i).getItemNum() *
                                offerSupplierItemModel.getQuoteItemList().get(i).getItemSellPrice();
                        }
                    }
                    // allSelected holds only when every valid supplier has all of its lines
                    // selected. Invalid suppliers are skipped, and with no valid supplier it is
                    // false.
                    if (!offerSupplierItemModel.isInvalid()) {
                        hasValidSupplier = true;
                        if (currentCount != offerSupplierItemModel.getQuoteItemList().size()) {
                            allValidSelected = false;
                        }
                    }
                }
                allSelected = hasValidSupplier && allValidSelected;
                selectAllIcon
                    .setImageResource(allSelected ? R.drawable.icon_selected : R.drawable.icon_unselect);
                // Freight is fetched asynchronously for the selected items of all suppliers, so
                // both total texts change only when this callback arrives.
                FreightRuleDialogUtil.getInstance().getQuotaFreightInfo(this, selectItemsTotal, quotaFreightDetailListModel -> {
                    freightDetail = quotaFreightDetailListModel;
                    freightRuleIcon.setVisibility(freightDetail.getDisplay() ? View.VISIBLE : View.GONE);
                    if (ObjectUtil.checkNotNull(freightDetail.getDeliveryOriginAmount())) {
                        // For example, a selectedTotal of 41.0 with deliveryOriginAmount 8 shows
                        // 49.0; without an amount, only the goods total is shown.
                        totalPriceText.setText(
                            CommonUtils2.formatPrice(selectedTotal + freightDetail.getDeliveryOriginAmount().doubleValue()));
                    } else {
                        totalPriceText.setText(CommonUtils2.formatPrice(selectedTotal));
                    }
                    totalCountText.setText(getString(R.string.qpl_offer_order_product_count, String.valueOf(selectedCount),
                        CommonUtils2.formatPrice(freightDetail.getDeliveryOriginAmount())));
                    // Returns null as the Kotlin Unit result.
                    return null;
                });
            } else if (opertate == 12) {
                for (OfferSupplierItemModel offerSupplierItemModel : offerAdapter.getData()) {
                    if (offerSupplierItemModel.isInvalid()) {
                        break;
                    }
                }
                // Operation 12 reloads the whole detail, which replaces the adapter data and its
                // selection.
                loadDetail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (offerAdapter != null) {
            // Lets the offer adapter release its resources before the screen goes away.
            offerAdapter.clean();
        }
        // Unregisters so that no further events reach this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrb_close_offer:
                onClickTrack("handle_quote_click", "报价详情 - 关闭询价");
                showCancelReasonDialog();
                break;
            case R.id.qrb_add_customer_quotation:
                // Both add actions and settlement require at least one selected unit, as counted
                // by selectedCount from the last recompute.
                if (selectedCount == 0) {
                    showToast("请选择报价商品");
                } else if (quotationInfo.getOfferId() == 0) {
                    // The service is fetched once and cached; if the lookup returns null, the
                    // click does nothing.
                    if (quotationDispatch == null) {
                        quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    }
                    if (quotationDispatch != null) {
                        quotationDispatch
                            .createOfferSheet(this, quotationDispatch.getOfferSheetQuotationSourceType(),
                                JSON.toJSONString(quotationInfo), JSON.toJSONString(buildOfferSheetProductsJson()),
                                (quotationId) -> {
                                    RouterNavigation navigation =
                                        new RouterNavigation(mContext, "/quotation/quotationDetailTransit");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("offerSheetId", quotationId);
                                    navigation.setBundle(bundle);
                                    navigation.openRouter();
                                    finishTransparent();
                                });
                    }
                } else {
                    if (quotationDispatch == null) {
                        quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    }
                    if (quotationDispatch != null) {
                        String tid = null, vehicleVolume = null;
                        // tid and car id stay null when no car brand was passed in.
                        if (carBrandModel != null) {
                            tid = carBrandModel.getTID();
                            vehicleVolume = carBrandModel.getCarId();
                        }
                        quotationDispatch
                            .addOfferProduct(this, quotationDispatch.getOfferSheetQuotationSourceType(),
                                quotationInfo.getOfferId(), JSON.toJSONString(buildOfferSheetProductsJson()), tid, vehicleVolume,
                                () -> refreshOfferSheet());
                    }
                }
                break;
            case R.id.qrb_add_to_metal_spray:
                if (selectedCount == 0) {
                    showToast("请选择报价商品");
                } else {
                    // Adds the selected items, priced as sell price times 100, to the metal-spray
                    // order; the completion callback does nothing.
                    OfferHelper.instance.addOfferProduct(this, "inquiry", orderMetalSprayId, buildPriceItemsJson(),
                        () -> emptyCallback());
                }
                break;
            case R.id.iv_select_all:
                // Flips the flag before updateSelectAll applies it to the items.
                allSelected = !allSelected;
                updateSelectAll();
                break;
            case R.id.iv_freight_rule:
                // The freight rules open only after a freight result has arrived.
                if (freightDetail != null) {
                    QplFreightRuleListActivity.startActivity(this, freightDetail);
                }
                break;
            case R.id.ll_expand_inquiry:
                // Toggles the inquiry section and swaps the arrow icon to match.
                if (expanded) {
                    expanded = false;
                    inquiryLayout.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.down_arrow);
                } else {
                    expanded = true;
                    inquiryLayout.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.arrow_up_press_blue);
                }
                break;
            case R.id.qrb_copy:
                copyToClipboard(inquiryNo);
                break;
            case R.id.qrb_settlement:
                if (selectedCount == 0) {
                    showToast("请选择报价商品");
                } else {
                    long now = System.currentTimeMillis();
                    // Clicks within 2000 ms of the last accepted one are only logged. For example,
                    // clicks at t, t+1500 and t+2100 ms are accepted at t and at t+2100, since a
                    // rejected click does not reset the time.
                    if (now - lastSettlementClickTime < 2000) {
                        AppLog.d("多次点击");
                    } else {
                        lastSettlementClickTime = now;
                        List<OfferSupplierItemModel> selectItems =
                            new ArrayList<OfferSupplierItemModel>();
                        List<String> quoteNos = new ArrayList<>();
                        // Gathers the suppliers whose selectItemList, filled by calculateTotal, is
                        // non-empty, together with each one's quote number in the same order.
                        for (int i = 0; i < offerAdapter.getData().size(); i++) {
                            if (offerAdapter.getData().get(i).getSelectItemList() != null &&
                                offerAdapter.getData().get(i).getSelectItemList().size() > 0) {
                                selectItems.add(offerAdapter.getData().get(i));
                                quoteNos.add(offerAdapter.getData().get(i).getQuoteNo());
                            }
                        }
                        checkQuoteSettlement(quoteNos, selectItems);
                    }
                }
                break;
        }
        // Tracking runs for every click, including clicks rejected above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getTrackUrl() {
        // Path reported to the base activity as this page's track URL.
        return "/qpl/enquiry/detail";
    }

    /**
     * Asks the quotation module to refresh its offer sheet detail after products are added; it is
     * skipped when no service was found.
     */
    private void refreshOfferSheet() {
        if (quotationDispatch != null) {
            quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
        }
    }

    /**
     * No-op completion that returns null for the Kotlin Unit result type.
     */
    private static Unit emptyCallback() {
        return null;
    }
}
