/*
 * Enumerates the two choice modes, each carrying a string code.
 */
package com.dortemex.android.business.checkcar.constant

enum class ChoiceType(val type: String) {
    //单选
    SINGLE_CHOICE("0"),

    //多选
    MULTIPLE_CHOICE("1")
}
