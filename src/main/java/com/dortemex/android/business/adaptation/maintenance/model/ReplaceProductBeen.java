package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 同系列替换商品
 */
public class ReplaceProductBeen implements Serializable {

    private String baoYangType;
    private List<NewProduct> products;

    public String getBaoYangType() {
        return baoYangType;
    }

    public List<NewProduct> getProducts() {
        return products;
    }

}
