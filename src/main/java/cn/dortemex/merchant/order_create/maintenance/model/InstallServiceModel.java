/*
 * Serializable install service package made of a name, a type and a list of Item entries.
 * Serializing it also serializes each Item in the list, so writing fails with
 * NotSerializableException unless Item is Serializable too.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import java.io.Serializable;
import java.util.List;

public class InstallServiceModel implements Serializable {
    private String PackageName;
    private String PackageType;
    private List<Item> Items;

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }
}
