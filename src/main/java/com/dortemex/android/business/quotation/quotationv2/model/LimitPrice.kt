/*
 * Serializable set of nullable Double price values (cost, freight, guide price and cost upper
 * limit), all null until assigned.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class LimitPrice : Serializable {
    /**
     * 采购成本
     */
    var cost: Double? = null
    /**
     * 运费
     */
    var freight: Double? = null
    /**
     * 指导价
     */
    var guidePrice: Double? = null
    /**
     * 采购成本价格上限
     */
    var upperPrice: Double? = null
}
