/*
 * Runs the vehicle match-and-quote screen. It lists the shop's past vehicle queries and offers
 * four match entries: tire, maintenance, car product and sheet-metal spray. When a car arrives in
 * the intent, an entry opens its target screen directly. Otherwise the entry stores its kind in
 * the shared static TireMarcoManager.tireMaintenanceFlg (1 maintenance, 2 tire, 3 car product, 4
 * spray) and asks for a car or customer first. onActivityResult reads that same flag to choose
 * where the chosen car goes, so the flag must be set before any selection screen starts. The
 * history list reloads on each resume, except right after a successful result.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.AdaptationRoutes;
import com.dortemex.android.business.adaptation.fitcar.FitCarListActivity;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.ordercreate.adapter.AdaptionQuerySearchHistoryAdapter;
import com.dortemex.android.business.adaptation.ordercreate.adapter.QuotationHistoryAdapter;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.TireListActivityV2;
import com.dortemex.android.business.adaptation.tirechoose.model.TireStyleListModel;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortemex.android.business.adaptation.maintenance.config.TireMarcoManager;

import logging.Logger2;

/**
 * 适配查询
 */
@Route(path = "/adaption/adaptionQuery")
public class AdaptionQueryActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Looked up once in onCreate and used for most cross-module navigation; onClick and
     * openMetalSprayH5 null-check it, while the other helpers call it directly.
     */
    private IBusinessAdaptationService businessService;
    private AdaptionQuerySearchHistoryAdapter searchHistoryAdapter;//历史使用车型
    private QuotationHistoryAdapter quotationHistoryAdapter;//报价历史
    private LinearLayout noDataLayout;
    private ImageView deleteIcon;
    private RecyclerView recyclerView;

    /**
     * Filled from the "car" extra, replaced by a customer-search result, and given a tire size by
     * the 10011 result. startTireListActivity and loadTireSeries create an empty model when it is
     * null.
     */
    private CarBrandModel carBrand = null;//选定的车型（轮胎适配查询、保养适配、报价、车品适配）
    private String recId;
    /**
     * Cleared at the start of every onClick; only a customer-search result sets it again. It is
     * then forwarded to the car-product list, the tire list and the Flutter tire-size route.
     */
    private String quotationUserId;
    private int pageNo = 1;
    private int mileage;

    /**
     * Request code for the customer search started from the quotation dialog, matched in
     * onActivityResult.
     */
    private int customerRequestCode = 1;
    private CommonDialog dialog;
    /**
     * Starts true, so with no "car" extra every entry asks for a car or customer before
     * navigating. It changes only in initIntentData.
     */
    private boolean carMissing = true;//缺少车辆
    /**
     * Request code for the car-type screen that follows car selection; its result finishes the
     * flow for the current flag.
     */
    private final int carTypeRequestCode = 10010;
    /**
     * Set false by any RESULT_OK result so the onResume that follows skips one history reload,
     * then set back to true there.
     */
    private boolean autoRefresh = true;

    private TextView adapterQueryText;
    private View adapterQueryLine;
    private View metalSpraySplitLine;//钣喷适配查询
    private View metalSprayMatchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dortemex.android.business.adaptation.R.layout.activity_welcome_adaption_query);
        businessService = THServiceManager.get(IBusinessAdaptationService.class);
        // Reads intent extras into carBrand, recId and mileage before any click handler can use
        // them.
        initIntentData();
        initView();
        initTitleBar();
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.titleView.setText("适配查价");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back finishes this screen with the transparent transition, then reports the click to
        // analytics.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, com.dortemex.android.business.adaptation.R.color.white, true);
    }

    private void initIntentData() {
        // With no extras, carBrand stays null and carMissing stays true, so every entry goes
        // through car or customer selection.
        if (getIntent().getExtras() == null) {
            return;
        }
        if (getIntent().hasExtra("car")) {
            carBrand = (CarBrandModel) getIntent().getExtras().get("car");
            // carMissing takes whatever ObjectUtil.checkNull returns for the passed car.
            carMissing = ObjectUtil.checkNull(carBrand);
        }
        if (getIntent().hasExtra("recId")) {
            // Bundle.getString with a default yields "" when the key maps to null.
            recId = getIntent().getExtras().getString("recId", "");
        }
        if (getIntent().hasExtra("mileage")) {
            // Bundle.getInt yields 0 if the value is not an int.
            mileage = getIntent().getExtras().getInt("mileage");
        }
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        noDataLayout = findViewById(R.id.no_data);
        TextView tireMatch = findViewById(R.id.tv_tire_match);
        TextView baoyangMatch = findViewById(R.id.tv_baoyang_match);
        TextView carProductMatch = findViewById(R.id.tv_car_product_match);
        // The car-product entry is hidden when the login dispatch reports isHKG. The first lookup
        // guards the second against a missing service.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            carProductMatch.setVisibility(View.GONE);
        }
        deleteIcon = findViewById(R.id.iv_delete);
        LinearLayout adapterLayout = findViewById(R.id.adapter_ll);
        LinearLayout quotationTitleLayout = findViewById(R.id.quotation_ll_title);
        adapterQueryText = findViewById(R.id.adapter_query_text);
        adapterQueryLine = findViewById(R.id.adapter_query_line);

        //钣喷适配查询
        metalSpraySplitLine = findViewById(R.id.metal_spray_split_line);
        metalSprayMatchView = findViewById(R.id.tv_metal_spray_match);

        tireMatch.setOnClickListener(this);
        baoyangMatch.setOnClickListener(this);
        carProductMatch.setOnClickListener(this);
        metalSprayMatchView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // Tapping the history tab row routes through onClick, which re-shows the search history
        // and reloads it.
        findViewById(R.id.adapter_query_rl).setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        searchHistoryAdapter = new AdaptionQuerySearchHistoryAdapter();
        // A child-view click registered by the adapter deletes that row's server record; a tap on
        // the row itself opens maintenance for that car.
        searchHistoryAdapter.setOnItemChildClickListener((adapter,view,position) -> onHistoryChildClick(adapter,view,position));
        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(adapter,view,position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        quotationHistoryAdapter = new QuotationHistoryAdapter(this, false);
        // Only the search-history section is shown; the quotation title row stays hidden and the
        // list uses searchHistoryAdapter.
        adapterLayout.setVisibility(View.VISIBLE);
        quotationTitleLayout.setVisibility(View.GONE);
        recyclerView.setAdapter(searchHistoryAdapter);
    }

    private void onHistoryChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the adapter's current data. The row is not removed locally; the list is
        // refetched after a successful delete.
        CarBrandModel carBreandInfo = searchHistoryAdapter.getData().get(position);
        deleteHistoryItem(carBreandInfo.getHistoryId());
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens maintenance with the stored car and the current recId, but without mileage or a
        // customer id.
        Intent intent = new Intent(this, NewCarMaintenance.class);
        CarBrandModel carBreandInfo = searchHistoryAdapter.getData().get(position);
        intent.putExtra("car", carBreandInfo);
        intent.putExtra("recId", recId);
        intent.putExtra("isFromAdaptionQuery", true);
        startActivity(intent);
    }

    /**
     * 删除历史的使用车型
     *
     * @param historyId 车型查询历史id
     */
    private void deleteHistoryItem(String historyId) {
        // On success it shows a toast and refetches the whole list. On failure it shows the server
        // message and leaves the list as it was.
        final THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.deleteBaoYangRecord))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        showToast("删除成功");
                        loadSearchHistory();
                    }

                    @Override
                    public void failed(int code, String message, String exception) {
                        showToast(message);
                    }
                }).build();

        JSONObject map = new JSONObject();
        // deviceId is filled from AppConfig.cachedRegion; shopId and operator come from the
        // adaptation service.
        map.put("deviceId", AppConfig.cachedRegion);
        map.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        map.put("historyId", historyId);
        map.put("operator", THServiceManager.get(IBusinessAdaptationService.class).getCurrentOperator());
        request.postBody(map);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click starts with no customer, so a customer chosen in an earlier flow is not
        // forwarded by a direct navigation.
        quotationUserId = null;
        int id = v.getId();
        if (id == R.id.tv_tire_match) {
            // The flag is written before the dialog opens, because the dialog buttons and every
            // onActivityResult branch read it to know which entry started the flow.
            if (carMissing) {
                TireMarcoManager.tireMaintenanceFlg = 2;
                showQuotationChoice();
            } else {
                startTireListActivity();
            }
        } else if (id == R.id.tv_baoyang_match) {
            if (carMissing) {
                TireMarcoManager.tireMaintenanceFlg = 1;
                showQuotationChoice();
            } else {
                startMaintenanceActivity();
            }
        } else if (id == R.id.tv_car_product_match) {
            if (carMissing) {
                TireMarcoManager.tireMaintenanceFlg = 3;
                showQuotationChoice();
            } else {
                startFitCarActivity();
            }

        } else if (id == R.id.tv_metal_spray_match) {
            // The spray entry skips the car/customer dialog and goes straight to car selection, so
            // flag 4 never reaches the customer-search result.
            if (carMissing) {
                //适配类型 1 保养  2轮胎
                TireMarcoManager.tireMaintenanceFlg = 4;
                selectCarForSource();
            } else {
                //直接进钣喷适配项目列表
                openMetalSprayH5(carBrand);
            }

        } else if (id == R.id.iv_delete) {
            // Only the confirm button has a listener, which clears all history; cancel just closes
            // the dialog.
            showMsgDialog("", "是否清空所有搜索历史", "清空", "取消",
                    (dialogInterface, which) -> onClearConfirmed(dialogInterface, which), null);

        } else if (id == R.id.dialog_quotation_car) {
            selectCarForSource();
            dismissDialog();

        } else if (id == R.id.dialog_quotation_customer) {
            // If the service is missing, nothing happens and the dialog stays open.
            if (businessService != null) {
                businessService.goSearchPhoneActivity(this, null, customerRequestCode);
                dismissDialog();
            }
        } else if (id == R.id.adapter_query_rl) {
            // Records the tab click for analytics, then shows and reloads the history list.
            onClickTrack("tab_click", "适配查询历史");
            deleteIcon.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(searchHistoryAdapter);
            loadSearchHistory();

        }

        // Runs after every branch, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onClearConfirmed(DialogInterface dialog, int which) {
        clearAllHistory();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    /**
     * 清空所有的历史
     */
    private void clearAllHistory() {
        // Unlike the single delete, success shows no toast; it only refetches the list, which then
        // shows the empty layout when nothing remains.
        final THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.batchDeleteBaoYangRecord))
                .response(new THHttpPlatFormResponse<Boolean>() {

                    @Override
                    public void success(Boolean aBoolean) {
                        loadSearchHistory();
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }
                }).build();
        JSONObject map = new JSONObject();
        map.put("deviceId", AppConfig.cachedRegion);
        map.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        map.put("operator", THServiceManager.get(IBusinessAdaptationService.class).getCurrentOperator());
        request.postBody(map);
    }

    /**
     * Delegates to showQuotationDialog, which offers picking a car or a customer.
     */
    private void showQuotationChoice() {
        showQuotationDialog();
    }

    /**
     * Passes mileage but no quotationUserId, unlike startFitCarActivity.
     */
    private void startMaintenanceActivity() {
        Intent intent = new Intent(AdaptionQueryActivity.this, NewCarMaintenance.class);
        intent.putExtra("car", carBrand);
        intent.putExtra("recId", recId);
        intent.putExtra("mileage", mileage);
        intent.putExtra("isFromAdaptionQuery", true);
        startActivity(intent);
        openTransparent();
    }

    private void startFitCarActivity() {
        Intent intent = new Intent(this, FitCarListActivity.class);
        intent.putExtra("car", carBrand);
        intent.putExtra("recId", recId);
        intent.putExtra("mileage", mileage);
        // Null unless the customer-search result just set it, since onClick clears it first.
        intent.putExtra("quotationUserId", quotationUserId);
        intent.putExtra("isFromAdaptionQuery", true);
        startActivity(intent);
        openTransparent();
    }

    /**
     * Opens the tire list only when the car has a single tire size. For example, a car with an
     * empty size triggers loadTireSeries; the 10011 result stores the picked size and calls this
     * method again, which then opens TireListActivityV2.
     */
    private void startTireListActivity() {
        if (carBrand == null) {
            carBrand = new CarBrandModel();
        }
        if (TextUtils.isEmpty(carBrand.getTireSizeForSingle())) {
            loadTireSeries();
        } else {
            Intent intent = new Intent(this, TireListActivityV2.class);
            intent.putExtra("recId", recId);
            intent.putExtra("car", carBrand);
            intent.putExtra("isFromAdaptionQuery", true);
            if (ObjectUtil.checkNotNull(quotationUserId)) {
                intent.putExtra("quotationUserId", quotationUserId);
            }
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * 加载没轮胎规格的车型对应轮胎规格
     */
    private void loadTireSeries() {
        if (carBrand == null) {
            carBrand = new CarBrandModel();
        }
        // When carBrand was just created empty, these are the new model's default values, and they
        // are sent as they are.
        String brand = carBrand.getBrand();
        String vehicleId = carBrand.getVehicleId();
        String tid = carBrand.getTID();

        Map<String, String> map = new HashMap<>();
        map.put("brand", brand);
        map.put("vehicleId", vehicleId);
        map.put("tid", tid);
        // No loading indicator is shown. needOnlyData(false) and dynamicParam(true) are builder
        // settings of the platform request.
        THHttpPlatFormRequest.builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.adaptation_car_tire_series_list))
                .params(map)
                .loading(false)
                .response(new THHttpPlatFormResponse<TireStyleListModel>() {
                    @Override
                    public void success(TireStyleListModel tireStyleListModel) {
                        // A null body leaves the screen unchanged and a failed request shows its
                        // message; the size picker opens only on success with a body.
                        if (tireStyleListModel != null) {
                            Bundle bundle = new Bundle();
                            // The model's getData() list is serialized to JSON and passed to the
                            // size picker as "carTires".
                            bundle.putString("carTires", JSON.toJSONString(tireStyleListModel.getData()));
                            // Request code 10011 matches the onActivityResult branch that reads
                            // "selectTire".
                            businessService.goSelectTireSizeActivity(AdaptionQueryActivity.this, bundle, 10011);
                            openTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String exception) {
                        showToast(message);
                    }
                })
                .dynamicParam(true)
                .needOnlyData(false)
                .build().postBody();

    }

    /**
     * 跳转钣喷适配查询首页
     */
    private void openMetalSprayH5(CarBrandModel carBrandModel) {
        // The release host is the default. Only debug builds switch by apiEnvironmentCode, and any
        // code not listed keeps the release host.
        String baseUrl = "https://h5.release.example";
        // 调试包按接口环境切换H5域名
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    baseUrl = "https://h5.work.example";
                    break;
                case 49:
                    baseUrl = "https://h5.test.example";
                    break;
                case 50:
                    baseUrl = "https://h5.ut.example";
                    break;
                default:
                    break;
            }
        }
        // For example, with recId "R1" the result is the base host followed by
        // "/shoph5-machine/#/sprayAdatation/addStandardService?recId=R1".
        String url = baseUrl + "/shoph5-machine" + "/#" + "/sprayAdatation" + "/addStandardService?recId=" + recId;
        Bundle bundle = new Bundle();
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setReleaseUrl(url);
        // The same URL is used for the release, work and ut settings, so the H5 screen gets one
        // address whatever its environment choice.
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle("钣喷适配");
        // This later call is the one that stays, so the bar is shown.
        h5Config.setNeedBar(true);
        bundle.putSerializable("H5Config", h5Config);
        // The car travels alongside the config, so the H5 screen receives both the URL and the
        // selected vehicle.
        bundle.putSerializable("carBrandModel", carBrandModel);
        if (businessService != null) {
            businessService.goAdaptationMetalSprayH5Activity(this, bundle, 0);
        }
    }


    /**
     * 选择车款
     */
    private void selectCarForSource() {
        // The branches differ only in the "source" label. All use request code 8001, and any flag
        // value other than 1 to 4 opens nothing.
        if (TireMarcoManager.tireMaintenanceFlg == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "轮胎适配查询");
            businessService.goSelectCarViewActivity(this, bundle, 8001);
            openTransparent();
        } else if (TireMarcoManager.tireMaintenanceFlg == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "保养适配查询");
            businessService.goSelectCarViewActivity(this, bundle, 8001);
            openTransparent();
        } else if (TireMarcoManager.tireMaintenanceFlg == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "车品适配查询");
            businessService.goSelectCarViewActivity(this, bundle, 8001);
            openTransparent();
        } else if (TireMarcoManager.tireMaintenanceFlg == 4) {
            //钣喷适配查询
            Bundle bundle = new Bundle();
            bundle.putString("source", "钣喷适配查询");
            businessService.goSelectCarViewActivity(this, bundle, 8001);
            openTransparent();
        }
    }

    /**
     * 跳转到报价详情
     *
     * @param id 报价Id
     */
    private void openQuotationDetail(Integer id) {
        // The id comes from createOfferSheet's callback in the 3001 result branch.
        businessService.goQuotationDetailViewTransitActivity(this, id);
        openTransparent();
    }

    private void showQuotationDialog() {
        // The dialog is created once and reused. Its button listeners are re-attached on every
        // show, which is harmless since they point to the same activity.
        if (dialog == null) {
            dialog = new CommonDialog(this, R.layout.dialog_quotation);
        }
        dialog.show();
        dialog.findView(R.id.dialog_quotation_car).setOnClickListener(this);
        dialog.findView(R.id.dialog_quotation_customer).setOnClickListener(this);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void loadSearchHistory() {
        /*
         * 加载历史的使用车型
         */
        showLoadingView();
        Map<String, String> params = new HashMap<>(1);
        params.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());

        final THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.baoYangRecord))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<List<CarBrandModel>>() {

                    @Override
                    public void success(List<CarBrandModel> carBrandModels) {
                        finishLoadView();
                        // A null list and an empty list both show the no-data layout and hide the
                        // list.
                        if (carBrandModels != null && carBrandModels.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            searchHistoryAdapter.setNewData(carBrandModels);
                            deleteIcon.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // The delete icon is hidden once the list is empty; a non-empty
                            // result shows it again.
                            deleteIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String exception) {
                        // The retry button simply calls this method again, with the same shopId
                        // query.
                        failedLoadView("获取车型数据失败", message, "点击重试",
                                v -> {
                                    loadSearchHistory();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                    }
                }).build();

        // Sent as a GET whose only parameter is the shop id.
        request.get(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the quotation dialog if it is still open as the screen is destroyed.
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, after a car is picked with RESULT_OK, onActivityResult runs before onResume
        // and sets autoRefresh false. This resume then skips the reload and resets the flag, and
        // the next resume reloads again.
        if (autoRefresh) {
            loadSearchHistory();
        } else {
            autoRefresh = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored and leave autoRefresh true, so the list reloads
        // on return.
        if (resultCode == RESULT_OK) {
            autoRefresh = false;
            // 8001 comes from selectCarForSource. A missing or wrong-typed "model" extra is
            // replaced by an empty CarBrandModel.
            if (requestCode == 8001) {
                CarBrandModel carBrandModel;
                if (data.getExtras() != null && data.getExtras().get("model") instanceof CarBrandModel) {
                    carBrandModel = (CarBrandModel) data.getExtras().get("model");
                } else {
                    carBrandModel = new CarBrandModel();
                }

                if (carBrandModel != null) {
                    Bundle extras = data.getExtras();
                    String vin = extras != null ? extras.getString("vin") : null;
                    // A non-empty "vin" extra overrides the VIN on the chosen model.
                    if (!TextUtils.isEmpty(vin)) {
                        carBrandModel.setVIN(vin);
                    }
                    // isScan is true only when the key is present and true. For scanned cars, flag
                    // 1 opens maintenance and flag 3 opens the car-product list directly. Flags 2
                    // and 4 go to car-type selection with type 3, whose result is handled in the
                    // carTypeRequestCode branch.
                    boolean isScan = extras != null && extras.containsKey("isScan") && extras.getBoolean("isScan");
                    if (isScan) {
                        if (TireMarcoManager.tireMaintenanceFlg == 1) {
                            // 适配查询 - 保养适配
                            Intent intent = new Intent(this, NewCarMaintenance.class);
                            intent.putExtra("car", carBrandModel);
                            intent.putExtra("isFromAdaptionQuery", true);
                            startActivity(intent);

                        } else if (TireMarcoManager.tireMaintenanceFlg == 3) {// 适配查询 - 车品适配
                            Intent intent = new Intent(this, FitCarListActivity.class);
                            intent.putExtra("car", carBrandModel);
                            intent.putExtra("isFromAdaptionQuery", true);
                            startActivity(intent);
                            openTransparent();
                        } else {
                            // 适配查询- 轮胎适配
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putSerializable("car", carBrandModel);
                            businessService.goSelectCarTypeActivity(this, bundle, carTypeRequestCode);
                            openTransparent();
                        }
                    } else {
                        // For manual picks, vehicleId falls back to productID when empty, and both
                        // plate fields are blanked before car-type selection.
                        if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                            carBrandModel.setVehicleId(carBrandModel.getProductID());
                        }
                        carBrandModel.setCarNumber("");
                        carBrandModel.setCarNo("");
                        Bundle bundle = new Bundle();
                        // noTireSize is false only for the tire flow; for example, flag 2 gives
                        // false and flags 1, 3 or 4 give true.
                        bundle.putBoolean("noTireSize", TireMarcoManager.tireMaintenanceFlg != 2);
                        bundle.putSerializable("car", carBrandModel);
                        businessService.goSelectCarTypeActivity(this, bundle, carTypeRequestCode);
                        openTransparent();
                    }

                }
            } else if (requestCode == carTypeRequestCode) {
                CarBrandModel carBrandModel;
                // The car-type result carries the finished model in "car"; anything else becomes
                // an empty model.
                if (data.getSerializableExtra("car") instanceof CarBrandModel) {
                    carBrandModel = (CarBrandModel) data.getSerializableExtra("car");
                } else {
                    carBrandModel = new CarBrandModel();
                }
                if (TireMarcoManager.tireMaintenanceFlg == 1) {

                    Logger2.d("carBrandModel : " + carBrandModel);
                    Intent intent = new Intent(AdaptionQueryActivity.this, NewCarMaintenance.class);
                    intent.putExtra("car", carBrandModel);
                    intent.putExtra("isFromAdaptionQuery", true);
                    startActivity(intent);
                } else if (TireMarcoManager.tireMaintenanceFlg == 2) {
                    final CarBrandModel car = carBrandModel;
                    // When the "new-tire-list-switch" function is enabled, the Flutter tire-size
                    // route receives the car JSON, carId and quotationUserId, and its result
                    // callback does nothing. When disabled, TireListActivityV2 opens without
                    // recId.
                    FunctionSwitchManager.getInstance().queryFunctionState("new-tire-list-switch", new FunctionSwitchManager.FunctionStateCallback() {
                        @Override
                        public void onFinished(boolean isEnable) {
                            if (isEnable) {
                                Map<String, Object> carParams = new HashMap<>();
                                carParams.put("carInfo", car.toFluterJson().toJSONString());
                                // quotationUserId is null here unless a customer result set it
                                // after the last click.
                                carParams.put("userId", quotationUserId);
                                carParams.put("carId", car.getCarId());
                                carParams.put("isFromAdaptionQuery", true);
                                ThfCommonPlugin.Companion.getFlutterServicesResult(AdaptationRoutes.tireSizeSelectRoute, carParams, res->{
                                    return null;
                                });
                            } else {
                                Intent intent = new Intent(AdaptionQueryActivity.this, TireListActivityV2.class);
                                intent.putExtra("car", car);
                                intent.putExtra("isFromAdaptionQuery", true);
                                startActivity(intent);
                            }
                        }
                    });
                } else if (TireMarcoManager.tireMaintenanceFlg == 3) {
                    Intent intent = new Intent(this, FitCarListActivity.class);
                    intent.putExtra("car", carBrandModel);
                    intent.putExtra("isFromAdaptionQuery", true);
                    startActivity(intent);
                    openTransparent();
                } else if (TireMarcoManager.tireMaintenanceFlg == 4) {
                    //钣喷适配查询
                    openMetalSprayH5(carBrandModel);
                }
            } else if (requestCode == 10011) {
                if (data.getExtras() != null) {
                    String selectTireSize = data.getExtras().getString("selectTire");
                    if (carBrand == null) {
                        carBrand = new CarBrandModel();
                    }
                    carBrand.setTireSizeForSingle(selectTireSize);
                    startTireListActivity();
                }
            } else if (requestCode == customerRequestCode) {
                if (TireMarcoManager.tireMaintenanceFlg == 1) {
                    Intent intent = new Intent(this, NewCarMaintenance.class);
                    intent.putExtra("quotationUserId", data.getStringExtra("userId"));
                    intent.putExtra("car", data.getSerializableExtra("car"));
                    intent.putExtra("isFromAdaptionQuery", true);
                    startActivity(intent);
                } else if (TireMarcoManager.tireMaintenanceFlg == 2) {

                    if (data.getSerializableExtra("car") instanceof CarBrandModel) {
                        carBrand = (CarBrandModel) data.getSerializableExtra("car");
                    } else {
                        carBrand = new CarBrandModel();
                    }
                    quotationUserId = data.getStringExtra("userId");
                    FunctionSwitchManager.getInstance().queryFunctionState("new-tire-list-switch", new FunctionSwitchManager.FunctionStateCallback() {
                        @Override
                        public void onFinished(boolean isEnable) {
                            if (isEnable) {
                                Map<String, Object> carParams = new HashMap<>();
                                // The car fields are added only when ObjectUtil.checkNotNull
                                // passes. userId and the source marker are always sent.
                                if (ObjectUtil.checkNotNull(carBrand)) {
                                    carParams.put("carInfo", carBrand.toFluterJson().toJSONString());
                                    carParams.put("carId", carBrand.getCarId());
                                }
                                carParams.put("userId", quotationUserId);
                                carParams.put("isFromAdaptionQuery", true);
                                ThfCommonPlugin.Companion.getFlutterServicesResult(AdaptationRoutes.tireSizeSelectRoute, carParams, res->{
                                    return null;
                                });
                            } else {
                                // Uses the carBrand and quotationUserId stored just above, so the
                                // tire list receives the chosen customer.
                                startTireListActivity();
                            }
                        }
                    });
                } else if (TireMarcoManager.tireMaintenanceFlg == 3) {
                    if (data.getSerializableExtra("car") instanceof CarBrandModel) {
                        carBrand = (CarBrandModel) data.getSerializableExtra("car");
                    } else {
                        carBrand = new CarBrandModel();
                    }
                    quotationUserId = data.getStringExtra("userId");
                    startFitCarActivity();
                }
            } else if (requestCode == 3001) {
                // Builds an offer sheet from the returned user and car: carId, TID and VIN code
                // copied from the model.
                String userId = data.getStringExtra("userId");
                CarBrandModel carBrandModel;
                if (data.getSerializableExtra("car") instanceof CarBrandModel) {
                    carBrandModel = (CarBrandModel) data.getSerializableExtra("car");
                } else {
                    carBrandModel = new CarBrandModel();
                }

                QuotationInfoModel bean = new QuotationInfoModel();
                bean.setUserId(userId);
                bean.setCarId(carBrandModel.getCarId());
                bean.setTid(carBrandModel.getTID());
                bean.setVinCode(carBrandModel.getVinCode());

                // Creates a manual-entry offer sheet through the service; the id returned in the
                // callback opens that quotation's detail.
                businessService.createOfferSheet(this, businessService.getOfferSheetManualEntrySourceType(), 0, JSON.toJSONString(bean), null, id -> {
                    openQuotationDetail(id);
                });
            }
        }
    }

    @Override
    public String getTrackUrl() {
        // Fixed path that this screen reports as its tracking URL.
        return "/quotedPrice/adapterAndQuote";
    }
}
