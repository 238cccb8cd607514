package com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant

/**
 * Common type of the shop-guide enums (InputType, ItemType), so their values can be handled together.
 */
interface ShopEnumType
