package com.dortemex.android.business.adaptation.maintenance.model.profileList;

import com.dortemex.android.business.adaptation.maintenance.model.ProductInfoList;
import java.io.Serializable;
import java.util.List;

/**
 * 档案价格查询中的项目
 */
public class ProjectList implements Serializable {

    private String code;
    private String name;
    private List<ProductInfoList> productInfoList;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductInfoList(List<ProductInfoList> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<ProductInfoList> getProductInfoList() {
        return productInfoList;
    }
}
