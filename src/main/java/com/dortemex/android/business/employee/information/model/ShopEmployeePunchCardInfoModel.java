/*
 * Serializable holder for a technician's clock-in data: the face photo, the technician id, whether
 * that photo passed review and whether clocking in is required.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class ShopEmployeePunchCardInfoModel implements Serializable {

    //本人形象照
    private String faceImg;

    //技师ID
    private int techId;

    //头像审核状态
    private boolean avatarVerifyStatus;

    //是否需要打卡
    private boolean needPunch;

    /**
     * 获取头像
     *
     * @return
     */
    public String getFaceImg() {
        return faceImg;
    }

    /**
     * 技师id
     *
     * @return
     */
    public int getTechId() {
        // Defaults to 0 when never set, so 0 cannot be told apart from a missing id here.
        return techId;
    }

    /**
     * 头像审核状态
     *
     * @return
     */
    public boolean isAvatarVerifyStatus() {
        return avatarVerifyStatus;
    }

    /**
     * 是否需要打卡
     *
     * @return
     */
    public boolean isNeedPunch() {
        // Both flags read false until set, since boolean fields start false.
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
