/*
 * Reads a photo path from the launching intent, encodes the photo as base64 and posts it to a
 * recognition endpoint, then fills the form with the returned vehicle license fields. The user can
 * correct the fields. The plate province comes from a bottom popup grid, the register date from a
 * year-month-day picker, and VIN, plate and engine text are upper-cased as typed. Save runs a
 * two-step chain: it uploads the same base64 image, keeps the returned URL in imageUrl, then
 * validates the form and posts a detect order that also carries orderId and shopId from MmkvStore.
 * On success it returns to CheckProjectItemActivity and finishes.
 */
package com.dortemex.android.business.secondcar.category;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.secondcar.model.DetectOrder;
import app.secondcar.model.VehicleLicense;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.CheckProjectItemActivity;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.PlateNoValidator;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import logging.Logger2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DrivingLicenseScanActivity extends TuhuShopBaseActivity {
    /**
     * Binds each province string to the tv_item view of one grid cell. The popup built in
     * initDialog fills it from the provinces string array.
     */
    static class ProvinceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ProvinceAdapter() {
            super(R.layout.business_second_car_item_basic_info_pop);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            baseViewHolder.setText(R.id.tv_item, s);
        }
    }

    /**
     * Holds the last recognized license. It is assigned only through setBean from the recognition
     * callback and read only inside that callback.
     */
    private VehicleLicense bean = null;
    private Button saveButton;
    private EditText plateNumberEdit;
    private EditText engineNoEdit;
    private TextView registerDateView;
    /** 车牌的省份 */
    private TextView plateProvinceView;
    private EditText vinEdit;
    private EditText brandNoEdit;

    /**
     * Path taken from the "photo_path" intent extra; recognizeLicense encodes it into base64Image.
     */
    public String mPath = null;
    private PopupWindow provincePopup;
    /**
     * Encoded photo shared by recognition and upload. When encoding returns null, both requests
     * are skipped, so the save button does nothing.
     */
    private String base64Image;
    /**
     * Image URL returned by the upload request. submitDrivingLicenseInfo refuses to build an order
     * while it is null, so it must only run after a successful upload.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_second_car_activity_license_scan);
        saveButton = findViewById(R.id.bt_save);
        plateNumberEdit = findViewById(R.id.plate_no);
        engineNoEdit = findViewById(R.id.engine_no);
        registerDateView = findViewById(R.id.register_date);
        plateProvinceView = findViewById(R.id.plate_province);
        vinEdit = findViewById(R.id.vin);
        brandNoEdit = findViewById(R.id.brand_no);
        // Order matters: the views must be found before the listeners are attached, and initDialog
        // must create provincePopup before any province click can show it. Recognition starts
        // last, so its callback always has views to fill.
        initView();
        initDialog();
        initTitleBar();
        recognizeLicense();
    }

    private void initTitleBar() {
        View rootView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(rootView);
        titleBarViews.titleView.setText(getResources().getString(R.string.driving_license_info_confirm));
        titleBarViews.titleView.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        titleBarViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back finishes the activity and passes it to UiHelper.finishTransparent before reporting
        // the click to Sensors analytics.
        titleBarViews.backContainer.setOnClickListener(v -> {
            DrivingLicenseScanActivity.this.finish();
            UiHelper.finishTransparent(DrivingLicenseScanActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViews.rootContainer.setBackgroundResource(R.color.used_car_head_colors);

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);

    }

    /**
     * A null argument is replaced with an empty VehicleLicense, so bean is never null after this
     * call; the recognition callback only passes non-null values.
     */
    public void setBean(VehicleLicense bean) {
        if (bean == null) {
            this.bean = new VehicleLicense();
            return;
        }
        this.bean = bean;
    }

    private void initView() {
        registerDateView.setOnClickListener(view -> {
            UiHelper.hideInput(DrivingLicenseScanActivity.this, view);
            showDatePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        saveButton.setOnClickListener(this::onUploadClick);
        plateProvinceView.setOnClickListener(this::onPlateProvinceClick);

        vinEdit.addTextChangedListener(new TextWatcher() {
            // guards against re-entry, since setText below fires this watcher again
            private boolean changing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Replaces the whole text with its upper-case form. Because setText fires this watcher
            // again synchronously, the changing flag makes that nested call return at once. The
            // cursor goes to start + count, the end of the inserted span: typing one letter at
            // index 3 gives start 3 and count 1, so the cursor lands at 4.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changing) {
                    return;
                }
                changing = true;
                String text = s.toString();
                String upperText = text.toUpperCase();
                vinEdit.setText(upperText);
                vinEdit.setSelection(start + count);
                changing = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same upper-casing and re-entry guard as the VIN watcher, applied to the part of the
        // plate after the province character.
        plateNumberEdit.addTextChangedListener(new TextWatcher() {
            private boolean changing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changing) {
                    return;
                }
                changing = true;
                Logger2.d("sss");
                String text = s.toString();
                String upperText = text.toUpperCase();
                plateNumberEdit.setText(upperText);
                plateNumberEdit.setSelection(start + count);
                changing = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same upper-casing and re-entry guard for the engine number.
        engineNoEdit.addTextChangedListener(new TextWatcher() {
            private boolean changing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changing) {
                    return;
                }
                changing = true;
                String text = s.toString();
                String upperText = text.toUpperCase();
                engineNoEdit.setText(upperText);
                engineNoEdit.setSelection(start + count);
                changing = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SensorsDataInstrumented
    private void onUploadClick(View v) {
        uploadPicture();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPlateProvinceClick(View v) {
        // hide keyboard
        UiHelper.hideInput(DrivingLicenseScanActivity.this, v);
        // Hides the keyboard first so the popup is not covered, then shows the full-width popup at
        // the bottom centre of the window.
        provincePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void recognizeLicense() {
        mPath = getIntent().getStringExtra("photo_path");
        base64Image = ImageUtils.picFileToBase64(mPath);
        // Without an encoded image, no recognition request is sent and the form stays empty for
        // manual entry.
        if (base64Image == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("base64ImgString", base64Image);
        // Unlike the other two requests, recognition uses the WH base URL.
        String url = getApi(UrlConfig.getSecondCarBaseUrlFromWH(), R.string.business_second_car_vehicle_license);
        THHttpPlatFormRequest.builder(
                DrivingLicenseScanActivity.this,
                url
        ).response(new THHttpPlatFormResponse<VehicleLicense>() {
            @Override
            public void success(VehicleLicense vehicleLicense) {
                if (vehicleLicense != null) {
                    setBean(vehicleLicense);
                    // The plate is split after its first character: a plate "X123" puts "X" into
                    // the province view and "123" into the edit, where the watcher upper-cases it.
                    // An empty plate leaves both views untouched.
                    if (!TextUtils.isEmpty(bean.getPlateNumber())) {
                        plateProvinceView.setText(bean.getPlateNumber().substring(0, 1));
                        plateNumberEdit.setText(bean.getPlateNumber().substring(1));
                    }
                    engineNoEdit.setText(bean.getEngineNumber());
                    registerDateView.setText(bean.getRegisterDate());
                    vinEdit.setText(bean.getVin());
                    brandNoEdit.setText(bean.getModel());
                }
            }

            @Override
            public void failed(int code, String msg, String traceId) {
                // A failed recognition only shows the server message; the form keeps whatever it
                // had.
                showToast(msg);
            }
        }).build().postBody(jsonObject);
    }

    private void submitDrivingLicenseInfo() {
        // Both the uploaded image URL and a cached device id are required before anything is
        // validated or sent.
        if (imageUrl == null || !ObjectUtil.checkNotNull(AppConfig.cachedDeviceId)) {
            showToast("获取数据有误，请退出重试");
            return;
        }
        DetectOrder detectOrder = new DetectOrder();
        detectOrder.setImageUrl(imageUrl);
        // The car number joins the province text with the upper-cased plate edit. An empty
        // province simply yields the plate edit text alone.
        detectOrder.setCarNo(plateProvinceView.getText().toString() + plateNumberEdit.getText().toString().toUpperCase());
        // The joined plate must be non-empty, at most 20 characters and accepted by
        // PlateNoValidator; each failed check shows its own toast and stops without sending.
        if (TextUtils.isEmpty(detectOrder.getCarNo()) || detectOrder.getCarNo().length() > 20 || !PlateNoValidator.isCorrectPlateNo(detectOrder.getCarNo())) {
            showToast("车牌号格式有误！");
            return;
        }
        if (TextUtils.isEmpty(engineNoEdit.getText()) || engineNoEdit.getText().toString().length() > 20) {
            showToast("发动机号码格式有误！");
            return;
        }
        // The date must parse strictly as yyyy-MM-dd, the pattern that formatDate writes, so dates
        // chosen in the picker always pass.
        if (TextUtils.isEmpty(registerDateView.getText()) || !isValidDate(registerDateView.getText().toString())) {
            showToast("日期格式有误！");
            return;
        }
        if (TextUtils.isEmpty(vinEdit.getText()) || vinEdit.getText().toString().length() > 20) {
            showToast("VIN码格式有误！");
            return;
        }
        detectOrder.setEngineNo(engineNoEdit.getText().toString().toUpperCase());
        detectOrder.setRegisteredDate(registerDateView.getText().toString());
        detectOrder.setVinCode(vinEdit.getText().toString().toUpperCase());
        // orderId falls back to an empty string when none is stored.
        detectOrder.setDetectOrderId(MmkvStore.getInstance(this).getString("orderId", ""));
        String shopId = MmkvStore.getInstance(this).getString("shopId", "");
        // shopId is sent only when stored, and it must then be numeric text because
        // Integer.valueOf throws NumberFormatException otherwise.
        if (!TextUtils.isEmpty(shopId)) {
            detectOrder.setShopId(Integer.valueOf(shopId));
        }
        // Serializes the order with fastjson and parses the result back, giving the JSONObject
        // form that getExpandedParams takes.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(detectOrder));
        String url = getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_confirm_driving_license_scan_info);
        THHttpPlatFormRequest.builder(
                DrivingLicenseScanActivity.this,
                url
        ).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String msg, String traceId) {
                showToast(msg);
            }

            @Override
            public void success(String data) {
                Logger2.i("保存数据成功");
                Intent intent = new Intent(context, CheckProjectItemActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, a CheckProjectItemActivity already in the task is
                // brought forward and the activities above it are closed; finish then removes this
                // screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, false));
    }

    /**
     * Non-lenient parsing rejects out-of-range parts such as month 13, which a lenient formatter
     * would roll over into the next year.
     */
    private boolean isValidDate(String date) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setLenient(false);
        try {
            formatter.parse(date);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * The type flags show only year, month and day, with empty unit labels, starting at the
     * current date; the chosen date is written back through onDateSelected.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        new TimePickerBuilder(this, (date, v) -> {
            onDateSelected(date, v);
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(calendar)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build()
                .show();
    }

    private void onDateSelected(Date date, View v) {
        registerDateView.setText(formatDate(date));
    }

    /**
     * pos indexes the same array that was handed to the adapter, so the grid position and the
     * province string always match.
     */
    private void onProvinceSelected(String[] data, BaseQuickAdapter a, View v, int pos) {
        plateProvinceView.setText(data[pos]);
        provincePopup.dismiss();
    }

    private void initDialog() {

        // The popup spans the full screen width and wraps its content height.
        int width = this.getResources().getDisplayMetrics().widthPixels;
        View provinceView = LayoutInflater.from(this).inflate(R.layout.business_second_car_basic_info_pop_window, null);
        provincePopup = new PopupWindow(provinceView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setAnimationStyle(R.style.Business_SecondCar_AnimFromBottom);
        // A background drawable combined with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        provincePopup.setBackgroundDrawable(new BitmapDrawable());
        provincePopup.setFocusable(true);
        provincePopup.setOutsideTouchable(true);
        RecyclerView carTypeRV = provinceView.findViewById(R.id.car_type);
        // Provinces are laid out in a grid of 9 columns.
        carTypeRV.setLayoutManager(new GridLayoutManager(this, 9));
        BaseQuickAdapter adapter = new ProvinceAdapter();

        String[] allProvinces = getResources().getStringArray(R.array.business_second_car_provinces);
        adapter.setNewData(Arrays.asList(allProvinces));
        carTypeRV.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, pos) -> {
            onProvinceSelected(allProvinces,a,v,pos);
        });
    }

    /**
     * Sends the encoded photo as the driving-license check item, using the stored order and shop
     * ids, which default to empty strings. The data returned on success is kept as imageUrl and
     * then triggers submitDrivingLicenseInfo.
     */
    private void uploadPicture() {
        // Without an encoded image, save is silently ignored; no toast is shown.
        if (base64Image == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId", "") );
        jsonObject.put("Checkcode", "001");
        jsonObject.put("CheckItemCode", "DrivingLicense");
        jsonObject.put("Content", base64Image);

        // This URL is built by plain concatenation of the base URL and the resource string, not
        // through getApi as in the other requests.
        String url = UrlConfig.getSecondCarBaseUrl() + getResources().getString(R.string.business_second_car_upload_single_picture);
        THHttpPlatFormRequest.builder(
                DrivingLicenseScanActivity.this,
                url
        ).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
                imageUrl = data;
                submitDrivingLicenseInfo();
            }

            @Override
            public void failed(int code, String msg, String traceId) {
                // A failed upload shows the server message and leaves imageUrl unchanged, so the
                // order is not submitted.
                showToast(msg);
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, false));
    }

}
