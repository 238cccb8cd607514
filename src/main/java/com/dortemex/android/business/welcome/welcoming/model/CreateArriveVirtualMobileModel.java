/*
 * Serializable holder for a single masked phone number string used when creating an arrival order.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

/**
 *
 * @desc : 用于获取虚拟号码
 */

public class CreateArriveVirtualMobileModel implements Serializable {
    private String maskMobile;

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }
}
