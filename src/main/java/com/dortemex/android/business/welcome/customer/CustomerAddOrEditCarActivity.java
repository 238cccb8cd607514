/*
 * Shows one customer car record and lets staff fill in or change its brand, model details, plate,
 * VIN, mileage and engine number, then either returns it to the caller or sends it to the shop
 * gateway. The actionType extra picks the mode (1 add, 2 edit, 3 change, 4 save, default add). The
 * mode decides which buttons show and are wired, which checks confirmAddCar runs and which request
 * ends the flow. Each picker is another screen started for a result, and onActivityResult merges
 * what comes back into carModel, sets the matching change flag and calls initView to redraw. In
 * the non-add modes the stored car and the required-field rules are fetched asynchronously, and
 * originalCar keeps the loaded snapshot for change events and back navigation.
 */
package com.dortemex.android.business.welcome.customer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Size;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.dialog.RepeatCarDialog;
import com.dortemex.android.business.welcome.dialog.model.CheckDuplicateCarModel;
import com.dortemex.android.business.welcome.welcoming.model.CarInfo;
import com.dortemex.android.business.welcome.welcoming.model.RequirdCarPropertyModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.dortemex.android.platform.input.HKCarPlateInputActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortemex.android.business.welcome.dialog.DispatchAddCarListener;
import logging.Logger2;

/**
 * 车型信息页
 */
@Route(path = "/welcome/editCarInfo")
public class CustomerAddOrEditCarActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Page-type values compared with the pageType extra. trackCarInfoChanges emits events only for
     * the detail, create and accept values, and mergeCarInfo always sends the create value as the
     * page type of its request.
     */
    public static final String ACCEPT_TYPE = "dispatch-supplement";
    public static final String CREATE_TYPE = "new-receive-supplement";
    public static final String DETAIL_TYPE = "receive-detail-supplement";
    /**
     * Extra key for the page type. initIntentData stores an empty string when the key is missing
     * or maps to null.
     */
    public static final String PAGE_TYPE = "pageType";
    public static final String SUPPLEMENT_TYPE = "user-detail-supplement";
    /**
     * Request code for the plate input screen. The other screens use fixed codes: 3008 for the car
     * type steps, 9090 for the VIN scan and 10013 for the brand. onActivityResult branches on
     * these four values.
     */
    private final int plateRequestCode = 10505;
    // 控件
    private TextView carPlateView; // 车牌
    /**
     * Region label shown in front of the plate. Both initView and the plate result set it, and in
     * initView the model's plate region decides the final text and visibility.
     */
    private TextView carPlaceView; // 车牌地区
    private TextView carBrandView; // 品牌
    private ImageView brandArrowView; // 箭头
    private TextView outputView; // 排量
    private TextView yearView; // 年款
    private TextView vehicleView; // 款型
    private TextView tireSizeView; // 轮胎规格
    private EditText mileageEdit; // 里程
    private TextView vinView; // vin码
    private ImageView vinPhotoView; // vin码拍照
    private EditText engineNoEdit; // 发动机编码
    private AppCompatButton addButton; //保存新建按钮
    private AppCompatButton saveButton;//保存编辑按钮
    private AppCompatButton deleteButton;//删除
    private String pageType;
    private String sourcePage = "washCarArriveDetail";
    private RequirdCarPropertyModel requiredProperty;
    /**
     * plateRegion starts as "86", which matches neither "852" nor "853", so no region label or
     * region value comes from it until the plate screen returns another code. Add mode will not
     * submit while tid is empty, and tid is sent in every save request.
     */
    private String carNumber = "", plateRegion = "86", userId = "", tid = "", liYangId = "";
    /**
     * recId and channel come from the launching intent. carId may be filled later from the model
     * when loadCarInfo runs without a carId extra.
     */
    private String recId, channel, carId;
    /**
     * carModel is the working copy that every picker result and save updates. originalCar is a
     * separate snapshot built only when loadCarInfo succeeds, so it stays null in add mode and
     * until that response arrives.
     */
    private CarBrandModel carModel, originalCar;
    /**
     * VIN passed in by the caller. initView shows it when the model has neither a frame number nor
     * a VIN code, and the brand result falls back to it when it returns an empty VIN.
     */
    private String vinCode;
    /**
     * isVinScan changes which picker onCreate opens first and, in edit mode, sends confirmation
     * through the duplicate check. isNeedVinImg is only forwarded to the VIN scan screen.
     */
    private boolean isVinScan, isNeedVinImg;
    /**
     * Field keys read from the needCompleteWord extra and searched by isFieldRequired.
     */
    private String[] needCompleteWords;

    /**
     * Holds the intent used to open plate input and also the result intents built on success. Each
     * use replaces the previous value.
     */
    private Intent resultIntent;

    // 是否指定了必填字段
    private boolean needCompleteWordFlag = false;

    /**
     * Read from the actionType extra, with actionAdd when the key is missing.
     */
    private int actionType;
    /**
     * Mode codes. These integers must match what callers put in the actionType extra.
     */
    private final int actionAdd = 1, actionEdit = 2, actionChange = 3, actionSave = 4;

    /**
     * Used both as the title bar text and as the source value passed to the brand picker.
     */
    private String carInfoTitle = "车型信息";

    /**
     * 车牌是否修改
     */
    private boolean plateChanged;
    /**
     * Change flags that feed updateSaveButtonState. brandChanged, carModelChanged and
     * frameNoChanged are only ever set to true. The plate, mileage and engine flags are recomputed
     * against the model on each input.
     */
    private boolean brandChanged;
    private boolean carModelChanged;
    private boolean mileageChanged;
    private boolean frameNoChanged;
    private boolean engineNoChanged;
    /**
     * vin码是否缺失
     */
    private boolean missVinCode = false;

    /**
     * Keys passed to isFieldRequired. When no needCompleteWord list was given, the engine number
     * key is the only one treated as optional.
     */
    private final String engineNoKey = "engineNo";
    private final String tireSizeKey ="tireSizeForSingle";

    /**
     * Positive-button handler of the delete confirmation. It starts the delete request and then
     * reports the click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onDeleteConfirmed(View view) {
        deleteCar();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends one analytics event for each compared field whose saved value differs from the
     * snapshot, each named with a prefix chosen by page type. saveCarInfo calls it after an edit
     * save succeeds. It reads originalCar, so loadCarInfo must have succeeded first. Other page
     * types produce no events.
     */
    private void trackCarInfoChanges() {
        if (pageType.equals(DETAIL_TYPE) || pageType.equals(CREATE_TYPE) || pageType.equals(ACCEPT_TYPE)) {
            String prefix;
            // The default branch keeps prefix definitely assigned; the enclosing check already
            // limits pageType to the three cases.
            switch (pageType) {
                case DETAIL_TYPE:
                    prefix = "\u5230\u5e97\u8bb0\u5f55\u8be6\u60c5\u9875-\u7f16\u8f91\u8f66\u8f86\u4fe1\u606f-";
                    break;
                case ACCEPT_TYPE:
                    prefix = "\u5230\u5e97\u8bb0\u5f55\u5217\u8868-\u7f16\u8f91\u8f66\u8f86\u4fe1\u606f-";
                    break;
                case CREATE_TYPE:
                    prefix = "\u84dd\u864e\u8fce\u5ba2\u9875\u9762-\u7f16\u8f91\u8f66\u8f86\u4fe1\u606f-";
                    break;
                default:
                    prefix = "";
                    break;
            }
            // TextUtils.equals treats two nulls as equal but a null and an empty string as
            // different. A field that copyCarInfo set to "" on one side and that is null on the
            // other therefore counts as changed.
            if (!TextUtils.equals(carModel.getBrand(), originalCar.getBrand())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u54c1\u724c\u8f66\u7cfb-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
            if (!TextUtils.equals(carModel.getPaiLiang(), originalCar.getPaiLiang())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u6392\u91cf-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
            if (!TextUtils.equals(carModel.getNian(), originalCar.getNian())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u5e74\u4efd-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
            if (!TextUtils.equals(carModel.getSalesName(), originalCar.getSalesName())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u6b3e\u578b-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
            if (!TextUtils.equals(carModel.getTireSizeForSingle(), originalCar.getTireSizeForSingle())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u8f6e\u80ce\u89c4\u683c-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
            if (!TextUtils.equals(carModel.getTotalMileage(), originalCar.getTotalMileage())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u91cc\u7a0b\u6570-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
            if (!TextUtils.equals(carModel.getEngineNo(), originalCar.getEngineNo())) {
                SensorBuryData.trackClickElement("car_info_change", getTrackUrl(),
                        prefix + "\u53d1\u52a8\u673a\u53f7-\u4fdd\u5b58\u6210\u529f", "clickElement");
            }
        }
    }

    /**
     * Opens the shared car type picker with the current model and a step index. onClick passes 0
     * from the output view, 1 from the year view, 2 from the vehicle view and 3 from the tire size
     * view. The result comes back under 3008 and replaces carModel. Nothing happens when the
     * service is not registered.
     */
    private void goSelectCarType(@Size(max = 3L, min = 0L) int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("car", carModel);
        bundle.putInt("type", type);
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            service.goSelectCarTypeActivity(this, bundle, 3008);
        }
    }

    /**
     * Chooses one of two plate input screens by the login dispatch's isHKG flag. The plate and
     * region code come back under plateRequestCode, and openTransparent is applied right after the
     * start call.
     */
    private void goCarPlateInput() {
        if (THServiceManager.get(ILoginDispatch.class).isHKG()) {
            resultIntent = new Intent(this, HKCarPlateInputActivity.class);
        } else {
            resultIntent = new Intent(this, CarPlateInputActivity.class);
        }
        startActivityForResult(resultIntent, plateRequestCode);
        openTransparent();
    }

    /**
     * Opens the brand picker. Its result arrives under 10013 and, outside edit and save modes,
     * leads straight into the car type picker.
     */
    private void goSelectCarBrand() {
        Bundle bundle = new Bundle();
        bundle.putString("source", carInfoTitle);
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            service.goSelectCarView(this, bundle, 10013);
        }
    }

    /**
     * 里程小于上次记录时先提示确认，再保存
     */
    private void checkMileageAndSave() {
        // An empty entry is compared as "0". Example: last mileage "12000" and entry "9500" give
        // compareTo 1, so the tips dialog asks first; entry "15000", or no last mileage, saves at
        // once. A value that is not a number makes the BigDecimal constructor throw. When carModel
        // is null nothing is saved.
        if (carModel != null) {
            String mileage = TextUtils.isEmpty(mileageEdit.getText().toString().trim()) ? "0"
                    : mileageEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(carModel.getLastMileage())
                    && new BigDecimal(carModel.getLastMileage()).compareTo(new BigDecimal(mileage)) > 0) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                builder.setMessage(carModel.getTips());
                builder.addAction("\u53d6\u6d88", (dialog, index) -> dialog.dismiss());
                // Only this action goes on to saveCarInfo; the other action just closes the
                // dialog.
                builder.addAction("\u786e\u5b9a", (dialog, index) -> {
                    dialog.dismiss();
                    saveCarInfo();
                });
                QMUIDialog mileageDialog = builder.create();
                // Neither the back key nor a tap outside can dismiss the dialog, so the user must
                // pick one of the two actions.
                mileageDialog.setCancelable(false);
                mileageDialog.show();
            } else {
                saveCarInfo();
            }
        }
    }

    /**
     * Called when the duplicate dialog's merge option is chosen. The form data is written onto the
     * existing car's id and user id, with the create page type, instead of adding a new car. A
     * null choice sends nothing.
     */
    private void mergeCarInfo(CheckDuplicateCarModel.DuplicateCarInfo carInfo) {
        if (carInfo != null) {
            supplementUserCar(carInfo.getCarId(), carInfo.getUserId(), CREATE_TYPE);
        }
    }

    /**
     * Reads the launch extras into fields and, outside add mode, starts loading the stored car.
     * Nothing runs when the intent has no extras.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            // A failed cast of the car extra is logged and, when a usability tracker is
            // registered, reported to it. The remaining extras are still read, and carModel falls
            // back to a new empty model below.
            try {
                carModel = (CarBrandModel) getIntent().getExtras().get("car");
                vinCode = getIntent().getExtras().getString("vin");
                isVinScan = getIntent().getExtras().getBoolean("isVINScan");
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            // Each read supplies a default, so a missing key gives an empty string, false or
            // actionAdd. channel is the exception and stays null when absent.
            Bundle extras = getIntent().getExtras();
            userId = extras.getString("userId", "");
            recId = extras.getString("recId", "");
            actionType = extras.getInt("actionType", actionAdd);
            carId = extras.getString("carId", "");
            pageType = extras.getString(PAGE_TYPE, "");
            missVinCode = extras.getBoolean("missVinCode", false);
            channel = getIntent().getStringExtra("channel");
            isNeedVinImg = extras.getBoolean("isNeedVINImg", false);
            // Runs before initView and the listeners. The scan result is handled later in
            // onActivityResult under 9090.
            if (missVinCode) {
                goVinScan();
            }
            if (extras.containsKey("needCompleteWord")) {
                needCompleteWordFlag = true;
                needCompleteWords = extras.getStringArray("needCompleteWord");
            }
            // An empty model keeps carModel non-null for initView. A passed-in model seeds tid,
            // liYangId and carNumber, with carNumber taking priority over carNo when it is
            // non-empty.
            if (carModel == null) {
                carModel = new CarBrandModel();
            } else {
                tid = carModel.getTID();
                liYangId = carModel.getLiYangID();
                if (!TextUtils.isEmpty(carModel.getCarNumber())) {
                    carNumber = carModel.getCarNumber();
                } else {
                    carNumber = carModel.getCarNo();
                }
            }
            // Fills the product id from the vehicle id. The brand result later copies the product
            // id back into the vehicle id before it opens the type picker.
            if (TextUtils.isEmpty(carModel.getProductID()) && !TextUtils.isEmpty(carModel.getVehicleId())) {
                carModel.setProductID(carModel.getVehicleId());
            }
            // The stored record arrives asynchronously. Its success handler copies it into
            // carModel and calls initView again.
            if (actionType != actionAdd) {
                loadCarInfo();
            }
        }
    }

    /**
     * Wires clicks for the pickers and VIN views, watches the two text fields and attaches button
     * listeners by mode. It must run after initView has bound the views.
     */
    private void initListener() {
        carPlateView.setOnClickListener(this);
        carBrandView.setOnClickListener(this);
        outputView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        vehicleView.setOnClickListener(this);
        tireSizeView.setOnClickListener(this);
        vinView.setOnClickListener(this);
        vinPhotoView.setOnClickListener(this);
        // Recomputes mileageChanged on each edit against the model's stored mileage. Example: with
        // "12000" stored, typing "12000" gives false and "12001" gives true. With no stored value,
        // any non-empty text counts as a change. The button state is refreshed only while carModel
        // is non-null.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (carModel != null) {
                    if (carModel.getTotalMileage() == null) {
                        mileageChanged = !TextUtils.isEmpty(editable.toString());
                    } else {
                        mileageChanged = !editable.toString().equals(carModel.getTotalMileage());
                    }
                    updateSaveButtonState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        // Uses the same comparison for the engine number, but here updateSaveButtonState runs even
        // when carModel is null.
        engineNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (carModel != null) {
                    if (carModel.getEngineNo() == null) {
                        engineNoChanged = !TextUtils.isEmpty(editable.toString());
                    } else {
                        engineNoChanged = !editable.toString().equals(carModel.getEngineNo());
                    }
                }
                updateSaveButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        // Buttons are wired by mode. Edit from a VIN scan uses the save button, plain edit uses
        // save and delete, save mode uses save only, and add or change use the add button.
        if (actionType == actionEdit) {
            if (isVinScan) {
                saveButton.setOnClickListener(this);
            } else {
                saveButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            }
        } else if (actionType != actionAdd && actionType != actionChange) {
            if (actionType == actionSave) {
                saveButton.setOnClickListener(this);
            }
        } else {
            addButton.setOnClickListener(this);
        }
    }

    /**
     * Binds the shared title bar layout. Its back view goes through onTitleBackClick, so the same
     * result rule applies as for the back key.
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);
        titleBarViews.titleView.setText(carInfoTitle);
        titleBarViews.backView.setVisibility(View.VISIBLE);
        titleBarViews.backView.setOnClickListener(v -> onTitleBackClick(v));
        setTitleBarColor(titleBarViews.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Binds every view and refreshes its text from carModel. onCreate, the loadCarInfo response
     * and the picker results all call it, so it runs many times per screen. Delete button
     * visibility is left to loadRequiredCarProperty.
     */
    private void initView() {
        carPlateView = (TextView) findViewById(R.id.tv_carPlate);
        carPlaceView = (TextView) findViewById(R.id.tv_carPlace);
        carBrandView = (TextView) findViewById(R.id.tv_car_brand);
        brandArrowView = (ImageView) findViewById(R.id.iv_brand_arrow);
        outputView = (TextView) findViewById(R.id.tv_output);
        yearView = (TextView) findViewById(R.id.tv_nian);
        vehicleView = (TextView) findViewById(R.id.tv_vehicle);
        tireSizeView = (TextView) findViewById(R.id.tv_tire_size);
        mileageEdit = (EditText) findViewById(R.id.et_mileage);
        vinView = (TextView) findViewById(R.id.tv_vin);
        vinPhotoView = (ImageView) findViewById(R.id.iv_vin_takephoto);
        // When the login dispatch reports isHKG, the VIN photo icon is hidden and the VIN
        // visibility rule further down is skipped.
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null && dispatch.isHKG()) {
            vinPhotoView.setVisibility(View.GONE);
        }
        engineNoEdit = (EditText) findViewById(R.id.et_engineNo);
        addButton = (AppCompatButton) findViewById(R.id.bt_add);
        saveButton = (AppCompatButton) findViewById(R.id.bt_save);
        deleteButton = (AppCompatButton) findViewById(R.id.bt_del);
        carPlateView.setText(carNumber);
        // Add and change show the add button; edit and save show the save button. Change mode also
        // relabels the add button.
        if (actionType == actionAdd) {
            addButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else if (actionType == actionEdit) {
            addButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else if (actionType == actionChange) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setText("\u786e\u5b9a\u66f4\u6362");
            saveButton.setVisibility(View.GONE);
        } else if (actionType == actionSave) {
            addButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }
        // The brand row shows the model's vehicle text, not its brand field.
        carBrandView.setText(carModel.getVehicle());
        outputView.setText(carModel.getPaiLiang());
        yearView.setText(carModel.getNian());
        vehicleView.setText(carModel.getSalesName());
        tireSizeView.setText(carModel.getTireSizeForSingle());
        // Sets the label from the plate screen's region code. The next block overrides it: it uses
        // the model's plate region when there is one and hides the label when there is none.
        if ("852".equals(plateRegion)) {
            carPlaceView.setVisibility(View.VISIBLE);
            carPlaceView.setText("\u6e2f ");
        } else if ("853".equals(plateRegion)) {
            carPlaceView.setVisibility(View.VISIBLE);
            carPlaceView.setText("\u6fb3 ");
        } else {
            carPlaceView.setVisibility(View.GONE);
            carPlaceView.setText("");
        }
        // After a plate result, the model's region already equals the label set there, so both
        // blocks agree. An empty model region hides the label even if plateRegion is "852" or
        // "853".
        if (TextUtils.isEmpty(carModel.getPlateNoRegion())) {
            carPlaceView.setVisibility(View.GONE);
        } else {
            carPlaceView.setVisibility(View.VISIBLE);
            carPlaceView.setText(carModel.getPlateNoRegion() + " ");
        }
        // The engine number and mileage are written only into empty fields, so a redraw after a
        // picker keeps what the user typed.
        if (TextUtils.isEmpty(engineNoEdit.getText().toString())) {
            engineNoEdit.setText(carModel.getEngineNo());
        }
        // Picks the VIN text in this order: the frame number in upper case, else the model's VIN
        // code, else the vinCode extra. Example: with frame number "" and VIN code "", vinCode is
        // shown.
        vinView.setText(TextUtils.isEmpty(carModel.getCarFrameNo())
                ? (TextUtils.isEmpty(carModel.getVinCode()) ? vinCode : carModel.getVinCode())
                : carModel.getCarFrameNo().toUpperCase());
        if (dispatch == null || !dispatch.isHKG()) {
            if (TextUtils.isEmpty(vinView.getText().toString())) {
                // INVISIBLE rather than GONE keeps the row's space while it is empty.
                vinView.setVisibility(View.INVISIBLE);
            } else {
                vinView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(mileageEdit.getText().toString())) {
            // A stored mileage of "0" is shown as an empty field, and saving an empty field sends
            // "0" again.
            if ("0".equals(carModel.getTotalMileage())) {
                mileageEdit.setText("");
            } else {
                mileageEdit.setText(carModel.getTotalMileage());
            }
        }
    }

    @SensorsDataInstrumented
    private void onTitleBackClick(View view) {
        // When channel equals sourcePage, originalCar is returned as the result; it is null if
        // loadCarInfo has not succeeded. The screen closes either way.
        if (sourcePage.equals(channel)) {
            Logger2.e("\u8fd4\u56de\u9875\u9762-\u5e26\u56de\u6839\u636ecarId\u8bf7\u6c42\u7684\u6570\u636e");
            Intent intent = new Intent();
            intent.putExtra("car", originalCar);
            setResult(RESULT_OK, intent);
        }
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Creates a new car for the user through the add endpoint. The body mixes model fields with
     * the on-screen VIN, engine number, mileage and carNumber. It is reached from
     * checkDuplicateCar when no duplicate is found or when the user chooses to add anyway. On
     * failure the server message is shown and the screen stays open.
     */
    private void addNewCar() {
        if (carModel != null) {
            Logger2.i(carModel.toString());
            JSONObject object = new JSONObject();
            object.put("brand", carModel.getBrand());
            object.put("carFrameNumber", vinView.getText().toString().trim());
            object.put("carNumber", carNumber);
            object.put("engineNo", engineNoEdit.getText().toString().trim());
            object.put("nian", carModel.getNian());
            object.put("paiLiang", carModel.getPaiLiang());
            object.put("salesName", carModel.getSalesName());
            object.put("sendMiniMessage", Boolean.TRUE);
            // A region value goes into the body only for the codes "852" and "853"; any other code
            // leaves the key out.
            if ("852".equals(plateRegion)) {
                object.put("plateNoRegion", "\u6e2f");
            } else if ("853".equals(plateRegion)) {
                object.put("plateNoRegion", "\u6fb3");
            }
            object.put("tid", tid);
            object.put("tireSizeForSingle", carModel.getTireSizeForSingle());
            // An empty mileage field is sent as "0".
            object.put("totalMileage",
                    TextUtils.isEmpty(mileageEdit.getText().toString().trim()) ? "0"
                            : mileageEdit.getText().toString().trim());
            object.put("userId", userId);
            object.put("vehicle", carModel.getVehicle());
            object.put("vehicleId", carModel.getVehicleId());
            THHttpPlatFormRequest.builder(this,
                    AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_add_car))
                    .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int code, String message, String data) {
                    CustomerAddOrEditCarActivity.this.showToast(message);
                }

                @Override
                public void success(String newCarId) {
                    Logger2.e("\u65b0\u589e\u8f66\u578b\u6210\u529f");
                    carModel.setCarNo(carNumber);
                    carModel.setCarNumber(carNumber);
                    carModel.setCarId(newCarId);
                    carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                    carModel.setCarFrameNo(vinView.getText().toString().trim());
                    carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                    resultIntent = new Intent();
                    resultIntent.putExtra("car", carModel);
                    resultIntent.putExtra("userId", userId);
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK, resultIntent);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                }
            }).build().postBody(object);
        }
    }

    /**
     * Asks the gateway whether this user already has a car with this vehicle id and brand. The
     * fastjson JSONObject is a Map, so it can be passed as query parameters. A null response body
     * does nothing.
     */
    private void checkDuplicateCar() {
        if (carModel != null) {
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("vehicleId", carModel.getVehicleId());
            object.put("brand", carModel.getBrand());
            THHttpPlatFormRequest.builder(this,
                    AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_shop_check_duplicate_car))
                    .loading(true).response(new THHttpPlatFormResponse<CheckDuplicateCarModel>() {
                @Override
                public void failed(int code, String message, String data) {
                    CustomerAddOrEditCarActivity.this.showToast(message);
                }

                @Override
                public void success(CheckDuplicateCarModel model) {
                    if (model != null) {
                        List<CheckDuplicateCarModel.DuplicateCarInfo> userCarInfoList = model.getUserCarInfoList();
                        // A reported duplicate with at least one match opens the duplicate dialog;
                        // otherwise the car is added directly.
                        if (model.isDuplicate() && userCarInfoList.size() != 0) {
                            String plate;
                            // The plate on screen is copied into the model so the dialog can show
                            // it. An empty plate leaves the model's plate unchanged.
                            if (carPlateView != null && carPlateView.getText() != null) {
                                plate = carPlateView.getText().toString().trim();
                            } else {
                                plate = "";
                            }
                            if (!TextUtils.isEmpty(plate)) {
                                carModel.setCarPlate(plate);
                            }
                            RepeatCarDialog repeatCarDialog = RepeatCarDialog.newInstance();
                            repeatCarDialog.setData(carModel, userCarInfoList, model.getMessage());
                            repeatCarDialog.show();
                            // Both choices dismiss the dialog first. Add creates a new car anyway,
                            // and merge writes the form onto the chosen existing car.
                            repeatCarDialog.setDispatchAddCarListener(new DispatchAddCarListener() {
                                @Override
                                public void addNewCarCallBack() {
                                    repeatCarDialog.dismiss();
                                    CustomerAddOrEditCarActivity.this.addNewCar();
                                }

                                @Override
                                public void mergeCarInfoCallBack(CheckDuplicateCarModel.DuplicateCarInfo carInfo) {
                                    repeatCarDialog.dismiss();
                                    CustomerAddOrEditCarActivity.this.mergeCarInfo(carInfo);
                                }
                            });
                        } else {
                            CustomerAddOrEditCarActivity.this.addNewCar();
                        }
                    }
                }
            }).build().get((Map) object);
        }
    }

    private void updateSaveButtonState() {
        // Edit always enables save. Add and change enable the add button only after some field has
        // changed, and save mode does the same for the save button. Example: in add mode before
        // anything is picked, every flag is false and add stays disabled; a brand result sets
        // brandChanged and enables it. Until the first call, the buttons keep their initial
        // enabled state.
        boolean changed = plateChanged || brandChanged || carModelChanged || mileageChanged || frameNoChanged
                || engineNoChanged;
        if (actionType == actionEdit) {
            saveButton.setEnabled(true);
        } else if (actionType == actionAdd || actionType == actionChange) {
            addButton.setEnabled(changed);
        } else if (actionType == actionSave) {
            saveButton.setEnabled(changed);
        }
    }

    private void copyCarInfo(CarInfo info, CarBrandModel model) {
        // Turns each null or empty string into "", so later displays and comparisons see empty
        // text. The last mileage and tips are copied as they are and may stay null;
        // checkMileageAndSave tests the last mileage for that. loadCarInfo calls this twice to
        // build carModel and a separate originalCar with the same values.
        model.setBrand(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand());
        model.setBrandUrl(TextUtils.isEmpty(info.getBrandUrl()) ? "" : info.getBrandUrl());
        model.setCarFrameNo(TextUtils.isEmpty(info.getCarFrameNumber()) ? "" : info.getCarFrameNumber());
        model.setCarId(TextUtils.isEmpty(info.getCarId()) ? "" : info.getCarId());
        model.setCarNumber(TextUtils.isEmpty(info.getCarNumber()) ? "" : info.getCarNumber());
        model.setEngineNo(TextUtils.isEmpty(info.getEngineNo()) ? "" : info.getEngineNo());
        model.setNian(TextUtils.isEmpty(info.getNian()) ? "" : info.getNian());
        model.setPaiLiang(TextUtils.isEmpty(info.getPaiLiang()) ? "" : info.getPaiLiang());
        model.setSalesName(TextUtils.isEmpty(info.getSalesName()) ? "" : info.getSalesName());
        model.setTID(TextUtils.isEmpty(info.getTid()) ? "" : info.getTid());
        model.setTireSize(TextUtils.isEmpty(info.getTireSize()) ? "" : info.getTireSize());
        model.setTireSizeForSingle(TextUtils.isEmpty(info.getTireSizeForSingle()) ? "" : info.getTireSizeForSingle());
        model.setTotalMileage(TextUtils.isEmpty(info.getTotalMileage()) ? "" : info.getTotalMileage());
        model.setVehicle(TextUtils.isEmpty(info.getVehicle()) ? "" : info.getVehicle());
        model.setVehicleId(TextUtils.isEmpty(info.getVehicleId()) ? "" : info.getVehicleId());
        model.setPlateNoRegion(!TextUtils.isEmpty(info.getPlateNoRegion()) ? info.getPlateNoRegion() : "");
        model.setLastMileage(info.getLastMileage());
        model.setTips(info.getTips());
    }

    /**
     * 触发删除车辆
     */
    private void deleteCar() {
        // Sends userId and carId to the delete endpoint. On success a toast shows and the screen
        // closes without setting a result; on failure the server message is shown.
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("carId", carId);
        // The URL comes from the base class getApi helper, not from the string concatenation the
        // other requests use.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_delete_customer_car))
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String data) {
                CustomerAddOrEditCarActivity.this.showToast(message);
            }

            @Override
            public void success(String result) {
                CustomerAddOrEditCarActivity.this.showToast("\u5220\u9664\u8f66\u8f86\u6210\u529f");
                CustomerAddOrEditCarActivity.this.finishTransparent();
            }
        }).build().postBody(object);
    }

    private void confirmAddCar() {
        // Validates the form for the current mode and then routes it: the car is returned locally,
        // checked for duplicates, or saved through checkMileageAndSave. The first failing check
        // shows its toast and stops. Add mode uses the fixed rules in this branch.
        if (actionType == actionAdd) {
            if (carPlateView.getText().toString().trim().equals("")) {
                showToast("\u8bf7\u8f93\u5165\u8f66\u724c\u53f7");
                return;
            }
            if (carBrandView.getText().toString().trim().equals("")) {
                showToast("\u8bf7\u8f93\u5165\u54c1\u724c\u8f66\u7cfb");
                return;
            }
            if (outputView.getText().toString().trim().equals("")) {
                showToast("\u8bf7\u9009\u62e9\u6392\u91cf");
                return;
            }
            if (yearView.getText().toString().trim().equals("")) {
                showToast("\u8bf7\u9009\u62e9\u5e74\u4efd");
                return;
            }
            if (vehicleView.getText().toString().trim().equals("")) {
                showToast("\u8bf7\u9009\u62e9\u6b3e\u578b");
                return;
            }
            // With no needCompleteWord list, the tire size is required; with a list, it is
            // required only if listed.
            if (tireSizeView.getText().toString().trim().equals("") && isFieldRequired(tireSizeKey)) {
                showToast("\u8bf7\u9009\u62e9\u8f6e\u80ce\u89c4\u683c");
                return;
            }
            // tid comes from the model chosen in the type picker and is sent with every request,
            // so an empty tid blocks submission.
            if (TextUtils.isEmpty(tid)) {
                showToast("\u8bf7\u91cd\u65b0\u9009\u62e9\u6b3e\u578b");
                return;
            }
            // The VIN check depends on the global AppConfig.needVinCode switch, not on the
            // required list.
            if (AppConfig.needVinCode && TextUtils.isEmpty(vinView.getText().toString().trim())) {
                showToast("\u8bf7\u586b\u5199VIN\u7801");
                return;
            }
            // The engine number is required only when isFieldRequired says so; with no list it is
            // optional.
            if (isFieldRequired(engineNoKey) && TextUtils.isEmpty(engineNoEdit.getText().toString().trim())) {
                showToast("\u8bf7\u586b\u5199\u53d1\u52a8\u673a\u53f7");
                return;
            }
        } else {
            // Other modes follow the server rules. Until loadRequiredCarProperty succeeds,
            // requiredProperty is null and no field is checked.
            if (requiredProperty != null) {
                if (requiredProperty.isCarNumberRequired() && carPlateView.getText().toString().trim().equals("")) {
                    showToast("\u8bf7\u8f93\u5165\u8f66\u724c\u53f7");
                    return;
                }
                if (requiredProperty.isBrandRequired() && carBrandView.getText().toString().trim().equals("")) {
                    showToast("\u8bf7\u8f93\u5165\u54c1\u724c\u8f66\u7cfb");
                    return;
                }
                if (requiredProperty.isPaiLiangRequired() && outputView.getText().toString().trim().equals("")) {
                    showToast("\u8bf7\u9009\u62e9\u6392\u91cf");
                    return;
                }
                if (requiredProperty.isNianRequired() && yearView.getText().toString().trim().equals("")) {
                    showToast("\u8bf7\u9009\u62e9\u5e74\u4efd");
                    return;
                }
                if (requiredProperty.isSalesNameRequired() && vehicleView.getText().toString().trim().equals("")) {
                    showToast("\u8bf7\u9009\u62e9\u6b3e\u578b");
                    return;
                }
                // The tire size is checked only when both the server flag and isFieldRequired
                // require it.
                if (requiredProperty.isTireSizeForSingleRequired() && tireSizeView.getText().toString().trim().equals("")
                        && isFieldRequired(tireSizeKey)) {
                    showToast("\u8bf7\u9009\u62e9\u8f6e\u80ce\u89c4\u683c");
                    return;
                }
                // A required sales name also requires a non-empty tid.
                if (requiredProperty.isSalesNameRequired() && TextUtils.isEmpty(tid)) {
                    showToast("\u8bf7\u91cd\u65b0\u9009\u62e9\u6b3e\u578b");
                    return;
                }
                if (requiredProperty.isCarFrameNumberRequired() && TextUtils.isEmpty(vinView.getText().toString().trim())) {
                    showToast("\u8bf7\u586b\u5199VIN\u7801");
                    return;
                }
                if (requiredProperty.isEngineNoRequired() && TextUtils.isEmpty(engineNoEdit.getText().toString().trim())) {
                    showToast("\u8bf7\u586b\u5199\u53d1\u52a8\u673a\u53f7");
                    return;
                }
                if (requiredProperty.isTotalMileageRequired() && TextUtils.isEmpty(mileageEdit.getText().toString().trim())) {
                    showToast("\u8bf7\u586b\u5199\u91cc\u7a0b\u6570");
                    return;
                }
            }
        }
        // With empty userId and carId, the edited model goes back to the caller without a request.
        // Otherwise edit takes the duplicate check after a VIN scan and the mileage check without
        // one. Add takes the duplicate check, and change and save go straight to the mileage
        // check.
        if (actionType == actionEdit) {
            if (isVinScan) {
                if (userId.equals("") && carId.equals("")) {
                    Logger2.e("\u65b0\u589e\u8f66\u578b\u6210\u529f");
                    carModel.setCarNo(carNumber);
                    carModel.setCarNumber(carNumber);
                    carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                    carModel.setCarFrameNo(vinView.getText().toString().trim());
                    carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                    resultIntent = new Intent();
                    resultIntent.putExtra("car", carModel);
                    setResult(RESULT_OK, resultIntent);
                    finishTransparent();
                } else {
                    checkDuplicateCar();
                }
            } else if (userId.equals("") && carId.equals("")) {
                Logger2.e("\u4fee\u6539\u8f66\u578b\u6210\u529f");
                carModel.setCarNo(carNumber);
                carModel.setCarNumber(carNumber);
                carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                carModel.setCarFrameNo(vinView.getText().toString().trim());
                carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                // This local edit return also carries tid and liYangId, which the VIN-scan return
                // above does not set.
                carModel.setTID(tid);
                carModel.setLiYangID(liYangId);
                Intent intent = new Intent();
                intent.putExtra("car", carModel);
                setResult(RESULT_OK, intent);
                finishTransparent();
            } else {
                checkMileageAndSave();
            }
        } else if (actionType == actionAdd) {
            // Add mode reads carId from the extras, with an empty default, instead of from the
            // carId field.
            if (userId.equals("") && getIntent().getExtras().getString("carId", "").equals("")) {
                Logger2.e("\u65b0\u589e\u8f66\u578b\u6210\u529f");
                carModel.setCarNo(carNumber);
                carModel.setCarNumber(carNumber);
                carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                carModel.setCarFrameNo(vinView.getText().toString().trim());
                carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                resultIntent = new Intent();
                resultIntent.putExtra("car", carModel);
                setResult(RESULT_OK, resultIntent);
                finishTransparent();
            } else {
                checkDuplicateCar();
            }
        } else if (actionType == actionChange) {
            Logger2.e("\u66f4\u6362\u8f66\u578b");
            checkMileageAndSave();
        } else if (actionType == actionSave) {
            checkMileageAndSave();
        }
    }

    private void saveCarInfo() {
        // Sends the edited car to the supplement endpoint with carId, recId and, when present,
        // pageType. Only checkMileageAndSave calls it, and that is reached from edit, change and
        // save, so actionType is one of those three here.
        JSONObject object = new JSONObject();
        object.put("brand", carModel.getBrand());
        if (!TextUtils.isEmpty(pageType)) {
            object.put("pageType", pageType);
        }
        object.put("carFrameNumber", vinView.getText().toString().trim());
        object.put("carId", carId);
        object.put("carNumber", carNumber);
        object.put("engineNo", engineNoEdit.getText().toString().trim());
        object.put("nian", carModel.getNian());
        object.put("paiLiang", carModel.getPaiLiang());
        object.put("recId", recId);
        object.put("salesName", carModel.getSalesName());
        object.put("sendMiniMessage", Boolean.TRUE);
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        // Region value: when the dispatch exists and does not report isHKG, "852" and "853" map to
        // their labels, a changed plate with any other code sends "", and an unchanged plate keeps
        // the model's region. Example: an untouched plate with plateRegion "86" sends
        // carModel.getPlateNoRegion(). With no dispatch, or with isHKG true, "" is sent.
        if (dispatch != null && !dispatch.isHKG()) {
            if ("852".equals(plateRegion)) {
                object.put("plateNoRegion", "\u6e2f");
            } else if ("853".equals(plateRegion)) {
                object.put("plateNoRegion", "\u6fb3");
            } else if (plateChanged) {
                object.put("plateNoRegion", "");
            } else {
                object.put("plateNoRegion", carModel.getPlateNoRegion());
            }
        } else {
            object.put("plateNoRegion", "");
        }
        object.put("tid", tid);
        object.put("tireSizeForSingle", carModel.getTireSizeForSingle());
        object.put("totalMileage",
                TextUtils.isEmpty(mileageEdit.getText().toString().trim()) ? "0"
                        : mileageEdit.getText().toString().trim());
        object.put("userId", userId);
        object.put("vehicle", carModel.getVehicle());
        object.put("vehicleId", carModel.getVehicleId());
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_supplement_user_car))
                .response(new THHttpPlatFormResponse<String>() {
            private void finishWithCar() {
                resultIntent = new Intent();
                resultIntent.putExtra("car", carModel);
                CustomerAddOrEditCarActivity.this.setResult(RESULT_OK, resultIntent);
                CustomerAddOrEditCarActivity.this.finishTransparent();
            }

            @Override
            public void failed(int code, String message, String data) {
                CustomerAddOrEditCarActivity.this.showToast(message);
            }

            @Override
            public void success(String newCarId) {
                if (actionType == actionAdd) {
                    Logger2.e("\u65b0\u589e\u8f66\u578b\u6210\u529f");
                    carModel.setCarNo(carNumber);
                    carModel.setCarNumber(carNumber);
                    carModel.setCarId(newCarId);
                    carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                    carModel.setCarFrameNo(vinView.getText().toString().trim());
                    carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                    resultIntent = new Intent();
                    resultIntent.putExtra("car", carModel);
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK, resultIntent);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                } else if (actionType == actionEdit) {
                    Logger2.e("\u4fee\u6539\u8f66\u578b\u6210\u529f");
                    carModel.setCarId(carId);
                    carModel.setCarNo(carNumber);
                    carModel.setCarNumber(carNumber);
                    carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                    carModel.setCarFrameNo(vinView.getText().toString().trim());
                    carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                    CustomerAddOrEditCarActivity.this.trackCarInfoChanges();
                    CustomerAddOrEditCarActivity.this.postDelayed(() -> finishWithCar(), 200L);
                } else if (actionType == actionChange) {
                    Logger2.e("\u66f4\u6539\u8f66\u8f86\u6210\u529f");
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                } else if (actionType == actionSave) {
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                }
            }
        }).build().postBody(object);
    }

    private void supplementUserCar(String targetCarId, String targetUserId, String targetPageType) {
        // Writes the form onto another car; mergeCarInfo passes the duplicate's car id and user
        // id. Unlike saveCarInfo it sends no recId or plate region, and it sends the VIN and
        // engine number only when those fields are non-empty. Its success handler branches on
        // actionType the same way, but the edit branch sends no change events.
        JSONObject object = new JSONObject();
        object.put("brand", carModel.getBrand());
        if (!TextUtils.isEmpty(targetPageType)) {
            object.put("pageType", targetPageType);
        }
        if (!TextUtils.isEmpty(vinView.getText())) {
            object.put("carFrameNumber", vinView.getText().toString().trim());
        }
        object.put("carId", targetCarId);
        object.put("carNumber", carNumber);
        if (!TextUtils.isEmpty(engineNoEdit.getText())) {
            object.put("engineNo", engineNoEdit.getText().toString().trim());
        }
        object.put("nian", carModel.getNian());
        object.put("paiLiang", carModel.getPaiLiang());
        object.put("salesName", carModel.getSalesName());
        object.put("sendMiniMessage", Boolean.TRUE);
        object.put("tid", tid);
        object.put("tireSizeForSingle", carModel.getTireSizeForSingle());
        // An empty mileage field is sent as "0".
        if (!TextUtils.isEmpty(mileageEdit.getText())) {
            object.put("totalMileage", mileageEdit.getText().toString().trim());
        } else {
            object.put("totalMileage", "0");
        }
        object.put("userId", targetUserId);
        object.put("vehicle", carModel.getVehicle());
        object.put("vehicleId", carModel.getVehicleId());
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_supplement_user_car))
                .response(new THHttpPlatFormResponse<String>() {
            private void finishWithCar() {
                resultIntent = new Intent();
                resultIntent.putExtra("car", carModel);
                CustomerAddOrEditCarActivity.this.setResult(RESULT_OK, resultIntent);
                CustomerAddOrEditCarActivity.this.finishTransparent();
            }

            @Override
            public void failed(int code, String message, String data) {
                CustomerAddOrEditCarActivity.this.showToast(message);
            }

            @Override
            public void success(String newCarId) {
                if (actionType == actionAdd) {
                    Logger2.e("\u65b0\u589e\u8f66\u578b\u6210\u529f");
                    carModel.setCarNo(carNumber);
                    carModel.setCarNumber(carNumber);
                    carModel.setCarId(newCarId);
                    carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                    carModel.setCarFrameNo(vinView.getText().toString().trim());
                    carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                    resultIntent = new Intent();
                    resultIntent.putExtra("car", carModel);
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK, resultIntent);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                } else if (actionType == actionEdit) {
                    Logger2.e("\u4fee\u6539\u8f66\u578b\u6210\u529f");
                    carModel.setCarNo(carNumber);
                    carModel.setCarNumber(carNumber);
                    carModel.setEngineNo(engineNoEdit.getText().toString().trim());
                    carModel.setCarFrameNo(vinView.getText().toString().trim());
                    carModel.setTotalMileage(mileageEdit.getText().toString().trim());
                    CustomerAddOrEditCarActivity.this.postDelayed(() -> finishWithCar(), 200L);
                } else if (actionType == actionChange) {
                    Logger2.e("\u66f4\u6539\u8f66\u8f86\u6210\u529f");
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                } else if (actionType == actionSave) {
                    CustomerAddOrEditCarActivity.this.setResult(RESULT_OK);
                    CustomerAddOrEditCarActivity.this.finishTransparent();
                }
            }
        }).build().postBody(object);
    }

    private void loadRequiredCarProperty() {
        // Fetches which fields are required for this page type and record, plus the enterprise and
        // delete flags. onCreate calls it in every mode except add. On success the star markers
        // and delete button follow the flags. On failure requiredProperty stays null, so
        // confirmAddCar checks nothing and the plate click goes straight to plate input.
        Map map = new HashMap<>();
        if (!TextUtils.isEmpty(pageType)) {
            map.put("pageType", pageType);
        }
        if (!TextUtils.isEmpty(recId)) {
            map.put("recId", recId);
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.welcome_required_car_property)).params(map)
                .response(new THHttpPlatFormResponse<RequirdCarPropertyModel>() {
            @Override
            public void failed(int code, String message, String data) {
                CustomerAddOrEditCarActivity.this.showToast(message);
            }

            @Override
            public void success(RequirdCarPropertyModel model) {
                requiredProperty = model;
                if (requiredProperty != null) {
                    setRequiredTagVisible(R.id.ec_tv_star_number, requiredProperty.isCarNumberRequired());
                    setRequiredTagVisible(R.id.ec_tv_star_year, requiredProperty.isNianRequired());
                    setRequiredTagVisible(R.id.ec_tv_star_brand, requiredProperty.isBrandRequired());
                    setRequiredTagVisible(R.id.ec_tv_star_output, requiredProperty.isPaiLiangRequired());
                    setRequiredTagVisible(R.id.tv_need_tire_size_tag, requiredProperty.isTireSizeForSingleRequired());
                    setRequiredTagVisible(R.id.tv_need_engine_no_tag, requiredProperty.isEngineNoRequired());
                    setRequiredTagVisible(R.id.ec_tv_star_mileage, requiredProperty.isTotalMileageRequired());
                    setRequiredTagVisible(R.id.ec_tv_star_sales, requiredProperty.isSalesNameRequired());
                    setRequiredTagVisible(R.id.ec_tv_star_frame, requiredProperty.isCarFrameNumberRequired());
                    if (requiredProperty.isDeleteSupport()) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                }
            }
        }).build().get();
    }

    private void goVinScan() {
        // Opens the VIN scanner with flags for an existing car and for whether an image is needed.
        // The result arrives under 9090.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHaveCarInfo", true);
        bundle.putBoolean("isNeedVINImg", isNeedVinImg);
        bundle.putString("recId", recId);
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            service.goVINBeginScanActivity(this, bundle, 9090);
        }
    }

    private void loadCarInfo() {
        // Queries the stored car by userId and carId, taking carId from the model when the field
        // is empty. On success it copies the record into carModel, rebuilds the originalCar
        // snapshot, refreshes tid and carNumber and redraws. liYangId keeps its earlier value.
        HashMap map = new HashMap<>();
        map.put("userId", userId);
        if (TextUtils.isEmpty(carId)) {
            carId = carModel.getCarId();
        }
        map.put("carId", carId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.welcome_query_user_car))
                .params(map).response(new THHttpPlatFormResponse<CarInfo>() {
            @Override
            public void failed(int code, String message, String data) {
                CustomerAddOrEditCarActivity.this.showToast(message);
            }

            @Override
            public void success(CarInfo info) {
                if (carModel != null) {
                    copyCarInfo(info, carModel);
                    tid = carModel.getTID();
                    if (!TextUtils.isEmpty(carModel.getCarNumber())) {
                        carNumber = carModel.getCarNumber();
                    } else {
                        carNumber = carModel.getCarNo();
                    }
                    // 保留一份原始数据，用于保存时比较变更
                    originalCar = new CarBrandModel();
                    copyCarInfo(info, originalCar);
                    initView();
                }
            }
        }).build().get();
    }

    /**
     * 未指定必填字段时，除发动机号外都视为必填
     */
    private boolean isFieldRequired(String key) {
        // Examples: with no list, "engineNo" gives false and "tireSizeForSingle" gives true. With
        // the list {"engineNo"}, the engine number is required and the tire size is not. With a
        // present but null list, every key gives false.
        if (!needCompleteWordFlag) {
            return !TextUtils.equals(engineNoKey, key);
        }
        if (needCompleteWords != null) {
            for (String word : needCompleteWords) {
                if (TextUtils.equals(word, key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setRequiredTagVisible(@IdRes int id, boolean visible) {
        // INVISIBLE rather than GONE keeps the marker's space in the layout when it is hidden.
        if (visible) {
            findViewById(id).setVisibility(View.VISIBLE);
        } else {
            findViewById(id).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Merges picker results into carModel and sets the change flags, then always passes the
        // call to super. Results other than RESULT_OK for 3008, 9090 and 10013 change nothing.
        if (requestCode == 3008) {
            // 车型选择
            if (resultCode == RESULT_OK) {
                // The returned model replaces carModel entirely, and tid follows it. If the plate
                // is still empty, plate input opens next, so a new car goes through brand, type
                // steps and then plate.
                carModelChanged = true;
                CarBrandModel selectedCar = (CarBrandModel) data.getSerializableExtra("car");
                carModel = selectedCar;
                if (selectedCar != null) {
                    tid = selectedCar.getTID();
                    Logger2.e("\u54c1\u724c:" + carModel.getBrand());
                    Logger2.e("\u8f66\u578b:" + carModel.getVehicle());
                    Logger2.e("\u8f66\u578bid:" + carModel.getProductID());
                    Logger2.e("\u8f6e\u80ce\u5c3a\u5bf8:" + carModel.getTires());
                }
                initView();
                updateSaveButtonState();
                if (carPlateView.getText().length() == 0) {
                    goCarPlateInput();
                }
            }
        } else if (requestCode == 9090) {
            // VIN扫描
            if (resultCode == RESULT_OK) {
                // A scanned model overwrites the type fields of carModel and clears the single
                // tire size, so it must be picked again. A VIN that differs from the shown text
                // sets frameNoChanged, and an empty VIN hides the VIN view.
                String vin = data.getStringExtra("vin");
                CarBrandModel model = (CarBrandModel) data.getExtras().get("carBrandModels");
                if (model != null) {
                    tid = model.getTID();
                    carModel.setTID(model.getTID());
                    carModel.setSalesName(model.getSalesName());
                    carModel.setVehicleId(model.getVehicleId());
                    carModel.setVehicle(model.getVehicle());
                    carModel.setPaiLiang(model.getPaiLiang());
                    carModel.setNian(model.getNian());
                    carModel.setBrand(model.getBrand());
                    carModel.setTires(model.getTires());
                    carModel.setTireSizeForSingle("");
                    carModelChanged = true;
                    initView();
                }
                if (!TextUtils.isEmpty(vin)) {
                    if (!TextUtils.equals(vin, vinView.getText().toString())) {
                        frameNoChanged = true;
                        updateSaveButtonState();
                    }
                    carModel.setCarFrameNo(vin);
                    vinView.setVisibility(View.VISIBLE);
                    vinView.setText(vin);
                } else {
                    vinView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (requestCode == 10013) {
            // 品牌选择
            if (resultCode == RESULT_OK) {
                // The brand picker's model replaces carModel. A non-empty returned VIN becomes the
                // frame number and, if it was scanned, the VIN view is disabled and greyed. An
                // empty VIN falls back to vinCode.
                carModel = (CarBrandModel) data.getExtras().get("model");
                boolean isScan;
                if (data.getExtras().containsKey("isScan")) {
                    isScan = data.getExtras().getBoolean("isScan");
                } else {
                    isScan = false;
                }
                if (data.getExtras().containsKey("vin")) {
                    String vin = data.getExtras().getString("vin");
                    if (!TextUtils.isEmpty(vin)) {
                        carModel.setCarFrameNo(vin);
                        if (isScan) {
                            vinView.setEnabled(false);
                            vinView.setTextColor(ContextCompat.getColor(this, R.color.th_color_696969));
                        }
                    } else {
                        carModel.setCarFrameNo(vinCode);
                    }
                }
                // Save is enabled for any brand result, whatever the mode.
                saveButton.setEnabled(true);
                initView();
                // Outside edit and save, a brand choice leads into the type picker. A scanned
                // brand clears the plate fields and opens step 3. Otherwise, if the output view is
                // empty, the product id is copied into the vehicle id, the plate fields are
                // cleared and step 0 opens.
                if (actionType != actionEdit && actionType != actionSave) {
                    brandChanged = true;
                    if (isScan) {
                        carModel.setCarNumber("");
                        carModel.setCarNo("");
                        goSelectCarType(3);
                    } else if (outputView.getText().length() == 0 && carModel != null) {
                        Logger2.e("\u54c1\u724c:" + carModel.getBrand());
                        carModel.setVehicleId(carModel.getProductID());
                        carModel.setCarNumber("");
                        carModel.setCarNo("");
                        goSelectCarType(0);
                    }
                }
            }
        } else if (requestCode == plateRequestCode && resultCode == RESULT_OK) {
            // 车牌输入
            carNumber = data.getExtras().getString("carplate", "");
            // The plate screen returns the plate under "carplate" and the region code under
            // "placeNum"; a missing code becomes "".
            plateRegion = data.getExtras().getString("placeNum", "");
            Logger2.e(carNumber);
            carPlateView.setText(carNumber);
            // Codes "852" and "853" set both the label and the model's region. Any other code
            // hides the label and clears the region.
            if ("852".equals(plateRegion)) {
                carPlaceView.setVisibility(View.VISIBLE);
                carPlaceView.setText("\u6e2f ");
                carModel.setPlateNoRegion("\u6e2f");
            } else if ("853".equals(plateRegion)) {
                carPlaceView.setVisibility(View.VISIBLE);
                carPlaceView.setText("\u6fb3 ");
                carModel.setPlateNoRegion("\u6fb3");
            } else {
                carPlaceView.setVisibility(View.GONE);
                carModel.setPlateNoRegion("");
            }
            // Compares the plate with the model's carNo. Example: carNo "A123" and returned "A123"
            // give false, so entering the same plate again adds no change.
            plateChanged = !carNumber.equals(carModel.getCarNo());
            updateSaveButtonState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches clicks by view id. Every click is reported to the analytics helper at the
        // end.
        int id = view.getId();
        if (id == R.id.tv_carPlate) {
            // For an enterprise record the plate cannot be changed, so a one-button notice dialog
            // shows instead of plate input.
            if (requiredProperty != null && requiredProperty.getEnterprise()) {
                List<THDialogButtonModel> buttonList = new ArrayList<>();
                buttonList.add(new THDialogButtonModel("\u77e5\u9053\u4e86", (dialog, model) -> dialog.dismiss()));
                THDialogBuilder dialogBuilder = new THDialogBuilder()
                        .setIconText(getResources().getString(R.string.uikit_icon_mianxing_shanchu_guanbi))
                        .setTitleText("\u8f66\u724c\u53f7\u4fee\u6539\u5931\u8d25");
                Resources resources = getResources();
                int red500 = R.color.red500;
                dialogBuilder.setIconColor(resources.getColor(red500)).setTitleColor(getResources().getColor(red500))
                        .setContentText("\u8f66\u724c\u53f7\u5df2\u6709\u4f01\u4e1a\u5ba2\u6237\u6743\u76ca\uff0c\u65e0\u6cd5\u4fee\u6539")
                        .setButtonList(buttonList).show(this);
            } else {
                goCarPlateInput();
            }
        } else if (id == R.id.tv_car_brand) {
            goSelectCarBrand();
        } else if (id == R.id.tv_output) {
            goSelectCarType(0);
        } else if (id == R.id.tv_nian) {
            goSelectCarType(1);
        } else if (id == R.id.tv_vehicle) {
            goSelectCarType(2);
        } else if (id == R.id.tv_tire_size) {
            goSelectCarType(3);
        } else if (id == R.id.bt_add) {
            confirmAddCar();
        } else if (id == R.id.bt_save) {
            // The save click sends its own tracking event before confirmAddCar; the add click does
            // not.
            onClickTrack("save_car_change", "\u4fdd\u5b58\u8f66\u8f86\u4fee\u6539");
            confirmAddCar();
        } else if (id == R.id.bt_del) {
            // Deletion runs only from this dialog's positive button.
            new CustomAlertDialog(this).builder().setTitle("\u60a8\u786e\u8ba4\u8981\u5220\u9664\u5417\uff1f")
                    .setPositiveButton("\u5220\u9664", v -> onDeleteConfirmed(v))
                    .setNegativeButton("\u53d6\u6d88")
                    .show();
        } else if (id == R.id.tv_vin) {
            // Opens the VIN screen in edit mode with the current VIN, ignoring quick double taps.
            // The result comes back under 9090, like a fresh scan.
            if (!FastClickUtil.isFastDoubleClick()) {
                Bundle bundle = new Bundle();
                bundle.putString("vinCode", vinView.getText().toString());
                bundle.putBoolean("isHaveCarInfo", true);
                bundle.putBoolean("isEdit", true);
                bundle.putString("recId", recId);
                IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
                if (service != null) {
                    service.goVINBeginScanActivity(this, bundle, 9090);
                }
            }
        } else if (id == R.id.iv_vin_takephoto && !FastClickUtil.isFastDoubleClick()) {
            goVinScan();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_car);
        SoftKeyboardAssist.assistActivity(this);
        ViewUtils.inject(this);
        // Order matters. Intent data comes first because initView reads carModel and actionType.
        // initView runs before initListener, so the first fill of the text fields happens before
        // the watchers exist.
        initIntentData();
        initTitleBar();
        initView();
        initListener();
        // Add without a scan opens the brand picker, and edit after a scan opens the tire size
        // step. Change without a scan opens the brand picker, and save opens nothing.
        if (actionType == actionAdd) {
            if (!isVinScan) {
                goSelectCarBrand();
            }
        } else if (actionType == actionEdit) {
            if (isVinScan) {
                goSelectCarType(3);
            }
        } else if (actionType == actionChange && !isVinScan) {
            goSelectCarBrand();
        }
        // Required-field rules are loaded in every mode except add.
        if (actionType != actionAdd) {
            loadRequiredCarProperty();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press, applies the same result rule as the title back button, using the
        // literal value that sourcePage also holds. The screen then finishes, and the event still
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("washCarArriveDetail".equals(channel)) {
                Logger2.e("\u8fd4\u56de\u9875\u9762-\u5e26\u56de\u6839\u636ecarId \u8bf7\u6c42\u7684\u6570\u636e");
                Intent intent = new Intent();
                intent.putExtra("car", originalCar);
                setResult(RESULT_OK, intent);
            }
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTrackUrl() {
        // Same path as the route annotation; the change events use it as their page url.
        return "/welcome/editCarInfo";
    }
}
