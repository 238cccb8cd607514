/*
 * Lets the user create or edit a manually entered check item. The user types a title, a result and
 * a handling suggestion, picks one of three handling tags, attaches photos and confirms. onCreate
 * reads the launch extras, and initViews wires the inputs and, in edit mode, fills them and
 * restores the tag. onConfirmClick validates the input and then posts to either the save or the
 * edit endpoint. Two pieces of state are shared. resultWordCode holds the chosen tag. errorImages
 * holds the image URLs: camera uploads and RefreshEvent posts on the default EventBus add to it,
 * and the preview screen can replace it.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.photo.TakeCaptureActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.ImgUploadUtil;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.event.RefreshEvent;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtilKt;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.file.FileUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class OnlineCheckManualAddActivity extends BaseV2Activity {

    private EditText checkTitleEdit;
    private EditText checkResultEdit;
    private EditText suggestionEdit;
    private TextView photoNumText;
    private QMUIRoundButton handlerButton;
    private QMUIRoundButton followButton;
    private QMUIRoundButton goodConditionButton;
    private LinearLayout phoneNumLayout;
    /**
     * Image URLs in the order they were added. It can become null when replaced from the launch
     * extras or from the preview result, so every reader checks for null first.
     */
    private ArrayList<String> errorImages = new ArrayList<>();
    /**
     * Sent with both the save and the edit request. It defaults to 0 when the extra is absent.
     */
    private int checkId;
    /**
     * Read only in edit mode, to pick the initial tag. Entries are matched case-insensitively in
     * initViews.
     */
    private ArrayList<String> resultCodes;
    private TextView suggestRequiredTag;
    private String suggestion;
    /**
     * Holds "URGENCY", "SUGGEST", "GOOD_CONDITION", empty or null. It drives the tag styling and
     * decides whether a suggestion is required on confirm.
     */
    private String resultWordCode;
    /**
     * Request code for the camera screen, told apart in onActivityResult from 8011, which is used
     * for the photo preview.
     */
    private final int takePhotoRequestCode = 10001;
    InputMethodManager inputMethodManager;
    private String itemTitle;
    /**
     * In edit mode this fills the check result field, not the title field.
     */
    private String prefix;
    /**
     * Sent only by editCheckItem, alongside checkId.
     */
    int pkId;
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_online_check_v3_manually);
        EventBus.getDefault().register(this);
        // Without extras, the screen stays in add mode with checkId 0, and no load tracking is
        // sent.
        if (getIntent().getExtras() != null) {
            isEdit = getIntent().getExtras().getBoolean("isEdit", false);
            checkId = getIntent().getExtras().getInt("checkId", 0);
            if (isEdit) {
                // The unchecked casts give null when an extra is missing. Later code tolerates a
                // null errorImages and a null resultCodes.
                errorImages = (ArrayList<String>) getIntent().getExtras().get("errorImages");
                resultCodes = (ArrayList<String>) getIntent().getExtras().get("resultCodes");
                itemTitle = getIntent().getExtras().getString("itemTitle");
                prefix = getIntent().getExtras().getString("prefix");
                pkId = getIntent().getExtras().getInt("pkId");
                suggestion = getIntent().getExtras().getString("suggestion");
                onShowTrack("loaded_show", "查看 - 加载");
            } else {
                onShowTrack("loaded_show", "添加 - 加载");
            }
        }
        // initViews must run after the extras are read, because its edit-mode prefill uses isEdit,
        // itemTitle, prefix, suggestion, errorImages and resultCodes.
        initTitleBar();
        initViews();
        // Kept for onPause, which hides the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initTitleBar() {
        View view = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.titleText.setText("手动添加检查项");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener(v -> onBackClick(v));
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        // Tracks the back tap first, then closes the screen through finishTransparent. No result
        // is set.
        TrackHelper.trackClickElement("create_project_back_click", "/onlineCheck", "上检页 - 手建项目 - 返回", "");
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews() {
        checkTitleEdit = findViewById(R.id.et_check_project_title);
        checkResultEdit = findViewById(R.id.et_check_project_result);
        suggestionEdit = findViewById(R.id.et_check_project_suggestion);
        checkTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only warns and does not truncate. It runs after every change, so
                // each edit at 15 or more characters shows the toast again. The result and
                // suggestion watchers below do the same at 20 and 50.
                if (checkTitleEdit.getText().toString().length() >= 15) {
                    showToast("检查项标题最多15个字");
                }
            }
        });
        checkResultEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkResultEdit.getText().toString().length() >= 20) {
                    showToast("检查结果最多20个字");
                }
            }
        });
        suggestionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suggestionEdit.getText().toString().length() >= 50) {
                    showToast("处理意见最多50个字");
                }
            }
        });
        handlerButton = findViewById(R.id.qrb_handler);
        followButton = findViewById(R.id.qrb_follow);
        goodConditionButton = findViewById(R.id.qrb_good_condition);
        phoneNumLayout = findViewById(R.id.ll_phone_num);
        photoNumText = findViewById(R.id.tv_photo_num);

        // The handler button sets URGENCY and the follow button sets SUGGEST. Each tap replaces
        // the previous tag, so exactly one tag is highlighted.
        handlerButton.setOnClickListener(v -> onUrgencyClick(v));
        followButton.setOnClickListener(v -> onSuggestClick(v));
        goodConditionButton.setOnClickListener(v -> onGoodConditionClick(v));
        phoneNumLayout.setOnClickListener(v -> onPhotoClick(v));
        // The confirm button id comes from the dialog library's resource class, not this app's.
        QMUIRoundButton confirmButton = findViewById(com.example.lib_dialog.R.id.qrb_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        suggestRequiredTag = findViewById(R.id.tv_suggest_required_tag);
        if (isEdit) {
            checkTitleEdit.setText(itemTitle);
            checkResultEdit.setText(prefix);
            suggestionEdit.setText(suggestion);
            confirmButton.setText("确认保存");
            // The photo count shows 0 when edit mode was launched without an image list.
            if (errorImages != null) {
                photoNumText.setText("异常拍照" + errorImages.size() + "张");
            } else {
                photoNumText.setText("异常拍照0张");
            }
            // The first recognised code wins, because of the breaks. For example, ["foo",
            // "suggest", "Urgency"] gives SUGGEST. Null and unrecognised entries are skipped.
            if (resultCodes != null && resultCodes.size() > 0) {
                for (int i = 0; i < resultCodes.size(); i++) {
                    if (resultCodes.get(i) != null) {
                        AppLog.i("标签 " + resultCodes.get(i));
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
                // Restyle only when a code matched. Otherwise the buttons keep their layout
                // styling and resultWordCode stays null, so confirm will ask for a tag.
                if (!TextUtils.isEmpty(resultWordCode)) {
                    updateTagState();
                }
            }
        }
    }

    private void onUrgencyClick(View v) {
        this.resultWordCode = "URGENCY";
        updateTagState();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSuggestClick(View v) {
        this.resultWordCode = "SUGGEST";
        updateTagState();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onGoodConditionClick(View v) {
        this.resultWordCode = "GOOD_CONDITION";
        updateTagState();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * When photos already exist, this opens the editable preview (request 8011), which can remove
     * images. Otherwise it goes to the camera, after the permission request.
     */
    private void onPhotoClick(View v) {
        onClickTrack("unusual_photograph_click", "异常拍照");
        if (errorImages != null && errorImages.size() > 0) {
            Intent intent = new Intent(this, OnlineCheckAbnormalPicPreviewActivity.class);
            intent.putStringArrayListExtra("picList", errorImages);
            intent.putExtra("checkItemName", "手动添加检查项目");
            intent.putExtra("isReadOnly", false);
            intent.putExtra("baseUrl", "");
            startActivityForResult(intent, 8011);
        } else {
            requestCameraPermission();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onConfirmClick(View v) {
        // The checks run in a fixed order and stop at the first failure: title, result, tag, then
        // suggestion. Each early return still reports the click to the analytics helper before
        // leaving.
        if (checkTitleEdit.getText().toString().trim().length() == 0) {
            showToast("请填写检查标题后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (checkResultEdit.getText().toString().trim().length() == 0) {
            showToast("请填写检查结果后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TextUtils.isEmpty(resultWordCode)) {
            showToast("请选择处理标签");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A suggestion is required for URGENCY and SUGGEST only. This matches updateTagState,
        // which shows suggestRequiredTag for exactly those two tags.
        if (!TextUtils.equals(resultWordCode, "GOOD_CONDITION") && suggestionEdit.getText().toString().trim().length() == 0) {
            showToast("请填写处理意见后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        //点击确定
        TrackHelper.trackClickElement("create_project_ok_click", "/onlineCheck", "上检页 - 手建项目 - 确认", "");
        // The edit mode chosen in onCreate decides which endpoint receives the form.
        if (isEdit) {
            editCheckItem();
        } else {
            saveCheckItem();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestCameraPermission() {
        // Cancelling the permission request does nothing. The camera opens only from
        // onHasPermission here or from onPermissionGranted.
        PermissionUtilKt.requestCameraStorage(OnlineCheckManualAddActivity.this, new PermissionCallback() {
            @Override
            public void onUserCancelPermission(String... permissions) {
            }

            @Override
            public void onHasPermission() {
                AppLog.e("onHasPermission 已经相机授权");
                openCamera();
            }
        });
    }

    @Override
    protected void onPermissionGranted(int requestCode, String[] permissions) {
        // Opens the camera only when the base activity reports a grant for request code 4. Other
        // request codes are ignored.
        if (requestCode == 4) {
            openCamera();
        }
    }

    private void openCamera() {
        Intent intentPrice = new Intent(getApplicationContext(), TakeCaptureActivity.class);
        intentPrice.putExtra("name", "手动添加检查项目");
        intentPrice.putExtra("tap", 2);
        intentPrice.putExtra("type", 7);
        intentPrice.putExtra("immersive", true);
        // Passes the current photo count next to maxValue 5. For example, with 2 photos already
        // held, num is 2.
        intentPrice.putExtra("num", errorImages == null ? 0 : errorImages.size());
        intentPrice.putExtra("maxValue", 5);
        startActivityForResult(intentPrice, takePhotoRequestCode);
    }

    /**
     * 更新标签的样式及简单逻辑。
     */
    private void updateTagState() {
        // Callers only reach this after resultWordCode is set to a non-empty value. Each branch
        // highlights the chosen button with its own text, background and stroke colours, and greys
        // the other two. The default branch resets the code to "" and greys all three.
        switch (resultWordCode) {
            case "URGENCY":
                suggestRequiredTag.setVisibility(View.VISIBLE);
                setQMUIButtonState(handlerButton, R.color.text_home_num_color
                        , R.color.color_FEE3E4, R.color.text_home_num_color);
                setQMUIButtonState(followButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(goodConditionButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                break;
            case "SUGGEST":
                suggestRequiredTag.setVisibility(View.VISIBLE);
                setQMUIButtonState(handlerButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(followButton, R.color.th_color_light_orange
                        , R.color.tip_bg, R.color.th_color_light_orange);
                setQMUIButtonState(goodConditionButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                break;
            case "GOOD_CONDITION":
                suggestRequiredTag.setVisibility(View.GONE);
                setQMUIButtonState(handlerButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(followButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(goodConditionButton, R.color.th_color_light_green
                        , R.color.color_E5F7F3, R.color.th_color_light_green);
                break;
            default:
                resultWordCode = "";
                suggestRequiredTag.setVisibility(View.GONE);
                setQMUIButtonState(handlerButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(followButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
                setQMUIButtonState(goodConditionButton, R.color.color_BABFC6
                        , R.color.color_F6F6F7, R.color.th_color_gray);
        }
    }

    public void setQMUIButtonState(QMUIRoundButton button, int textColorResId,
                                   int bgColorResId, int strokeColorResId) {
        // Assumes the button background is a QMUIRoundButtonDrawable. The background and stroke
        // take colour state lists from the resources, with a stroke width of 1.
        QMUIRoundButtonDrawable qmuiRoundButtonDrawable =
                (QMUIRoundButtonDrawable) button.getBackground();
        qmuiRoundButtonDrawable.setBgData(
                ContextHolder.getContext().getResources().getColorStateList(bgColorResId));
        qmuiRoundButtonDrawable.setStrokeData(1,
                ContextHolder.getContext().getResources().getColorStateList(strokeColorResId));
        button.setTextColor(ContextCompat.getColor(this, textColorResId));
    }

    private void saveCheckItem() {
        // Trimmed field values are sent, so the stored text drops leading and trailing spaces.
        JSONObject params = new JSONObject();
        params.put("checkId", checkId);
        params.put("checkResult", checkResultEdit.getText().toString().trim());
        params.put("checkTitle", checkTitleEdit.getText().toString().trim());
        params.put("resultWordCode", resultWordCode);
        params.put("suggestion", suggestionEdit.getText().toString().trim());
        // The images key is omitted entirely when no photo was attached.
        if (errorImages != null && errorImages.size() > 0) {
            params.put("images", JSONArray.toJSON(errorImages));
        }
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()
                        + getString(R.string.save_customize_check_items), params,
                true,
                false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        showToast("提交成功");
                        // After a successful save the screen closes without setting a result,
                        // unlike editCheckItem.
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // On failure the server message is shown and the screen stays open, so the
                        // user can retry.
                        showToast(msg);
                    }
                });
    }

    /**
     * Builds the same body as saveCheckItem plus pkId, and posts to the edit endpoint.
     */
    private void editCheckItem() {
        JSONObject params = new JSONObject();
        params.put("checkId", checkId);
        params.put("pkId", pkId);
        params.put("checkResult", checkResultEdit.getText().toString().trim());
        params.put("checkTitle", checkTitleEdit.getText().toString().trim());
        params.put("resultWordCode", resultWordCode);
        params.put("suggestion", suggestionEdit.getText().toString().trim());
        if (errorImages != null && errorImages.size() > 0) {
            params.put("images", JSONArray.toJSON(errorImages));
        }
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()
                        + getString(R.string.edit_customize_check_items), params,
                true,
                false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        showToast("编辑成功");
                        // RESULT_OK tells the launching screen that the item changed.
                        setResult(RESULT_OK);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Each RefreshEvent posted on the default bus adds its message to errorImages as one more
     * image entry and refreshes the count text.
     */
    @Subscribe()
    public void onErrorImgChange(RefreshEvent event) {
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }
        errorImages.add(event.getMsg());
        photoNumText.setText("异常拍照" + errorImages.size() + "张");
    }

    /**
     * Uploads the local photo file. On success, a non-empty imageUrl is appended to errorImages.
     * The local file is deleted on success and on failure alike.
     */
    private void uploadPic2(String path) {
        new ImgUploadUtil(this, path, 3, new ImgUploadUtil
                .UploadListener() {
            @Override
            public void onUploadCompleted(org.json.JSONObject jsonObject) {
                String imgUrl = jsonObject.optString("imageUrl");
                if (!TextUtils.isEmpty(imgUrl)) {
                    AppLog.i("imgUrl " + imgUrl);
                    if (errorImages == null) {
                        errorImages = new ArrayList<>();
                    }
                    errorImages.add(imgUrl);
                    photoNumText.setText("异常拍照" + errorImages.size() + "张");
                }
                FileUtil.deleteFile(path);
            }

            @Override
            public void onUploadFailed(String s) {
                showToast(s);
                FileUtil.deleteFile(path);
            }
        }).uploadPic();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard of the focused field before pausing. It is skipped when nothing
        // has focus.
        if (inputMethodManager.isActive() && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    0);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For both request codes, data is read without a
        // null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8011) {
                Bundle bundle = data.getExtras();
                // The preview's picList replaces the whole list. If it is missing, errorImages
                // becomes null and the count text keeps its old value.
                errorImages = bundle.getStringArrayList("picList");
                if (errorImages != null) {
                    photoNumText.setText("异常拍照" + errorImages.size() + "张");
                }
            } else if (requestCode == takePhotoRequestCode) {
                String photoPath = data.getStringExtra("photo_path");
                // A returned photo path starts an upload. An empty or missing path shows a failure
                // toast instead.
                if (!TextUtils.isEmpty(photoPath)) {
                    try {
                        uploadPic2(photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("拍照失败");
                }
            }
        }
    }

    /**
     * Fixed prefix string this screen returns through the base activity's override, with a
     * matching fixed path below.
     */
    @Override
    public String getTrackPrefixName() {
        return "手动添加检测项 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/onlineCheck/addbyHand";
    }
}
