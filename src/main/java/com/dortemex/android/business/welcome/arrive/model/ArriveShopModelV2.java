/*
 * One entry of the V2 arrival list: summary and extended info, the buttons revealed by a left
 * swipe, two bay-number lists, a receipt status code with a show flag, a list of three-check
 * statuses, and one extra local button flag. It only stores and returns values, and no field is
 * derived from another.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopModelV2 implements Serializable {
    private ArriveShopSimpleInfoModel simpleInfo;
    private ArriveShopExtendInfoModel extInfo;
    private List<ArriveShopFunctionInfoModel> leftSlideOperationButtons;
    /**
     * bayNumberInfo and bayNumberInfoNew hold the same element type but are separate lists;
     * neither is filled from the other, so each caller chooses which one it reads.
     */
    private List<ArriveListBayNumberInfoModel> bayNumberInfo;
    private List<ArriveListBayNumberInfoModel> bayNumberInfoNew;

    /**
     * An int code that reads 0 when never set. It is stored apart from showReceiptStatus, and no
     * method here ties the two together.
     */
    private int receiptStatus;
    private List<ArriveThirdCheckStatus> threeChecks;
    private boolean showReceiptStatus;

    /**
     * Defaults to false. Its accessors are named getbLocalShowButton and setbLocalShowButton, so
     * callers must use those exact names.
     */
    private boolean bLocalShowButton;

    public void setbLocalShowButton(boolean bLocalShowButton) {
        this.bLocalShowButton = bLocalShowButton;
    }

    public boolean getbLocalShowButton() {
        return this.bLocalShowButton;
    }

    public List<ArriveListBayNumberInfoModel> getBayNumberInfoNew() {
        return bayNumberInfoNew;
    }

    public void setBayNumberInfoNew(List<ArriveListBayNumberInfoModel> bayNumberInfoNew) {
        this.bayNumberInfoNew = bayNumberInfoNew;
    }

    public void setSimpleInfo(ArriveShopSimpleInfoModel simpleInfo) {
        this.simpleInfo = simpleInfo;
    }

    public void setExtInfo(ArriveShopExtendInfoModel extInfo) {
        this.extInfo = extInfo;
    }

    public void setLeftSlideOperationButtons(List<ArriveShopFunctionInfoModel> leftSlideOperationButtons) {
        this.leftSlideOperationButtons = leftSlideOperationButtons;
    }

    public ArriveShopSimpleInfoModel getSimpleInfo() {
        return simpleInfo;
    }

    public ArriveShopExtendInfoModel getExtInfo() {
        return extInfo;
    }

    public List<ArriveShopFunctionInfoModel> getLeftSlideOperationButtons() {
        return leftSlideOperationButtons;
    }

    public List<ArriveListBayNumberInfoModel> getBayNumberInfo() {
        return bayNumberInfo;
    }

    public void setBayNumberInfo(List<ArriveListBayNumberInfoModel> bayNumberInfo) {
        this.bayNumberInfo = bayNumberInfo;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public List<ArriveThirdCheckStatus> getThreeChecks() {
        return threeChecks;
    }

    public void setThreeChecks(List<ArriveThirdCheckStatus> threeChecks) {
        this.threeChecks = threeChecks;
    }

    public boolean isShowReceiptStatus() {
        return showReceiptStatus;
    }

    public void setShowReceiptStatus(boolean showReceiptStatus) {
        this.showReceiptStatus = showReceiptStatus;
    }


}
