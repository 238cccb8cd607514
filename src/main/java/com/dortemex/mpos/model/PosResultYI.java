/*
 * Stores the outcome of a YI-type terminal transaction as eight String fields: amount, reference
 * number, date, card id, terminal id, merchant id, pay status and order state. Only amount, order
 * state, pay status and reference number have getters; the other four have setters only.
 */
package com.dortemex.mpos.model;

public class PosResultYI {
    /**
     * Amount is text, so its unit and format are not fixed here.
     */
    String amount;
    String refNo;
    String trans_date;
    String card_id;
    String termId;
    String merchantId;
    String payStatus;
    String orderState;

    public String getAmount() {
        return amount;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }
}
