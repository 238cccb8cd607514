/*
 * Camera screen that captures a car sticker photo, watermarks it, uploads it and hands the
 * uploaded image URL and plate back to the caller. onTakePhoto schedules a snapshot, and
 * onPictureTaken passes the JPEG bytes to savePicture. On a pool thread, savePicture writes the
 * file and watermarks it, then either uploads at once or shows a preview where the user can submit
 * or retake. uploadPhoto gives the file to the photo service, and postPicture sends the returned
 * path to the server. The server response can show a confirmation dialog before finishWithResult
 * returns RESULT_OK. The shared state is picturePath (the current capture file) and flashOn (the
 * user's flash choice, applied as torch only during capture).
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dortemex.android.business.welcome.arrive.model.UploadCarStickersModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import logging.LoadEndNotifier;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/welcome/pasterTakePhoto")
public class CarPasterCameraActivity extends TuhuShopBaseActivity {

    private CameraView cameraView;
    private PhotoUtil photoUtil;
    private ImageButton flashButton;
    private ImageButton flashlightButton;

    private LinearLayout takePhotoLayout;
    private LinearLayout previewLayout;
    private ImageView previewImage;
    private TextView titleText;
    /**
     * 摄像头闪光灯（相机拍照时，自动闪光灯）
     */
    private boolean flashOn = false;
    /**
     * Path of the latest saved capture. Each new save deletes the file this points to before
     * replacing it, so successive captures reuse one slot.
     */
    private String picturePath;

    /**
     * These fields are filled from the intent by RouterHelper.inject in onCreate. uploadSource is
     * sent to the server as a string parameter.
     */
    @Autowired(name = "uploadSource")
    int uploadSource;
    @Autowired(name = "recId")
    String recId;
    @Autowired(name = "carPlate")
    String carPlate;

    /**
     * When true, the photo is uploaded right after saving and the preview step is skipped. In that
     * case the local file is also deleted after a failed upload.
     */
    @Autowired(name = "isFromCarAndCustomerInfo")
    boolean fromCarAndCustomerInfo;
    /**
     * Read in onCreate from MmkvStore, defaulting to true. It decides whether the uploaded file is
     * deleted on a worker thread or on the calling thread.
     */
    boolean deleteInWorkerThread;

    /**
     * Times page creation: the observable is added before super.onCreate and removed at the end of
     * onCreate. The cost is reported under "/customCamera/carStickers".
     */
    private LoadEndNotifier perfMonitor;

    /**
     * 上传车贴拍照图片
     */
    private void postPicture(final String picture) {
        Map<String, String> param = new HashMap<>(3);
        param.put("uploadSource", String.valueOf(uploadSource));
        param.put("licensePlateNumber", carPlate);
        param.put("picture", picture);
        // Posts the form to the shop gateway host plus a path taken from a string resource.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.business_welcome_check_car_paster))
                .params(param)
                .response(
                        new THHttpPlatFormResponse<UploadCarStickersModel>() {
                            @Override
                            public void failed(final int code, String message, String errorCode) {
                                THToast.getInstance().showTHToast(CarPasterCameraActivity.this, message,
                                        new Toaster.DismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // Only code 10024 closes the screen, and only once
                                                // the toast is dismissed. Any other failure leaves
                                                // the user on the camera to try again.
                                                if (code == 10024) {
                                                    CarPasterCameraActivity.this.finishTransparent();
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void success(final UploadCarStickersModel model) {
                                // A null model does nothing, so the screen stays open.
                                if (model != null) {
                                    // The confirmation dialog appears only when checkSwitch is
                                    // true and a message is present. The result carries the plate
                                    // returned by the server, not the carPlate extra.
                                    if (model.getCheckSwitch() && ObjectUtil.checkNotNull(model.getCheckMessage())) {
                                        showCheckDialog(model.getCheckMessage(), picture, model.getLicensePlateNumber());
                                    } else {
                                        finishWithResult(picture, model.getLicensePlateNumber());
                                    }
                                }
                            }

                        }
                )
                .build()
                .postBody();

    }

    /**
     * The caller reads the extras "imageURL" and "carPlate" from the RESULT_OK intent.
     */
    private void finishWithResult(String imageURL, String carPlate) {
        Intent intent = new Intent();
        intent.putExtra("imageURL", imageURL);
        intent.putExtra("carPlate", carPlate);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }


    /**
     * Confirming finishes with the result. Cancelling only dismisses the dialog, so the user can
     * retake or submit again.
     */
    private void showCheckDialog(String message, String imageURL, String carPlate) {
        THDialogHelper.showDialog(this, "", message, false, "确定", it -> {
            it.dismiss();
            finishWithResult(imageURL, carPlate);
        }, "取消", BaseDialog::dismiss);
    }

    /**
     * PhotoUtil is created only once, even if initData runs again.
     */
    private void initData() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "arrive");
        }
    }

    private void initView() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        previewLayout = findViewById(R.id.ll_preview);
        previewImage = findViewById(R.id.imv_preview);
        titleText = findViewById(R.id.tv_title);
        flashButton = findViewById(R.id.imb_operate_flash);
        flashlightButton = findViewById(R.id.imb_flashlight);
        cameraView = findViewById(R.id.camera);
        // Binding to the activity lifecycle lets CameraView follow the activity's pause and
        // resume.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull final PictureResult result) {
                super.onPictureTaken(result);
                // A picture delivered while video is recording is dropped without being saved.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }

                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // onTakePhoto applies flashOn as TORCH, so the light is switched off again once
                // the picture arrives.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                savePicture(result.getData());
            }
        });
    }

    /**
     * Kept as a field so onDestroy can remove a save that is still pending in the pool.
     */
    private Runnable saveTask;

    private void savePicture(final byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            // Runs on a pool thread. It deletes the previous capture, writes the bytes to a new
            // file, then watermarks that file in place (same source and destination) with recId.
            saveTask = () -> {
                if (!TextUtils.isEmpty(picturePath)) {
                    FileUtils2.deleteFile(picturePath);
                }
                // The file name is the current epoch milliseconds plus ".jpg", under the "arrive"
                // directory.
                picturePath = FileUtils2.generatePath(this,
                        "arrive",
                        String.valueOf(System.currentTimeMillis()),
                        ".jpg"
                );
                Logger2.e(String.format("path = %s", picturePath));
                ImageUtils.createFileWithByte(data, picturePath);

                PhotoUtil.makeWaterPic(this,
                        picturePath,
                        picturePath,
                        PhotoUtil.getDefaultWaterMsg(),
                        true,
                        recId
                );
                // Checked after the slow file work so that no upload or UI change starts once the
                // activity is closing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Both branches hop back to the UI thread through runOnUiThread.
                if (fromCarAndCustomerInfo) {
                    uploadImg(picturePath);
                } else {
                    showPreviewOrCamera(true);
                }
                ThreadPoolManager.getInstance().remove(saveTask);
            };

            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * true hides the capture controls and loads picturePath into previewImage. false restores the
     * capture layout. The work is posted to the UI thread because savePicture calls this from the
     * pool.
     */
    private void showPreviewOrCamera(final boolean needShowPreview) {
        runOnUiThread(() -> {
            if (needShowPreview) {
                takePhotoLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(CarPasterCameraActivity.this).url(picturePath).placeHolder(0)
                        .into(previewImage);
            } else {
                takePhotoLayout.setVisibility(View.VISIBLE);
                previewLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Torch is applied after flash, so it wins when both are true. Trace for (true, true): flash
     * is set on and flashlight off, then flashlight on and flash off.
     */
    private void updateFlashView(boolean hasFlash, boolean hasTorch) {
        if (hasFlash) {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_welcome_flash_on);
            }
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_off);
            }
        } else {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_welcome_flash_off);
            }
        }
        if (hasTorch) {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_on);
            }
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_welcome_flash_off);
            }
        } else {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_off);
            }
        }
    }

    /**
     * Needed because savePicture reaches this from a pool thread.
     */
    private void uploadImg(final String path) {
        runOnUiThread(() -> CarPasterCameraActivity.this.uploadPhoto(path));
    }

    public void onBack(View view) {
        finishTransparent();
    }

    /**
     * Switching camera resets the flash mode to OFF and both icons to off. flashOn keeps its
     * value.
     */
    public void onChangeFace(View view) {
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            cameraView.setFacing(
                    cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK
            );
            updateFlashView(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the measured time includes base class setup.
        perfMonitor = new LoadEndNotifier();
        perfMonitor.setLoadEndListener(
                costTime -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/carStickers", costTime)
        );
        perfMonitor.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_activity_car_take_photo_vertical);
        // Fills the @Autowired fields from the intent.
        RouterHelper.inject(this);
        // The key "openChildDeleteFile" defaults to true when it has never been stored.
        deleteInWorkerThread = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        //动态权限申请
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {

            @Override
            public void onUserCancelPermission(String... permissions) {
                Logger2.e("相机权限没有打开");
                ToastUtil2.getInstance().showShort(CarPasterCameraActivity.this, "请打开相机及存储权限");
            }

            @Override
            public void onHasPermission() {

            }
        });
        initView();
        initData();
        perfMonitor.removeObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a save that has not started yet. A save already running goes on, and its
        // isFinishing check keeps it from uploading or updating the UI.
        ThreadPoolManager.getInstance().remove(saveTask);
    }

    /**
     * Toggles only the stored choice and the icon; the actual flash mode stays OFF.
     * updateFlashView receives the new state (!flashOn) before flashOn is flipped on the next
     * line.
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
     * Switches the torch by reading its current mode. Turning the torch on clears flashOn so the
     * two lights are not both requested.
     */
    public void onFlashTouch(View view) {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }
            boolean on = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(on ? Flash.OFF : Flash.TORCH);
            if (!on) {
                flashOn = false;
            }
            updateFlashView(false, !on);
        }
    }

    public void onReTakePhoto(final View view) {
        showPreviewOrCamera(false);
    }

    public void onSubmit(View view) {
        uploadImg(picturePath);
    }

    public void onTakePhoto(final View view) {
        // Captures only when no picture is in progress and the preview is GL_SURFACE, which
        // takePictureSnapshot uses.
        if (cameraView != null && !cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int delayMillis = 0;
            if (flashOn) {
                cameraView.setFlash(Flash.TORCH);
                // With flash chosen, the torch turns on and the snapshot waits 500 ms so the light
                // is up. Otherwise it runs with no delay.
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

    @Override
    protected void permissionAllowed(int permissionCode, String[] permissions) {
        super.permissionAllowed(permissionCode, permissions);
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }


    /**
     * On success, the upload path returned by the service is sent through postPicture. On failure,
     * the second callback argument is shown as the toast text.
     */
    private void uploadPhoto(String imagePath){
        if (ObjectUtil.checkNotNull(THServiceManager.get(ITakePhotoService.class))) {
            // The local file is deleted after a successful upload. On failure it is kept when the
            // preview step is used, so submit can be tapped again. If the photo service is absent,
            // nothing happens.
            THServiceManager.get(ITakePhotoService.class).uploadImg(this, imagePath, (isSuccess, uploadImagePath) -> {
                if (isSuccess) {
                    if (deleteInWorkerThread) {
                        FileUtils2.deleteFileInWorkerThread(imagePath, null);
                    } else {
                        FileUtils2.deleteFile(imagePath);
                    }
                    postPicture(uploadImagePath);
                } else {
                    showToast(uploadImagePath);
                    if (fromCarAndCustomerInfo && deleteInWorkerThread) {
                        FileUtils2.deleteFileInWorkerThread(imagePath, null);
                    } else if (fromCarAndCustomerInfo) {
                        FileUtils2.deleteFile(imagePath);
                    }
                }
            });
        }
    }
}
