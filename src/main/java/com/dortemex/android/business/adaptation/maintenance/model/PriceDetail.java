/*
 * Describes one price component tied to an object by id and type, with an amount, a penny
 * difference and the SKU ids it relates to. The class only stores these values, and
 * ProductList.getPriceDetail returns a list of them.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

public class PriceDetail implements Serializable {
    /**
     * money is a boxed Double, so it is null when no amount was set, unlike pennyDifference, which
     * defaults to 0.
     */
    private Double money;
    private String objectId;
    private String objectType;
    private int pennyDifference;
    /**
     * Null rather than empty when never set, so callers must check before iterating it.
     */
    private List<String> relationSkuId;
    private String type;

    public Double getMoney() {
        return money;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public int getPennyDifference() {
        return pennyDifference;
    }

    public List<String> getRelationSkuId() {
        return relationSkuId;
    }

    public String getType() {
        return type;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setPennyDifference(int pennyDifference) {
        this.pennyDifference = pennyDifference;
    }

    public void setRelationSkuId(List<String> relationSkuId) {
        this.relationSkuId = relationSkuId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
