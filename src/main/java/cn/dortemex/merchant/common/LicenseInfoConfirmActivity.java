/*
 * A screen to confirm driving-licence data recognised from an image. The JSON "data" extra is
 * parsed into a LicenseInfoModel and prefills editable fields, and the "picUrl" extra is kept to
 * be sent back. The user may edit fields and pick a date. Confirm requires all five fields to be
 * non-blank and returns a DrivingLicenseInfo under "info", plus picUrl, with RESULT_OK. The back
 * button and the back key return RESULT_CANCELED.
 */
package cn.dortemex.merchant.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dortemex.merchant.common.model.DrivingLicenseInfo;
import cn.dortemex.merchant.common.model.LicenseInfoModel;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.thbase.lanhu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc:    行驶证信息确认 activity.
 */

public class LicenseInfoConfirmActivity extends BaseActivity {

    /**
     * These fields are filled by ViewUtils.inject, which must run after setContentView.
     */
    @ViewInject(R.id.view_title_bar_ref)
    private View titleBarView;
    @ViewInject(cn.dortemex.merchant.R.id.plateArea)
    private TextView plateAreaView;
    @ViewInject(cn.dortemex.merchant.R.id.plateNo)
    private EditText plateNoEdit;
    @ViewInject(cn.dortemex.merchant.R.id.issueDate)
    private TextView issueDateView;
    @ViewInject(cn.dortemex.merchant.R.id.brandNo)
    private EditText brandModelEdit;
    @ViewInject(cn.dortemex.merchant.R.id.vinPos)
    private EditText vinEdit;
    @ViewInject(cn.dortemex.merchant.R.id.engineNo)
    private EditText engineNoEdit;
    @ViewInject(cn.dortemex.merchant.R.id.bt_confirm)
    private ButtonBgUi confirmButton;


    /**
     * Holds values not shown as fields (type and issue date), which are copied into the result on
     * confirm.
     */
    private LicenseInfoModel licenseInfo;
    private SelectFastTimeDialog datePicker;
    private String picUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dortemex.merchant.R.layout.activity_scan_result);
        ViewUtils.inject(this);
        // Assumes the intent has extras. A missing "data" key yields "" and a missing "picUrl"
        // stays "".
        String dataJson = getIntent().getExtras().getString("data", "");
        picUrl = getIntent().getExtras().getString("picUrl", "");
        licenseInfo = JSON.parseObject(dataJson, LicenseInfoModel.class);
        initTitleBar();
        fillFields(licenseInfo);
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed first, so a field holding only spaces counts as empty and
                // blocks confirmation.
                if (!TextUtils.isEmpty(plateNoEdit.getText().toString().trim()) &&
                        !TextUtils.isEmpty(issueDateView.getText().toString().trim()) &&
                        !TextUtils.isEmpty(brandModelEdit.getText().toString().trim()) &&
                        !TextUtils.isEmpty(vinEdit.getText().toString().trim()) &&
                        !TextUtils.isEmpty(engineNoEdit.getText().toString().trim())) {
                    Intent data = new Intent();
                    data.putExtra("picUrl", picUrl);
                    // requestHasGuide builds the result from the current field text, with the type
                    // and issue date taken from licenseInfo.
                    data.putExtra("info", requestHasGuide());
                    LicenseInfoConfirmActivity.this.setResult(Activity.RESULT_OK, data);
                    LicenseInfoConfirmActivity.this.finish();
                    UiHelper.finishTransparent(LicenseInfoConfirmActivity.this);

                } else {
                    showToast("请完善行驶证信息");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        issueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private DrivingLicenseInfo requestHasGuide() {
        DrivingLicenseInfo drivingLicenseInfo = new DrivingLicenseInfo();
        drivingLicenseInfo.setDiiCarNo(plateNoEdit.getText().toString().trim());
        // Type and fetched-card date come from the parsed model, not the UI. The registration date
        // comes from issueDateView, which fillFields filled with getRegisterDate.
        drivingLicenseInfo.setCarType(licenseInfo.getType());
        drivingLicenseInfo.setCarModel(brandModelEdit.getText().toString().trim());
        drivingLicenseInfo.setVehicleNumber(vinEdit.getText().toString().trim());
        drivingLicenseInfo.setEngineNo(engineNoEdit.getText().toString().trim());
        drivingLicenseInfo.setRegeditDate(issueDateView.getText().toString().trim());
        drivingLicenseInfo.setFetchedCardDate(licenseInfo.getIssueDate());
        return drivingLicenseInfo;
    }


    private void initTitleBar() {

        MessageInboxViewHolder holder = new MessageInboxViewHolder(titleBarView);
        holder.titleText.setText("请确认行驶证信息");
        holder.backButton.setVisibility(View.VISIBLE);
        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LicenseInfoConfirmActivity.this.setResult(Activity.RESULT_CANCELED);
                LicenseInfoConfirmActivity.this.finish();
                UiHelper.finishTransparent(LicenseInfoConfirmActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        setTitleBarColor(holder.statusBarView, cn.dortemex.merchant.R.color.th_color_white);
    }

    private void fillFields(LicenseInfoModel data) {
        // A plate that is blank after trimming, such as "  ", clears both the plate and the area
        // text.
        if (!TextUtils.isEmpty(data.getPlateNumber()) && data.getPlateNumber().trim().length() > 0) {
            plateNoEdit.setText(data.getPlateNumber());
        } else {
            plateNoEdit.setText("");
            plateAreaView.setText("");
        }
        if (!TextUtils.isEmpty(data.getModel()) && data.getModel().trim().length() > 0) {
            // Removes every character from U+4E00 to U+9FA5, so a model "X牌AB12" becomes "XAB12".
            final String regEx = "[\u4e00-\u9fa5]";
            final Pattern pat = Pattern.compile(regEx);
            final Matcher mat = pat.matcher(data.getModel());
            final String brandNo = mat.replaceAll("");
            brandModelEdit.setText(brandNo);
        } else {
            brandModelEdit.setText("");
        }
        issueDateView.setText(data.getRegisterDate());
        vinEdit.setText(data.getVin());
        engineNoEdit.setText(data.getEngineNumber());
    }

    /**
     * Removes spaces and cuts input longer than eight characters to its first seven. For two to
     * eight characters it puts a space after the first one: "ABC1234" becomes "A BC1234".
     */
    private String getPlateInput(String plate) {
        String result = plate.replaceAll(" ", "");
        if (result.length() > 8) {
            result = result.substring(0, 7);
        }
        char[] chars = result.toCharArray();
        int length = chars.length;
        if (length > 1 && length < 9) {
            // 省份字符后加空格
            result = chars[0] + " ";
            for (int i = 1; i < length; i++) {
                result = result + chars[i];
            }
        }
        return result;
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // On a back key-down, cancels and finishes, then still passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_CANCELED);
            LicenseInfoConfirmActivity.this.finish();
            UiHelper.finishTransparent(LicenseInfoConfirmActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No network requests are handled here, so this callback is empty.
     */
    @Override
    public void userDoInUI(int requestCode, Object result, HttpRequest2 request,
                           BaseActivity.ResponseResult response) {

    }

    /**
     * The picker is created on first use. Any exception, including a null picker after creation
     * failed, is caught and printed, so no dialog appears.
     */
    private void showDatePicker() {
        try {
            if (datePicker == null)
                createDatePicker();
            datePicker.getWindow().setGravity(Gravity.BOTTOM);
            datePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createDatePicker() {
        try {
            datePicker = new SelectFastTimeDialog(this, cn.dortemex.merchant.R.style.AlertDialogStyle);
            datePicker.initDefaultListener();
            // Passes values 1 and 20 to the picker's setup; their meaning is defined by
            // SelectFastTimeDialog.
            datePicker.initYearAndAllValue(1, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 完成按钮
        if (datePicker != null) {
            datePicker.setOncompleteListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (datePicker != null) {
                        AppLog.i("time", datePicker.getYear() + "-"
                                + datePicker.getMonth() + "-"
                                + datePicker.getDay());
                        int month = datePicker.getMonth();
                        int day = datePicker.getDay();
                        // Zero-pads month and day to two digits: month 3 and day 7 give "-03-07",
                        // while day 15 stays "15".
                        String time = datePicker.getYear() + "-"
                                + (month < 10 ? "0" + month : month)
                                + "-" + (day < 10 ? "0" + day : day);
                        issueDateView.setText(time);
                        datePicker.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 取消按钮功能
            datePicker.setOnCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (datePicker != null) {
                        datePicker.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Reached when the constructor threw, so no complete or cancel listeners were set.
            AppLog.i("time", "创建失败");
        }
    }

}
