/*
 * Serializable holder for a store activity prompt: a show flag, an activity URL, a boxed shop id
 * and a short name, read and written by plain accessors.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 新店首页活动
 */
public class HomePageNewStoreCelebrateModel implements Serializable {
    private String activityUrl;
    /**
     * Boxed, so it can be null, and unboxing it to int throws when it is.
     */
    private Integer shopId;
    /**
     * Defaults to false.
     */
    private boolean show;
    private String simpleName;

    public String getActivityUrl() {
        return activityUrl;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public boolean isShow() {
        return show;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
