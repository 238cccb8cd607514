package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopMainInfoModel implements Serializable {

    private String bottomErrorMessage;
    private String createBy;
    private String createByAndInTime;
    private String inTime;
    private String lockMessage;
    private String narration;
    private String narrationRouter;
    private int receiveType;
    private String status;
    private String superMemberPlateNoInfo;
    private List<String> userProfile;
    private String userType;
    private boolean lock;

    public String getBottomErrorMessage() {
        return bottomErrorMessage;
    }

    public void setBottomErrorMessage(String bottomErrorMessage) {
        this.bottomErrorMessage = bottomErrorMessage;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateByAndInTime() {
        return createByAndInTime;
    }

    public void setCreateByAndInTime(String createByAndInTime) {
        this.createByAndInTime = createByAndInTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getLockMessage() {
        return lockMessage;
    }

    public void setLockMessage(String lockMessage) {
        this.lockMessage = lockMessage;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getNarrationRouter() {
        return narrationRouter;
    }

    public void setNarrationRouter(String narrationRouter) {
        this.narrationRouter = narrationRouter;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuperMemberPlateNoInfo() {
        return superMemberPlateNoInfo;
    }

    public void setSuperMemberPlateNoInfo(String superMemberPlateNoInfo) {
        this.superMemberPlateNoInfo = superMemberPlateNoInfo;
    }

    public List<String> getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(List<String> userProfile) {
        this.userProfile = userProfile;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
