/*
 * Screen for submitting an exception application for one service code, with a vehicle photo, an
 * optional second photo, a washed or unwashed choice and a reason. onCreate builds the title bar,
 * binds views and reads the intent, attaches listeners and then loads user info, tips and sample
 * images for the code. bindListener must run after initView because it uses the photoUtil that
 * initView creates. A tap on a photo slot records which slot is pending, so the shared photo
 * callback knows where the result goes. On submit, local photos go through the uploader with
 * retries, then the application is posted and a dialog leads away from the screen.
 */
package com.dortemex.android.business.welcome.verifycode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.ImageUploader;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.model.ImageSimpleModel;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeImg;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeUserInfoModel;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeUserInfoResponseModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import logging.Logger2;

/**
 * 1分钱洗车-提交异常申请
 */
public class VerifyCodeOddApplyActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Photos handed to the uploader; uploadAndSubmit refills it on each submit, and a successful
     * upload replaces it with the uploader's returned list.
     */
    public ArrayList<VerifyCodeImg> mlist = new ArrayList<>();
    private PhotoUtil photoUtil;

    // 上传的帮助类
    private ImageUploader uploadHelper;
    /**
     * Retries made in the current submit; uploadAndSubmit resets it to 0 and the upload callback
     * stops retrying at 3.
     */
    private int uploadRetryCount;

    // 用户信息
    private TextView userInfoTitleView;
    private TextView mobilePhoneView;
    private TextView licensePlateView;
    private TextView fwCodeView;

    // 车牌照片
    private TextView takePlateTitleView;
    private TextView plateRequiredView;
    private View takePlateLayout;
    private TextView takePlateText;
    private ImageView takePlateIcon;
    private ImageView platePhotoView;

    // 行驶证照片
    private View drivingLicenseLayout;
    private ImageView drivingLicenseIcon;
    private TextView drivingLicenseText;
    private ImageView drivingLicensePhotoView;

    private final int maxRemarkLength = 100;
    /**
     * Neither code is passed to startActivityForResult; both are only stored in pendingPhotoType
     * and compared in handlePhotoResult to tell the two photo slots apart.
     */
    private final int takePlateRequestCode = 1000;
    private final int takeLicenseRequestCode = 1001;

    // 车辆是否已冲洗
    private String isCarWash = "0";
    private View carWashedLayout;
    private TextView carWashedIcon;
    private View carUnwashedLayout;
    private TextView carUnwashedIcon;

    //申请理由
    private EditText reasonEdit;
    private TextView lengthView;

    //提交按钮
    private QMUIRoundButton submitButton;

    // 其他
    private TextView pageTipView;
    private String serviceCode;
    private String licensePlateImgUrl;
    /**
     * True once a vehicle photo exists, either from the intent URL or from the camera; with a
     * non-empty reason it enables submit.
     */
    private boolean hasPlatePhoto;
    private int textLength = 0;

    /**
     * Stays 0 until the first photo-slot tap, so handlePhotoResult ignores a result that matches
     * neither request code.
     */
    private int pendingPhotoType;
    /**
     * Each of these holds the current image for its slot; null means no photo has been chosen for
     * it.
     */
    private VerifyCodeImg platePhoto;
    private VerifyCodeImg drivingLicensePhoto;

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("提交异常申请");
        // The back button closes through finishTransparent and then reports the click to the
        // analytics helper.
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener((view) -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void permissionAllowed(int reqCode, String[] perms) {
        // Only permission request code 4 is passed on, and only after initView has created
        // photoUtil; PhotoUtil then runs the callback registered in onClick.
        if (photoUtil != null && reqCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }

    private void initView() {
        userInfoTitleView = findViewById(R.id.tv_user_info_title);
        mobilePhoneView = findViewById(R.id.tv_mobile_phone);
        licensePlateView = findViewById(R.id.tv_license_plate);
        fwCodeView = findViewById(R.id.tv_fw_code);

        takePlateTitleView = findViewById(R.id.tv_take_plate_photo_title);
        plateRequiredView = findViewById(R.id.tv_plate_photo_required);
        takePlateLayout = findViewById(R.id.ll_take_plate_photo);
        takePlateText = findViewById(R.id.tv_take_plate_photo);
        takePlateIcon = findViewById(R.id.iv_take_plate_photo);
        platePhotoView = findViewById(R.id.iv_plate_photo);

        drivingLicenseLayout = findViewById(R.id.ll_take_driving_license_photo);
        drivingLicenseIcon = findViewById(R.id.iv_take_driving_license_photo);
        drivingLicenseText = findViewById(R.id.tv_take_driving_license_photo);
        drivingLicensePhotoView = findViewById(R.id.iv_driving_license_photo);

        carWashedLayout = findViewById(R.id.ll_car_washed);
        carWashedIcon = findViewById(R.id.tv_car_washed);
        carUnwashedLayout = findViewById(R.id.ll_car_unwashed);
        carUnwashedIcon = findViewById(R.id.tv_car_unwashed);

        reasonEdit = findViewById(R.id.et_apply_reason);
        lengthView = findViewById(R.id.tv_length);
        pageTipView = findViewById(R.id.tv_page_tip);
        submitButton = findViewById(R.id.round_btn_submit);

        // 设置默认值
        userInfoTitleView.setText("用户信息");
        takePlateTitleView.setText("到店车辆照片 (清晰车头及车牌)");
        takePlateText.setText(R.string.str_take_photo);
        plateRequiredView.setVisibility(View.VISIBLE);
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        carWashedIcon.setTypeface(iconFont);
        carUnwashedIcon.setTypeface(iconFont);
        // The counter starts at the initial textLength of 0, so it shows the formatted resource
        // with "0" and "100", parsed as HTML.
        Spanned spanned = Html.fromHtml(getString(R.string.str_current_num_total, "" + textLength, "100"));
        lengthView.setText(spanned);

        // serviceCode is sent by both network requests; if the extra is missing it stays null.
        serviceCode = getIntent().getStringExtra("serviceCode");
        licensePlateImgUrl = getIntent().getStringExtra("licensePlateImgUrl");
        // A plate image URL in the intent fills the vehicle slot in advance and sets
        // hasPlatePhoto, so entering a reason alone enables submit.
        if (!TextUtils.isEmpty(licensePlateImgUrl)) {
            platePhoto = new VerifyCodeImg(licensePlateImgUrl, true);
            platePhoto.setType("che");
            ImageLoaderUtils.INSTANCE.displayBanner(platePhotoView, licensePlateImgUrl);
            takePlateText.setText(R.string.str_retake);
            takePlateIcon.setImageResource(R.drawable.icon_blue_refresh);
            hasPlatePhoto = true;
        }
        // PhotoUtil is created here because bindListener, onClick, onActivityResult and
        // permissionAllowed all use this instance.
        photoUtil = new PhotoUtil(this, "order");
        photoUtil.setEditType(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with codes 8001 to 8003 reach PhotoUtil; others are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8001:
                case 8002:
                case 8003:
                    try {
                        if (null != photoUtil) {
                            photoUtil.onActivityResult(requestCode, resultCode, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String reason = "";
                        if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, reason);
                        }
                    }
                    break;
            }
        }
    }

    private void bindListener() {
        reasonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // The submit state is computed again on every edit; for example, clearing the
                // reason disables submit even when a vehicle photo exists.
                textLength = editable.toString().length();
                setSubmitEnabled(textLength > 0 && hasPlatePhoto);
                // The counter text is dark when there is text and light gray when empty, and it
                // shows the live length against 100.
                lengthView.setTextColor(textLength > 0 ? getResources().getColor(R.color.drak_black) : getResources().getColor(R.color.light_gray_bb));
                Spanned textLimit = Html.fromHtml(getString(R.string.str_current_num_total, "" + textLength, "100"));
                lengthView.setText(textLimit);
            }
        });
        // One callback serves both photo slots; handlePhotoResult uses pendingPhotoType to pick
        // the slot.
        photoUtil.setTakePhotoCallBack((filePath, isUpload) -> handlePhotoResult(filePath, isUpload));
        uploadHelper = new ImageUploader<>(this, 2, new ImageUploader.UploadCallback<VerifyCodeImg>() {
            @Override
            public void onUploadCompleted(ArrayList<VerifyCodeImg> nowList, int errorCode) {
                // An error code of 0 means every image uploaded; the returned list replaces mlist
                // and the application is posted.
                if (errorCode == 0) {
                    // 图片上传成功，开始提交申请
                    Logger2.i("上传完毕，回写服务器");
                    mlist = nowList;
                    submitApply();
                } else {
                    // Each failure re-queues the list returned by the uploader, so one submit
                    // makes up to four upload attempts: the first plus three retries.
                    if (uploadRetryCount < 3) {
                        uploadRetryCount++;
                        uploadHelper.setImglist(nowList);
                        ImageUploader.start(uploadHelper);
                    } else {
                        showToast("上传失败次数超过3次");
                    }
                }
            }

            @Override
            public void onUploadProgress(String msg) {

            }
        });
        takePlateLayout.setOnClickListener(this);
        drivingLicenseLayout.setOnClickListener(this);
        carWashedLayout.setOnClickListener(this);
        carUnwashedLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void handlePhotoResult(String path, boolean isUpload) {
        // An empty or null path only shows a toast and leaves both slots and the submit state
        // unchanged.
        if (TextUtils.isEmpty(path)) {
            showToast("拍照失败");
            return;
        }
        if (path.length() > 0) {
            if (pendingPhotoType == takePlateRequestCode) {
                // 车牌照片
                if (platePhoto == null) {
                    // Reusing an existing image object while setting setNetUrl(false) marks a
                    // retaken photo as local, so uploadAndSubmit uploads it again.
                    platePhoto = new VerifyCodeImg(path, "che");
                } else {
                    platePhoto.setUrl(path);
                    platePhoto.setNetUrl(false);
                }
                ImageLoaderUtils.INSTANCE.displayBanner(platePhotoView, path);
                hasPlatePhoto = true;
                takePlateText.setText(R.string.str_retake);
                takePlateIcon.setImageResource(R.drawable.icon_blue_refresh);
                // Only the vehicle photo affects the submit button; the second photo stays
                // optional.
                setSubmitEnabled(textLength > 0 && hasPlatePhoto);
            } else if (pendingPhotoType == takeLicenseRequestCode) {
                // 行驶证照片
                if (drivingLicensePhoto == null) {
                    drivingLicensePhoto = new VerifyCodeImg(path, "xingshizheng");
                } else {
                    drivingLicensePhoto.setUrl(path);
                    drivingLicensePhoto.setNetUrl(false);
                }
                ImageLoaderUtils.INSTANCE.displayBanner(drivingLicensePhotoView, path);
                drivingLicenseText.setText(R.string.str_retake);
                drivingLicenseIcon.setImageResource(R.drawable.icon_blue_refresh);
            }
        }
    }

    private void takePlatePhotoSized(int type, int bgWidth, int bgHeight) {
        // PhotoUtil receives the target view size taken at tap time, together with the fixed first
        // argument 2 and the caller's type.
        photoUtil.takePhoto(2, type, bgWidth, bgHeight);
    }

    private void takeLicensePhoto() {
        // The size is read when the permission callback runs, unlike the vehicle slot, which reads
        // its size in onClick.
        int width = drivingLicensePhotoView.getWidth();
        int height = drivingLicensePhotoView.getHeight();
        photoUtil.takePhoto(2, 1, width, height);
    }

    private void loadUserInfo() {
        JSONObject req = new JSONObject();
        req.put("FWCode", serviceCode);
        req.put("type", "WashApply");

        // A failure is ignored and a null response is skipped, so the user-info fields keep their
        // layout defaults and the form stays usable.
        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getShopOrderAPI(), R.string.welcome_get_user_info_for_one_cent))
                .response(new THHttpPlatFormResponse<VerifyCodeUserInfoResponseModel>() {
                    @Override
                    public void success(VerifyCodeUserInfoResponseModel response) {
                        if (null != response) {
                            fillUserInfo(response);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String errorId) {
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(req, true));
    }

    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            // The cast assumes the button's background is a QMUIRoundButtonDrawable; both branches
            // recolor its fill and 1-unit stroke and set it back.
            QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) submitButton.getBackground();
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.seltextColor));
            qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.seltextColor));
            submitButton.setBackground(qmuiRoundBackground);
        } else {
            QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) submitButton.getBackground();
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.button_bg_unEnabled));
            qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.button_bg_unEnabled));
            submitButton.setBackground(qmuiRoundBackground);
        }
        // The enabled flag is set after the recolor, so look and clickability always change
        // together.
        submitButton.setEnabled(enabled);
    }

    private void fillUserInfo(VerifyCodeUserInfoResponseModel response) {
        VerifyCodeUserInfoModel userInfo = response.getUserInfo();
        if (null != userInfo) {
            String mobilePhone = getString(R.string.mobile_phone_with_colon, userInfo.getUserTel());
            mobilePhoneView.setText(mobilePhone);
            String licensePlate = getString(R.string.license_plate_with_colon, userInfo.getCarPlate());
            licensePlateView.setText(licensePlate);
            String fwCode = getString(R.string.fw_code_with_colon, userInfo.getFwCode());
            fwCodeView.setText(fwCode);
        }
        // Each tip gets two trailing newlines; for example, ["a", "b"] becomes "a\n\nb\n\n".
        List<String> tips = response.getTips();
        if (tips != null) {
            StringBuilder sb = new StringBuilder();
            for (String tip : tips) {
                tip = tip + "\n\n";
                sb.append(tip);
            }
            pageTipView.setText(sb.toString());
        }
        List<VerifyCodeImg> caseImages = response.getCaseImages();
        if (caseImages != null) {
            for (VerifyCodeImg imgModel : caseImages) {
                String imgType = imgModel.getType();
                // A "che" sample is shown only while no vehicle photo exists, so it never replaces
                // an intent or camera image. Samples only fill image views; they never set
                // platePhoto or hasPlatePhoto, so they don't count as the required photo.
                if ("che".equalsIgnoreCase(imgType) && platePhoto == null) {
                    ImageLoaderUtils.INSTANCE.displayBanner(platePhotoView, imgModel.getUrl());
                } else if ("xingshizheng".equalsIgnoreCase(imgType)) {
                    ImageLoaderUtils.INSTANCE.displayBanner(drivingLicensePhotoView, imgModel.getUrl());
                }
            }
        }
    }

    private void uploadAndSubmit() {
        mlist.clear();
        uploadRetryCount = 0;
        // Only photos that are not yet network images are queued, so an unchanged intent image is
        // not uploaded again.
        if (platePhoto != null && !platePhoto.isNetUrl()) {
            mlist.add(platePhoto);
        }
        if (drivingLicensePhoto != null && !drivingLicensePhoto.isNetUrl()) {
            mlist.add(drivingLicensePhoto);
        }
        // When nothing needs uploading, the application is posted at once and the uploader is
        // skipped.
        if (mlist.size() == 0) {
            submitApply();
            return;
        }
        uploadHelper.setImglist(mlist);
        ImageUploader.start(uploadHelper);
    }

    private void submitApply() {
        JSONObject req = new JSONObject();
        req.put("serviceCode", serviceCode);

        JSONObject carWashInfo = new JSONObject();
        carWashInfo.put("isCarWash", isCarWash);
        carWashInfo.put("remarks", reasonEdit.getText().toString());
        List<ImageSimpleModel> photoList = new ArrayList<>();
        // 车牌照片
        if (null != platePhoto && platePhoto.isNetUrl()) {
            photoList.add(new ImageSimpleModel(platePhoto.getNetUrl(), platePhoto.getType()));
        }
        // 行驶证照片
        if (null != drivingLicensePhoto && drivingLicensePhoto.isNetUrl()) {
            photoList.add(new ImageSimpleModel(drivingLicensePhoto.getNetUrl(), drivingLicensePhoto.getType()));
        }
        // The photo list sits inside carWashInfo with the washed flag and the raw reason text, and
        // serviceCode sits at the top level.
        carWashInfo.put("photos", photoList);
        req.put("carWashInfo", carWashInfo);

        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getShopOrderAPI(), R.string.welcome_service_code_create_one_cent_car_wish))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        try {
                            // The response is parsed as a JSON object; a missing "number" gives
                            // optString's empty string, which then goes into the success hint.
                            String serviceCode = new org.json.JSONObject(response).optString("number");
                            QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(VerifyCodeOddApplyActivity.this)
                                    .setTitle("成功")
                                    .setMessage(getString(R.string.str_odd_apply_success_hint, serviceCode))
                                    .addAction("前往查看", (dialog, index) -> goToRecordList(dialog, index))
                                    .addAction("返回验码", (dialog, index) -> goToCheckCode(dialog, index));
                            QMUIDialog dialog = dialogBuilder.create();
                            // The dialog cannot be dismissed by back or an outside tap, so the
                            // user must pick one of its two actions, and both close this screen.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    private void goToRecordList(QMUIDialog dialog, int index) {
                        Intent intent = new Intent(VerifyCodeOddApplyActivity.this, VerifyCodeOddRecordListActivity.class);
                        startActivity(intent);
                        // The record list is started before this screen finishes, so it takes this
                        // screen's place.
                        dialog.dismiss();
                        finish();
                    }

                    private void goToCheckCode(QMUIDialog dialog, int index) {
                        RouterHelper.goActivityByRouter("/welcome/checkCode");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String errorId) {
                        // An error only shows the server message; the user can tap submit again,
                        // which re-queues any local photos.
                        showToast(errorMsg);
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(req, true));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_take_plate_photo) {
            // The slot is recorded and the view size is captured now, before the permission check,
            // so the later callback uses the size at tap time.
            pendingPhotoType = takePlateRequestCode;
            int width = platePhotoView.getWidth();
            int height = platePhotoView.getHeight();
            photoUtil.setPermissionAllowedCallBack(() -> takePlatePhotoSized(1, width, height));
            photoUtil.checkCameraPermission();
        } else if (id == R.id.ll_take_driving_license_photo) {
            pendingPhotoType = takeLicenseRequestCode;
            // The permission callback is replaced on every tap, so only the last tapped slot opens
            // the camera once permission is granted.
            photoUtil.setPermissionAllowedCallBack(() -> takeLicensePhoto());
            photoUtil.checkCameraPermission();
        } else if (id == R.id.ll_car_washed) {
            // The two rows behave as one radio group: the tapped icon is checked and blue, the
            // other is unchecked and gray.
            carWashedIcon.setTextColor(getResources().getColor(R.color.text_light_blue_color));
            carWashedIcon.setText(R.string.icon_font_radio_checked);
            carUnwashedIcon.setTextColor(getResources().getColor(R.color.th_color_gray));
            carUnwashedIcon.setText(R.string.icon_font_radio_unchecked);
            isCarWash = "1";
        } else if (id == R.id.ll_car_unwashed) {
            carUnwashedIcon.setTextColor(getResources().getColor(R.color.text_light_blue_color));
            carUnwashedIcon.setText(R.string.icon_font_radio_checked);
            carWashedIcon.setTextColor(getResources().getColor(R.color.th_color_gray));
            carWashedIcon.setText(R.string.icon_font_radio_unchecked);
            isCarWash = "0";
        } else if (id == R.id.round_btn_submit) {
            // Pressing submit starts the upload-then-post flow; the button only accepts clicks
            // after setSubmitEnabled(true), which requires a reason and a vehicle photo.
            uploadAndSubmit();
        }
        // Every click on this listener is reported to the analytics helper after its branch runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_odd_apply);
        initTitleBar();
        initView();
        bindListener();
        // User info is fetched last, after the views and listeners exist, so its callback can fill
        // the views safely.
        loadUserInfo();
    }
}
