/*
 * Holds the delivery checklist page data as a serializable bean: the signature confirmation block,
 * the flag and address for the receipt button, and the check groups. Its list uses
 * DeliverCarReportListModel, the same item type as DeliverCarReportDataModel, so both screens
 * share one list shape.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

/**
 * 交车清单实体类
 *
 */
public class ReceiptCheckListDataModel implements Serializable {
    /**
     * 签字确认
     */
    private ReceiptCheckModel receiptCheck;

    /**
     * 是否显示交车回执单按钮
     */
    private boolean showSubmitBtn;

    /**
     * 查看交车回执单按钮地址
     */
    private String reportUrl;

    /**
     * 项目 需要检查的内容列表
     */
    private List<DeliverCarReportListModel> checkList;

    /**
     * Returns null until setCheckList is called, because the field has no initial value.
     */
    public List<DeliverCarReportListModel> getCheckList() {
        return checkList;
    }

    /**
     * Its status follows CheckCarReceiptStatusType, that is 0, 1 or 2.
     */
    public ReceiptCheckModel getReceiptCheck() {
        return receiptCheck;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    /**
     * Reads false when never set, so the button stays hidden by default.
     */
    public boolean isShowSubmitBtn() {
        return showSubmitBtn;
    }

    public void setCheckList(List<DeliverCarReportListModel> checkList) {
        this.checkList = checkList;
    }

    public void setReceiptCheck(ReceiptCheckModel receiptCheck) {
        this.receiptCheck = receiptCheck;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setShowSubmitBtn(boolean showSubmitBtn) {
        this.showSubmitBtn = showSubmitBtn;
    }
}
