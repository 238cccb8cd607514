/*
 * Runs a camera screen that captures an employee face photo, uploads it, and sends it through one
 * of several server checks. The check is chosen by personPhotoType, which is read from the
 * launching intent. A shutter tap leads to onPictureCaptured, which writes and crops the image on
 * a worker thread; back on the UI thread it either watermarks the image (type 4), uploads it
 * privately (type 5) or uploads it publicly, and uploadImage's success switch then picks the next
 * request by type. The face-detection path runs checkFaceQuality against the rules fetched by
 * getFaceConfig, then image moderation, and may open an ID-card screen whose answer returns
 * through onActivityResult with request code 10010. Shared fields carry state between these
 * asynchronous steps, and most failure dialogs call repackAction(true) to bring the live preview
 * back for another shot.
 */
package com.dortemex.android.business.employee.information;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import permission.PermissionBuilder;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.camera.CameraUtils;
import logging.Logger2;
import event.TechnicianProfile;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Preview;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.FaceAttributesInfoModel;
import com.dortemex.android.business.employee.information.model.FaceInfosModel;
import com.dortemex.android.business.employee.information.model.FaceQualityInfo;
import com.dortemex.android.business.employee.information.model.ImageModerationModel;
import com.dortemex.android.business.employee.information.model.ShopEmployeeDetectFaceModel;
import com.dortemex.android.business.employee.information.model.ShopEmployeeFaceConfigModel;
import com.dortemex.android.business.employee.information.model.ShopEmployeeFaceStatusModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadCustomModel;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照页面
 */
@Route(path = "/employee/takePhoto")
public class ShopEmployeeTakePhotoActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Values of personPhotoType: type 3 sends an upload to compareFaceClockIn, type 4 is
     * watermarked and returned without a face check, and both keep the full uncropped picture in
     * onPictureCaptured.
     */
    private static final int                    PHOTO_TYPE_DETECT         = 3;
    private static final int                    PHOTO_TYPE_COMPARE        = 4;
    /**
     * Error code from the clock-in comparison that shows the server's own message instead of the
     * fixed text, and opens the shop-front standard dialog on the retake tap whatever the failure
     * count.
     */
    private static final int                    FACE_COMPARE_FAIL         = 28002;
    /**
     * Path of the captured JPEG on disk. Each capture overwrites it, the watermark step replaces
     * it with the marked copy, and deleteLocalImage removes the file it names.
     */
    private String                              localImagePath;
    private ImageView                           takePhoto, recordPrivacy, flipPhoto;
    private CameraView                          camera;
    private FrameLayout                         frameLayout;
    private ImageView                           whiteFrame, btnBack, btnFlash, sureIcon;
    /**
     * Follows the facing set on the camera. The flip button toggles it, and the flash button
     * refuses to act while it is true.
     */
    private boolean                             isFrontCamera;
    private TextView                            mTvTips;
    private ConstraintLayout                    mPreviewLayout;
    private Group                               mPreviewGroup;
    private String                              mDefaultHost;
    /**
     * Address of the uploaded image: host plus path for public uploads, path only for the private
     * upload. Later server checks send it, and finishWithResult returns it; it stays null until an
     * upload succeeds.
     */
    private String                              mImagePath;
    /**
     * Filled from the identity screen's answer in onActivityResult; an empty value there sends the
     * user back to that screen.
     */
    private String                              mFrontIdCardPath          = "";
    private Intent                              intent;
    /**
     * Time of the last accepted shutter tap, used for the 1500 ms debounce in onClick.
     */
    private long                                mClickTime2               = 0L;
    private String                              techId;                                           //技师id
    /**
     * Selects the flow; read from the dispatchType extra (default 0) and switched to
     * PHOTO_TYPE_COMPARE when the user taps through the standard dialog in showWhitePicStandard.
     */
    private int                                 personPhotoType           = 0;
    private boolean                             isNewEmployee;
    private String                              idCardImagePath;
    /**
     * Face rules from getFaceConfig. The field stays null until that request succeeds, and
     * checkFaceQuality asks for a retake while it is null.
     */
    private ShopEmployeeFaceConfigModel         configModel;
    PermissionBuilder                           mGlideRequestManager;
    /**
     * For types 1 and 2, true sends the upload to compareFaceStatus instead of detectFace.
     */
    private boolean                             avatarVerifyStatus        = false;
    /**
     * Failure threshold from the faceFailThreshold extra, default 0. Because the check is
     * currentFailedTimes >= this value, a threshold of 0 or 1 already opens the standard dialog
     * after the first failure.
     */
    private int                                 maxDetectFaceFailedTimes  = 0;
    /**
     * Number of clock-in comparison failures on this screen; it is only ever increased.
     */
    private int                                 currentFailedTimes        = 0;
    /**
     * The first three are the watermark text for type 4 photos. mRiskControlNo is read only for
     * type 5 and goes with the private upload and the verify call.
     */
    private String                              mShopName, mShopAddress, mCurrentDistance, mRiskControlNo;
    /**
     * Last task handed to the thread pool. The capture task and the watermark task both assign it
     * and remove themselves when done, and onDestroy removes whichever one is stored.
     */
    private Runnable                            runnable;
    private LinearLayout                        llCheckPic;
    private ImageView                           ivResult, ivScan;
    private ConstraintLayout                    imageLayout;
    /**
     * Torch request for the next shot: the shutter switches the torch on before capturing, and
     * onPictureTaken turns the flash off again.
     */
    private boolean                             isOpenFlash               = false;
    /**
     * Passed as punchStatus to submitPunchRecord; set true only after a successful comparison for
     * type 2.
     */
    private boolean                             isGetLatAndLong           = false;
    private boolean                             isPunchStatus;
    private boolean                             openChildDeleteFile;
    /**
     * Running scan-line animation over the captured image; kept so repackAction, a restart and
     * onDestroy can cancel it.
     */
    private ObjectAnimator                      scanAnimator;

    //点击弹框后拍照,上传照片，照片验证失败后再拍照上传，不验证
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishTransparent();
        } else if (id == R.id.iv_camera_flash) {
            // The front camera has no flash, so the tap only shows a toast. Each early return
            // still calls trackViewOnClick so every click is recorded by the analytics helper.
            if (isFrontCamera) {
                showToast("前置摄像头没有闪光灯");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Only the icon colour changes here: warning colour when armed, white when not. The
            // camera flash itself is set at shutter time.
            Drawable drawable = getResources().getDrawable(R.drawable.shop_employee_flash);
            isOpenFlash = !isOpenFlash;
            if (isOpenFlash) {
                drawable.setColorFilter(getResources().getColor(R.color.th_color_warning), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
            btnFlash.setImageDrawable(drawable);
        } else if (id == R.id.iv_take_photo) {
            // Taps within 1500 ms of the last accepted tap are dropped; e.g. taps at 0, 1000 and
            // 1600 ms accept the first and third, since the dropped tap does not move the window.
            if (System.currentTimeMillis() - mClickTime2 <= 1500L) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The time is stored before the camera-state check, so a tap rejected by that check
            // still starts a new 1500 ms window.
            mClickTime2 = System.currentTimeMillis();
            SensorBuryData.trackClickElement("takePhoto_click", "shopEmployee/takePhoto", "头像标准化 - 拍照", String.valueOf(personPhotoType));
            // A snapshot is taken only when the camera exists, is not already capturing and
            // previews through GL_SURFACE, which the library's snapshot capture draws from.
            if (camera == null || camera.isTakingPicture() || camera.getPreview() != Preview.GL_SURFACE) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With the torch armed, the capture is posted 500 ms after switching to TORCH so the
            // light is on when the frame is grabbed; otherwise it is posted with no delay.
            final int sleep = isOpenFlash ? 500 : 0;
            if (isOpenFlash) {
                camera.setFlash(Flash.TORCH);
            }
            MainHandlerUtil.getHandler().postDelayed(() -> camera.takePictureSnapshot(), sleep);
        } else if (id == R.id.iv_flip) {
            // Flips between the two cameras and keeps isFrontCamera in step with the facing
            // actually set.
            if (isFrontCamera) {
                CameraView cameraView = this.camera;
                isFrontCamera = false;
                cameraView.setFacing(Facing.BACK);
            } else {
                CameraView cameraView2 = this.camera;
                isFrontCamera = true;
                cameraView2.setFacing(Facing.FRONT);
            }
        } else if (id == R.id.iv_standard) {
            // Types 3, 4 and 5 show the rules sheet on this screen; the other types open the
            // suggestion screen, passing the current type.
            if (personPhotoType == PHOTO_TYPE_DETECT || personPhotoType == PHOTO_TYPE_COMPARE || personPhotoType == 5) {
                showPopUpWindow();
            } else {
                intent = new Intent(this, ShopEmployeePhotoSuggestActivity.class);
                intent.putExtra("isTakePhotoStandard", true);
                intent.putExtra("dispatchType", personPhotoType);
                startActivity(intent);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 拍摄规则弹框
     */
    private void showPopUpWindow() {
        // The sheet takes 80% of the screen height, shows a text title and a cross button whose
        // listener dismisses it.
        View popupView = LayoutInflater.from(getBaseContext()).inflate(R.layout.popup_employee_clock_in_standard_tip, null, false);
        BottomPopup popup = new BottomPopup();
        popup.setTitleText("拍摄规则");
        popup.setTitleType(THBottomPopupTitleType.TEXT);
        popup.setBottomPopupHeightPercent(0.8);
        popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        popup.setRightBtnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popup.setCustomView(popupView);
        popup.show(ShopEmployeeTakePhotoActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_take_photo);
        // Reads every launch option; when the intent is null the defaults stay in place (type 0,
        // threshold 0, no verification).
        if (getIntent() != null) {
            techId = getIntent().getStringExtra("techId");
            isNewEmployee = getIntent().getBooleanExtra("isNewEmployee", false);
            idCardImagePath = getIntent().getStringExtra("idCardImagePath");
            personPhotoType = getIntent().getIntExtra("dispatchType", 0);
            // Missing extra gives 0, so the standard dialog can appear after the first clock-in
            // failure.
            maxDetectFaceFailedTimes = getIntent().getIntExtra("faceFailThreshold", 0);
            avatarVerifyStatus = getIntent().getBooleanExtra("avatarVerifyStatus", false);
            //上传师傅签到打卡时使用
            mShopName = getIntent().getStringExtra("shopName");
            mShopAddress = getIntent().getStringExtra("shopAddress");
            mCurrentDistance = getIntent().getStringExtra("currentDistance");
            // The risk-control number is read only for type 5, the one type that uses the private
            // upload.
            if (personPhotoType == 5) {
                mRiskControlNo = getIntent().getStringExtra("riskControlNo");
            }
        }
        // Defaults to true: deleteLocalImage then removes files on a worker thread, and a stored
        // false makes it delete in place.
        openChildDeleteFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        initView();
        initTitleBar();
        // Type 5 never reaches checkFaceQuality, so its rules are not fetched. For other types the
        // request starts at once so the rules can arrive before the first detection result, and
        // checkFaceQuality fetches again if they are still missing.
        if (personPhotoType != 5) {
            getFaceConfig();
        }
    }

    private void initTitleBar() {
        setTitleBarColor(findViewById(R.id.view_asetp_statusBar), R.color.th_color_white);
    }

    private void initView() {
        mGlideRequestManager = PermissionBuilder.with(this);
        llCheckPic = findViewById(R.id.ll_check_Pic);
        ivResult = findViewById(R.id.iv_result_pic);
        ivScan = findViewById(R.id.iv_translate_scan);
        imageLayout = findViewById(R.id.cl_check_Pic);
        btnBack = findViewById(R.id.iv_back);
        btnFlash = findViewById(R.id.iv_camera_flash);
        frameLayout = findViewById(R.id.fl_screenshots);
        whiteFrame = findViewById(R.id.iv_mask);
        mTvTips = findViewById(R.id.tv_tips_title);
        sureIcon = findViewById(R.id.iv_icon_sure);
        camera = findViewById(R.id.camera);
        // Binding the camera to this activity's lifecycle lets the library open and close it along
        // with the screen.
        camera.setLifecycleOwner(this);
        // The front camera is the default; the back camera is used only when no front camera is
        // found, and isFrontCamera is set to match.
        if (CameraUtils.cannotFindFrontCamera(this)) {
            isFrontCamera = false;
            camera.setFacing(Facing.BACK);
        } else {
            isFrontCamera = true;
            camera.setFacing(Facing.FRONT);
        }
        // Runs for each captured picture. A capture during video recording is dropped, and the
        // flash is switched off before processing so the torch does not stay lit in the preview.
        CameraListener cameraListener = new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                if (camera.isTakingVideo()) {
                    Logger2.e("Captured while taking video.");
                    return;
                }
                if (isOpenFlash) {
                    camera.setFlash(Flash.OFF);
                }
                onPictureCaptured(result.getData());
            }
        };
        camera.addCameraListener(cameraListener);
        // Camera and storage permission: when granted, the camera is opened if the lifecycle has
        // not opened it already; when refused, the screen closes.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                if (camera != null && !camera.isOpened()) {
                    camera.open();
                }
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                finishTransparent();
            }
        });

        mPreviewLayout = findViewById(R.id.cl_container);
        takePhoto = findViewById(R.id.iv_take_photo);
        recordPrivacy = findViewById(R.id.iv_standard);
        flipPhoto = findViewById(R.id.iv_flip);
        mPreviewGroup = findViewById(R.id.group_container);
        // Sets the frame and tip for the starting type. For type 4 the standard picture and its
        // dialog are shown at start, without the analytics event.
        changePersonPhotoMsg();
        if (personPhotoType == PHOTO_TYPE_COMPARE) {
            showWhitePicStandard(false);
        }
        btnBack.setOnClickListener(this);
        recordPrivacy.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        flipPhoto.setOnClickListener(this);
    }

    private void onPictureCaptured(byte[] jpeg) {
        // Type 4 shows only the loading indicator; every other type hides the preview and shows
        // the captured-image view with its scan line.
        if (personPhotoType != PHOTO_TYPE_COMPARE) {
            repackAction(false);
        } else {
            loading();
        }
        // Top of the on-screen frame, measured below the status bar, as a fraction of screen
        // height. E.g. frame at y=400, status bar 60, screen 1700 px gives 340/1700 = 0.2, which
        // maps to row 160 of an 800 px tall bitmap.
        int[] location = new int[2];
        frameLayout.getLocationOnScreen(location);
        int statusBarHeight = ScreenUtils2.getStatusHeight(this);
        int selectTop = location[1] - statusBarHeight;
        float offSetY = (float) selectTop / ScreenUtils2.getScreenHeight(this);
        try {
            //异步压缩图片到本地
            runnable = () -> {
                // File name from the current time in ms, so each capture gets its own file.
                localImagePath = FileUtils2.generatePath(ShopEmployeeTakePhotoActivity.this, "employee", "" + System.currentTimeMillis(), ".jpg");
                Logger2.e(String.format("path = %s", localImagePath));
                ImageUtils.createFileWithByte(jpeg, localImagePath);
                // Decodes the saved file through the helper with 800 as its size argument; a null
                // result skips cropping.
                Bitmap originalImage = ImageUtils.createBitmapFromFile(localImagePath, 800);
                Bitmap resultImage = null;
                // Cropping runs only when decoding worked and the scaled offset is not negative.
                // Otherwise resultImage stays null, the preview image is not set, and the raw JPEG
                // already on disk is what gets uploaded.
                if (originalImage != null && (int) (originalImage.getHeight() * offSetY) >= 0) {
                    // Types 3 and 4 keep the whole picture; the others are cut to a square
                    // starting at the frame's row.
                    if (personPhotoType == PHOTO_TYPE_DETECT || personPhotoType == PHOTO_TYPE_COMPARE) {
                        resultImage = originalImage;
                    } else {
                        resultImage = cropSquare(originalImage, (int) (originalImage.getHeight() * offSetY));
                    }
                    // Overwrites the raw JPEG at the same path, so the later upload sends the
                    // cropped image.
                    ImageUtils.saveBitmap(resultImage, localImagePath);
                }
                Bitmap finalResultImage = resultImage;
                runOnUiThread(() -> {
                    if (null != finalResultImage) {
                        ivResult.setImageBitmap(finalResultImage);

                    }
                    // The watermark callback runs on the pool thread: it deletes the unmarked
                    // file, points localImagePath at the marked copy and switches back to the UI
                    // thread before uploading it.
                    if (personPhotoType == PHOTO_TYPE_COMPARE) {
                        //混水印
                        makeWaterMarkPic(localImagePath, mShopName, mShopAddress, mCurrentDistance, path -> {
                            deleteLocalImage();
                            localImagePath = path;
                            runOnUiThread(() -> retryUpload());
                        });
                    } else if (personPhotoType == 5) {
                        //上传私有镜像
                        uploadPrivateImage(localImagePath);
                    } else {
                        uploadImage(localImagePath);
                    }
                });
                // The task removes itself from the pool once its work is posted, so onDestroy
                // finds nothing left to remove.
                ThreadPoolManager.getInstance().remove(runnable);
            };
            ThreadPoolManager.getInstance().execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换预览
     */
    private void repackAction(boolean isRepack) {
        if (isRepack) {
            mPreviewGroup.setVisibility(View.VISIBLE);
            llCheckPic.setVisibility(View.GONE);
            if (scanAnimator != null) {
                scanAnimator.cancel();
            }
        } else {
            mPreviewGroup.setVisibility(View.GONE);
            llCheckPic.setVisibility(View.VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTranslateAnimation();
                }
            }, 500);

        }
    }

    /**
     * 正方形裁剪
     */
    private Bitmap cropSquare(Bitmap srcBitmap, int top) {
        // Cuts a square as wide as the shorter side from the left edge at row top, moving top up
        // so the square ends at the bottom edge. E.g. 600×800 with top 300 gives size 600, and
        // since 300+600 > 800, top becomes 200.
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int size = Math.min(width, height);
        if (top + size > height) {
            top = height - size;
        }
        return Bitmap.createBitmap(srcBitmap, 0, top, size, size, null, false);
    }


    /**
     * Uploads whatever localImagePath holds now; after watermarking that is the marked copy.
     */
    private void retryUpload() {
        uploadImage(localImagePath);
    }

    /**
     * 去上传
     */
    private void uploadImage(String localPath) {
        // Public image upload. Failure hides loading and shows the message; success picks the next
        // request by personPhotoType.
        loading();
        TuHuUpload.startNotRefreshToken(localPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String errorMsg) {
                dismissLoading();
                showToast(errorMsg);
            }

            @Override
            public void Progress(long currentSize, long totalSize) {

            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                dismissLoading();
                switch (personPhotoType) {
                    case 1:
                    case 2:
                        // With avatarVerifyStatus set, types 1 and 2 only compare against the
                        // stored face; otherwise they go through full detection like type 0.
                        if (avatarVerifyStatus) {
                            compareFaceStatus(resultResponse);
                        } else {
                            detectFace(resultResponse);
                        }
                        break;
                    case 0:
                        detectFace(resultResponse);
                        break;
                    case 3:
                        // The local file is deleted before the comparison, since only the uploaded
                        // address is needed from here.
                        deleteLocalImage();
                        compareFaceClockIn(resultResponse);
                        break;
                    case 4:
                        // Type 4 stores host plus path and returns at once with faceVerifyResult
                        // true; no face check runs for it.
                        mImagePath = resultResponse.getDefaultHost() + resultResponse.getPath();
                        deleteLocalImage();
                        finishWithResult(true);
                        break;
                    // Type 5 never reaches this method, because onPictureCaptured sends it to
                    // uploadPrivateImage.
                    default:
                        break;

                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shopimage);
    }

    /**
     * 上传私有镜像照片
     */
    private void uploadPrivateImage(String localPath) {
        // Private upload for type 5. The custom model carries the risk-control number and two
        // addresses built from the shop gateway host and string resources, for upload
        // authorization and result reporting.
        loading();
        UploadConfig.Type type = UploadConfig.Type.PRIVATE;
        UploadCustomModel uploadCustomModel = new UploadCustomModel();
        uploadCustomModel.setRiskControlNo(mRiskControlNo);
        uploadCustomModel.setUploadAuthorizationUrl(AppConfig.getShopGateWayHost() + getString(R.string.employee_risk_control_upload_authorization));
        uploadCustomModel.setReportUploadResult(AppConfig.getShopGateWayHost() + getString(R.string.employee_risk_control_report_upload_result));
        TuHuUpload.startNotRefreshToken(localPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String errorMsg) {
                dismissLoading();
                // A failed upload restores the preview so the user can shoot again.
                repackAction(true);
                showToast(errorMsg);
            }

            @Override
            public void Progress(long currentSize, long totalSize) {

            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                dismissLoading();
                // The private upload keeps the path without a host, and that path is what the
                // verify call receives.
                mImagePath = resultResponse.getPath();
                deleteLocalImage();
                // If no service is registered nothing further happens after the upload.
                IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
                if (service != null) {
                    // A false verdict restores the preview for another shot; a true verdict
                    // changes nothing on this screen.
                    service.loginRiskControlVerifyApply(ShopEmployeeTakePhotoActivity.this, mRiskControlNo, mImagePath, (aBoolean, s) -> {
                        if (!aBoolean) {
                            repackAction(true);
                        }
                    });
                }
            }
        }, type, UploadConfig.UploadBizType.shopimage, uploadCustomModel);
    }

    /**
     * 删除图片
     */
    private void deleteLocalImage() {
        // An empty path means nothing to delete; the stored flag chooses a worker-thread delete or
        // a direct one.
        if (!TextUtils.isEmpty(localImagePath)) {
            if (openChildDeleteFile) {
                FileUtils2.deleteFileInWorkerThread(localImagePath, null);
            } else {
                FileUtils2.deleteFile(localImagePath);
            }
        }
    }

    /**
     * 人脸检测
     */
    private void detectFace(UploadResultResponse resultResponse) {
        // Stores host and full address, then posts the address to the detection API. Failure
        // offers a retake; success passes the model to checkFaceQuality.
        mDefaultHost = resultResponse.getDefaultHost();
        mImagePath = mDefaultHost + resultResponse.getPath();
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("imagePath", mImagePath);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_detectFace)).loading(true).response(new THHttpPlatFormResponse<ShopEmployeeDetectFaceModel>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                THDialogHelper.showOneButtonDialog("温馨提示", errorMessage, "重新拍照", false,
                        dialog -> {
                            dialog.dismiss();
                            repackAction(true);
                        });
            }

            @Override
            public void success(ShopEmployeeDetectFaceModel detectFaceModel) {
                checkFaceQuality(detectFaceModel);
            }
        }).build().postBody(params);
    }

    /**
     * 比较镜像
     */
    private void compareFaceStatus(UploadResultResponse resultResponse) {
        // Simple comparison for types 1 and 2 with avatarVerifyStatus set. Type 1 posts a
        // TechnicianProfile event with the verdict and closes; type 2 submits a punch record with
        // the verdict as punchStatus.
        mDefaultHost = resultResponse.getDefaultHost();
        mImagePath = mDefaultHost + resultResponse.getPath();
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("faceImagePath", mImagePath);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_simpleCompareFace)).loading(true).response(new THHttpPlatFormResponse<ShopEmployeeFaceStatusModel>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                // Request failure offers a retake or a close; closing reports a false verdict the
                // same way as a failed comparison.
                THDialogHelper.showDialog(ShopEmployeeTakePhotoActivity.this,
                        "温馨提示", errorMessage,
                        "重新拍照",
                        (dialog) -> {
                            dialog.dismiss();
                            repackAction(true);
                        },
                        "关闭",
                        (dialog) -> {
                            if (personPhotoType == 1) {
                                EventBus.getDefault().post(new TechnicianProfile(personPhotoType, false));
                                finishTransparent();
                            } else if (personPhotoType == 2) {
                                isGetLatAndLong = false;
                                startLocationUpload();
                            }
                        });
            }

            @Override
            public void success(ShopEmployeeFaceStatusModel faceStatusModel) {
                // A null model counts as a failed comparison.
                if (faceStatusModel != null && faceStatusModel.isCompareStatus()) {
                    THDialogHelper.showOneButtonDialog("温馨提示",
                            "身份验证成功",
                            "关闭", false,
                            (dialog) -> {
                                dialog.dismiss();
                                if (personPhotoType == 1) {
                                    EventBus.getDefault().post(new TechnicianProfile(personPhotoType, true));
                                    finishTransparent();
                                } else if (personPhotoType == 2) {
                                    // True here is the only place the punch record is sent with
                                    // punchStatus true.
                                    isGetLatAndLong = true;
                                    startLocationUpload();
                                }
                            });
                } else {
                    THDialogHelper.showDialog(ShopEmployeeTakePhotoActivity.this,
                            "温馨提示",
                            "身份验证失败",
                            false,
                            "重新拍照",
                            (dialog) -> {
                                dialog.dismiss();
                                repackAction(true);
                            },
                            "关闭",
                            (dialog) -> {
                                if (personPhotoType == 1) {
                                    EventBus.getDefault().post(new TechnicianProfile(personPhotoType, false));
                                    finishTransparent();
                                } else if (personPhotoType == 2) {
                                    isGetLatAndLong = false;
                                    startLocationUpload();
                                }
                            });
                }
            }
        }).build().postBody(params);
    }

    /**
     * 移动打卡，比较镜像与人脸
     */
    private void compareFaceClockIn(UploadResultResponse resultResponse) {
        // Clock-in comparison for type 3. Both outcomes record a tech_clock analytics event with
        // the image address; a match returns true to the caller, anything else counts one failure
        // and offers a retake.
        mDefaultHost = resultResponse.getDefaultHost();
        mImagePath = mDefaultHost + resultResponse.getPath();
        final HashMap<String, String> params = new HashMap<>(1);
        params.put("faceImagePath", mImagePath);
        // One JSON object serves both callbacks, since only one of them runs per request.
        JSONObject jsonObject = new JSONObject();
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_employee_clock_in_compare_face)).loading(true).response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                try {
                    jsonObject.put("tech_clock_step", "tech_clock_employee_photo");
                    jsonObject.put("tech_clock_info", "人脸对比接口错误，" + "code:" + code + ",errorMessage:" + errorMessage + "image:" + mImagePath);
                    jsonObject.put("tech_clock_step_result", false);
                    SensorBuryData.track("tech_clock", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The count is raised when the failure arrives, before the dialog, so the retake
                // button sees the new value.
                currentFailedTimes++;
                THDialogBuilder dialogBuilder = new THDialogBuilder();
                List<THDialogButtonModel> buttonModelList = new ArrayList<>();
                buttonModelList.add(new THDialogButtonModel(getString(R.string.face_clock_in_fail_dialog_btn_text), (dialog, button) -> {
                    dialog.dismiss();
                    repackAction(true);
                    // With a threshold of 3, the third failure's retake also opens the shop-front
                    // standard dialog; code 28002 opens it on any failure.
                    if (currentFailedTimes >= maxDetectFaceFailedTimes || code == FACE_COMPARE_FAIL) {
                        //失败次数达到阈值，展示白图规范弹框
                        showWhitePicStandard(true);
                    }
                }));
                // Code 28002 shows the server's message; every other failure shows the fixed text
                // from resources.
                dialogBuilder.setContentText(
                        code == FACE_COMPARE_FAIL ? errorMessage : getString(R.string.face_clock_in_fail_dialog_context))
                        .setButtonList(buttonModelList).show(ShopEmployeeTakePhotoActivity.this);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject employeeDetectFaceModel) {
                // compareStatus decides the outcome and is also sent as the step result in the
                // analytics event.
                boolean compareStatus = employeeDetectFaceModel.getBoolean("compareStatus");
                try {
                    jsonObject.put("tech_clock_step", "tech_clock_employee_photo");
                    jsonObject.put("tech_clock_info", "image:" + mImagePath);
                    jsonObject.put("tech_clock_step_result", compareStatus);
                    SensorBuryData.track("tech_clock", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (compareStatus) {
                    finishWithResult(true);
                } else {
                    // A false comparison counts toward the threshold the same way a request
                    // failure does, but without the 28002 shortcut.
                    currentFailedTimes++;
                    THDialogBuilder dialogBuilder = new THDialogBuilder();
                    List<THDialogButtonModel> buttonModelList = new ArrayList<>();
                    buttonModelList.add(new THDialogButtonModel(getString(R.string.face_clock_in_fail_dialog_btn_text), (dialog, button) -> {
                        dialog.dismiss();
                        repackAction(true);
                        if (currentFailedTimes >= maxDetectFaceFailedTimes) {
                            //失败次数达到阈值，展示白图规范弹框
                            showWhitePicStandard(true);
                        }
                    }));
                    dialogBuilder.setContentText(getString(R.string.face_clock_in_fail_dialog_context)).setButtonList(buttonModelList).show(ShopEmployeeTakePhotoActivity.this);
                }
            }
        }).build().postBody(params);
    }

    /**
     * 完成拍照并结束本页面
     * true，拍照成功
     * false，取消或BUG
     */
    private void finishWithResult(boolean status) {
        // Always sends RESULT_OK; success or not travels in faceVerifyResult, with the type and
        // mImagePath, which is null when nothing was uploaded.
        Intent data = new Intent();
        data.putExtra("dispatchType", personPhotoType);
        data.putExtra("faceVerifyResult", status);
        data.putExtra("image", mImagePath);
        setResult(RESULT_OK, data);
        finishTransparent();
    }

    /**
     * 判断人脸质量
     */
    private void checkFaceQuality(ShopEmployeeDetectFaceModel model) {
        //取第一个人脸
        FaceInfosModel currentFaceInfo = model.getFaceInfos().get(0);
        // The checks run in fixed order and stop at the first failure, each showing one dialog
        // whose button restores the preview: eyes, rules loaded, face width, mask, hat, score and
        // sharpness, brightness bounds, then position.
        FaceAttributesInfoModel attributesInfo = currentFaceInfo.getFaceAttributesInfo();
        FaceQualityInfo qualityInfo = currentFaceInfo.getFaceQualityInfo();
        final int pictureHeight = model.getImageHeight();
        final int pictureWidth = model.getImageWidth();
        final int currentFaceWidth = currentFaceInfo.getWidth();
        final int currentFaceHeight = currentFaceInfo.getHeight();
        final int currentFaceX = currentFaceInfo.getX();
        final int currentFaceY = currentFaceInfo.getY();
        if (!attributesInfo.isEyeOpen()) {
            THDialogHelper.showOneButtonDialog("温馨提示", "头像照请睁开双眼，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }
        // Missing rules trigger a new fetch and ask for a retake, so the next shot can be judged
        // once that fetch succeeds.
        if (configModel == null) {
            getFaceConfig();
            THDialogHelper.showOneButtonDialog("温馨提示", "获取拍照规则失败，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }
        // Face width bounds are percentages of picture width; e.g. range 20 and 60 with width 1000
        // means a face narrower than 200 px or wider than 600 px is rejected, and exactly 200 or
        // 600 passes.
        if (currentFaceWidth < configModel.getFaceRange().get(0) * pictureWidth / 100) {
            THDialogHelper.showOneButtonDialog("温馨提示", "头像过小，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }
        if (currentFaceWidth > configModel.getFaceRange().get(1) * pictureWidth / 100) {
            THDialogHelper.showOneButtonDialog("温馨提示", "头像过大，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }
        if (attributesInfo.isMask()) {
            THDialogHelper.showOneButtonDialog("温馨提示", "头像照请勿戴口罩，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }

        if (attributesInfo.isHat()) {
            THDialogHelper.showOneButtonDialog("温馨提示", "头像照请勿戴帽子，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }

        // Fails when either configured minimum is above the measured value; equal values pass.
        if (configModel.getScore() > qualityInfo.getScore() ||
                configModel.getSharpness() > qualityInfo.getSharpness()) {
            THDialogHelper.showOneButtonDialog("温馨提示", "头像照片不清晰，请重新拍摄。拍照时请保持正常光线，避免强光或背光拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }

        // Brightness must stay inside both bounds; e.g. bounds 40 and 200 reject 30 as too dark
        // and 210 as too bright, while 40 and 200 themselves pass.
        if (configModel.getBrightness().get(0) > qualityInfo.getBrightness()) {
            THDialogHelper.showOneButtonDialog("温馨提示", "图片光线太暗，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }

        if (configModel.getBrightness().get(1) < qualityInfo.getBrightness()) {
            THDialogHelper.showOneButtonDialog("温馨提示", "图片光线太亮，请重新拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
            return;
        }

        //人脸需位于图片中部区域，且宽度小于图片宽度的60%
        if (currentFaceX > pictureWidth * 0.2 &&
                (currentFaceX + currentFaceWidth) < pictureWidth * 0.8 &&
                currentFaceWidth < pictureWidth * 0.6 &&
                currentFaceY > pictureWidth * 0.2 &&
                (currentFaceY + currentFaceHeight) < pictureHeight * 0.8) {
            // Reached only when the face box passes the position test above; e.g. width 1000 needs
            // x above 200, right edge below 800 and face width below 600. New employees are
            // moderated with the ID-card image, others with techId.
            if (isNewEmployee) {
                moderateImageForAddEmployee();
            } else {
                moderateImage();
            }
        } else {
            THDialogHelper.showOneButtonDialog("温馨提示", "请将头像完全处于人像框内，按照示意图拍摄", "确定", false,
                    (dialog) -> {
                        dialog.dismiss();
                        repackAction(true);
                    });
        }

    }

    /**
     * 门店考核添加人员前的照片审核
     */
    private void moderateImageForAddEmployee() {
        // Sends the ID-card image and the face address. If the server needs an ID card, the
        // identity screen opens for request 10010; otherwise the preview screen opens with the
        // server's background and result images and this screen closes.
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("idCardImagePath", idCardImagePath);
        params.put("imagePath", mImagePath);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_imageModerationForAddEmployee)).loading(true).response(new THHttpPlatFormResponse<ImageModerationModel>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                THDialogHelper.showOneButtonDialog("温馨提示", errorMessage, "重新拍照", false,
                        dialog -> {
                            dialog.dismiss();
                            repackAction(true);
                        });
            }

            @Override
            public void success(ImageModerationModel moderationModel) {
                // The identity screen is opened with isNewEmployee false even on this new-employee
                // path.
                if (moderationModel.isNeedIdCard()) {
                    intent = new Intent(ShopEmployeeTakePhotoActivity.this, ShopEmployeeIdentityAddActivity.class);
                    intent.putExtra("isNewEmployee", false);
                    startActivityForResult(intent, 10010);
                } else {
                    intent = new Intent(ShopEmployeeTakePhotoActivity.this, ShopEmployeePreViewActivity.class);
                    intent.putExtra("backGroundImage", moderationModel.getBackGroundImage());
                    intent.putExtra("resultImage", moderationModel.getResultImage());
                    intent.putExtra("dispatchType", personPhotoType);
                    // techId and idCardImagePath are passed on only when not empty, so the preview
                    // screen sees them absent rather than empty.
                    if (!TextUtils.isEmpty(techId)) {
                        intent.putExtra("techId", techId);
                    }
                    if (!TextUtils.isEmpty(idCardImagePath)) {
                        intent.putExtra("idCardImagePath", idCardImagePath);
                    }
                    intent.putExtra("isNewEmployee", isNewEmployee);
                    startActivity(intent);
                    finishTransparent();
                }
            }
        }).build().postBody(params);
    }

    /**
     * 照片审核
     */
    private void moderateImage() {
        // Moderation for an existing employee, keyed by techId; the verdict is handled by
        // checkSuccessPre.
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("imagePath", mImagePath);
        params.put("techId", techId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_imageModeration)).loading(true).response(new THHttpPlatFormResponse<ImageModerationModel>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                THDialogHelper.showOneButtonDialog("温馨提示", errorMessage, "重新拍照", false,
                        dialog -> {
                            dialog.dismiss();
                            repackAction(true);
                        });
            }

            @Override
            public void success(ImageModerationModel moderationModel) {
                checkSuccessPre(moderationModel);
            }
        }).build().postBody(params);
    }

    /**
     * 判断下一步是想展示照片合成图还是证件照认证
     */
    private void checkSuccessPre(ImageModerationModel moderationModel) {
        // Same branching as the new-employee moderation: an ID-card demand opens the identity
        // screen for 10010, anything else opens the preview screen and closes this one.
        if (moderationModel.isNeedIdCard()) {
            intent = new Intent(this, ShopEmployeeIdentityAddActivity.class);
            intent.putExtra("isNewEmployee", false);
            startActivityForResult(intent, 10010);
        } else {
            intent = new Intent(this, ShopEmployeePreViewActivity.class);
            intent.putExtra("backGroundImage", moderationModel.getBackGroundImage());
            intent.putExtra("resultImage", moderationModel.getResultImage());
            intent.putExtra("dispatchType", personPhotoType);
            if (!TextUtils.isEmpty(techId)) {
                intent.putExtra("techId", techId);
            }
            if (!TextUtils.isEmpty(idCardImagePath)) {
                intent.putExtra("idCardImagePath", idCardImagePath);
            }
            intent.putExtra("isNewEmployee", isNewEmployee);
            startActivity(intent);
            finishTransparent();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 10010 is handled; a cancel leaves this screen as it
        // is.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            // Missing extras or an empty path reopen the identity screen after the user confirms,
            // so the flow repeats until a front image path comes back.
            if (data != null && data.getExtras().containsKey("mFrontIdCardPicPath")) {
                mFrontIdCardPath = data.getStringExtra("mFrontIdCardPicPath");
                if (!TextUtils.isEmpty(mFrontIdCardPath)) {
                    // Compares the returned ID-card image with the face address stored by
                    // detectFace.
                    compareIdCardFace(mFrontIdCardPath, mImagePath);
                } else {
                    THDialogHelper.showOneButtonDialog("温馨提示", "未完成身份认证", "重新认证", false, dialog -> {
                        dialog.dismiss();
                        intent = new Intent(ShopEmployeeTakePhotoActivity.this, ShopEmployeeIdentityAddActivity.class);
                        intent.putExtra("isNewEmployee", false);
                        startActivityForResult(intent, 10010);
                    });
                }
            } else {
                THDialogHelper.showOneButtonDialog("温馨提示", "未完成身份认证", "重新认证", false, dialog -> {
                    dialog.dismiss();
                    intent = new Intent(ShopEmployeeTakePhotoActivity.this, ShopEmployeeIdentityAddActivity.class);
                    intent.putExtra("isNewEmployee", false);
                    startActivityForResult(intent, 10010);
                });
            }
        }
    }

    /**
     * 上传身份证正反面和管控照对比
     */
    private void compareIdCardFace(String frontIdCardPath, String imgPath) {
        // Posts the face address and the ID-card image to the comparison API; failure offers a
        // retake.
        final HashMap<String, String> params = new HashMap<>();
        params.put("faceImagePath", imgPath);
        params.put("idCardImagePath", frontIdCardPath);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_compareFace)).loading(true).response(new THHttpPlatFormResponse<ImageModerationModel>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                THDialogHelper.showOneButtonDialog(ShopEmployeeTakePhotoActivity.this, "温馨提示", errorMessage, "重新拍照", false,
                        dialog -> {
                            dialog.dismiss();
                            repackAction(true);
                        });
            }

            @Override
            public void success(ImageModerationModel moderationModel) {
                //照片审核成功，开始进行照片底部显示框
                sureIcon.setVisibility(View.VISIBLE);
                // On a match the preview screen opens with the same extras as the moderation path
                // and this screen closes.
                Intent intent = new Intent(ShopEmployeeTakePhotoActivity.this, ShopEmployeePreViewActivity.class);
                intent.putExtra("backGroundImage", moderationModel.getBackGroundImage());
                intent.putExtra("resultImage", moderationModel.getResultImage());
                intent.putExtra("dispatchType", personPhotoType);
                if (!TextUtils.isEmpty(techId)) {
                    intent.putExtra("techId", techId);
                }
                if (!TextUtils.isEmpty(idCardImagePath)) {
                    intent.putExtra("idCardImagePath", idCardImagePath);
                }
                intent.putExtra("isNewEmployee", isNewEmployee);
                startActivity(intent);
                finishTransparent();
            }
        }).build().postBody(params);
    }

    /**
     * 获取规则
     */
    private void getFaceConfig() {
        // Posts an empty body. A null model leaves any earlier configModel in place, and a failure
        // only shows a toast.
        final HashMap<String, Object> params = new HashMap<>();
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_detectFaceConfig)).loading(true)
                .response(new THHttpPlatFormResponse<ShopEmployeeFaceConfigModel>() {

                    @Override
                    public void failed(int code, String errorMessage, String message) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(
                            ShopEmployeeFaceConfigModel greaseBoxItemModel) {
                        if (null != greaseBoxItemModel) {
                            configModel = greaseBoxItemModel;
                        }
                    }
                }).build().postBody(params);
    }

    /**
     * 给图片混水印
     *
     * @param path         原始图片地址
     * @param shopName     店铺名字
     * @param shopAddress  店铺地址
     * @param distance     距离
     */
    private void makeWaterMarkPic(String path, String shopName, String shopAddress, String distance,
                                  PhotoUtil.MakeWaterCallBack makeListener) {
        // The marked file goes beside the original with "_water" added; e.g. abc.jpg becomes
        // abc_water.jpg. A name that is empty after dropping ".jpg" gets a timestamp instead.
        File oldFile = new File(path);
        String oldFileName = oldFile.getName().replace(".jpg", "");
        if (TextUtils.isEmpty(oldFileName)) {
            oldFileName = DateUtil.getTimeStamp();
        }
        oldFileName = oldFileName + "_water" + ".jpg";
        File newFile = new File(oldFile.getParent(), oldFileName);
        // Drawing runs on the pool thread, and the callback is called on that same thread with the
        // returned path.
        runnable = () -> {
            String newMarkedPicPath = PhotoUtil
                    .makeWaterPic(ShopEmployeeTakePhotoActivity.this, path, newFile.getPath(), shopName, shopAddress, distance);
            makeListener.makeSuccess(newMarkedPicPath);
            ThreadPoolManager.getInstance().remove(runnable);
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * 去上传签到或打卡信息
     */
    private void startLocationUpload() {
        // Location permission: a refusal does nothing and leaves the screen open; a grant submits
        // with the stored address and verdict.
        PermissionRequester.requestLocation(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... permissions) {

            }

            @Override
            public void onHasPermission() {
                submitPunchRecord(mImagePath, isGetLatAndLong);
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void submitPunchRecord(String imgPath, boolean isPunchStatus) {
        // The location service is reached through the base class's context field.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 查找到服务信息
        Location location = null;
        try {
            // Uses the last known network location; an exception or no fix sends 0.0 for both
            // latitude and longitude.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        double latitude = 0.0; // 纬度
        double longitude = 0.0; // 经度
        if (location != null) {
            latitude = location.getLatitude(); // 纬度
            longitude = location.getLongitude(); // 经度
        }
        final HashMap<String, Object> params = new HashMap<>(4);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("punchImagePath", imgPath);
        params.put("punchStatus", isPunchStatus);
        // A failure shows the message and closes; only a true success closes, and a false one
        // leaves the screen open.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_addTechPunchRecord))
                .loading(true).response(new THHttpPlatFormResponse<Boolean>() {

            @Override
            public void failed(int code, String errorMessage, String message) {
                showToast(errorMessage);
                finishTransparent();
            }

            @Override
            public void success(Boolean resultResponse) {
                if (resultResponse) {
                    Logger2.d("打卡成功");
                    finishTransparent();
                }
            }
        }).build().postBody(params);
    }

    /**
     * 展示门头拍照规范图及提示弹框
     */
    private void showWhitePicStandard(boolean showDialog) {
        // Shows the standard picture on the screen and a dialog whose button switches to
        // PHOTO_TYPE_COMPARE, so the next capture skips cropping and face checks and is
        // watermarked and uploaded.
        QMUIRoundLinearLayout llLayout = findViewById(R.id.ll_asetp_store_image_standard);
        ImageView ivStandard = findViewById(R.id.iv_asetp_store_image);
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(ivStandard,
                "https://img3.photos.example/0I1crp6oTOCFQZEU1lWVcA/expamleImageMentou.png",
                0);
        llLayout.setVisibility(View.VISIBLE);
        THDialogBuilder dialogBuilder = new THDialogBuilder();
        View dialogView = LayoutInflater.from(ShopEmployeeTakePhotoActivity.this)
                .inflate(R.layout.dialog_employee_store_clock_in_tip, null, false);
        THTextView goToTakePhoto = dialogView.findViewById(R.id.tv_descit_go_take_Photo);
        ImageView imageView = dialogView.findViewById(R.id.iv_descit_tip_image);
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(imageView,
                "https://img1.photos.example/u0bSIgay04Jxo_iJATtMRA_w482_h394.png",
                0);
        goToTakePhoto.setOnClickListener(view -> {
            // showDialog only controls the analytics event; the dialog itself is built and shown
            // either way.
            if (showDialog) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("tech_clock_step", "tech_clock_shop_photo_face");
                    json.put("tech_clock_step_result", true);
                    json.put("tech_clock_info", "人脸校验失败后门头拍照");
                    SensorBuryData.track("tech_clock", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dialogBuilder.dismiss();
            // Changing the type also hides the face frame and tip through changePersonPhotoMsg.
            personPhotoType = PHOTO_TYPE_COMPARE;
            changePersonPhotoMsg();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialogBuilder.setCustomView(dialogView).show(ShopEmployeeTakePhotoActivity.this);
    }

    private void startTranslateAnimation() {
        // Slides the scan line from 0 down by the box height plus its own height, every 2 s,
        // restarting until cancelled; e.g. a 600 px box and a 40 px line move 640 px.
        int imageLayoutHeight = imageLayout.getHeight();
        int maskImageHeight = ivScan.getHeight();
        // Any earlier animator is cancelled first, so only one scan line runs.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivScan, "translationY", 0, imageLayoutHeight + maskImageHeight);
        scanAnimator = objectAnimator;
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }

    private void changePersonPhotoMsg() {
        // Type 4 hides the face frame and tip; every other type shows the frame and the prompt to
        // place the face in it.
        if (personPhotoType == PHOTO_TYPE_COMPARE) {
            whiteFrame.setVisibility(View.GONE);
            mTvTips.setVisibility(View.GONE);
        } else {
            whiteFrame.setVisibility(View.VISIBLE);
            mTvTips.setText("请把人脸放入移动框里");
        }
    }

    @Override
    protected void permissionDenied(int requestCode, String[] deniedPermissions) {
        super.permissionDenied(requestCode, deniedPermissions);
        // Request code 4 closes the screen with a toast; other codes reach only the base handler.
        if (requestCode == 4) {
            showToast("相机权限未开启，不能使用此功能");
            finishTransparent();
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] realAllowedPermissions) {
        super.permissionAllowed(requestCode, realAllowedPermissions);
        // Request code 6 submits the punch record; every grant then opens the camera if it is not
        // open yet.
        if (requestCode == 6) {
            Logger2.e("网络定位权限已经打开");
            submitPunchRecord(mImagePath, isGetLatAndLong);
        } else if (requestCode == 4) {
            Logger2.e("相机权限已经打开");
        }
        if (camera != null && !camera.isOpened()) {
            camera.open();
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared first, so the permission callbacks, which check it for null, skip
        // opening the camera after destruction.
        camera = null;
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        super.onDestroy();
        // Drops a capture or watermark task that has not started yet.
        ThreadPoolManager.getInstance().remove(runnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports faceVerifyResult false through finishWithResult before the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
