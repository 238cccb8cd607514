package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class RelationOrderModel implements Serializable {
    private String keyValue;
    private String keyName;
    private String sort;

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
