/*
 * Shows a driving-license photo's recognized data for editing and then saves it. The photo path
 * comes from the launching intent. recognizePicture sends the photo as base64 to a recognition
 * endpoint and fills the plate, engine number, registration date, VIN and model fields from the
 * reply. Tapping save calls uploadPicture, which reuses the same base64 string. Its success
 * callback stores the returned image URL in imageUrl and calls saveLicenseInfo. That method
 * validates the fields and posts them with the order and shop ids read from MmkvStore, then opens
 * CheckProjectItemActivity on success.
 */
package cn.dortemex.merchant.second_car.category;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.CheckProjectItemActivity;
import cn.dortemex.merchant.second_car.model.DrivingLicenseInfoBean;
import cn.dortemex.merchant.second_car.model.SaveDrivingLicenseInfoBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.PlateNoValidator;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen state is shared through fields: picBase64 is set once by recognizePicture, bean by the
 * recognition reply, and imageUrl by the upload reply.
 */
public class DrivingLicenseScanActivity extends BaseV2Activity {

    @ViewInject(R.id.bt_save)
    Button          btSave;

    private PopupWindow provincePopup;

    /**
     * Stays null until a recognition reply arrives; setBean replaces it and never stores null.
     */
    private DrivingLicenseInfoBean bean = null;

    @ViewInject(R.id.plate_no)
    EditText        etPlateNo;

    @ViewInject(R.id.engine_no)
    EditText        engineNO;

    @ViewInject(R.id.register_date)
    TextView        registerDate;

    @ViewInject(R.id.plate_province)
    TextView        plateProvince;

    @ViewInject(R.id.vin)
    EditText        vin;

    @ViewInject(R.id.brand_no)
    EditText        brand_no;

    /**
     * Holds the "photo_path" intent extra; recognizePicture reads the image file from this path.
     */
    public String   mPath   = null;
    /**
     * Base64 of the photo at mPath, or null when ImageUtils returns null; a null value stops both
     * recognition and upload from sending anything.
     */
    private String  picBase64;
    /**
     * Filled from the "data" field of the upload reply; saveLicenseInfo refuses to post while it
     * is null.
     */
    private String  imageUrl;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_scan);
        // Injection must come before the listener setup because requestHasGuide and the other
        // methods dereference the injected view fields.
        ViewUtils.inject(this);
        requestHasGuide();
        checkGuideIfNeeded();
        initTitleBar();
        // Recognition runs last, after the views and watchers exist, so its results go through the
        // uppercase watchers.
        recognizePicture();
    }

    /**
     * Builds the province picker popup once per screen as full device width; the plateProvince
     * click handler only shows it, so it must exist before any tap.
     */
    private void checkGuideIfNeeded() {
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        View contentView = LayoutInflater.from(this).inflate(R.layout.basic_info_pop_window, null);
        provincePopup = new PopupWindow(contentView, deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setAnimationStyle(R.style.AnimFromBottom);
        provincePopup.setBackgroundDrawable(new BitmapDrawable());
        provincePopup.setFocusable(true);
        provincePopup.setOutsideTouchable(true);
        RecyclerView carType = (RecyclerView) contentView.findViewById(R.id.car_type);
        // Lays the provinces out nine per row, so the item at position 9 starts the second row.
        carType.setLayoutManager(new GridLayoutManager(this, 9));
        ProvinceAdapter mAdapter = new ProvinceAdapter();
        String[] province = getResources().getStringArray(R.array.provinces);
        mAdapter.setNewData(Arrays.asList(province));
        carType.setAdapter(mAdapter);
        // The position indexes the same array given to the adapter, so the tapped cell's text
        // becomes the province prefix of the plate.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            plateProvince.setText(province[position]);
            provincePopup.dismiss();
        });

    }

    /**
     * Binds each province string to the tv_item text of one grid cell; convert just delegates to
     * bindItem.
     */
    static class ProvinceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ProvinceAdapter() {
            super(R.layout.item_basic_info_pop);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String o) {
            bindItem(baseViewHolder, o);
        }

        protected void bindItem(BaseViewHolder baseViewHolder, String item) {
            baseViewHolder.setText(R.id.tv_item, item);
        }
    }

    /**
     * Wires the click handlers for the date, save and province views, plus one uppercase-forcing
     * watcher on each of the VIN, plate and engine fields; the brand field gets none.
     */
    private void requestHasGuide() {
        registerDate.setOnClickListener(v -> {
            // Hides the keyboard first so it does not cover the bottom-anchored picker.
            UiHelper.hideInput(this, v);
            showDatePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btSave.setOnClickListener(v -> {
            uploadPicture();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        plateProvince.setOnClickListener(v -> {
            UiHelper.hideInput(this, v);
            provincePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        vin.addTextChangedListener(new TextWatcher() {

            // Guards against re-entry: setText below fires onTextChanged again, and without the
            // flag the watcher would recurse on its own change.
            private boolean flag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!flag) {
                    flag = true;
                    // The whole text is uppercased and replaced, not just the inserted part, so
                    // text set from code is uppercased too.
                    String str = s.toString().toUpperCase();
                    vin.setText(str);
                    // Puts the cursor just after the inserted text; typing one character at index
                    // 3 gives start 3 and count 1, so the cursor lands at 4.
                    vin.setSelection(start + count);
                    flag = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same re-entry guard and uppercasing as the VIN watcher, applied to the plate field.
        etPlateNo.addTextChangedListener(new TextWatcher() {

            private boolean flag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!flag) {
                    flag = true;
                    LogUtils2.AppLog.d("sss");
                    String str = s.toString().toUpperCase();
                    etPlateNo.setText(str);
                    etPlateNo.setSelection(start + count);
                    flag = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same re-entry guard and uppercasing again, for the engine number field.
        engineNO.addTextChangedListener(new TextWatcher() {

            private boolean flag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!flag) {
                    flag = true;
                    String str = s.toString().toUpperCase();
                    engineNO.setText(str);
                    engineNO.setSelection(start + count);
                    flag = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the yyyy-MM-dd pattern that trackTab checks, so a date chosen in the picker always
     * passes the save-time date check.
     */
    private String formateDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * show date
     */
    private void showDatePicker() {

        //时间选择器
        Calendar calendar = Calendar.getInstance();
        // The picker starts at the current date from Calendar.getInstance. The boolean array
        // enables only the year, month and day wheels, and all unit labels are blank.
        new TimePickerBuilder(this, (date, v) -> {
            registerDate.setText(formateDate(date));
        }).setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21).setDate(calendar)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build()
                .show();
    }

    /**
     * A null argument is replaced by an empty DrivingLicenseInfoBean, so later getters on bean are
     * called on an object, not on null.
     */
    public void setBean(DrivingLicenseInfoBean bean) {
        if (bean == null) {
            this.bean = new DrivingLicenseInfoBean();
        } else {
            this.bean = bean;
        }
    }

    private void initTitleBar() {

        // The title bar view comes from another module's resources and is wrapped by
        // MessageInboxViewHolder to reach its title, back view and background.
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder thTitleBarHelper = new MessageInboxViewHolder(titleBar);
        thTitleBarHelper.tvTitle.setText(getResources().getString(R.string.driving_license_info_confirm));
        thTitleBarHelper.tvTitle.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        thTitleBarHelper.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        thTitleBarHelper.backView.setVisibility(View.VISIBLE);
        // Back finishes this screen and then lets UiHelper apply its transparent finish handling.
        thTitleBarHelper.backView.setOnClickListener(v -> {
            finish();
            UiHelper.finishTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        thTitleBarHelper.titleBackground.setBackgroundResource(R.color.used_car_head_colors);
        setTitleBarColor(thTitleBarHelper.titleBar, R.color.th_color_white);
    }

    /**
     * 上传行驶证图片
     */
    private void uploadPicture() {
        // With no picture content the save button does nothing; no request is sent and no message
        // is shown.
        if (picBase64 != null) {
            JSONObject requestJson = new JSONObject();
            requestJson.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
            requestJson.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
            // Fixed check code and item code tag the upload as this order's driving-license
            // picture.
            requestJson.put("Checkcode", "001");
            requestJson.put("CheckItemCode", "DrivingLicense");
            requestJson.put("Content", picBase64);
            doPostJsonRequest(ApiUrlProvider.getSecondCarBaseUrl() + getResources().getString(R.string.API_UploadSinglePicture), null, requestJson, true, false, true, new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    //上传成功就保存行驶证信息
                    imageUrl = response.json.optString("data");
                    DrivingLicenseScanActivity.this.saveLicenseInfo();
                }

                @Override
                public void failed(int code, String message) {
                    DrivingLicenseScanActivity.this.showToast(message);
                }
            });

        }
    }

    private void recognizePicture() {
        //OCR识别车行驶证 路径
        mPath = getIntent().getStringExtra("photo_path");
        picBase64 = ImageUtils.picFileToBase64(mPath);
        if (picBase64 != null) { //有图片内容才上传
            JSONObject requestJson = new JSONObject();
            requestJson.put("base64ImgString", picBase64);
            // Sends only the base64 image; the reply string is parsed straight into
            // DrivingLicenseInfoBean.
            doPostJsonRequestV2(getApi(ApiUrlProvider.getSecondCarBaseUrlFromWH(), R.string.vehicle_license), requestJson, true, false, new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    DrivingLicenseInfoBean proRenewInfo = JSON.parseObject(response.getStringValue(),DrivingLicenseInfoBean.class);
                    // When parsing yields null, the fields stay as they are and no message is
                    // shown.
                    if (proRenewInfo != null) {
                        setBean(proRenewInfo);
                        // Only a non-empty plate number is split. The first
                        // character goes to the province field and the rest to the plate field, so
                        // a 7-character plate splits 1 + 6.
                        if(!TextUtils.isEmpty(bean.getPlateNumber())) {
                            plateProvince.setText(bean.getPlateNumber().substring(0, 1));
                            etPlateNo.setText(bean.getPlateNumber().substring(1));
                        }
                        // Setting these texts triggers the uppercase watchers, so engine number
                        // and VIN appear uppercased; the model goes into brand_no unchanged.
                        engineNO.setText(bean.getEngineNumber());
                        registerDate.setText(bean.getRegisterDate());
                        vin.setText(bean.getVin());
                        brand_no.setText(bean.getModel());
                    }
                }

                @Override
                public void failed(int code, String message) {
                    DrivingLicenseScanActivity.this.showToast(message);
                }
            });

        }
    }


    /**
     * Returns true when the start of the text parses as yyyy-MM-dd. SimpleDateFormat.parse ignores
     * trailing text, and strict parsing rejects out-of-range fields, so 2020-13-01 is not accepted.
     */
    private boolean trackTab(String date) {
        boolean aa = true;
        String tr = date;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(tr);
        } catch (Exception e) {
            aa = false;
            e.printStackTrace();
        }
        return aa;
    }

    /**
     * Posting needs both a non-null imageUrl and a non-zero AppConfig.state; otherwise only a
     * generic retry message is shown.
     */
    private void saveLicenseInfo() {
        if (imageUrl != null && AppConfig.state != 0) {
            SaveDrivingLicenseInfoBean saveDrivingLicenseInfoBean = new SaveDrivingLicenseInfoBean();
            saveDrivingLicenseInfoBean.setImageUrl(imageUrl);
            // The plate is rebuilt as province prefix plus the typed rest, for example one
            // province character plus six characters gives a seven-character plate.
            saveDrivingLicenseInfoBean.setCarNo(plateProvince.getText().toString() + etPlateNo.getText().toString().toUpperCase());
            // Checks run in a fixed order: plate, engine number, date, then VIN. The first failing
            // check shows its toast and returns, so nothing is posted.
            if (TextUtils.isEmpty(saveDrivingLicenseInfoBean.getCarNo()) || saveDrivingLicenseInfoBean.getCarNo().length() > 20
                    || !PlateNoValidator.isCorrectPlateNo(saveDrivingLicenseInfoBean.getCarNo())) {
                DrivingLicenseScanActivity.this.showToast("车牌号格式有误！");
                return;
            } else if (TextUtils.isEmpty(engineNO.getText()) || engineNO.getText().toString().length() > 20) {
                DrivingLicenseScanActivity.this.showToast("发动机号码格式有误！");
                return;
            } else if (TextUtils.isEmpty(registerDate.getText()) || !this.trackTab(registerDate.getText().toString())) {
                DrivingLicenseScanActivity.this.showToast("日期格式有误！");
                return;
            } else if (TextUtils.isEmpty(vin.getText()) || vin.getText().toString().length() > 20) {
                DrivingLicenseScanActivity.this.showToast("VIN码格式有误！");
                return;
            }
            // Values are uppercased again here, so the saved data is uppercase whatever the field
            // shows.
            saveDrivingLicenseInfoBean.setEngineNo(engineNO.getText().toString().toUpperCase());
            saveDrivingLicenseInfoBean.setRegisteredDate(registerDate.getText().toString());
            saveDrivingLicenseInfoBean.setVinCode(vin.getText().toString().toUpperCase());
            // Both ids must be stored as decimal integer strings; Integer.valueOf throws
            // NumberFormatException otherwise, including for the empty default.
            saveDrivingLicenseInfoBean.setDetectOrderId(Integer.valueOf(MmkvStore.getInstance(this).getString("orderId", "")));
            saveDrivingLicenseInfoBean.setShopId(Integer.valueOf(MmkvStore.getInstance(this).getString("shopId", "")));
            // The bean is serialized and parsed back to get the JSONObject form the request helper
            // accepts.
            JSONObject requestJson = JSON.parseObject(JSON.toJSONString(saveDrivingLicenseInfoBean));
            doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_ConfirmDrivingLicenseScanInfo),
                    null,requestJson, true, false, true,new ResponseCallback() {

                @Override
                public void success(ApiResponse response) {
                    LogUtils2.AppLog.i("保存数据成功");
                    Intent intent = new Intent(context, CheckProjectItemActivity.class);
                    // CLEAR_TOP removes any activities above an existing CheckProjectItemActivity
                    // in the task before it is shown, and finish then closes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void failed(int code, String message) {
                    DrivingLicenseScanActivity.this.showToast(message);
                }
            });
        } else {
            DrivingLicenseScanActivity.this.showToast("获取数据有误，请退出重试");
        }
    }


}
