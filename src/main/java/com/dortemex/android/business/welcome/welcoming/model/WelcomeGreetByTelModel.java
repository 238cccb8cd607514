/*
 * Wraps one user record with a needVerify flag. userInfo is null until setUserInfo is called, and
 * needVerify reads false until its setter runs.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

public class WelcomeGreetByTelModel implements Serializable {
    private boolean needVerify;
    private WelcomeGreetUserInfoModel userInfo;

    public WelcomeGreetUserInfoModel getUserInfo() {
        return userInfo;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setUserInfo(WelcomeGreetUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
