/*
 * Shows search results for either purchase orders or inquiries, and the isPurchase flag picks
 * which one. Entering text in the search box calls onRetryRequest, which resets to page 1, and
 * getOrderList then sends the purchase or the inquiry request. Each success appends rows to the
 * shared baseQuickAdapter, and scrolling reaches loadNextPage for the next page. Action buttons on
 * purchase rows arrive in operationListener as a button code and a row position; from there the
 * screen builds offer-sheet or metal-spray JSON, opens web pages or the payment dialog, or starts
 * other screens. Extras read in onCreate shape both the requests and the screens opened from a
 * row, and needRefresh decides whether onResume reloads page 1.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.purchase.PurchaseDetailActions;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.MergeOrderPayDialog;
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity;
import com.dortemex.android.business.purchase.inquiry.InquiryOrderDetailActivityV4;
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryOrderListAdapter;
import com.dortemex.android.business.purchase.inquiry.model.InquiryListModel;
import com.dortemex.android.business.purchase.inquiry.model.QuotationInquiryRespModel;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.QuotationPurchaseListActivity;
import com.dortemex.android.business.purchase.purchase.adapter.PurchaseOrderListAdapter;
import com.dortemex.android.business.purchase.purchase.model.PurchaseListModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseListRowsModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseProductModel;
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.MetalSprayOfferHelper;
import com.dortemex.android.business.purchase.util.PurchaseImHelper;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import event.StatusMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.elrodex.JsonCallback;

import org.greenrobot.eventbus.EventBus;

import com.dortemex.android.business.purchase.listener.OperationClickListener;

/**
 * 询价单/采购单搜索结果页面
 */
@Route(path = "/qpl/enquiry/search")
public class InquiryPurchaseSearchActivity extends BaseQPLActivity {

    /**
     * Filled by RouterHelper.inject in onCreate. It is overwritten by each non-empty search and
     * sent as the keyword in both list requests.
     */
    @Autowired(name = "searchValue")
    String searchValue;
    /**
     * The search box is assigned in initTitleBar, so initView, which writes into it, must run
     * after initTitleBar.
     */
    private ClearEditText searchEdit;
    /**
     * Only one of the two adapters is created, depending on isPurchase, and the other stays null
     * for the life of the screen.
     */
    PurchaseOrderListAdapter purchaseAdapter;
    InquiryOrderListAdapter inquiryAdapter;
    InputMethodManager inputMethodManager;
    /**
     * Read from the "quotationInfo" extra and may be null. It holds the offer id that picks
     * between creating an offer sheet and adding to one.
     */
    private QplQuotationInfoModel quotationInfo;
    /**
     * Set by router injection. When injection leaves it false, onCreate falls back to the
     * "isPurchase" intent extra.
     */
    @Autowired(name = "isPurchase")
    boolean isPurchase;
    /**
     * Created in onCreate before any row action can run, because the "payment" case calls show on
     * it directly.
     */
    private MergeOrderPayDialog paymentDialog;
    /**
     * Looked up lazily from THServiceManager by each case that needs it, and cached here after the
     * first lookup.
     */
    private IBusinessPurchaseService purchaseService;
    private CarBrandModel carBrandModel;
    private PurchaseImHelper imHelper;
    /**
     * When true, the quote button sends the whole row to an H5 page instead of going through the
     * offer-sheet service.
     */
    private boolean factoryOrder = false;
    private String recId;
    /**
     * In metal-spray mode, replaceQuoteButtons rewrites quote buttons, and the purchase request
     * adds the OrderQuoteForCustom source type.
     */
    private boolean orderMetalSpray = false;
    private String orderMetalSprayId = null;

    /**
     * extCode is the row position in purchaseAdapter's data, and code is the button code. After
     * replaceQuoteButtons runs, metal-spray rows send "addOrderMetalSpray" in place of
     * "addQplQuoteForCustom".
     */
    private OperationClickListener operationListener = new OperationClickListener() {
        @Override
        public void clickEvent(String code, int extCode) {
            switch (code) {
                case "partReceipt":
                    partialReceive(purchaseAdapter.getData().get(extCode).getQplOrderNo(), purchaseAdapter.getData()
                            .get(extCode).getPkId(), purchaseAdapter.getData().get(extCode).getOrderType(), purchaseAdapter.getData()
                            .get(extCode).getSupplier());
                    break;
                case "addQplQuoteForCustom":
                    // The row is posted on EventBus as JSON with status 500 before the H5 route
                    // opens, so the page being opened can pick it up. This screen then closes.
                    if (factoryOrder) {
                        String listStr = JSON.toJSONString(purchaseAdapter.getData().get(extCode));
                        EventBus.getDefault().post(new StatusMessage(500, listStr));
                        new RouterNavigation(InquiryPurchaseSearchActivity.this, "/h5/FactoryOrder").openRouter();
                        finishTransparent();
                    } else {
                        // An offer id of 0 means there is no offer sheet yet. The else branch adds
                        // products to the existing sheet with that id.
                        if (quotationInfo.getOfferId() == 0) {
                            if (purchaseService == null) {
                                purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                            }
                            // The "isOpenFlutterQuotation" flag in MmkvStore picks the path. When
                            // it is set, products go through addOfferProduct with type 8 and the
                            // callback closes the cached list pages; when it is not set, a new
                            // sheet is created.
                            if (MmkvStore.getInstance(InquiryPurchaseSearchActivity.this).getBoolean("isOpenFlutterQuotation", false)) {
                                // With the flag set and no car brand model, nothing is sent for
                                // this branch.
                                if (carBrandModel != null) {
                                    String TID = carBrandModel.getTID();
                                    String carId = carBrandModel.getCarId();
                                    purchaseService.addOfferProduct(InquiryPurchaseSearchActivity.this,
                                            recId, purchaseService.getOfferSheetPurchaseSourceType(),
                                            8,
                                            quotationInfo.getOfferId(),
                                            JSON.toJSONString(buildOfferProductsJson(true, purchaseAdapter.getData()
                                                    .get(extCode))), TID, carId, () -> {
                                                QuotationPurchaseListActivity.Companion.finishPage();
                                            });
                                }

                            } else {
                                if (purchaseService != null) {
                                    // A new sheet is built from the serialized quotationInfo. Its
                                    // products have no sourceRelationId because
                                    // buildOfferProductsJson gets false here.
                                    purchaseService.createOfferSheet(InquiryPurchaseSearchActivity.this, purchaseService.getOfferSheetPurchaseSourceType(),
                                            0, JSON.toJSONString(quotationInfo),
                                            JSON.toJSONString(buildOfferProductsJson(false, purchaseAdapter.getData().get(extCode))), () -> {
                                                finishTransparent();
                                            });
                                }
                            }
                        } else {
                            // TID and carId stay null when no car brand model was passed in, and
                            // they are then sent as null.
                            String TID = null;
                            String carId = null;
                            if (purchaseService == null) {
                                purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                            }
                            if (purchaseService != null) {
                                if (carBrandModel != null) {
                                    TID = carBrandModel.getTID();
                                    carId = carBrandModel.getCarId();
                                }
                                if (MmkvStore.getInstance(InquiryPurchaseSearchActivity.this).getBoolean("isOpenFlutterQuotation", false)) {
                                    purchaseService.addOfferProduct(InquiryPurchaseSearchActivity.this,
                                            recId, purchaseService.getOfferSheetPurchaseSourceType(),
                                            8,
                                            quotationInfo.getOfferId(),
                                            JSON.toJSONString(buildOfferProductsJson(true, purchaseAdapter.getData()
                                                    .get(extCode))), TID, carId, () -> {
                                                QuotationPurchaseListActivity.Companion.finishPage();
                                            });

                                } else {
                                    // Without the Flutter flag, the type argument is 0 and the
                                    // callback only closes this screen.
                                    purchaseService.addOfferProduct(InquiryPurchaseSearchActivity.this,
                                            recId, purchaseService.getOfferSheetPurchaseSourceType(),
                                            0, quotationInfo.getOfferId(),
                                            JSON.toJSONString(buildOfferProductsJson(true, purchaseAdapter.getData()
                                                    .get(extCode))), TID, carId, () -> {
                                                finishTransparent();
                                            });
                                }
                            }
                        }
                    }
                    break;
                case "payment":
                    ArrayList<String> orderNoList = new ArrayList<>();
                    orderNoList.add(purchaseAdapter.getData().get(extCode).getQplOrderNo());
                    // The dialog starts from this single order number. Its success JSON may carry
                    // a different orderNoList, which is then paid as a batch; otherwise only this
                    // row's order is paid.
                    paymentDialog.show(orderNoList, new JsonCallback() {
                        @Override
                        public void success(JSONObject json) {
                            if (json != null && json.containsKey("orderNoList")) {
                                ArrayList<String> orderNoList = (ArrayList<String>) json.get("orderNoList");
                                goPay(orderNoList);
                            } else {
                                goPay(purchaseAdapter.getData().get(extCode).getQplOrderNo());
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // Clearing needRefresh after a failed payment means onResume will not
                            // reload the list.
                            needRefresh = false;
                        }
                    });
                    break;
                case "allReceipt":
                    wholeReceive(purchaseAdapter.getData().get(extCode).getQplOrderNo(), purchaseAdapter.getData()
                            .get(extCode).getPkId(), purchaseAdapter.getData().get(extCode).getSupplier(), purchaseAdapter.getData().get(extCode).getThirdSupplierId());
                    break;
                case "cancel":
                    cancelPurchaseOrder(purchaseAdapter.getData().get(extCode).getPkId(), false);
                    break;
                case "viewComplaint":
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    if (purchaseService != null) {
                        String url = AppConfig.getQplComplaintDetail() + "?orderNo=" + purchaseAdapter.getData().get(extCode).getQplOrderNo();
                        purchaseService.goWebActivity(InquiryPurchaseSearchActivity.this, url, "", true);
                    }
                    break;
                case "viewComment":
                    getEvaluationDetail(purchaseAdapter.getData().get(extCode).getQplOrderNo());
                    break;
                case "returning":
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    if (purchaseService != null) {
                        String url = UrlConfig.getNewQPLH5Host() + "/h5/#/PayOutDetail" + "?afterNo=" + purchaseAdapter.getData().get(extCode).getQplAfterSalesNo();
                        purchaseService.goWebActivity(InquiryPurchaseSearchActivity.this, url, "", true);
                    }
                    break;
                case "noComplaint":
                    if (purchaseService == null) {
                        purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                    }
                    if (purchaseService != null) {
                        // The supplier name is URL-encoded with Uri.encode before it is added as
                        // the traderName query parameter.
                        String url = AppConfig.getQplComplaintCreate() + "?orderNo=" + purchaseAdapter.getData().get(extCode).getQplOrderNo() + "&traderName=" + Uri.encode(purchaseAdapter.getData().get(extCode).getSupplier());
                        purchaseService.goWebActivity(InquiryPurchaseSearchActivity.this, url, "", true);
                    }
                    break;
                case "noComment":
                    // Setting needRefresh makes onResume reload page 1 when the user comes back
                    // from the evaluation screen.
                    needRefresh = true;
                    Intent intent = new Intent(InquiryPurchaseSearchActivity.this, QPLEvaluationActivity.class);
                    intent.putExtra("orderNo", purchaseAdapter.getData().get(extCode).getQplOrderNo());
                    intent.putExtra("purchaseId", purchaseAdapter.getData().get(extCode).getPkId() + "");
                    intent.putExtra("supplier", purchaseAdapter.getData().get(extCode).getSupplier());
                    intent.putExtra("traderId", purchaseAdapter.getData().get(extCode).getThirdSupplierId());
                    startActivity(intent);
                    break;
                case "addOrderMetalSpray":
                    // The items JSON carries prices converted by buildItemsJson, and the
                    // completion callback does nothing.
                    MetalSprayOfferHelper.Companion.addOfferProduct(InquiryPurchaseSearchActivity.this,
                            "purchase", orderMetalSprayId, buildItemsJson(purchaseAdapter.getData().get(extCode)),
                            () -> null);
                    break;
                case "contactCustomer":
                    //联系客服
                    if (purchaseAdapter != null && ObjectUtil.checkNotNull(purchaseAdapter.getData())) {
                        PurchaseListModel modelList = purchaseAdapter.getData().get(extCode);
                        if (ObjectUtil.checkNotNull(modelList)) {
                            // The IM helper is created on first use and reused by later clicks.
                            if (imHelper == null) {
                                imHelper = new PurchaseImHelper();
                            }
                            imHelper.getImJumpData(InquiryPurchaseSearchActivity.this, String.valueOf(modelList.getPkId()));
                        }
                    }

                    break;
                case "viewLogistics":
                    // An order counts as received only when its purStatus equals "inStock".
                    boolean isReceived = TextUtils.equals(purchaseAdapter.getData().get(extCode).getPurStatus(),
                            "inStock");
                    String qplOrderNo = purchaseAdapter.getData().get(extCode).getQplOrderNo();
                    goLogisticsDetail(qplOrderNo, isReceived);
                    break;
                case "logisticsDetail":
                    boolean isReceivedNew = TextUtils.equals(purchaseAdapter.getData().get(extCode).getPurStatus(),
                            "inStock");
                    String qplOrderNoNew = purchaseAdapter.getData().get(extCode).getQplOrderNo();
                    String url = UrlConfig.getNewQPLH5Host() + "/h5/#/Logistics?orderNo="
                            + qplOrderNoNew + "&isReceived=" + isReceivedNew;
                    RouterHelper.goAnyActivityByRouterUrl(InquiryPurchaseSearchActivity.this, url);
                    break;
                case "applyAfterSale":
                    //申请售后
                    if (imHelper == null) {
                        imHelper = new PurchaseImHelper();
                    }
                    if (purchaseAdapter != null && ObjectUtil.checkNotNull(purchaseAdapter.getData())) {
                        PurchaseListModel modelList = purchaseAdapter.getData().get(extCode);
                        if (modelList != null) {
                            String h5Url = UrlConfig.getNewQPLH5Host() + "/h5/#/ApplyAfterSales"
                                    + "?orderNo=" + modelList.getQplOrderNo() + "&traderName=" + modelList.getSupplier() + "&needRequestAndPurId=" + modelList.getPkId();
                            if (purchaseService == null) {
                                purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
                            }
                            if (purchaseService != null) {
                                purchaseService.goWebActivity(InquiryPurchaseSearchActivity.this, h5Url, "", true);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds {"offerSheetProducts":[...]} with one entry for each item in the row. When
     * addSourceRelationId is true, every entry also carries the row's pkId as sourceRelationId,
     * which links the products back to their purchase order.
     */
    private JSONObject buildOfferProductsJson(boolean addSourceRelationId, PurchaseListModel data) {
        JSONObject result = new JSONObject();
        JSONArray products = new JSONArray();
        int purId = data.getPkId();
        for (PurchaseProductModel item : data.getItemList()) {
            JSONObject product = new JSONObject();
            product.put("pid", item.getPid());
            product.put("price", item.getPrice());
            product.put("productName", item.getPname());
            product.put("currency", item.getCurrency());
            product.put("num", item.getNum());
            if (addSourceRelationId) {
                product.put("sourceRelationId", purId);
            }
            products.add(product);
        }
        result.put("offerSheetProducts", products);
        return result;
    }

    /**
     * Builds {"items":[...]} for the metal-spray sheet with sku fields and a fixed "purchase"
     * source. The reference price is the item price times 100 as a long, and longValue drops any
     * fraction, so 12.345 becomes 1234 and a missing price becomes 0.
     */
    private JSONObject buildItemsJson(PurchaseListModel data) {
        JSONObject result = new JSONObject();
        JSONArray items = new JSONArray();
        for (PurchaseProductModel item : data.getItemList()) {
            JSONObject product = new JSONObject();
            JSONObject extend = new JSONObject();
            if (ObjectUtil.checkNotNull(item.getPrice())) {
                // 价格换算为分
                long price = new BigDecimal(item.getPrice()).multiply(new BigDecimal(Double.toString(100.0))).longValue();
                extend.put("referencePrice", price);
            } else {
                extend.put("referencePrice", 0);
            }
            product.put("skuId", item.getPid());
            product.put("skuName", item.getPname());
            product.put("skuNum", item.getNum());
            product.put("extend", extend);
            product.put("source", "purchase");
            items.add(product);
        }
        result.put("items", items);
        return result;
    }

    /**
     * Only has an effect in metal-spray mode. Each "addQplQuoteForCustom" button is renamed to
     * "addOrderMetalSpray" with a new label, so a click lands in that case of operationListener.
     * It must run before the rows reach the adapter. Null lists and null buttons are skipped.
     */
    private void replaceQuoteButtons(List<PurchaseListModel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (orderMetalSpray && ObjectUtil.checkNotNull(list.get(i).getButtonList())) {
                    for (int u = 0; u < list.get(i).getButtonList().size(); u++) {
                        if (!ObjectUtil.checkNotNull(list.get(i).getButtonList().get(u))) {
                            continue;
                        }
                        if (TextUtils.equals(list.get(i).getButtonList().get(u).getCode(), "addQplQuoteForCustom")) {
                            list.get(i).getButtonList().get(u).setCode("addOrderMetalSpray");
                            list.get(i).getButtonList().get(u).setDescription("加入钣喷综合单");
                        }
                    }
                }
            }
        }
    }

    /**
     * Only three places change this flag: a purchase list success sets it, the "noComment" action
     * sets it, and a failed payment clears it. Because of that, the inquiry mode never reloads
     * itself on resume.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_inquiry_search_result);
        // Injection must come before the isPurchase fallback below and before initTitleBar, which
        // reads isPurchase to choose the hint.
        RouterHelper.inject(this);
        paymentDialog = new MergeOrderPayDialog(this);
        if (!isPurchase) {
            isPurchase = getIntent().getBooleanExtra("isPurchase", false);
        }
        // All context extras are read before the views are built, because initView passes
        // factoryOrder to the adapter and the requests read orderMetalSpray.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            recId = extras.getString("recId");
            quotationInfo = extras.getParcelable("quotationInfo");
            orderMetalSpray = extras.getBoolean("orderMetalSpray", false);
            orderMetalSprayId = extras.getString("orderMetalSprayId", null);
            carBrandModel = (CarBrandModel) extras.getSerializable("carBrandModels");
            factoryOrder = extras.getBoolean("isFactoryOrder", false);
        }
        initTitleBar();
        initView();
        // Registers this screen in the list page's cache when that cache exists.
        if (QuotationPurchaseListActivity.Companion.getCachePage() != null) {
            QuotationPurchaseListActivity.Companion.getCachePage().add(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes with the transparent transition before the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 only when needRefresh was left set, for example after a purchase
        // list loaded or an evaluation was opened.
        if (needRefresh) {
            onRetryRequest();
        }
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recyclerView);
        // Either adapter becomes baseQuickAdapter, which the paging and refresh code in the base
        // class uses without knowing the mode.
        if (isPurchase) {
            purchaseAdapter = new PurchaseOrderListAdapter(false, operationListener);
            purchaseAdapter.setFactoryOrder(factoryOrder);
            baseQuickAdapter = purchaseAdapter;
        } else {
            inquiryAdapter = new InquiryOrderListAdapter();
            baseQuickAdapter = inquiryAdapter;
        }

        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
        baseQuickAdapter.setOnItemClickListener(this::onItemClick);
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // The copy, cancel and contact views read from inquiryAdapter, while the check icon
            // reads from purchaseAdapter.
            if (id == R.id.qrb_copy) {
                copy(inquiryAdapter.getData().get(position).getEnquiryNo());
            } else if (id == R.id.iv_check_icon) {
                // Selection toggles only for rows whose status name equals the pending-payment
                // literal. Other rows ignore the tap.
                if (purchaseAdapter.getData().get(position).getPurStatusName().equals("待付款")) {
                    purchaseAdapter.getData().get(position).setSelect(!purchaseAdapter.getData().get(position).isSelect());
                    purchaseAdapter.notifyItemChanged(position);
                }
            } else if (id == R.id.rbtn_cancel_inquiry) {
                cancelInquiryOrder(inquiryAdapter.getData().get(position).getEnquiryId(), false);
            } else if (id == R.id.qrb_contact_customer) {
                QplCustomerServiceHelper.getInstance().open(this, 1, inquiryAdapter.getData().get(position));
            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration((float) 8.0, Decoration.TOP_NEED_SPACE));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // An injected search value loads results right away; otherwise the keyboard is forced open
        // on the focused search box.
        if (ObjectUtil.checkNotNull(searchValue)) {
            searchEdit.setText(searchValue);
            onRetryRequest();
        } else {
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        // The layout's normal search box is hidden and the one made for this screen is used in its
        // place, with a hint that depends on the mode.
        ClearEditText searchEditNormal = findViewById(R.id.search_edit);
        searchEditNormal.setVisibility(View.GONE);
        searchEdit = findViewById(R.id.search_edit_for_qpl);
        searchEdit.setHint(isPurchase ? "请输入采购单号/产品名称/汽配龙单号" : "请输入询价单号/产品/车辆品牌");
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.requestFocus();
        TextView tvSearch = findViewById(R.id.tv_search);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        tvSearch.setOnClickListener(this::onSearchClick);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        hideSoftInput();
        finishTransparent();
        // Passing 0 for both animations turns off the close animation.
        overridePendingTransition(0, 0);
    }

    private void onSearchClick(View v) {
        String content = searchEdit.getText().toString();
        // An empty box is ignored silently here, while the keyboard action below shows a toast for
        // the same case.
        if (!TextUtils.isEmpty(content)) {
            searchValue = content;
            hideSoftInput();
            onRetryRequest();
        }
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Repeated search actions that come too fast are dropped by FastClickUtil.
            if (!FastClickUtil.isFastDoubleClick()) {
                String searchText = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    searchValue = searchText;
                    hideSoftInput();
                    onRetryRequest();
                } else {
                    THToast.getInstance().showTHToast(InquiryPurchaseSearchActivity.this, "请输入搜索内容");
                }
            }
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    private void hideSoftInput() {
        // Without a focused view there is no window token to hide from, so nothing is done.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The page number is raised before the request is sent. Both failure handlers lower it again,
     * so a failed load leaves pageIndex on the last page that loaded, and their retry comes back
     * here. Example: page 3 fails, pageIndex goes back to 2, and the retry or the next scroll asks
     * for 3 again.
     */
    private void loadNextPage() {
        pageIndex++;
        getOrderList();
    }

    @Override
    public void onRetryRequest() {
        // A new search or reload always starts from page 1 with the old rows cleared, so results
        // from a previous keyword never mix with new ones.
        showLoadingView();
        isRefresh = false;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getOrderList();
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openOrderDetail(position);
    }

    private void openOrderDetail(int position) {
        if (isPurchase) {
            // The detail target is chosen only after the async switch query answers, and the row
            // is read inside the callback.
            FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on", new FunctionSwitchManager.FunctionStateCallback() {
                @Override
                public void onFinished(boolean isOpen) {
                    PurchaseListModel purchaseListModel = purchaseAdapter.getData().get(position);
                    String listStr = JSON.toJSONString(purchaseListModel);
                    if (isOpen) {
                        // On the Flutter route, the serialized row is left in
                        // PurchaseDetailActions.pendingOrderNo instead of being passed as an
                        // extra.
                        PurchaseDetailActions.pendingOrderNo = listStr;
                        // Missing context falls back to 0, or to false for fromQuotation. Without
                        // quotationInfo or carBrandModel the URL carries offerSheetId=0, tid=0,
                        // carId=0 and userId=0.
                        String url = "/th_flutter_router/businessPurchase/orderDetail?"
                                + "purId=" + purchaseListModel.getPkId()
                                + "&recId=" + recId
                                + "&offerSheetId=" + (quotationInfo != null ? quotationInfo.getOfferId() : 0)
                                + "&fromQuotation=" + (quotationInfo != null && quotationInfo.getFromQuotation())
                                + "&isFactoryOrder=" + factoryOrder
                                + "&tid=" + (carBrandModel != null ? carBrandModel.getTID() : 0)
                                + "&carId=" + (carBrandModel != null ? carBrandModel.getCarId() : 0)
                                + "&userId=" + (carBrandModel != null ? carBrandModel.getUserId() : 0);
                        RouterHelper.goAnyActivityByRouterUrl(InquiryPurchaseSearchActivity.this, url);
                    } else {
                        Intent intent = new Intent(InquiryPurchaseSearchActivity.this, PurchaseOrderDetailActivity.class);
                        intent.putExtra("recId", recId);
                        intent.putExtra("purId", purchaseListModel.getPkId());
                        intent.putExtra("quotationInfo", quotationInfo);
                        intent.putExtra("isFactoryOrder", factoryOrder);
                        intent.putExtra("purchaseListModel", listStr);
                        intent.putExtra("carBrandModels", carBrandModel);
                        InquiryPurchaseSearchActivity.this.startActivity(intent);
                        openTransparent();
                    }
                }
            });

        } else {
            Intent intent;
            // Status 1, or status 2 with at least one quote, opens the offer detail by inquiry
            // number. For example, status 2 with quoteNum 0 goes to the order detail by inquiry
            // id.
            if (inquiryAdapter.getData().get(position).getEnquiryStatus() == 1
                    || (inquiryAdapter.getData().get(position).getEnquiryStatus() == 2 && inquiryAdapter.getData().get(position).getQuoteNum() > 0)) {
                intent = new Intent(InquiryPurchaseSearchActivity.this, InquiryOfferDetailActivity.class);
                intent.putExtra("inquiryNo", inquiryAdapter.getData().get(position).getEnquiryNo());
                intent.putExtra("orderMetalSpray", orderMetalSpray);
                intent.putExtra("orderMetalSprayId", orderMetalSprayId);
            } else {
                intent = new Intent(InquiryPurchaseSearchActivity.this, InquiryOrderDetailActivityV4.class);
                intent.putExtra("inquiryId", inquiryAdapter.getData().get(position).getEnquiryId());
            }
            intent.putExtra("quotationInfo", quotationInfo);
            startActivity(intent);
            openTransparent();
        }
    }

    private void getOrderList() {
        if (isPurchase) {
            requestPurchaseList();
        } else {
            requestInquiryList();
        }
    }

    /**
     * Pages are 10 rows and use pageIndex, starting from 1.
     */
    private void requestPurchaseList() {
        JSONObject params = new JSONObject();
        params.put("purNoOrProductName", searchValue);
        params.put("pageIndex", pageIndex);
        params.put("inStockType", "all");
        params.put("pageSize", 10);
        params.put("orderMetalSpray", orderMetalSpray);
        // Either metal-spray mode or a quotation-origin context sets the same sourceType, so when
        // both hold it is simply written twice.
        if (orderMetalSpray) {
            params.put("sourceType", "OrderQuoteForCustom");
        }
        if (quotationInfo != null && quotationInfo.getFromQuotation()) {
            params.put("sourceType", "OrderQuoteForCustom");
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Purchase_List))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<PurchaseListRowsModel>() {
                    @Override
                    public void success(PurchaseListRowsModel purchaseListRowsModel) {
                        finishLoadView();
                        // A successful purchase load arms needRefresh, so the list reloads
                        // whenever the screen resumes afterwards.
                        needRefresh = true;
                        List<PurchaseListModel> list = null;
                        if (purchaseListRowsModel != null) {
                            list = purchaseListRowsModel.getRows();
                        }
                        // A null response or null rows still reach onRefreshSuccess, with nothing
                        // appended.
                        replaceQuoteButtons(list);
                        if (list != null) {
                            baseQuickAdapter.addData(list);
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int errorCode, String msg, String traceId) {
                        showToast(msg);
                        onRefreshFail();
                        failedLoadView("获取订单失败", msg, "点击重试", (view) -> loadNextPage());
                        pageIndex--;
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * This request uses different field names from the purchase one, keyWord and pageNo, with the
     * same page size of 10.
     */
    private void requestInquiryList() {
        JSONObject params = new JSONObject();
        params.put("keyWord", searchValue);
        params.put("pageNo", pageIndex);
        params.put("pageSize", 10);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Inquiry_Search))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<QuotationInquiryRespModel>() {
                    @Override
                    public void success(QuotationInquiryRespModel model) {
                        finishLoadView();
                        if (model != null) {
                            QuotationInquiryRespModel.PageModel page = model.getPage();
                            if (page != null) {
                                // totalCount is updated only from the inquiry response, and only
                                // when the page block is present.
                                totalCount = page.getTotalCount();
                            }
                            List<InquiryListModel> list = model.getRows();
                            if (ObjectUtil.checkNotNull(list)) {
                                baseQuickAdapter.addData(list);
                            }
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int errorCode, String msg, String traceId) {
                        showToast(msg);
                        onRefreshFail();
                        failedLoadView("获取订单失败", msg, "点击重试", (view) -> loadNextPage());
                        pageIndex--;
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }
}
