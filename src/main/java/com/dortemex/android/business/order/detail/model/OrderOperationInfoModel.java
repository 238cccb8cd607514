/*
 * Serializable bundle of the actions available on an order, the employees linked to it, a guide
 * object and a shop-reserve visibility flag. The two list getters never return null, so callers
 * can iterate them without checks.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderOperationInfoModel implements Serializable {

    private boolean IsShowShopReserve;
    private List<OrderOperationModel> OrderOprations;
    private List<OrderEmployeeInfoModel> OrderEmployeeInfos;
    private OrderGuide guide;


    public OrderGuide getGuide() {
        return guide;
    }

    public boolean getIsShowShopReserve() {
        return IsShowShopReserve;
    }

    public List<OrderEmployeeInfoModel> getOrderEmployeeInfos() {

        // The new empty list is stored in the field, so anything a caller adds to the returned
        // list stays in this model.
        if (OrderEmployeeInfos == null) {
            OrderEmployeeInfos = new ArrayList<>();
        }
        return OrderEmployeeInfos;
    }

    public List<OrderOperationModel> getOrderOprations() {

        if (OrderOprations == null) {
            OrderOprations = new ArrayList<>();
        }
        return OrderOprations;
    }

    public void setGuide(OrderGuide guide) {
        this.guide = guide;
    }

    public void setIsShowShopReserve(boolean isShowShopReserve) {
        IsShowShopReserve = isShowShopReserve;
    }

    public void setOrderEmployeeInfos(List<OrderEmployeeInfoModel> orderEmployeeInfos) {
        OrderEmployeeInfos = orderEmployeeInfos;
    }

    public void setOrderOprations(List<OrderOperationModel> orderOprations) {
        OrderOprations = orderOprations;
    }
}
