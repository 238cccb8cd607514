/*
 * Bundles the figures behind an order's totals: maintenance extended info, a list of
 * MoneyListModel rows, the order amount as a string, the replacement detail as an
 * OrderProductListModel, and a list of speedy services. It is a Serializable bean with plain
 * accessors, except that the speedy service getter never returns null.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import com.dortemex.android.business.adaptation.maintenance.model.BYItemsExtendedInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品总金额数据
 */

public class ProductListAndFeeModel implements Serializable {
    //保养扩展信息
    private List<BYItemsExtendedInfo> ExtendedInfo;
    //金额类列表
    private List<MoneyListModel> MoneyList;
    //金额
    private String OrderMoney;
    //保养明细
    private OrderProductListModel ProductItemList;
    //极速服务列表
    private List<SpeedyServiceListModel> SpeedyServiceList;

    public List<BYItemsExtendedInfo> getExtendedInfo() {
        return ExtendedInfo;
    }

    public List<MoneyListModel> getMoneyList() {
        return MoneyList;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public OrderProductListModel getProductItemList() {
        return ProductItemList;
    }

    public List<SpeedyServiceListModel> getSpeedyServiceList() {
        // Replaces a null list with a new empty ArrayList and keeps it. Later calls then return
        // that same list, and items added to it are retained. The other list getters can still
        // return null.
        if (SpeedyServiceList == null) {
            SpeedyServiceList = new ArrayList<>();
        }
        return SpeedyServiceList;
    }

    public void setExtendedInfo(List<BYItemsExtendedInfo> extendedInfo) {
        ExtendedInfo = extendedInfo;
    }

    public void setMoneyList(List<MoneyListModel> moneyList) {
        MoneyList = moneyList;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    public void setProductItemList(OrderProductListModel productItemList) {
        ProductItemList = productItemList;
    }

    public void setSpeedyServiceList(List<SpeedyServiceListModel> speedyServiceList) {
        SpeedyServiceList = speedyServiceList;
    }
}
