/*
 * Shows a captured photo for confirmation, then on "use" saves the framed region to a new local
 * JPEG, uploads it, and hands the uploaded URL, host and path back to the caller through
 * setResult. Settings arrive as intent extras that initData reads before anything else in
 * onCreate. OCR intercept configs are fetched into the shared OcrInterceptConfigCache, keyed by
 * photo type and page key, and the optional smart check after upload reads them from there. The
 * uploading flag blocks repeat taps until the save or upload ends, while retake and back finish
 * without a result.
 */
package com.dortemex.android.business.web.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.photo.model.OcrInterceptConfig;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.takephoto.camera.ISaveImageCallback;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import smartcheck.SmartCheckListener;

import java.util.HashMap;
import java.util.List;

/**
 * 门店管理-拍照截图
 */
public class StoreHeadPictureCropActivity extends TuhuShopBaseActivity {


    /**
     * 上传成功后是否进行智能检测
     */
    private boolean withIoT;

    private String title;
    /**
     * Local image URI string from the extras; when it is null, neither show method sets an image.
     */
    private String photoPath;
    /**
     * When true, initView constrains the frame view to a 1:1 ratio.
     */
    private boolean widthHeightEqualRatio;
    /**
     * Set in onUseClick before saving, and cleared on save failure and on upload success or
     * failure, so the flow cannot start twice.
     */
    private boolean uploading;

    /**
     * 是否私有空间上传
     **/
    protected boolean privateUpload;
    /**
     * Target directory passed to the uploader; empty string when the extra is absent.
     */
    protected String dirPath;
    // 是否是标准店铺
    private boolean standardShop = false;

    /**
     * Outer key of the OCR config cache, the int extra turned into text, for example 3 becomes
     * "3"; it stays null if the intent has no extras.
     */
    private String pickPhotoType;

    /**
     * Inner key of the OCR config cache under pickPhotoType.
     */
    private String pageHashCode;

    private String shopId;


    /**
     * Frame view passed to CameraUtil.saveImage; its background is cleared before saving and
     * restored once the save fails or the upload finishes.
     */
    private View reactBgView;

    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_web_store_head_picture_view_layout);
        // initData must run first because loadOcrConfig needs the cache keys and initTitleBar
        // needs the title; initView must run before decoding so photoView is set when the image is
        // posted.
        initData();
        loadOcrConfig();
        initTitleBar();
        initView();
        startBitmapDecode();
    }

    /**
     * Uses the cached config for this type and page key, which is null if the fetch has not
     * returned or failed. On retake the activity finishes with no result; otherwise the photo is
     * returned with the check text.
     */
    private void smartCheckPhoto(final String path, UploadResultResponse resultResponse) {
        SmartCheckHelper.getInstance().smartCheck(this, path, "重新上传", standardShop, shopId, OcrInterceptConfigCache.configCache.get(pickPhotoType).get(pageHashCode), new SmartCheckListener() {
            @Override
            public void smartResult(boolean success, boolean reTake, boolean fromBelowStandardDialog, String smartResult) {
                if (reTake) {
                    onClickTrack("dialog_re_upload_photo", "重新上传");
                    //丢弃
                    finish();
                } else {
                    // Only continuing from the below-standard dialog gets its own click event; the
                    // photo is returned in either case.
                    if (fromBelowStandardDialog) {
                        onClickTrack("dialog_continue_use_photo", "继续使用");
                    }
                    returnPhotoResult(path, resultResponse, smartResult);
                }
            }
        });

    }

    /**
     * The url extra is always set; host, path and fileType "jpg" are added only when an upload
     * response exists, and checkResult only when the message is non-null.
     */
    private void returnPhotoResult(String url, UploadResultResponse resultResponse, String belowStandardMsg) {
        Intent intent = new Intent();
        intent.putExtra("url", url);

        if (resultResponse != null) {
            intent.putExtra("host", resultResponse.getDefaultHost())
                    .putExtra("path", resultResponse.getPath())
                    .putExtra("fileType", "jpg");
        }
        if (ObjectUtil.checkNotNull(belowStandardMsg)) {
            intent.putExtra("checkResult", belowStandardMsg);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    /**
     * Makes sure an inner map exists for this photo type, then requests configs only when none are
     * cached for this page key, so each type and page pair is fetched at most once while the cache
     * holds it.
     */
    private void loadOcrConfig() {
        if (ObjectUtil.checkNull(OcrInterceptConfigCache.configCache.get(pickPhotoType))) {
            OcrInterceptConfigCache.configCache.put(pickPhotoType, new HashMap<String, List<OcrInterceptConfig>>());
        }

        final HashMap<String, List<OcrInterceptConfig>> configMap = OcrInterceptConfigCache.configCache.get(pickPhotoType);
        List<OcrInterceptConfig> ocrInterceptConfigs = configMap.get(pageHashCode);
        if (ObjectUtil.checkNull(ocrInterceptConfigs)) {
            String apiUri;
            // The endpoint path depends on WebBusinessConfig.isLanHu; either path is appended to
            // the shop gateway host.
            if (WebBusinessConfig.isLanHu()) {
                apiUri = getResources().getString(R.string.business_web_ocr_intercept_config_lan_hu);
            } else {
                apiUri = getResources().getString(R.string.business_web_ocr_intercept_config);
            }

            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + apiUri)
                    .loading(false)
                    .response(new THHttpPlatFormResponse<List<OcrInterceptConfig>>() {
                        @Override
                        public void success(List<OcrInterceptConfig> respInfo) {
                            if (respInfo != null) {
                                // A non-null response clears the entries for every page under this
                                // photo type, leaving only this page's configs.
                                configMap.clear();
                                configMap.put(pageHashCode, respInfo);
                            }
                        }

                        @Override
                        public void failed(int code, String errorMessage, String data) {
                        }
                    })
                    .build()
                    .get();
        }
    }

    private void startBitmapDecode() {
        // Reads the image bounds on a pool thread to keep file access off the main thread; the
        // view update is posted back with runOnUiThread.
        ThreadPoolManager.getInstance().execute(() -> {
            decodeAndShow();
        });
    }

    private void initTitleBar() {
        findViewById(R.id.tv_back_text).setOnClickListener(
                view -> onBackClick(view)
        );
        ((THTextView) findViewById(R.id.tv_title_text)).setText(title);
    }

    private void showCenterCropImage() {
        if (ObjectUtil.checkNotNull(photoPath)) {
            photoView.setImageURI(Uri.parse(photoPath));
            // 竖图居中裁剪
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void showFitImage() {
        if (ObjectUtil.checkNotNull(photoPath)) {
            photoView.setImageURI(Uri.parse(photoPath));
        }
    }

    private void decodeAndShow() {
        BitmapFactory.Options options = ImageUtils.getBitmapOptions(photoPath);
        // Wide or square images, such as 4000x3000, keep PhotoView's default scaling; tall ones,
        // such as 3000x4000, are center-cropped.
        if (options.outWidth >= options.outHeight) {
            runOnUiThread(this::showFitImage);
        } else {
            runOnUiThread(this::showCenterCropImage);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // back event
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Discards the photo without setting a result.
     */
    @SensorsDataInstrumented
    private void onReUploadClick(View view) {
        onClickTrack("re_upload_photo", "重新上传");
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void saveCroppedImage(final String path) {
        // On success the same path goes to upload; on failure the frame background is restored and
        // both the uploading guard and the loading indicator are released so the user can try
        // again.
        CameraUtil.saveImage(this, path, reactBgView, new ISaveImageCallback() {
            @Override
            public void saveImageResult(boolean success) {
                if (success) {
                    uploadImg(path);
                } else {
                    reactBgView.setBackgroundResource(R.drawable.business_web_review_photo_rect_bg);
                    showToast("保存图片失败");
                    uploading = false;
                    dismissLoading();
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void onUseClick(View view) {
        // While a save or upload is running, a repeat tap is only tracked and does nothing else.
        if (uploading) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        uploading = true;
        loading(false);
        // Made transparent before saving; each failure path and the upload success path put the
        // frame background back.
        reactBgView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // A new JPEG path for each attempt; the file is deleted after a successful upload.
        final String path = FileUtils2.generatePath(context, "other", ".jpg");
        // The save runs 200 ms later on the main handler, after the background change has had a
        // chance to redraw.
        MainHandlerUtil.getHandler().postDelayed(() -> saveCroppedImage(path), 200);

        onClickTrack("finish_select_photo", "完成");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void applyRatioLayout() {
        // Clones the root's current constraints, changes only the frame's ratio and reapplies
        // them, so all other constraints are kept.
        ConstraintLayout layout = findViewById(R.id.cl_root_layout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);

        constraintSet.setDimensionRatio(reactBgView.getId(), "1:1");
        constraintSet.applyTo(layout);
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default, so strings such as title and photoPath
        // stay null rather than empty.
        if (bundle != null) {
            withIoT = bundle.getBoolean("withIoT", false);
            title = bundle.getString("title", "");
            photoPath = bundle.getString("photoPath");
            widthHeightEqualRatio = bundle.getBoolean("widthHeightEqualRatio", false);
            privateUpload = bundle.getBoolean("is_private_upload", false);
            dirPath = bundle.getString("dir_path", "");
            standardShop = bundle.getBoolean("is_standard_shop", false);
            // For example, an extra of 2 becomes "2"; a missing extra gives "0".
            pickPhotoType = "" + bundle.getInt("pick_photo_type", 0);
            pageHashCode = bundle.getString("page_hash_code", "");
            shopId = bundle.getString("shop_id", "");
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        View tvBackText = findViewById(R.id.tv_back_text);
        View tvReOperate = findViewById(R.id.tv_re_operate);

        tvBackText.setOnClickListener(view -> {
            // back event
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvReOperate.setOnClickListener(this::onReUploadClick);
        // Must be assigned before applyRatioLayout, which reads this view's id.
        reactBgView = findViewById(R.id.view_react_bg);
        if (widthHeightEqualRatio) {
            applyRatioLayout();
        }

        findViewById(R.id.tv_use_photo).setOnClickListener(this::onUseClick);
        photoView = findViewById(R.id.photo_view_image);
    }

    @Override
    public String getTrackUrl() {
        return "/storeHeadSelectPicture/CropPicture";
    }

    private void uploadImg(final String path) {
        // Chooses the private or image upload type from privateUpload and uploads into dirPath.
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                uploading = false;
                dismissLoading();
                // The local copy is deleted only after a successful upload; on failure it stays on
                // disk.
                FileUtils2.deleteFileInWorkerThread(path, null);
                String url = resultResponse.getUrl();
                reactBgView.setBackgroundResource(R.drawable.business_web_review_photo_rect_bg);
                // withIoT decides whether the URL goes through the smart check or straight back to
                // the caller.
                if (withIoT) {
                    smartCheckPhoto(url, resultResponse);
                } else {
                    returnPhotoResult(url, resultResponse, null);
                }

            }

            @Override
            public void failed(String error) {
                uploading = false;
                reactBgView.setBackgroundResource(R.drawable.business_web_review_photo_rect_bg);
                showToast(error);
                dismissLoading();
            }
        }, privateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, dirPath, false);
    }
}
