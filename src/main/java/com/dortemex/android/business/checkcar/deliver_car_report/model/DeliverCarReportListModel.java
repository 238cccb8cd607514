package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

public class DeliverCarReportListModel implements Serializable {
    private String checkId;
    private String checkName;
    private int checkType;
    private int checkStatus;
    private int signStatus;
    private boolean userIgnore;
    private String userSignUrl;
    private String checkReportUrl;
    private String routeToUrl;
    private List<DeliverCarReportCheckItemModel> itemList;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public boolean isUserIgnore() {
        return userIgnore;
    }

    public void setUserIgnore(boolean userIgnore) {
        this.userIgnore = userIgnore;
    }

    public String getUserSignUrl() {
        return userSignUrl;
    }

    public void setUserSignUrl(String userSignUrl) {
        this.userSignUrl = userSignUrl;
    }

    public String getCheckReportUrl() {
        return checkReportUrl;
    }

    public void setCheckReportUrl(String checkReportUrl) {
        this.checkReportUrl = checkReportUrl;
    }

    public String getRouteToUrl() {
        return routeToUrl;
    }

    public void setRouteToUrl(String routeToUrl) {
        this.routeToUrl = routeToUrl;
    }

    public List<DeliverCarReportCheckItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<DeliverCarReportCheckItemModel> itemList) {
        this.itemList = itemList;
    }
}
