package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 操作者对工单的意见
 */
class QuotationCustomerOpinion : Serializable {
    /**
     * 操作时间
     */
    var operatingTime: String? = null
    /**
     * 操作内容
     */
    var operationalAdvice: String? = null
    /**
     * 操作者
     */
    var operator: String? = null
}
