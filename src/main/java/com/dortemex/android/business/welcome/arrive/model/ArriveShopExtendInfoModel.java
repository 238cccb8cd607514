/*
 * Holds the dispatch and payment summary of an arrival: technician names, service type, a
 * showRecId and five order counts. Each value is stored and returned as given, with no derived or
 * checked totals.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * @description 到店登记信息
 **/
public class ArriveShopExtendInfoModel implements Serializable {

    /** 调度技师 */
    private String dispatchTechNames;
    /** 待调度套餐数量 */
    private Integer dispatchableOrderCount;
    /** 已调度套餐数量 */
    private Integer dispatchedOrderCount;
    /** 总套餐数量 */
    private Integer orderCount;
    /** 已支付数量 */
    private Integer paidOrderCount;
    /** 待支付数量 */
    private Integer payableOrderCount;
    /** 服务类型 */
    private String serviceType;
    private String showRecId;

    public String getDispatchTechNames() {
        return dispatchTechNames;
    }

    public void setDispatchTechNames(String dispatchTechNames) {
        this.dispatchTechNames = dispatchTechNames;
    }

    /**
     * Returns a boxed Integer that is null when the count was never set. Unboxing it, as in int n
     * = getDispatchableOrderCount(), then throws NullPointerException, so check for null before
     * doing arithmetic. The same holds for the other four count getters.
     */
    public Integer getDispatchableOrderCount() {
        return dispatchableOrderCount;
    }

    public void setDispatchableOrderCount(Integer dispatchableOrderCount) {
        this.dispatchableOrderCount = dispatchableOrderCount;
    }

    public Integer getDispatchedOrderCount() {
        return dispatchedOrderCount;
    }

    public void setDispatchedOrderCount(Integer dispatchedOrderCount) {
        this.dispatchedOrderCount = dispatchedOrderCount;
    }

    /**
     * orderCount is not computed from the other counts, so the values need not add up. For
     * example, dispatchable 3 and dispatched 2 may sit beside any orderCount, and the same goes
     * for the paid and payable counts.
     */
    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getPaidOrderCount() {
        return paidOrderCount;
    }

    public void setPaidOrderCount(Integer paidOrderCount) {
        this.paidOrderCount = paidOrderCount;
    }

    public Integer getPayableOrderCount() {
        return payableOrderCount;
    }

    public void setPayableOrderCount(Integer payableOrderCount) {
        this.payableOrderCount = payableOrderCount;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getShowRecId() {
        return showRecId;
    }

    public void setShowRecId(String showRecId) {
        this.showRecId = showRecId;
    }
}
