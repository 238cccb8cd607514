/*
 * Holds the result of a QR code request: a success flag, the returned URL text and a creation time
 * as a long. A fresh instance starts with success false, time 0 and url null.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

public class OfferSheetPushQrCodeInfo implements Serializable {

    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long createdTime;
    private boolean success;
    private String url;

    public long getCreatedTime() {
        return createdTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
