/*
 * Holds six separate int counts for order states, such as pending payment, pending quote, quoted
 * and in after-sales. Each is 0 until set, and no total or link between them is computed here.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;

public class QPLSubscriptModel implements Serializable {
    /**
     * The counts are plain ints with no range check, so a negative value passes through unchanged.
     */
    private int pendingPaymentNum; //待付款数量
    private int pendingQuoteNum; //待报价数量
    private int quoteNum; //已报价数量

    public int getPendingQuoteNum() {
        return pendingQuoteNum;
    }

    public void setPendingQuoteNum(int pendingQuoteNum) {
        this.pendingQuoteNum = pendingQuoteNum;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public int getPendingPaymentNum() {
        return pendingPaymentNum;
    }

    public void setPendingPaymentNum(int pendingPaymentNum) {
        this.pendingPaymentNum = pendingPaymentNum;
    }

    /**
     * 售后中
     */
    private int returnIngNum;

    public int getReturnIngNum() {
        return returnIngNum;
    }

    public void setReturnIngNum(int returnIngNum) {
        this.returnIngNum = returnIngNum;
    }

    /**
     * Defaults to 0 like the other counts and is set independently of them.
     */
    private int toDeliveryNum;
    private int toInStockNum;

    public int getToDeliveryNum() {
        return toDeliveryNum;
    }

    public void setToDeliveryNum(int toDeliveryNum) {
        this.toDeliveryNum = toDeliveryNum;
    }

    public int getToInStockNum() {
        return toInStockNum;
    }

    public void setToInStockNum(int toInStockNum) {
        this.toInStockNum = toInStockNum;
    }
}
