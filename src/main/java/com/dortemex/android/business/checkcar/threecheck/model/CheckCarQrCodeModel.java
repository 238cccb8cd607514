/*
 * Serializable holder pairing a car-check link address with a phone number; both stay null until
 * set.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

/**
 * 车检二维码对象
 */

public class CheckCarQrCodeModel implements Serializable {
    private String url;//地址
    private String userTel;//手机号

    public String getUrl() { return url; }

    public String getUserTel() { return userTel; }

    public void setUrl(String url) { this.url = url; }

    public void setUserTel(String userTel) { this.userTel = userTel; }
}
