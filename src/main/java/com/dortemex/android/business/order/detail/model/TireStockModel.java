/*
 * Serializable view of a stock option: a selection flag, a distribution point, an arrival time,
 * tips, a stock type code and a small-stock count. Only stockType has a non-default initial value;
 * the setters store any value unchecked.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class TireStockModel implements Serializable {

    private boolean checked; //门店选中状态
    private String distributionPoint; //指定网点
    private String arrivalTime;  //预计到达时间
    private String tips;
    /**
     * A newly constructed instance reads 2 rather than 0. setStockType accepts any int, including
     * values outside the ones listed here.
     */
    private int stockType=2;  //1：大前置，2：到店提货
    /**
     * Primitive int, 0 until set.
     */
    private int smallStockAvailable;

    public String getArrivalTime() {
        return arrivalTime;
    }

    /**
     * A boolean getter with a get prefix rather than is; both forms are valid JavaBeans reads of
     * "checked".
     */
    public boolean getChecked() {
        return checked;
    }

    public String getDistributionPoint() {
        return distributionPoint;
    }

    public int getSmallStockAvailable() {
        return smallStockAvailable;
    }

    public int getStockType() {
        return stockType;
    }

    public String getTips() {
        return tips;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDistributionPoint(String distributionPoint) {
        this.distributionPoint = distributionPoint;
    }

    public void setSmallStockAvailable(int smallStockAvailable) {
        this.smallStockAvailable = smallStockAvailable;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
