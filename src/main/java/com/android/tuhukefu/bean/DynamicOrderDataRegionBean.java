/*
 * Holds the data region of a dynamic order card as plain strings, a list of image URLs and a
 * nested button bean, all filled through setters and read back through matching getters with no
 * checks or defaults. Each field starts null, and its getter returns null until the setter runs.
 * It implements Serializable, so the nested DynamicOrderBtnBean and the runtime class of the list
 * must also be serializable for the whole object to serialize.
 */
package com.android.tuhukefu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 数据区域 Bean
 */
public class DynamicOrderDataRegionBean implements Serializable {

    private String status;

    private String orderId;

    private String orderIdDesc;

    private List<String> itemImgUrl;

    private String itemDesc;

    private String sumPaidDesc;

    private String numDesc;

    private String hotUrl;

    private DynamicOrderBtnBean chooseBtn;

    public DynamicOrderBtnBean getChooseBtn() {
        return chooseBtn;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it show up in
     * this bean, and null comes back when no list was set.
     */
    public List<String> getItemImgUrl() {
        return itemImgUrl;
    }

    public String getNumDesc() {
        return numDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderIdDesc() {
        return orderIdDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getSumPaidDesc() {
        return sumPaidDesc;
    }

    public void setChooseBtn(DynamicOrderBtnBean chooseBtn) {
        this.chooseBtn = chooseBtn;
    }

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemImgUrl(List<String> itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public void setNumDesc(String numDesc) {
        this.numDesc = numDesc;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderIdDesc(String orderIdDesc) {
        this.orderIdDesc = orderIdDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSumPaidDesc(String sumPaidDesc) {
        this.sumPaidDesc = sumPaidDesc;
    }
}
