/*
 * Lets a shop user capture two photos for an arrival record, an "add" photo and a "check" photo,
 * and submit them or resubmit replacements for photos already on record. Intent extras supply the
 * record id, car and owner details and any existing photos, and a non-empty photo list switches
 * the page into update mode. Tapping a slot records which slot is active and asks PhotoUtil for
 * the camera. Each picture taken goes through ArriveInsuranceScanPhotoActivity, and the path it
 * returns fills that slot. Confirming uploads the check photo, then the add photo, then posts both
 * URLs with their PKIDs, and each step runs only after the one before it succeeds.
 */
package com.dortemex.android.business.welcome.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveBaoXianPhotoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopCarInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopUserInfoModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ShowExampleImgDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import carlogo.CarLogoManager;
import logging.Logger2;

/**
 * Implements PhotoUtil's success and cancel callbacks so the camera flow reports back here; slot
 * state lives in the path, URL and PKID fields, which the button, upload and result handlers all
 * read and write.
 */
public class ArriveInsuranceTakePhotoActivity extends TuhuShopBaseActivity
    implements PhotoUtil.TakePhotoCallBack, PhotoUtil.TakePhotoCancel {

  private LinearLayout addPhotoLayout;
  private RelativeLayout addPhotoPreviewLayout;
  private ImageView addPhotoPreview;
  private ImageView deleteAddPhotoButton;
  private LinearLayout checkPhotoLayout;
  private RelativeLayout checkPhotoPreviewLayout;
  private ImageView checkPhotoPreview;
  private ImageView deleteCheckPhotoButton;
  private PhotoUtil photoUtil;

  /** 拍照类型 */
  private int takePhotoType = -1;

  /**
   * These are compile-time constants, which is what lets onActivityResult use them as switch case
   * labels; takePhotoType holds one of them after a slot tap and -1 before any tap.
   */
  private final int addPhotoType = 1;
  private final int checkPhotoType = 2;

  /** 加机油照片地址 */
  private String addPhotoPath = "";
  /** 放机油照片地址 */
  private String checkPhotoPath = "";
  /** 加机油照片URL */
  private String addPhotoUrl = "";
  /** 放机油照片URL */
  private String checkPhotoUrl = "";

  private ImageView addPhotoIcon;
  private ImageView checkPhotoIcon;
  private TextView noticeText;
  private TextView commitButton;
  /** 接车ID */
  private String recId = "";
  /** 车辆信息 */
  private ImageView carLogoView;

  private TextView carBrandText;
  private TextView salesNameText;
  private TextView carOwnerText;
  private TextView carPlateText;
  private TextView carOwnerPhoneText;
  /**
   * Set only in initView when the incoming photo list is non-empty; it selects the button rules,
   * the update endpoint and the success message.
   */
  private boolean isUpdate = false;
  /**
   * Sent as PKID with each photo; it stays "-1" when no on-record photo of that type came in,
   * otherwise it holds the server id of the photo being replaced.
   */
  private String addPhotoPkid = "-1";
  private String checkPhotoPkid = "-1";
  /**
   * Copied from the car info and passed to the scan activity with every photo; it stays empty when
   * no car info arrives.
   */
  private String carPlate = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_baoxian_take_photo_detail);
    photoUtil = new PhotoUtil(this, "order");
    photoUtil.setEditType(1);
    photoUtil.setNeedWaterTime(false);
    photoUtil.setTakePhotoCallBack(this);
    photoUtil.setTakePhotoCancel(this);
    // A slot's tap opens the camera once the camera permission is held.
    photoUtil.setPermissionAllowedCallBack(photoUtil::takePhoto);
    initTitleBar();
    initView();
    initListener();
    // Runs after initView because initView may set isUpdate and the on-record URLs, and those
    // decide the button's first state.
    updateCommitButton();
  }

  /**
   * Enables the commit button only when there is something valid to send. Example in update mode:
   * the add photo is deleted and retaken, so addPhotoUrl is "", addPhotoPath is set and
   * checkPhotoUrl is set; both checks pass and the button enables.
   */
  private void updateCommitButton() {
    if (isUpdate) {
      // A slot counts as filled when it has either a local path or a server URL; one empty slot
      // disables the button.
      if (((TextUtils.isEmpty(addPhotoPath)) && (TextUtils.isEmpty(addPhotoUrl)))
          || ((TextUtils.isEmpty(checkPhotoPath)) && (TextUtils.isEmpty(checkPhotoUrl)))) {
        commitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_DADCE0));
        commitButton.setEnabled(false);
        return;
      }
      // When both slots still hold their on-record URLs, nothing has been replaced, so there is
      // nothing to resubmit.
      if (!TextUtils.isEmpty(addPhotoUrl) && !TextUtils.isEmpty(checkPhotoUrl)) {
        commitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_DADCE0));
        commitButton.setEnabled(false);
        return;
      }
      commitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
      commitButton.setEnabled(true);
      // The listener is set again each time the button enables; setOnClickListener replaces the
      // earlier one, so only one handler is ever attached.
      commitButton.setOnClickListener((view) -> showUpdateConfirmDialog(view));
    } else {
      // New submissions need local photos in both slots; URLs are not considered here.
      if (TextUtils.isEmpty(addPhotoPath) || TextUtils.isEmpty(checkPhotoPath)) {
        commitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_DADCE0));
        commitButton.setEnabled(false);
        return;
      }
      commitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
      commitButton.setEnabled(true);
      commitButton.setOnClickListener(view -> showSubmitConfirmDialog(view));
    }
  }

  /**
   * Shared by both preview methods; it is created on the first preview and reused, with setImgUrl
   * used for local files and setNetUrl for server URLs.
   */
  private ShowExampleImgDialog exampleImgDialog;

  /** 预览本地示例照 */
  private void showLocalExampleImg(String imgUrl) {
    if (null == exampleImgDialog) {
      exampleImgDialog = new ShowExampleImgDialog(ArriveInsuranceTakePhotoActivity.this);
    }
    exampleImgDialog.setImgUrl(imgUrl);
    // If the dialog is already visible, only its image is swapped instead of showing it a second
    // time.
    if (!exampleImgDialog.isShowing()) {
      exampleImgDialog.show();
    }
  }

  /**
   * A single listener serves the slot, delete and preview views and dispatches on the view id.
   */
  private void initListener() {
    addPhotoLayout.setOnClickListener(clickListener);
    checkPhotoLayout.setOnClickListener(clickListener);

    deleteAddPhotoButton.setOnClickListener(clickListener);
    deleteCheckPhotoButton.setOnClickListener(clickListener);

    addPhotoPreview.setOnClickListener(clickListener);
    checkPhotoPreview.setOnClickListener(clickListener);
  }

  private void initTitleBar() {
    View titleView = findViewById(R.id.view_title_bar_ref);
    TitleBarViews titleBarViews = new TitleBarViews(titleView);
    titleBarViews.titleView.setText("保险拍照");
    titleBarViews.backContainer.setVisibility(View.VISIBLE);
    titleBarViews.backContainer.setOnClickListener(
        v -> {
          // Closing through back sets no result, so the caller gets the activity's default
          // RESULT_CANCELED.
          finishTransparent();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
  }

  /**
   * Binds the views, then fills them from the intent extras. Without extras, recId stays "" and
   * the page stays editable.
   */
  private void initView() {
    carLogoView = (ImageView) findViewById(R.id.iv_car_logo);
    carBrandText = (TextView) findViewById(R.id.tv_car_brand);
    salesNameText = (TextView) findViewById(R.id.tv_sales_name);
    carOwnerText = (TextView) findViewById(R.id.tv_car_owner);
    carPlateText = (TextView) findViewById(R.id.tv_car_num);
    carOwnerPhoneText = (TextView) findViewById(R.id.tv_car_owner_phone);

    addPhotoLayout = (LinearLayout) findViewById(R.id.ll_take_add_jiyou_photo);
    addPhotoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_add_jiyou_img);
    addPhotoPreview = (ImageView) findViewById(R.id.iv_add_jiyou_img);
    deleteAddPhotoButton = (ImageView) findViewById(R.id.delete_add_jiyou_img);

    checkPhotoLayout = (LinearLayout) findViewById(R.id.ll_add_jian_jiyou_photo);
    checkPhotoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_jian_jiyou_photo);
    checkPhotoPreview = (ImageView) findViewById(R.id.iv_jian_jiyou_img);
    deleteCheckPhotoButton = (ImageView) findViewById(R.id.delete_jian_jiyou_img);

    addPhotoIcon = (ImageView) findViewById(R.id.iv_add_jiyou_photo);
    checkPhotoIcon = (ImageView) findViewById(R.id.iv_jian_jiyou_photo);

    noticeText = (TextView) findViewById(R.id.tv_notice);
    commitButton = (TextView) findViewById(R.id.tv_commit);

    if (getIntent().getExtras() != null) {
      ArriveShopUserInfoModel userInfo =
          (ArriveShopUserInfoModel) getIntent().getExtras().get("userInfo");
      ArriveShopCarInfoModel carInfo =
          (ArriveShopCarInfoModel) getIntent().getExtras().get("carInfo");
      ArrayList<ArriveBaoXianPhotoModel> models =
          (ArrayList<ArriveBaoXianPhotoModel>) getIntent().getExtras().get("photo");
      // recId identifies the arrival record and is sent as RecId on submit.
      recId = getIntent().getExtras().getString("recId");
      if (carInfo != null) {
        try {
          // Only a brand with exactly one "-" yields a logo. For example, "X - Y" splits into "X "
          // and " Y", the second part trims to "Y", and the URL becomes the image host plus
          // "/Images/Logo/", the looked-up name with "unknown" replaced, and ".png".
          if (carInfo.getBrand().split("-").length == 2) {
            String imgUrl =
                UrlConfig.getImgHost()
                    + "/Images/Logo/"
                    + (CarLogoManager.getInstance()
                        .getSelling(carInfo.getBrand().split("-")[1].trim())
                        .replace("unknown", "%c2%b7"))
                    + ".png";
            ImageLoaderUtils.INSTANCE.displayIcon(carLogoView, imgUrl);
          }
        } catch (Exception e) {
          // Any failure here, such as a null brand, is reported to the usability tracker when one
          // is registered; the rest of the car info is still shown.
          e.printStackTrace();
          if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
          }
        }
        carBrandText.setText(carInfo.getVehicle());
        salesNameText.setText(carInfo.getSalesName());
        carPlateText.setText(carInfo.getCarPlate());
        carPlate = carInfo.getCarPlate();
      }
      if (userInfo != null) {
        carOwnerText.setText(userInfo.getUserName());
        // A masked number is shown when present; otherwise the raw number goes through filterPhone
        // with AppConfig.enableV.
        if (ObjectUtil.checkNotNull(userInfo.getUserMaskTel())) {
          carOwnerPhoneText.setText(userInfo.getUserMaskTel());
        } else {
          carOwnerPhoneText.setText(
              UiHelper.filterPhone(userInfo.getUserTel(), AppConfig.enableV));
        }
      }

      // ImageType "-1" 为放机油照片，"-2" 为加机油照片
      if (models != null && !models.isEmpty()) {
        isUpdate = true;
        // Type "-1" fills the check slot and "-2" fills the add slot; other types are ignored, and
        // a later entry of the same type overwrites an earlier one.
        for (int i = 0; i < models.size(); i++) {
          if (models.get(i).getImageType().equals("-1")) {
            checkPhotoUrl = models.get(i).getUrl();
            checkPhotoPkid = models.get(i).getPKID();
          } else if (models.get(i).getImageType().equals("-2")) {
            addPhotoUrl = models.get(i).getUrl();
            addPhotoPkid = models.get(i).getPKID();
          }
        }
        commitButton.setText("重新提交");
      }
      // These lines run whenever extras are present, leaving the page view-only: the commit
      // button, notice, delete buttons and camera icons are hidden and slot taps are disabled,
      // while the previews still respond to taps.
      commitButton.setVisibility(View.GONE);
      noticeText.setText("到店记录完结后，不能修改");
      noticeText.setVisibility(View.GONE);
      deleteCheckPhotoButton.setVisibility(View.GONE);
      deleteAddPhotoButton.setVisibility(View.GONE);
      addPhotoIcon.setVisibility(View.GONE);
      checkPhotoIcon.setVisibility(View.GONE);
      addPhotoLayout.setEnabled(false);
      checkPhotoLayout.setEnabled(false);
    }
    // Called after the extras are read so the on-record URLs are already set when the previews
    // load.
    refreshPhotoViews();
  }

  /**
   * Last step of the upload chain, reached only from uploadAddPhoto once both URLs are filled. The
   * array always holds the check entry ("-1") first and then the add entry ("-2"), each with its
   * current PKID.
   */
  private void submitPictureInfo() {
    JSONObject pictureInfo = new JSONObject();
    pictureInfo.put("RecId", recId);
    JSONArray jSONArray = new JSONArray();
    JSONObject photo1 = new JSONObject();
    photo1.put("Url", checkPhotoUrl);
    photo1.put("ImageType", "-1");
    photo1.put("PKID", checkPhotoPkid);
    jSONArray.add(photo1);
    JSONObject photo2 = new JSONObject();
    photo2.put("Url", addPhotoUrl);
    photo2.put("ImageType", "-2");
    photo2.put("PKID", addPhotoPkid);
    jSONArray.add(photo2);
    pictureInfo.put("MaintainImage", jSONArray);
    Map<String, String> params = new HashMap<>();
    IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
    // shopId is left out of the form when no welcome service is registered.
    if (service != null) {
      params.put("shopId", service.getShopId());
    }
    params.put("pictureInformation", pictureInfo.toJSONString());
    String api;
    if (isUpdate) {
      api =
          getApi(UrlConfig.getShopBaseUrl(), R.string.welcome_update_picture_information);
    } else {
      api =
          getApi(UrlConfig.getShopBaseUrl(), R.string.welcome_submit_picture_information);
    }
    // The form body is the params after the verification helper expands them for this api; the
    // loading indicator can be cancelled by the user.
    THHttpPlatFormRequest.builder(ArriveInsuranceTakePhotoActivity.this, api)
        .loadingCanCancel(true)
        .dynamicParam(false)
        .params(params)
        .response(submitResponse)
        .build()
        .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
  }

  /**
   * On success, a confirm dialog sets RESULT_OK and closes the page. On failure, only a toast is
   * shown and the uploaded URLs are kept, so a retry posts again without uploading again.
   */
  THHttpPlatFormResponse<String> submitResponse =
      new THHttpPlatFormResponse<String>() {
        @Override
        public void success(String model) {
          if (isUpdate) {
            showAlertWithConfirm("","更新成功",(dialog, which) -> {
                setResult(RESULT_OK);
                finishTransparent();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
          }else {
            showAlertWithConfirm("","上传成功",(dialog, which) -> {
                setResult(RESULT_OK);
                finishTransparent();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
          }

        }

        @Override
        public void failed(int code, String message, String traceId) {
          showToast(message);
        }
      };

  /**
   * Does the same as showSubmitConfirmDialog; the endpoint and messages depend on isUpdate, not on
   * which dialog opened.
   */
  @SensorsDataInstrumented
  private void showUpdateConfirmDialog(View view) {
    THDialogHelper.showDialog(
        this,
        "确认提交",
        "照片需车牌完整清晰、水印时间完整、有机油流出的瞬间与新机油注入的瞬间",
        "确认提交",
        (dialog) -> {
          // Starts the asynchronous upload chain and then closes the dialog; results arrive
          // through the upload and request callbacks.
          uploadCheckPhoto();
          dialog.dismiss();
        },
        "取消",
        BaseDialog::dismiss);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @SensorsDataInstrumented
  private void showSubmitConfirmDialog(View view) {
    THDialogHelper.showDialog(
        this,
        "确认提交",
        "照片需车牌完整清晰、水印时间完整、有机油流出的瞬间与新机油注入的瞬间",
        "确认提交",
        dialog -> {
          uploadCheckPhoto();
          dialog.dismiss();
        },
        "取消",
        BaseDialog::dismiss);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Acts only in update mode and shows each on-record URL in place of its take-photo slot; a slot
   * without a URL keeps its take-photo layout.
   */
  private void refreshPhotoViews() {
    if (isUpdate) {
      if (!TextUtils.isEmpty(addPhotoUrl)) {
        addPhotoLayout.setVisibility(View.GONE);
        addPhotoPreviewLayout.setVisibility(View.VISIBLE);
        ImageLoaderUtils.INSTANCE.displayIcon(addPhotoPreview, addPhotoUrl);
      }
      if (!TextUtils.isEmpty(checkPhotoUrl)) {
        checkPhotoLayout.setVisibility(View.GONE);
        checkPhotoPreviewLayout.setVisibility(View.VISIBLE);
        ImageLoaderUtils.INSTANCE.displayIcon(checkPhotoPreview, checkPhotoUrl);
      }
    }
  }

  /**
   * Same as showLocalExampleImg, but loads the image from a server URL.
   */
  private void showNetExampleImg(String netUrl) {
    if (null == exampleImgDialog) {
      exampleImgDialog = new ShowExampleImgDialog(ArriveInsuranceTakePhotoActivity.this);
    }
    exampleImgDialog.setNetUrl(netUrl);
    if (!exampleImgDialog.isShowing()) {
      exampleImgDialog.show();
    }
  }

  /**
   * Second step of the chain. A URL that is already set, either from the record or from an earlier
   * attempt, skips the upload and goes straight to submit.
   */
  private void uploadAddPhoto() {
    if (!TextUtils.isEmpty(addPhotoUrl)) {
      submitPictureInfo();
      return;
    }
    // A missing local file stops the chain with a toast before anything is posted.
    if (FileUtils2.isFileExistByPath(addPhotoPath)) {
      loading();
      TuHuUpload.startNotRefreshToken(
          addPhotoPath,
          new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String error) {
              dismissLoading();
              showToast(error);
            }

            @Override
            public void success(UploadResultResponse data) {
              dismissLoading();
              // The URL is stored before submitting so the request carries it, and a failed submit
              // retried later skips this upload.
              addPhotoUrl = data.getUrl();
              submitPictureInfo();
            }

            @Override
            public void Progress(long current, long total) {}
          },
          UploadConfig.Type.IMG,
          UploadConfig.UploadBizType.shopimage);
    } else {
      showToast("加机油照片不存在！");
    }
  }

  /**
   * Entry point of the chain from both confirm dialogs: the check photo is handled first, then
   * uploadAddPhoto, then submitPictureInfo.
   */
  private void uploadCheckPhoto() {
    if (!TextUtils.isEmpty(checkPhotoUrl)) {
      uploadAddPhoto();
      return;
    }
    if (FileUtils2.isFileExistByPath(checkPhotoPath)) {
      loading();
      TuHuUpload.startNotRefreshToken(
          checkPhotoPath,
          new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String error) {
              dismissLoading();
              showToast(error);
            }

            @Override
            public void success(UploadResultResponse data) {
              dismissLoading();
              // The check URL is kept even if a later step fails, so a retry resumes with the add
              // photo.
              checkPhotoUrl = data.getUrl();
              uploadAddPhoto();
            }

            @Override
            public void Progress(long current, long total) {}
          },
          UploadConfig.Type.IMG,
          UploadConfig.UploadBizType.shopimage);
    } else {
      showToast("放机油照片不存在！");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 8002 is handed on to PhotoUtil unchanged.
    if (requestCode == 8002) {
      // 拍照结果交给 PhotoUtil 处理
      photoUtil.onActivityResult(requestCode, resultCode, data);
    } else if (requestCode == 9090) {
      // Request 9090 is the scan activity started in onTakePhotoSuccess; only RESULT_OK with a
      // non-empty "path" fills a slot.
      if (resultCode == RESULT_OK) {
        String localPath = data.getExtras().getString("path", "");
        if (!TextUtils.isEmpty(localPath)) {
          // The slot is the one tapped last; with takePhotoType still -1 the result falls to
          // default and is dropped.
          switch (takePhotoType) {
            case addPhotoType:
              addPhotoPath = localPath;
              addPhotoLayout.setVisibility(View.GONE);
              addPhotoPreviewLayout.setVisibility(View.VISIBLE);
              ImageLoaderUtils.INSTANCE.displayIcon(addPhotoPreview, localPath);
              // Re-evaluated so the button enables once both slots are filled.
              updateCommitButton();
              break;
            case checkPhotoType:
              checkPhotoPath = localPath;
              checkPhotoLayout.setVisibility(View.GONE);
              checkPhotoPreviewLayout.setVisibility(View.VISIBLE);
              ImageLoaderUtils.INSTANCE.displayIcon(checkPhotoPreview, localPath);
              updateCommitButton();
              break;
            default:
              break;
          }
        }
      }
    }
  }

  private View.OnClickListener clickListener =
      new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.ll_take_add_jiyou_photo) {
            takePhotoType = addPhotoType;
            // This only records the slot and requests permission; the camera opens through the
            // permission callback set in onCreate.
            photoUtil.checkCameraPermission();
          } else if (id == R.id.ll_add_jian_jiyou_photo) {
            takePhotoType = checkPhotoType;
            photoUtil.checkCameraPermission();
          } else if (id == R.id.delete_add_jiyou_img) {
            // Deleting clears both the path and the URL, so a removed on-record photo must be
            // retaken before update mode enables the button again.
            addPhotoPath = "";
            addPhotoUrl = "";
            addPhotoLayout.setVisibility(View.VISIBLE);
            addPhotoPreviewLayout.setVisibility(View.GONE);
            updateCommitButton();
          } else if (id == R.id.delete_jian_jiyou_img) {
            checkPhotoPath = "";
            checkPhotoUrl = "";
            checkPhotoLayout.setVisibility(View.VISIBLE);
            checkPhotoPreviewLayout.setVisibility(View.GONE);
            updateCommitButton();
          } else if (id == R.id.iv_add_jiyou_img) {
            // 预览照片，优先本地
            if (!TextUtils.isEmpty(addPhotoPath)) {
              // The local path is checked first because a freshly taken photo replaces the
              // on-record one.
              showLocalExampleImg(addPhotoPath);
            } else if (!TextUtils.isEmpty(addPhotoUrl)) {
              showNetExampleImg(addPhotoUrl);
            }
          } else if (id == R.id.iv_jian_jiyou_img) {
            // 预览照片，优先本地
            if (!TextUtils.isEmpty(checkPhotoPath)) {
              showLocalExampleImg(checkPhotoPath);
            } else if (!TextUtils.isEmpty(checkPhotoUrl)) {
              showNetExampleImg(checkPhotoUrl);
            }
          }
          // Every tap is tracked, whichever branch ran.
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      };

  @Override
  public void onTakePhotoCancel() {
    // A cancel only logs; takePhotoType keeps its value until the next slot tap overwrites it.
    Logger2.e("取消拍照");
  }

  @Override
  public void onTakePhotoSuccess(String photoPath, boolean isCrop) {
    // The photo is not stored yet; it goes to the scan activity with the plate, and the path from
    // its 9090 result fills the slot. isCrop is not used.
    Intent intent = new Intent(ArriveInsuranceTakePhotoActivity.this, ArriveInsuranceScanPhotoActivity.class);
    intent.putExtra("photoPath", photoPath);
    intent.putExtra("carPlate", carPlate);
    startActivityForResult(intent, 9090);
    openTransparent();
  }
}
