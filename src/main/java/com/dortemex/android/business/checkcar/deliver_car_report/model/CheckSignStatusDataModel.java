package com.dortemex.android.business.checkcar.deliver_car_report.model;

import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

import java.io.Serializable;
import java.util.List;

public class CheckSignStatusDataModel implements Serializable {
    private int status;
    private String failMessage;
    /** the choices the dialog offers when a check is missing: each a button code and its name */
    private List<MultiCheckButtonModel> failItem;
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

    public List<MultiCheckButtonModel> getFailItem() {
        return failItem;
    }

    public void setFailItem(List<MultiCheckButtonModel> failItem) {
        this.failItem = failItem;
    }

    public List<DeliverCarReportCheckItemModel> getTotalItemList() {
        return totalItemList;
    }

    public void setTotalItemList(List<DeliverCarReportCheckItemModel> totalItemList) {
        this.totalItemList = totalItemList;
    }
}
