package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

/**
 * One entry of a special-function account's menu; stored as JSON and read back by the special-function home.
 */
public class LoginNavigateInfo implements Serializable {
    private String displayName;
    private String displayImg;
    private String url;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayImg() {
        return displayImg;
    }

    public void setDisplayImg(String displayImg) {
        this.displayImg = displayImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
