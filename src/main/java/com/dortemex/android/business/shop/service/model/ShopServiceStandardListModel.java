package com.dortemex.android.business.shop.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of service standards under one tag name.
 */
public class ShopServiceStandardListModel implements Serializable {

    private String tagName;
    private List<ShopStandardModel> tagList;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<ShopStandardModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<ShopStandardModel> tagList) {
        this.tagList = tagList;
    }
}
