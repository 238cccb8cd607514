package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单商品包
 */
public class OrderProductPackageModel implements Serializable {

    private String type;
    private List<OrderProductItemModel> itemList;
    private List<InstallDescriptionModel> installDescriptionList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<OrderProductItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<OrderProductItemModel> itemList) {
        this.itemList = itemList;
    }

    public List<InstallDescriptionModel> getInstallDescriptionList() {
        return installDescriptionList;
    }

}
