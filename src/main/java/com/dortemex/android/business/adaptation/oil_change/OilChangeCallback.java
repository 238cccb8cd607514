package com.dortemex.android.business.adaptation.oil_change;

import com.dortemex.android.business.adaptation.oil_change.model.OilChangeProductModel;

/**
 * 机油更换页面与其列表 adapter 之间的回调
 */
public interface OilChangeCallback {

    void updatePrice(String price, String originPrice, String discountPrice);

    void showBottom();

    void hideBottom();

    void changeProduct(String baoYangType, OilChangeProductModel oilChangeProduct, ProductSelectCallback productSelectCallback);

    void completeChange(int index);
}
