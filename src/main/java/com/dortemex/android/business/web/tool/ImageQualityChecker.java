/*
 * Checks on a pool thread whether a photo file is usable and reports the result through a
 * two-value callback, where true means go on submitting and false means retake.
 * doImageToBufferRecognition loads the file, shrinks it to a quarter per side, packs the pixels
 * into a BGR byte array and passes it to the native model through runImageQualityModel. If the
 * first score is below 0.5, a dialog that cannot be cancelled is posted on the UI thread, and its
 * two buttons resolve the callback. Every other outcome reports true at once, including a missing
 * activity, an unreadable file or an exception.
 */
package com.dortemex.android.business.web.tool;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform_imagecheck.ImageQualitySDKUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * 图片规范检测工具
 */
public class ImageQualityChecker {

    /**
     * Scales both sides by samplingRate with a filtered matrix, so at 0.25 a 4000x3000 photo
     * becomes 1000x750. Returns null when the input is null, for example when the file could not
     * be decoded.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float samplingRate) {

        if (ObjectUtil.checkNull(bitmap)) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        matrix.postScale(samplingRate, samplingRate); // 长和宽放大缩小的比例

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * ncnn 推理入口
     *
     * @param pBGRBuffer          输入Buffer
     * @param width               像素宽度
     * @param height              像素高度
     * @param assetBestParamPath  模型配置文件
     * @param assetBestBinPath    模型权重文件
     * @param targetSize          输入图像尺寸大小
     * @param assetMgr            assets资源
     */
    private String[] runImageQualityModel(byte[] pBGRBuffer, int width, int height, String assetBestParamPath, String assetBestBinPath, int targetSize, AssetManager assetMgr) {
        // The SDK call takes height before width. The result is read as index 0 for the score and
        // index 1 for the inference time, so the log line throws on a null or one-element array.
        // The caller's catch turns that into an accepted image.
        String[] out_put = ImageQualitySDKUtil.getInstance().imageQualityJniRecognition(pBGRBuffer, height, width, assetBestParamPath,
                assetBestBinPath, targetSize, assetMgr);
        Log.i("CheckCarServiceImpl", String.format("doImageQualityJniRecognition 调用通用识别模型输出结果: %s,模型推理耗时：%s", out_put[0], out_put[1]));
        return out_put;
    }

    /**
     * Dismisses first and then reports true, meaning the photo is submitted anyway.
     */
    private static void onContinueSubmit(IDispatchTwoResultCallback callback, String imagePath, THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        if (callback != null) {
            callback.callback(true, imagePath);
        }
    }

    /**
     * Reports false so the caller asks for a new photo.
     */
    private static void onRetake(IDispatchTwoResultCallback callback, String imagePath, THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        if (callback != null) {
            callback.callback(false, imagePath);
        }
    }

    /**
     * Back-press and outside touches cannot close it, so the callback is only reached through one
     * of the two buttons.
     */
    private static void showInvalidImageDialog(IDispatchTwoResultCallback callback, String imagePath, Activity activity) {
        List<THDialogButtonModel> buttonModels = new ArrayList<>();

        buttonModels.add(new THDialogButtonModel("继续提交", (dialog, model) -> onContinueSubmit(callback, imagePath, dialog, model)));
        buttonModels.add(new THDialogButtonModel("重拍", (dialog, model) -> onRetake(callback, imagePath, dialog, model)));

        new THDialogBuilder()
                .setTitleText("提示")
                .setTitleColor(0)
                .setIconText("")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setIconColor(0)
                .setContentLongText("系统检测到上传照片不符合规范，请重新上传。\n上传照片需按提示的规范进行拍摄，不可拍摄全黑、遮挡、模糊等不可识别的照片。")
                .setButtonList(buttonModels)
                .show(activity);
    }

    private void postInvalidImageDialog(Activity activity, String imagePath, IDispatchTwoResultCallback<Boolean, String> resultCallback) {

        // The check runs on a pool thread, so the dialog has to be built and shown on the
        // activity's UI thread.
        activity.runOnUiThread(() -> showInvalidImageDialog(resultCallback, imagePath, activity));
    }

    public void doImageToBufferRecognition(Activity curActivity, final String imagePath, IDispatchTwoResultCallback<Boolean, String> resultCallback) {

        // Held weakly so the queued task does not keep a finished activity alive. If the activity
        // is gone when the task runs, the image is accepted without a check.
        final WeakReference<Activity> activityRef = new WeakReference<>(curActivity);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bitmap originBitmap = null;
                try {
                    final Activity activity = activityRef.get();
                    if (activity == null) {
                        if (resultCallback != null) {
                            resultCallback.callback(true, imagePath);
                        }
                        return;
                    }

                    Logger2.i("doImageToBuffer", "调用 doImageToBuffer，将图片生成" + " byte[] pBGRBuffer");
                    // <--------------时间开始---------->
                    long startTime = System.currentTimeMillis();
                    // Decoding and the 0.25 downscale happen here. A null result means the file
                    // could not be read, and the image passes unchecked.
                    originBitmap = scaleBitmap(ImageUtils.fileToBitmap(imagePath), (float) 0.25);
                    if (ObjectUtil.checkNull(originBitmap)) {
                        if (resultCallback != null) {
                            resultCallback.callback(true, imagePath);
                        }
                        return;
                    }
                    int bitmapHeight;
                    int bitmapWidth;
                    byte[] pixelsBuffer;
                    // 3通道 1字节8位 256的3次方
                    bitmapWidth = originBitmap.getWidth();
                    bitmapHeight = originBitmap.getHeight();
                    // Three bytes per pixel, for example 1000x750x3 = 2,250,000 bytes.
                    pixelsBuffer = new byte[bitmapHeight * bitmapWidth * 3];
                    // 读取图片像素
                    int idx = 0;
                    int pix;
                    // Rows are the outer loop, so the buffer is row-major, and each pixel is
                    // written blue, green, red. The cast keeps each 0–255 channel in one signed
                    // byte.
                    for (int i = 0; i < bitmapHeight; i++) {
                        for (int j = 0; j < bitmapWidth; j++) {
                            pix = originBitmap.getPixel(j, i);
                            pixelsBuffer[idx++] = (byte) Color.blue(pix);
                            pixelsBuffer[idx++] = (byte) Color.green(pix);
                            pixelsBuffer[idx++] = (byte) Color.red(pix);
                        }
                    }
                    // <--------------时间结束---------->
                    long endTime = System.currentTimeMillis();
                    // Covers only decoding, scaling and pixel packing, because the model reports
                    // its own time at index 1.
                    long readMillis = endTime - startTime;
                    // doImageQualityJniRecognition调用,pixels作为byte数组传入
                    String[] imageQuality_scores = runImageQualityModel(pixelsBuffer, bitmapWidth, bitmapHeight,
                            "model7.ncnn.param", "model7.ncnn.bin", 224, activity.getAssets());
                    // The model files come from the activity's assets, with 224 as the target
                    // size. A result with fewer than two entries is treated as a pass.
                    if (ObjectUtil.checkNotNull(imageQuality_scores) && imageQuality_scores.length > 1) {
                        double default_quality = 0.5;
                        Logger2.e("doImageToBuffer", "图片地址：" + imagePath + "\n" +
                                "结果: " + imageQuality_scores[0] + "\n（返回大于" + default_quality + "，代表不是纯色图；返回小于" + default_quality + "，代表是纯色图）\n" +
                                " 图片读取转化耗时：" + readMillis + " ms" + " \n" +
                                " 推理模型调用耗时：" + imageQuality_scores[1] + " ms");
                        // Only a score strictly below 0.5 is invalid, so 0.49 shows the dialog and
                        // 0.5 passes. A non-numeric score throws and lands in the catch, which
                        // accepts the image.
                        boolean invalid = Double.parseDouble(imageQuality_scores[0]) < default_quality;
                        // 质量太差需要提示
                        if (invalid) {
                            // On this path the callback waits until the user picks a dialog
                            // button.
                            postInvalidImageDialog(activity, imagePath, resultCallback);
                        } else if (resultCallback != null) {
                            resultCallback.callback(true, imagePath);
                        }
                    } else if (resultCallback != null) {
                        resultCallback.callback(true, imagePath);
                    }
                } catch (Exception e) {
                    // Any error while reading or scoring counts as a pass, so an error never
                    // brings up the retake prompt.
                    if (resultCallback != null) {
                        resultCallback.callback(true, imagePath);
                    }
                } finally {
                    // Frees the scaled copy on every exit, including the early returns.
                    if (originBitmap != null && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    // Takes this task out of the pool manager once it ends, whatever the outcome.
                    ThreadPoolManager.getInstance().remove(this);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
