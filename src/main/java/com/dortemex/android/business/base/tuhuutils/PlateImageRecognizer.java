/*
 * Recognizes a car plate from a local image file. recognitionPhoto checks that the file exists and
 * moves compression onto the thread pool. The compressed file is uploaded from the UI thread, and
 * its URL is posted to the gateway's AI recognition endpoint. The listener then gets the
 * recognized plate or null. A missing file, a null compress path, an upload failure, a request
 * failure, a non-2 recognition status and a parse error each report null. An exception thrown
 * inside recognitionPhoto is only printed, and then the listener is not called.
 */
package com.dortemex.android.business.base.tuhuutils;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.plate.OnPlateNameResultListener;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.image.compress.ImageCompressor;

import logging.Logger2;

/**
 * 描述 : 车牌识别
 */

public class PlateImageRecognizer {

    /**
     * Used for the cache directory, UI-thread hops, the HTTP request and toasts; held for the
     * recognizer's lifetime.
     */
    private Activity activity;
    private OnPlateNameResultListener listener;

    /**
     * @param activity 上下文环境
     * @param listener 结果
     */
    public PlateImageRecognizer(Activity activity, OnPlateNameResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void runInBackground(String imgPath, String bizType) {
        // Compression runs on a pool thread; its callback may arrive off the main thread, which is
        // why handleCompressResult switches threads.
        ThreadPoolManager.getInstance().execute(() -> compressImage(imgPath, bizType));
    }

    private void uploadCompressedImage(String zipPath, String bizType) {
        uploadImage(zipPath, bizType);
    }

    private void handleCompressResult(String bizType, boolean success, String zipPath) {
        // Continues for a non-null zipPath; the success flag is not consulted, since a failed
        // compression hands back the original image. When it stops here, the listener is
        // notified with null.
        if (zipPath != null && activity != null) {
            activity.runOnUiThread(() -> uploadCompressedImage(zipPath, bizType));
        } else if (activity != null) {
            // Reported on the UI thread, matching the upload path, so the listener always sees the
            // UI thread when an activity exists.
            activity.runOnUiThread(() -> notifyPlateResult(null));
        } else {
            notifyPlateResult(null);
        }
    }

    private void compressImage(String imgPath, String bizType) {
        // The compressed copy goes to the cache directory, so the source (maybe an album photo)
        // is left untouched.
        String outPath = new File(activity.getCacheDir(), "plate_compress.jpg").getAbsolutePath();
        ImageCompressor.compress(imgPath, outPath,
            (success, zipPath) -> handleCompressResult(bizType, success, zipPath));
    }

    private void notifyPlateResult(String plate) {
        if (listener != null) {
            listener.plateResult(plate);
        }
    }

    private void requestPlateRecognition(String fileUrl, String bizType) {
        Map<String, Object> params = new HashMap<>();
        // These params go to postBody directly rather than through the builder. bizType is passed
        // through from the caller unchanged.
        params.put("synchronize", true);
        params.put("fileUrl", fileUrl);
        params.put("aiType", "CarPlateRecog");
        params.put("bizType", bizType);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + "/md-iot-basic/ai-recog").loading(false)
            .response(new THHttpPlatFormResponse<Object>() {
                @Override
                public void failed(int code, String message, String data) {
                    notifyPlateResult(null);
                }

                @Override
                public void success(Object result) {
                    try {
                        // Re-serializes and parses the result so nested fields can be read
                        // whatever type the platform produced. For
                        // {"recogResult":{"recogStatus":2,"carPlate":"X"}} the listener gets "X".
                        // A missing recogResult or recogStatus makes a NullPointerException, which
                        // the catch turns into null.
                        JSONObject json = JSON.parseObject(JSON.toJSONString(result));
                        JSONObject recogResult = json.getJSONObject("recogResult");
                        if (recogResult.getInteger("recogStatus") == 2) {
                            notifyPlateResult(recogResult.getString("carPlate"));
                        } else {
                            notifyPlateResult(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyPlateResult(null);
                    }
                }
            }).build().postBody(params);
    }

    private void showToast(String msg) {
        ToastUtil2.getInstance().show(activity, msg, Toast.LENGTH_LONG);
    }

    private void uploadImage(String zipPath, String bizType) {
        // Uploads as an image under the certificates biz type; progress events are ignored.
        TuHuUpload.startNotRefreshToken(zipPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentSize, long totalSize) {
            }

            @Override
            public void failed(String s) {
                notifyPlateResult(null);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                Logger2.e("片上传后地址:" + uploadResultResponse.getUrl());
                // The uploaded file's URL is what the recognition service reads, not the local
                // path.
                requestPlateRecognition(uploadResultResponse.getUrl(), bizType);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * 压缩图片并且上传识别和识别
     *
     * @param img 路径
     */
    public void recognitionPhoto(String img, String bizType) {
        try {
            // A missing file shows a long toast and reports null at once, without touching the
            // thread pool.
            if (!new File(img).exists()) {
                showToast("读取图片错误，识别不出");
                notifyPlateResult(null);
                return;
            }
            runInBackground(img, bizType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
    }
}
