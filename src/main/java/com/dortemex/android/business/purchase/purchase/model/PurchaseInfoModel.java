/*
 * Holds a purchase order's header as flat fields, each with a getter and setter that store and
 * return the value unchanged. Money amounts, dates and identifiers are strings, so any parsing or
 * arithmetic falls to callers; the int fields default to 0 until set. Payment status, purchase
 * type and reconciliation status each come as an int code plus a separate text field. The class
 * does not keep each pair consistent: every setter changes only its own field.
 */
package com.dortemex.android.business.purchase.purchase.model;

import com.dortemex.android.business.purchase.qpl.model.QPLOrderInfoModel;

import java.io.Serializable;
import java.util.List;

public class PurchaseInfoModel implements Serializable {

    //地址
    private String address;
    //创建人
    private String createdBy;
    //币种
    private String currency;
    //优惠金额
    private String discount;
    //运费
    private String freight;
    //询价单Id
    private String inquiryId;
    //询价编码
    private String inquiryNo;
    //订单明细
    private List<QPLOrderInfoModel> orderItems;
    //付款状态
    private int payStatus;
    /**
     * Display text for payStatus; it is set on its own, so it can disagree with the code.
     */
    private String payStatusStr;

    //付款截止时间
    private String paymentDeadline;
    //PK
    private int pkId;
    //商品总金额
    private String productMoney;
    //下单日期
    private String purDate;
    //联系人
    private String purPerson;
    //下单人身份证号码
    private String purPersonID;
    //下单人电话
    private String purPersonTel;
    //采购类型
    private int purType;

    /**
     * Text for purType. purchaseType is another, unlinked field that neither purType setter
     * touches.
     */
    private String purTypeStr;
    //采购类型
    private String purchaseType;
    //QPL订单号
    private String qplOrderNo;
    //对账状态
    private int reconciliationStatus;
    /**
     * Text counterpart of reconciliationStatus, stored independently of the code.
     */
    private String reconciliationStatusStr;

    //状态
    private String status;
    //状态名称
    private String statusStr;
    //供应商
    private String supplier;
    //供应商Id
    private String supplierId;
    //第三方供应商
    private String thirdSupplierId;
    //订单金额
    private String totalMoney;
    /**
     * Total quantity as an int, defaulting to 0. PurchaseListModel keeps a field of the same name
     * as a String, so values cannot move between the two without conversion.
     */
    private int totalNum;
    //付款最晚截止时间
    private String upToTimeInfo;

    public String getAddress() {
        return address;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFreight() {
        return freight;
    }

    /**
     * This string inquiry id is separate from pkId, which PurchaseDetailModel uses as the enquiry
     * id instead.
     */
    public String getInquiryId() {
        return inquiryId;
    }

    public String getInquiryNo() {
        return inquiryNo;
    }

    /**
     * Returns the stored list or null; no empty list is substituted.
     */
    public List<QPLOrderInfoModel> getOrderItems() {
        return orderItems;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayStatusStr() {
        return payStatusStr;
    }

    /**
     * paymentDeadline and upToTimeInfo are both free strings; no format is enforced or parsed.
     */
    public String getPaymentDeadline() {
        return paymentDeadline;
    }

    /**
     * PurchaseDetailModel.getInquiryListModel reads this as the enquiry id. While unset it is 0,
     * not null, so this getter cannot tell an unset id from a real 0.
     */
    public int getPkId() {
        return pkId;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public String getPurDate() {
        return purDate;
    }

    public String getPurPerson() {
        return purPerson;
    }

    /**
     * ID number and phone are kept as raw strings with no masking or format check.
     */
    public String getPurPersonID() {
        return purPersonID;
    }

    public String getPurPersonTel() {
        return purPersonTel;
    }

    public int getPurType() {
        return purType;
    }

    public String getPurTypeStr() {
        return purTypeStr;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getQplOrderNo() {
        return qplOrderNo;
    }

    public int getReconciliationStatus() {
        return reconciliationStatus;
    }

    public String getReconciliationStatusStr() {
        return reconciliationStatusStr;
    }

    /**
     * status is a String code, unlike the int payStatus and reconciliationStatus, and statusStr is
     * its separately set text.
     */
    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getThirdSupplierId() {
        return thirdSupplierId;
    }

    /**
     * Stored as given; this class never derives it from productMoney, freight or discount.
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getUpToTimeInfo() {
        return upToTimeInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setInquiryNo(String inquiryNo) {
        this.inquiryNo = inquiryNo;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getOrderItems.
     */
    public void setOrderItems(List<QPLOrderInfoModel> orderItems) {
        this.orderItems = orderItems;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayStatusStr(String payStatusStr) {
        this.payStatusStr = payStatusStr;
    }

    public void setPaymentDeadline(String paymentDeadline) {
        this.paymentDeadline = paymentDeadline;
    }

    /**
     * Accepts any int, including 0 and negatives; no check ties it to inquiryId or qplOrderNo.
     */
    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    public void setPurDate(String purDate) {
        this.purDate = purDate;
    }

    public void setPurPerson(String purPerson) {
        this.purPerson = purPerson;
    }

    public void setPurPersonID(String purPersonID) {
        this.purPersonID = purPersonID;
    }

    public void setPurPersonTel(String purPersonTel) {
        this.purPersonTel = purPersonTel;
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setPurTypeStr(String purTypeStr) {
        this.purTypeStr = purTypeStr;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setQplOrderNo(String qplOrderNo) {
        this.qplOrderNo = qplOrderNo;
    }

    public void setReconciliationStatus(int reconciliationStatus) {
        this.reconciliationStatus = reconciliationStatus;
    }

    public void setReconciliationStatusStr(String reconciliationStatusStr) {
        this.reconciliationStatusStr = reconciliationStatusStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setThirdSupplierId(String thirdSupplierId) {
        this.thirdSupplierId = thirdSupplierId;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUpToTimeInfo(String upToTimeInfo) {
        this.upToTimeInfo = upToTimeInfo;
    }
}
