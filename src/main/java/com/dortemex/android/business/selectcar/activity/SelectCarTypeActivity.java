/*
 * Walks the user through picking a car configuration in up to four steps (0 to 3), each listing
 * options for one field of the car. onCreate reads the starting step and the car from the intent
 * extras, and refreshView draws the breadcrumb header for the current step and starts the loader
 * for that step. Each loader fills the shared carBrandModels list, which one adapter renders based
 * on currentStep. A row tap copies the chosen value into selectedCar and calls nextStepOrFinish,
 * which either moves to the next step or returns the car as the activity result. Back steps down
 * toward startStep. A title-bar action can switch to a VIN scan and then to an edit screen,
 * returning "Change" instead of a car.
 */
package com.dortemex.android.business.selectcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.model.extra.cinfo.TireInfo;
import com.dortemex.android.business.selectcar.model.extra.welcome.TireData;
import com.dortemex.android.business.selectcar.model.extra.welcome.TireStyleListModel;
import com.dortemex.android.business.selectcarservice.IBusinessSelectCarService;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.UrlCodec;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import carlogo.CarLogoManager;
import logging.Logger2;
import app.response.ApiResponse;
import app.sales.SalesInfo;
import app.sales.StatusResponse;

/**
 * Registered under this ARouter path. The extras read in onCreate (type, car, isFromFlutter,
 * noTireSize, userId, recId, isHasCarInfo) are its inputs.
 */
@Route(path = "/selectCar/selectCarConfigs")
public class SelectCarTypeActivity extends TuhuShopBaseActivity {
    private TitleBarViews titleBar;
    private View titleBarView;
    ImageView carImage;
    TextView carTypeText;
    ListView carTypeList;
    /**
     * Backing list for the adapter. Each row has only the one field its step needs (paiLiang,
     * manufactureYear, TID plus salesName, or tire). loadTireList swaps in a new list object, so
     * code must read this field each time rather than keep a reference to the list.
     */
    List<CarBrandModel> carBrandModels = new ArrayList<>();
    /**
     * Holds the choices made so far. refreshView uses its fields to fill the header, and the
     * loaders send them as request parameters, so earlier steps must have set them before a later
     * step loads.
     */
    CarBrandModel selectedCar = null;
    TextView paiLiangText;
    TextView indicator1Text;
    TextView nianText;
    TextView indicator2Text;
    TextView indicator3Text;
    TextView salesNameText;
    TextView tireText;

    /**
     * Ranges over 0 to 3. refreshView and the adapter both switch on it, so it must be updated
     * before refreshView is called.
     */
    private int currentStep = 0;
    /**
     * The step the activity was opened at. Going back from this step closes the screen instead of
     * showing an earlier step.
     */
    private int startStep = 0;
    /**
     * When true, the flow ends after step 2 and the tire step is never shown.
     */
    private boolean noTireSize = false;
    /**
     * When true, the car arrives as URL-encoded JSON and is returned as a JSON string rather than
     * as an object extra.
     */
    private boolean isFromFlutter;
    /**
     * Controls whether the title bar shows the replace-car action.
     */
    private boolean hasCarInfo;
    private String userId, recId;
    /**
     * Request code for the VIN scan screen. The custom tire screen uses the literal 3008 instead.
     */
    private final int vinRequestCode = 11;
    /**
     * Request code for the add/edit car screen opened after a VIN scan.
     */
    private final int changeRequestCode = 12;

    private String tagName;

    public SelectCarTypeActivity() {
        tagName = this.getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type);
        // getExtras() is dereferenced directly, so the activity must be started with extras. Both
        // steps read the same extra, so back navigation stops at the entry step.
        currentStep = getIntent().getExtras().getInt("type", 0);
        startStep = getIntent().getExtras().getInt("type", 0);
        isFromFlutter = getIntent().getBooleanExtra("isFromFlutter", false);
        // Flutter callers pass the car as a string. It is URL-decoded and parsed with fastjson,
        // and any exception is printed, so selectedCar keeps its earlier value.
        if (isFromFlutter) {
            String car = getIntent().getStringExtra("car");
            try {
                String deCode = UrlCodec.deCode(car);
                selectedCar = JSON.parseObject(deCode, CarBrandModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Native callers put the CarBrandModel object itself in the extras, and it is cast
            // back here.
            selectedCar = (CarBrandModel) getIntent().getExtras().get("car");
        }
        noTireSize = getIntent().getExtras().getBoolean("noTireSize");
        try {
            // userId and recId are only forwarded to the edit screen after a VIN scan.
            userId = getIntent().getExtras().getString("userId");
            recId = getIntent().getExtras().getString("recId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hasCarInfo is assigned only when the extra is present, so it defaults to false.
        if (getIntent().hasExtra("isHasCarInfo"))
            hasCarInfo = getIntent().getBooleanExtra("isHasCarInfo", false);
        // The order matters: initView finds titleBarView and attaches the adapter, initTitleBar
        // wraps titleBarView, and refreshView writes to titleBar.titleView and notifies the
        // adapter.
        initView();
        initTitleBar();
        refreshView();
    }

    /**
     * Shows the choices already made in orange, shows a prompt for the current field, hides the
     * fields after it, and sets the title. It then starts the loader for the step. For example, at
     * step 2 the header shows paiLiang and nian from selectedCar, indicators 1 and 2 are visible,
     * and loadCarStyles runs. For steps 0 to 2 the old rows stay on screen until a non-empty
     * response replaces them.
     */
    private void refreshView() {
        switch (currentStep) {
            case 0:// pailiang
                paiLiangText.setText("请选择排量");
                titleBar.titleView.setText("请选择排量");
                indicator1Text.setVisibility(View.GONE);
                nianText.setVisibility(View.GONE);
                indicator2Text.setVisibility(View.GONE);
                indicator3Text.setVisibility(View.GONE);
                salesNameText.setVisibility(View.GONE);
                tireText.setVisibility(View.GONE);
                // Step 0 needs only the vehicle id.
                loadPaiLiangs(selectedCar.getVehicleId());
                break;
            case 1:// nian
                paiLiangText.setText(selectedCar.getPaiLiang());
                paiLiangText.setTextColor(ContextCompat.getColor(this, R.color.orange_press));
                nianText.setText("请选择生产年份");
                indicator1Text.setVisibility(View.VISIBLE);
                nianText.setVisibility(View.VISIBLE);
                indicator2Text.setVisibility(View.GONE);
                indicator3Text.setVisibility(View.GONE);
                salesNameText.setVisibility(View.GONE);
                tireText.setVisibility(View.GONE);
                titleBar.titleView.setText("请选择生产年份");
                // Step 1 needs the paiLiang chosen at step 0.
                loadManufactureYears(selectedCar.getBrand(), selectedCar.getVehicleId(), selectedCar.getPaiLiang());
                break;
            case 2:// model
                paiLiangText.setText(selectedCar.getPaiLiang());
                nianText.setText(selectedCar.getNian());
                paiLiangText.setTextColor(ContextCompat.getColor(this, R.color.orange_press));
                nianText.setTextColor(ContextCompat.getColor(this, R.color.orange_press));
                salesNameText.setText("请选择款型");
                indicator1Text.setVisibility(View.VISIBLE);
                nianText.setVisibility(View.VISIBLE);
                indicator2Text.setVisibility(View.VISIBLE);
                indicator3Text.setVisibility(View.GONE);
                salesNameText.setVisibility(View.VISIBLE);
                tireText.setVisibility(View.GONE);
                titleBar.titleView.setText("请选择款型");
                // Step 2 needs both paiLiang and nian. The tire step later needs the TID chosen
                // here.
                loadCarStyles(selectedCar.getVehicleId(), selectedCar.getPaiLiang(), selectedCar.getNian());
                break;
            case 3:// tire
                paiLiangText.setText(selectedCar.getPaiLiang());
                nianText.setText(selectedCar.getNian());
                salesNameText.setText(selectedCar.getSalesName());
                paiLiangText.setTextColor(ContextCompat.getColor(this, R.color.orange_press));
                nianText.setTextColor(ContextCompat.getColor(this, R.color.orange_press));
                salesNameText.setTextColor(ContextCompat.getColor(this, R.color.orange_press));
                tireText.setText("请选择轮胎尺寸");
                indicator1Text.setVisibility(View.VISIBLE);
                nianText.setVisibility(View.VISIBLE);
                indicator2Text.setVisibility(View.VISIBLE);
                indicator3Text.setVisibility(View.VISIBLE);
                salesNameText.setVisibility(View.VISIBLE);
                tireText.setVisibility(View.VISIBLE);
                titleBar.titleView.setText("请选择轮胎尺寸");
                // The tire list is requested only when brand, TID and vehicleId all pass
                // checkNotNull. Otherwise no request is made and the list stays empty for this
                // step.
                carBrandModels.clear();
                adapter.notifyDataSetChanged();
                if (ObjectUtil.checkNotNull(selectedCar.getBrand()) &&
                        ObjectUtil.checkNotNull(selectedCar.getTID()) &&
                        ObjectUtil.checkNotNull(selectedCar.getVehicleId())) {
                    loadTireList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET to the gateway with the vehicle id. A non-empty paiLiangs list replaces the
     * rows, one model per string with only paiLiang set. For example, two strings give two rows.
     * An empty list shows a toast, and a null response or data changes nothing.
     */
    private void loadPaiLiangs(String vehicleId) {
        Map<String, String> params = new HashMap<>();
        params.put("vehicleId", vehicleId);
        // getApi combines the shop gateway host with the endpoint string resource.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_pai_liang))
                .needOnlyData(false)
                .params(params)
                .dynamicParam(true)
                .response(new THHttpPlatFormResponse<ApiResponse>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(ApiResponse response) {
                        if (response != null && response.getData() != null) {
                            List<String> paiLiangs = response.getData().getPaiLiangs();
                            if (paiLiangs != null && paiLiangs.size() > 0) {
                                // The list field is assigned at declaration, so the null check
                                // always passes. Clearing before adding keeps rows from earlier
                                // steps out of the list.
                                if (carBrandModels != null)
                                    carBrandModels.clear();
                                for (String paiLiang : paiLiangs) {
                                    CarBrandModel carBrandModel = new CarBrandModel();
                                    carBrandModel.setPaiLiang(paiLiang);
                                    carBrandModels.add(carBrandModel);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast("暂无排量选择");
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * If paiLiang is empty, it shows a prompt toast and sends no request. Otherwise it sends a GET
     * with vehicleId and paiLiang and parses the result into the app.vehicle ApiResponse type.
     * This is a different class from the step 0 response.
     */
    private void loadManufactureYears(String brand, String vehicleid, String paiLiang) {
        Logger2.e("排量：" + paiLiang);
        if (!TextUtils.isEmpty(paiLiang)) {
            Map<String, String> params = new HashMap<>();
            params.put("vehicleId", vehicleid);
            params.put("paiLiang", paiLiang);

            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_brand_nian))
                    .params(params)
                    .response(new THHttpPlatFormResponse<app.vehicle.ApiResponse>() {
                        @Override
                        public void failed(int code, String message, String detail) {
                            Logger2.e(tagName, message);
                            showToast(message);
                        }

                        @Override
                        public void success(app.vehicle.ApiResponse response) {
                            if (response != null && response.getData() != null) {
                                List<String> manufactureYears = response.getData().getManufactureYears();
                                if (manufactureYears != null && manufactureYears.size() > 0) {
                                    if (carBrandModels != null)
                                        carBrandModels.clear();
                                    // Each year string becomes a row with only manufactureYear
                                    // set. The row click copies it into selectedCar.nian.
                                    for (String nian : manufactureYears) {
                                        CarBrandModel carBrandModel = new CarBrandModel();
                                        carBrandModel.setManufactureYear(nian);
                                        carBrandModels.add(carBrandModel);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("暂无生产年份选择");
                                }
                            }
                        }
                    })
                    .dynamicParam(true)
                    .needOnlyData(false)
                    .build()
                    .get();
        } else {
            showToast("请选择排量");
        }
    }

    /**
     * Checks paiLiang first and then the year, and shows a toast for the first one that is
     * missing. Each SalesInfo becomes a row carrying its tid and salesName. Tapping a row copies
     * both into selectedCar, and loadTireList later requires that tid.
     */
    private void loadCarStyles(String vehicleId, String paiLiang, String manufactureYear) {
        if (!TextUtils.isEmpty(paiLiang)) {
            if (!TextUtils.isEmpty(manufactureYear)) {
                Map<String, String> params = new HashMap<>();
                params.put("vehicleId", vehicleId);
                params.put("paiLiang", paiLiang);
                params.put("manufactureYear", manufactureYear);
                // A one-element array so the anonymous callback can increment a captured local. It
                // is only used in the log line below.
                final int count[] = {0};
                THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_car_brand_style))
                        .params(params)
                        .response(new THHttpPlatFormResponse<StatusResponse>() {
                            @Override
                            public void failed(int code, String message, String detail) {
                                Logger2.e(tagName, message);
                                showToast(message);
                            }

                            @Override
                            public void success(StatusResponse response) {
                                if (response == null || response.getData() == null)
                                    return;
                                List<SalesInfo> salesInfos = response.getData().getCarStyleInfos();
                                if (salesInfos != null && salesInfos.size() > 0) {
                                    if (carBrandModels != null)
                                        carBrandModels.clear();
                                    for (SalesInfo info : salesInfos) {
                                        Logger2.e(tagName, "count的值是：" + (count[0]++));
                                        CarBrandModel carBrandModel = new CarBrandModel();
                                        carBrandModel.setTID(info.getTid());
                                        carBrandModel.setSalesName(info.getSalesName());
                                        carBrandModels.add(carBrandModel);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("暂无款型选择");
                                }
                            }
                        })
                        .dynamicParam(true)
                        .needOnlyData(false)
                        .build()
                        .get();
            } else {
                showToast("请选择年份");
            }
        } else {
            showToast("请选择排量");
        }
    }
    /**
     * POSTs brand, vehicleId and tid. It builds a fresh list with one TireInfo per TireData,
     * holding the size and optional tag, and then appends the custom-size entry. So a non-null
     * response always yields at least one row. For example, two tire sizes give three rows, with
     * the custom entry last.
     */
    private void loadTireList() {
        Map<String, String> params = new HashMap<>();
        params.put("brand", selectedCar.getBrand());
        params.put("vehicleId", selectedCar.getVehicleId());
        params.put("tid", selectedCar.getTID());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_select_car_tire_list))
                .params(params)
                .response(new THHttpPlatFormResponse<TireStyleListModel>() {
                    @Override
                    public void success(TireStyleListModel tireStyleListModel) {
                        if (tireStyleListModel != null) {
                            List<TireData> tires = tireStyleListModel.getData();
                            // The result is collected into a new list and assigned as a whole,
                            // instead of clearing and refilling the shared list.
                            List<CarBrandModel> data = new ArrayList<>();
                            if (tires != null) {
                                for (TireData tire : tires) {
                                    TireInfo tireInfo = new TireInfo();
                                    tireInfo.setTire(tire.getTireSize());
                                    tireInfo.setTag(tire.getTag());
                                    data.add(tireInfo);
                                }
                            }
                            TireInfo info = new TireInfo();
                            info.setTire("自选规格");
                            // Adding at index data.size() puts the custom entry at the end. The
                            // click handler recognises it by this exact text and opens the custom
                            // size screen.
                            data.add(data.size(), info);
                            if (data.size() > 0) {
                                // The adapter reads carBrandModels on every call, so it sees the
                                // new list after this notify.
                                carBrandModels = data;
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast("暂无轮胎尺寸选择");
                            }
                        }
                    }

                    // Failures show a toast, like the other loaders; the list stays empty.
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }
                })
                .dynamicParam(true)
                .needOnlyData(false)
                .build()
                .postBody();
    }

    /**
     * The last step is 2 when noTireSize is set and 3 otherwise. At the last step the car is
     * returned as a JSON string to Flutter callers and as an object to other callers. The tire
     * path also adds type "Edit". Before the last step it moves forward one step. For example,
     * with noTireSize false and currentStep 1, it moves to 2 and loads car styles.
     */
    private void nextStepOrFinish() {
        if (noTireSize) {
            if (currentStep == 2) {
                Logger2.e(selectedCar.toString());
                Intent intent = new Intent();
                if (isFromFlutter) {
                    intent.putExtra("car", JSON.toJSONString(selectedCar));
                } else {
                    intent.putExtra("car", selectedCar);
                }
                setResult(RESULT_OK, intent);
                finishTransparent();
            } else {
                currentStep++;
                refreshView();
            }
        } else {
            if (currentStep == 3) {
                Logger2.e(selectedCar.toString());
                Intent intent = new Intent();
                if (isFromFlutter) {
                    intent.putExtra("car", JSON.toJSONString(selectedCar));
                } else {
                    intent.putExtra("car", selectedCar);
                }
                intent.putExtra("type", "Edit");
                setResult(RESULT_OK, intent);
                finishTransparent();
            } else {
                currentStep++;
                refreshView();
            }
        }
    }

    /**
     * Finishes at the entry step or at step 0. Otherwise it moves back one step and reloads it.
     * For example, starting at 1 and now at 3, back goes to 2, then to 1, then the screen closes.
     * Choices kept in selectedCar are overwritten when a new option is picked.
     */
    private void goBackOrFinish() {
        if (startStep == currentStep) {
            finishTransparent();
        } else {
            if (currentStep == 0) {
                finishTransparent();
            } else {
                currentStep--;
                refreshView();
            }
        }
    }

    private void initTitleBar() {
        // titleBarView must already be set by initView.
        titleBar = new TitleBarViews(titleBarView);
        titleBar.titleView.setText("请选择");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The title back button uses the same step logic as the hardware back key. The analytics
        // click is tracked after the handler runs.
        titleBar.backContainer.setOnClickListener(v -> {
            goBackOrFinish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (hasCarInfo) {
            titleBar.tvText.setVisibility(View.VISIBLE);
            titleBar.tvText.setText("更换车辆");
            // FastClickUtil drops quick repeat taps. The handler logs an analytics event and opens
            // the VIN scan with actionType 1 and recId. The result comes back to onActivityResult
            // under vinRequestCode.
            titleBar.tvText.setOnClickListener(v -> {
                if (!FastClickUtil.isFastDoubleClick()) {
                    SensorBuryData.trackClickElement("replace_car_click", "/welcome/arriveShopDetail", "到店详情 - 更换车辆", "clickElement");
                    Intent intent = new Intent(this, VINBeginScanActivity.class);
                    intent.putExtra("actionType", 1);
                    intent.putExtra("recId", recId);
                    startActivityForResult(intent, vinRequestCode);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Sets a white status bar through TitleBarHelper. The final true is passed on to it.
        TitleBarHelper.setTitleBarColor(this, titleBar.statusBarView, R.color.white, true);
    }

    private void initView() {
        titleBarView = findViewById(R.id.view_title_bar_ref);
        carImage = (ImageView) findViewById(R.id.iv_car_img);
        carTypeText = (TextView) findViewById(R.id.tv_cartype);
        carTypeList = (ListView) findViewById(R.id.lv_car_type);
        paiLiangText = (TextView) findViewById(R.id.tv_pailiang);
        indicator1Text = (TextView) findViewById(R.id.tv_indictor1);
        indicator2Text = (TextView) findViewById(R.id.tv_indictor2);
        indicator3Text = (TextView) findViewById(R.id.tv_indictor3);
        salesNameText = (TextView) findViewById(R.id.tv_salesname);
        nianText = (TextView) findViewById(R.id.tv_nian);
        tireText = (TextView) findViewById(R.id.tv_tire);
        // A non-empty logoUrl on the car is shown as is. Otherwise the brand is split on "-", and
        // only a split into exactly two parts gives a logo.
        if (selectedCar != null && !TextUtils.isEmpty(selectedCar.getLogoUrl())) {
            ImageLoaderUtils.INSTANCE.displayIcon(carImage, selectedCar.getLogoUrl());
        } else if (selectedCar != null && selectedCar.getBrand() != null) {
            Logger2.e("品牌：" + selectedCar.getBrand() + "，车系：" + selectedCar.getVehicle() + "，车系id：" + selectedCar.getVehicleId());
            String[] brandAndVehicle = selectedCar.getBrand().split("-");
            if (brandAndVehicle.length == 2) {
                // For a brand such as "A - B" the parts are "A " and " B". "B" is trimmed and
                // passed to CarLogoManager, and the name it returns is placed into the image
                // host's Logo path with a .png ending.
                String logoName = CarLogoManager.getInstance().getSelling(brandAndVehicle[1].trim());
                logoName = logoName.replace("unknown", "%c2%b7");
                String logoUrl = UrlConfig.getImgHost() + "/Images/Logo/" + logoName + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(carImage, logoUrl);
            }
        }
        Logger2.e("轮胎尺寸s：" + selectedCar.getTires());
        Logger2.e("轮胎尺寸s：" + selectedCar.getTireSize());
        // The header shows the car's vehicle name. It is set once and does not change between
        // steps.
        carTypeText.setText(selectedCar.getVehicle());
        // The adapter is attached once here. It reads carBrandModels and currentStep each time it
        // renders.
        carTypeList.setAdapter(adapter);
    }

    /**
     * One adapter serves every step. Its count and items come from the carBrandModels field at
     * call time, and the row text depends on currentStep.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return carBrandModels.size();
        }

        @Override
        public Object getItem(int position) {
            return carBrandModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CarBrandModel carBrandModel = carBrandModels.get(position);
            // Uses the ViewHolder pattern: a recycled convertView brings its holder back through
            // its tag, so the views are looked up only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectCarTypeActivity.this).inflate(R.layout.layout_item_select_car_type, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
                holder.tag = (TextView) convertView.findViewById(R.id.tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The visibilities are reset on every bind because a recycled row may still show the
            // tag from a tire row.
            holder.catalog.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.tag.setVisibility(View.GONE);
            switch (currentStep) {
                case 0:
                    holder.title.setText(carBrandModel.getPaiLiang());
                    break;
                case 1:
                    holder.title.setText(carBrandModel.getManufactureYear());
                    break;
                case 2:
                    holder.title.setText(carBrandModel.getSalesName());
                    break;
                case 3:
                    holder.title.setText(carBrandModel.getTire());
                    // Only TireInfo rows can carry a tag. When one is present, its text uses the
                    // tag colour or falls back to #FF0000 red, on a fully transparent background.
                    if (carBrandModel instanceof TireInfo) {
                        TireInfo tireInfo = (TireInfo) carBrandModel;
                        if (tireInfo.getTag() != null) {
                            holder.tag.setVisibility(View.VISIBLE);
                            holder.tag.setBackgroundColor(Color.parseColor("#00000000"));
                            holder.tag.setTextColor(Color.parseColor(
                                    ObjectUtil.checkNotNull(tireInfo.getTag().getTagColor()) ?
                                            tireInfo.getTag().getTagColor() : "#FF0000"));
                            holder.tag.setText(ObjectUtil.checkNotNull(tireInfo.getTag().getTag()) ?
                                    tireInfo.getTag().getTag() : "");
                        } else {
                            holder.tag.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
            // A new listener is set on every bind so that it uses this position's model. It
            // creates selectedCar if it is null, copies the field for the current step, and
            // advances. At step 2 it copies salesName, LiYangID and TID together.
            convertView.setOnClickListener(v -> {
                        if (ObjectUtil.checkNull(selectedCar)) {
                            selectedCar = new CarBrandModel();
                        }
                        switch (currentStep) {
                            case 0:
                                selectedCar.setPaiLiang(carBrandModel.getPaiLiang());
                                break;
                            case 1:
                                selectedCar.setNian(carBrandModel.getManufactureYear());
                                break;
                            case 2:
                                selectedCar.setSalesName(carBrandModel.getSalesName());
                                selectedCar.setLiYangID(carBrandModel.getLiYangID());
                                selectedCar.setTID(carBrandModel.getTID());
                                break;
                            case 3:
                                // The custom-size row opens DIYTireSizeActivity with code 3008 and
                                // returns without advancing. The tire size is applied when that
                                // screen's result arrives.
                                if (carBrandModel.getTire().equals("自选规格")) {
                                    Intent intent = new Intent(SelectCarTypeActivity.this, DIYTireSizeActivity.class);
                                    startActivityForResult(intent, 3008);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                } else {
                                    selectedCar.setTireSizeForSingle(carBrandModel.getTire());
                                }
                                break;
                            default:
                                break;
                        }
                        nextStepOrFinish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
            );
            return convertView;
        }
    };

    /**
     * Caches the three row views so recycled rows skip findViewById. catalog is always hidden.
     */
    static class ViewHolder {
        TextView title;
        TextView catalog;
        TextView tag;
    }

    /**
     * Runs only on ACTION_DOWN, so the matching key-up is not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the step logic and consumed; other keys are passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. Other results fall through to super.
        if (resultCode == RESULT_OK) {
            // Reads the tire string, defaulting to "", stores it as the single tire size, and
            // advances. This runs at step 3, so it returns the car and finishes.
            if (requestCode == 3008) {
                String tire = intent.getExtras().getString("tire", "");
                selectedCar.setTireSizeForSingle(tire);
                nextStepOrFinish();
            } else if (requestCode == vinRequestCode) {
                Logger2.i("=========更换车辆，进入编辑界面=========");
                SensorBuryData.trackClickElement("vincode_back_click", "/welcome/arriveShopDetail", "到店详情 - 更换车辆 - VIN - 返回", "clickElement");
                // The scanned car is read only when the "carBrandModels" key is present. Otherwise
                // a null car is put in the bundle.
                CarBrandModel carBrandModel = null;
                if (intent.getExtras().containsKey("carBrandModels")) {
                    carBrandModel = (CarBrandModel) intent.getExtras().get("carBrandModels");
                }
                String vin = intent.getExtras().getString("vin");
                int type = intent.getExtras().getInt("type");
                Bundle bundle = new Bundle();
                bundle.putSerializable("car", carBrandModel);
                bundle.putString("vin", vin);
                // isVINScan is true only when the scan screen returned type 1.
                bundle.putBoolean("isVINScan", type == 1);
                bundle.putString("userId", userId);
                bundle.putString("recId", recId);
                bundle.putString("pageType", "receive-detail-supplement");
                bundle.putInt("actionType", 3);
                IBusinessSelectCarService selectCarService = THServiceManager.get(IBusinessSelectCarService.class);
                // If no IBusinessSelectCarService is registered, nothing is opened and this screen
                // stays on its current step.
                if (selectCarService != null)
                    selectCarService.goCustomerAddOrEditCarActivity(SelectCarTypeActivity.this, bundle, changeRequestCode);
            } else if (requestCode == changeRequestCode) {
                Logger2.i("=========更换车辆返回车型信息=========");
                // After the edit screen, the result carries only type "Change" and no car, so
                // callers must get the new car some other way.
                Intent data = new Intent();
                data.putExtra("type", "Change");
                setResult(RESULT_OK,data);
                finishTransparent();
            }
        }
        // super is called for every result, including unhandled codes and non-OK results.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
