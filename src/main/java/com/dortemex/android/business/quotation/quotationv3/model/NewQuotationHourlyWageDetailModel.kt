/*
 * One Serializable deduction entry held in NewQuotationDetailModel.deductionDetailList. Its num
 * field accepts any Number subtype.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

class NewQuotationHourlyWageDetailModel : Serializable {

    /**
     * 扣费说明
     */
    var deductionDescription: String? = null

    /**
     * 数量
     */
    var num: Number? = null

    /**
     * 扣费金额
     */
    var deductionAmount: Long? = 0

}
