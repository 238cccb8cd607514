/*
 * Shows a goods-and-services list built from install services passed in the launching Intent,
 * together with a fee summary and a total price. onCreate runs the init steps in a fixed order:
 * title bar, Intent extras, views, then list and fee data. The page buttons and the quotation
 * dialog's buttons all route through the activity's single onClick, which dispatches by view id.
 * Creating a quotation flattens the built package list into offer-sheet lines, sends them through
 * IBusinessAdaptationService, and stores the returned id so the dialog's confirm button can open
 * that quotation. Tapping a product row goes through a role check and a confirmation step, then
 * posts an add-to-cart request.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.Item;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.ordercreate.adapter.FeeListAdapter;
import com.dortemex.android.business.adaptation.ordercreate.adapter.OrderProductPackageAdapter;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.ordercreate.model.MoneyListModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductItemModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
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
import java.util.List;

import logging.Logger2;
import tip.TipPopup;

/**
 * 商品服务清单
 */
public class OrderListAndServiceListActivityV2 extends TuhuShopBaseActivity implements View.OnClickListener {


    /**
     * Built in initData with one package per InstallServiceModel, and read again by
     * createQuotation to produce the offer-sheet lines.
     */
    private List<OrderProductPackageModel> packageList;
    private RelativeLayout stockHintLayout;
    private TextView tipText;
    private TextView stockHintText;
    private TextView freightText;
    private TextView totalNumText;
    /**
     * Raw amount string from the Intent; initData uses it both as the service-fee row and as the
     * headline total.
     */
    private String totalMoney;
    private String description;
    private NestedScrollView scrollView;
    private String userId = "";
    /**
     * When the extra is absent this defaults to an empty map rather than null.
     */
    private HashMap<String, String> remarks;
    private ArrayList<String> beautyRemarks;
    private CarBrandModel carBrand = null;
    private String recordId;
    private CarModel carModel = null;
    private MListView listView;
    private IBusinessAdaptationService businessService;
    private ArrayList<InstallServiceModel> installServices;

    /**
     * Stays 0 until onOfferSheetCreated stores the id returned by the quotation service; the
     * dialog's confirm button passes it on.
     */
    private int offerSheetId;

    /**
     * Created lazily by showPriceTipPopup and set back to null by dismissPricePopup, so the next
     * show builds a fresh popup.
     */
    private TipPopup pricePopup;
    private FeeListAdapter feeAdapter;
    private TuhuRegularTextView totalPriceView;
    private String installShopId;
    private String installShopKey;
    /**
     * Created on first use and reused for later shows.
     */
    private CommonDialog quotationDialog;
    /**
     * Copied unchanged into every offer-sheet line; it is "" when the extra is missing.
     */
    private String installType = "";
    private String quotationUserId;
    /**
     * Turned into a numeric channel code by refreshCommentEditable when a quotation is created.
     */
    private String channelType;

    /**
     * Does work only while pricePopup is null, so calling it while a popup already exists does
     * nothing. Any exception is printed and, if a usability tracker is registered, also reported
     * to it.
     */
    public void showPriceTipPopup(View tipLayout) {
        try {
            if (pricePopup == null) {
                String tipText = "请注意部分服务门店未上架，无法获取准确价格";
                pricePopup = new TipPopup(this).setIsBottom(false).setIsRight(true)
                        .setTip(tipText).initPopup();

                pricePopup.setRelativeScrollView(scrollView);
                // Tapping the tip itself closes it through dismissPricePopup.
                pricePopup.getRl_tip().setOnClickListener(view -> {
                    dismissPricePopup();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                });


                if (!pricePopup.isShowing() && !ObjectUtil.checkNull(tipLayout)) {
                    // Showing is posted to tipLayout's queue so it runs after the view is laid
                    // out. Both references are checked again because the popup may be dismissed
                    // and nulled before the posted task runs.
                    tipLayout.post(() -> {
                        if (!ObjectUtil.checkNull(pricePopup) &&
                                !ObjectUtil.checkNull(tipLayout)) {
                            pricePopup.show(tipLayout);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Turns the popup's listener off before dropping the reference, so a later showPriceTipPopup
     * builds a fresh popup.
     */
    public void dismissPricePopup() {
        if (pricePopup != null) {
            pricePopup.dismissDialog();
            pricePopup.setNeedListener(false);
            pricePopup = null;
        }
    }

    /**
     * With no extras at all, every field keeps its declared initial value, for example userId ""
     * and installType "".
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            quotationUserId = getIntent().getStringExtra("quotationUserId");
            // The Serializable/Parcelable extras are cast directly, so an extra of another type
            // throws ClassCastException here.
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            carModel = (CarModel) getIntent().getExtras().get("vehicle");
            userId = getIntent().getExtras().getString("userId", "");
            recordId = getIntent().getExtras().getString("recId", "");
            installServices = (ArrayList<InstallServiceModel>) getIntent().getExtras().get("typeService");
            totalMoney = getIntent().getExtras().getString("totalMoney", "");
            description = getIntent().getExtras().getString("description", "");
            channelType = getIntent().getExtras().getString("OrderChannelType");
            installType = getIntent().getExtras().getString("installType", "");

            // A missing remarks or beautyRemarks key yields an empty collection instead of null.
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
            // installShopKey is read only when installShopId is present, so the two are set
            // together or not at all.
            if (getIntent().getExtras().containsKey("installShopId")) {
                installShopId = getIntent().getExtras().getString("installShopId");
                installShopKey = getIntent().getExtras().getString("installShopKey");
            }
        }
    }




    private void initTitleBar() {
        View viewTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleBar);
        // 此处设置标题内容
        titleBarViews.titleView.setText("商品服务清单");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back finishes the activity and then applies the transparent finish transition.
        titleBarViews.backContainer.setOnClickListener(view -> {
            finish();
            UiHelper.finishTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Binds the page widgets and wires the three action buttons to this activity. It depends on
     * recordId and quotationUserId, so it must run after initIntentData. The short-register block
     * shows only when recordId is empty.
     */
    private void initView() {
        listView = findViewById(R.id.listview_maintentorder);
        //创建报价按钮
        QMUIRoundButton qrb_create_quotation = findViewById(R.id.qrb_create_quotation);
        RecyclerView rvFeeList = findViewById(R.id.rv_fee_list);
        totalPriceView = findViewById(R.id.tv_total_price);
        QMUIRoundButton qrbRefuse = findViewById(R.id.qrb_refuse);

        QMUIRoundButton qrbCreateArrive = findViewById(R.id.qrb_create_arrive);
        LinearLayout ll_short_register = findViewById(R.id.ll_short_register);
        qrbRefuse.setOnClickListener(this);
        qrbCreateArrive.setOnClickListener(this);
        qrb_create_quotation.setOnClickListener(this);

        if (TextUtils.isEmpty(recordId)) {
            ll_short_register.setVisibility(View.VISIBLE);
        } else {
            ll_short_register.setVisibility(View.GONE);
        }

        // Vertical scrolling is turned off so the fee list scrolls with the enclosing
        // NestedScrollView instead of on its own.
        rvFeeList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        feeAdapter = new FeeListAdapter();
        rvFeeList.setAdapter(feeAdapter);

        stockHintLayout = findViewById(R.id.rl_stock_hint);
        tipText = findViewById(R.id.tv_tishi_1);
        stockHintText = findViewById(R.id.tv_stock_hint);
        freightText = findViewById(R.id.tv_freight);
        totalNumText = findViewById(R.id.tv_total_num);
        scrollView = findViewById(R.id.scroll_view);

        //quotationUserId不为null 创建报价可见
        if (ObjectUtil.checkNotNull(quotationUserId)) {
            //初始化报价按钮可见
            qrb_create_quotation.setVisibility(View.VISIBLE);
        } else {
            qrb_create_quotation.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the currency from the first item of the first service. If that lookup throws, for
     * example on an empty list, currency stays "" and the symbol stays "¥". Example: currency
     * "HKD" with totalMoney "120" gives a service row of "HK$120", while the product, freight and
     * discount rows are fixed at 0.
     */
    private void initData() {
        // 总金额
        String currency = "";
        String totalMoneyFlag = "¥";
        try {
            currency = installServices.get(0).getItems().get(0).getCurrency();
            if ("HKD".equals(currency)) {
                totalMoneyFlag = "HK$";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        List<MoneyListModel> feeData = new ArrayList<>();
        feeData.add(buildMoneyItem("0", totalMoneyFlag + "0", "#27313E", "productFee", "商品金额"));
        feeData.add(buildMoneyItem(totalMoney, totalMoneyFlag + totalMoney, "#27313E", "serviceFee", "服务金额"));
        feeData.add(buildMoneyItem("0", totalMoneyFlag + "0", "#999999", "freightFee", "运费"));
        feeData.add(buildMoneyItem("0", totalMoneyFlag + "0", "#DF3348", "discountFee", "商品优惠"));

        feeAdapter.setNewData(feeData);
        // The headline total is totalMoney formatted with the detected currency, which may be "".
        totalPriceView.setText(FormatUtils.formatPrice(totalMoney, currency));


        packageList = new ArrayList<>();

        // Each item copies count, currency, image and name. The raw price string is kept as the
        // marketing price and also parsed to a double for the price. A non-numeric price is only
        // printed, leaving the item's price at whatever the model defaults to.
        for (InstallServiceModel item : installServices) {
            OrderProductPackageModel model = new OrderProductPackageModel();
            model.setType("美容团购产品");
            List<OrderProductItemModel> itemList = new ArrayList<>();
            model.setItemList(itemList);
            for (Item productItem : item.getItems()) {
                OrderProductItemModel productItemModel = new OrderProductItemModel();
                productItemModel.setCount(productItem.getNum());
                productItemModel.setCurrency(productItem.getCurrency());
                productItemModel.setImage(productItem.getImage());
                productItemModel.setDisplayName(productItem.getDisplayName());
                productItemModel.setMarketingPrice(productItem.getPrice());
                productItemModel.setIsGift(false);
                try {
                    productItemModel.setPrice(Double.parseDouble(productItem.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                productItemModel.setProductID(productItem.getProductId());
                productItemModel.setSalesStrategyType("Default");
                itemList.add(productItemModel);
            }
            packageList.add(model);
        }

        // The adapter is attached only when at least one package exists. Row taps hand the product
        // id to addToCart.
        if (!packageList.isEmpty()) {
            OrderProductPackageAdapter adapter = new OrderProductPackageAdapter(this);
            adapter.setData(packageList);
            adapter.clickListener(productId -> addToCart(productId));
            listView.setAdapter(adapter);
        }

        totalNumText.setText(description);
    }

    /**
     * price holds the plain numeric string and money holds the display text with the currency
     * symbol; the key identifies the row.
     */
    private MoneyListModel buildMoneyItem(String price, String money, String moneyColor, String constKey, String name) {
        MoneyListModel item = new MoneyListModel();
        item.setMoney(price);
        item.setDisplayMoney(money);
        item.setMoneyColor(moneyColor);
        item.setItemKey(constKey);
        item.setItemName(name);
        return item;
    }

    private void addToCart(String productId) {
        addShoppingCart(productId);
    }


    /**
     * Joins entries with newlines and strips the final one, so ["a","b"] becomes "a\nb". A null or
     * empty list gives "".
     */
    private String joinLines(List<String> remark) {
        StringBuilder builder = new StringBuilder();
        if (remark != null && !remark.isEmpty()) {
            for (String s : remark) {
                builder.append(s);
                builder.append("\n");
            }
            return builder.toString().substring(0, builder.toString().length() - 1);
        }
        return "";
    }

    /**
     * When the service reports the current user as an employee, only an info dialog is shown.
     * Otherwise the click is tracked and MaintenanceUtil.confirm decides the path: add() posts at
     * once, while confirm(info) first shows a dialog whose OK button posts. Both paths end in
     * addProductToCar.
     */
    public void addShoppingCart(String productId) {
        // 督导角色不能购物
        if (THServiceManager.get(IBusinessAdaptationService.class) != null &&
                THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示",
                    "抱歉，当前督导角色无权限使用", "我知道了", true,
                    OrderListAndServiceListActivityV2::dismissDialog);
        } else {
            SensorBuryData.trackClickElement("trolley_click", "/order/detail/productlist", "订单详情 - 商品清单 - 购物车", "clickelement");

            MaintenanceUtil.confirm(productId, this, new MaintenanceUtil.ConfirmCallback() {
                @Override
                public void add() {
                    addProductToCar(productId);
                }

                @Override
                public void confirm(String info) {
                    showConfirmDialog("", info, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            addProductToCar(productId);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                }
            });
        }
    }

    /**
     * Used as the button callback of the one-button dialog; it simply closes that dialog.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }


    /**
     * Sends the product id, the vehicle TID from carBrand, the record id and the current shop id.
     * carBrand comes from the "car" extra and is dereferenced directly, so it must have been
     * supplied. On failure the reason is toasted; on success the response string is shown.
     */
    private void addProductToCar(String productId) {
        JSONObject param = new JSONObject();
        param.put("productId", productId);
        param.put("vehicleTId", carBrand.getTID());
        param.put("recId", recordId);
        param.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());

        // The URL is the shop gateway host followed by the API path from string resources.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String reason, String description) {
                        OrderListAndServiceListActivityV2.this.showToast(reason);
                    }

                    @Override
                    public void success(String s) {
                        ToastUtil2.getInstance().showShort(OrderListAndServiceListActivityV2.this, s);
                    }
                })
                .build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(param, true));
    }

    /**
     * Flattens every item of every package into one OfferSheet line. Each conversion sits in its
     * own try, so a failing item is logged, reported and skipped while the rest are still sent. A
     * null FUPID becomes "", and the double price is narrowed to float.
     */
    private void createQuotation() {
        CreateQuotationBean.OfferSheetItems offerSheetItems = new CreateQuotationBean.OfferSheetItems();
        ArrayList<CreateQuotationBean.OfferSheet> offerSheetProducts = new ArrayList<>();
        if (ObjectUtil.checkNotNull(packageList)) {
            for (OrderProductPackageModel model : packageList) {
                List<OrderProductItemModel> itemModels = model.getItemList();
                if (ObjectUtil.checkNotNull(itemModels)) {
                    for (OrderProductItemModel item : itemModels) {
                        try {
                            CreateQuotationBean.OfferSheet offerSheet = new CreateQuotationBean.OfferSheet();
                            offerSheet.setPid(item.getProductID());
                            offerSheet.setPrice((float) item.getPrice());
                            offerSheet.setProductName(item.getDisplayName());
                            offerSheet.setNum(item.getCount());
                            offerSheet.setInstallType(installType);
                            offerSheet.setFuPid(ObjectUtil.checkNull(item.getFUPID()) ? "" : item.getFUPID());
                            offerSheet.setBaoYangType(item.getBaoYangType());
                            offerSheet.setPackageType(item.getPackageType());
                            offerSheetProducts.add(offerSheet);
                        } catch (Exception e) {
                            Logger2.e(e.getMessage());
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }
            }
        }
        offerSheetItems.setOfferSheetProducts(offerSheetProducts);
        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        // The car and vehicle ids come from carBrand, and the user is quotationUserId, which is
        // also what made the create-quotation button visible.
        quotationInfoModel.setCarId(carBrand.getCarId());
        quotationInfoModel.setTid(carBrand.getTID());
        quotationInfoModel.setUserId(quotationUserId);
        // The service is looked up lazily and cached in businessService, which onClick shares. If
        // no service is registered, no request is made.
        if (businessService == null) {
            businessService = THServiceManager.get(IBusinessAdaptationService.class);
        }
        IBusinessAdaptationService business = businessService;
        if (business != null) {
            // Both models are sent as JSON strings along with the channel code. The new
            // offer-sheet id comes back through onOfferSheetCreated.
            business.createOfferSheet(this, business.getOfferSheetAdapterSourceType(), refreshCommentEditable(),
                    JSON.toJSONString(quotationInfoModel), JSON.toJSONString(offerSheetItems), this::onOfferSheetCreated);
        }

    }

    /**
     * The id is stored before the dialog is shown so that the dialog's confirm button opens this
     * quotation.
     */
    private void onOfferSheetCreated(Integer offerSheetId) {
        this.offerSheetId = offerSheetId;
        showQuotationDialog();
    }


    private void showQuotationDialog() {
        if (quotationDialog == null) {
            quotationDialog = new CommonDialog(this, R.layout.adaptation_dialog_create_quotation);
            quotationDialog.show();
        } else {
            quotationDialog.show();
        }
        // Listeners and title are set again on every show. Confirm and cancel are both handled in
        // this activity's onClick by view id.
        quotationDialog.findView(R.id.dialog_confirm).setOnClickListener(this);
        quotationDialog.findView(R.id.dialog_cancel).setOnClickListener(this);
        ((TextView) quotationDialog.findView(R.id.dialog_quotation_title)).setText("报价单创建成功");
    }

    private void dismissQuotationDialog() {
        if (quotationDialog != null) {
            quotationDialog.dismiss();
        }
    }

    /**
     * One handler serves both the page buttons and the quotation dialog buttons, dispatching on
     * the view id. The click is tracked after whichever branch runs, including ids that match no
     * branch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.qrb_create_arrive) {//创建到店
            SensorBuryData.trackClickElement("create_arriveShop", "/fit/maintainList", "创建到店", "");

            if (businessService == null) {
                businessService = THServiceManager.get(IBusinessAdaptationService.class);
            }
            businessService.goWelcomeCustomerMainActivity(this);

        } else if (id == R.id.qrb_refuse) {//拒绝开工
            // The brand model is passed under the "carModel" key.
            Intent intent = new Intent(OrderListAndServiceListActivityV2.this, AdaptionRefuseReasonActivity.class);
            intent.putExtra("carModel", carBrand);
            startActivity(intent);

        } else if (id == R.id.qrb_create_quotation) {
            createQuotation();
        } else if (id == R.id.dialog_confirm) {
            if (businessService == null) {
                businessService = THServiceManager.get(IBusinessAdaptationService.class);
            }
            businessService.goQuotationDetailViewTransitActivity(this, offerSheetId);
            dismissQuotationDialog();
        } else if (id == R.id.dialog_cancel) {
            dismissQuotationDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Maps channelType to a code: "baoyang" gives 1, "wholeCarParts" 2, "tire" 3,
     * "adaptCarProduct" 4, and any other value 0. channelType must be non-null, since a switch on
     * a null String throws NullPointerException.
     */
    private int refreshCommentEditable() {
        switch (channelType) {
            case "baoyang":
                return 1;
            case "wholeCarParts":
                return 2;
            case "tire":
                return 3;
            case "adaptCarProduct":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The order matters. initIntentData fills the fields that initView reads, and initView creates
     * feeAdapter, totalPriceView and listView, which initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_and_service_list);
        initTitleBar();
        initIntentData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissQuotationDialog();
    }

}
