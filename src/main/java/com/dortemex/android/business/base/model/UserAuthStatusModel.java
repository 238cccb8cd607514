/*
 * Serializable holder for an authorization status: two booleans, authResult and consentResult, and
 * two URLs, authURL and qrCodeUrl, with plain accessors. Nothing here links the flags to the URLs;
 * callers decide which URL to use. The booleans default to false and the strings to null until
 * set.
 */
package com.dortemex.android.business.base.model;

import java.io.Serializable;

public class UserAuthStatusModel implements Serializable {

    private boolean authResult;
    private String authURL;
    private boolean consentResult;
    private String qrCodeUrl;

    public String getAuthURL() {
        return authURL;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public boolean isAuthResult() {
        return authResult;
    }

    public boolean isConsentResult() {
        return consentResult;
    }

    public void setAuthResult(boolean authResult) {
        this.authResult = authResult;
    }

    public void setAuthURL(String authURL) {
        this.authURL = authURL;
    }

    public void setConsentResult(boolean consentResult) {
        this.consentResult = consentResult;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

}
