/*
 * Holds one order awaiting installation: its identifiers, type, channel, signing time, service
 * lines and the employees assigned to it. The technician, laborer and message lists are created
 * lazily. Their getters store an empty ArrayList the first time they find null, so callers can add
 * to the returned list and the additions persist in this object. orderServiceLists has no such
 * default, and its getter may return null.
 */
package com.dortemex.android.business.order.detail.model;

import com.dortemex.android.business.base.model.employee.Employee;

import java.util.ArrayList;
import java.util.List;

public class OrderInstallItem {

    /**
     * Exposed through getPKID and setPKID rather than accessors named after the field; 0 until
     * set.
     */
    private int pkid;
    private String order;
    /**
     * Selection flag, read through isSelect.
     */
    private boolean select;
    private String orderId;
    private String orderNo;
    private String orderChannel; //订单来源
    private String orderSignedDateTime;
    private String orderType;//'OnSite':门店服务，Housecall：上门服务，Express：快递服务
    private String wareHouseId;
    /**
     * Lazily created by getMsg, so a caller can append without a null check.
     */
    private List<String> msg;
    private String reason;
    private String installShopID;
    private List<OrderRecordModel> orderServiceLists;// 商品及服务项目
    private List<Employee> technicians;// 施工技师列表
    /**
     * Despite the name, it holds Employee objects, the same element type as technicians.
     */
    private List<Employee> laborerIds;

    public String getInstallShopID() {
        return installShopID;
    }

    /**
     * Reads never return null. If a setter stores null, the next get replaces it with a fresh
     * empty list and keeps that list.
     */
    public List<Employee> getLaborerIds() {
        if (laborerIds == null) {
            laborerIds = new ArrayList<>();
        }
        return laborerIds;
    }

    /**
     * Same lazy rule as getLaborerIds: the first read on null stores and returns a new empty list.
     */
    public List<String> getMsg() {
        if (msg == null) {
            msg = new ArrayList<>();
        }
        return msg;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * No lazy default here, unlike the employee lists; callers must handle null.
     */
    public List<OrderRecordModel> getOrderServiceLists() {
        return orderServiceLists;
    }

    public String getOrderSignedDateTime() {
        return orderSignedDateTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPKID() {
        return pkid;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Creates and keeps an empty list on first read, so technicians added through the returned
     * list stay attached to this item.
     */
    public List<Employee> getTechnicians() {
        if (technicians == null) {
            technicians = new ArrayList<>();
        }
        return technicians;
    }

    public String getWareHouseId() {
        return wareHouseId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setInstallShopID(String installShopID) {
        this.installShopID = installShopID;
    }

    public void setLaborerIds(List<Employee> laborerIds) {
        this.laborerIds = laborerIds;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderServiceLists(List<OrderRecordModel> orderServiceLists) {
        this.orderServiceLists = orderServiceLists;
    }

    public void setOrderSignedDateTime(String orderSignedDateTime) {
        this.orderSignedDateTime = orderSignedDateTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPKID(int pkid) {
        this.pkid = pkid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTechnicians(List<Employee> technicians) {
        this.technicians = technicians;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId = wareHouseId;
    }
}
