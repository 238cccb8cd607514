package com.dortemex.android.business.adaptation.maintenance.model.profilelistresp;

import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import java.io.Serializable;
import java.util.List;

/**
 * 档案价格查询结果中的项目
 */
public class ProfileListRespModel implements Serializable {

    private String code;
    private boolean service;
    private List<ProductList> productList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isService() {
        return service;
    }

    public List<ProductList> getProductList() {
        return productList;
    }

    public void setService(boolean service) {
        this.service = service;
    }
}
