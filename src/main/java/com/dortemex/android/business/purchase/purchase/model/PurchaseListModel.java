/*
 * Represents one row of a purchase order list: order ids, status, supplier, totals, vehicle,
 * products and action buttons, plus a local selection flag. getButtonList, getCarInfo and
 * getItemList never return null. On first read each creates and stores an empty ArrayList or
 * CarInfoModel, so the same instance comes back each time and edits made through it persist. The
 * other getters return fields as set, which is null or 0 when unset.
 */
package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseListModel implements Serializable {

    private List<QPLOrderOperationModel> buttonList;
    private CarInfoModel carInfo;
    private String currency;
    private String deliveryMethod;
    private String displayTime;
    private String freight;
    /**
     * Explicitly false, matching the Java default; it changes only through setHasReverse.
     */
    private boolean hasReverse = false;
    private List<PurchaseProductModel> itemList;
    private String orderType;
    private int pkId;
    private String purPerson;
    private String purStatus;
    private String purStatusName;
    private String qplAfterSalesNo;
    private String qplOrderNo;
    private String supplier;
    private String thirdSupplierId;
    /**
     * Held as a String here, while PurchaseInfoModel holds totalNum as an int, so copying between
     * them needs conversion.
     */
    private String totalNum;
    /**
     * Kept as text; nothing here sums item prices into it.
     */
    private String totalPrice;
    /**
     * Stored as a plain string, with no format or check applied.
     */
    private String verificationCode;
    /**
     * Because the field is named isSelect, the bean pair is isSelect and setSelect, which expose a
     * property called select rather than isSelect.
     */
    private boolean isSelect;

    public List<QPLOrderOperationModel> getButtonList() {
        if (buttonList == null) {
            buttonList = new ArrayList<>();
        }
        return buttonList;
    }

    public CarInfoModel getCarInfo() {
        // A missing car yields an empty CarInfoModel whose getters all return null, so callers
        // reading car fields get nulls instead of a NullPointerException.
        if (null == carInfo) {
            carInfo = new CarInfoModel();
        }
        return carInfo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getFreight() {
        return freight;
    }

    public List<PurchaseProductModel> getItemList() {
        // The new list is stored, so adding to the returned list changes this row's items.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPkId() {
        return pkId;
    }

    public String getPurPerson() {
        return purPerson;
    }

    public String getPurStatus() {
        return purStatus;
    }

    public String getPurStatusName() {
        return purStatusName;
    }

    public String getQplAfterSalesNo() {
        return qplAfterSalesNo;
    }

    public String getQplOrderNo() {
        return qplOrderNo;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getThirdSupplierId() {
        return thirdSupplierId;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isHasReverse() {
        return hasReverse;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Passing null clears the list, and the next getButtonList call replaces it with a new empty
     * list. setCarInfo and setItemList behave the same way with their getters.
     */
    public void setButtonList(List<QPLOrderOperationModel> buttonList) {
        this.buttonList = buttonList;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setHasReverse(boolean hasReverse) {
        this.hasReverse = hasReverse;
    }

    public void setItemList(List<PurchaseProductModel> itemList) {
        this.itemList = itemList;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPurPerson(String purPerson) {
        this.purPerson = purPerson;
    }

    public void setPurStatus(String purStatus) {
        this.purStatus = purStatus;
    }

    public void setPurStatusName(String purStatusName) {
        this.purStatusName = purStatusName;
    }

    public void setQplAfterSalesNo(String qplAfterSalesNo) {
        this.qplAfterSalesNo = qplAfterSalesNo;
    }

    public void setQplOrderNo(String qplOrderNo) {
        this.qplOrderNo = qplOrderNo;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setThirdSupplierId(String thirdSupplierId) {
        this.thirdSupplierId = thirdSupplierId;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
