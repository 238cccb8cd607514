/*
 * Wraps a list of oil-change packages of the kind OilChangeParentAdapter binds.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import java.io.Serializable;
import java.util.List;

public class OilPackageModel implements Serializable {
    private List<OilChangePackageModel> baoYangDtyPackage;

    /**
     * Unlike the package model's list getters, this one returns null when no list was set.
     */
    public List<OilChangePackageModel> getBaoYangDtyPackage() {
        return baoYangDtyPackage;
    }

    public void setBaoYangDtyPackage(List<OilChangePackageModel> baoYangDtyPackage) {
        this.baoYangDtyPackage = baoYangDtyPackage;
    }
}
