/*
 * Serializable top-level data for an online check screen: the check id, the list of check
 * projects, second-package entries, user and car info, a dialog message and flags about
 * signatures, price errors, submission and what the station view shows. Every boolean starts false
 * until its setter runs. Only getCheckProject supplies a default, creating and keeping an empty
 * list when the field is null; getCheckSecondPackage and getUserAndCarInfo return null until set.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineCheckMainDataModel implements Serializable {

    private List<OnlineCheckProjectModel> checkProject;
    private String checkId;
    private List<OnlineCheckOtherProjectModel> checkSecondPackage;
    private boolean hasCusSignature; //工位是否有客户的签字
    private boolean hasTechSignature;//工位是否有设备端签字

    private boolean hasErrorPrice;//工位是否有异常报价
    private String dialogMsg;//提示文案
    private boolean hasSubmitted;// 是否已提交
    private OnlineCheckUserInfoModel userAndCarInfo;
    private boolean needShowSuggestPackages;//是否显示查装支持的包
    private boolean showAppendTag;//工位端是否显示追加标签
    private boolean showCusSign;//工位端，客户签字按钮是否显示

    public String getCheckId() {
        return checkId;
    }

    public List<OnlineCheckProjectModel> getCheckProject() {
        // The new list is stored, so projects a caller adds through the returned list stay in the
        // model.
        if (checkProject == null)
            checkProject = new ArrayList<>();
        return checkProject;
    }

    /**
     * No lazy default: callers must handle null when no second packages were set.
     */
    public List<OnlineCheckOtherProjectModel> getCheckSecondPackage() {
        return checkSecondPackage;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    /**
     * May be null; OnlineCheckUserInfoModel's own fields default to empty strings, but that only
     * helps once an instance has been set.
     */
    public OnlineCheckUserInfoModel getUserAndCarInfo() {
        return userAndCarInfo;
    }

    public boolean isHasCusSignature() {
        return hasCusSignature;
    }

    public boolean isHasErrorPrice() {
        return hasErrorPrice;
    }

    public boolean isHasSubmitted() {
        return hasSubmitted;
    }

    public boolean isHasTechSignature() {
        return hasTechSignature;
    }

    public boolean isNeedShowSuggestPackages() {
        return needShowSuggestPackages;
    }


    public boolean isShowAppendTag() {
        return showAppendTag;
    }

    public boolean isShowCusSign() {
        return showCusSign;
    }


    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    /**
     * Setting null here is undone on the next getCheckProject call, which puts an empty list in
     * its place.
     */
    public void setCheckProject(List<OnlineCheckProjectModel> checkProject) {
        this.checkProject = checkProject;
    }

    public void setCheckSecondPackage(List<OnlineCheckOtherProjectModel> checkSecondPackage) {
        this.checkSecondPackage = checkSecondPackage;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }


    public void setHasCusSignature(boolean hasCusSignature) {
        this.hasCusSignature = hasCusSignature;
    }

    public void setHasErrorPrice(boolean hasErrorPrice) {
        this.hasErrorPrice = hasErrorPrice;
    }

    public void setHasSubmitted(boolean hasSubmitted) {
        this.hasSubmitted = hasSubmitted;
    }

    public void setHasTechSignature(boolean hasTechSignature) {
        this.hasTechSignature = hasTechSignature;
    }

    public void setNeedShowSuggestPackages(boolean needShowSuggestPackages) {
        this.needShowSuggestPackages = needShowSuggestPackages;
    }

    public void setShowAppendTag(boolean showAppendTag) {
        this.showAppendTag = showAppendTag;
    }

    public void setShowCusSign(boolean showCusSign) {
        this.showCusSign = showCusSign;
    }

    public void setUserAndCarInfo(OnlineCheckUserInfoModel userAndCarInfo) {
        this.userAndCarInfo = userAndCarInfo;
    }


}
