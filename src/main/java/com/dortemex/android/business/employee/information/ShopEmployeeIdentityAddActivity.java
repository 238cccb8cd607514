/*
 * Runs the screen that captures both sides of an employee's ID card. The user taps a side, which
 * sets cardSide and opens a picker; the chosen or shot photo is shrunk on a pool thread, uploaded,
 * then sent to an OCR endpoint. handleOcrResult fills or clears the fields for that side, and four
 * flags (front and back recognized, name and ID valid) decide whether Next is enabled. Next either
 * runs a server qualification check and opens the next step, or, when isNewEmployee is false,
 * returns the front picture path to the caller. Shop-scoped requests send lanHuShopId when it is
 * non-empty, otherwise shopId.
 */
package com.dortemex.android.business.employee.information;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.OcrIdCardModel;
import com.dortemex.android.business.employee.initConfig.EmployeeInitConfig;
import com.dortemex.android.business.employee.personal.ShopEmployeeDrivingLicenseCertificationActivity;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.EditPicDialogUINew;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.greenrobot.eventbus.Subscribe;

import event.EmployeeAddedEvent;

/**
 * 新员工录入 - 拍摄身份证照片
 */
@Route(path = "/businessEmployee/addIdentityEmployee")
public class ShopEmployeeIdentityAddActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private ImageView frontIdCardImage;
    private View takeFrontView;
    private ImageView frontResultIcon;
    private TextView frontHintText;
    private TextView frontResultText;
    private TextView frontReUploadText;
    private Group frontResultGroup;
    private AppCompatEditText nameEditText;
    private AppCompatEditText idNumberEditText;
    private ImageView backIdCardImage;
    private ImageView takeBackView;
    private ImageView backResultIcon;
    private TextView backResultText;
    private TextView backReUploadText;
    private TextView backHintText;
    private Group backResultGroup;
    private THButton nextButton;
    /**
     * Created on first use in showPhotoPicker and then reused; both picker buttons dismiss it.
     */
    private EditPicDialogUINew photoDialog;
    /**
     * Created only by ensurePhotoUtil; onActivityResult and permissionAllowed forward nothing
     * while it is still null.
     */
    private PhotoUtil photoUtil;
    /**
     * Set by onClick to sideFront or sideBack just before the picker opens; it stays unchanged
     * until the user taps the other side.
     */
    private String cardSide;
    /**
     * Both must be true, together with nameValid and idValid, for updateNextButton to enable Next.
     */
    private boolean frontRecognized;
    private boolean backRecognized;
    /**
     * Remote path returned by the upload. It is stored by handleOcrResult even when OCR fails, and
     * it is forwarded as an extra or result.
     */
    private String frontIdCardPic;
    private String backIdCardPic;
    /**
     * Sent as cardSide in the OCR request and compared with TextUtils.equals in handleOcrResult to
     * pick the half of the screen to update.
     */
    private final String sideFront = "FRONT";
    private final String sideBack = "BACK";
    private TextView clearNameText;
    private ImageView editNameIcon;
    private TextView clearIdCardText;
    private ImageView editIdCardIcon;
    private Group userInfoGroup;
    /**
     * Editing flags only decide whether the clear buttons appear while text changes; they are set
     * by the edit icons and cleared by Done or by an OCR result.
     */
    private boolean nameEditing = false;
    /**
     * Overwritten by the text watchers on every change, by the Done editor actions, and by
     * handleOcrResult, so the last of these wins.
     */
    private boolean nameValid = false;
    private boolean idEditing = false;
    private boolean idValid = false;

    /**
     * Filled only by a successful front OCR result and passed on in putEmployeeExtras; it stays
     * null until then.
     */
    private String sex;//性别
    private String homePlace;//家庭住址

    /**
     * Read from the isNewEmployee extra in onCreate. True makes Next run submitIdCard; false makes
     * Next return the front picture via finishWithResult.
     */
    private boolean isNewEmployee = true;

    /**
     * Filled by RouterHelper.inject in onCreate and only forwarded in putEmployeeExtras.
     */
    @Autowired
    String businessId;

    /**
     * Injected by the router, then replaced in onCreate by a non-empty mChannel extra.
     * submitIdCard compares it with "7TechRecruit".
     */
    @Autowired
    String channel;

    /**
     * shopId comes from IBusinessEmployeeService in onCreate; a non-empty lanHuShopId takes
     * precedence in every request and page link.
     */
    private String shopId;
    /**
     * Validity text from a successful back OCR, reset to "" on failure, and posted by
     * submitIdCard.
     */
    private String backValidDate;
    private String lanHuShopId;

    /**
     * Camera path: the dialog is closed and launchCamera is registered as the permission-allowed
     * callback before the check runs, so the camera can open once permission is reported.
     */
    @SensorsDataInstrumented
    private void onRedoPhotoClick(View view) {
        ensurePhotoUtil();
        photoDialog.dismiss();
        photoUtil.setPermissionAllowedCallBack(this::launchCamera);
        photoUtil.checkCameraPermission();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts the uploaded path to the OCR endpoint. Both outcomes go to handleOcrResult with the
     * local path for display and the remote path for storage; a failed reply passes a null model,
     * so that side shows its failure state before the server message is toasted.
     */
    private void recognizeIdCard(String originalUrl, final String newUrl) {
        // Captured at request time, so the reply goes to the side it was sent for.
        final String side = cardSide;
        JSONObject object = new JSONObject();
        object.put("cardSide", cardSide);
        object.put("imagePath", newUrl);
        // Same shop-id choice as the other requests: a non-empty lanHuShopId wins over shopId.
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            object.put("shopId", lanHuShopId);
        } else {
            object.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.Shop_Recognize_ID_CARD))
                .response(new THHttpPlatFormResponse<OcrIdCardModel>() {
                    @Override
                    public void failed(int code, String msg, String traceID) {
                        // A null model marks the failure; handleOcrResult resets fields and flags
                        // for the captured side.
                        handleOcrResult(side, originalUrl, newUrl, null);
                        showToast(msg);
                    }

                    @Override
                    public void success(OcrIdCardModel response) {
                        handleOcrResult(side, originalUrl, newUrl, response);
                    }
                }).build().postBody(object);
    }

    /**
     * Applying for authorization re-runs the aggregation query, which opens the sponsor page on
     * success.
     */
    private THDialogBuilder.DialogButtonClickListener applyAuthListener = new THDialogBuilder.DialogButtonClickListener() {
        @Override
        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
            queryEmployeeAggregation();
            dialog.dismiss();
        }
    };

    /**
     * Reads the ID number currently in the field and resolves the shop id the same way the
     * requests do; openSponsorDetail does nothing if either value is empty.
     */
    private THDialogBuilder.DialogButtonClickListener viewProgressListener = new THDialogBuilder.DialogButtonClickListener() {
        @Override
        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
            String idCard = idNumberEditText.getText() != null ? idNumberEditText.getText().toString() : "";
            String shopId = ObjectUtil.checkNotNull(lanHuShopId) ? lanHuShopId : ShopEmployeeIdentityAddActivity.this.shopId;
            openSponsorDetail(idCard, shopId);
            dialog.dismiss();
        }
    };

    private THDialogBuilder.DialogButtonClickListener closeListener = new THDialogBuilder.DialogButtonClickListener() {
        @Override
        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
            dialog.dismiss();
        }
    };

    /**
     * Shown when the aggregation query fails with code 10024; its second button opens the progress
     * page through viewProgressListener.
     */
    private void showAuthRequestedDialog() {
        THDialogHelper2.showTHDialog(this, true, false, "已提交过授权申请", "您已为该员工发起了换店许可申请，请直接查看授权进度",
                "关闭", closeListener, "查看进度", viewProgressListener);
    }

    /**
     * The body text is the server message from a failed qualification check. The buttons are Close
     * and Apply, which leads to queryEmployeeAggregation.
     */
    private void showTransferAuthDialog(String message) {
        List<THDialogButtonModel> dialogButtonModelList = new ArrayList<>();
        dialogButtonModelList.add(new THDialogButtonModel("关闭", closeListener));

        dialogButtonModelList.add(new THDialogButtonModel("申请授权", applyAuthListener));

        new THDialogBuilder()
                .setContentLongText(message)
                .setButtonList(dialogButtonModelList)
                .setTitleText("申请授权后方可办理入职")
                .show(this);
    }

    /**
     * One dialog instance serves both card sides, because the side is already fixed in cardSide by
     * onClick. The listeners are re-bound on every show.
     */
    private void showPhotoPicker() {
        if (photoDialog == null) {
            photoDialog = new EditPicDialogUINew(this, R.style.AlertDialogStyle);
        }
        photoDialog.setView(8);
        photoDialog.setSelectPicListener(this::onPickPhotoClick);
        photoDialog.setRedoListener(this::onRedoPhotoClick);
        photoDialog.show();
    }

    /**
     * Posts the ID number, type 1 and the resolved shop id. Any successful reply opens the sponsor
     * page, whatever Boolean it carries. Failure code 10024 shows the already-requested dialog;
     * any other failure is toasted. IdCard and shopId are captured as finals, so the page opened
     * on success uses the values that were sent.
     */
    private void queryEmployeeAggregation() {
        //调用接口查询是否授权过换店
        JSONObject object = new JSONObject();
        final String IdCard = idNumberEditText.getText() == null ? "" : idNumberEditText.getText().toString();
        object.put("idNumber", IdCard);
        object.put("type", 1);
        final String shopId = ObjectUtil.checkNotNull(lanHuShopId) ?
                lanHuShopId : ShopEmployeeIdentityAddActivity.this.shopId;
        object.put("shopId", shopId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.employee_aggregation))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String traceID) {
                        if (code == 10024) {
                            showAuthRequestedDialog();
                            return;
                        }
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean result) {
                        openSponsorDetail(IdCard, shopId);
                    }
                }).build().postBody(object);
    }

    /**
     * Example: front recognized, back recognized, name "A" and an 18-character ID enable the
     * button. Clearing the name sets nameValid false and the button goes back to disabled with the
     * prompt text.
     */
    private void updateNextButton() {
        if (frontRecognized && backRecognized && nameValid && idValid) {
            nextButton.setEnabled(true);
            nextButton.setText("下一步");
            nextButton.setButtonEnable(true);
        } else {
            nextButton.setEnabled(false);
            nextButton.setButtonEnable(false);
            nextButton.setText("请拍摄身份证");
        }
    }

    /**
     * Updates only the half named by cardSide; any other value changes nothing. On front success,
     * setText fires the watchers, which recompute nameValid and idValid from the new text. For
     * example, OCR that returns a 17-character ID leaves idValid false even though it was set true
     * a few lines earlier.
     */
    private void handleOcrResult(String cardSide, String oldUrl, String newUrl, OcrIdCardModel response) {
        if (TextUtils.equals(cardSide, sideFront)) {
            frontIdCardPic = newUrl;
            if (response != null) {
                frontRecognized = true;
                nameValid = true;
                idValid = true;
                // Shows the local original file, not the uploaded path stored in frontIdCardPic.
                ImageLoaderUtils.INSTANCE.displayBanner(frontIdCardImage, oldUrl);
                frontResultIcon.setImageResource(R.drawable.shop_icon_recognized_success);
                frontResultText.setText("成功");
                frontResultText.setTextColor(ContextCompat.getColor(this, R.color.th_color_green_30AB61));
                nameEditing = false;
                nameEditText.setEnabled(false);
                // The watcher runs here with nameEditing already false, so the clear button stays
                // hidden and nameValid becomes true only if the OCR name is non-empty.
                nameEditText.setText(response.getName());
                homePlace = response.getHomePlace();
                sex = response.getSex();
                idEditing = false;
                idNumberEditText.setEnabled(false);
                // The watcher makes idValid true only when the OCR result has exactly 18
                // characters.
                idNumberEditText.setText(response.getIdNum());
                userInfoGroup.setVisibility(View.VISIBLE);
                clearNameText.setVisibility(View.GONE);
                clearIdCardText.setVisibility(View.GONE);
            } else {
                frontRecognized = false;
                nameValid = false;
                idValid = false;
                // On failure the preview returns to the placeholder and both fields are emptied
                // and locked, so the user must retake the photo.
                frontIdCardImage.setImageResource(R.drawable.icon_id_card_face);
                frontResultIcon.setImageResource(R.drawable.shop_icon_recognized_failure);
                frontResultText.setText("识别失败");
                frontResultText.setTextColor(ContextCompat.getColor(this, R.color.color_DF3348));
                nameEditing = false;
                nameEditText.setEnabled(false);
                nameEditText.setText("");
                idEditing = false;
                idNumberEditText.setEnabled(false);
                idNumberEditText.setText("");
                userInfoGroup.setVisibility(View.GONE);
            }
            // Both outcomes hide the capture prompt and show the result group, so the re-upload
            // text becomes reachable.
            takeFrontView.setVisibility(View.GONE);
            frontHintText.setVisibility(View.GONE);
            frontResultGroup.setVisibility(View.VISIBLE);
            updateNextButton();
        } else if (TextUtils.equals(cardSide, sideBack)) {
            backIdCardPic = newUrl;
            if (response != null) {
                backRecognized = true;
                // Kept for the qualification request in submitIdCard.
                backValidDate = response.getValidDate();
                ImageLoaderUtils.INSTANCE.displayBanner(backIdCardImage, oldUrl);
                backResultIcon.setImageResource(R.drawable.shop_icon_recognized_success);
                backResultText.setText("成功");
                backResultText.setTextColor(ContextCompat.getColor(this, R.color.th_color_green_30AB61));
            } else {
                backRecognized = false;
                backValidDate = "";
                backIdCardImage.setImageResource(R.drawable.icon_back_of_id_card);
                backResultIcon.setImageResource(R.drawable.shop_icon_recognized_failure);
                backResultText.setText("识别失败");
                backResultText.setTextColor(ContextCompat.getColor(this, R.color.color_DF3348));
            }
            takeBackView.setVisibility(View.GONE);
            backHintText.setVisibility(View.GONE);
            backResultGroup.setVisibility(View.VISIBLE);
            updateNextButton();
        }
    }

    /**
     * Routes every tap through onClick and attaches Done handlers and watchers to both fields. Run
     * after initView, because these views must already be found.
     */
    private void bindListener() {
        frontIdCardImage.setOnClickListener(this);
        takeFrontView.setOnClickListener(this);
        frontReUploadText.setOnClickListener(this);
        takeBackView.setOnClickListener(this);
        backIdCardImage.setOnClickListener(this);
        backReUploadText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearNameText.setOnClickListener(this);
        editIdCardIcon.setOnClickListener(this);
        clearIdCardText.setOnClickListener(this);
        editNameIcon.setOnClickListener(this);
        nameEditText.setOnEditorActionListener(this::onNameEditorAction);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty checks length only, so spaces count as a name here. For
                // example, "  " makes nameValid true, while Done trims it and sets it false.
                boolean isText = !TextUtils.isEmpty(s);
                nameValid = isText;
                updateNextButton();
                if (nameEditing && isText) {
                    clearNameText.setVisibility(View.VISIBLE);
                } else {
                    clearNameText.setVisibility(View.GONE);
                }
            }
        });
        idNumberEditText.setOnEditorActionListener(this::onIdEditorAction);
        idNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isText = !TextUtils.isEmpty(s);
                // The only check is the length. Example: 17 characters gives false, 18 gives true,
                // and 18 plus a trailing space gives false.
                idValid = isText && s.toString().length() == 18;
                updateNextButton();
                if (idEditing && isText) {
                    clearIdCardText.setVisibility(View.VISIBLE);
                } else {
                    clearIdCardText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The back control finishes through onTitleBackClick, the same way as the hardware back key.
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("身份证");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(this::onTitleBackClick);
        this.setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * Must run before bindListener and before any OCR result, because every later method uses
     * these views without null checks.
     */
    private void initView() {
        frontIdCardImage = findViewById(R.id.iv_id_card_face);
        takeFrontView = findViewById(R.id.iv_take_id_card_face);
        frontResultIcon = findViewById(R.id.iv_id_card_face_result);
        frontResultText = findViewById(R.id.tv_id_card_face_result);
        frontReUploadText = findViewById(R.id.tv_id_card_face_re_upload);
        frontResultGroup = findViewById(R.id.group_id_card_face_result);
        frontHintText = findViewById(R.id.tv_id_card_face);
        nameEditText = findViewById(R.id.et_name);
        clearNameText = findViewById(R.id.tv_clear_name);
        editNameIcon = findViewById(R.id.tv_edit_name);
        idNumberEditText = findViewById(R.id.et_id_card);
        clearIdCardText = findViewById(R.id.tv_clear_id_card);
        editIdCardIcon = findViewById(R.id.tv_edit_id_card);
        userInfoGroup = findViewById(R.id.group_user_info);
        backIdCardImage = findViewById(R.id.iv_back_of_id_card);
        takeBackView = findViewById(R.id.iv_take_back_of_id_card);
        backResultIcon = findViewById(R.id.iv_back_of_id_card_result);
        backResultText = findViewById(R.id.tv_back_of_id_card_result);
        backReUploadText = findViewById(R.id.tv_back_of_id_card_re_upload);
        backHintText = findViewById(R.id.tv_back_of_id_card);
        backResultGroup = findViewById(R.id.group_back_of_id_card_result);
        nextButton = findViewById(R.id.tv_do_next);
    }

    /**
     * 拍照成功返回Bitmap 判断解析度
     */
    private Bitmap compressBitmap(Bitmap resBitmap) {
        try {
            if (ObjectUtil.checkNull(resBitmap)) {
                return null;
            }
            int bitmapOldWidth = resBitmap.getWidth();
            int bitmapOldHeight = resBitmap.getHeight();
            if (bitmapOldWidth >= 2000 || bitmapOldHeight >= 2000) {
                resBitmap = ImageUtils.DengBichangeBitmapSize(resBitmap, 1920, 1920);
                Logger2.e(String.format("resBitmap width = %s, resBitmap height = %s", resBitmap.getWidth(), resBitmap.getHeight()));
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("bitmapOldWidth", bitmapOldWidth);
                jsonObject.put("bitmapOldHeight", bitmapOldHeight);
                jsonObject.put("bitmapNewWidth", resBitmap.getWidth());
                jsonObject.put("bitmapNewHeight", resBitmap.getHeight());
                SensorBuryData.track("androidReportIdCardSize", jsonObject);
            } else {
                Logger2.e(String.format("resBitmap width = %s, resBitmap height = %s ", resBitmap.getWidth(), resBitmap.getHeight()));
            }
            return resBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(String.format("ChangeBitmapSize error: %s", e.getMessage()));
            return null;
        }
    }

    /**
     * Posts the ID number, back validity date and shop id to the qualification check. On success,
     * app channel 0 opens driving-licence certification and finishes this screen. Any other
     * channel opens ShopEmployeeAddActivity and leaves this screen open; onEvent closes it when an
     * EmployeeAddedEvent with code 200 arrives.
     */
    private void submitIdCard() {
        JSONObject object = new JSONObject();
        object.put("idNumber", idNumberEditText.getText() == null ? "" : idNumberEditText.getText().toString());
        object.put("validDate", backValidDate);
        if (ObjectUtil.checkNotNull(lanHuShopId)) {
            object.put("shopId", lanHuShopId);
        } else {
            object.put("shopId", shopId);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.Shop_employee_check_qualification))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String traceID) {
                        // The authorization dialog appears only when both the code is 26999 and
                        // the channel is exactly "7TechRecruit"; every other failure is toasted.
                        if (code == 26999 && TextUtils.equals(channel, "7TechRecruit")) {
                            showTransferAuthDialog(msg);
                        } else {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void success(Boolean result) {
                        if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
                            Intent intent = new Intent(ShopEmployeeIdentityAddActivity.this,
                                    ShopEmployeeDrivingLicenseCertificationActivity.class);
                            intent.putExtra("userName", nameEditText.getText().toString());
                            intent.putExtra("idCard", idNumberEditText.getText().toString());
                            intent.putExtra("isNeedNetData", false);
                            intent.putExtra("loadNetDrivingLicense", false);
                            intent.putExtra("isShowSkip", true);

                            // putEmployeeExtras runs after the certification-specific extras, so
                            // the shared keys are added on top of them.
                            intent.putExtra("techId", "-1");
                            putEmployeeExtras(intent);
                            startActivityForResult(intent, 19001);
                            finish();
                        } else {
                            startEmployeeActivity(ShopEmployeeAddActivity.class);
                        }
                    }
                }).build().postBody(object);
    }

    /**
     * Shared by both success paths of submitIdCard. lanHuShopId goes out under the same key,
     * mLanHuShopId, that onCreate reads it from.
     */
    private void putEmployeeExtras(Intent intent) {
        intent.putExtra("name", nameEditText.getText() == null ? "" : nameEditText.getText().toString());
        intent.putExtra("idNumber", idNumberEditText.getText() == null ? "" : idNumberEditText.getText().toString());
        intent.putExtra("frontIdCardPic", frontIdCardPic);
        intent.putExtra("backIdCardPic", backIdCardPic);
        intent.putExtra("isNeedNext", 1);
        intent.putExtra("homePlace", homePlace);
        intent.putExtra("sex", sex);
        intent.putExtra("businessId", businessId);
        intent.putExtra("channel", channel);
        intent.putExtra("mLanHuShopId", lanHuShopId);
    }

    /**
     * Opens the given screen with the shared employee extras, without finishing this one.
     */
    private void startEmployeeActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        putEmployeeExtras(intent);
        startActivity(intent);
    }

    /**
     * Used when isNewEmployee is false: returns RESULT_OK with only the uploaded front picture
     * path, then finishes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("mFrontIdCardPicPath", frontIdCardPic);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Both values must be non-empty, otherwise nothing opens. They are inserted into the page
     * address as given by String.format.
     */
    private void openSponsorDetail(String idNumber, String shopId) {
        if (ObjectUtil.checkNotNull(idNumber) && ObjectUtil.checkNotNull(shopId)) {
            RouterHelper.goActivityByRouterAndH5Url(ShopEmployeeIdentityAddActivity.this,
                    String.format("%s/tech-operation/#/induction/sponsorDetail?idNumber=%s&source=addEmployee&isEntrance=true&shopId=%s",
                            AppConfig.getH5Host(), idNumber, shopId));
        }
    }

    /**
     * Both picker buttons call this first, so photoUtil exists before any photo is taken. Every
     * photo result goes to onPhotoTaken.
     */
    private void ensurePhotoUtil() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "employee");
            photoUtil.setEditType(1);
            photoUtil.setTakePhotoCallBack(this::onPhotoTaken);
        }
    }

    /**
     * Acts only on Done. A trimmed empty name shows a toast and leaves the field editable.
     * Otherwise the field is locked, the edit icon returns and the keyboard closes. Returning
     * false leaves the event to default IME handling.
     */
    private boolean onNameEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final Editable edit = nameEditText.getText();
            final String name = edit != null ? edit.toString().trim() : "";
            if (ObjectUtil.checkNull(name)) {
                showToast("姓名不能为空");
                nameValid = false;
            } else {
                nameEditing = false;
                nameEditText.setEnabled(false);
                clearNameText.setVisibility(View.GONE);
                editNameIcon.setVisibility(View.VISIBLE);
                nameValid = true;
                KeyboardUtils2.closeKeybord(nameEditText, this);
            }
            updateNextButton();

        }
        return false;
    }

    /**
     * Like the name handler, but the trimmed text must also be exactly 18 characters. For example,
     * 18 characters plus a trailing space fail in the watcher and pass here. The next text change
     * lets the watcher recompute idValid from the untrimmed text.
     */
    private boolean onIdEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final Editable edit = idNumberEditText.getText();
            final String idNum = edit != null ? edit.toString().trim() : "";
            if (ObjectUtil.checkNull(idNum)) {
                idValid = false;
                showToast("身份证不能为空");
            } else if (idNum.length() != 18) {
                idValid = false;
                showToast("请输入正确的身份证号");
            } else {
                idValid = true;
                idEditing = false;
                idNumberEditText.setEnabled(false);
                clearIdCardText.setVisibility(View.GONE);
                editIdCardIcon.setVisibility(View.VISIBLE);
                KeyboardUtils2.closeKeybord(idNumberEditText, this);
            }
            updateNextButton();
        }
        return false;
    }

    /**
     * Receives the compressed copy written by compressAndUpload; it uploads the same way as
     * uploadOriginalImage.
     */
    private void uploadCameraImage(final String pathUrl) {
        uploadImg(pathUrl);
    }

    /**
     * Used when compression produced no bitmap, so the file chosen by the user is uploaded
     * unchanged.
     */
    private void uploadOriginalImage(final String path) {
        uploadImg(path);
    }

    /**
     * Runs on the UI thread through runOnUiThread. The loading view is closed on both outcomes. On
     * success, the local path and the returned remote path go to recognizeIdCard, which sends the
     * OCR request for the side in cardSide.
     */
    private void uploadImg(final String path) {
        loading();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                recognizeIdCard(path, response.getPath());
                Logger2.e("片上传后地址:" + response.getPath());
            }

            @Override
            public void Progress(long pro, long fileSize) {

            }
        }, UploadConfig.Type.PRIVATE, UploadConfig.UploadBizType.certificates);
    }

    /**
     * Held so onDestroy can hand the last queued upload to the pool's remove; it stays null if no
     * photo was taken.
     */
    private Runnable uploadTask;

    /**
     * Runs on a pool thread. It decodes the file, compresses it, and writes the result to a new
     * timestamp-named .jpg. Upload work is posted back to the UI thread. A null result from
     * compressBitmap sends the original path instead.
     */
    private void compressAndUpload(String path) {
        Logger2.e(String.format("path = %s", path));
        final String pathUrl = FileUtils2.generatePath(this, "employee", System.currentTimeMillis() + "", ".jpg");
        Bitmap resBitmap = ImageUtils.fileToBitmap(path);
        Bitmap compressedBitmap = compressBitmap(resBitmap);//拍照成功压缩
        if (ObjectUtil.checkNotNull(compressedBitmap)) {
            ImageUtils.saveBitmap(compressedBitmap, pathUrl);
            runOnUiThread(() -> uploadCameraImage(pathUrl));

        } else {
            runOnUiThread(() -> uploadOriginalImage(path));
        }
        Logger2.e("pic Url==  "+pathUrl);
    }

    /**
     * Callback from PhotoUtil for both camera and gallery. An empty path shows a toast and starts
     * no work; otherwise compression and upload are queued on the shared pool.
     */
    private void onPhotoTaken(String path, boolean fromCamera) {
        if (!TextUtils.isEmpty(path)) {
            try {
                uploadTask = () -> compressAndUpload(path);
                ThreadPoolManager.getInstance().execute(uploadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    /**
     * Finishes without setting a result.
     */
    @SensorsDataInstrumented
    private void onTitleBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Gallery path: no permission check is made here, unlike the camera path.
     */
    @SensorsDataInstrumented
    private void onPickPhotoClick(View view) {
        ensurePhotoUtil();
        photoUtil.pickPhoto();
        photoDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reached only through the callback set in onRedoPhotoClick, after ensurePhotoUtil has run.
     */
    private void launchCamera() {
        photoUtil.takePhoto();
    }

    /**
     * Only request codes 8001 to 8003 are forwarded, and only once photoUtil exists; other results
     * stop at the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8001 || requestCode == 8002
                || requestCode == 8003) {
            if (photoUtil != null) {
                photoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The front and back controls differ only in the side they record before the picker opens. The
     * two edit icons make one field editable and lock the other.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_take_id_card_face || id == R.id.iv_id_card_face
                || id == R.id.tv_id_card_face_re_upload) {
            // Must be set before the picker opens, because the upload and OCR request read
            // cardSide later.
            cardSide = sideFront;
            showPhotoPicker();
        } else if (id == R.id.iv_take_back_of_id_card || id == R.id.iv_back_of_id_card
                || id == R.id.tv_back_of_id_card_re_upload) {
            cardSide = sideBack;
            showPhotoPicker();
        } else if (id == R.id.tv_do_next) {
            // The button is enabled only when updateNextButton allows it, so both paths run with
            // all four flags true.
            if (isNewEmployee) {
                submitIdCard();
            } else {
                finishWithResult();
            }
        } else if (id == R.id.tv_clear_name) {
            nameEditText.setText("");
        } else if (id == R.id.tv_edit_name) {
            onClickTrack("edit_name_click", "修改员工姓名");
            nameEditing = true;
            editNameIcon.setVisibility(View.GONE);
            // Locks the ID field and restores its edit icon, so only one field is editable at a
            // time.
            editIdCardIcon.setVisibility(View.VISIBLE);
            clearIdCardText.setVisibility(View.GONE);
            idNumberEditText.setEnabled(false);
            String name = "";
            if (nameEditText.getText() != null) {
                name = nameEditText.getText().toString().trim();
                // Moves the cursor to the end of the trimmed length, which is at most the full
                // text length.
                nameEditText.setSelection(name.length());
            }
            if (TextUtils.isEmpty(name)) {
                clearNameText.setVisibility(View.GONE);
            } else {
                clearNameText.setVisibility(View.VISIBLE);
            }
            nameEditText.setEnabled(true);
            nameEditText.setFocusable(true);//设置输入框可聚集
            nameEditText.setFocusableInTouchMode(true);//设置触摸聚焦
            nameEditText.requestFocus();//请求焦点
            KeyboardUtils2.openKeybord(nameEditText, this);
        } else if (id == R.id.tv_clear_id_card) {
            idNumberEditText.setText("");
        } else if (id == R.id.tv_edit_id_card) {
            // Mirror of the name branch, with the name field locked instead.
            onClickTrack("edit_id_card_click", "修改身份证号");
            idEditing = true;
            editIdCardIcon.setVisibility(View.GONE);
            clearNameText.setVisibility(View.GONE);
            editNameIcon.setVisibility(View.VISIBLE);
            String idNo = "";
            if (idNumberEditText.getText() != null) {
                idNo = idNumberEditText.getText().toString().trim();
                idNumberEditText.setSelection(idNo.length());
            }
            if (TextUtils.isEmpty(idNo)) {
                clearIdCardText.setVisibility(View.GONE);
            } else {
                clearIdCardText.setVisibility(View.VISIBLE);
            }
            nameEditText.setEnabled(false);
            idNumberEditText.setEnabled(true);
            idNumberEditText.setFocusable(true);
            idNumberEditText.setFocusableInTouchMode(true);
            idNumberEditText.requestFocus();
            KeyboardUtils2.openKeybord(idNumberEditText, this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * RouterHelper.inject runs before the extras are read, so a non-empty mChannel overrides the
     * injected channel. Views and listeners are set up before the EventBus registration that
     * onDestroy undoes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_identity_add);
        RouterHelper.inject(this);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNewEmployee = bundle.getBoolean("isNewEmployee", true);
            lanHuShopId = bundle.getString("mLanHuShopId", "");
            String channel = bundle.getString("mChannel", "");
            if (ObjectUtil.checkNotNull(channel)) {
                this.channel = channel;
            }
        }
        IBusinessEmployeeService shopService = THServiceManager.get(IBusinessEmployeeService.class);
        if (shopService != null) {
            shopId = shopService.getShopId();
        }
        initTitleBar();
        initView();
        bindListener();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Closes the keyboard, unregisters from EventBus, and passes the last upload task to the
     * pool's remove.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils2.closeKeybord(nameEditText, this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        ThreadPoolManager.getInstance().remove(uploadTask);
    }

    /**
     * Only code 200 closes the screen; a null event or any other code is ignored.
     */
    @Subscribe
    public void onEvent(EmployeeAddedEvent event) {
        if (event != null && event.getCode() == 200) {
            finishTransparent();
        }
    }

    /**
     * The back key closes the keyboard and finishes, and super still receives the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUtils2.closeKeybord(nameEditText, this);
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only request code 4 is forwarded, and only when photoUtil exists.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        if (photoUtil != null && requestCode == 4) {
            photoUtil.onPermissionAllowed();
        }
    }

    /**
     * Prefix for this screen's analytics events, such as the edit clicks tracked in onClick.
     */
    @Override
    public String getTrackPrefixName() {
        return "店铺-员工管理-";
    }

    /**
     * Page path that goes with the tracking prefix.
     */
    @Override
    public String getTrackUrl() {
        return "/shop/employeeManage/";
    }
}
