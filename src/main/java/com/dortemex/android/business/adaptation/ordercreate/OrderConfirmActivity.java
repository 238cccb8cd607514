/*
 * Shows the order confirmation page for one customer's car and chosen service packages, and
 * submits either an order or a quotation to the shop gateway. Intent data fills the customer, car,
 * channel and installServices, either as JSON strings from a flutter caller or as serialized
 * extras. loadPriceInfo then rebuilds goodsList from installServices and redraws the fee list,
 * count and total. Saving first posts a pre-check, which either creates the order at once or opens
 * a dialog that collects name and plate. installTypeValue, doorServiceChecked, guideId and
 * guideName are shared state that both the order and quotation requests read.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.BYWareHouseModel;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangAdviseModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.Item;
import com.dortemex.android.business.adaptation.maintenance.model.PropertyList;
import com.dortemex.android.business.adaptation.ordercreate.adapter.AdaptationInstallTypeAdapter;
import com.dortemex.android.business.adaptation.ordercreate.adapter.FeeListAdapter;
import com.dortemex.android.business.adaptation.ordercreate.adapter.OrderConfirmProductAdapter;
import com.dortemex.android.business.adaptation.ordercreate.adapter.OrderSpeedServiceAdapter;
import com.dortemex.android.business.adaptation.ordercreate.model.ConfirmBeforeCreateOrderModel;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateOrderGoodsModel;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateOrderGoodsModelV2;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.ordercreate.model.MoneyListModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductItemModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;
import com.dortemex.android.business.adaptation.ordercreate.model.ProductListAndFeeModel;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.ordercreate.model.ShopGuideManModel;
import com.dortemex.android.business.adaptation.ordercreate.model.SpeedyServiceListModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.widget.RightDrawableButton;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.adaptation.InstallTypeModel;
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.CastUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonDialog;
import com.dortemex.android.platform.dialog.Loading;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import logging.LoadEndNotifier;
import logging.Logger2;
import tip.TipPopup;

@Route(path = "/adaption/orderConfirm")
public class OrderConfirmActivity extends TuhuShopBaseActivity implements OrderSpeedServiceAdapter.OnItemClickListener2, View.OnClickListener {
    /**
     * Set when the caller is the flutter page or passes from = BeautyGroupBuyActivity; while true
     * the quotation button stays hidden.
     */
    private boolean isBeautyGroupBuy;
    /**
     * Service packages that drive the page: goodsList is rebuilt from them on each price load, a
     * speed-service tap edits them in place, and the first item of the first package decides the
     * currency. Starts as an empty list so the loops run safely when no packages arrive.
     */
    private List<InstallServiceModel> installServices = new ArrayList<>();

    /**
     * Amount string supplied by the caller. It is shown as the service fee and the order total and
     * is sent with the pre-check request; nothing on this page changes it.
     */
    private String totalMoney;

    /**
     * Maps a product id to its remark text; a rebuilt row takes the remark whose key equals its
     * PID.
     */
    private HashMap<String, String> remarks;
    /**
     * Working list of remark entries in 'id&remark' form. buildGoodsFromInstallServices resets it
     * from beautyRemarkList and removes each entry once a row takes it.
     */
    private ArrayList<String> beautyRemarks;
    /**
     * Kept list of the same entries, so each rebuild can start over and the product list page gets
     * every entry.
     */
    private ArrayList<String> beautyRemarkList;
    /**
     * Maintenance advice sent by saveBreakRule after an order is created; a null list (flutter
     * path) or an empty one skips that request.
     */
    private ArrayList<BaoYangAdviseModel> maintainAdvises;
    /**
     * This field and customerName hold the values returned by the pre-check request and prefill
     * the save dialog.
     */
    private String carPlateNumber;
    private String customerName;
    /**
     * Plate used when the dialog path creates the order; it is seeded from carPlateNumber when the
     * dialog opens and replaced by the plate input result.
     */
    private String carPlate;
    /**
     * Id returned by quotation creation; the confirm button of the success dialog opens this
     * quotation.
     */
    private int quotationId;

    private TextView installTypeView;
    private RelativeLayout stockLayout;
    private TextView stockTipView;
    private TextView stockHintView;
    private TextView freightView;


    /**
     * Request code for the employee picker; onActivityResult reads employeeName and employeeId
     * back under it.
     */
    private final int guideRequestCode = 7777;
    /**
     * Lazily built tip popup; null means no popup is shown or pending, which lets
     * showPriceTipPopup build a new one.
     */
    private TipPopup pricePopup;

    /**
     * Dismisses the popup, turns off its listener and drops the reference so a later
     * showPriceTipPopup call builds a fresh one; with no popup it does nothing.
     */
    public void dismissPricePopup() {
        if (pricePopup != null) {
            pricePopup.dismissDialog();
            pricePopup.setNeedListener(false);
            pricePopup = null;
        }
    }


    private LinearLayout guideManLayout;
    private TextView guideManView;
    private NestedScrollView scrollView;
    /**
     * Selected shopping guide name, filled from the default employee by loadShoppingGuide or from
     * the picker result, and sent with both order and quotation requests.
     */
    private String guideName;

    private RelativeLayout tipsLayout;
    private TextView tipsTitleView;
    private TextView tipsDescriptionView;

    /**
     * Set only when the caller passes installShopId. A non-empty installShopKey sends the order to
     * that shop (shopIdKey plus installShopId), hides the quotation button and skips the recId
     * binding after creation.
     */
    private String installShopId;
    private String installShopName;
    private String installShopKey;

    /**
     * The value 'flutter' switches both the intent parsing and the navigation after creation.
     */
    private String fromSource;

    /**
     * 0 means no guide is chosen; createOrderRequest sends the id only when it is positive.
     */
    private int guideId;

    /**
     * Reads the caller's data in one of two shapes. The flutter caller sends JSON strings: the
     * packages come from beautyGroupServiceProduct, and a baseInfo object holds the car, user,
     * orderChannel and recId fields, each parsed separately; remark collections start empty and
     * vehicle, advice and install shop stay unset. Any other caller sends serialized extras, and
     * these are read only when extras exist.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("fromSource");
        if (fromSource != null && fromSource.equals("flutter")) {
            totalMoney = intent.getStringExtra("totalMoney");
            String installServicesJson = intent.getStringExtra("beautyGroupServiceProduct");
            installServices = JSON.parseArray(installServicesJson, InstallServiceModel.class);
            JSONObject baseInfojson = JSON.parseObject(intent.getStringExtra("baseInfo"));
            String carJson = baseInfojson.getString("car");
            String userJson = baseInfojson.getString("user");
            carBrand = JSON.parseObject(carJson, CarBrandModel.class);
            customer = JSON.parseObject(userJson, CustomerModel.class);
            orderChannel = JSON.parseObject(baseInfojson.getString("orderChannel"), OrderChannelTypeListModel.class);

            // Flutter callers are always treated as beauty group buy, which hides the quotation
            // button.
            isBeautyGroupBuy = true;
            recId = baseInfojson.getString("recId");
            remarks = new HashMap<>();
            beautyRemarks = new ArrayList<>();
            beautyRemarkList = new ArrayList<>();
        } else {
            if (null != intent.getExtras()) {
                carBrand = (CarBrandModel) intent.getExtras().get("car");
                vehicle = (CarModel) intent.getExtras().get("vehicle");
                customer = (CustomerModel) intent.getExtras().get("user");
                orderChannel = JSON.parseObject(getIntent().getStringExtra("orderChannel"), OrderChannelTypeListModel.class);
                // True only when the from extra equals the beauty group buy page name.
                isBeautyGroupBuy = ObjectUtil.checkNotNull(getIntent().getExtras().getString("from")) && "BeautyGroupBuyActivity".equals(getIntent().getExtras().getString("from"));
                String packageOrderTypes = getIntent().getStringExtra("packageOrderTypes");
                // Without packageOrderTypes the package list stays empty and totalMoney stays
                // null.
                if (ObjectUtil.checkNotNull(packageOrderTypes)) {
                    installServices = JSON.parseArray(packageOrderTypes, InstallServiceModel.class);
                    totalMoney = getIntent().getStringExtra("totalMoney");
                }
                // Defaults to an empty string when the extra is absent.
                recId = intent.getExtras().getString("recId", "");
                if (intent.getExtras().containsKey("remarks")) {
                    remarks = (HashMap<String, String>) intent.getExtras().get("remarks");
                }else {
                    remarks = new HashMap<>();
                }

                if (intent.getExtras().containsKey("beautyRemarks")) {
                    // The same extra fills both the working remark list and the kept one.
                    beautyRemarks = CastUtil.castList(intent.getExtras().get("beautyRemarks"), String.class);
                    beautyRemarkList = CastUtil.castList(intent.getExtras().get("beautyRemarks"), String.class);
                }else {
                    beautyRemarks = new ArrayList<>();
                    beautyRemarkList = new ArrayList<>();
                }
                if (intent.getExtras().containsKey("byAdvise")) {
                    maintainAdvises = CastUtil.castList(intent.getExtras().get("byAdvise"), BaoYangAdviseModel.class);
                }else {
                    maintainAdvises = new ArrayList<>();
                }


                // The shop name and key are read only when the id is present.
                if (intent.getExtras().containsKey("installShopId")) {
                    installShopId = intent.getExtras().getString("installShopId");
                    installShopName = intent.getExtras().getString("installShopName");
                    installShopKey = intent.getExtras().getString("installShopKey");
                }
            }
        }
    }

    /**
     * Sets the fixed title, shows the back button wired to onBackClick and colors the status bar
     * white.
     */
    private void initTitleBar() {
        TitleBarViews views = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        views.titleView.setText("确认订单");
        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> onBackClick(v));
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    /**
     * Counts pending loads: loadPriceInfo adds one observable before it builds and removes it
     * after, and the listener set in onCreate reports the measured duration. It must exist before
     * initView, because initView triggers loadPriceInfo.
     */
    private LoadEndNotifier performanceTracker;

    @Override
    public String getTrackUrl() {
        return "/order/confirm";
    }

    @Override
    public String getTrackPrefixName() {
        return "订单保存 - ";
    }

    /**
     * createButton starts a quotation and confirmButton starts the save flow.
     */
    private QMUIRoundButton createButton;
    private RightDrawableButton confirmButton;
    private LinearLayout productListLayout;
    private LinearLayout installTypeLayout;
    private RecyclerView feeListView;

    private TextView productCountView;
    private RecyclerView speedServiceRecyclerView;
    private OrderSpeedServiceAdapter speedServiceAdapter;
    private IBusinessAdaptationService businessService;
    private OrderChannelTypeListModel orderChannel;
    /**
     * Quotation success dialog, created once and reused.
     */
    private CommonDialog commonDialog;
    /**
     * Most recent save dialog; it is dismissed on submit and on destroy.
     */
    private Dialog saveOrderDialog;
    /**
     * Install type bottom sheet, built once by showInstallTypeDialog.
     */
    private QMUIBottomSheet installTypeSheet;
    /**
     * Tells the plate input result apart from the guide picker result in onActivityResult.
     */
    private static final int plateRequestCode = 256;
    private CustomerModel customer = null;
    private CarBrandModel carBrand = null;
    private CarModel vehicle = null;
    /**
     * Chosen install type. The display name is shown on the page and compared by the sheet, and
     * the value is sent in requests. Both start empty and are set to the first usable type when
     * the sheet is built.
     */
    private String installTypeName = "";

    private String installTypeValue = "";

    /**
     * Rows shown in the product strip and the source for the order item list, the pre-check skuIds
     * and the quotation rows. The field is final; rebuilds clear and refill it, and the same
     * instance goes to the adapter on each bind.
     */
    private final List<CreateOrderGoodsModel> goodsList = new ArrayList<>();
    private OrderConfirmProductAdapter productAdapter;

    private ImageView createTipIcon;
    private TextView totalPriceView;
    private TextView priceUnitView;

    /**
     * Record id carried through every request and through the bind and detail steps.
     */
    private String recId;

    /**
     * Looks up the page views, fills the customer and car text, sets up the product strip, builds
     * the install type sheet, runs the first price load and decides whether the quotation button
     * shows. It needs initIntentData to have run first, since it reads customer, carBrand,
     * orderChannel and the install shop name.
     */
    private void initView() {
        TextView tv_username = findViewById(R.id.tv_username);
        TextView tv_phoneNo = findViewById(R.id.tv_phoneNo);
        TextView tv_cartype = findViewById(R.id.tv_cartype);
        TextView user_car_no = findViewById(R.id.user_car_no);
        installTypeView = findViewById(R.id.tv_install_type);
        createButton = findViewById(R.id.btn_create);
        confirmButton = findViewById(R.id.btn_confirm);
        RecyclerView productRecycleView = findViewById(R.id.rv_product);
        productListLayout = findViewById(R.id.ll_product_list);
        installTypeLayout = findViewById(R.id.ll_install_type);
        feeListView = findViewById(R.id.rv_fee_list);
        productCountView = findViewById(R.id.tv_product_count_total);
        speedServiceRecyclerView = findViewById(R.id.recyclerView);
        createTipIcon = findViewById(R.id.iv_create_order_tishi);
        totalPriceView = findViewById(R.id.tv_total_price);
        priceUnitView = findViewById(R.id.tv_price_unit);
        guideManLayout = findViewById(R.id.ll_guide_man);
        guideManView = findViewById(R.id.tv_guide_man);
        scrollView = findViewById(R.id.scroll_view);
        LinearLayout llInstallShop = findViewById(R.id.llInstallShop);
        // The install shop row shows only when the caller named an install shop.
        llInstallShop.setVisibility(TextUtils.isEmpty(installShopName) ? View.GONE : View.VISIBLE);
        TextView tvSelectShopName = findViewById(R.id.tvSelectShopName);
        tvSelectShopName.setText(installShopName);
        mEmptyView = findViewById(R.id.empty_view);
        // The phone text prefers the masked number, then the plain number, then a placeholder.
        if (!ObjectUtil.checkNull(customer)) {
            tv_phoneNo.setText(!ObjectUtil.checkNotNull(customer.getUserMaskTel()) ? (TextUtils.isEmpty(customer.getUserTel()) ? "手机号未知" : customer.getUserTel()) : customer.getUserMaskTel());
            tv_username.setText(TextUtils.isEmpty(customer.getUserName()) ? "姓名未知" : customer
                    .getUserName());
        }
        if (carBrand != null) {
            user_car_no.setText(TextUtils.isEmpty(carBrand.getCarNumber())
                    ? "车牌未知" : carBrand.getCarNumber());
            // Joins the car fields that are present with ' | ' and cuts the trailing separator.
            // For example, vehicle A and sales name B give 'A | B | ', trimmed to 'A | B'; with no
            // fields the text stays empty.
            String carInfo = "";
            carInfo = carInfo + (!TextUtils.isEmpty(carBrand.getVehicle()) ? (carBrand.getVehicle()
                    + " | ") : "");
            carInfo = carInfo + (!TextUtils.isEmpty(carBrand.getPaiLiang()) ? (carBrand.getPaiLiang
                    () + " | ") : "");
            carInfo = carInfo + (!TextUtils.isEmpty(carBrand.getNian()) ? (carBrand.getNian() +
                    " | ") : "");
            carInfo = carInfo + (!TextUtils.isEmpty(carBrand.getSalesName()) ? (carBrand
                    .getSalesName() + " | ") : "");
            if (!TextUtils.isEmpty(carInfo)) {
                carInfo = carInfo.substring(0, carInfo.length() - 3);
            }
            tv_cartype.setText(carInfo);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        productRecycleView.setLayoutManager(layoutManager);
        productAdapter = new OrderConfirmProductAdapter();
        productRecycleView.setAdapter(productAdapter);

        // The sheet must be built first, because it picks the default install type that
        // refreshInstallType then shows and prices.
        showInstallTypeDialog();
        refreshInstallType();

        //处理小仓
        stockLayout = findViewById(R.id.rl_stock_hint);
        stockTipView = findViewById(R.id.tv_tishi_1);
        stockHintView = findViewById(R.id.tv_stock_hint);

        freightView = findViewById(R.id.tv_freight);
        tipsLayout = findViewById(R.id.rl_tips);
        tipsTitleView = findViewById(R.id.tv_tips_title);
        tipsDescriptionView = findViewById(R.id.tv_tips_description);

        // The quotation button is hidden for beauty group buy and otherwise follows
        // shouldShowCreateButton.
        if (!isBeautyGroupBuy) {
            if (shouldShowCreateButton()) {
                createButton.setVisibility(View.VISIBLE);
            } else {
                createButton.setVisibility(View.GONE);
            }
        } else {
            createButton.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the current install type name and reloads the price block; it runs at start and after
     * the sheet confirms a different type.
     */
    private void refreshInstallType() {
        installTypeView.setText(installTypeName);
        loadPriceInfo();
    }

    /**
     * Rebuilds the goods rows and the price block locally from installServices and totalMoney,
     * with no network call. The currency prefix defaults to '¥' and becomes 'HK$' only when the
     * first item of the first package has currency HKD. An empty list or missing items fall into
     * the catch and keep the default.
     */
    private void loadPriceInfo() {
        String money = "¥";
        try {
            InstallServiceModel serviceModel = installServices.get(0);
            Item item = serviceModel.getItems().get(0);
            String currency = item.getCurrency();
            if ("HKD".equals(currency)) money = "HK$";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Brackets the synchronous build so the load tracker sees one start and one end.
        performanceTracker.addObservable();
        showLoadingView();

        buildGoodsFromInstallServices();
        // Binding an empty list keeps the speed service row hidden.
        bindSpeedServices(new ArrayList<SpeedyServiceListModel>());

        // Builds four fixed rows: product, freight and discount are zero, and the service row and
        // the order total both carry totalMoney. For totalMoney '120' in HKD, the service row
        // shows 'HK$120'.
        ProductListAndFeeModel model = new ProductListAndFeeModel();
        List<MoneyListModel> moneyList = new ArrayList<>();
        model.setMoneyList(moneyList);
        moneyList.add(createMoneyItem("0", money + "0", "#27313E", "productFee", "商品金额"));
        moneyList.add(createMoneyItem(totalMoney, money + totalMoney, "#27313E", "serviceFee", "服务金额"));
        moneyList.add(createMoneyItem("0", money + "0", "#999999", "freightFee", "运费"));
        moneyList.add(createMoneyItem("0", money + "0", "#DF3348", "discountFee", "商品优惠"));
        model.setOrderMoney(totalMoney);

        bindPriceList(model);
        // The prefix and a space sit beside the total, which is formatted without its own mark.
        priceUnitView.setText(money + " ");
        finishLoadView();
        performanceTracker.removeObservable();
    }

    /**
     * Builds one fee row: money is the raw amount, displayMoney the prefixed text, moneyColor a
     * hex color string, itemKey the row key and itemName the label.
     */
    private MoneyListModel createMoneyItem(String money, String displayMoney, String moneyColor, String itemKey, String itemName) {
        MoneyListModel item = new MoneyListModel();
        item.setMoney(money);
        item.setDisplayMoney(displayMoney);
        item.setMoneyColor(moneyColor);
        item.setItemKey(itemKey);
        item.setItemName(itemName);
        return item;
    }

    /**
     * Fills the fee list, the total, the product strip and the count text from the model and
     * goodsList. Each call sets a new layout manager and adapter, so a refresh replaces the rows
     * instead of adding to them.
     */
    private void bindPriceList(ProductListAndFeeModel data) {
        // Vertical scrolling is turned off so the outer scroll view handles scrolling for the fee
        // rows.
        feeListView.setLayoutManager(new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                return false;//禁止滚动
            }
        });
        FeeListAdapter adapter = new FeeListAdapter();
        adapter.setNewData(data.getMoneyList());
        feeListView.setAdapter(adapter);

        totalPriceView.setText(FormatUtils.formatPriceWithoutMark(data.getOrderMoney()));
        productAdapter.setNewData(goodsList);
        productAdapter.notifyDataSetChanged();
        // Sums the num of each row; nums '2' and '1' give 3. If any num is not an integer, the
        // count falls back to the number of rows, and the parse error goes to the usability
        // tracker when one is registered.
        int count = 0;
        try {
            for (CreateOrderGoodsModel goodsModel : goodsList) {
                count += Integer.parseInt(goodsModel.getNum());
            }
        } catch (Exception e) {
            count = goodsList.size();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        // The count fills the services slot of the text, and the goods slot is fixed at zero.
        productCountView.setText("共0件商品," + count + "项服务");
    }

    /**
     * The order of steps matters. The tracker exists before the first price load in initView, the
     * title bar and intent data come before the views that read them, listeners attach to the
     * views found in initView, and the shopping guide request runs last and fills the guide row
     * when it answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        performanceTracker = new LoadEndNotifier();
        performanceTracker.setLoadEndListener(aLong -> trackPagePerformanceMonitor(aLong));
        businessService = THServiceManager.get(IBusinessAdaptationService.class);
        initTitleBar();
        initIntentData();
        initView();
        initListeners();
        loadShoppingGuide();
    }

    /**
     * Reports the load duration under the order create page path.
     */
    private static void trackPagePerformanceMonitor(long loadTime) {
        SensorBuryData.trackPagePerformanceMonitor("/order/create", loadTime);
    }

    private void initListeners() {
        bindClickListeners();
    }

    /**
     * Each handler sends its own click event to analytics after its work.
     */
    private void bindClickListeners() {
        productListLayout.setOnClickListener(v -> onProductsDetailClick(v));
        confirmButton.setOnClickListener(v -> onSaveClick(v));
        installTypeLayout.setOnClickListener(v -> onInstallClick(v));
        createTipIcon.setOnClickListener(v -> onRuleClick(v));
        createButton.setOnClickListener(v -> onQuotationClick(v));
        guideManLayout.setOnClickListener(v -> onGuideClick(v));
    }

    /**
     * Closes the save dialog and the quotation dialog before the activity goes, so no dialog
     * window outlives it.
     */
    @Override
    protected void onDestroy() {
        if (saveOrderDialog != null && saveOrderDialog.isShowing()) {
            saveOrderDialog.dismiss();
            saveOrderDialog = null;
        }
        dismissCommonDialog();
        super.onDestroy();
    }

    /**
     * 收集商品数据，生成订单
     */
    private void buildGoodsFromPackages(List<OrderProductPackageModel> orderList) {
        goodsList.clear();
        for (int i = 0; i < orderList.size(); i++) {
            for (int j = 0; j < orderList.get(i).getItemList().size(); j++) {
                CreateOrderGoodsModel model = new CreateOrderGoodsModel();
                OrderProductItemModel orderitem = orderList.get(i).getItemList().get(j);
                model.setName(orderitem.getDisplayName());
                model.setNum(orderitem.getCount());
                model.setPID(orderitem.getProductID());
                model.setImageURL(orderitem.getImage());
                model.setPrice(String.valueOf(orderitem.getPrice()));
                model.setMarkedPrice(orderitem.getMarketingPrice());
                model.setIsGift(orderitem.isGift());
                model.setSalesStrategyType(orderitem.getSalesStrategyType());
                model.setBaoYangType(orderitem.getBaoYangType());
                model.setPackageType(orderitem.getPackageType());
                model.setPartType(orderitem.getPartType());
                model.setActivityId(orderitem.getActivityId());
                model.setActivityName(orderitem.getActivityName());
                model.setActivityType(orderitem.getActivityType());
                model.setBaoYangTypeName(orderitem.getBaoYangTypeName());
                model.setPackageTypeName(orderitem.getPackageTypeName());
                if (!TextUtils.isEmpty(orderitem.getFUPID())) {
                    model.setFUPID(orderitem.getFUPID());
                }
                if (!TextUtils.isEmpty(carBrand.getTireSizeForSingle())) {
                    model.setSize(carBrand.getTireSizeForSingle());
                }
                if (!TextUtils.isEmpty(orderitem.getUnit())) {
                    model.setUnit(orderitem.getUnit());
                }
                if (remarks.containsKey(model.getPID())) {
                    model.setRemark(remarks.get(model.getPID()));
                }

                for (Iterator<String> iterator = beautyRemarks.iterator(); iterator.hasNext(); ) {
                    String value = iterator.next();
                    if (value.contains("&")) {
                        String[] split = value.split("&");
                        if (split.length != 2) {
                            continue;
                        }
                        String productId = split[0];
                        String productRemark = split[1];
                        if (TextUtils.equals(productId, model.getNum())) {

                            model.setRemark(productRemark);
                            iterator.remove();
                            Logger2.e("退出循环");
                            break;
                        }
                    }
                }
                goodsList.add(model);
            }
        }
    }

    /**
     * Flattens every item of every package into one goods row, in package then item order, taking
     * the package type from the package and the other fields from the item. The display name
     * replaces the activity name set as the row name just before. A row takes its remark from the
     * remarks map by PID; a matching 'id&remark' entry may then replace it, and that entry is
     * removed, so one entry fills at most one row.
     */
    private void buildGoodsFromInstallServices() {
        goodsList.clear();
        // Each rebuild starts from the full entry list, so rows keep their remarks.
        beautyRemarks = new ArrayList<>(beautyRemarkList);
        // A null package list yields no rows.
        if (ObjectUtil.checkNotNull(installServices)) {
            for (InstallServiceModel installServiceModel : installServices) {
                for (Item orderitem : installServiceModel.getItems()) {
                    CreateOrderGoodsModel model = new CreateOrderGoodsModel();
                    model.setSalesStrategyType(orderitem.getSalesStrategyType());
                    model.setBaoYangType(orderitem.getBaoYangType());
                    model.setPackageType(installServiceModel.getPackageType());
                    model.setPartType(orderitem.getPartType());
                    model.setNum(orderitem.getNum());
                    model.setName(orderitem.getActivityName());
                    model.setActivityName(orderitem.getActivityName());
                    model.setActivityId(orderitem.getActivityId());
                    model.setImageURL(orderitem.getImage());
                    model.setInstallType(orderitem.getInstallType());
                    model.setPrice(orderitem.getPrice());
                    model.setPID(orderitem.getProductId());
                    model.setName(orderitem.getDisplayName());
                    // The row is already in the list, so a remark set below still shows on it.
                    goodsList.add(model);

                    if (remarks.containsKey(model.getPID())) {
                        model.setRemark(remarks.get(model.getPID()));
                    }

                    for (Iterator<String> iterator = beautyRemarks.iterator(); iterator.hasNext(); ) {
                        String value = iterator.next();
                        // Entries without '&' or splitting into other than two parts are skipped:
                        // 'a&b' gives remark 'b', while 'a&' splits into one part and 'a&b&c' into
                        // three, and both are skipped.
                        if (value.contains("&")) {
                            String[] split = value.split("&");
                            if (split.length != 2) {
                                continue;
                            }
                            String productId = split[0];
                            String productRemark = split[1];
                            if (TextUtils.equals(productId, model.getNum())) {

                                model.setRemark(productRemark);
                                // Removing through the iterator keeps the loop valid, and the
                                // break stops at the first match.
                                iterator.remove();
                                Logger2.e("退出循环");
                                break;
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * 检查订单类型是否是保养
     */
    private boolean isBaoYangChannel() {
        // True only for a channel whose type is exactly baoyang; a null channel gives false.
        return ObjectUtil.checkNotNull(orderChannel) && TextUtils.equals("baoyang", orderChannel
                .getChannelType());
    }

    /**
     * 用安装服务中同一商品的保养、套餐及配件信息补全商品
     */
    private void fillPackageInfo(CreateOrderGoodsModel goodsModel) {
        boolean found = false;
        for (InstallServiceModel serviceModel : installServices) {
            for (Item item : serviceModel.getItems()) {
                if (!TextUtils.equals(item.getProductId(), goodsModel.getPID())) {
                    continue;
                }
                goodsModel.setBaoYangType(item.getBaoYangType());
                goodsModel.setBaoYangTypeName(item.getBaoYangTypeName());
                goodsModel.setPackageType(serviceModel.getPackageType());
                goodsModel.setPackageTypeName(serviceModel.getPackageName());
                goodsModel.setPartType(item.getPartType());
                found = true;
                break;
            }
            if (found) {
                return;
            }
        }
    }

    /**
     * Creates the adapter and the horizontal layout once, then swaps in the data; the row is
     * hidden whenever the list is empty.
     */
    private void bindSpeedServices(List<SpeedyServiceListModel> data) {
        if (speedServiceAdapter == null) {
            speedServiceAdapter = new OrderSpeedServiceAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            speedServiceRecyclerView.setLayoutManager(layoutManager);
            speedServiceRecyclerView.setAdapter(speedServiceAdapter);
        }
        speedServiceAdapter.setNewData(data);
        speedServiceRecyclerView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles one speed service in the SpeedService package and reloads prices. The package is
     * found by type, taken out of installServices, edited and put back at the end only if it still
     * has items, so an emptied package disappears. When the tapped entry reports checked, the
     * items with the same product id are removed; otherwise a new item is appended. Nothing
     * happens before the adapter exists.
     */
    @Override
    public void onRclViewOnItemItemClick(SpeedyServiceListModel data) {
        if (this.speedServiceAdapter != null) {
            Item item = buildSpeedItem(data);

            InstallServiceModel speedServiceModel = null;
            for (InstallServiceModel serviceModel : installServices) {
                if (serviceModel.getPackageType().equals("SpeedService")) {
                    speedServiceModel = serviceModel;
                    break;
                }
            }

            // With no existing package a new empty one is made; if the entry reports checked,
            // there is nothing to remove and nothing is added back.
            if (speedServiceModel == null) {
                speedServiceModel = new InstallServiceModel();
                speedServiceModel.setPackageType("SpeedService");
                speedServiceModel.setItems(new ArrayList<>());
            } else {
                installServices.remove(speedServiceModel);
            }


            if (data.isCheckStatus()) {
                for (Iterator<Item> iterator = speedServiceModel.getItems().iterator(); iterator.hasNext(); ) {
                    Item existingItem = iterator.next();
                    if (existingItem.getProductId().equals(item.getProductId())) {
                        iterator.remove();
                    }
                }
            } else {
                speedServiceModel.getItems().add(item);
            }

            if (!speedServiceModel.getItems().isEmpty()) {
                installServices.add(speedServiceModel);
            }

            // Rebuilds goodsList from the edited packages and redraws the price block.
            loadPriceInfo();
        }
    }

    /**
     * Maps a speed service to an item with count '1' and an empty install type, so each tap adds a
     * single unit.
     */
    @NonNull
    private Item buildSpeedItem(SpeedyServiceListModel data) {
        Item item = new Item();
        item.setProductId(data.getPid());
        item.setNum("1");
        item.setInstallType("");
        item.setPrice(data.getPrice());
        item.setImage(data.getImage());
        item.setDisplayName(data.getName());
        return item;
    }

    /**
     * Handles clicks on views inside the save dialog and the quotation dialog, which both register
     * the activity as their listener.
     */
    private void onClick2(View v) {
        int i = v.getId();
        if (i == R.id.order_ll_car) {
            Intent intent = new Intent(this, CarPlateInputActivity.class);
            startActivityForResult(intent, plateRequestCode);
        } else if (i == R.id.order_bt_submit) {
            // Checks the plate first and then the name, so with both empty only the plate message
            // shows.
            String customerName = customerNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(carPlate)) {
                showToast("请输入车牌号");
            } else if (TextUtils.isEmpty(customerName)) {
                showToast("请输入姓名");
            } else {
                // Passing true makes the request use the typed name and the chosen plate.
                createOrder(true);
                if (saveOrderDialog != null && saveOrderDialog.isShowing()) {
                    saveOrderDialog.dismiss();
                }
            }
        } else if (i == R.id.dialog_confirm) {
            // With a customer set, the application's page stack is trimmed using the arrive-shop
            // class before the quotation detail for quotationId opens.
            if (null != customer) {
                BaseApplication.getInstance().closePageBeforeActivity(THServiceManager.get(IBusinessAdaptationService.class).getArriveShopInfoClass());
            }
            businessService.goQuotationDetailViewTransitActivity(this, quotationId);
            dismissCommonDialog();
        } else if (i == R.id.dialog_cancel) {
            dismissCommonDialog();
        }
    }

    /**
     * Views of the save dialog; they stay null until the dialog has been shown once, which
     * onActivityResult checks.
     */
    private EditText customerNameInput;
    private TextView carNumberView;
    private QMUIRoundButton submitButton;
    private TextView carNumberLabel;

    /**
     * Shows the dialog that confirms customer name and plate before the order is created,
     * prefilled from the pre-check result. Label and value colors swap between grey #bebebe and
     * dark #27313e to mark which side holds input. Each call builds a new dialog.
     */
    private void showSaveOrderDialog() {
        // The plate starts as the pre-checked plate, so an unchanged plate can still be submitted.
        carPlate = carPlateNumber;
        saveOrderDialog = new Dialog(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save_order_confirm, null);
        saveOrderDialog.setContentView(dialogView);
        saveOrderDialog.show();
        saveOrderDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        saveOrderDialog.getWindow().setGravity(Gravity.CENTER);
        dialogView.findViewById(R.id.order_ll_car).setOnClickListener(this);
        customerNameInput = dialogView.findViewById(R.id.order_iel_customer_name);
        carNumberView = dialogView.findViewById(R.id.order_tv_car_number_value);
        submitButton = dialogView.findViewById(R.id.order_bt_submit);
        TextView customerNameLabel = dialogView.findViewById(R.id.order_tv_customer_name);
        carNumberLabel = dialogView.findViewById(R.id.order_tv_car_number);
        submitButton.setOnClickListener(this);
        // Submit starts enabled; the watcher takes over only once the name text changes, and
        // onClick2 still rejects an empty name.
        submitButton.setEnabled(true);
        if (!TextUtils.isEmpty(customerName)) {
            customerNameInput.setText(customerName);
            customerNameLabel.setTextColor(Color.parseColor("#bebebe"));
        }
        if (!TextUtils.isEmpty(carPlateNumber)) {
            try {
                carNumberView.setText(carPlateNumber);
                carNumberView.setTextColor(Color.parseColor("#27313e"));
                carNumberLabel.setTextColor(Color.parseColor("#bebebe"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        customerNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name disables submit; a non-empty name enables it only when a plate is
                // already set.
                if (TextUtils.isEmpty(s)) {
                    customerNameLabel.setTextColor(Color.parseColor("#27313e"));
                    customerNameInput.setTextColor(Color.parseColor("#bebebe"));
                    submitButton.setEnabled(false);
                } else {
                    customerNameLabel.setTextColor(Color.parseColor("#bebebe"));
                    customerNameInput.setTextColor(Color.parseColor("#27313e"));
                    if (!TextUtils.isEmpty(carPlate)) {
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads only RESULT_OK results. The plate result is stored even when the dialog views do not
     * exist yet, so a later submit still uses it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if ((plateRequestCode == requestCode)) {
                carPlate = data.getStringExtra("carplate");
                if (carNumberView == null || carNumberLabel == null || submitButton == null) {
                    return;
                }
                // An empty plate disables submit; a non-empty plate is shown and enables submit
                // without a check on the name.
                if (TextUtils.isEmpty(carPlate)) {
                    carNumberView.setTextColor(Color.parseColor("#bebebe"));
                    carNumberLabel.setTextColor(Color.parseColor("#27313e"));
                    submitButton.setEnabled(false);
                } else {
                    carNumberLabel.setTextColor(Color.parseColor("#bebebe"));
                    carNumberView.setTextColor(Color.parseColor("#27313e"));
                    carNumberView.setText(carPlate);
                    submitButton.setEnabled(true);
                }
            } else if (requestCode == guideRequestCode) {
                // A missing employeeId gives 0, which createOrderRequest treats as no guide.
                guideName = data.getStringExtra("employeeName");
                guideId = data.getIntExtra("employeeId", 0);
                guideManView.setText(guideName);
            }
        }
    }

    /**
     * Builds the price tip popup once, tied to the scroll view, and posts its display to the
     * anchor's queue so it runs on a later pass of the main thread. While a popup exists, further
     * calls do nothing; any exception is only printed.
     */
    public void showPriceTipPopup(final View anchorView) {
        try {
            if (pricePopup == null) {
                pricePopup = new TipPopup(this)
                        .setIsBottom(false)
                        .setIsRight(true)
                        .setTip("请注意部分服务门店未上架，无法获取准确价格")
                        .initPopup()
                        .setRelativeScrollView(scrollView);
                pricePopup.getRl_tip().setOnClickListener(v -> onPricePopupClick(v));
                if (!pricePopup.isShowing() && !ObjectUtil.checkNull(anchorView)) {
                    anchorView.post(() -> showPricePopup(anchorView));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tapping the tip closes it.
     */
    @SensorsDataInstrumented
    private void onPricePopupClick(View v) {
        dismissPricePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks both references again, because the popup may be dismissed between the post and the
     * run.
     */
    private void showPricePopup(View anchorView) {
        if (!ObjectUtil.checkNull(pricePopup) && !ObjectUtil.checkNull(anchorView)) {
            pricePopup.show(anchorView);
        }
    }


    /**
     * The flag says whether the dialog's name and plate replace the customer data.
     */
    private void createOrder(boolean isModifyUserNameAndPlate) {
        createOrderRequest(isModifyUserNameAndPlate);
    }

    /**
     * 创建订单请求
     */
    private void createOrderRequest(final boolean isModifyUserNameAndPlate) {
        // Shows a blocking loading view, builds the order body and posts it. The adaptCarProduct
        // channel goes to its own endpoint with the plain name and phone and the app's shop id.
        // Every other channel goes to the V3 endpoint with the encrypted name and phone when
        // present, the chosen install shop when a key is set, and the guide fields. Both branches
        // add vehicle properties, the dialog values, the on-site tag and source type 1.
        final Loading loading = new Loading();
        loading.show(this, "正在为您创建订单，请稍后…", "创建成功后将自动跳转");
        THHttpPlatFormResponse<String> shopCreateOrderResponse = new THHttpPlatFormResponse<String>() {
            @Override
            public void success(final String orderNo) {
                // Maintenance advice is saved alongside, without waiting for or checking its
                // result.
                if (maintainAdvises != null && !maintainAdvises.isEmpty()) {
                    saveBreakRule(orderNo);
                }
                if (null != orderNo) {
                    // Navigation waits three seconds with the loading view still up before the
                    // page is left.
                    postDelayed(() -> finishAndNavigate(loading, orderNo), 3000);
                } else {
                    if (!isFinishing()) {
                        loading.dismiss();
                    }
                    showToast("返回订单数据为空");
                    // The confirm button is enabled again so the user can retry.
                    confirmButton.setEnabled(true);
                }
            }

            private void finishAndNavigate(Loading loading, String orderNo) {
                if (!isFinishing()) {
                    loading.dismiss();
                }

                // An install-shop order goes straight to detail; any other order is first bound to
                // recId.
                if (!TextUtils.isEmpty(installShopKey)) {
                    goToOrderDetail(orderNo);
                } else {
                    bindRecord(orderNo);
                }
            }

            @Override
            public void failed(final int errorCode, final String errorMsg, final String exceptionMessage) {
                showToast(errorMsg);
                if (!isFinishing()) {
                    loading.dismiss();
                }
                // A failed request also enables the confirm button again.
                confirmButton.setEnabled(true);
            }
        };
        if (TextUtils.equals(orderChannel.getChannelType(), "adaptCarProduct")) {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("orderInstallType", installTypeValue);
            jsonParams.put("userName", customer.getUserName());
            jsonParams.put("userId",  customer.getUserID());
            jsonParams.put("userTel", customer.getUserTel());
            jsonParams.put("orderType", orderChannel.getOrderType());
            jsonParams.put("channelType", orderChannel.getChannelType());
            jsonParams.put("recId", recId);
            // Order items are built from goodsList at send time, so they match what the page
            // shows.
            jsonParams.put("orderList", buildOrderItems());
            jsonParams.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
            // Each vehicle property becomes a propertyKey/propertyValue pair under
            // carObjectExtendInfo.propertyList.
            if (null != vehicle && null != vehicle.getProperties()) {
                JSONObject carObjectExtendInfo = new JSONObject();
                JSONArray propertyList = new JSONArray();
                for (PropertyList vp : vehicle.getProperties()) {
                    JSONObject property = new JSONObject();
                    property.put("propertyKey", vp.getProperty());
                    property.put("propertyValue", vp.getPropertyValue());
                    propertyList.add(property);
                }
                carObjectExtendInfo.put("propertyList", propertyList);
                jsonParams.put("carObjectExtendInfo", carObjectExtendInfo);
            }
            // Put after the customer fields, these replace userName and add the plate from the
            // dialog. customerNameInput must exist here, which holds because only the dialog
            // submit passes true.
            if (isModifyUserNameAndPlate) {
                jsonParams.put("userName", customerNameInput.getText().toString().trim());
                jsonParams.put("carPlateNumber", carPlate);
            }
            // The on-site option adds a single order tag.
            if (doorServiceChecked) {
                JSONArray orderTags = new JSONArray();
                orderTags.add("上门服务");
                jsonParams.put("orderTags", orderTags);
            }
            jsonParams.put("createOrderSourceType", 1);
            THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.API_create_order_for_car_adapt
            )).response(shopCreateOrderResponse).build();
            request.postBody(jsonParams);

        } else {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("orderInstallType", installTypeValue);
            // The encrypted name and phone are preferred when present, with the plain values as
            // fallback.
            if (ObjectUtil.checkNotNull(customer.getUserEncryptName())) {
                jsonParams.put("userName", customer.getUserEncryptName());
            } else {
                jsonParams.put("userName", customer.getUserName());
            }

            jsonParams.put("userId",  customer.getUserID());
            if (ObjectUtil.checkNotNull(customer.getUserEncryptTel())) {
                jsonParams.put("userTel", customer.getUserEncryptTel());
            } else {
                jsonParams.put("userTel", customer.getUserTel());
            }
            jsonParams.put("orderType", orderChannel.getOrderType());
            jsonParams.put("channelType", orderChannel.getChannelType());
            jsonParams.put("recId", recId);
            jsonParams.put("orderList", buildOrderItems());
            // A chosen install shop replaces the app's own shop id.
            if (!TextUtils.isEmpty(installShopKey)) {
                jsonParams.put("shopIdKey", installShopKey);
                jsonParams.put("shopId", installShopId);
            } else {
                jsonParams.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
            }
            if (null != vehicle && null != vehicle.getProperties()) {
                JSONObject carObjectExtendInfo = new JSONObject();
                JSONArray propertyList = new JSONArray();
                for (PropertyList vp : vehicle.getProperties()) {
                    JSONObject property = new JSONObject();
                    property.put("propertyKey", vp.getProperty());
                    property.put("propertyValue", vp.getPropertyValue());
                    propertyList.add(property);
                }
                carObjectExtendInfo.put("propertyList", propertyList);
                jsonParams.put("carObjectExtendInfo", carObjectExtendInfo);
            }
            if (isModifyUserNameAndPlate) {
                jsonParams.put("userName", customerNameInput.getText().toString().trim());
                jsonParams.put("carPlateNumber", carPlate);
            }
            if (doorServiceChecked) {
                JSONArray orderTags = new JSONArray();
                orderTags.add("上门服务");
                jsonParams.put("orderTags", orderTags);
            }
            jsonParams.put("createOrderSourceType", 1);

            // The guide id is sent only when positive and the name only when non-empty, so each
            // can be sent without the other.
            if (guideId > 0) {
                jsonParams.put("shoppingGuideId", guideId);
            }
            if (!TextUtils.isEmpty(guideName)) {
                jsonParams.put("shoppingGuideName", guideName);
            }
            THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(),
                    R.string.API_CreateOrderNewV3)).response(shopCreateOrderResponse).build();
            request.postBody(jsonParams);
        }
    }

    /**
     * Posts the maintenance advice list with the new order id and recId; both callbacks are empty,
     * so the outcome does not affect the page.
     */
    private void saveBreakRule(String orderId) {
        JSONObject body = new JSONObject();
        body.put("orderId", orderId);
        body.put("maintainPackage", maintainAdvises);
        body.put("recId", recId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.save_break_rule))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String exceptionMessage) {

                    }

                    @Override
                    public void success(Boolean data) {

                    }
                }).build();
        request.postBody(body);
    }

    /**
     * Opens the sheet built in initView, which exists by the time the row is tappable.
     */
    @SensorsDataInstrumented
    private void onInstallClick(View view) {
        onClickTrack("installation_click", "确认订单页-点击安装方式");
        installTypeSheet.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts a pre-check with the customer, channel, totalMoney, recId and the PID of each row as
     * skuIds. The answer decides the path: needConfirm opens the name and plate dialog, and
     * otherwise the order is created at once with the customer's own data. A null model ends the
     * flow silently, and a failed call shows its message.
     */
    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        onClickTrack("save_click", orderChannel.getDisplayName());
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderInstallType", installTypeValue);

        if (ObjectUtil.checkNotNull(customer.getUserEncryptName())) {
            jsonParams.put("userName", customer.getUserEncryptName());
        } else {
            jsonParams.put("userName", customer.getUserName());
        }

        jsonParams.put("totalMoney", totalMoney);
        jsonParams.put("userId",  customer.getUserID());
        if (ObjectUtil.checkNotNull(customer.getUserEncryptTel())) {
            jsonParams.put("userTel", customer.getUserEncryptTel());
        } else {
            jsonParams.put("userTel", customer.getUserTel());
        }
        jsonParams.put("orderType", orderChannel.getOrderType());
        jsonParams.put("channelType", orderChannel.getChannelType());
        jsonParams.put("recId", recId);

        List<String> products = new ArrayList<>();
        for (CreateOrderGoodsModel goodsModel : goodsList) {
            products.add(goodsModel.getPID());
        }
        jsonParams.put("skuIds", products);
        jsonParams.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        if (null != vehicle && null != vehicle.getProperties()) {
            JSONObject carObjectExtendInfo = new JSONObject();
            JSONArray propertyList = new JSONArray();
            for (PropertyList vp : vehicle.getProperties()) {
                JSONObject property = new JSONObject();
                property.put("propertyKey", vp.getProperty());
                property.put("propertyValue", vp.getPropertyValue());
                propertyList.add(property);
            }
            carObjectExtendInfo.put("PropertyList", propertyList);
            jsonParams.put("CarObjectExtendInfo", carObjectExtendInfo);
        }

        THHttpPlatFormResponse<ConfirmBeforeCreateOrderModel> beforeCreateResponse = new THHttpPlatFormResponse<ConfirmBeforeCreateOrderModel>() {
            @Override
            public void failed(final int errorCode, final String errorMsg, final String exceptionMessage) {
                showToast(errorMsg);
            }

            @Override
            public void success(final ConfirmBeforeCreateOrderModel model) {
                if (model != null) {
                    // The returned name and plate are stored first so the dialog can prefill them.
                    boolean needCreate = model.isNeedConfirm();
                    customerName = model.getUserName();
                    carPlateNumber = model.getCarPlateNumber();
                    if (needCreate) {
                        showSaveOrderDialog();
                    } else {
                        createOrder(false);
                    }
                }
            }
        };
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_OrderConfirmBeforeCreate)).loadingCanCancel(true).response(beforeCreateResponse).build();
        request.postBody(jsonParams);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Converts goodsList into request items in the same order, all sharing one currency taken from
     * the first item of the first package; an empty package list or a package with no items leaves
     * the currency empty.
     */
    @NotNull
    private List<CreateOrderGoodsModelV2> buildOrderItems() {
        List<CreateOrderGoodsModelV2> modelList = new ArrayList<>(goodsList.size());
        String currency = "";
        try {
            InstallServiceModel serviceModel = installServices.get(0);
            Item item = serviceModel.getItems().get(0);
            currency = item.getCurrency();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (CreateOrderGoodsModel item : goodsList) {
            CreateOrderGoodsModelV2 m = new CreateOrderGoodsModelV2();
            m.setPid(item.getPID());
            m.setBaoYangType(item.getBaoYangType());
            m.setCategory(item.getCategory());
            m.setFuPid(item.getFUPID());
            m.setImageURL(item.getImageURL());
            m.setIsGift(item.getIsGift());
            m.setMarkedPrice(item.getMarkedPrice());
            m.setName(item.getName());
            m.setCurrency(currency);
            m.setNum(item.getNum());
            m.setPrice(item.getPrice());
            m.setRemark(item.getRemark());
            m.setSize(item.getSize());
            m.setUnit(item.getUnit());
            m.setSalesStrategyType(item.getSalesStrategyType());
            m.setActivityId(item.getActivityId());
            m.setActivityName(item.getActivityName());
            m.setActivityType(item.getActivityType());
            modelList.add(m);
        }
        return modelList;
    }

    //点击“规则”提示
    @SensorsDataInstrumented
    private void onRuleClick(View v) {
        THDialogHelper.showOneButtonDialog(this, "商户APP提交订单说明",
                "1. 门店线下下单可提交\n" +
                        "2. 暂不支持替换或者添加外采\n" +
                        "3. 暂不支持使用门店优惠券\n" +
                        "4. 保存后仅支持对保养适配订单的产品编辑和删除\n" +
                        "5. 部分订单不支持提交，例如美容套餐核销，大客户订单",
                "我知道了",
                true,
                dialog -> closeDialog(dialog));
        onClickTrack("rule_click", "规则");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Creates a quotation only when a channel exists, goodsList has rows and the business service
     * is available; the click is tracked in every case.
     */
    @SensorsDataInstrumented
    //生成报价单
    private void onQuotationClick(View view) {
        if (orderChannel != null && goodsList != null && goodsList.size() > 0) {
            onClickTrack("quotedPrice_create_click", "生成报价单");
            if (null != businessService) {
                createQuotation();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the employee picker, when the service provides one, in dispatch mode 4 with the
     * current guide id passed along; the choice comes back under guideRequestCode.
     */
    @SensorsDataInstrumented
    private void onGuideClick(View v) {
        Class activityClass = businessService != null ? businessService.getEmployeeDispatchActivityClass() : null;
        if (activityClass != null) {
            Intent intent = new Intent(this, activityClass);
            intent.putExtra("dispatchType", 4);
            intent.putExtra("guideId", guideId);
            startActivityForResult(intent, guideRequestCode);
            onClickTrack("guide_main_click", orderChannel.getDisplayName() + " - 导购员");
            alphaOpenTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closes the page with the transparent transition.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onProductsDetailClick(View v) {
        onClickTrack("products_detail_click", "查看商品详情（" + orderChannel.getDisplayName() + "）");
        openOrderList();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the full product and service list with the current page state. It passes the kept
     * remark entries, not the working copy, because the working copy loses entries as rows take
     * them.
     */
    private void openOrderList() {
        Intent intent = new Intent(this, OrderListAndServiceListActivityV2.class);
        intent.putExtra("car", carBrand);
        if (null != vehicle) {
            intent.putExtra("vehicle", vehicle);
        }
        intent.putExtra("userId",  customer.getUserID());
        intent.putExtra("description", productCountView.getText().toString());
        intent.putExtra("totalMoney", totalMoney);
        intent.putExtra("typeService", (Serializable) installServices);
        intent.putExtra("installType", installTypeValue);
        intent.putExtra("recId", recId);
        intent.putExtra("OrderChannelType", orderChannel.getChannelType());
        intent.putExtra("remarks", remarks);
        intent.putExtra("beautyRemarks", beautyRemarkList);
        intent.putExtra("installShopId", installShopId);
        intent.putExtra("installShopKey", installShopKey);
        startActivity(intent);
        UiHelper.openTransparent(this);
    }

    /**
     * Builds the install type bottom sheet once and reuses it. It also sets the default install
     * type to the first usable entry of the channel's list; if no entry is usable, name and value
     * stay empty. The on-site row shows only for the baoyang channel, item taps move the
     * selection, and the sure button commits it through onInstallTypeConfirm.
     */
    private void showInstallTypeDialog() {
        if (installTypeSheet == null) {
            installTypeSheet = new QMUIBottomSheet(this);
            final View view = this.getLayoutInflater().inflate(R.layout.layout_select_install_type, null);
            LinearLayout LL_InstallTypeArea = view.findViewById(R.id.ll_install_type_area);
            // The content area takes half the screen height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    ScreenUtils2.getScreenHeight(this) / 2);//注意setLayoutparams内的类型的选择
            LL_InstallTypeArea.setLayoutParams(params);

            ImageView iv_close = view.findViewById(R.id.iv_close);       //关闭按钮
            iv_close.setOnClickListener(v -> onCloseInstallSheet(v));

            View onSiteLayout = view.findViewById(R.id.order_confirm_ll_on_site_service);
            ImageView onSiteCheckboxView = view.findViewById(R.id.order_confirm_iv_on_site_service);
            View onSiteTipView = view.findViewById(R.id.order_confirm_tv_on_site_service_tip);
            onSiteLayout.setOnClickListener(v -> onOnSiteToggle(onSiteCheckboxView, v));

            if (isBaoYangChannel()) {
                onSiteLayout.setVisibility(View.VISIBLE);
                onSiteTipView.setVisibility(View.VISIBLE);
            } else {
                onSiteLayout.setVisibility(View.GONE);
                onSiteTipView.setVisibility(View.GONE);
            }

            TextView tv_NoInstallDescription = view.findViewById(R.id.tv_no_install_description);




            updateNoInstallTip(tv_NoInstallDescription, installTypeName);

            // Needs orderChannel with an install type model; the first entry whose getIsUserable
            // is true wins.
            for (int i = 0, len = orderChannel.getInstallTypeModel().getInstallType().size(); i <
                    len; i++) {
                InstallTypeModel typeModel = orderChannel.getInstallTypeModel().getInstallType
                        ().get(i);
                if (typeModel.getIsUserable()) {
                    installTypeValue = typeModel.getInstallTypeValue();
                    installTypeName = typeModel.getDisplayName();
                    break;
                }
            }
            RecyclerView rv_InstallType = view.findViewById(R.id.rv_install_type);
            FlowLayoutManager manager = new FlowLayoutManager();
            rv_InstallType.setLayoutManager(manager);
            AdaptationInstallTypeAdapter adapter = new AdaptationInstallTypeAdapter();
            adapter.setNewData(orderChannel.getInstallTypeModel().getInstallType());
            rv_InstallType.setAdapter(adapter);
            adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
                onInstallTypeItemClick(adapter, tv_NoInstallDescription, onSiteCheckboxView, onSiteLayout, onSiteTipView, quickAdapter, itemView, position);
            });

            ButtonBgUi btSure = view.findViewById(R.id.bt_sure);
            btSure.setOnClickListener(v -> onInstallTypeConfirm(adapter, v));

            TextView tvUnableDescription = view.findViewById(R.id.tv_unableDescription);
            TextView description = view.findViewById(R.id.tv_description);
            description.setText(orderChannel.getInstallTypeModel().getDescription());
            // Each unable description gets a newline in front, so the text starts on a new line;
            // for ['x','y'] it reads '\nx\ny'.
            if (orderChannel.getInstallTypeModel().getUnableDescription().size() > 0) {
                tvUnableDescription.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (String unableDescription : orderChannel.getInstallTypeModel().getUnableDescription()) {
                    sb.append("\n").append(unableDescription);
                }
                tvUnableDescription.setText(sb.toString());
            } else {
                tvUnableDescription.setVisibility(View.GONE);
            }
            installTypeSheet.addContentView(view);
        }
    }

    @SensorsDataInstrumented
    private void onCloseInstallSheet(View v) {
        installTypeSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Flips the shared doorServiceChecked flag and its checkbox image.
     */
    @SensorsDataInstrumented
    private void onOnSiteToggle(ImageView onSiteCheckboxView, View v) {
        setDoorServiceChecked(!doorServiceChecked, onSiteCheckboxView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Whether on-site service is chosen; it adds the on-site tag to orders and is passed to
     * quotation creation. Only the baoyang channel shows the toggle.
     */
    private boolean doorServiceChecked = false;

    /**
     * Moves the sheet's selection to a usable type without committing it; taps on unusable entries
     * are ignored. In the baoyang channel, the in-store type shows the on-site row reset to
     * unchecked, and any other type hides it and clears the flag without changing the checkbox
     * image.
     */
    private void onInstallTypeItemClick(AdaptationInstallTypeAdapter adapter, TextView tv_NoInstallDescription, ImageView onSiteCheckboxView, View onSiteLayout, View onSiteTipView, BaseQuickAdapter quickAdapter, View itemView, int position) {
        InstallTypeModel itemData = adapter.getData().get(position);
        if (itemData.getIsUserable()) {
            adapter.setSelectPosition(position);
            adapter.notifyDataSetChanged();
            updateNoInstallTip(tv_NoInstallDescription, itemData.getDisplayName());

            if (isBaoYangChannel()) {
                if (TextUtils.equals("到店安装", itemData.getDisplayName())) {
                    setDoorServiceChecked(false, onSiteCheckboxView);
                    onSiteLayout.setVisibility(View.VISIBLE);
                    onSiteTipView.setVisibility(View.VISIBLE);
                } else {
                    doorServiceChecked = false;
                    onSiteLayout.setVisibility(View.GONE);
                    onSiteTipView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新安装方式信息
     */
    private void updateNoInstallTip(TextView tv_NoInstallDescription, String name) {
        // The extra description shows only for the exact no-install display name.
        if (TextUtils.equals("无需安装", name)) {
            tv_NoInstallDescription.setVisibility(View.VISIBLE);
        } else {
            tv_NoInstallDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Commits the selected type. When its name equals the current one, the sheet just closes
     * without a price reload; otherwise name and value are updated and refreshInstallType redraws.
     */
    @SensorsDataInstrumented
    private void onInstallTypeConfirm(AdaptationInstallTypeAdapter adapter, View view) {
        if (TextUtils.equals(installTypeName, adapter.getData().get(adapter.getSelectPosition()).getDisplayName())) {
            installTypeSheet.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        installTypeName = adapter.getData().get(adapter.getSelectPosition()).getDisplayName();
        installTypeValue = adapter.getData().get(adapter.getSelectPosition()).getInstallTypeValue();
        installTypeSheet.dismiss();
        refreshInstallType();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void closeDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Stores the new quotation id before the success dialog opens, because its confirm button
     * reads the id.
     */
    private void onQuotationCreated(Integer integer) {
        quotationId = integer;
        showQuotationDialog();
    }

    /**
     * 生成报价单
     */
    private void createQuotation() {
        // Builds one offer row per goods row and sends the rows, with car, user, recId and channel
        // info plus install type, on-site flag and guide, to the business service; the returned id
        // opens the success dialog. A row whose price, or for the two listed ids whose num, does
        // not parse as a float is logged and left out, and the other rows still go.
        CreateQuotationBean.OfferSheetItems offerSheetItems = new CreateQuotationBean
                .OfferSheetItems();
        ArrayList<CreateQuotationBean.OfferSheet> offerSheets = new ArrayList<>();

        if (ObjectUtil.checkNotNull(goodsList)) {
            for (CreateOrderGoodsModel bean : goodsList) {
                try {
                    CreateQuotationBean.OfferSheet offerSheet = new CreateQuotationBean
                            .OfferSheet();
                    offerSheet.setPid(bean.getPID());
                    offerSheet.setPrice(Float.valueOf(bean.getPrice()));
                    offerSheet.setProductName(bean.getName());
                    offerSheet.setNum(bean.getNum());
                    offerSheet.setRemark(bean.getRemark());
                    offerSheet.setBaoYangType(bean.getBaoYangType());
                    offerSheet.setPackageType(bean.getPackageType());
                    offerSheet.setInstallType(bean.getInstallType());
                    offerSheet.setPartType(bean.getPartType());
                    offerSheet.setFuPid(ObjectUtil.checkNull(bean.getFUPID()) ? "" : bean
                            .getFUPID());
                    // For these two ids the row's num is sent as the price and its price as the
                    // num; num '50' with price '1' gives price 50.0 and num '1'.
                    if (TextUtils.equals(bean.getPID(), "FU-QTFW|1") || TextUtils.equals(bean.getPID(), "FU-QTFW-HKG|1")) {
                        offerSheet.setPrice(Float.valueOf(bean.getNum()));
                        offerSheet.setNum(bean.getPrice());
                    } else {
                        offerSheet.setPrice(Float.valueOf(bean.getPrice()));
                        offerSheet.setNum(bean.getNum());
                    }

                    offerSheet.setActivityId(bean.getActivityId());
                    offerSheet.setActivityName(bean.getActivityName());
                    offerSheet.setActivityType(bean.getActivityType());
                    offerSheets.add(offerSheet);
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }

            }
        }

        offerSheetItems.setOfferSheetProducts(offerSheets);

        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        quotationInfoModel.setCarId(carBrand.getCarId());
        quotationInfoModel.setTid(carBrand.getTID());
        quotationInfoModel.setUserId( customer.getUserID());
        quotationInfoModel.setRecId(recId);
        quotationInfoModel.setChannelType(orderChannel.getChannelType());

        if (null != businessService) {
            // Runs only with the business service present; the channel goes as its numeric code
            // from getChannelTypeCode.
            businessService.createOfferSheetWithInstallType(OrderConfirmActivity.this, businessService.getOfferSheetAdapterSourceType(), getChannelTypeCode(), JSON.toJSONString(quotationInfoModel), JSON.toJSONString(offerSheetItems), installTypeValue, doorServiceChecked, guideId, guideName, intValue -> onQuotationCreated(intValue));
        }
    }

    /**
     * Creates the dialog once, then shows it and binds confirm and cancel to this activity's
     * onClick again on each call.
     */
    private void showQuotationDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this, R.layout.adaptation_dialog_create_quotation);
        }
        commonDialog.show();
        commonDialog.findView(R.id.dialog_confirm).setOnClickListener(this);
        commonDialog.findView(R.id.dialog_cancel).setOnClickListener(this);
        ((TextView) commonDialog.findView(R.id.dialog_quotation_title)).setText("报价单创建成功");
    }

    private void dismissCommonDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    /**
     * Maps channel types to the codes used by quotation creation: baoyang 1, wholeCarParts 2, tire
     * 3, adaptCarProduct 4; a missing channel or any other type gives 0.
     */
    private int getChannelTypeCode() {
        if (orderChannel == null) {
            return 0;
        }
        switch (orderChannel.getChannelType()) {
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
     * Keeps the flag and the checkbox image in step.
     */
    private void setDoorServiceChecked(boolean enable, ImageView iv) {
        doorServiceChecked = enable;
        iv.setBackgroundResource(enable ? R.drawable.business_base_icon_checkbox_checked :
                R.drawable.business_base_icon_checkbox_uncheck);
    }

    /**
     * 展示小仓发货信息
     */
    private void showWareHouseInfo(BYWareHouseModel wareHouseModel) {
        stockLayout.setVisibility(View.VISIBLE);
        onShowTrack("xiaocang_show", "小仓模块");
        if (TextUtils.equals(orderChannel.getChannelType(), "tire")) {
            if (wareHouseModel.getStockType() == 2) {
                stockTipView.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_other,
                        String.valueOf(wareHouseModel.getNeedDeliveryNum()), wareHouseModel.getWarehouseName())));
                stockHintView.setText(Html.fromHtml(getString(R.string.order_ware_house_info)));
                freightView.setText("免运费");
                freightView.setVisibility(View.VISIBLE);
            } else {
                stockTipView.setText("订单门店库存不足，可转示例大仓整单发货");
                stockHintView.setText(joinTips(wareHouseModel.getTips()));
                freightView.setVisibility(View.GONE);
            }
        } else {
            stockTipView.setText(Html.fromHtml(getResources().getString(R.string.order_ware_house_info_other,
                    String.valueOf(wareHouseModel.getNeedDeliveryNum()), wareHouseModel.getWarehouseName())));
            stockHintView.setText(joinTips(wareHouseModel.getTips()));
        }
    }

    /**
     * 按行拼接提示，末尾不带换行
     */
    private String joinTips(List<String> tips) {
        // For ['a','b'] the builder holds 'a\nb\n' and the last character is cut, giving 'a\nb'; a
        // null or empty list gives ''.
        StringBuilder builder = new StringBuilder();
        String text;
        if (tips != null && !tips.isEmpty()) {
            for (String tip : tips) {
                builder.append(tip);
                builder.append("\n");
            }
            text = builder.toString().substring(0, builder.toString().length() - 1);
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Entry point for dialog views that register this activity; the routing is in onClick2.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        onClick2(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds the new order to recId with type 2 and a source label. The callback reports a failed
     * bind by toast and then continues to the detail step.
     */
    private void bindRecord(String orderID) {
        if (businessService != null) {
            businessService.bindRecId(this, orderID, recId, 2, null, bindState -> onBindResult(orderID, bindState), "创建订单");
        }
    }

    private void onBindResult(String orderID, Boolean bindState) {
        if (!bindState) {
            showToast("订单自动绑定失败，请在到店详情手动绑定");
        }
        goToOrderDetail(orderID);
    }

    /**
     * For flutter callers the tire order detail page opens through the service; other callers
     * receive orderNo and recId as the activity result. The page closes in both cases.
     */
    private void goToOrderDetail(String orderNo) {
        if (null != fromSource && fromSource.equals("flutter")) {
            THServiceManager.get(IBusinessAdaptationService.class).goTireOrderDetailActivity(this, orderNo, recId);
        } else {
            Intent intent = new Intent();
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("recId", recId);
            setResult(RESULT_OK, intent);
        }
        finishTransparent();
    }

    /**
     * False with no channel or for channel Dty; otherwise true only when no install shop key was
     * given.
     */
    private boolean shouldShowCreateButton() {
        String channelType = ObjectUtil.checkNotNull(orderChannel) ? orderChannel.getChannelType() : null;
        if (ObjectUtil.checkNull(orderChannel) || TextUtils.equals(channelType, "Dty")) {
            return false;
        }
        return TextUtils.isEmpty(installShopKey);
    }

    /**
     * Fetches the shop's guides and preselects the first one marked default. The row shows the
     * name only when the id is above 0 and a name is set, and shows a prompt otherwise. A failure
     * shows only the message and leaves any guide already picked in place.
     */
    private void loadShoppingGuide() {
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_adaptation_get_shopping_guide)).response(new THHttpPlatFormResponse<List<ShopGuideManModel>>() {
            @Override
            public void failed(int errorCode, String errorMsg, String exceptionMessage) {
                showToast(errorMsg);
            }

            @Override
            public void success(List<ShopGuideManModel> data) {
                if (!ObjectUtil.checkNull(data) && !data.isEmpty()) {
                    for (ShopGuideManModel model : data) {
                        if (model.isDefaultStatus()) {
                            guideId = model.getEmpId();
                            guideName = model.getEmpName();
                            break;
                        }
                    }
                }

                if ((guideId > 0) && (!ObjectUtil.checkNull(guideName))) {
                    guideManView.setText(guideName);
                } else {
                    guideManView.setText("请选择");
                }
            }
        }).build();
        request.get();
    }
}
