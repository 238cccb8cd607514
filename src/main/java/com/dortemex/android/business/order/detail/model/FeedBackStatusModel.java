/*
 * Serializable feedback state made of three flags (whether feedback is allowed, duty, and whether
 * an image was uploaded) plus a reason string. The fields keep capitalized names while the
 * accessors use the usual is/get/set form. All flags are false until set.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class FeedBackStatusModel implements Serializable {
    private boolean IsCanFeedback;
    private boolean IsDuty;
    private boolean IsUploadedImg;
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public boolean isCanFeedback() {
        return IsCanFeedback;
    }

    public boolean isDuty() {
        return IsDuty;
    }

    public boolean isUploadedImg() {
        return IsUploadedImg;
    }

    public void setCanFeedback(boolean canFeedback) {
        IsCanFeedback = canFeedback;
    }

    public void setDuty(boolean duty) {
        IsDuty = duty;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setUploadedImg(boolean uploadedImg) {
        IsUploadedImg = uploadedImg;
    }
}
