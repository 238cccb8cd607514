/*
 * Serializable verification result: a boolean outcome and a text describing the failure.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class CarPlateUStoreRecognitionModel  implements Serializable{
    private String failDesc;
    /**
     * Defaults to false, so an instance never filled in reads as a failed result.
     */
    private boolean verifyResult;

    public String getFailDesc() {
        return failDesc;
    }

    public boolean isVerifyResult() {
        return verifyResult;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }
}
