package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 商品限购 model
 */
class QuotationProductPriceModel: Serializable {
    /**
     * Prices here are strings, unlike the Double prices in QuotationProductModel.
     */
    var originalPrice: String? = null//吊牌价
    var memberPrice: String? = null//会员价
    var activityPrice: String? = null//营销特价
    var priceType: String? = null//用于计算最优价格
    var productLimit: Int? = null//限数
    var productLimitTip: String? = null//限购文案
}
