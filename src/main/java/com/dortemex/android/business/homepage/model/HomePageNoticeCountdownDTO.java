/*
 * Plain Serializable bean holding a background color and an expire time, both as raw Strings.
 * Neither value is parsed or validated here, and unset values are returned as null.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageNoticeCountdownDTO implements Serializable {

    /**
     * 背景色
     */
    private String backgroundColor;

    /**
     * 过期时间
     */
    private String expireTime;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
