/*
 * Wraps only a list of extension tag items, which is stored and returned as given and may be null.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderExtendInfoModel implements Serializable {
    private List<OrderExtendTagItemModel> tagList;

    public List<OrderExtendTagItemModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<OrderExtendTagItemModel> tagList) {
        this.tagList = tagList;
    }
}
