/*
 * Stand-in for the cloud face-verification SDK (com.tencent.cloud.huiyansdkface, not served): it
 * needs the camera and the vendor service, neither of which exists here, so a verification
 * cannot sign in and ends with a failure that names the reason.
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private static final String DOMAIN = "WBFaceErrorDomainLoginNetwork";
    private static final String CODE_UNAVAILABLE = "41001";

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** The parameters of one verification, in the order the service expects them. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String userId;
        public final String userSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId,
                String openApiAppVersion, String openApiNonce, String userId, String userSign,
                FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.userId = userId;
            this.userSign = userSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    /** Signing in to the verification service fails: it cannot be reached from here. */
    public void initSdk(Context context, Bundle inputData, WbCloudFaceVerifyLoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed(new WbFaceError(DOMAIN, CODE_UNAVAILABLE,
                    "人脸核身服务不可用", "face verification service is not available on this device"));
        }
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        if (listener != null) {
            listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError(DOMAIN, CODE_UNAVAILABLE,
                    "人脸核身服务不可用", "face verification service is not available on this device")));
        }
    }

    public void release() {
    }
}
