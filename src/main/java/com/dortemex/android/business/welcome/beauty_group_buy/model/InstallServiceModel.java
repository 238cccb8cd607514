/*
 * Groups install-service Items under a package name and type for Java serialization. The Items
 * list serializes only if the list instance and every element can; Item implements Serializable.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.model;

import java.io.Serializable;
import java.util.List;

public class InstallServiceModel implements Serializable {
    private List<Item> Items;
    private String PackageName;//安装服务类别
    private String PackageType;//安装服务类型

    public List<Item> getItems() {
        return Items;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }
}
