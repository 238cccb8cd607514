/*
 * Serializable response grouping tip strings, case images as VerifyCodeImg entries, and a
 * VerifyCodeUserInfoModel. Every field stays null until set, so callers must check the lists and
 * user info before use.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;
import java.util.List;

public class VerifyCodeUserInfoResponseModel implements Serializable {
    private List<String> tips;
    private List<VerifyCodeImg> caseImages;
    private VerifyCodeUserInfoModel userInfo;


    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public List<VerifyCodeImg> getCaseImages() {
        return caseImages;
    }

    public void setCaseImages(List<VerifyCodeImg> caseImages) {
        this.caseImages = caseImages;
    }

    public VerifyCodeUserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(VerifyCodeUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
