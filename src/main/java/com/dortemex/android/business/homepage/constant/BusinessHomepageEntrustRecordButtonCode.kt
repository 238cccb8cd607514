/*
 * Holds the string codes that identify which action a delegated-record button on the business
 * homepage performs, such as viewing a store, opening the order list, resuming a pre-check,
 * inspection, work or payment, contacting the store, navigating, or reassigning.
 */
package com.dortemex.android.business.homepage.constant

/**
 * @Description: 业务首页 - 委派 - 类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class BusinessHomepageEntrustRecordButtonCode {
    /**
     * The annotation declares no parameters and keeps these values in its companion, so callers
     * use it only as a namespace for these const Strings.
     */
    companion object {
        /**
        查看门店
         */
        const val CODE_VIEW = "VIEW"

        /**
        订单列表
         */
        const val CODE_ORDER_LIST = "ORDER_LIST"

        /**
        前去预检
         */
        const val CODE_START_PRE_CHECK = "START_PRE_CHECK"

        /**
        查看详情
         */
        const val CODE_ORDER_DETAIL = "ORDER_DETAIL"

        /**
        继续预检
         */
        const val CODE_CONTINUE_PRE_CHECK = "CONTINUE_PRE_CHECK"

        /**
        继续检查
         */
        const val CODE_CONTINUE_INSPECTION = "CONTINUE_INSPECTION"

        /**
        联系门店
         */
        const val CODE_CONTACT_SHOP = "CONTACT_SHOP"

        /**
        继续施工
         */
        const val CODE_CONTINUE_WORK = "CONTINUE_WORK"

        /**
        继续支付
         */
        const val CODE_CONTINUE_PAY = "CONTINUE_PAY"

        /**
         * 地图导航
         */
        const val CODE_NAVIGATION = "NAVIGATION"

        /**
         * 再次指派
         */
        const val CODE_REASSIGN = "REASSIGN"

    }
}
