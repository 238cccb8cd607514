/*
 * Serializable order summary with the order's number, amount, currency, car type, stock type,
 * products, tags and available dates, plus flags named for selection, binding and editing. Each
 * value is stored and returned as given, and no field is derived from another.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveOrderModel implements Serializable {

    private String carType;
    private List<ReserveTagsModel> tags;
    /**
     * The boolean field is named isSelect, while its accessors are isSelect and setSelect.
     * isActivityCanBind pairs with setActivityCanBind in the same way.
     */
    private boolean isSelect;
    private boolean canBind;
    private String stockType;
    private String orderNo;
    /**
     * Amount and currency are kept as separate strings; no numeric parsing or currency formatting
     * happens here.
     */
    private String orderAmount;
    private List<ReserveProductModel> productList;
    private boolean forceBind;
    /**
     * isActivityCanBind and canEditOrder start true, while isSelect, canBind and forceBind start
     * false. An order built without calling those two setters therefore reads true from
     * isActivityCanBind and isCanEditOrder.
     */
    private boolean isActivityCanBind = true;
    private boolean canEditOrder = true;
    /**
     * Dates are kept as strings in the order given, with no sorting or parsing.
     */
    private List<String> availableDateList;
    private String currency;

    public List<String> getAvailableDateList() {
        return availableDateList;
    }

    public boolean isActivityCanBind() {
        return isActivityCanBind;
    }

    public boolean isCanEditOrder() {
        return canEditOrder;
    }

    public void setActivityCanBind(boolean activityCanBind) {
        isActivityCanBind = activityCanBind;
    }

    public void setAvailableDateList(List<String> availableDateList) {
        this.availableDateList = availableDateList;
    }

    public void setCanEditOrder(boolean canEditOrder) {
        this.canEditOrder = canEditOrder;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the stored list itself; addOrderTags in ReserveUtils takes a list of this same
     * ReserveTagsModel type when it draws tag views.
     */
    public List<ReserveTagsModel> getTags() {
        return tags;
    }

    public void setTags(List<ReserveTagsModel> tags) {
        this.tags = tags;
    }

    public boolean isCanBind() {
        return canBind;
    }
    public void setCanBind(boolean canBind) {
        this.canBind = canBind;
    }

    public boolean isForceBind() {
        return forceBind;
    }
    public void setForceBind(boolean forceBind) {
        this.forceBind = forceBind;
    }

    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getOrderAmount() {
        return orderAmount;
    }
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getStockType() {
        return stockType;
    }
    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public List<ReserveProductModel> getProductList() {
        return productList;
    }
    public void setProductList(List<ReserveProductModel> productList) {
        this.productList = productList;
    }
}
