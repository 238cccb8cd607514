package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * What face detection saw on a face: eyes open, a mask, a hat.
 */
public class FaceAttributesInfoModel implements Serializable {

    private boolean eyeOpen;
    private boolean mask;
    private boolean hat;

    public boolean isEyeOpen() {
        return eyeOpen;
    }

    public void setEyeOpen(boolean eyeOpen) {
        this.eyeOpen = eyeOpen;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public boolean isHat() {
        return hat;
    }

    public void setHat(boolean hat) {
        this.hat = hat;
    }
}
