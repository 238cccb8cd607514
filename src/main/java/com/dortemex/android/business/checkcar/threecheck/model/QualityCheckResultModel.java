/*
 * Serializable summary of a quality check. Checked points are split into three lists of
 * QualityCheckPreview: worth attention, failed and passed, each with its own count. It also holds
 * the inspector name, the customer signature address, flags for the sign button and the overall
 * pass, the user and car info, and two resource lists. Plain getters and setters only.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityResourceListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 品质检查结果
 */

public class QualityCheckResultModel implements Serializable {
    /**
     * Each count is a separate field that nothing here derives from or checks against its list, so
     * a count can differ from the size of the list it sits beside. Counts default to 0 and lists
     * to null.
     */
    private int attentionCount;//值得关注数量
    private List<QualityCheckPreview> attentionList;//值得关注列表
    private String checkPersonName;//检测人名称
    private String customerSignatureUrl;//客户签名地址
    private int failedItemCount;//不合格数量
    private List<QualityCheckPreview> failedItemList;//不合格列表
    private int passedItemCount;//合格数量
    private List<QualityCheckPreview> passedItemList;//合格列表
    /**
     * Both flags are primitives and read as false until set, which hides the sign button and
     * reports the check as not passed.
     */
    private boolean showCustomerSignBtn;//是否显示客户签过按钮
    private boolean thirdCheckPass;//检测是否通过
    /**
     * Stays null until set, so callers must check it before reading user or car details.
     */
    private UserCarSimpleInfo userAndCar;//用户车型

    /**
     * These two lists follow the same before and after split as the matching lists on each
     * QualityCheckPreview.
     */
    private List<QualityResourceListModel> processResourceList; //新的资源类型 之前的
    private List<QualityResourceListModel> resourceList; //新的资源类型 返修后

    public int getAttentionCount() {
        return attentionCount;
    }

    public List<QualityCheckPreview> getAttentionList() {
        return attentionList;
    }

    public String getCheckPersonName() {
        return checkPersonName;
    }

    public String getCustomerSignatureUrl() {
        return customerSignatureUrl;
    }

    public int getFailedItemCount() {
        return failedItemCount;
    }

    public List<QualityCheckPreview> getFailedItemList() {
        return failedItemList;
    }

    public int getPassedItemCount() {
        return passedItemCount;
    }

    public List<QualityCheckPreview> getPassedItemList() {
        return passedItemList;
    }

    public List<QualityResourceListModel> getProcessResourceList() {
        return processResourceList;
    }

    public List<QualityResourceListModel> getResourceList() {
        return resourceList;
    }

    public UserCarSimpleInfo getUserAndCar() {
        return userAndCar;
    }

    public boolean isShowCustomerSignBtn() {
        return showCustomerSignBtn;
    }

    public boolean isThirdCheckPass() {
        return thirdCheckPass;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAttentionList(List<QualityCheckPreview> attentionList) {
        this.attentionList = attentionList;
    }

    public void setCheckPersonName(String checkPersonName) {
        this.checkPersonName = checkPersonName;
    }

    public void setCustomerSignatureUrl(String customerSignatureUrl) {
        this.customerSignatureUrl = customerSignatureUrl;
    }

    public void setFailedItemCount(int failedItemCount) {
        this.failedItemCount = failedItemCount;
    }

    public void setFailedItemList(List<QualityCheckPreview> failedItemList) {
        this.failedItemList = failedItemList;
    }

    public void setPassedItemCount(int passedItemCount) {
        this.passedItemCount = passedItemCount;
    }

    public void setPassedItemList(List<QualityCheckPreview> passedItemList) {
        this.passedItemList = passedItemList;
    }

    public void setProcessResourceList(List<QualityResourceListModel> processResourceList) {
        this.processResourceList = processResourceList;
    }

    public void setResourceList(List<QualityResourceListModel> resourceList) {
        this.resourceList = resourceList;
    }

    public void setShowCustomerSignBtn(boolean showCustomerSignBtn) {
        this.showCustomerSignBtn = showCustomerSignBtn;
    }

    public void setThirdCheckPass(boolean thirdCheckPass) {
        this.thirdCheckPass = thirdCheckPass;
    }

    public void setUserAndCar(UserCarSimpleInfo userAndCar) {
        this.userAndCar = userAndCar;
    }
}
