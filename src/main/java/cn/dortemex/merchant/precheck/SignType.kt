/*
 * Numeric codes for the three signature kinds; refusal uses zero.
 */
package cn.dortemex.merchant.precheck

enum class SignType(val type: Int){
    TECH_SIGNATURE(1),
    CUSTOMER_SIGNATURE(2),
    CUSTOMER_REFUSE(0)
}
