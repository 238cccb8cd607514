/*
 * Runs a two-slot camera screen that captures a hub photo and a brake-pad photo, checks each
 * capture, uploads it, and hands the uploaded images back to the caller. A capture goes from the
 * CameraView listener to savePicture, which writes the bytes on a pool thread, and then to
 * recognizeImage, which picks the ncnn model check, the colour-statistics check, the server AI
 * check or no check, based on the intent's recognition config. A failed check shows a retake
 * dialog whose buttons depend on per-scene fail counters. A passed one goes through doSubmit,
 * which re-saves, watermarks, compresses and uploads the image, fills the current slot and moves
 * to the empty one. isHubMode, currentScene, savedImagePath, submitting and the single pendingTask
 * field are shared between UI and pool threads, and onCreate must call readIntentExtras before
 * initView and initView before bindListener.
 */
package com.dortemex.android.business.checkcar.online2.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.ImageColorAnalyzer;
import com.dortemex.android.business.checkcar.online2.model.OnlineAuxiliaryBoxConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageCheckParamModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageRecognitionResultModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.BlackWhiteScreenModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.OnlinePhotographConfigModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographAiAlgorithmConfig;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographAuxiliaryBox;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographSceneConfig;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographTypeExtendConfigModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographTypeModel;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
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
import com.dortemex.android.business.base.event.BaseEvent;
import logging.LoadEndNotifier;
import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上检提交轮毂图片及刹车片图片界面（使用ncnn算法库）
 */
public class OnlineTakeHubAndBrakePadsActivity extends BasePhotoActivity {
    /**
     * Inspection id read from the "checkId" extra; it is only copied into tracking payloads and
     * into the intent for the vertical photo page.
     */
    private String checkId;

    // region Views
    private CameraView cameraView;

    /**
     * 拍摄图片
     */
    private ImageView previewImageView;

    /**
     * The bt_cancel button; its handler clears the URL of whichever slot is active and goes back
     * to the live camera.
     */
    private ImageView cancelButton;

    /**
     * 提交
     */
    private ImageView submitButton;

    /**
     * 弹窗
     */
    private THBaseLoadingDialog loadingDialog;
    /**
     * 操作布局 包括上传和重拍
     */
    private View operateLayout;
    /**
     * 点击拍照
     */
    private ImageButton takePhotoButton;

    /**
     * 镜头翻转
     */
    private View cameraFlipLayout;
    /**
     * 拍照布局
     */
    private View takePhotoLayout;

    /**
     * 闪光灯 图标
     */
    private THTextView flashText;

    /**
     * 闪光灯 布局
     */
    private View flashLayout;

    /**
     * 闪光灯
     */
    private ImageButton flashlightButton;

    /**
     * Tip text shown inside the hub-circle guide layout; updateAuxiliaryBox fills or hides it from
     * the scene's auxiliary box config.
     */
    private THTextView auxiliaryHubHintView;
    /**
     * 辅助拍照轮毂布局
     */
    private View auxiliaryHubLayout;
    /**
     * Tip text for the rectangle guide layout; it is filled or hidden the same way as the hub tip,
     * but only when the box type is "rectangle".
     */
    private THTextView auxiliaryFireHintView;

    /**
     * 辅助拍照画框布局
     */
    private View auxiliaryBoxLayout;
    /**
     * Extension config from the photograph type, set in readIntentExtras; initView reads its click
     * text to decide whether both guide layouts show a link to the vertical photo page.
     */
    private PhotographTypeExtendConfigModel extendConfig;

    /**
     * 进度条加载框
     */
    protected ProgressDialogHandler progressHandler;
    /**
     * Example-image thumbnail area; it is hidden when neither the current scene nor takePhotoModel
     * has sample images, and a tap opens the full example viewer.
     */
    private View exampleImageArea;
    /**
     * Shows only the first sample image of the chosen list.
     */
    private ImageView exampleImageView;
    /**
     * Shows the size of the chosen sample list through a formatted string resource.
     */
    private TextView exampleImageNum;
    // endregion

    // region Config & State
    private boolean watermarkEnabled = true;
    /**
     * Remote function-switch key; its state decides through setNcnnEnabled whether captures go
     * through the on-device model.
     */
    private final String ncnnSwitchKey = "image_check_ncnn_recognition_switch";
    /**
     * Starts false and becomes true only if the switch callback reports it enabled; any ncnn
     * failure sets it back to false, so the rest of the page uses the colour-statistics check.
     */
    private boolean ncnnEnabled = false;
    /**
     * Scene config whose code is "hub"; it is only set when the photograph type code is
     * "brakeType".
     */
    private PhotographSceneConfig hubScene;
    /**
     * Scene config whose code is "brakePads"; it is set under the same "brakeType" condition as
     * hubScene.
     */
    private PhotographSceneConfig brakePadsScene;
    /**
     * The scene that drives the guide box, example images and AI check; switchScene replaces it,
     * and readIntentExtras falls back to hubScene or brakePadsScene when it is still null.
     */
    private PhotographSceneConfig currentScene;
    /**
     * Hub slot data; a non-empty URL means the slot is filled, and onUploadFinished creates the
     * object on the first successful upload if the intent gave none.
     */
    private OnlineImageScreenInfoModel hubImageInfo;
    /**
     * Brake-pad slot data, handled the same way as hubImageInfo.
     */
    private OnlineImageScreenInfoModel brakePadsImageInfo;
    /**
     * Score cut-off for the ncnn result: a score below it counts as a failed capture. For example,
     * with 0.5 a score of 0.3 triggers the retake dialog and 0.7 passes. The config can override
     * the default in readIntentExtras.
     */
    private double pureColorThreshold = 0.5;
    /**
     * 图片缩放尺寸(长和宽)
     */
    private int imageTargetSize = 224;

    /**
     * Model asset names passed, together with getAssets(), to the JNI recognition call.
     */
    private String modelParamFile = "model7.ncnn.param";
    private String modelBinFile = "model7.ncnn.bin";

    /**
     * True when the "fromSource" extra is "flutter"; submit then returns only the last uploaded
     * URL, and the scene and slot setup of readIntentExtras is skipped.
     */
    private boolean fromFlutter = false;
    /**
     * URL of the last successful upload; returnSingleImage hands it back on the flutter path.
     */
    private String imageUrl;

    /**
     * boolean值 代表闪光灯是否为手电筒模式（ture 手电筒模式） 该值是直接控制闪光灯按钮图标的 且拍照时根据此值判断是否开启和关闭手电筒模式
     */
    private boolean flashTorchOn = false;

    /**
     * 当前模式
     */
    private boolean isHubMode = true;
    /**
     * 是否直接手动发送数据
     */
    private boolean needManualSendData = false;

    /**
     * 黑白屏识别不合格次数
     */
    private int retakeCount = 0;

    /**
     * AI识别不合格次数
     */
    private int localAiFailCount = 0;

    /**
     * Colour-check config from the intent. Its open flag turns capture checking on, its number
     * caps the retakes before "continue submit" is offered, and its image check params supply the
     * thresholds. It stays null on the flutter path.
     */
    private BlackWhiteScreenModel blackWhiteScreen;
    /**
     * Page model from the intent; readIntentExtras finishes the page when it is null. On submit
     * its image lists are overwritten with the filled slots.
     */
    private OnlineTakePhotoModel takePhotoModel;
    /**
     * Read from MMKV with default true; it chooses worker-thread deletion (true) over inline
     * deletion (false) for every local file this page removes.
     */
    private boolean isChildDeleteOpen;
    /**
     * Id read from the "recId" extra; it is sent in tracking events, the AI check body, the
     * watermark call and the intents for other pages.
     */
    private String recId;
    /**
     * Full recognition config, kept as a whole so openVerticalPage can forward it unchanged.
     */
    private OnlinePhotographConfigModel photographConfig;

    /**
     * Rounded frame of the hub slot; updateBackgroundStyles casts its background to
     * QMUIRoundButtonDrawable to restyle it.
     */
    private QMUIRoundFrameLayout bubShowFrame;
    /**
     * Rounded frame of the brake-pad slot, restyled the same way as the hub frame.
     */
    private QMUIRoundFrameLayout brakePadsShowFrame;

    private THTextView brakePadsTitleView;
    private THTextView hubTitleView;
    /**
     * Page-load timing helper; onCreate brackets its setup between addObservable and
     * removeObservable.
     */
    private LoadEndNotifier loadMonitor;

    private ImageView hubNoImageView;
    private ImageView hubShowView;
    private THTextView hubDeleteView;
    private ImageView brakePadsNoImageView;
    private ImageView brakePadsShowView;
    private THTextView brakePadsDeleteView;
    /**
     * Whole hub slot; a tap switches to hub mode, and onUploadFinished calls performClick on it to
     * move there in code.
     */
    private View hubLayout;
    /**
     * Whole brake-pad slot; it is clicked in code after a hub upload when the brake-pad slot is
     * still empty.
     */
    private View brakePadsLayout;
    /**
     * Guard against a second submit pipeline: doSubmit sets it, and it is cleared on save failure,
     * on upload completion and by openCamera.
     */
    private boolean submitting;

    /**
     * Path of the current capture file on disk. savePicture replaces it, onWatermarkSaved points
     * it at the watermarked copy, and it is cleared after a successful upload or on submit.
     */
    private String savedImagePath;
    /**
     * Single slot for the latest pool task; each background step overwrites it, and onDestroy can
     * only remove the one most recently stored.
     */
    private Runnable pendingTask;
    // endregion

    // region Lifecycle & Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the timing window covers the base class setup as well;
        // the listener passes the reported time to page performance tracking under
        // "/customCamera/onlineCheck".
        loadMonitor = new LoadEndNotifier();
        loadMonitor.setLoadEndListener(time -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/onlineCheck", time));
        loadMonitor.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_online_take_bub_and_brake_photo);

        // init params
        readIntentExtras();
        initView();
        // The switch answer arrives through a callback; until it runs ncnnEnabled stays false, so
        // an early capture uses the colour-statistics check.
        queryNcnnSwitch();
        // Runs after initView because the listeners are attached to view fields that initView
        // assigns; calling it earlier would dereference null fields.
        bindListener();
        onShowTrack("loaded_show", "加载");
        NavigationBarUtils.fitNavigationBarColor(this, R.color.dark_black);
        // Read after initView, so any file deletions during view setup (openCamera runs from
        // initBubbleViews) see the default false and delete inline.
        this.isChildDeleteOpen = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        loadMonitor.removeObservable();
    }

    @Override
    protected void onDestroy() {
        // Drops only the most recent pool task; a task that is already running is not stopped by
        // this.
        ThreadPoolManager.getInstance().remove(pendingTask);
        super.onDestroy();
    }

    private void bindListener() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        cameraFlipLayout.setOnClickListener(this::onFlipCameraClick);
        flashlightButton.setOnClickListener(this::onFlashlightClick);
        flashLayout.setOnClickListener(this::onFlashButtonClick);
        cancelButton.setOnClickListener(this::onClearImageClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        takePhotoButton.setOnClickListener(this::onTakePhotoClick);
    }

    /**
     * Asks the function-switch manager for the ncnn key; the answer is stored through
     * setNcnnEnabled.
     */
    private void queryNcnnSwitch() {
        FunctionSwitchManager.getInstance().queryFunctionState(ncnnSwitchKey, this::setNcnnEnabled);
    }
    private void setNcnnEnabled(boolean enabled) {
        ncnnEnabled = enabled;
    }
    private void initView() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        // Binding the camera to this activity's lifecycle lets the library open and close the
        // camera with the page.
        cameraView = findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);
        cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());
        cameraView.addCameraListener(new CameraListener() {

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // The torch was turned on in onTakePhoto only to light the capture, so it is
                // switched off again here once the picture arrives.
                if (flashTorchOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                savePicture(result.getData());
            }
        });

        cameraFlipLayout = findViewById(R.id.ll_camera_flip);
        takePhotoLayout = findViewById(R.id.cl_take_photo);
        flashLayout = findViewById(R.id.ll_operate_flash);
        flashText = findViewById(R.id.tv_operate_flash);
        flashlightButton = findViewById(R.id.bt_operate_flashlight);
        auxiliaryBoxLayout = findViewById(R.id.ll_online_take_photo_for_auxiliary_box);

        auxiliaryFireHintView = findViewById(R.id.tv_auxiliary_box_take_photo_hint_for_fire);
        THTextView clickTextView = findViewById(R.id.tv_auxiliary_box_take_photo_click_text);

        // 轮毂拍照辅助
        auxiliaryHubLayout = findViewById(R.id.ll_online_take_photo_for_auxiliary_box_hub);

        auxiliaryHubHintView = findViewById(R.id.tv_auxiliary_box_hub_take_photo_hint_for_fire);
        THTextView clickTextViewHub = findViewById(R.id.tv_auxiliary_box_hub_take_photo_click_text);
        // With no extension config or no click text, both guide layouts hide their link, so the
        // vertical-page shortcut is only offered when the config supplies the text.
        if (!ObjectUtil.checkNotNull(this.extendConfig) || !ObjectUtil.checkNotNull(this.extendConfig.getToFeelerClickText())) {
            clickTextView.setVisibility(View.GONE);
            clickTextViewHub.setVisibility(View.GONE);
        } else {
            Spanned spanned;
            // From API 24 the flag-taking Html.fromHtml overload is used; older devices use the
            // single-argument form, and both give the same spanned text for both links.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(this.extendConfig.getToFeelerClickText(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(this.extendConfig.getToFeelerClickText());
            }
            clickTextView.setText(spanned);
            clickTextView.setVisibility(View.VISIBLE);
            clickTextView.setOnClickListener(this::onAuxTipClick);

            clickTextViewHub.setText(spanned);
            clickTextViewHub.setVisibility(View.VISIBLE);
            clickTextViewHub.setOnClickListener(this::onHubTipClick);
        }


        // Runs before the slot views exist; it only needs the guide layouts bound above and
        // currentScene from readIntentExtras.
        this.updateAuxiliaryBox();
        View titleLayout = findViewById(R.id.qmu_ll_title);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        exampleImageArea = findViewById(R.id.fl_example_image);
        exampleImageView = findViewById(R.id.iv_example_image);
        exampleImageNum = findViewById(R.id.tag_image_num);

        exampleImageArea.setOnClickListener(this::onExampleImageClick);

        previewImageView = findViewById(R.id.iv_preview);
        operateLayout = findViewById(R.id.ll_view_operate_layout);
        cancelButton = findViewById(R.id.bt_cancel);
        submitButton = findViewById(R.id.iv_submit);
        takePhotoButton = findViewById(R.id.bt_take_photo);

        // readIntentExtras finishes the page when takePhotoModel is null, so the title and example
        // setup is skipped in that case.
        if (takePhotoModel != null) {
            String title = takePhotoModel.getTitle();
            String subTitle = takePhotoModel.getSubTitle();

            takePhotoModel.getRequiredFocusTagHint();


            tvTitle.setText(title);
            tvSubTitle.setText(subTitle);

            // The title bar is hidden only when both title and subtitle are empty; one non-empty
            // value keeps it visible.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }

            updateExampleImage();
        }

        // Binds the two slot views and decides whether the active slot starts on its stored image
        // or on the live camera.
        initBubbleViews();
    }
    // endregion

    // region Support Objects & Recognition
    private void recognizeNcnnImage(String path) {
        Logger2.i("doImageToBuffer", "调用 doImageToBuffer 开始执行");
        runOnUiThread(() -> showNonCancelableLoading());
        try {
            Logger2.i("doImageToBuffer", "调用 doImageToBuffer，将图片生成 byte[] pBGRBuffer");
            long startTime = System.currentTimeMillis();
            Bitmap bitmap;
            // The default scale is 0.25; a configured image check param replaces it, so a
            // 4000x3000 capture usually becomes 1000x750 before inference.
            double imageResizeRate = 0.25;
            if (ObjectUtil.checkNotNull(blackWhiteScreen)
                    && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig())
                    && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
                imageResizeRate = blackWhiteScreen.getConfig().getImageCheckParam().getImageResizeRate();
            }

            if (ObjectUtil.checkNotNull(imageResizeRate)) {
                Bitmap scaleB = ImageUtils.fileToBitmap(path);
                bitmap = scaleBitmap(scaleB, (float) imageResizeRate);
            } else {
                bitmap = ImageUtils.fileToBitmap(path);
            }
            // A file that cannot be decoded also sends this capture to the colour check; that
            // check fails to decode it too and then treats the capture as passed.
            if (ObjectUtil.checkNull(bitmap)) {
                ncnnEnabled = false;
                runOnUiThread(this::dismissLoading);
                runBlackWhiteRecognition(path);
                return;
            }
            // 获取图片的宽高
            int[] dims = {bitmap.getWidth(), bitmap.getHeight()};

            // 创建一个byte数组来存储图片的BGR值
            byte[] pBGRBuffer = new byte[dims[0] * dims[1] * 3];

            // 遍历图片的每一个像素点，按BGR顺序存储到byte数组中
            int index = 0;
            // Rows outer and columns inner, so the buffer is row-major with each pixel laid out as
            // blue, green, red. The cast to byte keeps the low eight bits of each 0..255 channel
            // value.
            for (int y = 0; y < dims[1]; y++) {
                for (int x = 0; x < dims[0]; x++) {
                    int color = bitmap.getPixel(x, y);
                    pBGRBuffer[index++] = (byte) Color.blue(color);
                    pBGRBuffer[index++] = (byte) Color.green(color);
                    pBGRBuffer[index++] = (byte) Color.red(color);
                }
            }

            long endTime = System.currentTimeMillis();
            long imageToBGRBufferTime = endTime - startTime;
            int imageWidth = dims[0];
            // 获取宽高
            int imageHeight = dims[1];
            // out[0]: 结果
            // out[1]: C++算法调用耗时统计
            IBusinessCheckCarService imageUploadService = THServiceManager.get(IBusinessCheckCarService.class);
            String[] out = null;

            if (ObjectUtil.checkNotNull(imageUploadService)) {
                // Passes the buffer with its width and height, the model files, the target size
                // and the asset manager; out stays null when the service is not registered.
                out = imageUploadService.doImageQualityJniRecognition(pBGRBuffer, imageWidth, imageHeight, modelParamFile, modelBinFile, imageTargetSize, getAssets());

            }

             // Only a result with at least two entries is used: out[0] is the score parsed as a
             // double later and out[1] is the native call time in ms.
             if (ObjectUtil.checkNotNull(out) && out.length > 1) {
                 Logger2.e("doImageToBuffer","图片地址：" + path + "\n" + "结果: " + out[0] + "\n"+
                         "（返回大于" + pureColorThreshold + "，代表不是纯色图；返回小于" + pureColorThreshold + "，代表是纯色图）" + "\n" +
                         " 图片读取转化耗时：" + imageToBGRBufferTime + " ms \n 推理模型调用耗时：" + out[1] + " ms");
                 postCommonRecognitionResult( path, out, pureColorThreshold, imageToBGRBufferTime);
             } else {
                 // Without a usable result, ncnn is turned off for the rest of this page, so this
                 // and later captures use the colour-statistics check instead.
                 ncnnEnabled = false;
                 runOnUiThread(this::dismissLoading);
                 runBlackWhiteRecognition(path);
             }
        } catch (Exception e) {
            e.printStackTrace();
            ncnnEnabled = false;
            runOnUiThread(this::dismissLoading);
        } finally {
            // Clears the pool entry whichever branch ran.
            ThreadPoolManager.getInstance().remove(this.pendingTask);
        }
    }

    /**
     * Scales both sides by the same ratio with filtering on; for example 0.5 turns 2000x1000 into
     * 1000x500. A null source returns null, which callers treat as a decode failure.
     */
    private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (ObjectUtil.checkNull(origin)) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * 在主线程上报通用模型识别结果
     */
    private void postCommonRecognitionResult(String path, String[] out, double pureColorThresholdValue, long imageToBGRBufferTime) {
        runOnUiThread(() -> uploadCommonRecognitionResult( path, out, pureColorThresholdValue, imageToBGRBufferTime));
    }

    /**
     * ncnn 本地算法调用 结果上报
     */
    private void uploadCommonRecognitionResult(String path, String[] out, double pureColorThresholdValue, long imageToBGRBufferTime) {
        long readFileTimeStart = System.currentTimeMillis();
        loading(false);

        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(UploadResultResponse response) {
                long upLoadImageTime = System.currentTimeMillis() - readFileTimeStart;
                dismissLoading();
                String pictureURL = response.getDefaultHost() + response.getPath();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    jsonObject.put("recognitionResultNew", String.format("out[0]: %s", out[0]));
                    jsonObject.put("pureColorThresholdValue", pureColorThresholdValue);
                    jsonObject.put("imageTargetSize", imageTargetSize);
                    jsonObject.put("imageToBGRBufferTime", String.format("图片读取时间：%s ms", imageToBGRBufferTime));
                    jsonObject.put("checkTime", String.format("C++算法调用时间：%s ms", out[1]));
                    // Here checkResult is true when the score is above the threshold; the opposite
                    // comparison is what gets passed to handleAlgorithmResult below.
                    jsonObject.put("checkResult", Double.parseDouble(out[0]) > pureColorThresholdValue);
                    jsonObject.put("picUrl", pictureURL);
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("upLoadImageTimeStr", String.format("%s ms", upLoadImageTime));

                    Logger2.e("通用C++算法识别结果上报" + jsonObject);

                    SensorBuryData.track("commonRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // true means failure: for example with threshold 0.5, a score of 0.3 gives true
                // and opens the retake dialog, while 0.8 gives false and moves on.
                handleAlgorithmResult(Double.parseDouble(out[0]) < pureColorThresholdValue);
            }

            @Override
            public void failed(String s) {
                dismissLoading();
                showToast(s);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    jsonObject.put("recognitionResultNew", String.format("out[0]: %s", out[0]));
                    jsonObject.put("pureColorThresholdValue", pureColorThresholdValue);
                    jsonObject.put("imageTargetSize", imageTargetSize);
                    jsonObject.put("imageToBGRBufferTime", String.format(" 图片读取时间：%s ms", imageToBGRBufferTime));
                    jsonObject.put("checkTime", String.format(" C++算法调用时间：%s ms", out[1]));
                    jsonObject.put("checkResult", Double.parseDouble(out[0]) > pureColorThresholdValue);
                    // A placeholder stands in for the picture URL, since the upload produced none.
                    jsonObject.put("picUrl", "--");
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    Logger2.e("通用C++算法识别结果上报" + jsonObject);
                    SensorBuryData.track("commonRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleAlgorithmResult(Double.parseDouble(out[0]) < pureColorThresholdValue);
            }

            @Override
            public void Progress(long totalSize, long currentSize) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);

    }
    /**
     * Colour-statistics check run on a pool thread. It reads every threshold from the image check
     * params, scales the capture and asks ImageColorAnalyzer for channel stats, the gray share and
     * a pure-colour verdict. A missing config or an undecodable image is reported to
     * handleAlgorithmResult as a pass (false).
     */
    private void runBlackWhiteRecognition( String path) {
        long startTime = System.currentTimeMillis();
        if (ObjectUtil.checkNull(this.blackWhiteScreen)
                || ObjectUtil.checkNull(this.blackWhiteScreen.getConfig())
                || ObjectUtil.checkNull(this.blackWhiteScreen.getConfig().getImageCheckParam())) {
            runOnUiThread(() -> handleAlgorithmResult(false));
            return;
        }
        OnlineImageCheckParamModel imageCheckParam = this.blackWhiteScreen.getConfig().getImageCheckParam();
        double imageResizeRate = imageCheckParam.getImageResizeRate();
        double grayRatio = imageCheckParam.getGrayRatio();
        double grayMaxCount = imageCheckParam.getGrayMaxCount();
        double standardDeviationRMax= imageCheckParam.getStandardDeviationRMax();
        double standardDeviationGMax = imageCheckParam.getStandardDeviationGMax();
        double standardDeviationBMax = imageCheckParam.getStandardDeviationBMax();
        double grayRateR= imageCheckParam.getGrayRateR();
        double grayRateG = imageCheckParam.getGrayRateG();
        double grayRateB = imageCheckParam.getGrayRateB();
        Bitmap scaleB = ImageUtils.fileToBitmap(path);
        // Unlike the ncnn path, no default rate applies here; the configured resize rate is always
        // used.
        Bitmap bitmap = scaleBitmap(scaleB, (float) imageResizeRate);
        if (ObjectUtil.checkNull(bitmap)) {
            runOnUiThread(() -> handleAlgorithmResult(false));
            return;
        }
        // RGB平均值及灰色像素统计
        ImageColorAnalyzer.ImageColorStats imageColorStats = ImageColorAnalyzer.calImgRGBAvg(bitmap, grayMaxCount, grayRateR, grayRateG, grayRateB);
        // 计算灰色占比
        double calGrayRatio = ImageColorAnalyzer.calGrayRatio(imageColorStats);
        // 判断RGB三通道是否纯色
        boolean isPureColor = ImageColorAnalyzer.isPureColor(bitmap, imageColorStats, standardDeviationRMax,
                standardDeviationGMax, standardDeviationBMax);
        long takePhotoTime = System.currentTimeMillis() - startTime;
        Logger2.e("黑白屏算法识别已耗时：" + (takePhotoTime));
        // Passing needs both a non-pure image and a gray share below the configured limit; for
        // example, a gray share of 0.8 against a limit of 0.6 fails even when the image is not
        // pure colour.
        boolean checkResult = !isPureColor && calGrayRatio < grayRatio;
        postBlackWhiteResult( path, calGrayRatio, isPureColor, takePhotoTime, checkResult, imageColorStats);
        // Clears the pool entry once the result is queued for the UI thread.
        ThreadPoolManager.getInstance().remove(this.pendingTask);
    }
    private void postBlackWhiteResult(String path, double grayRatio, boolean isPureColor,
                                      long takePhotoTime, boolean checkResult, ImageColorAnalyzer.ImageColorStats imageColorStats) {
        runOnUiThread(() -> uploadBlackWhiteResult( path, grayRatio, isPureColor, takePhotoTime, checkResult, imageColorStats));
    }
    /**
     * 上报黑白屏检测结果等到后台
     */
    private void uploadBlackWhiteResult(String path, double grayRatio, boolean isPureColor, long takePhotoTime, boolean checkResult, ImageColorAnalyzer.ImageColorStats imageColorStats) {
        long readFileTimeStart = System.currentTimeMillis();
        loading(false);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(UploadResultResponse response) {
                long upLoadImageTime = System.currentTimeMillis() - readFileTimeStart;

                dismissLoading();
                String pictureURL = response.getDefaultHost() + response.getPath();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏识别");
                    jsonObject.put("grayRatio", grayRatio);
                    jsonObject.put("isPureColor", isPureColor);
                    jsonObject.put("checkTime", String.format("%s ms", takePhotoTime));
                    jsonObject.put("checkResult", checkResult);
                    jsonObject.put("picUrl", pictureURL);
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("upLoadImageTime", upLoadImageTime);
                    jsonObject.put("imageAttribute", JSON.toJSONString(imageColorStats));
                    jsonObject.put("imageRecognitionConfig", JSON.toJSONString(blackWhiteScreen.getConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + jsonObject);
                    SensorBuryData.track("blackWhiteRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Inverted because handleAlgorithmResult takes "failed" as true.
                handleAlgorithmResult(!checkResult);
            }

            @Override
            public void failed(String s) {
                dismissLoading();
                showToast(s);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏识别");
                    jsonObject.put("grayRatio", grayRatio);
                    jsonObject.put("isPureColor", isPureColor);
                    jsonObject.put("checkTime", String.format("%s ms", takePhotoTime));
                    jsonObject.put("checkResult", checkResult);
                    jsonObject.put("picUrl", "");
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("imageAttribute", JSON.toJSONString(imageColorStats));
                    jsonObject.put("imageRecognitionConfig", JSON.toJSONString(blackWhiteScreen.getConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + jsonObject);
                    SensorBuryData.track("blackWhiteRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleAlgorithmResult(!checkResult);
            }

            @Override
            public void Progress(long totalSize, long currentSize) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);

    }
    // endregion

    // region Event Callbacks
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
    }

    @SensorsDataInstrumented
    private void onFlipCameraClick(View v) {
        onClickTrack("flip_camera_click", "翻转");
        onChangeFace(v);
    }

    @SensorsDataInstrumented
    private void onFlashlightClick(View v) {
        onClickTrack("flashlight_click", "手电筒");
        onFlashTouch(v);
    }

    @SensorsDataInstrumented
    private void onFlashButtonClick(View v) {
        onClickTrack("flash_click", "闪光灯");
        onFlashClick(v);
    }

    @SensorsDataInstrumented
    private void onClearImageClick(View v) {
        if (isHubMode) {
            if (this.hubImageInfo != null) {
                this.hubImageInfo.setUrl(null);
            }
            updateImageSlot(this.hubImageInfo, hubNoImageView, hubShowView, hubDeleteView,
                    R.drawable.business_checkcar_icon_hub_white);
        } else {
            if (this.brakePadsImageInfo != null) {
                this.brakePadsImageInfo.setUrl(null);
            }
            updateImageSlot(this.brakePadsImageInfo, brakePadsNoImageView, brakePadsShowView, brakePadsDeleteView,
                    R.drawable.business_checkcar_icon_brake_pads_white);
        }
        this.operateLayout.setVisibility(View.GONE);
        reopenCamera();
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        // Taps on submit within 2000 ms of the previous one are ignored.
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.iv_submit, 2000L)) {
            return;
        }
        returnPhotoResult();
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(View v) {
        onClickTrack("take_photo_click", "拍照");
        // The double-click check runs after the click has been tracked, so fast repeats are still
        // counted in tracking.
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.bt_take_photo)) {
            return;
        }
        onTakePhoto(v);
    }

    @SensorsDataInstrumented
    private void onHubLayoutClick(View v) {
        // Acts only when brake pads is active, so tapping the slot that is already active does
        // nothing; after the switch the slot shows its stored image or the camera.
        if (!this.isHubMode){
            switchScene(true, this.hubScene);

            showImageOrCamera(hubImageInfo);
        }
    }

    @SensorsDataInstrumented
    private void onHubDeleteClick(View v) {
        // The camera reopens only if the hub slot is the active one; deleting the inactive slot's
        // image just clears its thumbnail.
        if (isHubMode) {
            openCamera();
        }
        if (this.hubImageInfo != null) {
            this.hubImageInfo.setUrl(null);
        }
        updateImageSlot(this.hubImageInfo, hubNoImageView, hubShowView, hubDeleteView, R.drawable.business_checkcar_icon_hub_white);
        operateLayout.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private void onBrakePadsLayoutClick(View v) {
        // Acts only when hub is active, mirroring onHubLayoutClick. onUploadFinished relies on
        // this when it clicks this layout after a hub upload.
        if (this.isHubMode){
            switchScene(false, this.brakePadsScene);

            showImageOrCamera(brakePadsImageInfo);
        }
    }


    @SensorsDataInstrumented
    private void onBrakePadsDeleteClick(View v) {
        // Mirrors onHubDeleteClick for the brake-pad slot.
        if (!isHubMode) {
            openCamera();
        }
        if (this.brakePadsImageInfo != null) {
            this.brakePadsImageInfo.setUrl(null);
        }
        updateImageSlot(this.brakePadsImageInfo, brakePadsNoImageView, brakePadsShowView, brakePadsDeleteView, R.drawable.business_checkcar_icon_brake_pads_white);
        operateLayout.setVisibility(View.GONE);
    }



    @SensorsDataInstrumented
    private void onHubTipClick(View v) {
        // Hands the same config and model to the vertical photo page and closes this one, so the
        // user leaves this two-slot flow.
        openVerticalPage();
        finish();
    }

    @SensorsDataInstrumented
    private void onAuxTipClick(View v) {
        openVerticalPage();
        finish();
    }

    @SensorsDataInstrumented
    private void onExampleImageClick(View v) {
        onClickTrack("example_img_click", "示例图 - 点击");
        // Builds a fresh model instead of passing the page model, so the viewer gets only the max
        // count and the sample list. Scene samples win over the model's example list.
        OnlineTakePhotoModel takePhotoModel = new OnlineTakePhotoModel();
        takePhotoModel.setMaxPhotoCount(this.takePhotoModel.getMaxPhotoCount());
        if (currentScene != null && ObjectUtil.checkNotNull(currentScene.getSampleImages())) {
            takePhotoModel.setImageList(currentScene.getSampleImages());
        } else {
            takePhotoModel.setImageList(this.takePhotoModel.getExampleImageList());
        }
        Intent intent = new Intent(this, OnlineViewPhotoActivity.class);
        intent.putExtra("needEdit", false);
        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("recId", this.recId);
        startActivity(intent);
    }
    // endregion

    // region Capture & Submit
    private void doSubmit() {
        if (submitting) {
            return;
        }
        onClickTrack("save_photo_click", "保存图片");
        submitting = true;
        // Target file in the "arrive" folder; an empty path ends the submit at once and clears the
        // guard.
        String compressConfigPath = FileUtils2.generatePath(this, getFolder(), ".jpg");
        if (TextUtils.isEmpty(compressConfigPath)) {
            showToast("保存图片失败");
            submitting = false;
            return;
        }

        // The capture file is deleted before saving. saveCapturedPicture then gets its image
        // through previewImageView, not through this file.
        if (isChildDeleteOpen) {
            FileUtils2.deleteFileInWorkerThread(savedImagePath, null);
        } else {
            FileUtils2.deleteFile(savedImagePath);
        }
        // 延迟 200 毫秒保存图片
        MainHandlerUtil.getHandler().postDelayed(() -> saveCapturedPicture(compressConfigPath), 200);
    }

    /**
     * 将拍摄的图片 保存到指定文件夹中
     */
    private void saveCapturedPicture(String path) {
        // 根据开关是否开启多线程保存图片
        if (MmkvStore.getBoolean(this, "isOpenThreadSaveImage", true)) {
            CameraUtil.saveImage(this, path, previewImageView, new ISaveImageCallback() {


                @Override
                public void saveImageResult(boolean saveResult) {
                    if (saveResult) {
                        // Watermark or compress work runs off the UI thread; the watermark name is
                        // the file name without ".jpg", so "abc.jpg" gives "abc".
                        pendingTask = () -> {
                            if (watermarkEnabled) {
                                // 给图片加水印
                                PhotoUtil.getWateredPicUrl(OnlineTakeHubAndBrakePadsActivity.this, path, new File(path).getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), newPath -> onWatermarkSaved(path, newPath), true, recId);
                            } else {
                                saveWithTags(path);
                            }
                            ThreadPoolManager.getInstance().remove(pendingTask);
                        };
                        ThreadPoolManager.getInstance().execute(pendingTask);
                    } else {
                        // A failed save clears the guard so the user can submit again.
                        showToast("保存图片失败");
                        submitting = false;
                    }
                }

                // Removes the unwatermarked file and continues the pipeline with the watermarked
                // path.
                private void onWatermarkSaved(String oldPath, String newPath) {
                    if (!TextUtils.isEmpty(oldPath)) {
                        if (isChildDeleteOpen) {
                            FileUtils2.deleteFileInWorkerThread(oldPath, null);
                        } else {
                            FileUtils2.deleteFile(oldPath);
                        }
                    }
                    savedImagePath = newPath;
                    saveWithTags(savedImagePath);
                }
            });
        } else {
            saveWatermarkedImage(path);
        }
    }

    /**
     * Synchronous variant used when the MMKV flag is off; it saves on the calling thread and
     * continues the same watermark, compress and upload chain.
     */
    private void saveWatermarkedImage(String path) {
        if (CameraUtil.saveImage(OnlineTakeHubAndBrakePadsActivity.this, path, previewImageView)) {

            if (watermarkEnabled) {
                PhotoUtil.getWateredPicUrl(this, path, new File(path).getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), newPath -> onWatermarkSaved(path, newPath), true, recId);
            } else {
                saveWithTags(path);
            }
        } else {
            showToast("保存图片失败");
            submitting = false;
        }
    }

    /**
     * 识别图片
     * 1. ncnn 模型识别
     * 2. 黑白屏识别
     */
    private void recognizeImage(String path) {
        long start =System.currentTimeMillis();
        if (blackWhiteScreen != null){
            long end =System.currentTimeMillis();
            Logger2.e("开始识别，已耗时：" + (end - start));
            if (blackWhiteScreen.getOpen()){
                if (ncnnEnabled) {
                    recognizeWithNcnn(path);
                } else {
                    recognizeWithBlackWhite(path);
                }
                return;
            }
        }

        if (currentScene != null && currentScene.getAlgorithmConfig() != null) {
            PhotographAiAlgorithmConfig algorithmConfig = currentScene.getAlgorithmConfig();
            if (algorithmConfig != null && algorithmConfig.getOpen()) {
                uploadForAlgorithmCheck(path);
                return;
            }
        }
        doSubmit();
    }

    /**
     * Entry point posted from savePicture; an empty path means the capture was not written, so the
     * guard is reset and a toast is shown.
     */
    private void recognizeSavedImage() {
        if (!TextUtils.isEmpty(savedImagePath)) {
            recognizeImage(savedImagePath);
        } else {
            showToast("保存图片失败");
            submitting = false;
        }
    }

    /**
     * Both recognizers run on the thread pool; the stored task lets onDestroy remove it if it has
     * not started yet.
     */
    private void recognizeWithNcnn(String path) {
        pendingTask = () -> recognizeNcnnImage(path);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void recognizeWithBlackWhite(String path) {
        pendingTask = () -> runBlackWhiteRecognition(path);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    /**
     * true means the capture failed a local check. Each failure raises retakeCount; while the
     * configured number is at least the count, only "retake" is offered. For example with number 2
     * the first two failures force a retake and the third also offers "continue submit". A pass
     * goes on to the scene AI check or straight to doSubmit.
     */
    private void handleAlgorithmResult(boolean algorithmCheckResult) {
        if (algorithmCheckResult) {
            List<THDialogButtonModel> buttons = new ArrayList<>();
            retakeCount ++;
            boolean needContinue = blackWhiteScreen.getNumber() >= retakeCount;

            if (needContinue) {
                buttons.add(new THDialogButtonModel("重拍", (dialog1, model) -> onRetakeDialogConfirm(dialog1, model)));
                THDialogHelper2.showWarningDialog(this, false, false,
                        "重拍提示", "系统判断照片不合格，请确保异常点清晰可见", buttons);
            } else {
                buttons.add(new THDialogButtonModel("继续提交", (dialog2, model) -> onContinueSubmitDialogClick(dialog2, model)));
                buttons.add(new THDialogButtonModel("重拍", (dialog3, model) -> onRetakeDialogRetry(dialog3, model)));
                THDialogHelper2.showWarningDialog(this, false, false,
                        "重拍提示", "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交", buttons);
            }
            return;
        }

        if (currentScene != null && currentScene.getAlgorithmConfig() != null) {
            PhotographAiAlgorithmConfig algorithmConfig = currentScene.getAlgorithmConfig();
            if (algorithmConfig != null && algorithmConfig.getOpen()) {
                uploadForAlgorithmCheck(savedImagePath);
                return;
            }
        }
        doSubmit();
    }

    private void onRetakeDialogConfirm(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * Continuing submits the capture despite the failed check.
     */
    private void onContinueSubmitDialogClick(THDialogContract dialog, THDialogButtonModel model) {
        doSubmit();
        dialog.dismiss();
    }

    private void onRetakeDialogRetry(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * Compresses in place, since input and output paths are the same, and then uploads.
     */
    private void saveWithTags(String path) {
        // 压缩
        ImageCompressor.compress(path, path, (result, imgPath) -> onCompressFinished(path, result, imgPath));
    }

    /**
     * Uploads whatever path the compressor reports, without looking at the compressResult flag.
     */
    private void onCompressFinished(String originalPath, boolean compressResult, String compressedPath) {
        Logger2.i("原图 = " + originalPath);
        Logger2.i("压缩后 = " + compressedPath);
        uploadImg(compressedPath);
    }

    /**
     * Moves the upload start onto the UI thread.
     */
    private void uploadImg(String path) {
        runOnUiThread(() -> uploadImageToServer(path));
    }

    private void uploadImageToServer(String path) {
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, path, (success, userData) -> onUploadFinished(path, success, userData));
    }

    /**
     * On success the local file is deleted, the guard and capture path are reset, and the URL
     * fills the active slot. If the other slot already has an image, the submit layout replaces
     * the shutter. Otherwise the page switches to the empty slot with a camera ready. On failure
     * the returned text is shown as a toast, the file is deleted and the camera reopens.
     */
    private void onUploadFinished(String path, boolean success, String userData) {
        if (success) {
            showToast("图片上传成功");
            // 上传成功 删除本地图片
            if (isChildDeleteOpen) {
                FileUtils2.deleteFileInWorkerThread(path, null);
            } else {
                FileUtils2.deleteFile(path);
            }
            submitting = false;
            savedImagePath = null;
            imageUrl = userData;
            if (isHubMode) {
                if (this.hubImageInfo == null) {
                    this.hubImageInfo = new OnlineImageScreenInfoModel();
                }
                this.hubImageInfo.setUrl(imageUrl);
                if (currentScene != null) {
                    this.hubImageInfo.setImageSceneType(currentScene.getImageSceneType());
                }
                updateImageSlot(this.hubImageInfo, hubNoImageView, hubShowView, hubDeleteView, R.drawable.business_checkcar_icon_hub_white);
                if (hasImageUrl(this.brakePadsImageInfo)) {
                    operateLayout.setVisibility(View.VISIBLE);
                    takePhotoButton.setVisibility(View.GONE);
                } else {
                    // performClick goes through onBrakePadsLayoutClick, which switches the scene
                    // and resets the fail counters because isHubMode is still true here.
                    brakePadsLayout.performClick();
                    reopenCamera();
                }
            } else {
                if (this.brakePadsImageInfo == null) {
                    this.brakePadsImageInfo = new OnlineImageScreenInfoModel();
                }
                this.brakePadsImageInfo.setUrl(imageUrl);
                if (currentScene != null) {
                    this.brakePadsImageInfo.setImageSceneType(currentScene.getImageSceneType());
                }
                updateImageSlot(this.brakePadsImageInfo, brakePadsNoImageView, brakePadsShowView, brakePadsDeleteView, R.drawable.business_checkcar_icon_brake_pads_white);
                if (hasImageUrl(this.hubImageInfo)) {
                    operateLayout.setVisibility(View.VISIBLE);
                    takePhotoButton.setVisibility(View.GONE);
                } else {
                    hubLayout.performClick();
                    reopenCamera();
                }

            }
        } else {
            submitting = false;
            showToast(userData);
            if (isChildDeleteOpen) {
                FileUtils2.deleteFileInWorkerThread(path, null);
            } else {
                FileUtils2.deleteFile(path);
            }
            reopenCamera();
        }
    }
    // endregion

    // region UI & Scene Switching
    private void openCamera() {
        previewImageView.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        cameraFlipLayout.setVisibility(View.VISIBLE);
        flashLayout.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.VISIBLE);

        takePhotoButton.setVisibility(View.VISIBLE);

        cameraView.setVisibility(View.VISIBLE);
        // 切换到相机的时候也把缓存的照片去除
        if (isChildDeleteOpen) {
            FileUtils2.deleteFileInWorkerThread(savedImagePath, null);
        } else {
            FileUtils2.deleteFile(savedImagePath);
        }
        submitting = false;
        onClickTrack("back_to_photo_click", "返回拍照");
    }

    /**
     * Collects the slots that have URLs into the model's info and URL lists. RESULT_OK is set only
     * when both slots are filled; otherwise the page closes without setting a result. With
     * needManualSendData, the model is also posted as JSON on EventBus with code 1.
     */
    private void returnPhotoResult() {
        if (!TextUtils.isEmpty(savedImagePath)) {
            // 提交也把缓存的照片去除
            if (isChildDeleteOpen) {
                FileUtils2.deleteFileInWorkerThread(savedImagePath, null);
            } else {
                FileUtils2.deleteFile(savedImagePath);
            }
            savedImagePath = null;
        }
        if (fromFlutter) {
            returnSingleImage();
            return;
        }
        Intent intent = new Intent();
        List<OnlineImageScreenInfoModel> infolist = new ArrayList<>();
        List<String> urllist = new ArrayList<>();
        if (this.hubImageInfo != null && ObjectUtil.checkNotNull(this.hubImageInfo.getUrl())) {
            infolist.add(this.hubImageInfo);
            urllist.add(this.hubImageInfo.getUrl());
        }
        if (this.brakePadsImageInfo != null && ObjectUtil.checkNotNull(this.brakePadsImageInfo.getUrl())) {
            infolist.add(this.brakePadsImageInfo);
            urllist.add(this.brakePadsImageInfo.getUrl());
        }
        intent.putExtra("takePhotoModel", takePhotoModel);
        if (takePhotoModel != null) {
            takePhotoModel.setImageInfoList(infolist);
            takePhotoModel.setImageList(urllist);
        }
        if (infolist.size() == 2) {
            setResult(Activity.RESULT_OK, intent);
            if (needManualSendData) {
                EventBus.getDefault().post(new BaseEvent(1, JSON.toJSONString(takePhotoModel)));

            }
        }
        this.finishTransparent();
    }

    private void returnSingleImage() {
        Intent intent = new Intent();
        intent.putExtra("imageUrl", imageUrl);
        setResult(Activity.RESULT_OK, intent);
        this.finishTransparent();
    }

    /**
     * Reads the intent. A flutter source gives a model parsed from a JSON string. Any other source
     * gives a serializable model with slot infos split by scene type "hub" or "brakePads", plus
     * the recognition config. Scenes are split by code only for type "brakeType"; any other type
     * uses its first scene as currentScene.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String fromSource = intent.getStringExtra("fromSource");
            this.needManualSendData = intent.getBooleanExtra("needManualSendData", false);
            if ("flutter".equals(fromSource)) {
                this.fromFlutter = true;
                takePhotoModel = JSON.parseObject(intent.getStringExtra("takePhotoModel"), OnlineTakePhotoModel.class);
            } else {
                if (intent.getSerializableExtra("takePhotoModel") != null) {
                    this.takePhotoModel = (OnlineTakePhotoModel) intent.getSerializableExtra("takePhotoModel");
                    if (this.takePhotoModel != null && ObjectUtil.checkNotNull(this.takePhotoModel.getImageInfoList())) {
                        List<OnlineImageScreenInfoModel> imageInfoList = this.takePhotoModel.getImageInfoList();
                        for (OnlineImageScreenInfoModel model : imageInfoList) {
                            String imageSceneType = model.getImageSceneType();
                            if (TextUtils.equals("hub", imageSceneType)) {
                                this.hubImageInfo = model;
                            } else if (TextUtils.equals("brakePads", imageSceneType)) {
                                this.brakePadsImageInfo = model;
                            }
                        }
                    }
                }
                if (intent.getSerializableExtra("recognitionConfig") != null) {
                    this.photographConfig = (OnlinePhotographConfigModel) intent.getSerializableExtra("recognitionConfig");
                    if (this.photographConfig != null) {
                        this.blackWhiteScreen = this.photographConfig.getBlackWhiteScreen();
                        PhotographTypeModel photographType = this.photographConfig.getPhotographType();
                        if (photographType != null) {
                            String typeCode = photographType.getTypeCode();
                            this.extendConfig = photographType.getConfig();
                            List<PhotographSceneConfig> sceneConfigs = photographType.getSceneConfigs();
                            if (ObjectUtil.checkNotNull(sceneConfigs)) {
                                if (TextUtils.equals(typeCode, "brakeType")) {
                                    for (PhotographSceneConfig sceneConfig : sceneConfigs) {
                                        if (TextUtils.equals("hub", sceneConfig.getCode())) {
                                            this.hubScene = sceneConfig;
                                        } else if (TextUtils.equals("brakePads", sceneConfig.getCode())) {
                                            this.brakePadsScene = sceneConfig;
                                        }
                                    }
                                } else {
                                    this.currentScene = sceneConfigs.get(0);
                                }
                            }
                        }
                    }
                }

                // 轮毂已有图片而刹车片没有图片时，默认显示刹车片
                if (this.hubImageInfo != null && ObjectUtil.checkNotNull(this.hubImageInfo.getUrl())) {
                    if (this.brakePadsImageInfo == null || ObjectUtil.checkNull(this.brakePadsImageInfo.getUrl())) {
                        this.isHubMode = false;
                        if (this.currentScene == null) {
                            this.currentScene = this.brakePadsScene;
                        }
                    } else {
                        this.isHubMode = true;
                        if (this.currentScene == null) {
                            this.currentScene = this.hubScene;
                        }
                    }
                } else {
                    this.isHubMode = true;
                    if (this.currentScene == null) {
                        this.currentScene = this.hubScene;
                    }
                }
            }
            // Target size and threshold are overridden only when the config provides them;
            // otherwise 224 and 0.5 stay.
            if (ObjectUtil.checkNotNull(blackWhiteScreen) &&
                    ObjectUtil.checkNotNull(blackWhiteScreen.getConfig()) &&
                    ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
                if (ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam().getImageTargetSize())) {
                    this.imageTargetSize = blackWhiteScreen.getConfig().getImageCheckParam().getImageTargetSize();
                }
                if (ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam().getPureColorThresholdValue())) {
                    this.pureColorThreshold = blackWhiteScreen.getConfig().getImageCheckParam().getPureColorThresholdValue();
                }

            }
            this.checkId = intent.getStringExtra("checkId");
            this.recId = intent.getStringExtra("recId");
        }
        // Without a model the page closes at once.
        if (takePhotoModel == null) {
            finishTransparent();
        } else {
            takePhotoModel.getImageList();
            takePhotoModel.getMaxPhotoCount();
            takePhotoModel.getTagName();
            takePhotoModel.isRequiredTag();
            takePhotoModel.isAutoAddTag();
        }
    }

    /**
     * Uploads the capture to get a public URL for the server AI check. An empty URL or a failed
     * upload skips the check and submits directly.
     */
    private void uploadForAlgorithmCheck(String savedImagePath) {
        showNonCancelableLoading();
        TuHuUpload.startNotRefreshToken(savedImagePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                String pictureURL = response.getDefaultHost() + response.getPath();
                if (!TextUtils.isEmpty(pictureURL)) {
                    uploadAiCheckRequest(pictureURL);
                } else {
                    doSubmit();
                }
            }

            @Override
            public void failed(String s) {
                dismissLoading();
                showToast(s);
                doSubmit();
            }

            @Override
            public void Progress(long totalSize, long currentSize) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
    }

    /**
     * Sends the image URL, recId and the scene's check type and link, plus the model's check item
     * and target value, to the AI check endpoint. A request failure submits anyway.
     */
    private void uploadAiCheckRequest(String url) {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("url", url);
        body.put("recId", recId);
        try {
            if (ObjectUtil.checkNotNull(currentScene)
                    && ObjectUtil.checkNotNull(currentScene.getAlgorithmConfig())
                    && ObjectUtil.checkNotNull(currentScene.getAlgorithmConfig().getConfig())) {
                body.put("checkType", currentScene.getAlgorithmConfig().getConfig().getCheckType());
                body.put("checkLink", currentScene.getAlgorithmConfig().getConfig().getCheckLink());
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        body.put("checkItem", takePhotoModel.getLocalAncestorItemSv());
        body.put("targetValue", takePhotoModel.getOptionContent());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.online_check_image_ai_check))
                .loading(true)
                .response(new THHttpPlatFormResponse<OnlineImageRecognitionResultModel>() {
                    @Override
                    public void failed(int code, String errorMessage, String data) {
                        showToast(errorMessage);
                        doSubmit();
                    }

                    @Override
                    public void success(OnlineImageRecognitionResultModel result) {
                        if (result != null) {
                            reportAiRecognition(result, url);
                            // A finished check with status 1 is a failure. It raises
                            // localAiFailCount and uses the scene algorithm number as the cap, the
                            // same way retakeCount works in handleAlgorithmResult. Unfinished
                            // checks and other statuses submit directly.
                            if (result.isFinishCheck()) {
                                if (result.getCheckStatus() == 1) {
                                    localAiFailCount++;
                                    List<THDialogButtonModel> buttons = new ArrayList<>();
                                    if (currentScene != null && currentScene.getAlgorithmConfig() != null
                                            && currentScene.getAlgorithmConfig().getNumber() >= localAiFailCount) {
                                        String msg = !TextUtils.isEmpty(result.getRemark()) ? result.getRemark() : "系统判断照片不合格，请确保异常点清晰可见";
                                        String title = !TextUtils.isEmpty(result.getHint()) ? result.getHint() : "重拍提示";
                                        // For this fail code the only button leaves for the
                                        // vertical photo page and closes this one, instead of
                                        // offering a retake.
                                        if (TextUtils.equals("wheelCheck12", result.getFailCode())) {
                                            buttons.add(new THDialogButtonModel("返回使用塞尺",
                                                    (dialog, model) ->  {
                                                        openVerticalPage();
                                                        dialog.dismiss();
                                                        OnlineTakeHubAndBrakePadsActivity.this.finish();
                                                    }));
                                        } else {
                                            buttons.add(new THDialogButtonModel("重拍", (dialog1, model) -> {
                                                dialog1.dismiss();
                                                openCamera();
                                            }));
                                        }
                                        THDialogHelper2.showWarningDialog(OnlineTakeHubAndBrakePadsActivity.this, false, false,  title, msg, buttons);
                                    } else {
                                        String msg = !TextUtils.isEmpty(result.getRemark()) ? result.getRemark() : "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交";
                                        String title = !TextUtils.isEmpty(result.getHint()) ? result.getHint() : "重拍提示";
                                        buttons.add(new THDialogButtonModel("继续提交", (dialog, model) -> {
                                            doSubmit();
                                            dialog.dismiss();
                                        }));
                                        buttons.add(new THDialogButtonModel("重拍", (dialog, model) -> {
                                            dialog.dismiss();
                                            openCamera();
                                        }));
                                        THDialogHelper2.showWarningDialog(OnlineTakeHubAndBrakePadsActivity.this, false, false,  title, msg, buttons);
                                    }
                                } else {
                                    doSubmit();
                                }
                            } else {
                                doSubmit();
                            }

                        }
                    }
                })
                .build()
                .postBody(body);

    }

    /**
     * Binds both slot views and their tap handlers, shows the active slot's image or the camera,
     * draws both thumbnails and highlights the active slot.
     */
    private void initBubbleViews() {
        hubLayout = findViewById(R.id.ll_hub_layout);
        hubTitleView = findViewById(R.id.tv_bub_title);
        bubShowFrame = findViewById(R.id.fl_bub_show_view);
        hubNoImageView = findViewById(R.id.iv_bub_no_image_show_view);
        hubShowView = findViewById(R.id.iv_bub_show_view);
        hubDeleteView = findViewById(R.id.tv_bub_delete);
        hubLayout.setOnClickListener(this::onHubLayoutClick);
        hubDeleteView.setOnClickListener(this::onHubDeleteClick);
        brakePadsLayout = findViewById(R.id.ll_brake_pads_layout);
        brakePadsTitleView = findViewById(R.id.tv_brake_pads_title);
        brakePadsShowFrame = findViewById(R.id.fl_brake_pads_show_view);
        brakePadsNoImageView = findViewById(R.id.iv_brake_pads_no_image_show_view);
        brakePadsShowView = findViewById(R.id.iv_brake_pads_show_view);
        brakePadsDeleteView = findViewById(R.id.tv_brake_pads_delete);
        brakePadsLayout.setOnClickListener(this::onBrakePadsLayoutClick);
        brakePadsDeleteView.setOnClickListener(this::onBrakePadsDeleteClick);
        if (isHubMode) {
            showImageOrCamera(this.hubImageInfo);
        } else {
            showImageOrCamera(this.brakePadsImageInfo);
        }
        updateImageSlot(this.hubImageInfo, hubNoImageView, hubShowView, hubDeleteView, R.drawable.business_checkcar_icon_hub_white);
        updateImageSlot(this.brakePadsImageInfo, brakePadsNoImageView, brakePadsShowView, brakePadsDeleteView, R.drawable.business_checkcar_icon_brake_pads_white);
        this.updateBackgroundStyles();
    }

    /**
     * A slot with a URL shows that image with the shutter hidden; an empty slot opens the camera.
     */
    private void showImageOrCamera(OnlineImageScreenInfoModel imageInfoModel) {
        if (imageInfoModel != null && ObjectUtil.checkNotNull(imageInfoModel.getUrl())) {
            takePhotoButton.setVisibility(View.GONE);
            showPreviewImage(imageInfoModel.getUrl());
        } else {
            openCamera();
        }
    }

    /**
     * The counters reset so each slot gets its own retake allowance; the guide box, slot highlight
     * and example image follow the new scene.
     */
    private void switchScene(boolean isHub, PhotographSceneConfig scene) {
        currentScene = scene;
        this.isHubMode = isHub;
        updateAuxiliaryBox();
        updateBackgroundStyles();
        updateExampleImage();
        retakeCount = 0;
        localAiFailCount = 0;
    }

    private boolean hasImageUrl(OnlineImageScreenInfoModel imageInfoModel) {
        return imageInfoModel != null && !TextUtils.isEmpty(imageInfoModel.getUrl());
    }

    /**
     * Same steps as the save callback's helper, used by the synchronous save path.
     */
    private void onWatermarkSaved(String originalPath, String watermarkedPath) {
        if (!TextUtils.isEmpty(originalPath)) {
            if (isChildDeleteOpen) {
                FileUtils2.deleteFileInWorkerThread(originalPath, null);
            } else {
                FileUtils2.deleteFile(originalPath);
            }
        }
        savedImagePath = watermarkedPath;
        saveWithTags(savedImagePath);
    }

    private String getFolder() {
        return "arrive";
    }

    /**
     * Lazily creates the dialog and does nothing if the page is finishing or the dialog is already
     * showing, so repeated calls do not stack dialogs.
     */
    public void loading(boolean isCanceledOnTouchOutside) {
        if (loadingDialog == null) {
            loadingDialog = new THBaseLoadingDialog(this);
        }
        if (isFinishing() || loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setCancelable(isCanceledOnTouchOutside);
        loadingDialog.show();
    }
    /**
     * Drops the dialog after dismissing it, so the next loading call builds a new one.
     */
    public void dismissLoading() {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 前置摄像头不能进行闪光灯设置
     */
    public void onFlashClick(View v) {
        if (cameraView == null) {
            return;
        }
        if (cameraView.getFacing() == Facing.FRONT) {
            Logger2.e("前置摄像头，不支持闪光灯设置");
            ToastUtil2.getInstance().showShort(this,"前置摄像头，不支持闪光灯设置");
            return;
        }
        // 先默认为关闭
        cameraView.setFlash(Flash.OFF);
        updateFlashView(!this.flashTorchOn, false);
        this.flashTorchOn = !this.flashTorchOn;
    }
    /**
     * 前置摄像头不能进行手电筒设置
     */
    public void onFlashTouch(View v) {
        if (cameraView == null) {
            return;
        }
        if (cameraView.getFacing() == Facing.FRONT) {
            Logger2.e("前置摄像头，不支持闪光灯设置");
            ToastUtil2.getInstance().showShort(this,"前置摄像头，不支持手电筒设置");
            return;
        }
        // true when the torch is currently on, so this tap turns it off.
        boolean on = cameraView.getFlash() == Flash.TORCH;
        cameraView.setFlash(on ? Flash.OFF : Flash.TORCH);
        if (!on) {
            this.flashTorchOn = false;
        }
        updateFlashView(false, !on);
    }
    public void onTakePhoto(View v) {
        if (cameraView == null) {
            return;
        }
        // Captures only when no picture is in progress and the preview is GL_SURFACE. In flash
        // mode the torch is lit and the snapshot is delayed 500 ms; otherwise it fires with no
        // delay.
        if (!cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int delay = 0;
            if (this.flashTorchOn) {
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
     * Flipping resets the flash to off and clears flash mode, since the front camera rejects flash
     * and torch changes.
     */
    public void onChangeFace(View v) {
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            this.flashTorchOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
    }


    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        if (cameraView != null) {
            if (!cameraView.isOpened()) {
                cameraView.open();
            }
        }
    }

    /**
     * needManualSendData is forced true, so the vertical page also posts its result over EventBus.
     */
    private void openVerticalPage() {
        Intent intent = new Intent(this, OnlineTakePhotoVerticalActivityV2.class);
        intent.putExtra("recognitionConfig", photographConfig);
        intent.putExtra("needManualSendData", true);
        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("checkId", checkId);
        intent.putExtra("recId", recId);
        startActivity(intent);
    }

    /**
     * The active slot gets a blue title, a dark background and a 2dp blue stroke; the other gets a
     * white title, a light background and a zero-width stroke.
     */
    private void updateBackgroundStyles() {
        QMUIRoundButtonDrawable hubBg = ((QMUIRoundButtonDrawable) bubShowFrame.getBackground());
        QMUIRoundButtonDrawable bpBg = ((QMUIRoundButtonDrawable) brakePadsShowFrame.getBackground());
        if (isHubMode) {
            hubTitleView.setTextColor(getResources().getColor(R.color.blue200));
            hubBg.setBgData(ContextCompat.getColorStateList(this, R.color.business_check_car_color_0C173C));
            hubBg.setStrokeData(DensityUtils2.dip2px(2), ContextCompat.getColorStateList(this, R.color.blue500));
            brakePadsTitleView.setTextColor(getResources().getColor(R.color.white100));
            bpBg.setBgData(ContextCompat.getColorStateList(this, R.color.white80));
            bpBg.setStrokeData(DensityUtils2.dip2px(0), ContextCompat.getColorStateList(this, R.color.white80));
        } else {
            hubTitleView.setTextColor(getResources().getColor(R.color.white100));
            hubBg.setBgData(ContextCompat.getColorStateList(this, R.color.white80));
            hubBg.setStrokeData(DensityUtils2.dip2px(0), ContextCompat.getColorStateList(this, R.color.white80));
            brakePadsTitleView.setTextColor(getResources().getColor(R.color.blue200));
            bpBg.setBgData(ContextCompat.getColorStateList(this, R.color.business_check_car_color_0C173C));
            bpBg.setStrokeData(DensityUtils2.dip2px(2), ContextCompat.getColorStateList(this, R.color.blue500));
        }
    }

    /**
     * Scene samples take priority over the model's example list; the first image becomes the
     * thumbnail and the count label shows the list size.
     */
    private void updateExampleImage() {
        if (currentScene != null && ObjectUtil.checkNotNull(currentScene.getSampleImages())) {
            List<String> sampleImages = currentScene.getSampleImages();
            ImageLoaderUtils.INSTANCE.displayIcon(exampleImageView, sampleImages.get(0));
            exampleImageNum.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(sampleImages.size())));
            exampleImageArea.setVisibility(View.VISIBLE);
            onShowTrack("example_img_show", "示例图 - 显示");
        } else if (takePhotoModel != null && ObjectUtil.checkNotNull(takePhotoModel.getExampleImageList())) {
            List<String> imageList = takePhotoModel.getExampleImageList();
            ImageLoaderUtils.INSTANCE.displayIcon(exampleImageView, imageList.get(0));
            exampleImageNum.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(imageList.size())));
            exampleImageArea.setVisibility(View.VISIBLE);
            onShowTrack("example_img_show", "示例图 - 显示");
        } else {
            exampleImageArea.setVisibility(View.GONE);
        }
    }

    /**
     * Flash mode changes the text icon. Torch on shows the torch-on image and the flash-off text,
     * and torch off always resets the torch image. For example, (false, true) shows the torch icon
     * with flash text off.
     */
    private void updateFlashView(boolean isFlashOn, boolean isTorchOn) {
        if (isFlashOn) {
            if (this.flashText != null) {
                this.flashText.setText(R.string.uikit_icon_shanguangdeng_kai);
            }
            if (this.flashlightButton != null) {
                this.flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            }
        } else {
            if (this.flashText != null) {
                this.flashText.setText(R.string.uikit_icon_shanguangdeng_guan);
            }
        }
        if (isTorchOn) {
            if (this.flashlightButton != null) {
                this.flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_on);
            }
            if (this.flashText != null) {
                this.flashText.setText(R.string.uikit_icon_shanguangdeng_guan);
            }
        } else {
            if (this.flashlightButton != null) {
                this.flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            }
        }
    }

    /**
     * A slot with a URL shows the loaded image and its delete button; an empty slot shows the
     * given placeholder icon and hides delete.
     */
    private void updateImageSlot(OnlineImageScreenInfoModel imageInfoModel, ImageView placeholder, ImageView showView, THTextView delete, int defaultIcon) {
        if (imageInfoModel != null && ObjectUtil.checkNotNull(imageInfoModel.getUrl())) {
            ImageLoaderUtils.INSTANCE.displayIcon(showView, imageInfoModel.getUrl());
            delete.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
            showView.setVisibility(View.VISIBLE);
        } else {
            placeholder.setVisibility(View.VISIBLE);
            showView.setVisibility(View.GONE);
            placeholder.setImageResource(defaultIcon);
            delete.setVisibility(View.GONE);
        }
    }

    /**
     * 上报AI识别结果
     */
    private void reportAiRecognition(OnlineImageRecognitionResultModel result, String imagePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "上检拍照-事中识别-IOT识别");
            jsonObject.put("localAiRecognitionFailNumber", localAiFailCount);
            jsonObject.put("checkStatus", result.getCheckStatus());
            jsonObject.put("success", result.isFinishCheck());
            jsonObject.put("url", imagePath);
            SensorBuryData.trackClickElement("onlineTakePhotoAiRecognition", "/online/onlineTakePhotoAiRecognition", jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The scene's box type picks the guide: "hubCircle" shows the hub layout, "rectangle" shows
     * the rectangular box, and a closed, missing or unknown config hides both. Each guide shows
     * its tip text only when the config has one.
     */
    private void updateAuxiliaryBox() {
        if (currentScene == null || currentScene.getAuxiliaryBoxConfig() == null || !currentScene.getAuxiliaryBoxConfig().getOpen()) {
            auxiliaryBoxLayout.setVisibility(View.GONE);
            this.auxiliaryHubLayout.setVisibility(View.GONE);
        } else {
            PhotographAuxiliaryBox auxiliaryBoxConfig = currentScene.getAuxiliaryBoxConfig();
            if (TextUtils.equals(auxiliaryBoxConfig.getType(), "hubCircle")) {
                auxiliaryBoxLayout.setVisibility(View.GONE);
                this.auxiliaryHubLayout.setVisibility(View.VISIBLE);
                OnlineAuxiliaryBoxConfig config = currentScene.getAuxiliaryBoxConfig().getConfig();
                if (ObjectUtil.checkNotNull(config) && ObjectUtil.checkNotNull(config.getTipText())) {
                    auxiliaryHubHintView.setVisibility(View.VISIBLE);
                    auxiliaryHubHintView.setText(config.getTipText());
                } else {
                    auxiliaryHubHintView.setVisibility(View.GONE);
                }
                return;
            }
            if (TextUtils.equals(auxiliaryBoxConfig.getType(), "rectangle")) {
                this.auxiliaryHubLayout.setVisibility(View.GONE);
                auxiliaryBoxLayout.setVisibility(View.VISIBLE);
                OnlineAuxiliaryBoxConfig config = currentScene.getAuxiliaryBoxConfig().getConfig();
                if (ObjectUtil.checkNotNull(config) && ObjectUtil.checkNotNull(config.getTipText())) {
                    auxiliaryFireHintView.setVisibility(View.VISIBLE);
                    auxiliaryFireHintView.setText(config.getTipText());
                } else {
                    auxiliaryFireHintView.setVisibility(View.GONE);
                }

            } else {
                auxiliaryBoxLayout.setVisibility(View.GONE);
                this.auxiliaryHubLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Can be called from pool threads, so the view changes are posted to the UI thread.
     */
    private void showPreviewImage(String path) {
        runOnUiThread(() -> showPreview(path));
    }

    /**
     * Hides the camera and its controls and loads the path or URL into the preview with no
     * placeholder. The submit layout is not touched here.
     */
    private void showPreview(String path) {
        previewImageView.setVisibility(View.VISIBLE);
        cameraFlipLayout.setVisibility(View.GONE);
        flashLayout.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        if (this.cameraView != null) {
            this.cameraView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance(this).url(path).placeHolder(0).into(previewImageView);
    }

    private void showNonCancelableLoading() {
        loading(false);
    }

    private void reopenCamera() {
        openCamera();
    }

    /**
     * Writes the snapshot bytes on a pool thread to a new timestamped file in the "order" folder,
     * after deleting the previous capture. If the page is still alive, it shows the preview and
     * starts recognition. Errors are reported to the usability tracker when that service exists.
     */
    private void savePicture(byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        try {
           pendingTask = () -> {
               try {
                   if (!TextUtils.isEmpty(savedImagePath)) {
                       FileUtils2.deleteFile(savedImagePath);
                   }
                   savedImagePath = FileUtils2.generatePath(OnlineTakeHubAndBrakePadsActivity.this, "order", String.valueOf(System.currentTimeMillis()), ".jpg");
                   Logger2.e(String.format("path = %s", savedImagePath));
                   ImageUtils.createFileWithByte(data, savedImagePath);
                   // Skips UI work when the page closed while the file was being written.
                   if (!isFinishing() && !isDestroyed()) {
                       showPreviewImage(savedImagePath);
                       runSubmitOnUiThread();
                   }
               } catch (Exception e) {
                   e.printStackTrace();
                   if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                       THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                   }
               } finally {
                   ThreadPoolManager.getInstance().remove(pendingTask);
               }
           };
            ThreadPoolManager.getInstance().execute(pendingTask);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }



    /**
     * Recognition starts on the UI thread because its branches show dialogs and start uploads.
     */
    private void runSubmitOnUiThread() {
        runOnUiThread(this::recognizeSavedImage);
    }

    // endregion

    // region Tracking & Utilities
    private String getTrackPrefixName() {
        return "拍照页 - ";
    }

    private String getTrackUrl() {
        return "/takePhoto";
    }

    /**
     * Joins the page prefix and the name; for example ("take_photo_click", "拍照") is tracked as
     * "拍照页 - 拍照" under "/takePhoto".
     */
    private void onClickTrack(String type, String name) {
        SensorBuryData.trackClickElement(type, getTrackUrl(), getTrackPrefixName() + name, "clickElement");
    }

    /**
     * Show events use the same prefix and URL as click events.
     */
    private void onShowTrack(String type, String name) {
        SensorBuryData.trackShowElement(type, getTrackUrl(), getTrackPrefixName() + name, "showElement");
    }
    // endregion

}
