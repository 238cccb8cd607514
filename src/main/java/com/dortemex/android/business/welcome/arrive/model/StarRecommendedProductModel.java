/*
 * Holds one product line inside a product group: an id, name, image, count, int price, a
 * first-product flag, tags, and a string extension map that can be written out as JSON.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 明星推荐实体model
 */
public class StarRecommendedProductModel implements Serializable {

    //项目数量
    private int count;

    //图标
    private String image;
    //拓展字段
    private Map<String, String> skuExtend;

    //项目id
    private String skuId;

    //项目名称
    private String skuName;

    //项目价格
    private int skuPrice;
    //是否首个项目
    private boolean startProduct;

    //项目tag
    private List<StarRecommendedProductTagModel> tags;

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public Map<String, String> getSkuExtend() {
        return skuExtend;
    }

    /**
     * Returns "" for a null map and fastjson text otherwise, so an empty map gives "{}" and
     * callers can tell an absent map from an empty one.
     */
    public String getSkuExtendJsonString() {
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

    /**
     * Stored as an int, unlike the group's long sumPrice; nothing here converts between the two or
     * states the unit.
     */
    public int getSkuPrice() {
        return skuPrice;
    }


    public List<StarRecommendedProductTagModel> getTags() {
        return tags;
    }

    /**
     * A plain stored flag that is not derived from the product's position in the list.
     */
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
