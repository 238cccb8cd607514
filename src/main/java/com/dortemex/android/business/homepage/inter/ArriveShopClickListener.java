/*
 * Callback for a button tap on an arrive-shop row, giving its model and position.
 */
package com.dortemex.android.business.homepage.inter;

import com.dortemex.android.business.homepage.model.HomePageArriveShopModel;

public interface ArriveShopClickListener  {

    void clickButton(HomePageArriveShopModel model, int position);
}
