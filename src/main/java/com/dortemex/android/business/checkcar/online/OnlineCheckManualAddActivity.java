/*
 * Lets a user create a custom check item, or edit an existing one, from a title, a result, a
 * suggestion, a handling tag and up to a set of abnormal photos, then posts it to the shop
 * gateway. onCreate reads intent extras before initView, because initView pre-fills the inputs and
 * tag buttons from those fields in edit mode. The tag buttons set resultWordCode and restyle
 * themselves through updateTagButtons. Photos come from the capture screen, the preview screen or
 * an EventBus message, and all of them end up in errorImages. onConfirmClick validates the form
 * and then calls either saveCheckItem or editCheckItem, depending on isEdit.
 */
package com.dortemex.android.business.checkcar.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;

import event.StatusMessage;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import java.util.ArrayList;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手动添加上检项目
 */
public class OnlineCheckManualAddActivity extends TuhuShopBaseActivity {
    private EditText titleInput;
    private EditText resultInput;
    private QMUIRoundButton followButton;
    private QMUIRoundButton handlerButton;
    private QMUIRoundButton goodConditionButton;
    private LinearLayout photoLayout;
    private String recId;
    private TextView photoCountView;
    /**
     * Request code for the capture screen; onActivityResult matches it through the literal 10001,
     * so both must change together.
     */
    private final int requestCode = 10001;
    private String checkId;
    /**
     * Read in onCreate with a default of true; it picks whether a captured local file is deleted
     * on a worker thread or directly after its upload ends.
     */
    private boolean openChildDeleteFile;
    /**
     * Tag codes passed in by the caller in edit mode; initView scans them case-insensitively to
     * choose the initial tag.
     */
    private ArrayList<String> resultCodes;
    private EditText suggestionInput;
    private String suggestion;
    /**
     * 处理意见必填标记
     */
    private TextView suggestRequiredTag;
    /**
     * URLs of uploaded abnormal photos; sent as "images" only when non-empty. It may be replaced
     * by the intent extra or by the preview result, and either can leave it null, so every reader
     * checks for null first.
     */
    private ArrayList<String> errorImages = new ArrayList<>();
    /**
     * One of "URGENCY", "SUGGEST" or "GOOD_CONDITION" once a tag is chosen; an empty or null value
     * blocks submission in onConfirmClick.
     */
    private String resultWordCode;
    private IMainDispatch mainDispatch;
    /**
     * Chosen from the "isEdit" extra; it decides which endpoint onConfirmClick calls and whether
     * initView pre-fills the form. It stays false when the intent has no extras.
     */
    boolean isEdit;
    /**
     * Primary key of the edited item; only editCheckItem sends it.
     */
    int pkId;
    private String itemTitle;
    /**
     * Pre-fill text for the result field, taken from the "prefix" extra.
     */
    private String resultPrefix;
    InputMethodManager inputMethodManager;

    @Override
    public String getTrackUrl() {
        return "/onlineCheck/addbyHand";
    }

    @Override
    public String getTrackPrefixName() {
        return "手动添加检测项 - ";
    }

    /**
     * Builds the create request from the trimmed inputs and the chosen tag, and adds "images" only
     * if at least one photo URL exists. On success it shows a toast and closes without setting a
     * result; on failure it only shows the server's error message.
     */
    private void saveCheckItem() {
        JSONObject params = new JSONObject();
        params.put("checkId", checkId);
        params.put("checkResult", resultInput.getText().toString().trim());
        params.put("checkTitle", titleInput.getText().toString().trim());
        params.put("resultWordCode", resultWordCode);
        params.put("suggestion", suggestionInput.getText().toString().trim());
        if (errorImages != null && errorImages.size() > 0) {
            params.put("images", JSON.toJSON(errorImages));
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.save_customize_check_items))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String exceptionMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String model) {
                        showToast("提交成功");
                        finishTransparent();
                    }
                }).build()
                .postBody(params);
    }

    /**
     * Same body as saveCheckItem plus pkId, posted to the edit endpoint. On success it sets
     * RESULT_OK before closing, so the launching screen can tell that an edit went through.
     */
    private void editCheckItem() {
        JSONObject params = new JSONObject();
        params.put("checkId", checkId);
        params.put("pkId", pkId);
        params.put("checkResult", resultInput.getText().toString().trim());
        params.put("checkTitle", titleInput.getText().toString().trim());
        params.put("resultWordCode", resultWordCode);
        params.put("suggestion", suggestionInput.getText().toString().trim());
        if (errorImages != null && errorImages.size() > 0) {
            params.put("images", JSON.toJSON(errorImages));
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.edit_customize_check_items))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String exceptionMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(Boolean model) {
                        showToast("编辑成功");
                        setResult(Activity.RESULT_OK);
                        finishTransparent();
                    }
                }).build()
                .postBody(params);
    }

    /**
     * Back button logs its click event and closes the screen without saving anything.
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews views = new TitleBarViews(view);
        views.titleView.setText("手动添加检查项");
        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("create_project_back_click", "/onlineCheck", "上检页 - 手建项目 - 返回", "");
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        titleInput = findViewById(R.id.et_check_project_title);
        resultInput = findViewById(R.id.et_check_project_result);
        suggestionInput = findViewById(R.id.et_check_project_suggestion);
        // The three watchers only warn: nothing is truncated, so for the title the toast fires at
        // 15 characters and again on each later change while the length stays at 15 or more.
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (titleInput.getText().toString().length() >= 15) {
                    showToast("检查项标题最多15个字");
                }
            }
        });
        resultInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (resultInput.getText().toString().length() >= 20) {
                    showToast("检查结果最多20个字");
                }
            }
        });
        suggestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suggestionInput.getText().toString().length() >= 50) {
                    showToast("处理意见最多50个字");
                }
            }
        });

        handlerButton = findViewById(R.id.qrb_handler);
        followButton = findViewById(R.id.qrb_follow);
        goodConditionButton = findViewById(R.id.qrb_good_condition);
        photoLayout = findViewById(R.id.ll_phone_num);
        photoCountView = findViewById(R.id.tv_photo_num);

        // Each tag button stores its code and then restyles all three buttons, so exactly one
        // appears highlighted at a time.
        handlerButton.setOnClickListener(v -> {
            resultWordCode = "URGENCY";
            //更新标签按钮状态
            updateTagButtons();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        followButton.setOnClickListener(v -> onSuggestClick(v));

        goodConditionButton.setOnClickListener(v -> onGoodConditionClick(v));

        photoLayout.setOnClickListener(v -> onPhotoClick(v));

        QMUIRoundButton confirmButton = findViewById(R.id.qrb_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        suggestRequiredTag = findViewById(R.id.tv_suggest_required_tag);
        // Edit mode restores the saved texts and the photo count, and relabels the confirm button.
        if (isEdit) {
            titleInput.setText(itemTitle);
            resultInput.setText(resultPrefix);
            suggestionInput.setText(suggestion);
            confirmButton.setText("确认保存");
            if (errorImages != null) {
                photoCountView.setText("异常拍照" + errorImages.size() + "张");
            } else {
                photoCountView.setText("异常拍照0张");
            }

            // The first list entry that matches one of the three known tags wins, compared
            // case-insensitively. For example ["x", "suggest", "Urgency"] yields "SUGGEST".
            // Unknown or null entries are skipped.
            if (resultCodes != null && resultCodes.size() > 0) {
                for (int i = 0; i < resultCodes.size(); i++) {
                    if (resultCodes.get(i) != null) {
                        Logger2.i("标签 " + resultCodes.get(i));
                        if ("Urgency".equalsIgnoreCase(resultCodes.get(i))) {
                            resultWordCode = "URGENCY";
                            break;
                        } else if ("GoodCondition".equalsIgnoreCase(resultCodes.get(i))) {
                            resultWordCode = "GOOD_CONDITION";
                            break;
                        } else if ("Suggest".equalsIgnoreCase(resultCodes.get(i))) {
                            resultWordCode = "SUGGEST";
                            break;
                        }

                    }
                }
                // Guarded because updateTagButtons switches on resultWordCode, and it stays null
                // when no entry matched.
                if (!TextUtils.isEmpty(resultWordCode)) {
                    updateTagButtons();
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onSuggestClick(View v) {
        resultWordCode = "SUGGEST";
        updateTagButtons();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGoodConditionClick(View v) {
        resultWordCode = "GOOD_CONDITION";
        updateTagButtons();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With photos already present, it opens the preview screen with the current list (request code
     * 8011) so the user can review or change it; otherwise it goes straight to the camera. If the
     * dispatch service is missing while photos exist, the tap does nothing beyond tracking.
     */
    @SensorsDataInstrumented
    private void onPhotoClick(View view) {
        onClickTrack("unusual_photograph_click", "异常拍照");
        if (errorImages != null && errorImages.size() > 0) {
            if (mainDispatch != null) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("picList", errorImages);
                bundle.putString("checkItemName", "手动添加检查项目");
                bundle.putBoolean("isReadOnly", false);
                bundle.putString("baseUrl", "");
                mainDispatch.goOnlineCheckAbnormalPicPreviewActivity(this, bundle, 8011);
            }
        } else {
            takePhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The capture screen opens only once the camera/storage permission is granted; if the user
     * refuses, nothing happens.
     */
    private void takePhoto() {
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                Logger2.e("onHasPermission 已经相机授权");
                launchTakeCapture();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: title, result, tag, then
     * suggestion. Each early return still reports the click.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        if (titleInput.getText().toString().trim().length() == 0) {
            showToast("请填写检查标题后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (resultInput.getText().toString().trim().length() == 0) {
            showToast("请填写检查结果后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (TextUtils.isEmpty(resultWordCode)) {
            showToast("请选择处理标签");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // A suggestion is required for every tag except GOOD_CONDITION, matching the required
        // marker that updateTagButtons hides only for that tag.
        if (!TextUtils.equals(resultWordCode, "GOOD_CONDITION") &&
                suggestionInput.getText().toString().trim().length() == 0) {
            showToast("请填写处理意见后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorBuryData.trackClickElement("create_project_ok_click", "/onlineCheck", "上检页 - 手建项目 - 确认", "");
        if (isEdit) {
            editCheckItem();
        } else {
            saveCheckItem();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Passes the current photo count under "num" (0 when the list is null) along with a "maxValue"
     * of 5, and the recId from the intent. The result comes back under requestCode.
     */
    private void launchTakeCapture() {
        Intent intent = new Intent(getApplicationContext(), TakeCaptureActivity.class);
        intent.putExtra("name", "手动添加检查项目");
        intent.putExtra("tap", 2);
        intent.putExtra("type", 7);
        intent.putExtra("needTechId", true);
        intent.putExtra("recId", recId);
        intent.putExtra("immersive", true);
        intent.putExtra("num", errorImages == null ? 0 : errorImages.size());
        intent.putExtra("maxValue", 5);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture or preview, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // A non-empty path starts an upload; the photo count updates only after the
                    // upload callback succeeds. Exceptions thrown while starting the upload are
                    // logged and passed to the usability tracker when that service is available.
                    String photo_path = data.getStringExtra("photo_path");

                    if (!TextUtils.isEmpty(photo_path)) {
                        try {
                            uploadAbnormalPic(photo_path);
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    } else {
                        showToast("拍照失败");
                    }
                    break;
                // The preview screen returns the whole list under "picList", and it replaces
                // errorImages rather than merging with it. The counter is updated only when that
                // list is non-null.
                case 8011:
                    Bundle extras = data.getExtras();
                    errorImages = extras.getStringArrayList("picList");
                    if (errorImages != null) {
                        photoCountView.setText("异常拍照" + errorImages.size() + "张");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_online_check_v3_manually);
        // Registered here and unregistered in onDestroy, so onErrorImgChange only receives
        // messages while this screen exists.
        EventBus.getDefault().register(this);
        mainDispatch = THServiceManager.get(IMainDispatch.class);
        // Without extras, checkId and recId stay null, the screen behaves as add mode and no load
        // event is tracked.
        if (getIntent().getExtras() != null) {
            isEdit = getIntent().getExtras().getBoolean("isEdit", false);
            checkId = getIntent().getExtras().getString("checkId");
            recId = getIntent().getExtras().getString("recId");
            if (isEdit) {
                errorImages = (ArrayList) getIntent().getExtras().get("errorImages");
                resultCodes = (ArrayList) getIntent().getExtras().get("resultCodes");
                itemTitle = getIntent().getExtras().getString("itemTitle");
                resultPrefix = getIntent().getExtras().getString("prefix");
                pkId = getIntent().getExtras().getInt("pkId");
                suggestion = getIntent().getExtras().getString("suggestion");

                onShowTrack("loaded_show", "查看 - 加载");
            } else {

                onShowTrack("loaded_show", "添加 - 加载");
            }
        }
        // Must run after the extras are read, since initView uses isEdit and the pre-fill fields.
        initTitleBar();
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        openChildDeleteFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    /**
     * 更新处理标签按钮
     */
    private void updateTagButtons() {
        // Every caller passes a non-empty code. The default branch clears the code and greys out
        // all three buttons, which covers any unexpected value.
        switch (resultWordCode) {
            // Good condition needs no suggestion, so the required marker is hidden.
            case "GOOD_CONDITION":
                suggestRequiredTag.setVisibility(View.GONE);
                //处理标、flow tag 灰色icon灰色字体  good condition 高亮白字
                setQMUIButtonState(handlerButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(followButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(goodConditionButton, R.color.th_color_light_green, R.color.color_E5F7F3, R.color.th_color_light_green);
                break;

            // Urgent and suggest tags both make the suggestion mandatory, so the marker is shown.
            case "URGENCY":
                suggestRequiredTag.setVisibility(View.VISIBLE);
                //处理标，紧急（）高亮白字  flow tag 灰色icon灰色字体  good condition 灰色icon灰色字体
                setQMUIButtonState(handlerButton, R.color.text_home_num_color, R.color.color_FEE3E4, R.color.text_home_num_color);
                setQMUIButtonState(followButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(goodConditionButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                break;

            case "SUGGEST":
                suggestRequiredTag.setVisibility(View.VISIBLE);
                //处理标，灰色icon灰色字体  flow tag 高亮白字  good condition 灰色icon灰色字体
                setQMUIButtonState(handlerButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(followButton, R.color.th_color_light_orange, R.color.tip_bg, R.color.th_color_light_orange);
                setQMUIButtonState(goodConditionButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                break;

            default:
                resultWordCode = "";
                suggestRequiredTag.setVisibility(View.GONE);
                setQMUIButtonState(handlerButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(followButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(goodConditionButton, R.color.color_BABFC6, R.color.color_F6F6F7, R.color.th_color_gray);
                break;
        }
    }

    /**
     * 根据UI切图更新button-border-drawable下的state
     */
    public void setQMUIButtonState(QMUIRoundButton button, int textColor, int bgColor, int strokeColor) {
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) button.getBackground();
        background.setBgData(ContextHolder.getContext().getResources().getColorStateList(bgColor));
        background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(strokeColor));
        button.setTextColor(ContextCompat.getColor(this, textColor));
    }

    /**
     * 上传异常照片
     */
    private void uploadAbnormalPic(String picPath) {
        // Upload completion appends the returned "imageUrl" only when it is non-empty. The local
        // capture file is deleted after both success and failure, so a failed photo has to be
        // taken again.
        new SinglePicUploadUtil(this, picPath, 3, new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadCompleted(org.json.JSONObject jsonObject) {
                String imgUrl = jsonObject.optString("imageUrl");
                if (!TextUtils.isEmpty(imgUrl)) {
                    Logger2.i("imgUrl " + imgUrl);
                    if (errorImages == null) {
                        errorImages = new ArrayList<>();
                    }
                    errorImages.add(imgUrl);
                    photoCountView.setText("异常拍照" + errorImages.size() + "张");
                }
                // The stored flag picks deletion on a worker thread or a direct delete on the
                // calling thread.
                if (openChildDeleteFile) {
                    FileUtils2.deleteFileInWorkerThread(picPath, null);
                } else {
                    FileUtils2.deleteFile(picPath);
                }
            }

            @Override
            public void onUploadFailed(String message) {
                showToast(message);
                if (openChildDeleteFile) {
                    FileUtils2.deleteFileInWorkerThread(picPath, null);
                } else {
                    FileUtils2.deleteFile(picPath);
                }
            }
        }).uploadPic();
    }

    @Subscribe
    public void onErrorImgChange(StatusMessage message) {
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }
        errorImages.add(message.getMsg());
        photoCountView.setText("异常拍照" + errorImages.size() + "张");
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard for whichever view has focus before the screen is paused; it is
        // skipped when nothing is focused.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // A granted permission result carrying request code 4 opens the capture screen as well, in
        // the same way as the permission callback in takePhoto.
        if (requestCode == 4) {
            launchTakeCapture();
        }
    }
}
