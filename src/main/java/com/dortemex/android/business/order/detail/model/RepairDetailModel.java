/*
 * Carries an order identifier with a wrench code, an integer torque value and a list of
 * WrenchUserInfo entries. Each field is stored unchecked and is null or 0 until its setter runs.
 */
package com.dortemex.android.business.order.detail.model;

import java.util.List;

public class RepairDetailModel {

    private String orderId;
    private String wrenchCode;
    /**
     * An int here, while WrenchCheckModel holds torque as a String, so moving a value between the
     * two needs a conversion.
     */
    private int torque;
    /**
     * Null until set; the getter returns the stored reference.
     */
    private List<WrenchUserInfo> unFreeWrenchList;

    public String getOrderId() {
        return orderId;
    }

    public int getTorque() {
        return torque;
    }

    public List<WrenchUserInfo> getUnFreeWrenchList() {
        return unFreeWrenchList;
    }

    public String getWrenchCode() {
        return wrenchCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTorque(int torque) {
        this.torque = torque;
    }

    public void setUnFreeWrenchList(List<WrenchUserInfo> unFreeWrenchList) {
        this.unFreeWrenchList = unFreeWrenchList;
    }

    public void setWrenchCode(String wrenchCode) {
        this.wrenchCode = wrenchCode;
    }
}
