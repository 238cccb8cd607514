/*
 * Serializable container for a status string, a risk-restriction block and a list of correlated
 * order items. Fields start null and are set only through the setters.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;
import java.util.List;

public class OrderCorrelationInfoModel implements Serializable {

    /**
     * The setter stores the caller's list without copying, so later changes to that list show up
     * here.
     */
    private List<OrderCorrelationItemInfoModel> orderList;
    private RiskRestrictInfoModel riskInfo;
    private String status;

    public List<OrderCorrelationItemInfoModel> getOrderList() {
        return orderList;
    }

    public RiskRestrictInfoModel getRiskInfo() {
        return riskInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderList(List<OrderCorrelationItemInfoModel> orderList) {
        this.orderList = orderList;
    }

    public void setRiskInfo(RiskRestrictInfoModel riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
