package com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp;

import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoList;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 到手价：商品的价格信息
 */
public class Data implements Serializable {

    private String skuId;
    private ArrayList<PriceInfoList> priceInfoList;

    public String getSkuId() {
        return skuId;
    }

    public ArrayList<PriceInfoList> getPriceInfoList() {
        return priceInfoList;
    }

}
