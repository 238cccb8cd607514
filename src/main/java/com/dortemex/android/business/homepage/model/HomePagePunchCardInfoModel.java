/*
 * Holds punch-card data for one home-page record: an image string, a flag for whether a punch is
 * needed today, an integer id and a verification flag. All four are read and written through plain
 * getters and setters.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePagePunchCardInfoModel implements Serializable {
    private String faceImg;//头像信息
    private boolean needPunch;//当天是否需要打卡
    private int techId;//技师ID
    /**
     * Unset booleans default to false and techId to 0, so a missing value reads the same as an
     * explicit false or zero.
     */
    private boolean avatarVerifyStatus;//打卡凭证

    public String getFaceImg() {
        return faceImg;
    }

    public int getTechId() {
        return techId;
    }

    public boolean isAvatarVerifyStatus() {
        return avatarVerifyStatus;
    }

    public boolean isNeedPunch() {
        return needPunch;
    }

    public void setAvatarVerifyStatus(boolean avatarVerifyStatus) {
        this.avatarVerifyStatus = avatarVerifyStatus;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setNeedPunch(boolean needPunch) {
        this.needPunch = needPunch;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }
}
