/*
 * Groups MergeOrderV2 orders under a title with an integer type. It is filled through setters
 * after the empty constructor, or all at once by the three-argument constructor.
 */
package com.dortemex.android.business.order.pay.model;

import com.dortemex.android.business.order.detail.model.MergeOrderV2;

import java.io.Serializable;
import java.util.List;

public class OrderPaymentGroupModelV2 implements Serializable {
    private String title;
    private List<MergeOrderV2> list;
    /**
     * Defaults to 0 when only the empty constructor is used and setType is never called.
     */
    private int type;

    public OrderPaymentGroupModelV2(){

    }

    public List<MergeOrderV2> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setList(List<MergeOrderV2> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrderPaymentGroupModelV2(String title, List<MergeOrderV2> list, int type) {
        this.title = title;
        this.list = list;
        this.type = type;
    }
}
