/*
 * Runs the screen where a shop adds an employee's identity details by photographing both sides of
 * an ID card and sending each photo to an OCR endpoint. Tapping a front or back control records
 * the side in cardSide and opens a photo source dialog. The chosen image goes through
 * onPhotoTaken, uploadPhoto and recognizeIdCard, and the reply reaches onOcrResult, which updates
 * that side's views and flags. The name and ID number fields are filled from the front result and
 * can be edited; text watchers and done actions keep nameValid and idCardValid current.
 * updateNextButton enables the next button only when all four flags are true, and that button runs
 * checkQualification before opening ShopEmployeeExperienceActivity.
 */
package cn.dortemex.merchant.shop;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.EmployeeEvent;
import cn.dortemex.merchant.shop.model.OcrIdCardModel;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.PhotoSourceDialog;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.service.UploadService;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 门店-员工管理-添加员工身份信息
 *
 */
public class ShopEmployeeIdentityAddActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * View references, all bound once in initViews; every later method assumes they are non-null,
     * so initViews must run before setListeners or any callback.
     */
    private ImageView frontIdCardImage;
    private View takeFrontIdCardView;
    private ImageView frontResultImage;
    private TextView frontResultText;
    private TextView frontReUploadText;
    private Group frontResultGroup;
    private TextView frontIdCardText;
    private AppCompatEditText nameEdit;
    private TextView clearNameView;
    private ImageView editNameView;
    private AppCompatEditText idCardEdit;
    private TextView clearIdCardView;
    private ImageView editIdCardView;
    private Group userInfoGroup;
    private ImageView backIdCardImage;
    private ImageView takeBackIdCardView;
    private ImageView backIdCardResultImage;
    private TextView backIdCardResultText;
    private TextView backIdCardReUploadText;
    private TextView backIdCardText;
    private Group backIdCardResultGroup;
    private TagView nextButton;

    /**
     * Created on first use in showPickDialog and reused for later taps.
     */
    private PhotoSourceDialog imageSourceDialog;

    /**
     * Stays null until a dialog button calls initTakePhotoHelper, which is why onActivityResult
     * and onPermissionAllowed2 null-check it.
     */
    private TakePhotoHelper takePhotoHelper;
    /**
     * Side ("FRONT" or "BACK") chosen by the last tap. The OCR reply is routed by the value this
     * field held when the request was sent.
     */
    private String cardSide;
    /**
     * Set only in onOcrResult: true after a successful OCR reply for that side, false after a
     * failed one.
     */
    private boolean frontRecognized;
    private boolean backRecognized;
    /**
     * Server paths returned by the upload. They are stored even when OCR fails, and they are
     * passed to the next screen as extras.
     */
    private String frontIdCardPath;
    private String backIdCardPath;
    /**
     * Taken from the back-side OCR reply and sent in checkQualification. It is null before any
     * back result and "" after a failed one.
     */
    private String validDate;
    /**
     * Compared with TextUtils.equals in onOcrResult, so a side that matches neither constant
     * changes nothing.
     */
    private final String frontSide = "FRONT";
    private final String backSide = "BACK";
    /**
     * An editing flag is true only between tapping its edit icon and a valid done action or an OCR
     * result. The watchers show a clear button only while it is true.
     */
    private boolean nameEditing = false;
    /**
     * A valid flag is recomputed by its text watcher on every text change, including the setText
     * calls in onOcrResult.
     */
    private boolean nameValid = false;
    private boolean idCardEditing = false;
    private boolean idCardValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_identity_add);
        initTitleBar();
        initViews();
        setListeners();
        // Registered after the views exist so onEvent can finish the screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        frontIdCardImage = findViewById(R.id.iv_id_card_face);
        takeFrontIdCardView = findViewById(R.id.iv_take_id_card_face);
        frontResultImage = findViewById(R.id.iv_id_card_face_result);
        frontResultText = findViewById(R.id.tv_id_card_face_result);
        frontReUploadText = findViewById(R.id.tv_id_card_face_re_upload);
        frontResultGroup = findViewById(R.id.group_id_card_face_result);
        frontIdCardText = findViewById(R.id.tv_id_card_face);
        nameEdit = findViewById(R.id.et_name);
        clearNameView = findViewById(R.id.tv_clear_name);
        editNameView = findViewById(R.id.tv_edit_name);
        idCardEdit = findViewById(R.id.et_id_card);
        clearIdCardView = findViewById(R.id.tv_clear_id_card);
        editIdCardView = findViewById(R.id.tv_edit_id_card);
        userInfoGroup = findViewById(R.id.group_user_info);
        backIdCardImage = findViewById(R.id.iv_back_of_id_card);
        takeBackIdCardView = findViewById(R.id.iv_take_back_of_id_card);
        backIdCardResultImage = findViewById(R.id.iv_back_of_id_card_result);
        backIdCardResultText = findViewById(R.id.tv_back_of_id_card_result);
        backIdCardReUploadText = findViewById(R.id.tv_back_of_id_card_re_upload);
        backIdCardText = findViewById(R.id.tv_back_of_id_card);
        backIdCardResultGroup = findViewById(R.id.group_back_of_id_card_result);
        nextButton = findViewById(R.id.tv_do_next);
    }

    private void setListeners() {
        frontIdCardImage.setOnClickListener(this);
        takeFrontIdCardView.setOnClickListener(this);
        frontReUploadText.setOnClickListener(this);
        takeBackIdCardView.setOnClickListener(this);
        backIdCardImage.setOnClickListener(this);
        backIdCardReUploadText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearNameView.setOnClickListener(this);
        editNameView.setOnClickListener(this);
        clearIdCardView.setOnClickListener(this);
        editIdCardView.setOnClickListener(this);
        nameEdit.setOnEditorActionListener(this::onNameEditorAction);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text counts as a valid name here, even if it is only spaces. The done
                // action is stricter because it trims first.
                boolean emptyCheck = !TextUtils.isEmpty(s);
                nameValid = emptyCheck;
                updateNextButton();
                // The clear button needs both conditions, so clearing the text hides it, and so
                // does locking the field (nameEditing false).
                if (nameEditing && emptyCheck) {
                    clearNameView.setVisibility(View.VISIBLE);
                } else {
                    clearNameView.setVisibility(View.GONE);
                }
            }
        });
        idCardEdit.setOnEditorActionListener(this::onIdCardEditorAction);
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean emptyCheck = !TextUtils.isEmpty(s);
                // The raw, untrimmed text must be exactly 18 characters. A 17-character entry, or
                // 18 characters plus a trailing space (19), gives false and disables the next
                // button.
                idCardValid = emptyCheck && s.toString().length() == 18;
                updateNextButton();
                if (idCardEditing && emptyCheck) {
                    clearIdCardView.setVisibility(View.VISIBLE);
                } else {
                    clearIdCardView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Reacts only to IME_ACTION_DONE. If ObjectUtil.checkNull returns true for the trimmed name,
     * it marks the name invalid and shows a toast. Otherwise it locks the field and swaps the
     * clear icon for the edit icon. Returning false leaves the event unconsumed, so the editor's
     * default done handling still runs.
     */
    private boolean onNameEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable editable = nameEdit.getText();
            String name = editable != null ? editable.toString().trim() : "";
            if (ObjectUtil.checkNull(name)) {
                nameValid = false;
                showToast("姓名不能为空");
            } else {
                nameEditing = false;
                nameEdit.setEnabled(false);
                clearNameView.setVisibility(View.GONE);
                editNameView.setVisibility(View.VISIBLE);
                nameValid = true;
                KeyboardUtils2.closeKeybord(nameEdit, ShopEmployeeIdentityAddActivity.this);
            }
            // Runs on both branches so the button reflects the flag that was just set.
            updateNextButton();
        }
        return false;
    }

    /**
     * Like the name handler, but it also rejects a trimmed length other than 18, with its own
     * toast, before locking the field.
     */
    private boolean onIdCardEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable editable = idCardEdit.getText();
            String idCard = editable != null ? editable.toString().trim() : "";
            if (ObjectUtil.checkNull(idCard)) {
                idCardValid = false;
                showToast("身份证不能为空");
            } else if (idCard.length() != 18) {
                idCardValid = false;
                showToast("请输入正确的身份证号");
            } else {
                idCardValid = true;
                idCardEditing = false;
                idCardEdit.setEnabled(false);
                clearIdCardView.setVisibility(View.GONE);
                editIdCardView.setVisibility(View.VISIBLE);
                KeyboardUtils2.closeKeybord(idCardEdit, ShopEmployeeIdentityAddActivity.this);
            }
            updateNextButton();
        }
        return false;
    }

    /**
     * Creates the helper lazily and only once. The callback is set at construction, so every photo
     * from the pick or camera path ends in onPhotoTaken.
     */
    private void initTakePhotoHelper() {
        if (takePhotoHelper == null) {
            takePhotoHelper = new TakePhotoHelper(this, "employee");
            takePhotoHelper.setEditType(1);
            takePhotoHelper.setTakePhotoCallBack((url, isTakePhoto) -> {
                onPhotoTaken(url, isTakePhoto);
            });
        }
    }

    /**
     * An empty or null URL means no photo came back: it shows a toast and skips the upload, so
     * that side's state is unchanged. isTakePhoto is not used.
     */
    private void onPhotoTaken(String url, boolean isTakePhoto) {
        if (!TextUtils.isEmpty(url)) {
            uploadPhoto(url);
            AppLog.e("picurl==  " + url);
        } else {
            AppLog.e("picurl==null");
            showToast("拍照失败");
        }
    }

    private void showPickDialog() {
        if (imageSourceDialog == null)
            imageSourceDialog = new PhotoSourceDialog(this, R.style.AlertDialogStyle);
        // The listeners are assigned again on every show, so reusing the same dialog instance
        // keeps them current.
        imageSourceDialog.setView(8);
        imageSourceDialog.setSelectPicListener(this::onPickPhotoClick);
        imageSourceDialog.setRedoListener(this::onRedoPhotoClick);
        imageSourceDialog.show();
    }

    /**
     * Ensures the helper exists before pickPhoto, then closes the dialog.
     */
    private void onPickPhotoClick(View view) {
        initTakePhotoHelper();
        takePhotoHelper.pickPhoto();
        imageSourceDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRedoPhotoClick(View view) {
        initTakePhotoHelper();
        imageSourceDialog.dismiss();
        // The callback must be set before checkCameraPermission, so that once permission is
        // granted takePhoto runs on the helper that now exists.
        takePhotoHelper.setPermissionAllowedCallBack(this::takePhoto);
        takePhotoHelper.checkCameraPermission();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void takePhoto() {
        takePhotoHelper.takePhoto();
    }

    /**
     * Shows loading for the whole upload and dismisses it on both success and failure. On success
     * it passes the local URL (for display) and the server path (for OCR and the later extras) to
     * recognizeIdCard. Progress updates are ignored.
     */
    private void uploadPhoto(String url) {
        loading();
        UploadService.startNotRefreshToken(url, new UploadService.UploadCallback() {
            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                recognizeIdCard(url, uploadResultResponse.getPath());
                AppLog.e("片上传后地址:" + uploadResultResponse.getPath());
            }

            @Override
            public void failed(String message) {
                dismissLoading();
                showToast(message);
            }

            @Override
            public void Progress(long byteWrite, long total) {

            }
        }, UploadConfig.Type.PRIVATE, UploadConfig.UploadBizType.certificates);
    }

    /**
     * Posts the side and the uploaded image path to the shop gateway's recognition endpoint. A
     * failed request still calls onOcrResult, with a null model, so the side shows its failure
     * state and re-upload control before the error toast appears.
     */
    private void recognizeIdCard(String path, String uploadPath) {
        final String side = cardSide;
        JSONObject body = new JSONObject();
        // The field and the captured side are equal at this moment; only the reply handling relies
        // on the captured copy.
        body.put("cardSide", cardSide);
        body.put("imagePath", uploadPath);

        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.Shop_Recognize_ID_CARD))
                .response(new ResponseCallback<OcrIdCardModel>() {
                    @Override
                    public void success(OcrIdCardModel ocrIdCardModel) {
                        // The side is captured at request time, not read at reply time.
                        onOcrResult(side, path, uploadPath, ocrIdCardModel);
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String t) {
                        onOcrResult(side, path, uploadPath, (OcrIdCardModel) null);
                        showToast(errorMessage);
                    }
                })
                .build()
                .postBody(body);
    }

    /**
     * Sends the ID field's raw text and validDate. Navigation depends only on which callback
     * fires: success opens the next screen, and failure only shows the server message.
     */
    private void checkQualification() {
        JSONObject body = new JSONObject();
        body.put("idNumber", idCardEdit.getText() != null ? idCardEdit.getText().toString() : "");
        body.put("validDate", validDate);

        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.Shop_employee_check_qualification))
                .response(new ResponseCallback<Boolean>() {
                    @Override
                    public void success(Boolean checked) {
                        openExperienceActivity();
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String t) {
                        showToast(errorMessage);
                    }
                })
                .build()
                .postBody(body);
    }

    /**
     * Applies one OCR outcome to the side captured when the request was sent. Both branches hide
     * that side's take-photo prompt and show its result group with the re-upload control, then
     * refresh the next button.
     */
    private void onOcrResult(String side, String path, String uploadPath, OcrIdCardModel ocrIdCardModel) {
        if (TextUtils.equals(side, frontSide)) {
            // Kept even on the failure branch, so a later successful retry simply overwrites it.
            frontIdCardPath = uploadPath;
            if (ocrIdCardModel != null) {
                frontRecognized = true;
                nameValid = true;
                idCardValid = true;
                // Shows the local image, not the server path, as the card preview.
                ImageLoaderUtils.INSTANCE.displayBanner(frontIdCardImage, path);
                frontResultImage.setImageResource(R.drawable.shop_icon_recognized_success);
                frontResultText.setText("成功");
                frontResultText.setTextColor(ContextCompat.getColor(this, R.color.th_color_green_30AB61));
                // The editing flag is cleared before setText, so the watcher triggered by setText
                // hides the clear button.
                nameEditing = false;
                nameEdit.setEnabled(false);
                // setText fires the name watcher, which recomputes nameValid from this text. If
                // OCR returns an empty name, nameValid ends up false despite the assignment above.
                nameEdit.setText(ocrIdCardModel.getName());
                idCardEditing = false;
                idCardEdit.setEnabled(false);
                // Likewise this triggers the ID watcher, so idCardValid ends up true only if the
                // recognized number is exactly 18 characters.
                idCardEdit.setText(ocrIdCardModel.getIdNum());
                userInfoGroup.setVisibility(View.VISIBLE);
                clearNameView.setVisibility(View.GONE);
                clearIdCardView.setVisibility(View.GONE);
            } else {
                frontRecognized = false;
                nameValid = false;
                idCardValid = false;
                // Restores the placeholder drawable and empties both fields. The watchers then
                // also set both valid flags to false, and the hidden user info group keeps the
                // fields out of reach until a front retry succeeds.
                frontIdCardImage.setImageResource(R.drawable.icon_id_card_face);
                frontResultImage.setImageResource(R.drawable.shop_icon_recognized_failure);
                frontResultText.setText("识别失败");
                frontResultText.setTextColor(ContextCompat.getColor(this, R.color.color_DF3348));
                nameEditing = false;
                nameEdit.setEnabled(false);
                nameEdit.setText("");
                idCardEditing = false;
                idCardEdit.setEnabled(false);
                idCardEdit.setText("");
                userInfoGroup.setVisibility(View.GONE);
            }
            takeFrontIdCardView.setVisibility(View.GONE);
            frontIdCardText.setVisibility(View.GONE);
            frontResultGroup.setVisibility(View.VISIBLE);
            updateNextButton();
        } else if (TextUtils.equals(side, backSide)) {
            backIdCardPath = uploadPath;
            if (ocrIdCardModel != null) {
                backRecognized = true;
                // On success the expiry comes from the reply; on failure it is reset to "" below,
                // so a stale date is never sent with a failed back side.
                validDate = ocrIdCardModel.getValidDate();
                ImageLoaderUtils.INSTANCE.displayBanner(backIdCardImage, path);
                backIdCardResultImage.setImageResource(R.drawable.shop_icon_recognized_success);
                backIdCardResultText.setText("成功");
                backIdCardResultText.setTextColor(ContextCompat.getColor(this, R.color.th_color_green_30AB61));
            } else {
                backRecognized = false;
                validDate = "";
                backIdCardImage.setImageResource(R.drawable.icon_back_of_id_card);
                backIdCardResultImage.setImageResource(R.drawable.shop_icon_recognized_failure);
                backIdCardResultText.setText("识别失败");
                backIdCardResultText.setTextColor(ContextCompat.getColor(this, R.color.color_DF3348));
            }
            takeBackIdCardView.setVisibility(View.GONE);
            backIdCardText.setVisibility(View.GONE);
            backIdCardResultGroup.setVisibility(View.VISIBLE);
            updateNextButton();
        }
    }

    /**
     * Needs all four flags. For example, a recognized front with a failed back keeps the button
     * disabled even when both fields are valid.
     */
    private void updateNextButton() {
        if (frontRecognized && backRecognized && nameValid && idCardValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void initTitleBar() {
        View view_status = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(view_status);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("添加员工");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onTitleBarBackClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Closes the screen with the base class transition and records the click for analytics.
     */
    private void onTitleBarBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Events with other codes, and null events, are ignored. openExperienceActivity leaves this
     * screen open, and code 200 is what closes it here.
     */
    @Subscribe
    public void onEvent(EmployeeEvent employeeEvent) {
        if (employeeEvent == null) return;
        if (employeeEvent.getCode() == 200) {
            finishTransparent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the name field's keyboard is closed here and in onKeyDown.
        KeyboardUtils2.closeKeybord(nameEdit, ShopEmployeeIdentityAddActivity.this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key closes the screen. The event is still passed to super,
        // so base handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUtils2.closeKeybord(nameEdit, ShopEmployeeIdentityAddActivity.this);
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // crop request codes used by the photo helper
        if (requestCode == 8001
                || requestCode == 8002
                || requestCode == 8003) {
            // The helper exists only after a dialog button was used, so results that arrive
            // without one are dropped.
            if (takePhotoHelper != null) {
                takePhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {

        // Forwards only the request code this activity handles and only when the helper exists,
        // which lets a pending camera permission grant continue into takePhoto.
        if (takePhotoHelper != null && requestCode == 4) {
            takePhotoHelper.onPermissionAllowed();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any of the three front controls, including re-upload, records FRONT before the dialog
        // opens, so the next OCR reply is routed to the front views.
        if (id == R.id.iv_take_id_card_face || id == R.id.iv_id_card_face || id == R.id.tv_id_card_face_re_upload) {
            cardSide = frontSide;
            showPickDialog();
        } else if (id == R.id.iv_take_back_of_id_card || id == R.id.iv_back_of_id_card || id == R.id.tv_back_of_id_card_re_upload) {
            cardSide = backSide;
            showPickDialog();
        } else if (id == R.id.tv_do_next) {
            // The button is only enabled when updateNextButton allows it, so this runs with both
            // sides recognized and both fields valid.
            checkQualification();
        } else if (id == R.id.tv_clear_name) {
            // Clearing fires the watcher, which sets nameValid false, disables next and hides the
            // clear button.
            nameEdit.setText("");
        } else if (id == R.id.tv_edit_name) {
            onClickTrack("edit_name_click", "修改员工姓名");
            // Set before any text change so the watcher may show the clear button while the user
            // types.
            nameEditing = true;
            editNameView.setVisibility(View.GONE);
            String name = "";
            if (nameEdit.getText() != null) {
                name = nameEdit.getText().toString().trim();
                // The cursor goes to the end of the trimmed text. For example, "Li " yields
                // position 2, before the trailing space.
                nameEdit.setSelection(name.length());
            }
            if (TextUtils.isEmpty(name)) {
                clearNameView.setVisibility(View.GONE);
            } else {
                clearNameView.setVisibility(View.VISIBLE);
            }
            // The field was disabled by onOcrResult or the done action; it must be enabled and
            // focusable before requestFocus can work and the keyboard opens.
            nameEdit.setEnabled(true);
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            KeyboardUtils2.openKeybord(nameEdit, ShopEmployeeIdentityAddActivity.this);
        } else if (id == R.id.tv_clear_id_card) {
            idCardEdit.setText("");
        } else if (id == R.id.tv_edit_id_card) {
            onClickTrack("edit_id_card_click", "修改身份证号");
            idCardEditing = true;
            editIdCardView.setVisibility(View.GONE);
            String idCard = "";
            if (idCardEdit.getText() != null) {
                idCard = idCardEdit.getText().toString().trim();
                idCardEdit.setSelection(idCard.length());
            }
            if (TextUtils.isEmpty(idCard)) {
                clearIdCardView.setVisibility(View.GONE);
            } else {
                clearIdCardView.setVisibility(View.VISIBLE);
            }
            idCardEdit.setEnabled(true);
            idCardEdit.setFocusable(true);
            idCardEdit.setFocusableInTouchMode(true);
            idCardEdit.requestFocus();
            KeyboardUtils2.openKeybord(idCardEdit, ShopEmployeeIdentityAddActivity.this);
        }
        // Runs for every click routed here, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes the raw field texts and the server image paths. The screen itself stays on the back
     * stack.
     */
    private void openExperienceActivity() {
        Intent intent = new Intent(this, ShopEmployeeExperienceActivity.class);
        intent.putExtra("name", nameEdit.getText() != null ? nameEdit.getText().toString() : "");
        intent.putExtra("idNumber", idCardEdit.getText() != null ? idCardEdit.getText().toString() : "");
        intent.putExtra("frontIdCardPic", frontIdCardPath);
        intent.putExtra("backIdCardPic", backIdCardPath);
        intent.putExtra("isNeedNext", 1);
        startActivity(intent);
    }

    /**
     * Prefix this screen returns for click tracking names, used with onClickTrack labels.
     */
    @Override
    public String getTrackPrefixName() {
        return "店铺-员工管理-";
    }

    @Override
    public String getTrackUrl() {
        return "/shop/employeeManage/";
    }
}
