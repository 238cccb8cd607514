/*
 * One entry of the V3 arrival list that also serves as a multi-type item for the
 * BaseRecyclerViewAdapterHelper adapter through MultiItemEntity. Besides the entry data (summary,
 * extended info, operation buttons, a bottom button, judge info, bay-number lists, receipt status,
 * three-check statuses and user profile strings) it keeps a localQueryKey. That key must be set
 * before the adapter asks getListItemType for a view type, because the method reads it to choose
 * between item type 0 and 1.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ArriveShopModelV3 implements Serializable, MultiItemEntity {
    private ArriveShopSimpleInfoModelV3 simpleInfo;
    private ArriveShopExtendInfoModel extInfo;
    private List<ArriveShopFunctionInfoModel> operationButtons;
    private List<ArriveListBayNumberInfoModel> bayNumberInfo;
    private List<ArriveListBayNumberInfoModel> bayNumberInfoNew;
    private ArriveShopFunctionInfoModel bottomButton;
    private ArriveRecordListPageJudgeInfo judgeInfo;

    private int receiptStatus;
    private List<ArriveThirdCheckStatus> threeChecks;
    private boolean showReceiptStatus;

    /**
     * Only setLocalQueryKey assigns this field; until it is called the value is null and
     * getListItemType returns 0.
     */
    private String localQueryKey;

    private List<String> userProfile;

    public List<String> getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(List<String> userProfile) {
        this.userProfile = userProfile;
    }

    public void setLocalQueryKey(String localQueryKey) {
        this.localQueryKey = localQueryKey;
    }


    public void setBottomButton(ArriveShopFunctionInfoModel bottomButton) {
        this.bottomButton = bottomButton;
    }

    public ArriveShopFunctionInfoModel getBottomButton() {
        return bottomButton;
    }

    public List<ArriveListBayNumberInfoModel> getBayNumberInfoNew() {
        return bayNumberInfoNew;
    }

    public void setBayNumberInfoNew(List<ArriveListBayNumberInfoModel> bayNumberInfoNew) {
        this.bayNumberInfoNew = bayNumberInfoNew;
    }

    public void setSimpleInfo(ArriveShopSimpleInfoModelV3 simpleInfo) {
        this.simpleInfo = simpleInfo;
    }

    public void setExtInfo(ArriveShopExtendInfoModel extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Stores the list under operationButtons, which getOperationButtons reads back.
     */
    public void setOperationButtons(List<ArriveShopFunctionInfoModel> leftSlideOperationButtons) {
        this.operationButtons = leftSlideOperationButtons;
    }

    public ArriveShopSimpleInfoModelV3 getSimpleInfo() {
        return simpleInfo;
    }

    public ArriveShopExtendInfoModel getExtInfo() {
        return extInfo;
    }

    public List<ArriveShopFunctionInfoModel> getOperationButtons() {
        return operationButtons;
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

    public ArriveRecordListPageJudgeInfo getJudgeInfo() {
        return judgeInfo;
    }

    public String getLocalQueryKey() {
        return this.localQueryKey;
    }

    public void setJudgeInfo(ArriveRecordListPageJudgeInfo judgeInfo) {
        this.judgeInfo = judgeInfo;
    }

    @Override
    public int getListItemType() {
        // Calling equals on the constant keeps a null localQueryKey from throwing, and such an
        // entry falls through to type 0.
        if ("InTheLine".equals(localQueryKey)) {
            // The null check comes first so the && chain stops before it calls methods on a
            // missing simpleInfo. Example: key InTheLine with numberType 1, reserveStatusCode 1
            // and localIsHidden true gives type 1; the same entry with reserveStatusCode 2, or
            // under any other key, gives 0.
            if (simpleInfo != null && simpleInfo.getNumberType() == 1 && simpleInfo.getReserveStatusCode()==1 && simpleInfo.getLocalIsHidden()) {
                return 1;
            }
        }
        // Type 0 is the result for every entry that does not meet all of the conditions above.
        return 0;
    }
}
