/*
 * One product search result. Most prices are nullable strings, while the own-purchase price is a
 * Double starting at 0.0. modifyPrice starts true and onSale starts false.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 商品model
 */
class QuotationSearchProductModel: Serializable {
    var activityPrice: String? = null//营销特价
    var category: String? = null//分类
    var exceptionId: String? = null
    var memberPrice: String? = null//会员价
    var name: String? = null//名称
    var originalPrice: String? = null//吊牌价
    var pid: String? = null
    var price: Double = 0.0//自采价格
    var priceType: String? = null//价格类型
    var shopStockNum: Int = 0//可购件数
    var suggestPrice: String? = null//建议零售价
    var modifyPrice:Boolean = true
    var onSale:Boolean = false
}
