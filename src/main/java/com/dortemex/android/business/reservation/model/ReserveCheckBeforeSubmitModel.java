/*
 * Serializable wrapper around a single ReserveBeforeSubmitCheckOrderModel check result, with a
 * plain getter and setter.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

/**
 * 预约提交前校验model
 */
public class ReserveCheckBeforeSubmitModel implements Serializable {
    /**
     * <p/>
     * 校验结果
     */
    private ReserveBeforeSubmitCheckOrderModel checkOrder;

    /**
     * Returns null until setCheckOrder is called, so read isCheckSuccess only after a null check
     * here.
     */
    public ReserveBeforeSubmitCheckOrderModel getCheckOrder() {
        return checkOrder;
    }

    public void setCheckOrder(ReserveBeforeSubmitCheckOrderModel checkOrder) {
        this.checkOrder = checkOrder;
    }
}
