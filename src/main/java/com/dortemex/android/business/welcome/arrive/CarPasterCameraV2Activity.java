/*
 * Camera screen that photographs a car sticker, watermarks the photo, uploads it and asks the shop
 * gateway to check the sticker against the plate, then hands the outcome back to the caller. A
 * shutter tap takes a snapshot. onPictureTaken passes the bytes to savePicture, which runs
 * processPicture on a worker pool to write the JPEG at imagePath. Depending on
 * isFromCarAndCustomerInfo, the file is uploaded at once or first shown in a preview until the
 * user submits or retakes. After the upload, checkCarSticker shows a retake dialog or goes on to
 * uploadCarPasterResult or queryTodayRecord, and a successful call there closes the screen with
 * RESULT_OK.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ShopTodayRecordModel;
import com.dortemex.android.business.welcome.arrive.model.UploadCarStickersModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import logging.LoadEndNotifier;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义camera界面，用于车贴拍照使用
 */
@Route(path = "/welcome/selfPromotionTakePhoto")
public class CarPasterCameraV2Activity extends TuhuShopBaseActivity {

    /**
     * 来源：为 2 时上传识别结果进行关联
     */
    @Autowired(name = "uploadSource")
    int uploadSource;

    /**
     * 接车记录 id，作为 receiveId 上传
     */
    @Autowired(name = "recId")
    String recId;

    /**
     * 车牌号
     */
    @Autowired(name = "carPlate")
    String carPlate;

    /**
     * 是否需要按钮，随车贴识别请求一起提交
     */
    @Autowired(name = "needButton")
    boolean needButton = true;


    /**
     * Filled from the extra key "ServiceCodeType", whose capital S differs from the field name and
     * from the other keys.
     */
    @Autowired(name = "ServiceCodeType")
    int serviceCodeType;

    @Autowired(name = "serviceCode")
    String serviceCode;

    @Autowired(name = "source")
    String source;

    @Autowired(name = "barCode")
    String barCode;

    @Autowired(name = "channel")
    String channel;

    @Autowired(name = "serviceId")
    String serviceId;

    @Autowired(name = "nodeKey")
    String nodeKey;

    @Autowired(name = "orderId")
    String orderId;
    /**
     * 是否有打开新的洗车流程
     */
    @Autowired(name = "isOpenNewWashCarProcess")
    boolean isOpenNewWashCarProcess;

    /**
     * isFromCarAndCustomerInfo，默认值是true，拍照后直接上传识别；false，先显示预览
     */
    @Autowired(name = "isFromCarAndCustomerInfo")
    boolean isFromCarAndCustomerInfo = true;


    /**
     * Set by onFlashClick. When true, onTakePhoto lights the torch for 500 ms before the snapshot,
     * and onPictureTaken turns the flash off again afterwards.
     */
    private boolean flashOn = false;// 开启闪光灯

    private TextView titleView;  //顶部文字标题

    private CameraView cameraView;

    /**
     * Last save job handed to ThreadPoolManager, kept so that processPicture and onDestroy can
     * remove it from the pool.
     */
    private Runnable saveTask;
    /**
     * Read from the MmkvStore key openChildDeleteFile, default true. When true, uploaded files are
     * removed with deleteFileInWorkerThread instead of FileUtils2.deleteFile.
     */
    boolean childDeleteFileOpen;

    /**
     * Path of the current watermarked JPEG. processPicture deletes the old file before it
     * overwrites this field, and onSubmit uploads whatever path it holds.
     */
    private String imagePath;

    private PhotoUtil photoUtil;

    private LinearLayout previewLayout;

    private ImageView previewImage;

    private LinearLayout takePhotoLayout;

    private ImageButton flashModeButton;

    private ImageButton flashlightButton;

    /**
     * 当天记录的查询状态
     */
    private String recordStatus;
    /**
     * 获取的 todayRecord 数据的对象列表
     */
    private ArrayList<ShopTodayRecordModel> todayRecords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracker is created before super.onCreate and released with removeObservable at the
        // end, so the load time reported for /customCamera/carStickers covers inflation, injection
        // and view setup.
        performanceTracker = new LoadEndNotifier();
        performanceTracker.setLoadEndListener(l -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/carStickers", l));
        performanceTracker.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_activity_car_take_photo_vertical);
        // Fills the @Autowired fields from the launch Intent. This must come before any capture,
        // because watermarking reads recId and the sticker check reads uploadSource, carPlate and
        // needButton.
        RouterHelper.inject(this);
        childDeleteFileOpen = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        // If the user refuses, the code only logs and shows a toast, and the screen stays open.
        // The camera is opened in permissionAllowed.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... permissions) {
                Logger2.e("相机权限没有打开");
                ToastUtil2.getInstance().showShort(CarPasterCameraV2Activity.this, "请打开相机及存储权限");

            }

            @Override
            public void onHasPermission() {
            }
        });
        initView();
        initData();
        performanceTracker.removeObservable();
    }


    /**
     * The null check creates the PhotoUtil only once, so a repeated call keeps the existing
     * instance.
     */
    private void initData() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "arrive");
        }
    }

    /**
     * Binds the views and the capture listener. setLifecycleOwner lets CameraView open and close
     * the camera along with this activity's lifecycle.
     */
    private void initView() {

        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);

        takePhotoLayout = findViewById(R.id.ll_take_photo);
        previewLayout = findViewById(R.id.ll_preview);
        previewImage = findViewById(R.id.imv_preview);
        titleView = findViewById(R.id.tv_title);
        flashModeButton = findViewById(R.id.imb_operate_flash);
        flashlightButton = findViewById(R.id.imb_flashlight);

        cameraView = findViewById(R.id.camera);

        cameraView.setLifecycleOwner(this);

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture delivered while video is recording is dropped without being saved.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }

                if (result == null) {
                    Logger2.e("PictureResult is null");
                }

                // flashOn only drives the torch pre-light in onTakePhoto, so the flash goes back
                // to OFF once the shot is in.
                if (flashOn) {
                    // 如果打开了闪光灯，拍照成功后需要关闭
                    cameraView.setFlash(Flash.OFF);
                }

                savePicture(result.getData());
            }
        });
    }


    /**
     * Null data is logged and dropped. Otherwise writing, watermarking and the next step run off
     * the main thread. An exception thrown while submitting the job is reported to
     * ITrackUsabilityDispatch when that service is registered.
     */
    private void savePicture(final byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }

        try {
            saveTask = () -> processPicture(data);
            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
            if(THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }


    private void processPicture(byte[] data) {

        // Only one local photo is kept at a time: the previous capture's file is removed before a
        // new name is made.
        if (!TextUtils.isEmpty(imagePath)) {
            FileUtils2.deleteFile(imagePath);
        }

        // The file name is the current time in milliseconds, so a capture at 123456789 ms is saved
        // as 123456789.jpg under the arrive folder.
        String imagefileName = String.valueOf(System.currentTimeMillis());
        imagePath = FileUtils2.generatePath(this, "arrive", imagefileName, ".jpg");

        Logger2.e(String.format("path = %s", imagePath));
        ImageUtils.createFileWithByte(data, imagePath);
        // Watermarks in place, with the same path as source and destination, using the default
        // watermark text and recId.
        PhotoUtil.makeWaterPic(this, imagePath, imagePath, PhotoUtil.getDefaultWaterMsg(), true, recId);

        // Checked after the slow file work, because the user may have left the screen while the
        // worker ran. This stops an upload or view change on a dead activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Both branches switch back to the UI thread, through uploadImg and showPreviewOrCamera,
        // because this runs on a pool thread.
        if (isFromCarAndCustomerInfo) {
            uploadImg(imagePath);
        } else {
            showPreviewOrCamera(true);
        }

        ThreadPoolManager.getInstance().remove(saveTask);
    }

    /**
     * Touches views, so it must run on the UI thread, which is why showPreviewOrCamera wraps it.
     * The preview image is loaded from the file at imagePath.
     */
    private void switchPreview(boolean needPreview) {

        if (needPreview) {
            //切换成预览界面
            takePhotoLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this)
                    .url(imagePath)
                    .placeHolder(0)
                    .into(previewImage);
        } else {
            //切换成拍照界面
            takePhotoLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
        }

    }

    private void showPreviewOrCamera(final boolean needPreview) {
        runOnUiThread(() -> {
            switchPreview(needPreview);
        });
    }

    /**
     * autoMode lights the flash-mode icon and turns the flashlight icon off. featureOn lights the
     * flashlight icon and turns the flash icon off. The featureOn branch runs last, so it wins
     * when both are true. With both false, both icons show off.
     */
    private void updateFlashView(boolean autoMode, boolean featureOn) {

        if (autoMode) {
            if (flashModeButton != null) {
                flashModeButton.setImageResource(R.drawable.business_welcome_flash_on);
            }

            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_off);
            }
        } else {
            if (flashModeButton != null) {
                flashModeButton.setImageResource(R.drawable.business_welcome_flash_off);
            }
        }

        if (featureOn) {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_on);
            }
            if (flashModeButton != null) {
                flashModeButton.setImageResource(R.drawable.business_welcome_flash_off);
            }
        } else {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_off);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(String path) {
        // processPicture calls this from a pool thread, so the upload is started on the UI thread.
        runOnUiThread(() -> {
            uploadToService(path);
        });
    }

    public void onBack(View view) {
        finishTransparent();
    }

    /**
     * Switches between back and front cameras. Flash is forced OFF and both icons are reset,
     * because the flash and torch handlers refuse to act on the front camera.
     */
    public void onChangeFace(View view) {

        if (cameraView != null) {

            cameraView.setFlash(Flash.OFF);
            Facing nowFacing = cameraView.getFacing();


            cameraView.setFacing(nowFacing == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the pool to drop the pending save job. If the job still runs, processPicture's
        // isFinishing/isDestroyed check stops it before the upload or preview.
        ThreadPoolManager.getInstance().remove(saveTask);
    }


    /**
     * Back camera only. The real flash stays OFF here, which also ends any torch, and only flashOn
     * is flipped for onTakePhoto to use. Example: with flashOn false, the flash icon turns on and
     * flashOn becomes true.
     */
    public void onFlashClick(View view) {
        if (cameraView != null) {

            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                return;
            }

            cameraView.setFlash(Flash.OFF);
            updateFlashView(!flashOn, false);
            flashOn = !flashOn;

        }
    }

    /**
     * Toggles a steady torch on the back camera. Turning it on clears flashOn, so the next shot
     * adds no 500 ms pre-light, and shows flashlight on and flash off. Turning it off resets both
     * icons to off.
     */
    public void onFlashTouch(View view) {
        if (cameraView != null) {

            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }

            boolean isTorchOn = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isTorchOn ? Flash.OFF : Flash.TORCH);
            if (!isTorchOn) {
                flashOn = false;
            }
            updateFlashView(false, !isTorchOn);

        }
    }

    public void onReTakePhoto(View view) {
        showPreviewOrCamera(false);
    }

    /**
     * Sends the file at imagePath, which is the photo currently shown in the preview.
     */
    public void onSubmit(View view) {
        uploadImg(imagePath);
    }

    /**
     * Ignored while a capture is running or when the preview is not GL_SURFACE, the preview that
     * takePictureSnapshot captures from. With flashOn, the torch is lit and the snapshot is
     * delayed 500 ms. Otherwise it is posted with a 0 ms delay.
     */
    public void onTakePhoto(View view) {

        if (cameraView != null) {

            if (cameraView.isTakingPicture() || cameraView.getPreview() != Preview.GL_SURFACE) {
                return;
            }

            int delayMillis = 0;
            if (flashOn) {
                cameraView.setFlash(Flash.TORCH);
                delayMillis = 500;

            }

            MainHandlerUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraView.takePictureSnapshot();
                }
            }, delayMillis);

        }
    }


    /**
     * Opens the camera once permission is granted, unless CameraView has already opened it.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);

        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();

        }

    }

    /**
     * 上传车牌图片，上传成功后进行车贴识别
     *
     * @param picUrl 本地图片路径
     */
    private void uploadToService(String picUrl) {

        // With no ITakePhotoService registered, nothing is uploaded and the user sees nothing.
        if (!ObjectUtil.checkNotNull(THServiceManager.get(ITakePhotoService.class))) {
            return;
        }

        // The local file is deleted on success, and on failure unless it is kept for resubmission
        // from the preview. On failure the second argument is shown as the toast message.
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, picUrl, (isSuccess, url) -> {

            // On success, the second argument is the remote image URL that the sticker check
            // receives.
            if (isSuccess) {
                if (childDeleteFileOpen) {
                    FileUtils2.deleteFileInWorkerThread(picUrl, null);
                } else {
                    FileUtils2.deleteFile(picUrl);
                }
                //这里做车贴的查询功能
                checkCarSticker(url);

            } else {
                //上传失败
                showToast(url);
                if (isFromCarAndCustomerInfo && childDeleteFileOpen) {
                    FileUtils2.deleteFileInWorkerThread(picUrl, null);
                } else if (isFromCarAndCustomerInfo) {
                    FileUtils2.deleteFile(picUrl);
                }
            }

        });
    }

    private LoadEndNotifier performanceTracker;

    /**
     * Puts imageURL, carPlate, eventCode (the record status) and recordAndPhone in the result. A
     * null record list goes out as an empty list, so the caller always gets a list.
     */
    private void finishWithResult(String stickerUrl, String plate, String recordStatus, ArrayList<ShopTodayRecordModel> todayRecords) {
        Intent intent = new Intent();
        intent.putExtra("imageURL", stickerUrl);
        intent.putExtra("carPlate", plate);
        intent.putExtra("eventCode", recordStatus);

        if (todayRecords != null) {
            intent.putParcelableArrayListExtra("recordAndPhone", todayRecords);
        } else {
            intent.putParcelableArrayListExtra("recordAndPhone", new ArrayList<>());
        }
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 上传图片后做车贴识别
     *
     * @param stickerUrl 上传完后拿到的图片地址
     */
    private void checkCarSticker(String stickerUrl) {
        // All values are sent as strings, so uploadSource 2 becomes "2" and needButton true
        // becomes "true". carPlate is null if the caller did not pass that extra.
        Map<String, String> carStikerparams = new HashMap<>(4);
        carStikerparams.put("uploadSource", String.valueOf(uploadSource));
        carStikerparams.put("licensePlateNumber", carPlate);
        carStikerparams.put("picture", stickerUrl);
        carStikerparams.put("needButton", String.valueOf(needButton));
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_check_car_paster))
                .params(carStikerparams)
                .response(new THHttpPlatFormResponse<UploadCarStickersModel>() {
                    @Override
                    public void success(UploadCarStickersModel response) {
                        // A null body ends the flow quietly: no dialog, no result, and the screen
                        // stays open.
                        if (response != null) {
                            //是否开启车贴车牌一致性校验
                            boolean checkswitch = response.getCheckSwitch();
                            // The retake dialog appears only when the server's check switch is on
                            // and a check message is present. Otherwise the sticker is accepted.
                            if (checkswitch && ObjectUtil.checkNotNull(response.getCheckMessage())) {
                                //弹框提示重新拍摄
                                showReTakeDialog(response.getCheckMessage(), stickerUrl, response.getLicensePlateNumber(),
                                        response.getButton(),
                                        response.getButtonCode(), uploadSource);
                            } else {
                                // With uploadSource 2, the accepted photo is linked to the order
                                // with detectResult "0". Any other source looks up today's records
                                // by the plate the server returned.
                                if (uploadSource == 2) {
                                    //上传图片给后台代码进行关联
                                    uploadCarPasterResult("0", recId, stickerUrl, "");
                                } else {

                                    queryTodayRecord(response.getLicensePlateNumber(), stickerUrl);
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String errorMsg, String sysCode) {
                        THToast.getInstance().showTHToast(CarPasterCameraV2Activity.this, errorMsg, new Toaster.DismissListener() {
                            @Override
                            public void onDismiss() {
                                // Error code 10024 closes the screen once the toast is dismissed.
                                // Other errors leave the camera open for another try.
                                if (code == 10024) {
                                    finishTransparent();
                                }
                            }
                        });
                    }

                })
                .build()
                .postBody();
    }

    /**
     * 通过 车牌号查询今天所有记录列表
     *
     * @param carPlate   车牌
     * @param stickerUrl 随结果一起返回的图片 url
     */
    private void queryTodayRecord(String carPlate, String stickerUrl) {
        // Only the empty string skips the request. A null plate is not equal to "" and still sends
        // the query. The skip path reports noTodayRecord with whatever todayRecords already holds.
        String carplater = carPlate;
        if (!TextUtils.equals(carplater, "")) {
            Map<String, String> qTRparams = new HashMap<>();
            qTRparams.put("carPlate", carplater);
            THHttpPlatFormRequest.builder(CarPasterCameraV2Activity.this,
                    AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_query_today_record))
                    .params(qTRparams)
                    .response(new THHttpPlatFormResponse<ArrayList<ShopTodayRecordModel>>() {
                        @Override
                        public void success(ArrayList<ShopTodayRecordModel> response) {
                            if (response != null) {

                                // The record count sets the status: two or more gives
                                // phoneNotOnly, exactly one gives canUpload, and none or a null
                                // body gives noTodayRecord.
                                if (response.size() > 1) {
                                    recordStatus = "phoneNotOnly";
                                } else if (response.size() == 1) {
                                    recordStatus = "canUpload";
                                } else {
                                    recordStatus = "noTodayRecord";
                                }

                            } else {

                                recordStatus = "noTodayRecord";
                            }
                            todayRecords = response;
                            finishWithResult(stickerUrl, carplater, recordStatus, todayRecords);
                        }

                        @Override
                        public void failed(int code, String errorMsg, String sysCode) {
                            Log.w("queryTodayRecord", "请求失败了！");
                        }

                    })
                    .build()
                    .postBody();
        } else {
            recordStatus = "noTodayRecord";
            finishWithResult(stickerUrl, carPlate, recordStatus, todayRecords);
        }

    }


    /**
     * Builds a two-button warning dialog. The server-supplied button acts on buttonCode, and
     * "重新拍摄" dismisses the dialog and returns to the camera view so the user can shoot again.
     */
    private void showReTakeDialog(final String checkMessage, final String stickerUrl,
                                  final String carNumber, String button, int buttonCode,
                                  int uploadSource) {
        List<THDialogButtonModel> buttons = new ArrayList<>();
        buttons.add(new THDialogButtonModel(button, new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                // buttonCode 1 or 3 closes the screen without setting a result. Code 2 accepts the
                // photo anyway: with uploadSource 2 it reports detectResult "1" with the check
                // message as the reason, and otherwise it queries today's records. Any other code
                // does nothing.
                switch (buttonCode) {
                    case 1:
                    case 3:
                        //点击按钮后，关闭当前界面
                        finishTransparent();
                        break;
                    case 2:
                        if (uploadSource == 2) {
                            //上传图片给后台代码进行关联
                            uploadCarPasterResult("1", recId, stickerUrl, checkMessage);
                        } else {
                            //查询当天记录后返回结果
                            queryTodayRecord(carNumber, stickerUrl);
                        }
                        break;
                    default:
                        break;
                }
            }
        }));

        buttons.add(new THDialogButtonModel("重新拍摄", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                dialog.dismiss();
                //点击按钮“重新拍摄”按钮，出现相机界面重新拍摄
                showPreviewOrCamera(false);
            }
        }));

        new THDialogBuilder().setIconText(getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                .setTitleText("请重新拍摄")
                .setContentTextGravity(Gravity.CENTER)
                .setIconColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setTitleColor(getResources().getColor(com.dortemex.android.lib.uikit.R.color.orange500))
                .setContentText(checkMessage)
                .setButtonList(buttons)
                .show(CarPasterCameraV2Activity.this);
    }

    /**
     * 上传车贴识别结果进行关联
     *
     * @param detectResult 0,识别成功，1,识别失败
     * @param recId        作为 receiveId 上传
     * @param stickerUrl   上传的带车贴的车的图片地址
     * @param unPassReason 未通过的原因
     */
    private void uploadCarPasterResult(String detectResult, String recId, String stickerUrl, String unPassReason) {
        // On success, sets RESULT_OK with an empty Intent and closes. On failure, it only shows
        // the error message, so the user stays on this screen.
        Map<String, String> inputParams = new HashMap<>();
        inputParams.put("orderId", orderId);
        inputParams.put("imageUrl", stickerUrl);
        inputParams.put("detectResult", detectResult); //关联状态：0识别成功，1识别失败
        inputParams.put("receiveId", recId);
        inputParams.put("unPassReason", unPassReason);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_upload_paster_for_code))
                .params(inputParams)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        Logger2.d("upLoadCarPlaster", "车贴上传成功！");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String errorMsg, String sysCode) {
                        Logger2.e("upLoadCarPlaster", "请求失败了！");
                        showToast(errorMsg);
                    }

                })
                .build()
                .postBody(inputParams);

    }
}
