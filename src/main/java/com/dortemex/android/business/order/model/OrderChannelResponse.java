package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderChannelResponse implements Serializable {
    private ArrayList<ChannelOrderItem> data;

    public ArrayList<ChannelOrderItem> getData() {
        return data;
    }

    public void setData(ArrayList<ChannelOrderItem> data) {
        this.data = data;
    }
}
