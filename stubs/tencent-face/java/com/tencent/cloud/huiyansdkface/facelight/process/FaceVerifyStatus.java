// Stand-in for the cloud face verification SDK (com.tencent.cloud.huiyansdkface), which the registry
// does not serve. No verification service or camera check is reachable here: signing in to the
// service fails through the login listener, and a started check ends as failed.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        GRADE
    }
}
