/*
 * Holds one user's id, name, phone and email together with a selection flag, and can be copied
 * through clone().
 */
package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;

/**
 * 多用户选择 Model
 */
public class QPLUser implements Serializable, Cloneable {

    private String AccountId;   //用户ID

    private String UserName; //用户名

    private String UserTel;

    private String UserEmail;

    private boolean isSelect;   //记录是否被选进去

    public QPLUser() {
    }

    /**
     * Sets only the user name; the other fields stay null and the flag stays false.
     */
    public QPLUser(String userName) {
        UserName = userName;
    }

    public String getAccountId () {
        return AccountId;
    }

    public void setAccountId (String accountId) {
        AccountId = accountId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Uses Object.clone, a shallow field copy. Every field is a String or a boolean, so the copy's
     * flag changes independently of the original. Because the class implements Cloneable, the
     * catch branch is not reached in practice.
     */
    @Override
    public Object clone() {
        QPLUser user = null;
        try {
            user = (QPLUser) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }
}
