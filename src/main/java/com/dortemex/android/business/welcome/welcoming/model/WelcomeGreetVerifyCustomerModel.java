/*
 * Holds a newCustomer flag with one user record; the flag reads false and the record is null until
 * their setters run.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

public class WelcomeGreetVerifyCustomerModel implements Serializable {
    private boolean newCustomer;
    private WelcomeGreetUserInfoModel userInfo;

    public WelcomeGreetUserInfoModel getUserInfo() {
        return userInfo;
    }

    public boolean isNewCustomer() {
        return newCustomer;
    }

    public void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }

    /**
     * The parameter is named userOrderResult but is stored as userInfo, the same field that
     * getUserInfo returns.
     */
    public void setUserInfo(WelcomeGreetUserInfoModel userOrderResult) {
        this.userInfo = userOrderResult;
    }
}
