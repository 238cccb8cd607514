/*
 * Holds the answer to a quote-submission check: haveOrder says whether the chosen quote already
 * has an order, and note carries accompanying text.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;

/**
 * 判断，报价提交时，选择的报价，是不是已下单
 */

public class QuoteCheckModel implements Serializable {

    private String note;

    /**
     * Defaults to false when never set.
     */
    private boolean haveOrder;

    public boolean isHaveOrder() {
        return haveOrder;
    }

    public void setHaveOrder(boolean haveOrder) {
        this.haveOrder = haveOrder;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
