package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;

/**
 * 轮胎商品赠品
 */
public class Gifts implements Serializable {

    private String skuId;
    private String skuName;
    private String description;
    private String descriptionTitle;
    private Tag tag;

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public Tag getTag() {
        return tag;
    }

}
