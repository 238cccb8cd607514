package cn.dortemex.merchant.shopguide

/**
 * 页面状态
 */
enum class PageState(val type: Int) {
    /**
     * 输入状态
     */
    INPUT(1),

    /**
     * 审核中
     */
    ON_REVIEW(2),

    /**
     * 通过
     */
    PASS(3),

    /**
     * 未通过
     */
    NO_PASS(4)
}
