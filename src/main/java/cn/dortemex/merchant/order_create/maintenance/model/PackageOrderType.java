/*
 * Groups several OrderType entries under one PackageType code and PackageTypeName. It is
 * Serializable, and toString yields Gson JSON that nests each OrderType's own fields.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class PackageOrderType implements Serializable{

    private String PackageTypeName;
    private String PackageType;

    public String getPackageTypeName() {
        return PackageTypeName;
    }

    public void setPackageTypeName(String PackageTypeName) {
        this.PackageTypeName = PackageTypeName;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String PackageType) {
        this.PackageType = PackageType;
    }

    public List<OrderType> getItems() {
        return Items;
    }

    public void setItems(List<OrderType> Items) {
        this.Items = Items;
    }

    /**
     * Declared after its accessors; Gson and Java serialization both work from the field itself,
     * so where it is declared does not matter.
     */
    private List<OrderType> Items;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
