/*
 * Holds a quotation summary: the part count, total price and currency for the whole quotation,
 * plus the list of per-quote entries shown for confirmation. The summary and its nested entries
 * are Serializable.
 */
package com.dortemex.android.business.quotation.quotationv1.model

import java.io.Serializable

class QuotationSimpleDetailModel : Serializable {

    /**
     * 配件数量
     */
    var totalNum: Int = 0

    /**
     * 总价
     */
    var totalPrice: Double = 0.0

    /**
     * 货币单位
     */
    var currency: String = ""

    var isContainOutPurchase: Boolean = false

    /**
     * 待确认页面展示列表
     */
    var batchSignList: MutableList<BatchSignItem?> = mutableListOf()

    /**
     * Nullable, so a reader has to treat null as well as false.
     */
    var needDelegate: Boolean? = false
    var confirmOfferTips: String = ""

    /**
     * One quote in the confirmation list. Selected starts as true, so each new entry counts as
     * chosen until it is set to false.
     */
    class BatchSignItem : Serializable {
        /**
         * 报价单Id
         */
        var offerSheetId: String = ""

        /**
         * 报价ID
         */
        var quoteSheetId: String = ""

        /**
         * 产品描述
         */
        var productDescribe: String = ""

        /**
         * 提交询价时间
         */
        var submitTime: String = ""

        /**
         * 价格
         */
        var price: Double = 0.0

        /**
         * 货币单位
         */
        var currency: String = ""

        /**
         * 是否被选中,默认选中
         */
        var selected: Boolean = true
    }
}
