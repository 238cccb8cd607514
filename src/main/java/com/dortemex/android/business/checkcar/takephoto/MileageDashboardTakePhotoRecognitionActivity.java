/*
 * Mileage dashboard capture screen. After an uploaded photo, onUploadSuccess posts the image URL,
 * the guide box scaled to image coordinates and optional user and car ids to a smart-check
 * endpoint. It reads the mileage from the check item coded "mileageDashboardCheck17". A mileage
 * found with checkStatus 2 finishes the screen with success true; every other response goes
 * through handleRecognitionFailure. That method increments photoMode and then retakes, shows a
 * result dialog, or finishes with success false. The remote "mileageAbnormalConfirm" switch,
 * queried in onCreate, changes the attempt limit and turns on the dialog path with its keep-submit
 * and second-confirmation steps.
 */
package com.dortemex.android.business.checkcar.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.model.SmartCheckItemResultModel;
import com.dortemex.android.business.checkcar.takephoto.model.SmartCheckResultDialogModel;
import com.dortemex.android.business.checkcar.takephoto.model.SmartCheckResultModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 里程拍摄
 * </p>
 */
@Route(path = "/checkCar/mileageDashboardRecognition")
public class MileageDashboardTakePhotoRecognitionActivity extends TakePhotoRecognitionBaseActivity {

    /**
     * Attempt limit returned by getRecognitionType while the abnormal-confirm switch is off; stays
     * 1 when the intent lacks the extra.
     */
    @Autowired(name = "recognitionFailureMaxCount")
    protected int recognitionFailureMaxCount = 1;

    /**
     * Attempt limit used while the abnormal-confirm switch is on; stays 0 when the intent lacks
     * the extra.
     */
    @Autowired(name = "mileageTakePhotoNum")
    protected int mileageTakePhotoNum = 0;

    /**
     * Filled from the "recId" extra and passed to the watermark call in handleImage.
     */
    @Autowired(name = "recId")
    protected String recordId;

    /**
     * Added to the recognition request only when ObjectUtil.checkNotNull accepts it; carId below
     * follows the same rule.
     */
    @Autowired(name = "userId")
    protected String userId;

    @Autowired(name = "carId")
    protected String carId;

    /**
     * Found in initView, made square and rotated against device orientation in onCreate, and
     * hidden while a preview image is shown.
     */
    ConstraintLayout auxiliaryBoxLayout;

    /**
     * 里程异常二次确认开关
     */
    private boolean abnormalConfirmEnabled = false;

    /*----------------------------------------------继承自父类的方法----------------------------------------------------------*/

    @Override
    protected int getLayoutId() {
        return R.layout.business_checkcar_dashboard_take_photo_recognition_activity;
    }

    @Override
    protected void handleImage(String path) {
        // The watermark is written back over the same file, because source and destination are
        // both path, before the base handler gets the path.
        PhotoUtil.makeWaterPic(this, path, path, PhotoUtil.getDefaultWaterMsg(), true, recordId);
        super.handleImage(path);
    }

    @Override
    protected void initData() {
        // Extras are injected before the base initialization runs, so the autowired fields already
        // hold their intent values there.
        RouterHelper.inject(this);
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        auxiliaryBoxLayout = findViewById(R.id.cl_view_auxiliary_box_layout);
    }

    @Override
    public String getTrackUrl() {
        return "/customCamera/mileageDashboard";
    }

    @Override
    protected boolean shouldShowAuxiliaryBox() {
        return false;
    }

    @Override
    protected void setPreviewImage(boolean preview, String path) {
        // The view changes in showImagePreview are run on the UI thread through runOnUiThread.
        runOnUiThread(() -> showImagePreview(preview, path));
    }

    /*----------------------------------------------重写的方法----------------------------------------------------------*/

    @Override
    protected void onUploadSuccess(String imageUrl, UploadResultResponse result) {
        JSONObject param = new JSONObject();
        param.put("url", imageUrl);
        // The guide box is measured and scaled only on the first upload and then cached in boxes
        // for later uploads. Example: left 100, top 200, width 600, height 300 with both ratios
        // 2.0 gives right 700 and bottom 500, so boxes becomes [200, 400, 1400, 1000].
        if (boxes == null) {
            boxes = new ArrayList<>();
            int left = auxiliaryBoxBg.getLeft(), top = auxiliaryBoxBg.getTop();
            int right = left + auxiliaryBoxBg.getWidth(), bottom = top + auxiliaryBoxBg.getHeight();
            double wRatio = getImageWidthRatio(), hRatio = getImageHeightRatio();
            // The int casts drop the fractional part of each scaled coordinate.
            boxes.add((int) (left * wRatio));
            boxes.add((int) (top * hRatio));
            boxes.add((int) (right * wRatio));
            boxes.add((int) (bottom * hRatio));
        }
        if (ObjectUtil.checkNotNull(boxes)) {
            param.put("boxes", boxes);
        }
        param.put("bizType", "mileageDashboardCheck");

        if (ObjectUtil.checkNotNull(userId)){
            param.put("userId", userId);
        }

        if (ObjectUtil.checkNotNull(carId)){
            param.put("carId", carId);
        }
        // The URL is the shop gateway host plus a string resource path. loading(false) turns the
        // request's own loading indicator off, and the success branch calls dismissLoading once
        // recognition succeeds.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_md_iot_smart_check))
                .loading(false)
                .response(new THHttpPlatFormResponse<SmartCheckResultModel>() {
                    // With the switch off, a failure counts as an attempt through
                    // handleRecognitionFailure. With it on, the server message is toasted and the
                    // capture state is reset, but photoMode is not incremented.
                    @Override
                    public void failed(int errorCode, String errorMsg, String errorData) {
                        //识别失败
                        //二次确认开关关闭
                        if (!abnormalConfirmEnabled) {
                            // The failure has no record id, mileage or dialog model, so
                            // handleRecognitionFailure can only retake or finish, using the fixed
                            // hint as its toast.
                            handleRecognitionFailure(null, null, imageUrl, "未拍摄到仪表盘，请重新拍摄", null);
                        } else {
                            //【二次确认开关开启】
                            //直接展示返回的errorMsg
                            THToast.getInstance().showFailIconTHToast(MileageDashboardTakePhotoRecognitionActivity.this, errorMsg);
                            // Shows the server message and resets capture without counting an
                            // attempt, so the user can retry any number of times.
                            postResetCaptureState();
                        }
                    }

                    @Override
                    public void success(SmartCheckResultModel result) {
                        if (result != null) {
                            String mileage = null;
                            // Only checkStatus 2 counts as recognized. Every other status goes to
                            // the failure branch, even if the response carries a mileage.
                            if (result.getCheckStatus() == 2) {
                                //结束loading
                                MileageDashboardTakePhotoRecognitionActivity.this.dismissLoading();
                                //识别成功
                                List<SmartCheckItemResultModel> checkItemList = result.getCheckItemList();

                                if (ObjectUtil.checkNotNull(checkItemList)) {
                                    for (SmartCheckItemResultModel checkItem : checkItemList) {
                                        // The first non-null item with the mileage code wins, and
                                        // later matches are ignored.
                                        if (checkItem != null && TextUtils.equals(checkItem.getCode(), "mileageDashboardCheck17")) {
                                            mileage = checkItem.getAiRecogValue();
                                            break;
                                        }
                                    }
                                }

                                // Status 2 alone is not enough: without a mileage value the
                                // response is still handled as an abnormal failure.
                                if (ObjectUtil.checkNotNull(mileage)) {
                                    //【里程成功】
                                    finishWithResult(result.getCheckRecordId(), mileage, imageUrl, true);
                                } else {
                                    //【里程异常】
                                    handleRecognitionFailure(result.getCheckRecordId(), mileage, imageUrl, result.getCheckStatusDesc(), result.getDialog());
                                }
                            } else {
                                //识别失败
                                //【二次确认开关开启】
                                //识别到的第一个里程数：如果checkItemList中 “mileageDashboardCheck17” 的aiRecogValue有值，则取该里程值。如果没值，或checkItemList为空，则为空。
                                if (abnormalConfirmEnabled) {
                                    // With the switch on, the mileage is still extracted, so the
                                    // result dialog and a keep-submit result can carry it. With
                                    // the switch off it stays null.
                                    List<SmartCheckItemResultModel> checkItemList = result.getCheckItemList();

                                    if (ObjectUtil.checkNotNull(checkItemList)) {
                                        for (SmartCheckItemResultModel checkItem : checkItemList) {
                                            if (checkItem != null && TextUtils.equals(checkItem.getCode(), "mileageDashboardCheck17")) {
                                                mileage = checkItem.getAiRecogValue();
                                                break;
                                            }
                                        }
                                    }
                                }

                                handleRecognitionFailure(result.getCheckRecordId(), mileage, imageUrl, result.getCheckStatusDesc(), result.getDialog());
                            }
                        }
                    }
                }).build().postBody(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting waits for layout so the width and height are measured. Taking the larger side
        // makes the box square; for example 300x200 becomes 300x300, so a 90° rotation fits the
        // same bounds.
        auxiliaryBoxLayout.post(new Runnable() {
            @Override
            public void run() {
                int size = Math.max(auxiliaryBoxLayout.getWidth(), auxiliaryBoxLayout.getHeight());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) auxiliaryBoxLayout.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                auxiliaryBoxLayout.setLayoutParams(layoutParams);

                // The listener is created only inside the posted runnable, so orientationListener
                // is null until that runnable has run.
                orientationListener = new OrientationEventListener(MileageDashboardTakePhotoRecognitionActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (orientation == ORIENTATION_UNKNOWN) {
                            return;
                        }
                        // 表示四个方向
                        int newRotation;
                        // Maps sensor degrees to four buckets. For example 350 gives 0, 100 gives
                        // 90, 200 gives 180 and 300 gives 270.
                        if (orientation >= 315 || orientation < 45) {
                            newRotation = 0;
                        } else if (orientation >= 225 && orientation < 315) {
                            newRotation = 270;
                        } else if (orientation >= 135 && orientation < 225) {
                            newRotation = 180;
                        } else if (orientation >= 45 && orientation < 135) {
                            newRotation = 90;
                        } else {
                            newRotation = -1;
                        }
                        // Views are updated only when the bucket changes. They are rotated
                        // opposite to the device so they stay upright for the user.
                        if (rotation != newRotation) {
                            rotation = newRotation;
                            auxiliaryBoxLayout.setRotation(-rotation);
                            flashButton.setRotation(-rotation);
                        }
                    }
                };

                // When the sensor cannot detect orientation the listener is never enabled, and
                // rotation keeps its initial 0.
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            }
        });
        // abnormalConfirmEnabled stays false until the switch result reaches
        // setAbnormalConfirmEnabled, so failures handled before that use the switch-off behaviour.
        loadAbnormalConfirmState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the posted runnable has created the
        // listener.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /*----------------------------------------------父类留给子类重写的方法----------------------------------------------------------*/

    /**
     * 二次确认开关开启时使用里程拍摄次数，否则使用识别失败最大次数
     */
    @Override
    protected int getRecognitionType() {
        if (abnormalConfirmEnabled) {
            return mileageTakePhotoNum;
        }
        return recognitionFailureMaxCount;
    }

    @Override
    protected String getTitleText() {
        return "拍仪表盘识别";
    }

    @Override
    protected String getTakePhotoHint() {
        return "请确保里程数清晰显示在框内";
    }

    @Override
    protected boolean shouldReadImageSize() {
        return true;
    }

    /*----------------------------------------------内部方法----------------------------------------------------------*/

    private void loadAbnormalConfirmState() {
        FunctionSwitchManager.getInstance().queryFunctionState("mileageAbnormalConfirm", this::setAbnormalConfirmEnabled);
    }

    private void setAbnormalConfirmEnabled(boolean abnormalConfirmEnabled) {
        this.abnormalConfirmEnabled = abnormalConfirmEnabled;
    }

    private void updateBoxConstraint(boolean hasLogo) {
        ConstraintLayout constraintLayout = findViewById(R.id.cl_view_auxiliary_box_layout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        int margin = hasLogo ? DensityUtils2.dp2px(this, 12.0F) : DensityUtils2.dp2px(this, 24.0F);
        constraintSet.connect(takePhotoHintView.getId(), ConstraintSet.TOP, auxiliaryBoxBg.getId(), ConstraintSet.BOTTOM, margin);

        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Cached guide-box coordinates in image pixels, in the order left, top, right, bottom. Null
     * until the first upload succeeds.
     */
    private List<Integer> boxes;

    private void handleRecognitionFailure(String checkRecordId, String mileage, String image, String errorMsg, SmartCheckResultDialogModel dialog) {
        // The attempt is counted before any check. Example with limit 3: if photoMode becomes 2,
        // the error is toasted and capture resets; if it becomes 3, the screen finishes with
        // success false.
        photoMode++;

        //【二次确认开关开启且识别结果窗口对象存在】
        if (abnormalConfirmEnabled && dialog != null) {
            // A server dialog with the switch on skips the limit check entirely; the buttons the
            // user picks decide whether to retake or submit.
            showResultDialog(dialog, checkRecordId, mileage, image);
        } else if (photoMode < getRecognitionType()) {
            if (ObjectUtil.checkNotNull(errorMsg)) {
                THToast.getInstance().showFailIconTHToast(this, errorMsg);
            }
            postResetCaptureState();
        } else {
            finishWithResult(checkRecordId, mileage, image, false);
        }
    }

    private void showResultDialog(@NonNull SmartCheckResultDialogModel dialogModel, String checkRecordId, String mileage, String image) {
        // Inflated without a parent because the dialog builder receives it as a custom view.
        View root = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_mileage_dashboard_recognition, null, false);
        THTextView tvTitle = root.findViewById(R.id.tv_bcdmdr_title);
        tvTitle.setText(dialogModel.getTitle());

        THTextView tvContent = root.findViewById(R.id.tv_bcdmdr_content);
        // The content text is hidden when absent. The image below is likewise hidden when there is
        // no picture.
        if (ObjectUtil.checkNotNull(dialogModel.getText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dialogModel.getText());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        ImageView ivImage = root.findViewById(R.id.iv_bcdmdr_image);
        if (ObjectUtil.checkNotNull(dialogModel.getPicture())) {
            ImageLoaderUtils.INSTANCE.displayBanner(ivImage, dialogModel.getPicture());
        } else {
            ivImage.setVisibility(View.GONE);
        }

        List<THDialogButtonModel> buttonModels = new ArrayList<>();

        //根据当前拍摄次数获取是否展示“坚持提交”按钮
        boolean showKeepSubmit;
        // The keep-submit button appears only once photoMode is strictly above the limit. Example
        // with limit 2: photoMode 2 shows only retake, and photoMode 3 shows both buttons.
        showKeepSubmit = photoMode > getRecognitionType();

        // One param object serves both the show event and the click event; the click handlers add
        // an "index" key to this same object before tracking.
        JSONObject param = new JSONObject();
        param.put("title", dialogModel.getTitle());
        param.put("text", dialogModel.getText());
        param.put("picture", dialogModel.getPicture());
        //intercept参数决定了展示的按钮文案
        if (showKeepSubmit) {
            param.put("intercept", "坚持提交-重新拍摄");
        } else {
            param.put("intercept", "重新拍摄");
        }

        if (showKeepSubmit) {
            // Keep-submit is added first when present, which is why its click index is 0 and
            // retake's index becomes 1.
            THDialogButtonModel btnKeepSubmit = new THDialogButtonModel("坚持提交", (contract, button) ->
                    onAbnormalKeepSubmitClick(checkRecordId, mileage, image, param, contract, button));
            buttonModels.add(btnKeepSubmit);
        }

        THDialogButtonModel btnRetake = new THDialogButtonModel("重新拍摄", (contract, button) ->
                onAbnormalRetakeClick(showKeepSubmit, param, contract, button));

        buttonModels.add(btnRetake);
        // The dialog cannot be cancelled or closed by touching outside, so one of its buttons must
        // be chosen.
        new THDialogBuilder().setCustomView(root)
                .setButtonList(buttonModels)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setDialogMaxHeight(500)
                .show(this);
        // The show event is tracked with the dialog's title, text, picture and button layout as
        // JSON.
        SensorBuryData.trackShowElement("dialog_show", getTrackUrl(), JSON.toJSONString(param), "showElement");

    }

    /**
     * 返回识别结果并关闭拍摄页
     */
    private void finishWithResult(String checkRecordId, String mileage, String image, boolean success) {
        // The record id, mileage and image URL can each be null depending on which path called
        // this.
        Intent intent = new Intent();
        intent.putExtra("checkRecordId", checkRecordId);
        intent.putExtra("mileage", mileage);
        intent.putExtra("imageUrl", image);
        intent.putExtra("success", success);
        // RESULT_OK is returned for failures too, so callers must read the "success" extra to tell
        // the outcomes apart.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private OrientationEventListener orientationListener;
    /**
     * Last applied orientation bucket: 0, 90, 180 or 270, starting at 0.
     */
    private int rotation;

    private void showImagePreview(boolean preview, String path) {
        // In preview mode, the captured image replaces the camera and guide box. Without a path,
        // the previous image stays visible.
        if (preview) {
            if (ObjectUtil.checkNotNull(path)) {
                ImageLoader.getInstance(this).url(path).placeHolder(0).into(previewImage);
            }
            previewImage.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            auxiliaryBoxLayout.setVisibility(View.GONE);
        } else {
            previewImage.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            auxiliaryBoxLayout.setVisibility(View.VISIBLE);
            // Returning to the camera also clears the base class's processing flag.
            processing = false;
        }
    }

    /**
     * 识别结果弹窗中用户点击坚持提交按钮时执行
     */
    private void onAbnormalKeepSubmitClick(String checkRecordId, String mileage, String image, JSONObject param, THDialogContract contract, THDialogButtonModel button) {
        // The first dialog closes before the second confirmation opens. The screen stays open
        // until the user confirms there.
        contract.dismiss();
        //坚持提交直接展示二次确认弹窗，不结束页面
        showSecondConfirmDialog(checkRecordId, mileage, image);

        // The index is written into the shared param object just before the click is tracked.
        param.put("index", 0);
        SensorBuryData.trackClickElement("dialog_button_click", getTrackUrl(), JSON.toJSONString(param), "clickElement");
    }

    /**
     * 识别结果弹窗中用户点击重新拍摄按钮时执行
     *
     * @param showKeepSubmit 标记当前是否展示过“坚持提交”按钮
     */
    private void onAbnormalRetakeClick(boolean showKeepSubmit, JSONObject param, THDialogContract contract, THDialogButtonModel button) {
        contract.dismiss();
        // Capture resets at once, so the retake click is tracked after the reset has been posted.
        postResetCaptureState();

        // The index is the button's position, and retake is second only when keep-submit was
        // shown.
        if (showKeepSubmit) {
            //当前弹窗展示的是“坚持提交-重新拍摄”，重新拍摄的索引为1
            param.put("index", 1);
        } else {
            param.put("index", 0);
        }
        SensorBuryData.trackClickElement("dialog_button_click", getTrackUrl(), JSON.toJSONString(param), "clickElement");
    }

    /**
     * 展示坚持提交的二次确认弹窗
     */
    private void showSecondConfirmDialog(String checkRecordId, String mileage, String image) {
        List<THDialogButtonModel> buttonModels = new ArrayList<>();

        // The confirmation text comes from a string resource, and the same text is also logged in
        // the tracking payload.
        String text = getString(R.string.business_check_car_mileage_dashboard_recognition_hint);

        JSONObject param = new JSONObject();
        // Title and picture are empty strings so this payload has the same keys as the first
        // dialog's payload.
        param.put("title", "");
        param.put("text", text);
        param.put("picture", "");
        //intercept参数决定了展示的按钮文案
        param.put("intercept", "坚持提交-重新拍摄");

        // Button order fixes the tracked indices: keep-submit is 0 and retake is 1.
        buttonModels.add(new THDialogButtonModel("坚持提交", (contract, button) ->
                onKeepSubmitClick(param, checkRecordId, mileage, image, contract, button)));
        buttonModels.add(new THDialogButtonModel("重新拍摄", (contract, button) ->
                onRetakeClick(param, contract, button)));

        // The text is shown in the palette's red, with no custom view. Like the first dialog, it
        // can only be closed through its buttons.
        new THDialogBuilder().setContentLongText(text)
                .setContentColor(ColorPalette.getInstance().getRed500())
                .setButtonList(buttonModels)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(this);

        // Level-2 event names separate this confirmation from the first result dialog in tracking.
        SensorBuryData.trackShowElement("dialog_level2_show", getTrackUrl(), JSON.toJSONString(param), "showElement");
    }

    /**
     * 坚持提交按钮点击的回调
     */
    private void onKeepSubmitClick(JSONObject param, String checkRecordId, String mileage, String image, THDialogContract contract, THDialogButtonModel button) {
        // The dialog closes before tracking and finishing.
        contract.dismiss();
        param.put("index", 0);
        // Confirming still finishes with success false. The result carries whatever mileage the
        // recognition found, which may be null.
        SensorBuryData.trackClickElement("dialog_level2_button_click", getTrackUrl(), JSON.toJSONString(param), "clickElement");
        //finish当前页面
        finishWithResult(checkRecordId, mileage, image, false);
    }

    /**
     * 重新拍摄按钮点击的回调
     */
    private void onRetakeClick(JSONObject param, THDialogContract contract, THDialogButtonModel button) {
        // The dialog closes and the click is tracked with index 1 before capture resets for
        // another attempt.
        contract.dismiss();
        param.put("index", 1);
        SensorBuryData.trackClickElement("dialog_level2_button_click", getTrackUrl(), JSON.toJSONString(param), "clickElement");
        //重置照片处理状态，继续拍摄
        postResetCaptureState();
    }
}
