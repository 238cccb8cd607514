/*
 * Numeric codes for each input item kind in a combined check.
 */
package cn.dortemex.merchant.precheck

enum class PreCheckCombineItemType(val type: Int) {
    VIN_CODE(0),
    NUMBER_TEXT(1),
    TAKE_PHOTO(2),
    SELECT_LIST(3),
    SELECT_BUTTON(4),
    SELECT_DIALOG(5),
    SELECT_DATE(6)
}
