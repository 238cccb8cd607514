/*
 * Maps each page state to an integer type, from 1 to 4.
 */
package cn.dortemex.merchant.shopguide.constant

enum class PageState(val type: Int) {

    INPUT(1), ON_REVIEW(2), PASS(3), NO_PASS(4)
}
