/*
 * Shows one purchase order: it reads the order id, order number and mode flags from the launch
 * extras, requests the detail, and binds the purchase, car, product, order-info, delivery and
 * receipt sections from the response. The flags orderMetalSpray and quotationInfo choose whether
 * the bottom area offers add-to-metal-spray, add-to-customer-quotation, or the server's operation
 * buttons. Delivery records come from a second request keyed by the order number returned by the
 * first. Receive and cancel actions set isPrepared so onResume reloads once, and an EventBus
 * refresh event also reloads; the subscription lives from onCreate to onDestroy.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil;
import cn.dortemex.merchant.auto_parts_one_stop.util.QplCustomerServiceHelper;
import cn.dortemex.merchant.qipeilong.adapter.QPLReceiveRecordAdapter;
import cn.dortemex.merchant.qipeilong.model.QPLOrderInfoModel;
import cn.dortemex.merchant.qipeilong.model.QPLSignLogModel;
import cn.dortemex.merchant.qipeilongv2.model.QPLEventData;
import cn.dortemex.merchant.qipeilongv3.adapter.PurchaseDeliveryAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.PurchaseProductAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.QPLOrderOperationAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.QPLOrderTemplateInfoAdapterV3;
import cn.dortemex.merchant.qipeilongv3.model.CarInfoModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseDeliveryModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseDetailModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseInfoModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseProductModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLOrderOperationModel;
import cn.dortemex.merchant.quotationv2.OfferHelper;
import cn.dortemex.merchant.quotationv2.model.QplQuotationInfoModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.platform.HttpRequest;
import com.dortemex.android.platform.ResponseListener;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseOrderDetailActivity extends BaseQPLActivity implements View.OnClickListener {
    /**
     * 采购id
     */
    protected int purId;
    /**
     * Order number sent as "orderNo" when the activity is opened with one; it can identify the
     * order instead of, or together with, purId.
     */
    private String orderNo;
    /**
     * Quotation context from the extras; when non-null with getFromQuotation() true it adds the
     * sourceType parameter and switches the bottom action to adding parts to a customer quotation.
     */
    private QplQuotationInfoModel quotationInfo;

    /**
     * Last successful detail response; null until the first load succeeds, and the click handlers
     * read it, so they need a loaded detail.
     */
    private PurchaseDetailModel purchaseDetailModel;

    private TextView purPersonView, purPersonTelView, addressView, purNoView, vinCodeView, carSalesNameView, supplierView,
            statusView, deadlineView, productFeeView, fastFeeView, costFeeView, totalPriceView;

    private LinearLayout inquiryLayout, freightLayout, bottomBar, carInfoLayout, deliveryInfoLayout;

    private ImageView carBrandImage, statusImage, freightImage;

    /**
     * Source label put at the front of the receive tracking messages; replaced by the "fromPage"
     * extra when one is given.
     */
    private String fromPage = "非扫码";

    private RecyclerView productRecycler, receiveRecordRecycler, orderInfoRecycler, operationsRecycler, deliveryRecycler;

    private QMUIRoundButton copyOrderButton, addCustomerQuotationButton, addToMetalSprayButton;

    /**
     * Quotation service, looked up on the first quotation click and reused afterwards.
     */
    private IQuotationDispatch quotationDispatch;

    private boolean orderMetalSpray = false;//是否从金属喷涂跳转过来查看采购订单详情

    /**
     * Target id passed to OfferHelper when parts are added to metal spray.
     */
    private String orderMetalSprayId = null;

    /**
     * Supplies the model and car ids when parts are added to an existing offer sheet; when it is
     * null both ids are sent as null.
     */
    private CarBrandModel carBrandModel;

    /**
     * One-shot reload flag, set before a receive or cancel flow starts and consumed in onResume.
     */
    public boolean isPrepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_qpl_v3_purchase_order_detail);
        // Router injection fills purId from the intent; the bundle read below then overwrites it,
        // using 0 when the bundle lacks the key.
        RouterHelper.inject(this);
        // Registered here and unregistered in onDestroy, so onRefreshEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initOwnerPopup();
        // Views are bound before the request starts because the response callbacks write to them.
        startNormalPay();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            purId = bundle.getInt("purId", 0);
            orderNo = bundle.getString("OrderNo");
            quotationInfo = bundle.getParcelable("quotationInfo");
            fromPage = bundle.getString("fromPage", "非扫码");
            orderMetalSpray = bundle.getBoolean("orderMetalSpray", false);
            orderMetalSprayId = bundle.getString("orderMetalSprayId", null);
            carBrandModel = (CarBrandModel) bundle.getSerializable("carBrandModels");

        }
        // Runs after the extras are read, since the request parameters and the choice of bottom
        // buttons depend on them.
        showTimeDialog();
    }//end onCreate void

    private void startNormalPay() {

        mEmptyView = findViewById(R.id.empty);

        purPersonView = findViewById(R.id.tv_customer_name);
        purPersonTelView = findViewById(R.id.tv_tel);
        addressView = findViewById(R.id.tv_location);
        purNoView = findViewById(R.id.tv_pur_no);

        carBrandImage = findViewById(R.id.iv_brand);
        vinCodeView = findViewById(R.id.tv_vin);
        carSalesNameView = findViewById(R.id.tv_car_model);

        productRecycler = findViewById(R.id.rv_products);

        operationsRecycler = findViewById(R.id.rv_operations);
        deliveryRecycler = findViewById(R.id.rv_delivery);

        receiveRecordRecycler = findViewById(R.id.rv_receive_records);

        supplierView = findViewById(R.id.tv_supplier);

        orderInfoRecycler = findViewById(R.id.rv_order_info);

        bottomBar = findViewById(R.id.ll_bottom_bar);
        statusImage = findViewById(R.id.iv_label);

        productFeeView = findViewById(R.id.tv_product_fee);
        fastFeeView = findViewById(R.id.tv_fast_fee);
        freightImage = findViewById(R.id.iv_freight);
        freightLayout = findViewById(R.id.ll_freight);
        costFeeView = findViewById(R.id.tv_cost_fee);
        totalPriceView = findViewById(R.id.tv_total_price);

        deadlineView = findViewById(R.id.tv_deadline);
        statusView = findViewById(R.id.tv_label);

        // This id comes from another module's R class.
        carInfoLayout = findViewById(com.dortemex.android.business.checkcar.R.id.ll_car_info);
        deliveryInfoLayout = findViewById(R.id.ll_delivery_info);
        addCustomerQuotationButton = findViewById(R.id.qrb_add_customer_quotation);
        // All four clickable views share onClick, which switches on the view id.
        addCustomerQuotationButton.setOnClickListener(this);
        addToMetalSprayButton = findViewById(R.id.qrb_add_to_metal_spray);
        addToMetalSprayButton.setOnClickListener(this);
        inquiryLayout = findViewById(R.id.ll_inquiry);
        inquiryLayout.setOnClickListener(this);

        copyOrderButton = findViewById(R.id.qrb_copy_purchase_no);
        copyOrderButton.setOnClickListener(this);
    }


    private void initOwnerPopup() {
        TextView textView = findViewById(R.id.tv_title);
        View statusBar = findViewById(R.id.status_bar);
        // On Lollipop and later the content is laid out behind a transparent status bar, and the
        // placeholder statusBar view is sized to the status bar height and colored so the header
        // is not covered; older versions hide the placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().setStatusBarColor(Color.TRANSPARENT);

            statusBar.setVisibility(View.VISIBLE);
            statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this)));
            statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
        } else {
            statusBar.setVisibility(View.GONE);
        }
        textView.setText("采购详情");
        ImageView imageView = findViewById(R.id.back);
        // Back closes with finishTransparent, then reports the click to analytics.
        imageView.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Loads the detail and rebinds the screen; it runs on create, on retry, on refresh events and
     * in onResume after an action. purId is sent only when non-zero and orderNo only when
     * non-null, so purId 0 with an order number sends just orderNo and orderMetalSpray.
     */
    private void showTimeDialog() {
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
        // Always sent, as the text "true" or "false".
        params.put("orderMetalSpray", String.valueOf(orderMetalSpray));
        HttpRequest.builder(this, DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Purchase_Info))
                .loading(false)
                .response(new ResponseListener<PurchaseDetailModel>() {
                    @Override
                    public void success(PurchaseDetailModel obj) {
                        purchaseDetailModel = obj;
                        // If the response or its purchase info is null, nothing is bound, but the
                        // loading view is still closed below.
                        if (purchaseDetailModel != null && purchaseDetailModel.getPurchaseInfo() != null) {
                            setupFreightEntry(purchaseDetailModel.getPurchaseInfo().getQplOrderNo());
                            bindPurchaseInfo(purchaseDetailModel.getPurchaseInfo());
                            if (purchaseDetailModel.getCarInfo() != null) {
                                bindCarInfo(purchaseDetailModel.getCarInfo());
                            }
                            // Delivery records need the order number from this response, so they
                            // are requested only after it arrives.
                            loadDeliveries(purchaseDetailModel.getPurchaseInfo().getQplOrderNo());
                            setupOrderInfoList(purchaseDetailModel.getPurchaseInfo().getOrderItems());
                            setupProductList(purchaseDetailModel.getItems());
                            setStatusImage(purchaseDetailModel.getPurchaseInfo().getStatus());

                            // Three exclusive modes: metal spray shows only the add-to-spray
                            // button, a quotation source shows only the add-to-quotation button,
                            // and otherwise the server's operation buttons are shown.
                            if (orderMetalSpray) {
                                addToMetalSprayButton.setVisibility(View.VISIBLE);
                                addCustomerQuotationButton.setVisibility(View.GONE);
                                operationsRecycler.setVisibility(View.GONE);
                            } else {
                                if (quotationInfo != null && quotationInfo.getFromQuotation()) {
                                    addToMetalSprayButton.setVisibility(View.GONE);
                                    addCustomerQuotationButton.setVisibility(View.VISIBLE);
                                    operationsRecycler.setVisibility(View.GONE);
                                } else {
                                    operationsRecycler.setVisibility(View.VISIBLE);
                                    addToMetalSprayButton.setVisibility(View.GONE);
                                    addCustomerQuotationButton.setVisibility(View.GONE);
                                    setupOperations(purchaseDetailModel.getOperateBtn());
                                }
                            }

                            // Receipt records are bound only when at least one sign log exists.
                            if (purchaseDetailModel.getSignLogs() != null && purchaseDetailModel.getSignLogs().size() > 0) {
                                setupReceiveRecords(purchaseDetailModel.getSignLogs());
                            }
                            // Car info and the inquiry entry apply to "Inquiry" orders; the
                            // inquiry entry also needs isOpenQplInquire() to be true.
                            if (TextUtils.equals(purchaseDetailModel.getOrderType(), "Inquiry")) {
                                carInfoLayout.setVisibility(purchaseDetailModel.getCarInfo() != null ? View.VISIBLE : View.GONE);
                                if (purchaseDetailModel.isOpenQplInquire()) {
                                    inquiryLayout.setVisibility(View.VISIBLE);
                                } else {
                                    inquiryLayout.setVisibility(View.GONE);
                                }
                            } else {
                                carInfoLayout.setVisibility(View.GONE);
                                inquiryLayout.setVisibility(View.GONE);
                            }

                            productFeeView.setText(CommonUtils2.formatPrice(purchaseDetailModel.getPurchaseInfo().getProductMoney()));
                            // Freight is shown as an addition to the product money and the
                            // discount as a deduction.
                            fastFeeView.setText("+" + CommonUtils2.formatPrice(purchaseDetailModel.getPurchaseInfo().getFreight()));
                            costFeeView.setText("-" + CommonUtils2.formatPrice(purchaseDetailModel.getPurchaseInfo().getDiscount()));
                            totalPriceView.setText(CommonUtils2.formatPrice(purchaseDetailModel.getPurchaseInfo().getTotalMoney()));
                            deadlineView.setText(purchaseDetailModel.getPurchaseInfo().getUpToTimeInfo());
                            statusView.setText(purchaseDetailModel.getPurchaseInfo().getStatusStr());
                        }
                        finishLoadView();
                    }

                    @Override
                    public void failed(int code, String msg, String exception) {
                        // On failure the content becomes a retry view whose button repeats the
                        // whole load.
                        failedLoadView("获取采购单详情失败", msg, "点击重试", v -> {
                            showTimeDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        showToast(msg);
                    }
                }).build().get(params);
    }

    /**
     * The freight icon and its click handler are added only when the feature switch reports
     * visible; otherwise this method leaves the freight row without a listener.
     */
    private void setupFreightEntry(String qplOrderNo) {
        FunctionStateManager.getInstance().queryFunctionState("function_qpl_purchase_settlement_v2", new FunctionStateManager.QueryCallback() {
            @Override
            public void onFinished(boolean isShow) {
                if (isShow) {
                    freightImage.setVisibility(View.VISIBLE);
                    freightLayout.setOnClickListener(v -> openFreightInfo(qplOrderNo, v));
                }
            }
        });
    }

    private void openFreightInfo(String qplOrderNo, View v) {
        FreightRuleDialogUtil.getInstance().getQplOrderFreightInfo(PurchaseOrderDetailActivity.this, qplOrderNo);
    }

    /**
     * A null or empty list hides the delivery section; a failure only shows a toast and leaves the
     * section's visibility as it was.
     */
    private void loadDeliveries(String qplOrderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", qplOrderNo);
        HttpRequest.builder(this, DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Delivery_Code))
                .loading(false)
                .response(new ResponseListener<List<PurchaseDeliveryModel>>() {
                    @Override
                    public void success(List<PurchaseDeliveryModel> obj) {
                        if (obj == null || obj.size() <= 0) {//如果发货单是空数据，隐藏发货信息
                            deliveryInfoLayout.setVisibility(View.GONE);
                        } else {
                            deliveryInfoLayout.setVisibility(View.VISIBLE);
                            showEvaluationDialog(obj);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String exception) {
                        showToast(msg);
                    }
                }).build().get(params);
    }

    /**
     * Builds the metal-spray payload {"items":[{skuId, skuName, skuNum, extend:{referencePrice},
     * source:"purchase"}]}, one entry per product of the loaded detail.
     */
    private JSONObject syncOwnerSelection() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (PurchaseProductModel item : purchaseDetailModel.getItems()) {
            JSONObject jsonObject1 = new JSONObject();
            if (ObjectUtil.checkNotNull(item.getPrice())) {
                // Price times 100, truncated by longValue: 12.345 becomes 1234.5 and is sent as
                // 1234; a missing price sends 0.
                jsonObject1.put("referencePrice", new BigDecimal(item.getPrice()).multiply(new BigDecimal(Double.toString(100))).longValue());
            } else {
                jsonObject1.put("referencePrice", 0);
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("skuId", item.getPid());
            jsonObject2.put("skuName", item.getPname());
            jsonObject2.put("skuNum", item.getNum());
            jsonObject2.put("extend", jsonObject1);
            jsonObject2.put("source", "purchase");
            jsonArray.add(jsonObject2);
        }
        jsonObject.put("items", jsonArray);
        return jsonObject;
    }


    /**
     * Builds {"offerSheetProducts":[{pid, price, productName, num}]} from the loaded products;
     * with isOfferSheetId true each entry also carries purId as sourceRelationId, which the
     * add-to-existing-offer path requests and the create path does not.
     */
    private JSONObject buildOfferSheetJson(boolean isOfferSheetId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (PurchaseProductModel item : purchaseDetailModel.getItems()) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("pid", item.getPid());
            jsonObject1.put("price", item.getPrice());
            jsonObject1.put("productName", item.getPname());
            jsonObject1.put("num", item.getNum());
            if (isOfferSheetId) {
                jsonObject1.put("sourceRelationId", purId);
            }
            jsonArray.add(jsonObject1);
        }
        jsonObject.put("offerSheetProducts", jsonArray);
        return jsonObject;
    }

    /**
     * Binds the delivery records to the delivery list; the layout manager refuses vertical
     * scrolling, so the list does not scroll by itself.
     */
    private void showEvaluationDialog(List<PurchaseDeliveryModel> model) {
        deliveryRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final PurchaseDeliveryAdapter adapter = new PurchaseDeliveryAdapter();
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.qrb_delivery_info:
                    // The logistics page is told whether the order status is "inStock".
                    boolean status = TextUtils.equals(purchaseDetailModel.getPurchaseInfo().getStatus(), "inStock");
                    goLogisticsDetail(model.get(i).getQplOrderNo(), status);
                    break;
                case R.id.tv_delivery_phone:
                    PermissionUtil.requestCallPhone(PurchaseOrderDetailActivity.this, new PermissionCallback() {

                        @Override
                        public void onUserCancelPermission(String... strings) {

                        }

                        @Override
                        public void onHasPermission() {
                            // The phone number is read from the adapter once permission is
                            // granted, and the call dialog is shown only for a non-empty number; a
                            // cancelled permission does nothing.
                            if (!TextUtils.isEmpty(adapter.getData().get(i).getDeliveryPhone())) {
                                ActivityUtils.showCallDialog(PurchaseOrderDetailActivity.this, adapter.getData().get(i).getDeliveryPhone(), "电话");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        });
        deliveryRecycler.setAdapter(adapter);
        adapter.setNewData(model);
    }

    private void setupOrderInfoList(List<QPLOrderInfoModel> orderInfoModels) {
        // Null data, as judged by ObjectUtil.checkNull, hides the list, but the adapter is still
        // set up.
        if (ObjectUtil.checkNull(orderInfoModels)) {
            orderInfoRecycler.setVisibility(View.GONE);
        } else {
            orderInfoRecycler.setVisibility(View.VISIBLE);
        }
        QPLOrderTemplateInfoAdapterV3 adapter = new QPLOrderTemplateInfoAdapterV3();
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Tapping an item child copies that row's value.
            copy(adapter.getData().get(position).getItemValue());
        });
        orderInfoRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        orderInfoRecycler.setAdapter(adapter);
        adapter.setNewData(orderInfoModels);
    }

    private void setupOperations(List<QPLOrderOperationModel> models) {

        if (models != null && models.size() > 0) {
            // Reverses the server's list in place, so the adapter order and the click indexes both
            // refer to the reversed list: [payment, cancel] shows cancel first, and a tap at index
            // 0 runs cancel.
            Collections.reverse(models);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            operationsRecycler.setLayoutManager(linearLayoutManager);
            QPLOrderOperationAdapter adapter = new QPLOrderOperationAdapter();
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                // Receive and cancel set isPrepared so the detail reloads when this activity
                // resumes; payment and contact do not.
                switch (models.get(i).getCode()) {
                    case "contactCustomer":
                        onClickTrack("handle_enquiry_click", "采购单详情 - 联系客服");
                        if (ObjectUtil.checkNotNull(purchaseDetailModel)) {
                            String orderInfo = purchaseDetailModel.getPurchaseInfo().getQplOrderNo();
                            String sendMessage = "";
                            // The customer-service message carries the order-number prefix only
                            // when the order number is present; otherwise an empty message is
                            // sent.
                            if (ObjectUtil.checkNotNull(orderInfo)) {
                                sendMessage = "订单号：" + orderInfo;
                            }
                            QplCustomerServiceHelper.getInstance().open(PurchaseOrderDetailActivity.this, 3, false, purchaseDetailModel.getInquiryListModel(), sendMessage);
                        }
                        break;
                    case "partReceipt":
                        onClickTrack("handle_enquiry_click", fromPage + " - 采购单详情 - 部分收货 - " + purchaseDetailModel.getPurchaseInfo().getQplOrderNo());
                        isPrepared = true;
                        partialReceive(purchaseDetailModel.getPurchaseInfo().getQplOrderNo(), purchaseDetailModel.getPurchaseInfo().getPkId(), purchaseDetailModel.getOrderType(),
                                purchaseDetailModel.getPurchaseInfo().getSupplier());
                        break;
                    case "allReceipt":
                        onClickTrack("handle_enquiry_click", fromPage + " - 采购单详情 - 整单收货 - " + purchaseDetailModel.getPurchaseInfo().getQplOrderNo());
                        isPrepared = true;
                        wholeReceive(purchaseDetailModel.getPurchaseInfo().getQplOrderNo(), purchaseDetailModel.getPurchaseInfo().getPkId(),
                                purchaseDetailModel.getPurchaseInfo().getSupplier(), purchaseDetailModel.getPurchaseInfo().getThirdSupplierId());
                        break;
                    case "payment":
                        onClickTrack("handle_enquiry_click", "采购单详情 - 付款");
                        goPay(purchaseDetailModel.getPurchaseInfo().getQplOrderNo());
                        break;
                    case "cancel":
                        onClickTrack("handle_enquiry_click", "采购单详情 - 取消采购");
                        isPrepared = true;
                        cancelPurchaseOrder(purchaseDetailModel.getPurchaseInfo().getPkId(), true);
                        break;
                    default:
                        break;
                }
            });
            operationsRecycler.setAdapter(adapter);
            adapter.setNewData(models);
        } else {
            // With no operations, the whole bottom bar is hidden.
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void setStatusImage(String status) {
        // Maps the five known status codes to badge images; any other code leaves the current
        // image unchanged.
        switch (status) {
            case "pendingPayment":
                statusImage.setImageResource(R.drawable.icon_qpl_order_pending_pay);
                break;
            case "toDelivery":
                statusImage.setImageResource(R.drawable.icon_qpl_order_wait_deliver);
                break;
            case "toInStock":
                statusImage.setImageResource(R.drawable.icon_qpl_order_delivered);
                break;
            case "inStock":
                statusImage.setImageResource(R.drawable.icon_qpl_order_finish);
                break;
            case "cancel":
                statusImage.setImageResource(R.drawable.icon_qpl_order_cancel);
                break;
            default:
                break;
        }
    }

    private void bindPurchaseInfo(PurchaseInfoModel purchaseInfo) {
        purPersonView.setText(purchaseInfo.getPurPerson());
        purPersonTelView.setText(purchaseInfo.getPurPersonTel());
        addressView.setText(purchaseInfo.getAddress());
        // The purchase number shown is pkId in decimal, the same value the copy button copies.
        purNoView.setText(String.valueOf(purchaseInfo.getPkId()));
        supplierView.setText(purchaseInfo.getSupplier());
    }

    private void bindCarInfo(CarInfoModel carInfo) {
        ImageLoaderUtils.INSTANCE.displayIcon(carBrandImage, carInfo.getCarBrandImg());
        vinCodeView.setText(carInfo.getVinCode());
        carSalesNameView.setText(carInfo.getCarSalesName());
    }

    /**
     * Products are shown in a list that does not scroll by itself, filled by a fresh adapter on
     * each load.
     */
    private void setupProductList(List<PurchaseProductModel> productModels) {
        PurchaseProductAdapter adapter = new PurchaseProductAdapter(this);
        productRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        productRecycler.setAdapter(adapter);
        adapter.setNewData(productModels);
    }

    private void setupReceiveRecords(List<QPLSignLogModel> models) {
        receiveRecordRecycler.setVisibility(View.VISIBLE);
        QPLReceiveRecordAdapter adapter = new QPLReceiveRecordAdapter();

        receiveRecordRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Only the first call adds the decoration, so reloads keep one spacing.
        if (receiveRecordRecycler.getItemDecorationCount() == 0) {
            receiveRecordRecycler.addItemDecoration(new SpaceDecoration(8.0f, Decoration.BOTTOM));
        }
        // Data is set before the adapter is attached.
        adapter.setNewData(models);
        receiveRecordRecycler.setAdapter(adapter);
    }


    /**
     * Delivered on the main thread, so it can touch views; events without the refresh flag are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(QPLEventData event) {
        if (event != null && event.isRefresh()) {
            showTimeDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {
            // Cleared before reloading so one action causes one reload.
            isPrepared = false;
            showTimeDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrb_add_to_metal_spray:
                //将采购配件加入金属喷涂
                OfferHelper.INSTANCE.addOfferProduct(PurchaseOrderDetailActivity.this, "purchase", orderMetalSprayId,
                        syncOwnerSelection(), () -> restoreBackupUsers());
                break;
            case R.id.qrb_add_customer_quotation:
                // Needs quotationInfo to be non-null. An offer id of 0 means no offer sheet exists
                // yet, so one is created from quotationInfo and the parts and its new id opens the
                // quotation detail; any other id adds the parts to that sheet.
                if (quotationInfo.getOfferId() == 0) {
                    //无报价单,跳转报价单
                    if (quotationDispatch == null) {
                        quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    }
                    // If the service cannot be found, the click does nothing beyond tracking.
                    if (quotationDispatch != null) {
                        quotationDispatch.createOfferSheet(this, quotationDispatch.getOfferSheetPurchaseSourceType(), JSON.toJSONString(quotationInfo),
                                JSON.toJSONString(buildOfferSheetJson(false)), integer -> openQuotationDetail(integer));
                    }
                } else {
                    //加购
                    if (quotationDispatch == null) {
                        quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
                    }
                    if (quotationDispatch != null) {
                        String modelId = null;
                        String carId = null;
                        if (carBrandModel != null) {
                            modelId = carBrandModel.getTID();
                            carId = carBrandModel.getCarId();
                        }
                        //将采购配件加入报价单
                        quotationDispatch.addOfferProduct(this, quotationDispatch.getOfferSheetPurchaseSourceType(), quotationInfo.getOfferId(),
                                JSON.toJSONString(buildOfferSheetJson(true)),
                                modelId, carId, () -> refreshOfferSheetAndFinish());
                    }
                }
                break;
            case R.id.ll_inquiry:
                // Opens the demand detail by inquiry number when purchase info is loaded.
                if (purchaseDetailModel.getPurchaseInfo() != null) {
                    FreightRuleDialogUtil.getInstance().goDemandDetail(PurchaseOrderDetailActivity.this, purchaseDetailModel.getPurchaseInfo().getInquiryNo());
                }
                break;
            case R.id.qrb_copy_purchase_no:
                copy(String.valueOf(purchaseDetailModel.getPurchaseInfo().getPkId()));
                break;
            default:
                break;
        }
        // Every click, handled or not, is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openQuotationDetail(Integer offerId) {
        // Routes to the quotation transit page with the new offerSheetId, then closes this screen.
        RouterNavigation routerNavigation = new RouterNavigation(F, "/quotation/quotationDetailTransit");
        Bundle bundle = new Bundle();
        bundle.putInt("offerSheetId", offerId);
        routerNavigation.setBundle(bundle);
        routerNavigation.openRouter();
        finishTransparent();
    }

    /**
     * Completion callback for the metal-spray add; it returns null for the Unit return type and
     * does nothing else.
     */
    private static Unit restoreBackupUsers() {
        return null;
    }

    /**
     * Asks the quotation module to refresh its offer sheet detail, then closes; nothing happens
     * when the service is null.
     */
    private void refreshOfferSheetAndFinish() {
        if (quotationDispatch != null) {
            quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
            finishTransparent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fixed page path reported to tracking.
     */
    @Override
    public String getTrackUrl() {
        return "/qpl/purchase/detail";
    }
}
