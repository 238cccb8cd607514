/*
 * Holds an electrician certificate as a Serializable bean of Strings: the certificate number,
 * holder name, validity start and end, and front and back photos, with plain getters and setters.
 * It repeats the text fields of OcrVoltageResultModel, drops that class's int result code and adds
 * the two photo fields; nothing in either class copies values between them.
 */
package com.dortemex.android.business.employee.personal.model;

import java.io.Serializable;

/**
 * 电工证信息.
 */
public class OcrVoltageLisenceInfoModel implements Serializable {

    // 电工证号
    private String certificateNo;
    // 姓名
    private String holder;
    // 有效期至
    private String effectiveEndTime;
    // 有效期起
    private String effectiveStartTime;
    // 正面照
    private String facePhoto;
    // 反面照
    private String reversePhoto;

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    /**
     * Stored exactly as given. Nothing parses the string or checks that it falls after
     * effectiveStartTime, so any date format or ordering rule must be enforced by the caller.
     */
    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public void setEffectiveStartTime(String effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    /**
     * The photo fields are plain Strings with no format or existence check; null is allowed and is
     * the default.
     */
    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }

    public String getReversePhoto() {
        return reversePhoto;
    }

    public void setReversePhoto(String reversePhoto) {
        this.reversePhoto = reversePhoto;
    }
}
