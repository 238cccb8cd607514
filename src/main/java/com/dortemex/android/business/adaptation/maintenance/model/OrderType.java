/*
 * Groups a type code and its display name with the list of OrderProductNew items under it, and is
 * itself an element of PackageOrderType.getItems. toString renders the object as JSON with Gson.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 保养类型对象
 */
public class OrderType implements Serializable {
    private String BaoYangType;
    private String BaoYangTypeName;
    private List<OrderProductNew> Products;

    public String getBaoYangType() {
        return BaoYangType;
    }

    public String getBaoYangTypeName() {
        return BaoYangTypeName;
    }

    public List<OrderProductNew> getProducts() {
        return Products;
    }

    public void setBaoYangType(String baoYangType) {
        BaoYangType = baoYangType;
    }

    public void setBaoYangTypeName(String baoYangTypeName) {
        BaoYangTypeName = baoYangTypeName;
    }

    public void setProducts(List<OrderProductNew> products) {
        Products = products;
    }

    @Override
    public String toString() {
        // Gson uses the declared field names as keys, such as "BaoYangType" and "Products", and by
        // default leaves out null fields. A new Gson is built on each call.
        return new Gson().toJson(this);
    }
}
