/*
 * Shows the car details recorded for one store-arrival record and lets the user copy the plate
 * number or VIN. onCreate reads recId, userId and carId from the intent, binds the views and title
 * bar, then asks WelcomeCarInfoHelper for the field configuration. When that arrives,
 * onRequiredCarField stores it, starts the car-data request and shows or hides each row and its
 * required marker. A successful response is kept in carBrand and drawn by updateView. A failed or
 * empty response swaps the content for an empty view, and its retry button repeats only the
 * car-data request.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredCarFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveRequiredFieldModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShowFieldModel;
import com.dortemex.android.business.welcome.util.WelcomeCarInfoHelper;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.Map;

import logging.Logger2;

/**
 * The router opens this screen by this path, and the caller is expected to pass recId, userId and
 * carId as string extras.
 */
@Route(path = "/welcome/washCarArriveShopDetailModifyCarInfo")
public class ArriveShopDetailCarInfoCheckActivity extends TuhuShopBaseActivity {

    /**
     * Value views that updateView fills from carBrand; carPlaceText holds the plate region shown
     * in front of the number.
     */
    private THTextView carPlaceText, carNumberText, vinCodeText, carTypeText, mileageText,tyreSpecText,engineNoText;
    /**
     * Row containers whose visibility comes from the show flags in requiredCarField.
     */
    private LinearLayout carPlateLayout,vinLayout,carInfoLayout,mileageLayout,tyreLayout,engineNoLayout;
    private THEmptyView emptyView;
    private LinearLayout contentLayout;
    private THTextButton copyCarNumberButton, copyVinButton;
    /**
     * recId keys both the field-configuration lookup and the car-data request.
     */
    private String recId;
    private String userId;
    private String carId;
    /**
     * Last successful car-data response; it stays null until then, and the plate copy handler and
     * updateView read it.
     */
    private CarBrandModel carBrand;
    /**
     * Required-field markers, one per row, toggled from the required flags.
     */
    private THTextView carPlateTipView,vinTipView,carTypeTipView,mileageTipView,tyreTipView,engineNoTipView;
    private ImageView certifiedImage;
    /**
     * Field configuration from WelcomeCarInfoHelper; requestCarInfo runs only once it is non-null.
     */
    private ArriveRequiredCarFieldModel requiredCarField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_arrive_shop_detail_car_info_check_activity);
        SensorBuryData.trackShowElement("car_info_show","welcome/receptionDetailCarV2","到店记录车辆信息","showElement");

        // Intent data must be read before the helper call, because the call passes recId, userId
        // and carId.
        initIntentData();
        // Views are bound before the helper call because its callback writes to them straight
        // away.
        initView();
        initTitleBar();

        // Car data is requested only from this callback, so a null configuration leaves the page
        // without loaded data.
        WelcomeCarInfoHelper.getInstance().getRequiredCarField(this, recId, userId, carId, this::onRequiredCarField);
    }

    /**
     * Copies text to the clipboard and, when toastTips is non-null, shows it as a success toast.
     * When ObjectUtil.checkNull reports copyText, a log line is written and the copy still goes
     * ahead. Any exception is printed and, if a usability dispatch service is registered, passed
     * to trackCodeError.
     */
    private void copyText(String copyText, String toastTips) {
        if (ObjectUtil.checkNull(copyText)) {
            Logger2.i(getClass().getName() + ": copy: copyText is null!");
        }
        try {
            // 复制字符串到剪切板中
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyText);
            // getSystemService can return null, in which case setting the clip is skipped.
            if (cmb != null) {
                cmb.setPrimaryClip(mClipData);
            }
            if (ObjectUtil.checkNotNull(toastTips)) {
                THToast.getInstance().showSuccessIconTHToast(this, toastTips);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The usability service is looked up at run time and reported to only when registered.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * GETs the car data for recId from the shop gateway host plus the path in
     * welcome_car_info_check_by_rec_id, parsed as a CarBrandModel. A failure toasts errorMsg and
     * shows the empty view in place of the content.
     */
    private void requestCarInfo() {
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(this,AppConfig.getShopGateWayHost()+getResources().getString(R.string.welcome_car_info_check_by_rec_id)).
                response(new THHttpPlatFormResponse<CarBrandModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String errorData) {
                        THToast.getInstance().showTHToast(ArriveShopDetailCarInfoCheckActivity.this, errorMsg);
                        emptyView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void success(CarBrandModel model) {
                        if (model == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            return;
                        }
                        // Tips from the server are shown as a failure toast, yet the data below is
                        // still shown.
                        if (ObjectUtil.checkNotNull(model.getTips())) {
                            THToast.getInstance().showFailIconTHToast(ArriveShopDetailCarInfoCheckActivity.this, model.getTips());
                        }
                        emptyView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // carBrand is assigned before updateView, which reads the field rather
                        // than taking a parameter.
                        carBrand = model;
                        updateView();
                    }
                }).build().get((Map) params);
    }

    @SensorsDataInstrumented
    private void onCopyCarNumberClick(View view) {
        // Builds the copied plate from the model's region plus the displayed number text, trimmed.
        // For example, region "A" and number text "12345" copy as "A12345". Nothing is copied when
        // the number text is blank.
        if (ObjectUtil.checkNotNull(carNumberText.getText().toString().trim())) {
            StringBuilder buffer = new StringBuilder();
            if (ObjectUtil.checkNotNull(carBrand.getPlateNoRegion())) {
                buffer.append(carBrand.getPlateNoRegion());
            }
            buffer.append(carNumberText.getText().toString().trim());
            copyText(buffer.toString().trim(), "车牌号码已复制");
        }

        // The click is reported to analytics whether or not anything was copied.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCopyVinClick(View view) {
        // Copies the VIN as shown on screen, trimmed, and only when it is not blank.
        if (ObjectUtil.checkNotNull(vinCodeText.getText().toString().trim())) {
            copyText(vinCodeText.getText().toString().trim(), "车架号已复制");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onEmptyRetryClick(View view) {
        // Retry repeats only the car-data request; the field configuration is not fetched again.
        requestCarInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Receives the helper's field configuration. A null value stops here, so neither the request
     * nor the visibility update happens.
     */
    private void onRequiredCarField(ArriveRequiredCarFieldModel requiredCarField) {
        if (!ObjectUtil.checkNotNull(requiredCarField)) {
            return;
        }
        this.requiredCarField = requiredCarField;
        requestCarInfo();
        // Visibility is applied right after the request starts, before its response arrives.
        applyFieldVisibility();
    }

    /**
     * Sets each row's visibility from its show flag, each marker from its required flag, and the
     * certified badge from isVerifiedCar. If showField or requiredField is missing, those views
     * keep their layout defaults.
     */
    private void applyFieldVisibility() {
        if (!ObjectUtil.checkNotNull(this.requiredCarField)) {
            return;
        }
        ArriveShowFieldModel showField = this.requiredCarField.getShowField();
        if (ObjectUtil.checkNotNull(showField)) {
            carPlateLayout.setVisibility(showField.isShowCarPlate() ? View.VISIBLE : View.GONE);
            vinLayout.setVisibility(showField.isShowVinCode() ? View.VISIBLE : View.GONE);
            carInfoLayout.setVisibility(showField.isShowCarInfo() ? View.VISIBLE : View.GONE);
            mileageLayout.setVisibility(showField.isShowMileage() ? View.VISIBLE : View.GONE);
            // The tyre row follows the tire-size-for-single flag.
            tyreLayout.setVisibility(showField.isShowTireSizeForSingle() ? View.VISIBLE : View.GONE);
            engineNoLayout.setVisibility(showField.isShowEngineNo() ? View.VISIBLE : View.GONE);
        }
        ArriveRequiredFieldModel requiredField = this.requiredCarField.getRequiredField();
        if (ObjectUtil.checkNotNull(requiredField)) {
            carPlateTipView.setVisibility(requiredField.isCarPlateRequired() ? View.VISIBLE : View.GONE);
            vinTipView.setVisibility(requiredField.isVinCodeRequired() ? View.VISIBLE : View.GONE);
            carTypeTipView.setVisibility(requiredField.isVehicleRequired() ? View.VISIBLE : View.GONE);
            mileageTipView.setVisibility(requiredField.isMileageRequired() ? View.VISIBLE : View.GONE);
            tyreTipView.setVisibility(requiredField.isTireSizeForSingleRequired() ? View.VISIBLE : View.GONE);
            engineNoTipView.setVisibility(requiredField.isEngineNoRequired() ? View.VISIBLE : View.GONE);
        }
        certifiedImage.setVisibility(this.requiredCarField.isVerifiedCar() ? View.VISIBLE : View.GONE);
    }

    /**
     * All three ids stay null when there is no intent or no matching extra.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            recId = getIntent().getStringExtra("recId");
            userId = getIntent().getStringExtra("userId");
            carId = getIntent().getStringExtra("carId");
        }
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_bwasdcica_title_bar);
        TitleBarViews titleBars = new TitleBarViews(titleBar);
        titleBars.titleView.setText("车辆信息");
        titleBars.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleBars.titleView.setTextColor(getResources().getColor(R.color.gray700));
        titleBars.lineView.setVisibility(View.GONE);
        titleBars.backContainer.setVisibility(View.VISIBLE);
        // Back closes the screen through finishTransparent and then reports the click.
        titleBars.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Sets a white title bar and status bar, with the status bar text colour chosen by
        // setStatusBarTextColor.
        TitleBarHelper.setTitleBarColor(this, titleBars.statusBarView, R.color.white100, true);
        TitleBarHelper.setStatusBarTextColor(this, false);
    }

    private void initView() {
        carPlaceText = findViewById(R.id.tv_bwasdcica_carPlace);
        carPlateLayout = findViewById(R.id.ll_bwasdcica_carplate);
        vinLayout = findViewById(R.id.ll_bwasdcica_vin);
        carInfoLayout = findViewById(R.id.ll_bwasdcica_car_info);
        mileageLayout = findViewById(R.id.ll_bwasdcica_mileage);
        tyreLayout = findViewById(R.id.ll_bwasdcica_tyre);
        engineNoLayout = findViewById(R.id.ll_bwasdcica_engineNo);

        carPlateTipView = findViewById(R.id.tv_bwasdcica_carPlate_tip);
        vinTipView = findViewById(R.id.tv_bwasdcica_vin_tip);
        carTypeTipView = findViewById(R.id.tv_bwasdcica_car_type_tip);
        mileageTipView = findViewById(R.id.tv_bwasdcica_mileage_tip);
        tyreTipView = findViewById(R.id.tv_bwasdcica_tyre_tip);
        engineNoTipView = findViewById(R.id.tv_bwasdcica_engineNo_tip);

        carNumberText = findViewById(R.id.tv_bwasdcica_car_number);
        copyCarNumberButton = findViewById(R.id.btn_bwasdcica_copy_car_number);
        certifiedImage = findViewById(R.id.iv_bwasdcica_car_certified);
        copyCarNumberButton.setOnClickListener(this::onCopyCarNumberClick);
        vinCodeText = findViewById(R.id.tv_bwasdcica_vin_code);
        copyVinButton = findViewById(R.id.btn_bwasdcica_copy_scan_vin);
        copyVinButton.setOnClickListener(this::onCopyVinClick);
        carTypeText = findViewById(R.id.tv_bwasdcica_car_type);
        mileageText = findViewById(R.id.tv_bwasdcica_mileage);
        tyreSpecText = findViewById(R.id.tv_bwicasecif_tyre_specification);
        engineNoText = findViewById(R.id.tv_bwicasecif_engineNo);
        contentLayout = findViewById(R.id.ll_bwasdcica_content);
        emptyView = findViewById(R.id.ev_bwasdcica_empty_view);
        // The empty view's button is wired to the retry handler.
        emptyView.setButtonListener(this::onEmptyRetryClick);
    }

    /**
     * Writes carBrand into the value views and does nothing while carBrand is null. The content
     * layout is forced visible here as well.
     */
    private void updateView() {
        if(!ObjectUtil.checkNotNull(carBrand)) {
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);

        if (ObjectUtil.checkNotNull(carBrand.getPlateNoRegion())) {
            carPlaceText.setVisibility(View.VISIBLE);
            // The region gets a trailing space so it reads apart from the number shown beside it.
            carPlaceText.setText(String.format("%s ", carBrand.getPlateNoRegion()));
        } else {
            carPlaceText.setVisibility(View.GONE);
        }
        carNumberText.setText(carBrand.getCarNumber());
        vinCodeText.setText(carBrand.getVinCode());
        // Joins brand, vehicle, paiLiang, nian and salesName, each non-empty part followed by a
        // space, with no trim. For example, brand "B" and vehicle "V" with the rest empty give "B
        // V ".
        StringBuilder buffer = new StringBuilder();
        if (ObjectUtil.checkNotNull(carBrand.getBrand())) {
            buffer.append(carBrand.getBrand());
            buffer.append(" ");
        }
        if (ObjectUtil.checkNotNull(carBrand.getVehicle())) {
            buffer.append(carBrand.getVehicle());
            buffer.append(" ");
        }
        if (ObjectUtil.checkNotNull(carBrand.getPaiLiang())) {
            buffer.append(carBrand.getPaiLiang());
            buffer.append(" ");
        }
        if (ObjectUtil.checkNotNull(carBrand.getNian())) {
            buffer.append(carBrand.getNian());
            buffer.append(" ");
        }
        if (ObjectUtil.checkNotNull(carBrand.getSalesName())) {
            buffer.append(carBrand.getSalesName());
            buffer.append(" ");
        }
        carTypeText.setText(buffer.toString());
        // Mileage, tyre size and engine number are set as received, without formatting.
        mileageText.setText(carBrand.getTotalMileage());
        tyreSpecText.setText(carBrand.getTireSizeForSingle());
        engineNoText.setText(carBrand.getEngineNo());
    }
}
