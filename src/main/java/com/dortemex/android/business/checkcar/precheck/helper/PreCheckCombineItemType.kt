/*
 * Item kinds in the combined check, each tied to a distinct integer type from 0 to 6.
 */
package com.dortemex.android.business.checkcar.precheck.helper

enum class PreCheckCombineItemType(val type: Int) {
    VIN_CODE(0),
    NUMBER_TEXT(1),
    TAKE_PHOTO(2),
    SELECT_LIST(3),
    SELECT_BUTTON(4),
    SELECT_DIALOG(5),
    SELECT_DATE(6)
}
