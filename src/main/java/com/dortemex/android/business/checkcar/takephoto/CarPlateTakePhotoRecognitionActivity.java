/*
 * Screen that photographs a licence plate, sends the uploaded photo's URL to a recognition
 * endpoint and hands the plate and plate type back to the caller through setResult. initData fills
 * the route fields from the intent, and initView reads the Hong Kong/Macau switch from MmkvStore,
 * which shows or hides the example entry and decides whether HK or MO results are blanked. After
 * an upload, onUploadSuccess posts the request: a result with both plate and type either opens the
 * keyboard editor (when processChannel equals the plate-recognition constant) or returns at once.
 * Empty results and HTTP errors both go to handleRecognitionFailure, which retakes or returns
 * nulls depending on the channel and a failure counter.
 */
package com.dortemex.android.business.checkcar.takephoto;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.model.CarPlateRecognitionModel;
import com.dortemex.android.business.checkcar.takephoto.model.CarPlateRecognitionResultModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.keyboard.CarPlateKeyboardHelper;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import app.photo.PhotoConfirmListener;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 车牌拍照识别界面
 */
@Route(path = "/checkCar/plateTakePhotoRecognition")
public class CarPlateTakePhotoRecognitionActivity extends TakePhotoRecognitionBaseActivity {

    /**
     * 默认只识别一次
     */
    @Autowired(name = "recognitionFailureMaxCount")
    protected int recognitionFailureMaxCount = 1;

    /**
     * When this equals PROCESS_CHANNEL_PLATE_RECOGNITION_PROCESS, results go through the editing
     * dialog and failures always retake, with no attempt limit.
     */
    @Autowired(name = "processChannel")
    protected String processChannel;

    @Autowired(name = "scene")
    protected String scene;

    /**
     * scene and recId are used only on the editing path, where they are passed to
     * CarPlateUtil.doUpdateReceiveCarPlate with the confirmed plate.
     */
    @Autowired(name = "recId")
    protected String recId;

    // 是否支持港澳车辆车牌识别
    private boolean supportHongKongMacau;

    /**
     * Returns the maximum failure count rather than a type, and handleRecognitionFailure compares
     * the incremented photoMode counter against it.
     */
    @Override
    protected int getRecognitionType() {
        return recognitionFailureMaxCount;
    }

    @Override
    protected String getTakePhotoHint() {
        return "请将车牌号放入框内";
    }

    @Override
    protected String getTitleText() {
        return "车牌号拍照识别";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_checkcar_car_plate_take_photo_recognition_activity;
    }

    @Override
    protected void initData() {
        // Injection runs before the base initialization, so the route fields hold the caller's
        // values from then on instead of their defaults.
        RouterHelper.inject(this);
        super.initData();
    }

    @Override
    protected void initView() {
        View extraOperate = findViewById(R.id.ll_extra_operate);
        // ↓ 是否显示港澳车辆车牌类型
        supportHongKongMacau = MmkvStore.getInstance(this).getBoolean("support_hongkong_macau_vehicles",
            false);
        // The flag defaults to false when the key was never stored, which hides the example entry.
        if (supportHongKongMacau) {
            extraOperate.setVisibility(View.VISIBLE);
        } else {
            extraOperate.setVisibility(View.GONE);
        }
        // The click listener is set either way, but a GONE view gets no clicks, so the popup can
        // only open when the switch is on.
        extraOperate.setOnClickListener(v -> showHongKongMacauExample());
        super.initView();
    }

    /**
     * 港澳车辆车牌示例
     */
    private void showHongKongMacauExample() {
        // Builds a bottom popup with a fixed example image and a cross button that dismisses it.
        View extraView = LayoutInflater.from(getBaseContext())
            .inflate(R.layout.business_checkcar_hong_kong_macau_vehicles_layout, null);
        ImageView ivImage = extraView.findViewById(R.id.iv_image);
        ImageLoaderUtils.INSTANCE.displayBigBanner(ivImage,
            "https://img.example/orgrimmar/8586/mZvXpbXI7m2a2Ujkn-S-vQ_w1029_h528.png");
        BottomPopup bottomPopup = new BottomPopup();
        bottomPopup.setTitleText("港澳车牌示例");
        bottomPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        bottomPopup.setRightBtnClick(v -> bottomPopup.dismiss());
        bottomPopup.setCustomView(extraView);
        bottomPopup.show(this);
    }

    /**
     * Sends the uploaded file URL with a fixed recognition type and business type to the gateway
     * host plus a path from string resources, with the request's own loading indicator turned off.
     */
    @Override
    protected void onUploadSuccess(final String recUrl, UploadResultResponse response) {
        Map<String, String> params = new HashMap<>();
        params.put("fileUrl", recUrl);
        params.put("aiRecogType", "CarPlateRecogPro");
        params.put("bizType", "LANHU-XJ-CAR-PLATE");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(
                R.string.business_check_car_md_iot_common_ai_recog))
            .loading(false)
            .params(params)
            .response(new THHttpPlatFormResponse<CarPlateRecognitionModel>() {
                @Override
                public void failed(int errorCode, String message, String requestId) {
                    handleRecognitionFailure();
                }

                @Override
                public void success(CarPlateRecognitionModel model) {
                    // Both values start as null, so a null model or result falls through to the
                    // failure branch below.
                    String carPlateNumber = null;
                    String plateType = null;
                    if (model != null && model.getResult() != null) {
                        CarPlateRecognitionResultModel result = model.getResult();
                        if (result != null) {
                            carPlateNumber = result.getPlate();
                            plateType = result.getPlateType();
                        }
                    }
                    // A result missing either the plate or the type counts as a failure, exactly
                    // like an HTTP error.
                    if (ObjectUtil.checkNotNull(carPlateNumber) && ObjectUtil.checkNotNull(plateType)) {
                        dismissLoading();
                        if (PROCESS_CHANNEL_PLATE_RECOGNITION_PROCESS.equals(processChannel)) {
                            showEditCarPlateDialog(carPlateNumber, plateType);
                        } else {
                            returnPlateResult(carPlateNumber, plateType);
                        }
                    } else {
                        handleRecognitionFailure();
                    }
                }
            }).build().postBody();
    }

    /**
     * Opens the plate keyboard prefilled with the recognized values; a selectIndex of -1 is passed
     * unless the result has to be replaced.
     */
    private void showEditCarPlateDialog(String carPlateNumber, String plateType) {
        // 如果当前不支持港澳车辆车牌，则清空车牌号并改为普通车牌类型，并弹窗提示
        int selectIndex = -1;
        // With the switch off, an HK or MO result is not offered. Example: ("X", "MO") opens the
        // keyboard with an empty plate, type "CN" and selectIndex 0, after a toast asking the user
        // to type it in.
        if (!supportHongKongMacau && (plateType.equals("HK") || plateType.equals("MO"))) {
            THToast.getInstance().showFailIconTHToast(this, "不可使用港澳车牌，请输入");
            carPlateNumber = "";
            plateType = "CN";
            selectIndex = 0;
        }
        CarPlateKeyboardHelper.showKeyboard(this, carPlateNumber, plateType, "车牌识别结果", selectIndex, new PhotoConfirmListener() {
            @Override
            public void reTakePhoto() {
                Logger2.e("showEditCarPlateDialog cancel! 重拍!");
                // Cancelling returns no result and puts the camera back into capture state for
                // another photo.
                postResetCaptureState();
            }

            @Override
            public void sureCarPlate(String plate, String type) {
                Logger2.e("确认车牌：" + plate + " 类型：" + type);
                // The confirmed plate is first reported with scene and recId, and the activity
                // returns and finishes only inside that call's callback.
                CarPlateUtil.doUpdateReceiveCarPlate(CarPlateTakePhotoRecognitionActivity.this, scene, recId, plate,
                    type, () -> returnPlateResult(plate, type));
            }
        });
    }

    /**
     * 识别失败的处理方式
     */
    private void handleRecognitionFailure() {
        // On the editing path every failure shows the toast and retakes, and the counter is not
        // touched.
        if (PROCESS_CHANNEL_PLATE_RECOGNITION_PROCESS.equals(processChannel)) {
            THToast.getInstance().showFailIconTHToast(this, "未识别到车牌号\n请重新拍摄");
            postResetCaptureState();
        } else {
            // 未超过配置的识别次数时重新拍摄
            if (++photoMode < getRecognitionType()) {
                THToast.getInstance().showFailIconTHToast(this, "未识别到车牌号\n请重新拍摄");
                postResetCaptureState();
            } else {
                // The caller still gets RESULT_OK, with null carPlate and plateType extras, so it
                // has to check for a null plate to detect failure.
                returnPlateResult(null, null);
            }
        }
    }

    /**
     * 返回车牌 和 车牌类型
     */
    private void returnPlateResult(String carPlateNumber, String type) {
        // Results always go back under the extras "carPlate" and "plateType", followed by finish,
        // whether the values come from recognition, from the keyboard or are null.
        Intent intent = new Intent();
        intent.putExtra("carPlate", carPlateNumber);
        intent.putExtra("plateType", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Channel value that switches both the success path (to the editing dialog) and the failure
     * path (to unlimited retakes).
     */
    private static final String PROCESS_CHANNEL_PLATE_RECOGNITION_PROCESS = "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS";

}
