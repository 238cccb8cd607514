/*
 * Shows the priced product and service list for one vehicle and lets the user add items to a cart,
 * create a quotation, refuse, or start a store visit. onCreate reads the intent extras before
 * building views and requesting the list. The list response decorates item names with the passed
 * remarks, fills the fee and total views, sets stock hints, and keeps the packages in
 * productPackages for later quotation creation. Cart adds go from addShoppingCart through
 * MaintenanceUtil.confirm and AddToCartCallback back into postProductToQplCar. One onClick routes
 * both the screen buttons and the quotation dialog's buttons, and the dialog's confirm button uses
 * the id stored when the quotation was created.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.BYItemsExtendedInfo;
import com.dortemex.android.business.adaptation.maintenance.model.BYWareHouseModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.ordercreate.adapter.FeeListAdapter;
import com.dortemex.android.business.adaptation.ordercreate.adapter.OrderProductPackageAdapter;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductItemModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;
import com.dortemex.android.business.adaptation.ordercreate.model.ProductListAndFeeModel;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;
import tip.TipPopup;

public class OrderListAndServiceListActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    private NestedScrollView scrollView;
    private MListView orderListView;
    private FeeListAdapter feeAdapter;
    private TuhuRegularTextView totalPriceText;
    private RelativeLayout stockHintLayout;
    private TextView tipText, stockHintText, freightText, totalNumText;
    /**
     * Defaults to empty and is replaced from the "userId" extra; it is sent as userID in the list
     * request.
     */
    private String userId = "";
    private CarBrandModel carBrand = null;
    private String installType = "";
    private CarModel carModel = null;
    /**
     * An empty recId shows the short register layout; it is also sent with each cart add.
     */
    private String recId;
    private ArrayList<InstallServiceModel> installServices;
    private String orderChannelType;
    //项目明细列表
    private List<OrderProductPackageModel> productPackages;
    //项目备注信息
    private HashMap<String, String> remarks;
    //项目美容备注信息 格式为 数量&备注
    private ArrayList<String> beautyRemarks;
    /**
     * Built lazily by showPriceTipPopup and set back to null by dismissPricePopup, so null means
     * no popup exists.
     */
    private TipPopup pricePopup;
    //直接到店门店key
    private String installShopKey;
    //直接到店门店id
    private String installShopId;
    private CommonDialog quotationDialog;
    /**
     * Set by onOfferSheetCreated and read when the dialog's confirm button opens the quotation
     * detail.
     */
    private int quotationId;
    /**
     * Decides whether the create-quotation button is shown; it becomes the quotation's user id.
     */
    private String quotationUserId;
    /**
     * Fetched from THServiceManager on first use by createOfferSheet or onClick and then reused.
     */
    private IBusinessAdaptationService businessService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_and_service_list);
        // Intent data must be read before initView, which sets visibility from recId and
        // quotationUserId, and before loadProductList, which sends the shop, vehicle and channel
        // values.
        initTitleBar();
        initIntentData();
        initView();
        loadProductList();
    }

    /**
     * Package-visible because both cart callbacks call it. It posts productId, the car's TID,
     * recId and the current shop id to the gateway host plus the API path from resources. The
     * server's result string is shown as a toast on success; the error message is shown on
     * failure.
     */
    void postProductToQplCar(String productID) {
        String curl = getResources().getString(R.string.API_addProductIntoQPLCar);
        curl = HostConfig.getShopGateWayHost() + curl;
        JSONObject params = new JSONObject();
        params.put("productId", productID);
        params.put("vehicleTId", carBrand.getTID());
        params.put("recId", recId);
        params.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        THHttpPlatFormRequest.builder(this, curl).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String errorMsg, String errorDetailMsg) {
                showToast(errorMsg);

            }

            @Override
            public void success(String result) {
                ToastUtil2.getInstance().showShort(OrderListAndServiceListActivity.this, result);
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    private void initIntentData() {
        // With no extras every field keeps its default, and remarks and beautyRemarks stay null.
        if (getIntent().getExtras() != null) {
            this.quotationUserId = getIntent().getStringExtra("quotationUserId");
            this.carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            this.carModel = (CarModel) getIntent().getExtras().get("vehicle");
            this.userId = getIntent().getExtras().getString("userId", "");
            this.recId = getIntent().getExtras().getString("recId", "");
            this.installServices = (ArrayList<InstallServiceModel>) getIntent().getExtras().get("typeService");
            this.orderChannelType = getIntent().getExtras().getString("OrderChannelType");
            this.installType = getIntent().getExtras().getString("installType", "");
            // A missing key gives an empty map or list, so the name decorating in loadProductList
            // can query them.
            if (getIntent().getExtras().containsKey("remarks")) {
                remarks = (HashMap<String, String>) getIntent().getExtras().get("remarks");
            } else {
                remarks = new HashMap<>();
            }
            if (getIntent().getExtras().containsKey("beautyRemarks")) {
                beautyRemarks = (ArrayList<String>) getIntent().getExtras().get("beautyRemarks");
            } else {
                beautyRemarks = new ArrayList<>();
            }
            //---------------------------------直接到店  保存门店id 和门店key start---------------------------------//
            if (getIntent().getExtras().containsKey("installShopId")) {
                installShopId = getIntent().getExtras().getString("installShopId");
                installShopKey = getIntent().getExtras().getString("installShopKey");
            }

            //---------------------------------直接到店 保存门店id 和门店key end---------------------------------//
        }
    }

    private void initTitleBar() {
        TitleBarViews titleBar = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        titleBar.titleView.setText("商品服务清单");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(view -> {
            // Finish first, then apply the transparent exit through UiHelper, then report the
            // click to tracking.
            finish();
            UiHelper.finishTransparent(OrderListAndServiceListActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        orderListView = findViewById(R.id.listview_maintentorder);

        //开单
        QMUIRoundButton createQuotationButton = findViewById(R.id.qrb_create_quotation);
        RecyclerView feeList = findViewById(R.id.rv_fee_list);
        totalPriceText = findViewById(R.id.tv_total_price);
        QMUIRoundButton confirmButton = findViewById(R.id.qrb_refuse);
        QMUIRoundButton createArriveButton = findViewById(R.id.qrb_create_arrive);
        LinearLayout shortRegisterLayout = findViewById(R.id.ll_short_register);
        confirmButton.setOnClickListener(this);
        createArriveButton.setOnClickListener(this);
        createQuotationButton.setOnClickListener(this);
        if (TextUtils.isEmpty(recId)) {
            shortRegisterLayout.setVisibility(View.VISIBLE);
        } else {
            shortRegisterLayout.setVisibility(View.GONE);
        }
        // Vertical scrolling is turned off for the fee list, so the list does not scroll by
        // itself.
        feeList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        feeAdapter = new FeeListAdapter();
        feeList.setAdapter(feeAdapter);

        //库存提示
        stockHintLayout = findViewById(R.id.rl_stock_hint);
        tipText = findViewById(R.id.tv_tishi_1);
        stockHintText = findViewById(R.id.tv_stock_hint);
        //应付金额旁边 免运费
        freightText = findViewById(R.id.tv_freight);
        totalNumText = findViewById(R.id.tv_total_num);
        scrollView = findViewById(R.id.scroll_view);

        //没有报价用户时 报价按钮隐藏
        if (ObjectUtil.checkNotNull(quotationUserId)) {
            createQuotationButton.setVisibility(View.VISIBLE);
        } else {
            createQuotationButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载商品列表
     */
    private void loadProductList() {
        JSONObject paramObject = new JSONObject();
        //获取直接到店门店id和门店key
        if (!TextUtils.isEmpty(installShopKey)) {
            paramObject.put("shopIdKey", installShopKey);
            paramObject.put("shopId", installShopId);
        } else {
            paramObject.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());

        }
        paramObject.put("installService", this.installServices);
        paramObject.put("orderChannelType", this.orderChannelType);
        paramObject.put("userID", this.userId);
        // The explicit vehicle extra wins; without it a vehicle is built from carBrand through
        // MaintenanceUtil.getVehicle.
        paramObject.put("vehicle", carModel == null ? MaintenanceUtil.getVehicle(carBrand) : carModel);
        paramObject.put("installType", this.installType);
        THHttpPlatFormRequest.builder(this, getApi(HostConfig.getShopGateWayHost(), R.string.API_GetItemListAndFeeV2)).response(new THHttpPlatFormResponse<ProductListAndFeeModel>() {
            @Override
            public void failed(int errorCode, String errorMsg, String errorDetailMsg) {
                showToast(errorMsg);
            }

            @Override
            public void success(ProductListAndFeeModel result) {
                // Kept in the field because createOfferSheet builds the quotation lines from these
                // packages.
                productPackages = result.getProductItemList().getBaoYangProductList();
                Iterator<OrderProductPackageModel> iteratorProductPackage = productPackages.iterator();

                while (iteratorProductPackage.hasNext()) {
                    OrderProductPackageModel next = iteratorProductPackage.next();
                    List<OrderProductItemModel> itemList = next.getItemList();
                    for (OrderProductItemModel listData : itemList) {
                        //remarks 的 key 为 productId
                        if (remarks.containsKey(listData.getProductID())) {
                            listData.setDisplayName(listData.getDisplayName() + "(" + remarks.get(listData.getProductID()) + ")");
                        }
                        //beautyRemarks 是美容 备注格式为 数量&备注
                        Iterator<String> iterator = beautyRemarks.iterator();
                        while (iterator.hasNext()) {
                            String mRemark = iterator.next();
                            // Entries without "&" are skipped. Entries that split into other than
                            // two parts are also skipped; "2&" splits to just ["2"] because split
                            // drops trailing empty strings.
                            if (mRemark.contains("&")) {
                                String[] mRemarkArray = mRemark.split("&");
                                if (mRemarkArray.length == 2) {
                                    String remarkCount = mRemarkArray[0];
                                    String remarkText = mRemarkArray[1];
                                    if (TextUtils.equals(remarkCount, String.valueOf(listData.getCount()))) {
                                        listData.setDisplayName(listData.getDisplayName() + "(" + remarkText + ")");
                                        //找到了该商品 并且数量相同 从备注中删除已经拼完的备注
                                        iterator.remove();
                                        Logger2.e("退出循环");
                                        // Only one beauty remark is applied per item.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                feeAdapter.setNewData(result.getMoneyList());
                totalPriceText.setText(FormatUtils.formatPrice(result.getOrderMoney()));

                // With no packages the list view gets no new adapter.
                if (!productPackages.isEmpty()) {
                    OrderProductPackageAdapter productPackageAdapter = new OrderProductPackageAdapter(OrderListAndServiceListActivity.this);
                    productPackageAdapter.setData(productPackages);
                    // Cart clicks from a row go to addShoppingCart with that row's product id.
                    productPackageAdapter.clickListener(cartItem -> addShoppingCart(cartItem));
                    orderListView.setAdapter(productPackageAdapter);
                }

                //拼接补货，运费
                if (result.getExtendedInfo() != null && !result.getExtendedInfo().isEmpty()) {
                    for (BYItemsExtendedInfo info : result.getExtendedInfo()) {
                        BYWareHouseModel wareHouseModel = JSON.parseObject(info.getData().toJSONString(), BYWareHouseModel.class);
                        if (TextUtils.equals(info.getCode(), "NeedSmallWarehouseDelivery")) {
                            showStockHint(wareHouseModel);
                            continue;
                        } else if (TextUtils.equals(info.getCode(), "NeedBigWarehouseDelivery")
                                || TextUtils.equals(info.getCode(), "NeedProviderDelivery")
                        ) {
                            // Big-warehouse or provider delivery shows the server's title and
                            // description unchanged.
                            stockHintLayout.setVisibility(View.VISIBLE);
                            tipText.setText(wareHouseModel.getTipTitle());
                            stockHintText.setText(wareHouseModel.getTipDescription());

                            // This return skips the item count text and the off-sale check below.
                            return;
                        } else if (ObjectUtil.checkNull(info.getCode())) {
                            // A null code hides the hint and returns, which also skips the count
                            // text and the off-sale check.
                            stockHintLayout.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                String totalNumStr = result.getProductItemList().getDescription();
                totalNumText.setText(totalNumStr);
                // This reads the same list as productPackages, so the item names are already
                // decorated.
                List<OrderProductPackageModel> productList = result.getProductItemList().getBaoYangProductList();
                Iterator<OrderProductPackageModel> iterator = productList.iterator();
                while (iterator.hasNext()) {
                    OrderProductPackageModel next = iterator.next();
                    List<OrderProductItemModel> itemList = next.getItemList();

                    for (OrderProductItemModel listData : itemList) {
                        // Each item either shows or dismisses the popup, so the last item decides.
                        // For [off-sale, on-sale] the popup is built and then dismissed before its
                        // posted show runs. For [on-sale, off-sale] it stays up.
                        if (!listData.isOnSale()) {
                            //商品已下架时显示提示语
                            showPriceTipPopup(totalPriceText);
                        } else {
                            dismissPricePopup();
                        }
                    }

                }

            }
        }).build().postBody(paramObject);
    }

    /**
     * Joins the tips with newlines and drops the final newline, so ["a","b"] gives "a\nb"; null or
     * empty gives "".
     */
    private String joinTips(List<String> tips) {
        StringBuilder sbTips = new StringBuilder();
        String tip;
        if (tips != null && !tips.isEmpty()) {
            for (String item : tips) {
                sbTips.append(item).append("\n");
            }
            tip = sbTips.toString().substring(0, sbTips.toString().length() - 1);
        } else {
            tip = "";
        }
        return tip;
    }

    /**
     * Only the tire channel with stock type 2 shows the free freight label. Tire with any other
     * stock type uses fixed text with the joined tips and hides the label. Other channels show the
     * formatted warehouse line and the tips without touching the freight label.
     */
    private void showStockHint(BYWareHouseModel wareHouseModel) {
        stockHintLayout.setVisibility(View.VISIBLE);
        if (TextUtils.equals(orderChannelType, "tire")) {
            if (wareHouseModel.getStockType() == 2) {
                // The resource string is filled with the needed delivery count and the warehouse
                // name, then rendered as HTML.
                tipText.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_other, String.valueOf(wareHouseModel.getNeedDeliveryNum()), wareHouseModel.getWarehouseName())));
                stockHintText.setText(Html.fromHtml(getString(R.string.order_ware_house_info)));
                freightText.setText("免运费");
                freightText.setVisibility(View.VISIBLE);
            } else {
                tipText.setText("订单门店库存不足，可转示例大仓整单发货");
                stockHintText.setText(joinTips(wareHouseModel.getTips()));
                freightText.setVisibility(View.GONE);
            }
        } else {
            tipText.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_other, String.valueOf(wareHouseModel.getNeedDeliveryNum()), wareHouseModel.getWarehouseName())));
            stockHintText.setText(joinTips(wareHouseModel.getTips()));
        }
    }

    /**
     * Does nothing while a popup already exists, so repeated calls from the item loop build only
     * one. The popup follows the scroll view, and a tap on its tip area dismisses it. Any
     * exception is printed and reported to the usability tracker when that service is registered.
     */
    public void showPriceTipPopup(View view) {
        try {
            if (pricePopup == null) {
                pricePopup = new TipPopup(this).setIsBottom(false).setIsRight(true).setTip("请注意部分服务门店未上架，无法获取准确价格").initPopup().setRelativeScrollView(scrollView);
                pricePopup.getRl_tip().setOnClickListener(v -> onPricePopupClick(v));
                if (!pricePopup.isShowing() && !ObjectUtil.checkNull(view)) {
                    // Posting defers the show to the view's message queue; showPricePopup checks
                    // again because the popup may be dismissed before then.
                    view.post(() -> showPricePopup(view));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void showPricePopup(View view) {
        if (!ObjectUtil.checkNull(pricePopup) && !ObjectUtil.checkNull(view)) {
            pricePopup.show(view);
        }
    }

    @SensorsDataInstrumented
    private void onPricePopupClick(View view) {
        dismissPricePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Setting the field to null lets the next showPriceTipPopup build a new popup.
     */
    public void dismissPricePopup() {
        if (pricePopup != null) {
            pricePopup.dismissDialog();
            pricePopup.setNeedListener(false);
            pricePopup = null;
        }
    }

    /**
     * Users for whom currentIsTHEmployee() returns true get a one-button notice and no cart
     * action. Everyone else has the click tracked. The product and an AddToCartCallback are then
     * passed to MaintenanceUtil.confirm, and the callback leads to postProductToQplCar.
     */
    public void addShoppingCart(String productID) {
        //督导角色无权限使用购物车
        if (THServiceManager.get(IBusinessAdaptationService.class) != null && THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true, OrderListAndServiceListActivity::dismissDialog);
        } else {
            SensorBuryData.trackClickElement("trolley_click", "/order/detail/productlist", "订单详情 - 商品清单 - 购物车", "clickelement");
            MaintenanceUtil.confirm(productID, OrderListAndServiceListActivity.this, new AddToCartCallback(OrderListAndServiceListActivity.this, productID));
        }
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * 创建报价单
     */
    private void createOfferSheet() {
        // Builds one offer sheet line for each item of each package. If the list has not loaded,
        // productPackages is null and an empty line list is sent.
        CreateQuotationBean.OfferSheetItems items = new CreateQuotationBean.OfferSheetItems();
        ArrayList<CreateQuotationBean.OfferSheet> offerSheets = new ArrayList<>();
        if (ObjectUtil.checkNotNull(this.productPackages)) {
            for (OrderProductPackageModel mPackage : this.productPackages) {
                List<OrderProductItemModel> itemList = mPackage.getItemList();
                if (ObjectUtil.checkNotNull(itemList)) {
                    for (OrderProductItemModel itemModel : itemList) {
                        // A failing item is logged and reported, then skipped, so the remaining
                        // lines are still sent.
                        try {
                            CreateQuotationBean.OfferSheet offerSheet = new CreateQuotationBean.OfferSheet();
                            offerSheet.setPid(itemModel.getProductID());
                            // The item's price is cast to float for the quotation line.
                            offerSheet.setPrice((float) itemModel.getPrice());
                            offerSheet.setProductName(itemModel.getDisplayName());
                            offerSheet.setNum(itemModel.getCount());
                            offerSheet.setInstallType(installType);
                            // A null FUPID is sent as an empty string.
                            offerSheet.setFuPid(ObjectUtil.checkNull(itemModel.getFUPID()) ? "" : itemModel.getFUPID());
                            offerSheet.setBaoYangType(itemModel.getBaoYangType());
                            offerSheet.setPackageType(itemModel.getPackageType());
                            offerSheets.add(offerSheet);
                        } catch (Exception e) {
                            Logger2.e(e.getMessage());
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }
            }
        }
        items.setOfferSheetProducts(offerSheets);
        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        // The car id and TID come from carBrand; the user is quotationUserId rather than userId.
        quotationInfoModel.setCarId(this.carBrand.getCarId());
        quotationInfoModel.setTid(this.carBrand.getTID());
        quotationInfoModel.setUserId(this.quotationUserId);
        if (businessService == null) {
            businessService = THServiceManager.get(IBusinessAdaptationService.class);
        }
        // Without the business service no quotation is created and no dialog appears.
        if (businessService != null) {
            businessService.createOfferSheet(
                    this,
                    businessService.getOfferSheetAdapterSourceType(),
                    getChannelType(),
                    JSON.toJSONString(quotationInfoModel),
                    JSON.toJSONString(items),
                    this::onOfferSheetCreated);
        }

    }

    private void onOfferSheetCreated(Integer quotationId) {
        // The id is stored before the dialog opens because the dialog's confirm button reads it.
        this.quotationId = quotationId;
        showQuotationDialog();
    }

    /**
     * 获取渠道类型
     */
    private int getChannelType() {
        // Maps the channel type to its numeric code, e.g. "tire" gives 3; unknown values give 0.
        switch (this.orderChannelType) {
            case "wholeCarParts":
                return 2;
            case "baoyang":
                return 1;
            case "adaptCarProduct":
                return 4;
            case "tire":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 展示报价单弹窗
     */
    private void showQuotationDialog() {
        // The dialog is created once and reused; both buttons are bound to this activity's onClick
        // on every show.
        if (quotationDialog == null) {
            quotationDialog = new CommonDialog(this, R.layout.adaptation_dialog_create_quotation);
            quotationDialog.show();
        } else {
            quotationDialog.show();
        }
        quotationDialog.findView(R.id.dialog_confirm).setOnClickListener(this);
        quotationDialog.findView(R.id.dialog_cancel).setOnClickListener(this);
        ((TextView) quotationDialog.findView(R.id.dialog_quotation_title)).setText("报价单创建成功");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Screen buttons and quotation dialog buttons share this handler and are told apart by
        // view id; every click is tracked at the end.
        int vid = v.getId();
        if (vid == R.id.qrb_create_arrive) {
            SensorBuryData.trackClickElement("create_arriveShop", "/fit/maintainList", "创建到店", "");
            if (businessService == null) {
                businessService = THServiceManager.get(IBusinessAdaptationService.class);
            }
            businessService.goWelcomeCustomerMainActivity(OrderListAndServiceListActivity.this);

        } else if (vid == R.id.qrb_refuse) {
            // The car brand is passed under the "carModel" key.
            Intent refuseIntent = new Intent(OrderListAndServiceListActivity.this, AdaptionRefuseReasonActivity.class);
            refuseIntent.putExtra("carModel", carBrand);
            startActivity(refuseIntent);

        } else if (vid == R.id.qrb_create_quotation) {
            createOfferSheet();
        } else if (vid == R.id.dialog_confirm) {
            //报价详情
            if (businessService == null) {
                businessService = THServiceManager.get(IBusinessAdaptationService.class);
            }
            // Opens the detail for the most recently created quotation, then closes the dialog.
            businessService.goQuotationDetailViewTransitActivity(this, quotationId);
            dismissQuotationDialog();
        } else if (vid == R.id.dialog_cancel) {
            dismissQuotationDialog();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void dismissQuotationDialog() {
        if (quotationDialog != null) {
            quotationDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open quotation dialog when the activity is destroyed.
        dismissQuotationDialog();
    }
}
