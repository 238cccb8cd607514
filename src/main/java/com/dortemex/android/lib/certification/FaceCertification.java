/*
 * Runs a face liveness check, with an optional comparison, through the face-verify SDK and reports
 * a library-owned FaceVerifyResult to the caller. faceCertification turns a FaceVerifyRequest into
 * the SDK input bundle and calls initSdk. A successful login moves to startFaceVerify, whose
 * result goes to onVerifyResult. A failed login reports straight to the callback. Each path that
 * reaches the callback then calls release on the SDK. The single instance holds no per-request
 * state, because the callback travels through the closures.
 */
package com.dortemex.android.lib.certification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class FaceCertification {

    private String logTag = "certification";
    private static class SingletonHolder {
        // 静态初始化器，由JVM来保证线程安全
        public static FaceCertification instance = new FaceCertification();
    }
    /**
     * Returns the single shared instance, which the holder class creates lazily on the first call.
     */
    public static FaceCertification getInstance() {
        return SingletonHolder.instance;
    }
    private FaceCertification(){
    }

    /**
     * 活体检测入口
     */
    public  void faceCertification(Context activity, FaceVerifyRequest request,
                                   CertificationCallback callback){

        /** 刷脸 sdk 所需参数 */
        Bundle inputData = new Bundle();
        // Arguments are positional and must keep the InputData constructor order. The mode passed
        // is the request's verifyMode (GRADE unless the builder set another). A null request throws
        // here before any SDK call.
        inputData.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(
                request.getFaceId(),
                request.getAgreementNo(),
                request.getOpenApiAppId(),
                request.getOpenApiAppVersion(),
                request.getOpenApiNonce(),
                request.getOpenApiUserId(),
                request.getOpenApiSign(),
                request.getVerifyMode(),
                request.getKeyLicence()));

        //用户的人脸信息进行比对验证，不能传空
        if (!TextUtils.isEmpty(request.getCompareType())) {
            // A null or empty compareType falls back to ID_CARD, so liveness plus comparison is
            // the default. Pass CompareType.NONE to run only the liveness check.
            inputData.putString("compareType", request.getCompareType());
        }else{
            inputData.putString("compareType", CompareType.ID_CARD);
        }
        //颜色模式
        inputData.putString("colorMode", "black");

        //设置是否上传视频，设置false不上传视频，true表示上传视频。
        inputData.putBoolean("videoUpload", true);

        //设置声音提示，设置false为静音,true为非静音
        inputData.putBoolean("playVoice", true);

        // 获取腾讯云人脸识别权限，这一步会拿着 sdk 所需的参数去跟腾讯云鉴权
        WbCloudFaceVerifySdk.getInstance().initSdk(activity.getApplicationContext(), inputData, new WbCloudFaceVerifyLoginListener() {
            // The face-verify screen starts from the caller's context, not from the application
            // context that was passed to initSdk.
            @Override
            public void onLoginSuccess() {
                Log.i(logTag, "onLoginSuccess");
                // 开始刷脸页面
                startFaceVerify(activity, callback);
            }

            // Reports a failure with every data field null. verifyError stays null when the SDK
            // passes no error, so callers must not assume getError() is non-null when isSuccess()
            // is false. The callback runs before release.
            @Override
            public void onLoginFailed(WbFaceError error) {
                // 登录失败回调
                Log.i(logTag, "onLoginFailed!");
                VerifyError verifyError = null;
                if (error != null) {
                    Log.d(logTag, "登录失败！" + "domain=" + error.getDomain()
                            + " ;code= " + error.getCode() + " ;desc=" + error.getDesc()
                            + ";reason=" + error.getReason());
                    verifyError = new VerifyError(error.getDomain(),error.getCode(),error.getDesc(),error.getReason());
                }
                if(callback!=null) callback.onResult(new FaceVerifyResult(false,null,null,null,null,verifyError));
                // 登录失败后释放已使用资源
                WbCloudFaceVerifySdk.getInstance().release();
            }
        });

    }

    /**
     * Runs only after a successful login. The lambda forwards the SDK result to onVerifyResult and
     * keeps the caller's callback.
     */
    private void startFaceVerify(Context activity,CertificationCallback callback){
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, (WbFaceVerifyResult result) ->
                onVerifyResult(callback, result));
    }
    /**
     * Maps the SDK result onto this library's own types, so callers never handle SDK classes.
     * Unlike a login failure, a null SDK result reaches the caller as a null FaceVerifyResult, so
     * callbacks must handle null. Release follows the callback on both branches.
     */
    private void onVerifyResult(CertificationCallback callback, WbFaceVerifyResult result) {
        // 刷脸结束回调
        VerifyError verifyError = null;
        if (result != null) {
            WbFaceError error = result.getError();
            if (error != null) {
                Log.d(logTag, "登录失败！" + "domain=" + error.getDomain()
                        + " ;code= " + error.getCode() + " ;desc=" + error.getDesc()
                        + ";reason=" + error.getReason());
                verifyError = new VerifyError(error.getDomain(),error.getCode(),error.getDesc(),error.getReason());
            }

            // A successful result only adds a log line here; the success flag itself is copied
            // into the result below.
            if (result.isSuccess()) {
                Log.d(logTag, "刷脸成功!" +
                        "; liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
            }

            // The success flag and the error are copied independently, so the result carries
            // whatever combination the SDK reported. The numeric-looking values stay strings.
            if(callback!=null) callback.onResult(new FaceVerifyResult(result.isSuccess(),result.getSign(),
                    result.getLiveRate(),result.getSimilarity(),result.getUserImageString(),verifyError));

        }else{
            if(callback!=null) callback.onResult(null);
        }
        // 刷脸 sdk 所需的资源，这里可以释放掉
        WbCloudFaceVerifySdk.getInstance().release();
    }

}
