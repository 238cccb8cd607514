/*
 * Lets an employee supply the front and back photos of a low-voltage work certificate. The holder,
 * certificate number and validity dates are read from the front photo by server-side OCR, and the
 * whole record is submitted. On start the page loads any saved certificate through one of two
 * endpoints chosen by a feature switch, and draws it with applyRecognitionResult, which also draws
 * fresh results for either side and records the uploaded photo URLs. A new photo goes from camera
 * or gallery to upload. A back photo is shown at once; a front photo starts an OCR job that is
 * polled on a scheduler until it returns a result, fails, or reaches a server-given retry limit.
 * The save button appears once both photo URLs exist, and submitLicense validates the fields
 * before posting. currentSide, the two URLs and the retry counter are state shared by these
 * asynchronous callbacks.
 */
package com.dortemex.android.business.employee.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.personal.model.OcrVoltageInfoModel;
import com.dortemex.android.business.employee.personal.model.OcrVoltageLisenceInfoModel;
import com.dortemex.android.business.employee.personal.model.OcrVoltageResultModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import logging.Logger2;
import scheduler.ScheduledTaskExecutor;

@Route(path = "/tech/upload_voltage_license")
public class ShopEmployeeLowVoltageCertificationActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * updateSaveButton and hideEditButtons both use titleBar.tvText, so initTitleBar must run
     * before any result is applied.
     */
    private TitleBarViews titleBar;
    private EditPicDialog picDialog;

    private ImageView frontCardImage;
    private TextView faceHintText;
    private ImageView takeFrontCardButton;
    private ImageView faceResultIcon;
    private TextView faceResultText;
    private TextView faceReUploadText;
    private Group faceResultGroup;

    private AppCompatEditText nameInput;
    private TextView clearNameButton;
    private ImageView editNameButton;

    private AppCompatEditText cardNoInput;
    private TextView clearCardNoButton;
    private ImageView editCardNoButton;

    private AppCompatEditText startTimeInput;
    private AppCompatEditText endTimeInput;
    private TextView clearTimeButton;
    private ImageView editTimeButton;
    private Group userInfoGroup;

    private ImageView backCardImage;
    private ImageView takeBackCardButton;
    private ImageView backResultImage;
    private TextView backCardHintText;
    private TextView backResultText;
    private TextView backReUploadText;
    private Group backResultGroup;

    /**
     * Created lazily by ensurePhotoUtil, so it stays null until the first pick or camera tap;
     * permissionAllowed and onActivityResult check for null before forwarding.
     */
    private PhotoUtil photoUtil;

    /**
     * Holds sideFront or sideBack. It is set by onClick and the retake dialogs, and read when an
     * upload or OCR callback finishes to decide which side receives the result.
     */
    private String currentSide;
    private final String sideFront = "FRONT";
    private final String sideBack = "BACK";

    /**
     * Uploaded URLs (host plus path) or photo URLs from a loaded license. Both must be non-empty
     * before updateSaveButton shows save and before submitLicense posts.
     */
    private String frontPhotoUrl;
    private String backPhotoUrl;
    /**
     * Counts the polling ticks of the current OCR job. scheduleOcrPolling resets it to 0, and
     * pollOcrResult and queryOcrResult compare it with the server's limit.
     */
    private int retryCount = 0;

    /**
     * onCreate also reads these three extras itself and overwrites whatever was here.
     */
    @Autowired
    public String techId;
    @Autowired
    public boolean isNeedHiddenEditButton = false;
    @Autowired
    public String techIdSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_low_voltage);
        // A missing boolean extra becomes false here, not the field's previous value.
        if (getIntent() != null) {
            techId = getIntent().getStringExtra("techId");
            techIdSignature = getIntent().getStringExtra("techIdSignature");
            isNeedHiddenEditButton = getIntent().getBooleanExtra("isNeedHiddenEditButton", false);
        }
        // With no service registered, techId stays empty and is still posted as is by the fetch
        // methods.
        if (TextUtils.isEmpty(techId)) {
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null) {
                techId = String.valueOf(service.getTechId());
            }
        }
        // Views must be found before listeners are bound. The title bar must exist before
        // queryOcrSwitch, because its fetch callbacks reach updateSaveButton, which writes to
        // titleBar.
        initView();
        initTitleBar();
        bindListener();
        queryOcrSwitch();
    }

    private void queryOcrSwitch() {
        // When the switch query reports true, the older endpoint without the signature is used;
        // otherwise the signed endpoint is used (see fetchLicense).
        FunctionSwitchManager.getInstance().queryFunctionState("switch_license_new_to_old", found -> fetchLicense(found));
    }

    /**
     * Posts techId with techIdSignature. Each returned photo URL is passed as both the display and
     * stored URL, so saving without retaking resends the same URLs. A failed request is ignored,
     * leaving the page empty.
     */
    private void fetchLicenseInfoNew() {
        JSONObject requestBody = new JSONObject();
        requestBody.put("techId", techId);
        requestBody.put("techIdSignature", techIdSignature);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getVoltageLicense_new))
            .loading(true)
            .response(new THHttpPlatFormResponse<OcrVoltageLisenceInfoModel>() {
                @Override
                public void success(OcrVoltageLisenceInfoModel response) {
                    if (response != null) {
                        // A face photo always gets a non-null result object, so the front shows as
                        // recognized with the holder, number and dates filled in, even if those
                        // come back empty.
                        if (!TextUtils.isEmpty(response.getFacePhoto())) {
                            OcrVoltageResultModel ocrVoltgeResultModel = new OcrVoltageResultModel();
                            ocrVoltgeResultModel.setHolder(response.getHolder());
                            ocrVoltgeResultModel.setCertificateNo(response.getCertificateNo());
                            ocrVoltgeResultModel.setEffectiveStartTime(response.getEffectiveStartTime());
                            ocrVoltgeResultModel.setEffectiveEndTime(response.getEffectiveEndTime());
                            applyRecognitionResult(sideFront, response.getFacePhoto(), response.getFacePhoto(), ocrVoltgeResultModel);
                        }
                        // The back side needs no OCR data; a reverse photo alone marks it as
                        // uploaded.
                        if (!TextUtils.isEmpty(response.getReversePhoto())) {
                            applyRecognitionResult(sideBack, response.getReversePhoto(), response.getReversePhoto(), null);
                        }
                    }
                }

                @Override
                public void failed(int code, String message, String data) {
                }
            })
            .build()
            .postBody(requestBody);
    }

    /**
     * Same handling as fetchLicenseInfoNew, but it posts only techId to the other endpoint.
     */
    private void fetchLicenseInfo() {
        JSONObject requestBody = new JSONObject();
        requestBody.put("techId", techId);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getVoltageLicense))
            .loading(true)
            .response(new THHttpPlatFormResponse<OcrVoltageLisenceInfoModel>() {
                @Override
                public void success(OcrVoltageLisenceInfoModel response) {
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.getFacePhoto())) {
                            OcrVoltageResultModel ocrVoltgeResultModel = new OcrVoltageResultModel();
                            ocrVoltgeResultModel.setHolder(response.getHolder());
                            ocrVoltgeResultModel.setCertificateNo(response.getCertificateNo());
                            ocrVoltgeResultModel.setEffectiveStartTime(response.getEffectiveStartTime());
                            ocrVoltgeResultModel.setEffectiveEndTime(response.getEffectiveEndTime());
                            applyRecognitionResult(sideFront, response.getFacePhoto(), response.getFacePhoto(), ocrVoltgeResultModel);
                        }
                        if (!TextUtils.isEmpty(response.getReversePhoto())) {
                            applyRecognitionResult(sideBack, response.getReversePhoto(), response.getReversePhoto(), null);
                        }
                    }
                }

                @Override
                public void failed(int code, String message, String data) {
                }
            })
            .build()
            .postBody(requestBody);
    }

    /**
     * A single PhotoUtil serves both gallery and camera. Its callback sends every result to
     * onPhotoTaken, and the upload side comes from currentSide.
     */
    private void ensurePhotoUtil() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "employee");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack((picPath, isSuccess) -> onPhotoTaken(picPath, isSuccess));
        }
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarView);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back arrow finishes the page and then records the click for analytics.
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("低压电工作业证");
        TitleBarHelper.setTitleBarColor(this, titleBar.statusBarView, R.color.th_color_white, true);
    }

    /**
     * Only looks up views; no listener or content is set here.
     */
    private void initView() {
        frontCardImage = findViewById(R.id.iv_voltage_card_face);
        faceHintText = findViewById(R.id.tv_voltage_card_face);
        takeFrontCardButton = findViewById(R.id.iv_take_voltage_card_face);
        faceResultIcon = findViewById(R.id.iv_voltage_card_face_result);
        faceResultText = findViewById(R.id.tv_voltage_card_face_result);
        faceReUploadText = findViewById(R.id.tv_voltage_card_face_re_upload);
        faceResultGroup = findViewById(R.id.group_voltage_card_face_result);

        nameInput = findViewById(R.id.et_name);
        clearNameButton = findViewById(R.id.tv_clear_name);
        editNameButton = findViewById(R.id.tv_edit_name);

        cardNoInput = findViewById(R.id.et_voltage_card);
        clearCardNoButton = findViewById(R.id.tv_clear_voltage_no);
        editCardNoButton = findViewById(R.id.tv_edit_voltage_card);

        editTimeButton = findViewById(R.id.tv_edit_voltage_time);
        startTimeInput = findViewById(R.id.et_voltage_start_time);
        endTimeInput = findViewById(R.id.et_voltage_end_time);
        clearTimeButton = findViewById(R.id.tv_clear_voltage_time);
        userInfoGroup = findViewById(R.id.group_user_info);

        backCardImage = findViewById(R.id.iv_back_of_voltage_card);
        takeBackCardButton = findViewById(R.id.iv_take_back_of_voltage_card);
        backResultImage = findViewById(R.id.iv_back_of_voltage_card_result);
        backCardHintText = findViewById(R.id.tv_back_of_voltage_card);
        backResultText = findViewById(R.id.tv_back_of_voltage_card_result);
        backReUploadText = findViewById(R.id.tv_back_of_voltage_card_re_upload);
        backResultGroup = findViewById(R.id.group_back_of_voltage_card_result);
    }

    /**
     * Every photo and button view routes to onClick. Each of the four text inputs reruns
     * updateSaveButton after any change. The name and both date inputs also handle the IME done
     * action to lock themselves again.
     */
    private void bindListener() {
        frontCardImage.setOnClickListener(this);
        takeFrontCardButton.setOnClickListener(this);
        faceReUploadText.setOnClickListener(this);

        backCardImage.setOnClickListener(this);
        takeBackCardButton.setOnClickListener(this);
        backReUploadText.setOnClickListener(this);

        clearNameButton.setOnClickListener(this);
        editNameButton.setOnClickListener(this);

        clearCardNoButton.setOnClickListener(this);
        editCardNoButton.setOnClickListener(this);

        editTimeButton.setOnClickListener(this);
        clearTimeButton.setOnClickListener(this);

        nameInput.setOnEditorActionListener((TextView textView, int actionId, KeyEvent event) -> onNameEditorAction(textView, actionId, event));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        nameInput.addTextChangedListener(watcher);

        TextWatcher cardNoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        cardNoInput.addTextChangedListener(cardNoWatcher);
        startTimeInput.setOnEditorActionListener((TextView textView, int actionId, KeyEvent event) -> onStartTimeEditorAction(textView, actionId, event));
        TextWatcher startTimeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        startTimeInput.addTextChangedListener(startTimeWatcher);
        endTimeInput.setOnEditorActionListener((TextView textView, int actionId, KeyEvent event) -> onEndTimeEditorAction(textView, actionId, event));
        TextWatcher endTimeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        endTimeInput.addTextChangedListener(endTimeWatcher);
    }

    /**
     * side picks the half of the page; any other value only triggers the read-only check.
     * displayUrl is what is drawn (a local path after a fresh upload), and storedUrl is what
     * submitLicense sends. For the front, a non-null ocrResult fills and locks the four fields and
     * shows success. A null result shows failure and clears them.
     */
    private void applyRecognitionResult(String side, String displayUrl, String storedUrl, OcrVoltageResultModel ocrResult) {
        if (TextUtils.equals(side, sideFront)) {
            frontPhotoUrl = storedUrl;
            ImageLoaderUtils.INSTANCE.displayBanner(frontCardImage, displayUrl);
            if (ocrResult != null) {
                faceResultIcon.setImageResource(R.drawable.shop_icon_recognized_success);
                faceResultText.setText("成功");
                faceResultText.setTextColor(ContextCompat.getColor(ShopEmployeeLowVoltageCertificationActivity.this, R.color.th_color_green_30AB61));
                nameInput.setEnabled(false);
                nameInput.setText(ocrResult.getHolder());
                cardNoInput.setEnabled(false);
                cardNoInput.setText(ocrResult.getCertificateNo());
                endTimeInput.setEnabled(false);
                startTimeInput.setEnabled(false);
                startTimeInput.setText(ocrResult.getEffectiveStartTime());
                endTimeInput.setText(ocrResult.getEffectiveEndTime());
                userInfoGroup.setVisibility(View.VISIBLE);
                clearNameButton.setVisibility(View.GONE);
                clearCardNoButton.setVisibility(View.GONE);
                clearTimeButton.setVisibility(View.GONE);
            } else {
                faceResultIcon.setImageResource(R.drawable.shop_icon_recognized_failure);
                faceResultText.setText("识别失败");
                faceResultText.setTextColor(ContextCompat.getColor(ShopEmployeeLowVoltageCertificationActivity.this, R.color.color_DF3348));
                nameInput.setEnabled(false);
                nameInput.setText("");
                cardNoInput.setEnabled(false);
                cardNoInput.setText("");
                startTimeInput.setEnabled(false);
                startTimeInput.setText("");
                endTimeInput.setEnabled(false);
                endTimeInput.setText("");
                userInfoGroup.setVisibility(View.VISIBLE);
                clearNameButton.setVisibility(View.GONE);
                clearCardNoButton.setVisibility(View.GONE);
                clearTimeButton.setVisibility(View.GONE);
            }
            // Both front outcomes replace the capture button and hint with the result row, which
            // offers re-upload.
            takeFrontCardButton.setVisibility(View.GONE);
            faceHintText.setVisibility(View.GONE);
            faceResultGroup.setVisibility(View.VISIBLE);
            updateSaveButton();
        } else if (TextUtils.equals(side, sideBack)) {
            backPhotoUrl = storedUrl;
            ImageLoaderUtils.INSTANCE.displayBanner(backCardImage, displayUrl);
            backResultImage.setImageResource(R.drawable.shop_icon_recognized_success);
            backResultText.setText("成功");
            backResultText.setTextColor(ContextCompat.getColor(ShopEmployeeLowVoltageCertificationActivity.this, R.color.th_color_green_30AB61));
            takeBackCardButton.setVisibility(View.GONE);
            backCardHintText.setVisibility(View.GONE);
            backResultGroup.setVisibility(View.VISIBLE);
            updateSaveButton();
        }
        // This runs after updateSaveButton, so in read-only mode the save button it just showed is
        // hidden again.
        if (isNeedHiddenEditButton) {
            hideEditButtons();
        }
    }

    /**
     * Returns whether date parses as yyyy.MM.dd. A default SimpleDateFormat is lenient and
     * parse(String) needs only a leading match, so out-of-range fields roll over rather than fail.
     * An empty or null date throws and yields false.
     */
    private boolean isValidDate(String date) {
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        try {
            formatter.parse(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On IME done, empty or blank text shows a toast and leaves the field editable. Otherwise the
     * field is locked, clear is swapped for edit, and the keyboard closes. The save check reruns
     * either way.
     */
    private boolean onNameEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable editText = nameInput.getText();
            String content = editText != null ? editText.toString().trim() : "";
            if (TextUtils.isEmpty(content)) {
                showToast("姓名不得为空");
            } else {
                nameInput.setEnabled(false);
                clearNameButton.setVisibility(View.GONE);
                editNameButton.setVisibility(View.VISIBLE);
                KeyboardUtils2.closeKeybord(nameInput, this);
            }
            updateSaveButton();
        }
        // Returning false leaves the action unconsumed, so the default IME handling still runs.
        return false;
    }

    /**
     * The start and end date fields share one clear and one edit button, so locking either one
     * shows edit even while the other is still enabled.
     */
    private boolean onStartTimeEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable editText = startTimeInput.getText();
            String content = editText != null ? editText.toString().trim() : "";
            if (TextUtils.isEmpty(content)) {
                showToast("有效期限不得为空");
            } else {
                startTimeInput.setEnabled(false);
                clearTimeButton.setVisibility(View.GONE);
                editTimeButton.setVisibility(View.VISIBLE);
                KeyboardUtils2.closeKeybord(startTimeInput, this);
            }
            updateSaveButton();
        }
        return false;
    }

    /**
     * Mirrors onStartTimeEditorAction for the end date.
     */
    private boolean onEndTimeEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable editText = endTimeInput.getText();
            String content = editText != null ? editText.toString().trim() : "";
            if (TextUtils.isEmpty(content)) {
                showToast("有效期限不得为空");
            } else {
                endTimeInput.setEnabled(false);
                clearTimeButton.setVisibility(View.GONE);
                editTimeButton.setVisibility(View.VISIBLE);
                KeyboardUtils2.closeKeybord(endTimeInput, this);
            }
            updateSaveButton();
        }
        return false;
    }

    /**
     * Depends only on the two photo URLs; the text fields are checked later in submitLicense.
     * Until both URLs exist, nothing changes, so an already shown save button stays visible.
     */
    private void updateSaveButton() {
        if (TextUtils.isEmpty(frontPhotoUrl) || TextUtils.isEmpty(backPhotoUrl)) {
            return;
        }
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setText("保存");
        titleBar.tvText.setOnClickListener(v -> submitLicense(v));
    }

    /**
     * found true selects fetchLicenseInfo (no signature); false selects fetchLicenseInfoNew.
     */
    private void fetchLicense(boolean found) {
        if (found) {
            fetchLicenseInfo();
        } else {
            fetchLicenseInfoNew();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The three front-photo views and the three back-photo views each set currentSide before
        // opening the picker. The upload that follows reads that value when it completes.
        int id = v.getId();
        if (id == R.id.iv_voltage_card_face || id == R.id.iv_take_voltage_card_face || id == R.id.tv_voltage_card_face_re_upload) {
            currentSide = sideFront;
            showPhotoDialog();
        } else if (id == R.id.iv_back_of_voltage_card || id == R.id.tv_back_of_voltage_card_re_upload || id == R.id.iv_take_back_of_voltage_card) {
            currentSide = sideBack;
            showPhotoDialog();
        } else if (id == R.id.tv_clear_name) {
            nameInput.setText("");
        } else if (id == R.id.tv_edit_name) {
            editNameButton.setVisibility(View.GONE);
            String text = "";
            if (nameInput.getText() != null) {
                text = nameInput.getText().toString().trim();
                // The cursor goes to the trimmed length, so for "Li  " it lands at 2, before the
                // trailing spaces. This is always in range because trimming never lengthens the
                // text.
                nameInput.setSelection(text.length());
            }
            if (TextUtils.isEmpty(text)) {
                clearNameButton.setVisibility(View.GONE);
            } else {
                clearNameButton.setVisibility(View.VISIBLE);
            }
            nameInput.setEnabled(true);
            nameInput.setFocusable(true);
            nameInput.setFocusableInTouchMode(true);
            nameInput.requestFocus();
            KeyboardUtils2.openKeybord(nameInput, this);
        } else if (id == R.id.tv_clear_voltage_no) {
            cardNoInput.setText("");
        } else if (id == R.id.tv_edit_voltage_card) {
            editCardNoButton.setVisibility(View.GONE);
            String text = "";
            if (cardNoInput.getText() != null) {
                text = cardNoInput.getText().toString().trim();
                cardNoInput.setSelection(text.length());
            }
            if (TextUtils.isEmpty(text)) {
                clearCardNoButton.setVisibility(View.GONE);
            } else {
                clearCardNoButton.setVisibility(View.VISIBLE);
            }
            cardNoInput.setEnabled(true);
            cardNoInput.setFocusable(true);
            cardNoInput.setFocusableInTouchMode(true);
            cardNoInput.requestFocus();
            KeyboardUtils2.openKeybord(cardNoInput, this);
        } else if (id == R.id.tv_clear_voltage_time) {
            startTimeInput.setText("");
            endTimeInput.setText("");
        } else if (id == R.id.tv_edit_voltage_time) {
            editTimeButton.setVisibility(View.GONE);
            clearTimeButton.setVisibility(View.VISIBLE);
            focusAndSelectText(startTimeInput);
            focusAndSelectText(endTimeInput);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * isSuccess is not consulted; only an empty path counts as failure.
     */
    private void onPhotoTaken(String picPath, boolean isSuccess) {
        if (!TextUtils.isEmpty(picPath)) {
            uploadImg(picPath);
            Logger2.e("picurl==  " + picPath);
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    /**
     * Shows loading before the upload starts. Only the upload failure and the back-side success
     * dismiss it here; a front success leaves it up while OCR runs.
     */
    private void uploadImg(final String picPath) {
        loading();
        TuHuUpload.startNotRefreshToken(picPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String message) {
                dismissLoading();
                showToast(message);
            }

            @Override
            public void success(UploadResultResponse response) {
                if (sideFront.equals(currentSide)) {
                    addLicenseByOcr(picPath, response.getDefaultHost() + response.getPath());
                    Logger2.e("上传地址:" + response.getPath());
                } else {
                    dismissLoading();
                    // The local file is displayed while the uploaded URL is stored for submission.
                    applyRecognitionResult(sideBack, picPath, response.getDefaultHost() + response.getPath(), null);
                }
            }

            @Override
            public void Progress(long curr, long total) {
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * Checks run in this order: name, number, start empty, start format, end format, front URL,
     * back URL. Each early exit still records the click. Only when all pass is the record posted.
     */
    @SensorsDataInstrumented
    private void submitLicense(View v) {
        // requireNonNull throws NullPointerException if an input reports null text.
        String name = Objects.requireNonNull(nameInput.getText()).toString().trim();
        String cardNo = Objects.requireNonNull(cardNoInput.getText()).toString().trim();
        String startTime = Objects.requireNonNull(startTimeInput.getText()).toString().trim();
        String endTime = Objects.requireNonNull(endTimeInput.getText()).toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不得为空");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            showToast("低电压证件号码不得为空");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            THDialogHelper.showOneButtonDialog("验证失败",
                    "有效期限开始日期不能为空，正确格式如下：年.月.日",
                    "重新填写", true,
                    dialog -> dialog.dismiss());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!isValidDate(startTime)) {
            THDialogHelper.showOneButtonDialog("验证失败",
                    "有效期限开始日期格式错误，正确格式如下：年.月.日",
                    "重新填写", true,
                    dialog -> dialog.dismiss());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // An empty end date fails here too, because parsing an empty string throws.
        if (!isValidDate(endTime)) {
            THDialogHelper.showOneButtonDialog("验证失败",
                    "有效期限截止日期格式错误，正确格式如下：年.月.日",
                    "重新填写", true,
                    dialog -> dialog.dismiss());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(frontPhotoUrl)) {
            showToast("证件正面照不能为空");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(backPhotoUrl)) {
            showToast("证件背面照不能为空");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The map holds six entries; an initial capacity of 8 keeps them below the default
        // load-factor threshold.
        Map<String, Object> requestBody = new HashMap<>(8);
        requestBody.put("holder", name);
        requestBody.put("certificateNo", cardNo);
        requestBody.put("facePhoto", frontPhotoUrl);
        requestBody.put("reversePhoto", backPhotoUrl);
        requestBody.put("effectiveStartTime", startTime.trim());
        requestBody.put("effectiveEndTime", endTime.trim());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_submitVoltageLicenseResult))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        THDialogHelper.showOneButtonDialog("验证成功", "证件添加成功", "关闭", true, dialog -> dialog.dismiss());
                    }

                    @Override
                    public void failed(int i, String errMessage, String errTitle) {
                        // The dialog's only button sends the user back to retake the front photo.
                        THDialogHelper.showOneButtonDialog("验证失败", errMessage, "重新拍摄", true,
                                dialog -> {
                                    dialog.dismiss();
                                    currentSide = sideFront;
                                    showPhotoDialog();
                                });
                    }
                })
                .build()
                .postBody(requestBody);
        // Recorded once the request is built and sent, before the response arrives.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Submits the uploaded front photo for OCR. The reply carries the poll limit, the poll
     * interval and the job id used by queryOcrResult. A failed submission shows the photo as
     * unrecognized and toasts the message.
     */
    private void addLicenseByOcr(String localPath, String uploadedUrl) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("facePhoto", uploadedUrl);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_addVoltageLicenseByOcr))
            .loading(false)
            .response(new THHttpPlatFormResponse<OcrVoltageInfoModel>() {
                @Override
                public void success(OcrVoltageInfoModel response) {
                    scheduleOcrPolling(localPath, uploadedUrl, response.getRetryCount(), response.getRetryInterval(), response.getIotBizId());
                }

                @Override
                public void failed(int code, String message, String data) {
                    applyRecognitionResult(currentSide, localPath, uploadedUrl, null);
                    showToast(message);
                }
            })
            .build()
            .postBody(requestBody);
    }

    // Polls the OCR result at a fixed delay until it succeeds or the retry limit is reached
    private void scheduleOcrPolling(String localPath, String uploadedUrl, int retryCount, int retryInterval, String bizId) {
        // A zero limit or interval means no polling: the photo is shown as unrecognized at once.
        if (retryCount == 0 || retryInterval == 0) {
            dismissLoading();
            applyRecognitionResult(currentSide, localPath, uploadedUrl, null);
            return;
        }
        // The field is reset before the first tick so each job counts from 1. The lambda's
        // retryCount is the server limit, which shadows the field.
        this.retryCount = 0;
        ScheduledTaskExecutor.getInstance().scheduleAtFixedDelay(() -> pollOcrResult(localPath, uploadedUrl, bizId, retryCount), 0L, retryInterval);
    }

    /**
     * Each tick raises the counter, sends one query, and then stops the scheduler once the counter
     * passes the limit. With a limit of 3, ticks 1 to 3 send queries, and tick 4 sends a fourth
     * query before the shutdown.
     */
    private void pollOcrResult(String localPath, String uploadedUrl, String bizId, int retryCount) {
        this.retryCount++;
        queryOcrResult(localPath, uploadedUrl, bizId, retryCount);
        if (this.retryCount > retryCount) {
            ScheduledTaskExecutor.getInstance().shutdown();
        }
    }

    /**
     * Replies are asynchronous, so checks against the field use the counter as it stands when the
     * reply arrives, not when the query was sent.
     */
    private void queryOcrResult(String localPath, String uploadedUrl, String bizId, int retryCount) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("iotOcrBizId", bizId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getVoltageLicenseResultByOcr))
            .loading(false)
            .response(new THHttpPlatFormResponse<OcrVoltageResultModel>() {
                @Override
                public void success(OcrVoltageResultModel response) {
                    // With a limit of 3, a reply with no positive code that arrives while the
                    // counter is 1 or 2 is ignored. The same reply at 3 or above ends polling as a
                    // failure and offers retake or manual input.
                    if (ShopEmployeeLowVoltageCertificationActivity.this.retryCount >= retryCount
                            && (response == null || response.getCode() <= 0)) {
                        dismissLoading();
                        ScheduledTaskExecutor.getInstance().shutdownNow();
                        applyRecognitionResult(currentSide, localPath, uploadedUrl, null);
                        showRecognitionFailedDialog(localPath, uploadedUrl);
                        return;
                    }
                    // A positive code means recognition finished: polling stops and the fields are
                    // filled from this response.
                    if (response != null && response.getCode() > 0) {
                        dismissLoading();
                        ScheduledTaskExecutor.getInstance().shutdownNow();
                        applyRecognitionResult(currentSide, localPath, uploadedUrl, response);
                    }
                }

                @Override
                public void failed(int code, String message, String data) {
                    dismissLoading();
                    ScheduledTaskExecutor.getInstance().shutdownNow();
                    applyRecognitionResult(currentSide, localPath, uploadedUrl, null);
                    showRecognitionFailedDialog(localPath, uploadedUrl);
                }
            })
            .build()
            .postBody(requestBody);
    }

    /**
     * Offers two ways forward after failed recognition: retake the front photo, or keep the
     * uploaded photo and fill the fields by hand.
     */
    private void showRecognitionFailedDialog(String localPath, String uploadedUrl) {
        THDialogHelper.showDialog(this, "识别失败", "证件识别失败，请重新上传",
                "重新拍摄", dialog -> onRetakeFront(dialog),
                "手动输入", dialog -> onManualInput(localPath, uploadedUrl, dialog));
    }

    /**
     * Redraws the current side as unrecognized with the uploaded URL kept, so the photo still
     * counts toward the save button.
     */
    private void onManualInput(String localPath, String uploadedUrl, BaseDialog dialog) {
        dialog.dismiss();
        applyRecognitionResult(currentSide, localPath, uploadedUrl, null);
    }

    /**
     * Forces the front side because only front photos go through OCR.
     */
    private void onRetakeFront(BaseDialog dialog) {
        dialog.dismiss();
        currentSide = sideFront;
        showPhotoDialog();
    }

    /**
     * Also stops the photos from opening the picker by making them unclickable. The take-photo
     * buttons are not touched here; applyRecognitionResult hides them.
     */
    private void hideEditButtons() {
        editNameButton.setVisibility(View.GONE);
        editCardNoButton.setVisibility(View.GONE);
        editTimeButton.setVisibility(View.GONE);
        faceReUploadText.setVisibility(View.GONE);
        backReUploadText.setVisibility(View.GONE);
        titleBar.tvText.setVisibility(View.GONE);
        frontCardImage.setClickable(false);
        backCardImage.setClickable(false);
    }

    /**
     * The dialog is created once and reused. Its listeners are set again on every show.
     */
    private void showPhotoDialog() {
        if (picDialog == null) {
            picDialog = new EditPicDialog(this, R.style.AlertDialogStyle);
        }
        picDialog.setView(8);
        picDialog.setSelectPicListener(v -> onPickPhoto(v));
        picDialog.setRedoListener(v -> onRetakeCamera(v));
        picDialog.show();
    }

    @SensorsDataInstrumented
    private void onPickPhoto(View v) {
        // The picked image reaches onPhotoTaken through the callback set in ensurePhotoUtil.
        ensurePhotoUtil();
        photoUtil.pickPhoto();
        picDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRetakeCamera(View v) {
        ensurePhotoUtil();
        picDialog.dismiss();
        photoUtil.setPermissionAllowedCallBack(() -> takePhoto());
        photoUtil.checkCameraPermission();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void takePhoto() {
        photoUtil.takePhoto();
    }

    /**
     * The cursor goes to the trimmed text length, so it falls before any trailing spaces. The
     * field is then enabled, focused and given the keyboard.
     */
    private void focusAndSelectText(AppCompatEditText editText) {
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().toString().trim().length());
        }
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils2.openKeybord(editText, this);
    }

    /**
     * On back press it closes the keyboard from the name field and finishes the page, then still
     * passes the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUtils2.closeKeybord(nameInput, this);
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Only request code 4 is forwarded, and only after PhotoUtil has been created.
        if (photoUtil != null && requestCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes go to PhotoUtil. Other codes are left to the super call
        // above.
        if (requestCode == 8001 || requestCode == 8002 || requestCode == 8003) {
            if (photoUtil != null) {
                photoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
