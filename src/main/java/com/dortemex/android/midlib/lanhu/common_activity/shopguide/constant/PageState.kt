/*
 * Numbers the page states from 1 (input) to 4 (not passed).
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant

enum class PageState constructor(val type: Int) {
    INPUT(1),
    ON_REVIEW(2),
    PASS(3),
    NO_PASS(4)
}
