/*
 * Serializable holder pairing an avatar string with a list of HomePageBusinessOfficerInfo entries.
 * Both are returned as stored, null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

/**
 * mobile 业务管家信息 promotion 对象
 */

public class HomePageBusinessOfficerPromotion implements Serializable {
    private String avatar;
    /**
     * List is kept by reference with no copy, so changes made by the caller show through the
     * getter.
     */
    private List<HomePageBusinessOfficerInfo> promotionList;

    public String getAvatar() {
        return avatar;
    }

    public List<HomePageBusinessOfficerInfo> getPromotionList() {
        return promotionList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPromotionList(List<HomePageBusinessOfficerInfo> promotionList) {
        this.promotionList = promotionList;
    }
}
