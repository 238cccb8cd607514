/*
 * Serializable freight amounts for an order: the original, the discount and the amount actually
 * paid, plus two descriptions; every field is a nullable String, so amounts arrive as text.
 */
package cn.dortemex.merchant.auto_parts_one_stop.model

import java.io.Serializable

class QplFreightOrderInfoModel: Serializable{
    /**
     * 订单运费金额
     */
    var originAmount: String? = null
    /**
     * 优惠减免
     */
    var discountAmount: String? = null
    /**
     * 实付运费
     */
    var realExpense: String? = null
    /**
     * 金额描述
     */
    var amountDesc: String? = null
    /**
     * 优惠减免描述
     */
    var discountAmountDesc: String? = null
}
