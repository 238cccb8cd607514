/*
 * Item kinds with fixed integer ids one to six, typed as ShopGuideInputType.
 */
package com.dortemex.android.business.shop.shopguide.constant

import common.ShopGuideInputType

enum class ItemType(val id: Int) :ShopGuideInputType{

    INPUTPHOTO(1),

    PDF(2),

    INPUT(3),

    TIP(4),

    INPUTIDCARD(5),

    GROUP(6);

}
