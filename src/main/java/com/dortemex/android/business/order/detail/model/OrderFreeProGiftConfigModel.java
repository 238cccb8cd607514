/*
 * Serializable description of one selectable gift service: category, quantity, price, selection
 * state and availability. An extend object carries the text shown when the service can't be chosen
 * and the category it conflicts with. A new instance starts with quantity 1, selectable and
 * unchecked.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderFreeProGiftConfigModel implements Serializable {

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务代码
     */
    private String serviceId;

    /**
     * 服务品类
     */
    private String categoryName;

    /**
     * 服务数量
     */
    private int num = 1;

    /**
     * 服务价格
     */
    private double price;

    /**
     * 选择状态
     */
    private boolean isChecked;

    /**
     * 是否可选
     */
    private boolean canUse = true;

    /**
     * 扩展数据
     */
    private OrderFreeProGiftExtendInfo extend;

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Null when no extended data was supplied, so callers must check it before reading its texts.
     */
    public OrderFreeProGiftExtendInfo getExtend() {
        return extend;
    }

    public int getNum() {
        return num;
    }

    /**
     * Stored as a double, so sums of prices can carry binary rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    public double getPrice() {
        return price;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setExtend(OrderFreeProGiftExtendInfo extend) {
        this.extend = extend;
    }

    /**
     * No range check is made, so zero or negative quantities are stored exactly as given.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
