package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;

/**
 * 轮胎价格信息
 */
public class PriceInfoList implements Serializable {

    private double price;
    private Integer priceType;

    public double getPrice() {
        return price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }
}
