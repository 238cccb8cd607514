/*
 * Signature kinds; refusal takes type 0, technician 1, customer 2.
 */
package com.dortemex.android.business.checkcar.precheck.helper

enum class SignType(val type: Int) {
    // 技术员检查前签名
    TECH_SIGNATURE(1),
    // 客户检查后签名
    CUSTOMER_SIGNATURE(2),
    //客户拒绝签名
    CUSTOMER_REFUSE(0)
}
