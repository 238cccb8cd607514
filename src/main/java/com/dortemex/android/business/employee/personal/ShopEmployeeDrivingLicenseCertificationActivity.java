/*
 * Captures both sides of a driving licence, uploads each photo, sends it to an OCR endpoint and
 * shows the recognised fields in locked text boxes before passing them on. onCreate merges routed
 * and plain intent extras and fills missing ids from the employee service. It then loads a stored
 * licence from the server, opens the photo chooser, or rebuilds the result from extras. A photo
 * flows through pickPhotoFromAlbum or takePhoto, then handlePhotoResult, uploadImg,
 * recognizeDriveCard and showRecognizeResult, with the shared cardSide field deciding which side
 * each step fills. The frontRecognized and backRecognized flags gate updateSubmitButton, which
 * wires one of three submit actions: return the data to the caller, continue an application flow,
 * or save through DrivingLicenseHelper.
 */
package com.dortemex.android.business.employee.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.ShopEmployeeAddActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeExperienceActivity;
import com.dortemex.android.business.employee.information.function.ExperienceChecker;
import com.dortemex.android.business.employee.information.model.EmployeeInfo;
import com.dortemex.android.business.employee.initConfig.EmployeeInitConfig;
import com.dortemex.android.business.employee.personal.model.OcrDriveCardInfoModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialogUINew;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import logging.Logger2;

/**
 * 员工驾驶证上传
 */
@Route(path = "/tech/upload_driving_license")
public class ShopEmployeeDrivingLicenseCertificationActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    /**
     * views
     */
    //驾驶证正面
    private ImageView frontFaceImage;
    /**
     * Prompt under the front image; showRecognizeResult hides it once a front result is shown.
     */
    private TextView frontFaceText;
    /**
     * Shown only when showSkip is set; its click skips the licence and goes straight to the
     * work-experience check.
     */
    private LinearLayout gotoNextLayout;
    /**
     * Label, enabled state and click action are all reassigned on every updateSubmitButton call,
     * so whatever is wired last wins.
     */
    private THButton submitButton;

    private ImageView takeFrontImage;
    private ImageView frontResultImage;
    private TextView frontResultText;
    private TextView reUploadFrontText;
    /**
     * Holds the front result icon, result text and re-upload link; made visible after any front
     * recognition attempt, successful or not.
     */
    private Group frontResultGroup;
    /**
     * Starts hidden in initView, is shown when the user has to upload by hand, and is hidden again
     * by showEditMode.
     */
    private LinearLayout opLayout;

    private AppCompatEditText nameEdit;
    private TextView clearNameText;
    private ImageView editNameImage;
    private AppCompatEditText driveTypeEdit;
    private AppCompatEditText driveCardEdit;
    private AppCompatEditText driveTimeEdit;
    /**
     * Group of front fields (name, class, card number, validity); visible only after a successful
     * front recognition.
     */
    private Group userInfoGroup;

    //驾驶证反面
    private ImageView backFaceImage;
    private ImageView takeBackImage;
    private ImageView backResultImage;
    private TextView backFaceText;
    private TextView backResultText;
    private TextView reUploadBackText;
    private Group backResultGroup;

    private AppCompatEditText fileNumberEdit;
    private TextView clearFileNumberText;
    private ImageView editFileNumberImage;
    /**
     * Group holding the file-number field; made visible only after a successful back recognition.
     */
    private Group backUserInfoGroup;

    private TitleBarViews titleBar;
    /**
     * Created lazily in showPhotoDialog. pickPhotoFromAlbum and takePhoto dismiss it, so they rely
     * on showPhotoDialog having run first.
     */
    private EditPicDialogUINew picDialog;

    /**
     * Set to frontSide or backSide just before each photo dialog opens. recognizeDriveCard reads
     * it both when building the request and again in its response callback, so a later tap that
     * changes it redirects where a pending result lands.
     */
    private String cardSide;
    /**
     * Sent verbatim as the cardSide value in the OCR request and compared against in
     * showRecognizeResult.
     */
    private final String frontSide = "FRONT";
    private final String backSide = "BACK";
    /**
     * Per-side image references written by showRecognizeResult; they are forwarded under the
     * "fontDriveCardPicUrl"/"backDriveCardPicUrl" extras and checked by fillIntentExtras.
     */
    private String backPicUrl;
    private String frontPicUrl;

    /**
     * Per-side paths forwarded under the "...PicPath" extras and passed to the save helper by
     * onSaveClick.
     */
    private String backPicPath;
    private String frontPicPath;

    /**
     * True only after a non-null model was shown for that side; both must be true before
     * updateSubmitButton enables submitting.
     */
    private boolean frontRecognized;
    private boolean backRecognized;
    private String backStartTime;

    /**
     * extra param
     */
    private Handler handler = new Handler();
    @Autowired
    public String techId;
    @Autowired
    public String employeeId = "";
    @Autowired
    public String techIdSignature;
    /**
     * Together with needNetDataWithTechId, decides whether onCreate loads the stored licence for
     * techId from the server.
     */
    private boolean needNetData = true;
    private boolean needNetDataWithTechId = false;
    /**
     * When true, onCreate builds resultIntent for the experience screen and initView shows the
     * skip control.
     */
    private boolean showSkip = false;
    /**
     * Read from the "isAddEmployee" extra; switches the submit action to returning the entered
     * data to the caller, and makes a 19001 result pass its data upward.
     */
    private boolean addEmployee;

    /**
     * Built in onCreate only when showSkip is set, or created on first save in add-employee mode;
     * carries identity extras plus entered licence data.
     */
    private Intent resultIntent;

    @Autowired
    public String name;
    @Autowired
    public String idNumber;
    /**
     * These values come from the extras bundle and are used only to rebuild a model when a front
     * picture URL was passed in.
     */
    public String driveName;
    private String driveClass;
    private String driveCardCode;
    private String startTime;
    private String endTime;
    private String archivesCode;

    /**
     * From "isNeedHiddenEditButton"; when set, showRecognizeResult removes re-upload, edit and
     * title-bar controls, and showPhotoDialog skips its edit-mode guard.
     */
    private boolean hideEditButton;

    /**
     * When false, no stored licence is fetched; in the extras-only path the photo dialog is not
     * opened automatically either.
     */
    @Autowired
    public boolean loadNetDrivingLicense = true;
    /**
     * Read by showErrorDialog so its retry button repeats the same source; at 0 the retry only
     * dismisses the dialog.
     */
    private int photoAction = 0;//图片来源：0无，1从相册选取图片，2拍照

    /**
     * Created by the first pick or take call and reused afterwards; onActivityResult and
     * permissionAllowed forward to it only when it exists.
     */
    private PhotoUtil photoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_driving_license_certification);
        // ARouter injection must run before the checks below, because they only fall back to
        // intent extras when the injected fields are still empty.
        ARouter.getInstance().inject(this);

        if (getIntent() != null) {
            if (TextUtils.isEmpty(techIdSignature))
                techIdSignature = getIntent().getStringExtra("techIdSignature");
            if (TextUtils.isEmpty(techId))
                techId = getIntent().getStringExtra("techId");
            if (TextUtils.isEmpty(employeeId))
                employeeId = getIntent().getStringExtra("employeeId");
            // Plain boolean extras are read directly; they have no routed counterparts.
            hideEditButton = getIntent().getBooleanExtra("isNeedHiddenEditButton", false);
            showSkip = getIntent().getBooleanExtra("isShowSkip", false);
            // resultIntent targets the experience screen and gets identity extras only, since
            // false excludes licence data at this point.
            if (showSkip) {
                resultIntent = new Intent(this, ShopEmployeeExperienceActivity.class);
                fillIntentExtras(resultIntent, getIntent(), false);
            }
            needNetData = getIntent().getBooleanExtra("isNeedNetData", true);
            needNetDataWithTechId = getIntent().getBooleanExtra("isNeedNetDataWithTechId", false);
            // The flag can only be turned off here: a routed false stays false whatever the extra
            // says.
            if (loadNetDrivingLicense)
                loadNetDrivingLicense = getIntent().getBooleanExtra("loadNetDrivingLicense", true);
            if (TextUtils.isEmpty(name))
                name = getIntent().getStringExtra("name");
            if (TextUtils.isEmpty(idNumber))
                idNumber = getIntent().getStringExtra("idNumber");
            // The bundle keys, including the "font..." spellings, match those written by
            // updateSubmitButton and fillIntentExtras, so data returned from this screen can be
            // fed back in.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                driveName = bundle.getString("driveName", "");
                frontPicUrl = bundle.getString("fontDriveCardPicUrl", "");
                backPicUrl = bundle.getString("backDriveCardPicUrl", "");
                frontPicPath = bundle.getString("fontDriveCardPicPath", "");
                backPicPath = bundle.getString("backDriveCardPicPath", "");
                driveClass = bundle.getString("class_", "");
                driveCardCode = bundle.getString("cardCode", "");
                startTime = bundle.getString("startTime", "");
                endTime = bundle.getString("endTime", "");
                archivesCode = bundle.getString("archivesCode", "");
                addEmployee = bundle.getBoolean("isAddEmployee", false);
            }
        }
        // Without a techId there is nothing to load by tech, so the tech-id flag is cleared and
        // both ids are taken from the employee service, when one is registered.
        if (TextUtils.isEmpty(techId)) {
            needNetDataWithTechId = false;
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null) {
                techId = service.getTechId() + "";
                employeeId = service.getEmployeeId() + "";
            }
        }
        // employeeId may still be empty when techId was supplied but employeeId was not.
        if (TextUtils.isEmpty(employeeId)) {
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null)
                employeeId = service.getEmployeeId() + "";
        }

        // Views must be looked up before listeners bind and before the branches below touch
        // opLayout, titleBar and the edit fields.
        initView();
        initTitleBar();
        bindListener();

        // Loads server data when either flag is set and techId is a real id; "-1" marks the
        // technician application flow (see updateSubmitButton). For example, needNetData=false,
        // needNetDataWithTechId=true and techId "15" still loads, while techId "-1" never does.
        if ((needNetData && !TextUtils.isEmpty(techId) && !"-1".equals(techId)) || (needNetDataWithTechId && !TextUtils.isEmpty(techId) && !"-1".equals(techId))) {
            //有techId时直接请求数据
            if (loadNetDrivingLicense) {
                // bindTechInfo fills the licence views, while fetchEmployeeInfo independently
                // fills idNumber, name and signature when they are missing.
                bindTechInfo(techId);
                fetchEmployeeInfo();
            } else {
                // Loading is disabled, so the screen goes straight to manual capture, starting
                // with the front side.
                opLayout.setVisibility(View.VISIBLE);
                cardSide = frontSide;
                showPhotoDialog();
            }
        } else {
            // No front picture URL was passed in, so this is a fresh capture; the dialog opens
            // automatically only when loadNetDrivingLicense is true.
            if (TextUtils.isEmpty(frontPicUrl)) {
                opLayout.setVisibility(View.VISIBLE);
                if (loadNetDrivingLicense) {
                    cardSide = frontSide;
                    showPhotoDialog();
                }
            } else {
                // A front URL was passed in, so the previous result is rebuilt from the extras and
                // both sides are shown as recognised without calling OCR.
                OcrDriveCardInfoModel model = new OcrDriveCardInfoModel();
                model.setCardCode(driveCardCode);
                model.setArchivesCode(archivesCode);
                model.setClass_(driveClass);
                model.setName(driveName);
                model.setEndTime(endTime);
                model.setStartTime(startTime);
                model.setBackImagePath(backPicPath);
                model.setFrontImagePath(frontPicPath);

                showRecognizeResult(frontSide, frontPicUrl, frontPicPath, model);
                showRecognizeResult(backSide, backPicUrl, backPicPath, model);
                // Runs 100 ms later and overrides the visibility set by the two calls above,
                // hiding the clear and edit controls and switching to edit mode.
                handler.postDelayed(hideViewsRunnable, 100); //延迟0.1秒操作
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops it from touching views after the activity is
        // destroyed.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(hideViewsRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the keyboard and finishes with the transparent exit, then still returns super's
        // result so default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUtils2.closeKeybord(nameEdit, this);
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8001 to 8003 are handed to PhotoUtil, which interprets them; nothing happens before the
        // first pick or take has created it.
        if ((requestCode == 8001) || (requestCode == 8002) || (requestCode == 8003)) {
            if (photoUtil != null) photoUtil.onActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == 19001) && (resultCode == RESULT_OK) && (addEmployee)) {
            setResult(RESULT_OK, data);
            finish();
        } else if ((requestCode == 19001) && (resultCode == RESULT_OK)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set after super, and it carries no data intent.
        super.onBackPressed();
        setResult(RESULT_OK);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Request code 4 is handled by PhotoUtil, which then runs the callback set in takePhoto
        // and opens the camera.
        if ((null != photoUtil) && (requestCode == 4)) {
            photoUtil.onPermissionAllowed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The front and back branches set cardSide before opening the dialog, because the upload
        // and OCR steps read it later to decide which side the result fills.
        int id = v.getId();
        if (id == R.id.iv_drive_card_face || id == R.id.iv_take_drive_card_face || id == R.id.tv_drive_card_face_re_upload) {
            //点击正面
            cardSide = frontSide;
            showPhotoDialog();
        } else if (id == R.id.iv_back_of_drive_card || id == R.id.tv_back_of_drive_card_re_upload || id == R.id.iv_take_back_of_drive_card) {
            //点击反面
            cardSide = backSide;
            showPhotoDialog();
        } else if (id == R.id.tv_clear_name) {
            nameEdit.setText("");
        } else if (id == R.id.tv_edit_name) {
            // Unlocks the name field for manual correction. The clear button is shown only when
            // there is text, and the keyboard is opened on the focused field.
            editNameImage.setVisibility(View.GONE);
            String temp = "";
            if (nameEdit.getText() != null) {
                temp = nameEdit.getText().toString().trim();
                // The cursor goes to the trimmed length, so text "Li " puts it after "Li"
                // (position 2), before the trailing space.
                nameEdit.setSelection(temp.length());
            }
            if (TextUtils.isEmpty(temp)) {
                clearNameText.setVisibility(View.GONE);
            } else {
                clearNameText.setVisibility(View.VISIBLE);
            }
            nameEdit.setEnabled(true);
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            KeyboardUtils2.openKeybord(nameEdit, this);
        } else if (id == R.id.tv_clear_file_number) {
            fileNumberEdit.setText("");
        } else if (id == R.id.tv_edit_file_number) {
            // Same unlock sequence as the name field, applied to the file-number field.
            editFileNumberImage.setVisibility(View.GONE);
            String temp = "";
            if (fileNumberEdit.getText() != null) {
                temp = fileNumberEdit.getText().toString().trim();
                fileNumberEdit.setSelection(temp.length());
            }
            if (TextUtils.isEmpty(temp)) {
                clearFileNumberText.setVisibility(View.GONE);
            } else {
                clearFileNumberText.setVisibility(View.VISIBLE);
            }
            fileNumberEdit.setEnabled(true);
            fileNumberEdit.setFocusable(true);
            fileNumberEdit.setFocusableInTouchMode(true);
            fileNumberEdit.requestFocus();
            KeyboardUtils2.openKeybord(fileNumberEdit, this);
        }
        // Analytics tracking runs once for every click, whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        frontFaceImage = findViewById(R.id.iv_drive_card_face);
        frontFaceText = findViewById(R.id.tv_drive_card_face);
        submitButton = findViewById(R.id.button_op);
        gotoNextLayout = findViewById(R.id.ll_goto_next);
        opLayout = findViewById(R.id.ll_op);
        // Hidden until a branch in onCreate or a server response decides that manual capture is
        // needed.
        opLayout.setVisibility(View.GONE);

        if (showSkip) {
            gotoNextLayout.setVisibility(View.VISIBLE);
            gotoNextLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Work experience is checked by the idNumber and shop id carried in
                    // resultIntent. On error the add-employee screen opens with identity extras
                    // only (false), and on success the experience screen opens; both then close
                    // this screen.
                    if (resultIntent != null) {
                        new ExperienceChecker().isHaveWorkExperience(ShopEmployeeDrivingLicenseCertificationActivity.this, resultIntent.getStringExtra("idNumber"), resultIntent.getStringExtra("mLanHuShopId"), new RequestCallback() {
                            @Override
                            public void onError() {
                                Intent intent = new Intent(ShopEmployeeDrivingLicenseCertificationActivity.this, ShopEmployeeAddActivity.class);
                                fillIntentExtras(intent, resultIntent, false);
                                startActivity(intent);
                                finish();
                                openTransparent();
                            }

                            @Override
                            public void onSuccess(String json) {
                                startActivity(resultIntent);
                                finish();
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        //正面
        takeFrontImage = findViewById(R.id.iv_take_drive_card_face);
        frontResultImage = findViewById(R.id.iv_drive_card_face_result);
        frontResultText = findViewById(R.id.tv_drive_card_face_result);
        reUploadFrontText = findViewById(R.id.tv_drive_card_face_re_upload);
        frontResultGroup = findViewById(R.id.group_drive_card_face_result);

        nameEdit = findViewById(R.id.et_name);
        clearNameText = findViewById(R.id.tv_clear_name);
        editNameImage = findViewById(R.id.tv_edit_name);
        driveTypeEdit = findViewById(R.id.et_drive_type);
        driveCardEdit = findViewById(R.id.et_drive_card);
        driveTimeEdit = findViewById(R.id.et_drive_time);
        userInfoGroup = findViewById(R.id.group_user_info);

        //反面
        backFaceImage = findViewById(R.id.iv_back_of_drive_card);
        takeBackImage = findViewById(R.id.iv_take_back_of_drive_card);
        backResultImage = findViewById(R.id.iv_back_of_drive_card_result);
        backFaceText = findViewById(R.id.tv_back_of_drive_card);
        backResultText = findViewById(R.id.tv_back_of_drive_card_result);
        reUploadBackText = findViewById(R.id.tv_back_of_drive_card_re_upload);
        backResultGroup = findViewById(R.id.group_back_of_drive_card_result);

        fileNumberEdit = findViewById(R.id.et_file_number);
        clearFileNumberText = findViewById(R.id.tv_clear_file_number);
        editFileNumberImage = findViewById(R.id.tv_edit_file_number);
        backUserInfoGroup = findViewById(R.id.group_back_user_info);
    }

    private void initTitleBar() {
        final View statusBar = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(statusBar);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back arrow reports RESULT_OK without data and leaves with the transparent
        // transition.
        titleBar.backContainer.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("驾驶证");
        // Colours the title bar white; the last argument is passed through to TitleBarHelper.
        TitleBarHelper.setTitleBarColor(this, titleBar.titleBarContainer, R.color.th_color_white, true);
    }

    private void bindListener() {
        frontFaceImage.setOnClickListener(this);
        takeFrontImage.setOnClickListener(this);
        reUploadFrontText.setOnClickListener(this);

        backFaceImage.setOnClickListener(this);
        takeBackImage.setOnClickListener(this);
        reUploadBackText.setOnClickListener(this);

        clearNameText.setOnClickListener(this);
        editNameImage.setOnClickListener(this);

        clearFileNumberText.setOnClickListener(this);
        editFileNumberImage.setOnClickListener(this);

        // On the IME done action the name is checked and the field re-locked. Returning false lets
        // the default editor action still run.
        nameEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Editable str = nameEdit.getText();
                String content = "";
                if (str != null) {
                    content = str.toString().trim();
                }
                // The empty-name toast shows when the trimmed text is empty. Otherwise the field
                // is locked again and its edit control returns.
                if (TextUtils.isEmpty(content)) {
                    showToast("姓名不得为空");
                } else {
                    nameEdit.setEnabled(false);
                    clearNameText.setVisibility(View.GONE);
                    editNameImage.setVisibility(View.VISIBLE);
                    KeyboardUtils2.closeKeybord(nameEdit, this);
                }
                // Called on every done action, whether validation passed or not.
                updateSubmitButton();
            }
            return false;
        });
        // Each text change re-runs updateSubmitButton; its enabled state depends only on the
        // recognised flags, so an edit mainly rewires the click action.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // A non-empty card number shorter than 12 characters is rejected. For example, 11
        // characters shows a toast, while 18 characters locks the field and closes the keyboard.
        driveCardEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Editable str = driveCardEdit.getText();
                String content = "";
                if (str != null) {
                    content = str.toString().trim();
                }

                if (!TextUtils.isEmpty(content)) {
                    if (content.length() < 12) {
                        showToast("请输入正确的机动车驾驶证号");
                    } else {
                        driveCardEdit.setEnabled(false);
                        KeyboardUtils2.closeKeybord(driveCardEdit, this);
                    }
                } else {
                    showToast("机动车驾驶证号不得为空");
                }
                updateSubmitButton();
            }
            return false;
        });
        driveCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // The licence class must be exactly 2 characters: "C1" locks the field, while "A" or "A1E"
        // shows a toast and stays editable.
        driveTypeEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Editable str = driveTypeEdit.getText();
                String content = "";
                if (str != null) {
                    content = str.toString().trim();
                }

                if (!TextUtils.isEmpty(content)) {
                    if (content.length() != 2) {
                        showToast("请输入正确的准驾车型");
                    } else {
                        driveTypeEdit.setEnabled(false);
                        KeyboardUtils2.closeKeybord(driveTypeEdit, this);
                    }
                } else {
                    showToast("准驾车型不得为空");
                }
                updateSubmitButton();
            }
            return false;
        });
        driveTypeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // The validity text is only checked for being non-empty; its " - " format is relied on
        // later when the submit handlers split it.
        driveTimeEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Editable str = driveTimeEdit.getText();
                String content = "";
                if (str != null) {
                    content = str.toString().trim();
                }
                if (TextUtils.isEmpty(content)) {
                    showToast("有效期限不得为空");
                } else {
                    driveTimeEdit.setEnabled(false);
                    KeyboardUtils2.closeKeybord(driveTimeEdit, this);
                }
                updateSubmitButton();
            }
            return false;
        });
        driveTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Copies identity extras from the source intent into the target. Licence data is added only
     * when hasDriveCard is true and both side URLs are known. The text fields come from the source
     * intent, while URLs and paths come from this activity's fields.
     */
    private void fillIntentExtras(Intent intent, Intent resultIntent, boolean hasDriveCard) {
        intent.putExtra("name", resultIntent.getStringExtra("name"));
        intent.putExtra("idNumber", resultIntent.getStringExtra("idNumber"));
        intent.putExtra("frontIdCardPic", resultIntent.getStringExtra("frontIdCardPic"));
        intent.putExtra("backIdCardPic", resultIntent.getStringExtra("backIdCardPic"));
        // Copied as an int with default 0, unlike the string extras around it.
        intent.putExtra("isNeedNext", resultIntent.getIntExtra("isNeedNext", 0));
        intent.putExtra("homePlace", resultIntent.getStringExtra("homePlace"));
        intent.putExtra("sex", resultIntent.getStringExtra("sex"));
        intent.putExtra("businessId", resultIntent.getStringExtra("businessId"));
        intent.putExtra("channel", resultIntent.getStringExtra("channel"));
        intent.putExtra("mLanHuShopId", resultIntent.getStringExtra("mLanHuShopId"));

        if (hasDriveCard && !TextUtils.isEmpty(backPicUrl) && !TextUtils.isEmpty(frontPicUrl)) {
            intent.putExtra("driveName", resultIntent.getStringExtra("driveName"));
            intent.putExtra("class_", resultIntent.getStringExtra("class_"));
            intent.putExtra("cardCode", resultIntent.getStringExtra("cardCode"));
            intent.putExtra("startTime", resultIntent.getStringExtra("startTime"));
            intent.putExtra("endTime", resultIntent.getStringExtra("endTime"));
            intent.putExtra("archivesCode", resultIntent.getStringExtra("archivesCode"));
            intent.putExtra("fontDriveCardPicUrl", frontPicUrl);
            intent.putExtra("backDriveCardPicUrl", backPicUrl);
            intent.putExtra("fontDriveCardPicPath", frontPicPath);
            intent.putExtra("backDriveCardPicPath", backPicPath);
        }
    }

    private void bindTechInfo(String techId) {
        // 开关打开时使用旧接口
        FunctionSwitchManager.getInstance().queryFunctionState("switch_license_new_to_old", enable -> {
            if (enable) {
                bindOldTechInfo(techId);
            } else {
                bindNewTechInfo(techId);
            }
        });
    }

    private void bindOldTechInfo(String techId) {
        // The legacy request posts only techId, without the signature the new endpoint receives.
        Map map = new HashMap<String, String>(1);
        map.put("techId", techId);
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getDriverLicense))
                .loading(true).response(new THHttpPlatFormResponse<OcrDriveCardInfoModel>() {
                    @Override
                    public void failed(int code, String errMsg, String rawResponse) {
                        // On failure the screen falls back to manual capture of the front side, so
                        // the user can still proceed.
                        cardSide = frontSide;
                        showPhotoDialog();
                    }

                    @Override
                    public void success(OcrDriveCardInfoModel model) {
                        if (model != null) {
                            // Counts the sides that have a stored image. Only when both exist, and
                            // editing is not hidden, is the screen switched to edit mode; with one
                            // side, the other stays open for capture.
                            int whichSuccess = 0;
                            if (!TextUtils.isEmpty(model.getFrontImagePath())) {
                                whichSuccess++;
                                // The stored image path serves as both the URL and the path for
                                // that side.
                                showRecognizeResult(frontSide, model.getFrontImagePath(), model.getFrontImagePath(), model);
                            }
                            if (!TextUtils.isEmpty(model.getBackImagePath())) {
                                whichSuccess++;
                                showRecognizeResult(backSide, model.getBackImagePath(), model.getBackImagePath(), model);
                            }
                            if (whichSuccess == 2 && !hideEditButton) {
                                //编辑按钮
                                showEditMode();
                            }
                        } else {
                            //提交按钮 ，手动填写
                            opLayout.setVisibility(View.VISIBLE);
                            cardSide = frontSide;
                            showPhotoDialog();
                        }
                    }
            }).build().postBody(map);
    }

    private void bindNewTechInfo(String techId) {
        // Same flow as bindOldTechInfo, but the request also carries techIdSignature, which may
        // have been filled from extras or, later, by fetchEmployeeInfo.
        Map map = new HashMap<String, String>(1);
        map.put("techId", techId);
        map.put("techIdSignature", techIdSignature);
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getDriverLicense_new))
                .loading(true).response(new THHttpPlatFormResponse<OcrDriveCardInfoModel>() {
                    @Override
                    public void failed(int code, String errMsg, String rawResponse) {
                        cardSide = frontSide;
                        showPhotoDialog();
                    }

                    @Override
                    public void success(OcrDriveCardInfoModel model) {
                        if (model != null) {
                            int whichSuccess = 0;
                            if (!TextUtils.isEmpty(model.getFrontImagePath())) {
                                whichSuccess++;
                                showRecognizeResult(frontSide, model.getFrontImagePath(), model.getFrontImagePath(), model);
                            }
                            if (!TextUtils.isEmpty(model.getBackImagePath())) {
                                whichSuccess++;
                                showRecognizeResult(backSide, model.getBackImagePath(), model.getBackImagePath(), model);
                            }
                            if (whichSuccess == 2 && !hideEditButton) {
                                //编辑按钮
                                showEditMode();
                            }
                        } else {
                            //提交按钮 ，手动填写
                            opLayout.setVisibility(View.VISIBLE);
                            cardSide = frontSide;
                            showPhotoDialog();
                        }
                    }
                }).build().postBody(map);
    }

    /**
     * Hides every clear and edit control before entering edit mode, overriding the visibility left
     * by earlier showRecognizeResult calls.
     */
    private Runnable hideViewsRunnable = new Runnable() {
        @Override
        public void run() {
            clearFileNumberText.setVisibility(View.GONE);
            clearNameText.setVisibility(View.GONE);
            editFileNumberImage.setVisibility(View.GONE);
            editNameImage.setVisibility(View.GONE);
            showEditMode();
        }
    };

    /**
     * The side string selects which half of the screen is updated. A null model renders a failure
     * state and clears the front fields, and either way the side's references are stored and the
     * submit state is re-evaluated.
     */
    private void showRecognizeResult(String side, String picUrl, String localPicPath, OcrDriveCardInfoModel model) {
        if (TextUtils.equals(side, frontSide)) {
            // The references are stored before the model check, so a failed recognition still
            // records the uploaded picture.
            frontPicUrl = picUrl;
            frontPicPath = localPicPath;
            if (model != null) {
                frontRecognized = true;
                ImageLoaderUtils.INSTANCE.displayBanner(frontFaceImage, picUrl);
                frontResultImage.setImageResource(R.drawable.shop_icon_recognized_success);
                frontResultText.setText("成功");
                frontResultText.setTextColor(ContextCompat.getColor(this, R.color.th_color_green_30AB61));
                nameEdit.setEnabled(false);
                nameEdit.setText(model.getName());
                driveCardEdit.setEnabled(false);
                driveCardEdit.setText(model.getCardCode());
                driveTypeEdit.setEnabled(false);
                driveTypeEdit.setText(model.getClass_());
                driveTimeEdit.setEnabled(false);
                // Dashes in the dates become dots and the two are joined by " - ". For example,
                // "2020-01-01" and "2026-01-01" become "2020.01.01 - 2026.01.01", which the submit
                // handlers split back on " - ".
                String time = String.format("%s - %s", model.getStartTime().replace("-", "."), model.getEndTime().replace("-", "."));
                driveTimeEdit.setText(time);

                userInfoGroup.setVisibility(View.VISIBLE);
                // Freshly recognised fields start locked, so their clear buttons are hidden until
                // the user taps edit.
                clearNameText.setVisibility(View.GONE);
                clearFileNumberText.setVisibility(View.GONE);
            } else {
                frontRecognized = false;
                frontFaceImage.setImageResource(R.drawable.icon_back_of_id_card);
                frontResultImage.setImageResource(R.drawable.shop_icon_recognized_failure);
                frontResultText.setText("识别失败");
                frontResultText.setTextColor(ContextCompat.getColor(this, R.color.color_DF3348));
                nameEdit.setEnabled(false);
                nameEdit.setText("");
                driveCardEdit.setEnabled(false);
                driveCardEdit.setText("");
                driveTypeEdit.setEnabled(false);
                driveTypeEdit.setText("");
                driveTimeEdit.setEnabled(false);
                driveTimeEdit.setText("");

                // The front fields are hidden after being cleared, so a failed front leaves
                // nothing to edit by hand.
                userInfoGroup.setVisibility(View.GONE);
            }

            // Runs for both success and failure: the capture prompt gives way to the result group.
            takeFrontImage.setVisibility(View.GONE);
            frontFaceText.setVisibility(View.GONE);
            frontResultGroup.setVisibility(View.VISIBLE);
            updateSubmitButton();

        } else if (TextUtils.equals(side, backSide)) {
            backPicUrl = picUrl;
            backPicPath = localPicPath;
            if (model != null) {
                backRecognized = true;
                backStartTime = model.getStartTime();
                ImageLoaderUtils.INSTANCE.displayBanner(backFaceImage, picUrl);
                backResultImage.setImageResource(R.drawable.shop_icon_recognized_success);
                backResultText.setText("成功");
                backResultText.setTextColor(ContextCompat.getColor(this, R.color.th_color_green_30AB61));
                fileNumberEdit.setEnabled(false);
                fileNumberEdit.setText(model.getArchivesCode());

                // Only the file number comes from the back side; the back failure branch leaves
                // that field as it was.
                backUserInfoGroup.setVisibility(View.VISIBLE);
                clearFileNumberText.setVisibility(View.GONE);
            } else {
                backRecognized = false;
                backStartTime = "";
                backFaceImage.setImageResource(R.drawable.icon_back_of_id_card);
                backResultImage.setImageResource(R.drawable.shop_icon_recognized_failure);
                backResultText.setText("识别失败");
                backResultText.setTextColor(ContextCompat.getColor(this, R.color.color_DF3348));
            }

            takeBackImage.setVisibility(View.GONE);
            backFaceText.setVisibility(View.GONE);
            backResultGroup.setVisibility(View.VISIBLE);
            updateSubmitButton();
        }

        // In hidden-edit mode, tapping the images, re-uploading and editing are all disabled, and
        // the title-bar action is hidden.
        if (hideEditButton) {
            frontFaceImage.setClickable(false);
            backFaceImage.setClickable(false);
            reUploadFrontText.setVisibility(View.GONE);
            reUploadBackText.setVisibility(View.GONE);
            editNameImage.setVisibility(View.GONE);
            editFileNumberImage.setVisibility(View.GONE);
            titleBar.tvText.setVisibility(View.GONE);
        }

        // When a name was passed in and OCR produced exactly that name, editing it is not offered.
        if (!TextUtils.isEmpty(name)) {
            if (name.equals(nameEdit.getText().toString())) {
                //姓名与传入一致时隐藏编辑按钮
                editNameImage.setVisibility(View.GONE);
            }
        }
    }

    private void showEditMode() {
        // The visible title action also blocks showPhotoDialog (unless editing is hidden), so
        // image taps stop opening the chooser while in this mode.
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setText("重新编辑");
        backResultImage.setVisibility(View.GONE);
        backResultText.setVisibility(View.GONE);
        reUploadBackText.setVisibility(View.GONE);

        reUploadFrontText.setVisibility(View.GONE);
        frontResultImage.setVisibility(View.GONE);
        frontResultText.setVisibility(View.GONE);
        titleBar.tvText.setTextColor(getResources().getColor(R.color.gray700));

        opLayout.setVisibility(View.GONE);

        editFileNumberImage.setVisibility(View.GONE);
        editNameImage.setVisibility(View.GONE);
        // Re-edit opens a fresh instance with isNeedNetData=false and 19001 as the request code.
        // With techId set but neither fetch flag true and no front URL, that instance goes to
        // manual capture, and onActivityResult closes this one when it returns RESULT_OK.
        titleBar.tvText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopEmployeeDrivingLicenseCertificationActivity.this, ShopEmployeeDrivingLicenseCertificationActivity.class);
                intent.putExtra("isNeedNetData", false);
                intent.putExtra("techId", techId);
                intent.putExtra("idNumber", idNumber);
                intent.putExtra("isAddEmployee", addEmployee);
                intent.putExtra("name", name);
                intent.putExtra("techIdSignature", techIdSignature);
                startActivityForResult(intent, 19001);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Submitting is enabled only when both sides were recognised. Which action is wired depends on
     * addEmployee first, then on whether techId is "-1".
     */
    private void updateSubmitButton() {
        if (frontRecognized && backRecognized) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setButtonEnable(true);
            submitButton.setEnabled(true);

            if (addEmployee) {
                submitButton.setText("保存");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The five fields are validated in screen order, and only the first empty
                        // one is reported before returning.
                        Editable str = Objects.requireNonNull(nameEdit.getText());
                        String name = str.toString().trim();
                        str = Objects.requireNonNull(driveTypeEdit.getText());
                        String type = str.toString().trim();
                        str = Objects.requireNonNull(driveCardEdit.getText());
                        String carNumber = str.toString().trim();
                        str = Objects.requireNonNull(driveTimeEdit.getText());
                        String time = str.toString().trim();
                        str = Objects.requireNonNull(fileNumberEdit.getText());
                        String fileNumber = str.toString().trim();

                        if (TextUtils.isEmpty(name)) {
                            showToast("姓名不得为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (TextUtils.isEmpty(type)) {
                            showToast("准驾车型不得为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (TextUtils.isEmpty(carNumber)) {
                            showToast("机动车驾驶证号不得为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (TextUtils.isEmpty(time)) {
                            showToast("有效期限不得为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (TextUtils.isEmpty(fileNumber)) {
                            showToast("档案编号不得为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if (resultIntent == null)
                            resultIntent = new Intent();
                        resultIntent.putExtra("driveName", name);
                        resultIntent.putExtra("class_", type);
                        resultIntent.putExtra("cardCode", carNumber);
                        // "2020.01.01 - 2026.01.01" yields startTime "2020.01.01" and endTime
                        // "2026.01.01". Without the separator only startTime is set, holding the
                        // whole text.
                        String[] times = time.split(" - ");
                        resultIntent.putExtra("startTime", times[0].trim());
                        if (times.length > 1)
                            resultIntent.putExtra("endTime", times[1].trim());
                        resultIntent.putExtra("archivesCode", fileNumber);
                        resultIntent.putExtra("fontDriveCardPicUrl", frontPicUrl);
                        resultIntent.putExtra("backDriveCardPicUrl", backPicUrl);
                        resultIntent.putExtra("fontDriveCardPicPath", frontPicPath);
                        resultIntent.putExtra("backDriveCardPicPath", backPicPath);
                        // Hands the entered data and picture references back to the caller and
                        // closes this screen.
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // A techId of "-1" means a technician application: the data goes into resultIntent
                // and the experience check picks the next screen.
                if ("-1".equals(techId)) {
                    //技师申请
                    submitButton.setText("下一步");
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            Editable str = Objects.requireNonNull(nameEdit.getText());
                            String name = str.toString().trim();
                            str = Objects.requireNonNull(driveTypeEdit.getText());
                            String type = str.toString().trim();
                            str = Objects.requireNonNull(driveCardEdit.getText());
                            String carNumber = str.toString().trim();
                            str = Objects.requireNonNull(driveTimeEdit.getText());
                            String time = str.toString().trim();
                            str = Objects.requireNonNull(fileNumberEdit.getText());
                            String fileNumber = str.toString().trim();

                            if (TextUtils.isEmpty(name)) {
                                showToast("姓名不得为空");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (TextUtils.isEmpty(type)) {
                                showToast("准驾车型不得为空");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (TextUtils.isEmpty(carNumber)) {
                                showToast("机动车驾驶证号不得为空");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (TextUtils.isEmpty(time)) {
                                showToast("有效期限不得为空");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (TextUtils.isEmpty(fileNumber)) {
                                showToast("档案编号不得为空");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            resultIntent.putExtra("driveName", name);
                            resultIntent.putExtra("class_", type);
                            resultIntent.putExtra("cardCode", carNumber);
                            String[] times = time.split(" - ");
                            resultIntent.putExtra("startTime", times[0].trim());
                            if (times.length > 1)
                                resultIntent.putExtra("endTime", times[1].trim());
                            resultIntent.putExtra("archivesCode", fileNumber);
                            resultIntent.putExtra("fontDriveCardPicUrl", frontPicUrl);
                            resultIntent.putExtra("backDriveCardPicUrl", backPicUrl);
                            resultIntent.putExtra("fontDriveCardPicPath", frontPicPath);
                            resultIntent.putExtra("backDriveCardPicPath", backPicPath);

                            new ExperienceChecker().isHaveWorkExperience(ShopEmployeeDrivingLicenseCertificationActivity.this, resultIntent.getStringExtra("idNumber"), resultIntent.getStringExtra("mLanHuShopId"), new RequestCallback() {
                                @Override
                                public void onError() {
                                    Intent intent = new Intent(ShopEmployeeDrivingLicenseCertificationActivity.this, ShopEmployeeAddActivity.class);
                                    // Here true is passed, so the add-employee screen also
                                    // receives the licence data, provided both side URLs are
                                    // known.
                                    fillIntentExtras(intent, resultIntent, true);
                                    startActivity(intent);
                                    finish();
                                    openTransparent();
                                }

                                @Override
                                public void onSuccess(String json) {
                                    startActivity(resultIntent);
                                    finish();
                                }
                            });
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                } else {
                    //员工编辑
                    submitButton.setText("保存");
                    // The normal employee edit path saves directly through onSaveClick.
                    submitButton.setOnClickListener(v -> onSaveClick(v));
                }
            }
        } else {
            // Until both sides succeed, the button stays visible but disabled, showing the capture
            // prompt.
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("请拍摄驾驶证");
            submitButton.setButtonEnable(false);
            submitButton.setEnabled(false);

        }
    }

    private void pickPhotoFromAlbum() {
        // Lazy creation shared with takePhoto, so both sources report through the same callback
        // into handlePhotoResult.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "employee");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack((picUrl, isLocalPic) -> handlePhotoResult(picUrl, isLocalPic));
        }
        photoUtil.pickPhoto();
        picDialog.dismiss();
    }

    private void takePhoto() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "employee");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack((picUrl, isLocalPic) -> handlePhotoResult(picUrl, isLocalPic));
        }
        // The chooser closes first. The camera itself opens through the permission-allowed
        // callback, either from PhotoUtil or via permissionAllowed with request code 4.
        picDialog.dismiss();
        photoUtil.setPermissionAllowedCallBack(() -> openCamera());
        photoUtil.checkCameraPermission();
    }

    private void handlePhotoResult(String picUrl, boolean isLocalPic) {
        // An empty result counts as a failed capture; otherwise the picture is uploaded and
        // recognition follows in the upload callback.
        if (!TextUtils.isEmpty(picUrl)) {
            uploadImg(picUrl);

            Logger2.e("picurl==  " + picUrl);
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    private void openCamera() {
        photoUtil.takePhoto();
    }

    private void showPhotoDialog() {
        // Unless editing is hidden, a visible title-bar action means edit mode, and the chooser is
        // suppressed.
        if (!hideEditButton) {
            if (titleBar.tvText.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        if (picDialog == null) {
            picDialog = new EditPicDialogUINew(this, R.style.AlertDialogStyle);
        }
        // Both listeners are reattached on every show, although the dialog instance itself is
        // reused.
        picDialog.setView(8);
        picDialog.setSelectPicListener(v -> onPickPhotoClick(v));
        picDialog.setRedoListener(v -> onTakePhotoClick(v));
        picDialog.show();
    }

    @SensorsDataInstrumented
    private void onPickPhotoClick(View view) {
        pickPhotoFromAlbum();
        // The source is recorded after the call so that showErrorDialog's retry can repeat it.
        photoAction = 1;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(View view) {
        takePhoto();
        photoAction = 2;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void uploadImg(final String picurl) {
        // The loading indicator stays up until the upload succeeds or fails; recognition then runs
        // without one.
        loading();
        TuHuUpload.startNotRefreshToken(picurl, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                //上传成功的回调
                recognizeDriveCard(picurl, response.getPath());
                Logger2.e("上传地址:" + response.getPath());
            }

            @Override
            public void failed(String info) {
                dismissLoading();
                //上传失败回调
                showToast(info);
            }

            @Override
            public void Progress(long size, long max) {
                //上传进度
            }
        }, UploadConfig.Type.PRIVATE, UploadConfig.UploadBizType.certificates);
    }

    private void recognizeDriveCard(final String localPicPath, String picUrl) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cardSide", cardSide);
        jsonObject.put("imagePath", picUrl);
        // The channel comes from the app configuration: 0 and 1 map to known channel names, and
        // any other value shows a toast and sends no request.
        if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
            jsonObject.put("channel", "lan-hu");
        } else if (1 == EmployeeInitConfig.getInstance().getAppChannel()) {
            jsonObject.put("channel", "zhu-que");
        } else {
            showToast("不支持该渠道");
            return;
        }

        THHttpPlatFormRequest.builder(
                        this, AppConfig.getShopGateWayHost() + getString(R.string.API_addDriverLicenseByOcr))
                .response(new THHttpPlatFormResponse<OcrDriveCardInfoModel>() {
                    @Override
                    public void failed(int code, String errMsg, String rawResponse) {
                        showErrorDialog("识别失败");
                    }

                    @Override
                    public void success(OcrDriveCardInfoModel model) {
                        try {
                            // cardSide is read again at response time. The front side needs card
                            // code, start and end dates; the back side is shown without further
                            // checks.
                            if (frontSide.equals(cardSide)) {
                                if (TextUtils.isEmpty(model.getCardCode()) || TextUtils.isEmpty(model.getStartTime()) || TextUtils.isEmpty(model.getEndTime())) {
                                    showErrorDialog("识别失败");
                                    return;
                                }
                                // When this switch is on, the card code must equal a known
                                // idNumber and the end date must not be past. For example, an end
                                // of "2020-01-01" gives a positive diff and an expiry dialog. A
                                // date that fails to parse skips the expiry check and the result
                                // is still shown.
                                FunctionSwitchManager.getInstance().queryFunctionState("add_shop_employee_check_driving_license", enable -> {
                                            if (enable) {
                                                if (!TextUtils.isEmpty(idNumber) && !idNumber.equals(model.getCardCode())) {
                                                    showErrorDialog("驾驶证身份信息与身份证不一致");
                                                    return;
                                                }
                                                try {
                                                    Date endTime = DateUtil.parseDate(model.getEndTime());
                                                    long endDiff = System.currentTimeMillis() - endTime.getTime();
                                                    if (endDiff > 0) {
                                                        showErrorDialog("驾驶证已过期");
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                showRecognizeResult(cardSide, localPicPath, picUrl, model);
                                            } else {
                                                showRecognizeResult(cardSide, localPicPath, picUrl, model);
                                            }
                                        }
                                );
                            } else {
                                showRecognizeResult(cardSide, localPicPath, picUrl, model);
                            }
                        } catch (Exception e) {
                            showErrorDialog("识别失败");
                        }
                    }
                }).build().postBody(jsonObject);
    }

    private void showErrorDialog(String text) {
        // Two buttons: cancel only closes the dialog, while retry closes it and repeats the last
        // photo source through photoAction.
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        buttonList.add(new THDialogButtonModel(
                "取消",
                new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(
                            THDialogContract thDialogContract, THDialogButtonModel thDialogButtonModel) {
                        if (thDialogContract != null) {
                            thDialogContract.dismiss();
                        }
                    }
                }));
        buttonList.add(new THDialogButtonModel(
                "重新上传",
                new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(
                            THDialogContract thDialogContract, THDialogButtonModel thDialogButtonModel) {
                        if (thDialogContract != null) {
                            thDialogContract.dismiss();
                            if (photoAction == 1) {
                                //从相册选取图片
                                pickPhotoFromAlbum();
                            } else if (photoAction == 2) {
                                //拍照
                                takePhoto();
                            }
                        }
                    }
                }));
        new THDialogBuilder()
                .setContentText(text)
                .setContentTextGravity(Gravity.CENTER)
                .setButtonList(buttonList)
                .setTitleText("请重新上传")
                .setIconText(getResources().getString(R.string.uikit_icon_mianxing_shanchu_guanbi))
                .setIconSize(20)
                .setIconColor(getResources().getColor(R.color.orange500))
                .setTitleColor(getResources().getColor(R.color.orange500))
                .show(this);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        // Unlike the two other submit paths, no emptiness checks run here before the helper is
        // called.
        Editable str = Objects.requireNonNull(nameEdit.getText());
        String name = str.toString().trim();
        str = Objects.requireNonNull(driveTypeEdit.getText());
        String type = str.toString().trim();
        str = Objects.requireNonNull(driveCardEdit.getText());
        String carNumber = str.toString().trim();
        str = Objects.requireNonNull(driveTimeEdit.getText());
        String time = str.toString().trim();
        str = Objects.requireNonNull(fileNumberEdit.getText());
        String fileNumber = str.toString().trim();

        DrivingLicenseHelper model = new DrivingLicenseHelper();
        String[] times = time.split(" - ");
        // A missing " - " separator gives an empty end time. The final argument passed to the
        // helper is null.
        model.saveDrivingLicense(this, name, type, carNumber, times[0].trim(), (times.length > 1) ? times[1].trim() : "", fileNumber, techId, employeeId, frontPicPath, backPicPath, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void fetchEmployeeInfo() {
        // Nothing is fetched when both idNumber and name are already known, from routing or
        // extras.
        if (!TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(name)) {
            return;
        }

        if (TextUtils.isEmpty(employeeId)) {
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null)
                employeeId = service.getEmployeeId() + "";
        }
        // An employeeId of "0", as well as an empty one, is treated as no employee, and no request
        // is made.
        if (TextUtils.isEmpty(employeeId) || "0".equals(employeeId)) {
            return;
        }

        Map<String, String> param = new ArrayMap<>(1);
        param.put("id", employeeId + "");
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_getShopEmployeeDetailForApp))
                .response(new THHttpPlatFormResponse<EmployeeInfo>() {
                    @Override
                    public void failed(int code, String errMsg, String rawResponse) {
                        showToast(errMsg);
                    }

                    @Override
                    public void success(EmployeeInfo model) {
                        // These values feed recognizeDriveCard's identity check,
                        // showRecognizeResult's name check and showEditMode's extras. The
                        // signature is taken only if none was supplied earlier.
                        idNumber = model.getIdNumber();
                        name = model.getName();
                        if (TextUtils.isEmpty(techIdSignature))
                            techIdSignature = model.getTechIdSignature();
                    }
                }).build().get(param);
    }

}
