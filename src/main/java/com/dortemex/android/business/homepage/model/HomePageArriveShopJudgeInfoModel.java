/*
 * Serializable holder for two shop-level booleans read through plain getters; both are primitive
 * and read false until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageArriveShopJudgeInfoModel implements Serializable {

    // 是否是洗车门店
    private boolean carWash;
    // 是否显示服务选择框
    private boolean showService;

    public boolean isCarWash() {
        return carWash;
    }

    public void setCarWash(boolean carWash) {
        this.carWash = carWash;
    }

    public boolean isShowService() {
        return showService;
    }

    public void setShowService(boolean showService) {
        this.showService = showService;
    }
}
