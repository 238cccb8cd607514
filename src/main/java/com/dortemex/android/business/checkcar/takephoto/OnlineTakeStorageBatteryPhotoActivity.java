/*
 * Runs the in-app camera page for one inspection photo, mostly in battery check flows, and hands
 * the outcome back through setResult. parseIntent turns launch extras into flow flags and
 * recognition settings, and initView and bindListener build the screen from them. A capture goes
 * through savePicture and writePictureFile, then either the tag preview or submitPhoto, then
 * checkRecognitionAndSubmit, a local and a server check, and finally submitPhotoResult or
 * doSubmit, which watermark, compress and upload. These steps move between the UI thread and the
 * pool and share the file paths, the two URLs, pendingTask and the isSubmitting and canTakePhoto
 * gates; openCamera is the common reset.
 */
package com.dortemex.android.business.checkcar.takephoto;

import logging.Logger2;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.base.toolkit.FunctionStateManager;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.ImageColorHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineAuxiliaryBoxConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageAiCheckResultModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageCheckParamModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageRecognitionResultModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.BlackWhiteScreenModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.OnlinePhotographConfigModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographSceneConfig;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographTypeExtendConfigModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographTypeModel;
import com.dortemex.android.business.checkcar.online2.takephoto.ModelFileManager;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineViewPhotoActivity;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.business.checkcar.online2.takephoto.view.OnlineExceptionPictureTagLayout;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.image.compress.ImageCompressor;
import com.dortemex.android.business.base.event.BaseEvent;
import logging.LoadEndNotifier;

/**
 * 在线检测拍照 - 蓄电池拍照页面
 */
@Route(path = "/online/onlineTakeStorageBatteryPhoto")
public class OnlineTakeStorageBatteryPhotoActivity extends BasePhotoActivity {
    // ========== Constants ==========
    private final int requestCode = 10001;
    /**
     * Remote switch key queried in queryNcnnSwitch; its answer goes to setNcnnEnabled and decides
     * whether checkRecognitionAndSubmit runs the native model or the pixel-based black and white
     * check.
     */
    private final String NCNN_RECOGNITION_SWITCH_KEY = "image_check_ncnn_recognition_switch";

    // ========== 智能识别相关 ==========
    private List<OnlineImageScreenInfoModel> screenInfoList;
    /**
     * Recognition settings from the launch intent, either parsed from JSON or read as a
     * serializable extra. blackWhiteScreen, typeCode, typeExtendConfig, imgClickTexts and
     * sceneConfig are all derived from it in parseIntent and stay null when it is absent.
     */
    private OnlinePhotographConfigModel photographConfig;
    /**
     * Type code of the photograph type. "storageBatteryType" turns on isStorageBatteryFlow, and
     * "brakeType" changes both how sceneConfig is chosen and when the stored image lists are
     * cleared.
     */
    private String typeCode;
    /**
     * Active scene: the first configured scene, or for "brakeType" the one with code "feeler". If
     * no feeler scene exists it stays null, and every use below checks for null first.
     */
    private PhotographSceneConfig sceneConfig;
    private PhotographTypeExtendConfigModel typeExtendConfig;
    /**
     * Local black and white screen check settings. getOpen gates the local check, getNumber caps
     * how many failed captures only offer a retake, and its image check parameters feed both
     * recognition paths.
     */
    private BlackWhiteScreenModel blackWhiteScreen;
    /**
     * Page load timer. It is opened before super.onCreate and closed at the end of onCreate, so
     * the reported load time covers the whole setup.
     */
    private LoadEndNotifier performanceObserver;
    /**
     * Remote switch set asynchronously from onCreate. Only together with needOriginImage does it
     * make the page write, upload and return a second, unprocessed copy of each capture.
     */
    private boolean originResourceOn;
    /**
     * Path of the unprocessed copy written from the same camera bytes as photoFilePath. It is
     * cleared once deleted, either directly or through clearOriginPath when deletion runs on a
     * worker thread.
     */
    private String originPath;
    /**
     * Record last written after an upload. finishWithImageResult prefers its url, scene type and
     * origin URL over the plain fields.
     */
    private OnlineImageScreenInfoModel currentScreenInfo;
    private OnlineTakePhotoModel takePhotoModel;
    /**
     * Image URL list from the launch model. It is kept parallel to screenInfoList in the
     * non-battery paths: new URLs are appended, or an old URL is swapped in place.
     */
    private List<String> imagePaths;
    /**
     * Current working file for the capture. It is replaced by the watermarked path once
     * watermarking finishes, deleted by openCamera and finishWithIntentData, and set to null after
     * a successful upload.
     */
    private String photoFilePath;
    private String bizId;
    private String tagName;
    /**
     * Default of one, replaced by the model's value in parseIntent; it is only passed on to the
     * sample image viewer.
     */
    private int maxPhotoCount = 1;
    private boolean isAutoAddTag;
    private LoadingDialog loadingDialog;
    protected ProgressDialogHandler progressDialogHandler;

    // ============ UI 组件 ============
    private CameraView cameraView;
    private LinearLayout previewLayout, takePhotoLayout;
    private ImageButton flashButton;
    private ImageButton torchButton;
    private QMUIRoundButton pickPhotoButton;
    private ImageButton takePhotoButton;
    private OnlineExceptionPictureTagLayout tagLayout;
    private ImageView previewImage;
    /**
     * Created on the first gallery pick click and kept, so onActivityResult can forward the pick
     * result to it.
     */
    private PhotoUtil photoUtil;
    /**
     * Progress dialog for the two-image upload. It is set to null after every hide so the next
     * upload builds a fresh one.
     */
    private LoadingTextProgressDialog uploadLoading;
    private View flipLayout, addAbnormalLayout, cancelLayout, submitLayout;

    // ========== 流程标识 ==========
    private boolean isStorageBatteryFlow;
    private boolean isBatteryPhotoFlow;
    /**
     * True for the option keys "bootVoltage", "batteryLifeValue" and "batteryItemCarPlate"; these
     * flows show their example dialog only until it has been seen once per key.
     */
    private boolean isBatteryInputFlow;
    private boolean isNoPowerDetector;
    private boolean isCarPlateFlow;
    private boolean isBootAbilityFlow;
    /**
     * Passed through to analytics events and to the server AI request body.
     */
    private String checkId;
    private String recId;
    /**
     * Number of labels currently on the preview. doSubmit refuses to save while it is zero and
     * isRequiredTag is set, and each new label's position is derived from it.
     */
    private int tagCount = 0;
    /**
     * URL of the uploaded processed image. It is cleared by openCamera; when it is already set,
     * the two-image upload skips the processed file.
     */
    private String uploadedUrl;
    /**
     * When true, the tagged preview is watermarked before it is compressed and uploaded.
     */
    private boolean saveWithWatermark = true;
    /**
     * Most recent Runnable handed to the thread pool. Each new background job overwrites it. Jobs
     * remove the task they read on entry, or the current one, when they finish, and onDestroy
     * removes whatever is still pending.
     */
    private Runnable pendingTask;
    /**
     * Read once from the key-value store in onCreate (default true). It picks worker-thread
     * deletion, with callbacks that clear the stored path, over direct deletion everywhere a temp
     * file is removed.
     */
    private boolean useWorkerThreadDelete;

    // ========== 状态标志 ==========
    private boolean isSubmitting;
    private boolean isRequiredTag;
    /**
     * Compressed tagged image, which is written over the watermarked file in place.
     * uploadImagesWithOrigin uploads it and openCamera deletes it.
     */
    private String compressedOriginPath;
    /**
     * URL of the image sent as the original. A recognition upload may set it early so later steps
     * reuse it instead of uploading again; openCamera clears it.
     */
    private String originUrl;
    /**
     * Label texts from the type's extend config. They are added to the preview automatically and
     * read by index in onTagLabelAdded and onTagLabelClick.
     */
    private List<String> imgClickTexts;

    // ========== 蓄电池图片识别相关 ==========
    private boolean useNcnn = false;
    /**
     * Set by initBestModelParams to report whether the model files were found or copied to
     * storage.
     */
    private boolean paramsReady = false;
    /**
     * Score limit for the native model. A score below it counts as a solid-colour (failed) image,
     * so with 0.5 a score of 0.32 fails and 0.71 passes. parseIntent may override it.
     */
    private double pureColorThreshold = 0.5;
    /**
     * Input size passed to the native model; parseIntent may override it.
     */
    private int imageTargetSize = 224;
    /**
     * Model file names passed to the native call along with the asset manager. initBestModelParams
     * replaces both with full file paths.
     */
    private String paramPath = "model7.ncnn.param";
    private String binPath = "model7.ncnn.bin";

    // ===== 来源标识 =====
    private boolean fromFlutter = false;
    /**
     * Despite its name, this is the flash mode toggled by onFlashClick. When it is set,
     * onTakePhoto lights the torch for the capture and onPictureTaken switches it off again.
     */
    private boolean flashTorchOn = false;
    /**
     * When true, finishWithIntentData also posts the model on the event bus in addition to setting
     * the result.
     */
    private boolean needManualSend = false;
    /**
     * Number of failed server checks in the battery flows. It is compared with the algorithm
     * config number to pick the dialog wording and buttons.
     */
    private int aiCheckCount = 0;
    /**
     * Single-capture gate used only in battery photo flows. savePicture closes it, and the dialog
     * buttons, openCamera and the recognition early exits open it again.
     */
    private boolean canTakePhoto = true;

    /**
     * 是否需要上传原图
     */
    private boolean needOriginImage = false;

    /**
     * 已重拍次数
     */
    private int retakeCount = 0;

    /**
     * 当前的本地算法识别不合格次数
     */
    private int localFailCount = 0;


    /**
     * Reads the launch intent into fields. The model and recognition config come as JSON strings
     * from the Flutter source and as serializable extras otherwise. The flow flags at the end
     * depend on both typeCode and the model, so they are set last.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String fromSource = intent.getStringExtra("fromSource");
            needManualSend = intent.getBooleanExtra("needManualSendData", false);
            needOriginImage = intent.getBooleanExtra("needOriginImage", false);
            // Flutter callers pass JSON strings, so the model is parsed with fastjson here and
            // fromFlutter later switches the result to URL extras in finishWithImageResult.
            if ("flutter".equals(fromSource)) {
                // Flutter来源
                fromFlutter = true;
                String takePhotoModelStr = intent.getStringExtra("takePhotoModel");
                takePhotoModel = JSON.parseObject(takePhotoModelStr, OnlineTakePhotoModel.class);
                String recognitionConfigStr = intent.getStringExtra("recognitionConfig");
                if (ObjectUtil.checkNotNull(recognitionConfigStr)) {
                    photographConfig = JSON.parseObject(recognitionConfigStr, OnlinePhotographConfigModel.class);
                }
            } else {
                // Android原生来源
                if (intent.getSerializableExtra("takePhotoModel") != null) {
                    takePhotoModel = (OnlineTakePhotoModel) intent.getSerializableExtra("takePhotoModel");
                }
                if (intent.getSerializableExtra("recognitionConfig") != null) {
                    photographConfig = (OnlinePhotographConfigModel) intent.getSerializableExtra("recognitionConfig");
                }
            }

            // 解析智能识别配置
            if (photographConfig != null) {
                blackWhiteScreen = photographConfig.getBlackWhiteScreen();
                PhotographTypeModel photographType = photographConfig.getPhotographType();
                if (photographType != null) {
                    typeCode = photographType.getTypeCode();
                    typeExtendConfig = photographType.getConfig();
                    // 标签按钮
                    if (typeExtendConfig != null) {
                        imgClickTexts = typeExtendConfig.getImgClickText();
                    }

                    List<PhotographSceneConfig> sceneConfigs = photographType.getSceneConfigs();
                    if (ObjectUtil.checkNotNull(sceneConfigs)) {
                        // Brake types can carry several scenes, and only the one coded "feeler"
                        // applies here; other types use the first scene in the list.
                        if (TextUtils.equals(typeCode, "brakeType")) {
                            for (PhotographSceneConfig config : sceneConfigs) {
                                if (TextUtils.equals("feeler", config.getCode())) {
                                    sceneConfig = config;
                                    break;
                                }
                            }
                        } else {
                            sceneConfig = sceneConfigs.get(0);
                        }

                    }
                }
            }

            // Native model input size and score threshold come from the image check params when
            // present; otherwise the field defaults (224 and 0.5) remain.
            if (ObjectUtil.checkNotNull(blackWhiteScreen) && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig()) && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
                if (ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam().getImageTargetSize())) {
                    imageTargetSize = blackWhiteScreen.getConfig().getImageCheckParam().getImageTargetSize();
                }
                if (ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam().getPureColorThresholdValue())) {
                    pureColorThreshold = blackWhiteScreen.getConfig().getImageCheckParam().getPureColorThresholdValue();
                }
            }

            checkId = intent.getStringExtra("checkId");
            recId = intent.getStringExtra("recId");
            bizId = intent.getStringExtra("bizId");
        }

        // 解析拍照模型
        if (takePhotoModel == null) {
            finishTransparent();
            return;
        }

        imagePaths = takePhotoModel.getImageList();
        screenInfoList = takePhotoModel.getImageInfoList();
        maxPhotoCount = takePhotoModel.getMaxPhotoCount();
        tagName = takePhotoModel.getTagName();
        isRequiredTag = takePhotoModel.isRequiredTag();
        isAutoAddTag = takePhotoModel.isAutoAddTag();

        // 蓄电池流程判断
        isBatteryInputFlow = TextUtils.equals("bootVoltage", takePhotoModel.getBatteryOptionKey()) || TextUtils.equals("batteryLifeValue", takePhotoModel.getBatteryOptionKey()) || TextUtils.equals("batteryItemCarPlate", takePhotoModel.getBatteryOptionKey());
        if (ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
            // A substring match, so any key containing "bootAbilityValue" switches to the boot
            // ability flow and removes it from isBatteryPhotoFlow.
            isBootAbilityFlow = takePhotoModel.getBatteryOptionKey().contains("bootAbilityValue");
        }
        isStorageBatteryFlow = TextUtils.equals(typeCode, "storageBatteryType");
        // True for any non-null battery option key except boot ability keys; such flows submit
        // through submitPhotoResult rather than the tagged preview.
        isBatteryPhotoFlow = !isBootAbilityFlow && ObjectUtil.checkNotNull(takePhotoModel) && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey());
        isCarPlateFlow = TextUtils.equals("batteryItemCarPlate", takePhotoModel.getBatteryOptionKey());
        // Both no-power detector keys are treated alike: each upload appends a new screen record
        // instead of overwriting the matching one.
        isNoPowerDetector = TextUtils.equals("batteryNoPowerForOtherDetector", takePhotoModel.getBatteryOptionKey()) || TextUtils.equals("batteryNoPowerForTuhuDetector", takePhotoModel.getBatteryOptionKey());
    }

    /**
     * The answer arrives through a callback, so useNcnn keeps its false default until it does; a
     * capture taken before then uses the pixel-based check.
     */
    private void queryNcnnSwitch() {
        FunctionStateManager.getInstance().queryFunctionState(NCNN_RECOGNITION_SWITCH_KEY, this::setNcnnEnabled);
    }

    private void setNcnnEnabled(boolean enabled) {
        this.useNcnn = enabled;
    }

    private void setOriginResourceSwitch(boolean enabled) {
        originResourceOn = enabled;
    }

    /**
     * Closes with batteryImagePassCheck false and closePage true, the same result as the system
     * back press.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishWithResult(false, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the first click builds the picker and opens it; while photoUtil exists, later clicks do
     * nothing here. The picked image returns as the "img" extra and the page closes.
     */
    @SensorsDataInstrumented
    private void onPickPhotoClick(View v) {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack((t, s) -> {
                Intent intent = new Intent();
                intent.putExtra("img", t);
                setResult(Activity.RESULT_OK, intent);
                finishTransparent();
            });
            photoUtil.setNeedWaterTime(false);
            photoUtil.pickPhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Camera flip: logged, then handled by onChangeFace, which also resets the flash.
     */
    @SensorsDataInstrumented
    private void onFlipCameraClick(View v) {
        onClickTrack("flip_camera_click", "翻转");
        onChangeFace(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Torch button, toggled directly on the camera by onFlashTouch.
     */
    @SensorsDataInstrumented
    private void onFlashlightClick(View v) {
        onClickTrack("flashlight_click", "手电筒");
        onFlashTouch(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Flash button; onFlashClick toggles the flashTorchOn mode used at capture time.
     */
    @SensorsDataInstrumented
    private void onFlashButtonClick(View v) {
        onClickTrack("flash_click", "闪光灯");
        onFlashClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adds one label with the configured tag name at the centre of the preview.
     */
    @SensorsDataInstrumented
    private void onTagAddClick(View v) {
        addTab(tagName);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Discards the preview and returns to live capture through the full openCamera reset.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        openCamera();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Submit clicks within 2000 ms of the last one are ignored, on top of the isSubmitting guard
     * inside the submit paths.
     */
    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_submit, 2000L)) {
            submitPhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Repeat taps inside the helper's default window are dropped so one tap gives one snapshot.
     */
    @SensorsDataInstrumented
    private void onTakePhotoClick(View v) {
        onClickTrack("take_photo_click", "拍照");
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.bt_take_photo)) {
            onTakePhoto(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the read-only viewer. Scene sample images take priority over the model's example list,
     * the same choice initView makes for the thumbnail.
     */
    @SensorsDataInstrumented
    private void onExampleImageClick(View v) {
        onClickTrack("example_img_click", "示例图 - 点击");
        OnlineTakePhotoModel model = new OnlineTakePhotoModel();
        model.setMaxPhotoCount(takePhotoModel.getMaxPhotoCount());
        if (sceneConfig != null && ObjectUtil.checkNotNull(sceneConfig.getSampleImages())) {
            model.setImageList(sceneConfig.getSampleImages());
        } else {
            model.setImageList(takePhotoModel.getExampleImageList());
        }

        Intent intent = new Intent(this, OnlineViewPhotoActivity.class);
        intent.putExtra("needEdit", false);
        intent.putExtra("takePhotoModel", model);
        intent.putExtra("recId", recId);
        startActivity(intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The order matters: parseIntent sets the fields that initView reads, initView must set the
     * views before bindListener attaches to them, and the load timer wraps everything after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        performanceObserver = new LoadEndNotifier();
        performanceObserver.setLoadEndListener(loadEnd -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/onlineCheck", loadEnd));
        performanceObserver.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_online_take_storage_battery_photo);

        parseIntent();
        initView();
        queryNcnnSwitch();
        FunctionStateManager.getInstance().queryFunctionState("car_check_origin_resource_switch", this::setOriginResourceSwitch);
        bindListener();
        onShowTrack("loaded_show", "加载");
        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);

        // 初始化删除文件方式标志
        useWorkerThreadDelete = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        performanceObserver.removeObservable();
    }

    private void initView() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        cameraView = findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);
        cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());
        // Each finished snapshot goes to savePicture. A capture that arrives while video is
        // recording is dropped.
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

                // In flash mode the torch was lit only for this shot, so it is turned off again
                // once the picture arrives.
                if (flashTorchOn) {
                    cameraView.setFlash(Flash.OFF);
                }

                savePicture(result.getData());
            }
        });

        flipLayout = findViewById(R.id.ll_camera_flip);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        flashButton = findViewById(R.id.bt_operate_flash);
        torchButton = findViewById(R.id.bt_operate_flashlight);

        // 智能识别相关
        TextView focusHint = findViewById(R.id.tv_focus_take_photo_hint);
        LinearLayout onlineTakePhotoLayout = findViewById(R.id.ll_online_take_photo);
        ConstraintLayout fireboxLayout = findViewById(R.id.ll_online_take_photo_for_firebox);
        TextView fireboxHint = findViewById(R.id.tv_focus_take_photo_hint_for_fire);

        // 蓄电池
        ConstraintLayout storageBatteryLayout = findViewById(R.id.cl_bccaotpv_online_take_photo_for_storage_battery);
        THTextView storageBatteryHint = findViewById(R.id.tv_bccaotpv_storage_battery_take_photo_hint);
        ConstraintLayout batteryItemLayout = findViewById(R.id.cl_bccaotpv_online_take_photo_for_battery_item);
        THTextView batteryItemHint = findViewById(R.id.tv_bccaotpv_storage_battery_item_take_photo_hint);

        // 塞尺弹窗
        if (ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getFeelerDialog())) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel needShowDialogModel = typeExtendConfig.getFeelerDialog();
            if (needShowDialogModel != null && ObjectUtil.checkNotNull(needShowDialogModel.getTitle()) && ObjectUtil.checkNotNull(needShowDialogModel.getClickText()) && ObjectUtil.checkNotNull(needShowDialogModel.getContent()) && ObjectUtil.checkNotNull(needShowDialogModel.getImgUrl())) {
                flipLayout.post(this::showFeelerDialogNow);
            }
        }

        // 继续使用蓄电池检测仪弹窗
        if (isStorageBatteryFlow && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getContinuedUseDialog())) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel needShowDialogModel = typeExtendConfig.getContinuedUseDialog();
            if (needShowDialogModel != null && ObjectUtil.checkNotNull(needShowDialogModel.getTitle()) && ObjectUtil.checkNotNull(needShowDialogModel.getClickText()) && ObjectUtil.checkNotNull(needShowDialogModel.getContent()) && ObjectUtil.checkNotNull(needShowDialogModel.getImgUrl())) {
                flipLayout.post(this::showContinuedUseDialog);
            }
        }

        // 蓄电池示例弹窗
        if (isBatteryPhotoFlow && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getExampleImageDialog()) && (!isBatteryInputFlow || MmkvStore.getBoolean(OnlineTakeStorageBatteryPhotoActivity.this, "needShowBatteryInputDialog-" + takePhotoModel.getBatteryOptionKey(), true))) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel dialogModel = typeExtendConfig.getExampleImageDialog();
            if (dialogModel != null && ObjectUtil.checkNotNull(dialogModel.getClickText()) && ObjectUtil.checkNotNull(dialogModel.getContent()) && ObjectUtil.checkNotNull(dialogModel.getImgUrl())) {
                flipLayout.post(this::showExampleDialog);
            }
        }

        // 蓄电池开关机示例弹窗
        if (isBootAbilityFlow && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getExampleImageDialog())) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel dialogModel = typeExtendConfig.getExampleImageDialog();
            if (dialogModel != null && ObjectUtil.checkNotNull(dialogModel.getClickText()) && ObjectUtil.checkNotNull(dialogModel.getContent()) && ObjectUtil.checkNotNull(dialogModel.getImgUrl())) {
                flipLayout.post(this::showExampleImageDialogNow);
            }
        }

        // 矩形框显示隐藏
        if (sceneConfig != null && sceneConfig.getAuxiliaryBoxConfig() != null && sceneConfig.getAuxiliaryBoxConfig().getOpen()) {
            String type = sceneConfig.getAuxiliaryBoxConfig().getType();
            if (TextUtils.equals(type, "rectangle")) {
                // Storage battery, car plate, no-power detector and boot ability flows share the
                // large battery frame. Other battery photo flows get the item frame, and
                // non-battery flows get the generic frame.
                if (isStorageBatteryFlow || isCarPlateFlow || isNoPowerDetector || isBootAbilityFlow) {
                    onlineTakePhotoLayout.setVisibility(View.GONE);
                    fireboxLayout.setVisibility(View.GONE);
                    storageBatteryLayout.setVisibility(View.VISIBLE);
                    batteryItemLayout.setVisibility(View.GONE);
                    OnlineAuxiliaryBoxConfig config = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                    if (ObjectUtil.checkNotNull(config) && ObjectUtil.checkNotNull(config.getTipText())) {
                        storageBatteryHint.setVisibility(View.VISIBLE);
                        storageBatteryHint.setText(config.getTipText());
                    } else {
                        storageBatteryHint.setVisibility(View.GONE);
                    }
                } else if (isBatteryPhotoFlow) {
                    onlineTakePhotoLayout.setVisibility(View.GONE);
                    fireboxLayout.setVisibility(View.GONE);
                    storageBatteryLayout.setVisibility(View.GONE);
                    batteryItemLayout.setVisibility(View.VISIBLE);
                    OnlineAuxiliaryBoxConfig config = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                    if (ObjectUtil.checkNotNull(config) && ObjectUtil.checkNotNull(config.getTipText())) {
                        batteryItemHint.setVisibility(View.VISIBLE);
                        batteryItemHint.setText(config.getTipText());
                    } else {
                        batteryItemHint.setVisibility(View.GONE);
                    }
                } else {
                    onlineTakePhotoLayout.setVisibility(View.GONE);
                    storageBatteryLayout.setVisibility(View.GONE);
                    fireboxLayout.setVisibility(View.VISIBLE);
                    batteryItemLayout.setVisibility(View.GONE);
                    OnlineAuxiliaryBoxConfig config = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                    if (ObjectUtil.checkNotNull(config) && ObjectUtil.checkNotNull(config.getTipText())) {
                        fireboxHint.setVisibility(View.VISIBLE);
                        fireboxHint.setText(config.getTipText());
                    } else {
                        fireboxHint.setVisibility(View.GONE);
                    }
                }
            } else {
                onlineTakePhotoLayout.setVisibility(View.VISIBLE);
                fireboxLayout.setVisibility(View.GONE);
                storageBatteryLayout.setVisibility(View.GONE);
                batteryItemLayout.setVisibility(View.GONE);
            }
        } else {
            onlineTakePhotoLayout.setVisibility(View.VISIBLE);
            fireboxLayout.setVisibility(View.GONE);
            storageBatteryLayout.setVisibility(View.GONE);
            batteryItemLayout.setVisibility(View.GONE);
        }

        View titleLayout = findViewById(R.id.qmu_ll_title);
        TextView titleView = findViewById(R.id.tv_title);
        TextView subTitleView = findViewById(R.id.tv_sub_title);

        View exampleLayout = findViewById(R.id.fl_example_image);
        ImageView exampleImage = findViewById(R.id.iv_example_image);
        TextView exampleNumView = findViewById(R.id.tag_image_num);
        exampleLayout.setOnClickListener(v -> onExampleImageClick(v));

        previewLayout = findViewById(R.id.ll_preview);
        previewImage = findViewById(R.id.iv_preview);
        addAbnormalLayout = findViewById(R.id.ll_add_abnormal);
        // Boot ability flows use preset labels only, and without a tag name there is nothing for
        // the add button to insert, so the button is hidden.
        if (isBootAbilityFlow || ObjectUtil.checkNull(tagName)) {
            addAbnormalLayout.setVisibility(View.GONE);
        }
        TextView tagNameView = findViewById(R.id.tv_tag_name);
        tagNameView.setText(tagName);
        tagLayout = findViewById(R.id.rl_tag);
        cancelLayout = findViewById(R.id.ll_cancel);
        submitLayout = findViewById(R.id.ll_submit);
        pickPhotoButton = findViewById(R.id.qrb_pick_photo);
        takePhotoButton = findViewById(R.id.bt_take_photo);

        if (takePhotoModel != null) {
            String title = takePhotoModel.getTitle();
            String subTitle = takePhotoModel.getSubTitle();
            String requiredFocusTagHint = takePhotoModel.getRequiredFocusTagHint();

            titleView.setText(title);
            subTitleView.setText(subTitle);
            // Battery photo flows always hide the title bar; other flows hide it only when both
            // texts are empty.
            if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) || isBatteryPhotoFlow) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(requiredFocusTagHint)) {
                focusHint.setVisibility(View.GONE);
            } else {
                focusHint.setVisibility(View.VISIBLE);
                focusHint.setText(requiredFocusTagHint);
            }

            List<String> exampleList = takePhotoModel.getExampleImageList();
            // The thumbnail shows the first image and the badge shows the count. For example,
            // three scene samples give the first sample plus a count of 3.
            if (sceneConfig != null && ObjectUtil.checkNotNull(sceneConfig.getSampleImages())) {
                List<String> sampleImages = sceneConfig.getSampleImages();
                ImageLoaderUtils.INSTANCE.displayIcon(exampleImage, sampleImages.get(0));
                exampleNumView.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(sampleImages.size())));
                exampleLayout.setVisibility(View.VISIBLE);
                onShowTrack("example_img_show", "示例图 - 显示");
            } else {
                if (ObjectUtil.checkNotNull(exampleList)) {
                    ImageLoaderUtils.INSTANCE.displayIcon(exampleImage, exampleList.get(0));
                    exampleNumView.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(exampleList.size())));
                    exampleLayout.setVisibility(View.VISIBLE);
                    onShowTrack("example_img_show", "示例图 - 显示");
                } else {
                    exampleLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posted callbacks from showPreviewLayout; the index picks which configured label text to add.
     */
    private void onTagLabelAdded(int i) {
        addLabel(imgClickTexts.get(i), false);
    }

    private void addDefaultTab() {
        addTab(tagName);
    }

    private void onTagLabelClick(int i) {
        addLabel(imgClickTexts.get(i), false);
    }

    private void showFeelerDialogNow() {
        showFeelerDialog(typeExtendConfig.getFeelerDialog());
    }

    /**
     * Shown at most three times across page launches. The stored counter is raised before the
     * dialog opens, so a dismissed or interrupted dialog still counts.
     */
    private void showFeelerDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel dialogModel) {
        if (dialogModel == null) {
            return;
        }
        int showNum = MmkvStore.getInt(this, "showFeelerDialogNum", 0);
        if (showNum < 3) {
            showNum++;
            MmkvStore.setInt(this, "showFeelerDialogNum", showNum);

            View view = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_feeler_photograph, null, false);
            THTextView title = view.findViewById(R.id.tv_title);
            title.setText(dialogModel.getTitle());
            THTextView content = view.findViewById(R.id.tv_content);
            content.setText(dialogModel.getContent());
            ImageView image = view.findViewById(R.id.iv_image);
            ImageLoaderUtils.INSTANCE.displayBanner(image, dialogModel.getImgUrl());

            List<THDialogButtonModel> buttonModelList = new ArrayList<>();
            buttonModelList.add(new THDialogButtonModel(dialogModel.getClickText(), (dialog, model) -> {
                dialog.dismiss();
            }));

            new THDialogBuilder().setCustomView(view).setButtonList(buttonModelList).show(this);
        }
    }

    private void showContinuedUseDialog() {
        showBatteryPhotographDialog(typeExtendConfig.getContinuedUseDialog());
    }

    private void showExampleDialog() {
        showBatteryInputDialog(typeExtendConfig.getExampleImageDialog());
    }

    private void showExampleImageDialogNow() {
        showExampleImageDialog(typeExtendConfig.getExampleImageDialog());
    }

    /**
     * 开关机示例图弹窗
     */
    private void showExampleImageDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel dialogModel) {
        if (dialogModel == null) {
            return;
        }
        SensorBuryData.trackShowElement("example_img_show", "/takePhoto/bootAbility", "拍照页 - 示例图 - 显示", "showElement");
        View view = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_battery_input_photograph, null, false);
        THTextView content = view.findViewById(R.id.tv_bcdbip_content);
        content.setText(dialogModel.getContent());
        ImageView image = view.findViewById(R.id.iv_bcdbip_image);
        ImageLoaderUtils.INSTANCE.displayBanner(image, dialogModel.getImgUrl());

        List<THDialogButtonModel> buttonModelList = new ArrayList<>();
        buttonModelList.add(new THDialogButtonModel(dialogModel.getClickText(), (dialog, model) -> {
            SensorBuryData.trackClickElement("save_photo_click", "/takePhoto/bootAbility", "拍照页 - 去拍摄", "clickElement");
            dialog.dismiss();
        }));

        new THDialogBuilder()
                .setCustomView(view)
                .setButtonList(buttonModelList)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show(this);

    }

    /**
     * 继续使用蓄电池检测仪弹窗
     *
     * @param dialogModel
     */
    private void showBatteryPhotographDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel dialogModel) {
        if (dialogModel == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_battery_photograph, null, false);
        THTextView title = view.findViewById(R.id.tv_bcdbp_title);
        title.setText(dialogModel.getTitle());
        THTextView content = view.findViewById(R.id.tv_bcdbp_content);
        content.setText(dialogModel.getContent());
        ImageView image = view.findViewById(R.id.iv_bcdbp_image);
        ImageLoaderUtils.INSTANCE.displayBanner(image, dialogModel.getImgUrl());

        List<THDialogButtonModel> buttonModelList = new ArrayList<>();
        buttonModelList.add(new THDialogButtonModel(dialogModel.getClickText(), (dialog, model) -> {
            dialog.dismiss();
        }));

        new THDialogBuilder()
                .setCustomView(view)
                .setButtonList(buttonModelList)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show(this);
    }

    /**
     * 蓄电池图片示例弹窗
     *
     * @param dialogModel
     */
    private void showBatteryInputDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel dialogModel) {
        if (dialogModel == null) {
            return;
        }
        if (isBatteryInputFlow) {
            MmkvStore.setBoolean(OnlineTakeStorageBatteryPhotoActivity.this, "needShowBatteryInputDialog-" + takePhotoModel.getBatteryOptionKey(), false);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_battery_input_photograph, null, false);
        THTextView content = view.findViewById(R.id.tv_bcdbip_content);
        content.setText(dialogModel.getContent());
        ImageView image = view.findViewById(R.id.iv_bcdbip_image);
        ImageLoaderUtils.INSTANCE.displayBanner(image, dialogModel.getImgUrl());
        List<THDialogButtonModel> buttonModels = new ArrayList<>();
        buttonModels.add(new THDialogButtonModel(dialogModel.getClickText(), (dialog, model) -> {
            onClickTrack(isCarPlateFlow ? "battery_item_car_plate_dialog_click" : "battery_input_item_dialog_click", "去拍照");
            dialog.dismiss();
        }));
        onClickTrack(isCarPlateFlow ? "battery_item_car_plate_example_image" : "battery_input_item_example_image", "示例图");
        new THDialogBuilder()
                .setCustomView(view)
                .setButtonList(buttonModels)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show(this);
    }

    /**
     * Routes a saved capture. When the local check is configured and open it runs and decides the
     * next step itself. Otherwise, storage battery or an open algorithm config goes to the server
     * check, and everything else submits directly.
     */
    private void checkRecognitionAndSubmit(String photoPath) {
        long curMs = System.currentTimeMillis();
        if (blackWhiteScreen != null) {
            Logger2.e("开始识别，已耗时：" + (System.currentTimeMillis() - curMs));
            // 黑白屏算法开关
            if (blackWhiteScreen.getOpen()) {
                // ncnn算法开关
                if (useNcnn) {
                    startRecognitionAsync(photoPath);
                } else {
                    startBlackWhiteCheck(photoPath);
                }
                return;
            }
        }

        // 非蓄电池场景且未开启算法，直接提交
        if (!isStorageBatteryFlow && (sceneConfig == null || sceneConfig.getAlgorithmConfig() == null || !sceneConfig.getAlgorithmConfig().getOpen())) {
            if (isBatteryPhotoFlow) {
                submitPhotoResult();
            } else {
                doSubmit();
            }
        } else {
            submitRecognitionPath(photoPath);
        }
    }

    /**
     * The loading dialog is shown on the UI thread, and the work itself runs on the pool.
     */
    private void startRecognitionAsync(String photoPath) {
        runOnUiThread(this::showLoadingIndicator);
        pendingTask = () -> runCommonRecognition(photoPath);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    /**
     * 通用模型识别：将图片转为 BGR 字节数据后调用 JNI 识别
     */
    private void runCommonRecognition(String photoPath) {
        Runnable task = pendingTask;
        try {
            Logger2.i("doImageToBuffer", "调用 doImageToBuffer，将图片生成 byte[] pBGRBuffer");
            long startMs = System.currentTimeMillis();
            // Default downscale of 0.25, replaced by the configured resize rate when the image
            // check params exist.
            double resizeRate = 0.25;
            if (ObjectUtil.checkNotNull(blackWhiteScreen) && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig()) && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
                resizeRate = blackWhiteScreen.getConfig().getImageCheckParam().getImageResizeRate();
            }
            Bitmap bitmap;
            if (ObjectUtil.checkNotNull(resizeRate)) {
                bitmap = scaleBitmap(ImageUtils.fileToBitmap(photoPath), (float) resizeRate);
            } else {
                bitmap = ImageUtils.fileToBitmap(photoPath);
            }
            if (!ObjectUtil.checkNull(bitmap)) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Three bytes per pixel. For example, a 4000 x 3000 photo scaled by 0.25 becomes
                // 1000 x 750, which needs a 2,250,000-byte buffer.
                byte[] bgrBuffer = new byte[width * height * 3];
                int index = 0;
                // 按 B、G、R 顺序逐像素写入
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // getPixel returns packed ARGB. The Color helpers pull out each channel,
                        // written in blue, green, red order per pixel and row by row.
                        int pixel = bitmap.getPixel(x, y);
                        bgrBuffer[index++] = (byte) Color.blue(pixel);
                        bgrBuffer[index++] = (byte) Color.green(pixel);
                        bgrBuffer[index++] = (byte) Color.red(pixel);
                    }
                }
                long readCostMs = System.currentTimeMillis() - startMs;
                IBusinessCheckCarService service = THServiceManager.get(IBusinessCheckCarService.class);
                // Expected output: results[0] is the score as text and results[1] the inference
                // time in ms. With no service, results is null and the fallback below runs.
                String[] results = ObjectUtil.checkNotNull(service)
                        ? service.doImageQualityJniRecognition(bgrBuffer, width, height, paramPath, binPath, imageTargetSize, getAssets()) : null;
                if (ObjectUtil.checkNotNull(results) && results.length > 1) {
                    Logger2.e("doImageToBuffer", "图片地址：" + photoPath + "\n结果: " + results[0]
                            + "\n（返回大于" + pureColorThreshold + "，代表不是纯色图；返回小于" + pureColorThreshold
                            + "，代表是纯色图）\n 图片读取转化耗时：" + readCostMs + " ms \n 推理模型调用耗时：" + results[1] + " ms");
                    showCommonRecognitionUpload(photoPath, results, pureColorThreshold, readCostMs);
                    return;
                }
                // Without a usable result, the native path is turned off for the rest of this
                // page. The storage battery flow is still checked by the pixel algorithm, while
                // the other flows go on as if the check passed.
                useNcnn = false;
                if (isStorageBatteryFlow) {
                    runOnUiThread(() -> startBlackWhiteCheck(photoPath));
                    return;
                }
                dismissLoading();
                runOnUiThread(() -> handleRecognitionResult(false));
                return;
            }
            // If the photo could not be decoded, the loading dialog closes and capture is
            // re-enabled without any dialog or submission.
            dismissLoading();
            canTakePhoto = true;
        } catch (Exception e) {
            e.printStackTrace();
            useNcnn = false;
            if (isStorageBatteryFlow) {
                runOnUiThread(() -> startBlackWhiteCheck(photoPath));
                return;
            }
            dismissLoading();
            runOnUiThread(() -> handleRecognitionResult(false));
        } finally {
            // This runs on the pool thread, and pendingTask may already point to a newer task by
            // now, so the task read on entry is removed.
            ThreadPoolManager.getInstance().remove(task);
        }
    }

    /**
     * Hops to the UI thread so the upload and the following dialogs start from there.
     */
    private void showCommonRecognitionUpload(String photoPath, String[] results, double threshold, long readCostMs) {
        runOnUiThread(() -> uploadCommonRecognitionResult(photoPath, results, threshold, readCostMs));
    }

    /**
     * Uploads the capture even though the verdict is already known, so the analytics event can
     * carry the image URL. The verdict is applied whether the upload succeeds or fails.
     */
    private void uploadCommonRecognitionResult(String photoPath, String[] results, double threshold, long readCostMs) {
        final long startMs = System.currentTimeMillis();
        loading(false);
        TuHuUpload.startNotRefreshToken(photoPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {

            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    jsonObject.put("recognitionResultNew", String.format("out[0]: %s", results[0]));
                    jsonObject.put("pureColorThresholdValue", threshold);
                    jsonObject.put("imageTargetSize", imageTargetSize);
                    jsonObject.put("imageToBGRBufferTime", String.format(" 图片读取时间：%s ms", readCostMs));
                    jsonObject.put("checkTime", String.format(" C++算法调用时间：%s ms", results[1]));
                    // checkResult is true when the score is above the threshold, meaning the image
                    // is not a solid colour.
                    jsonObject.put("checkResult", Double.parseDouble(results[0]) > threshold);
                    jsonObject.put("picUrl", "--");
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    Logger2.e("通用C++算法识别结果上报" + jsonObject);
                    SensorBuryData.track("commonRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A score below the threshold counts as failed. A score exactly equal to it is not
                // treated as a failure.
                handleRecognitionResult(Double.parseDouble(results[0]) < threshold);
            }

            @Override
            public void success(UploadResultResponse response) {
                final long upMs = System.currentTimeMillis() - startMs;
                dismissLoading();
                String url = response.getDefaultHost() + response.getPath();
                // When originals are wanted, this upload's URL is kept as originUrl. Later steps
                // see it set and skip uploading the original again.
                if (needOriginImage && originResourceOn) {
                    originUrl = url;
                    Logger2.e("上传原图URL: " + originUrl + ", 已标记为已上传");
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    jsonObject.put("recognitionResultNew", String.format("out[0]: %s", results[0]));
                    jsonObject.put("pureColorThresholdValue", threshold);
                    jsonObject.put("imageTargetSize", imageTargetSize);
                    jsonObject.put("imageToBGRBufferTime", String.format("图片读取时间：%s ms", readCostMs));
                    jsonObject.put("checkTime", String.format("C++算法调用时间：%s ms", results[1]));
                    jsonObject.put("checkResult", Double.parseDouble(results[0]) > threshold);
                    jsonObject.put("picUrl", url);
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("upLoadImageTimeStr", String.format("%s ms", upMs));
                    Logger2.e("通用C++算法识别结果上报" + jsonObject);
                    SensorBuryData.track("commonRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleRecognitionResult(Double.parseDouble(results[0]) < threshold);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);
    }

    /**
     * Retake button: closes the dialog and resets to live capture.
     */
    private void onRetakeDialogClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * Continue button shown once retakes are used up. It sends the same capture on along the route
     * it would have taken had the check passed.
     */
    private void onContinueSubmitDialog(THDialogContract dialog, THDialogButtonModel buttonModel) {
        if (isStorageBatteryFlow) {
            submitRecognitionPath(photoFilePath);
        } else {
            if (isBatteryPhotoFlow) {
                submitPhotoResult();
            } else {
                doSubmit();
            }
        }
        dialog.dismiss();
    }

    /**
     * Applies a local check verdict. Each failure raises retakeCount. While the configured number
     * is still at least that count, only a retake is offered; after that, submitting anyway is
     * allowed. For example, with number 2 the third failure shows both buttons.
     */
    private void handleRecognitionResult(boolean checkFailed) {
        if (checkFailed) {
            retakeCount++;
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            if (blackWhiteScreen.getNumber() >= retakeCount) {
                buttonList.add(new THDialogButtonModel("重拍", this::onRetakeDialogClick));
                THDialogHelper2.showWarningDialog(this, false, false, "重拍提示", ObjectUtil.checkNotNull(blackWhiteScreen.getConfig()) ? blackWhiteScreen.getConfig().getCheckFailedMsg() : "", buttonList);
            } else {
                buttonList.add(new THDialogButtonModel("继续提交", this::onContinueSubmitDialog));
                buttonList.add(new THDialogButtonModel("重拍", this::onRetakeCamera));
                THDialogHelper2.showWarningDialog(this, false, false, "重拍提示", "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交", buttonList);
            }
        } else {
            // A pass goes to the server check when storage battery or an open algorithm config
            // asks for it; otherwise it submits the same way checkRecognitionAndSubmit would.
            if (isStorageBatteryFlow || (sceneConfig != null && sceneConfig.getAlgorithmConfig() != null && sceneConfig.getAlgorithmConfig().getOpen())) {
                submitRecognitionPath(photoFilePath);
            } else {
                if (isBatteryPhotoFlow) {
                    submitPhotoResult();
                } else {
                    doSubmit();
                }
            }
        }
    }

    private void onRetakeCamera(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        openCamera();
    }

    /**
     * 蓄电池图片上传识别统一入口
     *
     * @param photoPath
     */
    private void submitRecognitionPath(String photoPath) {
        if (!TextUtils.isEmpty(originUrl)) {
            if (isStorageBatteryFlow) {
                if (useWorkerThreadDelete) {
                    FileUtils2.deleteFileInWorkerThread(photoPath, null);
                } else {
                    FileUtils2.deleteFile(photoPath);
                }
                submitAiCheck(originUrl);
            } else {
                if (isBatteryPhotoFlow) {
                    submitAiCheck(originUrl);
                } else {
                    requestImageAiCheck(originUrl);
                }
            }
        } else {
            uploadImageToServer(photoPath);
        }
    }

    /**
     * Uploads the capture and passes the URL to the matching server check. For non-storage flows,
     * an upload failure or an empty URL falls back to the direct tagged preview submit; the
     * storage battery flow only shows the message.
     */
    private void uploadImageToServer(String photoPath) {
        loading(false);
        TuHuUpload.startNotRefreshToken(photoPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {

            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
                if (!isStorageBatteryFlow) {
                    doSubmit();
                }
            }

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                String url = response.getDefaultHost() + response.getPath();
                if (!TextUtils.isEmpty(url)) {
                    if (needOriginImage && originResourceOn) {
                        originUrl = url;
                        Logger2.e("AI识别上传原图URL: " + originUrl + ", 已标记为已上传");
                    }
                    if (isStorageBatteryFlow) {
                        if (useWorkerThreadDelete) {
                            FileUtils2.deleteFileInWorkerThread(photoPath, null);
                        } else {
                            FileUtils2.deleteFile(photoPath);
                        }
                        submitAiCheck(url);
                    } else {
                        if (isBatteryPhotoFlow) {
                            submitAiCheck(url);
                        } else {
                            requestImageAiCheck(url);
                        }
                    }
                } else {
                    if (!isStorageBatteryFlow) {
                        doSubmit();
                    }
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
    }

    /**
     * 提交AI识别
     *
     * @param url
     */
    private void requestImageAiCheck(String url) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        param.put("recId", recId);
        try {
            // Missing algorithm config fields only leave checkType and checkLink out of the
            // request; any exception is logged and the request still goes out.
            if (ObjectUtil.checkNotNull(sceneConfig) && ObjectUtil.checkNotNull(sceneConfig.getAlgorithmConfig()) && ObjectUtil.checkNotNull(sceneConfig.getAlgorithmConfig().getConfig())) {
                param.put("checkType", sceneConfig.getAlgorithmConfig().getConfig().getCheckType());
                param.put("checkLink", sceneConfig.getAlgorithmConfig().getConfig().getCheckLink());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("checkItem", takePhotoModel.getLocalAncestorItemSv());
        param.put("targetValue", takePhotoModel.getOptionContent());
        THHttpPlatFormRequest.builder(this, BaseConstants.getShopGateWayHost() + getString(R.string.online_check_image_ai_check)).loading(true).response(new THHttpPlatFormResponse<OnlineImageRecognitionResultModel>() {
            @Override
            public void failed(int code, String message, String errorType) {
                showToast(message);
                doSubmit();
            }

            @Override
            public void success(OnlineImageRecognitionResultModel data) {
                if (data != null) {
                    trackAiRecognition(data, url);
                    // A checkStatus of 1 on a finished check is the failure case; any other status
                    // submits.
                    if (data.isFinishCheck()) {
                        if (data.getCheckStatus() == 1) {
                            localFailCount++;
                            List<THDialogButtonModel> buttonModels = new ArrayList<>();
                            // localFailCount is compared with the configured number. With number
                            // 1, the first failure offers only a retake, and from the second one
                            // on, submitting anyway is also offered. Server hint and remark
                            // replace the default title and text.
                            if (sceneConfig != null && sceneConfig.getAlgorithmConfig() != null && sceneConfig.getAlgorithmConfig().getNumber() >= localFailCount) {
                                String remark = "系统判断照片不合格，请确保异常点清晰可见";
                                if (!TextUtils.isEmpty(data.getRemark())) {
                                    remark = data.getRemark();
                                }
                                String title = "重拍提示";
                                if (!TextUtils.isEmpty(data.getHint())) {
                                    title = data.getHint();
                                }
                                buttonModels.add(new THDialogButtonModel("重拍", (dialog, buttonModel) -> {
                                    dialog.dismiss();
                                    openCamera();
                                }));
                                THDialogHelper2.showWarningDialog(OnlineTakeStorageBatteryPhotoActivity.this, false, false, title, remark, buttonModels);
                            } else {
                                String remark = "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交";
                                if (!TextUtils.isEmpty(data.getRemark())) {
                                    remark = data.getRemark();
                                }
                                String title = "重拍提示";
                                if (!TextUtils.isEmpty(data.getHint())) {
                                    title = data.getHint();
                                }
                                buttonModels.add(new THDialogButtonModel("继续提交", (dialog, buttonModel) -> {
                                    doSubmit();
                                    dialog.dismiss();
                                }));
                                buttonModels.add(new THDialogButtonModel("重拍", (dialog, buttonModel) -> {
                                    dialog.dismiss();
                                    openCamera();
                                }));
                                THDialogHelper2.showWarningDialog(OnlineTakeStorageBatteryPhotoActivity.this, false, false, title, remark, buttonModels);
                            }
                        } else {
                            doSubmit();
                        }
                    } else {
                        doSubmit();
                    }
                }
            }
        }).build().postBody(param);
    }

    /**
     * Sends one analytics event per server check with the failure count, status, completion flag
     * and image URL.
     */
    private void trackAiRecognition(OnlineImageRecognitionResultModel data, String url) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("name", "上检拍照-事中识别-IOT识别");
            jsonObject.put("localAiRecognitionFailNumber", localFailCount);
            jsonObject.put("checkStatus", data.getCheckStatus());
            jsonObject.put("success", data.isFinishCheck());
            jsonObject.put("url", url);
            SensorBuryData.trackClickElement("onlineTakePhotoAiRecognition", "/online/onlineTakePhotoAiRecognition", jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交图片AI识别
     *
     * @param url
     */
    private void submitAiCheck(String url) {
        JSONObject param = new JSONObject();
        String bizCode = isStorageBatteryFlow ? "BATTERY_CHECK" : "BATTERY_CHECK_V1";
        param.put("url", url);
        if (isStorageBatteryFlow) {
            param.put("bizId", bizId);
        } else if (isCarPlateFlow) {
            param.put("bizId", recId);
        }
        param.put("bizCode", bizCode);
        THHttpPlatFormRequest.builder(this, BaseConstants.getShopGateWayHost() + getString(R.string.business_checkcar_online_image_smart_check)).response(new THHttpPlatFormResponse<OnlineImageAiCheckResultModel>() {
            @Override
            public void failed(int code, String message, String errorType) {
                showToast(message);
                submitPhotoResult();
            }

            @Override
            public void success(OnlineImageAiCheckResultModel data) {
                if (data != null) {
                    if (data.getCheckStatus() == 2) {
                        // On a pass, storage battery closes with batteryImagePassCheck true and no
                        // upload of its own; the other battery flows go on to watermark and
                        // upload.
                        if (isStorageBatteryFlow) {
                            // 蓄电池返回页面
                            canTakePhoto = true;
                            finishWithResult(true, false);
                        } else if (isBatteryPhotoFlow) {
                            submitPhotoResult();
                        }
                    } else {
                        showAiCheckResultDialog(data);
                    }
                }
            }
        }).build().postBody(param);
    }

    /**
     * Builds the failure dialog for the battery server check. A device flag in the response
     * switches to a scan prompt, and otherwise the count against the configured number picks the
     * wording and buttons. For example, with number 2 the third failure counts as over the limit.
     */
    private void showAiCheckResultDialog(OnlineImageAiCheckResultModel model) {
        aiCheckCount++;
        boolean isTuhuDevice = ObjectUtil.checkNotNull(model.getParamCollect()) && model.getParamCollect().isTuhuDevice();
        boolean isExceedMaxNumer = sceneConfig != null && sceneConfig.getAlgorithmConfig() != null && aiCheckCount > sceneConfig.getAlgorithmConfig().getNumber();
        String title = "请重新拍摄";
        String content = "请按照示例重新拍摄";
        if (isTuhuDevice) {
            title = "请使用扫码录入";
            content = model.getCheckStatusDesc();
        } else {
            // Over the limit, the configured title replaces the default. The server description is
            // joined to the configured content, or to the default retake hint; without a
            // description, the configured content alone is used.
            if (isExceedMaxNumer && typeExtendConfig != null && typeExtendConfig.getReachedMaxNumberText() != null) {
                PhotographTypeExtendConfigModel.DialogTextModel reachedMaxNumberText = typeExtendConfig.getReachedMaxNumberText();
                if (!TextUtils.isEmpty(reachedMaxNumberText.getTitleText())) {
                    title = reachedMaxNumberText.getTitleText();
                }
                if (!TextUtils.isEmpty(model.getCheckStatusDesc())) {
                    content = model.getCheckStatusDesc();
                    if (!TextUtils.isEmpty(reachedMaxNumberText.getContentText())) {
                        content += "，" + reachedMaxNumberText.getContentText();
                    } else {
                        content += "，请按照示例重新拍摄";
                    }
                } else {
                    if (!TextUtils.isEmpty(reachedMaxNumberText.getContentText())) {
                        content = reachedMaxNumberText.getContentText();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(model.getCheckStatusDesc())) {
                    content = model.getCheckStatusDesc() + "，请按照示例重新拍摄";
                }
            }
        }

        List<THDialogButtonModel> dialogButtonModelList = new ArrayList<>();
        if (isTuhuDevice) {
            // The device case closes the page and asks the caller to clear and reset its battery
            // data. Over the limit, storage battery closes with a failed result, car plate may
            // still submit, and the other flows can only retake.
            dialogButtonModelList.add(new THDialogButtonModel("知道了", (dialog, buttonModel) -> onKnowClickFinish(dialog, buttonModel)));
        } else if (isExceedMaxNumer) {
            if (isStorageBatteryFlow) {
                dialogButtonModelList.add(new THDialogButtonModel("知道了", (dialog, buttonModel) -> onCancelDialogFinish(dialog, buttonModel)));
            } else if (isCarPlateFlow) {
                dialogButtonModelList.add(new THDialogButtonModel("继续提交", (dialog, buttonModel) -> onContinueSubmitClick(dialog, buttonModel)));
                dialogButtonModelList.add(new THDialogButtonModel("重拍", (dialog, buttonModel) -> onRephotoClick(dialog, buttonModel)));
            } else {
                dialogButtonModelList.add(new THDialogButtonModel("重拍", (dialog, buttonModel) -> onRephotoDialogClick(dialog, buttonModel)));
            }
        } else {
            dialogButtonModelList.add(new THDialogButtonModel("重拍", (dialog, buttonModel) -> onRephotoDialogClick(dialog, buttonModel)));
        }
        if (isTuhuDevice) {
            onShowTrack("battery_item_car_plate_tuhu_device", "途虎检测仪");
        }
        THDialogHelper2.showWarningDialog(this, false, false, title, content, dialogButtonModelList);
    }

    /**
     * Returns the unchanged model with batteryClearData and reset both true, then closes the page.
     */
    private void onKnowClickFinish(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        canTakePhoto = true;
        Intent intent = new Intent();
        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("batteryClearData", true);
        intent.putExtra("reset", true);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Retake here only closes the dialog and reopens the capture gate; the preview and the temp
     * files are left as they are.
     */
    private void onRephotoDialogClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
        if (isCarPlateFlow) {
            onClickTrack("battery_item_car_plate_rephoto", "重拍");
        }
        dialog.dismiss();
        canTakePhoto = true;
    }

    /**
     * Storage battery over the limit: closes with a failed check and closePage false.
     */
    private void onCancelDialogFinish(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        canTakePhoto = true;
        finishWithResult(false, false);
    }

    /**
     * Battery-style result with only the two flags set. Callers use closePage to tell a back press
     * (true) from a check outcome (false).
     */
    private void finishWithResult(boolean batteryImagePassCheck, boolean closePhotoPage) {
        Intent intent = new Intent();
        intent.putExtra("batteryImagePassCheck", batteryImagePassCheck);
        intent.putExtra("closePage", closePhotoPage);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Car plate retake; it is logged separately, then only closes the dialog and reopens the
     * capture gate.
     */
    private void onRephotoClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
        onClickTrack("battery_item_car_plate_rephoto", "重拍");
        dialog.dismiss();
        canTakePhoto = true;
    }

    /**
     * Car plate over the limit may still submit. This goes through submitPhotoResult like a passed
     * check.
     */
    private void onContinueSubmitClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
        onClickTrack("battery_item_car_plate_continue_submit", "继续提交");
        dialog.dismiss();
        submitPhotoResult();
    }

    /**
     * Back is handled as a cancel with a result set, so the caller always gets RESULT_OK with
     * closePage true.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(false, true);
    }

    /**
     * Final step after a successful upload. It deletes the working file, then returns URL extras
     * to Flutter callers, or the updated model plus continueTakePhoto to native callers, with an
     * optional event bus copy.
     */
    private void finishWithIntentData(boolean continueTakePhoto) {
        if (isBootAbilityFlow || (ObjectUtil.checkNotNull(takePhotoModel) && TextUtils.equals("bootAbilityValue", takePhotoModel.getBatteryOptionKey()))) {
            THToast.getInstance().showSuccessIconTHToast(this, "拍摄成功");
        }
        // 删除临时文件
        if (!TextUtils.isEmpty(photoFilePath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoFilePath, null);
            } else {
                FileUtils2.deleteFile(photoFilePath);
            }
            photoFilePath = null;
        }

        if (fromFlutter) {
            finishWithImageResult();
        } else {
            Intent intent = new Intent();
            intent.putExtra("takePhotoModel", takePhotoModel);
            intent.putExtra("continueTakePhoto", continueTakePhoto);
            setResult(Activity.RESULT_OK, intent);
            if (needManualSend) {
                // Event type 1 carries the whole model as JSON for callers that asked for manual
                // sending.
                EventBus.getDefault().post(new BaseEvent(1, JSON.toJSONString(takePhotoModel)));
            }
            finishTransparent();
        }
    }

    /**
     * Completion callbacks for worker-thread deletion. The Boolean result is ignored, and the
     * stored path is cleared either way.
     */
    private void clearOriginPath(Boolean aBoolean) {
        originPath = null;
    }

    private void clearCompressedPath(Boolean aBoolean) {
        compressedOriginPath = null;
    }

    /**
     * 开始黑白屏算法
     *
     * @param photoPath
     */
    private void startBlackWhiteCheck(String photoPath) {
        runOnUiThread(this::showLoadingIndicator);
        pendingTask = () -> runBlackWhiteCheck(photoPath);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void showLoadingIndicator() {
        loading(false);
    }

    /**
     * Pixel-based check on the pool thread. It downscales the photo, computes the average colour
     * and the grey ratio with the configured limits, and tests the per-channel standard deviation
     * for a solid colour. The verdict then goes to the UI thread.
     */
    private void runBlackWhiteCheck(String photoPath) {
        long startMs = System.currentTimeMillis();
        Bitmap iconBitmap;
        // Missing parameters or an undecodable photo end the check silently: the loading dialog
        // closes, the task is removed and capture is re-enabled.
        if (ObjectUtil.checkNull(blackWhiteScreen) || ObjectUtil.checkNull(blackWhiteScreen.getConfig()) || ObjectUtil.checkNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
            dismissLoading();
            ThreadPoolManager.getInstance().remove(pendingTask);
            canTakePhoto = true;
            return;
        }
        OnlineImageCheckParamModel imageCheckParam = blackWhiteScreen.getConfig().getImageCheckParam();
        double imageResizeRate = imageCheckParam.getImageResizeRate();
        double grayRatio = imageCheckParam.getGrayRatio();
        double grayMaxCount = imageCheckParam.getGrayMaxCount();
        double standardDeviationRMax = imageCheckParam.getStandardDeviationRMax();
        double standardDeviationGMax = imageCheckParam.getStandardDeviationGMax();
        double standardDeviationBMax = imageCheckParam.getStandardDeviationBMax();
        double grayRateR = imageCheckParam.getGrayRateR();
        double grayRateG = imageCheckParam.getGrayRateG();
        double grayRateB = imageCheckParam.getGrayRateB();

        Bitmap sourceBitmap = ImageUtils.fileToBitmap(photoPath);
        // 压缩比例
        iconBitmap = scaleBitmap(sourceBitmap, (float) imageResizeRate);
        if (ObjectUtil.checkNull(iconBitmap)) {
            dismissLoading();
            ThreadPoolManager.getInstance().remove(pendingTask);
            canTakePhoto = true;
            return;
        }

        ImageColorHelper.ImgRgbAvgModel imgRgbAvgModel = ImageColorHelper.calImgRGBAvg(iconBitmap, grayMaxCount, grayRateR, grayRateG, grayRateB);
        double rgbGrayRatio = ImageColorHelper.calGrayRatio(imgRgbAvgModel);
        boolean isPureColor = ImageColorHelper.isPureColor(iconBitmap, imgRgbAvgModel, standardDeviationRMax, standardDeviationGMax, standardDeviationBMax);

        long alphaGraph = (System.currentTimeMillis() - startMs);
        Logger2.e("黑白屏算法识别已耗时：" + alphaGraph);

        final double grayRatio_ = rgbGrayRatio;
        final boolean pureColor = isPureColor;
        final long costMs = alphaGraph;
        // The image passes only if it is not a solid colour and its grey ratio is under the
        // configured limit. For example, with a limit of 0.8, a ratio of 0.9 fails even when the
        // colours vary.
        boolean isNotPureColor = !pureColor && grayRatio_ < grayRatio;

        showBlackWhiteUpload(photoPath, grayRatio_, pureColor, costMs, isNotPureColor, imgRgbAvgModel);
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    /**
     * Moves to the UI thread to upload the capture for the analytics record and then apply the
     * verdict.
     */
    private void showBlackWhiteUpload(String photoPath, double grayRatio_, boolean pureColor, long costMs, boolean isNotPureColor, ImageColorHelper.ImgRgbAvgModel imgRgbAvgModel) {
        runOnUiThread(() -> uploadBlackWhiteResult(photoPath, grayRatio_, pureColor, costMs, isNotPureColor, imgRgbAvgModel));
    }

    /**
     * The same upload-then-judge pattern as the native path. Config is known to be non-null here
     * because runBlackWhiteCheck returned early otherwise, and the verdict passed on is the
     * negation of the pass flag.
     */
    private void uploadBlackWhiteResult(String photoPath, double grayRatio_, boolean pureColor, long costMs, boolean isNotPureColor, ImageColorHelper.ImgRgbAvgModel imgRgbAvgModel) {
        final long startMs = System.currentTimeMillis();
        loading(false);
        TuHuUpload.startNotRefreshToken(photoPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {

            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏识别");
                    jsonObject.put("grayRatio", grayRatio_);
                    jsonObject.put("isPureColor", pureColor);
                    jsonObject.put("checkTime", String.format("%s ms", costMs));
                    jsonObject.put("checkResult", isNotPureColor);
                    jsonObject.put("picUrl", "");
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("imageAttribute", JSON.toJSONString(imgRgbAvgModel));
                    jsonObject.put("imageRecognitionConfig", JSON.toJSONString(blackWhiteScreen.getConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + jsonObject);
                    SensorBuryData.track("blackWhiteRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleRecognitionResult(!isNotPureColor);
            }

            @Override
            public void success(UploadResultResponse response) {
                final long upMs = System.currentTimeMillis() - startMs;
                dismissLoading();
                String url = response.getDefaultHost() + response.getPath();
                if (needOriginImage && originResourceOn) {
                    originUrl = url;
                    Logger2.e("上传原图URL: " + originUrl + ", 已标记为已上传");
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏识别");
                    jsonObject.put("grayRatio", grayRatio_);
                    jsonObject.put("isPureColor", pureColor);
                    jsonObject.put("checkTime", String.format("%s ms", costMs));
                    jsonObject.put("checkResult", isNotPureColor);
                    jsonObject.put("picUrl", url);
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("upLoadImageTime", upMs);
                    jsonObject.put("imageAttribute", JSON.toJSONString(imgRgbAvgModel));
                    jsonObject.put("imageRecognitionConfig", JSON.toJSONString(blackWhiteScreen.getConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + jsonObject);
                    SensorBuryData.track("blackWhiteRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleRecognitionResult(!isNotPureColor);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);
    }

    /**
     * Resolves the two model files to storage paths and copies them from assets when they are
     * missing. paramsReady reports the outcome, and the pool task is removed whatever happens.
     */
    private void initBestModelParams(String paramName, String binName) {
        try {
            long beginTime = System.currentTimeMillis();
            paramPath = ModelFileManager.getInstance().publicFilePath(this, paramName);
            binPath = ModelFileManager.getInstance().publicFilePath(this, binName);

            boolean isParamExist = ModelFileManager.getInstance().isFileExist(paramPath);
            Logger2.e(String.format("initParamAndBinData，isFileExist 耗时：%s", (System.currentTimeMillis() - beginTime)));

            beginTime = System.currentTimeMillis();
            boolean isBinExist = ModelFileManager.getInstance().isFileExist(paramPath);
            Logger2.e(String.format("initParamAndBinData，isFileExist 耗时：%s", (System.currentTimeMillis() - beginTime)));

            // Missing files are written out and the returned paths replace the resolved ones, so
            // later native calls use the copied files.
            if (!isParamExist || !isBinExist) {
                paramsReady = false;

                beginTime = System.currentTimeMillis();
                paramPath = ModelFileManager.getInstance().writeFile(OnlineTakeStorageBatteryPhotoActivity.this, paramName);
                Logger2.e("initParamAndBinData，assetBestParamPath 写入耗时：" + (System.currentTimeMillis() - beginTime));

                beginTime = System.currentTimeMillis();
                binPath = ModelFileManager.getInstance().writeFile(OnlineTakeStorageBatteryPhotoActivity.this, binName);
                Logger2.e("initParamAndBinData，assetBestParamPath 写入耗时：" + (System.currentTimeMillis() - beginTime));
            }
            paramsReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            paramsReady = false;
        } finally {
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

    /**
     * Schedules the model file preparation on the pool through the shared pendingTask slot.
     */
    private void initBestModel() {
        pendingTask = () -> initBestModelParams("best6.param", "best6.bin");
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    /**
     * 蓄电池拍照结果提交：先加水印，再压缩上传
     */
    private void submitPhotoResult() {
        if (isSubmitting) {
            return;
        }
        onClickTrack("save_photo_click", "保存图片");
        THToast.getInstance().showSuccessIconTHToast(this, "拍摄成功");
        isSubmitting = true;
        pendingTask = this::addWatermarkToPhoto;
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    /**
     * The file name minus ".jpg" is used as the watermark name. The watermarked path comes back
     * through onWatermarkedPath.
     */
    private void addWatermarkToPhoto() {
        File file = new File(photoFilePath);
        PhotoUtil.getWateredPicUrl(this, photoFilePath, file.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), this::onWatermarkedPath, true, recId);
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    /**
     * The unwatermarked capture is deleted once the watermarked copy exists. The watermarked file
     * then becomes the working file and is compressed in place.
     */
    private void onWatermarkedPath(String wateredPath) {
        if (!TextUtils.isEmpty(photoFilePath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoFilePath, null);
            } else {
                FileUtils2.deleteFile(photoFilePath);
            }
        }

        photoFilePath = wateredPath;
        ImageCompressor.compress(wateredPath, wateredPath, this::onCompressed);
    }

    /**
     * The upload route is picked here, and the upload is posted to the UI thread because
     * compression reports back through a callback.
     */
    private void onCompressed(boolean isSuccess, String compressedPath) {
        dismissLoading();
        Logger2.i("原图 = " + photoFilePath);
        Logger2.i("压缩后 = " + compressedPath);

        if (needOriginImage && originResourceOn) {
            runOnUiThread(() -> uploadBatteryImagesWithOrigin(compressedPath));
        } else {
            runOnUiThread(() -> uploadBatteryImage(compressedPath));
        }
    }

    /**
     * Single-image upload through the take photo service; the outcome is handled in
     * onBatteryImageUploaded.
     */
    private void uploadBatteryImage(String compressedPath) {
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, compressedPath, true, (success, result) -> onBatteryImageUploaded(compressedPath, success, result));
    }

    /**
     * On success, the compressed file is removed, the record for this option key gets the new URL
     * (no-power detector flows always append a new record), and the page closes asking to
     * continue. On failure, capture resets and the message is shown.
     */
    private void onBatteryImageUploaded(String photoPath, boolean success, String result) {
        if (success) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
            uploadedUrl = result;
            if (screenInfoList != null && takePhotoModel != null && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
                boolean exist = false;
                for (OnlineImageScreenInfoModel item : screenInfoList) {
                    if (takePhotoModel.getBatteryOptionKey().equals(item.getImageSceneType()) && !isNoPowerDetector) {
                        item.setUrl(uploadedUrl);
                        if (ObjectUtil.checkNotNull(originUrl)) {
                            item.setOriginUrl(originUrl);
                        }
                        exist = true;
                        currentScreenInfo = item;
                        break;
                    }
                }

                if (!exist || isNoPowerDetector) {
                    OnlineImageScreenInfoModel screenInfo = new OnlineImageScreenInfoModel();
                    screenInfo.setUrl(uploadedUrl);
                    if (ObjectUtil.checkNotNull(originUrl)) {
                        screenInfo.setOriginUrl(originUrl);
                    }
                    if (ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
                        screenInfo.setImageSceneType(takePhotoModel.getBatteryOptionKey());
                    }
                    currentScreenInfo = screenInfo;
                    screenInfoList.add(screenInfo);
                }
            }
            openCamera();
            finishWithIntentData(true);
        } else {
            openCamera();
            runOnUiThread(() -> showToast(result));
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
        }
    }

    /**
     * Two-image upload for battery flows. The original is skipped when originUrl already exists,
     * and its local copy is then deleted. Progress is shown as a percentage in a text dialog.
     */
    private void uploadBatteryImagesWithOrigin(String compressedPath) {
        // 显示Loading
        if (uploadLoading == null) {
            uploadLoading = LoadingTextProgressDialog.getInstance(new WeakReference<>(this));
        }
        if (uploadLoading != null) {
            uploadLoading.setText("上传中", 0);
            uploadLoading.show();
        }

        Logger2.i("uploadBatteryImagesWithOrigin - 开始上传异常图和原图");

        String originUploadPath = ObjectUtil.checkNotNull(originUrl) ? null : originPath;

        // 如果originUrl已经有值，说明原图已经在识别时上传成功，执行清空originPath的操作
        if (ObjectUtil.checkNotNull(originUrl)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(originPath, this::clearOriginPath);
            } else {
                FileUtils2.deleteFile(originPath);
                originPath = null;
            }
        }

        // 使用TuHuUpload同时上传异常图和原图
        TuHuUpload.uploadTwoImages(compressedPath, originUploadPath, UploadConfig.UploadBizType.shoporder, true, new TuHuUpload.MultipleUploadListener() {
            @Override
            public void onProgress(long progress, long total) {
                if (uploadLoading != null && total > 0) {
                    // Percent of bytes sent: 300 of 1200 gives 25, capped at 100 before display.
                    int percent = (int) (progress * 100 / total);
                    runOnUiThread(() -> {
                        if (uploadLoading != null) {
                            uploadLoading.setText("上传中", Math.min(percent, 100));
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // 上传失败
                runOnUiThread(() -> onBatteryUploadFailed(compressedPath));
            }

            @Override
            public void onSuccess(TuHuUpload.MultipleUploadResult result) {
                runOnUiThread(() -> onUploadResult(result, compressedPath));
            }

            @Override
            public void onStart() {
                Logger2.i("开始上传蓄电池图片");
            }
        });
    }

    /**
     * Hides the progress dialog, resets capture through handleUploadFailure, then removes any
     * local files that remain.
     */
    private void onBatteryUploadFailed(String compressedPath) {
        if (uploadLoading != null) {
            uploadLoading.hideLoading();
            uploadLoading = null;
        }
        handleUploadFailure(compressedPath, "上传失败");
        deleteLocalImages(compressedPath);
    }

    /**
     * URLs found earlier are kept and only missing ones are filled from the result. Both URLs are
     * required when originals are wanted, otherwise only the processed one. Local files are
     * deleted in every case.
     */
    private void onUploadResult(TuHuUpload.MultipleUploadResult result, String compressedPath) {
        if (uploadLoading != null) {
            uploadLoading.hideLoading();
            uploadLoading = null;
        }

        if (result != null) {
            // 异常图URL
            if (ObjectUtil.checkNull(uploadedUrl) && ObjectUtil.checkNotNull(result.firstImageUrl)) {
                uploadedUrl = result.firstImageUrl;
            }
            // 原图URL
            if (ObjectUtil.checkNull(originUrl) && ObjectUtil.checkNotNull(result.secondImageUrl)) {
                originUrl = result.secondImageUrl;
            }

            // 判断是否全部上传成功
            if (needOriginImage && originResourceOn) {
                if (ObjectUtil.checkNotNull(uploadedUrl) && ObjectUtil.checkNotNull(originUrl)) {
                    // 两张图片都上传成功
                    onUploadSuccess();
                } else {
                    // 部分上传失败，需要重新拍照
                    handleUploadFailure(compressedPath, "部分上传成功，需要上传原图，上传失败");
                }
            } else {
                // 只上传异常图
                if (ObjectUtil.checkNotNull(uploadedUrl)) {
                    onUploadSuccess();
                } else {
                    // 上传失败，需要重新拍照
                    handleUploadFailure(compressedPath, "部分上传成功，不需要上传原图，上传失败");
                }
            }
        } else {
            // result为空，上传失败，需要重新拍照
            handleUploadFailure(compressedPath, "result上传结果为空");
        }
        deleteLocalImages(compressedPath);
    }

    /**
     * Removes the compressed upload file and the unprocessed copy, clearing originPath directly or
     * through the deletion callback.
     */
    private void deleteLocalImages(String compressedPath) {
        if (ObjectUtil.checkNotNull(compressedPath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(compressedPath, null);
            } else {
                FileUtils2.deleteFile(compressedPath);
            }
        }
        if (!TextUtils.isEmpty(originPath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(originPath, this::clearOriginPath);
            } else {
                FileUtils2.deleteFile(originPath);
                originPath = null;
            }
        }
    }

    /**
     * Battery success: the records are updated, then the result asks the caller to continue taking
     * photos.
     */
    private void onUploadSuccess() {
        onShowTrack("upload_two_picture", "上传成功");
        updateScreenInfoAfterUpload();

        // 重新打开相机
        openCamera();
        finishWithIntentData(true);
    }

    /**
     * Tagged preview success: the records and the URL list are updated, and the result does not
     * ask to continue.
     */
    private void onUploadImagesSuccess() {
        onShowTrack("upload_two_picture", "上传成功");
        updateScreenInfoAndImageList();
        openCamera();
        finishWithIntentData(false);
    }

    /**
     * Reopens both gates so the user can press submit again with the same preview; nothing is
     * deleted and the camera is not reopened.
     */
    private void onUploadImagesFailed(String errorMsg) {
        isSubmitting = false;
        canTakePhoto = true;
        showToast("提交失败，请重试");
        onShowTrack("upload_two_picture", "上传失败: " + errorMsg);
    }

    /**
     * Battery upload failure. openCamera resets state and deletes the working files, and then the
     * compressed file and the original are removed as well.
     */
    private void handleUploadFailure(String compressedPath, String errorMsg) {
        onShowTrack("upload_two_picture", "上传失败: " + errorMsg);

        // 重新打开相机
        openCamera();
        // 提示用户
        showToast("提交失败，请重试");
        Logger2.e("蓄电池图片上传失败: " + errorMsg + ", 删除本地图片，需要重新拍照");

        // 删除本地图片，因为需要重新拍照
        if (!TextUtils.isEmpty(compressedPath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(compressedPath, null);
            } else {
                FileUtils2.deleteFile(compressedPath);
            }
        }
        if (!TextUtils.isEmpty(originPath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(originPath, null);
            } else {
                FileUtils2.deleteFile(originPath);
            }
            originPath = null;
        }
    }

    /**
     * Same record update as the success branch of onBatteryImageUploaded: the entry for the option
     * key is overwritten, or a new entry is appended, and currentScreenInfo follows it.
     */
    private void updateScreenInfoAfterUpload() {
        if (screenInfoList != null && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
            boolean exist = false;
            for (OnlineImageScreenInfoModel item : screenInfoList) {
                if (takePhotoModel.getBatteryOptionKey().equals(item.getImageSceneType()) && !isNoPowerDetector) {
                    item.setUrl(uploadedUrl);
                    if (!TextUtils.isEmpty(originUrl)) {
                        item.setOriginUrl(originUrl);
                    }
                    exist = true;
                    currentScreenInfo = item;
                    break;
                }
            }

            if (!exist || isNoPowerDetector) {
                OnlineImageScreenInfoModel screenInfo = new OnlineImageScreenInfoModel();
                screenInfo.setUrl(uploadedUrl);
                if (!TextUtils.isEmpty(originUrl)) {
                    screenInfo.setOriginUrl(originUrl);
                }
                if (ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
                    screenInfo.setImageSceneType(takePhotoModel.getBatteryOptionKey());
                }
                currentScreenInfo = screenInfo;
                screenInfoList.add(screenInfo);
            }
        }
    }

    /**
     * 制动场景切换时清空旧数据，并更新开关机图片信息与图片列表
     */
    private void updateScreenInfoAndImageList() {
        boolean notFound = true;
        boolean cleared = false;
        String replacedUrl = null;
        if (screenInfoList != null) {
            OnlineImageScreenInfoModel first;
            if (TextUtils.equals(typeCode, "brakeType") && screenInfoList.size() > 0 && (first = screenInfoList.get(0)) != null
                    && ObjectUtil.checkNotNull(first.getImageSceneType()) && sceneConfig != null
                    && ObjectUtil.checkNotNull(sceneConfig.getImageSceneType())
                    && !TextUtils.equals(first.getImageSceneType(), sceneConfig.getImageSceneType())) {
                screenInfoList.clear();
                cleared = true;
            }
            for (OnlineImageScreenInfoModel item : screenInfoList) {
                if (!"bootAbilityValue".equals(item.getImageSceneType())) {
                    continue;
                }
                replacedUrl = item.getUrl();
                item.setUrl(uploadedUrl);
                if (ObjectUtil.checkNotNull(originUrl)) {
                    item.setOriginUrl(originUrl);
                }
                currentScreenInfo = item;
                notFound = false;
                break;
            }
            if (notFound) {
                OnlineImageScreenInfoModel screenInfo = new OnlineImageScreenInfoModel();
                screenInfo.setUrl(uploadedUrl);
                if (ObjectUtil.checkNotNull(originUrl)) {
                    screenInfo.setOriginUrl(originUrl);
                }
                if (sceneConfig != null) {
                    screenInfo.setImageSceneType(sceneConfig.getImageSceneType());
                }
                currentScreenInfo = screenInfo;
                screenInfoList.add(screenInfo);
            }
        }
        if (imagePaths != null) {
            if (cleared && imagePaths.size() > 0) {
                imagePaths.clear();
            }
            if (notFound) {
                imagePaths.add(uploadedUrl);
            } else if (ObjectUtil.checkNotNull(replacedUrl)) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (TextUtils.equals(replacedUrl, imagePaths.get(i))) {
                        imagePaths.set(i, uploadedUrl);
                        // Only the first matching old URL is replaced.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Compression reports back through a callback, so the upload is started from the UI thread.
     */
    private void uploadImagesWithOriginOnUi() {
        runOnUiThread(this::uploadImagesWithOrigin);
    }

    /**
     * Uploads whichever of the compressed tagged image and the original has no URL yet. A part
     * already uploaded is passed as null and its local file deleted, so a retried submit only
     * sends what is missing.
     */
    private void uploadImagesWithOrigin() {
        if (uploadLoading == null) {
            uploadLoading = LoadingTextProgressDialog.getInstance(new WeakReference<>(this));
        }
        if (uploadLoading != null) {
            uploadLoading.setText("上传中", 0);
            uploadLoading.show();
        }

        // 异常图已上传过则不再上传
        String imageUploadPath = ObjectUtil.checkNotNull(uploadedUrl) ? null : compressedOriginPath;
        if (ObjectUtil.checkNotNull(uploadedUrl)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(compressedOriginPath, this::clearCompressedPath);
            } else {
                FileUtils2.deleteFile(compressedOriginPath);
            }
        }
        // 原图已上传过则不再上传
        String originUploadPath = TextUtils.isEmpty(originUrl) ? originPath : null;
        if (ObjectUtil.checkNotNull(originUrl)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(originPath, this::clearOriginPath);
            } else {
                FileUtils2.deleteFile(originPath);
            }
        }
        Logger2.i("uploadImagesWithOrigin - 需要上传异常图: " + (imageUploadPath != null) + ", 需要上传原图: " + (originUploadPath != null));

        TuHuUpload.uploadTwoImages(imageUploadPath, originUploadPath, UploadConfig.UploadBizType.shoporder, true, new TuHuUpload.MultipleUploadListener() {
            @Override
            public void onProgress(long progress, long total) {
                if (uploadLoading != null && total > 0) {
                    int percent = (int) (progress * 100 / total);
                    runOnUiThread(() -> {
                        if (uploadLoading != null) {
                            uploadLoading.setText("上传中", Math.min(percent, 100));
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                runOnUiThread(() -> {
                    if (uploadLoading != null) {
                        uploadLoading.hideLoading();
                        uploadLoading = null;
                    }
                    onUploadImagesFailed(errorMsg);
                });
            }

            @Override
            public void onSuccess(TuHuUpload.MultipleUploadResult result) {
                runOnUiThread(() -> onUploadImagesResult(result, imageUploadPath, originUploadPath));
            }

            @Override
            public void onStart() {
                Logger2.i("开始上传图片");
            }
        });
    }

    /**
     * The processed URL is taken whenever the result has one, while originUrl is only filled if
     * still null. Success requires both URLs when originals are wanted and the processed one
     * otherwise; on failure the preview stays so submit can be retried.
     */
    private void onUploadImagesResult(TuHuUpload.MultipleUploadResult result, String imageUploadPath, String originUploadPath) {
        if (uploadLoading != null) {
            uploadLoading.hideLoading();
            uploadLoading = null;
        }

        if (result != null) {
            photoFilePath = null;
            if (!TextUtils.isEmpty(result.firstImageUrl)) {
                uploadedUrl = result.firstImageUrl;
                if (ObjectUtil.checkNotNull(imageUploadPath)) {
                    if (useWorkerThreadDelete) {
                        FileUtils2.deleteFileInWorkerThread(imageUploadPath, null);
                    } else {
                        FileUtils2.deleteFile(imageUploadPath);
                    }
                }
            }
            if (originUrl == null && !TextUtils.isEmpty(result.secondImageUrl)) {
                originUrl = result.secondImageUrl;
                if (ObjectUtil.checkNotNull(originUploadPath)) {
                    if (useWorkerThreadDelete) {
                        FileUtils2.deleteFileInWorkerThread(originUploadPath, null);
                    } else {
                        FileUtils2.deleteFile(originUploadPath);
                    }
                }
            }
            Logger2.i("异常图URL: " + uploadedUrl);
            Logger2.i("原图URL: " + originUrl);
            if (needOriginImage && originResourceOn) {
                if (ObjectUtil.checkNotNull(uploadedUrl) && ObjectUtil.checkNotNull(originUrl)) {
                    onUploadImagesSuccess();
                } else {
                    onUploadImagesFailed("部分上传成功，需要上传原图，上传失败");
                }
            } else if (ObjectUtil.checkNotNull(uploadedUrl)) {
                onUploadImagesSuccess();
            } else {
                onUploadImagesFailed("部分上传成功，不需要上传原图，上传失败");
            }
        } else {
            onUploadImagesFailed("result上传结果为空");
        }
    }

    /**
     * Runs on the UI thread through dismissLoading. While the page is finishing it does nothing
     * and the dialog is left to onDestroy.
     */
    private void dismissLoadingDialog() {
        if (!isFinishing()) {
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }


    /**
     * The storage battery flow dims the screen behind the loading dialog; other flows leave it
     * undimmed.
     */
    public void loading(boolean cancelAble) {
        loading(cancelAble, isStorageBatteryFlow);
    }

    /**
     * The dialog is built once and reused. If it is already showing, nothing changes, and nothing
     * is shown while the page is finishing.
     */
    public void loading(boolean cancelAble, boolean dimBackground) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                Window window = loadingDialog.getWindow();
                if (window != null && window.getAttributes() != null) {
                    window.getAttributes().dimAmount = dimBackground ? 0.6F : 0.0F;
                }
                loadingDialog.setCancelable(cancelAble);
                loadingDialog.show();
            }
        }
    }


    /**
     * Safe to call from pool threads and upload callbacks because it always posts to the UI
     * thread.
     */
    public void dismissLoading() {
        runOnUiThread(this::dismissLoadingDialog);
    }

    /**
     * Result for Flutter callers: URL, scene type and origin URL, taken from the last updated
     * record. Missing values become empty strings, except the URL, which falls back to
     * uploadedUrl.
     */
    private void finishWithImageResult() {
        Intent intent = new Intent();

        // 优先使用 currentScreenInfo 的数据
        String url = (currentScreenInfo != null && ObjectUtil.checkNotNull(currentScreenInfo.getUrl())) ? currentScreenInfo.getUrl() : uploadedUrl;

        String imageSceneType = (currentScreenInfo != null && ObjectUtil.checkNotNull(currentScreenInfo.getImageSceneType())) ? currentScreenInfo.getImageSceneType() : "";

        String finalOriginUrl = (currentScreenInfo != null && ObjectUtil.checkNotNull(currentScreenInfo.getOriginUrl())) ? currentScreenInfo.getOriginUrl() : "";

        intent.putExtra("url", url);
        intent.putExtra("imageSceneType", imageSceneType);
        intent.putExtra("originUrl", finalOriginUrl);

        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Entry point after a capture is saved or the preview is confirmed. Without a saved file it
     * shows an error and resets to capture.
     */
    private void submitPhoto() {
        if (!TextUtils.isEmpty(photoFilePath)) {
            checkRecognitionAndSubmit(photoFilePath);
        } else {
            showToast("保存图片失败");
            openCamera();
        }
    }

    /**
     * Tagged preview submit. It needs at least one label when labels are required, removes the raw
     * capture, hides the label delete buttons and, 200 ms later, saves the preview view as a new
     * image in the "arrive" folder.
     */
    private void doSubmit() {
        if (isSubmitting) {
            return;
        }
        onClickTrack("save_photo_click", "保存图片");
        if (tagCount == 0 && isRequiredTag) {
            showToast("请至少选择1个异常点！");
            return;
        }
        isSubmitting = true;
        String savePath = FileUtils2.generatePath(this, getFolder(), ".jpg");
        if (TextUtils.isEmpty(savePath)) {
            showToast("保存图片失败");
            openCamera();
        } else {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoFilePath, null);
            } else {
                FileUtils2.deleteFile(photoFilePath);
            }
            tagLayout.showDeleteBt(false);
            MainHandlerUtil.getHandler().postDelayed(() -> saveTaggedImage(savePath), 200L);
        }
    }

    /**
     * 保存带标签的预览图，按开关决定是否在子线程处理
     */
    private void saveTaggedImage(String savePath) {
        if (MmkvStore.getBoolean(this, "isOpenThreadSaveImage", true)) {
            CameraUtil.saveImage(this, savePath, previewImage, new ISaveImageCallback() {
                @Override
                public void saveImageResult(boolean success) {
                    if (success) {
                        pendingTask = () -> onTaggedImageSaved(savePath);
                        ThreadPoolManager.getInstance().execute(pendingTask);
                    } else {
                        tagLayout.showDeleteBt(true);
                        showToast("保存图片失败");
                        openCamera();
                    }
                }
            });
        } else {
            saveTaggedImageSync(savePath);
        }
    }

    /**
     * Pool step after the preview is saved: watermark, then compress. The watermark name is the
     * file name without ".jpg".
     */
    private void onTaggedImageSaved(String savePath) {
        if (saveWithWatermark) {
            File file = new File(savePath);
            PhotoUtil.getWateredPicUrl(this, savePath, file.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), wateredPath -> onWatermarkSaved(savePath, wateredPath), true, recId);
        } else {
            saveImageWithTags(savePath);
        }
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    private void saveTaggedImageSync(String savePath) {
        if (CameraUtil.saveImage(this, savePath, previewImage)) {
            if (saveWithWatermark) {
                PhotoUtil.getWateredPicUrl(this, savePath, new File(savePath).getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), wateredPath -> onWatermarkSaved(savePath, wateredPath), true, recId);
            } else {
                saveImageWithTags(savePath);
            }
        } else {
            tagLayout.showDeleteBt(true);
            showToast("保存图片失败");
            openCamera();
        }
    }

    /**
     * The unwatermarked save is deleted once the watermarked copy exists, and the watermarked file
     * becomes the working file.
     */
    private void onWatermarkSaved(String savePath, String wateredPath) {
        if (!TextUtils.isEmpty(savePath)) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(savePath, null);
            } else {
                FileUtils2.deleteFile(savePath);
            }
        }
        photoFilePath = wateredPath;
        saveImageWithTags(wateredPath);
    }

    /**
     * Compresses in place, writing the output over the input path.
     */
    private void saveImageWithTags(String savePath) {
        ImageCompressor.compress(savePath, savePath, (success, compressedPath) -> onTagImageCompressed(savePath, success, compressedPath));
    }

    /**
     * The compressed path is kept for the two-image upload and for cleanup in openCamera. The
     * upload route follows the origin image settings.
     */
    private void onTagImageCompressed(String savePath, boolean success, String compressedPath) {
        Logger2.i("原图 = " + savePath);
        Logger2.i("压缩后 = " + compressedPath);
        this.compressedOriginPath = compressedPath;
        if (needOriginImage && originResourceOn) {
            uploadImagesWithOriginOnUi();
        } else {
            uploadImg(compressedPath);
        }
    }

    private void uploadImg(String path) {
        runOnUiThread(() -> uploadImageByService(path));
    }

    private void uploadImageByService(String path) {
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, path, true, (success, result) -> onImageUploaded(path, success, result));
    }

    /**
     * On success, the compressed file is removed and the records and URL list are updated like
     * updateScreenInfoAndImageList, then the page closes without asking to continue. On failure,
     * capture resets and the message is shown.
     */
    private void onImageUploaded(String photoPath, boolean success, String result) {
        if (success) {
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
            photoFilePath = null;
            uploadedUrl = result;
            boolean notFound = true;
            boolean cleared = false;
            String replacedUrl = null;
            if (screenInfoList != null) {
                OnlineImageScreenInfoModel first;
                if (TextUtils.equals(typeCode, "brakeType") && screenInfoList.size() > 0 && (first = screenInfoList.get(0)) != null
                        && ObjectUtil.checkNotNull(first.getImageSceneType()) && sceneConfig != null
                        && ObjectUtil.checkNotNull(sceneConfig.getImageSceneType())
                        && !TextUtils.equals(first.getImageSceneType(), sceneConfig.getImageSceneType())) {
                    screenInfoList.clear();
                    cleared = true;
                }
                for (OnlineImageScreenInfoModel item : screenInfoList) {
                    if (!"bootAbilityValue".equals(item.getImageSceneType())) {
                        continue;
                    }
                    replacedUrl = item.getUrl();
                    item.setUrl(uploadedUrl);
                    if (!TextUtils.isEmpty(originUrl)) {
                        item.setOriginUrl(originUrl);
                    }
                    currentScreenInfo = item;
                    notFound = false;
                    break;
                }
                if (notFound) {
                    OnlineImageScreenInfoModel screenInfo = new OnlineImageScreenInfoModel();
                    screenInfo.setUrl(result);
                    if (!TextUtils.isEmpty(originUrl)) {
                        screenInfo.setOriginUrl(originUrl);
                    }
                    if (sceneConfig != null) {
                        screenInfo.setImageSceneType(sceneConfig.getImageSceneType());
                    }
                    currentScreenInfo = screenInfo;
                    screenInfoList.add(screenInfo);
                }
            }
            if (imagePaths != null) {
                if (cleared && imagePaths.size() > 0) {
                    imagePaths.clear();
                }
                if (notFound) {
                    imagePaths.add(result);
                } else if (ObjectUtil.checkNotNull(replacedUrl)) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (TextUtils.equals(replacedUrl, imagePaths.get(i))) {
                            imagePaths.set(i, uploadedUrl);
                            break;
                        }
                    }
                }
            }
            openCamera();
            finishWithIntentData(false);
        } else {
            openCamera();
            showToast(result);
            if (useWorkerThreadDelete) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
        }
    }

    /**
     * Battery photo flows accept one capture at a time. A second snapshot is dropped until a reset
     * reopens canTakePhoto. The file writing runs on the pool.
     */
    private void savePicture(byte[] data) {
        if (data == null) {
            Logger2.i("picture data is null");
            return;
        }
        boolean batteryPhotoFlow = this.isBatteryPhotoFlow;
        if (batteryPhotoFlow && !canTakePhoto) {
            Logger2.i("已拍一张照片，正在走拍照流程");
            return;
        }
        if (batteryPhotoFlow) {
            canTakePhoto = false;
        }
        try {
            pendingTask = () -> writePictureFile(data);
            ThreadPoolManager.getInstance().execute(pendingTask);
        } catch (Exception e) {
            canTakePhoto = true;
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Pool step that writes the camera bytes to a new time-stamped file, replacing the previous
     * one, plus an unprocessed copy when originals are wanted. Non-battery flows then show the tag
     * preview, and battery flows submit straight away on the UI thread.
     */
    private void writePictureFile(byte[] data) {
        Runnable task = pendingTask;
        try {
            if (!TextUtils.isEmpty(photoFilePath)) {
                FileUtils2.deleteFile(photoFilePath);
            }
            photoFilePath = FileUtils2.generatePath(this, "order", String.valueOf(System.currentTimeMillis()), ".jpg");
            Logger2.e(String.format("path = %s", photoFilePath));
            ImageUtils.createFileWithByte(data, photoFilePath);
            if (needOriginImage && originResourceOn) {
                originPath = FileUtils2.generatePath(this, "order", System.currentTimeMillis() + "_origin", ".jpg");
                ImageUtils.createFileWithByte(data, originPath);
                Logger2.e(String.format("originPath = %s", originPath));
            }
            // Nothing further happens if the page is already closing; the files stay until
            // openCamera or another cleanup removes them.
            if (!isFinishing() && !isDestroyed()) {
                if (!isStorageBatteryFlow && !isBatteryPhotoFlow) {
                    showPreviewImage(photoFilePath);
                    return;
                }
                runOnUiThread(this::onPictureSaved);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        } finally {
            ThreadPoolManager.getInstance().remove(task);
        }
    }

    /**
     * Battery flows skip the preview: the loading dialog opens and the capture goes straight to
     * recognition and submission.
     */
    private void onPictureSaved() {
        loading(false);
        submitPhoto();
    }

    private void showPreviewImage(String photoPath) {
        runOnUiThread(() -> showPreviewLayout(photoPath));
    }

    /**
     * Common reset. It reopens both gates, switches back to the live camera, deletes the working,
     * original and compressed files and clears both URLs, so the next capture uploads everything
     * again.
     */
    private void openCamera() {
        isSubmitting = false;
        canTakePhoto = true;
        previewLayout.setVisibility(View.GONE);
        flipLayout.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        if (useWorkerThreadDelete) {
            FileUtils2.deleteFileInWorkerThread(photoFilePath, null);
            if (!TextUtils.isEmpty(originPath)) {
                FileUtils2.deleteFileInWorkerThread(originPath, this::clearOriginPath);
            }
            if (!TextUtils.isEmpty(compressedOriginPath)) {
                FileUtils2.deleteFileInWorkerThread(compressedOriginPath, this::clearCompressedPath);
            }
        } else {
            FileUtils2.deleteFile(photoFilePath);
            if (!TextUtils.isEmpty(originPath)) {
                FileUtils2.deleteFile(originPath);
                originPath = null;
            }
            if (!TextUtils.isEmpty(compressedOriginPath)) {
                FileUtils2.deleteFile(compressedOriginPath);
                compressedOriginPath = null;
            }
        }
        uploadedUrl = null;
        originUrl = null;
        onClickTrack("back_to_photo_click", "返回拍照");
    }

    /**
     * Switching lenses turns the flash off and clears flash mode, because the front lens rejects
     * flash and torch in the handlers below.
     */
    public void onChangeFace(View view) {
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            flashTorchOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
    }

    /**
     * Only snapshot capture is used, and only with the GL surface preview. In flash mode the torch
     * is lit first and the snapshot waits 500 ms; otherwise it runs with no delay.
     */
    public void onTakePhoto(View view) {
        if (cameraView != null && !cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int t = 0;
            if (flashTorchOn) {
                cameraView.setFlash(Flash.TORCH);
                t = 500;
            }
            MainHandlerUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraView.takePictureSnapshot();
                }
            }, t);
        }
    }

    /**
     * Toggles the torch directly. Turning it on clears flash mode so the two cannot both be
     * active, and the icons are updated to match.
     */
    public void onFlashTouch(View view) {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持手电筒设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }
            boolean isOpen = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isOpen ? Flash.OFF : Flash.TORCH);
            if (!isOpen) {
                flashTorchOn = false;
            }
            updateFlashView(false, !isOpen);
        }
    }

    /**
     * Toggles flash mode without lighting anything now; the torch is only lit during capture. The
     * icon update gets the new state before the field is flipped.
     */
    public void onFlashClick(View view) {
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持闪光灯设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持闪光灯设置");
                return;
            }
            cameraView.setFlash(Flash.OFF);
            updateFlashView(!flashTorchOn, false);
            flashTorchOn = !flashTorchOn;
        }
    }

    /**
     * Each handler is a lambda that forwards to a method annotated for the analytics library's
     * click tracking.
     */
    private void bindListener() {
        findViewById(R.id.back).setOnClickListener(v -> {
            onBackClick(v);
        });
        flipLayout.setOnClickListener(v -> {
            onFlipCameraClick(v);
        });
        torchButton.setOnClickListener(v -> {
            onFlashlightClick(v);
        });

        flashButton.setOnClickListener(v -> {
            onFlashButtonClick(v);
        });

        addAbnormalLayout.setOnClickListener(v -> {
            onTagAddClick(v);
        });

        tagLayout.setTagClick(v -> {
            onDeleteTagClick(v);
        });

        cancelLayout.setOnClickListener(v -> {
            onCancelClick(v);
        });
        submitLayout.setOnClickListener(v -> {
            onSubmitClick(v);
        });

        pickPhotoButton.setOnClickListener(v -> {
            onPickPhotoClick(v);
        });

        takePhotoButton.setOnClickListener(v -> {
            onTakePhotoClick(v);
        });
    }


    /**
     * Each new label is placed at the centre, stacked 200 px lower per existing label; with two
     * labels already present, the next goes 400 px below centre. The count is passed as the label
     * index.
     */
    private void addLabel(String text, boolean isTagHide) {
        int count = tagCount;
        tagLayout.addLab(
                tagLayout.getWidth() / 2,
                tagLayout.getHeight() / 2 + count * 200,
                text,
                count,
                "",
                isTagHide);
        tagCount++;
        onClickTrack("add_tag_click", "添加 - " + text);
    }

    /**
     * After a label is removed, the remaining children get their tags renumbered from 0, so each
     * tag matches its position again.
     */
    private void onDeleteTagClick(View view) {
        if (tagCount < 1) {
            return;
        }
        tagCount--;
        tagLayout.removeView(view);
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setTag(i);
        }

        onClickTrack("delete_tag_click", "删除 - " + tagName);
    }

    /**
     * Unlike addLabel, every label from here is placed at the exact centre.
     */
    private void addTab(String content) {
        int count = tagCount;
        tagLayout.addLab(tagLayout.getWidth() / 2, tagLayout.getHeight() / 2, content, count, "");
        tagCount++;
        onClickTrack("add_tag_click", "添加 - " + content);
    }

    /**
     * Switches to the preview, clears old labels and the count, and loads the photo. Label
     * additions are posted so they run after layout, when the tag layout's width and height are
     * known.
     */
    private void showPreviewLayout(String photoPath) {
        previewLayout.setVisibility(View.VISIBLE);
        tagLayout.removeAllViews();
        tagCount = 0;
        flipLayout.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance(this).url(photoPath).placeHolder(0).into(previewImage);

        // Boot ability always adds its preset labels. Other flows add the tag name and the preset
        // labels only when the model asks for automatic labels.
        if (isBootAbilityFlow) {
            if (ObjectUtil.checkNotNull(imgClickTexts)) {
                for (int i = 0; i < imgClickTexts.size(); i++) {
                    int finalI = i;
                    tagLayout.post(() -> onTagLabelClick(finalI));
                }
            }
        } else {
            if (isAutoAddTag) {
                if (ObjectUtil.checkNotNull(tagName)) {
                    tagLayout.post(this::addDefaultTab);
                }
                if (ObjectUtil.checkNotNull(imgClickTexts)) {
                    for (int i = 0; i < imgClickTexts.size(); i++) {
                        int finalI = i;
                        tagLayout.post(() -> onTagLabelAdded(finalI));
                    }
                }
            }
        }
    }

    /**
     * Flash and torch icons are shown as mutually exclusive: turning one on shows the other as
     * off. Passing false for both shows both as off.
     */
    private void updateFlashView(boolean isFlashOn, boolean isTorchOn) {
        if (isFlashOn) {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_check_car_flash_on);
            }
            if (torchButton != null) {
                torchButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            }
        } else {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_check_car_flash_off);
            }
        }
        if (isTorchOn) {
            if (torchButton != null) {
                torchButton.setImageResource(R.drawable.business_check_car_flashlight_on);
            }
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_check_car_flash_off);
            }
        } else {
            if (torchButton != null) {
                torchButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            }
        }
    }

    /**
     * Both trackers send the event under the page path, with a display name made of the flow
     * prefix plus the given text.
     */
    private void onClickTrack(String detailsItemSv, String sensorsPageName) {
        SensorBuryData.trackClickElement(detailsItemSv, getTrackUrl(), getTrackPrefixName() + sensorsPageName, "clickElement");
    }

    private void onShowTrack(String detailsItemSv, String sensorsPageName) {
        SensorBuryData.trackShowElement(detailsItemSv, getTrackUrl(), getTrackPrefixName() + sensorsPageName, "showElement");
    }

    /**
     * 统一获取埋点前缀
     */
    private String getTrackPrefixName() {
        String prefix;
        if (isBatteryPhotoFlow) {
            prefix = "上检拍照-" + getSceneTypeName() + "-";
        } else {
            prefix = "拍照页 - ";
        }

        return prefix;
    }

    /**
     * 获取拍照场景类型名称
     *
     * @return 场景类型名称
     */
    private String getSceneTypeName() {
        String typeName = "";
        if (ObjectUtil.checkNotNull(takePhotoModel)) {
            if ("batteryItemCarPlate".equals(takePhotoModel.getBatteryOptionKey())) {
                typeName = "车牌检测仪";
            } else if ("batteryLifeValue".equals(takePhotoModel.getBatteryOptionKey())) {
                typeName = "寿命值";
            } else if ("bootVoltage".equals(takePhotoModel.getBatteryOptionKey())) {
                typeName = "蓄电池电压";
            }
        }
        return typeName;
    }

    /**
     * Returns null for a null input. For example, a 4000 x 3000 bitmap with factor 0.25 comes back
     * as 1000 x 750 with filtering on.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        if (ObjectUtil.checkNull(bitmap)) {
            return null;
        }
        int oriImgWidth = bitmap.getWidth();
        int oriImgHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        Bitmap scaleImage = Bitmap.createBitmap(bitmap, 0, 0, oriImgWidth, oriImgHeight, matrix, true);
        return scaleImage;
    }

    /**
     * Removes any queued pool task and closes both dialogs before the page is torn down.
     */
    @Override
    protected void onDestroy() {
        ThreadPoolManager.getInstance().remove(pendingTask);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (uploadLoading != null) {
            uploadLoading.hideLoading();
            uploadLoading = null;
        }

        super.onDestroy();
    }

    /**
     * Opens the camera once permission is granted, if it is not already open.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permission) {
        super.permissionAllowed(requestCode, permission);
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    /**
     * Only a successful result for request 8002 is forwarded, and only to a picker that this page
     * created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 8002) {
            if (photoUtil != null) {
                photoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Folder name for the tagged preview saves made in doSubmit.
     */
    private String getFolder() {
        return "arrive";
    }

    /**
     * Page path attached to every analytics event sent through onClickTrack and onShowTrack.
     */
    private String getTrackUrl() {
        return "/takePhoto";
    }
}
