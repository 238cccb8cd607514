/*
 * Groups a replacement list: a list of OrderProductPackageModel entries, plus a description and
 * product and service counts kept as strings.
 */
package com.dortemex.android.business.adaptation.ordercreate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预计更换列表
 */

public class OrderProductListModel implements Serializable {
    //保养产品列表
    private List<OrderProductPackageModel> BaoYangProductList;
    //描述
    private String Description;
    //产品数量
    private String ProductNum;
    //服务数量
    private String ServiceNum;

    /**
     * Returns the stored list reference, which is null if it was never set. Unlike the speedy
     * service list in ProductListAndFeeModel, no empty list is substituted.
     */
    public List<OrderProductPackageModel> getBaoYangProductList() {
        return BaoYangProductList;
    }

    public String getDescription() {
        return Description;
    }

    public String getProductNum() {
        return ProductNum;
    }

    public String getServiceNum() {
        return ServiceNum;
    }

    public void setBaoYangProductList(List<OrderProductPackageModel> baoYangProductList) {
        BaoYangProductList = baoYangProductList;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setProductNum(String productNum) {
        ProductNum = productNum;
    }

    public void setServiceNum(String serviceNum) {
        ServiceNum = serviceNum;
    }
}
