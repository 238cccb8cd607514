/*
 * Callback that receives the outcome of one face-verify attempt.
 */
package com.dortemex.android.lib.certification;

public interface CertificationCallback {
    public void onResult(FaceVerifyResult result);
}
