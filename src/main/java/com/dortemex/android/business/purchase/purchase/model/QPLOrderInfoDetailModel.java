package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

/**
 * 订单信息项展开后的明细
 */
public class QPLOrderInfoDetailModel implements Serializable {

    private String itemName;
    private String itemValue;
    private String orderItemBtn;

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getOrderItemBtn() {
        return orderItemBtn;
    }

}
