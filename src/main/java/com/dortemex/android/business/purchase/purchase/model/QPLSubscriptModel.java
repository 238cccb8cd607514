/*
 * Holds six independent int counts, each stored and returned unchanged by its setter and getter
 * and defaulting to 0 when never set. No total or derived count is computed. Nothing keeps the
 * counts non-negative or consistent with one another.
 */
package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

/**
 * 描述：QPL角标数量model
 */
public class QPLSubscriptModel implements Serializable {

    // 待付款
    private int pendingPaymentNum;
    // 待报价
    private int pendingQuoteNum;
    // 待确认报价数量
    private int quoteNum;
    // 退货中
    private int returnIngNum;
    // 待发货
    private int toDeliveryNum;
    // 待入库
    private int toInStockNum;

    public int getPendingPaymentNum() {
        return pendingPaymentNum;
    }

    public int getPendingQuoteNum() {
        return pendingQuoteNum;
    }

    /**
     * quoteNum is a separate counter from pendingQuoteNum; neither is derived from the other.
     */
    public int getQuoteNum() {
        return quoteNum;
    }

    public int getReturnIngNum() {
        return returnIngNum;
    }

    public int getToDeliveryNum() {
        return toDeliveryNum;
    }

    public int getToInStockNum() {
        return toInStockNum;
    }

    public void setPendingPaymentNum(int pendingPaymentNum) {
        this.pendingPaymentNum = pendingPaymentNum;
    }

    public void setPendingQuoteNum(int pendingQuoteNum) {
        this.pendingQuoteNum = pendingQuoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public void setReturnIngNum(int returnIngNum) {
        this.returnIngNum = returnIngNum;
    }

    public void setToDeliveryNum(int toDeliveryNum) {
        this.toDeliveryNum = toDeliveryNum;
    }

    /**
     * Accepts any int, including negatives; no range check is made.
     */
    public void setToInStockNum(int toInStockNum) {
        this.toInStockNum = toInStockNum;
    }
}
