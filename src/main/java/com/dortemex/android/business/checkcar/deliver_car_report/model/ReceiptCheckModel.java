/*
 * Describes the customer's signature confirmation for the delivery checklist as a serializable
 * bean: the confirmation state, the address of the customer's signature image, the dissatisfaction
 * reason and a list of project items. The state is a plain int, so nothing limits it to the
 * declared constants.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;
import java.util.List;

/**
 * 交车清单签字确认实体类
 *
 */
public class ReceiptCheckModel implements Serializable {
    /**
     * 签字确认按钮 {@link CheckCarReceiptStatusType}
     */
    private int status;

    /**
     * 客户签名图片
     */
    private String userSignUrl;

    /**
     * 客户不满意原因
     */
    private String refuseReason;

    /**
     * 项目 需要检查的内容列表
     */
    private List<ReceiptProjectListModel> receiptProjectList;

    /**
     * Returns null until setReceiptProjectList is called.
     */
    public List<ReceiptProjectListModel> getReceiptProjectList() {
        return receiptProjectList;
    }

    /**
     * Uses CheckCarReceiptStatusType values 0, 1 and 2, not the 1 and 2 of signButtonStatus.
     */
    public int getStatus() {
        return status;
    }

    public String getUserSignUrl() {
        return userSignUrl;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setReceiptProjectList(List<ReceiptProjectListModel> receiptProjectList) {
        this.receiptProjectList = receiptProjectList;
    }

    /**
     * Accepts any int unchecked; an object whose status was never set reads 0, which equals
     * NOT_FINISHED_RECEIPT.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserSignUrl(String userSignUrl) {
        this.userSignUrl = userSignUrl;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
