package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

/**
 * 配送面板的配送信息模型
 */
class QplFreightOrderInfoModel: Serializable {

    /**
     * 配送费用
     */
    var realExpense: String? = null

    /**
     * 配送费用折扣
     */
    var discountAmount: String? = null

    /**
     * 优惠前配送费用
     */
    var originAmount: String? = null

    /**
     * 配送费用说明
     */
    var amountDesc: String? = null

    /**
     * 运费减免说明
     */
    var discountAmountDesc: String? = null

}
