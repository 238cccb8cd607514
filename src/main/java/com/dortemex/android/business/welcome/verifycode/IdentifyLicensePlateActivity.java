/*
 * Runs a screen that checks a service code against a car's licence plate. It loads the customer's
 * details for the code, lets staff photograph the plate, compresses the photo and passes it to
 * recognizePlate, then submits the recognised plate and the code to the server. The customer's
 * registered plate is stored in carPlate, which onPlateRecognized compares with the recognised
 * number to show a match or mismatch label. On submit, a local photo is uploaded first and
 * verification runs from the upload callback; otherwise verification runs at once. A successful
 * verification opens the employee dispatch screen with the returned order number, and its result
 * leads to the service order screen before this one finishes.
 */
package com.dortemex.android.business.welcome.verifycode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.ImageUploader;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.model.ButtonModel;
import com.dortemex.android.business.welcome.verifycode.model.DialogShowModel;
import com.dortemex.android.business.welcome.verifycode.model.ImageSimpleModel;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeImg;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeUserInfoModel;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeUserInfoResponseModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.image.compress.ImageCompressor;
import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IdentifyLicensePlateActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private TextView mobilePhoneText;
    private TextView licensePlateText;
    private TextView fwCodeText;
    private ImageView takePhotoIcon;
    private View takePhotoLayout;
    private TextView takePhotoText;
    private ImageView platePhotoImage;
    private TextView licensePlateNumberResult;
    private TextView licensePlateResult;
    private QMUIRoundButton submitButton;

    private PhotoUtil photoUtil;

    private Dialog recognizingDialog;

    /**
     * Upload retries for the current submit. submitPlateImage resets it to 0, and
     * onUploadCompleted stops retrying once it reaches 3.
     */
    private int uploadRetryCount;

    /**
     * Counts retries made by retryVerifyByServiceCode. Nothing resets it, and scheduleRetry stops
     * posting once it reaches 6.
     */
    private int verifyAttemptCount;

    /**
     * Plate registered to the customer, taken from the user-info response. While it is empty,
     * onPlateRecognized leaves the match label untouched.
     */
    private String carPlate;
    /**
     * Plate read by the last recognition, or "" when none was read. It is sent as carPlate on
     * verification, so it is still null if the user submits before any photo is recognised.
     */
    private String recognizedPlate;
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent. It is sent as
     * ServiceCodeType or channelType.
     */
    private int serviceCodeType;
    private String serviceCode;
    private Runnable retryRunnable;
    /**
     * Order number returned by a successful verification, later handed to the employee dispatch
     * screen. It stays an empty string until then.
     */
    private String orderNos = "";

    private final IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);

    // 车牌照图片
    private VerifyCodeImg plateImage;

    private ImageUploader uploader;//上传图片的工具类
    /**
     * Images handed to the uploader. submitPlateImage clears and refills it, and a finished upload
     * replaces it with the uploader's list.
     */
    public ArrayList<VerifyCodeImg> mlist = new ArrayList<>();

    /**
     * The order matters here: initView reads serviceCode from the intent and creates photoUtil,
     * which bindListener and loadUserInfo then rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_license_plate);
        initTitleBar();
        initView();
        bindListener();
        //加载用户信息
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the window goes away must be dismissed here, and the field
        // is cleared so it is not reused.
        super.onDestroy();
        if (recognizingDialog != null) {
            if (recognizingDialog.isShowing()) {
                recognizingDialog.dismiss();
            }
            recognizingDialog = null;
        }
    }

    private void initTitleBar() {
        View titleViewContainer = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleViewContainer);
        titleBarViews.titleView.setText("识别车牌");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The back button closes the screen with finishTransparent and reports the click to
        // analytics.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        mobilePhoneText = findViewById(R.id.tv_mobile_phone);
        licensePlateText = findViewById(R.id.tv_license_plate);
        fwCodeText = findViewById(R.id.tv_fw_code);
        takePhotoIcon = findViewById(R.id.iv_take_plate_photo);
        takePhotoLayout = findViewById(R.id.ll_take_plate_photo);
        takePhotoText = findViewById(R.id.tv_take_plate_photo);
        platePhotoImage = findViewById(R.id.iv_plate_photo);
        licensePlateNumberResult = findViewById(R.id.tv_license_plate_number_result);
        licensePlateResult = findViewById(R.id.tv_license_plate_result);
        submitButton = findViewById(R.id.round_btn_submit);

        takePhotoText.setText(R.string.str_take_photo_recognition);

        serviceCodeType = getIntent().getIntExtra("ServiceCodeType", 0);
        serviceCode = getIntent().getStringExtra("serviceCode");

        // The photo helper handles the permission check, the capture and the activity results that
        // onActivityResult forwards to it.
        photoUtil = new PhotoUtil(this, "order");
        photoUtil.setEditType(1);
    }

    private void bindListener() {
        takePhotoLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Receives the path of the captured photo; the isFromAlbum flag is not used.
        // TextUtils.isEmpty already rejects both null and zero-length paths.
        photoUtil.setTakePhotoCallBack((path, isFromAlbum) -> {
            if (!TextUtils.isEmpty(path) && path.length() > 0) {
                try {
                    // The loading dialog is built once and reused for every photo. It is not
                    // cancelable, so it stays up until onPlateRecognized, a failed compression or
                    // the catch block below dismisses it.
                    if (recognizingDialog == null) {
                        recognizingDialog = getLoadingDialog("照片识别中");
                        recognizingDialog.setCancelable(false);
                    }
                    // Showing the dialog is skipped while the activity is finishing, and when it
                    // is already up from an earlier photo.
                    if (!isFinishing() && !recognizingDialog.isShowing()) {
                        recognizingDialog.show();
                    }
                    // 压缩照片
                    ImageCompressor.compress(path, path, (isSuccess, outfile) -> {
                        // 压缩后更新照片信息
                        if (isSuccess) {
                            File tinyFile = new File(outfile);
                            Logger2.i(" tiny 压缩后地址 " + outfile);
                            Logger2.i(" tiny 压缩后 " + FileUtils2.formatFileSize(tinyFile.length()));
                            // The first photo creates the image with type "che", the same type
                            // bindUserInfo looks for. A retaken photo reuses the object and marks
                            // it local again, so the next submit uploads the new file.
                            if (plateImage == null) {
                                plateImage = new VerifyCodeImg(outfile, "che");
                            } else {
                                plateImage.setNetUrl(false);
                                plateImage.setUrl(outfile);
                            }
                            ImageLoaderUtils.INSTANCE.displayBanner(platePhotoImage, outfile);
                            // 调用车牌识别
                            recognizePlate(outfile, "LANHU-INSURANCE-PHOTO");

                            takePhotoText.setText(R.string.re_identification);
                            takePhotoIcon.setImageResource(R.drawable.icon_blue_refresh);
                        } else {
                            Logger2.i("tiny 压缩失败 添加原图");
                            if (null != recognizingDialog) {
                                recognizingDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != recognizingDialog) {
                        recognizingDialog.dismiss();
                    }
                    if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            } else {
                showToast("拍照失败");
            }
        });

        //*************上传图片相关代码****************
        uploader = new ImageUploader<>(this, 2, new ImageUploader.UploadCallback<VerifyCodeImg>() {
            @Override
            public void onUploadProgress(String s) {

            }

            @Override
            public void onUploadCompleted(ArrayList<VerifyCodeImg> imglist, int i) {
                // A status of 0 is treated as success. The uploaded list replaces mlist before
                // verification is sent.
                if (i == 0) { // 上传完成后拿到图片，然后提交到服务端
                    Logger2.i("上传完毕，回写服务器");
                    mlist = imglist;
                    verifyByPlateAndCode();
                } else {
                    // The counter is reset on every submit, so each submit gets three retries.
                    if (uploadRetryCount < 3) {
                        uploadRetryCount++;
                        // Each retry reuses the list the uploader returned. Counting the first
                        // try, that makes at most four uploads, after which only a toast is shown.
                        uploader.setImglist(imglist);
                        ImageUploader.start(uploader);
                    } else {
                        showToast("上传失败次数超过3次");
                    }
                }
            }
        });
    }

    /**
     * Fetches the customer's phone, plate and code for serviceCode. A failure is ignored, so the
     * labels keep their layout text and carPlate stays unset.
     */
    private void loadUserInfo() {
        JSONObject jo = new JSONObject();
        jo.put("FWCode", serviceCode);
        jo.put("type", "WashApply");

        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getShopOrderAPI(),
                R.string.welcome_get_user_info_for_one_cent))
                .response(new THHttpPlatFormResponse<VerifyCodeUserInfoResponseModel>() {
                    @Override
                    public void success(VerifyCodeUserInfoResponseModel responseModel) {
                        if (null != responseModel) {
                            bindUserInfo(responseModel);
                        }
                    }

                    @Override
                    public void failed(int errorType, String resultMessage, String serviceErrorResponse) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jo, true));
    }

    @Deprecated
    private void verifyServiceCode() {
        JSONObject jo = new JSONObject();
        // When the welcome service is unavailable, ShopId is simply left out of the request.
        if (null != welcomeService) {
            jo.put("ShopId", welcomeService.getShopId());
        }
        jo.put("ServiceCode", serviceCode);
        jo.put("ServiceCodeType", serviceCodeType);

        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getNewShopBaseUrl(),
                R.string.welcome_verification_by_service_code))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String responseString) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                            if (jsonObject.optBoolean("Result")) {
                                orderNos = jsonObject.optString("OrderId");
                                new CustomAlertDialog(IdentifyLicensePlateActivity.this).builder().setTitle("核销成功！")
                                        .setPositiveButton("确定", (View.OnClickListener) v -> {
                                            showSelectEmployee();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }).setCancelable(false).show();
                            } else {
                                // Trace: retries raise the count from 1 to 6. The failure of the
                                // sixth retry shows this toast, and scheduleRetry then posts
                                // nothing more.
                                if (verifyAttemptCount == 6) {
                                    showToast("核销超时，请重新核销");
                                }
                                scheduleRetry();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int errorType, String resultMessage, String serviceErrorResponse) {
                        showToast(resultMessage);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jo, true));
    }

    @Override
    protected void permissionAllowed(int resultCode, String[] permissions) {
        // Only result code 4 is forwarded to the photo helper.
        if (photoUtil != null && resultCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The capture starts only through the permission callback, so takePhoto runs once the
        // camera permission check passes.
        if (id == R.id.ll_take_plate_photo) {
            //拍照
            photoUtil.setPermissionAllowedCallBack(this::takePhoto);
            photoUtil.checkCameraPermission();
        } else if (id == R.id.round_btn_submit) {
            // With no photo, or a photo that already has a network URL, verification is sent
            // directly. A local photo must be uploaded first.
            if (plateImage == null || plateImage.isNetUrl()) {
                verifyByPlateAndCode();
            } else {
                //图片上传
                submitPlateImage();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        photoUtil.takePhoto();
    }

    /**
     * Resets the retry counter so each submit gets a fresh budget. It queues plateImage only while
     * it is still local.
     */
    private void submitPlateImage() {
        mlist.clear();
        uploadRetryCount = 0;
        if (null != plateImage && !plateImage.isNetUrl()) {
            mlist.add(plateImage);
        }
        // With nothing queued it returns silently and no request is made.
        if (mlist.size() == 0) return;
        uploader.setImglist(mlist);
        ImageUploader.start(uploader);
    }

    /**
     * Sends the recognised plate, the service code and the channel type to the shop gateway.
     */
    private void verifyByPlateAndCode() {
        JSONObject jo = new JSONObject();
        jo.put("carPlate", recognizedPlate);
        jo.put("serviceCode", serviceCode);
        jo.put("channelType", serviceCodeType);
        // The image is attached only when plateImage reports a network URL, so a never-uploaded
        // local photo is not sent.
        if (plateImage != null && plateImage.isNetUrl()) {
            JSONArray array = new JSONArray();
            array.add(new ImageSimpleModel(plateImage.getNetUrl(), plateImage.getType()));
            jo.put("images", array);
        }

        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Verify_Service_Code))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String responseString) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                            // The dialog model is parsed before the result check because a failed
                            // verification is explained through it.
                            DialogShowModel dialogShowModel = JSON.parseObject(jsonObject.optString("dialogModel"), DialogShowModel.class);
                            if (jsonObject.optBoolean("result")) {
                                orderNos = jsonObject.optString("orderId");
                                new CustomAlertDialog(IdentifyLicensePlateActivity.this).builder().setTitle("核销成功！")
                                        .setPositiveButton("确定", (View.OnClickListener) v -> {
                                            showSelectEmployee();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }).setCancelable(false).show();
                            } else {
                                // showDialog ignores a missing model or one without buttons, so a
                                // failure may show nothing at all.
                                showDialog(dialogShowModel);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                    @Override
                    public void failed(int errorType, String resultMessage, String serviceErrorResponse) {
                        showToast(resultMessage);
                    }
                })
                .build().postBody(jo);
    }

    /**
     * The count rises before the request, so it equals the number of retry requests issued.
     */
    private void retryVerifyByServiceCode() {
        verifyAttemptCount++;
        verifyServiceCode();
    }

    @Deprecated
    private void scheduleRetry() {
        // The runnable is created once and the same instance is posted for every retry.
        if (retryRunnable == null) {
            retryRunnable = this::retryVerifyByServiceCode;
        }

        if (verifyAttemptCount < 6) {
            post(retryRunnable);
        }
    }

    /**
     * Request code 1001 matches the branch in onActivityResult that moves on to the service order
     * screen.
     */
    private void showSelectEmployee() {
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (null != service) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNos", orderNos);
            bundle.putBoolean("isBatch", false);
            service.goTireOrderEmployeeDispatchActivity(this, bundle, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 8001 to 8003 are passed to the photo helper, and its exceptions are caught and
        // reported so the screen survives them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8001:
                case 8002:
                case 8003: {
                    try {
                        if (photoUtil != null) {
                            photoUtil.onActivityResult(requestCode, resultCode, intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                    break;
                }
                case 1001:
                    navigateToServiceOrder();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 1001) {
                navigateToServiceOrder();
            }
        }
    }

    /**
     * The activity finishes even when the welcome service is unavailable and no screen is opened.
     */
    private void navigateToServiceOrder() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        if (null != welcomeService) {
            welcomeService.goServiceOrderActivity(this, bundle);
        }
        finish();
    }

    /**
     * Example: carPlate "A123" recognised as "A123" gives the match text in green. Recognised as
     * "B456", it gives the mismatch text in the default colour.
     */
    @Override
    protected void onPlateRecognized(String plateNumber) {
        int resId = R.color.text_home_num_color;
        if (!TextUtils.isEmpty(carPlate)) {
            if (TextUtils.equals(carPlate, plateNumber)) {
                resId = R.color.th_color_light_green;
                licensePlateResult.setText(getString(R.string.str_match));
            } else {
                licensePlateResult.setText(getString(R.string.str_not_match));
            }
            licensePlateResult.setTextColor(getResources().getColor(resId));
        }

        // An empty recognition clears recognizedPlate to "", so a later submit sends an empty
        // plate rather than a stale one.
        if (!TextUtils.isEmpty(plateNumber)) {
            recognizedPlate = plateNumber;
            licensePlateNumberResult.setText(plateNumber);
        } else {
            recognizedPlate = "";
            licensePlateNumberResult.setText(getString(R.string.str_not_recognition));
        }
        // Closes the loading dialog opened by the photo callback.
        if (recognizingDialog != null) {
            recognizingDialog.dismiss();
        }
    }

    private void showDialog(DialogShowModel model) {
        // The dialog is shown only when the server supplied at least one button.
        if (null == model || model.getButtons().size() <= 0) return;
        QMUIDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(model.getTitle())
                .setMessage(model.getMessage());
        for (ButtonModel button : model.getButtons()) {
            // Each action keeps its own ButtonModel, so a click routes to the right target page.
            dialogBuilder.addAction(button.getName(), (dialog, index) -> {
                onDialogButtonClick(button, dialog, index);
            });
        }
        QMUIDialog dialog = dialogBuilder.create();
        // Neither the back key nor an outside touch closes it; the user must press a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void onDialogButtonClick(ButtonModel button, QMUIDialog dialog, int index) {
        // Only a "WashApply" target opens the apply screen. It gets the service code and, if the
        // plate was uploaded, the image URL.
        if (TextUtils.equals("WashApply", button.getTargetPage())) {
            Intent intent = new Intent(this, VerifyCodeOddApplyActivity.class);
            if (plateImage != null && !TextUtils.isEmpty(plateImage.getNetUrl())) {
                intent.putExtra("licensePlateImgUrl", plateImage.getNetUrl());
            }
            intent.putExtra("serviceCode", serviceCode);
            startActivity(intent);
            UiHelper.openTransparent(this);
        }
        // Every button, whatever its target, closes the dialog.
        dialog.dismiss();
    }

    /**
     * Shows the customer's details and keeps their plate for the match check in onPlateRecognized.
     */
    private void bindUserInfo(VerifyCodeUserInfoResponseModel responseModel) {
        VerifyCodeUserInfoModel user = responseModel.getUserInfo();
        if (user != null) {
            carPlate = user.getCarPlate();
            mobilePhoneText.setText(getString(R.string.mobile_phone_with_colon, user.getUserTel()));
            licensePlateText.setText(getString(R.string.license_plate_with_colon, carPlate));
            fwCodeText.setText(getString(R.string.fw_code_with_colon, user.getFwCode()));
        }
        List<VerifyCodeImg> caseImages = responseModel.getCaseImages();
        if (null != caseImages) {
            for (VerifyCodeImg img : caseImages) {
                // The type is compared ignoring case. If several images match, each is displayed
                // in turn, so the last one stays visible.
                if ("che".equalsIgnoreCase(img.getType())) {
                    ImageLoaderUtils.INSTANCE.displayBanner(platePhotoImage, img.getUrl());
                }
            }
        }
    }
}
