/*
 * Runs a camera screen that photographs a car plate and checks it against an order. A shutter tap
 * takes a preview snapshot. savePicture hands the bytes to a pool thread, where processPicture
 * writes and watermarks a JPEG and starts the upload. A successful upload passes the returned URL
 * to requestCarPlateRecognition. Only a passed recognition closes the screen, returning the URL as
 * the "url" extra with RESULT_OK. A failed upload leaves its file path in picturePath, so the next
 * capture deletes that file.
 */
package com.dortemex.android.business.welcome.arrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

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
import com.dortemex.android.business.welcome.arrive.model.CarPlateUStoreRecognitionModel;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;
import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 到店车牌识别拍照页面
 */
@Route(path = "/welcome/carPlateCheckTakePhoto")
public class CarPlateCheckCameraActivity extends TuhuShopBaseActivity {
    /**
     * Filled from the "carPlate" intent extra by the injector that RouterHelper.inject runs in
     * onCreate.
     */
    @Autowired(name = "carPlate")
    String carPlate;
    /**
     * Filled from the "orderId" intent extra and sent with every recognition request.
     */
    @Autowired(name = "orderId")
    String orderId;
    private CameraView cameraView;
    private ImageButton flashOperateButton,flashlightButton;
    /**
     * Marks that the flash should fire on the next shot. The camera stays at OFF until onTakePhoto
     * switches it to TORCH.
     */
    private boolean flashOn = false;
    //图片路径
    private volatile String picturePath;
    private PhotoUtil photoUtil;
    /**
     * The pending save job, kept so that onDestroy and processPicture can ask the pool to drop it.
     * Each capture replaces it.
     */
    private Runnable saveTask;
    /**
     * Created on the first upload progress callback and reused for later uploads.
     */
    LoadingTextProgressDialog uploadProgressDialog;
    /**
     * Read from MMKV in onCreate with a default of true, and chooses worker-thread deletion of the
     * uploaded file over deletion on the calling thread.
     */
    boolean deleteChildFile;
    /**
     * 车牌识别请求
     * @param url
     */
    private void requestCarPlateRecognition(String url) {
        // The body carries the order id and the uploaded image URL, and is posted to the shop
        // gateway host plus a path taken from a string resource.
        Map<String, String> param = new HashMap<>(2);
        param.put("orderId",orderId);
        param.put("carPlateUrl",url);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_car_plate_recognition))
            .params(param)
            .response(new THHttpPlatFormResponse<CarPlateUStoreRecognitionModel>() {
                @Override
                public void failed(int code, String msg,String errorMsg) {
                    THToast
                        .getInstance()
                        .showTHToast(CarPlateCheckCameraActivity.this, msg, getResources().getString(R.string.uikit_icon_mianxing_shanchu_guanbi));
                }

                @Override
                public void success(CarPlateUStoreRecognitionModel response) {
                    // A null response, or a failed check without a description, leaves the screen
                    // open and shows nothing.
                    if(response != null){
                        if(response.isVerifyResult()){
                            // Only a passed check returns the image URL to the caller and closes
                            // the screen.
                            setResultAndFinish(url);
                        }else{
                            if(ObjectUtil.checkNotNull(response.getFailDesc())){
                            THToast
                                .getInstance()
                                .showTHToast(CarPlateCheckCameraActivity.this, response.getFailDesc(), getResources().getString(R.string.uikit_icon_mianxing_shanchu_guanbi));
                            }
                        }
                    }
                }
            })
            .build()
            .postBody();
    }

    /**
     * Puts the image URL in the "url" extra with RESULT_OK, then closes the screen through the
     * base activity's transparent finish.
     */
    private void setResultAndFinish(String url){
        Intent intent = new Intent();
        intent.putExtra("url",url);
        setResult(Activity.RESULT_OK,intent);
        finishTransparent();
    }

    /**
     * Runs on a pool thread through saveTask. It writes the JPEG, stamps the default watermark,
     * then starts the upload unless the screen is closing.
     */
    private void processPicture(final byte[] data) {
        // Removes the file left by a failed upload so retakes don't pile up files.
        if (!TextUtils.isEmpty(picturePath)) {
            FileUtils2.deleteFile(picturePath);
        }
        // The file name is the current time in milliseconds under the "arrive" folder, for example
        // 1700000000000.jpg, so each capture gets a new file.
        final String path = FileUtils2
            .generatePath(this, "arrive", String.valueOf(System.currentTimeMillis()), ".jpg");
        Logger2.e(String.format("path = %s", path));
        //将图片保存到文件中
        ImageUtils.createFileWithByte(data,path);
        // Source and destination are the same path, so the watermarked image replaces the saved
        // one in place.
        PhotoUtil.makeWaterPic(this, path, path, PhotoUtil.getDefaultWaterMsg(), true, "");
        // Checked after the slow file work because the user may have left in the meantime, and the
        // upload's dialogs and toasts need a live activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        //上传
        uploadImg(path);
        // The job has already run, so it is dropped from the pool.
        ThreadPoolManager.getInstance().remove(saveTask);
    }

    //初始化数据
    private void initData() {
        // Creates only one PhotoUtil per activity.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(CarPlateCheckCameraActivity.this, "arrive");
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_activity_car_plate_take_photo_vertical);
        // Fills carPlate and orderId from the intent extras before any request can read them.
        RouterHelper.inject(this);
        deleteChildFile = MmkvStore.getBoolean(this,"openChildDeleteFile",true);
        // A grant is handled in permissionAllowed, which opens the camera. A refusal only logs and
        // shows a toast asking for camera and storage access.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                Logger2.e("相机权限没有打开");
                ToastUtil2.getInstance().showShort(CarPlateCheckCameraActivity.this, "请打开相机及存储权限");
            }
        });
        initView();
        initData();
    }

    private void initView() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        flashOperateButton = findViewById(R.id.imb_operate_flash);
        flashlightButton = findViewById(R.id.imb_flashlight);
        cameraView = findViewById(R.id.camera);
        // Ties opening and closing the camera to this activity's lifecycle.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Pictures delivered while a video is recording are dropped.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Returns the camera from the TORCH mode set in onTakePhoto to OFF. flashOn stays
                // true, so the next shot is lit again.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                //先保存
                savePicture(result.getData());
            }
        });
    }

    /**
     * Null data is logged and ignored. Otherwise the bytes go to the thread pool, which keeps file
     * writing, watermarking and the upload start off the UI thread.
     */
    private void savePicture(final byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        //开另一个线程保存图片
        try {
            saveTask = () -> processPicture(data);
            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
            if(THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Asks the pool to drop a save job that has not run yet, so nothing is uploaded for a
        // closed screen.
        ThreadPoolManager.getInstance().remove(saveTask);
    }

    public void onBack(View view) {
        finishTransparent();
    }

    /**
     * Toggles only flashOn. Setting the camera to OFF also ends a running torch. For example, with
     * flashOn false, updateFlashView(true, false) shows the flash-on and torch-off icons, and
     * flashOn becomes true.
     */
    public void onFlashClick(View view) {
        if (cameraView != null) {
            // The front camera has no flash, so the request is refused with a toast.
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                return;
            }
            // 闪光灯恢复成关闭状态
            cameraView.setFlash(Flash.OFF);
            updateFlashView(!flashOn,false);
            flashOn = !flashOn;
        }

    }

    public void onFlashTouch(View view) {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }
            // Toggles against the camera's actual mode. Turning the torch on clears flashOn
            // because torch and flash can't both be set, while turning it off keeps flashOn.
            boolean isFlash = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isFlash ? Flash.OFF : Flash.TORCH);
            // 手电筒和闪光灯不能并存
            flashOn = isFlash ? flashOn : false;
            updateFlashView(false,!isFlash);
        }
    }

    /**
     * Sets the two button icons. No caller passes both flags true. If isTorchOn is true, the
     * second block's flash-off icon overrides the first block.
     */
    private void updateFlashView(boolean isFlashOn,boolean isTorchOn){
        if(isFlashOn){
            if (flashOperateButton != null) {
                flashOperateButton.setImageResource(R.drawable.business_welcome_flash_on);
            }
            if(flashlightButton != null){
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_off);
            }

        }else{
            if (flashOperateButton != null) {
                flashOperateButton.setImageResource(R.drawable.business_welcome_flash_off);
            }
        }

        if(isTorchOn){
            if(flashlightButton != null){
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_on);
            }
            if (flashOperateButton != null) {
                flashOperateButton.setImageResource(R.drawable.business_welcome_flash_off);
            }
        }else{
            if(flashlightButton != null){
                flashlightButton.setImageResource(R.drawable.business_welcome_flashlight_off);
            }
        }
    }

    /**
     * Switching cameras turns the flash and torch off and resets both icons, because the front
     * camera refuses them.
     */
    public void onChangeFace(View view) {
        //切换摄像头时 关闭闪光灯
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            flashOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false,false);
        }
    }

    public void onTakePhoto (View view ){
        // Ignored while a picture is already in progress, which prevents double captures.
        if(cameraView == null || cameraView.isTakingPicture()){
            return;
        }

        // Capture only happens with a GL_SURFACE preview, so with any other preview mode a tap
        // does nothing.
        if(cameraView.getPreview() == Preview.GL_SURFACE){
            int delay = 0;
            // The flash is imitated by turning on the torch and waiting 500 ms so the light is on
            // before the snapshot. Without it the snapshot is posted with a 0 ms delay.
            if(flashOn){
                cameraView.setFlash(Flash.TORCH);
                delay = 500;
            }

            MainHandlerUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraView.takePictureSnapshot();
                }
            }, delay);
        }
    }


    /**
     * 用来保存或更新到服务器
     */
    private void uploadImg(final String filePath) {
        // Uploads the file as an image of the shop-order type. Each callback moves to the UI
        // thread through runOnUiThread before touching views.
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void Progress(final long progress, final long max) {
                runOnUiThread(() -> {
                    Logger2.e("uploadImg",
                            "CarPlateCheckCameraActivity  uploadImg progress: " + progress);
                    if (CarPlateCheckCameraActivity.this.uploadProgressDialog == null) {
                        CarPlateCheckCameraActivity.this.uploadProgressDialog =
                                LoadingTextProgressDialog.getInstance(new WeakReference<>(CarPlateCheckCameraActivity.this));
                    }
                    // The dialog shows only when progress has not fallen below its current number,
                    // so the bar never steps back. For example, 40 after 60 is skipped.
                    if (progress >= CarPlateCheckCameraActivity.this.uploadProgressDialog.getLoadingProgressNum()) {
                        CarPlateCheckCameraActivity.this.uploadProgressDialog.setText("上传中", (int) progress);
                        CarPlateCheckCameraActivity.this.uploadProgressDialog.show();
                    }
                });
            }

            @Override public void failed(String error) {
                Logger2.i("CarPlateCheckCameraActivity  uploadImg 上传图片  失败回调成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CarPlateCheckCameraActivity.this.uploadProgressDialog != null) {
                            CarPlateCheckCameraActivity.this.uploadProgressDialog.hideLoading();
                        }
                        // Kept so that the next processPicture deletes this file before writing a
                        // new one.
                        picturePath = filePath;
                        THToast
                                .getInstance()
                                .showFailIconTHToast(CarPlateCheckCameraActivity.this, "上传失败");
                    }
                });
            }

            @Override public void success(final UploadResultResponse ImgResultRes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CarPlateCheckCameraActivity.this.uploadProgressDialog != null) {
                            CarPlateCheckCameraActivity.this.uploadProgressDialog.hideLoading();
                        }
                        THToast
                                .getInstance()
                                .showSuccessIconTHToast(CarPlateCheckCameraActivity.this, "上传成功");
                        // The local file is deleted in both branches. Only a non-empty returned
                        // URL goes on to plate recognition; otherwise the screen stays open.
                        if(ImgResultRes != null && ObjectUtil.checkNotNull(ImgResultRes.getUrl())){
                            // deleteChildFile chooses worker-thread deletion over synchronous
                            // deletion on the UI thread.
                            if(deleteChildFile){
                                FileUtils2.deleteFileInWorkerThread(filePath,null);
                            }else{
                                FileUtils2.deleteFile(filePath);
                            }
                            requestCarPlateRecognition(ImgResultRes.getUrl());
                        }else{
                            if(deleteChildFile){
                                FileUtils2.deleteFileInWorkerThread(filePath,null);
                            }else{
                                FileUtils2.deleteFile(filePath);
                            }
                        }
                    }
                });
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    @Override protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // Opens the camera after the permission is granted, unless the lifecycle binding has
        // already opened it.
        if(cameraView != null && !cameraView.isOpened()){
            cameraView.open();
        }
    }
}
