/*
 * Holds the result of the check run before a car is received. It carries the dispatch employee, a
 * message and tip text, and the related orders. It also has flags that choose which dialogs or
 * tips appear and whether the new receive endpoint applies. It is Serializable, so every field
 * type it holds must stay serializable, including the list contents and the employee model.
 */
package com.dortemex.android.business.welcome.helper.model;

import java.io.Serializable;
import java.util.List;

public class WelcomeCheckBeforeReceiveModel implements Serializable {
    private WelcomeDispatchEmployeeModel employeeInfo;
    private String message;
    /**
     * No default list is created, so this stays null until it is set. Callers must check for null
     * before iterating.
     */
    private List<WelcomeOrderInfoModel> orderInfoList;
    private String tip;
    /**
     * This flag and the three below default to false when they are never set.
     */
    private boolean showDialog;
    private boolean showTip;
    private boolean showSelectSelfDialog;
    private boolean useNewReceiveUrl;

    public WelcomeDispatchEmployeeModel getEmployeeInfo() {
        return employeeInfo;
    }

    public String getMessage() {
        return message;
    }

    public List<WelcomeOrderInfoModel> getOrderInfoList() {
        return orderInfoList;
    }

    public String getTip() {
        return tip;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isShowSelectSelfDialog() {
        return showSelectSelfDialog;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isUseNewReceiveUrl() {
        return useNewReceiveUrl;
    }

    public void setEmployeeInfo(WelcomeDispatchEmployeeModel employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderInfoList(List<WelcomeOrderInfoModel> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowSelectSelfDialog(boolean showSelectSelfDialog) {
        this.showSelectSelfDialog = showSelectSelfDialog;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUseNewReceiveUrl(boolean useNewReceiveUrl) {
        this.useNewReceiveUrl = useNewReceiveUrl;
    }
}
