/*
 * Drives a capture-then-upload camera screen that concrete subclasses complete by supplying the
 * layout, title, hint text and a handler for the uploaded URL. A shutter tap captures a snapshot
 * from the CameraView. The bytes are written to a timestamped JPEG on a thread-pool worker and
 * compressed. The file is then shown as a still preview on the UI thread and uploaded. An upload
 * or compression failure restores the live camera through postResetCaptureState, and processing
 * marks that a capture is in flight between those points.
 */
package com.dortemex.android.business.checkcar.takephoto;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import app.image.compress.ImageCompressor;
import logging.LoadEndNotifier;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

/**
 * 拍摄照片识别业务基础类
 */
public abstract class TakePhotoRecognitionBaseActivity extends TuhuShopBaseActivity {

    protected int photoMode = 0;

    /**
     * Holds only the user's choice; the torch itself is switched on just before capture in
     * onTakePhoto and back off in onPictureTaken.
     */
    private boolean flashEnabled = false;
    protected ImageView flashButton;
    protected CameraView cameraView;
    protected ImageView previewImage;
    protected THTextView takePhotoHintView;
    protected String bizType;
    /**
     * Set true in savePicture and cleared again by resetCaptureState or by updatePreview when the
     * camera is shown again.
     */
    protected boolean processing;
    protected View auxiliaryBoxBg;
    /**
     * Kept so onDestroy can take a not-yet-started save job back out of the thread pool.
     */
    private Runnable pendingTask;
    private LoadEndNotifier performanceObserver;

    /**
     * Filled only when shouldReadImageSize returns true; otherwise they stay 0, which makes both
     * ratio getters return 1.
     */
    private int imageWidth;
    private int imageHeight;

    protected abstract int getLayoutId();

    protected abstract void onUploadSuccess(String url, UploadResultResponse response);

    protected abstract int getRecognitionType();

    protected abstract String getTitleText();

    protected abstract String getTakePhotoHint();

    protected int getPreviewHeight() {
        return cameraView.getHeight();
    }

    protected int getPreviewWidth() {
        return cameraView.getWidth();
    }

    /**
     * 拍照框背景是否显示
     */
    protected boolean shouldShowAuxiliaryBox() {
        return true;
    }

    /**
     * Scale from on-screen preview to saved image, e.g. an image 1600 high over an 800-high
     * preview gives 2.0; a zero image height gives 1 without dividing.
     */
    protected final double getImageHeightRatio() {
        return imageHeight != 0 ? imageHeight * 1.0 / getPreviewHeight() : 1;
    }

    protected final double getImageWidthRatio() {
        return imageWidth != 0 ? imageWidth * 1.0 / getPreviewWidth() : 1;
    }

    /**
     * 是否需要获取压缩后的图片的高宽
     */
    protected boolean shouldReadImageSize() {
        return false;
    }

    /**
     * Reached on the compression callback thread, so the bitmap bounds are read here and only the
     * view and upload work moves to the UI thread.
     */
    protected final void prepareImage(final String path) {

        if (shouldReadImageSize()) {
            //获取压缩后的图片信息
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(path);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        runOnUiThread(() -> showPreviewAndUpload(path));
    }

    @WorkerThread
    protected void handleImage(String path) {
        //压缩图片   注意：压缩操作在子线程中进行
        compressImage(path);
    }

    @WorkerThread
    private void compressImage(String path) {
        // Passes the same path as source and destination, so later steps keep using the original
        // file path.
        ImageCompressor.compress(path, path, (success, outPath) -> onImageCompressed(path, success, outPath));
    }

    private void onImageCompressed(String path, boolean isSuccess, String outPath) {
        // The success flag is not consulted; only a non-null output path continues to preview and
        // upload, while null resets the screen for another shot.
        if (outPath != null) {
            prepareImage(path);
        } else {
            postResetCaptureState();
        }
    }

    private void showPreviewAndUpload(String path) {
        // The preview is requested before the upload starts, so the still image is visible while
        // the upload runs.
        setPreviewImage(true, path);
        uploadImg(path);
    }

    protected void initData() {
        // bizType stays null when the intent carries no extras, and becomes an empty string when
        // the extras lack the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bizType = bundle.getString("bizType", "");
        }
    }

    private void initTitleBar() {
        findViewById(R.id.tv_back_text).setOnClickListener(v -> onBackClick(v));
        THTextView textView = findViewById(R.id.tv_title_text);
        textView.setText(getTitleText());
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Sets up the hint and box position first, then the camera and its listener, then asks for
     * camera and storage permission; cancelling that request closes the screen.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void initView() {

        takePhotoHintView = findViewById(R.id.tv_auxiliary_box_take_photo_hint);
        takePhotoHintView.setText(getTakePhotoHint());

        if (shouldShowAuxiliaryBox()) {
            adjustAuxiliaryBoxLayout();
        }

        cameraView = findViewById(R.id.cv_camera);
        // Ties camera open and close to this activity's lifecycle, so no explicit open or close
        // calls are needed on pause or resume.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Frames delivered while video is recording are dropped and never saved.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Turns off the torch that onTakePhoto switched on for this shot.
                if (flashEnabled) {
                    cameraView.setFlash(Flash.OFF);
                }
                savePicture(result.getData());
            }
        });

        int iv_camera_flash = R.id.iv_camera_flash;
        flashButton = findViewById(iv_camera_flash);
        View takePhotoButton = findViewById(R.id.iv_take_photo);

        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {

            }

            @Override
            public void onUserCancelPermission(String... strArr) {
                finish();
            }
        });

        findViewById(iv_camera_flash).setOnClickListener(this::onFlashClick);
        takePhotoButton.setOnClickListener(v -> {
            // Debounces the shutter so a double tap does not queue two captures.
            if (FastClickUtil.isFastDoubleClick()) return;
            onTakePhoto(v);
        });
        auxiliaryBoxBg = findViewById(R.id.view_auxiliary_box_bg);
        previewImage = findViewById(R.id.iv_preview);
    }

    private void onFlashClick(View v) {
        if (cameraView != null) {
            // The front camera has no flash, so the tap only shows a toast and leaves the flag
            // unchanged.
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                return;
            }
            // Only the icon and flag flip here; the flash mode stays OFF until a capture actually
            // needs the torch.
            cameraView.setFlash(Flash.OFF);
            updateFlashView(!flashEnabled, false);
            flashEnabled = !flashEnabled;
        }
    }

    /**
     * 调整拍摄照片背景高度
     */
    private void adjustAuxiliaryBoxLayout() {
        // Places the box 26% down a 3:4 frame, e.g. a 1080-px-wide screen gives 1440 height and a
        // 374-px top margin.
        ConstraintLayout constraintLayout = findViewById(R.id.cl_photo_layout);
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);
        /*根据3:4的比例*/
        double measureHeight = DensityUtils2.getWidth(this) / 3.0 * 4;
        int margin = (int) (measureHeight * 0.26);
        set.connect(R.id.view_auxiliary_box_bg, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin);
        set.applyTo(constraintLayout);
    }

    private void savePicture(byte[] data) {
        // Null data leaves processing false and shows no loading, so the screen stays ready for
        // another shot.
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        processing = true;
        // Loading is shown before the background job starts; resetCaptureState dismisses it on any
        // failure path.
        loading(false);

        try {
            // File writing, compression and size reading all run on the pool thread, keeping disk
            // I/O off the UI thread.
            pendingTask = () -> {
                String path = FileUtils2.generatePath(this, "arrive", "" + System.currentTimeMillis(), ".jpg");
                Logger2.e(String.format("path = %s", path));
                ImageUtils.createFileWithByte(data, path);
                handleImage(path);
            };
            ThreadPoolManager.getInstance().execute(pendingTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            postResetCaptureState();
        }
    }

    /**
     * 拍照
     */
    public void onTakePhoto(View v) {
        if (cameraView == null || cameraView.isTakingPicture()) {
            return;
        }

        // Capture proceeds only with a GL_SURFACE preview; any other preview makes the tap do
        // nothing.
        if (cameraView.getPreview() != Preview.GL_SURFACE) {
            return;
        }
        int delay = 0;
        // With flash chosen, the torch is lit and the snapshot waits 500 ms; otherwise it is
        // posted with no delay.
        if (flashEnabled) {
            cameraView.setFlash(Flash.TORCH);
            delay = 500;
        }
        MainHandlerUtil.getHandler().postDelayed(() ->
            captureSnapshot(),
            delay);
    }

    /**
     * Captures a snapshot
     */
    private void captureSnapshot() {
        cameraView.takePictureSnapshot();
    }

    /**
     * Restores the idle state: clears processing, hides loading and brings the live camera back in
     * place of the preview.
     */
    private void resetCaptureState() {
        processing = false;
        dismissLoading();
        setPreviewImage(false, null);
    }

    /**
     * Safe to call from worker or upload callbacks, since the reset always hops onto the UI
     * thread.
     */
    protected final void postResetCaptureState() {
        runOnUiThread(() ->
            resetCaptureState()
        );
    }

    //设置预览图片状态，flag=true显示flag=flase不显示
    protected void setPreviewImage(boolean flag, String path) {
        runOnUiThread(() -> updatePreview(flag, path));
    }

    private void updatePreview(boolean flag, String path) {
        // Showing the preview hides the camera, and the reverse branch restores it; the two views
        // are never both visible after this runs.
        if (flag) {
            // With no path the preview view is still shown, with whatever image it held before.
            if (ObjectUtil.checkNotNull(path)) {
                ImageLoader.getInstance(this).url(path).placeHolder(0).into(previewImage);
            }
            previewImage.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
        } else {
            previewImage.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            processing = false;
        }
    }

    /**
     * Only the icon is swapped; the animate argument has no effect in this method.
     */
    private void updateFlashView(boolean flashEnabled, boolean animate) {
        if (flashEnabled) {
            if (flashButton != null) {
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_solid_flash_on));
            }
        } else {
            if (flashButton != null) {
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.business_check_camera_solid_flash_off));
            }
        }
    }

    private void uploadImg(final String path) {

        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentSize, long totalSize) {

            }

            @Override
            public void success(UploadResultResponse response) {
                //上传成功删除本地压缩文件
                FileUtils2.deleteFileInWorkerThread(path, null);
                String photoUrl = response.getUrl();
                // Subclasses receive both the URL and the full response and decide what follows,
                // such as recognition or leaving the screen.
                onUploadSuccess(photoUrl, response);
            }

            @Override
            public void failed(String message) {
                // The server message is shown before the camera comes back so the user can retry.
                showToast(message);
                postResetCaptureState();
            }

        }, UploadConfig.Type.IMG, null, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //性能监测，在setContentView前调用
        performanceObserver = new LoadEndNotifier();
        // The load-end time is reported under a fixed page key for every subclass.
        performanceObserver.setLoadEndListener(l ->
                SensorBuryData.trackPagePerformanceMonitor("/customCamera/plateDashboard", l));
        // Registered before super.onCreate and released after view setup, so the measured span
        // covers layout inflation and all init calls.
        performanceObserver.addObservable();

        super.onCreate(savedInstanceState);
        // Must precede the init calls, which all look up views from this layout.
        setContentView(getLayoutId());
        RouterHelper.inject(this);
        initData();
        initTitleBar();
        initView();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.dark_black);
        //性能监测，完成界面渲染后调用
        performanceObserver.removeObservable();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the job stops a save that has not started yet; one already running still
        // finishes.
        ThreadPoolManager.getInstance().remove(pendingTask);
        pendingTask = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish is called and the event is still passed on to the default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int action, String[] permissions) {
        super.permissionAllowed(action, permissions);
        // Opens the camera once permission arrives if the lifecycle binding has not already opened
        // it.
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    @Override
    protected void permissionDenied(int action, String[] permissions) {
        super.permissionDenied(action, permissions);
        // Only action 4 shows the camera-permission message and closes the screen; other denied
        // actions get the base handling alone.
        if (action == 4) {
            showToast("相机权限未开启，不能使用此功能");
            finishTransparent();
        }
    }
}
