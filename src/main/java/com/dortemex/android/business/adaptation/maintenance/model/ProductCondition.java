/*
 * Bundles the result of a product query: the product list, the filter conditions that apply to it,
 * paging state in a PagerBean and the OilTip hints. It only stores these parts and adds no logic
 * between them.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 产品汇总集合
 */
public class ProductCondition implements Serializable {

    private List<NewProduct> Products;
    private List<FilterCondition> FilterConditions;
    private PagerBean Pager;
    private OilTip tips;

    public List<FilterCondition> getFilterConditions() {
        return FilterConditions;
    }

    public PagerBean getPager() {
        return Pager;
    }

    public List<NewProduct> getProducts() {
        return Products;
    }

    public OilTip getTips() {
        return tips;
    }

    public void setFilterConditions(List<FilterCondition> filterConditions) {
        FilterConditions = filterConditions;
    }

    public void setPager(PagerBean pager) {
        Pager = pager;
    }

    public void setProducts(List<NewProduct> products) {
        Products = products;
    }

    public void setTips(OilTip tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Prints only Products and FilterConditions, leaving out Pager and tips. Each list prints
        // through its elements' own toString.
        return "ProductCondition{" +
                "Products=" + Products +
                ", FilterConditions=" + FilterConditions +
                '}';
    }
}
