package com.dortemex.android.business.live.model;

import java.io.Serializable;

/**
 * The IM identity of the signed-in user for live rooms: the user id to log in with and its
 * signature. An empty user id means the local account id is used.
 */
public class UserDetail implements Serializable {

    private String userId;
    private String sign;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
