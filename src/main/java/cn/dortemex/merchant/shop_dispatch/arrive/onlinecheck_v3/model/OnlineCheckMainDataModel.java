/*
 * Holds the top-level state of one check: its id, a set of independent boolean flags for tagging,
 * error prices, signatures, submission, suggested packages and customer signing, the user and car
 * info, the list of check projects, the second-level package list and a dialog message. The class
 * does not link the flags to each other; each one is read and written as set. Only getCheckProject
 * creates its list on demand, so the other reference fields can read null.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineCheckMainDataModel implements Serializable {
    //本次检查所关联的id
    private int checkId;
    //本次检查是否需要特殊标记
    private boolean showAppendTag;
    //此次检查时候存在故障价格里面的项目
    private boolean hasErrorPrice;
    //此次检查是技师是否已经签字
    private boolean hasTechSignature;
    //此次检查用户是否已经签字
    private boolean hasCusSignature;
    //用户信息
    private OnlineCheckUserInfoModel userAndCarInfo;
    //全部检查项列表
    private List<OnlineCheckProjectModel> checkProject;
    //综合电检二级包列表
    private List<OnlineCheckOtherProjectModel> checkSecondPackage;
    //此次检查是否已经提交过
    private boolean hasSubmitted;
    //是否需要显示推荐页面
    private boolean needShowSuggestPackages;
    /**
     * Stored and returned as set, with no default, so it reads null when absent.
     */
    private String dialogMsg;
    //是否需要显示用户签名
    private boolean showCusSign;

    public int getCheckId() {
        return checkId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    public boolean isShowAppendTag() {
        return showAppendTag;
    }

    public void setShowAppendTag(boolean showAppendTag) {
        this.showAppendTag = showAppendTag;
    }

    public boolean isHasErrorPrice() {
        return hasErrorPrice;
    }

    public void setHasErrorPrice(boolean hasErrorPrice) {
        this.hasErrorPrice = hasErrorPrice;
    }

    public boolean isHasTechSignature() {
        return hasTechSignature;
    }

    public void setHasTechSignature(boolean hasTechSignature) {
        this.hasTechSignature = hasTechSignature;
    }

    public boolean isHasCusSignature() {
        return hasCusSignature;
    }

    public void setHasCusSignature(boolean hasCusSignature) {
        this.hasCusSignature = hasCusSignature;
    }

    public boolean isHasSubmitted() {
        return hasSubmitted;
    }

    public void setHasSubmitted(boolean hasSubmitted) {
        this.hasSubmitted = hasSubmitted;
    }

    /**
     * Can return null if never set, even though OnlineCheckUserInfoModel gives its own string
     * fields empty-string defaults.
     */
    public OnlineCheckUserInfoModel getUserAndCarInfo() {
        return userAndCarInfo;
    }

    public void setUserAndCarInfo(OnlineCheckUserInfoModel userAndCarInfo) {
        this.userAndCarInfo = userAndCarInfo;
    }

    /**
     * Creates and stores an empty ArrayList on first read, so this never returns null and
     * additions through the returned list persist.
     */
    public List<OnlineCheckProjectModel> getCheckProject() {
        if (checkProject == null) {
            checkProject = new ArrayList<>();
        }
        return checkProject;
    }

    public void setCheckProject(List<OnlineCheckProjectModel> checkProject) {
        this.checkProject = checkProject;
    }

    /**
     * Not lazily created, unlike getCheckProject, so this returns null until it is set.
     */
    public List<OnlineCheckOtherProjectModel> getCheckSecondPackage() {
        return checkSecondPackage;
    }

    public void setCheckSecondPackage(List<OnlineCheckOtherProjectModel> checkSecondPackage) {
        this.checkSecondPackage = checkSecondPackage;
    }

    public boolean isNeedShowSuggestPackages() {
        return needShowSuggestPackages;
    }

    public void setNeedShowSuggestPackages(boolean needShowSuggestPackages) {
        this.needShowSuggestPackages = needShowSuggestPackages;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public boolean isShowCusSign() {
        return showCusSign;
    }

    public void setShowCusSign(boolean showCusSign) {
        this.showCusSign = showCusSign;
    }
}
