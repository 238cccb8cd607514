/*
 * Serializable routine check list: the check id and status, signature and submission flags, user
 * and car info, the per-project entries and the names of disassembled items. Two helpers read this
 * state: finishStatus tests the status string, and judgeCheckProjectHasError scans the project
 * list for a nonzero error count.
 */
package com.dortemex.android.business.checkcar.online2.model;

import android.text.TextUtils;

import com.dortemex.android.business.checkcar.online.model.OnlineCheckUserInfoModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckRoutineCheckListModel implements Serializable {
    private String checkId;
    private String status;
    private boolean hasCusSignature;
    private boolean hasSubmitted;
    private OnlineCheckUserInfoModel userAndCarInfo;
    private List<OnlineCheckRoutineCheckProjectModel> checkProjectList;
    //已拆卸项目列表
    private List<String> disAssemblyCheckItemList;

    public String getCheckId() {
        return checkId;
    }

    public List<OnlineCheckRoutineCheckProjectModel> getCheckProjectList() {
        return checkProjectList;
    }

    public List<String> getDisAssemblyCheckItemList() {
        return disAssemblyCheckItemList;
    }

    public String getStatus() {
        return status;
    }

    public OnlineCheckUserInfoModel getUserAndCarInfo() {
        return userAndCarInfo;
    }

    public boolean isHasCusSignature() {
        return hasCusSignature;
    }

    public boolean isHasSubmitted() {
        return hasSubmitted;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckProjectList(List<OnlineCheckRoutineCheckProjectModel> checkProjectList) {
        this.checkProjectList = checkProjectList;
    }

    public void setDisAssemblyCheckItemList(List<String> disAssemblyCheckItemList) {
        this.disAssemblyCheckItemList = disAssemblyCheckItemList;
    }

    public void setHasCusSignature(boolean hasCusSignature) {
        this.hasCusSignature = hasCusSignature;
    }

    public void setHasSubmitted(boolean hasSubmitted) {
        this.hasSubmitted = hasSubmitted;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserAndCarInfo(OnlineCheckUserInfoModel userAndCarInfo) {
        this.userAndCarInfo = userAndCarInfo;
    }

    /**
     * Compares by value with TextUtils.equals, so a null status gives false rather than an
     * exception; only the exact string "4" counts as finished.
     */
    public boolean finishStatus() {
        return TextUtils.equals(status, "4");
    }

    /**
     * Returns true at the first project whose error count is not zero, e.g. counts 0, 0, 2 stop at
     * the third, and a negative count also counts. The loop runs only when ObjectUtil.checkNotNull
     * accepts the list.
     */
    public boolean judgeCheckProjectHasError() {
        if (ObjectUtil.checkNotNull(checkProjectList)) {
            for (OnlineCheckRoutineCheckProjectModel projectModel : checkProjectList) {
                if (projectModel.getErrorCount() != 0) {
                    return true;
                }
            }
        }
        // Reached when the list is rejected by the null check, is empty, or every count is 0.
        return false;
    }
}
