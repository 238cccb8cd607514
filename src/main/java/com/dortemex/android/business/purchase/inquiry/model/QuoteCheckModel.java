/*
 * A serializable bean holding a quote check result: whether an order exists, plus a note. Both are
 * unset by default, meaning false and null.
 */
package com.dortemex.android.business.purchase.inquiry.model;

import java.io.Serializable;

public class QuoteCheckModel implements Serializable {

    private boolean haveOrder;

    private String note;

    public String getNote() {
        return note;
    }

    public boolean isHaveOrder() {
        return haveOrder;
    }

    public void setHaveOrder(boolean haveOrder) {
        this.haveOrder = haveOrder;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
