package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

public class CheckSignStatusDataModel implements Serializable {
    private int status;
    private String failMessage;
    private List failItem;
    private List<DeliverCarReportCheckItemModel> totalItemList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public List getFailItem() {
        return failItem;
    }

    public void setFailItem(List failItem) {
        this.failItem = failItem;
    }

    public List<DeliverCarReportCheckItemModel> getTotalItemList() {
        return totalItemList;
    }

    public void setTotalItemList(List<DeliverCarReportCheckItemModel> totalItemList) {
        this.totalItemList = totalItemList;
    }
}
