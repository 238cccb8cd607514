/*
 * Lists replacement products for one car from a paged gateway query, filters them with options
 * picked in a side drawer, and returns the chosen product to the caller. onCreate reads the intent
 * extras, builds the views, then requests the first product page and the filter options. The
 * shared `conditions` object holds the selected filter values and is sent with both requests.
 * selectClick edits that selection and refreshes the options, and confirmFilter reloads the list
 * from page 1. Item clicks arrive through ProductAdapterCallback, which uses the static accessors
 * at the end to reach the cart, battery purchase, non-fit dialog and tracking calls here.
 */
package com.dortemex.android.business.adaptation.maintenance;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProductChangeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProductConditionAdapter;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.FilterCondition;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceBatteryRequireModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.ProductCondition;
import com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions.Conditions;
import com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions.PidInfo;
import com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions.QueryFilterConditionsModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.PageHelper;
import com.dortemex.android.business.adaptation.maintenance.widget.FullyLinearLayoutManager;
import com.dortemex.android.business.adaptation.maintenance.widget.adapter.ProductAdapterBase;
import com.dortemex.android.business.adaptation.maintenance.widget.recyclerview.XRecyclerView;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.jk.splice.SpanBuilder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.config.MsgConfig2;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.lib.track.exposure.ExposureDataProcessor;
import com.dortemex.lib.track.exposure.ExposureItemEntity;
import com.dortemex.lib.track.exposure.RVExposureHelper;
import com.dortemex.lib.track.exposure.RecyclerViewExposureBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：更换产品
 */
public class ChangeProductActivity extends TuhuShopBaseActivity implements ProductConditionAdapter.OnConditionSelectListener, ProductAdapterBase.AdapterActionListener, TrackablePage {

    /**
     * Paging state for the product query. It is created in initViews, so initViews must run before
     * any init() or getPage() call. init() is called before every fresh first-page query, and
     * loadSuccess() is called after every successful response.
     */
    private PageHelper pagingHelper;
    private TextView filterButton;
    private XRecyclerView productRecycler;
    private LinearLayout drawerContent, emptyView;
    private ProductConditionAdapter conditionAdapter;
    private ProductChangeAdapter productAdapter;
    /**
     * Selected filter values, keyed by condition type; selectClick stores each value as a
     * List<String>. It becomes null after a reset or an item click. loadProductList sends it as it
     * is, and loadFilterConditions leaves it out when it is null.
     */
    private com.alibaba.fastjson.JSONObject conditions;
    private DrawerLayout drawerLayout;
    /**
     * Products of all pages loaded so far. It stays null until the first non-empty response and is
     * cleared whenever page 1 comes back, so the adapter is always rebuilt from this full list.
     */
    private List<NewProduct> productList;
    private BatteryApplyDialog batteryDialog;
    /**
     * Styled body text for the non-fit dialog. It is built once in onCreate and applied in
     * showNonFitDialog.
     */
    private SpanBuilder textSplicer;
    /**
     * All of these are read from the intent extras except requestId, which comes from the first
     * product response header.
     */
    private String productTypeCode, productCount, packageType, requestId, userId, maintenanceType, identityType, identityId, recId;
    private CarModel carModel;
    private JSONArray pidInfo;
    private CarBrandModel carBrand;
    /**
     * Lets responseRequestId keep only the first list response's request id. Later pages and
     * filter reloads do not overwrite it.
     */
    private boolean firstRequest = true;
    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    /**
     * Exposure entries queued by the exposure helper until upload() sends them as one event and
     * empties the list.
     */
    private LinkedList<ExposureItemEntity> exposedItems = new LinkedList<>();
    private RVExposureHelper exposureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_activity_change_product);
        // The span covers the characters from one past the start of the marked phrase. If the
        // phrase starts at index 10, the range string is "11-14"; if the phrase is absent, indexOf
        // gives -1 and the range becomes "0-3".
        String dialogMsg = getResources().getString(R.string.engine_oil_non_fit_dialog_msg);
        int oids = dialogMsg.indexOf("高额赔付");
        textSplicer = SpanBuilder.with("engine_oil_non_fit_dialog_msg", dialogMsg).decorate(new SpanBuilder.SpanConfig().setType(2).setColor(Color.parseColor("#EF4034")).setRange((oids + 1) + "-" + (oids + 4)));
        Bundle data = getIntent().getExtras();
        // Without extras every field below keeps its default. productCount then stays null, so the
        // parseInt in initViews throws, and the error is reported instead of setting a count.
        if (data != null) {
            productTypeCode = getIntent().getExtras().getString("productTypeCode");
            carModel = (CarModel) getIntent().getExtras().get("car");
            carBrand = (CarBrandModel) getIntent().getExtras().get("carBrandModels");
            recId = getIntent().getExtras().getString("recId", "");
            userId = getIntent().getExtras().getString("userId", "");
            identityType = data.getString("identityType", "");
            identityId = data.getString("identityId", "");
            maintenanceType = getIntent().getExtras().getString("baoyangtype", "");
            pidInfo = MaintenanceUtil.getPidInfoV2(getIntent().getExtras().getParcelable("newCategoryItem"), maintenanceType);
            packageType = getIntent().getExtras().getString("packageType", "");
            // A missing count defaults to "0", so the adapter gets 0 rather than a parse failure.
            productCount = getIntent().getExtras().getString("count", "0");
            // Page-wide tracking properties. An absent id is stored as an empty string rather than
            // null.
            putPagePublicPropertiesToJSONObj("cuserid", ObjectUtil.checkNotNull(userId) ? userId : "");
            putPagePublicPropertiesToJSONObj("recId", ObjectUtil.checkNotNull(recId) ? recId : "");
        }

        // Starting with an empty object means the first product query sends empty conditions
        // rather than null.
        conditions = new com.alibaba.fastjson.JSONObject();

        // initViews must come first, because it creates pagingHelper and productAdapter, which the
        // calls below use. initTitleBar assigns filterButton, which the product callbacks show or
        // hide.
        initViews();
        initTitleBar();

        // Puts paging on the first page, so the first response clears and fills productList.
        pagingHelper.init();
        loadProductList();
        loadFilterConditions();
    }

    /**
     * 功能描述：初始化标题
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.titleView.setText("可更换产品");

        // This reference lets the product-list callbacks hide the filter button or show it again.
        filterButton = titleBarViews.tvText;
        titleBarViews.tvText.setText("筛选");
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setOnClickListener(v -> {
            drawerLayout.openDrawer(drawerContent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            // The back button closes the page without setting a result.
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * 功能描述：加入购物车
     */
    private void addProductToCart(String pid) {
        // Requires the carBrand extra, since its TID is read here. The success toast shows the
        // server's returned string itself.
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("productId", pid);
        param.put("vehicleTId", carBrand.getTID());
        param.put("shopId", businessService.getShopId());
        param.put("recId", recId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar))
                .response(
                        new THHttpPlatFormResponse<String>() {
                            @Override
                            public void failed(int errorCode, String errorMsg, String exp) {
                                showToast(errorMsg);
                            }

                            @Override
                            public void success(String obj) {
                                ToastUtil2.getInstance().showShort(ChangeProductActivity.this, obj);
                            }
                        }
                )
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(param, true));
    }

    /**
     * 功能描述：重置筛选条件
     */
    private void resetFilterConditions() {
        // Dropping the selection and reloading the options gives an unfiltered option list. The
        // product list is only re-queried when the user confirms the filter.
        conditions = null;
        pagingHelper.init();
        loadFilterConditions();
    }

    /**
     * 功能描述：判断是否创建蓄电池采购
     */
    private void checkBatteryPurchase(String pid, String productName, boolean confirmTwo) {
        // confirmTwo is false for the first check and true once the user confirms in the battery
        // dialog. Each call asks for a quantity of 1.
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("confirmTwo", confirmTwo);
        param.put("pid", pid);
        param.put("productName", productName);
        param.put("requireNum", "1");
        // The feature switch state decides, in createBatteryRequire, which of two endpoints
        // receives the request. The request is therefore only sent after the switch query answers.
        FunctionSwitchManager.getInstance().queryFunctionState("battery_quick_delivery_and_storage_interface_bff_key", state -> {
            createBatteryRequire(confirmTwo, pid, productName, param, state);
        });
    }

    /**
     * 功能描述：点击确认筛选
     */
    private void confirmFilter() {
        // Resetting to page 1 makes the response replace the list instead of appending to it. The
        // drawer is then closed.
        pagingHelper.init();
        loadProductList();
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * 功能描述：初始化视图
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.change_product_drawer);
        emptyView = findViewById(R.id.product_none);
        drawerContent = findViewById(R.id.change_drawer_content);
        productRecycler = findViewById(R.id.change_product_lv);
        // Adds 8 units of space above each product card.
        productRecycler.addItemDecoration(new SpaceItemDecoration((float) 8, Decoration.TOP));
        productAdapter = new ProductChangeAdapter(this, this, userId);
        // A non-numeric count is reported to the usability tracker and leaves the adapter's count
        // unset, so the page still opens.
        try {
            productAdapter.setCount(Integer.parseInt(productCount));
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        // The activity is passed as the action listener, and its onLoadMore requests the next
        // page.
        productRecycler.init(productAdapter, this);
        exposureHelper = new RecyclerViewExposureBuilder(this)
                .setRecyclerView(productRecycler)
                .setExposureDataProcessing(new ExposureDataProcessor() {
                    @Override
                    public void putExposureItemEntityList(List<ExposureItemEntity> exposureItemList) {
                        for (ExposureItemEntity exposureItem : exposureItemList) {
                            try {
                                // itemIndex is a string position into productList. If it is out of
                                // range, the show event is skipped; if it is not a number, the
                                // exception is swallowed. In both cases the entry is still queued
                                // below.
                                int position = Integer.parseInt(exposureItem.getItemIndex());
                                if (productList != null && productList.size() > position) {
                                    NewProduct productItem = productList.get(position);
                                    if (productItem != null) {
                                        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                                        object.put("pid", productItem.getPid());
                                        object.put("price", productItem.getPrice());
                                        object.put("shopStock", productItem.getShopStock());
                                        object.put("capitalStock", productItem.getCapitalStock());
                                        object.put("shopTuhuStock", productItem.getShopTuhuStock());
                                        object.put("shopWcStock", productItem.getShopWcStock());
                                        object.put("warehouseStock", productItem.getShopWcStock());
                                        SensorBuryData.trackShowElement("edit_replace_the_trade_card_show", "/fit/changeProduct", object.toJSONString(), "");
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Uses contains, so an entry equal to one already queued is not added
                            // twice before the next upload.
                            if (!exposedItems.contains(exposureItem)) {
                                exposedItems.add(exposureItem);
                            }
                        }
                    }

                    @Override
                    public void clearCache() {
                        exposedItems.clear();
                    }

                    @Override
                    public void upload() {
                        // All queued entries are sent as a single JSON array event, then the queue
                        // is emptied.
                        if (ObjectUtil.checkNotNull(exposedItems)) {
                            SensorBuryData.trackClickElement("changeList_exposure", "/fit/changeProduct", JSON.toJSONString(exposedItems), "");
                        }
                        clearCache();
                    }
                }).setOpenAutoCollecting(true)
                .setOpenAutoUpload(true).buildRecyclerViewExposureHelper();
        pagingHelper = new PageHelper();
        productAdapter.setOnItemClickedListener(new ProductAdapterCallback(this));
        productAdapter.setEnabledFoot(true);
        RecyclerView productConditionRecycler = findViewById(R.id.product_condition);
        // The condition list sits inside the drawer, so it measures all its rows and leaves
        // scrolling to the surrounding layout.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        productConditionRecycler.setLayoutManager(layoutManager);
        productConditionRecycler.setHasFixedSize(true);
        productConditionRecycler.setNestedScrollingEnabled(false);
        conditionAdapter = new ProductConditionAdapter(this);
        // The activity receives selectClick whenever a condition value is tapped.
        conditionAdapter.setAdapterNotify(this);
        productConditionRecycler.setAdapter(conditionAdapter);
        QMUIRoundButton resetConditionsButton = findViewById(R.id.btn_rechoose);
        resetConditionsButton.setOnClickListener(this::onRechooseClick);
        QMUIRoundButton determineButton = findViewById(R.id.btn_ensurechoose);
        determineButton.setOnClickListener(this::onEnsureChooseClick);
    }

    /**
     * 功能描述：加载产品列表
     */
    private void loadProductList() {
        // While the paging helper reports a failed load for this adapter, the footer is switched
        // to type 51 and disabled, and no request is sent.
        if (pagingHelper.isLoadDataFail(productAdapter)) {
            productAdapter.setEnabledFoot(false);
            productAdapter.setFootType(51);
            return;
        }
        productAdapter.setEnabledFoot(true);
        // Footer type 34 is set before each request is sent.
        productAdapter.setFootType(34);
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("shopId", businessService.getShopId());
        param.put("userId", userId);
        param.put("carInfo", carModel);
        param.put("recId", recId);
        // The page size of 10 matches the check in success: a page with fewer than 10 products is
        // treated as the last one.
        param.put("pageSize", "10");
        param.put("pageIndex", pagingHelper.getPage());
        param.put("baoYangType", maintenanceType);
        param.put("packageType", packageType);
        param.put("pidInfo", pidInfo);
        // This may be null after a reset or an item click, and it is sent that way.
        param.put("conditions", conditions);
        if (ObjectUtil.checkNotNull(identityType)) {
            param.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            param.put("identityId", identityId);
        }
        // A non-numeric productTypeCode shows a toast and is left out, but the request is still
        // sent without it.
        if (!TextUtils.isEmpty(productTypeCode)) {
            try {
                param.put("productTypeCode", Integer.parseInt(productTypeCode));
            } catch (NumberFormatException e) {
                ToastUtil2.getInstance().showShort(this, "productTypeCode数据格式非数字!");
            }
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_QueryByProductForMoreV3_new))
                .response(
                        new THHttpPlatFormResponse<ProductCondition>() {
                            @Override
                            public void failed(int errorCode, String errorMsg, String exp) {
                                filterButton.setVisibility(View.VISIBLE);
                                showToast(errorMsg);
                                // A failure shows the empty view only when no results are
                                // loaded; a later page's failure keeps the earlier ones.
                                if (productList == null || productList.isEmpty()) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    productRecycler.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void success(ProductCondition data) {
                                // The filter button is hidden when the first product of the
                                // response is flagged as a repair item.
                                if (data != null && ObjectUtil.checkNotNull(data.getProducts()) && ObjectUtil.checkNotNull(data.getProducts().get(0)) && ObjectUtil.checkNotNull(data.getProducts().get(0).isRepair()) && data.getProducts().get(0).isRepair()) {
                                    filterButton.setVisibility(View.GONE);
                                } else {
                                    filterButton.setVisibility(View.VISIBLE);
                                }
                                // Example with pages of 10. Page 1 returns 10 items: the list is
                                // cleared, filled, and footer 17 is enabled. Page 2 returns 4
                                // items: they are appended (14 in all) and footer 51 is disabled,
                                // so no further load is offered.
                                if (data != null && data.getProducts() != null && data.getProducts().size() > 0) {
                                    if (data.getPager() != null) {
                                        pagingHelper.setTotalPage(data.getPager().getTotalPage(), productAdapter);
                                    }
                                    if (productList == null) {
                                        productList = new ArrayList<>();
                                    }
                                    // A page-1 response replaces the list, and the exposure helper
                                    // is told the data changed, so positions tracked against the
                                    // old list are not reused.
                                    if (pagingHelper.getPage() == 1) {
                                        productList.clear();
                                        if (exposureHelper != null) {
                                            exposureHelper.onDataChange();
                                        }
                                    }
                                    if (data.getProducts().size() < 10) {
                                        productAdapter.setFootType(51);
                                        productAdapter.setEnabledFoot(false);
                                    } else {
                                        productAdapter.setEnabledFoot(true);
                                        productAdapter.setFootType(17);
                                    }
                                    productList.addAll(data.getProducts());
                                } else {
                                    // An empty response disables the footer. On page 1 it also
                                    // clears the list, so a filter with no matches shows the empty
                                    // view below.
                                    productAdapter.setEnabledFoot(false);
                                    if (pagingHelper.getPage() == 1 && productList != null) {
                                        productList.clear();
                                    }
                                }
                                // Runs for every successful response, empty or not.
                                pagingHelper.loadSuccess();
                                if (productList != null && !productList.isEmpty()) {
                                    productAdapter.setTipPositionAdaption(productList);
                                    if (data != null) {
                                        productAdapter.setTips(data.getTips());
                                    }
                                    emptyView.setVisibility(View.GONE);
                                    productRecycler.setVisibility(View.VISIBLE);
                                    // The adapter is cleared and refilled from the whole
                                    // accumulated list, then fully redrawn, instead of having the
                                    // new items appended.
                                    productAdapter.clear();
                                    productAdapter.addData(productList);
                                    productAdapter.notifyDataSetChanged();
                                    // Only a first-page load jumps back to the top. Later pages
                                    // keep the user's scroll position.
                                    if (pagingHelper.getPage() == 1) {
                                        productRecycler.scrollToPosition(0);
                                    }
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    productRecycler.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void responseRequestId(String requestId) {
                                super.responseRequestId(requestId);
                                // Only the first response's request id is kept.
                                // ProductAdapterCallback attaches it to click events.
                                if (firstRequest) {
                                    firstRequest = false;
                                    ChangeProductActivity.this.requestId = requestId;
                                }
                            }
                        }
                )
                .needResponseHeader(true)
                .build()
                .postBody(param);
    }

    /**
     * 功能描述：加载筛选条件
     */
    private void loadFilterConditions() {
        // conditions and pidInfo are copied into typed models by serializing and reparsing them.
        // When either one is null, that field of the request is left unset.
        QueryFilterConditionsModel param = new QueryFilterConditionsModel();
        if (conditions != null) {
            param.setConditions(JSON.parseObject(conditions.toJSONString(), Conditions.class));
        }
        param.setShopId(businessService.getShopId());
        param.setCarInfo(carModel);
        param.setBaoYangType(maintenanceType);
        param.setUserId(userId);
        param.setIdentityType(identityType);
        param.setIdentityId(identityId);
        param.setPackageType(packageType);
        if (pidInfo != null) {
            param.setPidInfo(JSON.parseArray(pidInfo.toJSONString(), PidInfo.class));
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.URL_GET_MAINTENANCE_FILTER_DATA))
                .response(
                        new THHttpPlatFormResponse<List<FilterCondition>>() {
                            @Override
                            public void failed(int errorCode, String errorMsg, String exp) {
                                showToast(errorMsg);
                            }

                            @Override
                            public void success(List<FilterCondition> data) {
                                if (ObjectUtil.checkNotNull(data)) {
                                    for (int filterPosition = 0; filterPosition < data.size(); filterPosition++) {
                                        String type = data.get(filterPosition).getType();
                                        if (ObjectUtil.checkNotNull(type)) {
                                            // Lower-cases only the first letter of each type:
                                            // "Brand" becomes "brand" and "X" becomes "x". Null
                                            // types are left as they are.
                                            data.get(filterPosition).setType(type.length() > 1 ? type.substring(0, 1).toLowerCase() + type.substring(1) : type.toLowerCase());
                                        }
                                    }
                                }
                                // The adapter gets the current selection along with the new option
                                // list before it redraws.
                                conditionAdapter.setConditionJson(conditions);
                                conditionAdapter.setList(data);
                                conditionAdapter.notifyDataSetChanged();
                            }
                        }
                )
                .build()
                .postBody(param);
    }

    @Override
    public void selectClick(String key, String value) {
        List<String> value2;
        if (conditions == null) {
            conditions = new com.alibaba.fastjson.JSONObject();
        }
        if (conditions.containsKey(key)) {
            // The cast holds because only this method stores values in conditions, always as
            // lists.
            value2 = (List<String>) conditions.get(key);
            if (value2.contains(value)) {
                value2.remove(value);
            } else {
                value2.add(value);
            }
        } else {
            value2 = new ArrayList<>();
            value2.add(value);
        }
        conditions.put(key, value2);
        loadFilterConditions();
    }

    @Override
    public void onLoadMore() {
        // Called by the list when more items are wanted. It uses the paging helper's current page
        // and the current conditions.
        loadProductList();
    }

    /**
     * 功能描述：创建蓄电池采购需求
     */
    private void createBatteryRequire(boolean confirmTwo, String pid, String productName, com.alibaba.fastjson.JSONObject param, boolean isOpen) {
        // isOpen, the feature switch state, picks between the two endpoint strings. Both requests
        // carry the same parameters.
        THHttpPlatFormRequest.builder(this, isOpen ? (AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require_new)) : (AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require)))
                .response(new THHttpPlatFormResponse<MaintenanceBatteryRequireModel>() {
                    @Override
                    public void success(MaintenanceBatteryRequireModel data) {
                        if (ObjectUtil.checkNotNull(data)) {
                            boolean exist = data.isExist();
                            int noUseNum = data.getNoUseNum();
                            boolean createSuccess = data.isCreateSuccess();
                            String taskNumber = data.getTaskNumber();
                            // The repeat-purchase tracking event fires only for the first-round
                            // check, with the unused count as its content.
                            if (!confirmTwo) {
                                SensorBuryData.trackClickElement("storage_battery_purchase_repetition_click", "/fit/maintainList", noUseNum + "", "");
                            }
                            // A null response body shows no dialog at all.
                            showBatteryPurchaseDialog(pid, productName, exist, noUseNum, taskNumber, confirmTwo, createSuccess);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String exp) {
                        showToast(errorMsg);
                    }
                })
                .build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(param, true));
    }

    /**
     * 功能描述：展示蓄电池采购dialog
     */
    private void showBatteryPurchaseDialog(String pid, String productName, boolean exist, int noUseNum, String taskNumber, boolean confirmTwo, boolean createSuccess) {
        // A single dialog is reused. Its listener is replaced on every call, so the buttons act on
        // this call's pid, product name and flags.
        if (batteryDialog == null) {
            batteryDialog = new BatteryApplyDialog(this);
        }
        batteryDialog.setClickBatteryPurchase(new BatteryApplyDialog.BatteryPurchaseListener() {

            @Override
            public void cancelApply() {
                batteryDialog.dismissDialog();
            }

            @Override
            public void confirmApply() {
                // Confirming repeats the request with confirmTwo true. The second-round response
                // then reports whether the task was created.
                checkBatteryPurchase(pid, productName, true);
            }

            @Override
            public void applyOk() {
                batteryDialog.dismissDialog();
                // The battery management page opens only after a successful second-round creation.
                if (confirmTwo && createSuccess) {
                    THServiceManager.get(IBusinessAdaptationService.class).goBatteryManagerActivity(ChangeProductActivity.this);
                }
            }
        });
        // First round: an existing task shows the unused count with a prompt to continue, and
        // otherwise the apply dialog is shown. Second round: success shows the task number, and
        // failure only shows a toast.
        if (!confirmTwo) {
            if (exist) {
                batteryDialog.showBatteryApplyExist(noUseNum, "是否继续采购该蓄电池？", "确认", "取消");
            } else {
                batteryDialog.showBatteryApply("蓄电池快送采购", "此蓄电池商品将由供应商(非小仓)直接送货到门店。", "是否确认发起采购申请？", "确认", "取消");
            }
        } else {
            if (createSuccess) {
                batteryDialog.showBatteryApplySuccess("创建成功", taskNumber, "您可在商户APP或S系统蓄电池管理中查询和管理您创建的蓄电池快送采购任务", "好的");
            } else {
                showToast("申请创建失败");
            }
        }
    }

    /**
     * 功能描述：重新选择
     */
    @SensorsDataInstrumented
    private void onRechooseClick(View view) {
        // Clears the drawer selection and reloads the options. The product list is unchanged until
        // the user confirms.
        resetFilterConditions();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 功能描述：确定选择
     */
    @SensorsDataInstrumented
    private void onEnsureChooseClick(View view) {
        // Applies the current selection: a page-1 reload, then the drawer closes.
        confirmFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    /**
     * Set and read by the tracking framework through the two accessors above.
     */
    private TrackPage trackPage;

    @Override
    public String getScreenUrl() {
        // The same path is used as the page URL in this page's exposure and click events.
        return "/fit/changeProduct";
    }

    /**
     * Page-wide tracking properties, filled from onCreate. getTrackProperties hands out this same
     * object.
     */
    private JSONObject trackProperties = new JSONObject();

    public void putPagePublicPropertiesToJSONObj(String key, Object value) {
        try {
            // A JSONException from org.json is reported to the usability tracker instead of being
            // thrown.
            trackProperties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    public void removePagePublicPropertiesToJSONObj(String pagePropertyKey) {
        trackProperties.remove(pagePropertyKey);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    @Override
    public Bundle getTrackBundle() {
        Bundle trackBundle = new Bundle();
        // An absent userId is sent as an empty string.
        trackBundle.putString("userId", ObjectUtil.checkNotNull(userId) ? userId : "");
        return trackBundle;
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    /**
     * 功能描述：不同适配弹框
     */
    private void showNonFitDialog(View.OnClickListener clickListener, int position) {
        // The positive button ("重新选择") only closes the dialog. The negative button ("已确认可用") runs
        // clickListener with a null view, then closes. Any exception while building or showing the
        // dialog is reported, not thrown.
        try {
            THCommonDialog.newInstance()
                    .setTitle(getResources().getString(R.string.engine_oil_non_fit_dialog_title))
                    .setTitleWeight(500)
                    .setPosAndNegBtnWeight(500)
                    .setMsgConfig(new MsgConfig2() {
                        @Override
                        public int color() {
                            return Color.parseColor("#111f36");
                        }

                        @Override
                        public void view(TextView tv) {
                            if (null != tv) {
                                // Applies the styled text built in onCreate, with its highlighted
                                // range.
                                textSplicer.into(tv);
                            }
                        }

                        @Override
                        public int align() {
                            return 2;
                        }

                        @Override
                        public int size() {
                            return 0;
                        }
                    })
                    .setTitleConfig(new TitleConfig() {
                        @Override
                        public int color() {
                            return Color.parseColor("#050912");
                        }

                        @Override
                        public int align() {
                            return 4;
                        }

                        @Override
                        public int size() {
                            return 0;
                        }
                    })
                    .setPositiveButton("重新选择", dialog -> {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("已确认可用", dialog -> {
                        if (null != clickListener) {
                            clickListener.onClick(null);
                        }
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setNegButtonColor("#050912")
                    .setPosButtonColor("#345DDE")
                    .show("NonFitTipDialog:" + position, getSupportFragmentManager());
        } catch (Exception e) {
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void trackProductElement(String behavior, String elementName, String parent, String pageName, NewProduct model) {
        // A null product sends no event.
        if (model == null) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            if (!TextUtils.isEmpty(pageName)) {
                jsonObject.put("elementContent", pageName);
            }
            if (!TextUtils.isEmpty(parent)) {
                jsonObject.put("url", parent);
            }
            try {
                // Each stock flag is "1" when the count parses above zero and "0" otherwise. For
                // example, "3" gives "1" and "0" gives "0". A stock value that is not a number
                // leaves its key out.
                jsonObject.put("hasShopStock", Integer.parseInt(model.getShopStock()) > 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("hasCapitalStock", Integer.parseInt(model.getCapitalStock()) > 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("source", "更换页");
            jsonObject.put("pid", model.getPid());
            // The product fields travel as a JSON string inside the elementContent of the event
            // object.
            JSONObject object = new JSONObject();
            object.put("elementContent", jsonObject.toJSONString());
            object.put("elementId", elementName);
            SensorBuryData.track(behavior, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 采购缺货
     */
    public void shortageGoodsRegistration(String pid) {
        // Requires the carBrand extra, since every vehicle field is read from it.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("pid", pid);
        object.put("operator", businessService.getCurrentOperator());
        object.put("accountId", businessService.getAccountId());
        object.put("vehicleId", carBrand.getVehicleId());
        object.put("tid", carBrand.getTID());
        object.put("vehicle", carBrand.getVehicle());
        object.put("paiLiang", carBrand.getPaiLiang());
        object.put("nian", carBrand.getNian());
        object.put("brand", carBrand.getBrand());
        object.put("salesName", carBrand.getSalesName());

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.adapter_shortage_goods_registration))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        // The confirmation toast stays for 5000 ms and is shown whatever Boolean
                        // the server returns.
                        ToastUtil2.getInstance().show(ChangeProductActivity.this, "您的提交已收到，系统会根据缺货登记商品优化门店铺货。", 5000);
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String exp) {
                        showToast(errorMsg);
                    }
                })
                .build().postBody(object);
    }

    // 供列表点击回调类访问的方法
    static ProductChangeAdapter getProductAdapter(ChangeProductActivity activity) {
        return activity.productAdapter;
    }

    static DrawerLayout getDrawerLayout(ChangeProductActivity activity) {
        return activity.drawerLayout;
    }

    static LinearLayout getDrawerContent(ChangeProductActivity activity) {
        return activity.drawerContent;
    }

    static String getRequestId(ChangeProductActivity activity) {
        return activity.requestId;
    }

    static String getUserId(ChangeProductActivity activity) {
        return activity.userId;
    }

    /**
     * Setting null drops the whole selection, so the next product query sends no conditions.
     */
    static void setConditions(ChangeProductActivity activity, com.alibaba.fastjson.JSONObject conditions) {
        activity.conditions = conditions;
    }

    static void callAddProductToCart(ChangeProductActivity activity, String pid) {
        activity.addProductToCart(pid);
    }

    static void callCheckBatteryPurchase(ChangeProductActivity activity, String pid, String productName, boolean confirmTwo) {
        activity.checkBatteryPurchase(pid, productName, confirmTwo);
    }

    static void callShowNonFitDialog(ChangeProductActivity activity, View.OnClickListener clickListener, int position) {
        activity.showNonFitDialog(clickListener, position);
    }

    static void callTrackProductElement(ChangeProductActivity activity, String behavior, String elementName, String parent, String pageName, NewProduct model) {
        activity.trackProductElement(behavior, elementName, parent, pageName, model);
    }

}
