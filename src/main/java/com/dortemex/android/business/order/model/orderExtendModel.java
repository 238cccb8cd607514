/*
 * Wraps a list of OrderExtendTagItemModel tags; the getter returns the stored list itself, and it
 * is null until set.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class orderExtendModel implements Serializable {

    private List<OrderExtendTagItemModel> tagList;

    public List<OrderExtendTagItemModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<OrderExtendTagItemModel> tagList) {
        this.tagList = tagList;
    }
}
