/*
 * String keys naming the pre-check steps, from customer description through customer confirmation,
 * plus going back.
 */
package cn.dortemex.merchant.precheck

enum class PreCheckType(val type: String) {
    CUSTOMER_DESCRIBE("customerDescribe"),
    COMBINE_CHECK("combineCheck"),
    CHECK_LIST("checkList"),
    TECH_SIGNATURE("techSignature"),
    CUSTOMER_CONFIRM("customerConfirm"),
    BACK("back")
}
