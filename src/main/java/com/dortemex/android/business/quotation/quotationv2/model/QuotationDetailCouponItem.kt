package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价单上已使用的优惠券：券号、名称、抵扣金额（分）
 */
class QuotationDetailCouponItem : Serializable {
    var proofId: String? = null
    var name: String? = null
    var couponMoney: String? = null
}
