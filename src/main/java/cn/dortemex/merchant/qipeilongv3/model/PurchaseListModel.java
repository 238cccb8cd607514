/*
 * Holds one row of a purchase list: car info, product lines, supplier, totals, status, order
 * numbers and action buttons. It also keeps the row's selection state and a reverse flag. The
 * getters for carInfo, itemList and buttonList create and store an empty value when the field is
 * null, so list rendering can chain calls without null checks. The other getters return fields as
 * stored.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseListModel implements Serializable {
    private CarInfoModel carInfo; //车型信息
    private String deliveryMethod;
    private String displayTime;
    private String freight;
    private List<PurchaseProductModel> itemList; //采购商品列表
    private int pkId;
    private String purPerson;
    /**
     * Kept next to purStatusName as two independent strings; setting one never changes the other.
     */
    private String purStatus;
    private String purStatusName;
    private String supplier;
    private String thirdSupplierId;
    /**
     * Count and price are strings here, so totals or sorting need parsing first.
     */
    private String totalNum;
    private String totalPrice;
    private String orderType;
    private String qplOrderNo; //全路通订单号
    private String qplAfterSalesNo;//全路通售后单号

    private String verificationCode;// 核销码

    /**
     * Selection state kept on the data row itself, with accessors named isSelect/setSelect; it
     * starts false.
     */
    private boolean isSelect; //是否选中

    private List<QPLOrderOperationModel> buttonList;  //按钮

    /**
     * The explicit false matches the default, so a new row has no reverse until
     * setHasReverse(true).
     */
    private boolean hasReverse = false;   //false默认

    /**
     * Creates and stores an empty CarInfoModel when none is set, so the row then keeps that empty
     * object; callers can read car fields without checking for null.
     */
    public CarInfoModel getCarInfo() {
        if (carInfo == null) {
            carInfo = new CarInfoModel();
        }
        return carInfo;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    /**
     * Returns the stored list itself, creating an empty one on first need, so items added through
     * it stay on this row.
     */
    public List<PurchaseProductModel> getItemList() {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    public String getPurStatus() {
        return purStatus;
    }

    public void setPurStatus(String purStatus) {
        this.purStatus = purStatus;
    }

    /**
     * Null is accepted; the next getItemList call replaces it with a new empty list.
     */
    public void setItemList(List<PurchaseProductModel> itemList) {
        this.itemList = itemList;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getPurPerson() {
        return purPerson;
    }

    public void setPurPerson(String purPerson) {
        this.purPerson = purPerson;
    }

    public String getPurStatusName() {
        return purStatusName;
    }

    public void setPurStatusName(String purStatusName) {
        this.purStatusName = purStatusName;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getQplOrderNo() {
        return qplOrderNo;
    }

    public void setQplOrderNo(String qplOrderNo) {
        this.qplOrderNo = qplOrderNo;
    }

    public String getQplAfterSalesNo() {
        return qplAfterSalesNo;
    }

    public void setQplAfterSalesNo(String qplAfterSalesNo) {
        this.qplAfterSalesNo = qplAfterSalesNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Same lazy empty default as the item list, so a row with no buttons returns an empty list
     * rather than null.
     */
    public List<QPLOrderOperationModel> getButtonList() {
        if (buttonList == null) {
            buttonList = new ArrayList<>();
        }
        return buttonList;
    }

    public void setButtonList(List<QPLOrderOperationModel> buttonList) {
        this.buttonList = buttonList;
    }

    public String getThirdSupplierId() {
        return thirdSupplierId;
    }

    public void setThirdSupplierId(String thirdSupplierId) {
        this.thirdSupplierId = thirdSupplierId;
    }

    public boolean isHasReverse() {
        return hasReverse;
    }

    public void setHasReverse(boolean hasReverse) {
        this.hasReverse = hasReverse;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
