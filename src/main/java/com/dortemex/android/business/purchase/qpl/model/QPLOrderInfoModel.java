package com.dortemex.android.business.purchase.qpl.model;

import com.dortemex.android.business.purchase.purchase.model.QPLOrderInfoDetailModel;
import java.io.Serializable;
import java.util.List;

/**
 * 采购单详情中的订单信息项
 */
public class QPLOrderInfoModel implements Serializable {

    private String itemName;
    private String itemValue;
    private String orderItemBtn;
    private List<QPLOrderInfoDetailModel> orderDetails;

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getOrderItemBtn() {
        return orderItemBtn;
    }

    public List<QPLOrderInfoDetailModel> getOrderDetails() {
        return orderDetails;
    }

}
