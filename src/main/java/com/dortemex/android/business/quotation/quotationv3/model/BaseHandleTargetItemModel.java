/*
 * Serializable model holding an id and a number, display strings for title, status value, time,
 * totals and creator, and a list of product models. All values are plain fields behind getters and
 * setters with no checks. Totals are kept as strings, so any arithmetic needs the caller to parse
 * them.
 */
package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;
import java.util.List;

/**
 * 处理模块基础的通用 model
 */

public class BaseHandleTargetItemModel implements Serializable {

    private String oddId;
    private String oddNo;

    private String title;
    private String showStatusVal;
    private String showTime;
    private String totalPrice;
    private String totalCount;
    private String createdUser;

    /**
     * The wildcard lets setProducts take a List of any HandleProductModel subtype. The list
     * returned by getProducts reads elements as HandleProductModel, but the compiler rejects
     * adding anything other than null.
     */
    private List<? extends HandleProductModel> products;

    public String getCreatedUser() {
        return createdUser;
    }

    public String getOddId() {
        return oddId;
    }

    public String getOddNo() {
        return oddNo;
    }

    public List<? extends HandleProductModel> getProducts() {
        return products;
    }

    public String getShowStatusVal() {
        return showStatusVal;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public void setOddId(String oddId) {
        this.oddId = oddId;
    }

    public void setOddNo(String oddNo) {
        this.oddNo = oddNo;
    }

    public void setProducts(List<? extends HandleProductModel> products) {
        this.products = products;
    }

    public void setShowStatusVal(String showStatusVal) {
        this.showStatusVal = showStatusVal;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
