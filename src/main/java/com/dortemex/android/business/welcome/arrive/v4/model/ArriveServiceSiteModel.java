/*
 * Groups one vehicle-reception service order: its base info, two lists of function buttons and a
 * list of three-check statuses. Every getter returns the stored reference unchanged and every
 * setter stores its argument without copying, so the lists and the base-info object are shared
 * with whoever passed them in, and any of them may be null.
 */
package com.dortemex.android.business.welcome.arrive.v4.model;

import com.dortemex.android.business.welcome.arrive.model.ArriveThirdCheckStatus;

import java.io.Serializable;
import java.util.List;

/**
 * 到店登记 - 接车服务单
 */
public class ArriveServiceSiteModel implements Serializable {

    /**
     * 接车单基本信息
     */
    private ArriveServiceSiteBaseModel baseInfo;

    /**
     * 底部按钮
     */
    private List<ArriveServiceSiteFunctionInfoModel> bottomButtons;

    /**
     * 更多功能
     */
    private List<ArriveServiceSiteFunctionInfoModel> moreButtons;

    /**
     * 服务单三项检查信息
     */
    private List<ArriveThirdCheckStatus> threeChecks;

    public ArriveServiceSiteBaseModel getBaseInfo() {
        return baseInfo;
    }

    public List<ArriveServiceSiteFunctionInfoModel> getBottomButtons() {
        return bottomButtons;
    }

    public List<ArriveServiceSiteFunctionInfoModel> getMoreButtons() {
        return moreButtons;
    }

    /**
     * Elements are ArriveThirdCheckStatus objects, and the list is null until setThreeChecks runs.
     */
    public List<ArriveThirdCheckStatus> getThreeChecks() {
        return threeChecks;
    }

    /**
     * Keeps the given object itself, so later changes to it show through getBaseInfo.
     */
    public void setBaseInfo(ArriveServiceSiteBaseModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setBottomButtons(List<ArriveServiceSiteFunctionInfoModel> bottomButtons) {
        this.bottomButtons = bottomButtons;
    }

    public void setMoreButtons(List<ArriveServiceSiteFunctionInfoModel> moreButtons) {
        this.moreButtons = moreButtons;
    }

    public void setThreeChecks(List<ArriveThirdCheckStatus> threeChecks) {
        this.threeChecks = threeChecks;
    }
}
