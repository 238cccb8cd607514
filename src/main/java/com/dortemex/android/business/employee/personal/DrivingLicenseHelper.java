package com.dortemex.android.business.employee.personal;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import callback.ResultCallback;

/**
 * Saves an employee's driving licence: the licence photos (local files) are uploaded to the
 * private certificates bucket, then the licence fields and the uploaded paths are sent.
 * callback, when another part opened the licence screen through the employee dispatch, is told
 * the server's answer after a successful save.
 */
public class DrivingLicenseHelper {

    public static IDispatchOneResultCallback<String> callback;

    public void saveDrivingLicense(Activity activity, String name, String driveClass, String cardCode,
                                   String startTime, String endTime, String archivesCode, String techId,
                                   String employeeId, String frontPicPath, String backPicPath,
                                   ResultCallback resultCallback) {
        upload(activity, frontPicPath, resultCallback, frontPath ->
                upload(activity, backPicPath, resultCallback, backPath -> {
                    JSONObject body = new JSONObject();
                    body.put("name", name);
                    body.put("driveClass", driveClass);
                    body.put("cardCode", cardCode);
                    body.put("startTime", startTime);
                    body.put("endTime", endTime);
                    body.put("archivesCode", archivesCode);
                    body.put("techId", techId);
                    body.put("employeeId", employeeId);
                    body.put("frontImage", frontPath);
                    body.put("backImage", backPath);
                    save(activity, body, resultCallback);
                }));
    }

    private interface PathCallback {
        void onPath(String path);
    }

    /**
     * An empty local path needs no upload and gives an empty server path.
     */
    private void upload(Activity activity, String localPath, ResultCallback resultCallback, PathCallback next) {
        if (TextUtils.isEmpty(localPath)) {
            next.onPath("");
            return;
        }
        TuHuUpload.startNotRefreshToken(localPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long totalSize, long currentSize) {
            }

            @Override
            public void success(UploadResultResponse response) {
                next.onPath(response.getPath());
            }

            @Override
            public void failed(String errorMessage) {
                THToast.getInstance().showTHToast(activity, errorMessage);
                if (resultCallback != null) {
                    resultCallback.onError(-1, errorMessage);
                }
            }
        }, UploadConfig.Type.PRIVATE, UploadConfig.UploadBizType.certificates);
    }

    private void save(Activity activity, JSONObject body, ResultCallback resultCallback) {
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.API_saveDriverLicense))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        THToast.getInstance().showTHToast(activity, message);
                        if (resultCallback != null) {
                            resultCallback.onError(code, message);
                        }
                    }

                    @Override
                    public void success(String result) {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(result);
                        }
                        if (callback != null) {
                            callback.callback(result);
                        }
                    }
                }).build().postBody(body);
    }
}
