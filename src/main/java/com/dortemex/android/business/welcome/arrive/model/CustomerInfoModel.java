/*
 * Serializable customer record: id, name, phone, business name, plates tied to a super-member
 * card, and profile strings. Each field has only a plain getter and setter.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class CustomerInfoModel implements Serializable {
    private String companyName;    //工商户
    private String userId;
    private String userName;
    private String userTel;
    /**
     * Stays null until set; the getter returns the stored reference directly.
     */
    private List<String> superMemberPlateNos; // 超级会员卡的车牌号
    /**
     * Unlike ArriveShopSimpleInfoModel.getUserProfile, the getter here does not create an empty
     * list, so callers must handle null.
     */
    private List<String> userProfiles;

    public String getCompanyName() {
        return companyName;
    }

    public List<String> getSuperMemberPlateNos() {
        return superMemberPlateNos;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the same list that was stored, so changes a caller makes to it also change this
     * model.
     */
    public List<String> getUserProfiles() {
        return userProfiles;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSuperMemberPlateNos(List<String> superMemberPlateNos) {
        this.superMemberPlateNos = superMemberPlateNos;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfiles(List<String> userProfiles) {
        this.userProfiles = userProfiles;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
