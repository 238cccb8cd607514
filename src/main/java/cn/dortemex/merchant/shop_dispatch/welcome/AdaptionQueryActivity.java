/*
 * Runs the vehicle adaptation screen: a list of the shop's past fitting lookups, a quotation
 * history tab when the V2 quotation feature is on, and three entry buttons for tire, maintenance
 * and car-product matching. A tap either uses the car passed in the intent or, when carMissing is
 * set, stores the match kind in OrderCreateState.matchType and starts a car or customer selection
 * chain with startActivityForResult. onActivityResult reads matchType back to choose the final
 * screen. The two tabs share one RecyclerView and swap adapters, and showingQuotation decides
 * which list onResume reloads and lets late replies for the hidden tab be dropped.
 */
package cn.dortemex.merchant.shop_dispatch.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.baseutility.util.GsonUtil;
import cn.dortemex.merchant.R;
import cn.dortemex.merchant.fitcar.FitCarListActivity;
import cn.dortemex.merchant.order.adapter.AdaptionQuerySearchHistoryAdapter;
import cn.dortemex.merchant.order_create.maintenance.view.NewCarMaintenance;
import cn.dortemex.merchant.order_create.state.OrderCreateState;
import cn.dortemex.merchant.order_create.tirechooseV2.TireListActivityV2;
import cn.dortemex.merchant.quotationv2.AddSourceType;
import cn.dortemex.merchant.quotationv2.QuotationManager;
import cn.dortemex.merchant.quotationv2.adapter.QuotationHistoryAdapter;
import cn.dortemex.merchant.quotationv2.bean.OfferSheetHistoryBean;
import cn.dortemex.merchant.quotationv2.model.QuotationInfoModel;
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository;
import cn.dortemex.merchant.quotationv2.view.SearchPhoneActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.create.model.selectcar.TireStyleListModel;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.platform.RequestBuilderFactory;
import com.dortemex.android.platform.ResponseListener;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.dialog.LayoutDialog;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.widgets.EmptyView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdaptionQueryActivity extends BaseV2Activity implements View.OnClickListener {
    /**
     * model
     */
    private CarBrandModel car = null;
    /**
     * Record id read from the intent and forwarded unchanged to the maintenance, tire and
     * car-product screens this activity opens.
     */
    private String recId;
    /**
     * car mileage
     */
    private int mileage;

    /**
     * Next quotation page to request. A reply sets it to the returned page number plus one, so the
     * load-more listener always asks for the page after the last one received.
     */
    private int pageIndex = 1;
    /**
     * tab title of quotation list or maintenance list
     */
    private TextView quotationText, queryText;
    /**
     * tab line of quotation list or maintenance list
     */
    private View quotationLine, queryLine;

    /*
     * 历史记录列表
     */
    private RecyclerView recyclerView;
    /**
     * Adapter for the fitting history tab. It is the one attached at start-up, and its rows are
     * CarBrandModel items from the history request.
     */
    private AdaptionQuerySearchHistoryAdapter searchHistoryAdapter;
    /**
     * Adapter for the quotation tab. It is only attached to the RecyclerView when that tab is
     * chosen, and it drives the paging in loadOfferSheetPage.
     */
    private QuotationHistoryAdapter quotationHistoryAdapter;
    private LinearLayout noDataLayout;
    /**
     * whether toggled tab is quotation
     */
    private boolean showingQuotation = false;
    private ImageView deleteIcon;
    /**
     * request code of select customer
     */
    private int searchPhoneRequestCode = 1;
    /**
     * user id of the quotation
     */
    private String quotationUserId;
    /**
     * Starts true and is only recomputed when the intent carries a "car" extra. While true, each
     * match button goes through car or customer selection instead of using car directly.
     */
    private boolean carMissing = true;
    /**
     * Created lazily on first use and reused afterwards. Its two buttons report back to onClick.
     */
    private LayoutDialog quotationDialog;
    /**
     * Request code for the car configuration screen, used by both the scanned and the manual
     * brand-selection paths.
     */
    private final int carConfigRequestCode = 10010;
    /**
     * whether onResume refreshes the list; cleared by an activity result so that the following onResume is skipped
     */
    private boolean skipNextResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_adaption_query);
        readIntentExtras();
        initViews();
        initTitleBar();
    }

    /**
     * Fills car, recId and mileage from the launch extras. Each key is read only if present, so
     * missing keys leave the field defaults, for example mileage 0 and recId null.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() == null) {
            return;
        }

        if (getIntent().hasExtra("car")) {
            car = (CarBrandModel) getIntent().getExtras().get("car");
            // carMissing follows the car extra itself, so a "car" key holding no model still sends
            // taps through car selection.
            carMissing = ObjectUtil.checkNull(car);
        }

        if (getIntent().hasExtra("recId")) {
            recId = getIntent().getExtras().getString("recId", "");
        }

        if (getIntent().hasExtra("mileage")) {
            mileage = getIntent().getExtras().getInt("mileage");
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // mEmptyView is a base-class field, so the base loading and empty-state helpers used by
        // refreshMaintenanceHistory need it set here before any request runs.
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);
        noDataLayout = findViewById(R.id.no_data);

        TextView tireBtn = findViewById(R.id.tv_tire_match);
        TextView baoyangBtn = findViewById(R.id.tv_baoyang_match);
        TextView fitCarBtn = findViewById(R.id.tv_car_product_match);

        deleteIcon = findViewById(R.id.iv_delete);

        ButtonBgUi buttonBgUi = findViewById(R.id.layout_button); // 新建报价单按钮

        FrameLayout layoutFl = findViewById(R.id.layout_fl);
        LinearLayout llTitle = findViewById(R.id.adapter_ll);
        LinearLayout llQuotation = findViewById(R.id.quotation_ll_title); // 历史报价单

        quotationText = findViewById(R.id.adapter_quotation_text); // 报价单标题
        quotationLine = findViewById(R.id.adapter_quotation_line); // 报价单下线

        queryText = findViewById(R.id.adapter_query_text); // 适配查询标题
        queryLine = findViewById(R.id.adapter_query_line); // 适配查询下线

        tireBtn.setOnClickListener(this);
        baoyangBtn.setOnClickListener(this);
        fitCarBtn.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        buttonBgUi.setOnClickListener(this);
        buttonBgUi.setOnClickListener(this);
        // 报价单提示
        findViewById(R.id.adapter_quotation_iv_question).setOnClickListener(this);
        findViewById(R.id.adapter_query_rl).setOnClickListener(this); // 切换适配查询页
        findViewById(R.id.adapter_quotation_rl).setOnClickListener(this); // 切换报价单页

        recyclerView = findViewById(com.dortemex.android.platform.R.id.recyclerView);
        searchHistoryAdapter = new AdaptionQuerySearchHistoryAdapter();
        // Child clicks inside a history row delete that record on the server by its history id,
        // then reload the list on success.
        searchHistoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String id = ((CarBrandModel) searchHistoryAdapter.getData().get(position)).getHistoryId();
            deleteMaintenanceRecord(id);
        });
        // Tapping a history row opens the maintenance screen for that stored car, carrying this
        // screen's recId.
        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent newIntent = new Intent(AdaptionQueryActivity.this, NewCarMaintenance.class);
            newIntent.putExtra("car", (Serializable) searchHistoryAdapter.getData().get(position));
            newIntent.putExtra("recId", recId);
            startActivity(newIntent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(AdaptionQueryActivity.this));
        quotationHistoryAdapter = new QuotationHistoryAdapter(this, false);
        // 目前是否开启了报价单， 开启后加载报价单UI
        boolean isOpenQuotation = QuotationManager.Companion.isOpenQuotationV2();
        // With quotation V2 on, the tab header and the create-quotation frame are shown and the
        // single history title is hidden; with it off, the reverse. The tab handlers in onClick
        // only work when the header is visible.
        if (isOpenQuotation) {
            llTitle.setVisibility(View.VISIBLE);
            layoutFl.setVisibility(View.VISIBLE);
            llQuotation.setVisibility(View.GONE);
        } else {
            llTitle.setVisibility(View.GONE);
            layoutFl.setVisibility(View.GONE);
            llQuotation.setVisibility(View.VISIBLE);
        }
        // The fitting history adapter is attached first, matching showingQuotation's initial
        // false, so the first onResume loads fitting history.
        recyclerView.setAdapter(searchHistoryAdapter);
    }


    /**
     * The title text depends on the same quotation V2 switch as initViews, so the header and title
     * always agree.
     */
    private void initTitleBar() {
        final View viewBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(viewBar);
        boolean isOpenQuotation = QuotationManager.Companion.isOpenQuotationV2();
        if (isOpenQuotation) {
            titleBarHolder.titleText.setText("适配及报价");
        } else {
            titleBarHolder.titleText.setText("适配查询");
        }
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener(v -> {
            onTitleBarBack(v);
        });
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarView,
                R.color.white, true);
    }

    /**
     * 返回按钮 退出
     *
     * @param v View
     */
    private void onTitleBarBack(View v) {
        // The activity is finished before the click is reported to analytics; the tracking call
        // only needs the view.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View v) {
        // Clearing the customer id on every tap means an id picked earlier never leaks into a
        // later direct launch; it is only set again by the customer-selection result.
        quotationUserId = null;
        switch (v.getId()) {
            case R.id.tv_tire_match:  // 轮胎
                // matchType values are 1 for maintenance, 2 for tire and 3 for car products. Later
                // steps of the selection chain branch on this shared static, so it must be set
                // before openCarMatch.
                if (carMissing) {
                    OrderCreateState.matchType = 2;
                    openCarMatch();
                } else {
                    openTireMatch();
                }
                break;
            case R.id.tv_baoyang_match: // 保养
                if (carMissing) {
                    OrderCreateState.matchType = 1;
                    openCarMatch();
                } else {
                    openMaintenanceCar();
                }
                break;
            case R.id.tv_car_product_match: // 车品
                if (carMissing) {
                    OrderCreateState.matchType = 3;
                    openCarMatch();
                } else {
                    openFitCarList();
                }
                break;
            case R.id.adapter_query_rl:
                onClickTrack("tab_click", "适配查询历史");
                deleteIcon.setVisibility(View.VISIBLE);
                showingQuotation = false;
                // Passing false makes the query title take the highlight colour (head_colors) and
                // the quotation title the label colour, with only the query underline shown.
                switchTab(false, getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.head_colors));
                recyclerView.setAdapter(searchHistoryAdapter);
                // The list is reloaded on each switch instead of reusing the adapter's old data,
                // so returning to this tab always shows the server's current history.
                refreshMaintenanceHistory();

                break;

            case R.id.adapter_quotation_rl:
                // 替换数据源为quotation的list
                onClickTrack("tab_click", "报价单历史");
                // The clear-all icon only applies to fitting history, so it is hidden on the
                // quotation tab.
                deleteIcon.setVisibility(View.GONE);
                showingQuotation = true;
                switchTab(true, getResources().getColor(R.color.head_colors), getResources().getColor(R.color.text_label_color));
                // refreshQuotationList resets to page 1, so switching tabs always restarts
                // quotation paging from the first page.
                recyclerView.setAdapter(quotationHistoryAdapter);
                refreshQuotationList();
                break;

            case R.id.adapter_quotation_iv_question:
                showMsgDialog("提示信息", "此列表显示您通过“适配及报价”入口创建的对客报价单。在客户确认报价后，您可将报价单创建为销售订单。");
                break;

            // 清空历史搜索记录
            case R.id.iv_delete:
                // Clearing only runs on the confirm button; the cancel button has no listener and
                // just closes the dialog.
                showMsgDialog("", "是否清空所有搜索历史", "清空", "取消", (dialog, which) -> {
                    clearAllMaintenanceHistory();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }, null);

                break;
            case R.id.layout_button:
                // 跳转新建报价单
                onClickTrack("create_quote", "新建报价单");
                // Request code 3001 routes the chosen customer and car to offer-sheet creation in
                // onActivityResult.
                startActivityForResult(new Intent(AdaptionQueryActivity.this, SearchPhoneActivity.class), 3001);
                break;
            // This button and the next come from the quotation dialog, which attaches this
            // activity as their click listener. The car path skips customer selection, so no
            // quotation user id is set.
            case R.id.dialog_quotation_car:
                openCarBrandSelect();
                dismissQuotationDialog();
                break;
            // Customer selection for a match flow; its result is handled under
            // searchPhoneRequestCode, which again branches on matchType.
            case R.id.dialog_quotation_customer:
                startActivityForResult(new Intent(AdaptionQueryActivity.this, SearchPhoneActivity.class), searchPhoneRequestCode);
                dismissQuotationDialog();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * text1 colours the quotation title and text2 the query title. The inactive underline is set
     * to INVISIBLE rather than GONE, so both tabs keep their height.
     */
    private void switchTab(boolean showQuotation, int text1, int text2) {
        quotationText.setTextColor(text1);
        queryText.setTextColor(text2);
        if (showQuotation) {
            quotationLine.setVisibility(View.VISIBLE);
            queryLine.setVisibility(View.INVISIBLE);
        } else {
            queryLine.setVisibility(View.VISIBLE);
            quotationLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With quotation V2 on, the user first chooses between picking a car only and picking a
     * customer; otherwise brand selection starts at once.
     */
    private void openCarMatch() {
        // 判断是否开启报价系统V2
        boolean isOpenQuotation = QuotationManager.Companion.isOpenQuotationV2();
        if (isOpenQuotation) {
            showQuotationDialog();
        } else {
            openCarBrandSelect();
        }
    }

    /**
     * quotationUserId is passed even when null, so the car-product list gets the extra key either
     * way.
     */
    private void openFitCarList() {
        Intent intent = new Intent(this, FitCarListActivity.class);
        intent.putExtra("car", car);
        intent.putExtra("recId", recId);
        intent.putExtra("mileage", mileage);
        intent.putExtra("quotationUserId", quotationUserId);
        startActivity(intent);
        openTransparent();
    }

    /**
     * Unlike the other two launchers this one never forwards quotationUserId; the
     * customer-selection result builds its own maintenance intent to carry it.
     */
    private void openMaintenanceCar() {
        Intent intent = new Intent(this, NewCarMaintenance.class);
        intent.putExtra("car", car);
        intent.putExtra("recId", recId);
        intent.putExtra("mileage", mileage);
        startActivity(intent);
        openTransparent();
    }

    /**
     * 开启轮胎匹配
     */
    private void openTireMatch() {
        // Requires car to be non-null. Without a single tire size, the size is first chosen from
        // the car's tire series, and the size-selection result calls back into this method. If
        // that result holds an empty size, the series is fetched again.
        if (TextUtils.isEmpty(car.getTireSizeForSingle())) {
            // 轮胎车型信息
            fetchTireSeries();
        } else {
            // The customer id is only added when one was set by customer selection, so a direct
            // tap opens the tire list without it.
            Intent intent = new Intent(this, TireListActivityV2.class);
            intent.putExtra("recId", recId);
            intent.putExtra("car", car);
            if (ObjectUtil.checkNotNull(quotationUserId)) {
                intent.putExtra("quotationUserId", quotationUserId);
            }
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * Posts the car's brand, vehicle id and tid to get its tire series. On a non-null model, the
     * series list is handed to the size picker as a JSON string under request code 10011.
     */
    private void fetchTireSeries() {
        Map<String, String> params = new HashMap<>();
        params.put("brand", car.getBrand());
        params.put("vehicleId", car.getVehicleId());
        params.put("tid", car.getTID());
        RequestBuilderFactory.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_car_tire_series_list))
                .params(params)
                .loading(false)
                .response(new ResponseListener<TireStyleListModel>() {
                    @Override
                    public void success(TireStyleListModel tireStyleListModel) {
                        // A null model leaves the user on this screen with no message; a failed
                        // request shows the server's message.
                        if (tireStyleListModel != null) {
                            LogUtil.e("CreateOrderActivity", GsonUtil.GsonString(tireStyleListModel));
                            Bundle bundle = new Bundle();
                            bundle.putString("carTires", JSON.toJSONString(tireStyleListModel.getData()));
                            Router.goActivityByRouterWithBundle(AdaptionQueryActivity.this, "/selectCar/selectCarTireSize", bundle, 10011);
                            openTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String errStr) {
                        // Request failures show the server message as a toast; the user stays on
                        // this screen.
                        showToast(message);
                    }
                }).dynamicParam(true).needOnlyData(false).build().postBody();
    }

    /**
     * Each branch opens the same brand picker with request code 8001 and only changes the source
     * label. A matchType outside 1 to 3 opens nothing.
     */
    private void openCarBrandSelect() {
        if (OrderCreateState.matchType == 2) {
            Bundle b = new Bundle();
            b.putString("source", "轮胎适配查询");
            Router.goActivityByRouterWithBundle(AdaptionQueryActivity.this, "/selectCar/selectCarBrands", b, 8001);
            openTransparent();
        } else if (OrderCreateState.matchType == 1) {
            Bundle b = new Bundle();
            b.putString("source", "保养适配查询");
            Router.goActivityByRouterWithBundle(AdaptionQueryActivity.this, "/selectCar/selectCarBrands", b, 8001);
            openTransparent();
        } else if (OrderCreateState.matchType == 3) {
            Bundle b = new Bundle();
            b.putString("source", "车品适配查询");
            Router.goActivityByRouterWithBundle(AdaptionQueryActivity.this, "/selectCar/selectCarBrands", b, 8001);
            openTransparent();
        }
    }

    /**
     * Only RESULT_OK replies are handled. Cancelled screens fall through untouched, and their
     * onResume still refreshes the current tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any successful result makes the next onResume skip its reload, so the list is not
            // refetched while this handler is already launching the next screen.
            skipNextResume = false;
            if (requestCode == 8001) {
                // Brand-picker result (8001). A returned vin, when non-empty, overrides the
                // model's own.
                CarBrandModel carBrandModel = (CarBrandModel) data.getExtras().get("model");
                if (carBrandModel != null) {
                    String vin = data.getExtras().getString("vin");
                    if (!TextUtils.isEmpty(vin)) {
                        carBrandModel.setVIN(vin);
                    }
                    // Scanned cars skip configuration for maintenance (1) and car products (3).
                    // Any other matchType, which in practice is tire, still goes to configuration
                    // with type 3.
                    if (data.getExtras().containsKey("isScan") && data.getExtras().getBoolean("isScan")) {
                        if (OrderCreateState.matchType == 1) {
                            Intent intent = new Intent(this, NewCarMaintenance.class);
                            intent.putExtra("car", carBrandModel);
                            startActivity(intent);
                        } else if (OrderCreateState.matchType == 3) {
                            Intent intent = new Intent(this, FitCarListActivity.class);
                            intent.putExtra("car", carBrandModel);
                            startActivity(intent);
                            openTransparent();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putSerializable("car", carBrandModel);
                            Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, carConfigRequestCode);
                            openTransparent();
                        }
                    } else {
                        // Manual picks with no vehicle id fall back to the product id. Car number
                        // fields are blanked before configuration.
                        if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                            carBrandModel.setVehicleId(carBrandModel.getProductID());
                        }

                        carBrandModel.setCarNumber("");
                        carBrandModel.setCarNo("");

                        Bundle bundle = new Bundle();
                        // noTireSize is true for every flow except tire matching (matchType 2), so
                        // tire size is only asked for when it is needed.
                        bundle.putBoolean("noTireSize", OrderCreateState.matchType != 2);
                        bundle.putSerializable("car", carBrandModel);
                        Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, carConfigRequestCode);
                        openTransparent();
                    }
                }
            } else if (requestCode == carConfigRequestCode) {
                // The configured car opens the screen for the current matchType. None of these
                // intents carry recId or the customer id.
                CarBrandModel carBrandModel = (CarBrandModel) data.getSerializableExtra("car");
                if (OrderCreateState.matchType == 1) {
                    AppLog.d("carBrandModel : " + carBrandModel);
                    Intent intent = new Intent(this, NewCarMaintenance.class);
                    intent.putExtra("car", carBrandModel);
                    startActivity(intent);
                } else if (OrderCreateState.matchType == 2) {
                    Intent intent = new Intent(this, TireListActivityV2.class);
                    intent.putExtra("car", carBrandModel);
                    startActivity(intent);
                } else if (OrderCreateState.matchType == 3) {
                    Intent intent = new Intent(this, FitCarListActivity.class);
                    intent.putExtra("car", carBrandModel);
                    startActivity(intent);
                    openTransparent();
                }
            } else if (requestCode == 10011) {
                // 轮胎车型信息
                if (data.getExtras() != null) {
                    // The chosen size is written into the shared car, then openTireMatch runs
                    // again and now reaches the tire list.
                    String selectTireSize = data.getExtras().getString("selectTire");
                    car.setTireSizeForSingle(selectTireSize);
                    openTireMatch();
                }
            } else if (requestCode == searchPhoneRequestCode) {
                // select customer done
                if (OrderCreateState.matchType == 1) { // 保养
                    // The maintenance path passes the customer id and car straight through without
                    // storing them in fields.
                    Intent intent = new Intent(this, NewCarMaintenance.class);
                    intent.putExtra("quotationUserId", data.getStringExtra("userId")); // 把人员id带进保养
                    intent.putExtra("car", data.getSerializableExtra("car"));
                    startActivity(intent);
                } else if (OrderCreateState.matchType == 2) {// 轮胎
                    // Tire and car-product paths store the car and customer id in fields, because
                    // openTireMatch and openFitCarList read them from there. The tire path may
                    // detour through size selection before using them.
                    car = (CarBrandModel) data.getSerializableExtra("car");
                    quotationUserId = data.getStringExtra("userId");
                    openTireMatch();
                } else if (OrderCreateState.matchType == 3) {// 车品
                    car = (CarBrandModel) data.getSerializableExtra("car");
                    quotationUserId = data.getStringExtra("userId");
                    openFitCarList();
                }
            } else if (requestCode == 3001) { // 选择顾客及车型完成
                // New-quotation result (3001). The returned car must be present, since its car id
                // and vin are read without a null check.
                String userid = data.getStringExtra("userId");

                CarBrandModel car = (CarBrandModel) data.getSerializableExtra("car");
                // 构造报价单信息
                QuotationInfoModel infoModel = new QuotationInfoModel();
                infoModel.setUserId(userid);
                infoModel.setCarId(car.getCarId());
                infoModel.setVinCode(car.getVinCode());

                // The offer sheet is created as a manual entry. Once the server returns the new
                // sheet id, its detail view opens.
                QuotationManager.getInstance().createOfferSheet(this,
                        AddSourceType.MANUAL_ENTRY.getType(),
                        infoModel,
                        null, id -> {
                            QuotationManager.getInstance().openQuotationDetailView(this, id);
                            openTransparent();
                            return null;
                        });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // skipNextResume starts true, so the first resume after onCreate loads whichever tab is
        // showing, which is fitting history by default.
        if (skipNextResume) {
            if (showingQuotation) {
                refreshQuotationList();
            } else {
                refreshMaintenanceHistory();
            }
        } else {
            // Skipping uses up the suppression, so only the one resume right after a successful
            // result is skipped.
            skipNextResume = true;
        }
    }


    /**
     * 获取报价单列表
     */
    private void refreshQuotationList() {
        // Restarts paging. Page 1 replaces the adapter data in loadOfferSheetPage, so stale pages
        // are never appended to.
        pageIndex = 1;
        loadOfferSheetPage(pageIndex);
    }

    /**
     * 加载对应页的数据
     *
     * @param pageNo Integer
     */
    private void loadOfferSheetPage(int pageNo) {
        // The listener is re-registered on every load and reads the pageIndex field at trigger
        // time, so it always asks for the page after the last reply.
        quotationHistoryAdapter.setOnLoadMoreListener(() -> {
            loadOfferSheetPage(pageIndex);
        }, recyclerView);
        JSONObject param = new JSONObject();
        param.put("pageNo", pageNo);
        param.put("pageSize", 10);
        param.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        // Load-more is turned off while a page is in flight so the list cannot fire a second
        // request. On failure loadMoreFail is called; on success only the append branch re-enables
        // it from totalCount.
        loading();
        // 加载数据下一页时，则暂时禁止加载更多
        quotationHistoryAdapter.setEnableLoadMore(false);
        // 查询报价单
        new QuotationRepository(BaseApplication.getInstance()).offerSheetList(param, it -> {
            dismissLoading();
            showToast(it);
            quotationHistoryAdapter.loadMoreFail();
            return null;
        }, it -> {
            dismissLoading();
            // A reply that lands after the user has switched to the fitting tab is dropped, so it
            // cannot overwrite the other tab's list. The loading indicator is still dismissed
            // first.
            if (!showingQuotation) {
                return null;
            }
            // 增加页码
            pageIndex = it.getPageNo() + 1;
            // For example, a reply for page 1 sets pageIndex to 2, so the next scroll-triggered
            // load asks for page 2.
            quotationHistoryAdapter.loadMoreComplete();
            List<OfferSheetHistoryBean> dataList = it.getOfferSheetHistoryList();
            List<OfferSheetHistoryBean> oldList = quotationHistoryAdapter.getData();

            // First-page handling: an empty first page sets the data and shows an EmptyView. A
            // first page with rows, or any page when the adapter holds no data, replaces the data.
            // Otherwise the rows are appended in place.
            if (pageNo == 1 && ObjectUtil.checkNull(dataList)) {
                quotationHistoryAdapter.setNewData(dataList);
                quotationHistoryAdapter.setEmptyView(new EmptyView(AdaptionQueryActivity.this));
            } else if (ObjectUtil.checkNull(oldList) || pageNo == 1) {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                quotationHistoryAdapter.setNewData(dataList);
            } else {
                // When appending, load-more stays on while totalCount exceeds the rows held. For
                // example, with totalCount 25 it stays on after page 2 (20 rows) and turns off
                // after page 3 (25 rows).
                oldList.addAll(dataList);
                if (ObjectUtil.checkNotNull(it.getTotalCount())) {
                    // 设置是否可继续加载数据
                    quotationHistoryAdapter.setEnableLoadMore(it.getTotalCount() > oldList.size());
                }
                quotationHistoryAdapter.notifyDataSetChanged();
            }
            return null;
        });
    }


    /**
     * 刷新适配车型历史
     */
    private void refreshMaintenanceHistory() {
        // GETs the shop's fitting history through the base-class helpers, which manage the loading
        // and failure views around the request.
        showLoadingView();
        Map<String, String> params = new HashMap<>(1);
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.baoYangRecord);
        doGetFormRequest(url, params, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse callBackData) {
                finishLoadView();
                // Like the quotation reply, a late response is ignored once the quotation tab is
                // showing, because the RecyclerView then holds the other adapter.
                if (showingQuotation) {
                    return;
                }
                List<CarBrandModel> carBrands = JSONObject.parseArray(callBackData.getStringValue(), CarBrandModel.class);
                // A null or empty parse shows the no-data layout and hides both the list and the
                // clear icon. Any rows show the list and the icon again.
                if (carBrands != null && carBrands.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchHistoryAdapter.setNewData(carBrands);
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int code, String message) {
                // On failure a retry view reruns this same request; each retry also reports the
                // click to analytics.
                failedLoadView("获取车型数据失败", message, "点击重试", (v) -> {
                    refreshMaintenanceHistory();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * 删除适配车型
     */
    private void deleteMaintenanceRecord(String id) {
        // Identifies the record by device id, shop id, history id and current operator. On success
        // it toasts and reloads the history, which also updates the no-data state.
        JSONObject jData = new JSONObject();
        jData.put("deviceId", AppConfig.deviceId);
        jData.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        jData.put("historyId", id);
        jData.put("operator", CurrentLoginInfo.getInstance().getCurrentOperator());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.deleteBaoYangRecord);
        doPostJsonRequestV2(url, jData, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse callBackData) {
                showToast("删除成功");
                refreshMaintenanceHistory();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 清空维保车型历史
     */
    private void clearAllMaintenanceHistory() {
        // Same body as a single delete but without a history id, sent to the batch endpoint.
        // Success reloads the list silently, and an emptied list then shows the no-data layout.
        JSONObject jData = new JSONObject();
        jData.put("deviceId", AppConfig.deviceId);
        jData.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        jData.put("operator", CurrentLoginInfo.getInstance().getCurrentOperator());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.batchDeleteBaoYangRecord);
        doPostJsonRequestV2(url, jData, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse callBackData) {
                refreshMaintenanceHistory();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }

        });
    }

    /**
     * Listeners are re-attached on every show. This is harmless for a reused dialog and means the
     * first show and later shows wire up the same way.
     */
    private void showQuotationDialog() {
        if (quotationDialog == null) {
            quotationDialog = new LayoutDialog(this, R.layout.dialog_quotation);
            quotationDialog.show();
        } else {
            quotationDialog.show();
        }
        quotationDialog.findView(R.id.dialog_quotation_car).setOnClickListener(this);
        quotationDialog.findView(R.id.dialog_quotation_customer).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed when the activity is destroyed so it does not outlive its
        // window.
        super.onDestroy();
        dismissQuotationDialog();
    }

    private void dismissQuotationDialog() {
        if (quotationDialog != null) {
            quotationDialog.dismiss();
        }
    }

    /**
     * Page path this activity reports for analytics tracking.
     */
    @Override
    public String getTrackUrl() {
        return "/quotedPrice/adapterAndQuote";
    }
}
