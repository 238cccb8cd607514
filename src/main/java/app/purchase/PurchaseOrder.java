/*
 * Plain data holder for one purchase order made only of getter/setter pairs, with no logic or
 * validation: ids, status code and display name, purchaser, item count, price and freight,
 * currency, supplier ids, external order and after-sales numbers, order type, a display time
 * string and the line items.
 */
package app.purchase;

import com.dortemex.android.business.purchase.dialog.modal.OrderInfoItem;

import java.util.List;

public class PurchaseOrder {

    /**
     * An int that reads 0 when never set, whereas the string fields read null.
     */
    private int purId;

    private String purStatus;

    private String purPerson;

    private String purStatusName;

    private int totalNum;

    /**
     * Kept separate from freight; no combined amount is computed here, and currency is a separate
     * string.
     */
    private double totalPrice;

    private String supplier;

    private String thirdSupplierId;

    private double freight;

    private String currency;

    private String qplOrderNo;

    private String qplAfterSalesNo;

    private String orderType;

    /**
     * Held as a ready-made string; nothing here parses or formats it.
     */
    private String displayTime;

    /**
     * Stored and returned as the same reference, so the caller and the order share one list
     * instance.
     */
    private List<OrderInfoItem> itemList;

    public String getCurrency() {
        return currency;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public double getFreight() {
        return freight;
    }

    /**
     * Returns the stored list itself, which may be null if setItemList was never called.
     */
    public List<OrderInfoItem> getItemList() {
        return itemList;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPurId() {
        return purId;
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

    public int getTotalNum() {
        return totalNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setItemList(List<OrderInfoItem> itemList) {
        this.itemList = itemList;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPurId(int purId) {
        this.purId = purId;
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

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setThirdSupplierId(String thirdSupplierId) {
        this.thirdSupplierId = thirdSupplierId;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
