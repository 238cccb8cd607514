/*
 * Response wrapper with a numeric code, a message and a list of promotion items.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlist;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponGetList implements Serializable {

    /**
     * Held as a double, so a whole-number code such as 0 compares equal to 0.0. Callers should not
     * treat it as an int without converting.
     */
    private double code;
    private ArrayList<PromotionItem> data;
    private String message;

    public double getCode() {
        return code;
    }

    public ArrayList<PromotionItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public void setData(ArrayList<PromotionItem> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
