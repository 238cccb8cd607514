package com.dortemex.android.business.base.view.model;

import java.io.Serializable;

/**
 * Answer to a technician's face-certification request: the certification's business number and
 * the page that runs it.
 */
public class AlipayCertifyModel implements Serializable {

    private String bizNo;
    private String gotoUrl;

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
