/*
 * Outcome handed to CertificationCallback. After a failed login, only success (false) and possibly
 * error are set. After a verification run, the sign, liveRate, similarity and image string are
 * copied from the SDK result as strings. error is null whenever the SDK gave no error object.
 */
package com.dortemex.android.lib.certification;

public class FaceVerifyResult {
    private boolean success;

    private String sign;

    private String liveRate;

    private String similarity;

    private String userImageString;

    public VerifyError getError() {
        return error;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSign() {
        return sign;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public boolean isSuccess() {
        return success;
    }

    private VerifyError error;

    public FaceVerifyResult(boolean success, String sign, String liveRate,
                            String similarity, String userImageString, VerifyError error) {
        this.success = success;
        this.sign = sign;
        this.liveRate = liveRate;
        this.similarity = similarity;
        this.userImageString = userImageString;
        this.error = error;
    }


}
