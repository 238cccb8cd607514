/*
 * String constants for a homepage button's display state: shown, shown greyed out, or not shown at
 * all.
 */
package com.dortemex.android.business.homepage.constant

/**
 * @Description: 业务首页 - 委派 - 状态
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class BusinessHomepageButtonStatusType {
    companion object {
        const val STEP_STATUS_SHOW = "SHOW"
        const val STEP_STATUS_GRAY_OUT = "GRAY_OUT"
        const val STEP_STATUS_NO_SHOW = "NO_SHOW"
    }
}
