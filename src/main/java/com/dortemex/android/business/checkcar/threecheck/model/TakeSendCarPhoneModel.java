/*
 * Serializable row for one customer phone in the send-link list. The confirm fragment chooses
 * which number to send in this order: userEncryptTel, then phoneNumber, then customerPhone. The
 * masked and description fields are not read by that fragment.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

/**
 * 接送车 车检信息
 */

public class TakeSendCarPhoneModel implements Serializable {
    /**
     * Used only as the fallback when phoneNumber is empty.
     */
    private String customerPhone;//手机号
    private String desc;
    private String phoneDesc;//展示内容
    private String phoneNumber;//手机号
    /**
     * Sent in place of either plain number whenever it is present.
     */
    private String userEncryptTel;//加密手机号
    private String userMaskTel;//脱敏手机号

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhoneDesc() {
        return phoneDesc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPhoneDesc(String phoneDesc) {
        this.phoneDesc = phoneDesc;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }
}
