/*
 * Serializable holder for three string values (an account, a skill group number and a number) with
 * plain getters and setters; it does no checking, so any field may be null.
 */
package com.dortemex.android.business.base.toolkit.kefu.model;

import java.io.Serializable;

public class QplImNumberModel implements Serializable {

    private String imAccount;
    private String skillGroupNo;
    private String iMNo;

    public String getImAccount() {
        return imAccount;
    }

    public String getSkillGroupNo() {
        return skillGroupNo;
    }

    public String getiMNo() {
        return iMNo;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public void setSkillGroupNo(String skillGroupNo) {
        this.skillGroupNo = skillGroupNo;
    }

    public void setiMNo(String iMNo) {
        this.iMNo = iMNo;
    }

}
