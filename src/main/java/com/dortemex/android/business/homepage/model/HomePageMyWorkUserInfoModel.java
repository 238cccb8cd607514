/*
 * Serializable holder for a user's id and name and several phone fields: userTel, a masked and an
 * encrypted variant, and a separate mobile field. Each is stored and returned as given.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageMyWorkUserInfoModel implements Serializable {
    /**
     * Independent of userTel; both may be set.
     */
    private String mobile;
    private String userEncryptTel;
    private String userId;
    /**
     * No masking happens here; the masked and encrypted values arrive ready-made and are neither
     * derived from userTel nor checked against it.
     */
    private String userMaskTel;
    private String userName;
    private String userTel;

    public String getMobile() {
        return mobile;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
