/*
 * Runs a portrait camera page that captures one inspection photo, checks it, watermarks and
 * uploads it, and returns the result to the caller. parseIntentData fills the configs and type
 * flags that initView, the capture path and the finish methods all read. A shot goes from
 * onPictureTaken to savePicture. It then either opens a preview for tagging or, for battery types,
 * goes straight to recognizeOrSubmit, which chooses a native or Java colour check, a server image
 * check, or direct submission. Work moves between the thread pool and the UI thread, sharing
 * photoPath, pendingTask and the submitting and photoReady flags, which failure paths reset before
 * a new shot.
 */
package com.dortemex.android.business.checkcar.online2.takephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.ImageColorAnalyzer;
import com.dortemex.android.business.checkcar.online2.model.OnlineAuxiliaryBoxConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageAiCheckResultModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageCheckParamModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageRecognitionResultModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.BlackWhiteScreenModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.OnlinePhotographConfigModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographAuxiliaryBox;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographSceneConfig;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographTypeExtendConfigModel;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.PhotographTypeModel;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.business.checkcar.online2.takephoto.view.OnlineExceptionPictureTagLayout;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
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
 * 上检竖版拍照页
 */
@Route(path = "/online/OnlineTakePhotoVerticalActivityV2")
public class OnlineTakePhotoVerticalActivityV2 extends BasePhotoActivity {
    /**
     * Request code used when starting the hub-and-brake page in openHubAndBrakePadsPage.
     */
    private static final int REQUEST_CODE = 10001;
    //CameraView
    private CameraView cameraView;
    //翻转前后置摄像头
    private View cameraFlipLayout;
    //拍照操作栏
    private LinearLayout takePhotoLayout;
    /**
     * Toggles flashOn, the capture-time flash flag; updateFlashView keeps its icon in step with
     * the torch button.
     */
    private ImageButton flashButton;
    /**
     * Toggles continuous torch on the camera; turning the torch on also clears flashOn.
     */
    private ImageButton flashlightButton;
    /**
     * Opens the gallery through photoUtil; a picked image ends the page with an img result instead
     * of going through recognition.
     */
    private QMUIRoundButton pickPhotoButton;
    /**
     * Starts a snapshot through onTakePhoto, behind a fast double-click guard.
     */
    private ImageButton takePhotoButton;
    //照片预览View
    private LinearLayout previewLayout;
    /**
     * Shows the saved capture; doSubmit later passes this view to CameraUtil.saveImage to produce
     * the file that is watermarked and uploaded.
     */
    private ImageView previewImage;
    /**
     * Hidden when tagName is absent; each tap adds one tag label named tagName at the centre of
     * tagLayout.
     */
    private View addAbnormalLayout;
    /**
     * Holds the tag labels over the preview; tagCount mirrors how many it holds, and children are
     * renumbered on delete.
     */
    private OnlineExceptionPictureTagLayout tagLayout;
    private View cancelLayout;
    private View submitLayout;
    //页面参数
    private OnlineTakePhotoModel takePhotoModel;
    /**
     * Image URL list taken from takePhotoModel in parseIntentData; onUploadFinished appends to it
     * or replaces one entry before the model is returned.
     */
    private List<String> imageList;
    /**
     * Per-scene image records taken from takePhotoModel; the upload handlers overwrite the record
     * matching a scene type or append a new one.
     */
    private List<OnlineImageScreenInfoModel> screenInfoList;
    /**
     * Record last written by an upload handler; finishWithScreenInfo prefers its URL and scene
     * type when returning to a Flutter caller.
     */
    private OnlineImageScreenInfoModel screenInfo;
    private int maxPhotoCount = 1;
    /**
     * Number of tag labels currently added; doSubmit refuses to continue while it is 0 and
     * requiredTag is set, and deleting stops at 0.
     */
    private int tagCount;
    /**
     * From the needManualSendData extra; when true, finishWithIntentData also posts takePhotoModel
     * as JSON on EventBus.
     */
    private boolean sendDataManually;
    private PhotoUtil photoUtil;
    /**
     * Read from MMKV key openChildDeleteFile with default true; chooses worker-thread deletion
     * over synchronous deletion everywhere a local file is removed.
     */
    private boolean deleteChildFile;
    /**
     * Local file of the current shot. savePicture replaces it with a new timestamped file,
     * watermarking swaps it for the watermarked copy, and retake, submit and finish delete it.
     */
    private String photoPath;
    /**
     * URL returned by the last successful upload; written into the scene records and returned to
     * the caller.
     */
    private String uploadedUrl;
    private String tagName;
    /**
     * When true, submitting from the preview needs at least one tag.
     */
    private boolean requiredTag;
    /**
     * When true, showPreview adds the tagName label and one label for each imgClickTexts entry as
     * soon as the preview opens.
     */
    private boolean autoAddTag;
    protected ProgressDialogHandler progressDialogHandler;
    /**
     * Re-entry guard for doSubmit and saveAndWatermark; set when saving starts and cleared by
     * upload results, save failures, retake and back-to-photo.
     */
    private boolean submitting;
    /**
     * Caller id sent in tracking payloads and in the image check request.
     */
    private String checkId;
    private String recId;
    /**
     * Sent as bizId only in the storage-battery check.
     */
    private String bizId;
    /**
     * Created on demand by loading and set back to null on dismiss, so each later loading call
     * builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Black/white screen config; when present and open, startRecognition runs a local colour check
     * first, and its number caps how many flagged shots must be retaken in checkImage.
     */
    private BlackWhiteScreenModel blackWhiteScreen;
    /**
     * Photograph type code from the config; brakeType and storageBatteryType switch layout, scene
     * choice and finishing.
     */
    private String typeCode;
    /**
     * True when typeCode is storageBatteryType; these shots skip the preview, are checked by
     * postBatteryCheck with bizId, and end through finishWithBatteryResult.
     */
    private boolean isStorageBattery;
    /**
     * True when the model carries a batteryOptionKey and isNormalValidError is false; these shots
     * also skip the preview, and photoReady lets only one shot be in flight.
     */
    private boolean isBatteryOption;
    /**
     * True for the batteryItemCarPlate key; sends recId as bizId and gets continue or retake
     * buttons once the AI failure limit is reached.
     */
    private boolean isBatteryCarPlate;
    /**
     * True for the two no-power keys; onUploadResult then always appends a new scene record
     * instead of overwriting.
     */
    private boolean isBatteryNoPower;
    /**
     * From the model; shows the example image dialog on load and excludes the shot from
     * isBatteryOption.
     */
    private boolean isNormalValidError;
    /**
     * Extra tag texts from the type config, each auto-added as a label in showPreview when
     * autoAddTag is set.
     */
    private List<String> imgClickTexts;
    /**
     * Set when fromSource is flutter: the model and config arrive as JSON strings and the result
     * goes back through finishWithScreenInfo.
     */
    private boolean fromFlutter;
    /**
     * Per-type extra settings that decide which intro dialogs appear and the texts of the AI
     * failure dialog.
     */
    private PhotographTypeExtendConfigModel typeExtendConfig;
    //是否电池配置仅显示弹窗一次
    private boolean showBatteryDialogOnce;
    /**
     * Scene chosen in parseIntentData; supplies the auxiliary frame layout, sample images,
     * algorithm switch and allowed failure count.
     */
    private PhotographSceneConfig sceneConfig;
    //是否添加水印
    private boolean watermarkEnabled = true;
    /**
     * Means fire the flash at capture: onTakePhoto turns the torch on 500 ms before the snapshot
     * and onPictureTaken turns it off again. The flag alone does not change the camera's flash
     * mode.
     */
    private boolean flashOn = false;
    private LoadEndNotifier perfObservable;
    /**
     * Cut-off for the native check score, replaced by pureColorThresholdValue from the config when
     * set. With 0.5, a score of 0.3 is treated as pure colour and prompts a retake; exactly 0.5
     * does not.
     */
    private double pureColorThreshold = 0.5;
    private boolean modelLoaded = false;//模型是否加载成功
    private int aiCheckCount = 0;//AI校验未通过弹窗次数
    private int reshootCount = 0;//黑白屏识别不通过次数
    private int localAiFailCount = 0;//AI检测失败次数
    private boolean photoReady = true;//是否可以处理新拍摄的照片
    private boolean useNcnnRecognition = false;//是否使用端侧AI识别
    /**
     * Function switch key whose state is written into useNcnnRecognition by setNcnnEnabled.
     */
    private final String recognitionSwitchKey = "image_check_ncnn_recognition_switch";
    // 模型相关参数
    private String paramPath;
    private String binPath;
    /**
     * Replaced in parseIntentData by imageTargetSize from the image check config when set.
     */
    private int imageTargetSize = 224; //模型输入尺寸
    /**
     * Passed on unchanged to the hub-and-brake page.
     */
    private OnlinePhotographConfigModel photographConfig; //页面配置
    /**
     * Most recently scheduled pool task. Each scheduler overwrites it, workers pass its current
     * value to ThreadPoolManager.remove when done, and onDestroy does the same.
     */
    private Runnable pendingTask;


    /**
     * Sets default model file names, used until initNcnnParams replaces them.
     */
    public OnlineTakePhotoVerticalActivityV2() {
        paramPath = "model7.ncnn.param";
        binPath = "model7.ncnn.bin";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The notifier brackets page setup, with addObservable here and removeObservable at the
        // end of onCreate; its listener sends the reported time to page performance tracking.
        perfObservable = new LoadEndNotifier();
        perfObservable.setLoadEndListener(time -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/onlineCheck", time));
        perfObservable.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_online_take_photo_verticalv2);
        // Must run before initView and bindListener, which read the flags, configs, typeCode and
        // tagName it sets.
        parseIntentData();
        initView();
        // useNcnnRecognition stays false until the switch callback sets it, so recognition uses
        // the Java colour check until then.
        loadNcnnSwitch();
        bindListener();
        onShowTrack("loaded_show", "加载");
        NavigationBarUtils.fitNavigationBarColor(this, R.color.th_color_white);
        // Read last, but used only by later file deletions, so the order does not affect setup.
        deleteChildFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        perfObservable.removeObservable();
    }

    /**
     * Finds or writes the model files on a pool thread; initNcnnParams removes the task when it
     * ends.
     */
    private void loadNcnnParams() {
        pendingTask = () -> initNcnnParams("best6.param", "best6.bin");
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void loadNcnnSwitch() {
        FunctionSwitchManager.getInstance().queryFunctionState(recognitionSwitchKey, this::setNcnnEnabled);
    }

    private void setNcnnEnabled(boolean enabled) {
        useNcnnRecognition = enabled;
    }

    /**
     * Page path used by every click and show tracking call.
     */
    private String getTrackUrl() {
        return "/takePhoto";
    }


    /**
     * 保存ncnn初始化参数
     *
     * @param paramSign param文件名
     * @param binSign   bin文件名
     */
    private void initNcnnParams(String paramSign, String binSign) {
        // Resolves both model paths in public storage and times each existence check in the log.
        // If either file is missing both are rewritten with writeFile, whose returned paths are
        // used from then on. modelLoaded ends true after either branch and false only when an
        // exception is thrown.
        try {
            long start = System.currentTimeMillis();
            paramPath = TakePhotoFileUtil.getInstance().publicFilePath(this, paramSign);
            binPath = TakePhotoFileUtil.getInstance().publicFilePath(this, binSign);
            // 检查模型文件是否已存在
            boolean isExistParam = TakePhotoFileUtil.getInstance().isFileExist(paramPath);
            long elapsedIsExist = System.currentTimeMillis() - start;
            Logger2.e(String.format("initParamAndBinData，isFileExist 耗时：%s", elapsedIsExist));
            long startIsExist2 = System.currentTimeMillis();
            boolean isExistBin = TakePhotoFileUtil.getInstance().isFileExist(binPath);
            long elapsedIsExist2 = System.currentTimeMillis() - startIsExist2;
            Logger2.e(String.format("initParamAndBinData，isFileExist 耗时：%s", elapsedIsExist2));
            // One missing file is enough to rewrite both, so param and bin are always taken from
            // the same write.
            if (!isExistParam || !isExistBin) {
                // 文件不存在时重新写入
                modelLoaded = false;
                long startWriteFile3 = System.currentTimeMillis();
                paramPath = TakePhotoFileUtil.getInstance().writeFile(this, paramSign);
                long elapsedWriteFile3 = System.currentTimeMillis() - startWriteFile3;
                Logger2.e("initParamAndBinData，assetBestParamPath 写入耗时：" + elapsedWriteFile3);

                long startWriteFile4 = System.currentTimeMillis();
                binPath = TakePhotoFileUtil.getInstance().writeFile(this, binSign);
                long elapsedWriteFile4 = System.currentTimeMillis() - startWriteFile4;
                Logger2.e("initParamAndBinData，assetBestParamPath 写入耗时：" + elapsedWriteFile4);
            }
            modelLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            modelLoaded = false;
        } finally {
            // Runs on success and failure alike, passing the current pendingTask to the pool's
            // remove.
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

    private void initView() {
        // Builds the views for the layout variant chosen by sceneConfig and queues the intro
        // dialogs; everything here depends on fields set by parseIntentData.
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_transparent, false);
        //CameraView
        cameraView = findViewById(R.id.camera);
        // Binding CameraView to the activity lifecycle lets it open and close with the page;
        // permissionAllowed opens it too if it is still closed after permissions are granted.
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
                // Pictures delivered while video is recording are ignored.
                if (cameraView.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (result == null) {
                    Logger2.e("PictureResult is null");
                }
                // The torch was turned on only as a flash for this snapshot, so it is switched off
                // once the picture arrives.
                if (flashOn) {
                    cameraView.setFlash(Flash.OFF);
                }
                // The picture bytes go to savePicture, which writes them on a pool thread.
                savePicture(result.getData());
            }
        });
        cameraFlipLayout = findViewById(R.id.ll_camera_flip);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        flashButton = findViewById(R.id.bt_operate_flash);
        flashlightButton = findViewById(R.id.bt_operate_flashlight);
        TextView focusHint = findViewById(R.id.tv_focus_take_photo_hint);
        LinearLayout takePhotoLayoutDefault = findViewById(R.id.ll_online_take_photo);
        ConstraintLayout takePhotoLayoutFirebox = findViewById(R.id.ll_online_take_photo_for_firebox);
        TextView focusHintFire = findViewById(R.id.tv_focus_take_photo_hint_for_fire);

        View auxiliaryBoxLayout = findViewById(R.id.ll_online_take_photo_for_auxiliary_box);
        THTextView auxiliaryBoxHintFire = findViewById(R.id.tv_auxiliary_box_take_photo_hint_for_fire);
        THTextView auxiliaryBoxClickText = findViewById(R.id.tv_auxiliary_box_take_photo_click_text);

        View titleBarLayout = findViewById(R.id.fl_ll_title);
        TextView titleView = findViewById(R.id.tv_title);
        TextView subTitleView = findViewById(R.id.tv_sub_title);

        View storageBatteryLayout = (ConstraintLayout) findViewById(R.id.cl_bccaotpv_online_take_photo_for_storage_battery);
        THTextView storageBatteryHint = findViewById(R.id.tv_bccaotpv_storage_battery_take_photo_hint);
        View batteryItemLayout = (ConstraintLayout) findViewById(R.id.cl_bccaotpv_online_take_photo_for_battery_item);
        THTextView batteryItemHint = findViewById(R.id.tv_bccaotpv_storage_battery_item_take_photo_hint);
        View dynamicMaskLayout = (LinearLayout) findViewById(R.id.ll_bccaotpv_online_take_photo_for_dynamic_mask);
        ImageView dynamicMaskImage = findViewById(R.id.iv_bccaotpv_dynamic_mask);
        THTextView dynamicMaskTip = findViewById(R.id.tv_bccaotpv_dynamic_mask_tip);


        // Brake type controls the hub-and-brake entry and, in rectangle mode, the auxiliary frame.
        boolean isBrakeType = TextUtils.equals(typeCode, "brakeType");

        // The hub-and-brake entry shows only for brakeType with configured click text; the text is
        // parsed as HTML, with the legacy mode flag on Android N and later where that overload
        // exists.
        if (isBrakeType && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getToHubAndBrakeClickText())) {
            auxiliaryBoxClickText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(typeExtendConfig.getToHubAndBrakeClickText(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(typeExtendConfig.getToHubAndBrakeClickText()));
            auxiliaryBoxClickText.setVisibility(View.VISIBLE);
            auxiliaryBoxClickText.setOnClickListener(this::onHubAndBrakeClick);
        } else {
            auxiliaryBoxClickText.setVisibility(View.GONE);
        }

        // Dialogs are queued with post on a view so they appear after the first layout pass; each
        // one is queued only when every field it displays is set.
        if (ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getFeelerDialog())) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel dialogData = typeExtendConfig.getFeelerDialog();
            if (dialogData != null && ObjectUtil.checkNotNull(dialogData.getTitle())
                    && ObjectUtil.checkNotNull(dialogData.getClickText())
                    && ObjectUtil.checkNotNull(dialogData.getContent())
                    && ObjectUtil.checkNotNull(dialogData.getImgUrl())) {
                cameraFlipLayout.post(this::showFeelerDialogOnLoad);
            }
        }

        // The continued-use dialog is only for storage battery and needs title, click text,
        // content and image.
        if (isStorageBattery && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getContinuedUseDialog())) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel dialogData = typeExtendConfig.getContinuedUseDialog();
            if (dialogData != null && ObjectUtil.checkNotNull(dialogData.getTitle())
                    && ObjectUtil.checkNotNull(dialogData.getClickText())
                    && ObjectUtil.checkNotNull(dialogData.getContent())
                    && ObjectUtil.checkNotNull(dialogData.getImgUrl())) {
                cameraFlipLayout.post(this::showContinuedUseDialogOnLoad);
            }
        }

        // For battery options the input dialog is skipped only when it is limited to one showing
        // and the MMKV flag for this batteryOptionKey is already false; showBatteryInputDialog
        // clears that flag.
        if (isBatteryOption && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getExampleImageDialog())
                && (!showBatteryDialogOnce || MmkvStore.getBoolean(this, "needShowBatteryInputDialog-" + takePhotoModel.getBatteryOptionKey(), true))) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel dialogData = typeExtendConfig.getExampleImageDialog();
            if (dialogData != null && ObjectUtil.checkNotNull(dialogData.getClickText())
                    && ObjectUtil.checkNotNull(dialogData.getContent())
                    && ObjectUtil.checkNotNull(dialogData.getImgUrl())) {
                cameraFlipLayout.post(this::showBatteryInputDialogIfNeeded);
            }
        }

        // Normal-valid-error shots reuse the example image dialog config, without needing a title.
        if (isNormalValidError && ObjectUtil.checkNotNull(typeExtendConfig) && ObjectUtil.checkNotNull(typeExtendConfig.getExampleImageDialog())) {
            PhotographTypeExtendConfigModel.NeedShowDialogModel dialogData = typeExtendConfig.getExampleImageDialog();
            if (dialogData != null && ObjectUtil.checkNotNull(dialogData.getClickText())
                    && ObjectUtil.checkNotNull(dialogData.getContent())
                    && ObjectUtil.checkNotNull(dialogData.getImgUrl())) {
                cameraFlipLayout.post(this::showSampleImageDialogOnLoad);
            }
        }


        //辅助框配置
        if (null != sceneConfig && null != sceneConfig.getAuxiliaryBoxConfig() && sceneConfig.getAuxiliaryBoxConfig().getOpen()) {
            // Only an open auxiliary box config changes the layout: dynamicMask shows the mask
            // image under a darkened title bar, rectangle picks one frame layout, and any other
            // type, like an absent or closed config, falls back to the default layout.
            PhotographAuxiliaryBox photographAuxiliaryBox =  sceneConfig.getAuxiliaryBoxConfig();
            //动态蒙层
            if (TextUtils.equals(photographAuxiliaryBox.getType(), "dynamicMask")) {
                dynamicMaskLayout.setVisibility(View.VISIBLE);
                titleBarLayout.setBackgroundColor(ColorPalette.getInstance().getBlack60());
                takePhotoLayoutDefault.setVisibility(View.GONE);
                takePhotoLayoutFirebox.setVisibility(View.GONE);
                auxiliaryBoxLayout.setVisibility(View.GONE);
                storageBatteryLayout.setVisibility(View.GONE);
                batteryItemLayout.setVisibility(View.GONE);
                OnlineAuxiliaryBoxConfig auxiliaryBoxConfig = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                if (ObjectUtil.checkNotNull(auxiliaryBoxConfig) && ObjectUtil.checkNotNull(auxiliaryBoxConfig.getTipText())) {
                    dynamicMaskTip.setVisibility(View.VISIBLE);
                    dynamicMaskTip.setText(auxiliaryBoxConfig.getTipText());
                } else {
                    dynamicMaskTip.setVisibility(View.GONE);
                }
                // The mask image comes from the config's dynamic mask URL.
                ImageLoaderUtils.INSTANCE.displayBanner(dynamicMaskImage, auxiliaryBoxConfig.getDynamicMaskUrl());
            } else if (TextUtils.equals(photographAuxiliaryBox.getType(), "rectangle")) {
                // Rectangle frames are chosen in order: brakeType, then the storage-battery group
                // (storage battery, car plate, no power, normal valid error), then battery option,
                // then the firebox frame. A batteryItemCarPlate shot is also a battery option but
                // gets the storage-battery frame because that group is tested first. Each branch
                // shows its tip text only when configured.
                takePhotoLayoutDefault.setVisibility(View.GONE);
                dynamicMaskLayout.setVisibility(View.GONE);
                titleBarLayout.setBackgroundColor(ColorPalette.getInstance().getTransparent());
                //刹车类型
                if (isBrakeType) {
                    takePhotoLayoutFirebox.setVisibility(View.GONE);
                    auxiliaryBoxLayout.setVisibility(View.VISIBLE);
                    storageBatteryLayout.setVisibility(View.GONE);
                    batteryItemLayout.setVisibility(View.GONE);
                    OnlineAuxiliaryBoxConfig auxiliaryBoxConfig = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                    if (ObjectUtil.checkNotNull(auxiliaryBoxConfig) && ObjectUtil.checkNotNull(auxiliaryBoxConfig.getTipText())) {
                        auxiliaryBoxHintFire.setVisibility(View.VISIBLE);
                        auxiliaryBoxHintFire.setText(auxiliaryBoxConfig.getTipText());
                    } else {
                        auxiliaryBoxHintFire.setVisibility(View.GONE);
                    }
                } else if (isStorageBattery || isBatteryCarPlate || isBatteryNoPower || isNormalValidError) {
                    //电池类
                    takePhotoLayoutFirebox.setVisibility(View.GONE);
                    auxiliaryBoxLayout.setVisibility(View.GONE);
                    storageBatteryLayout.setVisibility(View.VISIBLE);
                    batteryItemLayout.setVisibility(View.GONE);
                    OnlineAuxiliaryBoxConfig auxiliaryBoxConfig = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                    if (ObjectUtil.checkNotNull(auxiliaryBoxConfig) && ObjectUtil.checkNotNull(auxiliaryBoxConfig.getTipText())) {
                        storageBatteryHint.setVisibility(View.VISIBLE);
                        storageBatteryHint.setText(auxiliaryBoxConfig.getTipText());
                    } else {
                        storageBatteryHint.setVisibility(View.GONE);
                    }
                } else {
                    //其他类型
                    if (isBatteryOption) {
                        takePhotoLayoutFirebox.setVisibility(View.GONE);
                        auxiliaryBoxLayout.setVisibility(View.GONE);
                        storageBatteryLayout.setVisibility(View.GONE);
                        batteryItemLayout.setVisibility(View.VISIBLE);
                        OnlineAuxiliaryBoxConfig auxiliaryBoxConfig = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                        if (ObjectUtil.checkNotNull(auxiliaryBoxConfig) && ObjectUtil.checkNotNull(auxiliaryBoxConfig.getTipText())) {
                            batteryItemHint.setVisibility(View.VISIBLE);
                            batteryItemHint.setText(auxiliaryBoxConfig.getTipText());
                        } else {
                            batteryItemHint.setVisibility(View.GONE);
                        }
                    } else {
                        takePhotoLayoutFirebox.setVisibility(View.VISIBLE);
                        auxiliaryBoxLayout.setVisibility(View.GONE);
                        storageBatteryLayout.setVisibility(View.GONE);
                        batteryItemLayout.setVisibility(View.GONE);
                        OnlineAuxiliaryBoxConfig auxiliaryBoxConfig = sceneConfig.getAuxiliaryBoxConfig().getConfig();
                        if (ObjectUtil.checkNotNull(auxiliaryBoxConfig) && ObjectUtil.checkNotNull(auxiliaryBoxConfig.getTipText())) {
                            focusHintFire.setVisibility(View.VISIBLE);
                            focusHintFire.setText(auxiliaryBoxConfig.getTipText());
                        } else {
                            focusHintFire.setVisibility(View.GONE);
                        }
                        auxiliaryBoxLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                takePhotoLayoutDefault.setVisibility(View.VISIBLE);
                takePhotoLayoutFirebox.setVisibility(View.GONE);
                auxiliaryBoxLayout.setVisibility(View.GONE);
                storageBatteryLayout.setVisibility(View.GONE);
                batteryItemLayout.setVisibility(View.GONE);
                dynamicMaskLayout.setVisibility(View.GONE);
                titleBarLayout.setBackgroundColor(ColorPalette.getInstance().getTransparent());
            }
        } else {
            takePhotoLayoutDefault.setVisibility(View.VISIBLE);
            takePhotoLayoutFirebox.setVisibility(View.GONE);
            auxiliaryBoxLayout.setVisibility(View.GONE);
            storageBatteryLayout.setVisibility(View.GONE);
            batteryItemLayout.setVisibility(View.GONE);
            dynamicMaskLayout.setVisibility(View.GONE);
            titleBarLayout.setBackgroundColor(ColorPalette.getInstance().getTransparent());
        }


        //示例图
        View exampleImageArea = findViewById(R.id.fl_example_image);
        ImageView exampleImageView = findViewById(R.id.iv_example_image);
        TextView exampleImageNum = findViewById(R.id.tag_image_num);
        exampleImageArea.setOnClickListener(this::onExampleImageClick);
        //照片预览View
        previewLayout = findViewById(R.id.ll_preview);
        previewImage = findViewById(R.id.iv_preview);
        addAbnormalLayout = findViewById(R.id.ll_add_abnormal);
        // Without a tag name the add-abnormal entry is hidden; the label text is still set below.
        if (ObjectUtil.checkNull(tagName)) {
            addAbnormalLayout.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_tag_name)).setText(tagName);
        tagLayout = findViewById(R.id.rl_tag);
        cancelLayout = findViewById(R.id.ll_cancel);
        submitLayout = findViewById(R.id.ll_submit);
        pickPhotoButton = findViewById(R.id.qrb_pick_photo);
        takePhotoButton = findViewById(R.id.bt_take_photo);
        //数据初始化
        if (takePhotoModel != null) {
            // The title bar hides when both texts are empty and for every battery option, whatever
            // the texts.
            String title = takePhotoModel.getTitle();
            String subTitle = takePhotoModel.getSubTitle();
            String focusHintText = takePhotoModel.getRequiredFocusTagHint();
            titleView.setText(title);
            subTitleView.setText(subTitle);
            if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) || isBatteryOption) {
                titleBarLayout.setVisibility(View.GONE);
            } else {
                titleBarLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(focusHintText)) {
                focusHint.setVisibility(View.GONE);
            } else {
                focusHint.setVisibility(View.VISIBLE);
                focusHint.setText(focusHintText);
            }
            List<String> showExampleImageList = takePhotoModel.getExampleImageList();
            // The thumbnail shows the first image and the label its count, so three scene images
            // give a label built from 3; the model's example list is used only when the scene has
            // none.
            if (sceneConfig != null && ObjectUtil.checkNotNull(sceneConfig.getSampleImages())) {//场景配置了示例图时优先使用
                List<String> showExampleImageList2 = sceneConfig.getSampleImages();
                ImageLoaderUtils.INSTANCE.displayIcon(exampleImageView, showExampleImageList2.get(0));//加载第一张示例图
                //显示示例图数量
                exampleImageNum.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(showExampleImageList2.size())));
                exampleImageArea.setVisibility(View.VISIBLE);
                onShowTrack("example_img_show", "示例图 - 显示");
            } else if (ObjectUtil.checkNotNull(showExampleImageList)) {
                ImageLoaderUtils.INSTANCE.displayIcon(exampleImageView, showExampleImageList.get(0));//加载第一张示例图
                //显示示例图数量
                exampleImageNum.setText(getString(R.string.business_check_car_sample_graph_num, String.valueOf(showExampleImageList.size())));
                exampleImageArea.setVisibility(View.VISIBLE);
                onShowTrack("example_img_show", "示例图 - 显示");
            } else {
                exampleImageArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存图片
     */
    private void savePicture(byte[] picture) {
        // Writes the captured bytes to a new file on a pool thread, then storage battery and
        // battery option go straight to recognition on the UI thread while other types open the
        // preview. For battery options photoReady turns false here, so further shots are dropped
        // until this one finishes or fails.
        if (picture == null) {
            Logger2.i("picture data is null");
            return;
        }
        if (isBatteryOption && !photoReady) {
            Logger2.i("已拍一张照片，正在走拍照流程");
            return;
        }
        if (isBatteryOption) {
            photoReady = false;
        }
        try {
            // The one-element array lets the lambda refer to itself in finally, which a local
            // still being assigned cannot do.
            final Runnable[] task = new Runnable[1];
            task[0] = () -> {
                try {
                    // The previous shot's file is deleted before a new timestamped path in the
                    // order folder replaces photoPath.
                    if (!TextUtils.isEmpty(photoPath)) {
                        FileUtils2.deleteFile(photoPath);
                    }
                    photoPath = FileUtils2.generatePath(OnlineTakePhotoVerticalActivityV2.this, "order", String.valueOf(System.currentTimeMillis()), ".jpg");
                    Logger2.e(String.format("path = %s", photoPath));
                    ImageUtils.createFileWithByte(picture, photoPath);
                    // If the page is closing, the written file stays at photoPath and no UI step
                    // follows.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (isStorageBattery || isBatteryOption) {//蓄电池类型不需要展示图片预览UI，直接开始识别
                        runOnUiThread(this::onSubmitReady);
                    } else {
                        showPreviewImage(photoPath);
                    }
                } catch (Exception e) {
                    // A failed write resets photoReady so the next shot is accepted, and the error
                    // goes to usability tracking when that service exists.
                    photoReady = true;
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                } finally {
                    ThreadPoolManager.getInstance().remove(task[0]);
                }
            };
            // Stored so onDestroy can pass this task to the pool's remove.
            pendingTask = task[0];
            ThreadPoolManager.getInstance().execute(pendingTask);
        } catch (Exception e) {
            photoReady = true;
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void recognizeOrSubmit() {
        // An empty photoPath means no file was produced, so state resets and the user can shoot
        // again.
        if (!TextUtils.isEmpty(photoPath)) {
            startRecognition(photoPath);
        } else {
            showToast("保存图片失败");
            submitting = false;
            photoReady = true;
        }
    }


    private void startRecognition(String path) {
        // Order of choice: an open black/white config wins and picks native or Java checking by
        // useNcnnRecognition. Otherwise storage battery or an open algorithm config uploads for a
        // server check, battery options watermark and upload, and the rest go to doSubmit. A
        // present but closed black/white config falls through to those later branches.
        long t0 = System.currentTimeMillis();
        if (blackWhiteScreen != null) {
            long t2 = System.currentTimeMillis();
            Logger2.e("开始识别，已耗时：" + (t2 - t0));
            if (blackWhiteScreen.getOpen()) {
                if (useNcnnRecognition) {
                    startBlackWhiteRecognition(path);
                } else {
                    startCommonRecognition(path);
                }
                return;
            }
        }
        if (isStorageBattery || (sceneConfig != null && null != sceneConfig.getAlgorithmConfig() && sceneConfig.getAlgorithmConfig().getOpen())) {
            uploadAndSubmit(path);
        } else {
            if (isBatteryOption) {
                saveAndWatermark();
            } else {
                doSubmit();
            }
        }
    }

    /**
     * Shows loading on the UI thread, then runs the native check on a pool thread.
     */
    private void startBlackWhiteRecognition(final String path) {
        runOnUiThread(this::showLoadingForRecognition);
        pendingTask = () -> convertImageToBgr(path);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    /**
     * Shows loading on the UI thread, then runs the Java colour check on a pool thread.
     */
    private void startCommonRecognition(final String path) {
        runOnUiThread(this::showLoadingForCompress);
        pendingTask = () -> checkBlackWhiteScreen(path);
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void showLoadingForRecognition() {
        // Non-cancellable loading, dimmed only for storage battery through loading(boolean).
        loading(false);
    }

    private void showLoadingForCompress() {
        loading(false);
    }

    private void convertImageToBgr(String path) {
        // Scales the photo by the configured resize rate, 0.25 by default, packs its pixels as
        // blue, green, red bytes row by row, and passes the buffer with the model paths, target
        // size and assets to the native check service.
        try {
            Logger2.i("doImageToBuffer", "调用 doImageToBuffer，将图片生成 byte[] pBGRBuffer");
            long t3 = System.currentTimeMillis();
            double imageResizeRate = 0.25;
            if (ObjectUtil.checkNotNull(blackWhiteScreen) && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig()) && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
                imageResizeRate = blackWhiteScreen.getConfig().getImageCheckParam().getImageResizeRate();
            }

            Bitmap scaledBitmap = null;
            if (ObjectUtil.checkNotNull(imageResizeRate)) {
                Bitmap bitmap = ImageUtils.fileToBitmap(path);
                scaledBitmap = scaleBitmap(bitmap, (float) imageResizeRate);
            } else {
                scaledBitmap = ImageUtils.fileToBitmap(path);
            }

            // A photo that cannot be decoded ends the attempt: loading closes and a new shot is
            // allowed.
            if (ObjectUtil.checkNull(scaledBitmap)) {
                dismissLoading();
                photoReady = true;
                return;
            }
            int newWidth = scaledBitmap.getWidth();
            int newHeight = scaledBitmap.getHeight();

            // 按 BGR 顺序写入像素
            byte[] pBGRBuffer = new byte[newWidth * newHeight * 3];
            // Three bytes per pixel with alpha dropped: a 4000×3000 photo at rate 0.25 becomes
            // 1000×750, giving 2,250,000 bytes, and index advances by three per pixel.
            int index = 0;
            for (int y = 0; y < newHeight; y++) {
                for (int x = 0; x < newWidth; x++) {
                    int pixel = scaledBitmap.getPixel(x, y);
                    pBGRBuffer[index++] = (byte) Color.blue(pixel);
                    pBGRBuffer[index++] = (byte) Color.green(pixel);
                    pBGRBuffer[index++] = (byte) Color.red(pixel);
                }
            }
            long t4 = System.currentTimeMillis();
            long elapsed = t4 - t3;

            String[] results = null;
            // With no service registered, results stays null and the failure branch below runs.
            IBusinessCheckCarService checkCarService = THServiceManager.get(IBusinessCheckCarService.class);
            if (ObjectUtil.checkNotNull(checkCarService)) {
                results = checkCarService
                        .doImageQualityJniRecognition(pBGRBuffer, newWidth, newHeight, paramPath, binPath, imageTargetSize, this.getAssets());
            }
            // results[0] is the score and results[1] the native time in ms, so fewer than two
            // entries, or no service, counts as a failed run. useNcnnRecognition stays false for
            // the rest of this page, so later shots use the Java colour analysis. Only storage
            // battery retries with that analysis now; other types close the loading and allow a new shot.
            if (ObjectUtil.checkNull(results) || results.length <= 1) {
                useNcnnRecognition = false;
                if (isStorageBattery) {
                    runOnUiThread(() -> retryCommonRecognition(path));
                } else {
                    dismissLoading();
                    photoReady = true;
                }
                return;
            }
            // results[1] is logged as native time; results[0] is compared with pureColorThreshold
            // after the upload.
            Logger2.e("doImageToBuffer", "图片地址：" + path + "\n" + "结果: " + results[0] + "\n" + "（返回大于" + pureColorThreshold + "，代表不是纯色图；返回小于" + pureColorThreshold + "，代表是纯色图）\n" + " 图片读取转化耗时：" + elapsed + " ms \n 推理模型调用耗时：" + results[1] + " ms");
            // Handling continues on the UI thread, where the photo is uploaded for tracking before
            // the retake decision.
            onCommonRecognitionResult(path, results, pureColorThreshold, elapsed);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception also turns native checking off for the rest of the page; only storage
            // battery then retries with the Java colour check.
            useNcnnRecognition = false;
            if (isStorageBattery) { //遇到异常时回退到黑白屏算法识别
                runOnUiThread(() -> fallbackCommonRecognition(path));
            } else {
                dismissLoading();
                photoReady = true;
            }
        } finally {
            // Passes the current pendingTask to the pool's remove whether the check finished or
            // failed.
            ThreadPoolManager.getInstance().remove(pendingTask);
        }
    }

    private void fallbackCommonRecognition(String path) {
        startCommonRecognition(path);
    }

    /**
     * 黑白屏算法识别
     */
    private void checkBlackWhiteScreen(String path) {
        // Runs on a pool thread. Reads every threshold from imageCheckParam, scales the photo, and
        // has ImageColorAnalyzer compute colour stats, gray ratio and a pure-colour flag, then
        // hands them to the UI thread. Missing config or an undecodable file ends the attempt with
        // loading closed and a new shot allowed.
        long t0 = System.currentTimeMillis();
        if (ObjectUtil.checkNull(blackWhiteScreen) || ObjectUtil.checkNull(blackWhiteScreen.getConfig()) || ObjectUtil.checkNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
            dismissLoading();
            ThreadPoolManager.getInstance().remove(pendingTask);
            photoReady = true;
            return;
        }
        OnlineImageCheckParamModel imageCheckParamModel = blackWhiteScreen.getConfig().getImageCheckParam();
        double imageResizeRate = imageCheckParamModel.getImageResizeRate();
        double grayRatio = imageCheckParamModel.getGrayRatio();
        double grayMaxCount = imageCheckParamModel.getGrayMaxCount();
        double standardDeviationRMax = imageCheckParamModel.getStandardDeviationRMax();
        double standardDeviationGMax = imageCheckParamModel.getStandardDeviationGMax();
        double standardDeviationBMax = imageCheckParamModel.getStandardDeviationBMax();
        double grayRateR = imageCheckParamModel.getGrayRateR();
        double grayRateG = imageCheckParamModel.getGrayRateG();
        double grayRateB = imageCheckParamModel.getGrayRateB();

        Bitmap bitmap = scaleBitmap(ImageUtils.fileToBitmap(path), (float) imageResizeRate);
        if (ObjectUtil.checkNull(bitmap)) {
            dismissLoading();
            ThreadPoolManager.getInstance().remove(pendingTask);
            photoReady = true;
            return;
        }
        ImageColorAnalyzer.ImageColorStats stats = ImageColorAnalyzer.calImgRGBAvg(bitmap, grayMaxCount, grayRateR, grayRateG, grayRateB);
        double resultGrayRatio = ImageColorAnalyzer.calGrayRatio(stats);
        boolean resultIsPureColor = ImageColorAnalyzer.isPureColor(bitmap, stats, standardDeviationRMax, standardDeviationGMax, standardDeviationBMax);
        long t1 = System.currentTimeMillis();
        long elapsed = t1 - t0;
        Logger2.e("黑白屏算法识别已耗时：" + elapsed);
        // The fifth argument is true only when the image is not pure colour and its gray ratio is
        // below the configured grayRatio; its negation goes to checkImage, so a pure-colour image
        // or a ratio at or above grayRatio prompts a retake.
        onBlackWhiteResult(path, resultGrayRatio, resultIsPureColor, elapsed, !resultIsPureColor && resultGrayRatio < grayRatio, stats);
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, float scaleRatio) {
        // A null source gives null; otherwise both axes are scaled by the same ratio with
        // filtering, so 4000×3000 at 0.25 gives about 1000×750.
        if (ObjectUtil.checkNull(bitmap)) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private void uploadBlackWhiteResult(String path, double grayRatio, boolean isPureColor, long elapsed, boolean isDark, ImageColorAnalyzer.ImageColorStats stats) {
        // Uploads the photo only to attach its URL to the tracking event, then applies checkImage
        // whether the upload succeeded or not; a failed upload sends an empty picUrl and shows the
        // error.
        long upLoadStart = System.currentTimeMillis();
        loading(false);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long total, long current) {
            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                long uploadElapsed = System.currentTimeMillis() - upLoadStart;
                OnlineTakePhotoVerticalActivityV2.this.dismissLoading();
                String imageUrl = resultResponse.getDefaultHost() + resultResponse.getPath();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏识别");
                    jsonObject.put("grayRatio", grayRatio);
                    jsonObject.put("isPureColor", isPureColor);
                    jsonObject.put("checkTime", String.format("%s ms", elapsed));
                    jsonObject.put("checkResult", isDark);
                    jsonObject.put("picUrl", imageUrl);
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("upLoadImageTime", uploadElapsed);
                    // The colour stats and check config are serialised to JSON strings so the
                    // event carries the inputs behind the decision.
                    jsonObject.put("imageAttribute", JSON.toJSONString(stats));
                    jsonObject.put("imageRecognitionConfig", JSON.toJSONString(blackWhiteScreen.getConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + jsonObject);
                    SensorBuryData.track("blackWhiteRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The negation turns the passing flag into checkImage's failed-check argument.
                OnlineTakePhotoVerticalActivityV2.this.checkImage(!isDark);
            }

            @Override
            public void failed(String msg) {
                OnlineTakePhotoVerticalActivityV2.this.dismissLoading();
                OnlineTakePhotoVerticalActivityV2.this.showToast(msg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏识别");
                    jsonObject.put("grayRatio", grayRatio);
                    jsonObject.put("isPureColor", isPureColor);
                    jsonObject.put("checkTime", String.format("%s ms", elapsed));
                    jsonObject.put("checkResult", isDark);
                    jsonObject.put("picUrl", "");
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("imageAttribute", JSON.toJSONString(stats));
                    jsonObject.put("imageRecognitionConfig", JSON.toJSONString(blackWhiteScreen.getConfig().getImageCheckParam()));
                    Logger2.e("黑白屏算法识别结果上报" + jsonObject);
                    SensorBuryData.track("blackWhiteRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OnlineTakePhotoVerticalActivityV2.this.checkImage(!isDark);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);
    }

    private void uploadCommonRecognitionResult(String path, String[] results, double pureColorThresholdLocal, long imageToBufferTime) {
        // Same flow for the native score. The event's checkResult is score above the threshold,
        // while checkImage gets score below it, so 0.3 against 0.5 tracks false and prompts a
        // retake.
        long upLoadStart = System.currentTimeMillis();
        loading(false);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long total, long current) {
            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                long left = System.currentTimeMillis() - upLoadStart;
                OnlineTakePhotoVerticalActivityV2.this.dismissLoading();
                String imageUrl = resultResponse.getDefaultHost() + resultResponse.getPath();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    jsonObject.put("recognitionResultNew", String.format("out[0]: %s", results[0]));
                    jsonObject.put("pureColorThresholdValue", pureColorThresholdLocal);
                    jsonObject.put("imageTargetSize", imageTargetSize);
                    jsonObject.put("imageToBGRBufferTime", String.format("图片读取时间：%s ms", imageToBufferTime));
                    jsonObject.put("checkTime", String.format("C++算法调用时间：%s ms", results[1]));
                    jsonObject.put("checkResult", Double.parseDouble(results[0]) > pureColorThresholdLocal);
                    jsonObject.put("picUrl", imageUrl);
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    jsonObject.put("upLoadImageTimeStr", String.format("%s ms", left));
                    Logger2.e("通用C++算法识别结果上报" + jsonObject);
                    SensorBuryData.track("commonRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OnlineTakePhotoVerticalActivityV2.this.checkImage(Double.parseDouble(results[0]) < pureColorThresholdLocal);
            }

            @Override
            public void failed(String msg) {
                OnlineTakePhotoVerticalActivityV2.this.dismissLoading();
                OnlineTakePhotoVerticalActivityV2.this.showToast(msg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "上检拍照-事中识别-黑白屏-通用模型识别");
                    jsonObject.put("recognitionResultNew", String.format("out[0]: %s", results[0]));
                    jsonObject.put("pureColorThresholdValue", pureColorThresholdLocal);
                    jsonObject.put("imageTargetSize", imageTargetSize);
                    jsonObject.put("imageToBGRBufferTime", String.format(" 图片读取时间：%s ms", imageToBufferTime));
                    jsonObject.put("checkTime", String.format(" C++算法调用时间：%s ms", results[1]));
                    jsonObject.put("checkResult", Double.parseDouble(results[0]) > pureColorThresholdLocal);
                    jsonObject.put("picUrl", "--");
                    jsonObject.put("recId", recId);
                    jsonObject.put("checkId", checkId);
                    Logger2.e("通用C++算法识别结果上报" + jsonObject);
                    SensorBuryData.track("commonRecognitionEvent", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OnlineTakePhotoVerticalActivityV2.this.checkImage(Double.parseDouble(results[0]) < pureColorThresholdLocal);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.Custom);
    }

    private void onBlackWhiteResult(String path, double grayRatio, boolean isPureColor, long elapsed, boolean isDark, ImageColorAnalyzer.ImageColorStats stats) {
        // Moves to the UI thread because the upload starts loading and the outcome may open
        // dialogs.
        runOnUiThread(() -> uploadBlackWhiteResult(path, grayRatio, isPureColor, elapsed, isDark, stats));
    }

    private void onCommonRecognitionResult(String path, String[] results, double pureColorThresholdLocal, long imageToBufferTime) {
        runOnUiThread(() -> uploadCommonRecognitionResult(path, results, pureColorThresholdLocal, imageToBufferTime));
    }

    private void retryCommonRecognition(String path) {
        startCommonRecognition(path);
    }

    private void uploadAndSubmit(String path) {
        // Uploads the photo for a server check. A failed upload, or a success with an empty URL,
        // goes to doSubmit except for storage battery, which stays on the page. With a URL, both
        // battery kinds go to postBatteryCheck and other types to postImageCheck.
        loading(false);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long total, long current) {
            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                dismissLoading();
                String imageUrl = resultResponse.getDefaultHost() + resultResponse.getPath();
                if (TextUtils.isEmpty(imageUrl)) {
                    if (!isStorageBattery) {
                        doSubmit();
                    }
                } else {
                    // The storage-battery result carries only a pass flag, so the local file is
                    // deleted right after upload.
                    if (isStorageBattery) {
                        if (deleteChildFile) {
                            FileUtils2.deleteFileInWorkerThread(path, null);
                        } else {
                            FileUtils2.deleteFile(path);
                        }
                        postBatteryCheck(imageUrl);
                    } else if (isBatteryOption) {
                        postBatteryCheck(imageUrl);
                    } else {
                        postImageCheck(imageUrl);
                    }
                }
            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
                if (!isStorageBattery) {
                    doSubmit();
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
    }

    private void checkImage(boolean result) {
        // True means the local check flagged the photo. Each flag raises reshootCount: while it is
        // at most the configured number only retake is offered, after that continuing is also
        // allowed. With number 2, the first two flagged shots must be retaken and the third can be
        // submitted. False continues like the non-black/white branch of startRecognition.
        if (result) {
            reshootCount++;
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            if (blackWhiteScreen.getNumber() >= reshootCount) {
                buttonList.add(new THDialogButtonModel("重拍", this::onRetakeDialogClick));
                THDialogHelper2.showWarningDialog(this, false, false, "重拍提示", (ObjectUtil.checkNotNull(blackWhiteScreen.getConfig()) ? blackWhiteScreen.getConfig().getCheckFailedMsg() : ""), buttonList);
            } else {
                buttonList.add(new THDialogButtonModel("继续提交", this::onContinueSubmitDialogClick));
                buttonList.add(new THDialogButtonModel("重拍", this::onRetakeWarningClick));
                THDialogHelper2.showWarningDialog(this, false, false, "重拍提示", "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交", buttonList);
            }
        } else {
            if (isStorageBattery || ((sceneConfig != null) && (null != sceneConfig.getAlgorithmConfig()) && sceneConfig.getAlgorithmConfig().getOpen())) {
                uploadAndSubmit(photoPath);
            } else {
                if (isBatteryOption) {
                    saveAndWatermark();
                } else {
                    doSubmit();
                }
            }
        }
    }

    private void onRetakeDialogClick(THDialogContract contract, THDialogButtonModel button) {
        // Retake closes the dialog and returns to the live camera, deleting the current file.
        contract.dismiss();
        openCamera();
    }

    private void onContinueSubmitDialogClick(THDialogContract contract, THDialogButtonModel button) {
        // Continuing after a flagged shot: storage battery uploads for its server check, battery
        // options watermark and upload, others go to doSubmit; the algorithm config is not
        // consulted here.
        if (isStorageBattery) {
            uploadAndSubmit(photoPath);
        } else {
            if (isBatteryOption) {
                saveAndWatermark();
            } else {
                doSubmit();
            }
        }
        contract.dismiss();
    }

    private void onRetakeWarningClick(THDialogContract contract, THDialogButtonModel button) {
        contract.dismiss();
        openCamera();
    }

    private void onUploadFinished(String localPath, boolean success, String result) {
        // Result of the preview flow's upload. On success the local file is dropped, the URL is
        // recorded in screenInfoList and imageList, and the page finishes with continueTakePhoto
        // false. On failure state resets, the error shows and the local file is deleted so the
        // user can shoot again.
        if (success) {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(localPath, null);
            } else {
                FileUtils2.deleteFile(localPath);
            }
            submitting = false;
            photoPath = null;
            uploadedUrl = result;
            boolean add = true;
            boolean clear = false;
            String oldUrl = null;
            if (screenInfoList != null) {
                // Only the first record's scene type is compared with the current scene; when they
                // differ, the records are cleared and clear also empties imageList below.
                if (TextUtils.equals(typeCode, "brakeType") && screenInfoList.size() > 0) {
                    OnlineImageScreenInfoModel currentScreenInfo = screenInfoList.get(0);
                    //与当前场景类型不同则清除数据
                    if (currentScreenInfo != null && ObjectUtil.checkNotNull(currentScreenInfo.getImageSceneType()) && sceneConfig != null && ObjectUtil.checkNotNull(sceneConfig.getImageSceneType())) {
                        if (!TextUtils.equals(currentScreenInfo.getImageSceneType(), sceneConfig.getImageSceneType())) {
                            screenInfoList.clear();
                            clear = true;
                        }
                    }

                }
                // A record of type bootAbilityValue is overwritten in place and its old URL kept,
                // so the matching imageList entry can be swapped instead of a new one appended.
                for (OnlineImageScreenInfoModel screenInfo : screenInfoList) {
                    if ("bootAbilityValue".equals(screenInfo.getImageSceneType())) {
                        oldUrl = screenInfo.getUrl();
                        screenInfo.setUrl(uploadedUrl);
                        this.screenInfo = screenInfo;
                        add = false;
                        break;
                    }
                }
                //新增场景类型
                if (add) {
                    // With no such record, a new one is appended, tagged with the current scene
                    // type when a scene exists.
                    OnlineImageScreenInfoModel screenInfo = new OnlineImageScreenInfoModel();
                    screenInfo.setUrl(result);
                    if (sceneConfig != null) {
                        screenInfo.setImageSceneType(sceneConfig.getImageSceneType());
                    }
                    this.screenInfo = screenInfo;
                    screenInfoList.add(screenInfo);
                }
            }
            if (imageList != null) {
                if (clear && imageList.size() > 0) {
                    imageList.clear();
                }
                // With imageList [a, b] and a bootAbilityValue record holding b, the list becomes
                // [a, new]; without that record it becomes [a, b, new].
                if (add) {
                    imageList.add(result);
                } else {
                    if (ObjectUtil.checkNotNull(oldUrl)) {
                        for (int i = 0; i < imageList.size(); i++) {
                            String existingUrl = imageList.get(i);
                            if (TextUtils.equals(oldUrl, existingUrl)) {
                                imageList.set(i, uploadedUrl);
                                break;
                            }
                        }
                    }
                }
            }
            // Ready for a new shot before the page finishes.
            photoReady = true;
            finishWithIntentData(false);
        } else {
            submitting = false;
            photoReady = true;
            showToast(result);
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(localPath, null);
            } else {
                FileUtils2.deleteFile(localPath);
            }
        }
    }

    /**
     * Asks the server smart check about the uploaded image. bizCode is BATTERY_CHECK for storage
     * battery, sent with bizId, and BATTERY_CHECK_V1 otherwise, with recId as bizId only for car
     * plate. checkStatus 2 passes: storage battery finishes with a pass flag and battery options
     * go on to watermark and upload; any other status opens the AI failure dialog.
     */
    private void postBatteryCheck(String url) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String bizCode = isStorageBattery ? "BATTERY_CHECK" : "BATTERY_CHECK_V1";
        jsonObject.put("url", url);
        if (isStorageBattery) {
            jsonObject.put("bizId", bizId);
        } else {
            if (isBatteryCarPlate) {
                jsonObject.put("bizId", recId);
            }
        }
        jsonObject.put("bizCode", bizCode);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_online_image_smart_check))
                .response(new THHttpPlatFormResponse<OnlineImageAiCheckResultModel>() {
                    @Override
                    public void success(OnlineImageAiCheckResultModel dataModel) {
                        if (dataModel != null) {
                            if (dataModel.getCheckStatus() == 2) {//识别通过
                                if (isStorageBattery) {
                                    photoReady = true;
                                    finishWithBatteryResult(true);
                                } else if (isBatteryOption) {
                                    saveAndWatermark();
                                }
                            } else {
                                showAiCheckResultDialog(dataModel);
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String rid) {
                        showToast(message);
                        // For battery options a failed request does not block the user; the photo
                        // goes on to watermarking and upload. Storage battery can shoot again.
                        if (isStorageBattery) {
                            return;
                        }
                        saveAndWatermark();
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Sends the uploaded URL with recId, the algorithm checkType and checkLink when configured,
     * and the check item and target value from the model. Only a finished check with status 1
     * counts as a failure; any other answer, and a failed request, continue to doSubmit.
     */
    private void postImageCheck(String url) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("recId", recId);
        try {
            if (ObjectUtil.checkNotNull(sceneConfig) && ObjectUtil.checkNotNull(sceneConfig.getAlgorithmConfig()) && ObjectUtil.checkNotNull(sceneConfig.getAlgorithmConfig().getConfig())) {
                jsonObject.put("checkType", sceneConfig.getAlgorithmConfig().getConfig().getCheckType());
                jsonObject.put("checkLink", sceneConfig.getAlgorithmConfig().getConfig().getCheckLink());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("checkItem", takePhotoModel.getLocalAncestorItemSv());
        jsonObject.put("targetValue", takePhotoModel.getOptionContent());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.online_check_image_ai_check))
                .loading(true)
                .response(new THHttpPlatFormResponse<OnlineImageRecognitionResultModel>() {
                    @Override
                    public void success(OnlineImageRecognitionResultModel dataModel) {
                        if (dataModel != null) {
                            reportIotRecognition(dataModel, url);//埋点上报
                            if (dataModel.isFinishCheck()) {
                                if (dataModel.getCheckStatus() == 1) {
                                    // localAiFailCount is compared with the algorithm number:
                                    // while it is at most that number only retake is offered,
                                    // above it continuing is allowed. With number 1, the first
                                    // failure forces a retake and the second allows submitting.
                                    // Without a scene or algorithm config the continue dialog
                                    // shows at once.
                                    localAiFailCount++;
                                    List<THDialogButtonModel> buttonList = new ArrayList<>();
                                    if (sceneConfig != null && null != sceneConfig.getAlgorithmConfig() && sceneConfig.getAlgorithmConfig().getNumber() >= localAiFailCount) { //未超过配置次数，只能重拍
                                        // Server remark and hint replace the default text and
                                        // title when present.
                                        String remarkStr = !TextUtils.isEmpty(dataModel.getRemark()) ? dataModel.getRemark() : "系统判断照片不合格，请确保异常点清晰可见";
                                        String dialogTitle = !TextUtils.isEmpty(dataModel.getHint()) ? dataModel.getHint() : "重拍提示";
                                        buttonList.add(new THDialogButtonModel("重拍", (contract, button) -> onRetakeClicked(contract, button)));
                                        THDialogHelper2.showWarningDialog(OnlineTakePhotoVerticalActivityV2.this, false, false, dialogTitle, remarkStr, buttonList);
                                    } else { //超过配置次数，可继续提交
                                        String remarkStr = !TextUtils.isEmpty(dataModel.getRemark()) ? dataModel.getRemark() : "系统判断照片不合格，该类照片后台人工会重点检查，请谨慎提交";
                                        String dialogTitle = !TextUtils.isEmpty(dataModel.getHint()) ? dataModel.getHint() : "重拍提示";
                                        buttonList.add(new THDialogButtonModel("继续提交", (contract, button) -> onContinueSubmitClicked(contract, button)));
                                        buttonList.add(new THDialogButtonModel("重拍", (contract, button) -> onRetakeDialogClicked(contract, button)));
                                        THDialogHelper2.showWarningDialog(OnlineTakePhotoVerticalActivityV2.this, false, false, dialogTitle, remarkStr, buttonList);
                                    }
                                } else {
                                    doSubmit();
                                }
                            } else {
                                doSubmit();
                            }
                        }
                    }

                    private void onRetakeClicked(THDialogContract contract, THDialogButtonModel button) {
                        contract.dismiss();
                        openCamera();
                    }

                    private void onContinueSubmitClicked(THDialogContract contract, THDialogButtonModel button) {
                        doSubmit();
                        contract.dismiss();
                    }

                    private void onRetakeDialogClicked(THDialogContract contract, THDialogButtonModel button) {
                        contract.dismiss();
                        openCamera();
                    }


                    @Override
                    public void failed(int code, String message, String rid) {
                        showToast(message);
                        doSubmit();
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * IOT识别结果埋点上报
     */
    private void reportIotRecognition(OnlineImageRecognitionResultModel dataModel, String picUrl) {
        // Tracks the server check outcome together with how many failures this page has seen.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "上检拍照-事中识别-IOT识别");
            jsonObject.put("localAiRecognitionFailNumber", localAiFailCount);
            jsonObject.put("checkStatus", dataModel.getCheckStatus());
            jsonObject.put("success", dataModel.isFinishCheck());
            jsonObject.put("url", picUrl);
            SensorBuryData.trackClickElement("onlineTakePhotoAiRecognition"
                    , "/online/" + "onlineTakePhotoAiRecognition"
                    , jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAiCheckResultDialog(OnlineImageAiCheckResultModel result) {
        // Builds the failure dialog for a battery check. aiCheckCount rises on every call and
        // counts as at max once it exceeds the algorithm number, so number 2 reaches max on the
        // third failure. An isTuhuDevice result shows its own status text with one button that
        // clears the battery data and leaves.
        aiCheckCount++;  //每次调用 +1
        boolean isTuhuDevice = ObjectUtil.checkNotNull(result.getParamCollect()) && result.getParamCollect().isTuhuDevice();
        boolean isReachMaxNumber = sceneConfig != null && null != sceneConfig.getAlgorithmConfig() && aiCheckCount > sceneConfig.getAlgorithmConfig().getNumber();
        String title = "请重新拍摄";
        String content = "请按照示例重新拍摄";
        if (isTuhuDevice) {
            content = result.getCheckStatusDesc();
            title = "请使用扫码录入";
        } else {
            //非途虎检测仪
            if (isReachMaxNumber && typeExtendConfig != null && typeExtendConfig.getReachedMaxNumberText() != null) {
                PhotographTypeExtendConfigModel.DialogTextModel reachedMaxNumberText = typeExtendConfig.getReachedMaxNumberText();
                title = !TextUtils.isEmpty(reachedMaxNumberText.getTitleText()) ? reachedMaxNumberText.getTitleText() : title;
                if (!TextUtils.isEmpty(result.getCheckStatusDesc())) {
                    String checkStatusDesc = result.getCheckStatusDesc();
                    // At max with configured texts, the status description is joined to the
                    // content text, so D and X give D，X; without content text the default retake
                    // sentence is appended instead.
                    content = !TextUtils.isEmpty(reachedMaxNumberText.getContentText()) ? checkStatusDesc + "，" + reachedMaxNumberText.getContentText() : checkStatusDesc + "，请按照示例重新拍摄";

                } else {
                    content = !TextUtils.isEmpty(reachedMaxNumberText.getContentText()) ? reachedMaxNumberText.getContentText() : content;
                }
            } else {
                // Below max, a status description is followed by the default retake sentence;
                // without one the default content stays.
                if (!TextUtils.isEmpty(result.getCheckStatusDesc())) {
                    content = result.getCheckStatusDesc() + "，请按照示例重新拍摄";
                }
            }

        }
        List<THDialogButtonModel> buttons = new ArrayList<>();
        // At max, storage battery can only confirm and leave with a failing result, car plate may
        // continue or retake, and others keep retaking; below max only retake is offered.
        if (isTuhuDevice) {
            buttons.add(new THDialogButtonModel("知道了", (contract, button) -> onBatteryResetConfirm(contract, button)));
        } else {
            if (isReachMaxNumber) {
                if (isStorageBattery) {
                    buttons.add(new THDialogButtonModel("知道了", (contract, button) -> onBatteryFailConfirm(contract, button)));
                } else if (isBatteryCarPlate) {
                    buttons.add(new THDialogButtonModel("继续提交", (contract, button) -> onContinueSubmitCarPlate(contract, button)));
                    buttons.add(new THDialogButtonModel("重拍", (contract, button) -> onRephotoCarPlate(contract, button)));
                } else {
                    buttons.add(new THDialogButtonModel("重拍", (contract, button) -> onRephotoBatteryClick(contract, button)));
                }
            } else {
                buttons.add(new THDialogButtonModel("重拍", (contract, button) -> onRephotoBatteryClick(contract, button)));
            }
        }
        if (isTuhuDevice) {
            onShowTrack("battery_item_car_plate_tuhu_device", "途虎检测仪");
        }
        THDialogHelper2.showWarningDialog(this, false, false, title, content, buttons);
    }

    /**
     * 车牌检测，继续提交
     */
    private void onContinueSubmitCarPlate(THDialogContract contract, THDialogButtonModel button) {
        // Car plate at max: the photo is kept and goes on to watermark and upload.
        onClickTrack("battery_item_car_plate_continue_submit", "继续提交");
        contract.dismiss();
        saveAndWatermark();
    }

    /**
     * 车牌检测，重拍
     */
    private void onRephotoCarPlate(THDialogContract contract, THDialogButtonModel button) {
        // Resetting photoReady lets savePicture accept the next battery-option shot.
        onClickTrack("battery_item_car_plate_rephoto", "重拍");
        contract.dismiss();
        photoReady = true;
    }

    /**
     * 蓄电池或电池检测，重拍
     */
    private void onRephotoBatteryClick(THDialogContract contract, THDialogButtonModel button) {
        // Closes the dialog and accepts a new shot; only car plate is tracked here.
        if (isBatteryCarPlate) {
            onClickTrack("battery_item_car_plate_rephoto", "重拍");
        }
        contract.dismiss();
        photoReady = true;
    }

    /**
     * 途虎检测仪：清除数据并返回
     */
    private void onBatteryResetConfirm(THDialogContract contract, THDialogButtonModel button) {
        // Returns the model with batteryClearData and reset both true.
        contract.dismiss();
        photoReady = true;
        Intent intent = new Intent();
        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("batteryClearData", true);
        intent.putExtra("reset", true);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 蓄电池 不通过确认
     */
    private void onBatteryFailConfirm(THDialogContract contract, THDialogButtonModel button) {
        contract.dismiss();
        // Storage battery at max ends with a failing pass flag.
        photoReady = true;
        finishWithBatteryResult(false);
    }

    private void finishWithBatteryResult(boolean passCheck) {
        // The result carries only batteryImagePassCheck; the back button and back key also finish
        // here with false for every type.
        Intent intent = new Intent();
        intent.putExtra("batteryImagePassCheck", passCheck);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void uploadImageAsync(String path) {
        // Uploads through the photo service and hands the result, with the local path, to
        // onUploadFinished.
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, path, true, (resultBoolean, resultStr) -> onUploadFinished(path, resultBoolean, resultStr));
    }

    private void showPreviewImage(final String path) {
        runOnUiThread(() -> showPreview(path));
    }

    private void uploadCurrentPhoto() {
        // Uploads the current photoPath, which in the battery-option flow is the watermarked,
        // compressed file; onUploadResult reads photoPath again when it finishes.
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, photoPath, true, (resultBoolean, resultStr) -> onUploadResult(resultBoolean, resultStr));
    }

    private void uploadImg(String path) {
        runOnUiThread(() -> uploadImageAsync(path));
    }

    /**
     * Battery-option upload result. On success the URL goes into the record whose scene type
     * equals batteryOptionKey, or into a new record; no-power keys always append. An existing
     * bootVoltage record is overwritten, while a second no-power shot adds another record. The
     * page then finishes with continueTakePhoto true.
     */
    private void onUploadResult(boolean success, String result) {
        if (success) {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(this.photoPath, null);
            } else {
                FileUtils2.deleteFile(this.photoPath);
            }
            uploadedUrl = result;
            if (screenInfoList != null && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
                boolean add = true;
                for (OnlineImageScreenInfoModel screenInfo : screenInfoList) {
                    if (takePhotoModel.getBatteryOptionKey().equals(screenInfo.getImageSceneType()) && !isBatteryNoPower) {
                        screenInfo.setUrl(uploadedUrl);
                        this.screenInfo = screenInfo;
                        add = false;
                        break;
                    }
                }
                if (add || isBatteryNoPower) {
                    OnlineImageScreenInfoModel screenInfo = new OnlineImageScreenInfoModel();
                    screenInfo.setUrl(uploadedUrl);
                    if (ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey())) {
                        screenInfo.setImageSceneType(takePhotoModel.getBatteryOptionKey());
                    }
                    this.screenInfo = screenInfo;
                    screenInfoList.add(screenInfo);
                }
            }
            photoReady = true;
            submitting = false;
            finishWithIntentData(true);
        } else {
            photoReady = true;
            submitting = false;
            // The upload callback may not run on the UI thread, so the toast is posted there.
            runOnUiThread(() -> showToast(result));//回到主线程显示提示
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(this.photoPath, null);
            } else {
                FileUtils2.deleteFile(this.photoPath);
            }
        }
    }

    private void finishWithScreenInfo() {
        // Flutter result: imageUrl is the last upload, while url and imageSceneType come from
        // screenInfo when set, else uploadedUrl and an empty type.
        Intent intent = new Intent();
        intent.putExtra("imageUrl", uploadedUrl);
        String url = uploadedUrl;
        if (screenInfo != null && ObjectUtil.checkNotNull(screenInfo.getUrl())) {
            url = screenInfo.getUrl();
        }
        String imageSceneType = "";
        if (screenInfo != null && ObjectUtil.checkNotNull(screenInfo.getImageSceneType())) {
            imageSceneType = screenInfo.getImageSceneType();
        }
        intent.putExtra("url", url);
        intent.putExtra("imageSceneType", imageSceneType);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private String getFolder() {
        // Folder for the file doSubmit generates before watermarking.
        return "arrive";
    }

    private void finishWithIntentData(boolean hasTakePhoto) {
        // Deletes any remaining local file, then returns either the Flutter screen info or the
        // model with continueTakePhoto.
        if (!TextUtils.isEmpty(photoPath)) {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(this.photoPath, null);
            } else {
                FileUtils2.deleteFile(this.photoPath);
            }
            photoPath = null;
        }
        if (fromFlutter) {
            finishWithScreenInfo();
        } else {
            Intent intent = new Intent();
            intent.putExtra("takePhotoModel", takePhotoModel);
            intent.putExtra("continueTakePhoto", hasTakePhoto);
            setResult(RESULT_OK, intent);
            //需要手动发送数据时，通过EventBus通知
            if (sendDataManually) {
                // Event code 1 carries the whole model as JSON for callers that asked for manual
                // sending.
                EventBus.getDefault().post(new BaseEvent(1, JSON.toJSONString(takePhotoModel)));
            }
            finishTransparent();
        }
    }

    private void parseIntentData() {
        // Reads the page inputs. Flutter callers send the model and config as JSON strings, others
        // as Serializable extras. The config yields the black/white settings, type code, extra
        // config and scene, and the type flags are worked out last. Without a model the page
        // finishes at once and the list fields stay unset.
        Intent intent = getIntent();
        if (intent != null) {
            String fromSource = intent.getStringExtra("fromSource");
            sendDataManually = intent.getBooleanExtra("needManualSendData", false);

            // Defaults to true, so the battery input dialog is limited to one showing unless the
            // caller says otherwise.
            showBatteryDialogOnce = intent.getBooleanExtra("batteryShowTakePhotoDialogOnce", true);

            if ("flutter".equals(fromSource)) {
                fromFlutter = true;
                String takePhotoModelStr = intent.getStringExtra("takePhotoModel");
                takePhotoModel = JSON.parseObject(takePhotoModelStr, OnlineTakePhotoModel.class);
                //页面配置
                String recognitionConfig = intent.getStringExtra("recognitionConfig");
                if (ObjectUtil.checkNotNull(recognitionConfig)) {
                    photographConfig = JSON.parseObject(recognitionConfig, OnlinePhotographConfigModel.class);
                }
            } else {
                if (intent.getSerializableExtra("takePhotoModel") != null) {
                    takePhotoModel = (OnlineTakePhotoModel) intent.getSerializableExtra("takePhotoModel");
                }
                //页面配置
                if (intent.getSerializableExtra("recognitionConfig") != null) {
                    photographConfig = (OnlinePhotographConfigModel) intent.getSerializableExtra("recognitionConfig");
                }
            }
            if (photographConfig != null) {
                //黑白屏配置
                blackWhiteScreen = photographConfig.getBlackWhiteScreen();
                PhotographTypeModel photographType = photographConfig.getPhotographType();
                if (photographType != null) {
                    typeCode = photographType.getTypeCode();
                    typeExtendConfig = photographType.getConfig();//部分页面有额外配置，用于处理额外逻辑
                    if (typeExtendConfig != null) {
                        imgClickTexts = typeExtendConfig.getImgClickText();
                    }
                    List<PhotographSceneConfig> sceneConfigs = photographType.getSceneConfigs();
                    // brakeType takes the scene whose code is feeler and keeps no scene if none
                    // matches; every other type takes the first scene.
                    if (ObjectUtil.checkNotNull(sceneConfigs)) {
                        //刹车类型取 feeler 场景
                        if (TextUtils.equals(typeCode, "brakeType")) {
                            for (PhotographSceneConfig config : sceneConfigs) {
                                if (TextUtils.equals("feeler", config.getCode())) {
                                    sceneConfig = config;
                                    break;
                                }
                            }
                        } else { //其余类型取第一个场景
                            sceneConfig = sceneConfigs.get(0);
                        }
                    }

                }

            }

            if (ObjectUtil.checkNotNull(blackWhiteScreen)
                    && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig())
                    && ObjectUtil.checkNotNull(blackWhiteScreen.getConfig().getImageCheckParam())) {
                // Target size and pure-colour threshold are overridden only when the config
                // provides them.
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
            // Flags come after the config so typeCode is known; a missing model makes every
            // model-based flag false.
            isNormalValidError = takePhotoModel != null && takePhotoModel.getIsNormalValidError();
            isStorageBattery = TextUtils.equals(typeCode, "storageBatteryType");
            // Car plate and no-power are read from the same key, so they normally come with
            // isBatteryOption unless isNormalValidError is set.
            isBatteryOption = !isNormalValidError && ObjectUtil.checkNotNull(takePhotoModel) && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey());
            isBatteryCarPlate = takePhotoModel != null && TextUtils.equals("batteryItemCarPlate", takePhotoModel.getBatteryOptionKey());
            isBatteryNoPower = takePhotoModel != null && (TextUtils.equals("batteryNoPowerForOtherDetector", takePhotoModel.getBatteryOptionKey()) || TextUtils.equals("batteryNoPowerForTuhuDetector", takePhotoModel.getBatteryOptionKey()));
        }
        if (takePhotoModel == null) {
            finishTransparent();
            return;
        }
        // Reached only with a model; these values feed the preview, tags and upload handlers.
        imageList = takePhotoModel.getImageList();
        screenInfoList = takePhotoModel.getImageInfoList();
        maxPhotoCount = takePhotoModel.getMaxPhotoCount();
        tagName = takePhotoModel.getTagName();
        requiredTag = takePhotoModel.isRequiredTag();
        autoAddTag = takePhotoModel.isAutoAddTag();
    }

    private void bindListener() {
        // Wires every control; views come from initView, so this must run after it.
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        cameraFlipLayout.setOnClickListener(this::onFlipCameraClick);
        flashlightButton.setOnClickListener(this::onFlashlightClick);
        flashButton.setOnClickListener(this::onFlashClick2);
        addAbnormalLayout.setOnClickListener(this::onAddAbnormalClick);
        tagLayout.setTagClick(this::onTagDeleteClick);
        cancelLayout.setOnClickListener(this::onBackToPhotoClick);
        submitLayout.setOnClickListener(this::onSubmitClick);
        pickPhotoButton.setOnClickListener(this::onPickPhotoClick);
        takePhotoButton.setOnClickListener(this::onTakePhotoClick);
    }

    /**
     * 示例图点击，打开示例图预览
     *
     * @param view 点击的View
     */
    @SensorsDataInstrumented
    private void onExampleImageClick(View view) {
        // Builds a separate model for the read-only viewer, preferring the scene's sample images
        // over the model's examples.
        onClickTrack("example_img_click", "示例图 - 点击");
        OnlineTakePhotoModel takePhotoModel = new OnlineTakePhotoModel();
        takePhotoModel.setMaxPhotoCount(this.takePhotoModel.getMaxPhotoCount());
        if (sceneConfig != null && ObjectUtil.checkNotNull(sceneConfig.getSampleImages())) {
            takePhotoModel.setImageList(sceneConfig.getSampleImages());
        } else {
            takePhotoModel.setImageList(this.takePhotoModel.getExampleImageList());
        }
        Intent intent = new Intent(this, OnlineViewPhotoActivity.class);
        intent.putExtra("needEdit", false);
        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("recId", recId);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 轮毂与刹车片入口点击
     *
     * @param v 点击的View
     */
    @SensorsDataInstrumented
    private void onHubAndBrakeClick(View v) {
        // The dialog opens only when the hub-and-brake config has a title and content.
        PhotographTypeExtendConfigModel.NeedShowDialogModel hubAndBrakeDialogModel = this.typeExtendConfig.getToHubAndBrakeDialog();
        if (null != hubAndBrakeDialogModel && ObjectUtil.checkNotNull(hubAndBrakeDialogModel.getTitle()) && ObjectUtil.checkNotNull(hubAndBrakeDialogModel.getContent())) {
            THDialogHelper2.showTHDialog(this, false, false, hubAndBrakeDialogModel.getTitle(), hubAndBrakeDialogModel.getContent(), "取消", OnlineTakePhotoVerticalActivityV2::dismissDialog, "去拍摄", this::openHubAndBrakePadsPage);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开轮毂与刹车片拍照页面
     */
    private void openHubAndBrakePadsPage(THDialogContract contract, THDialogButtonModel button) {
        // Passes the config, model and ids on with needManualSendData true, then closes this page.
        Intent intent = new Intent(this, OnlineTakeHubAndBrakePadsActivity.class);

        intent.putExtra("recognitionConfig", photographConfig);
        intent.putExtra("needManualSendData", true);
        intent.putExtra("takePhotoModel", takePhotoModel);
        intent.putExtra("checkId", checkId);
        intent.putExtra("recId", recId);
        startActivityForResult(intent, REQUEST_CODE);
        contract.dismiss();
        finish();
    }

    private static void dismissDialog(THDialogContract contract, THDialogButtonModel button) {
        contract.dismiss();
    }

    /**
     * 页面布局完成后显示弹窗
     */
    private void showFeelerDialogOnLoad() {
        // Shows the feeler dialog once layout is done.
        showFeelerDialogLimited(typeExtendConfig.getFeelerDialog());
    }

    /**
     * 提示弹窗(限制仅显示三次)
     */
    private void showFeelerDialogLimited(PhotographTypeExtendConfigModel.NeedShowDialogModel content) {
        if (content == null) {
            return;
        }
        // The MMKV counter survives restarts and rises before showing, so the dialog appears on at
        // most three page loads in total.
        int showFeelerDialogNum = MmkvStore.getInt(this, "showFeelerDialogNum", 0);
        if (showFeelerDialogNum < 3) {
            showFeelerDialogNum++;
            MmkvStore.setInt(this, "showFeelerDialogNum", showFeelerDialogNum);
            View customView = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_feeler_photograph, null, false);
            THTextView mTitle = customView.findViewById(R.id.tv_title);
            mTitle.setText(content.getTitle());
            THTextView mContent = customView.findViewById(R.id.tv_content);
            mContent.setText(content.getContent());
            ImageView mImg = customView.findViewById(R.id.iv_image);
            ImageLoaderUtils.INSTANCE.displayBanner(mImg, content.getImgUrl());
            List<THDialogButtonModel> buttons = new ArrayList<>();
            buttons.add(new THDialogButtonModel(content.getClickText(), (contract, button) -> dismissFeelerDialog(contract, button)));
            new THDialogBuilder().setCustomView(customView).setButtonList(buttons).show(this);
        }
    }

    private static void dismissFeelerDialog(THDialogContract contract, THDialogButtonModel button) {
        contract.dismiss();
    }

    /**
     * 页面布局完成后显示弹窗
     */
    private void showContinuedUseDialogOnLoad() {
        // Shows the continued-use dialog once layout is done.
        showBatteryPhotoDialog(typeExtendConfig.getContinuedUseDialog());
    }

    /**
     * The dialog can be closed only through its button: outside touch and back are disabled.
     */
    private void showBatteryPhotoDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel content) {
        if (content == null) {
            return;
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_battery_photograph, null, false);
        THTextView mTitle = customView.findViewById(R.id.tv_bcdbp_title);
        mTitle.setText(content.getTitle());
        THTextView mContent = customView.findViewById(R.id.tv_bcdbp_content);
        mContent.setText(content.getContent());
        ImageView mImg = customView.findViewById(R.id.iv_bcdbp_image);
        ImageLoaderUtils.INSTANCE.displayBanner(mImg, content.getImgUrl());
        List<THDialogButtonModel> buttons = new ArrayList<>();
        buttons.add(new THDialogButtonModel(content.getClickText(), (contract, button) -> dismissBatteryPhotoDialog(contract, button)));
        new THDialogBuilder().setCustomView(customView).setButtonList(buttons).setCanceledOnTouchOutside(false).setCancelable(false).show(this);

    }

    private static void dismissBatteryPhotoDialog(THDialogContract contract, THDialogButtonModel button) {
        contract.dismiss();
    }

    /**
     * 页面布局完成后显示弹窗
     */
    private void showBatteryInputDialogIfNeeded() {
        // Shows the battery input dialog once layout is done.
        showBatteryInputDialog(typeExtendConfig.getExampleImageDialog());
    }

    private void showBatteryInputDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel content) {
        if (content == null) {
            return;
        }
        // The stored flag is cleared when the dialog shows, not when it closes, so a page left
        // with the dialog open will not show it again.
        if (showBatteryDialogOnce) {
            MmkvStore.setBoolean(this, "needShowBatteryInputDialog-" + takePhotoModel.getBatteryOptionKey(), false);
        }
        View customView = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_battery_input_photograph, null, false);
        THTextView mContent = customView.findViewById(R.id.tv_bcdbip_content);
        mContent.setText(content.getContent());
        ImageView mImg = customView.findViewById(R.id.iv_bcdbip_image);
        ImageLoaderUtils.INSTANCE.displayBanner(mImg, content.getImgUrl());
        List<THDialogButtonModel> buttons = new ArrayList<>();
        buttons.add(new THDialogButtonModel(content.getClickText(), (contract, button) -> onTakePhotoDialogClick(contract, button)));
        onClickTrack(isBatteryCarPlate ? "battery_item_car_plate_example_image" : "battery_input_item_example_image", "示例图");
        new THDialogBuilder().setCustomView(customView).setButtonList(buttons).setCanceledOnTouchOutside(false).setCancelable(false).show(this);
    }

    private void onTakePhotoDialogClick(THDialogContract contract, THDialogButtonModel button) {
        // Tracks the go-to-photo click for car plate or the other battery items, then closes.
        onClickTrack(isBatteryCarPlate ? "battery_item_car_plate_dialog_click" : "battery_input_item_dialog_click", "去拍照");
        contract.dismiss();
    }

    /**
     * 示例图弹窗
     */
    private void showSampleImageDialogOnLoad() {
        // Shows the example image dialog for normal-valid-error shots once layout is done.
        showExampleImageDialog(typeExtendConfig.getExampleImageDialog());
    }

    /**
     * Reuses the battery input layout and tracks under the bootAbility path; only the button can
     * close it.
     */
    private void showExampleImageDialog(PhotographTypeExtendConfigModel.NeedShowDialogModel content) {
        if (content == null) {
            return;
        }
        SensorBuryData.trackShowElement("example_img_show"
                , "/takePhoto/bootAbility"
                , "拍照页 - 示例图 - 显示", "showElement");
        View customView = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_battery_input_photograph, null, false);
        THTextView mContent = customView.findViewById(R.id.tv_bcdbip_content);
        mContent.setText(content.getContent());
        ImageView mImg = customView.findViewById(R.id.iv_bcdbip_image);
        ImageLoaderUtils.INSTANCE.displayBanner(mImg, content.getImgUrl());
        List<THDialogButtonModel> buttons = new ArrayList<>();
        buttons.add(new THDialogButtonModel(content.getClickText(), (contract, button) -> onExampleDialogClick(contract, button)));
        new THDialogBuilder().setCustomView(customView).setButtonList(buttons).setCanceledOnTouchOutside(false).setCancelable(false).show(this);

    }

    private static void onExampleDialogClick(THDialogContract contract, THDialogButtonModel button) {
        SensorBuryData.trackClickElement("save_photo_click"
                , "/takePhoto/bootAbility"
                , "拍照页 - 去拍摄", "clickElement");
        contract.dismiss();
    }

    /**
     * 权限通过后相机未打开时打开相机
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        super.permissionAllowed(requestCode, permissions);
        // The isOpened check keeps an already open camera from being opened again.
        if (cameraView != null && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    /**
     * 压缩图片后上传
     */
    private void saveImageWithTags(String path) {
        // Compresses the file in place, using the same source and target path, then uploads the
        // returned path from the UI thread.
        ImageCompressor.compress(path, path, (isSuccess, newPath) -> onSavedWithTags(path, isSuccess, newPath));
    }

    private void onSavedWithTags(String path, boolean isSuccess, String newPath) {
        Logger2.i("原图 = " + path);
        Logger2.i("压缩后 = " + newPath);
        uploadImg(newPath);
    }

    /**
     * Final step for battery options, guarded by submitting: after a success toast, photoPath is
     * watermarked on a pool thread, then compressed, then uploaded, via addWatermark,
     * onWateredPicReady, onPhotoCompressed and uploadCurrentPhoto.
     */
    private void saveAndWatermark() {
        if (submitting) {
            return;
        }
        onClickTrack("save_photo_click", "保存图片");
        THToast.getInstance().showSuccessIconTHToast(this, "拍摄成功");
        submitting = true;
        pendingTask = this::addWatermark;
        ThreadPoolManager.getInstance().execute(pendingTask);
    }

    private void addWatermark() {
        File file = new File(photoPath);
        // The watermark name is the file name without .jpg, so 123.jpg gives 123.
        PhotoUtil.getWateredPicUrl(this, photoPath, file.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), this::onWateredPicReady, true, recId);
        ThreadPoolManager.getInstance().remove(pendingTask);
    }

    private void onWateredPicReady(String wateredPicPath) {
        // The unwatermarked file is deleted and photoPath switches to the watermarked copy, which
        // is compressed in place.
        if (!TextUtils.isEmpty(photoPath)) {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(photoPath, null);
            } else {
                FileUtils2.deleteFile(photoPath);
            }
        }
        photoPath = wateredPicPath;
        ImageCompressor.compress(wateredPicPath, wateredPicPath, (isSuccess, newPath) -> onPhotoCompressed(isSuccess, newPath));
    }

    private void onPhotoCompressed(boolean isSuccess, String newPath) {
        Logger2.i("原图 = " + photoPath);
        Logger2.i("压缩后 = " + newPath);
        // Upload is started on the UI thread.
        runOnUiThread(this::uploadCurrentPhoto);
    }

    private void saveImageWithWatermark(String path) {
        // Preview-flow save step. MMKV isOpenThreadSaveImage, default true, picks the callback
        // save followed by watermarking on a pool thread; otherwise savePhotoDirect does the same
        // without the pool. A failed save restores the tag delete buttons and resets state.
        boolean openThreadSaveImage = MmkvStore.getBoolean(this, "isOpenThreadSaveImage", true);
        if (openThreadSaveImage) {
            CameraUtil.saveImage(this, path, previewImage, new ISaveImageCallback() {
                @Override
                public void saveImageResult(boolean result) {
                    if (result) {
                        pendingTask = () -> {
                            // watermarkEnabled starts true and no method in this class assigns it.
                            if (watermarkEnabled) {
                                File file = new File(path);
                                PhotoUtil.getWateredPicUrl(OnlineTakePhotoVerticalActivityV2.this, path, file.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), newPath -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        if (deleteChildFile) {
                                            FileUtils2.deleteFileInWorkerThread(path, null);
                                        } else {
                                            FileUtils2.deleteFile(path);
                                        }
                                    }
                                    photoPath = newPath;
                                    //压缩
                                    saveImageWithTags(photoPath);
                                }, true, recId);
                            } else {
                                saveImageWithTags(path);
                            }
                            ThreadPoolManager.getInstance().remove(pendingTask);
                        };
                        ThreadPoolManager.getInstance().execute(pendingTask);

                    } else {
                        tagLayout.showDeleteBt(true);
                        showToast("保存图片失败");
                        submitting = false;
                        photoReady = true;
                    }
                }
            });
        } else {
            savePhotoDirect(path);
        }
    }

    /**
     * 刷新闪光灯按钮状态
     */
    private void updateFlashView(boolean useFlash, boolean useFlashlight) {
        // Flash and torch icons are exclusive: (true, false) shows flash on and torch off, (false,
        // true) shows torch on and flash off, and (false, false) shows both off.
        if (useFlash) {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_check_car_flash_on);
            }
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            }
        } else {
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_check_car_flash_off);
            }
        }
        if (useFlashlight) {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_on);
            }
            if (flashButton != null) {
                flashButton.setImageResource(R.drawable.business_check_car_flash_off);
            }
        } else {
            if (flashlightButton != null) {
                flashlightButton.setImageResource(R.drawable.business_check_car_flashlight_off);
            }
        }
    }

    private void showPreview(final String path) {
        // Hides the camera controls, clears old tags and resets tagCount, then loads the photo
        // into the preview.
        previewLayout.setVisibility(View.VISIBLE);
        tagLayout.removeAllViews();
        tagCount = 0;
        cameraFlipLayout.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance(this).url(path).placeHolder(0).into(previewImage);
        if (autoAddTag) {
            if (ObjectUtil.checkNotNull(tagName)) {
                // Tags are added through post so tagLayout has its size when addLab centres them.
                tagLayout.post(this::addTabLabel);
            }
            if (ObjectUtil.checkNotNull(imgClickTexts)) {
                for (int i = 0; i < imgClickTexts.size(); i++) {
                    int finalI = i;
                    tagLayout.post(() -> addTagFromText(finalI));
                }
            }
        }
    }

    private void savePhotoDirect(String path) {
        // Synchronous save variant: same watermark and compress path as the pooled one, and the
        // same failure reset.
        boolean isSaved = CameraUtil.saveImage(this, path, previewImage);
        if (isSaved) {
            if (watermarkEnabled) {
                File file = new File(path);
                PhotoUtil.getWateredPicUrl(this, path, file.getName().replace(".jpg", ""), PhotoUtil.getDefaultWaterMsg(), newPath -> {
                    if (!TextUtils.isEmpty(path)) {
                        if (deleteChildFile) {
                            FileUtils2.deleteFileInWorkerThread(path, null);
                        } else {
                            FileUtils2.deleteFile(path);
                        }
                    }
                    photoPath = newPath;
                    //压缩
                    saveImageWithTags(photoPath);
                }, true, recId);
            } else {
                //压缩
                saveImageWithTags(path);
            }
        } else {
            tagLayout.showDeleteBt(true);
            showToast("保存图片失败");
            submitting = false;
            photoReady = true;
        }
    }

    private void doSubmit() {
        // Preview-flow submit, guarded by submitting and the required-tag rule.
        if (submitting) {
            return;
        }
        onClickTrack("save_photo_click", "保存图片");
        if (tagCount == 0 && requiredTag) {
            showToast("请至少选择1个异常点！");
            return;
        }
        submitting = true;
        // A new path in the arrive folder receives the saved image; an empty path fails and resets
        // state.
        String path = FileUtils2.generatePath(this, getFolder(), ".jpg");
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            submitting = false;
            photoReady = true;
            return;
        }
        // The capture file is deleted here because the saved image comes from a new file written
        // from previewImage.
        if (deleteChildFile) {
            FileUtils2.deleteFileInWorkerThread(photoPath, null);
        } else {
            FileUtils2.deleteFile(photoPath);
        }
        tagLayout.showDeleteBt(false);
        // The save is posted 200 ms after showDeleteBt(false); save failures call
        // showDeleteBt(true) again.
        MainHandlerUtil.getHandler().postDelayed(() -> saveImageWithWatermark(path), 200L);
    }

    private void addTabLabel() {
        addTab(tagName);
    }

    private void addTagFromText(int index) {
        addTagWithOffset(imgClickTexts.get(index), false);
    }

    /**
     * Adds one label at the centre of tagLayout, numbered with the current tagCount.
     */
    private void addTab(String tagName) {
        int count = tagCount;
        tagLayout.addLab(tagLayout.getWidth() / 2, tagLayout.getHeight() / 2, tagName, count, "");
        tagCount++;
        onClickTrack("add_tag_click", "添加 - " + tagName);
    }

    /**
     * Stacks labels 200 px apart from the centre: the third label, with count 2, sits at height /
     * 2 + 400.
     */
    private void addTagWithOffset(String tagName, boolean autoAddTag) {
        int count = tagCount;
        tagLayout.addLab(tagLayout.getWidth() / 2, tagLayout.getHeight() / 2 + (count * 200), tagName, count, "", autoAddTag);
        tagCount++;
        onClickTrack("add_tag_click", "添加 - " + tagName);
    }

    private void onClickTrack(String buttonId, String buttonName) {
        // Every click event uses the page path and a name prefixed by getTrackPrefixName.
        SensorBuryData.trackClickElement(buttonId, getTrackUrl(), getTrackPrefixName() + buttonName, "clickElement");
    }

    /**
     * Battery options prefix names with their item name, which is empty for keys other than the
     * three listed in getBatteryItemName.
     */
    private String getTrackPrefixName() {
        if (isBatteryOption) {
            String batteryItemName = getBatteryItemName();
            return "上检拍照-" + batteryItemName + "-";
        } else {
            return "拍照页 - ";
        }
    }

    private String getBatteryItemName() {
        if (ObjectUtil.checkNotNull(takePhotoModel)) {
            if ("batteryItemCarPlate".equals(takePhotoModel.getBatteryOptionKey())) {
                return "车牌检测仪";
            } else if ("batteryLifeValue".equals(takePhotoModel.getBatteryOptionKey())) {
                return "寿命值";
            } else if ("bootVoltage".equals(takePhotoModel.getBatteryOptionKey())) {
                return "蓄电池电压";
            }
        }
        return "";
    }

    private void onShowTrack(String buttonId, String buttonName) {
        SensorBuryData.trackShowElement(buttonId, getTrackUrl(), getTrackPrefixName() + buttonName, "showElement");
    }

    //返回按钮
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Leaves with a failing battery pass flag for every page type.
        finishWithBatteryResult(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //翻转摄像头
    @SensorsDataInstrumented
    private void onFlipCameraClick(View view) {
        onClickTrack("flip_camera_click", "翻转");
        onChangeFace(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //添加异常
    @SensorsDataInstrumented
    private void onAddAbnormalClick(View view) {
        addTab(tagName);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //删除异常
    private void onTagDeleteClick(View view) {
        // The remaining labels are renumbered 0..n-1 with setTag, so deleting the middle of three
        // leaves tags 0 and 1.
        int count = tagCount;
        if (count < 1) {
            return;
        }
        tagCount = count - 1;
        tagLayout.removeView(view);
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setTag(i);
        }
        onClickTrack("delete_tag_click", "删除 - " + tagName);
    }

    //返回拍照
    @SensorsDataInstrumented
    private void onBackToPhotoClick(View view) {
        // Returns from the preview to the live camera, deletes the current file and resets both
        // flags.
        photoReady = true;
        previewLayout.setVisibility(View.GONE);
        cameraFlipLayout.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        if (deleteChildFile) {
            FileUtils2.deleteFileInWorkerThread(photoPath, null);
        } else {
            FileUtils2.deleteFile(photoPath);
        }
        submitting = false;
        onClickTrack("back_to_photo_click", "返回拍照");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //重新打开相机拍照
    private void openCamera() {
        // Same reset as the back-to-photo button, used by the retake dialogs.
        photoReady = true;
        previewLayout.setVisibility(View.GONE);
        cameraFlipLayout.setVisibility(View.VISIBLE);
        takePhotoLayout.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        if (deleteChildFile) {
            FileUtils2.deleteFileInWorkerThread(photoPath, null);
        } else {
            FileUtils2.deleteFile(photoPath);
        }
        submitting = false;
        onClickTrack("back_to_photo_click", "返回拍照");
    }

    //提交按钮
    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
        // A second tap within 2000 ms is ignored.
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.ll_submit, 2000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Normal-valid-error and bootAbilityValue shots get a success toast before checking
        // starts.
        if (isNormalValidError || (ObjectUtil.checkNotNull(takePhotoModel) && TextUtils.equals("bootAbilityValue", takePhotoModel.getBatteryOptionKey()))) {
            THToast.getInstance().showSuccessIconTHToast(this, "拍摄成功");
        }
        recognizeOrSubmit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Entry for shots that skip the preview: shows loading, then runs the same checks as the
     * submit button.
     */
    private void onSubmitReady() {
        loading(false);
        recognizeOrSubmit();
    }

    //打开相册
    @SensorsDataInstrumented
    private void onPickPhotoClick(View view) {
        // photoUtil is built once on first use and kept, so onActivityResult can forward to it.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack((localPhotoPath, success) -> onPickPhotoResult(localPhotoPath, success));
            photoUtil.setNeedWaterTime(false);
        }
        photoUtil.pickPhoto();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPickPhotoResult(String localPicPath, boolean cancel) {
        // Returns the picked path as img and finishes, whatever the second argument reports.
        Intent intent = new Intent();
        intent.putExtra("img", localPicPath);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    //拍照
    @SensorsDataInstrumented
    private void onTakePhotoClick(View view) {
        onClickTrack("take_photo_click", "拍照");
        // Uses FastDoubleClickUtils' default interval for the shutter.
        if (FastDoubleClickUtils.isFastDoubleClick(R.id.bt_take_photo)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        onTakePhoto(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //开关闪光灯
    @SensorsDataInstrumented
    private void onFlashClick2(View view) {
        onClickTrack("flash_click", "闪光灯");
        onFlashClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //打开手电筒
    @SensorsDataInstrumented
    private void onFlashlightClick(View view) {
        onClickTrack("flashlight_click", "手电筒");
        onFlashTouch(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onChangeFace(View view) {
        // Flipping turns flash off and clears flashOn before switching cameras, and both icons
        // show off.
        if (cameraView != null) {
            cameraView.setFlash(Flash.OFF);
            flashOn = false;
            cameraView.setFacing(cameraView.getFacing() == Facing.BACK ? Facing.FRONT : Facing.BACK);
            updateFlashView(false, false);
        }
    }

    public void onFlashClick(View view) {
        // Front camera refuses. Otherwise the camera flash mode is set OFF and only flashOn and
        // its icon flip; onTakePhoto uses the torch as a timed flash.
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

    public void onFlashTouch(View view) {
        // Front camera refuses. Otherwise toggles torch mode on the camera; turning it on also
        // clears flashOn.
        if (cameraView != null) {
            if (cameraView.getFacing() == Facing.FRONT) {
                Logger2.e("前置摄像头，不支持手电筒设置");
                ToastUtil2.getInstance().showShort(this, "前置摄像头，不支持手电筒设置");
                return;
            }
            boolean isFlashLightOn = cameraView.getFlash() == Flash.TORCH;
            cameraView.setFlash(isFlashLightOn ? Flash.OFF : Flash.TORCH);
            if (!isFlashLightOn) {
                flashOn = false;
            }
            updateFlashView(false, !isFlashLightOn);
        }
    }

    public void onTakePhoto(View view) {
        // Snapshots need the GL_SURFACE preview and no picture in progress; with flashOn the torch
        // is lit and the snapshot waits 500 ms.
        if (cameraView != null && !cameraView.isTakingPicture() && cameraView.getPreview() == Preview.GL_SURFACE) {
            int delay = 0;
            // 开启闪光灯时先打开常亮，延时后再截取
            if (flashOn) {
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


    @Override
    public void onBackPressed() {
        // The back key leaves with a failing battery pass flag for every page type.
        finishWithBatteryResult(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only successful results with request code 8002 are forwarded to photoUtil.
            if (requestCode == 8002) {
                if (photoUtil != null) {
                    photoUtil.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the last scheduled task to the pool's remove before the activity is torn down.
        ThreadPoolManager.getInstance().remove(pendingTask);
        super.onDestroy();
    }

    public void loading(boolean cancelable) {
        // Dims the background only for storage battery.
        loading(cancelable, isStorageBattery);
    }

    public void dismissLoading() {
        // Safe to call from pool threads because the dismissal is posted to the UI thread.
        runOnUiThread(this::dismissLoadingDialog);
    }

    public void loading(boolean bCancel, boolean dim) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Repeat calls while the dialog is showing, or while the page is finishing, do nothing.
        if (isFinishing() || loadingDialog.isShowing()) {
            return;
        }

        Window window = loadingDialog.getWindow();
        if (window != null && window.getAttributes() != null) {
            // dim picks 0.6 dimming; otherwise the background stays undimmed.
            window.getAttributes().dimAmount = dim ? 0.6F : 0.0f;
        }

        loadingDialog.setCancelable(bCancel);
        loadingDialog.show();

    }

    private void dismissLoadingDialog() {
        // Nothing to dismiss if the page is finishing or the dialog is absent or hidden; after
        // dismissal the reference is dropped.
        if (isFinishing() || loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

}
