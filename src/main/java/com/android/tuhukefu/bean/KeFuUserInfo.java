package com.android.tuhukefu.bean;

import java.io.Serializable;

public class KeFuUserInfo implements Serializable {

    private String displayName;
    private String imUserAvatarUrl;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImUserAvatarUrl() {
        return imUserAvatarUrl;
    }

    public void setImUserAvatarUrl(String imUserAvatarUrl) {
        this.imUserAvatarUrl = imUserAvatarUrl;
    }
}
