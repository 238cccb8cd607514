/*
 * Serializable holder for one order's product list, fee lines, speedy-service list, order amount
 * (kept as a string) and extended item info. It is read and filled only through plain getters and
 * setters, with no logic apart from the lazy speedy-service list.
 */
package cn.dortemex.merchant.order_create.model;

import cn.dortemex.merchant.order_create.maintenance.model.BYItemsExtendedInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListAndFeeModel implements Serializable {
    private OrderProductListModel ProductItemList;
    private List<MoneyListModel> MoneyList;
    private List<SpeedyServiceListModel> SpeedyServiceList;      // 急速保养列表
    private String OrderMoney;
    private List<BYItemsExtendedInfo> ExtendedInfo;

    public OrderProductListModel getProductItemList() {
        return ProductItemList;
    }

    public void setProductItemList(OrderProductListModel productItemList) {
        ProductItemList = productItemList;
    }

    public List<MoneyListModel> getMoneyList() {
        return MoneyList;
    }

    public void setMoneyList(List<MoneyListModel> moneyList) {
        MoneyList = moneyList;
    }

    public List<SpeedyServiceListModel> getSpeedyServiceList() {
        // A null list is replaced by a new empty ArrayList, which is stored before it is returned.
        // This getter therefore never returns null and callers can add to its result directly. The
        // other list getters can still return null.
        return SpeedyServiceList == null ? SpeedyServiceList = new ArrayList<>() : SpeedyServiceList;
    }

    public void setSpeedyServiceList(List<SpeedyServiceListModel> speedyServiceList) {
        SpeedyServiceList = speedyServiceList;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    public List<BYItemsExtendedInfo> getExtendedInfo() {
        return ExtendedInfo;
    }

    public void setExtendedInfo(List<BYItemsExtendedInfo> extendedInfo) {
        ExtendedInfo = extendedInfo;
    }

}
