/*
 * Serializable payment overview: a status, a prompt shown when everything is paid, one button, and
 * the paid and unpaid orders. All fields are null until set, and the class applies no logic to
 * them.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;
import java.util.List;

public class OrderPaymentOrderListModel implements Serializable {

    private String allPayPrompt;
    /**
     * A single OrderPaymentButtonInfoModel, which may be null.
     */
    private OrderPaymentButtonInfoModel button;
    /**
     * Paid and unpaid lists share the OrderPaymentInfoModel type, and nothing here stops the same
     * order from appearing in both.
     */
    private List<OrderPaymentInfoModel> payOrderInfos;
    private String status;
    /**
     * Kept apart from unPayOrderInfos; nothing keeps the id list and the info list the same length
     * or in the same order.
     */
    private List<String> unPayOrderIds;
    private List<OrderPaymentInfoModel> unPayOrderInfos;

    public String getAllPayPrompt() {
        return allPayPrompt;
    }

    public void setAllPayPrompt(String allPayPrompt) {
        this.allPayPrompt = allPayPrompt;
    }

    public OrderPaymentButtonInfoModel getButton() {
        return button;
    }

    public void setButton(OrderPaymentButtonInfoModel button) {
        this.button = button;
    }

    public List<OrderPaymentInfoModel> getPayOrderInfos() {
        return payOrderInfos;
    }

    public void setPayOrderInfos(List<OrderPaymentInfoModel> payOrderInfos) {
        this.payOrderInfos = payOrderInfos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getUnPayOrderIds() {
        return unPayOrderIds;
    }

    public void setUnPayOrderIds(List<String> unPayOrderIds) {
        this.unPayOrderIds = unPayOrderIds;
    }

    public List<OrderPaymentInfoModel> getUnPayOrderInfos() {
        return unPayOrderInfos;
    }

    public void setUnPayOrderInfos(List<OrderPaymentInfoModel> unPayOrderInfos) {
        this.unPayOrderInfos = unPayOrderInfos;
    }

}
