/*
 * Holds the result of reading an electrician certificate as a Serializable bean: an int result
 * code plus the certificate number, holder and validity strings. The text fields have the same
 * names and types as those in OcrVoltageLisenceInfoModel, which adds photo fields but has no code.
 */
package com.dortemex.android.business.employee.personal.model;

import java.io.Serializable;

/**
 * 电工证识别结果.
 */
public class OcrVoltageResultModel implements Serializable {

    // 结果码
    private int code;
    // 电工证号
    private String certificateNo;
    // 姓名
    private String holder;
    // 有效期至
    private String effectiveEndTime;
    // 有效期起
    private String effectiveStartTime;


    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public int getCode() {
        return code;
    }

    /**
     * code is a primitive int, so an unset result reads as 0 and cannot be null. No set of allowed
     * values is defined in this class, so readers should not assume what 0 means.
     */
    public void setCode(int code) {
        this.code = code;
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

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public void setEffectiveStartTime(String effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

}
