/*
 * Carries four watermark strings: shop name, a date, the shop address and a year-month-day value,
 * each with a plain getter and setter and no checks, so any of them may be null. Implementing
 * Serializable lets an instance be put into an Intent or Bundle as a serializable extra.
 */
package com.dortemex.android.business.order.insurance.model;

import java.io.Serializable;

public class WaterMarkInfoModel implements Serializable {

    private String shopName;

    private String waterMarkDate;

    private String waterMarkShopAddress;

    private String waterMarkYearMonthDay;


    public String getShopName() {
        return shopName;
    }

    public String getWaterMarkDate() {
        return waterMarkDate;
    }

    public String getWaterMarkShopAddress() {
        return waterMarkShopAddress;
    }

    public String getWaterMarkYearMonthDay() {
        return waterMarkYearMonthDay;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setWaterMarkDate(String waterMarkDate) {
        this.waterMarkDate = waterMarkDate;
    }

    public void setWaterMarkShopAddress(String waterMarkShopAddress) {
        this.waterMarkShopAddress = waterMarkShopAddress;
    }

    public void setWaterMarkYearMonthDay(String waterMarkYearMonthDay) {
        this.waterMarkYearMonthDay = waterMarkYearMonthDay;
    }

}
