/*
 * Lets the user pick one photo, uploads it and returns the uploaded file's details to the calling
 * screen through setResult. onCreate reads the launch extras, asks for camera and storage
 * permission, then opens the picker; the picked path reaches onImagePicked, which either uploads
 * and finishes at once, or uploads and then posts the image URL to a recognition endpoint. A false
 * or null reply counts as blurry: submitCount goes up and the picker reopens a second later. The
 * two upload paths share one lazily created progress handler. Every completed path ends in
 * finishWithResult, while cancelling or denying permission ends in finishTransparent.
 */
package com.dortemex.android.business.shop.shopguide;

import logging.Logger2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.util.ResultIntentUtils;
import com.dortemex.android.business.shop.shopguide.util.TimeTrackingUtils;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import logging.LoadEndNotifier;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 商家端-选取图片
 */
@Route(path = "/shop/threeWastes/pickPhoto")
public class ThreeWastesPickPhotoActivity extends TuhuShopBaseActivity {


    /**
     * Set from the "needFuzzyRecognition" string extra; when true, an upload must also pass the
     * server's blur check before the activity finishes.
     */
    private boolean needFuzzyRecognition;
    /**
     * Starts at 0 and goes up by one for each blurry reply. It is sent with every recognition
     * request and passed to time tracking, so after two blurry replies the third request sends 2.
     */
    private int submitCount;
    private List<String> photoPaths;
    /**
     * Whichever upload path runs first creates it, and later uploads reuse it. It is sent what=1
     * for progress, 2 for failure and 3 for success.
     */
    protected ProgressDialogHandler progressDialog;//上传进度条

    /**
     * Stays 1 unless the "photoMaxCount" extra parses as an int.
     */
    private int photoMaxCount = 1;

    /**
     * Kept between picks so onActivityResult can hand picker results back to the same instance
     * that launched the picker.
     */
    private PhotoUtil photoUtil;

    /**
     * Runs on first entry, again after each blurry reply, and from permissionAllowed. The callback
     * is set again on every call. All options are set before pickPhoto, which uses them when the
     * picker opens.
     */
    private void startPickPhoto() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this,
                    "tech" + File.separator + "support", false);
        }
        photoUtil.setTakePhotoCallBack((img, isTakePhotos) -> ThreeWastesPickPhotoActivity.this.onImagePicked(img, isTakePhotos));
        photoUtil.checkCameraPermission();
        photoUtil.setEditType(1);
        photoUtil.setNeedWaterTime(false);
        photoUtil.setSaveResourceToLibrary(false);//不保存到手机相册
        photoUtil.setNeedCompressResource(true);//压缩图片
        photoUtil.pickPhoto();
    }

    //上传图片返回，结果中有url时进行模糊识别
    private void onUploadedImage(JSONObject jsonObject) {
        // The "url" key is filled by uploadImageWithCallback from the host and path, so
        // recognition starts only for a complete upload.
        if (jsonObject != null && jsonObject.getString("url") != null) {
            recognizeFuzzyImage(jsonObject);
        }
    }

    // 负责上传图片
    private void uploadPickedImage(String localPath) {
        uploadImageWithCallback(localPath, data -> onUploadedImage(data));
    }

    //选中图片
    private void onImagePicked(String localPath, boolean isPhoto) {
        if (!TextUtils.isEmpty(localPath)) {
            // An empty path does nothing, and the activity stays open. Without recognition the
            // photo is uploaded as a public image with an empty bizCode.
            if (needFuzzyRecognition) {
                //需要模糊识别
                runOnUiThread(() -> uploadPickedImage(localPath));
            } else {
                //不需要模糊识别
                uploadPickedPhoto(localPath, true, false, "");
            }
        }
    }

    /**
     * Sends the measured time together with the current submitCount.
     */
    private void trackTimeConsuming(long timeConsuming) {
        TimeTrackingUtils.trackTimeConsuming(getTrackUrl(), submitCount, timeConsuming);
    }

    /**
     * Created on the first recognition request. Each request calls addObservable and each reply
     * calls removeObservable, and the end listener passes the time it reports on to
     * trackTimeConsuming.
     */
    private LoadEndNotifier fuzzyObservable;

    /**
     * The result code is RESULT_OK even on failure; the caller must read the success flag that
     * ResultIntentUtils packs in. On success data is a JSONArray of photo objects, and on failure
     * it is "" or null.
     */
    private <T> void finishWithResult(boolean isSuccess, String msg, T data) {
        Intent intent = ResultIntentUtils.makeResultIntent(isSuccess, msg, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 上传照片文件
     */
    private void uploadImageWithCallback(String filePath,
                                         final @NonNull IDispatchOneResultCallback<JSONObject> callback) {
        if (null == progressDialog)
            progressDialog = new ProgressDialogHandler(new WeakReference<Activity>(this), "图片上传中",
                    ProgressDialogHandler.LoadingType.Loading);
        TuHuUpload.startNotRefreshToken(filePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long now, long total) {
                // 上传进度
                Message msg = Message.obtain();
                msg.what = 1;
                // Only the bytes sent so far go to the dialog, cast to int; the total is not
                // passed on.
                msg.arg1 = (int) now;
                progressDialog.sendMessage(msg);
            }

            @Override
            public void failed(String msg) {
                progressDialog.sendEmptyMessage(2);
                THToast.getInstance().showTHToast(ThreeWastesPickPhotoActivity.this, msg);
                finishWithResult(false, "", "");
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                progressDialog.sendEmptyMessage(3);
                try {
                    // The URL is host plus path joined directly, so host "h/" and path "a.jpg"
                    // give "h/a.jpg". fileType is always "jpg".
                    if (ObjectUtil.checkNotNull(uploadResultResponse.getDefaultHost())
                            && ObjectUtil.checkNotNull(uploadResultResponse.getPath())) {
                        String url = uploadResultResponse.getDefaultHost() + uploadResultResponse.getPath();
                        JSONObject result = new JSONObject();
                        result.put("url", url);
                        result.put("host", uploadResultResponse.getDefaultHost());
                        result.put("path", uploadResultResponse.getPath());
                        result.put("fileType", "jpg");
                        // The callback runs inside this try block, so an exception thrown while
                        // starting recognition also ends the activity as a failure.
                        callback.callback(result);
                    } else {
                        finishWithResult(false, "", "");
                    }
                } catch (Exception e) {
                    finishWithResult(false, "", "");
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish, "");
    }

    //去进行模糊识别
    private void recognizeFuzzyImage(final JSONObject jsonObject) {
        // A null object is only logged, so nothing is shown or finished.
        if (jsonObject == null) {
            Logger2.e("ThreeWastesTakePhotoActivity - uploadImgForFuzzy", "jsonObject不能为空");
            return;
        }
        final String imgUrl = jsonObject.getString("url");
        if (fuzzyObservable == null) {
            fuzzyObservable = new LoadEndNotifier();
            fuzzyObservable.setLoadEndListener(time -> trackTimeConsuming(time));
        }
        if (fuzzyObservable != null) {
            // Marks one request as pending; both response branches undo it.
            fuzzyObservable.addObservable();
        }
        String path = getResources().getString(R.string.business_shop_fuzzy_recognition);
        final JSONObject params = new JSONObject();
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        // shopId is left out of the body when the shop service is not available.
        if (service != null) {
            params.put("shopId", service.getShopId());

        }
        params.put("submitCount", submitCount);
        params.put("imageUrl", imgUrl);
        final LoadingTextProgressDialog loadingDialog = LoadingTextProgressDialog.getInstance(new WeakReference<>(this));
        if (loadingDialog != null) {
            loadingDialog.setText("识别中");
            loadingDialog.show();
        }
        // The request's built-in loading is turned off because the LoadingTextProgressDialog above is shown
        // for the whole recognition.
        THHttpPlatFormRequest.builder(this,
                path)
                .loading(false)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean b) {
                        // A null reply counts as blurry in the same way as false.
                        if (b != null && b) {
                            JSONArray photos = new JSONArray();
                            // Returns the upload object unchanged as the only element of an array.
                            // This is the same shape uploadPickedPhoto returns.
                            photos.add(jsonObject);
                            finishWithResult(true, "", photos);
                        } else {
                            THToast.getInstance().showHorizontalFailIconTHToast(
                                    ThreeWastesPickPhotoActivity.this, "照片模糊，请重新上传", "");
                            // The count goes up before the retry, so the next request carries the
                            // new value. The activity stays open, and the picker reopens 1000 ms
                            // later once storage permission is confirmed.
                            submitCount++;
                            ThreeWastesPickPhotoActivity.this.postDelayed(this::requestStoragePermission, 1000L);
                        }
                        if (ObjectUtil.checkNotNull(fuzzyObservable)) {
                            fuzzyObservable.removeObservable();
                        }
                        // The loading dialog is hidden for both outcomes, after the notifier has
                        // been updated.
                        if (loadingDialog != null) loadingDialog.hideLoading();
                    }

                    @Override
                    public void failed(int code, String msg, String source) {
                        THToast.getInstance().showTHToast(ThreeWastesPickPhotoActivity.this, msg);
                        if (fuzzyObservable != null) {
                            fuzzyObservable.removeObservable();
                        }
                        if (loadingDialog != null) loadingDialog.hideLoading();
                        // A request failure ends the activity, whereas a blurry reply retries.
                        finishWithResult(false, "", "");
                    }

                    // Used only on the retry path. Refusing storage shows a hint and closes
                    // without a result.
                    private void requestStoragePermission() {
                        PermissionRequester.requestStorage(ThreeWastesPickPhotoActivity.this,
                                new PermissionResultListener() {
                                    @Override
                                    public void onHasPermission() {
                                        startPickPhoto();
                                    }

                                    @Override
                                    public void onUserCancelPermission(String... permissions) {
                                        THToast.getInstance()
                                                .showTHToast(ThreeWastesPickPhotoActivity.this, "需要存储权限才能选择照片");
                                        finishTransparent();
                                    }
                                });
                    }
                }).build().postBody(params);
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            try {
                // parseBoolean gives true only for "true" in any case; a missing or other value
                // gives false.
                needFuzzyRecognition = Boolean.parseBoolean(bundle.getString("needFuzzyRecognition", "false"));
            } catch (Exception e) {
                needFuzzyRecognition = false;
                e.printStackTrace();
            }
            try {
                // For example "3" sets 3, while "abc" throws and falls back to 1.
                if (ObjectUtil.checkNotNull(bundle.getString("photoMaxCount"))) {
                    photoMaxCount = Integer.parseInt(bundle.getString("photoMaxCount"));
                }
            } catch (Exception e) {
                photoMaxCount = 1;
                e.printStackTrace();
            }
        }
    }

    //通用方式,上传图片。上传成功后返回带有url的结果
    protected void uploadPickedPhoto(String photoPath, boolean isChange, boolean isPrivate,
                                     String bizCode) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialogHandler(new WeakReference<Activity>(ThreeWastesPickPhotoActivity.this),
                    "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.startNotRefreshToken(photoPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long now, long total) {
                // 上传进度
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) now;
                progressDialog.sendMessage(msg);
            }
            @Override
            public void failed(String msg) {
                progressDialog.sendEmptyMessage(2);
                // The failure message carries the upload error text, and data is null rather than
                // "".
                finishWithResult(false, "上传失败:" + msg, null);
            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                progressDialog.sendEmptyMessage(3);
                // Success here depends on the response's own URL, not on host plus path as in
                // uploadImageWithCallback.
                String url = resultResponse.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    JSONArray photos = new JSONArray();
                    JSONObject result = new JSONObject();
                    result.put("url", url);
                    result.put("host", resultResponse.getDefaultHost());
                    result.put("path", resultResponse.getPath());
                    result.put("fileType", "jpg");
                    photos.add(result);
                    finishWithResult(true, "", photos);
                } else {
                    finishWithResult(false, "", "");
                }
            }
        }, isPrivate ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, bizCode, isChange);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 8001 to 8003 are passed to photoUtil; other OK results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照 选取
                case 8001:
                case 8002:
                case 8003:
                    try {
                        if (photoUtil != null) {
                            photoUtil.onActivityResult(requestCode, resultCode, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The error is reported only when a usability tracking service is
                        // registered.
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }

                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling any screen launched from here, including the picker, closes this activity
            // without setting a result.
            finishTransparent();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Both permissions are requested before the first pick; refusing them closes the activity
        // without a result.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                startPickPhoto();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                finishTransparent();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only passes the result on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] perms) {
        super.permissionAllowed(requestCode, perms);
        // Granting through the base class's permission callback opens the picker directly.
        startPickPhoto();
    }

    @Override
    protected void permissionDenied(int requestCode, String[] perms) {
        super.permissionDenied(requestCode, perms);
        Logger2.e("相机权限没有打开");
        ToastUtil2.getInstance().showShort(this, "请打开相机及存储权限");
        // Denial shows a hint asking for camera and storage access and closes without a result.
        finishTransparent();
    }
}
