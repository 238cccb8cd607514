/*
 * Stand-in for the cloud face-verification SDK (com.tencent.cloud.huiyansdkface, not served): it
 * needs the camera and the vendor service, neither of which exists here, so a verification
 * cannot sign in and ends with a failure that names the reason.
 */
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
