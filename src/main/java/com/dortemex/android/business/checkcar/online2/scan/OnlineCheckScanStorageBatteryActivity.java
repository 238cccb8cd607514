/*
 * Drives a barcode scan of a storage battery during an online vehicle check, then returns the
 * outcome to the calling screen as an activity result. The create step wires the camera scanner,
 * reads the check ids from the intent and loads a server config that decides which fallback
 * entries (manual input, "cannot scan") appear. A decoded code runs one chain: the frame is saved
 * and compressed on a pool thread, uploaded, and submitted with the code for server validation.
 * Validation errors open dialogs whose buttons resume scanning, open a photo screen, or step to
 * the next error. The scanning flag, errorInfos/errorIndex and photoKey carry state between these
 * steps.
 */
package com.dortemex.android.business.checkcar.online2.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.compress.ImageCompressor;
import app.inspection.DeviceScanInfo;
import app.inspection.InspectionItem;
import app.permission2.PermissionResultListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.adapter.CheckStorageBatteryInvalidDialogAdapter;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineBatteryScanConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckScanQRCodeResult;
import com.dortemex.android.business.checkcar.online2.model.OnlineStorageBatteryButtonModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineStorageBatteryDialogModel;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.CheckIdentifyErrorModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.OnlinePhotographConfigModel;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.lib.uikit.actionSheet.THActionSheetBuilder;
import com.dortemex.android.lib.uikit.actionSheet.THActionSheetModel;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DateUtil;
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
import com.dortemex.android.platform.scancode.huawei.Scanner;
import com.dortemex.android.platform.scancode.huawei.ScannerResult;
import com.dortemex.android.platform.scancode.huawei.ScannerWithEventTrack;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import logging.Logger2;
import permission.PermissionRequester;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上检系列页面 - 扫码蓄电池
 *
 */


public class OnlineCheckScanStorageBatteryActivity extends TuhuShopBaseActivity implements ScannerResult {

    private ScannerWithEventTrack scanner;
    /**
     * The save-and-compress task for the latest decoded frame, kept so it can be removed from the
     * thread pool when it finishes or when the screen is destroyed.
     */
    private Runnable taskRunnable;
    private LinearLayout manualInputLayout;
    private THTextView cannotScanText;
    /**
     * Popup content for the "cannot scan" entry, taken from the scan config; it stays null if the
     * config request fails or returns nothing, and then the entry does nothing when tapped.
     */
    private OnlineStorageBatteryDialogModel unableScanDialog;
    private THActionSheetBuilder actionSheet;

    /**
     * Text of the last decoded code; submitScanResult reads it after the upload finishes, so it
     * must not be replaced while a submission is in flight.
     */
    private String scanCode;
    /**
     * Capture time of the saved frame, set on the pool thread just before compression and sent
     * with the scan result.
     */
    private String imageTime;
    private String checkId;
    private String recId;
    /**
     * Server validation result for the last scan; its id is the bizId for the photo screen, and on
     * success it is returned to the caller.
     */
    private SmartDeviceCheckResult checkResult;
    /**
     * From the scan config; when false, a REPEAT_SCAN error offers only "scan a new code" and no
     * "continue".
     */
    private boolean supportContinuedUse;
    private String itemSv;
    /**
     * Chooses between deleting an uploaded local image on a worker thread (true, the default) and
     * deleting it inline.
     */
    private boolean deleteChildFile;
    /**
     * Photo data returned by the photo screen; it is set only when photoKey was set, and is passed
     * back through finishWithResult.
     */
    private OnlineTakePhotoModel takePhotoModel;
    /**
     * Queue of validation errors to show one after another; it is set only when the server returns
     * more than one, and beginNextScan clears it.
     */
    private List<CheckIdentifyErrorModel> errorInfos;
    /**
     * Index into errorInfos of the error dialog on screen; each "continue" or passed photo
     * increments it before it is compared with the size.
     */
    private int errorIndex = 0;
    /**
     * Set only for a NOMINAL_VALID_ERROR, as the error's photo key plus "SCAN"; it adds a key to
     * the photo-config request and marks the photo model as a nominal-value case.
     */
    private String photoKey;
    // 是否正在处理扫码结果
    private boolean scanning;

    public interface OnButtonClickListener {
        /**
         * 按钮点击
         *
         * @param code 按钮code
         */
        void OnButtonClick(String code);
    }

    @Override
    public String getTrackPrefixName() {
        return "上检-蓄电池性能-";
    }

    /**
     * Used as the page path in every tracking call this screen makes.
     */
    @Override
    public String getTrackUrl() {
        return "/onlineCheck/scanStorageBattery";
    }

    /**
     * Order matters: the layout must be set before views are looked up, and the intent extras must
     * be read before requestScanConfig sends itemSv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_online_check_scan_storage_battery);

        initTitleBar();
        configScannerGun(savedInstanceState);
        initView();
        readIntentExtras();
        requestScanConfig();
        // Read here because it is only consulted once an upload callback runs, long after
        // creation.
        deleteChildFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    /**
     * 状态栏(设置状态栏颜色)
     */
    private void initTitleBar() {
        View paddingStatusBar = findViewById(R.id.status_bar);
        // Back leaves without setting a result, so the caller gets the default cancelled result.
        findViewById(R.id.back).setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        TitleBarHelper.setTitleBarColor(this, paddingStatusBar , R.color.th_color_transparent, false);
    }

    /**
     * @param bundle 保存状态
     */
    private void configScannerGun(Bundle bundle) {
        // An anonymous subclass with no overrides; configuration happens later in startScanner,
        // once the scan frame has been laid out.
        scanner = new ScannerWithEventTrack() {
        };
        // 包裹扫码框的整体父布局
        FrameLayout mFlScanLayout = findViewById(R.id.scan_border_view);
        // Posting defers the start until the frame has been measured, so getGlobalVisibleRect
        // returns real bounds rather than an empty rectangle.
        mFlScanLayout.post(() -> startScanner(mFlScanLayout, bundle));
    }

    private void initView() {
        cannotScanText = findViewById(R.id.tv_bccaocsb_can_not_scan);
        manualInputLayout = findViewById(R.id.manual_input);
        manualInputLayout.setOnClickListener(v -> {
            // While a decoded code is still being uploaded or validated, manual input is refused
            // with a "please wait" toast, so the screen cannot finish in the middle of that chain.
            if (!scanning) {
                SensorBuryData.trackClickElement("battery_property_manual_input", getTrackUrl(), "上检-蓄电池性能-手动输入", "clickElement");
                finishWithManualInput(false);
            } else {
                ToastUtil2.getInstance().showCommonToast(this, "客官请稍等...");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Nothing but the tracking happens if the config did not supply a popup.
        cannotScanText.setOnClickListener(v -> {
            onClickTrack("battery_scan_unable_click", "无法扫码");
            if (ObjectUtil.checkNotNull(unableScanDialog)) {
                // A type of 1 shows the popup's buttons as an action sheet; any other type shows
                // them as a dialog with no follow-up code.
                if (1 == unableScanDialog.getType()) {
                    showUnableScanActionSheet(unableScanDialog);
                    onShowTrack("battery_scan_unable_actionsheet", "无法扫码弹层");
                } else {
                    showUnableScanDialog(unableScanDialog, null);
                    onShowTrack("battery_scan_unable_dialog_contact_manager", "无法扫码联系店长弹窗");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 申请手动输入
     */
    private void requestManualApply() {
        // Asks the server to allow manual entry for this check; only a true response closes the
        // screen with applyManual set to true, while false or null leaves the screen as it is.
        Map<String, Object> params = new HashMap<>(1);
        params.put("checkId", checkId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost()
                        + getResources().getString(R.string.business_check_car_online_check_storage_battery_manual_apply))
                .params(params).response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String extra) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean result) {
                        if (ObjectUtil.checkNotNull(result) && result) {
                            finishWithManualInput(true);
                        }
                    }
                }).build().postBody();
    }

    /**
     * 退出页面，返回电压过低的结果
     */
    private void finishWithBatteryNoPower() {
        Intent intent = new Intent();
        intent.putExtra("batteryNoPower", true);
        // itemSv is echoed back in every result so the caller can tell which check item the result
        // belongs to.
        if (ObjectUtil.checkNotNull(itemSv)) {
            intent.putExtra("itemSv", itemSv);
        }
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 退出页面，返回手动输入的结果
     *
     * @param applyManual 是否已申请手动输入
     */
    private void finishWithManualInput(boolean applyManual) {
        Intent intent = new Intent();
        intent.putExtra("manualInputConfig", true);
        intent.putExtra("applyManual", applyManual);
        if (ObjectUtil.checkNotNull(itemSv)) {
            intent.putExtra("itemSv", itemSv);
        }
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 退出页面并回传识别结果，通过时附带 SmartDeviceCheckResult
     */
    private void finishWithResult(boolean passCheck) {
        Intent intent = new Intent();
        intent.putExtra("batteryImagePassCheck", passCheck);
        // The full validation result is attached only on a pass, and only if one exists.
        if (passCheck && null != checkResult) {
            intent.putExtra("qrCodeResult", checkResult);
        }
        if (ObjectUtil.checkNotNull(itemSv)) {
            intent.putExtra("itemSv", itemSv);
        }
        // Present only after the photo screen returned a model for a nominal-value error; see
        // onActivityResult.
        if ((null != takePhotoModel)) {
            intent.putExtra("takePhotoModel", takePhotoModel);
        }
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Loads the per-item scan config without a loading overlay; the two fallback entries stay in
     * their layout default state until it answers.
     */
    private void requestScanConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("itemSv", itemSv);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost()
                        + getResources().getString(R.string.business_check_car_online_check_storage_battery_scan_code_config))
                .loading(false).params(params).response(new THHttpPlatFormResponse<OnlineBatteryScanConfig>() {
                    // On failure, and on a null result, the screen falls back to offering manual
                    // input and hides the "cannot scan" entry.
                    @Override
                    public void failed(int code, String message, String extra) {
                        showToast(message);
                        manualInputLayout.setVisibility(View.VISIBLE);
                        cannotScanText.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(OnlineBatteryScanConfig result) {
                        if (ObjectUtil.checkNotNull(result)) {
                            supportContinuedUse = result.isSupportContinuedUse();
                            manualInputLayout.setVisibility(result.isShowManualInputButton() ? View.VISIBLE : View.GONE);
                            cannotScanText.setVisibility(result.isShowUnableScanCodeButton() ? View.VISIBLE : View.GONE);
                            // Stored for the "cannot scan" click handler; it may be null even when
                            // the entry is visible.
                            unableScanDialog = result.getUnableScanCodePopupDetail();
                        } else {
                            manualInputLayout.setVisibility(View.VISIBLE);
                            cannotScanText.setVisibility(View.GONE);
                        }
                    }
                }).build().get();
    }

    /**
     * Request code for the photo screen started by startTakePhotoActivity; onActivityResult
     * handles only results carrying this code.
     */
    private static final int REQ_CHECK_IELLEGAL = 7000;


    /**
     * Wraps a button action so that every tap first dismisses the dialog and logs a click through
     * trackOldQrClick, and only then runs the given listener.
     */
    private THDialogButtonModel createDialogButton(final String errorCode,
                                                   final String suffix,
                                                   final String buttonCode,
                                                   final THDialogBuilder.DialogButtonClickListener listener) {
        return new THDialogButtonModel(buttonCode, (dialog, model) -> onDialogButtonWithCallback(
                errorCode,
                suffix,
                buttonCode,
                listener,
                dialog,
                model));
    }

    /**
     * Reads the ids that later identify this check in every request and in the photo screen
     * bundle.
     */
    private void readIntentExtras() {
        if (ObjectUtil.checkNotNull(getIntent())) {
            checkId = getIntent().getStringExtra("checkId");
            recId = getIntent().getStringExtra("recId");
            itemSv = getIntent().getStringExtra("itemSv");
        }
    }

    /**
     * Loads the photo-recognition config and then opens the photo screen; bizId is the validation
     * result id.
     */
    private void requestPhotographConfig(String bizId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemSv", itemSv);
        if (ObjectUtil.checkNotNull(photoKey)) {
            params.put("key", photoKey);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_online_image_photograph_config))
                .loading(true)
                .params(params)
                .response(new THHttpPlatFormResponse<OnlinePhotographConfigModel>() {
                    @Override
                    public void failed(int code, String message, String extra) {
                        // A failed config load still opens the photo screen, with a null config.
                        startTakePhotoActivity(null, bizId);
                    }

                    @Override
                    public void success(OnlinePhotographConfigModel result) {
                        startTakePhotoActivity(result, bizId);
                    }
                })
                .build()
                .get();
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Request code 5 opens the photo flow with the same step as takePhoto's permission
        // callback; checkResult must already be set.
        if (requestCode == 5) {
            requestPhotographConfig(checkResult.getId());
        }
    }

    private void takePhoto() {
        // Reached only from error-dialog "continue" buttons, which exist only after
        // handleCheckResult has set checkResult. A denied permission does nothing, so the user
        // stays on the scan screen.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                requestPhotographConfig(checkResult.getId());
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
    }

    /**
     * Builds a fresh photo model each time; when photoKey is set it starts with empty image lists
     * and turns on nominal-value validation and auto-tagging.
     */
    private OnlineTakePhotoModel buildTakePhotoModel() {
        OnlineTakePhotoModel takePhotoModel = new OnlineTakePhotoModel();
        takePhotoModel.setLocalAncestorItemSv(itemSv);
        if (ObjectUtil.checkNotNull(photoKey)) {
            takePhotoModel.setIsNormalValidError(true);
            takePhotoModel.setAutoAddTag(true);
            takePhotoModel.setImageInfoList(new ArrayList<>());
            takePhotoModel.setImageList(new ArrayList<>());
        }
        return takePhotoModel;
    }

    /**
     * Scanner callback for each decode; it starts the save, upload and validate chain or resumes
     * scanning at once.
     */
    @Override
    public void handleDecode(String result, Bitmap barcode) {
        // Stays true until handleCheckResult runs or scanning resumes; while it is set, the manual
        // input entry is refused.
        scanning = true;
        scanCode = result;
        // Empty text is ignored and scanning resumes, so nothing is saved or uploaded.
        if (TextUtils.isEmpty(scanCode)) {
            beginNextScan();
            return;
        }

        // The frame is required because the server validates the uploaded image along with the
        // code; without it scanning simply resumes.
        if (barcode != null) {
            //保存并压缩图片
            taskRunnable = () -> saveAndCompressBitmap(barcode);
            ThreadPoolManager.getInstance().execute(taskRunnable);
        } else {
            beginNextScan();
        }
    }

    private void requestScanCode(String localAddress) {
        // Uploads the compressed frame and deletes the local file whether or not the upload
        // succeeded, so no temporary images pile up.
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, localAddress, (isSuccess, remoteUrl) -> {
            if (isSuccess) {
                if (deleteChildFile) {
                    FileUtils2.deleteFileInWorkerThread(localAddress, null);
                } else {
                    FileUtils2.deleteFile(localAddress);
                }
                submitScanResult(remoteUrl);
            } else {
                // On failure the callback's second value is shown as the toast text, then scanning
                // resumes.
                showToast(remoteUrl);
                if (deleteChildFile) {
                    FileUtils2.deleteFileInWorkerThread(localAddress, null);
                } else {
                    FileUtils2.deleteFile(localAddress);
                }
                beginNextScan();
            }
        });
    }

    /**
     * Packs the scan into an InspectionItem with operate type SCAN and sends it for validation;
     * the callback is handleCheckResult.
     */
    private void submitScanResult(String uploadImageUrl) {
        OnlineCheckScanQRCodeResult result = new OnlineCheckScanQRCodeResult();
        result.setCodeResult(scanCode);
        result.setImageUrl(uploadImageUrl);
        result.setImageTime(imageTime);

        InspectionItem inspectionItem = new InspectionItem();
        inspectionItem.setCheckId(checkId);
        inspectionItem.setRecId(recId);
        inspectionItem.setItemSv(itemSv);

        DeviceScanInfo scanInfo = new DeviceScanInfo();
        scanInfo.setQrCodeText(result.getCodeResult());
        scanInfo.setImageTime(result.getImageTime());
        scanInfo.setImageUrl(result.getImageUrl());
        inspectionItem.setDeviceScanInfo(scanInfo);
        inspectionItem.setOperateType("SCAN");
        OnlineCheckHelper.getInstance()
                .getCheckResult(this, inspectionItem, msg -> handleCheckResult(result, msg));
    }

    /**
     * Handles the validation answer: a pass finishes with the result, a failure shows the first
     * error dialog. Scanning is cleared here, so manual input works again even while an error
     * dialog is open.
     */
    private boolean handleCheckResult(OnlineCheckScanQRCodeResult result, Message notifyMessage) {
        scanning = false;
        // The answer arrives as the object of a Message; a null object leaves the screen waiting
        // with no dialog and no finish.
        checkResult = (SmartDeviceCheckResult) notifyMessage.obj;
        if (ObjectUtil.checkNotNull(checkResult)) {
            // The server result is stamped with the local code, image URL and time so the caller
            // receives them together.
            checkResult.setCodeResult(result.getCodeResult());
            checkResult.setImageTime(result.getImageTime());
            checkResult.setImageUrl(result.getImageUrl());
            checkResult.setScanCode(result.getCodeResult());
            if (checkResult.getCheckIdentifyResult()) {
                // 校验成功
                finishWithResult(true);
            } else if (!isFinishing()) {
                // Error dialogs are skipped if the screen is already finishing.
                List<CheckIdentifyErrorModel> identifyErrorInfos = checkResult.getCheckIdentifyErrorInfos();
                if (ObjectUtil.checkNotNull(identifyErrorInfos)) {
                    showCheckIdentifyError(identifyErrorInfos.get(0), checkResult.getCommonCheckResultList());
                    // Only a multi-error answer fills the queue; with one error, errorInfos stays
                    // null and the first "continue" finishes at once.
                    if (identifyErrorInfos.size() > 1) {
                        errorInfos = identifyErrorInfos;
                        errorIndex = 0;
                    }
                } else {
                    showCheckIdentifyError(null, null);
                }
            }
        }
        // The return value is false in every path.
        return false;
    }

    /**
     * Builds and shows one validation-error dialog. The error code picks the icon, colours,
     * buttons and whether the custom battery-detail view is used; a null error or code gets a
     * plain "got it" dialog that resumes scanning.
     */
    private void showCheckIdentifyError(final CheckIdentifyErrorModel errorInfo,
                                        final ArrayList<CheckItemOptionList> commonCheckResult) {
        final String btnSuffix;
        final String secondBtnSuffix;
        final String iconText;
        int iconColor = ColorPalette.getInstance().getOrange500();
        int titleColor = ColorPalette.getInstance().getOrange500();
        final int textColor = ColorPalette.getInstance().getGray700();
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        boolean isCustomView = false;
        // Cleared for every dialog, so only a NOMINAL_VALID_ERROR dialog leaves a photo key behind
        // for the photo flow.
        photoKey = null;
        if (errorInfo != null && ObjectUtil.checkNotNull(errorInfo.getCheckIdentifyErrorCode())) {
            String errorCode = errorInfo.getCheckIdentifyErrorCode();
            switch (errorCode) {
                // Nominal-value mismatch: the one case that uses the custom view, with "continue"
                // leading to a photo and "scan new code" resuming the scan.
                case "NOMINAL_VALID_ERROR":
                    // 标称不合格
                    iconText = getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                    btnSuffix = "continue_use";
                    secondBtnSuffix = "scan";
                    isCustomView = true;

                    // For example, a photo key of "battery" becomes "batterySCAN" for the config
                    // request and the result check in onActivityResult.
                    photoKey = errorInfo.getPhotoKey() + "SCAN";
                    buttonList.add(createDialogButton(errorCode, btnSuffix, "继续使用",
                            this::onContinueUseClick));
                    buttonList.add(createDialogButton(errorCode, secondBtnSuffix, "扫描新码",
                            this::onRescanClick));
                    break;
                // Outdated or expired codes can only be rescanned.
                case "OLD_QR_CODE":
                case "EXPIRED_QR_CODE":
                    // 二维码版本过低或已过期
                    iconText = getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                    btnSuffix = "scan";
                    buttonList.add(createDialogButton(errorCode, btnSuffix, "扫描新码",
                            this::onOldQrScanClick));
                    break;
                // Repeat scan uses grey text with no icon; when allowed, "continue" goes before
                // "scan new code" and leads to a photo.
                case "REPEAT_SCAN":
                    // 二维码重复
                    btnSuffix = "scan";
                    secondBtnSuffix = "continue_use";
                    if (supportContinuedUse) {
                        buttonList.add(createDialogButton(errorCode, secondBtnSuffix, "继续使用",
                                this::onRepeatContinueClick));
                    }
                    iconText = "";
                    iconColor = textColor;
                    titleColor = textColor;
                    buttonList.add(createDialogButton(errorCode, btnSuffix, "扫描新码",
                            this::onRepeatScanClick));
                    break;
                // An old code scanned again still offers "continue" with a photo, whatever
                // supportContinuedUse says.
                case "OLD_QR_CODE_REPEAT_SCAN":
                    // 旧版二维码重复
                    iconText = getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                    btnSuffix = "scan";
                    secondBtnSuffix = "continue_use";
                    buttonList.add(createDialogButton(errorCode, secondBtnSuffix, "继续使用",
                            this::onOldRepeatContinueClick));

                    buttonList.add(createDialogButton(errorCode, btnSuffix, "扫描新码",
                            this::onOldQrRepeatScanClick));
                    break;
                // Here "continue" needs no photo: it moves on to the next queued error, or
                // finishes as passed when none remain.
                case "OLD_QR_CODE_CAN_USE":
                    btnSuffix = "continue_use";
                    secondBtnSuffix = "scan";
                    iconText = getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                    buttonList.add(createDialogButton(errorCode, btnSuffix, "继续使用",
                            (dialog, buttonModel) -> onNextErrorClick(commonCheckResult, dialog, buttonModel)));
                    buttonList.add(createDialogButton(errorCode, secondBtnSuffix, "扫描新码",
                            this::onCanUseScanClick));
                    break;
                // Any other code shows a plain grey dialog whose single button resumes scanning.
                default:
                    // 其他
                    btnSuffix = "";
                    iconText = "";
                    iconColor = textColor;
                    titleColor = textColor;
                    buttonList.add(createDialogButton(errorCode, btnSuffix, "我知道了",
                            this::onUnknownErrorClick));
                    break;
            }
        } else {
            // 无错误信息
            iconText = "";
            iconColor = textColor;
            titleColor = textColor;
            buttonList.add(createDialogButton("", "", "我知道了",
                    this::onNoErrorInfoClick));
        }

        // The server title is used when present, otherwise a generic prompt title.
        String title =
                (errorInfo != null && ObjectUtil.checkNotNull(errorInfo.getCheckIdentifyErrorTitle())) ? errorInfo
                        .getCheckIdentifyErrorTitle() : "提示";
        THDialogBuilder builder = new THDialogBuilder();
        // isCustomView is true only for NOMINAL_VALID_ERROR, so errorInfo is non-null inside this
        // branch.
        if (isCustomView) {
            View main = LayoutInflater.from(this).inflate(R.layout.business_check_dialog_storage_normal_invalid_error_layout, null, false);
            THTextView tvTitle = main.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            THTextView tvContent = main.findViewById(R.id.tv_content);
            RecyclerView rvRecyclerView = main.findViewById(R.id.rv_recyclerView);
            rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            List<CheckItemOptionList> optionLists = new ArrayList<>();
            if (ObjectUtil.checkNotNull(commonCheckResult)) {
                // Only the battery type, boot ability standard and boot ability value rows are
                // shown; all other result rows are dropped.
                for (CheckItemOptionList option : commonCheckResult) {
                    String optionKey = option.getOptionKey();
                    if (TextUtils.equals(optionKey, "batteryType")
                            || TextUtils.equals(optionKey, "bootAbilityStandard")
                            || TextUtils.equals(optionKey, "bootAbilityValue")) {
                        optionLists.add(option);
                    }
                }
            }

            CheckStorageBatteryInvalidDialogAdapter mAdapter = new CheckStorageBatteryInvalidDialogAdapter();
            rvRecyclerView.setAdapter(mAdapter);
            mAdapter.setNewData(optionLists);

            tvContent.setText(errorInfo.getCheckIdentifyErrorMessage());
            builder.setCustomView(main)
                    .setButtonList(buttonList)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show(this);

            SensorBuryData.trackShowElement("dialog_show", "/onlineCheckV2/bootAbility/dialog",
                    "蓄电池启动能力值不匹配弹窗量 - 性能扫码", "showElement");
        } else {
            // Like the custom dialog, it cannot be dismissed by back or by an outside tap, so a
            // button must be chosen.
            builder.setTitleText(title)
                    .setIconText(iconText)
                    .setIconColor(iconColor)
                    .setTitleColor(titleColor)
                    .setContentTextGravity(Gravity.CENTER)
                    .setContentText(errorInfo != null ? errorInfo.getCheckIdentifyErrorMessage() : "")
                    .setButtonList(buttonList)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show(this);
        }
        // Logs a show event for the four QR-code error types; other codes log nothing.
        trackOldQrDialogShow(errorInfo != null ? errorInfo.getCheckIdentifyErrorCode() : "");
    }

    /**
     * Dismisses before tracking and before running the action, so an action that opens a new
     * dialog is not covered by the old one.
     */
    private void onDialogButtonWithCallback(final String errorCode,
                                            final String suffix,
                                            final String buttonCode,
                                            final THDialogBuilder.DialogButtonClickListener listener,
                                            final THDialogContract dialog,
                                            THDialogButtonModel buttonModel) {
        dialog.dismiss();
        trackOldQrClick(errorCode, suffix, buttonCode);
        if (listener != null) {
            listener.OnDialogButtonClick(dialog, buttonModel);
        }
    }

    /**
     * Maps each QR-code error type to its own show event; unknown codes and null are ignored.
     */
    private void trackOldQrDialogShow(String errorCode) {
        if (ObjectUtil.checkNotNull(errorCode)) {
            switch (errorCode) {
                case "OLD_QR_CODE":
                    SensorBuryData.trackShowElement("battery_scan_old_qr_code_dialog",
                            getTrackUrl(),
                            "扫码-二维码版本过低-无缓冲时间弹窗",
                            "showElement");
                    break;
                case "OLD_QR_CODE_REPEAT_SCAN":
                    SensorBuryData.trackShowElement("battery_scan_old_qr_code_repeat_dialog",
                            getTrackUrl(),
                            "扫码-二维码版本过低-在缓冲时间内且二维码重复弹窗",
                            "showElement");
                    break;
                case "OLD_QR_CODE_CAN_USE":
                    SensorBuryData.trackShowElement("battery_scan_old_qr_code_can_use_dialog",
                            getTrackUrl(),
                            "扫码-二维码版本过低-在缓冲时间内弹窗",
                            "showElement");
                    break;
                case "EXPIRED_QR_CODE":
                    SensorBuryData.trackShowElement("battery_scan_expired_qr_code_dialog",
                            getTrackUrl(),
                            "扫码-二维码已过期弹窗",
                            "showElement");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the event id from code and suffix: for OLD_QR_CODE with suffix "scan" and label
     * "扫描新码", the id is "battery_scan_old_qr_code_scan_click" and the label is appended to the
     * event name.
     */
    private void trackOldQrClick(String errorCode, String suffix, String label) {
        if (ObjectUtil.checkNotNull(errorCode)) {
            switch (errorCode) {
                case "OLD_QR_CODE":
                    SensorBuryData.trackShowElement("battery_scan_old_qr_code_" + suffix + "_click",
                            getTrackUrl(),
                            "扫码-二维码版本过低-无缓冲时间-点击" + label,
                            "clickElement");
                    break;
                case "OLD_QR_CODE_REPEAT_SCAN":
                    SensorBuryData.trackShowElement("battery_scan_old_qr_code_repeat_" + suffix + "_click",
                            getTrackUrl(),
                            "扫码-二维码版本过低-在缓冲时间内且二维码重复-点击" + label,
                            "clickElement");
                    break;
                case "OLD_QR_CODE_CAN_USE":
                    SensorBuryData.trackShowElement("battery_scan_old_qr_code_can_use_" + suffix + "_click",
                            getTrackUrl(),
                            "扫码-二维码版本过低-在缓冲时间内-点击" + label,
                            "clickElement");
                    break;
                case "EXPIRED_QR_CODE":
                    SensorBuryData.trackShowElement("battery_scan_expired_qr_code_" + suffix + "_click",
                            getTrackUrl(),
                            "扫码-二维码已过期-点击" + label,
                            "clickElement");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Several handlers below only resume scanning; they stay separate methods so each error case
     * can be given its own behaviour.
     */
    private void onOldQrScanClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
    }

    private void onOldQrRepeatScanClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
    }

    /**
     * Continuing with an old repeated code requires a photo; the outcome comes back through
     * onActivityResult.
     */
    private void onOldRepeatContinueClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        takePhoto();
    }

    private void onCanUseScanClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
    }

    /**
     * Steps through the queue: with three errors shown from index 0, taps move to 1, then 2, and
     * the third tap makes the index 3, which is not below 3, so the screen finishes as passed.
     */
    private void onNextErrorClick(final ArrayList<CheckItemOptionList> commonCheckResult, final THDialogContract dialog,
                                  THDialogButtonModel buttonModel) {
        if (ObjectUtil.checkNotNull(errorInfos) && errorInfos.size() > ++errorIndex) {
            showCheckIdentifyError(errorInfos.get(errorIndex), commonCheckResult);
        } else {
            finishWithResult(true);
        }
    }

    private void onNoErrorInfoClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
    }

    private void onUnknownErrorClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
    }

    /**
     * Resumes scanning, then logs the rescan choice from the battery-detail dialog.
     */
    private void onRescanClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
        SensorBuryData.trackClickElement("dialog_btn_click",
                "/onlineCheckV2/bootAbility/dialog",
                "蓄电池启动能力值不匹配弹窗量 - 性能扫码 - 重新扫码",
                "clickElement");
    }

    private void onRepeatScanClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        beginNextScan();
    }

    private void onRepeatContinueClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        takePhoto();
    }

    /**
     * Opens the photo flow, then logs the "continue" choice from the battery-detail dialog.
     */
    private void onContinueUseClick(final THDialogContract dialog, THDialogButtonModel buttonModel) {
        takePhoto();
        SensorBuryData.trackClickElement("dialog_btn_click",
                "/onlineCheckV2/bootAbility/dialog",
                "蓄电池启动能力值不匹配弹窗量 - 性能扫码 - 继续使用",
                "clickElement");
    }

    /**
     * Resets to a clean scanning state: the scanner resumes, manual input is allowed again, and
     * any queued errors are dropped.
     */
    private void beginNextScan() {
        if (null != scanner) {
            scanner.resumeScan();
        }
        scanning = false;
        errorInfos = null;
    }

    /**
     * 启动扫码枪
     */
    private void startScanner(FrameLayout mFlScanLayout, Bundle savedInstanceState) {
        // The frame's on-screen bounds are passed to the scanner, which is why this runs only
        // after layout.
        Rect rect = new Rect();
        mFlScanLayout.getGlobalVisibleRect(rect);
        scanner.intScan(savedInstanceState, this, rect, Scanner.ScannerType.ALL);
        scanner.setScannerResult(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout scanLayout = findViewById(R.id.fl_scan_layout);
        // The scanner's own view fills the scan container; after that the scanner is started and
        // resumed directly, since the activity callbacks have already run.
        scanLayout.addView(scanner.getScannerView(), lp);
        scanner.onStart();
        scanner.onResume();
    }

    /**
     * Compression may call back off the UI thread, so the upload is switched back to the UI thread
     * before any toast or dialog can appear.
     */
    private void uploadImg(String localAddress) {
        runOnUiThread(() -> requestScanCode(localAddress));
    }

    /**
     * 图片回调
     *
     * @param originPath 原图
     * @param result     pass or fail
     * @param response   压缩后的地址
     */
    private void onImageCompressed(String originPath, boolean result, String response) {
        // Only the compressed path is uploaded; the pass or fail flag is logged with nothing else
        // and does not stop the upload.
        Logger2.i("原图 = " + originPath);
        Logger2.i("压缩后 = " + response);
        uploadImg(response);
    }

    /**
     * 保存并压缩图片
     *
     * @param barcode Bitmap
     */
    private void saveAndCompressBitmap(Bitmap barcode) {
        // Runs on a pool thread; it writes the frame as PNG at quality 100 into a new file in the
        // "arrive" folder, then compresses that file in place.
        String filePath = FileUtils2.generatePath(OnlineCheckScanStorageBatteryActivity.this, getFolder(), ".jpg");
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            barcode.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Recorded after the write succeeds, so the time matches the saved image.
            imageTime = DateUtil.getNowSystemTime();
            ImageCompressor.compress(filePath, filePath,
                    (result, response) -> onImageCompressed(filePath, result, response));
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure scanning resumes on the UI thread and the error is reported, if a
            // reporting service exists.
            runOnUiThread(this::beginNextScan);
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        // The task removes itself from the pool once it has run. On an IOException nothing is
        // uploaded and the scanner is resumed on the UI thread.
        ThreadPoolManager.getInstance().remove(taskRunnable);
    }


    /**
     * Subfolder name passed to FileUtils2.generatePath for saved frames.
     */
    private String getFolder() {
        return "arrive";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs inside one try so that a failure in the scanner or the pool is reported
        // and does not crash the destroy step.
        try {
            if (null != scanner) {
                scanner.onDestroy();
            }
            // Drops a pending save task so it does not start after the screen is gone.
            ThreadPoolManager.getInstance().remove(taskRunnable);
            taskRunnable = null;
            if (null != actionSheet) {
                actionSheet.dismiss();
                actionSheet = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    protected void onPause() {
        // Each lifecycle step is forwarded to the scanner so the camera is paused and resumed
        // along with the screen.
        super.onPause();
        if (null != scanner) {
            scanner.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != scanner) {
            scanner.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != scanner) {
            scanner.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != scanner) {
            scanner.onStop();
        }
    }

    /**
     * Handles the photo screen's answer. A passed photo with more queued errors shows the next
     * error; otherwise the screen finishes with the photo outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_CHECK_IELLEGAL) {
            // A missing extra counts as passed, but a missing Intent counts as failed.
            boolean result = data != null && data.getBooleanExtra("batteryImagePassCheck", true);
            // With two queued errors, the first photo passes and the index goes to 1, showing the
            // second error; after the next pass the index becomes 2, not below 2, so the screen
            // finishes.
            if (result && ObjectUtil.checkNotNull(errorInfos) && errorInfos.size() > ++errorIndex && checkResult != null) {
                showCheckIdentifyError(errorInfos.get(errorIndex), checkResult.getCommonCheckResultList());
            } else {
                // The photo model is kept only for the nominal-value case, where photoKey was set.
                if (ObjectUtil.checkNotNull(photoKey) && data != null) {
                    takePhotoModel = (OnlineTakePhotoModel) data.getSerializableExtra("takePhotoModel");
                }
                finishWithResult(result);
            }
        }
    }

    /**
     * Passes the check ids, the validation id as bizId, the possibly null recognition config and a
     * fresh photo model to the photo screen.
     */
    private void startTakePhotoActivity(OnlinePhotographConfigModel configModel, String bizId) {
        Bundle bundle = new Bundle();
        bundle.putString("checkId", checkId);
        bundle.putString("recId", recId);
        bundle.putString("bizId", bizId);
        bundle.putSerializable("recognitionConfig", configModel);
        bundle.putSerializable("takePhotoModel", buildTakePhotoModel());
        // Started with REQ_CHECK_IELLEGAL so that onActivityResult picks up the answer.
        RouterHelper.goActivityByRouterWithBundle(this, "/online/OnlineTakePhotoVerticalActivityV2", bundle, REQ_CHECK_IELLEGAL);
    }

    /**
     * Shows a server-described dialog. code is null for the first "cannot scan" dialog and is the
     * tapped button's code for a reconfirm dialog, and it decides what each "confirm" button does.
     */
    private void showUnableScanDialog(OnlineStorageBatteryDialogModel dialogModel, String code) {
        if (ObjectUtil.checkNull(dialogModel)) {
            Logger2.e("showBatteryNotScanDialog - dialogModel为空");
            return;
        }

        List<THDialogButtonModel> buttonList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(dialogModel.getButtons())) {
            for (OnlineStorageBatteryButtonModel buttonModel : dialogModel.getButtons()) {
                // Each button dismisses the dialog and hands its server model, along with code, to
                // handleConfirmButton.
                buttonList.add(new THDialogButtonModel(buttonModel.getName(), (dialog, model) -> onDialogButtonClick(buttonModel, code, dialog, model)));
            }
        }

        int warnColor = ColorPalette.getInstance().getOrange500();

        new THDialogBuilder()
                .setTitleText(dialogModel.getTitle())
                .setContentLongText(dialogModel.getContent())
                .setIconText(getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                .setIconColor(warnColor)
                .setTitleColor(warnColor)
                .setButtonList(buttonList)
                .show(this);

        // Only the two reconfirm dialogs are tracked; the first dialog, with a null code, is not.
        if (ObjectUtil.checkNotNull(code)) {
            switch (code) {
                case "batteryNoPower":
                    onShowTrack("battery_scan_unable_no_battery_dialog", "电压过低弹窗");
                    break;
                case "manualApply":
                    onShowTrack("battery_scan_unable_manual_dialog", "申请手动输入弹窗");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the server's buttons as an action sheet, with greyed-out buttons in a lighter colour;
     * any sheet already showing is dismissed first so only one exists.
     */
    private void showUnableScanActionSheet(OnlineStorageBatteryDialogModel dialogModel) {
        if (ObjectUtil.checkNull(dialogModel)) {
            Logger2.e("showBatteryNotScanActionSheet - dialogModel为空");
            return;
        }

        if (null != actionSheet) {
            actionSheet.dismiss();
            actionSheet = null;
        }

        List<THActionSheetModel> buttonList = new ArrayList<>();

        List<OnlineStorageBatteryButtonModel> buttons = dialogModel.getButtons();
        if (ObjectUtil.checkNotNull(buttons)) {
            for (OnlineStorageBatteryButtonModel buttonModel : buttons) {
                if (ObjectUtil.checkNotNull(buttonModel)) {
                    buttonList.add(new THActionSheetModel(buttonModel.getName(),
                            true,
                            buttonModel.isGrayedOut() ? ColorPalette.getInstance().getGray300() : ColorPalette.getInstance().getGray700(),
                            true));
                }
            }
        }

        actionSheet = new THActionSheetBuilder(this);
        // A tap is matched back to the server button by its position in dialogModel.getButtons().
        actionSheet.setButtonList(buttonList)
                .setTitleText(dialogModel.getTitle())
                .setDividerLineMargin(16)
                .setCancelClickListener(v -> onActionSheetCancel(v))
                .setButtonClickListener((v, position, buttonModel) -> onActionSheetButtonClick(dialogModel, v, position, buttonModel))
                .show();
    }

    /**
     * Cancel only closes the sheet; the screen keeps scanning.
     */
    @SensorsDataInstrumented
    private void onActionSheetCancel(View v) {
        actionSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Ignores taps when the server list or the button at that position is null.
     */
    private void onActionSheetButtonClick(OnlineStorageBatteryDialogModel dialogModel, View v, int position, THActionSheetModel buttonModel) {
        if (ObjectUtil.checkNotNull(dialogModel) && ObjectUtil.checkNotNull(dialogModel.getButtons()) &&
                ObjectUtil.checkNotNull(dialogModel.getButtons().get(position))) {
            handleUnableButtonClick(dialogModel.getButtons().get(position));
        }
    }

    private void onDialogButtonClick(OnlineStorageBatteryButtonModel buttonModel, String code, THDialogContract dialog, THDialogButtonModel buttonModel1) {
        dialog.dismiss();
        handleConfirmButton(buttonModel, code);
    }

    /**
     * A server alert message takes priority and is shown as a failure toast. Otherwise a button
     * that is not greyed out and has a reconfirm popup closes the sheet and opens that popup with
     * the button's code.
     */
    private void handleUnableButtonClick(OnlineStorageBatteryButtonModel buttonModel) {
        if (ObjectUtil.checkNotNull(buttonModel)) {
            if (ObjectUtil.checkNotNull(buttonModel.getCode())) {
                switch (buttonModel.getCode()) {
                    case "batteryNoPower":
                        onClickTrack("battery_scan_unable_no_battery_click", "电压过低");
                        break;
                    case "manualApply":
                        onClickTrack("battery_scan_unable_manual_click", "申请手动输入");
                        break;
                    default:
                        break;
                }
            }

            if (ObjectUtil.checkNotNull(buttonModel.getUnableClickAlertMessage())) {
                THToast.getInstance().showFailIconTHToast(this, buttonModel.getUnableClickAlertMessage());
            } else if (!buttonModel.isGrayedOut() && ObjectUtil.checkNotNull(buttonModel.getReconfirmPopupDetail())) {
                if (null != actionSheet) {
                    actionSheet.dismiss();
                }
                showUnableScanDialog(buttonModel.getReconfirmPopupDetail(), buttonModel.getCode());
            }
        }
    }

    /**
     * Acts on a reconfirm dialog button: "confirm" on manualApply asks the server for manual
     * entry, and "confirm" on batteryNoPower finishes with the low-voltage result. "cancel" is
     * only tracked, and a null code does nothing.
     */
    private void handleConfirmButton(OnlineStorageBatteryButtonModel buttonModel, String code) {
        if (ObjectUtil.checkNotNull(code) && ObjectUtil.checkNotNull(buttonModel) && ObjectUtil.checkNotNull(buttonModel.getCode())) {
            if ("confirm".equals(buttonModel.getCode())) {
                // 点击确认
                switch (code) {
                    case "manualApply":
                        onClickTrack("battery_scan_unable_manual_continue_click", "申请手动输入-点击确认");
                        requestManualApply();
                        break;
                    case "batteryNoPower":
                        finishWithBatteryNoPower();
                        break;
                    default:
                        break;
                }
            } else if ("cancel".equals(buttonModel.getCode())) {
                // 点击取消
                switch (code) {
                    case "manualApply":
                        onClickTrack("battery_scan_unable_manual_cancel_click", "申请手动输入-点击取消");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
