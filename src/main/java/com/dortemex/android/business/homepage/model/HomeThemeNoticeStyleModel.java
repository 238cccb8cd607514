/*
 * Holds two image URL strings for a notice area, one for the notice image and one for its
 * background. Both are null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomeThemeNoticeStyleModel implements Serializable {
    private String noticeImgUrl;
    private String bgImgUrl;

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getNoticeImgUrl() {
        return noticeImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setNoticeImgUrl(String noticeImgUrl) {
        this.noticeImgUrl = noticeImgUrl;
    }
}
