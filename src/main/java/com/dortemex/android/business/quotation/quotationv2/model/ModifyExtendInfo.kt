/*
 * Serializable container for a modification: nullable price values (freight, guide price, cost and
 * its bounds, markup rate, upper and lower limits), text fields, a reason list and a nested
 * Reason. Every field starts as null.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class ModifyExtendInfo : Serializable {

    /**
     * 运费
     */
    var freight: Double? = null
    /**
     * 指导价
     */
    var guidePrice: Double? = null
    /**
     * Nothing in this class checks that minCost <= maxCost or relates these to upperLimit and
     * lowerLimit.
     */
    var minCost: Double? = null
    var maxCost: Double? = null
    /**
     * 采购成本
     */
    var cost: Double? = null
    /**
     * 毛利率调整后的采购成本
     */
    var markupRate: Double? = null
    /**
     * 上限价格
     */
    var upperLimit: Double? = null
    /**
     * 下限价格
     */
    var lowerLimit: Double? = null
    /**
     * Nullable list, so callers must handle both null and empty.
     */
    var reasonSelectList: ArrayList<String>? = null
    var quality: String? = null
    /**
     * 添加配件需求来源
     */
    var source: String? = null
    /**
     * 采购成本调价，为了存放后台设置的调整上下限 的 去转换后的
     */
    var limitRule: String? = null
    /**
     * 修改的原因
     */
    var modifyReason: Reason? = null

    /**
     * Nested type is Serializable so that a ModifyExtendInfo with modifyReason set can still be
     * serialized; both of its fields default to null.
     */
    class Reason : Serializable {
        /**
         * 原因类型
         */
        var modifyReasonType: Int? = null
        /**
         * 原因文案
         */
        var modifyReasonText: String? = null
    }
}
