/*
 * Recognises a licence plate in a picture file and reports the first result string, or null, to an
 * OnPlateNameResultListener. recognitionPhoto asks for the phone-state permission first. Once it
 * is granted, afterPermissionRecogn reads only the image bounds and sends images up to 4096 px per
 * side straight to recogn, while larger ones go through compress first. recogn repeats the size
 * check, runs the ImportPicRecog engine and forwards its first result. The activity is used for
 * permissions, the cache directory, toasts and the hand-off to the UI thread.
 */
package com.dortemex.android.platform.tool.plate;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.kernal.plateid.controller.ImportPicRecog;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import java.io.File;

import app.image.compress.ImageCompressor;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

/**
 * 描述   :读取相册图片压缩识别
 */

public class PlatePhotoRecognition {

    private OnPlateNameResultListener mOnPlateNameResultListener;
    private Activity mActivity;

    public PlatePhotoRecognition(Activity activity, OnPlateNameResultListener onPlateNameResultListener) {
        this.mActivity = activity;
        this.mOnPlateNameResultListener = onPlateNameResultListener;
    }

    /**
     * A missing file only shows a toast, and the listener is not called. An exception here is
     * printed without notifying the listener.
     */
    private void afterPermissionRecogn(String picPath) {
        File contentFile = new File(picPath);
        if (!contentFile.exists()) {
            showToast("读取图片错误，识别不出");
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. An
            // undecodable file leaves them at -1, which passes the check below and reaches recogn.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, options);
            // For example, a 4000×3000 photo is recognised directly, while a 5000×3000 one is
            // compressed first.
            if (options.outWidth <= 4096 && options.outHeight <= 4096) {  // 图片过大，引发程序崩溃
                recogn(picPath);
            } else {
                compress(picPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //压缩
    private void compress(String picPath) {
        // Compression runs on a pool thread and writes to a separate file in the cache directory,
        // leaving the source file untouched. Recognition is moved back to the UI thread. A null imgPath
        // ends the flow without notifying the listener.
        String outPath = new File(mActivity.getCacheDir(), "plate_compress.jpg").getAbsolutePath();
        ThreadPoolManager.getInstance().execute(() -> ImageCompressor.compress(picPath, outPath, ((success, imgPath) -> {
            if (mActivity != null){
                mActivity.runOnUiThread(() -> {
                    if (imgPath != null){
                        recogn(imgPath);
                    }
                });
            }
        })));
    }

    //识别结果回调
    private void plateNameResult(String result){
        // With no listener set, results are silently dropped.
        if (mOnPlateNameResultListener != null){
            mOnPlateNameResultListener.plateResult(result);
        }
    }

    //识别
    private void recogn(final String recogonPath) {
        File contentFile = new File(recogonPath);
        if (!contentFile.exists()) {
            showToast("读取图片错误，识别不出");
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(recogonPath, options);
            // The compressed output is checked again. If a side is still over 4096, the listener
            // receives null after a toast.
            if (options.outWidth <= 4096 && options.outHeight <= 4096) {  // 图片过大，引发程序崩溃
                ImportPicRecog recog = ImportPicRecog.getInstance(mActivity);
                ImportPicRecog.ResultCallBack resultCallBack = new ImportPicRecog.ResultCallBack() {
                    @Override
                    public void getRecognizePlateResult(String[] strings) {
                        // Only the first of the returned plate strings is passed on; a null or
                        // empty array is reported as null.
                        if (strings != null && strings.length > 0) {
                            plateNameResult(strings[0]);
                        } else {
                            plateNameResult(null);
                        }
                    }
                };
                recog.recogPicResults(recogonPath, resultCallBack);
            } else {
                showToast("读取图片错误，图片太大,识别不出");
                plateNameResult(null);
            }
        } catch (Exception e) {
            // Failures are printed and the listener receives null.
            e.printStackTrace();
            plateNameResult(null);
        }
    }

    private void showToast(String msg) {
        ToastUtil2.getInstance().show(mActivity, msg, Toast.LENGTH_LONG);
    }

    public void onDestroy() {
    }

    /**
     * @param picPath 相册选取的图片
     */
    public void recognitionPhoto(final String picPath) {
        try {
            // READ_PHONE_STATE is the only permission requested. Recognition starts only from
            // onHasPermission, and a refusal only shows a toast, so the listener is never called.
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            PermissionRequester.request(mActivity, permissions, 0x1f46, "该操作需要读取手机状态权限", new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    afterPermissionRecogn(picPath);
                }

                @Override
                public void onUserCancelPermission(String... permissions) {
                    showToast("您拒绝了权限，无法识别车牌");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
