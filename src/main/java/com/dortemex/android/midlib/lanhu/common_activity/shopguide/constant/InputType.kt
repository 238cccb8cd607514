/*
 * Lists the kinds of input a shop guide form field can take.
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant

enum class InputType : ShopEnumType {
    IMAGE,
    VIDEO,
    TEXT,
    TIME,
    SELECT,
    PAGE,
    NUMBER,
    ADDRESS
}
