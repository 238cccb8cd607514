/*
 * Serializable bean that groups one arriving-shop record into nested sections: simple info, judge
 * info, extended info, a bay-number list, left-slide buttons and three-check statuses, plus a few
 * flat flags. Most getters hand back the stored reference unchanged, so an unset section reads as
 * null. getBayNumberInfo is the exception: it creates and keeps an empty list on first read.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageArriveShopModel implements Serializable {

    private HomePageArriveSimpleInfoModel simpleInfo;
    private HomePageArriveShopJudgeInfoModel judgeInfo;
    private HomePageArriveExtendInfoModel extInfo;
    private List<HomePageArriveBayNumInfoModel> bayNumberInfo;
    /**
     * Returned and stored by reference with no copy or null default, so callers must handle null
     * before iterating.
     */
    private List<HomePageFunctionInfoModel> leftSlideOperationButtons;

    public List<HomePageFunctionInfoModel> getLeftSlideOperationButtons() {
        return leftSlideOperationButtons;
    }

    public void setLeftSlideOperationButtons(List<HomePageFunctionInfoModel> leftSlideOperationButtons) {
        this.leftSlideOperationButtons = leftSlideOperationButtons;
    }
    private List<HomePageArriveThreeCheckStatus> threeChecks;

    /**
     * These primitive fields fall back to false and 0 when never set, so a receiptStatus of 0
     * cannot be told apart from an unset one.
     */
    private boolean bLocalShowButton;
    private int receiptStatus;
    private boolean showReceiptStatus;

    public List<HomePageArriveThreeCheckStatus> getThreeChecks() {
        return threeChecks;
    }

    public void setThreeChecks(List<HomePageArriveThreeCheckStatus> threeChecks) {
        this.threeChecks = threeChecks;
    }

    public boolean isShowReceiptStatus() {
        return showReceiptStatus;
    }

    public void setShowReceiptStatus(boolean showReceiptStatus) {
        this.showReceiptStatus = showReceiptStatus;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public boolean getbLocalShowButton() {
        return bLocalShowButton;
    }

    public void setbLocalShowButton(boolean bLocalShowButton) {
        this.bLocalShowButton = bLocalShowButton;
    }

    public HomePageArriveSimpleInfoModel getSimpleInfo() {
        return simpleInfo;
    }

    public void setSimpleInfo(HomePageArriveSimpleInfoModel simpleInfo) {
        this.simpleInfo = simpleInfo;
    }

    public HomePageArriveShopJudgeInfoModel getJudgeInfo() {
        return judgeInfo;
    }

    public void setJudgeInfo(HomePageArriveShopJudgeInfoModel judgeInfo) {
        this.judgeInfo = judgeInfo;
    }

    public HomePageArriveExtendInfoModel getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(HomePageArriveExtendInfoModel extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * The first call on a null field stores a new ArrayList, and later calls return that same
     * instance, so items added through the getter persist. After setBayNumberInfo(null), the next
     * call creates a fresh empty list.
     */
    public List<HomePageArriveBayNumInfoModel> getBayNumberInfo() {
        if (null == bayNumberInfo) {
            bayNumberInfo = new ArrayList<>();
        }
        return bayNumberInfo;
    }

    public void setBayNumberInfo(List<HomePageArriveBayNumInfoModel> bayNumberInfo) {
        this.bayNumberInfo = bayNumberInfo;
    }

}
