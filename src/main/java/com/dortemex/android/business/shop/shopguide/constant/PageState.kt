/*
 * Page states with integer types one to four, from input to review outcome.
 */
package com.dortemex.android.business.shop.shopguide.constant

enum class PageState (val type: Int){
    /**
     * 输入状态
     */
    INPUT(1),
    /**
     *待审批
     */
    ON_REVIEW(2),
    /**
     * 审批通过
     */
    PASS(3),
    /**
     * 审批不通过
     */
    NO_PASS(4)
}
