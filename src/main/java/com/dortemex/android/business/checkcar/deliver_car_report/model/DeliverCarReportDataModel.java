/*
 * Carries the delivery report screen's data as a serializable bean: the signing state, whether the
 * report button shows and its H5 address, and the list of check groups. Every field is read and
 * written through plain getters and setters, with no checks or defaults beyond Java's own.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

public class DeliverCarReportDataModel implements Serializable {

    /**
     * 1尚未签单 2已签单，已阅读
     */
    private int signButtonStatus;

    /**
     * 是否显示查看交车报告按钮
     */
    private boolean showCarDeliveryReportBtn;

    /**
     * 交车报告h5地址
     */
    private String carDeliveryReportUrl;

    private List<DeliverCarReportListModel> checkList;

    public String getCarDeliveryReportUrl() {
        return carDeliveryReportUrl;
    }

    public List<DeliverCarReportListModel> getCheckList() {
        return checkList;
    }

    /**
     * An unset value reads as 0, which is neither of the documented states 1 and 2.
     */
    public int getSignButtonStatus() {
        return signButtonStatus;
    }

    public boolean isShowCarDeliveryReportBtn() {
        return showCarDeliveryReportBtn;
    }

    public void setCarDeliveryReportUrl(String carDeliveryReportUrl) {
        this.carDeliveryReportUrl = carDeliveryReportUrl;
    }

    public void setCheckList(List<DeliverCarReportListModel> checkList) {
        this.checkList = checkList;
    }

    public void setShowCarDeliveryReportBtn(boolean showCarDeliveryReportBtn) {
        this.showCarDeliveryReportBtn = showCarDeliveryReportBtn;
    }

    public void setSignButtonStatus(int signButtonStatus) {
        this.signButtonStatus = signButtonStatus;
    }
}
