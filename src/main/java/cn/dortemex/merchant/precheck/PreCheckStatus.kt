/*
 * Pre-check submission states: not submitted, submitted, or refused by the customer.
 */
package cn.dortemex.merchant.precheck

enum class PreCheckStatus(type : Int){
     NO_SUBMIT(0),
     HAS_SUBMIT(1),
     CUSTOM_REFUSE(2)
}
