/*
 * Wraps a list of ServiceCategory entries, each of which holds its own ShopServiceItem list.
 */
package com.dortemex.android.business.shop.service.model;

import java.util.List;

public class ServiceItemList {
    private List<ServiceCategory> itemList;

    public List<ServiceCategory> getItemList() {
        return itemList;
    }

    public void setItemList(List<ServiceCategory> itemList) {
        this.itemList = itemList;
    }
}
