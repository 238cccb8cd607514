/*
 * Carries the stock figures for one result entry: four int counts and two string values, each with
 * a plain getter and setter. The int fields read as 0 when they are never set.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;

public class StockInfo implements Serializable {
    private int allotStock;

    /**
     * A String, unlike its int siblings, so numeric comparison or arithmetic needs parsing first,
     * and it may be null.
     */
    private String capitalStock;

    private int distribution;

    private int externalPurchase;

    private int shopStock;

    /**
     * Also a String; for example, adding it to shopStock needs Integer.parseInt and handling for
     * null or non-numeric text.
     */
    private String warehouseStock;

    /**
     * Plain int getters return 0 when the value was never set, so "unset" and "zero" look the
     * same.
     */
    public int getAllotStock() {
        return allotStock;
    }

    public String getCapitalStock() {
        return capitalStock;
    }

    public int getDistribution() {
        return distribution;
    }

    public int getExternalPurchase() {
        return externalPurchase;
    }

    public int getShopStock() {
        return shopStock;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    public void setAllotStock(int allotStock) {
        this.allotStock = allotStock;
    }

    public void setCapitalStock(String capitalStock) {
        this.capitalStock = capitalStock;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public void setExternalPurchase(int externalPurchase) {
        this.externalPurchase = externalPurchase;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public void setWarehouseStock(String warehouseStock) {
        this.warehouseStock = warehouseStock;
    }
}
