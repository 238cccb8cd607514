package com.dortemex.android.business.order.pay.model;

import com.dortemex.android.business.order.detail.model.MergePayOrder;
import java.io.Serializable;
import java.util.List;

public class OrderPaymentGroupModel implements Serializable {
    private List<MergePayOrder> list;
    private int type;
    private String title;

    public OrderPaymentGroupModel() {

    }

    public OrderPaymentGroupModel(String title, List<MergePayOrder> list, int type) {
        this.title = title;
        this.list = list;
        this.type = type;
    }

    public List<MergePayOrder> getList() {
        return list;
    }

    public void setList(List<MergePayOrder> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
