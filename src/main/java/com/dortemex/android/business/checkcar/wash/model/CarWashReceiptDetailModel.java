/*
 * Describes a work order receipt view: title, introduction text, the order status as an int code
 * with its display text, and the list of receipt images.
 */
package com.dortemex.android.business.checkcar.wash.model;

import java.io.Serializable;
import java.util.List;

public class CarWashReceiptDetailModel implements Serializable {

    /**
     * 介绍内容
     */
    private String introduction;
    /**
     * 小票图片列表
     */
    private List<CarWashReceiptProjectImgModel> receiptProjectImgItemList;
    /**
     * 工单状态
     */
    private int status;
    /**
     * 工单状态描述
     */
    private String statusDesc;
    /**
     * 标题
     */
    private String title;

    public String getIntroduction() {
        return introduction;
    }

    public List<CarWashReceiptProjectImgModel> getReceiptProjectImgItemList() {
        return receiptProjectImgItemList;
    }

    /**
     * A primitive int, so a missing status reads as 0.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setReceiptProjectImgItemList(List<CarWashReceiptProjectImgModel> receiptProjectImgItemList) {
        this.receiptProjectImgItemList = receiptProjectImgItemList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
