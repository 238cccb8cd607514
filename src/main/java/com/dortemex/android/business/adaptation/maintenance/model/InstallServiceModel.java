/*
 * Serializable install package: a package name, a package type and a list of Item entries, all
 * behind plain accessors.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

public class InstallServiceModel implements Serializable {

    /**
     * Not defaulted, so it stays null until setItems is called or a deserializer fills it.
     */
    private List<Item> Items;
    private String PackageName;
    private String PackageType;

    public List<Item> getItems() {
        return Items;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public void setPackageType(String PackageType) {
        this.PackageType = PackageType;
    }

}
