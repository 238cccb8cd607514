/*
 * Runs a portrait camera screen for one inspection photo: the user captures or picks an image,
 * previews it, adds abnormality tags, and on submit the photo is checked, saved, watermarked,
 * compressed, uploaded and returned to the caller. A capture is written to a file on a pool
 * thread, then shown in the preview. startRecognition then chooses a path: a black/white-screen
 * check (native ncnn or colour statistics), then an optional server AI check, or a direct
 * doSubmit. currentImagePath, submitting, pendingTask and the two retry counters are shared by
 * these asynchronous steps and reset on retake, failure or upload.
 */
package com.dortemex.android.business.checkcar.online2.takephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.camerakit.CameraKitView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.helper.ImageColorAnalyzer;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageRecognitionConfigModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageRecognitionResultModel;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.business.checkcar.online2.takephoto.view.OnlineExceptionPictureTagLayout;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.base.BasePhotoActivity;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.camera.ISaveImageCallback;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import app.image.compress.ImageCompressor;

import java.io.File;
import java.util.List;

import logging.LoadEndNotifier;
import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线单-拍照页面
 */
@Route(path = "/online/OnlineTakePhotoVerticalActivity")
public class OnlineTakePhotoVerticalActivity extends BasePhotoActivity {

    private QMUIRoundButton pickPhotoButton;// 从相册选取
    private ImageButton takePhotoButton;// 拍照按钮
    private CameraKitView cameraView;
    /**
     * Built lazily on the first album click. Its result comes back through onActivityResult and
     * returnPickedImage, so a picked image skips preview, tags, recognition and upload entirely.
     */
    private PhotoUtil photoUtil; // 从相册选取
    private LinearLayout previewLayout;
    private ImageView previewImage;
    private LinearLayout takePhotoLayout;
    private ImageButton flashButton;
    private ImageButton flashlightButton;// 手电筒
    private OnlineExceptionPictureTagLayout tagLayout; // 异常点
    private TextView tagNameView;
    private TextView focusHintView; // 对焦提示
    private ConstraintLayout fireboxLayout; //辅助框拍照布局
    private TextView fireboxFocusHintView;
    private ImageView submitButton;
    private ImageView cancelButton;
    private View addAbnormalLayout;
    private View flipCameraView;  //摄像头翻转图标

    private LinearLayout onlineTakePhotoLayout;  //普通图标布局

    /**
     * Filled by parseIntentExtras; when the caller is not Flutter, finishWithResult hands this
     * object back as the activity result.
     */
    private OnlineTakePhotoModel takePhotoModel; // 拍照列表数据
    private int maxPhotoCount = 1; // 最大照片数
    /**
     * Starts true; while true, both save paths send the saved file through PhotoUtil watermarking
     * before compression.
     */
    private boolean needWatermark = true; // 是否需要打水印
    /**
     * Taken from takePhotoModel; onImageUploaded appends the uploaded URL to it when it is not
     * null.
     */
    private List<String> imageList; // 照片地址列表

    /**
     * Path of the capture or intermediate file currently being worked on. Each new capture deletes
     * the previous one, watermarking replaces it with the watermarked file, and it is set to null
     * after a successful upload or in finishWithResult.
     */
    private String currentImagePath; // 当前照片路径

    /**
     * Guards doSubmit against running twice. doSubmit sets it; every save or upload failure, a
     * retake and a completed upload clear it again.
     */
    private boolean submitting; // 是否正在提交
    /**
     * Decides both how the model is read (a JSON string instead of a Serializable) and what is
     * returned (imageUrl instead of takePhotoModel).
     */
    private boolean fromFlutter; // 是否来自Flutter
    /**
     * Returned as imageUrl to Flutter callers; stays null if the screen is closed before any
     * upload succeeds.
     */
    private String uploadedUrl; // 上传成功返回的url

    private String tagName;
    private boolean requiredTag;
    /**
     * Number of tag views in tagLayout. addTab uses it as the next tag index, showPreview resets
     * it, and doSubmit refuses to continue when it is 0 and requiredTag is set.
     */
    private int tagCount = 0;
    /**
     * When set, showPreview adds one tag named tagName at the centre of each new preview.
     */
    private boolean autoAddTag;
    private String recId;
    /**
     * Read in onCreate from the MMKV key openChildDeleteFile (default true); chooses worker-thread
     * deletion over inline deletion everywhere a photo file is removed.
     */
    private boolean deleteChildFile;
    private THBaseLoadingDialog loadingDialog;
    /**
     * Registered before super.onCreate and removed at the end of onCreate, so the reported
     * duration spans the screen's setup.
     */
    private LoadEndNotifier perfMonitor; // 性能与加载监控
    /**
     * Kept in step with the camera facing by onFlipCameraClick; the flash button refuses to work
     * while it is true.
     */
    private boolean frontCamera;  //是否为前置摄像头


    private OnlineImageRecognitionConfigModel recognitionConfig;  //图片识别配置
    /**
     * Queried once in onCreate; the answer arrives in setNcnnEnabled.
     */
    private String ncnnSwitchKey = "image_check_ncnn_recognition_switch";//ncnn识别开关
    /**
     * Chooses native ncnn over colour statistics for the black/white check. It starts false until
     * the switch answers, and runNcnnRecognition clears it when inference fails, so later submits
     * on this screen use colour statistics.
     */
    private boolean ncnnEnabled = false;  //ncnn是否启用
    /**
     * Written only by initNcnnModelFiles: true once both model files exist or have been written,
     * false if that throws.
     */
    private boolean ncnnModelReady = false;
    /**
     * Native scores above this value are reported as not pure colour, and scores below it trigger
     * the retake flow. parseIntentExtras overrides it from the black/white config when that value
     * is present.
     */
    private double pureColorThreshold = 0.5;  //纯色图的阈值
    /**
     * Passed to the native recognition call and included in its analytics event; overridable from
     * config.
     */
    private int imageTargetSize = 224;
    /**
     * Start as asset names; initNcnnModelFiles replaces both with real file paths.
     */
    private String paramPath = "model7.ncnn.param";
    private String binPath = "model7.ncnn.bin";
    private String checkId; //检车单id
    /**
     * Compared with getBlackWhiteScreenNumber. With a limit of 2, the first and second failed
     * checks force a retake; from the third on, the user may also continue submitting.
     */
    private int blackWhiteRetryCount = 0; //黑白屏识别不合格次数
    /**
     * Counts server AI rejections against getAiRecognitionNumber. With a limit of 1, the first
     * rejection forces a retake and the second offers to submit anyway.
     */
    private int aiRecognitionCount = 0;     //ai事中重拍次数


    @SensorsDataInstrumented
    private void onBackToPhotoClick(View v) { // 返回拍照
        previewLayout.setVisibility(View.GONE);
        flipCameraView.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        if (deleteChildFile) {
            FileUtils2.deleteFileInWorkerThread(currentImagePath, null); // 删除已拍照片
        } else {
            FileUtils2.deleteFile(currentImagePath); // 删除已拍照片
        }
        submitting = false;
        onClickTrack("back_to_photo_click", "返回拍照");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) { // 提交
        // Taps within 2000 ms on the submit id are swallowed, apart from the click tracking.
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.iv_submit, 2000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!TextUtils.isEmpty(currentImagePath)) {
            // An empty path means no capture file was written, so there is nothing to check or
            // upload.
            startRecognition(currentImagePath);
        } else {
            showToast("保存图片失败");
            submitting = false;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPickPhotoClick(View v) { // 从相册中选取
        // Configured once, with edit type 1 and no time watermark; later taps reuse the same
        // instance.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack(this::returnPickedImage);
            photoUtil.setNeedWaterTime(false);
        }
        photoUtil.pickPhoto();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(View v) { // 拍照
        onClickTrack("take_photo_click", "拍照");
        // Uses the default double-tap window, unlike submit's explicit 2000 ms.
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.bt_take_photo)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The camera hands back the image bytes to onImageCaptured, which moves file writing off
        // the UI thread.
        cameraView.captureImage(this::onImageCaptured);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFlipCameraClick(View v) { // 翻转摄像头
        onClickTrack("flip_camera_click", "翻转");
        // Facing 0 becomes 1 and marks the camera as front; any other value goes back to 0.
        if (cameraView.getFacing() == 0) {
            frontCamera = true;
            cameraView.setFacing(1);
        } else {
            frontCamera = false;
            cameraView.setFacing(0);
        }

        // 重置闪光灯按钮
        flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
        flashButton.setImageResource(R.drawable.business_check_car_flash_off);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAddAbnormalClick(View v) { // 新增异常点
        // The new tag is placed at the centre of the tag layout, using the page's tagName.
        addTab(tagName);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onExampleImageClick(View v) { // 示例图点击
        onClickTrack("example_img_click", "示例图 - 点击");
        // A separate model holding only the example images and the max count is passed, so the
        // viewer, opened with needEdit false, cannot touch the real photo list.
        OnlineTakePhotoModel model = new OnlineTakePhotoModel();
        model.setMaxPhotoCount(takePhotoModel.getMaxPhotoCount());
        model.setImageList(takePhotoModel.getExampleImageList());
        Intent intent = new Intent(this, OnlineViewPhotoActivity.class);
        intent.putExtra("needEdit", false);
        intent.putExtra("takePhotoModel", model);
        intent.putExtra("recId", recId);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * v is the tapped tag view. The guard keeps tagCount from going negative.
     */
    private void onTagDeleteClick(View v) { // 删除某个异常点
        if (tagCount < 1) {
            return;
        }
        tagCount--;
        tagLayout.removeView(v);
        // Renumbers the remaining tags 0..n-1 so their tags match the index addTab will hand out
        // next; deleting tag 1 of 0,1,2 leaves 0,1.
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setTag(i);
        }
        onClickTrack("delete_tag_click", "删除 - " + tagName);
    }

    /**
     * Returns the album path under img and closes the page; nothing is uploaded here.
     */
    private void returnPickedImage(String path, boolean isImage) {
        Intent intent = new Intent();
        intent.putExtra("img", path);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void saveImageWithTags(String path) {
        // Compresses into the same path it reads from, then uploads the path the compressor
        // reports.
        ImageCompressor.compress(path, path,
                (success, resultPath) -> {
                    Logger2.i("原图 = " + path);
                    Logger2.i("压缩后 = " + resultPath);
                    uploadImg(resultPath);
                });
    }

    private void uploadImg(String path) { // 上传图片
        // The upload service is started on the UI thread; its callback gets a success flag plus
        // either the URL or an error message.
        runOnUiThread(() -> {
            THServiceManager.get(ITakePhotoService.class).uploadImg(
                    this,
                    path,
                    true,
                    (p1, p2) -> onImageUploaded(path, p1, p2));
        });
    }

    /**
     * origin is deleted whether or not the upload worked. On failure the second argument is an
     * error text shown as a toast, and the user stays on the preview with submitting cleared.
     */
    private void onImageUploaded(String origin, boolean success, String url) {
        if (!success) {
            submitting = false;
            showToast(url);
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(origin, null); // 删除已拍照片
            } else {
                FileUtils2.deleteFile(origin); // 删除已拍照片
            }
            return;
        }
        if (deleteChildFile) {
            FileUtils2.deleteFileInWorkerThread(origin, null); // 删除已拍照片
        } else {
            FileUtils2.deleteFile(origin); // 删除已拍照片
        }
        submitting = false;
        // Cleared before finishWithResult, so that method does not try to delete the same file
        // again.
        currentImagePath = null;
        uploadedUrl = url;
        if (imageList != null) {
            // Records the new URL in the caller's photo list before the model is returned.
            imageList.add(url);
        }
        finishWithResult();
    }

    private void onClickTrack(String name, String tag) {
        // Click events are labelled with the page prefix plus the given tag, under the /takePhoto
        // page path.
        SensorBuryData.trackClickElement(
                name,
                getTrackUrl(),
                getTrackPrefixName() + tag,
                "clickElement");
    }

    private void onShowTrack(String name, String tag) {
        SensorBuryData.trackShowElement(
                name,
                getTrackUrl(),
                getTrackPrefixName() + tag,
                "showElement");
    }

    /**
     * Must run on the UI thread; showPreviewImage posts it there. Removing all tags and resetting
     * tagCount keeps tags from a previous capture off the new photo.
     */
    private void showPreview(String path) { // 显示预览
        previewLayout.setVisibility(View.VISIBLE);
        tagLayout.removeAllViews(); // 清空异常点
        tagCount = 0;
        flipCameraView.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        // onDestroy sets cameraView to null, and a capture saved on the pool can arrive late,
        // hence the check.
        if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance(this).url(path).placeHolder(0).into(previewImage);

        if (autoAddTag) {
            // Deferred with post so it runs after the visibility change has been processed and
            // addTab can read the layout's size for its centre point.
            tagLayout.post(() -> {
                addDefaultTab();
            });
        }
    }

    private void showCameraViews(boolean show) { // 显示拍照界面
        // Passing false changes nothing.
        if (show) {
            flipCameraView.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.VISIBLE);
            if (cameraView != null) {
                cameraView.setVisibility(View.VISIBLE);
            }
            previewLayout.setVisibility(View.GONE);
        }
    }

    private void addDefaultTab() {
        addTab(tagName);
    }

    private void addTab(String name) { // 添加异常点
        // The index is the count before the increment, so the first tag is 0, matching the
        // renumbering done on delete.
        int tagIndex = tagCount;
        tagLayout.addLab(tagLayout.getWidth() / 2, tagLayout.getHeight() / 2, name, tagIndex, "");
        tagCount++;
        onClickTrack("add_tag_click", "添加 - " + name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes with a result first, deleting any capture not yet submitted.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //页面加载监控
        perfMonitor = new LoadEndNotifier();
        perfMonitor.setLoadEndListener(duration -> {
            SensorBuryData.trackPagePerformanceMonitor("/customCamera/onlineCheck", duration);
        });
        perfMonitor.addObservable();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_online_take_photo_vertical);

        parseIntentExtras();
        initView();

        // Until the switch answers, ncnnEnabled stays false and the black/white check uses colour
        // statistics.
        queryNcnnSwitch();

        bindListener();

        onShowTrack("loaded_show", "加载");

        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);

        // Read after the listeners are bound; no file can be deleted before the user interacts.
        deleteChildFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);

        perfMonitor.removeObservable();
    }

    /**
     * pendingTask is kept so onDestroy can drop the save if it has not started yet.
     */
    private void onImageCaptured(CameraKitView cameraKitView, byte[] bytes) {
        try {
            pendingTask = () -> saveCapturedBytes(bytes);
            ThreadPoolManager.getInstance().execute(pendingTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Runs on a pool thread. The previous capture is deleted before a new timestamped .jpg path is
     * made, so only one capture file exists at a time.
     */
    private void saveCapturedBytes(byte[] bytes) {
        try {
            if (!TextUtils.isEmpty(currentImagePath)) {
                FileUtils2.deleteFile(currentImagePath);
            }
            currentImagePath = FileUtils2.generatePath(this, "order", String.valueOf(System.currentTimeMillis()), ".jpg");
            Logger2.e(String.format("path = %s", currentImagePath));
            ImageUtils.createFileWithByte(bytes, currentImagePath);
            // A capture that finishes after the page has started closing is kept on disk but not
            // previewed.
            if (!isFinishing() && !isDestroyed()) {
                showPreviewImage(currentImagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }finally {
            // Drops this job from the pool whether or not saving threw.
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

    private void showPreviewImage(String path) {
        runOnUiThread(() -> showPreview(path));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CameraKitView needs each lifecycle callback forwarded; pause and stop reach the camera
        // before super.
        cameraView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        cameraView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        cameraView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Sets flash mode 0 (off) before the view reference is dropped.
        cameraView.setFlash(0);
        cameraView = null;
        // Removes the most recent pool job if it has not started; earlier jobs were overwritten in
        // pendingTask.
        ThreadPoolManager.getInstance().remove(pendingTask);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to CameraKitView as well as the base activity.
        cameraView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request 8002 reach PhotoUtil, and only once it has been created.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 8002 && photoUtil != null) {
            photoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The auxiliary-box layout replaces the normal one only when recognitionConfig says so;
     * Flutter callers never supply that config, so they always get the normal layout.
     */
    private void initView() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        cameraView = findViewById(R.id.camera);
        // Starts on facing 0, matching frontCamera's initial false.
        cameraView.setFacing(0);
        flipCameraView = findViewById(R.id.ll_camera_flip);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        flashButton = findViewById(R.id.bt_operate_flash);
        flashlightButton = findViewById(R.id.bt_operate_flashlight);
        focusHintView = findViewById(R.id.tv_focus_take_photo_hint);


        onlineTakePhotoLayout = findViewById(R.id.ll_online_take_photo);
        fireboxLayout = findViewById(R.id.ll_online_take_photo_for_firebox);
        fireboxFocusHintView = findViewById(R.id.tv_focus_take_photo_hint_for_fire);

        // Flash mode 1 shows the on icon; every other mode shows the off icon.
        if (cameraView.getFlash() == 1) {
            flashButton.setImageResource(R.drawable.business_check_car_flash_on);
        } else {
            flashButton.setImageResource(R.drawable.business_check_car_flash_off);
        }

        if (recognitionConfig != null && recognitionConfig.isAuxiliaryBoxOpen()) {
            onlineTakePhotoLayout.setVisibility(View.GONE);
            fireboxLayout.setVisibility(View.VISIBLE);
            // The hint is shown only when both the box config and its tip text exist.
            if (ObjectUtil.checkNotNull(recognitionConfig.getAuxiliaryBoxConfig()) && ObjectUtil.checkNotNull(recognitionConfig.getAuxiliaryBoxConfig().getTipText())) {
                fireboxFocusHintView.setVisibility(View.VISIBLE);
                fireboxFocusHintView.setText(recognitionConfig.getAuxiliaryBoxConfig().getTipText());
            } else {
                fireboxFocusHintView.setVisibility(View.GONE);
            }
        } else {
            onlineTakePhotoLayout.setVisibility(View.VISIBLE);
            fireboxLayout.setVisibility(View.GONE);
        }

        View titleLayout = findViewById(R.id.qmu_ll_title);
        TextView title = findViewById(R.id.tv_title);
        TextView subTitle = findViewById(R.id.tv_sub_title);
        View exampleLayout = findViewById(R.id.fl_example_image);
        ImageView exampleImage = findViewById(R.id.iv_example_image);
        TextView exampleNumView = findViewById(R.id.tag_image_num);

        exampleLayout.setOnClickListener(this::onExampleImageClick);

        previewLayout = findViewById(R.id.ll_preview);
        previewImage = findViewById(R.id.iv_preview);
        addAbnormalLayout = findViewById(R.id.ll_add_abnormal);
        tagNameView = findViewById(R.id.tv_tag_name);
        tagNameView.setText(tagName);
        tagLayout = findViewById(R.id.rl_tag);

        cancelButton = findViewById(R.id.bt_cancel);
        submitButton = findViewById(R.id.iv_submit);
        pickPhotoButton = findViewById(R.id.qrb_pick_photo);
        takePhotoButton = findViewById(R.id.bt_take_photo);


        // A null model skips all text and example setup; parseIntentExtras has already asked the
        // page to finish in that case.
        if (takePhotoModel != null) {
            String titleStr = takePhotoModel.getTitle();
            String subTitleStr = takePhotoModel.getSubTitle();
            String focusHint = takePhotoModel.getRequiredFocusTagHint();
            title.setText(titleStr);
            subTitle.setText(subTitleStr);
            // The title bar is hidden only when both title and subtitle are empty.
            if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(subTitleStr)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(focusHint)) {
                focusHintView.setVisibility(View.GONE);
            } else {
                focusHintView.setVisibility(View.VISIBLE);
                focusHintView.setText(focusHint);
            }
            List<String> imageList = takePhotoModel.getExampleImageList();
            if (ObjectUtil.checkNotNull(imageList)) {
                // The thumbnail shows the first example image, and the label shows how many
                // examples there are.
                ImageLoaderUtils.INSTANCE.displayIcon(exampleImage, imageList.get(0));
                exampleNumView.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(imageList.size())));
                exampleLayout.setVisibility(View.VISIBLE);
                onShowTrack("example_img_show", "示例图 - 显示");
            } else {
                exampleLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindListener() {
        // The title-bar back button follows the same path as the hardware back key.
        findViewById(R.id.back).setOnClickListener(v -> {
            finishWithResult();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        flipCameraView.setOnClickListener(this::onFlipCameraClick);
        flashlightButton.setOnClickListener(v -> {
            onClickTrack("flashlight_click", "手电筒");
            int cameraFlash = cameraView.getFlash();
            // 3：手电筒常亮，0：关闭
            if (cameraFlash == 3) {
                cameraView.setFlash(0);
                flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            } else {
                cameraView.setFlash(3);
                flashButton.setImageResource(R.drawable.business_check_car_flash_off);
                flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_on);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        flashButton.setOnClickListener(v -> {
            onClickTrack("flash_click", "闪光灯");
            // Tapping flash on the front camera only shows a toast; the flash mode stays as it is.
            if (frontCamera) {
                showToast("前置摄像头没有闪光灯");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int cameraFlash = cameraView.getFlash();
            // 1：闪光灯开启，0：关闭
            if (cameraFlash == 1) {
                cameraView.setFlash(0);
                flashButton.setImageResource(R.drawable.business_check_car_flash_off);
            } else {
                cameraView.setFlash(1);
                flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
                flashButton.setImageResource(R.drawable.business_check_car_flash_on);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addAbnormalLayout.setOnClickListener(this::onAddAbnormalClick);
        tagLayout.setTagClick(this::onTagDeleteClick);
        cancelButton.setOnClickListener(this::onBackToPhotoClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        pickPhotoButton.setOnClickListener(this::onPickPhotoClick);
        takePhotoButton.setOnClickListener(this::onTakePhotoClick);
    }

    /**
     * Deletes any capture that was never uploaded. Both branches set RESULT_OK, so callers cannot
     * tell a cancel from a finished upload by the result code alone.
     */
    private void finishWithResult() {
        if (!TextUtils.isEmpty(currentImagePath)) {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(currentImagePath, null); // 删除已拍照片
            } else {
                FileUtils2.deleteFile(currentImagePath); // 删除已拍照片
            }
            currentImagePath = null;
        }
        // Flutter callers get imageUrl, which is null if nothing was uploaded; others get the
        // possibly updated takePhotoModel.
        if (fromFlutter) {
            finishWithImageUrl();
        } else {
            Intent intent = new Intent();
            intent.putExtra("takePhotoModel", takePhotoModel);
            setResult(RESULT_OK, intent);
            finishTransparent();
        }
    }

    private void finishWithImageUrl() {
        Intent intent = new Intent();
        intent.putExtra("imageUrl", uploadedUrl);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Flutter passes the model as a JSON string and no recognition config. Other callers pass both
     * as Serializable extras.
     */
    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if ("flutter".equals(intent.getStringExtra("fromSource"))) {
                fromFlutter = true;
                takePhotoModel = JSON.parseObject(
                        intent.getStringExtra("takePhotoModel"),
                        OnlineTakePhotoModel.class);
            } else {
                if (intent.getSerializableExtra("takePhotoModel") != null) {
                    takePhotoModel = (OnlineTakePhotoModel) intent.getSerializableExtra("takePhotoModel");
                }
                if (intent.getSerializableExtra("recognitionConfig") != null) {
                    recognitionConfig = (OnlineImageRecognitionConfigModel) intent.getSerializableExtra("recognitionConfig");
                }
            }
            // Only non-null config values replace the defaults of 224 and 0.5.
            if (ObjectUtil.checkNotNull(recognitionConfig) && ObjectUtil.checkNotNull(recognitionConfig.getBlackWhiteScreenConfig()) && ObjectUtil.checkNotNull(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam())) {

                if (ObjectUtil.checkNotNull(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getImageTargetSize())) {
                    imageTargetSize = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getImageTargetSize();
                }
                if (ObjectUtil.checkNotNull(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getPureColorThresholdValue())) {
                    pureColorThreshold = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getPureColorThresholdValue();
                }
            }
            checkId = intent.getStringExtra("checkId");
            recId = intent.getStringExtra("recId");
        }
        if (takePhotoModel == null) {
            // Finishing does not stop onCreate, so initView and bindListener still run against a
            // null model.
            finishTransparent();
        } else {
            imageList = takePhotoModel.getImageList();
            maxPhotoCount = takePhotoModel.getMaxPhotoCount();
            tagName = takePhotoModel.getTagName();
            requiredTag = takePhotoModel.isRequiredTag();
            autoAddTag = takePhotoModel.isAutoAddTag();
        }
    }

    /**
     * Folder for the file produced when the photo is submitted, separate from the order folder
     * used for raw captures.
     */
    private String getFolder() {
        return "arrive";
    }

    private String getTrackPrefixName() {
        return "拍照页 - ";
    }

    private String getTrackUrl() {
        return "/takePhoto";
    }

    /**
     * AI事中识别
     */
    private void requestAiRecognition(String url) {
        // The body carries the photo URL, recId, the optional checkType and checkLink, and the
        // item and target value from the model.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("recId", recId);
        // Guards the nested config getters so a missing part only leaves out checkType and
        // checkLink.
        try {
            if (ObjectUtil.checkNotNull(recognitionConfig) && ObjectUtil.checkNotNull(recognitionConfig.getAiRecognitionConfig()) && ObjectUtil.checkNotNull(recognitionConfig.getAiRecognitionConfig().getAiCheckParam())) {
                jsonObject.put("checkType", recognitionConfig.getAiRecognitionConfig().getAiCheckParam().getCheckType());
                jsonObject.put("checkLink", recognitionConfig.getAiRecognitionConfig().getAiCheckParam().getCheckLink());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("checkItem", takePhotoModel.getLocalAncestorItemSv());
        jsonObject.put("targetValue", takePhotoModel.getOptionContent());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.online_check_image_ai_check)).loading(true).response(new THHttpPlatFormResponse<OnlineImageRecognitionResultModel>() {
            @Override
            public void success(OnlineImageRecognitionResultModel onlineImageRecognitionResultModel) {
                if (onlineImageRecognitionResultModel != null) {
                    reportAiRecognitionResult(onlineImageRecognitionResultModel, url);
                    // Only a finished check with status 1 counts as a rejection; unfinished checks
                    // and any other status submit straight away.
                    if (onlineImageRecognitionResultModel.isFinishCheck()) {
                        if (onlineImageRecognitionResultModel.getCheckStatus() == 1) {
                            aiRecognitionCount = aiRecognitionCount + 1;
                            // A retake is forced while the rejection count is at or below the
                            // configured number; past it the user may submit anyway.
                            if (recognitionConfig.getAiRecognitionNumber() >= aiRecognitionCount) {
                                String message = TextUtils.isEmpty(onlineImageRecognitionResultModel.getRemark()) ? "系统判断照片不合格，请确保异常点清晰可见" : onlineImageRecognitionResultModel.getRemark();
                                THDialogHelper.showOneButtonDialog(OnlineTakePhotoVerticalActivity.this, "重拍提示", message, "重拍", false, dialog -> dismissAndReopenCamera(dialog));
                            } else {
                                String message = TextUtils.isEmpty(onlineImageRecognitionResultModel.getRemark()) ? "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交" : onlineImageRecognitionResultModel.getRemark();
                                THDialogHelper.showDialog(OnlineTakePhotoVerticalActivity.this, "重拍提示", message, false, "继续提交", dialog -> submitAndDismiss(dialog), "重拍", dialog -> dismissAndRetake(dialog));
                            }
                        } else {
                            doSubmit();
                        }
                    } else {
                        doSubmit();
                    }
                }
            }

            @Override
            public void failed(int code, String message, String data) {
                // The error toast appears only when the app channel is not 0; the photo is
                // submitted regardless, so a failed AI request never blocks the user.
                if (CheckCarConfig.getInstance().getAppChannel() != 0){
                    showToast(message);
                }
                doSubmit();
            }
        }).build().postBody(jsonObject);
    }


    private void submitAndDismiss(BaseDialog dialog) {
        // Submitting starts before the dialog closes; doSubmit's own guard stops repeats.
        doSubmit();
        dialog.dismiss();
    }

    private void dismissAndReopenCamera(BaseDialog dialog) {
        dialog.dismiss();
        openCamera();
    }

    private void dismissAndRetake(BaseDialog dialog) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * The submitting guard is checked before the tag rule. The capture file is deleted before
     * saving, because saving is given previewImage rather than that file.
     */
    private void doSubmit() {
        if (submitting) {
            return;
        }
        onClickTrack("save_photo_click", "保存图片");
        if (tagCount == 0 && requiredTag) {
            showToast("请至少选择1个异常点！");
            return;
        }
        submitting = true;
        // A new path in the arrive folder receives the saved image; an empty path ends the attempt
        // with a toast.
        String path = FileUtils2.generatePath(this, getFolder(), ".jpg");
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            submitting = false;
        } else {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(currentImagePath, null); // 删除已拍照片
            } else {
                FileUtils2.deleteFile(currentImagePath); // 删除已拍照片
            }
            // Tag delete buttons are hidden and saving is posted 200 ms later on the main handler;
            // both save-failure branches show the buttons again.
            tagLayout.showDeleteBt(false);
            MainHandlerUtil.getHandler().postDelayed(() -> {
                saveImageAndWatermark(path);
            }, 200);
        }
    }

    /**
     * Shared by every pool job on this page; each new job overwrites it, so onDestroy can remove
     * only the latest one.
     */
    private Runnable pendingTask;

    private void saveImageAndWatermark(String path) {
        // The MMKV flag isOpenThreadSaveImage, default true, picks the callback-based save with
        // watermarking on the pool over the synchronous saveImageLocally.
        boolean openThreadSaveImage = MmkvStore.getBoolean(this, "isOpenThreadSaveImage", true);

        if (openThreadSaveImage) {
            CameraUtil.saveImage(this, path, previewImage, new ISaveImageCallback() {
                @Override
                public void saveImageResult(boolean save) {
                    if (save) {
                        // Watermarking is moved to a pool thread once the save callback reports
                        // success.
                        pendingTask = () -> {
                            applyWatermark(path);
                        };
                        ThreadPoolManager.getInstance().execute(pendingTask);
                    } else {
                        tagLayout.showDeleteBt(true);
                        showToast("保存图片失败");
                        submitting = false;
                    }
                }

                // The watermark name is the file name without .jpg; recId is passed along, and the
                // result comes back through onWatermarked.
                private void applyWatermark(String imagePath) {
                    if (needWatermark) {
                        File imgFile = new File(imagePath);
                        PhotoUtil.getWateredPicUrl(OnlineTakePhotoVerticalActivity.this, imagePath, imgFile.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), newImagePath -> onWatermarked(imagePath, newImagePath), true, recId);
                    } else {
                        saveImageWithTags(imagePath);
                    }
                    ThreadPoolManager.getInstance().remove(pendingTask);
                }

                // Deletes the plain saved file and makes the watermarked file current before it is
                // compressed and uploaded.
                private void onWatermarked(String oldImagePath, String newImagePath) {
                    if (!TextUtils.isEmpty(oldImagePath)) {
                        if (deleteChildFile) {
                            FileUtils2.deleteFileInWorkerThread(oldImagePath, null); // 删除已拍照片
                        } else {
                            FileUtils2.deleteFile(oldImagePath); // 删除已拍照片
                        }
                    }
                    currentImagePath = newImagePath;
                    saveImageWithTags(currentImagePath);
                }
            });
        } else {
            saveImageLocally(path);
        }
    }

    protected ProgressDialogHandler progressDialogHandler;

    /**
     * The dialog reference is dropped after dismissal, so the next loading call creates a fresh
     * one.
     */
    public void dismissLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public void loading(boolean cancelable) {
        // Returns early if the page is finishing or the dialog is already up, so repeated calls
        // never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new THBaseLoadingDialog(this);
        }
        if (isFinishing() || loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    /**
     * Same steps as the callback variant, but the save result is returned directly and
     * watermarking starts on the calling thread.
     */
    private void saveImageLocally(String imagePath) {

        if (CameraUtil.saveImage(this, imagePath, previewImage)) {
            if (needWatermark) {
                File imgFile = new File(imagePath);
                PhotoUtil.getWateredPicUrl(OnlineTakePhotoVerticalActivity.this, imagePath, imgFile.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), newImagePath -> {
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (deleteChildFile) {
                            FileUtils2.deleteFileInWorkerThread(imagePath, null); // 删除已拍照片
                        } else {
                            FileUtils2.deleteFile(imagePath); // 删除已拍照片
                        }
                    }
                    currentImagePath = newImagePath;
                    saveImageWithTags(currentImagePath);
                }, true, recId);
            } else {
                saveImageWithTags(imagePath);
            }
        } else {
            tagLayout.showDeleteBt(true);
            showToast("保存图片失败");
            submitting = false;
        }
    }

    /**
     * The black/white check runs first when enabled, and handleBlackWhiteResult goes on to the AI
     * check if that is also enabled. With no config, or both checks off, the photo is submitted
     * directly.
     */
    private void startRecognition(String imagePath) {
        long start = System.currentTimeMillis();
        if (recognitionConfig != null) {
            long end = System.currentTimeMillis();
            Logger2.e("开始识别，已耗时：" + (end - start));
            if (recognitionConfig.isBlackWhiteScreenOpen()) {
                if (ncnnEnabled) {
                    runNcnnAsync(imagePath);
                } else {
                    runBlackWhiteAsync(imagePath);
                }
            } else if (recognitionConfig.isAiRecognitionOpen()) {
                uploadAiRecognitionImage(imagePath);
            } else {
                doSubmit();
            }
        } else {
            doSubmit();
        }
    }

    /**
     * Loading is not cancelable, so the user cannot interact during native inference. It is
     * dismissed by the later upload callbacks, or when inference cannot produce a result.
     */
    private void runNcnnAsync(String path) {
        runOnUiThread(() -> loading(false));
        // Inference runs on the pool; its results come back to the UI thread through
        // postCommonResult or onNcnnUnavailable.
        pendingTask = () -> {
            runNcnnRecognition(path);
        };
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void runNcnnRecognition(String path) {
        byte[] pBGRBuffer;
        String[] result;
        try {
            Logger2.i("doImageToBuffer", "调用 doImageToBuffer，将图片生成 byte[] pBGRBuffer");
            long startTime = System.currentTimeMillis();
            Bitmap bitmap;
            // Default downscale factor, replaced by the config value when the image check
            // parameters exist.
            double imageResizeRate = 0.25;

            if (ObjectUtil.checkNotNull(recognitionConfig) && ObjectUtil.checkNotNull(recognitionConfig.getBlackWhiteScreenConfig()) && ObjectUtil.checkNotNull(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam())) {
                imageResizeRate = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getImageResizeRate();
            }

            if (ObjectUtil.checkNotNull(imageResizeRate)) {
                bitmap = scaleBitmap(ImageUtils.fileToBitmap(path), (float) imageResizeRate);
            } else {
                bitmap = ImageUtils.fileToBitmap(path);
            }

            if (!ObjectUtil.checkNull(bitmap)) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // 按 B、G、R 顺序逐像素写入缓冲区
                pBGRBuffer = new byte[width * height * 3];
                int position = 0;
                for (int y = 0; y < height; y++) {
                    int pixel;
                    for (int x = 0; x < width; x++) {
                        pixel = bitmap.getPixel(x, y);
                        pBGRBuffer[position++] = (byte) Color.blue(pixel);
                        pBGRBuffer[position++] = (byte) Color.green(pixel);
                        pBGRBuffer[position++] = (byte) Color.red(pixel);
                    }
                }

                long finishTime = System.currentTimeMillis() - startTime;

                IBusinessCheckCarService checkCarService = THServiceManager.get(IBusinessCheckCarService.class);

                if (ObjectUtil.checkNotNull(checkCarService)) {
                    // The asset manager is passed with the model paths, the target size and the
                    // raw pixel buffer.
                    result = checkCarService.doImageQualityJniRecognition(pBGRBuffer, width, height, paramPath, binPath, imageTargetSize, this.getAssets());
                } else {
                    result = null;
                }

                // Two entries are needed: [0] is the score compared with pureColorThreshold, and
                // [1] is the inference time in ms.
                if (ObjectUtil.checkNotNull(result) && result.length > 1) {
                    Logger2.e("doImageToBuffer", "图片地址：" + path + "\n结果: " + result[0] + "\n（返回大于" + pureColorThreshold + "，代表不是纯色图；返回小于" + pureColorThreshold + "，代表是纯色图）\n 图片读取转化耗时：" + finishTime + " ms \n 推理模型调用耗时：" + result[1] + " ms");

                    postCommonResult(path, result, pureColorThreshold, finishTime);
                } else {
                    // A missing service or a short result switches this page to colour statistics,
                    // and the current photo is treated as passing.
                    ncnnEnabled = false;
                    onNcnnUnavailable();
                }
            } else {
                // An undecodable image also counts as passing, but ncnn stays enabled for later
                // submits.
                onNcnnUnavailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ncnnEnabled = false;
            onNcnnUnavailable();
        } finally {
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

    /**
     * Closes the loading shown by runNcnnAsync and continues as if the photo passed the
     * black/white check.
     */
    private void onNcnnUnavailable() {
        runOnUiThread(() -> {
            dismissLoading();
            handleBlackWhiteResult(false);
        });
    }

    /**
     * Uniform scaling with filtering; 4000x3000 at 0.25 gives 1000x750. A null source gives null.
     */
    private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (ObjectUtil.checkNull(origin)) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    private void uploadAiRecognitionImage(String path) {
        loading(false);
        // Uploads the capture to get a public URL (default host plus path) for the AI request. An
        // upload failure or an empty URL submits without the AI check.
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void Progress(long totalSize, long currentSize) {

            }

            @Override
            public void failed(String s) {
                dismissLoading();
                showToast(s);
                doSubmit();
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                String url = uploadResultResponse.getDefaultHost() + uploadResultResponse.getPath();
                if (!TextUtils.isEmpty(url)) {
                    requestAiRecognition(url);
                } else {
                    doSubmit();
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
    }

    private void runBlackWhiteAsync(String path) {
        // Colour statistics run on a pool thread; the result is posted back through
        // postBlackWhiteResult.
        pendingTask = () -> runBlackWhiteRecognition(path);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void runBlackWhiteRecognition(String imagePath) {
        long start = System.currentTimeMillis();
        // Missing config parameters count as a pass and move on to the AI check or submit.
        if (ObjectUtil.checkNull(recognitionConfig) || ObjectUtil.checkNull(recognitionConfig.getBlackWhiteScreenConfig()) || ObjectUtil.checkNull(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam())) {
            runOnUiThread(() -> handleBlackWhiteResult(false));
            return;
        }
        double imageResizeRate = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getImageResizeRate(); //图片要缩放的比例
        double grayRatio = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getGrayRatio(); //黑白屏阈值大小
        double grayMaxCount = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getGrayMaxCount();//灰色点个数阈值
        double standardDeviationRMax = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getStandardDeviationRMax(); //RGB标准差的阈值
        double standardDeviationGMax = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getStandardDeviationGMax();
        double standardDeviationBMax = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getStandardDeviationBMax();
        double grayRateR = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getGrayRateR(); //R单个通道的阈值
        double grayRateG = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getGrayRateG();
        double grayRateB = recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam().getGrayRateB();

        // Unlike the ncnn path, the configured resize rate is always applied here.
        Bitmap bitmap = scaleBitmap(ImageUtils.fileToBitmap(imagePath), (float) imageResizeRate);
        if (ObjectUtil.checkNull(bitmap)) {
            runOnUiThread(() -> handleBlackWhiteResult(false));
            return;
        }

        ImageColorAnalyzer.ImageColorStats imageColorStats = ImageColorAnalyzer.calImgRGBAvg(bitmap, grayMaxCount, grayRateR, grayRateG, grayRateB);
        double ratio = ImageColorAnalyzer.calGrayRatio(imageColorStats);
        boolean isPureColor = ImageColorAnalyzer.isPureColor(bitmap, imageColorStats, standardDeviationRMax, standardDeviationGMax, standardDeviationBMax);
        long end = System.currentTimeMillis();
        Logger2.e("黑白屏算法识别已耗时：" + (end - start));
        // true means a usable photo: not pure colour and a gray ratio below the limit. With a
        // limit of 0.6, ratio 0.4 and not pure, it passes.
        boolean checkResult = !isPureColor && ratio < grayRatio;
        postBlackWhiteResult(imagePath, ratio, isPureColor, end - start, checkResult, imageColorStats);
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    private void postBlackWhiteResult(String path, double ratio, boolean isPureColor, long checkTime, boolean checkResult, ImageColorAnalyzer.ImageColorStats imageColorStats) {
        // Reporting shows a dialog and starts an upload, so it moves to the UI thread.
        runOnUiThread(() -> reportBlackWhiteResult(path, ratio, isPureColor, checkTime, checkResult, imageColorStats));
    }

    private void reportBlackWhiteResult(String path, double ratio, boolean isPureColor, long checkTime, boolean checkResult, ImageColorAnalyzer.ImageColorStats imageColorStats) {
        long start = System.currentTimeMillis();
        loading(false);
        // The image is uploaded only to attach its URL to the analytics event; success and failure
        // both record the event and then continue.
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long totalSize, long currentSize) {

            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                long end = System.currentTimeMillis() - start;
                dismissLoading();
                String url = uploadResultResponse.getDefaultHost() + uploadResultResponse.getPath();
                try {
                    JSONObject props = new JSONObject();
                    props.put("name", "上检拍照-事中识别-黑白屏识别");
                    props.put("grayRatio", ratio);
                    props.put("isPureColor", isPureColor);
                    props.put("checkTime", String.format("%s ms", checkTime));
                    props.put("checkResult", checkResult);
                    props.put("picUrl", url);
                    props.put("recId", recId);
                    props.put("checkId", checkId);
                    props.put("upLoadImageTime", end);
                    props.put("imageAttribute", JSON.toJSONString(imageColorStats));
                    props.put("imageRecognitionConfig", JSON.toJSONString(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + props);
                    SensorBuryData.track("blackWhiteRecognitionEvent", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // checkResult marks a good photo, while handleBlackWhiteResult expects true for a
                // bad one, hence the negation.
                handleBlackWhiteResult(!checkResult);
            }

            @Override
            public void failed(String s) {
                dismissLoading();
                showToast(s);
                try {
                    JSONObject props = new JSONObject();
                    props.put("name", "上检拍照-事中识别-黑白屏识别");
                    props.put("grayRatio", ratio);
                    props.put("isPureColor", isPureColor);
                    props.put("checkTime", String.format("%s ms", checkTime));
                    props.put("checkResult", checkResult);
                    // The failure event leaves picUrl empty and has no upload time.
                    props.put("picUrl", "");
                    props.put("recId", recId);
                    props.put("checkId", checkId);
                    props.put("imageAttribute", JSON.toJSONString(imageColorStats));
                    props.put("imageRecognitionConfig", JSON.toJSONString(recognitionConfig.getBlackWhiteScreenConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + props);
                    SensorBuryData.track("blackWhiteRecognitionEvent", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                handleBlackWhiteResult(!checkResult);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);
    }


    private void postCommonResult(String path, String[] result, double pureColorThreshold, long imageToBGRBufferTime) {
        // Posted to the UI thread because reporting shows a dialog and starts an upload.
        runOnUiThread(() -> reportCommonRecognitionResult(path, result, pureColorThreshold, imageToBGRBufferTime));
    }

    /**
     * Like the colour-statistics report, the upload exists only to put the photo URL in the
     * analytics event.
     */
    private void reportCommonRecognitionResult(String path, String[] result, double pureColorThreshold, long imageToBGRBufferTime) {
        long start = System.currentTimeMillis();
        loading(false);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long totalSize, long currentSize) {

            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                long end = System.currentTimeMillis() - start;
                dismissLoading();
                String url = uploadResultResponse.getDefaultHost() + uploadResultResponse.getPath();
                try {
                    JSONObject props = new JSONObject();
                    props.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    props.put("recognitionResultNew", String.format("out[0]: %s", result[0]));
                    props.put("pureColorThresholdValue", pureColorThreshold);
                    props.put("imageTargetSize", imageTargetSize);
                    props.put("imageToBGRBufferTime", String.format("图片读取时间：%s ms", imageToBGRBufferTime));
                    props.put("checkTime", String.format("C++算法调用时间：%s ms", result[1]));
                    // The event records a pass as score above the threshold; with 0.5, a score of
                    // 0.82 passes and 0.3 triggers the retake flow.
                    props.put("checkResult", Double.parseDouble(result[0]) > pureColorThreshold);
                    props.put("picUrl", url);
                    props.put("recId", recId);
                    props.put("checkId", checkId);

                    props.put("upLoadImageTimeStr", String.format("%s ms", end));
                    Logger2.e("通用C++算法识别结果上报" + props);
                    SensorBuryData.track("commonRecognitionEvent", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                handleBlackWhiteResult(Double.parseDouble(result[0]) < pureColorThreshold);
            }

            @Override
            public void failed(String s) {
                dismissLoading();
                showToast(s);
                try {
                    JSONObject props = new JSONObject();
                    props.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    props.put("recognitionResultNew", String.format("out[0]: %s", result[0]));
                    props.put("pureColorThresholdValue", pureColorThreshold);
                    props.put("imageTargetSize", imageTargetSize);
                    props.put("imageToBGRBufferTime", String.format(" 图片读取时间：%s ms", imageToBGRBufferTime));
                    props.put("checkTime", String.format(" C++算法调用时间：%s ms", result[1]));
                    props.put("checkResult", Double.parseDouble(result[0]) > pureColorThreshold);
                    // The failure event uses "--" as picUrl and has no upload time.
                    props.put("picUrl", "--");
                    props.put("recId", recId);
                    props.put("checkId", checkId);
                    Logger2.e("通用C++算法识别结果上报" + props);
                    SensorBuryData.track("commonRecognitionEvent", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                handleBlackWhiteResult(Double.parseDouble(result[0]) < pureColorThreshold);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);
    }



    /**
     * false means the photo passed and moves on to the AI check or submit; true counts a failure
     * and shows a retake dialog. Every caller is reached only after startRecognition found
     * recognitionConfig non-null.
     */
    private void handleBlackWhiteResult(boolean blackWhite) {
        if (!blackWhite) {
            if (recognitionConfig.isAiRecognitionOpen()) {
                uploadAiRecognitionImage(currentImagePath);
            } else {
                doSubmit();
            }
        } else {
            //黑白屏识别次数+1
            ++blackWhiteRetryCount;
            // A retake is forced while the failure count is at or below the configured number;
            // after that the user may submit anyway.
            if (recognitionConfig.getBlackWhiteScreenNumber() >= blackWhiteRetryCount) {
                THDialogHelper.showOneButtonDialog(this, "重拍提示", "系统判断照片不合格，请确保异常点清晰可见", "重拍", false, dialog -> {
                    retakeFromDialog(dialog);
                });
            } else {
                THDialogHelper.showDialog(this, "重拍提示", "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交", false, "继续提交", dialog -> {
                    submitFromDialog(dialog);
                }, "重拍", dialog -> {
                    retakeFromSecondDialog(dialog);
                });

            }

        }
    }

    private void reportAiRecognitionResult(OnlineImageRecognitionResultModel onlineImageRecognitionResultModel, String url) {
        JSONObject props = new JSONObject();
        try {
            props.put("name", "上检拍照-事中识别-IOT识别");
            props.put("localAiRecognitionFailNumber", aiRecognitionCount);
            props.put("checkStatus", onlineImageRecognitionResultModel.getCheckStatus());
            props.put("success", onlineImageRecognitionResultModel.isFinishCheck());
            props.put("url", url);
            // The properties go as a JSON string into the element-content argument of the click
            // event.
            SensorBuryData.trackClickElement("onlineTakePhotoAiRecognition", "/online/onlineTakePhotoAiRecognition", props.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitFromDialog(BaseDialog dialog) {
        doSubmit();
        dialog.dismiss();
    }

    private void retakeFromDialog(BaseDialog dialog) {
        dialog.dismiss();
        openCamera();
    }

    private void retakeFromSecondDialog(BaseDialog dialog) {
        dialog.dismiss();
        openCamera();
    }

    private void openCamera() {
        // Shared by the retake dialogs: shows the camera again, deletes the current file and
        // clears submitting, tracked like the back-to-photo click.
        previewLayout.setVisibility(View.GONE);
        flipCameraView.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        if (deleteChildFile) {
            FileUtils2.deleteFileInWorkerThread(currentImagePath, null); // 删除已拍照片
        } else {
            FileUtils2.deleteFile(currentImagePath); // 删除已拍照片
        }
        submitting = false;
        onClickTrack("back_to_photo_click", "返回拍照");
    }

    private void queryNcnnSwitch() {
        // The switch answer is delivered to setNcnnEnabled.
        FunctionSwitchManager.getInstance().queryFunctionState(ncnnSwitchKey, this::setNcnnEnabled);
    }

    private void setNcnnEnabled(boolean enabled) {
        ncnnEnabled = enabled;
    }

    private void initNcnnModelAsync() {
        // Copies the best6 model files from assets on a pool thread.
        pendingTask = () -> initNcnnModelFiles("best6.param", "best6.bin");
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void initNcnnModelFiles(String paramAssetPath, String binAssetPath) {
        try {
            long start = System.currentTimeMillis();
            // Both paths are resolved first. If either file is missing, both are written from
            // assets and the paths are replaced by the returned ones.
            paramPath = TakePhotoFileUtil.getInstance().publicFilePath(this, paramAssetPath);
            binPath = TakePhotoFileUtil.getInstance().publicFilePath(this, binAssetPath);
            boolean isParamFileExist = TakePhotoFileUtil.getInstance().isFileExist(paramPath);
            Logger2.e(String.format("initParamAndBinData，isFileExist 耗时：%s", (System.currentTimeMillis() - start)));

            start = System.currentTimeMillis();
            boolean isBinFileExist = TakePhotoFileUtil.getInstance().isFileExist(binPath);
            Logger2.e(String.format("initParamAndBinData，isFileExist 耗时：%s", (System.currentTimeMillis() - start)));
            if (!isParamFileExist || !isBinFileExist) {
                ncnnModelReady = false;

                start = System.currentTimeMillis();
                paramPath = TakePhotoFileUtil.getInstance().writeFile(this, paramAssetPath);
                Logger2.e("initParamAndBinData，assetBestParamPath 写入耗时：" + (System.currentTimeMillis() - start));

                start = System.currentTimeMillis();
                binPath = TakePhotoFileUtil.getInstance().writeFile(this, binAssetPath);
                Logger2.e("initParamAndBinData，assetBestParamPath 写入耗时：" + (System.currentTimeMillis() - start));

            }

            // Reached after the existence check and any writing; an exception marks the model as
            // not ready.
            ncnnModelReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            ncnnModelReady = false;
        }finally {
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

}
