/*
 * Describes one speedy service offered with an order: category, name, image, service code, price,
 * cost, currency, and whether it is checked. Every value is a string apart from the boolean check
 * flag.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;

/**
 * 极速服务
 */

public class SpeedyServiceListModel implements Serializable {
    //类别
    private String Category;
    //是否勾选
    public boolean CheckStatus;
    //成本
    private String Cost;
    //图片
    private String Image;
    //服务名称
    private String Name;
    //服务编码(Pid)
    private String Pid;
    //价格
    private String Price;

    /**
     * The currency is a free string, with no format checked here.
     */
    private String currency;

    public String getCategory() {
        return Category;
    }

    public String getCost() {
        return Cost;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public String getPid() {
        return Pid;
    }

    public String getPrice() {
        return Price;
    }

    /**
     * CheckStatus is a public field, so code can change it directly as well as through
     * setCheckStatus. It starts as false.
     */
    public boolean isCheckStatus() {
        return CheckStatus;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setCheckStatus(boolean CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
