/*
 * Uploads one local image file for an Activity and reports the result to an onPicUploadListener.
 * uploadPic checks the network, shows a loading tip dialog, and maps the caller's uploadType to a
 * business upload category. It then hands the file to TuHuUpload.startNotRefreshToken. The upload
 * callback dismisses the dialog and passes either a JSON object with imageUrl, path and host, or a
 * failure message, to the listener. The dialog is created once per instance and reused by later
 * calls.
 */
package com.dortemex.android.platform.upload.hepler;

import android.app.Activity;
import android.app.Dialog;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * @description 上传单张图片
 */
public class SinglePicUploadUtil {

    private Activity mActivity;
    private String localFilePath;
    /**
     * Caller-side code from 0 to 5; uploadPic remaps it to the 0–4 category index that
     * GetImageUrlNew understands.
     */
    private int uploadType;
    private onPicUploadListener onpicUploadListener;


    /**
     * Built lazily by showUploading on first use and reused afterwards; null until then, which
     * dismissUploadDialog tolerates.
     */
    private Dialog uploadIngDialog;

    public SinglePicUploadUtil(Activity activity, String localFilePath, int uploadType, onPicUploadListener onpicUploadListener) {
        mActivity = activity;
        this.localFilePath = localFilePath;
        this.uploadType = uploadType;
        this.onpicUploadListener = onpicUploadListener;
    }

    /**
     * type is the already remapped index; a value outside 0–4 leaves uploadBizType null and the
     * upload still starts with no business category.
     */
    private void GetImageUrlNew(int type) {
        // With a null path no upload starts; the dialog is dismissed and the listener is told of the failure.
        if (null != localFilePath) {
            UploadConfig.UploadBizType uploadBizType = null;
            switch (type) {
                case 0:
                    uploadBizType = UploadConfig.UploadBizType.shopimage;
                    break;
                case 1:
                    uploadBizType = UploadConfig.UploadBizType.certificates;
                    break;
                case 2:
                    uploadBizType = UploadConfig.UploadBizType.shopfeedback;
                    break;
                case 3:
                    uploadBizType = UploadConfig.UploadBizType.shoporder;
                    break;
                case 4:
                    uploadBizType = UploadConfig.UploadBizType.shopinfoimage;
                    break;
            }
            // Uses the overload with an empty lastPathInformation, which forwards with
            // keepOriginalResource true, so the local file is not deleted after upload.
            upload(uploadBizType, localFilePath);
        } else {
            dismissUploadDialog();
            onpicUploadListener.onUploadFailed("图片上传失败");
        }
    }

    /**
     * 关闭图片上传Dialog
     */
    private void dismissUploadDialog() {
        try {
            if (uploadIngDialog != null && uploadIngDialog.isShowing()) {
                uploadIngDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are swallowed so a window problem never stops the upload that uploadPic starts
     * next; a finishing Activity gets no dialog shown.
     */
    private void showUploading() {
        try {
            if (uploadIngDialog == null) {
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(mActivity);
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("照片上传中...");
                uploadIngDialog = builder.create();
            }
            if (!mActivity.isFinishing()) uploadIngDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片上传
     */
    private void upload(UploadConfig.UploadBizType uploadBizType, String path) {
        Logger2.i("正在上传 " + localFilePath);
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long totalSize, long currentSize) {
            }

            @Override
            public void success(UploadResultResponse mUploadResultResponse) {
                // Dismissed before the listener runs, so the listener may open its own UI without
                // the tip dialog on top.
                dismissUploadDialog();
                JSONObject result = new JSONObject();
                try {
                    result.put("imageUrl", mUploadResultResponse.getUrl());
                    result.put("path", mUploadResultResponse.getPath());
                    result.put("host", mUploadResultResponse.getDefaultHost());
                    onpicUploadListener.onUploadCompleted(result);
                } catch (JSONException e) {
                    Logger2.e("上传失败 " + localFilePath + ", 失败原因" + e.getMessage());
                    // Calling dismiss a second time is harmless because dismissUploadDialog only
                    // dismisses a dialog that is still showing.
                    dismissUploadDialog();
                    onpicUploadListener.onUploadFailed("图片上传失败:" + e.getMessage());
                }
            }

            @Override
            public void failed(String errorMessage) {
                Logger2.e("上传失败 " + localFilePath + ", 失败原因" + errorMessage);
                dismissUploadDialog();
                onpicUploadListener.onUploadFailed("图片上传失败:" + errorMessage);
            }
        }, UploadConfig.Type.IMG, uploadBizType , "");
    }

    /**
     * If there is no network, a toast is shown and neither listener callback fires, so callers
     * must not wait for one in that case.
     */
    public void uploadPic() {
        if (!NetworkUtils.checkNet(mActivity)) {
            ToastUtil2.getInstance().showCommonToast(mActivity, "您的网络已断开");
            return;
        }
        showUploading();
        switch (uploadType) {
            case 0:
            case 1:
            case 2:
            case 3:
                GetImageUrlNew(uploadType);
                break;
            // Example: uploadType 4 maps to index 2 (shopfeedback) and 5 to index 4
            // (shopinfoimage), while 0–3 pass through unchanged.
            case 4:
                GetImageUrlNew(2);
                break;
            case 5:
                GetImageUrlNew(4);
                break;
            default:
                Logger2.e("======== uploadType 未定义 ======");
                // Any undefined code, for example 7, is logged and then uploaded as index 1, the
                // certificates category.
                GetImageUrlNew(1);
                break;
        }
    }

    /**
     * 上传成功或者失败回调
     */
    public interface onPicUploadListener {
        /**
         * uploadResult holds the string keys imageUrl, path and host taken from the
         * UploadResultResponse.
         */
        void onUploadCompleted(JSONObject uploadResult);

        /**
         * Upload errors arrive with a fixed prefix followed by the underlying message.
         */
        void onUploadFailed(String errorMessage);
    }
}
