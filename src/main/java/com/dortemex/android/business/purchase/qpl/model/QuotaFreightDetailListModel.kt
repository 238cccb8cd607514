/*
 * Serializable freight model that pairs the original delivery amount and a display flag with a
 * nullable list of per-group items. QplFreightRuleAdapter formats each item's distance and fees
 * into one row.
 */
package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

/**
 * 配送规则+优惠明细模型
 */
class QuotaFreightDetailListModel : Serializable {

    /**
     * 配送原价
     */
    var deliveryOriginAmount: Double? = null

    /**
     * 配送费用明细列表
     */
    var deliveryFeeDetailList: List<QuotaFreightItemModel>? = null

    /**
     * One delivery group's entry. Distance and fees default to 0.0 and the text fields default to
     * null when they are never set.
     */
    class QuotaFreightItemModel : Serializable {
        /**
         * 配送类型
         */
        var groupName: String? = null

        /**
         * 是否配送成功
         */
        var groupSuccess: Boolean = false

        /**
         * 总距离
         */
        var ridingDistance: Double = 0.0

        /**
         * 起步价
         */
        var baseFee: Double = 0.0

        /**
         * 续价
         */
        var addFee: Double = 0.0

        /**
         * 运费
         */
        var deliveryFee: Double = 0.0

        /**
         * 类型说明
         */
        var deliveryFeeDesc: String? = null

        /**
         * 该类型配送失败后提示
         */
        var failureMessage: String? = null
    }

    /**
     * 是否展示
     */
    var display: Boolean = false

}
