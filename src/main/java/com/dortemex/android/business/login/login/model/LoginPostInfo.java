/*
 * Serializable value object pairing a post code string with two boolean flags; the code is null
 * and both flags are false until their setters run.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;

public class LoginPostInfo implements Serializable {
    private String postCode;
    /**
     * The two flags are set separately, so an instance may have both, one or neither set.
     */
    private boolean companyEmployeeFlag;
    private boolean companyInvestorFlag;

    public String getPostCode() {
        return postCode;
    }

    public boolean isCompanyEmployeeFlag() {
        return companyEmployeeFlag;
    }

    public boolean isCompanyInvestorFlag() {
        return companyInvestorFlag;
    }

    public void setCompanyEmployeeFlag(boolean companyEmployeeFlag) {
        this.companyEmployeeFlag = companyEmployeeFlag;
    }

    public void setCompanyInvestorFlag(boolean companyInvestorFlag) {
        this.companyInvestorFlag = companyInvestorFlag;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
