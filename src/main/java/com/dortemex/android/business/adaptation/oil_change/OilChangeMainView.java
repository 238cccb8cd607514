/*
 * Drives a screen where a shop picks an oil-change package for a customer's car and sends it to
 * order confirmation. Startup reads the car, customer and record id from the intent, then asks the
 * server for the car's oil adaptation questions. Each question is put to the user one at a time in
 * a floating chooser, and each answer replaces the shared car model before the package list is
 * fetched. The package adapter calls back into this activity to swap a product, which loads pages
 * of candidates into a bottom sheet, and to finish an edit, which reprices the package on the
 * server. The next button turns the selected package into install-service items for the
 * confirmation screen, whose result opens the order detail and closes this screen. Fields such as
 * car, productPage, isRefresh and propertyIndex are shared between these request callbacks, so the
 * order of calls matters.
 */
package com.dortemex.android.business.adaptation.oil_change;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.floatingView.PropertySelectFloating;
import com.dortemex.android.business.adaptation.maintenance.floatingView.CloseHideFloating;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.Item;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.PropertyBeen;
import com.dortemex.android.business.adaptation.oil_change.adapter.OilChangeChildAdapter;
import com.dortemex.android.business.adaptation.oil_change.adapter.OilChangeParentAdapter;
import com.dortemex.android.business.adaptation.oil_change.model.OilCarTypeModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilChangePackageModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilChangeProductListModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilChangeProductModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilFixPackagePriceModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilPackageModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilPackageMoreProductModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilPagerModel;
import com.dortemex.android.business.adaptation.oil_change.model.OilPropertyModel;
import com.dortemex.android.business.adaptation.ordercreate.OrderConfirmActivity;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.floatinglayer.FloatingLayerCallback;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import com.dortemex.android.business.adaptation.oil_change.OilChangeCallback;
import carlogo.CarLogoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the OilChangeCallback of its package adapter, the click listener of the next button
 * and the pull-to-refresh listener of the package list.
 */
public class OilChangeMainView extends TuhuShopBaseActivity implements OilChangeCallback, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView packageList;
    private OilChangeParentAdapter parentAdapter;
    private OilChangeChildAdapter childAdapter;
    private ImageView brandLogo;
    private TextView vehicleText;
    private TextView salesNameText;
    private LinearLayout carTags;
    private TextView priceText;
    private TextView tvOriginPrice;
    private TextView tvCostPrice;
    private ButtonBgUi nextButton;
    private LinearLayout parentView;
    private LinearLayout backGround;
    private LinearLayout priceLayout;
    private CloseHideFloating tipView;
    /**
     * Request code for the order confirmation screen; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int REQUEST_CODE_ORDER_CONFIRM = 0x1F90;
    /**
     * Filled from the customer in initIntentData and sent by loadPackages; stays empty when the
     * intent has no customer.
     */
    private String userId = "";
    private String recId;
    private int mileage;
    /**
     * Car sent with every request; first built by fillCarModel, then replaced by each answer from
     * the property chooser.
     */
    private CarModel car;
    private CustomerModel customer;
    /**
     * Questions returned by the adaptation request, asked in list order using propertyIndex.
     */
    private List<PropertyBeen> properties = new ArrayList<>();
    private PropertySelectFloating fdjChooseView;
    private CarBrandModel carBrand;
    /**
     * Becomes true once every question is answered or there were none; from then on
     * pull-to-refresh reloads only the packages instead of the whole adaptation flow.
     */
    private boolean packagesDone = false;
    /**
     * Index of the next question to ask; it is only ever incremented, so a repeated adaptation
     * load resumes at the current index rather than at the first question.
     */
    private int propertyIndex = 0;
    /**
     * Created lazily by initBottomSheet on the first successful product load and reused
     * afterwards.
     */
    private QMUIBottomSheet bottomSheet;
    /**
     * One-based page index for the product search; reset to 1 on a new swap or a sheet refresh and
     * incremented by load-more.
     */
    private int productPage = 1;
    private RecyclerView mRvProduct;
    private String orderChannel;
    /**
     * Tells handleProducts whether the last product load came from the sheet's pull-to-refresh,
     * which replaces the list, or not, which appends to it.
     */
    private boolean isRefresh = false;
    private SwipeRefreshLayout productRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_change);
        initTitleBar();
        initView();
        initIntentData();
        loadOilAdaptation();
    }

    @Override
    public void onRefresh() {
        if (packagesDone) {
            parentAdapter.getData().clear();
            parentAdapter.notifyDataSetChanged();
            parentAdapter.setEditingNum(0);
            hideBottom();
            loadPackages(false);
        } else {
            loadOilAdaptation();
        }
    }

    @Override
    public void updatePrice(String price, String originPrice, String discountPrice) {
        priceText.setText(FormatUtils.formatPrice(price));
        tvOriginPrice.setText("总额：" + FormatUtils.formatPrice(originPrice));
        tvCostPrice.setText("套餐减：" + FormatUtils.formatPrice(discountPrice));
    }

    @Override
    public void showBottom() {
        priceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottom() {
        priceLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null && requestCode == REQUEST_CODE_ORDER_CONFIRM) {
            String orderNo = data.getExtras().getString("orderNo", "-1");
            String orderRecId = data.getExtras().getString("recId", "-1");
            THServiceManager.get(IBusinessAdaptationService.class).goTireOrderDetailActivity(this, orderNo, orderRecId);
            finish();
        }
    }

    @Override
    public void changeProduct(String baoYangType, OilChangeProductModel oilChangeProduct, ProductSelectCallback productSelectCallback) {
        JSONArray pidInfo = new JSONArray();
        JSONObject pidItem = new JSONObject();
        pidItem.put("Pid", oilChangeProduct.getPid());
        pidItem.put("Count", oilChangeProduct.getSelectNum());
        pidInfo.add(pidItem);
        productPage = 1;
        if (childAdapter != null) {
            childAdapter.getData().clear();
            childAdapter.notifyDataSetChanged();
        }
        loadProducts(baoYangType, pidInfo, productSelectCallback, true);
    }

    @Override
    public void completeChange(int index) {
        List<OilChangeProductListModel> productLists = parentAdapter.getData().get(index).getDtyProductItems();
        JSONArray products = new JSONArray();
        for (int i = 0; i < productLists.size(); i++) {
            OilChangeProductListModel productList = productLists.get(i);
            for (int j = 0; j < productList.getProducts().size(); j++) {
                OilChangeProductModel product = productList.getProducts().get(j);
                JSONObject productItem = new JSONObject();
                productItem.put("BaoYangType", productList.getBaoYangType());
                productItem.put("ProductPid", product.getPid());
                productItem.put("Count", product.getSelectNum());
                productItem.put("Unit", product.getUnitInfo().getDisplayUnit());
                productItem.put("Price", product.getDisplayPrice());
                productItem.put("IsTuhuProduct", Boolean.TRUE);
                products.add(productItem);
            }
        }
        JSONObject params = new JSONObject();
        params.put("CarInfo", car);
        params.put("ShopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        // This request and loadProducts read the user id from customer directly, while
        // loadPackages sends the userId field.
        params.put("UserId", customer.getUserID());
        params.put("Products", products);

        THHttpPlatFormRequest.builder(this,
                this.getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_FixDtyPackagePriceWithProductsAsync))
                .response(new THHttpPlatFormResponse<OilFixPackagePriceModel>() {
                    @Override
                    public void failed(int flag, String excode, String msg) {
                        OilChangeMainView.this.showToast(msg);
                    }

                    @Override
                    public void success(OilFixPackagePriceModel data) {
                        // The editing count is lowered only on success; a failure shows the
                        // message and leaves both the count and the package unchanged.
                        parentAdapter.setEditingNum(parentAdapter.getEditingNum() - 1);
                        // A null body still lowers the count but leaves the package untouched.
                        if (data != null) {
                            String price = data.getPrice();
                            String productPrice = data.getProductPrice();
                            String discountPrice = data.getDiscountPrice();
                            updatePackagePrice(index, price, productPrice, discountPrice);
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Builds the sheet, its list and its adapter on first use only, then rebinds the refresh,
     * load-more and item listeners on every call so they capture the latest maintenance type, pid
     * info and callback.
     */
    private void initBottomSheet(String baoYangType, Object pidInfo, ProductSelectCallback productSelectCallback) {
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(this);
            @SuppressLint("InflateParams") View oilChangeBottomView = getLayoutInflater().inflate(R.layout.layout_oil_change_select_product, null);
            productRefresh = oilChangeBottomView.findViewById(R.id.swipeLayout);
            productRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
            productRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            mRvProduct = oilChangeBottomView.findViewById(R.id.rv_product);
            // Fixes the list area at six tenths of the screen height using integer math; a 2000 px
            // screen gives 1200 px.
            productRefresh.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils2.getScreenHeight(this) * 6) / 10));
            mRvProduct.setLayoutManager(new LinearLayoutManager(this));
            childAdapter = new OilChangeChildAdapter();
            mRvProduct.setAdapter(childAdapter);
            oilChangeBottomView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                if (bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            bottomSheet.addContentView(oilChangeBottomView);
        }
        // Pull-to-refresh sets isRefresh so handleProducts replaces the list, restarts at page 1,
        // and skips the loading dialog because the swipe indicator shows progress.
        productRefresh.setOnRefreshListener(() -> {
            isRefresh = true;
            productPage = 1;
            childAdapter.getData().clear();
            childAdapter.notifyDataSetChanged();
            loadProducts(baoYangType, pidInfo, productSelectCallback, false);
        });
        // Load-more appends the next page; pull-to-refresh is disabled meanwhile so the two cannot
        // overlap, and handleProducts enables it again.
        childAdapter.setOnLoadMoreListener(() -> {
            isRefresh = false;
            productRefresh.setEnabled(false);
            productPage++;
            loadProducts(baoYangType, pidInfo, productSelectCallback, true);
        }, mRvProduct);
        // Picking a product hands it to the adapter's callback, closes the sheet and empties the
        // list so the next swap starts blank.
        childAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            productSelectCallback.changeProduct(childAdapter.getData().get(position));
            bottomSheet.dismiss();
            childAdapter.getData().clear();
            childAdapter.notifyDataSetChanged();
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            if (parentAdapter.getData().isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Uses the package at the adapter's selected position; getInstallServiceList returns
            // null on failure, and the extra is added only when checkNotNull accepts the list.
            ArrayList<InstallServiceModel> order = getInstallServiceList(parentAdapter.getData().get(parentAdapter.getSelectPos()));
            if (com.dortemex.android.lib.util.ObjectUtil.checkNotNull(order)) {
                intent.putExtra("packageOrderTypes", JSON.toJSONString(order));
            }
            intent.putExtra("recId", recId);
            intent.putExtra("car", carBrand);
            intent.putExtra("vehicle", car);
            intent.putExtra("orderChannel", orderChannel);
            intent.putExtra("user", customer);
            // The result comes back through onActivityResult, which opens the order detail.
            startActivityForResult(intent, REQUEST_CODE_ORDER_CONFIRM);
            openTransparent();
        }
        // Tracking runs on both exits of this method, so each click is recorded exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fetches the packages for the shop, user, current car and record id; isLoading chooses
     * whether a loading dialog shows. Both outcomes stop the list's refresh indicator.
     */
    private void loadPackages(boolean isLoading) {
        JSONObject params = new JSONObject();
        params.put("ShopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        params.put("UserId", userId);
        params.put("CarInfo", car);
        params.put("RecId", recId);

        THHttpPlatFormRequest.builder(this,
                this.getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_GetDtyPackageForIndexAsync))
                .loading(isLoading).response(new THHttpPlatFormResponse<OilPackageModel>() {
                    @Override
                    public void failed(int flag, String excode, String msg) {
                        refreshLayout.setRefreshing(false);
                        OilChangeMainView.this.showToast(msg);
                    }

                    @Override
                    public void success(OilPackageModel data) {
                        refreshLayout.setRefreshing(false);
                        List<OilChangePackageModel> packages = data.getBaoYangDtyPackage();
                        parentAdapter.setNewData(packages);
                        // The empty view stays disabled until a result arrives, so it appears only
                        // after a load returns no packages, and the price bar is then hidden.
                        parentAdapter.isUseEmpty(parentAdapter.getData().isEmpty());
                        if (parentAdapter.getData().isEmpty()) {
                            hideBottom();
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Applies the server's repricing to the package at pos: its edit flag is flipped and its three
     * prices are replaced. Each product's display amount is set from its selected count, and
     * getInstallServiceList later sends that amount as the item quantity. Only that row is
     * redrawn.
     */
    private void updatePackagePrice(int pos, String price, String originPrice, String discountPrice) {
        OilChangePackageModel model = parentAdapter.getData().get(pos);
        List<OilChangeProductListModel> packages = model.getDtyProductItems();
        model.setEditEnable(!model.isEditEnable());
        model.setPrice(price);
        model.setOriginalPrice(originPrice);
        model.setDiscountPrice(discountPrice);
        for (int i = 0; i < packages.size(); i++) {
            List<OilChangeProductModel> products = packages.get(i).getProducts();
            for (int j = 0; j < products.size(); j++) {
                products.get(j).setDisplayAmount(FormatUtils.formatNum(products.get(j).getSelectNum()));
            }
        }
        parentAdapter.notifyItemChanged(pos);
    }

    /**
     * Copies year, displacement, tid and vehicle id from the brand model into a new car and adds
     * the mileage read from the intent; a null brand model leaves car unchanged.
     */
    private void fillCarModel(CarBrandModel carBrandModel) {
        if (carBrandModel != null) {
            car = new CarModel();
            car.setNian(carBrandModel.getNian());
            car.setPaiLiang(carBrandModel.getPaiLiang());
            car.setTid(carBrandModel.getTID());
            car.setVehicleId(carBrandModel.getVehicleId());
            car.setDistance(mileage);
        }
    }

    /**
     * Flattens a package into a list holding one install service of type "dty", with one item per
     * product across all product lists, carrying pid, display amount, price, image, name,
     * maintenance type and unit. Any exception is printed, reported through the usability tracker
     * when that service exists, and turned into a null return.
     */
    public static ArrayList<InstallServiceModel> getInstallServiceList(OilChangePackageModel packageModel) {
        try {
            ArrayList<InstallServiceModel> installServiceList = new ArrayList<>();
            InstallServiceModel installService = new InstallServiceModel();
            List<Item> items = new ArrayList<>();
            installService.setPackageType("dty");
            for (int i = 0; i < packageModel.getDtyProductItems().size(); i++) {
                OilChangeProductListModel productList = packageModel.getDtyProductItems().get(i);
                for (int j = 0; j < productList.getProducts().size(); j++) {
                    OilChangeProductModel product = productList.getProducts().get(j);
                    Item item = new Item();
                    item.setProductId(product.getPid());
                    item.setNum(product.getDisplayAmount());
                    item.setInstallType("");
                    item.setPrice(product.getDisplayPrice());
                    item.setImage(product.getImage());
                    item.setDisplayName(product.getDisplayName());
                    item.setBaoYangType(productList.getBaoYangType());
                    item.setUnit(product.getUnitInfo().getDisplayUnit());
                    items.add(item);
                }
            }
            installService.setItems(items);
            installServiceList.add(installService);
            return installServiceList;
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return null;
        }
    }

    /**
     * Requests one page of candidate products for the current car, maintenance type and pid info,
     * at the page held in productPage. On success the pager decides load-more: current page 2 of 3
     * enables it, while 3 of 3 or a missing pager, read as 0 of 0, disables it.
     */
    private void loadProducts(final String baoYangType, Object pidInfo, final ProductSelectCallback productSelectCallback, boolean isLoading) {
        JSONObject params = new JSONObject();
        params.put("Vehicle", car);
        params.put("BaoYangType", baoYangType);
        params.put("PidInfo", pidInfo);
        params.put("UserId", customer.getUserID());
        params.put("ShopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        // The page size goes out as the string "10" while the page index is sent as a number.
        params.put("PageSize", "10");
        params.put("PageIndex", productPage);

        THHttpPlatFormRequest.builder(this,
                this.getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_SearchDtyPackageMoreProductsAsync))
                .loading(isLoading).response(new THHttpPlatFormResponse<OilPackageMoreProductModel>() {
                    @Override
                    public void failed(int flag, String excode, String msg) {
                        OilChangeMainView.this.showToast(msg);
                        // Without an adapter the sheet does not exist yet, so a failed first load
                        // only shows the message.
                        if (childAdapter != null) {
                            handleProducts(null, false);
                        }
                    }

                    @Override
                    public void success(OilPackageMoreProductModel data) {
                        int currentPage = 0;
                        int totalPage = 0;
                        List<OilChangeProductModel> products = data.getProducts();
                        OilPagerModel pager = data.getPager();
                        if (pager != null) {
                            currentPage = pager.getCurrentPage();
                            totalPage = pager.getTotalPage();
                        }
                        // The sheet is built only after the first successful response, so
                        // handleProducts below always finds it.
                        initBottomSheet(baoYangType, pidInfo, productSelectCallback);
                        handleProducts(products, currentPage < totalPage);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Reads the record id, customer, order channel, brand model and mileage (0 when absent), then
     * shows the brand and builds the car; mileage must be read first because fillCarModel copies
     * it. Without extras every field keeps its default.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            recId = getIntent().getExtras().getString("recId");
            customer = (CustomerModel) getIntent().getExtras().get("user");
            orderChannel = getIntent().getStringExtra("orderChannel");
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            mileage = getIntent().getExtras().getInt("mileage", 0);
            showCarBrand(carBrand);
            fillCarModel(carBrand);
            if (customer != null) {
                userId = customer.getUserID();
            }
        }
    }

    /**
     * Sets the title, shows the back control, which closes the screen with the transparent finish
     * transition, and colours the status bar white.
     */
    private void initTitleBar() {
        View includeTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(includeTitleBar);
        titleBarViews.titleView.setText("快速换油");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Binds the header, price bar and package list, and wires the package adapter with this
     * activity as its callback.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.swipeLayout);
        packageList = findViewById(R.id.recyclerView);
        brandLogo = findViewById(R.id.iv_brand_logo);
        vehicleText = findViewById(R.id.tv_car_vehicle);
        salesNameText = findViewById(R.id.tv_salesname);
        nextButton = findViewById(R.id.btn_next);
        carTags = findViewById(R.id.car_tags);
        priceText = findViewById(R.id.tv_price);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        tvCostPrice = findViewById(R.id.tv_cost_price);
        priceLayout = findViewById(R.id.ll_price_layout);
        parentView = findViewById(R.id.parent_view);
        backGround = findViewById(R.id.back_ground);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        packageList.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new OilChangeParentAdapter();
        parentAdapter.bindToRecyclerView(packageList);
        parentAdapter.setOilMainViewInter(this);
        packageList.setAdapter(parentAdapter);
        packageList.addItemDecoration(new SpaceItemDecoration(15.0f, Decoration.BOTTOM_NEED_TOP_SPACE));
        // A zero change duration makes notifyItemChanged redraw rows without the default change
        // animation.
        packageList.getItemAnimator().setChangeDuration(0);
        packageList.setHasFixedSize(true);
        // The empty view is registered but disabled until loadPackages has a result, so it does
        // not show before the first load.
        parentAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        parentAdapter.isUseEmpty(false);
        nextButton.setOnClickListener(this);
        // Moving the selection redraws both the previously selected row and the new one.
        parentAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            int oldPos = parentAdapter.getSelectPos();
            parentAdapter.setSelectPos(position);
            parentAdapter.notifyItemChanged(oldPos);
            parentAdapter.notifyItemChanged(position);
        });
    }

    /**
     * Creates the property chooser once, with a full-screen background, starting hidden and not
     * closable by tapping outside. Its open callbacks shrink the page and fade the background in;
     * its close callbacks reverse that, at both the start and the end of each transition.
     */
    private void initChooseView() {
        if (fdjChooseView == null) {
            fdjChooseView = new PropertySelectFloating(this, R.layout.by_float_choose_fdj);
            FrameLayout.LayoutParams backgroundParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fdjChooseView.ViewAddMoBackgrond(backgroundParam);
            fdjChooseView.Hide();
            fdjChooseView.setCanCloseOutSide(false);
            fdjChooseView.setmFloatingCallBack(new FloatingLayerCallback() {
                @Override
                public void CloseStart() {
                    animateBackground(1);
                }

                @Override
                public void CloseEnd() {
                    animateBackground(1);
                }

                @Override
                public void OpenStart() {
                    animateBackground(0);
                }

                @Override
                public void OpenEnd() {
                    animateBackground(0);
                }
            });
        }
    }

    /**
     * Creates the help layer once, but hides it and resets its callbacks, which do nothing, on
     * every call; the chooser's how2Choose opens it.
     */
    private void initTipView() {
        if (tipView == null) {
            tipView = new CloseHideFloating(this, R.layout.by_fdj_tishi);
            FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tipView.ViewAddMoBackgrond(backgroundParams);
        }
        tipView.Hide();
        tipView.setmFloatingCallBack(new FloatingLayerCallback() {
            @Override
            public void CloseStart() {

            }

            @Override
            public void CloseEnd() {

            }

            @Override
            public void OpenStart() {

            }

            @Override
            public void OpenEnd() {

            }
        });
    }

    /**
     * Flag 0 scales parentView from 1.0 down to 0.9 and fades backGround from transparent to
     * opaque; any other flag runs the reverse, 0.9 to 1.0 and opaque to transparent. The three
     * animations play together for 300 ms.
     */
    private void animateBackground(int flag) {
        List<Animator> objectAnimators = new ArrayList<>();
        float start = 0.9f;
        float end = 1.0f;
        float alphaStart = 1.0f;
        float alphaEnd = 0.0f;
        if (flag == 0) {
            start = 1.0f;
            end = 0.9f;
            alphaStart = 0.0f;
            alphaEnd = 1.0f;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(parentView, View.SCALE_X, start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(parentView, View.SCALE_Y, start, end);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(backGround, View.ALPHA, alphaStart, alphaEnd);
        objectAnimators.clear();
        Collections.addAll(objectAnimators, scaleX);
        Collections.addAll(objectAnimators, scaleY);
        Collections.addAll(objectAnimators, alpha);
        set.playTogether(objectAnimators);
        set.setDuration(300);
        set.start();
    }

    /**
     * Asks for the car's oil adaptation and questions by record id only. With questions present,
     * the chooser and tip layers are prepared and the question at propertyIndex opens; with none,
     * or with a null body, packages load at once with a loading dialog. Tags are shown either way
     * and hidden when absent.
     */
    private void loadOilAdaptation() {
        JSONObject params = new JSONObject();
        params.put("RecId", recId);

        THHttpPlatFormRequest.builder(this,
                this.getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_GetOilAdaptionAndPropertiesByRecIdAsync))
                .response(new THHttpPlatFormResponse<OilCarTypeModel>() {

                    @Override
                    public void failed(int flag, String excode, String msg) {
                        refreshLayout.setRefreshing(false);
                        OilChangeMainView.this.showToast(msg);
                    }

                    @Override
                    public void success(OilCarTypeModel data) {
                        List<MaintenanceTag> tags = null;
                        if (data != null) {
                            // Replaces the question list, possibly with null, which the check
                            // below treats as no questions.
                            properties = data.getProperty();
                            OilPropertyModel oilPropertyModel = data.getOilAdaptationProperty();
                            if (oilPropertyModel != null) {
                                tags = oilPropertyModel.getTags();
                            }
                        }

                        // 如果没有问询项直接请求套餐
                        if (properties != null && !properties.isEmpty()) {
                            initChooseView();
                            initTipView();
                            loadNextProperty();
                        } else {
                            packagesDone = true;
                            loadPackages(true);
                        }
                        showTags(tags);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Opens the question at propertyIndex, or, once the index reaches the list size, marks the
     * flow done and loads the packages. With two questions the path is index 0, then 1 after the
     * first answer, then 2, which triggers the package load.
     */
    private void loadNextProperty() {
        if (propertyIndex >= properties.size()) {
            packagesDone = true;
            loadPackages(true);
        } else {
            PropertyBeen property = properties.get(propertyIndex);
            openPropertyDialog(property);
        }
    }

    /**
     * Fills the header from the brand model. The logo loads only when the brand splits on "-" into
     * exactly two parts; the trimmed second part is looked up in CarLogoManager, and every
     * "unknown" in the result is replaced with an encoded sequence before it becomes the image
     * file name. For "A - B" the lookup key is "B". A null model or failed lookup ends in the
     * catch block, which reports it through the usability tracker when available.
     */
    private void showCarBrand(CarBrandModel carBrandModel) {
        try {
            String brand = carBrandModel.getBrand();
            String[] brandNameArr = brand.split("-");
            if (brandNameArr.length == 2) {
                String selling = CarLogoManager.getInstance().getSelling(brandNameArr[1].trim());
                String logoUrl = UrlConfig.getImgHost() + "/Images/Logo/" + selling.replace("unknown", "%c2%b7") + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(brandLogo, logoUrl);
            }
            vehicleText.setText(carBrandModel.getVehicle());
            salesNameText.setText(carBrandModel.getSalesName());
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Applies one product load to the sheet; a null list means the request failed. A refresh
     * replaces the list and stops its indicator, while a first page or a load-more appends and
     * ends the load-more state, and the sheet is shown if hidden. On failure load-more is marked
     * failed, or the refresh indicator is stopped. Then next decides whether more pages can load,
     * and pull-to-refresh is enabled again.
     */
    private void handleProducts(List<OilChangeProductModel> products, boolean next) {
        if (products != null) {
            if (isRefresh) {
                childAdapter.setNewData(products);
                productRefresh.setRefreshing(false);
            } else {
                childAdapter.addData(products);
                childAdapter.loadMoreComplete();
            }
            if (!bottomSheet.isShowing()) {
                bottomSheet.show();
            }
        } else {
            if (!isRefresh) {
                childAdapter.loadMoreFail();
            } else {
                productRefresh.setRefreshing(false);
            }
        }
        if (next) {
            childAdapter.setEnableLoadMore(true);
        } else {
            childAdapter.setEnableLoadMore(false);
        }
        productRefresh.setEnabled(true);
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the question and the current car to the chooser through an Intent and opens it. An
     * answer arrives in NotifyCar, which replaces the shared car with the returned model, so later
     * questions and requests use it, and moves on to the next question; how2Choose opens the tip
     * layer.
     */
    private void openPropertyDialog(PropertyBeen property) {
        NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
        newMaintenanceItem.setProperty(property);
        Intent intent = new Intent();
        intent.putExtra("newMaintenanceItem", newMaintenanceItem);
        intent.putExtra("car", car);
        fdjChooseView.setIntentData(intent);
        fdjChooseView.OpenShow();
        fdjChooseView.setNotifyData(new PropertySelectFloating.ChooseCallback() {
            @Override
            public void NotifyCar(CarModel carModel) {
                car = carModel;
                propertyIndex++;
                loadNextProperty();
            }

            @Override
            public void how2Choose() {
                tipView.OpenShow();
            }
        });
    }

    /**
     * Rebuilds the tag row from scratch; tags missing either text or colour are skipped, and with
     * no tags the row is hidden. Padding and margins are raw pixels while the text size is 10 dp.
     */
    private void showTags(List<MaintenanceTag> tags) {
        if (tags != null && !tags.isEmpty()) {
            carTags.setVisibility(View.VISIBLE);
            carTags.removeAllViews();
            // One layout params instance, with a 10 px right margin, is shared by every tag view.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            for (int i = 0; i < tags.size(); i++) {
                MaintenanceTag tag = tags.get(i);
                String tagText = tag.getTag();
                String tagColor = tag.getTagColor();
                if (!TextUtils.isEmpty(tagText) && !TextUtils.isEmpty(tagColor)) {
                    TextView tagView = new TextView(this);
                    tagView.setText(tagText);
                    tagView.setPadding(10, 5, 10, 5);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                    tagView.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
                    tagView.setBackgroundResource(R.drawable.shape_e4b872_bg);
                    // mutate gives this view its own drawable, so the colour set here does not
                    // change other views using the same background resource; tagColor must be a
                    // string Color.parseColor accepts, such as "#RRGGBB".
                    GradientDrawable background = (GradientDrawable) tagView.getBackground().mutate();
                    if (com.dortemex.android.lib.util.ObjectUtil.checkNotNull(background)) {
                        background.setColor(Color.parseColor(tagColor));
                    }
                    tagView.setLayoutParams(params);
                    carTags.addView(tagView);
                }
            }
        } else {
            carTags.setVisibility(View.GONE);
        }
    }
}
