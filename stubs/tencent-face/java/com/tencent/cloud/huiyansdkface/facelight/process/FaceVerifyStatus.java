/*
 * Stand-in for the cloud face-verification SDK (com.tencent.cloud.huiyansdkface, not served): it
 * needs the camera and the vendor service, neither of which exists here, so a verification
 * cannot sign in and ends with a failure that names the reason.
 */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    /** How the face is checked. */
    public enum Mode {
        GRADE, ACT, NUM, REFLECTION
    }
}
