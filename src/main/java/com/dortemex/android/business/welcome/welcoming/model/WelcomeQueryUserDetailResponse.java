/*
 * Holds a list of user detail records plus the needVerify flag. setUserInfos keeps the caller's
 * List by reference, and getUserInfos returns that same object, or null if it was never set.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.List;

public class WelcomeQueryUserDetailResponse implements Serializable {

    private List<WelcomeQueryUserDetail> userInfos;
    private boolean needVerify; //是否需要验证码

    public List<WelcomeQueryUserDetail> getUserInfos() {
        return userInfos;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setUserInfos(List<WelcomeQueryUserDetail> userInfos) {
        this.userInfos = userInfos;
    }
}
