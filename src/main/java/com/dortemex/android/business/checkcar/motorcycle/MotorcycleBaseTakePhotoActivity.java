/*
 * Runs a camera page that captures one photo or one video for a motorcycle pre-check item, uploads
 * it and returns the outcome to the caller. onCreate reads routing extras and the JSON photo
 * config, lets the subclass set up its views, then binds shared views, the camera and click
 * handlers in that order. A photo goes from the snapshot callback to a pool thread that saves it
 * and compresses it, then to a preview. Confirming watermarks it and uploads either that image
 * alone or it plus the raw original. A video is recorded to a generated file under a per-second
 * timer and uploaded when the camera delivers it. Paths, upload URLs, startTime and the timing
 * gaps are shared across these threads and callbacks.
 */
package com.dortemex.android.business.checkcar.motorcycle;

import logging.Logger2;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.FunctionStateManager;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.motorcycle.model.MotorcyclePhotoConfigModel;
import com.dortemex.android.business.checkcar.view.widget.VideoRecordButton;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.color.ColorThemeManager;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.upload.THUploadView;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.image.compress.ImageCompressor;

import org.json.JSONObject;

/**
 * 摩托车拍照页面基类
 */
public abstract class MotorcycleBaseTakePhotoActivity extends TuhuShopBaseActivity {

    /**
     * Layout resource passed to setContentView at the start of onCreate, before any view lookup.
     */
    abstract int getLayoutId();

    /**
     * Runs after initData and before initView. initView and initCamera branch on pageType, so a
     * subclass that changes pageType has to do so by this point.
     */
    abstract void initPageViews();

    /**
     * 构建返回Intent
     */
    abstract Intent buildResultIntent();

    @Override
    public String getTrackUrl() {
        return "/precheck/motorCycleCamera";
    }

    /**
     * Remote URL of the uploaded image, or of the uploaded video on the video path. Set by the
     * upload callbacks and cleared by cleanUpCapture.
     */
    protected String abnormalImageUrl;
    // =========================
    // 相机 / UI 控件
    // =========================
    protected FrameLayout cameraContainer;
    protected CameraView cameraView;
    protected View takeLayout, takeVideoLayout, previewLayout;
    protected ImageView takePhotoButton, previewImage, flashButton;
    private THTextView captureDurationText, maxDurationText;
    protected View takeVideoButton, retakeButton, submitButton;
    /**
     * Shown instead of takeVideoButton while recording, with a progress animation over
     * maxCaptureSeconds. It is disabled once a valid stop is sent and re-enabled by resetVideoUi.
     */
    protected VideoRecordButton stopVideoButton;
    // 对标图相关
    protected THUploadView imageUploadView, exampleImageView;
    protected View exampleLayout, exampleRootLayout;

    // =========================
    // 状态 / 路由参数
    // =========================
    @Autowired(name = "recId")
    protected String recId;
    /**
     * These routing fields are filled by the generated injector from Intent extras. initData reads
     * the same extras again for any that are still empty.
     */
    @Autowired(name = "cameraType")
    protected String cameraType;
    @Autowired(name = "optionName")
    protected String optionName;
    /**
     * JSON text that parsePhotoConfig turns into photoConfigModel. Only a positive videoMaxSeconds
     * or videoMinSeconds in it overrides the recording limits below.
     */
    @Autowired(name = "photoConfig")
    protected String photoConfig;
    @Autowired(name = "checkId")
    protected String checkId;

    // 摩托车拍照配置模型
    protected MotorcyclePhotoConfigModel photoConfigModel;

    /**
     * Local file of the captured image. It is replaced by the compressed and then the watermarked
     * file, and deleted after a successful upload or on reset.
     */
    private String abnormalImagePath;
    /**
     * Remote URL of the raw copy. It is only filled by the two-image upload, which runs when
     * originResourceEnabled is true.
     */
    protected String originImageUrl;
    /**
     * Local copy of the uncompressed snapshot bytes. It is written only if originResourceEnabled
     * is already true when the picture is saved.
     */
    private String originPath;
    /**
     * Built as the upload response's default host followed by its frame path, and only when both
     * are non-empty.
     */
    protected String videoFullUrl;
    /**
     * Duration from the video upload response, truncated to int; it stays unchanged when the
     * response has none.
     */
    protected int videoDuration;
    /**
     * 是否需要上传原始资源
     */
    private boolean originResourceEnabled = false;

    protected THTextView hintText;

    /**
     * Lets onRequestPermissionsResult act on the first result only, after which the camera is told
     * not to ask again.
     */
    private boolean permissionRequested = false;

    /**
     * The flash stays off during preview. When this is true, a capture lights the torch and waits
     * 500 ms before shooting; onPictureTaken turns it off again.
     */
    protected boolean flashOn = false;
    /**
     * Recording limits in seconds. A positive value from the photo config replaces the defaults
     * 300 and 3, and setMaxCaptureDuration can replace the maximum.
     */
    protected int maxCaptureSeconds = 300;
    protected int minCaptureSeconds = 3;
    /**
     * Elapsed recording seconds, raised by onRecordTick once a second and set back to 0 by
     * resetVideoUi.
     */
    protected int captureSeconds = 0;

    /**
     * Set when recording actually starts and cleared when the file arrives; onRecordVideoClick
     * ignores a start while it is set.
     */
    private boolean recordingVideo = false;

    // =========================
    // Handler / 异步
    // =========================
    protected final Handler handler = new Handler();
    /**
     * Kept so that onDestroy can remove still-queued work from the thread pool. savePictureTask
     * holds whichever of the save step or the watermark step was queued last.
     */
    protected Runnable pendingTask;
    protected Runnable savePictureTask;

    /**
     * Created lazily by showUploadLoading and set back to null by hideLoading, so the next upload
     * builds a fresh dialog.
     */
    private LoadingTextProgressDialog loadingDialog;

    /**
     * 1 selects photo mode and 2 selects video mode. View setup, flash handling, the retake action
     * and the failure dialog title branch on it.
     */
    protected int pageType = 1;
    /**
     * Target file for the current recording. The name comes from the current time in milliseconds
     * with an .mp4 extension.
     */
    protected String videoFilePath;

    private boolean isForeground = true;
    // 默认采用异步删除
    private boolean deleteFileAsync = true;

    // 采集时间
    protected long startTime;
    /**
     * Set once snapshot bytes are accepted. It is cleared by a reset or by a failed image upload.
     */
    private boolean savingPicture;
    // 从请求到获取数据
    protected long fetchDataGap;
    // 从采集到处理完成
    protected long handleDataGap;
    // 从采集到上传完成
    protected long uploadDataGap;
    /**
     * Reported for videos by trackMonitorTimings only when non-negative. This class itself only
     * resets them to -1.
     */
    protected long temporaryDataGap;
    protected long materialOCRGap;

    /**
     * One of takePhoto, takeVideo or confirmPhoto. It decides which gaps trackMonitorTimings
     * reports.
     */
    protected String monitorType;
    protected List<Float> guideLines;

    /**
     * Copies any routing field the injector left empty from the Intent, parses the photo config,
     * then builds the guide lines.
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (TextUtils.isEmpty(recId)) {
                recId = intent.getStringExtra("recId");
            }
            if (TextUtils.isEmpty(checkId)) {
                checkId = intent.getStringExtra("checkId");
            }
            if (TextUtils.isEmpty(cameraType)) {
                cameraType = intent.getStringExtra("cameraType");
            }
            if (TextUtils.isEmpty(optionName)) {
                optionName = intent.getStringExtra("optionName");
            }
            if (TextUtils.isEmpty(photoConfig)) {
                photoConfig = intent.getStringExtra("photoConfig");
            }

        }
        
        // 解析摩托车拍照配置
        parsePhotoConfig();

        // Guide lines assume a 3:4 area as wide as the screen. For example, a 1080-pixel-wide
        // screen gives a height of 1440 and cells of 360 by 480. The horizontal lines fall at
        // y=480 and 960, and the vertical lines at x=360 and 720.
        double screenWidth = ScreenUtils2.getScreenWidth(this);
        double screenHeight = 4.0 * screenWidth / 3.0;
        float averageWidth = (float) (screenWidth / 3.0);
        float averageHeight = (float) (screenHeight / 3.0);
        // Flat list of four segments, each stored as x1, y1, x2, y2, for 16 floats in total.
        guideLines = new ArrayList<>();
        //水平线
        guideLines.add(0f);
        guideLines.add(averageHeight);

        guideLines.add((float) screenWidth);
        guideLines.add(averageHeight);

        guideLines.add(0f);
        guideLines.add(averageHeight * 2);

        guideLines.add((float) screenWidth);
        guideLines.add(averageHeight * 2);

        //垂直线
        guideLines.add(averageWidth);
        guideLines.add(0f);

        guideLines.add(averageWidth);
        guideLines.add((float) screenHeight);

        guideLines.add(averageWidth * 2);
        guideLines.add(0f);

        guideLines.add(averageWidth * 2);
        guideLines.add((float) screenHeight);

    }

    /**
     * Looks up the shared views by id, then configures the camera and the flash button's
     * visibility for the current pageType.
     */
    protected void initView() {
        // 通用控件初始化
        cameraContainer = findViewById(R.id.fl_replication_line_layout);
        takeLayout = findViewById(R.id.cl_take_layout);

        takePhotoButton = findViewById(R.id.iv_take_photo);
        takeVideoLayout = findViewById(R.id.qrl_take_video_layout);
        captureDurationText = findViewById(R.id.tv_capture_duration);
        maxDurationText = findViewById(R.id.tv_max_capture_duration);
        takeVideoButton = findViewById(R.id.iv_take_video);
        stopVideoButton = findViewById(R.id.iv_stop_video);
        flashButton = findViewById(R.id.iv_camera_flash_torch);

        previewLayout = findViewById(R.id.cl_preview_photo_layout);
        previewImage = findViewById(R.id.imv_preview);
        retakeButton = findViewById(R.id.ll_re_take_photo);
        submitButton = findViewById(R.id.ll_submit_photo);

        exampleImageView = findViewById(R.id.tuv_example_image);
        exampleLayout = findViewById(R.id.fl_example_layout);
        exampleRootLayout = findViewById(R.id.qrl_example_layout);
        imageUploadView = findViewById(R.id.iv_image);
        hintText = findViewById(R.id.tv_hint_content);

        // Must follow the lookups above, because initCamera changes the visibility of
        // takePhotoButton, takeVideoButton and takeVideoLayout.
        initCamera();
        // The flash button is hidden in video mode, matching onFlashClick, which only toggles in
        // photo mode.
        if (pageType == 2) {
            flashButton.setVisibility(View.GONE);
        } else {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    private void initCamera() {
        cameraView = findViewById(R.id.cv_camera);
        // Lets CameraView open and close the camera along with the activity lifecycle.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // A picture result that arrives during a recording is logged and dropped.
                if (cameraView != null && cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // Turns off the torch that onTakePhoto lit for the shot.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                long takePhotoTime = now();
                // Time from the request stamped in capturePhoto to the delivered bytes.
                fetchDataGap = takePhotoTime - startTime;
                savePicture(result.getData());
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                // Only a recording with a usable file path goes on to onVideoRecorded. Otherwise
                // it is just logged, and recordingVideo and the recording UI stay as they are.
                if (ObjectUtil.checkNotNull(result.getFile())
                        && ObjectUtil.checkNotNull(result.getFile().getAbsolutePath())) {
                    onVideoRecorded(result.getFile().getAbsolutePath());
                } else {
                    Logger2.e("onVideoTaken - result.getFile() or result.getFile().getAbsolutePath() is null");
                }
            }

        });
        // Video mode caps snapshots at 540 by 720 with a 25 fps preview and shows only the record
        // button. Photo mode passes 0 to all three settings and shows only the shutter.
        if (pageType == 2) {

            cameraView.setSnapshotMaxWidth(540);
            cameraView.setSnapshotMaxHeight(720);
            // 帧率
            cameraView.setPreviewFrameRate(25);
            takePhotoButton.setVisibility(View.GONE);
            takeVideoButton.setVisibility(View.VISIBLE);
        } else {
            cameraView.setSnapshotMaxWidth(0);
            cameraView.setSnapshotMaxHeight(0);
            cameraView.setPreviewFrameRate(0);
            takePhotoButton.setVisibility(View.VISIBLE);
            takeVideoButton.setVisibility(View.GONE);
            takeVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the two video buttons are null-checked. The other four views must exist in the layout,
     * or binding throws.
     */
    protected void bindListener() {
        takePhotoButton.setOnClickListener(this::onTakePhotoClick);
        if (takeVideoButton != null) {
            takeVideoButton.setOnClickListener(this::onRecordVideoClick);
        }
        if (stopVideoButton != null) {
            stopVideoButton.setOnClickListener(this::onStopVideoClick);
        }
        flashButton.setOnClickListener(this::onFlashClick);
        retakeButton.setOnClickListener(this::onRetakeClick);
        submitButton.setOnClickListener(this::onConfirmClick);
    }



    /**
     * Raises the counter and reschedules itself only while it is below maxCaptureSeconds, so the
     * timer stops at the limit. For example, with a maximum of 300, the tick that reaches 300
     * updates the text but schedules nothing.
     */
    private void onRecordTick() {
        if (++captureSeconds < maxCaptureSeconds) scheduleTick();
        updateTimerText();
    }

    /**
     * Formats the counter as mm:ss; for example, 75 seconds shows 01:15 and 9 shows 00:09.
     */
    protected void updateTimerText() {
        if (captureSeconds < 60) {
            captureDurationText.setText(String.format("%02d:%02d", 0, captureSeconds));
        } else {
            int minutes = captureSeconds / 60;
            int seconds = captureSeconds % 60;
            captureDurationText.setText(String.format("%02d:%02d", minutes, seconds));
        }
    }

    /**
     * Only photo mode changes the icon, so the video layout keeps its image.
     */
    protected void updateFlashIcon(boolean on) {
        if (pageType == 1) {
            if (on) {
                if (flashButton != null) {
                    flashButton.setImageResource(R.drawable.icon_camera_solid_flash_on);
                }
            } else {
                if (flashButton != null) {
                    flashButton.setImageResource(R.drawable.icon_camera_solid_flash_off);
                }
            }
        }
    }

    /**
     * Deletes both local image files through deleteFileQuietly but leaves the path fields set.
     */
    protected void cleanUpFiles() {
        deleteFileQuietly(abnormalImagePath);
        deleteFileQuietly(originPath);
    }

    /**
     * Discards the current capture and returns to the camera view. It hides the loading dialog,
     * deletes both local files and clears their paths and both remote URLs. With async deletion, a
     * path field is only cleared when the worker's callback runs.
     */
    private void cleanUpCapture() {
        savingPicture = false;
        hideLoadingOnUi();

        showPreviewOrCamera(false);
        if (!TextUtils.isEmpty(originPath)) {
            if (deleteFileAsync) {
                FileUtils2.deleteFileInWorkerThread(originPath, flag -> clearOriginPath(flag));
            } else {
                FileUtils2.deleteFile(originPath);
                originPath = null;
            }
        }
        if (!TextUtils.isEmpty(abnormalImagePath)) {
            if (deleteFileAsync) {
                FileUtils2.deleteFileInWorkerThread(abnormalImagePath, flag -> clearAbnormalPath(flag));
            } else {
                FileUtils2.deleteFile(abnormalImagePath);
                abnormalImagePath = null;
            }
        }
        originImageUrl = null;
        abnormalImageUrl = null;
    }

    /**
     * Clears the path whatever the deletion result flag says; clearAbnormalPath does the same for
     * the other file.
     */
    private void clearOriginPath(Boolean flag) {
        originPath = null;
    }

    private void clearAbnormalPath(Boolean flag) {
        abnormalImagePath = null;
    }

    /**
     * Order matters here: data and config come first, then the subclass views, then the shared
     * views and the camera, then the listeners that use those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        // The answer arrives through setOriginResourceEnabled. Until then originResourceEnabled
        // stays false. It is read when a photo is saved and again after watermarking.
        FunctionStateManager.getInstance()
                .queryFunctionState("car_check_origin_resource_switch", this::setOriginResourceEnabled);
        initPageViews();
        initView();
        bindListener();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.dark_black);
        // Read after the views are built, so any deletion before this line uses the field's
        // default of true.
        deleteFileAsync = MmkvStore.getBoolean(this, "openChildDeleteFile", true) ;
        onShowTrack("motor_precheck_camera_show", "cameraType: " + cameraType + ", recId:" + recId);
    }

    private void setOriginResourceEnabled(boolean enabled) {
        this.originResourceEnabled = enabled;
    }

    /**
     * Shoots only when no picture is in progress and the preview is the GL surface that snapshots
     * use. With flash on, the torch is lit first and the shot is delayed 500 ms.
     */
    public void onTakePhoto(View v) {
        if (cameraView != null && !cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int cameraDelay = 0;
            if (flashOn) {
                cameraView.setFlash(Flash.TORCH);
                cameraDelay = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(this::capturePhoto, cameraDelay);
        }
    }

    /**
     * Stamps startTime and clears the gaps before requesting the snapshot. onPictureTaken then
     * measures fetchDataGap from this stamp.
     */
    private void capturePhoto() {
        startTime = now();
        resetTimings();
        monitorType = "takePhoto";
        cameraView.takePictureSnapshot();
    }

    /**
     * Uses the same guards as onTakePhoto, but for video. It sets the camera's limit to
     * maxCaptureSeconds in milliseconds (300 gives 300000) and picks a fresh .mp4 path before the
     * delayed start.
     */
    public void onTakeVideo(View view) {
        if (cameraView != null && !cameraView.isTakingVideo() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int cameraDelay = 0;
            if (flashOn) {
                cameraView.setFlash(Flash.TORCH);
                cameraDelay = 500;
            }
            cameraView.setVideoMaxDuration(maxCaptureSeconds * 1000);
            videoFilePath = FileUtils2.generatePath(this, "other", String.valueOf(System.currentTimeMillis()), ".mp4");
            MainHandlerUtil.getHandler().postDelayed(this::captureVideo, cameraDelay);
        }
    }

    /**
     * Starts writing to videoFilePath and the on-screen timer together. The finished file comes
     * back through onVideoRecorded.
     */
    private void captureVideo() {
        monitorType = "takeVideo";
        recordingVideo = true;
        cameraView.takeVideoSnapshot(new File(videoFilePath));
        startVideoUi();
    }

    /**
     * The default confirm step ignores path and watermarks abnormalImagePath; a subclass can
     * override what confirming does.
     */
    protected void onConfirmPhoto(String path) {
        startWatermark();
    }

    /**
     * Clears the recording flag and cancels the tick. The upload passes ignoreStatus false, so the
     * local file is deleted after a successful upload.
     */
    protected void onVideoRecorded(String path) {
        recordingVideo = false;
        monitorType = "takeVideo";
        handler.removeCallbacksAndMessages(null);
        if (isForeground) {
            uploadVideo(path, false);
        } else {
            deleteFileQuietly(videoFilePath);
            resetVideoUi();
        }
    }

    /**
     * 上传异常图和原图
     */
    private void startUploadImages() {
        // 确保在主线程中更新UI
        startUploadImagesOnUi();
    }

    /**
     * Sends only what has no URL yet: a file path is passed only while its URL is still null. For
     * example, if an earlier try returned only the abnormal URL, the retry sends null for it and
     * originPath for the other. Results are applied on the UI thread.
     */
    private void uploadImagesWithOrigin() {
        showUploadLoadingOnUi();
        // 先尝试上传异常图和原图
        String abnormalImagePathNeedUpload = null;;
        if (!ObjectUtil.checkNotNull(abnormalImageUrl)) {
            abnormalImagePathNeedUpload = abnormalImagePath;
        }

        String originPathNeedUpload = null;
        if (!ObjectUtil.checkNotNull(originImageUrl)) {
            originPathNeedUpload = originPath;
        }

        Logger2.i("uploadImagesWithOrigin - 需要上传异常图: " + (abnormalImagePathNeedUpload != null)
                + ", 需要上传原图: " + (originPathNeedUpload != null));
        // Copies for the listener, which deletes each uploaded file by these paths.
        String abnormalPathFinal = abnormalImagePathNeedUpload;
        String originPathFinal = originPathNeedUpload;
        TuHuUpload.uploadTwoImages(abnormalImagePathNeedUpload, originPathNeedUpload, UploadConfig.UploadBizType.shoporder,
                true, new TuHuUpload.MultipleUploadListener() {
                    @Override
                    public void onStart() {
                        Logger2.i("开始上传图片");
                    }

                    @Override
                    public void onProgress(long uploadedSize, long totalSize) {
                        MotorcycleBaseTakePhotoActivity.this.onUploadProgress(uploadedSize, totalSize);
                    }

                    @Override
                    public void onFailed(String msg) {
                        runOnUiThread(() -> showUploadError(msg));
                    }

                    @Override
                    public void onSuccess(TuHuUpload.MultipleUploadResult result) {
                        runOnUiThread(() -> handleMultipleUploadResult(result, abnormalPathFinal, originPathFinal));
                    }

                    private void showUploadError(String msg) {
                        onImageUploadFailed(msg);
                    }

                    private void handleMultipleUploadResult(TuHuUpload.MultipleUploadResult result,
                            String abnormalPathFinal, String originPathFinal) {
                        if (result != null) {
                            // 无论结果如何都记录耗时
                            long uploadCompleteTime = now();
                            uploadDataGap = uploadCompleteTime - startTime;
                            // 处理异常图结果
                            if (!TextUtils.isEmpty(result.firstImageUrl)) {
                                abnormalImageUrl = result.firstImageUrl;
                                if (ObjectUtil.checkNotNull(abnormalPathFinal)) {
                                    deleteFileQuietly(abnormalPathFinal);
                                }
                            }
                            // The original's URL is only taken if none was stored by an earlier
                            // attempt.
                            if (originImageUrl == null && !TextUtils.isEmpty(result.secondImageUrl)) {
                                originImageUrl = result.secondImageUrl;
                                if (ObjectUtil.checkNotNull(originPathFinal)) {
                                    deleteFileQuietly(originPathFinal);
                                }
                            }
                            // 输出上传结果
                            Logger2.i("异常图URL: " + abnormalImageUrl);
                            Logger2.i("原图URL: " + originImageUrl);
                            // Success needs both URLs, counting ones kept from an earlier attempt.
                            // Otherwise the failure dialog offers a retry that sends only the
                            // missing part.
                            if (ObjectUtil.checkNotNull(abnormalImageUrl) && ObjectUtil.checkNotNull(originImageUrl)) {
                                // 所有上传都成功
                                onImageUploadSuccess();
                            } else {
                                // 部分上传失败
                                onImageUploadFailed("部分上传成功，上传失败");
                            }
                        } else {
                            // 上传结果为空
                            onImageUploadFailed("result上传结果为空");
                        }
                    }

                });
    }

    /**
     * uploadImagesWithOrigin shows the dialog and starts the upload, so it is posted to the UI
     * thread.
     */
    private void startUploadImagesOnUi() {
        runOnUiThread(MotorcycleBaseTakePhotoActivity.this::uploadImagesWithOrigin);
    }

    /**
     * Converts bytes to a percentage; for example, 300 of 1200 bytes gives 25. Nothing happens
     * when no dialog is showing, and a totalSize of 0 is skipped to avoid dividing by zero.
     */
    private void onUploadProgress(long uploadedSize, long totalSize) {
        if (loadingDialog != null && totalSize > 0) {
            int progress = (int) (uploadedSize * 100 / totalSize);
            runOnUiThread(() -> updateUploadProgress(progress));
        }
    }

    /**
     * Clears savingPicture and the dialog, then offers a retake or a retry that runs the two-image
     * upload again.
     */
    private void onImageUploadFailed(String msg) {
        savingPicture = false;
        hideLoadingOnUi();
        onShowTrack("motor_precheck_camera_image_upload_fail", "异常项拍照-图片上传失败：" + msg);
        showUploadFailedDialog(MotorcycleBaseTakePhotoActivity.this::startUploadImages);
    }

    /**
     * 图片上传成功处理
     */
    private void onImageUploadSuccess() {
        onShowTrack("motor_precheck_camera_image_upload_success", "异常项拍照-图片上传成功 "
                + "原图：" + originImageUrl + "， 异常图：" + abnormalImageUrl);
        finishCapture();
    }

    /**
     * Shared end of every successful upload. It hides loading, reports the timings, then returns
     * the subclass's result Intent with RESULT_OK.
     */
    protected void finishCapture() {
        hideLoadingOnUi();
        trackMonitorTimings();
        finishWithResult();
    }

    /**
     * Parses photoConfig with fastjson. An empty string, a parse error or a null model leaves the
     * default limits in place. A zero or negative limit is ignored, so a videoMaxSeconds of 0
     * keeps 300.
     */
    private void parsePhotoConfig() {
        Logger2.d("MotorcycleBaseTakePhotoActivity", "接收到的photoConfig字符串: " + photoConfig);
        if (!TextUtils.isEmpty(photoConfig)) {
            try {
                photoConfigModel = JSON.parseObject(photoConfig,
                        MotorcyclePhotoConfigModel.class);
                if (photoConfigModel != null) {
                    if (photoConfigModel.getVideoMaxSeconds() > 0) {
                        maxCaptureSeconds = photoConfigModel.getVideoMaxSeconds();
                    }
                    if (photoConfigModel.getVideoMinSeconds() > 0) {
                        minCaptureSeconds = photoConfigModel.getVideoMinSeconds();
                    }
                    Logger2.d("MotorcycleBaseTakePhotoActivity",
                            "解析photoConfig成功，videoMaxSeconds=" + photoConfigModel.getVideoMaxSeconds()
                                    + ", videoMinSeconds=" + photoConfigModel.getVideoMinSeconds());
                }
            } catch (Exception e) {
                Logger2.e("MotorcycleBaseTakePhotoActivity", "解析photoConfig失败: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger2.e("MotorcycleBaseTakePhotoActivity", "photoConfig字符串为空");
        }
    }

    /**
     * Null bytes are dropped without resetting the UI. Otherwise it flags savingPicture and hands
     * the bytes to the thread pool. Only a failure to submit is caught here; it is reported to the
     * usability tracker and the capture is reset.
     */
    private void savePicture(byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        savingPicture = true;
        try {
            // 在后台线程中处理文件操作
            savePictureTask = () -> savePictureToFile(data);
            ThreadPoolManager.getInstance().execute(savePictureTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            resetCapture();
        }
    }

    /**
     * Runs on a pool thread. It removes the previous image, writes the bytes under a time-based
     * .jpg name and writes a second _origin copy of the same bytes when enabled. It then
     * compresses the first file in place.
     */
    private void savePictureToFile(byte[] data) {
        if (!TextUtils.isEmpty(abnormalImagePath)) {
            FileUtils2.deleteFile(abnormalImagePath);
        }
        abnormalImagePath = FileUtils2.generatePath(this, "other", String.valueOf(System.currentTimeMillis()), ".jpg");
        Logger2.e(String.format("path = %s", abnormalImagePath));
        ImageUtils.createFileWithByte(data, abnormalImagePath);
        if (originResourceEnabled) {
            // 保存原图
            originPath = FileUtils2.generatePath(this, "other", System.currentTimeMillis() + "_origin", ".jpg");
            ImageUtils.createFileWithByte(data, originPath);
            Logger2.e(String.format("originPath = %s", originPath));
        }
        // 压缩异常图
        compressPicture(abnormalImagePath);
    }

    /**
     * Writes the compressed result over the same path and reports back through onMediaCompressed.
     */
    @WorkerThread
    private void compressPicture(String imagePath) {
        ImageCompressor.compress(imagePath, imagePath, this::onMediaCompressed);
    }

    /**
     * -1 marks a gap as not measured; trackMonitorTimings leaves out any negative gap.
     */
    protected final void resetTimings() {
        fetchDataGap = -1;
        handleDataGap = -1;
        uploadDataGap = -1;
        temporaryDataGap = -1;
        materialOCRGap = -1;
    }

    /**
     * hideLoading changes the dialog, so it is posted to the UI thread; some callers can run on
     * upload or pool threads.
     */
    private void hideLoadingOnUi() {
        runOnUiThread(this::hideLoading);
    }

    /**
     * Adopts the watermarked file, deleting the previous one only if the path changed. It then
     * continues to the upload on the UI thread.
     */
    private void onWatermarkDone(String newPath) {
        if (!TextUtils.isEmpty(abnormalImagePath) && !TextUtils.equals(abnormalImagePath, newPath)) {
            deleteFileQuietly(abnormalImagePath);
        }
        this.abnormalImagePath = newPath;
        Logger2.i("异常图加水印完成，路径: " + this.abnormalImagePath);
        runOnUiThread(MotorcycleBaseTakePhotoActivity.this::continueAfterWatermark);
    }

    /**
     * Needs a saved image; without one it returns before showing loading. The watermark is applied
     * on the pool and ends in onWatermarkDone.
     */
    private void startWatermark() {
        if (TextUtils.isEmpty(abnormalImagePath)) {
            Logger2.e("异常图路径为空，无法添加水印");
            return;
        }
        showUploadLoadingOnUi();
        savePictureTask = MotorcycleBaseTakePhotoActivity.this::applyWatermark;
        ThreadPoolManager.getInstance().execute(savePictureTask);
    }

    /**
     * Picks the two-image upload or a single uploadImg of the watermarked file, depending on
     * originResourceEnabled at this moment.
     */
    private void continueAfterWatermark() {
        if (originResourceEnabled) {
            // 当需要上传原图时
            startUploadImagesOnUi();
        } else {
            // 当不需要上传原图时
            uploadImg(abnormalImagePath, false);
        }
    }
    /**
     * Uses the file name with .jpg removed, the default watermark text and recId, then removes its
     * own task from the pool.
     */
    private void applyWatermark() {
        File file = new File(abnormalImagePath);
        PhotoUtil.getWateredPicUrl(this, abnormalImagePath,
                file.getName().replace(".jpg", ""),
                PhotoUtil.getDefaultWaterMsg(), path2 -> onWatermarkDone(path2), true, recId);
        ThreadPoolManager.getInstance().remove(savePictureTask);
    }

    private void showUploadLoadingOnUi() { runOnUiThread(MotorcycleBaseTakePhotoActivity.this::showUploadLoading); }

    /**
     * Reuses the current dialog or creates one that holds the activity weakly, then shows it
     * restarted at 0 progress.
     */
    private void showUploadLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingTextProgressDialog.getInstance(new WeakReference<>(MotorcycleBaseTakePhotoActivity.this));
        }
        if (loadingDialog != null) {
            loadingDialog.setText("上传中", 0);
            loadingDialog.show();
        }
    }

    /**
     * The shown progress is capped at 100.
     */
    private void updateUploadProgress(int progress) {
        if (loadingDialog != null){
            loadingDialog.setText("上传中", Math.min(progress, 100));
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with retake and re-upload buttons; callback is only
     * run by re-upload. The title names video in video mode and photo otherwise.
     */
    protected void showUploadFailedDialog(IDispatchNotResultCallback callback) {
        int colorRed = ColorThemeManager.getInstance().getOrange500();
        String title = "照片上传失败";
        if (pageType ==2) {
            title = "视频上传失败";
        }
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        THDialogButtonModel reTakePhoto = new THDialogButtonModel("重新拍摄",
                (dialog, model) -> onRetakeClicked(dialog, model));
        THDialogButtonModel reUpload = new THDialogButtonModel("重新上传",
                (dialog, model) -> onReuploadClicked(callback, dialog, model));
        buttonList.add(reTakePhoto);
        buttonList.add(reUpload);

        String contentText = "可重新上传或拍摄";

        new THDialogBuilder()
                .setTitleText(title)
                .setIconText(getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .setIconColor(colorRed)
                .setTitleColor(colorRed)
                .setContentTextGravity(Gravity.CENTER)
                .setContentText(contentText)
                .setButtonList(buttonList)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(MotorcycleBaseTakePhotoActivity.this);

        onShowTrack("upload_failed_dialog", "上传失败弹窗");
    }

    /**
     * Retake resets the recording UI in video mode and discards the photo capture otherwise.
     */
    private void onRetakeClicked(THDialogContract dialog, com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel model) {
        dialog.dismiss();
        onClickTrack("upload_failed_retake", "上传失败-重新拍摄");
        if (pageType == 2) {
            resetVideoUi();
        } else {
            resetCapture();
        }
    }

    /**
     * Restores the idle recording state. The start button returns, the stop button is hidden,
     * re-enabled and has its progress cleared, and the counter and both labels are reset. It also
     * sets isForeground back to true.
     */
    private void resetVideoUi() {
        isForeground = true;
        takeVideoButton.setVisibility(View.VISIBLE);
        stopVideoButton.setVisibility(View.GONE);
        stopVideoButton.setEnabled(true);
        stopVideoButton.stopProgressAnimation();
        stopVideoButton.resetProgress();
        captureSeconds = 0;
        captureDurationText.setText("00:00");
        maxDurationText.setText("");
        takeVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the one-second tick, runs the stop button's progress over maxCaptureSeconds in
     * milliseconds (300000 for 300 s) and shows the limit label.
     */
    protected void startVideoUi() {
        scheduleTick();
        takeVideoButton.setVisibility(View.GONE);
        stopVideoButton.setVisibility(View.VISIBLE);
        stopVideoButton.startProgressAnimation(maxCaptureSeconds * 1000L);
        maxDurationText.setText("(最多" + formatMaxDuration() + ")");
        takeVideoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For example, 45 gives 45秒, 300 gives 5分钟 and 90 gives 1分钟30秒.
     */
    protected final String formatMaxDuration() {
        if (maxCaptureSeconds < 60) {
            return maxCaptureSeconds + "秒";
        } else {
            int minutes = maxCaptureSeconds / 60;
            int seconds = maxCaptureSeconds % 60;
            if (seconds != 0) {
                return minutes + "分钟" + seconds + "秒";
            } else {
                return minutes + "分钟";
            }
        }
    }

    /**
     * onRecordTick schedules each next tick, so removing the handler's callbacks ends the chain.
     */
    protected void scheduleTick() {
        handler.postDelayed(this::onRecordTick, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * The dialog is dismissed before the retry runs; a null callback only closes it.
     */
    private void onReuploadClicked(IDispatchNotResultCallback callback, THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        onClickTrack("upload_failed_reupload", "上传失败-重新上传");
        // 重新上传
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * Skipped when startTime was never set. Video reports all five non-negative gaps, a photo
     * capture only fetch and handle, and a confirm only upload. For photos it runs once after
     * compression and again when the upload finishes.
     */
    protected final void trackMonitorTimings() {
        if (startTime <= 0) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("startTime", startTime);
            if (TextUtils.equals(monitorType, "takeVideo")) {
                if (fetchDataGap >= 0) {
                    object.put("fetchDataGap", fetchDataGap);
                }
                if (handleDataGap >= 0) {
                    object.put("handleDataGap", handleDataGap);
                }
                if (uploadDataGap >= 0) {
                    object.put("uploadDataGap", uploadDataGap);
                }
                if (temporaryDataGap >= 0) {
                    object.put("temporaryDataGap", temporaryDataGap);
                }
                if (materialOCRGap >= 0) {
                    object.put("materialOCRGap", materialOCRGap);
                }
            } else if (TextUtils.equals(monitorType, "takePhoto")) {
                if (fetchDataGap >= 0) {
                    object.put("fetchDataGap", fetchDataGap);
                }
                if (handleDataGap >= 0) {
                    object.put("handleDataGap", handleDataGap);
                }
            } else if (TextUtils.equals(monitorType, "confirmPhoto")) {
                if (uploadDataGap >= 0) {
                    object.put("uploadDataGap", uploadDataGap);
                }
            }

            object.put("monitorType", monitorType);
            SensorBuryData.track("standard_check_monitor", object);
        } catch (Exception e) {
            // 埋点错误，不影响主流程
        }
    }

    /**
     * A non-null path becomes the image shown in the preview, and handleDataGap is measured from
     * capture. A null path discards the capture. The ok flag is not consulted.
     */
    private void onMediaCompressed(boolean ok, String compressedPath) {
        if (compressedPath != null) {
            abnormalImagePath = compressedPath;
            showPreviewOrCamera(true);
            long handleCompleteTime = now();
            handleDataGap = handleCompleteTime - startTime;
            trackMonitorTimings();
        } else {
            resetCapture();
        }
    }

    /**
     * cleanUpCapture changes views, so it is posted to the UI thread, which lets pool-thread
     * callers use it.
     */
    protected final void resetCapture() {
        runOnUiThread(MotorcycleBaseTakePhotoActivity.this::cleanUpCapture);
    }

    private void showPreviewOrCamera(boolean showPreview) {
        runOnUiThread(() -> updatePreviewVisibility(showPreview));
    }

    private void updatePreviewVisibility(boolean showPreview) {
        if (showPreview) {
            takeLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            // Loads the current local image file into the preview with no placeholder.
            ImageLoader.getInstance(this).url(abnormalImagePath).placeHolder(0).into(previewImage);
        } else {
            takeLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dropping the reference makes showUploadLoading build a new dialog next time.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
            loadingDialog = null;
        }
    }

    /**
     * Refused with a toast for the front camera. Otherwise it only flips flashOn and the icon; the
     * camera flash is kept off and lit as a torch at capture time.
     */
    protected void toggleFlash() {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                THToast.getInstance().showTHToast(this, "前置摄像头，不支持闪光灯设置");
                return;
            }
            cameraView.setFlash(Flash.OFF);
            updateFlashIcon(!flashOn);
            flashOn = !flashOn;
        }
    }

    /**
     * Stops a running recording, cancels the timer, removes queued save, watermark and pending
     * tasks, then closes the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null && cameraView.isTakingVideo()) {
            cameraView.stopVideo();
        }
        handler.removeCallbacksAndMessages(null);
        ThreadPoolManager.getInstance().remove(savePictureTask);
        savePictureTask = null;
        ThreadPoolManager.getInstance().remove(pendingTask);
        pendingTask = null;
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
            loadingDialog = null;
        }

    }

    /**
     * Only the first result reaches super; at that point the camera is told not to request
     * permissions again, and later results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (!permissionRequested) {
            cameraView.setRequestPermissions(false);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            permissionRequested = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by onVideoRecorded: a recording that finishes while the page is stopped is
        // discarded; onStart and resetVideoUi set it back to true.
        isForeground = false;
    }

    /**
     * A denied permission closes the page with RESULT_OK and whatever buildResultIntent returns.
     */
    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        super.permissionDenied(requestCode, permissions);
        finishWithResult();
    }

    protected final long now() {
        return System.currentTimeMillis();
    }

    protected boolean isRecordingVideo() {
        return recordingVideo;
    }

    /**
     * A null Intent from the subclass is replaced with an empty one, so the caller receives
     * RESULT_OK in both cases.
     */
    void finishWithResult() {
        Intent resultIntent = buildResultIntent();
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        setResult(Activity.RESULT_OK, resultIntent);
        onShowTrack("motor_precheck_camera_finish", "相机页关闭");
        finish();
    }

    /**
     * Null or empty paths are ignored; async deletion passes no completion callback.
     */
    private void deleteFileQuietly(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (deleteFileAsync) {
            FileUtils2.deleteFileInWorkerThread(path, null);
            return;
        }
        FileUtils2.deleteFile(path);
    }

    /**
     * A non-positive input falls back to 120, not to the field's 300 default.
     */
    public final void setMaxCaptureDuration(int seconds) {
        maxCaptureSeconds = (seconds <= 0) ? 120 : seconds;
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(View v) {
        // Rapid repeated taps are ignored but still reported to the click tracker.
        if (FastClickUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        onClickTrack("motor_precheck_camera_take_photo", "拍照");
        onTakePhoto(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRecordVideoClick(View v) {
        onClickTrack("motor_precheck_camera_record_video", "开始拍摄视频");
        // Starts a recording only when none is flagged as running.
        if (!isRecordingVideo()) {
            onTakeVideo(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStopVideoClick(View v) {
        onClickTrack("motor_precheck_camera_record_video", "停止拍摄视频");
        if (cameraView != null && !cameraView.isTakingPicture()
                && cameraView.isTakingVideo()) {
            // An early stop is refused with a toast; for example, with a minimum of 3, a stop at 2
            // seconds keeps recording.
            if (captureSeconds < minCaptureSeconds) {
                THToast.getInstance()
                        .showTHToast(MotorcycleBaseTakePhotoActivity.this, "视频至少拍摄" + minCaptureSeconds + "秒");
            } else {
                // The button is disabled and the tick cleared before the file arrives through
                // onVideoTaken.
                stopVideoButton.setEnabled(false);
                stopVideoButton.stopProgressAnimation();
                cameraView.stopVideo();
                handler.removeCallbacksAndMessages(null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFlashClick(View v) {
        onClickTrack("click_flash", "闪光灯");
        if (pageType == 1) {
            toggleFlash();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRetakeClick(View v) {
        onClickTrack("retake", "重拍");
        resetCapture();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        onClickTrack("confirm_photo", "确认照片");
        // Restarts the clock here, so for a photo uploadDataGap runs from this click to upload
        // completion.
        monitorType = "confirmPhoto";
        // 确认点击
        startTime = now();
        resetTimings();
        onConfirmPhoto(abnormalImagePath);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Restarts timing when the upload starts. On success it fills the URL, frame URL and duration,
     * deletes the local file unless ignoreStatus is set, and finishes. A failure offers a retry
     * that calls this again with the same arguments.
     */
    protected final void uploadVideo(String videoFilePath, boolean ignoreStatus) {
        startTime = now();
        resetTimings();
        showUploadLoadingOnUi();
        Logger2.d("uploadVideo", "触发");
        TuHuUpload.startNotRefreshToken(videoFilePath, new TuHuUpload.TuHuUploadListener() {
                    @Override
                    public void Progress(long curren, long total) {
                        Logger2.e("Progress  current:" + curren + ";total:" + total);
                        onUploadProgress(curren, total);
                    }

                    @Override
                    @SuppressLint("Range")
                    public void success(UploadResultResponse response) {
                        long uploadCompleteTime = now();
                        uploadDataGap = uploadCompleteTime - startTime;
                        // The video URL goes into abnormalImageUrl, the same field the photo path
                        // fills.
                        abnormalImageUrl = response.getUrl();
                        if (!TextUtils.isEmpty(response.getDefaultHost()) && !TextUtils.isEmpty(response.getFrame())) {
                            videoFullUrl = response.getDefaultHost() + response.getFrame();
                        }
                        if (response.getDuration() != null) {
                            videoDuration = response.getDuration().intValue();
                        }
                        if (!ignoreStatus) {
                            deleteFileQuietly(videoFilePath);
                        }
                        onShowTrack("motor_precheck_camera_video_upload_success",
                                "异常项拍照-视频上传成功 " + abnormalImageUrl);
                        finishCapture();
                    }

                    @Override
                    public void failed(String code) {
                        hideLoadingOnUi();
                        onShowTrack("motor_precheck_camera_video_upload_fail", "异常项拍照-视频上传失败");
                        showUploadFailedDialog(() -> uploadVideo(videoFilePath, ignoreStatus));
                    }
                }, UploadConfig.Type.VIDEO,
                true);
    }

    /**
     * Unlike uploadVideo, it keeps startTime, so uploadDataGap counts from the confirm click. For
     * example, a success 2000 ms after confirming gives 2000.
     */
    protected final void uploadImg(String filePath, boolean ignoreStatus) {
        showUploadLoadingOnUi();

        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                onUploadProgress(current, total);
            }

            @Override
            public void success(UploadResultResponse response) {
                long uploadCompleteTime = now();
                uploadDataGap = uploadCompleteTime - startTime;
                abnormalImageUrl = response.getUrl();
                if (!ignoreStatus) {
                    deleteFileQuietly(filePath);
                }

                onShowTrack("motor_precheck_camera_image_upload_success", "异常项拍照-图片上传成功 "
                        + "异常图：" + abnormalImageUrl);
                finishCapture();
            }

            @Override
            public void failed(String code) {
                hideLoadingOnUi();
                onShowTrack("motor_precheck_camera_image_upload_fail", "异常项拍照-图片上传失败");
                // The retry repeats the same file and flag and shows the loading dialog again.
                showUploadFailedDialog(() -> uploadImg(filePath, ignoreStatus));
            }
        }, UploadConfig.Type.IMG, null, true);

    }
}
