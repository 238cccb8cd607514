/*
 * Describes one product group within a package: its type, display name, an optional reason for not
 * being adapted, and the products it contains.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import com.dortemex.android.business.adaptation.maintenance.model.InAdapteReasonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品分组Model
 */
public class OilChangeProductListModel implements Serializable {
    // 保养类型
    private String BaoYangType;
    // 不适配原因model
    private InAdapteReasonModel InAdapteReasonModel;
    /**
     * Products in this group; read them through getProducts, which never returns null.
     */
    private List<OilChangeProductModel> Products;
    // 名称
    private String ZhName;

    public String getBaoYangType() {
        return BaoYangType;
    }

    public com.dortemex.android.business.adaptation.maintenance.model.InAdapteReasonModel getInAdapteReasonModel() {
        return InAdapteReasonModel;
    }

    public List<OilChangeProductModel> getProducts() {
        // A null list is replaced by an empty one that is stored, so items added through the
        // returned list are kept on this model.
        if (Products == null) {
            Products = new ArrayList<>();
        }
        return Products;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setBaoYangType(String baoYangType) {
        BaoYangType = baoYangType;
    }

    public void setInAdapteReasonModel(com.dortemex.android.business.adaptation.maintenance.model.InAdapteReasonModel inAdapteReasonModel) {
        InAdapteReasonModel = inAdapteReasonModel;
    }

    public void setProducts(List<OilChangeProductModel> products) {
        Products = products;
    }

    public void setZhName(String zhName) {
        ZhName = zhName;
    }
}
