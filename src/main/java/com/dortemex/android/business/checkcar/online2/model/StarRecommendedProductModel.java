/*
 * Describes one product within a project: name, id, image, tags, count, price, a start flag and a
 * string extension map. Its only logic is getSkuExtendJsonString, which serializes the extension
 * map with fastjson for callers that need a single string.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @des 项目下的养护项目
 */
public class StarRecommendedProductModel implements Serializable {

    private boolean startProduct;
    private List<StarRecommendedProductTagModel> tags;
    private String image;
    private String skuName;
    private String skuId;
    private int count;
    /**
     * Stored as int, apart from the parent project's long sumPrice; this class neither multiplies
     * it by count nor sums it.
     */
    private int skuPrice;
    private Map<String,String> skuExtend;

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public Map<String, String> getSkuExtend() {
        return skuExtend;
    }

    public String getSkuExtendJsonString() {
        // A null map gives an empty string rather than the text null, while an empty map
        // serializes to {}.
        if (skuExtend == null) {
            return "";
        }
        return JSON.toJSONString(skuExtend);
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSkuPrice() {
        return skuPrice;
    }

    public List<StarRecommendedProductTagModel> getTags() {
        return tags;
    }

    public boolean isStartProduct() {
        return startProduct;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSkuExtend(Map<String, String> skuExtend) {
        this.skuExtend = skuExtend;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuPrice(int skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setStartProduct(boolean startProduct) {
        this.startProduct = startProduct;
    }

    public void setTags(List<StarRecommendedProductTagModel> tags) {
        this.tags = tags;
    }
}
