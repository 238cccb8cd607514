/*
 * Serializable row for one correlated order. It combines status strings, display lists and several
 * boolean switches that decide what the row offers. Getters and setters only: booleans default to
 * false, and objects and lists default to null.
 */
package com.dortemex.android.business.order.washCar.model;

import java.io.Serializable;
import java.util.List;

public class OrderCorrelationItemInfoModel implements Serializable {

    /**
     * dispatchStatus and payStatus are free Strings rather than enums, so checks against them must
     * compare exact values.
     */
    private String dispatchStatus;
    /**
     * Independent of showDispatchBtn; nothing keeps the button text and its visibility in step.
     */
    private String dispatchBtnText;
    /**
     * Lists are stored by reference without copying, and any of them may be null when the field
     * was never set.
     */
    private List<String> employeeList;
    private String orderId;
    private String orderNo;
    private String payStatus;
    private List<ProductListInfoModel> productList;
    private String serviceCode;
    private String serviceCodeChannel;
    /**
     * notices and tags share the OrderTagsModel type but are held and set separately.
     */
    private List<OrderTagsModel> notices;
    /**
     * A boolean here, while OrderPaymentInfoModel keeps bind as a String, so the two cannot be
     * copied across directly.
     */
    private boolean bind;
    private boolean showDispatchBtn;
    private List<OrderTagsModel> tags;
    //是否途虎生成的服务码
    private boolean tuhuServiceCode;
    //是否核销订单
    private boolean verifyOrder;
    /**
     * Defaults to false, so a row built without this value counts as not operable.
     */
    private boolean canOperator;

    public boolean isCanOperator() {
        return canOperator;
    }

    public void setCanOperator(boolean canOperator) {
        this.canOperator = canOperator;
    }

    public List<OrderTagsModel> getTags() {
        return tags;
    }

    public void setTags(List<OrderTagsModel> tags) {
        this.tags = tags;
    }

    public boolean isVerifyOrder() {
        return verifyOrder;
    }

    public void setVerifyOrder(boolean verifyOrder) {
        this.verifyOrder = verifyOrder;
    }

    public boolean isShowDispatchBtn() {
        return showDispatchBtn;
    }

    public void setShowDispatchBtn(boolean showDispatchBtn) {
        this.showDispatchBtn = showDispatchBtn;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public List<OrderTagsModel> getNotices() {
        return notices;
    }

    public void setNotices(List<OrderTagsModel> notices) {
        this.notices = notices;
    }

    public boolean isTuhuServiceCode() {
        return tuhuServiceCode;
    }

    public void setTuhuServiceCode(boolean tuhuServiceCode) {
        this.tuhuServiceCode = tuhuServiceCode;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public List<String> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<String> employeeList) {
        this.employeeList = employeeList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public List<ProductListInfoModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListInfoModel> productList) {
        this.productList = productList;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceCodeChannel() {
        return serviceCodeChannel;
    }

    public void setServiceCodeChannel(String serviceCodeChannel) {
        this.serviceCodeChannel = serviceCodeChannel;
    }

    public String getDispatchBtnText() {
        return dispatchBtnText;
    }

    public void setDispatchBtnText(String dispatchBtnText) {
        this.dispatchBtnText = dispatchBtnText;
    }

}
