package com.dortemex.android.business.employee.personal;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import callback.ResultCallback;

/**
 * Saves an employee's driving licence: the licence fields and the paths of its photos, which the licence screen
 * uploaded to the private certificates bucket when it read them (the paths the upload answered).
 * callback, when another part opened the licence screen through the employee dispatch, is told
 * the server's answer after a successful save.
 */
public class DrivingLicenseHelper {

    public static IDispatchOneResultCallback<String> callback;

    public void saveDrivingLicense(Activity activity, String name, String driveClass, String cardCode,
                                   String startTime, String endTime, String archivesCode, String techId,
                                   String employeeId, String frontPicPath, String backPicPath,
                                   ResultCallback resultCallback) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("driveClass", driveClass);
        body.put("cardCode", cardCode);
        body.put("startTime", startTime);
        body.put("endTime", endTime);
        body.put("archivesCode", archivesCode);
        body.put("techId", techId);
        body.put("employeeId", employeeId);
        body.put("frontImage", frontPicPath);
        body.put("backImage", backPicPath);
        save(activity, body, resultCallback);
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
