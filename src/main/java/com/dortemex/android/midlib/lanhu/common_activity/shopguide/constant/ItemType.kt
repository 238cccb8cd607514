/*
 * Gives each list item kind a numeric id, which Items.getItemType looks up by name.
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant

enum class ItemType constructor(val id: Int) : ShopEnumType {

    INPUTPHOTO(1),
    PDF(2),
    INPUT(3),
    TIP(4),
    INPUTIDCARD(5),
    GROUP(6)

}
