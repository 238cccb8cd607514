package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable
import java.util.ArrayList

class QuotationSimpleDetailModel : Serializable {
    /**
     * totalPrice : double
     * totalNum : int
     * batchSignList : [{"productDescribe":"string","price":"double","submitTime":"string","offerSheetId":"string"}]
     * isContainOutPurchase : bool //是否包含线外商品
     * confirmOfferTips : string //报价单展示文案
     */
    var totalPrice: Double = 0.0
    var totalNum: Int = 0
    /**
     * Starts as an empty list rather than null, so iterating an unfilled model yields no batches.
     */
    var batchSignList: List<BatchSign> = ArrayList()
    var isContainOutPurchase: Boolean = false
    var confirmOfferTips: String = ""

    class BatchSign : Serializable {
        /**
         * productDescribe : string
         * price : double
         * submitTime : string
         * offerSheetId : string
         */
        var productDescribe: String = ""
        var price: Double = 0.0
        var submitTime: String = ""
        var offerSheetId: String = ""
        /**
         * Not among the listed fields; every batch starts selected until set to false.
         */
        var selected = true
    }
}
