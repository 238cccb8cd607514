/*
 * Runs a login-time face verification flow through one shared instance. queryCertification asks
 * the gateway whether verification is needed and may show a CertificationDialog. getFaceVerify
 * fetches face SDK parameters and launches the SDK. The SDK result then passes through
 * startVerification and handleFaceResult to postVerifyResult, which uploads the outcome and
 * reports it through VerifyResultCallback. The fields verifyType, verifyNo, festivalAuthCount and
 * dialog carry state between these steps, so getFaceVerify relies on an earlier query having set
 * verifyType. The verifyNo issued by getFaceVerify is reused by the upload and by later attempts.
 */
package com.dortemex.android.business.certification;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.certification.model.CertificationResult;
import com.dortemex.android.business.certification.model.VerifyExtendRequestModel;
import com.dortemex.android.lib.certification.FaceCertification;
import com.dortemex.android.lib.certification.FaceVerifyRequest;
import com.dortemex.android.lib.certification.FaceVerifyResult;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import faceverify.FaceVerifyData;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import permissionkit.PermissionKit;

public class CertificationManager {

    private CertificationManager() {
    }

    /**
     * Uses the lazy holder idiom: the instance is created when InstanceHolder is first loaded, and
     * class initialization guarantees this happens once.
     */
    public static CertificationManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static CertificationManager instance = new CertificationManager();
    }

    /**
     * Counts failed face results since the last resetCountData. handleFaceResult increments it for
     * every verifyType, and only festivalAuthOver reads it.
     */
    private int festivalAuthCount;

    /**
     * Set from each non-null query result. It decides whether location is collected and is sent to
     * the face-verify endpoint.
     */
    private String verifyType;

    /**
     * Issued by the face-verify endpoint. It is sent back with the result upload and with later
     * getFaceVerify calls until resetCountData clears it.
     */
    private String verifyNo;

    /**
     * The most recent dialog, kept even when it was created but not shown. It is replaced each
     * time a query succeeds.
     */
    private CertificationDialog dialog;

    /**
     * Example: with verifyType FESTIVAL_AUTH and three failed results this gives true. With any
     * other type it stays false no matter how many failures occurred.
     */
    public boolean festivalAuthOver() {
        return TextUtils.equals(verifyType, "FESTIVAL_AUTH") && festivalAuthCount >= 3;
    }

    /**
     * 查询是否需要认证
     */
    public void queryCertification(Activity context) {
        queryCertification(context, true);

    }

    /**
     * Leaves verifyType and dialog as they are, so only the retry count and the server-issued
     * number start over.
     */
    public void resetCountData() {
        this.festivalAuthCount = 0;
        this.verifyNo = null;
    }

    /**
     * 查询是否需要认证
     */
    public void queryCertification(Activity context, boolean loading) {
        // Skips the query while a dialog is on screen, so a repeated call cannot replace a visible
        // dialog.
        if (dialog != null && Boolean.TRUE.equals(dialog.isShowing())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("scene", "LOGIN");
        THHttpPlatFormRequest.builder(context, AppConfig.getShopGateWayHost() + context.getString(R.string.business_certification_get_certification_result))
                .loading(loading).response(new THHttpPlatFormResponse<CertificationResult>() {
            // Request failures are ignored: no dialog is shown and verifyType keeps its previous
            // value.
            @Override
            public void failed(int errorCode, String errorMessage, String showMessage) {

            }

            @Override
            public void success(CertificationResult certificationResult) {
                // A null result keeps the old verifyType but still reaches
                // showCertificationDialog, which then only removes the old dialog.
                if (certificationResult != null) {
                    verifyType = certificationResult.getVerifiedType();
                }
                showCertificationDialog(certificationResult, context);
            }

        }).params(params).build().get();
    }

    private void showCertificationDialog(CertificationResult result, Activity context) {
        // Any earlier dialog is dismissed before the result is checked, so a result that needs no
        // verification also removes it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (result == null || !result.isNeedVerified()) {
            return;
        }
        boolean isFirst = false;
        // FirstLogin defaults to false here and is cleared by postVerifyResult after a successful
        // upload.
        if (context != null) {
            isFirst = MmkvStore.getBoolean(context.getApplicationContext(), "FirstLogin", false);
        }
        Logger2.e(CertificationConstants.CERTIFICATION_MANANGER, " isFirst = " + isFirst);

        // The dialog is created for every result that needs verification but is shown only for a
        // new employee or while FirstLogin is set. For example, an existing employee who has
        // already verified gets a stored dialog that stays hidden.
        dialog = CertificationDialog.Companion.newInstance(result);
        if (result.isNewEmployee() || isFirst) {
            SensorBuryData.trackClickElement("faceverify_popup_show", "/shop/faceVerify", result.isNewEmployee() ? "登录-人脸识别-显示弹框弹窗-新用户" : "登录-人脸识别-显示弹框弹窗-老用户", "clickelement");

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Unlike showCertificationDialog, this leaves a dialog that is not showing in the field.
     */
    public void dismissCertificationDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 获取人脸识别信息
     */
    public void getFaceVerify(Activity context, String idCard, String name, VerifyResultCallback callback) {
        // idNumber and name are always sent. verifyNo and verifyType are added only when earlier
        // responses have set them.
        Map<String, String> params = new HashMap<>();
        params.put("idNumber", idCard);
        params.put("name", name);
        if (ObjectUtil.checkNotNull(verifyNo)) {
            params.put("verifyNo", verifyNo);
        }
        if (ObjectUtil.checkNotNull(verifyType)) {
            params.put("verifyType", verifyType);
        }
        THHttpPlatFormRequest.builder(context, AppConfig.getShopGateWayHost() + context.getString(R.string.business_certification_get_certification_face_verify))
                .loading(false).params(params).response(new THHttpPlatFormResponse<FaceVerifyData>() {
            @Override
            public void failed(int errorCode, String errorMessage, String showMessage) {
                Logger2.e("code = " + errorCode + " errorMessage = " + errorMessage + " data = " + showMessage);
                // Two error codes map to a null message, so the caller gets a failure with no
                // text. Other non-empty messages are passed through, and an empty message is
                // replaced by fixed text.
                if (!TextUtils.isEmpty(errorMessage)) {
                    //这两个错误码不返回错误信息
                    if (errorMessage.contains("66660015") ||
                            errorMessage.contains("66660010")) {
                        if (callback != null) {
                            callback.result(false, null);
                        }
                    } else if (callback != null) {
                        callback.result(false, errorMessage);
                    }
                } else {
                    if (callback != null) {
                        callback.result(false, "errorMessage");
                    }
                }
            }

            @Override
            public void success(FaceVerifyData faceVerifyRequest) {
                // A null payload ends the flow here without calling callback.
                if (faceVerifyRequest != null) {
                    // Stored before the SDK starts so that postVerifyResult can send it with this
                    // attempt's upload.
                    verifyNo = faceVerifyRequest.getVerifyNo();
                    FaceVerifyRequest request = new FaceVerifyRequest.Builder(faceVerifyRequest.getFaceId(), faceVerifyRequest.getOrderNo(), faceVerifyRequest.getAppId(), faceVerifyRequest.getNonce(), faceVerifyRequest.getUserId(), faceVerifyRequest.getSign(), faceVerifyRequest.getKeyLicence()).build();
                    SensorBuryData.trackClickElement("faceverify_show", "/shop/faceVerify", "登录-人脸识别-开始人脸识别", "clickelement");
                    // The SDK result, success or not, continues through startVerification with the
                    // same context and callback.
                    FaceCertification.getInstance().faceCertification(context, request, faceVerifyResult -> startVerification(faceVerifyRequest, faceVerifyResult, context, callback));
                }
            }
        }).build().postBody();
    }

    private void startVerification(FaceVerifyData faceVerifyRequest, FaceVerifyResult faceVerifyResult, Activity context, VerifyResultCallback callback) {
        // Only festival authentication waits for a location. Other types go straight on with an
        // empty model.
        if (CertificationConstants.FESTIVAL_AUTH.equals(verifyType)) {
            //节日认证时才获取定位
            requestLocationPermission(context, model -> handleFaceResult(faceVerifyRequest, faceVerifyResult, model, context, callback));
        } else {
            handleFaceResult(faceVerifyRequest, faceVerifyResult, new VerifyExtendRequestModel(), context, callback);
        }
    }

    //定位失败时记录失败原因，成功时记录经纬度
    private void requestLocationPermission(Activity activity, IDispatchOneResultCallback<VerifyExtendRequestModel> callback) {
        // A denied permission still delivers a model with hasLocation false and a failure reason,
        // so the face result is uploaded without coordinates.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (activity instanceof FragmentActivity) {
            // Location is fetched only when the all flag is true; any other outcome sends the
            // failure model.
            PermissionKit.init((FragmentActivity) activity).permissions(permissions).request((all, granted, denied) -> {
                if (all) {
                    fetchLocation(activity, callback);
                } else {
                    if (callback != null) {
                        VerifyExtendRequestModel model = new VerifyExtendRequestModel();
                        model.setHasLocation(false);
                        model.setLocateFailReason("定位失败,无法获取权限");
                        callback.callback(model);
                    }
                }
            });
        } else {
            // Activities that are not a FragmentActivity use PermissionRequester instead, with the
            // same two outcomes.
            PermissionRequester.requestLocation(activity, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    fetchLocation(activity, callback);
                }

                @Override
                public void onUserCancelPermission(String... deniedList) {
                    if (callback != null) {
                        VerifyExtendRequestModel model = new VerifyExtendRequestModel();
                        model.setHasLocation(false);
                        model.setLocateFailReason("定位失败,无法获取权限");
                        callback.callback(model);
                    }
                }
            });
        }
    }

    private void fetchLocation(Activity context, IDispatchOneResultCallback<VerifyExtendRequestModel> callback) {
        try {
            // A successful fix fills latitude and longitude and sets an empty failure reason. An
            // error leaves the coordinates unset and sends the same reason text as a permission
            // denial.
            LocationClient client = LocationClient.getOneShotClient(context, new LocationClient.LocationCallback() {
                @Override
                public void onLocationOK(String province, String city, String area, String latitude, String longitude) {
                    if (callback != null) {
                        VerifyExtendRequestModel model = new VerifyExtendRequestModel();
                        model.setHasLocation(true);
                        model.setLocateFailReason("");
                        model.setLatitude(latitude);
                        model.setLongitude(longitude);
                        callback.callback(model);
                    }
                }

                @Override
                public void onLocationError() {
                    if (callback != null) {
                        VerifyExtendRequestModel model = new VerifyExtendRequestModel();
                        model.setHasLocation(false);
                        model.setLocateFailReason("定位失败,无法获取权限");
                        callback.callback(model);
                    }
                }
            });
            client.getLocation();
        } catch (Exception e) {
            // An exception while creating or starting the client produces the same failure model
            // as a location error, so the verification flow still finishes.
            if (callback != null) {
                VerifyExtendRequestModel model = new VerifyExtendRequestModel();
                model.setHasLocation(false);
                model.setLocateFailReason("定位失败,无法获取权限");
                callback.callback(model);
            }
            e.printStackTrace();
        }
    }

    /**
     * Counts failures, writes the failure reason into model, uploads the outcome and decides what
     * the caller sees. After an SDK failure the caller always gets false, whatever the upload
     * returns. After an SDK success or a null SDK result, the caller gets the upload's own
     * outcome.
     */
    private void handleFaceResult(FaceVerifyData faceVerifyRequest, FaceVerifyResult faceVerifyResult, VerifyExtendRequestModel model, Activity context, VerifyResultCallback callback) {
        String failedMsg = "人脸识别失败";
        if (faceVerifyResult != null) {
            if (!faceVerifyResult.isSuccess()) {
                festivalAuthCount++;
                // For these three codes the reason is uploaded, the caller gets a null message,
                // and the code is added to the tracked event label.
                if (faceVerifyResult.getError() != null && ("66660004".equals(faceVerifyResult.getError().getCode()) ||
                        "66660015".equals(faceVerifyResult.getError().getCode()) ||
                        "66660010".equals(faceVerifyResult.getError().getCode()))) {
                    if (model != null) {
                        model.setVerifyFailReason(faceVerifyResult.getError().getReason());
                    }
                    postVerifyResult(context, faceVerifyRequest.getOrderNo(), "fail", model, new VerifyResultCallback() {
                        @Override
                        public void result(boolean success, String errorMsg) {
                            if (callback != null) {
                                callback.result(false, null);
                            }
                        }
                    });
                    SensorBuryData.trackClickElement("faceverify_callback", "/shop/faceVerify", "登录-人脸识别-人脸识别结果-" + faceVerifyResult.getError().getCode(), "clickelement");
                } else {
                    // Any other failure uploads the SDK reason, or the default text when no error
                    // object exists, and hands that same text to the caller.
                    if (model != null) {
                        model.setVerifyFailReason(faceVerifyResult.getError() != null ? faceVerifyResult.getError().getReason() : failedMsg);
                    }
                    postVerifyResult(context, faceVerifyRequest.getOrderNo(), "fail", model, new VerifyResultCallback() {
                        @Override
                        public void result(boolean success, String errorMsg) {
                            if (callback != null) {
                                callback.result(false, faceVerifyResult.getError() != null ? faceVerifyResult.getError().getReason() : failedMsg);
                            }
                        }
                    });
                }
            } else {
                SensorBuryData.trackClickElement("faceverify_callback", "/shop/faceVerify", "登录-人脸识别-人脸识别结果-0", "clickelement");
                // Passing null as result makes postVerifyResult send success, and the caller's
                // callback is passed straight through.
                postVerifyResult(context, faceVerifyRequest.getOrderNo(), null, model, callback);
            }
        } else {
            // A missing SDK result counts as a failure and uploads the default reason.
            festivalAuthCount++;
            if (model != null) {
                model.setVerifyFailReason(failedMsg);
            }
            postVerifyResult(context, faceVerifyRequest.getOrderNo(), "fail", model, callback);
        }
    }

    /**
     * Uploads the outcome with orderNo and the fields from model. The caller's result comes from
     * the boolean data field of the response body, and a request failure or a parse error gives
     * false.
     */
    private void postVerifyResult(Activity context, String orderNo, String result, VerifyExtendRequestModel model,
                                  VerifyResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (ObjectUtil.checkNotNull(verifyNo)) {
            params.put("verifyNo", verifyNo);
        }
        params.put("orderNo", orderNo);
        // Example: handleFaceResult passes null when the SDK succeeds, so the upload sends
        // success. The failure paths pass fail, which is sent unchanged.
        params.put("result", ObjectUtil.checkNull(result) ? "success" : result);
        params.put("faceImg", "lanhu_android.jpg");
        // Every caller in this class passes a model built in startVerification or in the location
        // steps. Without a model, no reason or location fields would be sent.
        if (model != null) {
            params.put("verifyFailReason", model.getVerifyFailReason());
            params.put("locateFailReason", model.getLocateFailReason());
            params.put("hasLocation", String.valueOf(model.isHasLocation()));
            params.put("latitude", String.valueOf(model.getLatitude()));
            params.put("longitude", String.valueOf(model.getLongitude()));
        }
        THHttpPlatFormRequest.builder(context, AppConfig.getShopGateWayHost() + context.getString(R.string.business_certification_tc_verify_result_callback))
                .loading(false).params(params).needOnlyData(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String errorMessage, String showMessage) {
                if (callback != null) {
                    // A null error message is replaced with fixed text.
                    callback.result(false, errorMessage == null ? "errorMessage" : errorMessage);
                }
            }

            @Override
            public void success(String s) {
                try {
                    // The whole response body arrives as a string and is parsed here so that its
                    // data field can be read.
                    JSONObject jsonObject = new JSONObject(s);
                    if (callback != null) {
                        // optBoolean gives false when data is missing or cannot be read as a
                        // boolean, so such a response counts as a failure.
                        boolean isSuccess = jsonObject.optBoolean("data");
                        // Clearing FirstLogin stops the dialog from showing again for an existing
                        // employee. This and the dismissal below run only when a callback was
                        // supplied.
                        if (isSuccess && context != null) {
                            //认证成功后清除首次登录标记
                            MmkvStore.setBoolean(context.getApplicationContext(), "FirstLogin", false);
                        }
                        // The dialog is dismissed but the field is not cleared; the next
                        // showCertificationDialog replaces it.
                        if (isSuccess && CertificationManager.this.dialog != null) {
                            CertificationManager.this.dialog.dismiss();
                        }
                        callback.result(isSuccess, null);
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON gives false with a retry message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.result(false, "上传认证结果失败，请重试");
                    }
                }
            }
        }).build().postBody();
    }

}
