/*
 * Serializable record pairing a product's name and PID with a list of barcodes and a matching
 * flag. Every field is written when the object is serialized, so the runtime class of the barcode
 * list must itself be serializable.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎提货信息实体
 */

public class TireOrderPickInfo implements Serializable {
    private List<String> BarCodeList;
    private String Name;
    private String PID;
    /**
     * Read through isMatching() and written through setMatching(), which is the usual JavaBeans
     * form for a boolean property named "matching".
     */
    private boolean isMatching;

    /**
     * Returns the stored list itself, or null if never set.
     */
    public List<String> getBarCodeList() {
        return this.BarCodeList;
    }

    public String getName() {
        return this.Name;
    }

    public String getPID() {
        return this.PID;
    }

    public boolean isMatching() {
        return this.isMatching;
    }

    public void setBarCodeList(List<String> paramList) {
        this.BarCodeList = paramList;
    }

    public void setMatching(boolean paramBoolean) {
        this.isMatching = paramBoolean;
    }

    public void setName(String paramString) {
        this.Name = paramString;
    }

    public void setPID(String paramString) {
        this.PID = paramString;
    }
}
