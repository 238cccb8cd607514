/*
 * Holds the header of one purchase order: who placed it, when, with which supplier, its totals and
 * its status values. It only stores and returns values and does no checking or conversion. Most
 * status values come in pairs, a code plus a display string, set separately, so nothing here keeps
 * the pair consistent. Money amounts are text, so callers must parse them before computing.
 * PurchaseDetailModel holds one of these and reads pkId from it when building an inquiry.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import cn.dortemex.merchant.qipeilong.model.QPLOrderInfoModel;

import java.io.Serializable;
import java.util.List;

public class PurchaseInfoModel implements Serializable {
    private String createdBy; //询价人员
    /**
     * Like freight, totalMoney and productMoney, this amount is a string, so no rounding or
     * arithmetic happens in this class.
     */
    private String discount;
    private String upToTimeInfo;
    private String inquiryNo; //询价编号
    /**
     * Text, unlike the int pkId, so the two ids cannot be compared without a conversion.
     */
    private String inquiryId; //询价外键
    private String freight;
    /**
     * Paired with payStatusStr; changing one setter does not update the other.
     */
    private int payStatus;
    private String payStatusStr;
    /**
     * Stored as text as received and never parsed here, so format and time zone are whatever the
     * caller supplies.
     */
    private String paymentDeadline;
    /**
     * PurchaseDetailModel.getInquiryListModel passes this int as the enquiry id, so changing its
     * type affects that conversion. It is 0 when never set.
     */
    private int pkId;
    private String purDate;
    private String purPerson;
    private String purPersonID;
    private String purPersonTel;
    private String qplOrderNo; //全路通订单号
    private String supplier;
    private String supplierId; //供应商pk_ID
    private String thirdSupplierId; //全路通供应商Id
    private String totalMoney;
    /**
     * An int here, while PurchaseListModel keeps its totalNum as a string, so copying between them
     * needs a conversion.
     */
    private int totalNum;
    /**
     * A separate field from the string purchaseType below; neither setter touches the other.
     */
    private int purType;
    private String purTypeStr;
    /**
     * Paired with reconciliationStatusStr, set independently in the same way as the pay status
     * pair.
     */
    private int reconciliationStatus;
    private String reconciliationStatusStr;
    /**
     * Unlike the other status codes this one is a string, and statusStr holds its display text.
     */
    private String status;
    private String statusStr;
    private String productMoney;
    private String address;
    private String purchaseType;

    /**
     * May be null; the getter returns the stored list without a default.
     */
    private List<QPLOrderInfoModel> orderItems; //部分信息同订单列表

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getInquiryNo() {
        return inquiryNo;
    }

    public void setInquiryNo(String inquiryNo) {
        this.inquiryNo = inquiryNo;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatusStr() {
        return payStatusStr;
    }

    public void setPayStatusStr(String payStatusStr) {
        this.payStatusStr = payStatusStr;
    }

    public String getPaymentDeadline() {
        return paymentDeadline;
    }

    public void setPaymentDeadline(String paymentDeadline) {
        this.paymentDeadline = paymentDeadline;
    }

    /**
     * 0 means the id was never set, and that 0 would then be passed on as the enquiry id.
     */
    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getPurDate() {
        return purDate;
    }

    public void setPurDate(String purDate) {
        this.purDate = purDate;
    }

    public String getPurPerson() {
        return purPerson;
    }

    public void setPurPerson(String purPerson) {
        this.purPerson = purPerson;
    }

    public String getPurPersonID() {
        return purPersonID;
    }

    public void setPurPersonID(String purPersonID) {
        this.purPersonID = purPersonID;
    }

    public String getPurPersonTel() {
        return purPersonTel;
    }

    public void setPurPersonTel(String purPersonTel) {
        this.purPersonTel = purPersonTel;
    }

    public int getPurType() {
        return purType;
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPurTypeStr() {
        return purTypeStr;
    }

    public void setPurTypeStr(String purTypeStr) {
        this.purTypeStr = purTypeStr;
    }

    public int getReconciliationStatus() {
        return reconciliationStatus;
    }

    public void setReconciliationStatus(int reconciliationStatus) {
        this.reconciliationStatus = reconciliationStatus;
    }

    public String getReconciliationStatusStr() {
        return reconciliationStatusStr;
    }

    public void setReconciliationStatusStr(String reconciliationStatusStr) {
        this.reconciliationStatusStr = reconciliationStatusStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getThirdSupplierId() {
        return thirdSupplierId;
    }

    public void setThirdSupplierId(String thirdSupplierId) {
        this.thirdSupplierId = thirdSupplierId;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<QPLOrderInfoModel> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to it show through
     * here.
     */
    public void setOrderItems(List<QPLOrderInfoModel> orderItems) {
        this.orderItems = orderItems;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getQplOrderNo() {
        return qplOrderNo;
    }

    public void setQplOrderNo(String qplOrderNo) {
        this.qplOrderNo = qplOrderNo;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    public String getUpToTimeInfo() {
        return upToTimeInfo;
    }

    public void setUpToTimeInfo(String upToTimeInfo) {
        this.upToTimeInfo = upToTimeInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
