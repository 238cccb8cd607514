/*
 * Check flow kinds, each carrying a code string identical to its constant name.
 */
package com.dortemex.android.business.checkcar.precheck.constant

enum class CarCheckEnum(val code: String) {

    // 预检-传统
    PRE_CHECK("PRE_CHECK"),

    // 在线检测-传统
    ONLINE_CHECK("ONLINE_CHECK"),

    // 在线检测-新
    ONLINE_CHECK_V2("ONLINE_CHECK_V2"),

    // 三方检测-签条
    THREE_CHECK_AND_RECEIPT("THREE_CHECK_AND_RECEIPT")

}
