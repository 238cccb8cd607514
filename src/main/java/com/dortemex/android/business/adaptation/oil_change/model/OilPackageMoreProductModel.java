/*
 * Pairs one page of products with a pager that holds its current page and total page numbers.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import java.io.Serializable;
import java.util.List;

public class OilPackageMoreProductModel implements Serializable {
    private OilPagerModel pager;
    private List<OilChangeProductModel> products;

    public OilPagerModel getPager() {
        return pager;
    }

    /**
     * Returns null when no list was set; there is no lazily created empty list here.
     */
    public List<OilChangeProductModel> getProducts() {
        return products;
    }

    public void setPager(OilPagerModel pager) {
        this.pager = pager;
    }

    public void setProducts(List<OilChangeProductModel> products) {
        this.products = products;
    }
}
