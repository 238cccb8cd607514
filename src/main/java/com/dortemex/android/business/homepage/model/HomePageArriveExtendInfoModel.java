/*
 * Serializable data model carrying order counters for dispatched, dispatchable, paid, payable and
 * total orders, plus dispatched technician names, a record id and a service type, all behind plain
 * getters and setters with no logic.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageArriveExtendInfoModel implements Serializable {

    /**
     * Counts are boxed Integer, so an unset count reads as null rather than 0; assigning a
     * getter's result to an int while it is null throws NullPointerException.
     */
    private Integer dispatchedOrderCount;
    private Integer dispatchableOrderCount;
    private Integer paidOrderCount;
    private Integer payableOrderCount;
    private Integer orderCount;
    /**
     * Held as one string; nothing in this class splits it into separate names.
     */
    private String dispatchTechNames;
    private String showRecId;
    private String serviceType;


    public String getDispatchTechNames() {
        return dispatchTechNames;
    }

    public void setDispatchTechNames(String dispatchTechNames) {
        this.dispatchTechNames = dispatchTechNames;
    }

    public Integer getDispatchedOrderCount() {
        return dispatchedOrderCount;
    }

    public void setDispatchedOrderCount(Integer dispatchedOrderCount) {
        this.dispatchedOrderCount = dispatchedOrderCount;
    }

    public Integer getDispatchableOrderCount() {
        return dispatchableOrderCount;
    }

    public void setDispatchableOrderCount(Integer dispatchableOrderCount) {
        this.dispatchableOrderCount = dispatchableOrderCount;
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

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getShowRecId() {
        return showRecId;
    }

    public void setShowRecId(String showRecId) {
        this.showRecId = showRecId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
