package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

/**
 * Token part of the login reply; converted to the platform token model by a JSON round trip, so the names match it.
 */
public class LoginTokenInfo implements Serializable {
    private String accessToken;
    private String refreshToken;
    private String refreshUri;
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshUri() {
        return refreshUri;
    }

    public void setRefreshUri(String refreshUri) {
        this.refreshUri = refreshUri;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
