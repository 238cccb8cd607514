/*
 * Serializable result of the create-pre-check request. The transit activity reads only
 * customerRefuse: true ends the flow with false instead of loading service items.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;

/**
 * Description : 摩托创建预检
 */
public class MotorcycleCreatePreCheckModel implements Serializable {

    private String checkId;
    /**
     * Because this is a primitive, it is false unless set, so an absent field lets the flow
     * continue.
     */
    private boolean customerRefuse;
    private boolean hasSubmitted;

    public String getCheckId() {
        return checkId;
    }

    public boolean isCustomerRefuse() {
        return customerRefuse;
    }

    public boolean isHasSubmitted() {
        return hasSubmitted;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCustomerRefuse(boolean customerRefuse) {
        this.customerRefuse = customerRefuse;
    }

    public void setHasSubmitted(boolean hasSubmitted) {
        this.hasSubmitted = hasSubmitted;
    }

}
