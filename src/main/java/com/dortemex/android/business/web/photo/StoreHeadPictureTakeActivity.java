/*
 * Abstract camera activity that reads its options from the launching intent, starts fetching
 * intercept config into the shared OcrInterceptConfigCache, and wires a CameraView with separate
 * flash and torch controls. A shutter press takes a preview snapshot, whose bytes are written to a
 * JPEG on the thread pool and handed to the subclass through onFileSaved. showPreview switches
 * between the camera layout and a review layout. "Use photo" then runs CameraUtil.saveImage, the
 * upload, an optional smart check in IoT mode, and finally returnResult, which sets RESULT_OK and
 * finishes. The uploading flag blocks repeat submissions and is cleared on each failure, on
 * success and on returning to the camera.
 */
package com.dortemex.android.business.web.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.photo.model.OcrInterceptConfig;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoundPlayer;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.camera.ISaveImageCallback;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import app.permission2.PermissionResultListener;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;
import permission.PermissionRequester;
import smartcheck.SmartCheckListener;

/**
 * Subclasses supply the layout, the shutter sound resource and what to do with a freshly written
 * image file.
 */
public abstract class StoreHeadPictureTakeActivity extends TuhuShopBaseActivity {
    /**
     * Read from the "withIoT" extra; it enables the sound player and the hint views, and routes an
     * uploaded photo through smart check instead of returning it directly.
     */
    protected boolean iotEnabled;
    /**
     * Chooses UploadConfig.Type.PRIVATE over IMG for the upload.
     */
    protected boolean privateUpload;
    protected String dirPath;
    /**
     * The user's flash choice; the camera's flash mode stays OFF, and this flag only lights the
     * torch for the duration of a capture in onTakePhoto and onPictureTaken.
     */
    private boolean flashOn = false;
    private CameraView cameraView;
    private ImageView cameraFlashView;
    private ImageView flashLampView;
    protected String title;
    private SoundPlayer soundPlayer;
    /**
     * The most recent write runnable given to the pool, kept so onDestroy and writeImageFile can
     * pass it to the pool's remove.
     */
    private Runnable saveTask;
    private boolean standardShop = false;
    /**
     * Together with takePhotoType, selects the config list in OcrInterceptConfigCache that
     * smartCheckPhoto passes on.
     */
    private String pageHashCode;
    private String takePhotoType;
    /**
     * Set by the use-photo click and cleared on save or upload failure, on upload success, and
     * whenever showPreview returns to the camera.
     */
    private boolean uploading;

    private View takePhotoLayout;
    private View viewPhotoLayout;
    private PhotoView photoView;
    private String photoPath;
    /**
     * Its background is made transparent before CameraUtil.saveImage receives it, and the review
     * rectangle drawable is restored after the save or upload ends.
     */
    private View reactBgView;
    private String shopId;

    protected abstract int getShutterSoundId();

    protected abstract int getLayoutId();

    protected abstract void onFileSaved(String filePath);

    /**
     * Flash is forced OFF and flashOn cleared before the facing flips, because the flash handlers
     * refuse the front camera; both icons are then shown off.
     */
    public void onChangeFace(View view) {
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            flashOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK? Facing.FRONT: Facing.BACK);
            updateFlashView(false, false);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first, because loadInterceptConfig needs takePhotoType and
        // pageHashCode, initTitleBar needs title, and initView needs iotEnabled.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        loadInterceptConfig();
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        super.onDestroy();
        // Runs after super.onDestroy; the last save task is passed to the pool's remove and the
        // reference is dropped.
        ThreadPoolManager.getInstance().remove(saveTask);
        saveTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the sound player and are consumed even when no player exists; camera
        // and focus keys are swallowed; back finishes and still falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (soundPlayer != null) {
                    soundPlayer.volumnUp();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (soundPlayer != null) {
                    soundPlayer.volumnDown();
                }
                return true;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拍照
     */
    public void onTakePhoto(final View view) {
        // Ignored while a capture is already in progress.
        if (cameraView == null || cameraView.isTakingPicture()) {
            return;
        }
        // Only a GL_SURFACE preview leads to a snapshot; any other preview type makes the press do
        // nothing.
        if(cameraView.getPreview() == Preview.GL_SURFACE) {
            int delay = 0;
            // With flash chosen, the torch is lit and the snapshot waits 500 ms; otherwise it is
            // posted with a delay of 0.
            if (flashOn) {
                cameraView.setFlash(Flash.TORCH);
                delay = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(() -> takeSnapshot(), delay);
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // Opens the camera once permission is granted, unless it is already open.
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }
    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        super.permissionDenied(requestCode, permissions);
        // Only a denial with request code 4 shows the toast and closes the screen; other codes
        // just go to super.
        if (requestCode == 4) {
            showToast("相机权限未开启，不能使用此功能");
            finishTransparent();
        }
    }

    @SensorsDataInstrumented
    public void onFlashClick(View v) {
        if (cameraView != null) {
            // The front camera is rejected with a toast, and the click is still tracked before
            // returning.
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The mode is reset to OFF because flashOn only applies at capture time; passing
            // !flashOn before the flip makes the icon show the new state.
            cameraView.setFlash(Flash.OFF);
            updateFlashView(!flashOn, false);
            flashOn = !flashOn;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public void onFlashTouch(View v) {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Toggles the torch directly. Example: torch off and flashOn true gives TORCH, flashOn
            // false and updateFlashView(false, true), so the lamp icon shows on and the flash icon
            // off, keeping the two modes exclusive.
            boolean isLampOn = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isLampOn ? Flash.OFF : Flash.TORCH);
            if (!isLampOn) {
                flashOn = false;
            }
            updateFlashView(false, !isLampOn);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void smartCheckPhoto(final String imagePath, final UploadResultResponse response) {
        // The outer map entry for takePhotoType exists once loadInterceptConfig has run, but the
        // inner list for pageHashCode can still be absent if the config request has not succeeded.
        SmartCheckHelper.getInstance().smartCheck(this, imagePath, null, standardShop,
                shopId, OcrInterceptConfigCache.configCache.get(takePhotoType).get(pageHashCode),
                new SmartCheckListener() {
                    @Override
                    public void smartResult(boolean result, boolean isReTake, boolean isBelowStandard, String resultString) {
                        // Retake returns to the camera layout, which also clears uploading;
                        // otherwise the photo is returned with the check's result string.
                        if (isReTake) {
                            onClickTrack("dialog_retake_photo", "重拍");
                            showPreview(false, null);
                        } else {
                            if (isBelowStandard) {
                                onClickTrack("dialog_continue_use_photo", "继续使用");
                            }
                            returnResult(imagePath, response, resultString);
                        }
                    }
                });
    }

    private void returnResult(String imgPath, UploadResultResponse response, String checkResult) {
        Intent intent = new Intent();
        intent.putExtra("url", imgPath);
        // Host, path and fileType are added only when an upload response exists, and checkResult
        // only when ObjectUtil.checkNotNull accepts it.
        if (response != null) {
            intent.putExtra("host", response.getDefaultHost());
            intent.putExtra("path", response.getPath());
            intent.putExtra("fileType", "jpg");
        }
        if (ObjectUtil.checkNotNull(checkResult)) {
            intent.putExtra("checkResult", checkResult);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadInterceptConfig() {
        // Ensures the type has a page map, so later lookups by takePhotoType find one.
        if (ObjectUtil.checkNull(OcrInterceptConfigCache.configCache.get(takePhotoType))) {
            OcrInterceptConfigCache.configCache.put(takePhotoType, new HashMap<String, List<OcrInterceptConfig>>());
        }
        final HashMap<String, List<OcrInterceptConfig>> pageCache = OcrInterceptConfigCache.configCache.get(takePhotoType);
        // The request is sent only when this page hash has no cached list; the gateway path comes
        // from a string resource chosen by WebBusinessConfig.isLanHu.
        if (ObjectUtil.checkNull(pageCache.get(pageHashCode))) {
            String interceptConfig = WebBusinessConfig.isLanHu() ? getResources().getString(R.string.business_web_ocr_intercept_config_lan_hu) : getResources().getString(R.string.business_web_ocr_intercept_config);
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + interceptConfig)
                    .loading(false)
                    .response(new THHttpPlatFormResponse<List<OcrInterceptConfig>>() {
                        @Override
                        public void success(List<OcrInterceptConfig> _respInfo) {
                            if (_respInfo != null) {
                                // The type's whole page map is cleared before storing, so each
                                // type keeps only the list of the page whose request succeeded
                                // last; a null body or a failure leaves the cache as it was.
                                pageCache.clear();
                                pageCache.put(pageHashCode, _respInfo);
                            }
                        }

                        @Override
                        public void failed(int code, String errorMessage, String rowResponse) {
                        }
                    })
                    .build()
                    .get();
        }
    }

    private void initTitleBar() {
        findViewById(R.id.tv_back_text).setOnClickListener(
                v -> {
                    StoreHeadPictureTakeActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        THTextView mTvTitleText = findViewById(R.id.tv_title_text);
        mTvTitleText.setText(title);
    }

    private void takeSnapshot() {
        // The snapshot's result arrives in the CameraListener's onPictureTaken set up in initView.
        cameraView.takePictureSnapshot();
    }

    private void writeImageFile(final byte[] data) {
        // The file name is the current time in milliseconds with a ".jpg" suffix, placed by
        // FileUtils2.generatePath under "order".
        String path = FileUtils2.generatePath(this, "order", System.currentTimeMillis()+"" , ".jpg");
        Logger2.e(String.format("path = %s", path));
        ImageUtils.createFileWithByte(data, path);
        // onFileSaved is called from inside the pool task, not through a main-handler post.
        onFileSaved(path);
        ThreadPoolManager.getInstance().remove(saveTask);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its initial value.
        if (bundle != null) {
            iotEnabled = bundle.getBoolean("withIoT", false);
            title = bundle.getString("title", "");
            privateUpload = bundle.getBoolean("is_private_upload", false);
            dirPath = bundle.getString("dir_path", "");
            standardShop = bundle.getBoolean("is_standard_shop");
            pageHashCode = bundle.getString("page_hash_code", "");
            // The int extra becomes the string cache key, so 2 becomes "2" and a missing extra
            // becomes "0".
            takePhotoType = bundle.getInt("take_photo_type", 0) + "";
            shopId = bundle.getString("shop_id", "");
        }
        if (iotEnabled) {
            initSoundPlayer();
        }
    }
    /**
     * 初始化音效
     */
    protected final void initSoundPlayer() {
        // The only shown call to playShutterSound comes right after creation, so the sound plays
        // when the screen opens rather than at each capture.
        soundPlayer = new SoundPlayer(getApplicationContext(), 3);
        playShutterSound();
    }
    /**
     * 播放快门音效
     */
    private void playShutterSound() {
        if (soundPlayer != null) {
            soundPlayer.playRawSound(getShutterSoundId());
        }
    }

    private void savePicture(final byte[] data) {
        // Null picture data is logged and dropped, so onFileSaved is not called.
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
            // Each capture replaces saveTask; an exception while submitting it is printed and
            // reported to ITrackUsabilityDispatch when that service is registered.
            saveTask = () -> writeImageFile(data);
            ThreadPoolManager.getInstance().execute(saveTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void updateFlashView(boolean autoLightEnable, boolean shine) {
        // The shine branch runs second and wins for the flash icon. (true, false) gives flash on
        // and lamp off, (false, true) gives flash off and lamp on, and (false, false) turns both
        // off.
        if (autoLightEnable) {//自动
            if (cameraFlashView != null) {
                cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_web_camera_flash_on));
            }
            if (flashLampView != null) {
                flashLampView.setImageDrawable(getDrawable(R.drawable.business_web_flash_lamp_off));
            }
        } else {
            if (cameraFlashView != null) {
                cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_web_camera_flash_off));
            }
        }
        if (shine) {
            if (flashLampView != null) {
                flashLampView.setImageDrawable(getDrawable(R.drawable.business_web_flash_lamp_on));
            }
            if (cameraFlashView != null) {
                cameraFlashView.setImageDrawable(getResources().getDrawable(R.drawable.business_web_camera_flash_off));
            }
        } else {
            if (flashLampView != null) {
                flashLampView.setImageDrawable(getDrawable(R.drawable.business_web_flash_lamp_off));
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected void initView() {
        View takePhotoHintGroup = findViewById(R.id.group_take_photo_hint);
        View takePhotoHintTxt = findViewById(R.id.qfl_view_photo_text_hint);
        // The hint group and hint text are shown only in IoT mode.
        if (iotEnabled) {
            takePhotoHintGroup.setVisibility(View.VISIBLE);
            takePhotoHintTxt.setVisibility(View.VISIBLE);
        } else {
            takePhotoHintGroup.setVisibility(View.GONE);
            takePhotoHintTxt.setVisibility(View.GONE);
        }
        cameraView = findViewById(R.id.cv_camera);
        // Binding the lifecycle lets CameraView open and close with this activity.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A frame captured while recording video is ignored.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Turns off the torch that onTakePhoto lit for a flash capture.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                savePicture(result.getData());
            }
        });
        flashLampView = findViewById(R.id.iv_flash_lamp);
        cameraFlashView = findViewById(R.id.iv_camera_flash);
        ImageView takePhotoView = findViewById(R.id.iv_take_photo);
        // The grant callback is empty because permissionAllowed and the lifecycle binding open the
        // camera; cancelling closes the screen.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
            }

            @Override
            public void onUserCancelPermission(String... permission) {
                StoreHeadPictureTakeActivity.this.finish();
            }
        });

        findViewById(R.id.fl_flash_lamp).setOnClickListener(this::onFlashTouch);
        findViewById(R.id.fl_camera_flash).setOnClickListener(this::onFlashClick);
        takePhotoView.setOnClickListener(v -> {
            // Fast repeat taps are dropped but still tracked.
            if (FastClickUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            onTakePhoto(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        takePhotoLayout = findViewById(R.id.cl_take_photo_layout);
        viewPhotoLayout = findViewById(R.id.cl_view_photo_layout);

        // Retake hides the review layout and clears uploading.
        findViewById(R.id.tv_retake_photo).setOnClickListener(v -> {
            showPreview(false, null);
            onClickTrack("retake_photo", "重拍");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_use_photo).setOnClickListener(this::onUsePhotoClick);
        reactBgView = findViewById(R.id.view_react_bg);
        photoView = findViewById(R.id.photo_view_image);
    }

    @SensorsDataInstrumented
    private void onUsePhotoClick(View v) {
        // While a save or upload is in progress, further clicks are only tracked.
        if (uploading) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        uploading = true;
        loading(false);
        // The background is made transparent first, and saveImage is posted 200 ms later.
        reactBgView.setBackgroundColor(ContextCompat.getColor(StoreHeadPictureTakeActivity.this, R.color.transparent));
        MainHandlerUtil.getHandler().postDelayed(() -> saveImage(), 200);
        onClickTrack("use_photo", "使用照片");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected final void showPreview(boolean show, String photoPath) {
        if (show) {
            // A null path keeps the previously stored photoPath and image but still shows the
            // review layout.
            if (ObjectUtil.checkNotNull(photoPath)) {
                this.photoPath = photoPath;
                photoView.setImageURI(Uri.parse(photoPath));
            }
            viewPhotoLayout.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.GONE);
        } else {
            viewPhotoLayout.setVisibility(View.GONE);
            takePhotoLayout.setVisibility(View.VISIBLE);
            // Going back to the camera clears uploading, so the next "use photo" click is
            // accepted.
            uploading = false;
        }
    }

    private void saveImage() {
        CameraUtil.saveImage(this, photoPath, reactBgView, new ISaveImageCallback() {
            @Override
            public void saveImageResult(boolean result) {
                // A successful save leads to the upload; a failure restores the background, shows
                // a toast and clears uploading and loading.
                if (result) {
                    uploadImg(photoPath);
                } else {
                    reactBgView.setBackgroundResource(R.drawable.business_web_review_photo_rect_bg);
                    StoreHeadPictureTakeActivity.this.showToast("保存图片失败");
                    uploading = false;
                    dismissLoading();
                }
            }
        });
    }

    private void uploadImg(final String path) {
        // Uploads without a token refresh into dirPath, typed by privateUpload.
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(final UploadResultResponse response) {
                uploading = false;
                dismissLoading();
                // After a successful upload the local file is deleted off the main thread, and the
                // returned URL is what the caller receives.
                FileUtils2.deleteFileInWorkerThread(path, null);
                String imgPath = response.getUrl();
                reactBgView.setBackgroundResource(R.drawable.business_web_review_photo_rect_bg);
                // In IoT mode the photo goes to smart check first; otherwise the result is
                // returned at once with no check string.
                if (iotEnabled) {
                    smartCheckPhoto(imgPath, response);
                } else {
                    returnResult(imgPath, response, null);
                }
            }

            @Override
            public void Progress(long progress, long total) {
            }

            @Override
            public void failed(String failedMsg) {
                // A failure keeps the review layout open with the message shown, and clears
                // uploading so the user can try again.
                uploading = false;
                reactBgView.setBackgroundResource(R.drawable.business_web_review_photo_rect_bg);
                showToast(failedMsg);
                dismissLoading();
            }
        }, privateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, dirPath, false);
    }
}
