package com.dortemex.android.business.adaptation.oil_change;

import com.dortemex.android.business.adaptation.oil_change.model.OilChangeProductModel;

/**
 * 在更换机油的商品列表中选中了一个商品
 */
public interface ProductSelectCallback {

    void changeProduct(OilChangeProductModel product);
}
