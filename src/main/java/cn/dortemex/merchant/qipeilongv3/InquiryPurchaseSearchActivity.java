/*
 * Runs a keyword search over either purchase orders or inquiry orders, and isPurchase chooses
 * which one when the screen is created. onCreate reads the intent extras and sets up the search
 * bar. startNormalPay then builds the adapter for that mode and either searches at once for a
 * passed-in keyword or opens the keyboard. Every fresh search goes through onRetryRequest, which
 * resets to page 1 and clears the list, and then initOwnerPopup, which calls showTimeDialog for
 * inquiries or syncOwnerSelection for purchases. Paging goes through loadNextPage, which raises
 * pageIndex first; the failure callbacks lower it again. In purchase mode, row buttons fan out
 * through purchaseActionListener to payment, receipt, complaint, review, after-sale and quotation
 * flows, and needRefresh makes onResume reload the list.
 */
package cn.dortemex.merchant.qipeilongv3;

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
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.activity.InquiryOrderDetailActivityV4;
import cn.dortemex.merchant.auto_parts_one_stop.util.QplCustomerServiceHelper;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOrderListAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.PurchaseOrderListAdapter;
import cn.dortemex.merchant.qipeilongv3.model.InquiryListModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseListModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseProductModel;
import cn.dortemex.merchant.quotationv2.OfferHelper;
import cn.dortemex.merchant.quotationv2.model.PurchaseListRowsModel;
import cn.dortemex.merchant.quotationv2.model.QplQuotationInfoModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.ParamsHelper;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.platform.NetRequest;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.math.BigDecimal;
import java.util.List;

/**
 * Drives paging state inherited from BaseQPLActivity (pageIndex, totalCount, isRefresh,
 * baseQuickAdapter); only one of the two adapter fields is created per instance, chosen by
 * isPurchase.
 */
public class InquiryPurchaseSearchActivity extends BaseQPLActivity {


    private ClearEditText searchEdit;

    InputMethodManager inputMethodManager;
    /**
     * Package-private so the injector can write it; later replaced by whatever the user submits,
     * and sent as the query text by both request builders.
     */
    String searchKeyword;
    /**
     * True lists purchase orders, false lists inquiry orders; it is settled before startNormalPay
     * creates the adapter, so changing it later would not swap the list type.
     */
    boolean isPurchase;
    PurchaseOrderListAdapter purchaseAdapter;
    InquiryOrderListAdapter inquiryAdapter;
    /**
     * Stays null when the intent has no extras; an offer id of 0 makes the "addQplQuoteForCustom"
     * action create a new offer sheet instead of adding to an existing one.
     */
    private QplQuotationInfoModel quotationInfo;
    private IQuotationDispatch quotationDispatch;
    private CarBrandModel carBrandModel;
    /**
     * Sent as a filter in the purchase search and forwarded to InquiryOfferDetailActivity;
     * orderMetalSprayId is the target used by the "addOrderMetalSpray" action.
     */
    private boolean orderMetalSpray = false;
    private String orderMetalSprayId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_inquiry_search_result);
        // Runs the injector, which fills searchKeyword and isPurchase from the intent.
        RouterHelper.inject(this);
        // Reads the extra again only when the injector left the flag false; the result is the same
        // as reading it with false as the default.
        if (!isPurchase) {
            isPurchase = getIntent().getBooleanExtra("isPurchase", false);
        }
        // getExtras() returns null for an intent without extras, so in that case these four fields
        // keep their defaults of null or false.
        if (getIntent().getExtras() != null) {
            quotationInfo = getIntent().getExtras().getParcelable("quotationInfo");
            orderMetalSpray = getIntent().getExtras().getBoolean("orderMetalSpray", false);
            orderMetalSprayId = getIntent().getExtras().getString("orderMetalSprayId", null);
            carBrandModel = (CarBrandModel) getIntent().getExtras().getSerializable("carBrandModels");
        }
        // Must run before startNormalPay, because it assigns searchEdit, which startNormalPay
        // fills with the keyword or opens the keyboard for.
        restoreBackupUsers();
        startNormalPay();
    }

    /**
     * Builds the list for the chosen mode, wires its click handlers and starts the first search.
     */
    private void startNormalPay() {
        mEmptyView = (QMUIEmptyView) findViewById(R.id.empty_inquiry_state);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (isPurchase) {
            purchaseAdapter = new PurchaseOrderListAdapter(false, purchaseActionListener);
            baseQuickAdapter = purchaseAdapter;
        } else {
            inquiryAdapter = new InquiryOrderListAdapter();
            baseQuickAdapter = inquiryAdapter;
        }
        // loadNextPage is the load-more callback, so reaching the end of the list requests the
        // next page.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
        baseQuickAdapter.setOnItemClickListener(this::onItemClick);
        baseQuickAdapter.setOnItemChildClickListener(this::onItemChildClick);

        recyclerView.addItemDecoration(new SpaceDecoration(8.0F, Decoration.TOP_NEED_SPACE));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a keyword from the caller the search runs right away; otherwise the keyboard is
        // forced open so the user can type one.
        if (ObjectUtil.checkNotNull(searchKeyword)) {
            searchEdit.setText(searchKeyword);
            onRetryRequest();
        } else {
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Raises pageIndex before the request so the request carries the next page number; the failure
     * callbacks lower it again. For example, after page 1 loads the request asks for 2, and if
     * that fails pageIndex returns to 1.
     */
    private void loadNextPage() {
        pageIndex++;
        this.initOwnerPopup();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openOrderDetail(position);
    }

    /**
     * Dispatches button taps inside a row by view id; the first case reads the purchase adapter
     * and the other three read the inquiry adapter.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_check_icon:
                // The selection toggles only when the row's status name equals the literal "待付款";
                // taps on other rows change nothing, and notifyItemChanged redraws just the tapped
                // row.
                if (((PurchaseListModel) purchaseAdapter.getData().get(position)).getPurStatusName().equals("待付款")) {
                    boolean status = ((PurchaseListModel) purchaseAdapter.getData().get(position)).isSelect();
                    status = !status;
                    ((PurchaseListModel) purchaseAdapter.getData().get(position)).setSelect(status);
                    purchaseAdapter.notifyItemChanged(position);
                }
                break;
            case R.id.tv_qpl_facesheet_num:
                QplCustomerServiceHelper.getInstance().open(InquiryPurchaseSearchActivity.this, 1, (InquiryListModel) inquiryAdapter.getData().get(position));
                break;
            case R.id.copy_inquiry:
                copy(((InquiryListModel) inquiryAdapter.getData().get(position)).getEnquiryNo());
                break;
            case R.id.rbtn_cancel_inquiry:
                cancelInquiryOrder(((InquiryListModel) inquiryAdapter.getData().get(position)).getEnquiryId(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Passed to PurchaseOrderListAdapter; clickName picks the row action, position indexes
     * purchaseAdapter's data, and unknown names reach default and do nothing.
     */
    private ClickEventListener purchaseActionListener = new ClickEventListener() {
        @Override
        public void clickEvent(String clickName, int position) {
            switch (clickName) {
                case "cancel":
                    cancelPurchaseOrder(((PurchaseListModel) purchaseAdapter.getData().get(position)).getPkId(), false);
                    break;
                case "payment":
                    // Setting needRefresh before leaving makes onResume run the search again when
                    // the user returns from payment, so the row's status is reloaded.
                    needRefresh = true;
                    goPay(((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo());
                    break;
                case "viewLogistics":
                    // warehousing is true only when purStatus equals "inStock"; TextUtils.equals
                    // treats a null status as not equal instead of throwing.
                    boolean warehousing = TextUtils.equals(((PurchaseListModel) purchaseAdapter.getData().get(position)).getPurStatus(), "inStock");
                    goLogisticsDetail(((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo(), warehousing);
                    break;
                case "allReceipt":
                    wholeReceive(((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo(),
                            ((PurchaseListModel) purchaseAdapter.getData().get(position)).getPkId(), ((PurchaseListModel) purchaseAdapter.getData().get(position)).getSupplier(), ((PurchaseListModel) purchaseAdapter.getData().get(position)).getThirdSupplierId());
                    break;
                case "partReceipt":
                    partialReceive(((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo(),
                            ((PurchaseListModel) purchaseAdapter.getData().get(position)).getPkId(), ((PurchaseListModel) purchaseAdapter.getData().get(position)).getOrderType(), ((PurchaseListModel) purchaseAdapter.getData().get(position)).getSupplier());
                    break;
                case "viewComplaint":
                    RouterHelper.goActivityByRouterAndH5Url(InquiryPurchaseSearchActivity.this, DebugConfig.getQplComplaintDetail() + "?" +
                            "orderNo=" + ((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo());
                    break;
                case "noComplaint":
                    // The supplier name is URL-encoded because it goes into a query parameter; the
                    // order number is appended as it is.
                    RouterHelper
                            .goActivityByRouterAndH5Url(
                                    InquiryPurchaseSearchActivity.this,
                                    DebugConfig.getQplComplaintCreate() + "?orderNo="
                                            + ((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo() + "&traderName="
                                            + Uri.encode(((PurchaseListModel) purchaseAdapter.getData().get(position)).getSupplier()));
                    break;
                case "addQplQuoteForCustom":
                    // An offer id of 0 creates a new offer sheet from quotationInfo plus this
                    // order's products and then opens it by the id passed to the callback; any
                    // other id adds the products to that existing sheet.
                    if (quotationInfo.getOfferId() == 0) {
                        // The dispatch service is looked up lazily and cached in the field; if
                        // THServiceManager returns null, the action does nothing.
                        if (quotationDispatch == null) {
                            quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                        }
                        if (quotationDispatch != null) {
                            quotationDispatch.createOfferSheet(InquiryPurchaseSearchActivity.this, quotationDispatch.getOfferSheetPurchaseSourceType(), JSON.toJSONString(quotationInfo),
                                    JSON.toJSONString(buildOfferProductsJson(false, ((PurchaseListModel) purchaseAdapter.getData().get(position)))), integer -> {
                                        // Opens the quotation detail transit route with the new
                                        // sheet's id, then closes this screen.
                                        RouterNavigation navigation = new RouterNavigation(F, "/quotation/quotationDetailTransit");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("offerSheetId", integer);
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
                            String carLevel = null;
                            String linkedCarId = null;
                            // Car level and linked car id are sent only when a CarBrandModel was
                            // passed in; otherwise both go as null.
                            if (carBrandModel != null) {
                                carLevel = carBrandModel.getTID();
                                linkedCarId = carBrandModel.getCarId();
                            }
                            quotationDispatch.addOfferProduct(InquiryPurchaseSearchActivity.this, quotationDispatch.getOfferSheetPurchaseSourceType(),
                                    quotationInfo.getOfferId(), JSON.toJSONString(buildOfferProductsJson(true, ((PurchaseListModel) purchaseAdapter.getData().get(position))))
                                    , carLevel, linkedCarId, () -> {
                                        // Checks the cached service again inside the callback,
                                        // then asks the offer sheet detail to refresh and closes
                                        // this screen.
                                        if (quotationDispatch != null) {
                                            quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
                                            finishTransparent();
                                        }
                                    });
                        }
                    }


                    break;
                case "viewComment":
                    getEvaluationDetail(((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo());
                    break;
                case "noComment":
                    // Set so that, after the evaluation screen closes, onResume reloads the list
                    // and shows the new review state.
                    needRefresh = true;
                    Intent evaluationIntent = new Intent(InquiryPurchaseSearchActivity.this, QPLEvaluationActivity.class);
                    evaluationIntent.putExtra("orderNo", ((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo());
                    // Appending "" turns the int pkId into a String extra.
                    evaluationIntent.putExtra("purchaseId", ((PurchaseListModel) purchaseAdapter.getData().get(position)).getPkId() + "");
                    evaluationIntent.putExtra("supplier", ((PurchaseListModel) purchaseAdapter.getData().get(position)).getSupplier());
                    evaluationIntent.putExtra("traderId", ((PurchaseListModel) purchaseAdapter.getData().get(position)).getThirdSupplierId());
                    startActivity(evaluationIntent);
                    break;
                case "addOrderMetalSpray":
                    // Sends the order's items as SKU JSON to the offer named by orderMetalSprayId;
                    // the callback returns null and takes no further step.
                    OfferHelper.Companion.addOfferProduct(InquiryPurchaseSearchActivity.this, "purchase", orderMetalSprayId, buildSkuItemsJson(((PurchaseListModel) purchaseAdapter.getData().get(position)))
                            , () -> null);
                    break;
                case "applyAfterSale":
                    // The after-sale and "returning" cases open the same H5 route with one URL set
                    // for all three environment fields; they differ only in the page path and in
                    // passing the order number or the after-sales number.
                    String url = HostUtil.getQPLH5Host() + "/wx/pages/payout/payOutMethod?orderNo="
                            + ((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplOrderNo();
                    H5Config h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    h5Config.setReleaseUrl(url);
                    h5Config.setWorkUrl(url);
                    h5Config.setUtUrl(url);
                    RouterHelper.goActivityByRouterWithH5Config(InquiryPurchaseSearchActivity.this, Uri.parse("/common/h5"), h5Config);
                    break;
                case "returning":
                    url = HostUtil.getQPLH5Host() + "/wx/pages/payout/payOutDetail?afterNo="
                            + ((PurchaseListModel) purchaseAdapter.getData().get(position)).getQplAfterSalesNo();
                    h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    h5Config.setReleaseUrl(url);
                    h5Config.setWorkUrl(url);
                    h5Config.setUtUrl(url);
                    RouterHelper.goActivityByRouterWithH5Config(InquiryPurchaseSearchActivity.this, Uri.parse("/common/h5"), h5Config);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Builds {"items": [...]} with one entry per product, each marked source "purchase";
     * referencePrice is the price times 100, cut toward zero by longValue, so 12.5 gives 1250 and
     * 12.345 gives 1234, and a price that checkNotNull rejects becomes 0.
     */
    private JSONObject buildSkuItemsJson(PurchaseListModel model) {
        JSONObject rootJson = new JSONObject();
        JSONArray items = new JSONArray();

        for (PurchaseProductModel product : model.getItemList()) {
            JSONObject item = new JSONObject();
            JSONObject extend = new JSONObject();
            if (ObjectUtil.checkNotNull(product.getPrice())) {
                extend.put("referencePrice", new BigDecimal(product.getPrice()).multiply(new BigDecimal(Double.toString(100))).longValue());
            } else {
                extend.put("referencePrice", 0);
            }
            item.put("skuId", product.getPid());
            item.put("skuName", product.getPname());
            item.put("skuNum", product.getNum());
            item.put("extend", extend);
            item.put("source", "purchase");
            items.add(item);
        }
        rootJson.put("items", items);
        return rootJson;
    }

    /**
     * Builds {"offerSheetProducts": [...]} with pid, price, name and quantity for each product;
     * when isAddToQuotation is true, the same order pkId goes on every item, since all items come
     * from one order.
     */
    private JSONObject buildOfferProductsJson(boolean isAddToQuotation, PurchaseListModel model) {
        JSONObject rootJson = new JSONObject();
        JSONArray items = new JSONArray();
        int qplOrderId = model.getPkId();
        for (PurchaseProductModel product : model.getItemList()) {
            JSONObject item = new JSONObject();
            item.put("pid", product.getPid());
            item.put("price", product.getPrice());
            item.put("productName", product.getPname());
            item.put("num", product.getNum());

            // 加购产品时需传借鉴ID
            if (isAddToQuotation) {
                item.put("sourceRelationId", qplOrderId);
            }

            items.add(item);
        }
        rootJson.put("offerSheetProducts", items);
        return rootJson;
    }

    /**
     * Purchase rows open PurchaseOrderDetailActivity by pkId and pass along the quotation and car
     * context.
     */
    private void openOrderDetail(int position) {
        if (isPurchase) {
            Intent intent = new Intent(this, PurchaseOrderDetailActivity.class);
            intent.putExtra("purId", ((PurchaseListModel) purchaseAdapter.getData().get(position)).getPkId());
            intent.putExtra("quotationInfo", quotationInfo);
            intent.putExtra("carBrandModels", carBrandModel);
            this.startActivity(intent);
            openTransparent();
        } else {
            Intent intent;
            // Inquiry rows open the offer detail when the status is 1, or 2 with at least one
            // quote; otherwise they open InquiryOrderDetailActivityV4 by id. For example, status 2
            // with quoteNum 3 goes to the offer detail, and status 2 with quoteNum 0 goes to the
            // order detail.
            if (((InquiryListModel) inquiryAdapter.getData().get(position)).getEnquiryStatus() == 1 ||
                    (((InquiryListModel) inquiryAdapter.getData().get(position)).getEnquiryStatus() == 2 && ((InquiryListModel) inquiryAdapter.getData().get(position)).getQuoteNum() > 0)) {
                intent = new Intent(this, InquiryOfferDetailActivity.class);
                intent.putExtra("inquiryNo", ((InquiryListModel) inquiryAdapter.getData().get(position)).getEnquiryNo());
                intent.putExtra("orderMetalSpray", orderMetalSpray);
                intent.putExtra("orderMetalSprayId", orderMetalSprayId);
            } else {
                intent = new Intent(this, InquiryOrderDetailActivityV4.class);
                intent.putExtra("inquiryId", ((InquiryListModel) inquiryAdapter.getData().get(position)).getEnquiryId());
            }
            intent.putExtra("quotationInfo", quotationInfo);
            this.startActivity(intent);
            openTransparent();
        }
    }

    /**
     * Sends the page request for the current mode, using searchKeyword and pageIndex as they are
     * at call time.
     */
    private void initOwnerPopup() {
        if (isPurchase) {
            syncOwnerSelection();
        } else {
            this.showTimeDialog();
        }
    }

    /**
     * Posts the inquiry search with keyWord, pageNo and a fixed page size of 10; the purchase
     * search uses the key pageIndex instead of pageNo.
     */
    private void showTimeDialog() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyWord", searchKeyword);
        jsonObject.put("pageNo", pageIndex);
        jsonObject.put("pageSize", 10);
        this.doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Inquiry_Search), "", jsonObject, viewLoadFinished, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse result) {
                finishLoadView();
                // Stores data.page.totalCount into the inherited totalCount and appends the
                // data.rows parsed by fastjson; rows are appended, not replaced, because
                // onRetryRequest has already cleared the list for page 1.
                totalCount = result.json.optJSONObject("data").optJSONObject("page").optInt("totalCount");
                List<InquiryListModel> inquiryListModels = JSONObject.parseArray(result.json.optJSONObject("data").optString("rows"), InquiryListModel.class);
                baseQuickAdapter.addData(inquiryListModels);

                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
                onRefreshFail();
                // The retry button calls loadNextPage, which raises pageIndex again after the
                // decrement below, so the same page is requested.
                failedLoadView("获取订单失败", msg, "点击重试", view -> {
                    loadNextPage();
                    /**插装-自动生成*/
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                // Undoes the increment from loadNextPage. For example, a failed first search goes
                // 1 → 0, and pressing retry brings it back to 1.
                pageIndex--;
            }
        });
    }

    /**
     * Purchase search: the keyword matches purchase number or product name across all stock
     * states, 10 per page. sourceType "OrderQuoteForCustom" is added when orderMetalSpray is set
     * or quotationInfo reports that it came from a quotation; if both hold, the second put writes
     * the same value.
     */
    private void syncOwnerSelection() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("purNoOrProductName", searchKeyword);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("inStockType", "all");
        jsonObject.put("pageSize", 10);
        jsonObject.put("orderMetalSpray", orderMetalSpray);
        if (orderMetalSpray) {
            jsonObject.put("sourceType", "OrderQuoteForCustom");
        }
        if (quotationInfo != null && quotationInfo.getFromQuotation()) {
            jsonObject.put("sourceType", "OrderQuoteForCustom");
        }
        // ParamsHelper expands the JSON parameters, and the result is sent as the POST body.
        NetRequest.builder(this, DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Purchase_List))
                .loading(viewLoadFinished)
                .response(new ResponseCallback<PurchaseListRowsModel>() {
                    @Override
                    public void success(PurchaseListRowsModel result) {
                        finishLoadView();
                        // needRefresh is set after every successful purchase load, so every later
                        // onResume reloads the list from page 1.
                        needRefresh = true;
                        // A null result or null rows adds nothing, but onRefreshSuccess still
                        // runs.
                        List<PurchaseListModel> data = result != null ? result.getRows() : null;
                        if (data != null) {
                            baseQuickAdapter.addData(data);
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int code, String content, String msg) {
                        showToast(content);
                        onRefreshFail();
                        failedLoadView("获取订单失败", content, "点击重试", view -> {
                            loadNextPage();
                            /**插装-自动生成*/
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                        // Same rollback as the inquiry path, so the retry requests the page that
                        // failed.
                        pageIndex--;

                    }
                }).build().postBody(ParamsHelper.getExpandedParams(jsonObject, true));
    }

    /**
     * Hides the generic search_edit and shows search_edit_for_qpl with a hint for the current mode
     * and a Search IME action, so isPurchase must already be settled here; it also wires the back
     * and search buttons.
     */
    private void restoreBackupUsers() {
        View statusBar = findViewById(R.id.status_bar);
        ((ClearEditText) findViewById(R.id.search_edit)).setVisibility(View.GONE);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit_for_qpl);
        searchEdit.setHint(isPurchase ? "请输入采购单号/产品名称/汽配龙单号" : "请输入询价单号/产品/车辆品牌");
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Focusing the field here lets the later showSoftInput call in startNormalPay target it.
        searchEdit.requestFocus();
        TextView mTvSearch = (TextView) findViewById(R.id.tv_search);
        findViewById(R.id.back).setOnClickListener(view -> {
            onTimeResetClick(view);
        });
        mTvSearch.setOnClickListener(view -> {
            onCancelReasonClose(view);
        });
        searchEdit.setOnEditorActionListener(this::onEditorAction);

        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    /**
     * Hides the keyboard, then closes the screen; overridePendingTransition(0, 0) after finishing
     * turns off the window animation.
     */
    private void onTimeResetClick(View view) {
        onOwnerPopupDismiss();
        finishTransparent();
        overridePendingTransition(0, 0);

        /**插装-自动生成*/
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Empty text is ignored; otherwise the text becomes the new keyword, the keyboard is hidden
     * and the search restarts from page 1.
     */
    private void onCancelReasonClose(View view) {
        String content = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            searchKeyword = content;
            onOwnerPopupDismiss();
            onRetryRequest();
        }

        /**插装-自动生成*/
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reacts only to the Search action and returns false, so the event is not reported as
     * consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                searchKeyword = content;
                onOwnerPopupDismiss();
                onRetryRequest();
            }
        }
        return false;
    }

    private void onOwnerPopupDismiss() {
        // Hides the keyboard only when the input method is active and some view has focus, because
        // the window token comes from the focused view.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Set by the payment and review actions and by any successful purchase load; while it is true,
     * each onResume restarts the search.
     */
    private boolean needRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            onRetryRequest();
        }
    }

    @Override
    public void onRetryRequest() {
        // Resets paging to page 1 and empties the adapter's list before the request, so the rows
        // that come back replace the old results instead of being appended to them.
        showLoadingView();
        isRefresh = false;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        initOwnerPopup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back press, hides the keyboard and closes the screen, then still passes the event to
        // super and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onOwnerPopupDismiss();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
