/*
 * Wraps a package type code and name around a list of OrderType entries, giving a grouping of
 * package, then type, then products. toString serializes the whole tree with Gson.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 保养套餐类型对象
 */
public class PackageOrderType implements Serializable {
    private List<OrderType> Items;
    private String PackageType;
    private String PackageTypeName;

    public List<OrderType> getItems() {
        return Items;
    }

    public String getPackageType() {
        return PackageType;
    }

    public String getPackageTypeName() {
        return PackageTypeName;
    }

    public void setItems(List<OrderType> items) {
        Items = items;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public void setPackageTypeName(String packageTypeName) {
        PackageTypeName = packageTypeName;
    }

    @Override
    public String toString() {
        // Gson walks nested OrderType and OrderProductNew objects by their fields, not through
        // their own toString methods.
        return new Gson().toJson(this);
    }
}
