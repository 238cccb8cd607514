/*
 * Holds one deduction entry: a description, a count of any Number subtype and an amount.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

/**
 * Desc: 报价单详情 - 工时费减免明细
 */
class QuotationHourlyWageDetailModel: Serializable {
    var deductionDescription: String? = null
    var num: Number? = null
    var deductionAmount: Double? = 0.0
}
